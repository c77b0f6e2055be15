/*
 * Shows one page of a chapter cursor as list rows for a ChapterListInRead screen. getCount limits
 * the rows to the page chosen by pageIndex and pageSize. bindView fills each row from fixed cursor
 * columns: a VIP icon, a loaded icon, a reading mark, and a select checkbox whose state is kept in
 * the chapter list's chapters array. The list's firstLoad flag hides the checkboxes when true and
 * shows them when false, and notifyDataSetChanged sets the title bar to match. release closes the
 * cursor.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lantarel.R;

public final class ChapterInReadAdapter extends SimpleCursorAdapter {
	/**
	 * This is the cursor passed to the constructor; getCount reads its size, not the cursor handed
	 * to bindView.
	 */
	private Cursor cursor = null;

	private LayoutInflater inflater = null;

	/**
	 * Holds the row count last computed by getCount.
	 */
	private int pageCount;

	final ChapterListInRead chapterList;

	public ChapterInReadAdapter(ChapterListInRead which_chapterList,
			Context context, Cursor c, String[] from, int[] to) {
		super(context, R.layout.chapterlist_itemlayout, c, from, to);

		this.cursor = c;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.chapterList = which_chapterList;
	}

	/**
	 * Clears the inflater and closes the cursor if it is open, so call it only once the list no
	 * longer builds or binds rows.
	 */
	public void release() {
		this.inflater = null;
		if (cursor != null) {
			if (!cursor.isClosed())
			cursor.close();
			cursor = null;
		}
	}

	@Override
	public final void bindView(View convertView, Context context, Cursor cursor) {
		Log.v("cursor", "chpList bindView");
		Log.v("chapter", "bindView cursor cnt = " + cursor.getCount());

		// Because getCount stops at one page, this is the row's place within the page; the
		// pageIndex * pageSize offset below turns it into an index in the chapters array.
		final int position = cursor.getPosition();
		Log.v("chapter", "pos = " + position);

		RelativeLayout layout = null;
		if (null == convertView) {
			layout = (RelativeLayout) this.inflater.inflate(
					R.layout.chapterlist_itemlayout, null);
		} else {
			layout = (RelativeLayout) convertView;
		}

		// book index
		final int bookIndex = cursor.getInt(2);
		Log.v("demo", "bookIndex = " + bookIndex);
		// get outfits from layout
		final ImageView bookmark_new = (ImageView) layout
				.findViewById(R.id.iv_bookmark);
		final ImageView loaded = (ImageView) layout.findViewById(R.id.iv_loaded);
		final ImageView unload = (ImageView) layout.findViewById(R.id.iv_unload);
		final ImageView vip = (ImageView) layout.findViewById(R.id.iv_vip);
		final TextView chName = (TextView) layout
				.findViewById(R.id.tv_chaptername);
		final CheckBox selectBox = (CheckBox) layout
				.findViewById(R.id.cb_select);

		// Each bind attaches a new listener that carries this row's position and book index. A
		// reused row may now show another chapter, so the old listener would be wrong. The
		// listener is set before setChecked further down, so that call also reaches it whenever
		// the state changes.
		selectBox.setOnCheckedChangeListener(new CellCheckListener(this,
				position, bookIndex));

		final TextView txChapIdx = (TextView) layout
				.findViewById(R.id.tv_txchapidx);

		// get data from cursor
		final String isVIP = cursor.getString(4);
		final String isLoaded = cursor.getString(5);

		chName.setText(cursor.getString(7));
		if (isVIP.equals("false")) {
			vip.setVisibility(View.GONE);
		} else {
			vip.setVisibility(View.VISIBLE);
		}

		if (isLoaded.equals("true")) {
			unload.setVisibility(View.GONE);
			loaded.setVisibility(View.VISIBLE);

		} else if (isLoaded.equals("false")) {
			loaded.setVisibility(View.GONE);
			unload.setVisibility(View.VISIBLE);

		}
		final int temp = cursor.getInt(1);

		chapterList.updateReadingMark(bookmark_new, bookIndex, temp);

		Log.v("demo", "isListPage = " + chapterList.firstLoad);
		// The box shows only when firstLoad is false and the chapter is loaded. For example, with
		// pageIndex 2, pageSize 20 and position 3, it mirrors chapters[43].checked.
		if (chapterList.firstLoad || isLoaded.equals("false")) {
			selectBox.setVisibility(View.GONE);
		} else {
			selectBox.setVisibility(View.VISIBLE);
			if (chapterList.chapters[chapterList.pageIndex
					* chapterList.pageSize + position].checked)
				selectBox.setChecked(true);
			else
				selectBox.setChecked(false);
		}

		if (txChapIdx != null) {
			txChapIdx.setText(bookIndex + "");
			txChapIdx.setVisibility(View.GONE);
		}
	}

	@Override
	public final int getCount() {
		Log.v("chapter", "getCount");
		int position = chapterList.pageSize * chapterList.pageIndex;

		// For example, with 45 rows and pageSize 20, page 0 gives 20, while page 2 starts at row
		// 40 and gives 45 - 40 = 5.
		boolean bLess = ((cursor.getCount() - position) < chapterList.pageSize);
		if (bLess) {
			pageCount = cursor.getCount() - position;
		} else {
			pageCount = chapterList.pageSize;
		}

		return pageCount;
	}

	@Override
	public final Object getItem(int position) {
		// Both methods return the position itself, not a row id from the cursor.
		return position;

	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		Log.v("cursor", "newView cursor = " + cursor);

		super.newView(context, cursor, parent);

		Log.v("demo", "newView");
		View mView = inflater.inflate(R.layout.chapterlist_itemlayout, null);

		return mView;
	}

	@Override
	public final void notifyDataSetChanged() {
		Log.v("cursor", "chpList notify");
		super.notifyDataSetChanged();

		// When firstLoad is true, the tabs are set up and the right button gets its browse label;
		// otherwise it gets the label for sending the deletion.
		if (chapterList.firstLoad) {
			chapterList.setupTabs();
			Tab1.instance.configureTitleBar(chapterList.bookId,
					chapterList.prevListener, "返回", chapterList.nextListener, "删除章节");
		} else {
			Tab1.instance.configureTitleBar(chapterList.bookId,
					chapterList.prevListener, "返回", chapterList.nextListener, "提交删除");

		}
	
	}
}
