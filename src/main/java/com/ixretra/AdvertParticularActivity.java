/*
 * Shows the detail screen for one ad: a title image, a header with title and summary, and a list
 * of books. onCreate reads the image path and ad ID from the launching Intent, may show a progress
 * dialog, and starts DataLoader on a background thread. DataLoader fills bookList, title and
 * summary, then messages DataHandler, which sets the texts and attaches a BookListAdapter on the
 * UI thread. The header image comes from the memory cache, then the image directory, then a
 * download. Tapping a book opens its main page, and a long press shows a menu from BookData.
 */
package com.ixretra;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.download.ImageTask;
import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AdvertParticularActivity extends BaseActivity 
implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    /**
     * Written by DataLoader on its background thread and read by DataHandler once message 1
     * arrives.
     */
    String  summary;
    String title;
    ListView listView;
    private Button returnButton;
    TextView titleView;
    TextView contentView;
    ListAdapter adapter;
    /**
     * Each map holds bookid, bookname, bookauthor, bookimagepath and bookrecommend. DataLoader
     * fills it, and BookListAdapter and the click handlers read it by position.
     */
    ArrayList<HashMap> bookList=new ArrayList<HashMap>();
    private ImageView imageView;
  
    private String imagePath;

    String  advertId;
    /**
     * Keyed by the image path's last segment, unlike AdBar's cache, which uses the full URL.
     * BookListAdapter reads and writes it too.
     */
    HashMap imageCache=new HashMap();
    
    Handler handler = new DataHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advert_returnbnt:
			// The return button acts as a hardware back press sent to the shelf frame page.
			ShelfFramePage.instance.onKeyDown(  KeyEvent.KEYCODE_BACK   ,   new   KeyEvent(KeyEvent.ACTION_DOWN   ,   KeyEvent.KEYCODE_BACK   )   );      
			break;	
		default:break;
		}
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertparticular);
		listView=(ListView) this.findViewById(R.id.lw_advertparticularActivity_listview);
		listView.setScrollbarFadingEnabled(true);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View title = mInflater.inflate(R.layout.titleadvert, null, false);
        // The header is not selectable and takes list position 0, so book rows start at position
        // 1.
        listView.addHeaderView(title, null,false);
        imagePath=getIntent().getStringExtra("imgRes");
         this.advertId=getIntent().getStringExtra("ID");
         returnButton =(Button) this.findViewById(R.id.advert_returnbnt);
		 returnButton.setOnClickListener(this);
		titleView=(TextView) this.findViewById(R.id.title_titletextview);
		contentView=(TextView) this.findViewById(R.id.TextView_contents);
		imageView=(ImageView) this.findViewById(R.id.advert_titleimg);  
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// When AppUtils.pending is set, a cancelable dialog is shown on Tab1. DataHandler
		// dismisses it when data arrives, and CancelListener leaves the screen if the user
		// cancels.
		if(AppUtils.pending){
		      BookData.connectDialog = ProgressDialog.show(Tab1.instance,"连接中..",
		      "连接中..请稍候....",true, true);
		      BookData.connectionFinished = false;
		      BookData.connectDialog.setOnCancelListener(new CancelListener(this));
		
		}
		// The network load runs off the UI thread, and its results come back through handler.
		new Thread(new DataLoader(this)).start();
		if(AppUtils.enabled){
				// An empty path leaves the layout's image as it is.
				if(imagePath.length()>0){
					imageView.setTag(imagePath);
					if(!imageView.isDrawingCacheEnabled()){
					if (this.imageCache.containsKey(AppUtils.lastSegmentValue(imagePath))) {
						SoftReference f = (SoftReference) imageCache.get(
								        AppUtils.lastSegmentValue(imagePath));
						imageView.setImageBitmap((Bitmap)f.get());
					}else{
					if (AppUtils
							.fileExists(AppUtils.imageDir, AppUtils
									.lastSegmentValue(imagePath))) {
						Bitmap b = BitmapFactory.decodeFile(AppUtils.imageDir
								+ "/"+ AppUtils.lastSegmentValue(imagePath));
						imageView.setImageBitmap(b);
						if (b != null) {
							SoftReference sr = new SoftReference(b);
								this.imageCache.put(AppUtils.lastSegmentValue(imagePath), sr);
						}
					} else {
						try {
							// Unlike AdBar and the disk branch above, this download is given no
							// cache map.
							ImageTask imageTask = new ImageTask(imagePath,3);
							imageTask.execute(imageView);
							imageView.setDrawingCacheEnabled(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}			
		}
		}else{
			// With AppUtils.enabled off, the title image is hidden instead of showing a
			// placeholder.
			imageView.setVisibility(View.GONE);
		}
		// Exposes this screen's cache through cachedMap.
		this.cachedMap=this.imageCache;
	}
	@Override
	protected void onDestroy() {
	super.onDestroy();
		System.gc();
	}
	
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int id, long rowid) {
		Intent intent=new Intent(AdvertParticularActivity.this,BookmainActivity.class);
	    // The position includes the header row, so id-1 indexes bookList: tapping the first book
	    // gives id 1 and entry 0.
	    intent.putExtra("bookname", (String) ((HashMap)this.bookList.get(id-1)).get("bookname")); 
	    intent.putExtra("bookid", (String) ((HashMap)this.bookList.get(id-1)).get("bookid")); 
	    startTabActivity(intent, AdvertParticularActivity.class,BookmainActivity.class);
	    
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long l) {
		// Returning false for the header leaves that long press unconsumed.
		if(position!=0){
		 AlertDialog.Builder alert = Tab1.createAlertBuilder((Context) Tab1.instance);
		    alert.setItems(BookData.readMenuItems,new AdvertDialogListener(this, position));
		    alert.show();
		}
		return position!=0;
	}
}
