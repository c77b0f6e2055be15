/*
 * Loads one page of the thread list on a worker thread. It builds a list URL from the forum id,
 * the 1-based record offset and the page size, and has NetworkXmlLoader fill a PostsXmlHandler2.
 * It then rebuilds the activity's forumIds and threadNames and posts what=0 to the activity's
 * handler. When the response has no total count, it only dismisses the shared progress dialog. An
 * exception is printed, and the lists keep whatever state they had reached.
 */
package com.lantarel.forum;

import android.os.Message;
import android.util.Log;

import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.PostsXmlHandler2;
import com.image.MathUtils;

import java.util.HashMap;

/**
 * 论坛帖子的加载Runnable.
 *
 *
 */
final class ForumLoadRunnable implements Runnable{

	private ForumAcitvity activity;

	ForumLoadRunnable(ForumAcitvity activity){
		this.activity = activity;
	}

	public void run(){
		try{
			PostsXmlHandler2 dhp = new PostsXmlHandler2();
			StringBuilder builder = new StringBuilder(String.valueOf(AppUtils.postsListByPageUrl))
					.append("fid=").append(activity.forumId).append("&startrecord=")
					.append(activity.currentOffset).append("&pagecount=").append(activity.pageStep);
			String urlStr = builder.toString();
			Log.d("uuu", urlStr);
			new NetworkXmlLoader(urlStr, dhp, "InvitationURI", activity);
			// 清空帖子ID列表
			activity.forumIds.clear();
			// Cleared after forumIds and after the request: the adapter counts forumIds and reads
			// threadNames, so threadNames may never be the shorter one while the list redraws.
			if (activity.threadNames.size() > 0){
				activity.threadNames.clear();
			}
			if (dhp.getTotalCount()!= null){
				// offset is reused to hold the total record count, and pageCount rounds up: 45
				// records with pageStep 10 gives 5 pages.
				activity.offset =Integer.parseInt(dhp.getTotalCount().toString());
				activity.pageCount = MathUtils.ceilDivide(activity.offset, activity.pageStep);		
				// Every parsed list is read at the same index, so each must be at least as long as
				// getIds().
				for (int i = 0; i < dhp.getIds().size(); i++){
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("UserName", dhp.getNickNames().get(i));
					map.put("PostsTitle", dhp.getPostTitles().get(i));
					map.put("TopTime", dhp.getLastTimes().get(i));
					map.put("Count",dhp.getCounts().get(i));
					map.put("IsMarrow", dhp.getMarrowFlags().get(i));
					map.put("IsTop", dhp.getTopFlags().get(i));
					activity.threadNames.add(map);
					activity.forumIds.add((String) dhp.getIds().get(i));
				}
				// what=0 is the value that makes ForumPageHandler refresh the page label and
				// reattach the adapter.
				Message msg = new Message();
				msg.what = 0;
				activity.handler.sendMessage(msg);
			}else{
				if (BookData.connectDialog != null && BookData.connectDialog.isShowing()){
					BookData.connectionFinished = true;
					BookData.connectDialog.dismiss();
				}
			}			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
