/*
 * Fetches the forum list from AppUtils.allForumUrl with a ForumParser for the DiscussDistrict
 * element. Each parsed entry is copied into the five parallel lists of ForumMainActivity, and then
 * what 0 is sent to the activity's handler.
 */
package com.lantarel.forum;

import android.os.Message;

import com.norvilor.ForumParser;
import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;

final class ForumListLoader implements Runnable {
	
	private ForumMainActivity mainActivity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	ForumListLoader(ForumMainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void run() {
		ForumParser parser = new ForumParser();
		new NetworkXmlLoader(AppUtils.allForumUrl, parser, "DiscussDistrict", mainActivity);
		// Lists are appended to and never cleared here. what 0 is sent even when nothing was
		// parsed, so the list is then shown with no new rows.
		for (int i = 0; i < parser.getIds().size(); i++) {
			mainActivity.forumIds.add((String)parser.getIds().get(i));
			mainActivity.forumNames.add((String)parser.getNames().get(i));
			mainActivity.forumIcons.add((String)parser.getMessages().get(i));
			mainActivity.forumCounts.add((String)parser.getImages().get(i));
			mainActivity.forumExtras.add((String)parser.getCounts().get(i));
		}
		Message localMessage = new Message();
		localMessage.what = 0;
		mainActivity.handler.sendMessage(localMessage);
	}
}
