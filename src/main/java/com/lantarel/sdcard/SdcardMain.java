/*
 * Activity hosted in a tab that lets the user browse external storage and open a book. onCreate
 * sets itself as the FileBrowser's PathListener and gives the title bar a shelf listener and an
 * automatic-search listener. A selected path containing .txt, or ending .htm or .umd, goes
 * straight to MenuDemoActivity; other files are checked as ekd and, if they load, imported by
 * BookLoadTask on a background thread, with BookLoadedHandler finishing on the UI thread.
 */
package com.lantarel.sdcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.menu.BaseActivity;
import com.lantarel.menu.MenuDemoActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.valratra.reader.EkdFileReader;
import com.image.IntentKeys;
import com.image.ReaderConfig;

import java.io.File;

/**
 * <h5>文件描述:</h5> 
 *      浏览和打开手机SD卡上存放的文件
 * <h5>功能说明:</h5> 自动检索文件。
 */
public class SdcardMain extends BaseActivity   implements PathListener{
	FileBrowser browser;
	private TextView pathView;
	
	ProgressDialog progressDialog;
	// 搜索的格式
	String[] formats;
	
	final Context context  = this;
	
	/**
	 * Created during construction on the UI thread, so BookLoadTask's message is handled there.
	 */
	Handler handler = new BookLoadedHandler(this);

	
	private void showToast15(String name) {
		Toast toast = Toast.makeText(this, name, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 当选定文件时，启动文件内容浏览Activity
	 */
	public final void onFileSelected(String filename) {
		Log.v("demo", "filename = "+filename);
		pathView.setText(filename);	
		File file = new File(filename);
		// Any path containing ".txt" anywhere, and .htm and .umd files, open in the reader.
		// Everything else goes down the ekd path.
		if(filename.indexOf(".txt")>=0 || filename.endsWith(".htm") || filename.endsWith(".umd")){
			Intent intent1 = new Intent(SdcardMain.this, MenuDemoActivity.class);
	    	intent1.putExtra(IntentKeys.sdcardFileKey, filename);
	    	startTrackedActivityForResult(intent1, 0,SdcardMain.class, MenuDemoActivity.class);
		}else{			//ekd文件
			// The file is parsed here on the UI thread only to reject one that fails to load;
			// BookLoadTask loads it again.
			if(EkdFileReader.loadEkd(file)==null){
				String msg ="文件错误，请删除后重新下载";
				showToast15(msg);
			}else{
				// Shown on the tab's activity and left cancelable; BookLoadedHandler dismisses it
				// when the import finishes.
				progressDialog = ProgressDialog.show(
						Tab1.instance, "正在收集书籍信息..", "操作中..请稍后....",true, true);
				BookLoadTask bookLoadTask = new BookLoadTask(this,file,filename);
				Thread bookLoad = new Thread(bookLoadTask);
				bookLoad.start();
			}
			
		}
			
	}

	public final void onPathChanged(String filename) {
		pathView.setText(filename);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("debug","sdcarMain resultCode = " + resultCode);
		// Only RESULT_OK is acted on; the reader returns the name of a file it rejected under
		// ReaderConfig.fileValidateKey.
		switch (resultCode) {
			case RESULT_OK: {
				String name = data.getStringExtra(ReaderConfig.fileValidateKey);
				Log.v("debug","actResult bookName = "+name);
				if(name!=null){
					showToast15("文件"+name+"格式不正确");
				}
				break;
			}
		}
	}
	
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is only printed, and the activity stays on screen.
        try {
	        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			setContentView(R.layout.sdcardmain);	
					
			// Index order matters: positions 0 and 1 line up with the checked flags
			// ExtensionFilter tests, so 0 is txt and 1 is ekd.
			formats = new String[] { "txt","ekd" };
			pathView = (TextView) findViewById(R.id.showPath);			
			pathView.setText(Environment.getExternalStorageDirectory() + "");
			browser = (FileBrowser) findViewById(R.id.filebrowser);
			browser.initAdapter();
			browser.setListener(this);
			ShelfOpenListener shOpenListener = new ShelfOpenListener(this);
			FormatDialogListener fdListener = new FormatDialogListener(this);

			Tab1.instance.configureTitleBar("本地磁盘", shOpenListener,
					"返回", fdListener, "自动检索");   
        } catch (Exception e ) {
        	e.printStackTrace();
        }

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("aone3", "sd .. onDestroy");
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is handed to the shelf frame page, whose return value is passed back.
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
		}
	@Override
	protected void onPause() {
		super.onPause();
		Log.v("aone3", "sd .. onPause");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v("aone3", "onRestart");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("aone3", "sd onResume");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.v("aone3", "sd .. onStop");
	}
}
