/*
 * Screen that lists queued books and downloads them one at a time. onCreate takes the task list
 * from the Intent, or keeps the static one when resuming, and shows it through TaskAdapter, whose
 * getView starts the first download when autoStart is set. Each DownloadTask then starts the next
 * one through startDownload. The task list, the current position and the count views are static,
 * so they outlive an instance, and onDestroy copies the list and position into DownloadState.
 */
package com.lantarel.download;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantarel.R;
import com.dralafen.BookDownloader;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Managedownload extends Activity implements AdapterView.OnItemClickListener  {
	private ListView listView;
	/**
	 * Book names shown by TaskAdapter, kept parallel to taskList by index.
	 */
	List taskNames = new ArrayList();
	private Button closeButton;// 关闭按钮
	
	private static TaskAdapter listAdapter;
	public static ArrayList taskList;//下载的书籍
	/**
	 * Per-row views added by getView in position order; startDownload looks up a bar by position.
	 */
	ArrayList progressBars;//控制条集合
	public static ArrayList downloadCountViews;//显示下载状态
	ArrayList deleteButtons;//删除按钮
	public static BookTask currentTask = null;
	private Handler handler;// 消息处理Handler
	public static int currentPosition = 0;// 下载的当前书的位置
    TextView explainText;
	BookDownloader downloadHelper;

	/**
	 * Status texts that TaskAdapter indexes by a BookTask's status.
	 */
	public final String[] statusMessages = new String[] {
			"暂时不提供断点续传功能，我们会在后续开发中陆续加入",
			"正在收集书籍信息",

			"正在下载打包数据。。",//下载ekd压缩文件
			"打包数据下载完毕，正在整理数据。",
			"数据整理完毕，任务完成。"
	};

	private void loadTaskNames() {
		Log.v("debug","arrayTask size = "+taskList.size() );
		for(int i =0;i<taskList.size();i++){
			String bookName = (((BookTask)taskList.get(i))).getBookName();
			taskNames.add(bookName);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saved for the next instance; addAll appends to any tasks saved earlier.
		DownloadState.savedPosition = currentPosition;
		if (taskList != null) {
			if (DownloadState.tasks == null) {
				DownloadState.tasks = new ArrayList();
			}
			DownloadState.tasks.addAll(taskList);
			Log.e("test", "saveDownTask downArraytask size ="
					+ DownloadState.tasks.size());
		}
		Log.e("test", "manageDownload onDestroy");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("cmd", "manaedown onResume..");
		
	}

	@Override
	/**开始要执行的方法
	 * 
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("cmd", "managedownload onCreate");
		progressBars = new ArrayList();
		deleteButtons = new ArrayList();	
		downloadCountViews = new ArrayList();
		/**
		 * taskList :显示从Intent传过来的书籍列表
		 * 
		 * */
		Intent intent = getIntent();
		ArrayList arrTask = (ArrayList) intent.getSerializableExtra(IntentKeys.taskArrayKey);
		// A fresh batch replaces the static list; otherwise the earlier list is kept and extended
		// only when there is no saved state.
		if(DownloadState.autoStart){
			taskList = new ArrayList();
		}

		if (arrTask != null && (DownloadState.autoStart || savedInstanceState == null)) {
			taskList.addAll(arrTask);
		}
		Log.v("down", "tast size"+taskList);
		loadTaskNames();

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFormat(PixelFormat.TRANSPARENT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.managedownload);

		listView = (ListView) findViewById(R.id.managedownloadlist);
		// 加载自定义的adapter
		listAdapter = new TaskAdapter(Managedownload.this);
		listView.setAdapter(listAdapter);

		explainText = (TextView) findViewById(R.id.text_explain);
		//关闭下载界面事件注册
		closeButton = (Button) findViewById(R.id.closebut);
	    closeButton.setOnClickListener(new CloseClickListener(Managedownload.this));
		
		listView.setOnItemClickListener(this);

		downloadHelper = new BookDownloader();
		//可以下载书籍
		if (taskList != null && taskList.size() != 0) {
			// The handler exists only when there are tasks, and postMessage relies on it.
			handler = new DownloadHandler(Managedownload.this);
			//界面重新创建时，如上一批已下载完成，则继续下载当前位置的任务
	      if(taskList!=null&&taskList.size() > Managedownload.currentPosition && currentPosition >= 4 && !DownloadState.autoStart
					&& DownloadState.batchFinished){
	    	         // Reached when a batch had finished, autoStart is off, the position is at
	    	         // least 4 and the list now has a task there. That task starts here without a
	    	         // progress bar.
	    	         Log.v("down", "startNewTask() currPostion = "+currentPosition);
	    	         BookTask task = (BookTask) taskList.get(currentPosition);
	    	     	int start = task.getStartRecord();
	    	    	int count = task.getRecordCount();
	    	    	String bookId = task.getBookId();
	    	    	String url = AppUtils.downChapterListUrl + bookId
	    	    			+ "&startRecord=" + start + "&recordCount=" + count;
	    	    	Log.v("down", "Managedownload.this = " + Managedownload.this);
	    	    	// Cleared so the row's getView does not start the same task again.
	    	    	DownloadState.batchFinished = false;
	    	    	DownloadState.currentTask = new DownloadTask(Managedownload.this, null, task,downloadHelper);
	    	    	DownloadState.currentTask.execute(url);
	      }
		Log.v("test","down oncreate..mowei");
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	/**
	 * Forwards DownloadTask status messages to the handler, which onCreate must have set.
	 */
	public final void postMessage(Message msg) {
		handler.sendMessage(msg);
	}

	/**
	 * Builds the chapter-range URL, e.g. start 0 and count 50 end it with
	 * "&startRecord=0&recordCount=50", and records the new task in DownloadState.currentTask. A
	 * bar is passed only if getView already made one for that row.
	 */
	public final void startDownload(int position) {
		BookTask ele = (BookTask) taskList.get(position);

		int start = ele.getStartRecord();
		int count = ele.getRecordCount();
		String id = ele.getBookId();
		String url = AppUtils.downChapterListUrl + id + "&startRecord="+ start + "&recordCount=" +count;
		Log.v("lyb", "arrProgress size = "+progressBars.size());
		ProgressBar progress = null;
		//该位置已有进度条时才使用
		if(position < progressBars.size()){
			progress = (ProgressBar) progressBars.get(position);
		}
		DownloadTask task = new DownloadTask(this, progress,ele,downloadHelper);
		DownloadState.currentTask = task;
		task.execute(url);

	}
}
