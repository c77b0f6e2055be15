/*
 * Lists collected books from the ekdBook table, either all of them newest first or, when the
 * intent carries a SearchInfo, those whose name or author contains the keyword. bindBookList puts
 * the rows into the list view through one adapter, or in multiMode through a sectioned adapter
 * with one section per cursor, and wires the click listeners. Static helpers take the activity as
 * a parameter: one opens a book from its local .ekd file, or online from BookLoader data when no
 * file exists, and one deletes a book's chapter table, row, file and bookmark. Key presses go to
 * ShelfFramePage.instance, and onPause clears its book ids.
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
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.sync.SyncMarker;
import com.lantarel.menu.BaseActivity;
import com.lantarel.menu.MenuDemoActivity;
import com.dralafen.BookCatalog;
import com.dralafen.BookInfo;
import com.lantarel.bookactions.BookData;
import com.db.BookDao;
import com.db.BookmarkDb;
import com.db.ChapterDb;
import com.image.IntentKeys;
import com.net.BookLoader;
import com.net.BookSaver;
import com.zalneren.FileStorage;
import com.zalratec.ReaderSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class CollectedBookList extends BaseActivity {
	private ListView bookListView;
	private SectionedListAdapter listAdapter;
	private CollectedBookAdapter bookAdapter;
	private TextView tabButton1, tabButton2, tabButton3, tabButton4;

	BookDao bookDb;
	ProgressDialog loadingDialog, progressDialog;
	private Cursor bookCursor;
	Cursor extraCursor;

	/**
	 * Index of the pressed tab button, passed to highlightTab; 0 to 3 map to the four tab buttons.
	 */
	int selectedTab = 0;
	/**
	 * Set in onCreate to 3 or 4 from the display width that LoadingActivity stores in
	 * BookData.errorCode. In multiMode, the last section is padded up to this many rows.
	 */
	int displayCount;
	boolean multiMode = false;
	public SearchInfo searchInfo;
	BookmarkDb pageDb;
	ChapterDb chapterDb;
	Context context = this;

	private ArrayList selectedItems = new ArrayList();


	/**
	 * Filled by loadSynBookIds from ShelfFramePage and cleared there again when this activity
	 * pauses.
	 */
	Vector synBookIds;

	/**
	 * Works in a fixed order: drop the book's chapter index table, delete its ekdBook row, delete
	 * the .ekd file if present, delete its bookmark by the id as a string, then query again so the
	 * returned cursor no longer holds the book.
	 */
	static Cursor deleteCollectedBook(CollectedBookList list, int bookId,
			File bookFile) {
		new ChapterDb(list.context, bookId).dropTable();
		// Replaces the activity's bookDb, so later calls such as openCollectedBook use this new
		// instance.
		list.bookDb = new BookDao(list, true);
		list.bookDb.deleteById(bookId);
		if (bookFile.exists()) {
			bookFile.delete();
		}
		new BookmarkDb(list, 3).deleteBookmark(String.valueOf(bookId));
		// Sorts by the second column of ekdBook, not by time as onCreate does, so the order can
		// change after a delete.
		Cursor cursor = list.bookDb.rawQuery2(
				"select * from ekdBook  order by 2", null);
		// Runs after the requery, so the returned cursor was built before SyncMarker.deleteBook
		// touched anything.
		SyncMarker.deleteBook(list, bookId, true);
		return cursor;
	}

	/**
	 * bookId must be numeric, because Integer.valueOf throws NumberFormatException otherwise. A
	 * missing local file means the book is opened online from BookLoader data.
	 */
	static void openCollectedBook(CollectedBookList list, String bookId) {
		// Uses the same ekoudai/collect folder that LoadingActivity copies the bundled books into.
		File bookFile = FileStorage.getFileInDir(bookId + ".ekd", "ekoudai/collect");
		if (!bookFile.exists()) {
			// not downloaded yet: read it online
			BookInfo info = BookLoader.fetchBookInfo(String.valueOf(bookId));
			BookCatalog catalog = new BookCatalog(
					Integer.valueOf(String.valueOf(bookId)));
			catalog.setUrl(info.getTitle());
			catalog.setCover(info.getCoverUrl());
			catalog.setTotal(info.getVersion());
			catalog.setSummary(info.getAuthor());
			BookSaver.openChapterPage(catalog, list);
		} else {
			list.chapterDb = new ChapterDb(list.context, Integer.valueOf(bookId));
			// The chapter index table is built once per book. Until it exists, ImportBookTask
			// builds it on a new thread while an indeterminate, cancelable dialog is shown on
			// Tab1.instance. Once it exists, the book opens at once.
			if (!list.chapterDb.tableExists()) {
				list.loadingDialog = ProgressDialog.show(Tab1.instance,
						"创建章节索引..", "操作中..请稍后....", true, true);
				new Thread(new ImportBookTask(list, bookFile, bookId))
						.start();
			} else {
				// Relies on bookDb having been set in onCreate or by deleteCollectedBook.
				// getEkdType picks the branch that openBook takes.
				list.openBook(list.bookDb.getEkdType(bookId), bookFile, bookId);
			}
		}
	}

	/**
	 * progressDialog may never have been created or may already be closed, so it is dismissed only
	 * when it exists and is showing.
	 */
	static void dismissProgressDialog(CollectedBookList list) {
		if (list.progressDialog != null && list.progressDialog.isShowing()) {
			list.progressDialog.dismiss();
		}
	}

	/**
	 * getBookIds must not return null, since size() is called on the result straight away.
	 */
	static void loadSynBookIds(CollectedBookList list) {
		list.synBookIds = ShelfFramePage.instance.getBookIds();
		System.out.println("  synBookIdsVector =>" + list.synBookIds.size());
	}

	public final void clearSelection() {
		selectedItems.clear();
	}

	Handler messageHandler = new CollectedHandler(this);

	public final void bindBookList(Cursor bookCursor, Cursor[] cursors,
			ArrayList names) {
		// In multiMode, cursors and names are parallel: section n takes its title from
		// names.get(n). onCreate passes null for both and leaves multiMode false, so there only
		// the single-adapter branch runs.
		bookListView = (ListView) findViewById(R.id.lv_booklist);
		if (this.multiMode) {
			listAdapter = new SectionHeaderAdapter(this);
			int wordsCount = 0;
			for (Cursor item:cursors) 
				wordsCount += item.getCount();
			int brun=0;
			for (Cursor cr : cursors) {			
				bookAdapter = new CollectedBookAdapter(this, context, cr,
						new String[] { "bookName", "author", "chapterCount",
								"author", "img", "_id" }, new int[] {
								R.id.tv_bkname, R.id.tv_bkauthor,
								R.id.tv_bkchapter,R.id.tv_bkmark, R.id.iv_bklist_img,
								R.id.tv_bookid });
				String sectionTitle = (String) names.get(brun);
				// When all sections together have fewer rows than displayCount, only the last
				// section's adapter gets the shortfall. Example: displayCount 4 and two cursors
				// with 1 and 2 rows give wordsCount 3, so addCount(1) is called on the last
				// adapter.
				if ((brun == cursors.length - 1) && wordsCount < displayCount) {
					CollectedBookAdapter samll = bookAdapter;
					int diff = displayCount - wordsCount;
					System.out.println("个数===》" + diff);
					if (samll != null) {
						samll.addCount(diff);
					}
				}
				listAdapter.addSection(sectionTitle, bookAdapter);
				brun++;
			}
			bookListView.setAdapter(listAdapter);
		} else {
			bookAdapter = new CollectedBookAdapter(this, context, bookCursor,
					new String[] { "bookName", "author", "chapterCount",
							"author", "img", "_id" }, new int[] {
							R.id.tv_bkname, R.id.tv_bkauthor,
							R.id.tv_bkchapter, R.id.tv_bkmark,
							R.id.iv_bklist_img, R.id.tv_bookid });
			bookListView.setAdapter(bookAdapter);
		}
		// Both branches share the same long-click and click listeners, whichever adapter is set.
		bookListView.setOnItemLongClickListener(new BookItemLongClickListener(
				this));
		bookListView.setOnItemClickListener(new BookItemClickListener(this));
	}

	/**
	 * An index outside 0 to 3 matches no button, so all four get the normal background.
	 */
	void highlightTab(int tabIndex) {
		TextView[] tabButtons = new TextView[] { tabButton1, tabButton2,
				tabButton3, tabButton4 };
		for (int i = 0, c = tabButtons.length; i < c; i++) {
			if (i == tabIndex)
				tabButtons[i].setBackgroundResource(R.drawable.button_pressed);
			else
				tabButtons[i].setBackgroundResource(R.drawable.button);
		}
	}

	void openBook(int type, File bookName, String bookID) {
		// Type 0, or type 1 with continuousRead off, passes the local File and uses request code
		// 0. Type 1 with continuousRead on passes a BookCatalog built from the numeric bookID and
		// uses request code 1. Any other type starts nothing.
		if (type == 0 || (type == 1 && !ReaderSettings.continuousRead)) {
			Intent i = new Intent(this, MenuDemoActivity.class);
			i.putExtra(IntentKeys.collectBookNameKey, bookName);
			startTrackedActivityForResult(i, 0, ShelfFrontPage.class,
					MenuDemoActivity.class);
		} else if (type == 1 && ReaderSettings.continuousRead) {
			Log.v("read", "online read");
			Intent i = new Intent(this, MenuDemoActivity.class);
			BookCatalog smallEpub = new BookCatalog(Integer.valueOf(bookID));
			i.putExtra(IntentKeys.smallChapterKey, smallEpub);
			startTrackedActivityForResult(i, 1, ShelfFrontPage.class,
					MenuDemoActivity.class);
		}
	}

	public final void showTitleBar(SearchInfo info) {
		Log.v("act", "collectBookList titleBar");
		BackKeyClickListener backKeyClickListener = new BackKeyClickListener(
				this);
		SearchClickListener searchKeyClickListener = new SearchClickListener(
				this, info);
		// With no search, the title bar shows the shelf title; after a search it shows the results
		// title. The back and search buttons stay the same.
		if (info == null)
			Tab1.instance.configureTitleBar("书架收藏", backKeyClickListener, "返回",
					searchKeyClickListener, "搜索收藏");
		else
			Tab1.instance.configureTitleBar("搜索结果", backKeyClickListener, "返回",
					searchKeyClickListener, "搜索收藏");
	}

	@Override
	public boolean onContextItemSelected(MenuItem res) {
		return super.onContextItemSelected(res);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectedbkslistlayout);
		// Width 320 or less gives 3 rows, wider screens give 4. For example, a width of 480 gives
		// 4.
		if (BookData.errorCode <= 320)
			displayCount = 3;
		else
			displayCount = 4;
		tabButton1 = (TextView) findViewById(R.id.btn_bklist_1);
		tabButton1.setOnClickListener(new BookQueryClickListener(this));
		tabButton2 = (TextView) findViewById(R.id.btn_bklist_2);
		tabButton2.setOnClickListener(new BookQueryClickListener(this));
		tabButton3 = (TextView) findViewById(R.id.btn_bklist_3);
		tabButton3.setOnClickListener(new BookQueryClickListener(this));
		tabButton4 = (TextView) findViewById(R.id.btn_bklist_4);
		tabButton4.setOnClickListener(new BookQueryClickListener(this));
		highlightTab(selectedTab);
		searchInfo = (SearchInfo) this.getIntent().getSerializableExtra(
				"searchInfo");
		showTitleBar(searchInfo);
		pageDb = new BookmarkDb(this.context, 3);
		String author, csql = "";
		String[] SqlInfo;
		int index;
		// getAuthor holds the typed keyword for either condition, because
		// SearchbarActivity.submitSearch stores it with setAuthor. Index 0 matches bookName and
		// index 1 matches author.
		if (searchInfo != null) {
			author = searchInfo.getAuthor();
			index = searchInfo.getIndex();
			bookDb = new BookDao(this, true);

			if (index == 0) {
				csql = "select * from ekdBook where bookName like ?";
			} else if (index == 1) {
				csql = "select * from ekdBook where author like ?";
			}
			// The keyword is wrapped in % for a substring match and passed as a bound argument.
			// For example, a keyword k becomes %k%, so any name or author containing k matches.
			SqlInfo = new String[] { "%" + author + "%" };
			bookCursor = bookDb.rawQuery2(csql, SqlInfo);
			bindBookList(bookCursor, null, null);
		} else {
			bookDb = new BookDao(this, true);
			csql = "select *  from ekdBook  order by time desc";
			bookCursor = bookDb.rawQuery2(csql, null);
			bindBookList(bookCursor, null, null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("act", "CollectBookList onDestroy()..");
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		Log.v("act", "collList onkeyDown");
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Clears the ids that loadSynBookIds reads, so they must be loaded again after the
		// activity resumes.
		ShelfFramePage.instance.clearBookIds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("act", "CollectBookList onResume()..");
	}
}
