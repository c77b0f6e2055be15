/*
 * Builds the bookshelf front page with three shelves: collected books, recently read books and
 * local files found through bookmark records. onCreate and rebuildPage run the same sequence:
 * initLists creates fresh lists and stores, loadShelfData fills parallel lists of cover maps and
 * titles and pads them with blank placeholders, findViews binds the layout, and each show method
 * builds shelf rows of GridViews fed by ShelfAdapter. Opening a book goes from showBookMenu
 * through its listeners to gotoRead, which downloads the book, builds a chapter index on a
 * background thread, or calls openBookFile to start MenuDemoActivity. A sync broadcast receiver is
 * registered in onResume and unregistered in onPause.
 */
package com.lantarel.shelf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.download.DownloadState;
import com.lantarel.menu.BaseActivity;
import com.lantarel.menu.MenuDemoActivity;
import com.lantarel.sync.SyncMarker;
import com.dralafen.BookCatalog;
import com.dralafen.BookInfo;
import com.dralafen.ImageDecoder;
import com.db.BookDao;
import com.db.BookmarkDao;
import com.db.BookmarkDb;
import com.db.ChapterDb;
import com.db.SyncedBookDao;
import com.image.BitmapUtils;
import com.image.InputUtils;
import com.image.IntentKeys;
import com.image.ReaderConfig;
import com.image.ScreenState;
import com.net.BookLoader;
import com.net.BookSaver;
import com.zalratec.BookRecord;
import com.zalratec.ReaderSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Bookshelf front page, with shelf, recent reads and recent locally read books
 */

public class ShelfFrontPage extends BaseActivity {
    /**
     * Cover width divided by height; the show methods compute height as width / 0.7, so a 130 px
     * wide cover is (int) 185.7 = 185 px tall.
     */
    private float coverRatio = 0.7f;

    /**
     * Book type codes: 0 collected, 1 recent, 2 local file; deleteBook, showBookMenu and gotoRead
     * test the same values as literals.
     */
    private final int typeCollect = 0;
    private final int typeRecent = 1;
    private final int typeOther = 2;

    /**
     * Keys of every cover map: mapKeyNull is true for padding placeholders and false for real
     * covers, and mapKeyBitmap holds the image.
     */
    private final String mapKeyNull = "isNULL";
    private final String mapKeyBitmap = "Bitmap";

    private final String labelFirst = "书架收藏"; // label for the collected books
    private final String labelSecond = "最近阅读"; // label for the recently-read books
    private final String labelThird = "本地阅读"; // label for the locally found books

    /**
     * Lists of cover maps, kept index-parallel to collectNames and recentNames; placeholders add
     * the name "NULL" so the indexes stay aligned.
     */
    private List collectBooks;
    private List recentBooks;

    /**
     * Local file covers and their paths, also index-parallel; loadLocalHistory may replace
     * localPaths with the list returned by BookmarkDao.
     */
    List localCovers;
    ArrayList localPaths;

    private TextView cleanHistoryButton; // button for cleaning local history
    private TextView cleanUncollectedButton; // button for cleaning the recent-read list

    /**
     * Each show method overwrites this, so after a full build it refers to the local history
     * adapter.
     */
    private ShelfAdapter gridAdapter;

    private TextView collectTitle;
    private TextView recentTitle;
    private TextView localTitle;

    private LinearLayout collectContainer;
    LinearLayout recentContainer;
    LinearLayout localHistoryContainer;

    /**
     * Measured in onCreate and also copied into ScreenState, which loadLocalHistory reads.
     */
    private int screenWidth, screenHeight;

    private TextView moreHint;
    /**
     * Static, so it is shared by every instance; onResume sets it to true.
     */
    public static boolean resumed = true;

    /**
     * collectStore and recentStore are recreated by initLists; fileScanner and readOffset are
     * replaced on each call to openBookFile, gotoRead or loadLocalHistory.
     */
    BookDao collectStore;
    BookDao recentStore;
    BookmarkDao fileScanner;
    ChapterDb readOffset;

    /**
     * Filled by loadSynBookIds from ShelfFramePage.instance.
     */
    Vector synBookIds;

    /**
     * Shown by gotoRead while BookImportTask builds a chapter index on its own thread.
     */
    ProgressDialog pendingDialog;

