/*
 * Lets the user pick which chapter groups of a book to download. onCreate shows a non-cancelable
 * progress dialog and starts DownloadInitTask on a new thread. buildTaskList splits totalCount
 * chapters into groups of chunkSize, adding one BookTask per group to taskList and a matching
 * label to rangeLabels, and records fully downloaded groups in downloadedIndexes. On submit, the
 * checked rows select tasks from taskList by index and are sent to Managedownload, unless any
 * chosen group is already downloaded.
 */
package com.lantarel.bookmain;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.download.BookTask;
import com.lantarel.download.Managedownload;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.db.ChapterDb;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Downloadativity extends Activity implements View.OnClickListener {
	int totalCount;
	int chunkSize = 35;
	Button submitButton;
	Button abandonButton;
	ListView downloadList;
	List rangeLabels = new ArrayList();
	/**
	 * Positions in taskList whose chapters are all downloaded; downloadedIndexes, taskList and
	 * taskTemplate must be assigned before buildTaskList runs.
	 */
	ArrayList downloadedIndexes;
	ChapterDb downloadRecord;
	private List<Integer> selectedPositions = new ArrayList();
	ArrayList taskList;
	BookTask taskTemplate;
	Handler handler = new DownloadListHandler(this); 

	// 判断 i 到 j 之间的章节是否都已下载
	static boolean isRangeDownloaded(ArrayList localArrayList, int i, int j) {
		boolean flag = false;
		if (localArrayList.size() != 0) {
			for (int k = i; k <= j; k++) {
				for (int l = 0; l < localArrayList.size(); l++) {
					if (localArrayList.indexOf(new Integer(k)) == -1) {
						return flag;
					}
				}
			}
			return true;
		}
		return flag;
	}

	/**
	 * True as soon as any element of plist equals, by ==, an element of list; false when either is
	 * empty.
	 */
	private static boolean containsAny(List plist, ArrayList list) {
		boolean flag = false;
		for (int i = 0; i < plist.size(); i++) {
			for (int j = 0; j < list.size(); j++) {
				if (plist.get(i) == list.get(j)) {
					return true;
				}
			}
		}
		return flag;
	}

	/**
	 * Needs a content view containing submitbut and abandonbut; both report to this activity's
	 * onClick.
	 */
	static void setupButtons(Downloadativity downloadativity) {
		downloadativity.submitButton = (Button) downloadativity.findViewById(R.id.submitbut);
		downloadativity.abandonButton = (Button) downloadativity.findViewById(R.id.abandonbut);
		downloadativity.submitButton.setOnClickListener(downloadativity);
		downloadativity.abandonButton.setOnClickListener(downloadativity);
	}

	// 按每组 chunkSize 章拆分下载任务，并生成列表显示文字
	static void buildTaskList(Downloadativity downloadativity) {
		int i = 0;
		// E.g. 80 chapters with chunkSize 35 give 2 full groups (1-35, 36-70) and a remainder of
		// 10 (71-80).
		int chunkCount = downloadativity.chunkSize == 0 ? 0 : downloadativity.totalCount / downloadativity.chunkSize;
		int remainder = downloadativity.chunkSize == 0 ? 0 : downloadativity.totalCount % downloadativity.chunkSize;
		ArrayList downloaded = new ArrayList();
		if (downloadativity.downloadRecord.tableExists()) {
			downloaded = downloadativity.downloadRecord.getDownloadedIds();
		}
		// Kept outside the loop so the remainder group starts right after the last full group;
		// with no full groups it stays 0 and the remainder starts at chapter 1.
		int end = 0;
		for (; i < chunkCount; i++) {
			BookTask task = new BookTask();
			task.setBookId(downloadativity.taskTemplate.getBookId());
			task.setSource(downloadativity.taskTemplate.getSource());
			task.setRecordCount(downloadativity.taskTemplate.getRecordCount());
			int start = downloadativity.chunkSize * i + 1;
			end = downloadativity.chunkSize + start - 1;
			String taskName = String.valueOf(downloadativity.taskTemplate.getSource()) + (i + 1);
			Log.e("debug", "be4 taskName =" + taskName);
			task.setBookName(taskName);
			Log.e("debug", "af taskName =" + taskName);
			task.setTempName(String.valueOf(downloadativity.taskTemplate.getBookId()) + (i + 1));
			task.setStartRecord(start);
			if (isRangeDownloaded(downloaded, start, end)) {
				downloadativity.rangeLabels.add(start + "-" + end + "（已下载）");
				// The 0-based loop index is stored, matching the task's position in taskList.
				downloadativity.downloadedIndexes.add(Integer.valueOf(i));
			} else {
				downloadativity.rangeLabels.add(start + "-" + end + "（未下载）");
			}
			downloadativity.taskList.add(task);
		}
		if (remainder != 0) {
			BookTask task = new BookTask();
			task.setBookId(downloadativity.taskTemplate.getBookId());
			task.setSource(downloadativity.taskTemplate.getSource());
			int start = end + 1;
			int last = start + remainder - 1;
			task.setStartRecord(start);
			// Unlike full groups, the last group's record count is the remainder, not the
			// template's count.
			task.setRecordCount(remainder);
			String taskName = String.valueOf(downloadativity.taskTemplate.getSource()) + (chunkCount + 1);
			Log.e("debug", "remain taskName =" + taskName);
			task.setBookName(taskName);
			task.setTempName(String.valueOf(downloadativity.taskTemplate.getBookId()) + (chunkCount + 1));
			if (isRangeDownloaded(downloaded, start, last)) {
				downloadativity.rangeLabels.add(start + "-" + last + "（已下载）");
				downloadativity.downloadedIndexes.add(Integer.valueOf(chunkCount));
			} else {
				downloadativity.rangeLabels.add(start + "-" + last + "（未下载）");
			}
			downloadativity.taskList.add(task);
		}
	}

	public void onClick(View view) {

		if (AppUtils.pending) {
			switch (view.getId()) {
			case R.id.submitbut:

				// Cleared so a repeated submit does not keep positions from the previous press.
				selectedPositions.clear();
				SparseBooleanArray asize = downloadList
						.getCheckedItemPositions(); // 得到列表中被选中的条目
				Log.v("debug", "asize = " + asize.size() + "downList size = "
						+ downloadList.getCount());
				for (int i = 0; i < asize.size(); i++) {
					if (asize.valueAt(i)) {
						// The adapter item id is used as the task index, so ids must equal
						// positions in taskList.
						Long index = downloadList.getAdapter().getItemId(
								asize.keyAt(i));
						Log.d("aone1", "index=" + index.toString());
						selectedPositions
								.add(Integer.parseInt(index.toString()));
					}
				}

				// 弹出已经下载
				if (containsAny(selectedPositions, downloadedIndexes)) {
					Toast.makeText(this, "选中内容包含已下载章节",
							Toast.LENGTH_SHORT).show();
				} else if (selectedPositions.size() <= 0) // 如果没有选中任何为空，直接关闭
				{
					// An empty selection reaches this branch because containsAny returns false for
					// an empty list.
					Toast.makeText(this, "请选择后下载", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					ArrayList localArrayList = new ArrayList();
					int n = 0;
					// 遍历全部的列表元素
					for (int m = 0; m < selectedPositions.size(); m++) {
						int indiex = selectedPositions.get(m) ;
						localArrayList.add((BookTask) taskList.get(indiex));
						Log.d("aone1", "choice " + selectedPositions.get(m));
					}
					for (int k = n; k < localArrayList.size(); k++) {
						Log.v("debug", "new name = "
								+ ((BookTask) localArrayList.get(k))
										.getBookName());
					}
					Intent intent = new Intent(this, Managedownload.class);
					// The chosen tasks travel as one list extra under taskArrayKey, and this
					// screen then closes.
					intent.putExtra(IntentKeys.taskArrayKey, localArrayList);
					startActivity(intent);
					finish();
				}
				break;
			case R.id.abandonbut:
				Log.d("uuu", new StringBuilder().append(
						BookData.selectedIndex).toString());
				finish();
				break;
			}
		} else {
			Toast
					.makeText(Tab1.instance, "现处于无网状态，请确认网络无误后刷新页面再请操作！",
							Toast.LENGTH_SHORT).show();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature runs before any content view is set, as Android requires.
		this.getWindow().setFormat(PixelFormat.TRANSPARENT);// 透明
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏

		BookData.connectDialog = ProgressDialog.show(Tab1.instance, "正在获取打包列表..",
				"连接中..请稍候....", true, false);
		new Thread(new DownloadInitTask(this)).start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
