/*
 * Keeps two static, 1-based pagers over EmailDb: one pages through emails with getEmailPage, the
 * other through trash with getTrashPage. Each has its own size, index and page count. The counts
 * are read once when the class loads and again only in updatePageCount and updateListPageCount, so
 * the matching update must run after the size changes or rows change. Page calls fetch size rows
 * from offset (index - 1) * size, or return null without moving when the move would leave the
 * range.
 */
package com.db;

import android.content.Context;

import com.lantarel.advancedSettings.AdvancedSettings;

import java.util.ArrayList;

public final class BookPager {

	private static int pageSize = 12;
	public static int pageIndex = 1;
	private static int bookCount = EmailDb.countEmails();
	public static int pageCount = bookCount / pageSize + 1;
	private static int listPageSize = 12;
	public static int listPageIndex = 1;
	private static int listBookCount = EmailDb.countTrash();
	/**
	 * Starts at 0, so nextListPage returns null until updateListPageCount or computeListPageCount
	 * sets it.
	 */
	private static int listPageCount = 0;

	/**
	 * 设置每页显示的数量
	 * 
	 * @param context
	 * @return 每页显示的数量
	 */
	public static int setPageSize(Context context) {
		// Changes only the size; pageCount keeps its old value until updatePageCount runs.
		pageSize = AdvancedSettings.getEntriesAmount(context);
		return pageSize;
	}

	/**
	 * Accepts page only in 1..pageCount and otherwise returns null with pageIndex unchanged. Page
	 * 3 at 12 per page asks for 12 rows from offset 24.
	 */
	public static ArrayList loadBooksPage(int page) {
		if ((page > pageCount) || (page <= 0)) {
			return null;
		}
		pageIndex = page;
		int end = pageIndex - 1;
		end *= pageSize;
		ArrayList result = EmailDb.getEmailPage(end,
				pageSize);
		return result;
	}

	/**
	 * Ceiling division: 25 emails at 12 per page give 3 pages and 24 give 2. 0 emails give 0
	 * pages, after which loadBooksPage rejects every page.
	 */
	public static void updatePageCount() {
		bookCount = EmailDb.countEmails();
		if (bookCount % pageSize == 0) {
			pageCount = bookCount / pageSize;
		} else {
			pageCount = bookCount / pageSize + 1;
		}
	}

	/**
	 * 设置每页显示的数量
	 * 
	 * @param context
	 * @return 每页显示的数量
	 */
	public static int setListPageSize(Context context) {
		listPageSize = AdvancedSettings.getEntriesAmount(context);
		return listPageSize;
	}

	public static void updateListPageCount() {
		listBookCount = EmailDb.countTrash();
		if (listBookCount % listPageSize == 0) {
			listPageCount = listBookCount / listPageSize;
		} else {
			listPageCount = listBookCount / listPageSize + 1;
		}
	}

	/**
	 * Reloads the size from settings but reuses the stored trash count, computing count / size +
	 * 1, so 24 items at 12 per page give 3.
	 */
	public static int computeListPageCount(Context context) {
		int size = setListPageSize(context);
		listPageCount = listBookCount / size + 1;
		return listPageCount;
	}

	/**
	 * From page 2 this steps to page 1 and loads offset 0.
	 */
	public static ArrayList prevPage() {
		if (pageIndex == 1) {
			return null;
		}
		pageIndex -= 1;
		int start = pageIndex - 1;
		start *= pageSize;
		ArrayList result = EmailDb.getEmailPage(start,
				pageSize);
		return result;
	}

	public static ArrayList nextPage() {
		if (pageIndex >= pageCount){
			return null;
		}
		pageIndex += 1;
		int start = pageIndex - 1;
		start *= pageSize;
		ArrayList result = EmailDb.getEmailPage(start,
				pageSize);
		return result;
	}

	public static ArrayList prevListPage() {
		if (listPageIndex == 1){
			return null;
		}
		listPageIndex -= 1;
		int start = listPageIndex - 1;
		start *= listPageSize;
		ArrayList result = EmailDb.getTrashPage(start,
				listPageSize);
		return result;
	}

	/**
	 * Returns null once listPageIndex reaches listPageCount, leaving the index in place.
	 */
	public static ArrayList nextListPage() {
		if (listPageIndex >= listPageCount) {
			return null;
		}
		listPageIndex += 1;
		int start = listPageIndex - 1;
		start *= listPageSize;
		ArrayList result = EmailDb.getTrashPage(start,
				listPageSize);
		return result;
	}

}