    /**
     * collectCount is the store's total count, recentCount is the number of covers loaded before
     * padding, and localHistoryCount is the number of local paths.
     */
    int recentCount, collectCount, localHistoryCount;
    final Context context = this;
    private List collectNames, recentNames;
    private int initialIndex = 0;

    private final int maxItems = 5;

    ProgressDialog loadingDialog;

    // shelf height
    int shelfHeight;

    /**
     * Loads book cover data and their names
     * @param coverBitmaps
     *            bitmap of the covers
     * @param bookTitles
     *            title list
     * @param num
     *            max number of books to be shown on screen
     * @param database
     *            specific database to read from
     * @return number of books found
     */
    private int loadBookCovers(List coverBitmaps, List bookTitles, int num, BookDao database) {
        // Stays 0 when the store returns no result, so an empty store adds nothing to either list.
        int count = 0;
        // The result array holds two parallel lists: index 0 has the cover strings and index 1 has
        // the titles.
        Object[] recentBooks = database.getRecentBooks(num);
        if (recentBooks != null) {
            ArrayList coverUrlList = (ArrayList) recentBooks[0]; //book covers
            ArrayList titles = (ArrayList) recentBooks[1];
            // The count is the store total, not the number of covers added; with ten stored books
            // the method returns 10, even if fewer covers come back for the requested num.
            count = database.countBooks(); // gets the total number in the store
            int coverNum = coverUrlList.size();
            for (int i = 0; i < coverNum; i++) {
                Log.v("liang","af img len = "+((String) coverUrlList.get(i)).length() );
                // each cover consists of two layers: the background and the actual book cover itself
                Bitmap backFrame = BitmapFactory.decodeResource(getResources(), R.drawable.frame);
                Bitmap bitmap = ImageDecoder.decode((String) coverUrlList.get(i));
                Log.v("liang","backFrame =  "+backFrame );
                Log.v("liang","bitmap =  "+bitmap );
                //now maps the actual cover over the background
                Bitmap coverImage = BitmapUtils.scaleAndAddSignIcon(bitmap,
                        backFrame);
                Log.v("liang","af4 : w = "+coverImage.getWidth() );
                Log.v("liang","af4: h = "+coverImage.getHeight() );
                // Real covers are marked with mapKeyNull false so they can be told apart from the
                // blank placeholders added by fillPlaceholders.
                Map map = new HashMap();
                map.put(mapKeyNull, false);
                map.put(mapKeyBitmap, coverImage);
                coverBitmaps.add(map);
                // Concatenating with "" turns a null title into the text "null" rather than adding
                // a null entry.
                bookTitles.add("" + titles.get(i)); // adds book title
            }
        }
        return count;
    }

    /**
     * Builds a dialog to display book name and author
     * @param bookId
     *            book ID
     * @return dialog
     */
    private AlertDialog.Builder buildTitleDialog(int bookId, boolean collected) {
        // The builder comes from Tab1 and is based on the parent activity.
        AlertDialog.Builder builder = Tab1.createAlertBuilder(getParent());
        String id = new Integer(bookId).toString();
        // The collected flag selects which store the name and author are read from, matching the
        // shelf the book was tapped on.
        BookDao bookDao = new BookDao(this, collected);
        // The title is the book name in corner brackets, a line break, then the author followed by
        // a suffix.
        String title = "《" + bookDao.getBookName(id) + "》 \n" + bookDao.getAuthor(id) + "/著";
        final TextView textView = createTitleView(title);
        builder.setCustomTitle(textView);
        return builder;
    }

