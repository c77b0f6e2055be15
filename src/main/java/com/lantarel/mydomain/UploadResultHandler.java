/*
 * Main-thread handler for the avatar upload result, which arrives in the message bundle under
 * uploadResult. It first copies the head image into the avatar of BookData.currentActivity, then
 * dismisses the shared progress dialog, shows a toast for each known code and always finishes the
 * head activity.
 */
package com.lantarel.mydomain;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

final class UploadResultHandler extends Handler {
	private HeadActivity activity;
	UploadResultHandler(HeadActivity  activity)
	{
		this.activity = activity;

	}
	public void handleMessage(Message uploadResult) {
		// The cast assumes the current activity is a RevampDomainActivity; any other type throws
		// ClassCastException.
		RevampDomainActivity assistActivity = (RevampDomainActivity) BookData.currentActivity;
		Drawable drawable = activity.headImage.getDrawable();
		assistActivity.avatarImageView.setImageDrawable(drawable);
		int result = uploadResult.getData().getInt("uploadResult");

		// Cancel the progress dialog
		if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			// connectionFinished is set before the dialog is dismissed, the same order the profile
			// result handler uses.
			BookData.connectionFinished = true;
			BookData.connectDialog.dismiss();
		}

		// A code with no case here shows no toast, but the activity still finishes below.
		switch(result) {
			case 0:
				activity.showToast("更改失败");
				break;
			case 1:
				activity.showToast("头像修改成功");
				break;
			case -1:
				activity.showToast("该用户数据不存在");
				break;
			case -2:
				activity.showToast("该系统图片不存在");
				break;
			case -254:
				activity.showToast("服务器异常，请稍后再试！");
				break;
			case -255:
				activity.showToast("未登录");
				break;
		}
		activity.finish();
	}
}
