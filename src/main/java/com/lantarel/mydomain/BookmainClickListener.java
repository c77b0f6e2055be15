/*
 * Opens the main page of the book recommended in the mail that the handler's MailDialogActivity
 * shows, then closes that mail dialog.
 */
package com.lantarel.mydomain;

import android.content.Intent;
import android.view.View;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookmain.BookmainActivity;
import com.image.IntentKeys;

// 点击信件中推荐的书，打开书籍主页并关闭信件
final class BookmainClickListener implements View.OnClickListener {
	private final BookDetailHandler handler;

	BookmainClickListener(BookDetailHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		MailDialogActivity activity = handler.activity;
		Intent intent = new Intent(activity, BookmainActivity.class);
		intent.putExtra(IntentKeys.bookNameKey, activity.mailDetail.getBookName());
		// The activity's category travels under the "bookid" key.
		intent.putExtra("bookid", activity.category);
		// The page is started through the shared BookData.currentActivity rather than the dialog,
		// and the dialog is finished only after that start request is made.
		BookData.currentActivity.startTabActivity(intent, MailDialogActivity.class, BookmainActivity.class);
		activity.finish();
	}
}