    /**
     * Creates GridView for each row in the shelf.
     * @param parent
     *            shelf container
     */
    private GridView createShelfGrid(ViewGroup parent, boolean cleanup) {
        // showCollectShelf passes false for its second row, so the first row stays in the
        // container.
        if (cleanup) {
            parent.removeAllViews(); // refresh so the grid is empty
        }
        // A three-column grid; columns stretch to fill the row width minus the 20 px gaps.
        GridView grid = new GridView(context);
        AbsListView.LayoutParams FFP = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
        grid.setLayoutParams(FFP);
        grid.setClickable(false);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setNumColumns(3);
        // set horizontal gap between two columns
        grid.setHorizontalSpacing(20);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Each grid is wrapped in a row shelfHeight tall with the shelf background, and bottom
        // gravity so covers sit on the board.
        LinearLayout rowLayout = new LinearLayout(context); // holds the row
        ViewGroup.LayoutParams rowLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, shelfHeight);
        rowLayout.setLayoutParams(rowLayoutParams);
        rowLayout.setBackgroundResource(R.drawable.bookshelf_layer);
        rowLayout.setPadding(15, 0, 15, 5);
        rowLayout.setGravity(Gravity.BOTTOM);
        rowLayout.addView(grid);
        parent.addView(rowLayout);
        return grid;
    }

    /**
     * shows local history
     * 
     * @param bookNum
     *            total number of books on the local history
     */
    final void showLocalHistory(int bookNum) {
        // With a 480 px wide screen, covers are 480 / 3 - 30 = 130 px wide and 185 px tall.
        localTitle.setText("本地阅读(" + bookNum + ")"); // sets title
        int coverWidth = screenWidth / 3 - 30;
        int coverHeight = (int) (coverWidth / coverRatio);
        GridView grid = createShelfGrid(localHistoryContainer, true);
        // Unlike the other two shelves, this adapter gets no trailing type arguments.
        gridAdapter = new ShelfAdapter(this, context, coverWidth, coverHeight,
                localCovers, localPaths);
        grid.setAdapter(gridAdapter);
    }

    /**
     * open books with specified file format
     * @param mode
     *            book type; 0 opens the file directly, 1 opens it directly
     *            only when a bookmark lies in range and continuous reading is
     *            off, otherwise as a chapter package.
     */
    void openBookFile(int mode, File f, String bookId) {
        // Set to 1 when the last bookmark's chapter is within the book's chapter table.
        int mResult = 0; // bookmark or not
        BookmarkDb records = new BookmarkDb(this, 3);

        fileScanner = new BookmarkDao(this);
        // Loads the last bookmark for this file's absolute path from the bookmark records.
        BookRecord lastDst = MenuDemoActivity.loadBookmark(f.getAbsolutePath(), records, fileScanner, this);

        // new Integer(bookId) throws NumberFormatException if bookId is not a decimal number.
        readOffset = new ChapterDb(context, new Integer(
                bookId));
        if (MenuDemoActivity.isChapInRange(lastDst, readOffset))
            mResult = 1;

        // Decision table: mode 0, or mode 1 with continuous reading off and a bookmark in range,
        // opens the raw file with request code 0. Mode 1 with continuous reading on, or off with
        // no bookmark in range, opens the chapter catalog with request code 1. Any other mode
        // starts nothing.
        if (mode == 0
                || ((mode == 1) && !ReaderSettings.continuousRead && mResult == 1)) {
            // discrete or raw file reading
            Intent bkIntent = new Intent(this, MenuDemoActivity.class);
            // The File object itself is passed as the extra; it is Serializable.
            bkIntent.putExtra(IntentKeys.collectBookNameKey, f);
            startTrackedActivityForResult(bkIntent, 0, ShelfFrontPage.class,
                    MenuDemoActivity.class);
        } else if (((mode == 1) && ReaderSettings.continuousRead)
                || (mode == 1 && !ReaderSettings.continuousRead && mResult == 0)) {
            // continuous reading, or no bookmark in range
            Log.v("read", "ekd contious package read");
            Intent bkIntent = new Intent(this, MenuDemoActivity.class);
            // The catalog carries only the numeric book id here; the reader receives it under
            // smallChapterKey.
            BookCatalog smallChapter = new BookCatalog(
                    new Integer(bookId).intValue());
            bkIntent.putExtra(IntentKeys.smallChapterKey, smallChapter);
            startTrackedActivityForResult(bkIntent, 1,
                    ShelfFrontPage.class, MenuDemoActivity.class);
        }
    }

    /**
     * Removes a book: for stored books (type 0 or 1) its chapter data and store
     * entry, then the file and its bookmark records.
     */
    void deleteBook(int type, int bookId, File file) {
        // Local files (type 2) have no chapter table or store entry, so only the file and its
        // bookmark are removed.
        if (type != 2) {
            new ChapterDb(context, bookId).dropTable();
            if (type == 0) {
                collectStore.deleteById(bookId);
                // Only collected books are also removed from the sync records.
                SyncMarker.deleteBook(this, bookId, true);
            } else if (type == 1) {
                recentStore.deleteById(bookId);
            }
        }
        if (file.exists()) {
            file.delete();
        }
        // If the bookmark table does not exist it is only created, since there is no bookmark to
        // delete.
        BookmarkDb records = new BookmarkDb(this, 3);
        if (!records.hasTable()) {
            records.createTable();
        } else {
            // Bookmarks are keyed by the decimal text of the book id.
            records.deleteBookmark(new StringBuilder(String.valueOf(bookId)).toString());
        }
    }

    /**
     * Shows the options menu for a book of the given type.
     */
    void showBookMenu(File file, int type, int bookId) {
        // Each type picks its own item list, dialog title and listener; an unknown type shows no
        // dialog.
        switch (type) {
            case 0: {
                String[] items = ReaderConfig.bookMenuItems;
                // Collected books get a title read from the collected store and the
                // ShelfItemDialogListener.
                buildTitleDialog(bookId, true).setItems(items,
                        new ShelfItemDialogListener(this, file, bookId, type)).show();
                break;
            }
            case 1: {
                String[] items = ReaderConfig.collectMenuItems;
                // Recent books read their title from the non-collected store and use the
                // ShelfItemMenuListener.
                buildTitleDialog(bookId, false).setItems(items,
                        new ShelfItemMenuListener(this, file, bookId, type)).show();
                break;
            }
            case 2: {
                String[] items = { "开始阅读", "清除记录" };
                AlertDialog.Builder builder = Tab1.createAlertBuilder(getParent());
                // Local files have no store entry, so the file name is the dialog title.
                builder.setCustomTitle(createTitleView(file.getName()));
                builder.setItems(items, new BookOpenDialogListener(this, file)).show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens a book; missing files are downloaded, a missing chapter index is
     * built first.
     */
    void gotoRead(File file, String bookId, int type) {
        // Local files open straight in the reader with request code 0, with no download or index
        // step.
        if (type == 2) {
            Intent bkIntent = new Intent();
            bkIntent.putExtra(IntentKeys.collectBookNameKey, file);
            bkIntent.setClass(this, MenuDemoActivity.class);
            startTrackedActivityForResult(bkIntent, 0, ShelfFrontPage.class,
                    MenuDemoActivity.class);
        } else {
            // getEkdType is only queried here for type 0; other types log 0.
            Log.v("read", "ekdType = " + (type == 0 ? collectStore.getEkdType(bookId) : 0));
            Log.e("read", "gotoRead()...");
            Log.v("read", "bookFile =" + file);
            Log.v("read", "bookId =" + bookId);
            // A missing file is fetched again from the network rather than opened.
            if (!file.exists()) {
                Log.v("read", "noExist");
                downloadBook(bookId);
            } else {
                readOffset = new ChapterDb(context, new Integer(bookId));
                Log.v("down", "batch over =" + DownloadState.batchFinished);
                Log.v("down", "offsetData exis =" + readOffset.tableExists());
                // With no chapter table and the batch download finished, the index is built on a
                // background thread behind a cancelable progress dialog; with no table and the
                // batch unfinished, the book is downloaded again; with a table, openBookFile is
                // called with the mode read from collectStore.
                if (!readOffset.tableExists() && DownloadState.batchFinished) {
                    pendingDialog = ProgressDialog.show(Tab1.instance, "创建章节索引..",
                            "操作中..请稍后....", true, true);
                    new Thread(new BookImportTask(this, file, bookId)).start();
                } else if (!readOffset.tableExists() && !DownloadState.batchFinished) {
                    downloadBook(bookId);
                } else {
                    Log.v("debug", "Exist");
                    openBookFile(collectStore.getEkdType(bookId), file, bookId);
                }
            }
        }
    }

    /**
     * Pads the list with empty placeholders up to 6 items (two rows) or 3
     * items (one row).
     * 
     * @param list
     * @param tag
     * @param type
     *            true for two rows
     */
    void fillPlaceholders(List list, List tag, boolean type) {
        // The frame is decoded only to read its width, then recycled right away.
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.frame);
        int bgWidth = bg.getWidth();
        bg.getHeight();
        if (bg != null && !bg.isRecycled()) {
            bg.recycle();
        }
        // Pads to the target size: with type true and 4 covers, 2 placeholders are added, and a
        // list that is already full gets none.
        int collectListSize = list.size();
        if (type) {
            if (collectListSize < 6) {
                for (int i = 0; i < 6 - collectListSize; i++) {
                    Map map = new HashMap();
                    map.put(mapKeyNull, true);
                    // Each placeholder is a blank ARGB bitmap frame-wide and shelfHeight - 5 tall,
                    // for example 155 px when shelfHeight is 160.
                    map.put(mapKeyBitmap, Bitmap.createBitmap(bgWidth, shelfHeight - 5, // cover height px
                            Bitmap.Config.ARGB_8888));
                    list.add(map);
                    // The "NULL" name keeps the title list index-parallel with the cover list.
                    tag.add("NULL");
                }
            }
        } else {
            if (collectListSize < 3) {
                for (int i = 0; i < 3 - collectListSize; i++) {
                    Map map = new HashMap();
                    map.put(mapKeyNull, true);
                    map.put(mapKeyBitmap, Bitmap.createBitmap(bgWidth, shelfHeight - 5, // cover height px
                        Bitmap.Config.ARGB_8888));
                    list.add(map);
                    tag.add("NULL");
                }
            }
        }
    }

    /**
     * shows recently opened files
     * 
     * @param bookNum
     *            total number of files read recently
     */
    private void showRecentRead(int bookNum) {
        // bookNum is the count of loaded recent covers, taken before padding, so it is at most 3
        // when called from loadShelfData.
        recentTitle.setText("最近阅读(" + bookNum + ")"); // header
        int coverWidth = screenWidth / 3 - 30;
        int coverHeight = (int) (coverWidth / coverRatio);
        GridView grid = createShelfGrid(recentContainer, true);
        // The trailing 0, 1 arguments differ from the 0, 0 the collected shelf passes.
        gridAdapter = new ShelfAdapter(this, context, coverWidth, coverHeight,
                recentBooks, recentNames, 0, 1);
        grid.setAdapter(gridAdapter);
    }

    /**
     * Downloads and saves a book.
     * @param bookId
     *            book ID
     */
    private void downloadBook(String bookId) {
        // On a null result the user only sees a retry toast and nothing is saved.
        BookInfo bookInfo = BookLoader.fetchBookInfo(bookId);
        if (bookInfo == null) { // network error, ask to retry
            showToast("网络异常，请重试");
        } else {
            // Fills a catalog for the numeric id from the fetched book info and hands it to
            // BookSaver.openChapterPage together with this activity.
            BookCatalog bc = new BookCatalog(new Integer(bookId).intValue());
            bc.setCover(bookInfo.getCoverUrl());
            bc.setUrl(bookInfo.getTitle());
            bc.setName(bookInfo.getBookPath());
            bc.setSummary(bookInfo.getAuthor());
            BookSaver.openChapterPage(bc, this);
        }
    }

    /**
     * binds "Clean History" button
     */
    final void bindCleanHistoryButton() {
        cleanHistoryButton.setOnClickListener(new ClearHistoryListener(this));
    }

    /**
     * Shows shelf
     * @param count
     *            collected book number
     */
    private void showCollectShelf(int count) {
        // The count shown is the collected store's total, which can be larger than the six covers
        // on the shelf.
        collectTitle.setText(labelFirst + "(" + count + ")");
        int coverWidth = screenWidth / 3 - 30;
        int coverHeight = (int) (coverWidth / coverRatio);
        GridView grid = createShelfGrid(collectContainer, true);
        gridAdapter = new ShelfAdapter(this, context, coverWidth, coverHeight,
                collectBooks, collectNames, 0, 0);
        grid.setAdapter(gridAdapter);
        // loadShelfData pads collectBooks to at least 6 entries, so after it runs num is above 3
        // and the second row is always built.
        int num = collectBooks.size();
        if (num > 3) { // At least 2 rows needed
            ImageView img = new ImageView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            img.setLayoutParams(lp);
            img.setBackgroundResource(R.drawable.woodline1);
            // A wood divider image sits between the first and second shelf rows.
            collectContainer.addView(img);
            // cleanup false keeps the first row and divider already in the container.
            GridView grid2 = createShelfGrid(collectContainer, false);
            // The second row's adapter gets the same cover and name lists as the first, without
            // the trailing type arguments.
            grid2.setAdapter(new ShelfAdapter(this, context, coverWidth,
                    coverHeight, collectBooks, collectNames)); // adds collected
                                                               // books to grid
        }
        moreHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks both for null and for showing, so it does nothing when no dialog is up and can be
     * called more than once.
     */
    void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the white centered dialog title; gravity 17 is Gravity.CENTER.
     */
    final TextView createTitleView(String title) {
        TextView v = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        v.setLayoutParams(lp);
        v.setPadding(10, 8, 10, 0);
        v.setTextSize(20);
        v.setTextColor(Color.WHITE);
        v.setGravity(17);
        v.setText(title);
        return v;
    }

    /**
     * binds box for cleaning recent history
     */
    final void bindCleanUncollectedButton() {
        // Unlike cleanHistoryButton, which findViews sets, this view is looked up here on each
        // call.
        cleanUncollectedButton = (TextView) findViewById(R.id.tv_cleanuncollected);
        cleanUncollectedButton.setOnClickListener(new ClearUncollectedListener(
                this));
    }

    /**
     * Reloads the data and rebuilds the whole page.
     */
    void rebuildPage() {
        // setContentView replaces every view first, so findViews must come after it; initLists
        // must run before loadShelfData so that old covers are dropped and not appended to.
        setContentView(R.layout.frontpagelayout);
        initLists();
        loadShelfData();
        findViews();
        showCollectShelf(collectCount);
        showRecentRead(recentCount);
        bindCleanUncollectedButton();
        showLocalHistory(localHistoryCount);
        bindCleanHistoryButton();
    }

    /**
     * Must run after setContentView, because the containers come from the current layout.
     */
    final void findViews() {
        moreHint = (TextView) findViewById(R.id.tv_more);
        cleanHistoryButton = (TextView) findViewById(R.id.tv_cleanhistory);
        collectContainer = (LinearLayout) findViewById(R.id.collectbookscontainer);
        recentContainer = (LinearLayout) findViewById(R.id.uncollectbookscontainer);
        localHistoryContainer = (LinearLayout) findViewById(R.id.history_container);

        collectTitle = (TextView) findViewById(R.id.tv_frontpage_collectbk_tag);
        recentTitle = (TextView) findViewById(R.id.tv_frontpage_recentread_tag);
        localTitle = (TextView) findViewById(R.id.tv_frontpage_localhistory_tag);
    }

    void loadSynBookIds() {
        // Reads from the static ShelfFramePage.instance, which must already be set.
        synBookIds = ShelfFramePage.instance.getBookIds();
        logShelf("  synBookIdsVector =>" + synBookIds.size());
    }

    static void logShelf(String msg) {
        Log.i("FrontShelf", msg);
    }

    Vector readStoredBookIds() {
        // Opens a new SyncedBookDao on each call.
        return new SyncedBookDao(this).getSyncedIds();
    }

    /**
     * Creates new empty lists and both stores; true selects the collected store and false the
     * recent store.
     */
    final void initLists() {
        collectBooks = new ArrayList(); // collect books list
        recentBooks = new ArrayList(); // recently opened books list
        localCovers = new ArrayList();
        collectNames = new ArrayList();
        recentNames = new ArrayList();
        localPaths = new ArrayList();
        collectStore = new BookDao(this, true);
        recentStore = new BookDao(this, false);
    }

    final void loadShelfData() {
        // Up to 6 collected covers, padded to 6 for two rows of three.
        collectCount = loadBookCovers(collectBooks, collectNames, 6, collectStore);
        fillPlaceholders(collectBooks, collectNames, true);
        // Up to 3 recent covers; the count is read before padding so placeholders are not counted.
        loadBookCovers(recentBooks, recentNames, 3, recentStore);
        recentCount = recentBooks.size();
        fillPlaceholders(recentBooks, recentNames, false);
        // Local covers are padded to one row of 3.
        localHistoryCount = loadLocalHistory();
        fillPlaceholders(localCovers, localPaths, false);
    }

    /**
     * Retrieve bookList from database
     * @return size of bookList
     */
    public final int loadLocalHistory() {
        // When the path list is null, localPaths keeps the empty list from initLists and the
        // method returns 0.
        fileScanner = new BookmarkDao(context);
        ArrayList bookList = fileScanner.getRecentBookPaths();
        int size = 0;
        if (bookList != null) {
            // The returned list becomes localPaths, so fillPlaceholders later appends its "NULL"
            // tags to that same list object.
            localPaths = bookList;
            size = localPaths.size();
            for (int i = 0; i < size; i++) {
                String path = (String) localPaths.get(i);
                // lastDot holds the index of the last slash and lasts the index of the last dot;
                // for "/sdcard/books/tale.txt" the format is "txt" and targetBook is "tale". A
                // path with no dot makes lasts -1, and the substring call then throws.
                int lastDot = path.lastIndexOf("/");
                int lasts = path.lastIndexOf(".");
                String format = path.substring(lasts + 1);
                // filename is between the last slash and the last dot
                String targetBook = path.substring(lastDot + 1, lasts);
                Log.v("demo", "format = " + format);
                // first creates the bitmap
                Bitmap backFrame = BitmapFactory.decodeResource(getResources(),
                        R.drawable.frame);
                Bitmap scaledIcon = null;
                // selects the corresponding sign
                if (format.equalsIgnoreCase("txt")) {
                    scaledIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.txt);
                } else if (format.equalsIgnoreCase("htm")) {
                    scaledIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.html);
                } else if (format.equalsIgnoreCase("umd")) {
                    scaledIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.umd);
                }
                // Text scale relative to a 480 px wide screen: a 720 px screen gives 1.5.
                float zoomRatio = ScreenState.screenWidth / 480f;
                Bitmap bitmap = BitmapUtils.overlayIconAtBottom(backFrame, scaledIcon,
                        1.0f);
                // The file name is drawn onto the frame so local files show their name on the
                // cover.
                Bitmap coverImage = BitmapUtils.drawTextOnBitmap(bitmap, targetBook,
                        zoomRatio);
                Map map = new HashMap();
                map.put(mapKeyNull, false);
                map.put(mapKeyBitmap, coverImage);
                localCovers.add(map);
            }
        }
        return size;
    }

    /**
     * Builds title bar
     */
    public final void setupTitleBar() {
        // Runs in onCreate and again on every onResume, so the shared title bar on Tab1.instance
        // shows this page's buttons whenever it returns.
        Log.v("act", "frontpage titleBar");
        SdcardClickListener left = new SdcardClickListener(this);
        SearchOpenListener right = new SearchOpenListener(this);
        String leftText = "sd卡找书";
        String rightText = "搜索收藏";
        Tab1.instance.configureTitleBar("书架首页", left, leftText, right,
                rightText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the stored activity history before the page is built.
        BaseActivity.resetHistory();
        InputUtils.lastText = Build.MODEL;
        Log.i("liang",Build.MODEL);
        Log.v("act", "shelfFrontPgae onCreate");
        // Stored in both the fields and ScreenState; loadLocalHistory reads
        // ScreenState.screenWidth.
        ScreenState.screenWidth = screenWidth = getWindowManager()
                .getDefaultDisplay().getWidth();
        ScreenState.screenHeight = screenHeight = getWindowManager()
                .getDefaultDisplay().getHeight();
        // Must be set before loadShelfData, because fillPlaceholders and createShelfGrid use it; a
        // 480 px screen gives 160.
        shelfHeight = screenWidth / 3; // shelf height = cover height + 5
        Log.i("debug", "ScWidth =" + screenWidth + " ScHeight:" + screenHeight);
        setContentView(R.layout.frontpagelayout);
        initLists();
        loadShelfData();
        findViews();

        showCollectShelf(collectCount);
        showRecentRead(recentCount);
        bindCleanUncollectedButton();
        showLocalHistory(localHistoryCount);
        bindCleanHistoryButton();

        setupTitleBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Unregisters the receiver that onResume registered, so every resume and pause stay
        // paired.
        logShelf(">>>>Front onPause<<<<");
        super.onPause();
        unregisterReceiver(syncReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        logShelf(">>>>Front onRestart<<<<");
    }

    @Override
    protected void onResume() {
        logShelf(">>>>Front onResume<<<<");
        super.onResume();
        resumed = true;
        Log.v("act", "shelfFrontPgae onResume");
        setupTitleBar();// refresh titleBar
        BroadcastReceiver br = syncReceiver;
        IntentFilter filter = new IntentFilter();
        // Only this sync-finished action reaches syncReceiver.
        filter.addAction("com.lantarel.synCollecFinished");
        this.registerReceiver(br, filter);
    }

    /**
     * Created when the activity is constructed, with this activity passed to ShelfMessageHandler.
     */
    Handler refreshHandler = new ShelfMessageHandler(this);

    /**
     * A single receiver instance, created once, so the same object is registered in onResume and
     * unregistered in onPause.
     */
    private BroadcastReceiver syncReceiver = new SyncFinishedReceiver(this);
}
