/*
 * Adapts the activity's leaveWordItems, a list of message maps, to rows of a list view. Each
 * getView call inflates a new row and fills in the poster name, time and text from that row's map.
 * It also sizes a square avatar view and fills it either from a cached file in AppUtils.imageDir
 * or by starting an ImageTask download. The row count is read straight from the activity's list on
 * every call.
 */
package com.lantarel.mydomain;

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

import java.util.HashMap;

final class LeaveWordAdapter extends BaseAdapter {
	private MyDomainActivity activity;
	private String str = "";
	/**
	 * Map for the row most recently built by getView; every call overwrites it.
	 */
	private HashMap hashMap;

	LeaveWordAdapter(MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.leaveWordItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem and getItemId return fixed values, so callers cannot look rows up through the
		// adapter. Row data comes only from leaveWordItems by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// The recycled view passed in arg1 is ignored, so every row is inflated anew.
		LinearLayout linearLayout = (LinearLayout) View.inflate(activity,
				R.layout.leavewordlist, null);
		hashMap = (HashMap) activity.leaveWordItems.get(arg0);
		TextView tvLeavePetname = (TextView) linearLayout
				.findViewById(R.id.tv_leave_petname);
		TextView tvLeaveCommenttime = (TextView) linearLayout
				.findViewById(R.id.tv_leave_commenttime);
		TextView tvLeaveComment = (TextView) linearLayout
				.findViewById(R.id.tv_leave_comment);
		ImageView ivLeaveCommentimg = (ImageView) linearLayout
				.findViewById(R.id.iv_leave_commentimg);

		// A key missing from the map makes toString throw a NullPointerException.
		tvLeavePetname.setText(hashMap.get("messusername").toString());
		tvLeaveCommenttime.setText(hashMap.get("messdatatime").toString());
		tvLeaveComment.setText(hashMap.get("messcontent").toString());
		// Width and height are both 0.215 times BookData.errorCode, truncated to int: 480 gives
		// 103 pixels.
		ivLeaveCommentimg.setLayoutParams(new LinearLayout.LayoutParams(
				((int) (BookData.errorCode * 0.215)),
				((int) (BookData.errorCode * 0.215))));

		if (AppUtils.enabled) {
			String imageUrl = hashMap.get("userimage").toString();
			// URLs of 35 characters or fewer load no image. The drawing-cache flag is set once a
			// download has been started on this view.
			if (imageUrl.length() > 35 && !ivLeaveCommentimg.isDrawingCacheEnabled()) {
				// A file named by the URL's last segment in imageDir is decoded directly.
				// Otherwise ImageTask fetches the URL into the view, and any failure starting it
				// is only printed.
				if (AppUtils.fileExists(AppUtils.imageDir, AppUtils
						.extractLastSegment(imageUrl))) {
					ivLeaveCommentimg
							.setImageBitmap(BitmapFactory
									.decodeFile(AppUtils.imageDir
											+ "/"
											+ AppUtils.extractLastSegment(imageUrl)));
				} else {
					try {
						new ImageTask(imageUrl, 1).execute(ivLeaveCommentimg);
						ivLeaveCommentimg.setDrawingCacheEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return linearLayout;
	}
}
