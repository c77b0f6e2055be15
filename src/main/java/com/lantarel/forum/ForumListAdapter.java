/*
 * Supplies one row per forum thread to the list. The row count comes from the activity's forumIds,
 * while each row's title, reply count, poster, time and flag styling come from the map at the same
 * index in threadNames. ForumLoadRunnable fills both lists in step, so they must stay the same
 * length. Rows are inflated fresh on every call and convertView is not reused.
 */
package com.lantarel.forum;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarel.R;

import java.util.HashMap;

/**
 * 帖子列表页面的适配器.
 *
 *
 */
final class ForumListAdapter extends BaseAdapter {

	private ForumAcitvity activity;

	ForumListAdapter(ForumAcitvity activity){
		this.activity = activity;
	}

	/**
	 * Logs the current size before returning it.
	 */
	public int getCount() {
		Log.d("uuu",new StringBuilder(String.valueOf(activity.forumIds.size())).toString());
		return activity.forumIds.size();
	}

	/**
	 * Returns no item; getView reads each row's data by position straight from the activity's
	 * lists.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout themeLayout = (LinearLayout) View.inflate(activity,
				R.layout.forumlist, null);
		TextView themeNameText = (TextView) themeLayout.findViewById(R.id.tt_forumacitity_themename);
		TextView replyNumText = (TextView) themeLayout.findViewById(R.id.tt_forumacitity_replynum);
		TextView publishMemberText = (TextView)themeLayout.findViewById(R.id.tt_forumactivity_publishmember);
		TextView publishTimeText = (TextView) themeLayout.findViewById(R.id.tt_forumactivity_pulishtime);
		ImageView forumList_icon = (ImageView) themeLayout.findViewById(R.id.ie_forumacitvity_jingicon);
		themeLayout.setBackgroundResource(R.drawable.listback_style);

		// Each map holds the keys PostsTitle, IsMarrow, IsTop, Count, UserName and TopTime; a
		// missing key throws a NullPointerException here or below.
		HashMap<String, Object> map = (HashMap<String, Object>) activity.threadNames.get(position);
		themeNameText.setText(map.get("PostsTitle").toString());

		// Flags are compared with the exact text "True", so "true" counts as false. IsMarrow only
		// controls the icon, while IsTop alone sets the title colour in both branches.
		if(map.get("IsMarrow").toString().equals("True")){
			forumList_icon.setVisibility(View.VISIBLE);
			if(map.get("IsTop").toString().equals("True")){
				themeNameText.setTextColor(activity.getResources().getColor(R.color.jing));
			}
		}
		else{
			if(map.get("IsTop").toString().equals("True")){
				themeNameText.setTextColor(activity.getResources().getColor(R.color.jing));
			}
		}

		// For example, a Count of 12 shows as "12    回复".
		replyNumText.setText(new StringBuilder(
				map.get("Count").toString()).append("    回复")
				.toString());
		publishMemberText.setText("发表人："+map.get("UserName").toString());
		publishTimeText.setText(map.get("TopTime").toString());

		return themeLayout;
	}
}
