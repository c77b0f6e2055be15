/*
 * Handles a choice from the long-press options dialog for one similar-book entry of
 * BookmainActivity. The tapped view's id is the index into host.activity.similarBooks. Each option
 * position reads that row's map, then either builds a BookCatalog and passes it to a saver or
 * favourites call, or fills an Intent and opens another page. When AppUtils.pending is false, no
 * option runs and the no-network toast is shown.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lantarel.bookactions.LoginChecker;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.dralafen.BookCatalog;
import com.image.IntentKeys;
import com.net.BookSaver;
import com.norvilor.AppUtils;

final class BookOptionClickListener implements DialogInterface.OnClickListener {

	/**
	 * The row view whose id selects the entry in similarBooks; that id must be a valid index into
	 * the list.
	 */
	private final View anchor;
	private BookmainItemLongClickListener host;



	BookOptionClickListener(BookmainItemLongClickListener host, View anchor) {
		this.host = host;
		this.anchor = anchor;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Every option is gated on this flag, so a false value ends the click before any row data
		// is read.
		if (!AppUtils.pending) {
			BookmainActivity.showNoNetworkToast();
			return;
		}

		// which is the zero-based position of the picked option; values outside 0 to 5 match no
		// case and do nothing.
		switch (which) {

		case 0:
			// 订阅，加入到书架
			String bookId = host.activity.similarBooks.get(anchor.getId()).get("bookid").toString();
			Log.v("debug", "mainAct bookId = " + bookId);
			// Integer.valueOf throws NumberFormatException if the bookid value is not a decimal
			// integer, and that exception is not caught here.
			BookCatalog catalog = new BookCatalog(Integer.valueOf(bookId));

			catalog.setCover(host.activity.similarBooks.get(anchor.getId()).get("writername")
					.toString());
			catalog.setUrl(host.activity.similarBooks.get(anchor.getId()).get("bookname")
					.toString());
			catalog.setName(host.activity.similarBooks.get(anchor.getId()).get("bookimag")
					.toString());
			catalog.setSummary(host.activity.category);

			// 放在书架
			BookSaver.openChapterPage(catalog, host.activity);

			break;

		case 1:
			// 进入圈子
			Intent intent = new Intent(host.activity, BookmainActivity.class);
			intent.putExtra(IntentKeys.bookNameKey, host.activity.similarBooks.get(anchor.getId())
					.get("bookname").toString());
			intent.putExtra("bookid", host.activity.similarBooks.get(anchor.getId()).get("bookid")
					.toString());

			// Case 1 reopens BookmainActivity for the chosen book through the activity's tab
			// routine, passing that class as both class arguments.
			host.activity.startTabActivity(intent, BookmainActivity.class, BookmainActivity.class);
			break;

		case 2:
			// 收藏书籍
			bookId = host.activity.similarBooks.get(anchor.getId()).get("bookid").toString();
			Log.v("debug", "mainAct bookId = " + bookId);
			// Case 2 builds the catalog the same way as case 0 but hands it, with the raw bookId
			// string, to MainActivity.addToFavorites.
			BookCatalog catalog2 = new BookCatalog(Integer.valueOf(bookId));

			catalog2.setCover(host.activity.similarBooks.get(anchor.getId()).get("writername")
					.toString());
			catalog2.setUrl(host.activity.similarBooks.get(anchor.getId()).get("bookname")
					.toString());
			catalog2.setName(host.activity.similarBooks.get(anchor.getId()).get("bookimag")
					.toString());
			catalog2.setSummary(host.activity.category);

			MainActivity.addToFavorites(host.activity, bookId, catalog2);
			break;

		case 3:
			// 推荐
			if (UserInfo.userCity.equals("null1")) {
				new LoginChecker(Tab1.instance);
			} else {

				intent = new Intent(host.activity, RecommendDialog.class);
				intent.putExtra("bookid", host.activity.similarBooks.get(anchor.getId()).get("bookid").toString());
				intent.putExtra("bookname", host.activity.similarBooks.get(anchor.getId()).get("bookname").toString());
				host.activity.startActivity(intent);
			}
			break;

		case 4:
			// 下载

			String downBookId = host.activity.similarBooks.get(anchor.getId()).get("bookid")
					.toString();
			String downBookName = host.activity.similarBooks.get(anchor.getId()).get("bookname")
					.toString();

			// Only the name and id are forwarded, name first, then id.
			MainActivity.openDownloadPage(host.activity, downBookName, downBookId);

			break;

		case 5:
			// 小说内(评论)

			intent = new Intent(host.activity, CommentmainActivity.class);
			intent.putExtra(IntentKeys.bookNameKey, host.activity.similarBooks.get(anchor.getId())
					.get("bookname").toString());
			// The comment number extra is fixed at 1, and the tab routine gets MainActivity as its
			// first class.
			intent.putExtra(IntentKeys.commentNumKey, 1);
			intent.putExtra("bookid", host.activity.similarBooks.get(anchor.getId()).get("bookid")
					.toString());
			host.activity.startTabActivity(intent, MainActivity.class, CommentmainActivity.class);

			break;
		}
	}
}
