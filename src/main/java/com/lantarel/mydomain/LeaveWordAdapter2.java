/*
 * Draws the leave-word rows. The row count comes from activity.petIds, but each row's text comes
 * from activity.messages at the same position, so both lists must stay index-aligned;
 * LeaveWordListHandler fills them together. Avatars use a three-step lookup: a soft reference in
 * activity.requestParams keyed by the last path segment, then a file in AppUtils.imageDir, then an
 * ImageTask download into the row's ImageView.
 */
package com.lantarel.mydomain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.download.ImageTask;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

// 留言列表的适配器
final class LeaveWordAdapter2 extends BaseAdapter {
	/**
	 * Map of the row being bound. Each getView call overwrites it, so it holds only the latest
	 * row.
	 */
	private HashMap currentItem;
	private LeaveWordActivity activity;

	public LeaveWordAdapter2(LeaveWordActivity activity) {
		this.activity = activity;
		// Every new adapter runs AppUtils.recycleBitmaps on the shared avatar cache, and
		// LeaveWordListHandler builds a new adapter on each reload.
		AppUtils.recycleBitmaps(activity.requestParams);
	}

	public final int getCount() {
		// A null petIds means nothing has been loaded yet, so the list shows zero rows.
		if(activity.petIds == null)
			return 0;
		else
			return activity.petIds.size();
	}

	public final Object getItem(int position) {
		// Returns the poster's user id, not the message map.
		return (Object) activity.petIds.get(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on each call; convertView is not reused.
		LinearLayout layout = (LinearLayout) View.inflate(activity,
				R.layout.leavewordlist, null);
		TextView nameView = (TextView) layout
				.findViewById(R.id.tv_leave_petname);
		TextView dateView = (TextView) layout
				.findViewById(R.id.tv_leave_commenttime);
		TextView commentView = (TextView) layout.findViewById(R.id.tv_leave_comment);
		ImageView imageView = (ImageView) layout
				.findViewById(R.id.iv_leave_commentimg);
		
		currentItem = (HashMap) activity.messages.get(position);
		layout.setBackgroundResource(R.drawable.listback_style);
		
		// Each row map must hold these keys; a missing key makes toString throw
		// NullPointerException.
		nameView.setText(currentItem.get("messusername").toString());
		dateView.setText(currentItem.get("messdatatime").toString());
		commentView.setText(currentItem.get("messcontent").toString());

		// 设置头像大小
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (BookData.errorCode * 0.215),
				(int) (BookData.errorCode * 0.215));
		// The avatar is a square 0.215 times BookData.errorCode pixels on a side; for 480 that is
		// (int) 103.2 = 103.
		imageView.setLayoutParams(params);

		// Avatars load only when AppUtils.enabled is set; otherwise the layout's own image stays.
		if (AppUtils.enabled) {
			SoftReference softReference = null;
			
			final String imagePath = currentItem.get("userimage").toString();
			Bitmap tempBitmap;
			// Paths of 10 characters or fewer are skipped. The drawing-cache flag, set once a
			// download is started, marks the view so that no second task is started for it.
			if ((imagePath.length() > 10) && !imageView.isDrawingCacheEnabled()) {
				// The key is only the last segment of the path, so two paths that end the same
				// share one cache entry.
				if (activity.requestParams.containsKey(AppUtils.extractLastSegment(imagePath)))
					softReference = (SoftReference)activity.requestParams.get(AppUtils.extractLastSegment(imagePath));
				
				// 如果缓存中有头像的引用，则直接使用
				if (softReference != null && softReference.get() != null) {
					if (softReference.get() != null)
						imageView.setImageBitmap((Bitmap) softReference.get());
				// 如果图片已经在文件夹中存在，则从磁盘提取
				} else if (AppUtils.fileExists(AppUtils.imageDir,
						AppUtils.extractLastSegment(imagePath))) {
					// The bitmap is decoded from disk and cached as a new soft reference, so later
					// rows hit the cache. The collector may clear it under memory pressure, which
					// sends the next lookup back to disk.
					tempBitmap = BitmapFactory.decodeFile(AppUtils.imageDir
							+ "/" + AppUtils.extractLastSegment(imagePath));
					softReference = new SoftReference(tempBitmap);
					activity.requestParams.put(AppUtils
							.extractLastSegment(imagePath), softReference);
					imageView.setImageBitmap(tempBitmap);
				} else {
					try {
						// Not cached and not on disk, so an ImageTask is given the path, the value
						// 1 and the shared requestParams map, and runs against this view.
						ImageTask task = new ImageTask(imagePath,
								1, activity.requestParams);
						task.execute(new ImageView[] { imageView });
						imageView.setDrawingCacheEnabled(true);
					} catch (Exception e) {
						// If the task cannot start, only the trace is printed, and the row is
						// still returned without an avatar.
						e.printStackTrace();
					}
				}
			}
		}
		return layout;
	}
}
