/*
 * Fills the thread detail screen once the post and its replies have been parsed, and reacts only
 * to message what 0. The first post's fields from forumPage go into the activity's text views and
 * id fields. The entries of replyPage become maps in replyList, with their user ids kept in
 * replyIdList at the same index. It then sizes and loads the author avatar, wires the buttons,
 * rebuilds the reply adapter and closes the shared connect dialog.
 */
package com.lantarel.forum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.lantarel.download.ImageTask;
import com.lantarel.bookactions.BookData;
import com.image.MathUtils;
import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.PostsXmlHandler;

import java.util.HashMap;

final class ContentLoadHandler extends Handler {

	private ForumContentActivity contentActivity;
	
	/**
	 * 构造方法
	 * @param activity Activity
	 */
	ContentLoadHandler(ForumContentActivity activity){
		contentActivity = activity;
	}

	public final void handleMessage(Message paramMessage) {
		if (paramMessage.what == 0) {
			if (contentActivity.forumPage.getNickNames() != null
					&& contentActivity.forumPage.getNickNames().size() > 0) {
				// Index 0 of each forumPage list is the opening post. Every list read here must
				// have an entry 0 once nickNames does, or get(0) throws.
				contentActivity.targetUser = (String)
					contentActivity.forumPage.getNickNames().get(0);
				contentActivity.threadId = (String)
					contentActivity.forumPage.getIds().get(0);
				contentActivity.authorText.setText((CharSequence) contentActivity.forumPage
						.getNickNames().get(0));
				contentActivity.timeText.setText((CharSequence) contentActivity.forumPage
						.getTimes().get(0));
				contentActivity.contentText.setText((CharSequence) contentActivity.forumPage
						.getPostTitles().get(0));
				contentActivity.bodyText.setText((CharSequence) contentActivity.forumPage.getPostContents()
						.get(0));
				contentActivity.authorId = (String) contentActivity.forumPage
					.getUserIds().get(0);
				PostsXmlHandler replyParser = contentActivity.replyPage;
				// Old replies are dropped before the new page is added, so the screen shows only
				// the current page. Both lists are cleared together to keep their indexes aligned.
				if (contentActivity.replyList.size() > 0) {
					contentActivity.replyList.clear();
					contentActivity.replyIdList.clear();
				}
				// InvitationRunnable has parsed the reply page before sending what 0. A null total
				// skips the replies and leaves both lists empty.
				if (replyParser.getTotalCount() != null) {
					// The total is parsed as an int, so a non-numeric value throws
					// NumberFormatException out of handleMessage and nothing after this line runs
					// for that message.
					contentActivity.offset = Integer.parseInt(replyParser.getTotalCount().toString());
					contentActivity.pageTotal = MathUtils.ceilDivide(
							contentActivity.offset, contentActivity.pageStep);
					contentActivity.pageNumText.setText(contentActivity.pageNo + "/"
							+ contentActivity.pageTotal);
					contentActivity.replyTarget = replyParser.getUserName();
					// The loop is bounded by getUserNames, so every other reply list must be at
					// least as long, or get(i) throws IndexOutOfBoundsException. The map keys are
					// the ones ContentReplyAdapter.getView reads back.
					for (int i = 0; i < replyParser.getUserNames().size(); i++) {
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("RUserImg", replyParser.getReplyUsersImg().get(i));
						hm.put("RNickName", replyParser.getReplyNickName().get(i));
						hm.put("RUserName", replyParser.getUserNames().get(i));
						hm.put("RepliesContent", replyParser.getReplyContents().get(i));
						hm.put("RTime", replyParser.getReplyTimes().get(i));
						hm.put("ReId", replyParser.getIds().get(i));
						hm.put("RUserId", replyParser.getUserIds().get(i));
						contentActivity.replyIdList.add((String) replyParser.getUserIds().get(i));
						contentActivity.replyList.add(hm);
					}
				}
			}
			// This block runs even when no author was found. The avatar image is loaded only when
			// getUserImages has entry 0. Size is 26.5% of errorCode: 480 gives 127 px.
			contentActivity.avatarImage.setLayoutParams(new LinearLayout.LayoutParams(
				(int)(BookData.errorCode * 0.265), (int)(BookData.errorCode * 0.265)));
			/* 启用下载图片模式后显示图片 */
			if (AppUtils.enabled && contentActivity.forumPage.getUserImages().size() > 0) {
				String mImage = contentActivity.forumPage.getUserImages().get(0).toString();
				// Image strings of 35 characters or fewer count as no avatar and leave the view as
				// it is.
				if(mImage.length() > 35) {
					// The drawing-cache flag works as a marker that a download was already started
					// for this view. It is switched on right after ImageTask is launched, so a
					// later message does not start a second download.
					if (!contentActivity.avatarImage.isDrawingCacheEnabled()) {
						// A copy already saved under imageDir, named by the last segment, is
						// decoded directly and no download is started.
						if (AppUtils.fileExists(AppUtils.imageDir,
								AppUtils.extractLastSegment(mImage))) {
							Bitmap mBitmap = BitmapFactory
								.decodeFile(AppUtils.imageDir + "/"
										+ AppUtils.extractLastSegment(mImage));
							contentActivity.avatarImage.setImageBitmap(mBitmap);
						} else {
							try {
								new ImageTask(mImage, 1).execute(contentActivity.avatarImage);
								contentActivity.avatarImage.setDrawingCacheEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			ForumContentActivity.bindButtonListeners(contentActivity);
			// The label is set again here so it is also refreshed when the total was null, using
			// whatever pageTotal the activity already held.
			contentActivity.pageNumText.setText(contentActivity.pageNo + "/"
					+ contentActivity.pageTotal);
			// A new adapter is built on every message, and its constructor passes the params
			// bitmap cache to AppUtils.recycleBitmaps.
			contentActivity.contentAdapter = new ContentReplyAdapter(contentActivity);
			contentActivity.contentList.setAdapter(contentActivity.contentAdapter);
			// connectionFinished is set only when the dialog existed and was showing.
			if((BookData.connectDialog != null) && (BookData.connectDialog.isShowing())){
				BookData.connectDialog.dismiss();
				BookData.connectionFinished = true;
			}
		}
	}
}
