/*
 * Asks the server to remove the viewed user as a friend by appending their ID to the delete-friend
 * URL, and parses the XML reply into an IntXmlHandler.
 */
package com.lantarel.mydomain;

import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;

final class DeleteFriendTask implements Runnable {
	private MyDomainActivity activity;

	DeleteFriendTask(MyDomainActivity myDomainActivityParam) {
		activity = myDomainActivityParam;
	}

	@Override
	public final void run() {
		try {
			String str = AppUtils.delFriendUrl + activity.userId;
			IntXmlHandler intXmlHandler = new IntXmlHandler();
			new NetworkXmlLoader(str, intXmlHandler, "DelFriend", Tab1.instance);
			// Only a parsed value is forwarded. A missing value sends nothing, and a non-numeric
			// one makes parseInt throw, which the catch below only prints.
			if (intXmlHandler.value != null) {
				activity.leaveWordHandler.sendEmptyMessage(Integer
						.parseInt(intXmlHandler.value));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
