/*
 * Background task that sends the activity's sex, birthday, city and liked-book-type values to the
 * update-user-info URL. It then posts the server's result code to handlerX as the what of an empty
 * message. An exception is printed, and handlerX then gets no message.
 */
package com.lantarel.mydomain;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import org.json.JSONObject;

final class ProfileSaveTask implements Runnable {
	private RevampDomainActivity activity;
	ProfileSaveTask(RevampDomainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run() {
		try{
			//修改用户性别 生日 地区 喜欢书的分类
			JSONObject otherParams = new JSONObject();
			otherParams.put("usersex",activity.sexValue);
			// This is the year-01-01 string set by the age dialog; if it is null, org.json leaves
			// the key out of the request.
			otherParams.put("userbirthday",activity.birthYearText);
			otherParams.put("usercity",activity.addressValue);
			otherParams.put("likebooktype",activity.introText);
			ServerRequest serverRequest = new ServerRequest(AppUtils.updateUserInfoUrl, otherParams,activity);
			activity.handlerX.sendEmptyMessage(serverRequest.getResultCode());  //发送处理结果
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
