package com.lantarel.mydomain;

import android.os.Bundle;
import android.os.Message;

final class HeadUploadTask implements Runnable {
	private HeadActivity activity;
	HeadUploadTask(HeadActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * A chosen built-in head uploads by name, otherwise the photo path; the flag tells uploadFile
	 * which.
	 */
	public final void run() {
		int result = 0;
		if (activity.isFromSystem){
			result = HeadActivity.uploadFile(activity.selectedHeadName, activity.isFromSystem);
		}else{
			result = HeadActivity.uploadFile(activity.photoPath, activity.isFromSystem);    //将图片的路径传过去
		}
		// Send the result to the thread responsible for updating the
		// GUI (main thread)
		Bundle data = new Bundle();
		// UploadResultHandler reads this same key.
		data.putInt("uploadResult", result);
		Message message = new Message();
		message.setData(data);
		activity.uiHandler.sendMessage(message);
	}
}
