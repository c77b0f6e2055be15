/*
 * Background job for MailDialogActivity. It posts senderName as usernickname to AppUtils.userIdUrl
 * and stores the result in petId. It then loads userImageUrl plus senderName through
 * NetworkXmlLoader into a RootTextParser and stores the parsed root text in senderInfo. Last, it
 * sends a what == 1 message to the activity's handler.
 */
package com.lantarel.mydomain;

import android.os.Message;
import android.util.Log;

import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.RootTextParser;
import com.norvilor.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class UserImageFetcher implements Runnable {
    private MailDialogActivity activity;

    UserImageFetcher(MailDialogActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        JSONObject params = new JSONObject();
        try {
            // A JSONException is only printed, and the request still goes out with whatever params
            // holds.
            params.put("usernickname", activity.senderName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerRequest request = new ServerRequest(
                AppUtils.userIdUrl, params, activity);

        activity.petId = String.valueOf(request.getResultValue());
        // 查看用戶的信息
        RootTextParser parser = new RootTextParser();
        String usernameUrl = AppUtils.userImageUrl
                + activity.senderName;

        new NetworkXmlLoader(usernameUrl,
                parser, "GetUserImageByName", activity);

        Log.d("aone", parser.rootText + usernameUrl);

        activity.senderInfo = parser.rootText;
        // The message is sent only after petId and senderInfo are written, so the handler's code
        // can read both.
        Message sendmsg = new Message();
        sendmsg.what = 1;
        activity.handler.sendMessage(sendmsg);
    }
}
