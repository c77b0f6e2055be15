/*
 * List adapter for Managedownload that builds one row per book name and also drives downloads from
 * getView. The row at the current position starts its task when autoStart or batchFinished is set.
 * Otherwise the running DownloadTask is rebound to this activity and, for the current row, to the
 * new progress bar. Rows before the current position are shown as finished.
 */
package com.lantarel.download;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantarel.R;
import com.norvilor.AppUtils;

final class TaskAdapter extends BaseAdapter {
	final Managedownload activity;

	TaskAdapter(Managedownload act) {
		activity = act;
	}

	// 删除
	public void removeItem(int position) {
		// Negative positions are ignored; the caller removes the entry from taskList itself.
		if (position >= 0) {
			activity.taskNames.remove(position);
			super.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int downsize = 0;
		// The count follows taskNames, not taskList.
		if (activity.taskNames.size() <= 0) {
			downsize = 0;
		} else {
			downsize = activity.taskNames.size();
		}
		return downsize;
	}

	@Override
	public Object getItem(int position) {
		return activity.taskNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.e("lyb","down getView() position = "+position);
		// A new row is inflated on each call and convertView is not reused, so every call returns
		// fresh views.
		LinearLayout downLinearlayout = (LinearLayout) View.inflate(
				activity, R.layout.managedownlist, null);

		/** down loading Delete picture */
		Button deleteBut = (Button) downLinearlayout.findViewById(R.id.deletebut);
		deleteBut.setOnClickListener(new DeleteClickListener(TaskAdapter.this,position));
		TextView bookNameText = (TextView) downLinearlayout.findViewById(R.id.booknametext);// 书名
		TextView downloadNumText = (TextView) downLinearlayout.findViewById(R.id.downloadnum);//显示完成还是progressBar吧
		ProgressBar downProgressText = (ProgressBar)downLinearlayout.findViewById(R.id.downloadProgressBar);
		/**
		 * add ui for managerdownlist
		 * */
		if(position >= activity.progressBars.size()){
			activity.progressBars.add(downProgressText);
			activity.deleteButtons.add(deleteBut);
			Managedownload.downloadCountViews.add(downloadNumText);
			Log.e("lyb","getView add arrary position = "+position);
		}
		// Both flags are cleared before starting, so a later getView for this row does not launch
		// the task again.
		if ((position == Managedownload.currentPosition && DownloadState.autoStart)
				||(DownloadState.batchFinished && position == Managedownload.currentPosition)) {
			DownloadState.autoStart = false;
			DownloadState.batchFinished = false;
			BookTask task = (BookTask) Managedownload.taskList.get(position);
			int start = task.getStartRecord();
			int count = task.getRecordCount();
			String bookId = task.getBookId();
			String url = AppUtils.downChapterListUrl + bookId+ "&startRecord=" + start + "&recordCount=" + count;
			DownloadState.currentTask = new DownloadTask((Managedownload)activity, 
					downProgressText, task, activity.downloadHelper);
			DownloadState.currentTask.execute(url);

		} else {
			//滑动界面更新，更新当前任务
			DownloadState.currentTask.setActivity((Managedownload)activity);
			//当前下载position
			if (position == Managedownload.currentPosition) {
				
				// On the current row, the saved progress is shown and this row's bar takes over
				// progress updates. This keeps a rebuilt list receiving updates, and it requires
				// DownloadState.currentTask to be set.
				Log.v("lyb", "pos = "+position+"progress = "+DownloadState.progress);
				downProgressText.setProgress(DownloadState.progress);
				DownloadState.currentTask.setProgressBar(downProgressText);
				BookTask task = (BookTask) Managedownload.taskList.get(position);
				int downStatusIdx = task.getStatus();
				Log.v("lyb", "downStatusIdx = "+downStatusIdx);
				// Status 6 sets no text, and statuses above 2 hide the delete button.
				if (downStatusIdx != 6) {
					activity.explainText.setText(activity.statusMessages[downStatusIdx]);
				}
				if (task.getStatus() > 2) {
					deleteBut.setVisibility(View.GONE);
				}
			}
		}
		//下载完的去掉进度条和删除按钮
		if(position < Managedownload.currentPosition){
			downProgressText.setProgress(downProgressText.getMax());
			deleteBut.setVisibility(View.GONE);
			downloadNumText.setText("ok");
		}
		downLinearlayout.setBackgroundResource(R.drawable.listback_style);
		bookNameText.setText((CharSequence) activity.taskNames.get(position));// 显示书名
		return downLinearlayout;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
