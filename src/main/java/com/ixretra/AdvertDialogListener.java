/*
 * Handles a choice from a book's menu dialog on the advert list screen, acting on the book at a
 * stored 1-based list position. The chosen item index selects download, introduction, add to
 * shelf, recommend, download mode or comment. Every branch reads bookid and/or bookname from the
 * activity's bookList map at position - 1. It then either builds a BookCatalog from fetched book
 * info or starts another activity with those values as extras.
 */
package com.ixretra;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lantarel.bookcity.MainActivity;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.CommentmainActivity;
import com.lantarel.bookmain.RecommendDialog;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.dralafen.BookCatalog;
import com.dralafen.BookInfo;
import com.net.BookLoader;
import com.net.BookSaver;
import com.norvilor.AppUtils;

import java.util.HashMap;

/**
 * 对话框选择监听器
 */
final class AdvertDialogListener implements DialogInterface.OnClickListener {
	/**
	 * 所属的Activity
	 */
	private AdvertParticularActivity activity;
	/**
	 * 列表中的位置（从1开始）
	 */
	private final int position;
	
	/**
	 * position is 1-based, and each branch subtracts one to index bookList, so position 1 maps to
	 * the first entry.
	 */
	AdvertDialogListener(AdvertParticularActivity bookPrufect, int position) {
		this.activity = bookPrufect;

		this.position = position;
	}
	
	// 菜单对话框选择
	public final void onClick(DialogInterface dialog, int which) {
		// When AppUtils.pending is false the click is ignored, whatever item was chosen.
		if (AppUtils.pending == false) {
			return;
		}
		// which is the index of the chosen dialog item; indices outside 0 to 5 fall to default and
		// do nothing.
		switch (which) {
		case 0:// 下载
			String id = (String) activity.bookList.get(position - 1).get(
					"bookid");
			
			// Book info is fetched inline from the string id, and its cover, title and path are
			// copied into a catalog keyed by the numeric id.
			BookInfo info = BookLoader
			.fetchBookInfo(id);
			
			// The id is parsed to an int here, so a non-numeric bookid throws
			// NumberFormatException before anything is saved.
			BookCatalog bookCatalog = new BookCatalog(
					new Integer(id).intValue());
			bookCatalog.setCover(info.getCoverUrl());
			bookCatalog.setUrl(info.getTitle());
			bookCatalog.setName(info.getBookPath());
			
			BookSaver.openChapterPage(
					bookCatalog,
					activity);
			
			
			break;
		case 1:// 介绍
			Intent intent = new Intent(activity,
					BookmainActivity.class);
			intent.putExtra("bookname", (String) activity.bookList.get(
					position - 1).get("bookname"));
			intent.putExtra("bookid", (String) activity.bookList
					.get(position - 1).get("bookid"));
			// Unlike the recommend branch, which calls startActivity directly, this one goes
			// through the activity's startTabActivity with the source and target classes.
			activity.startTabActivity(intent, AdvertParticularActivity.class, BookmainActivity.class);
			break;
		case 2:// 添加入书架
			// This builds the catalog the same way as the download branch, but the result is added
			// to favorites under the string id instead of opening chapters.
			id = (String) activity.bookList.get(position - 1).get("bookid");
			
			info = BookLoader
			.fetchBookInfo(id);
			
			bookCatalog = new BookCatalog(
					new Integer(id).intValue());
			bookCatalog.setCover(info.getCoverUrl());
			bookCatalog.setUrl(info.getTitle());
			bookCatalog.setName(info.getBookPath());
			
			MainActivity.addToFavorites(activity,
					id, bookCatalog);
			
			
			break;
		case 3:// 推荐
			// A userCity of "null1" counts as not logged in: a LoginChecker is built on
			// Tab1.instance and no recommend dialog opens.
			if (UserInfo.userCity.equals("null1")) {
				@SuppressWarnings("unused")
				LoginChecker logcheck = new LoginChecker(Tab1.instance);

			} else {
				Intent intent1 = new Intent(activity,
						RecommendDialog.class);
				intent1.putExtra("bookid", (String) activity.bookList
						.get(position - 1).get("bookid"));
				intent1.putExtra("bookname", (String) activity.bookList
						.get(position - 1).get("bookname"));
				activity.startActivity(intent1);
			}
			break;
		case 4:// 下载模式
			String bookid = (String) activity.bookList.get(position - 1)
					.get("bookid");
			String bookname = (String) activity.bookList.get(position - 1)
					.get("bookname");
			MainActivity.openDownloadPage(activity, bookname,
					bookid);
			break;
		case 5:// 评论
			// A toast shows the menu label at index 5 of BookData.readMenuItems before the comment
			// page opens.
			Toast.makeText(activity,
					BookData.readMenuItems[5],
					Toast.LENGTH_SHORT).show();
			Intent comment = new Intent(activity,
					CommentmainActivity.class);
			comment.putExtra("bookname", (String) activity.bookList.get(
					position - 1).get("bookname"));
			// The receiving activity must read this key exactly as spelled; the value here is
			// always 1.
			comment.putExtra("commnetnum", 1);
			comment.putExtra("bookid", (String) activity.bookList
					.get(position - 1).get("bookid"));
			activity.startTabActivity(comment, AdvertParticularActivity.class, CommentmainActivity.class);
			break;
		default:
			break;
		}
	}
	
}
