/*
 * Main-thread handler for quick registration: it closes the shared connect dialog and, on message
 * 1, opens the profile-edit screen preset for a quick-registered user and finishes the quick
 * screen.
 */
package com.lantarel.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lantarel.mydomain.RevampDomainActivity;
import com.lantarel.bookactions.BookData;

final class QuickRgstHandler extends Handler {
	private QuickRgstActivity quickActivity;

	QuickRgstHandler(QuickRgstActivity quickActivity) {
		this.quickActivity = quickActivity;

	}

	@Override
	public final void handleMessage(Message msg) {
		if (BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}

		// Other message codes only dismiss the dialog.
		if (msg.what == 1) {
			Intent intent = new Intent(quickActivity, RevampDomainActivity.class);
			intent.putExtra("RapidogenSign", "True");
			// The flag is set globally as well as in the extras, so later screens can tell this
			// was a quick registration.
			UserInfo.rapidogenSign = "True";
			intent.putExtra("NameSex", "2");
			intent.putExtra("Nameage", "");
			intent.putExtra("NameDZ", "");
			intent.putExtra("Nameimg", quickActivity.pendingUsername);
			intent.putExtra("myname", UserInfo.nickName);
			intent.putExtra("IsQuick", "True");
			quickActivity.startTabActivity(intent, QuickRgstActivity.class,
					RevampDomainActivity.class);
			quickActivity.finish();
		}

	}

}
