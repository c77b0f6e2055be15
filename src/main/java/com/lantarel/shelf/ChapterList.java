/*
 * Activity listing one book's chapters from its ChapterDb table, pageSize rows at a time. onCreate
 * takes the book file from the Intent and uses the name part before the first dot as the table id.
 * It fills the table from the file when missing, counts chapters with an unpaged query, then
 * builds the footer paging bar and binds the adapter. reloadPage turns pageIndex, descending and
 * onlyContent into a LIMIT query whose cursor replaces the adapter's.
 */
package com.lantarel.shelf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.menu.BaseActivity;
import com.dralafen.BookmarkReader;
import com.dralafen.ChapterFile;
import com.db.BookDao;
import com.db.BookmarkDb;
import com.db.ChapterDb;
import com.image.IntentKeys;
import com.zalratec.BookRecord;

import java.io.File;
import java.util.ArrayList;

public class ChapterList extends BaseActivity {
	/**
	 * Count from the unpaged query, set by updateCount; it drives pageCount and the last-page
	 * check.
	 */
	private int totalChapters; // 总共几章
	private BookmarkDb bookLoader;
	ChapterListAdapter adapter;
	public File ekdFile;
	ListView chapterListView;
	Cursor pageCursor;
	ProgressDialog progressDialog;
	BookRecord book;
	Context context;
	/**
	 * One holder per row of the cursor it was sized from; rebuilt by bindCursor and after
	 * deletion.
	 */
	ChapterStateHolder[] chapters;
	String bookId;
	String bookIdText;
	int pageIndex = 0; // 当前页Index，从0开始
	int pageCount;
	boolean descending = false;
	boolean firstLoad = true;
	/**
	 * Stays false until the first updateButtons call, so the "first page" toast is not shown on
	 * that call.
	 */
	boolean pageChecked = false;
	View.OnClickListener prevListener;
	View.OnClickListener nextListener;
	private Button prevButton;
	private Button nextButton;
	private Button gotoButton;

	TextView pageNumText;

	private TextView statusTextView;
	
	TextView leftStatusText;
	TextView rightStatusText;
	boolean onlyContent = false;
	private View bottomView;

	int pageSize;

	ChapterDb bookDb;
	Class readerClass;
	Handler handler = new ChapterListHandler(this);

	/**
	 * 查询全部章节（不分页）
	 */
	Cursor queryPage(int pageIdx, boolean isDescending, boolean isVip) {
		// pageIdx is only logged; the result holds every row matching the filter, which
		// updateCount needs for the total. For example, a descending filtered query becomes
		// "select * from <table> where isContent = 'true'  order by bookIndex DESC".
		String limitedString = "";
		if (isVip) {
			limitedString = " where isContent = 'true' ";
		}
		// 查询排序
		String orderPrefix = " order by bookIndex ";
		if (isDescending) {
			orderPrefix += "DESC";
		} else {
			orderPrefix += "ASC";
		}
		Log.v("demo", "pageIdx =" + pageIdx);
		String sql = "select * from " + bookDb.tableName + limitedString
				+ orderPrefix;
		Cursor cursor = bookDb.query(sql);
		return cursor;
	}

	/**
	 * The adapter maps the four listed columns, in order, to the four view ids; chapters is sized
	 * to the cursor's row count.
	 */
	Cursor bindCursor(Cursor cursor) {
		// 为缓存的章节状态分配数组空间

		chapters = new ChapterStateHolder[cursor.getCount()];

		// 初始化每个章节的数据
		for (int i = 0; i < chapters.length; i++) {
			chapters[i] = new ChapterStateHolder();
		}

		Log.v("demo", "cnt =" + cursor.getCount());
		adapter = new ChapterListAdapter(this, context, cursor, new String[] {
				"isContent", "isMoney", "chapterName", "chapter_id" }, new int[] {
				R.id.iv_loaded, R.id.iv_vip, R.id.tv_chaptername,
				R.id.tv_txchapter_id });
		chapterListView.setAdapter(adapter);
		return cursor;
	}

