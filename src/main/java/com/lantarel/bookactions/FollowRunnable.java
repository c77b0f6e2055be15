/*
 * Sends a follow request for one row on a background thread. It puts the row's display name and id
 * into a JSON body as OtherName and OtherID, posts it to AppUtils.insertFriendUrl through
 * ServerRequest, and sends the returned code as the "what" of an empty message to the menu's
 * handler.
 */
package com.lantarel.bookactions;

import com.norvilor.ServerRequest;
import com.norvilor.AppUtils;

import org.json.JSONObject;

final class FollowRunnable implements Runnable {
    private BookMenu owner;
    private final int position;

    @Override
    public final void run() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("OtherName", this.owner.items.get(this.position).get("usertextfield").toString());
            jsonObject.put("OtherID", this.owner.items.get(this.position).get("uservaluefield").toString());
            // The result code becomes message.what, which ConnectHandler switches on.
            this.owner.handler.sendEmptyMessage(new ServerRequest(AppUtils.insertFriendUrl, jsonObject, BookData.currentActivity).getResultCode());
        } catch (Exception e) {
            // On an exception no message is sent, so ConnectHandler does not run for this request.
            e.printStackTrace();
        }
    }

    FollowRunnable(final BookMenu owner, final int position) {
        this.owner = owner;
        this.position = position;
    }
}