	private BookRecord openBook(File file) {
		String fileName = file.getAbsolutePath();
		Log.v("demo", "name = " + fileName);

		BookRecord book = null;
		try {
			bookLoader = new BookmarkDb(this, 3);
			book = BookmarkReader.readBookmark(fileName, bookLoader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book;
	}

	/**
	 * Next is disabled once the rows left from the start of this page fit in one page. With 45
	 * chapters and pageSize 20, page index 1 leaves 25 (enabled) and index 2 leaves 5 (disabled);
	 * zero chapters also disables it.
	 */
	final void updateButtons() {
		// 如果本页为第一页,“向前翻页”会被disabled
		if (pageIndex <= 0) {
			if (pageChecked)
				Toast.makeText(context, "已经是第一页", Toast.LENGTH_SHORT).show();
			prevButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
		}

		// 如果本页为最后一页,“向后翻页”会被disabled
		if ((totalChapters - (pageIndex * pageSize)) <= pageSize) {
			Toast.makeText(context, "已经是最后一页", Toast.LENGTH_SHORT).show();
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}

		pageChecked = true;
	}

	/**
	 * 删除章节完成后重新查询并刷新列表
	 */
	final void onChaptersDeleted() {
		// The count is refreshed before the page text so that it shows the new pageCount; the
		// current page index is kept and reloaded.
		Toast.makeText(context, "删除完毕", Toast.LENGTH_SHORT).show();
		pageCursor = queryPage(pageIndex, descending, onlyContent);
		updateCount(pageCursor);
		pageNumText.setText((pageIndex + 1) + "/" + pageCount);
		reloadPage(pageIndex, descending, onlyContent);
		adapter.notifyDataSetChanged();
		updateButtons();
		chapters = new ChapterStateHolder[pageCursor.getCount()];
		for (int i = 0; i < chapters.length; i++) {
			chapters[i] = new ChapterStateHolder();
		}
	}

	/**
	 * 根据当前阅读位置显示或隐藏章节的标记
	 */
	final void updateReadingMark(ImageView view, int chapterIndex, int chapterId) {
		// When getPageCount() is 0, the mark's chapter id is getBrightness() if getOffset() is at
		// least getReadMode(), else getTheme(); offset 500 with read mode 300 compares
		// getBrightness() with chapterId. Otherwise getPageCount() itself is compared with the
		// row's chapterIndex.
		if (book == null) {
			view.setVisibility(View.GONE);
		} else if (book.getPageCount() == 0) {
			int startOffset = book.getReadMode();
			int currentOffset = book.getOffset();
			int previousChapterId = book.getTheme();
			if ((currentOffset >= startOffset ? book.getBrightness()
					: previousChapterId) != chapterId) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		} else if (book.getPageCount() != chapterIndex) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 用给定的章节重新生成书籍文件并重建章节库
	 */
	final void rewriteChapters(ArrayList chapterList) {
		// The old chapter table is dropped before offsets are saved under the id read from the new
		// file.
		File file = new ChapterFile(ekdFile).rebuildWithChapters(ekdFile, chapterList,
				"8888.ekd", "ekoudai/collect");
		// A rebuild that failed left the book as it was, so its chapter table stays.
		if (file == null)
			return;
		bookDb.dropTable();
		String newBookId = ChapterFile.readChapterName(file);
		Log.v("debug", "bookid =" + newBookId);
		ChapterFile.saveOffsetsToDb(file, newBookId, context);
	}

	/**
	 * The title bar gets the book title plus a "返回" button and a "删除章节" button, wired to the two
	 * listeners kept in fields.
	 */
	final void setupTabs() {
		prevListener = new BackKeyClickListener2(this);	    
		nextListener = new ChapterRefreshClickListener(this);
		
		Tab1.instance.configureTitleBar(bookId, prevListener, "返回", nextListener,
				"删除章节");
	}

	/**
	 * Uses the same filter and order as queryPage plus " limit offset , count"; pageIdx 2 with
	 * pageSize 20 gives " limit 40 , 20". The adapter is set again after its cursor is swapped.
	 */
	void reloadPage(int pageIdx, boolean isDescending, boolean isVip) {
		String orderPrefix = " order by bookIndex ";
		if (isDescending) {
			orderPrefix += "DESC";
		} else {
			orderPrefix += "ASC";
		}
		
		String limitedString = "";
		if (isVip) {
			limitedString = " where isContent = 'true' ";
		}
		String startLimit = " limit " + (pageIdx * pageSize) + " , "
				+ (pageSize);
		String sql = "select * from " + bookDb.tableName + limitedString
				+ orderPrefix + startLimit;
		Cursor cursor = bookDb.query(sql);
		Log.v("demo", "changeCursor = " + cursor.getCount());
		adapter.changeCursor(cursor);
		chapterListView.setAdapter(adapter);
	}

	/**
	 * pageSize must not be 0. At 20 per page, 45 chapters give 45 / 20 + 1 = 3 pages, 40 give 2,
	 * and 0 chapters give 0.
	 */
	final void updateCount(Cursor cursor) {
		// 得到章节数
		totalChapters = cursor.getCount();
		// 初始化总页数
		if (totalChapters % pageSize != 0) {
			pageCount = totalChapters / pageSize + 1;
		} else {
			pageCount = totalChapters / pageSize;
		}
		((TextView) findViewById(R.id.tv_chapter_statebar_tv2)).setText("共" + totalChapters + "章");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v("demo", "chapter onCreate");

		setContentView(R.layout.chapterlistlayout);

		pageSize = AdvancedSettings.getEntriesAmount(this);

		context = this;
		// getting book info:
		Intent intent = getIntent();
		readerClass = (Class) intent
				.getSerializableExtra(IntentKeys.chapterFromActivityKey);

		ekdFile = (File) intent
				.getSerializableExtra(IntentKeys.chapterBookNameKey);
		Log.v("demo", "chapterList ekdFile = " + ekdFile);

		// "123.ekd" gives "123", which must also parse as an integer to name the chapter table; a
		// name without a dot makes substring throw.
		String temp = ekdFile.getName();
		String bookId = temp.substring(0, temp.indexOf("."));
		Log.v("demo", "get bookId = " + bookId);
		String bookName = new BookDao(this, true).getBookName(bookId);
		if (bookName.equals("")) { // 如果没有对应的id，则在另一个库中查找

			bookName = new BookDao(this, false).getBookName(bookId);
		}
		if (bookName.length() > 8) {
			bookName.substring(0, 8);
		}
		// The field bookId holds the looked-up book name, which setupTabs shows as the title; the
		// local bookId above shadows it.
		this.bookId = bookName;

		book = openBook(ekdFile);

		File file = ekdFile;

		String name = file.getName();
		String idx = name.substring(0, name.indexOf("."));
		bookIdText = idx;
		bookDb = new ChapterDb(context, new Integer(bookIdText));

		if (!bookDb.tableExists()) { // 如果不存在该数据则将之读出来放入本地库

			ChapterFile.saveOffsetsToDb(file, bookIdText, context);
		}

		// This unpaged cursor gives the count and is first bound to the adapter whole; onResume,
		// which follows onCreate, swaps in the first page.
		Cursor cursor = queryPage(pageIndex, descending, onlyContent);
		updateCount(cursor);

		// 底部的分页信息初始化
		bottomView = this.getLayoutInflater().inflate(R.layout.bottomview, null);
		System.out.println("init gotobar:" + bottomView);
		pageNumText = (TextView) bottomView.findViewById(R.id.numtext);
		pageNumText.setText((pageIndex + 1) + "/" + pageCount);

		prevButton = (Button) bottomView.findViewById(R.id.Buttonlift);
		prevButton.setOnClickListener(new PrevPageClickListener(this));

		nextButton = (Button) bottomView.findViewById(R.id.Buttonright);
		nextButton.setOnClickListener(new NextPageClickListener(this));

		gotoButton = (Button) bottomView.findViewById(R.id.btn_page_goto);
		gotoButton.setOnClickListener(new GotoPageClickListener(this));
		
		updateButtons();

		// 列表显示设置
		chapterListView = (ListView) findViewById(R.id.lv_chapterlist);
		// The footer is added before bindCursor sets the adapter, as older ListView versions
		// require.
		chapterListView.addFooterView(bottomView);
		chapterListView.setDrawSelectorOnTop(false);
		
		bindCursor(cursor);

		statusTextView = (TextView) findViewById(R.id.tv_chapter_statebar_tv2);
		leftStatusText = (TextView) findViewById(R.id.tv_chapter_statebar_tv3);
		leftStatusText.setOnClickListener(new ChapterFilterClickListener(this));
		rightStatusText = (TextView) findViewById(R.id.tv_chapter_statebar_tv4);
		rightStatusText.setOnClickListener(new SortToggleClickListener(this));

		setupTabs();

		// 为每行添加Click事件响应
		chapterListView.setOnItemClickListener(new ChapterItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("act", "chapterList onDestroy()..");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", "chapList event = " + event.toString());
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v("act", "chp onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bookmark is reread so the marks reflect its current state, then the current page is
		// queried again with the current filter and order.
		book = openBook(ekdFile);
		reloadPage(pageIndex, descending, onlyContent);
		adapter.notifyDataSetChanged();
		Log.v("act", "chp onResume()");
	}
}
