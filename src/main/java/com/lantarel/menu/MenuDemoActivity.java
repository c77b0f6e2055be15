/*
 * Runs the book-reading screen. onCreate restores font, brightness, colour, orientation and the
 * saved bookmark, then opens the book on a background thread; onBookLoaded builds the page view,
 * message bar and three-tab menu dialog. nextPage and prevPage move through a window of two
 * chapters, where pages from the adapter's title index on belong to the next chapter order, and
 * ask the reader to load neighbours at the edges. The font, brightness and goto popups share one
 * onDismiss callback. Many settings live in static ReaderSettings and ReaderConfig fields, and
 * static helpers take the activity as an argument.
 */
package com.lantarel.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.sdcard.SdcardMain;
import com.lantarel.service.QueueHolder;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.sync.SyncMarker;
import com.dralafen.BookCatalog;
import com.dralafen.BookDownloader;
import com.db.BookDao;
import com.db.BookmarkDao;
import com.db.BookmarkDb;
import com.db.ChapterDb;
import com.db.AppConfig;
import com.image.IntentKeys;
import com.image.ReaderConfig;
import com.image.ScreenState;
import com.image.TimeUtils;
import com.net.BookLoader;
import com.dorlaria.Plan;
import com.dorlaria.PlanXmlParser;
import com.zalratec.BookRecord;
import com.zalratec.EkdBookReader;
import com.zalratec.ErrorType;
import com.zalratec.PageHeader;
import com.zalratec.ReaderSettings;
import com.zalratec.turn.BookLayout;
import com.zalratec.turn.PageAdapter;
import com.zalneren.FileStorage;
import com.norvilor.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

public class MenuDemoActivity extends BaseActivity implements PopupWindow.OnDismissListener {
    /**
     * Screen size in pixels, read in onCreate. When the saved direction is 0 (landscape) the two
     * values are swapped, e.g. 480x800 becomes width 800 and height 480, so popups sized from
     * screenWidth span the landscape width.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Reset to 0 in onDestroy and not otherwise changed in this class.
     */
    public static int mCreateCount = 0;
    /**
     * Value of the font popup's seek bar. The font size is fontProgress + miniFontSize, e.g. 8 +
     * 10 = 18.
     */
    int fontProgress;
    /**
     * Value of the goto popup's seek bar. The +/- buttons step it by 10 and clamp it to 0..max,
     * and it is shown through formatETA.
     */
    int gotoProgress;
    private WindowManager.LayoutParams params;
    private RelativeLayout mainFrame;
    Animation viewTopAnim;
    PageAdapter bookAdapter;
    BookLayout bookWidget;
    String m_fileName;
    private File m_file;
    private PopupWindow lightPopup;
    /**
     * Set by confirmGoto. If it is still false when the goto popup is dismissed, onDismiss calls
     * restoreAfterGoto on the reader to undo the previewed position.
     */
    boolean gotoConfirmed;
    AppConfig prefsDemo;
    /**
     * Colour plans parsed from the colorPlans.xml asset and indexed by plan number in
     * applyColorPlan and copyColorList. It stays the empty list created just before parsing if
     * parsing throws.
     */
    private ArrayList colorList;
    private boolean isPaused;
    /**
     * Position the reader opens at. It comes from the intent extra, or else from the bookmark
     * table in onCreate, and is null when nothing is stored. openReader and isChapInRange read its
     * two chapter ids through getTheme and getBrightness.
     */
    private BookRecord activeBookmark;
    /**
     * Used for ".ekd" files and catalogue books, while bookMarkDb serves other files. onCreate
     * creates only the matching one, so the other stays null.
     */
    private BookmarkDb ekdDb;
    private BookmarkDao bookMarkDb;
    /**
     * Chapter book index from the intent, -1 when absent. When it is not -1, openReader opens
     * m_fileName at that chapter.
     */
    private int chapterIndex;
    File m_collectBookName;
    private Class previousToReader;
    private float scale;
    /**
     * Orientation kept across sessions: -1 leaves the orientation unchanged, and 0 or 1 is passed
     * to setRequestedOrientation (landscape, portrait). onDestroy stores it and onCreate reapplies
     * it.
     */
    int screenDirection;
    /**
     * Book id held as a string. Several methods parse it with new Integer, so for chapter formats
     * it must hold digits.
     */
    String bookId;
    BookCatalog smallChapter;
    ProgressDialog barProDia;
    /**
     * While true, onKeyDown consumes every key. onCreate sets it before the background load starts
     * and unlock clears it.
     */
    boolean lock;
    /**
     * When true, refreshReader does nothing. onCreate and onDestroy reset it to false.
     */
    boolean flag;
    String onlineChapId;
    TextView title_tv;
    LinearLayout messageBox;
    TextSwitcher messageBoard;
    TranslateAnimation messageShowAnim;
    TranslateAnimation messageHideAnim;
    public EkdBookReader book;
    public PageHeader activeTitle;
    public PopupWindow fontPopup;
    public PopupWindow gotoPopup;
    public PopupWindow switchPopup;
    public Runnable autoPlayRunnable;
    /**
     * True while automatic page turning runs. onPause and onMenuOpened stop it first.
     */
    public boolean autoPlayState;
    ListView chapterListView;
    private TextItemAdapter tabMenuTitleAdapter;
    MenuPanel tabMenuPanel;
    Dialog tabMenuDlg;
    /**
     * One adapter per menu tab: 0 basic, 1 colour plans, 2 more, in the order of the three tab
     * titles built in onBookLoaded. free sets the array to null, and onBookLoaded reallocates it
     * if it is null.
     */
    MenuItemAdapter[] itemAdapters = new MenuItemAdapter[3];
    final Context context = this;
    /**
     * Brightness seek value. The window brightness is (value + 1) / 10. onCreate restores it from
     * preferences with 9 as the default, which gives 1.0.
     */
    int brightness = 1;
    private int pagePadding = 30;
    /**
     * Smallest font size. onCreate adds fontPaddingOffset to it, which makes it 15 on
     * 480-pixel-wide screens.
     */
    int miniFontSize = 10;
    /**
     * Reset to true whenever the font or goto popup opens. startPopupAnimation plays the top
     * animation only while it is true and then clears it.
     */
    boolean firstTouch = true;
    /**
     * Lets onConfigurationChanged rebuild the reader. changeOrientation sets it; onCreate and
     * disableSwap clear it.
     */
    boolean canSwap = false;
    /**
     * Index into colorList of the active colour plan, persisted under COLOR_PLAN_KEY by
     * applyColorPlan.
     */
    int colorIndex = 0;
    /** The tab shown in the reader menu: 0 basic, 1 colours, 2 more. */
    static int openCount = 0;
    public final Handler handler = new Handler();
    private final int dimAlpha;
    /**
     * 5 on screens exactly 480 pixels wide, otherwise 0. It is added to the default font sizes on
     * first run and subtracted from the size shown in the font popup.
     */
    int fontPaddingOffset;
    boolean isFirstColor;
    Handler messageHandler;
    String noticeReason;
    /**
     * Gates initMessageBar, including registration of the broadcast receiver.
     */
    private boolean canUseReceiver;
    /**
     * Registered in initMessageBar. Every failure path in onBookLoaded sets it to null before
     * finishing, which happens before registration, so onDestroy's null check skips unregistering
     * a receiver that was never registered.
     */
    private BroadcastReceiver receiver;

    /**
     * The message handler and receiver are given a reference to this activity at construction,
     * before onCreate has run.
     */
    public MenuDemoActivity() {
        dimAlpha = 190;
        fontPaddingOffset = 0;
        isFirstColor = true;
        messageHandler = new ActivityHandler(this);
        noticeReason = "";
        canUseReceiver = true;
        receiver = new NoticeReceiver(this);
    }

    /**
     * Previews a size without committing it: wordSize is left alone and only borderPaint and
     * textWidth change. popupFont makes borderPaint the same object as textPaint, so the text
     * paint itself is resized. Example: fontProgress 8 with miniFontSize 15 gives 23, and
     * textWidth becomes 23 + 11 = 34.
     */
    static void applyPreviewFontSize(MenuDemoActivity activity) {
        ReaderSettings.lastWordSize = ReaderSettings.wordSize;
        ReaderSettings.previewWordSize = activity.fontProgress + activity.miniFontSize;
        Log.v("reader1", "tempSize = " + ReaderSettings.previewWordSize);
        ReaderConfig.borderPaint.setTextSize(ReaderSettings.previewWordSize);
        int previewSize = ReaderSettings.previewWordSize;
        ReaderConfig.textWidth = previewSize + previewSize / 2;
        ReaderSettings.lastWordSize = ReaderSettings.previewWordSize;
        // Setting the same adapter again makes the widget lay out its pages with the new size
        // before it is redrawn.
        activity.bookWidget.setPageAdapter(activity.bookAdapter);
        activity.bookWidget.invalidate();
    }

    /**
     * 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, set under the same mask, which hides the
     * status bar.
     */
    static void setFullScreen(MenuDemoActivity activity) {
        activity.getWindow().setFlags(1024, 1024);
    }

    static BookRecord saveBookmarkOf(MenuDemoActivity activity, String tmpName, String bookId) {
        return activity.buildBookmark(tmpName, bookId);
    }

    /**
     * Looks up the saved position by file path. A name containing ".ekd" uses the ekd table and
     * needs ekdDb; any other name uses the txt table and needs bookMarkDb. If the table is missing
     * it is created and null is returned, as it is when no row matches.
     */
    public static BookRecord loadBookmark(String fileName, BookmarkDb ekdDb, BookmarkDao bookMarkDb, Activity activity) {
        BookRecord record = new BookRecord();
        record.setBookName(fileName);
        String[] condition = {fileName};
        Cursor cursor;
        if (fileName.indexOf(".ekd") >= 0) {
            if (!ekdDb.hasTable()) {
                ekdDb.createTable();
                cursor = null;
            } else {
                cursor = ekdDb.query("select * from ekd_bookmark where bookPath = ?", condition);
            }
        } else if (!bookMarkDb.tableExists()) {
            bookMarkDb.createTable();
            cursor = null;
        } else {
            cursor = bookMarkDb.rawQuery("select * from txt_bookmark where bookPath = ?", condition);
        }
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            // The "type" column holds the format number that buildBookmark writes through
            // setLineSpacing.
            record.setLineSpacing(cursor.getInt(cursor.getColumnIndex("type")));
            if (fileName.indexOf(".ekd") >= 0) {
                int readPercentColumn = cursor.getColumnIndex("readPercent");
                int pageIdxColumn = cursor.getColumnIndex("pageIdx");
                int chpOrderColumn = cursor.getColumnIndex("chpOrderIdx");
                int bookIndexColumn = cursor.getColumnIndex("bookIndex");
                int pageFirstColumn = cursor.getColumnIndex("pageFirst");
                int firstChapterIdColumn = cursor.getColumnIndex("firstChapterId");
                int secondChapterIdColumn = cursor.getColumnIndex("secondChapterId");
                int pageIdx = cursor.getInt(pageIdxColumn);
                int chpOrderIdx = cursor.getInt(chpOrderColumn);
                int bookIndex = cursor.getInt(bookIndexColumn);
                float readPercent = cursor.getFloat(readPercentColumn);
                int pageFirst = cursor.getInt(pageFirstColumn);
                int firstChapterId = cursor.getInt(firstChapterIdColumn);
                int secondChapterId = cursor.getInt(secondChapterIdColumn);
                Log.v("mark", "get chpOrder = " + chpOrderIdx + "pageindex = " + pageIdx);
                // Columns land in setters with other names, mirroring saveLocalMarks: chpOrderIdx
                // to fontSize, pageIdx to offset, bookIndex to pageCount, pageFirst to readMode,
                // firstChapterId to theme, secondChapterId to brightness. The read side and the
                // write side must change together.
                record.setFontSize(chpOrderIdx);
                record.setOffset(pageIdx);
                record.setPageCount(bookIndex);
                record.setProgress(readPercent);
                record.setReadMode(pageFirst);
                record.setTheme(firstChapterId);
                record.setBrightness(secondChapterId);
            } else {
                int readPercentColumn2 = cursor.getColumnIndex("readPercent");
                int pageIdxColumn2 = cursor.getColumnIndex("pageIdx");
                int startOffsetColumn = cursor.getColumnIndex("startOffset");
                int endOffsetColumn = cursor.getColumnIndex("endOffset");
                int pageIdx2 = cursor.getInt(pageIdxColumn2);
                int startOffset = cursor.getInt(startOffsetColumn);
                int endOffset = cursor.getInt(endOffsetColumn);
                float readPercent2 = cursor.getFloat(readPercentColumn2);
                // For txt-style files, startOffset and endOffset go into chapterCount and
                // lastChapter. These are the fields buildBookmark fills from
                // ReaderConfig.lineSpacing and colorCount for format 0.
                record.setOffset(pageIdx2);
                record.setChapterCount(startOffset);
                record.setLastChapter(endOffset);
                record.setProgress(readPercent2);
            }
        } else {
            if (cursor != null) {
                // An empty cursor is handed to the activity to manage, and the null record tells
                // the caller that no bookmark exists.
                activity.startManagingCursor(cursor);
            }
            record = null;
        }
        return record;
    }

    /**
     * Saves the current position under the book's format and returns the record, or null when the
     * page widget was never built. Example: format 5 without continuous reading, with bookmark
     * chapters missing from the chapter table, is saved online-style under "<bookId>.ekd" in
     * ekoudai/collect. A format not listed below gets an empty record, and nothing is written.
     */
    private BookRecord buildBookmark(String tmpName, String bookId) {
        boolean isFirstChapterInRange = true;
        // With a book id, checks whether the active bookmark's two chapter ids are stored locally.
        // Without an id the flag stays true, so format 5 takes the local path.
        if (bookId != null) {
            ChapterDb chapDb = new ChapterDb(this, new Integer(bookId));
            if (!isChapInRange(activeBookmark, chapDb)) {
                isFirstChapterInRange = false;
            }
        }
        BookRecord record;
        if (bookWidget == null) {
            record = null;
        } else {
            record = new BookRecord();
            int format = book.getFormat();
            if (format == 3) {
                record.setLineSpacing(3);
                saveLocalMarks(record, tmpName, bookId);
            } else if (format == 5 && ReaderSettings.continuousRead) {
                // The bookmark is keyed by the collect file's path, e.g. bookId "1234" gives
                // "1234.ekd".
                String pathName = FileStorage.getOrCreateFile(new StringBuilder(String.valueOf(bookId)).append(".ekd").toString(),
                        "ekoudai/collect").getAbsolutePath();
                Log.v("debug", "pathName = " + pathName);
                record.setLineSpacing(5);
                record.setBookName(pathName);
                saveOnlineMarks(record, bookId);
            } else if (format == 5 && !ReaderSettings.continuousRead) {
                if (isFirstChapterInRange) {
                    record.setLineSpacing(5);
                    saveLocalMarks(record, tmpName, bookId);
                } else {
                    String pathName2 = FileStorage.getOrCreateFile(new StringBuilder(String.valueOf(bookId)).append(".ekd").toString(),
                            "ekoudai/collect").getAbsolutePath();
                    Log.v("debug", "pathName = " + pathName2);
                    record.setLineSpacing(5);
                    record.setBookName(pathName2);
                    saveOnlineMarks(record, bookId);
                }
            } else if (format == 4) {
                record.setLineSpacing(4);
                saveOnlineMarks(record, bookId);
            } else if (format == 0) {
                record.setLineSpacing(0);
                record.setChapterCount(ReaderConfig.lineSpacing);
                record.setLastChapter(ReaderConfig.colorCount);
                record.setOffset(bookWidget.getIndexPage());
                record.setBookName(tmpName);
                record.setProgress(bookWidget.getBookProgress());
                // The table is ensured before the update. An update that touches 0 rows means this
                // path has no row yet, so one is inserted.
                bookMarkDb.createTable();
                if (bookMarkDb.updateBookmark(record, tmpName) == 0) {
                    bookMarkDb.insertBookmark(record);
                }
                Log.v("cmd", "currPage = " + bookWidget.getIndexPage());
            }
        }
        return record;
    }

    /**
     * screenBrightness (0 to 1) overrides the system brightness for this window only. The
     * attributes have to be set back on the window for the change to apply.
     */
    private void setWindowBrightness(float brightness) {
        this.params = ((Activity) this.context).getWindow().getAttributes();
        this.params.screenBrightness = brightness;
        ((Activity) this.context).getWindow().setAttributes(this.params);
    }

    /**
     * Sets up the message bar and registers the receiver for SMS and three app broadcasts. With
     * type 1 (RELATIVE_TO_SELF), messageShowAnim slides the box up by its own height out of place,
     * and messageHideAnim slides it from one height above back into place. Each runs for 300 ms.
     */
    private void initMessageBar(Context context) {
        if (this.canUseReceiver) {
            this.messageBox = (LinearLayout) findViewById(R.id.ll_menuact_messagebox);
            this.messageBoard = (TextSwitcher) findViewById(R.id.ts_menuact_messageboard);
            this.messageBox.setVisibility(View.INVISIBLE);
            this.messageBoard.setFactory(new TextViewFactory(this, context));
            this.messageShowAnim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
            this.messageShowAnim.setAnimationListener(new HideAnimationListener(this));
            this.messageShowAnim.setDuration(300L);
            this.messageHideAnim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
            this.messageHideAnim.setAnimationListener(new TextAnimationListener(this));
            this.messageHideAnim.setDuration(300L);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            filter.addAction("com.lantarel.sysMessage");
            filter.addAction("com.lantarel.receivedMail");
            filter.addAction("com.lantarel.downloadFinished");
            // Registration needs a matching unregister; onDestroy does it when receiver is
            // non-null.
            registerReceiver(this.receiver, filter);
        }
    }

    static void applyBrightness(MenuDemoActivity activity, float brightness) {
        activity.setWindowBrightness(brightness);
    }

    static void setupMessageBar(MenuDemoActivity activity, Context context) {
        activity.initMessageBar(context);
    }

    /**
     * Runs once per popup opening, because firstTouch is reset to true by popupFont and popupGoto.
     * While viewTopAnim plays, the seek bar and buttons are disabled, the seek box is shown and
     * the button row is hidden.
     */
    static void startPopupAnimation(MenuDemoActivity activity, View view, SeekBar seekBar, Button okButton, Button cancelButton,
            RelativeLayout seekBox, LinearLayout buttonBox) {
        if (activity.firstTouch) {
            view.setAnimation(activity.viewTopAnim);
            activity.viewTopAnim.start();
            seekBar.setEnabled(false);
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            seekBox.setVisibility(View.VISIBLE);
            buttonBox.setVisibility(View.GONE);
            activity.firstTouch = false;
        }
    }

    /**
     * Steps the font seek bar down by one. setProgress also reports the new value to the bar's
     * change listener.
     */
    static void decreaseFontProgress(MenuDemoActivity activity, SeekBar seekBar) {
        activity.fontProgress--;
        seekBar.setProgress(activity.fontProgress);
    }

    /**
     * Example: 9995 with max 10000 becomes 10005, is clamped to 10000 and is shown as "100.00%".
     */
    static void increaseGotoProgress(MenuDemoActivity activity, SeekBar seekBar, TextView percentView) {
        activity.gotoProgress += 10;
        if (activity.gotoProgress > seekBar.getMax()) {
            activity.gotoProgress = seekBar.getMax();
        }
        seekBar.setProgress(activity.gotoProgress);
        percentView.setText(formatETA(activity.gotoProgress));
    }

    /**
     * Saves an online-style mark from the reader's chapter history, whose first two entries are
     * the chapter ids in the loaded window. It writes only when the page index is at least 0 and
     * the first chapter id is above 0. The bookId parameter is only logged; the stored id comes
     * from the reader.
     */
    private void saveOnlineMarks(BookRecord record, String bookId) {
        Log.v("demo", "saveOnlineEkdMarks");
        int firstTitleIndex = this.bookAdapter.getTitleIndex();
        int currFirstChpId = (Integer) this.book.ekdChapterManager.chapterHistory.get(0);
        int secondChapId = (Integer) this.book.ekdChapterManager.chapterHistory.get(1);
        Log.v("read", "SAVE currChpId = " + currFirstChpId);
        int currIdxPage = this.bookWidget.getIndexPage();
        if (currIdxPage >= 0 && currFirstChpId > 0) {
            record.setPageCount(0);
            record.setTheme(currFirstChpId);
            record.setBrightness(secondChapId);
            record.setOffset(currIdxPage);
            // The caption is chosen by the chapter the page belongs to. A page before the title
            // index is in the first chapter and gets the subtitle.
            record.setCoverPath(currIdxPage < firstTitleIndex ? this.activeTitle.getSubtitle() : this.activeTitle.getCaption());
            record.setProgress(this.bookWidget.getBookProgress());
            record.setReadMode(firstTitleIndex);
            Log.v("mark", "1 bookid =" + bookId);
            String bookId2 = new StringBuilder(String.valueOf(this.book.getBookId())).toString();
            Log.v("mark", "2 bookid =" + bookId2);
            record.setBookId(new Integer(bookId2).intValue());
            this.ekdDb.createTable();
            // Update first; if no row was updated, a new row is saved.
            if (this.ekdDb.updateBookmark(record, bookId2) == 0) {
                this.ekdDb.saveBookmark(record);
            }
        }
    }

    /**
     * Saves a local-chapter mark. pageCount is the book index of the chapter holding the current
     * page. Example: chapter order 4 is current, the title index is 12 and the page is 15, so
     * getBookIdAt(5) is stored. Chapter ids are looked up in ChapterDb by those indexes. The
     * second id is -1 when getTurnDirection returns 0.
     */
    private void saveLocalMarks(BookRecord record, String tmpName, String bookId) {
        Log.v("demo", "saveEkdMarks");
        int format = this.book.getFormat();
        int currChpOrder = this.book.getCurrChapterOrder();
        int currIdxPage = this.bookWidget.getIndexPage();
        Log.v("demo", "save chpOrder = " + currChpOrder + "pageindex = " + currIdxPage);
        record.setFontSize(currChpOrder);
        record.setOffset(currIdxPage);
        record.setBookName(tmpName);
        record.setCoverPath(this.activeTitle.getTitle());
        double readProgess = this.bookWidget.getBookProgress();
        record.setProgress(readProgess);
        Log.v("demo", "save readPercent = " + readProgess);
        int firstTitleIndex = this.bookAdapter.getTitleIndex();
        record.setReadMode(firstTitleIndex);
        int firstChpBookIndex = this.book.getBookIdAt(currChpOrder);
        if (currIdxPage >= firstTitleIndex) {
            record.setPageCount(this.book.getBookIdAt(currChpOrder + 1));
        } else {
            record.setPageCount(firstChpBookIndex);
        }
        // For formats 3 and 4 the parameter is replaced by the reader's own id. For other formats
        // the parameter itself must be numeric for new Integer.
        if (format == 3 || format == 4) {
            bookId = new StringBuilder(String.valueOf(this.book.getBookId())).toString();
        }
        record.setBookId(new Integer(bookId).intValue());
        Log.v("read", "save firstChpBookIndex = " + firstChpBookIndex);
        ChapterDb chapDb = new ChapterDb(this, new Integer(bookId));
        int currFirstChpId = chapDb.getChapterIdByIndex(firstChpBookIndex);
        Log.v("read", "save chapterId = " + currFirstChpId);
        record.setTheme(currFirstChpId);
        int secondChapId;
        if (this.bookAdapter.getTurnDirection() == 0) {
            secondChapId = -1;
        } else {
            secondChapId = chapDb.getChapterIdByIndex(this.book.getBookIdAt(currChpOrder + 1));
        }
        record.setBrightness(secondChapId);
        this.ekdDb.createTable();
        if (this.ekdDb.updateBookmark(record, bookId) == 0) {
            this.ekdDb.saveBookmark(record);
        }
    }

    /**
     * Returns true only when the chapter table exists, the record is non-null, and both its theme
     * and brightness chapter ids are available locally. A null record gives false.
     */
    public static boolean isChapInRange(BookRecord record, ChapterDb ekdDb) {
        boolean firstChapterBoo = false;
        if (ekdDb.tableExists() && record != null) {
            int firstChapterId = record.getTheme();
            int secondId = record.getBrightness();
            if (ekdDb.isChapterAvailable(firstChapterId) && ekdDb.isChapterAvailable(secondId)) {
                firstChapterBoo = true;
            }
        }
        return firstChapterBoo;
    }

    /**
     * Clears the key lock set in onCreate, so onKeyDown passes keys on again.
     */
    static void unlock(MenuDemoActivity activity) {
        activity.lock = false;
    }

    static void showHelp(MenuDemoActivity activity, Context context) {
        // Shows the help image at full size in a dialog; -1 is MATCH_PARENT for both width and
        // height.
        Dialog dialog = new Dialog(context, R.style.Theme_pfDialog);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setImageResource(R.drawable.img_help);
        imageView.setOnClickListener(new DialogDismissListener2(activity, dialog));
        dialog.setContentView(imageView);
        dialog.show();
    }

    static void increaseFontProgress(MenuDemoActivity activity, SeekBar seekBar) {
        activity.fontProgress++;
        seekBar.setProgress(activity.fontProgress);
    }

    /**
     * Clamped at 0, and 0 is shown as "00.00%".
     */
    static void decreaseGotoProgress(MenuDemoActivity activity, SeekBar seekBar, TextView percentView) {
        activity.gotoProgress -= 10;
        if (activity.gotoProgress < 0) {
            activity.gotoProgress = 0;
        }
        seekBar.setProgress(activity.gotoProgress);
        if (activity.gotoProgress > 0) {
            percentView.setText(formatETA(activity.gotoProgress));
        } else {
            percentView.setText("00.00%");
        }
    }

    /**
     * Matches the three app actions registered in initMessageBar. The SMS action registered there
     * is not matched here.
     */
    static boolean isAppMessage(String action) {
        return "com.lantarel.sysMessage".equals(action) || "com.lantarel.receivedMail".equals(action)
                || "com.lantarel.downloadFinished".equals(action);
    }

    /**
     * Does nothing unless the progress dialog exists and is showing.
     */
    static void dismissProgressDialog(MenuDemoActivity activity) {
        if (activity.barProDia != null && activity.barProDia.isShowing()) {
            activity.barProDia.dismiss();
        }
    }

    /**
     * Builds the reader for the launch source. It returns null only with ErrorType.network set,
     * meaning the open needed the network and failed. booksOK, emptyText and network are reset
     * first so an earlier failure does not carry over.
     */
    final EkdBookReader openReader(String activeChapterIndex) {
        // The network state is cached in AppUtils.pending for later checks in this method and in
        // onBookLoaded.
        AppUtils.pending = UpdateChecker.isNetworkAvailable(this);
        ErrorType.booksOK = true;
        ErrorType.emptyText = false;
        ErrorType.network = false;
        EkdBookReader reader;
        // When the previous screen is SdcardMain, the file is opened with the bookmark, whatever
        // chapter data exists.
        if (BaseActivity.previousClass.getSimpleName().equals("SdcardMain")) {
            this.book = new EkdBookReader(this, this.activeBookmark, this.m_fileName);
            reader = this.book;
        } else {
            if (this.smallChapter != null) {
                // A chapter id came from the intent, so that chapter is opened directly. A network
                // failure while the reader is constructed returns null.
                if (activeChapterIndex != null) {
                    this.book = new EkdBookReader(this, this.smallChapter, Integer.parseInt(activeChapterIndex));
                    if (ErrorType.network) {
                        return null;
                    }
                } else {
                    // The cached collect file "<bookId>.ekd" in ekoudai/collect is the path for
                    // offline reading.
                    this.m_collectBookName = FileStorage.getFileInDir(new StringBuilder(String.valueOf(this.bookId)).append(".ekd").toString(),
                            "ekoudai/collect");
                    ChapterDb chapDb = new ChapterDb(this, new Integer(this.bookId));
                    if (chapDb.tableExists()) {
                        // read the cached chapters when offline in continuous mode, or when the bookmark's chapters are stored locally
                        if (!(AppUtils.pending = UpdateChecker.isNetworkAvailable(this)) && ReaderSettings.continuousRead
                                || !ReaderSettings.continuousRead && isChapInRange(this.activeBookmark, chapDb)) {
                            // Both arms of the condition lead here, so continuous reading is
                            // switched off for this session. Only the offline continuous arm can
                            // reach the next check with chapters missing; then the user's setting
                            // is restored and a network failure is returned.
                            ReaderSettings.continuousRead = false;
                            if (!isChapInRange(this.activeBookmark, chapDb)) {
                                ReaderSettings.continuousRead = AdvancedSettings.isContinuousReading(this);
                                ErrorType.network = true;
                                return null;
                            }
                            // The bookmark's first chapter id is turned into its book index, and
                            // chapter order (fontSize) is cleared to -1 before the reader opens
                            // the cached file.
                            int bookIdx = chapDb.getBookIndexByChapter(this.activeBookmark.getTheme());
                            this.activeBookmark.setPageCount(bookIdx);
                            this.activeBookmark.setFontSize(-1);
                            this.book = new EkdBookReader(this, this.activeBookmark, this.m_collectBookName.getAbsolutePath());
                        } else {
                            // pending was refreshed by the assignment in the condition above,
                            // which always runs because it is the first operand. Opening online
                            // needs the network.
                            if (!AppUtils.pending) {
                                ErrorType.network = true;
                                return null;
                            }
                            this.book = new EkdBookReader(this, this.smallChapter, this.activeBookmark);
                        }
                    } else {
                        // With no chapter table the catalogue is fetched. A missing catalogue or
                        // an empty chapter list counts as a network failure.
                        new BookDownloader();
                        if (!(AppUtils.pending = UpdateChecker.isNetworkAvailable(this))) {
                            ErrorType.network = true;
                        } else {
                            BookCatalog catalog = BookDownloader.fetchBook(new StringBuilder(String.valueOf(this.bookId)).toString());
                            if (catalog != null && catalog.chapters != null && catalog.chapters.size() != 0) {
                                // The fetched chapter list is cloned into smallChapter's
                                // catalogue.
                                this.smallChapter.chapters = (ArrayList) catalog.chapters.clone();
                            } else {
                                ErrorType.network = true;
                            }
                        }
                        if (ErrorType.network) {
                            return null;
                        }
                        EkdBookReader.sleepBriefly();
                        // The byte argument selects a different constructor overload from the one
                        // used on the cached-online path, and the constructor can itself set
                        // ErrorType.network.
                        this.book = new EkdBookReader(this, this.smallChapter, this.activeBookmark, (byte) 0);
                        if (ErrorType.network) {
                            return null;
                        }
                    }
                }
            } else if (this.chapterIndex != -1) {
                this.book = new EkdBookReader(this, this.m_fileName, this.chapterIndex);
            } else {
                this.book = new EkdBookReader(this, this.activeBookmark, this.m_fileName);
            }
            reader = this.book;
        }
        return reader;
    }

    /**
     * Choice 1 requests landscape (0) and choice 2 requests portrait (1); any other choice only
     * sets canSwap. With canSwap true, the configuration change that follows rebuilds the reader.
     */
    static void changeOrientation(MenuDemoActivity activity, int choice) {
        activity.canSwap = true;
        switch (choice) {
            case 1:
                activity.setRequestedOrientation(0);
                activity.screenDirection = 0;
                break;
            case 2:
                activity.setRequestedOrientation(1);
                activity.screenDirection = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Examples: progress 0 gives 0.1, 4 gives 0.5 and 9 gives 1.0. The +1 keeps the lowest step at
     * 0.1 rather than 0.
     */
    static float progressToBrightness(int progress) {
        return (progress + 1) / 10.0F;
    }

    /**
     * Parses the plan's hex colour strings with radix 16 into longs, e.g. "FF000000" becomes
     * 4278190080, and persists the index. planIdx must be a valid position in colorList, and a
     * non-hex string makes parseLong throw.
     */
    final void applyColorPlan(int planIdx) {
        Plan plan = (Plan) this.colorList.get(planIdx);
        ReaderSettings.backColorPlan = Long.parseLong(plan.getBackColor(), 16);
        ReaderSettings.backResColorPlan = plan.getBackRes();
        ReaderSettings.textColorPlan = Long.parseLong(plan.getFontColor(), 16);
        ReaderSettings.dividerColor = Long.parseLong(plan.getLineColor(), 16);
        this.prefsDemo.putInt(ReaderSettings.COLOR_PLAN_KEY, planIdx);
        Log.v("demo", "write colorPlanIdx = " + planIdx);
    }

    static void disableSwap(MenuDemoActivity activity) {
        activity.canSwap = false;
    }

    /**
     * Renders hundredths of a percent: 1234 gives "12.34%", 705 gives "07.05%", 5 gives "00.05%"
     * and 10000 gives "100.00%". Each part is zero-padded to two digits.
     */
    static String formatETA(int num) {
        int int1 = num / 100;
        int int2 = num % 100;
        String str1 = new StringBuilder(String.valueOf(int1)).toString();
        String str2 = new StringBuilder(String.valueOf(int2)).toString();
        if (int1 < 10) {
            str1 = "0" + int1;
        }
        if (int2 < 10) {
            str2 = "0" + int2;
        }
        return String.valueOf(str1) + "." + str2 + "%";
    }

    /**
     * Makes the box visible and slides it into place with messageHideAnim. After 3000 ms
     * StartAnimationRunnable runs, posted on the calling thread's looper.
     */
    static void showMessageBox(MenuDemoActivity activity) {
        activity.messageBox.setVisibility(View.VISIBLE);
        activity.messageBox.startAnimation(activity.messageHideAnim);
        new Handler().postDelayed(new StartAnimationRunnable(activity), 3000L);
    }

    static void showStatusBarBriefly(MenuDemoActivity activity) {
        // -1025 is ~1024, so under mask 1024 the fullscreen bit is cleared and the status bar
        // shows. After 3000 ms ActivityRefreshTask runs.
        activity.getWindow().setFlags(-1025, 1024);
        new Handler().postDelayed(new ActivityRefreshTask(activity), 3000L);
    }

    /**
     * Examples: 9:05 gives "9:05" and 14:30 gives "14:30". Only minutes are zero-padded.
     */
    public static String getCurrTime() {
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        int minute = t.minute;
        if (minute < 10) {
            String currTime = new StringBuilder(String.valueOf(hour)).append(":0").append(minute).toString();
            return currTime;
        }
        String currTime2 = new StringBuilder(String.valueOf(hour)).append(":").append(minute).toString();
        return currTime2;
    }

    /**
     * The bookmark is saved before the app exits and the reader finishes.
     */
    static void exitReader(MenuDemoActivity activity) {
        // tabMenuDlg must be non-null here. switchPopup is dismissed only when the menu dialog was
        // showing.
        if (activity.tabMenuDlg.isShowing()) {
            activity.tabMenuDlg.dismiss();
            if (activity.switchPopup != null) {
                activity.switchPopup.dismiss();
            }
        }
        activity.buildBookmark(activity.m_fileName, activity.bookId);
        ShelfFramePage.instance.exitApp();
        activity.finish();
    }

    /**
     * Each part is disposed with release before its reference is cleared, in the order reader,
     * adapter, widget.
     */
    private void free() {
        // The adapter slots are cleared and then the array itself; onBookLoaded reallocates it if
        // it is null.
        if (this.itemAdapters != null) {
            for (int i = 0; i < this.itemAdapters.length; i++) {
                this.itemAdapters[i] = null;
            }
            this.itemAdapters = null;
        }
        this.tabMenuPanel = null;
        this.tabMenuDlg = null;
        if (this.book != null) {
            this.book.release();
            this.book = null;
        }
        if (this.bookAdapter != null) {
            this.bookAdapter.release();
            this.bookAdapter = null;
        }
        if (this.bookWidget != null) {
            this.bookWidget.release();
            this.bookWidget = null;
        }
        if (this.book != null) {
            this.book.release();
            this.book = null;
        }
        this.fontPopup = null;
        this.gotoPopup = null;
        this.lightPopup = null;
        if (this.prefsDemo != null) {
            this.prefsDemo.release();
            this.prefsDemo = null;
        }
        this.colorList = null;
        this.autoPlayRunnable = null;
        // The catalogue's chapter list is cleared before the reference is dropped, so any other
        // holder of the same BookCatalog object also sees null chapters.
        if (this.smallChapter != null) {
            this.smallChapter.chapters = null;
        }
        this.smallChapter = null;
    }

    /**
     * Txt, umd and htm files are skipped. The collected table is tried first, and an update
     * touching 0 rows falls back to the uncollected table. The time is milliseconds as a string.
     */
    private void saveRecordIntoDb() {
        // Only formats above 2 have their last-read time stored, keyed by bookId.
        if (this.book != null && this.book.getFormat() > 2) {
            BookDao bookDbOnline = new BookDao(this, true);
            int updatedCount = bookDbOnline.updateTime(this.bookId, new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
            if (updatedCount == 0) {
                BookDao bookDbUncollect = new BookDao(this, false);
                bookDbUncollect.updateTime(this.bookId, new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
            }
        }
    }

    /**
     * Plan names are copied by position into ReaderSettings.colorPlans, which onBookLoaded uses as
     * the colour tab labels, so this must run before the book loads. colorPlans must be at least
     * as long as colorList.
     */
    private void copyColorList() {
        for (int i = 0; i < this.colorList.size(); i++) {
            ReaderSettings.colorPlans[i] = ((Plan) this.colorList.get(i)).getPlanName();
        }
    }

    /**
     * Shows the loading screen. CountdownTask is posted with the number of tips. The image
     * animation starts from a pre-draw listener, once the image view is laid out and about to
     * draw.
     */
    private void initLoadingView() {
        this.title_tv = (TextView) findViewById(R.id.tv_menuactivity_tips);
        int size = ReaderSettings.tips.length;
        new Handler().post(new CountdownTask(this, size));
        ImageView imageView = (ImageView) findViewById(R.id.img_load);
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new BackgroundAnimationStarter(this, imageView));
    }

    static void saveAndNotify(MenuDemoActivity activity) {
        // The position is saved before BaseActivity.refreshAction is broadcast.
        activity.buildBookmark(activity.m_fileName, activity.bookId);
        activity.sendBroadcast(new Intent(BaseActivity.refreshAction));
    }

    /**
     * Rebuilds the reader at the current page. Format 3, or format 5 outside continuous mode,
     * reopens the file at the current chapter order. Format 4, or format 5 in continuous mode,
     * reopens online with the two loaded chapter ids. Format 0 reopens txt at the current offsets.
     * Every value is read from the old reader before release is called on it.
     */
    static void reloadBook(MenuDemoActivity activity) {
        BookRecord record = new BookRecord();
        // The position is captured from the current widget before any reader is released.
        double progress = activity.bookWidget.getBookProgress();
        record.setOffset(activity.bookWidget.getIndexPage());
        record.setProgress(progress);
        record.setCoverPath(activity.activeTitle.getTitle());
        // The negated tests send format 3, or 5 without continuous reading, to the last else.
        // Format 4, or 5 with continuous reading, goes to the middle branch. The innermost test
        // handles format 0. Formats 1 and 2 keep the old reader.
        if (activity.book.getFormat() != 3 && (activity.book.getFormat() != 5 || ReaderSettings.continuousRead)) {
            if (activity.book.getFormat() != 4 && (activity.book.getFormat() != 5 || !ReaderSettings.continuousRead)) {
                if (activity.book.getFormat() == 0) {
                    record.setChapterCount(ReaderConfig.lineSpacing);
                    record.setLastChapter(ReaderConfig.colorCount);
                    activity.book.release();
                    activity.book = new EkdBookReader(activity, record, activity.m_fileName);
                }
            } else {
                record.setReadMode(activity.bookAdapter.getTitleIndex());
                // The catalogue is cloned before the old reader is released. A second clone
                // becomes smallChapter, and the intermediate copy's chapter reference is then
                // dropped.
                BookCatalog catalogCopy = activity.smallChapter.clone();
                // The first two history entries are the chapter ids of the loaded window, passed
                // on as theme and brightness.
                int currFirstChpId = (Integer) activity.book.ekdChapterManager.chapterHistory.get(0);
                int secondChapId = (Integer) activity.book.ekdChapterManager.chapterHistory.get(1);
                record.setTheme(currFirstChpId);
                record.setBrightness(secondChapId);
                activity.book.release();
                activity.smallChapter = catalogCopy.clone();
                catalogCopy.chapters = null;
                activity.book = new EkdBookReader(activity, activity.smallChapter, record, (byte) 0);
            }
        } else {
            int chpOrder = activity.book.getCurrChapterOrder();
            // The title index tells the reopened reader which of the two chapters the page is in.
            record.setReadMode(activity.bookAdapter.getTitleIndex());
            Log.e("debug", "a chpOrder = " + chpOrder);
            Log.e("debug", "a cnt = " + activity.book.getChapterCount());
            Log.e("debug", "a readprog " + progress);
            record.setFontSize(chpOrder);
            String filePath = activity.book.getFileName();
            activity.book.release();
            activity.book = new EkdBookReader(activity, record, filePath);
        }
        // The old widget is released and bookAdapter is replaced by the new reader's layout. The
        // bookWidget field keeps its reference.
        activity.bookWidget.release();
        activity.bookAdapter = activity.book.getPageLayout();
    }

    static void confirmGoto(MenuDemoActivity activity) {
        activity.gotoConfirmed = true;
    }

    /**
     * Commits the size: wordSize = fontProgress + miniFontSize. The paint and scaleFactor change
     * only when the size differs, and scaleFactor is 1.5 times the size rounded down, e.g. 18
     * gives 27.
     */
    static void applyFontSize(MenuDemoActivity activity) {
        ReaderSettings.lastWordSize = ReaderSettings.wordSize;
        ReaderSettings.wordSize = activity.fontProgress + activity.miniFontSize;
        if (ReaderSettings.lastWordSize != ReaderSettings.wordSize) {
            ReaderConfig.textPaint.setTextSize(ReaderSettings.wordSize);
            int wordSize = ReaderSettings.wordSize;
            ReaderConfig.scaleFactor = wordSize + wordSize / 2;
        }
    }

    public final PageAdapter getPageAdapter() {
        return bookAdapter;
    }

    public final void popupGoto(int height) {
        // A new goto session starts unconfirmed with the reader's gotoOpCount reset, so onDismiss
        // can undo the preview.
        gotoConfirmed = false;
        book.gotoOpCount = 0;
        View view = ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(R.layout.gotopopup, null, false);
        Button addButton = (Button) view.findViewById(R.id.btn_add);
        Button cutButton = (Button) view.findViewById(R.id.btn_cut);
        TextView percentView = (TextView) view.findViewById(R.id.tv);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sb);
        int max = seekBar.getMax();
        Button okButton = (Button) view.findViewById(R.id.id_btGotoOK);
        Button cancelButton = (Button) view.findViewById(R.id.id_btGotoCancel);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
        LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
        LinearLayout buttonBox = (LinearLayout) view.findViewById(R.id.linearx);
        RelativeLayout seekBox = (RelativeLayout) view.findViewById(R.id.relat);
        // Example: max 10000 and a read progress of 0.3456 at the current page give 3456, shown as
        // "34.56%".
        gotoProgress = (int) (max * bookWidget.getReadProgress(bookWidget.getIndexPage()));
        seekBar.setProgress(gotoProgress);
        percentView.setText(formatETA(gotoProgress));
        // The popup is focusable and has this activity as its dismiss listener, so closing it
        // always reaches onDismiss.
        gotoPopup = new PopupWindow(view, screenWidth, height, true);
        gotoPopup.setOnDismissListener(this);
        firstTouch = true;
        // -16777216 is opaque black. One drawable with alpha 190 is shared by several views, and a
        // transparent one is used for the rest.
        ColorDrawable dimDrawable = new ColorDrawable(-16777216);
        ColorDrawable clearDrawable = new ColorDrawable(0);
        dimDrawable.setAlpha(190);
        buttonBox.setBackgroundDrawable(dimDrawable);
        layout1.setBackgroundDrawable(clearDrawable);
        layout2.setBackgroundDrawable(dimDrawable);
        layout3.setBackgroundDrawable(dimDrawable);
        seekBox.setBackgroundDrawable(dimDrawable);
        gotoPopup.setBackgroundDrawable(clearDrawable);
        // Gravity 80 is BOTTOM, so the popup sits at the bottom edge of the toolbar's window.
        gotoPopup.showAtLocation((View) findViewById(R.id.GridView_toolbar), 80, 0, 0);
        GotoDialogClickListener buttonListener = new GotoDialogClickListener(this);
        okButton.setOnClickListener(buttonListener);
        cancelButton.setOnClickListener(buttonListener);
        CutAddClickListener stepListener = new CutAddClickListener(this, seekBar, percentView);
        addButton.setOnClickListener(stepListener);
        cutButton.setOnClickListener(stepListener);
        CutAddLongClickListener longClickListener = new CutAddLongClickListener(this, seekBar, percentView);
        addButton.setOnLongClickListener(longClickListener);
        cutButton.setOnLongClickListener(longClickListener);
        seekBar.setOnSeekBarChangeListener(new FontSizeProgressListener(this, percentView, max, view, seekBar, okButton, cancelButton,
                seekBox, layout1));
        // viewTopAnim is a single shared Animation with one listener, so each popup replaces the
        // listener set by the previous one.
        viewTopAnim.setAnimationListener(new SeekBarEnableAnimationListener(this, okButton, cancelButton, seekBar));
        PressReleaseListener touchListener = new PressReleaseListener(this, max, okButton, cancelButton, view, seekBar, seekBox, layout1);
        addButton.setOnTouchListener(touchListener);
        cutButton.setOnTouchListener(touchListener);
    }

    public final void setPageAdapter(PageAdapter adapter) {
        bookAdapter = adapter;
    }

    /**
     * Gravity 17 is CENTER.
     */
    public final void showToast7(String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    public final BookLayout getBookLayout() {
        return bookWidget;
    }

    /**
     * Shows the brightness popup at the bottom with the seek bar at the current brightness value.
     * The value is persisted when the popup is dismissed.
     */
    public final void popupLight(int height) {
        View view = ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(R.layout.brightnesspopup, null, false);
        lightPopup = new PopupWindow(view, screenWidth, height, true);
        lightPopup.setOnDismissListener(this);
        ColorDrawable dimDrawable = new ColorDrawable(-16777216);
        dimDrawable.setAlpha(190);
        lightPopup.setBackgroundDrawable(dimDrawable);
        lightPopup.showAtLocation((View) findViewById(R.id.GridView_toolbar), 80, 0, 0);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sb_light);
        Button bigButton = (Button) view.findViewById(R.id.btn_light_big);
        Button smallButton = (Button) view.findViewById(R.id.btn_light_small);
        seekBar.setProgress(brightness);
        int max = seekBar.getMax();
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        LightButtonListener buttonListener = new LightButtonListener(this, max, seekBar);
        bigButton.setOnClickListener(buttonListener);
        smallButton.setOnClickListener(buttonListener);
        RepeatLongClickListener longClickListener = new RepeatLongClickListener(this, seekBar, max);
        bigButton.setOnLongClickListener(longClickListener);
        smallButton.setOnLongClickListener(longClickListener);
    }

    /**
     * Setting the same adapter again makes the widget lay out its pages before it is redrawn.
     * Nothing happens while flag is set or the reader's dialog is showing. A missing widget or
     * adapter is only logged.
     */
    public final void refreshReader() {
        if (!this.flag && (this.book == null || !this.book.isDialogShowing())) {
            if (this.bookWidget != null && this.bookAdapter != null) {
                Log.v("netRead", "1 currIdxPage = " + this.bookWidget.getIndexPage());
                this.bookWidget.setPageAdapter(this.bookAdapter);
                Log.v("netRead", "2 currIdxPage = " + this.bookWidget.getIndexPage());
                this.bookWidget.invalidate();
                Log.v("netRead", "3 currIdxPage = " + this.bookWidget.getIndexPage());
            } else {
                Log.v("debug", "bookLayout = " + this.bookWidget);
                Log.v("debug", "bookAdapter = " + this.bookAdapter);
            }
        }
    }

    public final void popupFont(int height) {
        View view = ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(R.layout.fontpopup, null, false);
        Button plusButton = (Button) view.findViewById(R.id.btn_font_pl);
        Button minusButton = (Button) view.findViewById(R.id.btn_font_mi);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.font_sb);
        TextView fontText = (TextView) view.findViewById(R.id.id_textFont);
        Button okButton = (Button) view.findViewById(R.id.id_btOK);
        Button cancelButton = (Button) view.findViewById(R.id.id_btCancel);
        RelativeLayout seekBox = (RelativeLayout) view.findViewById(R.id.relat);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.LinearLayout01);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.LinearLayout02);
        LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.LinearLayout03);
        LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.LinearLayout04);
        // borderPaint becomes the same object as textPaint, so the previews made by
        // applyPreviewFontSize resize the text paint directly. textWidth is reset to the committed
        // scaleFactor.
        ReaderConfig.borderPaint = ReaderConfig.textPaint;
        ReaderConfig.textWidth = ReaderConfig.scaleFactor;
        // The label shows wordSize minus the padding offset, so on a 480-pixel-wide screen a
        // stored 23 is displayed as 18.
        fontText.setText("\u5b57\u4f53\u5927\u5c0f \uff1a" + (ReaderSettings.wordSize - fontPaddingOffset));
        fontPopup = new PopupWindow(view, screenWidth, height, true);
        Log.v("debug", "popupFont() width = " + screenWidth);
        fontPopup.setOnDismissListener(this);
        // The inverse of applyFontSize: a text size of 23 minus miniFontSize 15 gives 8.
        fontProgress = (int) ReaderConfig.textPaint.getTextSize() - miniFontSize;
        seekBar.setProgress(fontProgress);
        firstTouch = true;
        ColorDrawable dimDrawable = new ColorDrawable(-16777216);
        ColorDrawable clearDrawable = new ColorDrawable(0);
        seekBox.setBackgroundDrawable(dimDrawable);
        layout1.setBackgroundDrawable(dimDrawable);
        layout2.setBackgroundDrawable(dimDrawable);
        layout3.setBackgroundDrawable(dimDrawable);
        layout4.setBackgroundDrawable(clearDrawable);
        // The alpha is set after the drawable is attached. It is the same instance in four views,
        // so all of them get alpha 190.
        dimDrawable.setAlpha(190);
        fontPopup.setBackgroundDrawable(clearDrawable);
        fontPopup.showAtLocation((View) findViewById(R.id.GridView_toolbar), 80, 0, 0);
        DialogOkCancelListener buttonListener = new DialogOkCancelListener(this);
        okButton.setOnClickListener(buttonListener);
        cancelButton.setOnClickListener(buttonListener);
        FontSizeClickListener stepListener = new FontSizeClickListener(this, seekBar, fontText, view, okButton, cancelButton, seekBox, layout4);
        minusButton.setOnClickListener(stepListener);
        plusButton.setOnClickListener(stepListener);
        FontSizeLongClickListener longClickListener = new FontSizeLongClickListener(this, seekBar, fontText);
        minusButton.setOnLongClickListener(longClickListener);
        plusButton.setOnLongClickListener(longClickListener);
        SeekBarTouchListener touchListener = new SeekBarTouchListener(this, view, seekBar, okButton, cancelButton, seekBox, layout4);
        minusButton.setOnTouchListener(touchListener);
        plusButton.setOnTouchListener(touchListener);
        viewTopAnim.setAnimationListener(new ButtonEnableAnimationListener(this, okButton, cancelButton, seekBar, minusButton, plusButton));
        seekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this, fontText, view, seekBar, okButton, cancelButton, seekBox,
                layout4));
    }

    public final void onBookLoaded() {
        int showTopBox = 0;
        // The file could not be read. The caller gets RESULT_OK (-1) with the title under
        // fileValidateKey. The receiver is nulled because it was never registered.
        if (!ErrorType.booksOK) {
            Toast.makeText(this, "\u6587\u4ef6\u8bfb\u53d6\u9519\u8bef", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra(ReaderConfig.fileValidateKey, activeTitle.getTitle());
            Log.v("debug", "titleDrawer.getTitle() = " + activeTitle.getTitle());
            intent.setClass(this, SdcardMain.class);
            setResult(-1, intent);
            receiver = null;
            finish();
        } else if (ErrorType.emptyText) {
            Toast.makeText(this, "txt\u6587\u4ef6\u6ca1\u6709\u5185\u5bb9", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra(ReaderConfig.fileValidateKey, activeTitle.getTitle());
            Log.v("debug", "titleDrawer.getTitle() = " + activeTitle.getTitle());
            intent.setClass(this, SdcardMain.class);
            setResult(-1, intent);
            receiver = null;
            finish();
        } else {
            String simpleName = BaseActivity.previousClass.getSimpleName();
            Log.v("debug", "reader =" + this.book);
            AppUtils.pending = UpdateChecker.isNetworkAvailable(this);
            // The reading view is built only with a non-null reader. Otherwise the else branch
            // closes the activity.
            if (this.book != null) {
                // Only the chapter formats (3 to 5) have a book id; txt, umd and htm files have none.
                if (this.book.getFormat() > 2) {
                    // Format 4 cannot be read offline, so the activity finishes.
                    if (!AppUtils.pending && this.book.getFormat() == 4) {
                        Toast.makeText(this, "\u6ca1\u6709\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG).show();
                        receiver = null;
                        finish();
                        return;
                    }
                    // Formats 3 and 5 only show a toast when offline, and reading continues.
                    if (!AppUtils.pending && (this.book.getFormat() == 3 || this.book.getFormat() == 5)) {
                        Toast.makeText(this,
                                "\u6ca1\u6709\u7f51\u7edc\uff0c\u672c\u6b21\u9605\u8bfb\u81ea\u52a8\u8f6c\u5165\u975e\u8fde\u7eed\u9605\u8bfb",
                                Toast.LENGTH_LONG).show();
                    }
                    String currBookId = this.bookId;
                    // bookId must be numeric here to build the chapter table for this book.
                    int bookIdValue = new Integer(currBookId);
                    ChapterDb chapDb = new ChapterDb(this, bookIdValue);
                    // There is no chapter id from the intent, continuous reading is off, and the
                    // bookmark's chapters are not stored locally, so only a toast is shown.
                    if (onlineChapId == null && !ReaderSettings.continuousRead && !isChapInRange(activeBookmark, chapDb)) {
                        Toast.makeText(this,
                                "\u4e66\u7b7e\u6240\u5728\u7ae0\u8282\u4e0d\u5728\u672c\u5730\uff0c\u672c\u6b21\u9605\u8bfb\u81ea\u52a8\u8fdb\u5165\u8fde\u7eed\u9605\u8bfb\u5e76\u8054\u7f51",
                                Toast.LENGTH_LONG).show();
                    }
                    if (ErrorType.network) {
                        EkdBookReader reader = this.book;
                        if ((!simpleName.equals("SdcardMain") && (reader == null || reader.getFormat() == 0) ? 0 : 1) == 0) {
                            Toast.makeText(this,
                                    "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002\u3002\u3002", Toast.LENGTH_LONG)
                                    .show();
                            ErrorType.network = false;
                            receiver = null;
                            finish();
                            return;
                        }
                    }
                }
                // The adapter gets its background before the main layout replaces the loading
                // layout. The widget and message bar views exist only in R.layout.main, so they
                // are looked up after setContentView.
                bookAdapter = this.book.getPageLayout();
                bookAdapter.setBackgroundIndex(colorIndex);
                setContentView(R.layout.main);
                bookWidget = (BookLayout) findViewById(R.id.bookFrameLayout);
                bookWidget.setPageAdapter(bookAdapter);
                initMessageBar(this);
                // markPageIdx -1 means the start position is given as a fraction. For txt it is a
                // fraction of the whole file, mapped to a page of the window read back.
                if (this.book.markPageIdx == -1) {
                    if (this.book.getFormat() == 0) {
                        EkdBookReader reader = this.book;
                        double startProgress = this.book.markPercent;
                        int targetPage = bookWidget.getPagePosition(startProgress, reader.getPageLayout().getPageCount());
                        bookWidget.setIndexPage(targetPage);
                    } else {
                        this.book.gotoPercent(this.book.markPercent, this.book.getFormat());
                    }
                    // markIndexSet follows whichever start page was applied.
                    bookWidget.markIndexSet();
                    refreshReader();
                } else if (this.book.markPageIdx != -1) {
                    // A stored page index is applied directly.
                    bookWidget.setIndexPage(this.book.markPageIdx);
                    bookWidget.markIndexSet();
                    refreshReader();
                }
                mainFrame = (RelativeLayout) findViewById(R.id.mainframe);
                new ColorDrawable(-16777216).setAlpha(200);
                // Three tab titles, matching itemAdapters 0 to 2.
                String[] tabTitles = {"\u57fa\u672c", "\u914d\u8272", "\u66f4\u591a"};
                tabMenuTitleAdapter = new TextItemAdapter(this, tabTitles);
                if (itemAdapters == null) {
                    itemAdapters = new MenuItemAdapter[3];
                }
                MenuItemAdapter[] basicAdapters = itemAdapters;
                String[] basicLabels = ReaderSettings.basicMenuLabels;
                int[] basicIcons = new int[8];
                basicIcons[0] = R.drawable.menu_font;
                basicIcons[1] = R.drawable.menu_bright;
                basicIcons[2] = R.drawable.menu_autoplay;
                basicIcons[3] = R.drawable.menu_goto;
                basicIcons[4] = R.drawable.menu_comments;
                basicIcons[6] = R.drawable.menu_changecolor;
                basicIcons[7] = R.drawable.close_read;
                basicAdapters[0] = new MenuItemAdapter(this, basicLabels, basicIcons);
                MenuItemAdapter[] colorAdapters = itemAdapters;
                String[] colorLabels = ReaderSettings.colorPlans;
                // Eight plan icons, labelled with the names copyColorList stored in
                // ReaderSettings.colorPlans.
                colorAdapters[1] = new MenuItemAdapter(this, colorLabels,
                        new int[]{R.drawable.plan1, R.drawable.plan2, R.drawable.plan3,
                        R.drawable.plan4, R.drawable.plan5, R.drawable.plan6,
                        R.drawable.plan7, R.drawable.plan8});
                MenuItemAdapter[] moreAdapters = itemAdapters;
                String[] moreLabels = ReaderSettings.moreMenuLabels;
                int[] moreIcons = new int[8];
                moreIcons[0] = R.drawable.menu_hv;
                moreIcons[1] = R.drawable.menu_interval;
                moreIcons[2] = R.drawable.menu_msg_set;
                moreIcons[3] = R.drawable.menu_op_help;
                moreIcons[7] = R.drawable.menu_exit;
                moreAdapters[2] = new MenuItemAdapter(this, moreLabels, moreIcons);
                Handler menuHandler = new Handler();
                // HeartbeatTask is posted at once and is given the same handler.
                menuHandler.post(new HeartbeatTask(this, menuHandler));
                RelativeLayout menuLayout = (RelativeLayout) getLayoutInflater()
                        .inflate(R.layout.reader_menu_layout, null);
                MenuItemClickListener itemClickListener = new MenuItemClickListener(this);
                ItemSelectListener titleClickListener = new ItemSelectListener(this);
                TextItemAdapter titleAdapter = tabMenuTitleAdapter;
                tabMenuPanel = new MenuPanel(this, titleClickListener, itemClickListener, titleAdapter);
                // The menu opens on tab 0 with its adapter, and openCount is reset to 0.
                tabMenuPanel.selectItem(0);
                openCount = 0;
                tabMenuPanel.setAdapter(itemAdapters[0]);
                // Every non-txt format shows the top box; txt hides it.
                if (this.book.getFormat() == 3) {
                    showTopBox = 1;
                } else if (this.book.getFormat() != 0) {
                    showTopBox = 1;
                }
                if (showTopBox == 0) {
                    ((LinearLayout) menuLayout.findViewById(R.id.topbox)).setVisibility(View.GONE);
                } else {
                    MenuClickListener topBoxListener = new MenuClickListener(this);
                    ((LinearLayout) menuLayout.findViewById(R.id.LinearLayout04)).setOnClickListener(topBoxListener);
                    ((LinearLayout) menuLayout.findViewById(R.id.LinearLayout05)).setOnClickListener(topBoxListener);
                    ((LinearLayout) menuLayout.findViewById(R.id.LinearLayout06)).setOnClickListener(topBoxListener);
                }
                ((LinearLayout) menuLayout.findViewById(R.id.tabmenu_container)).addView(tabMenuPanel.getContainer());
                ((LinearLayout) menuLayout.findViewById(R.id.outside)).setOnClickListener(new PopupDismissListener(this));
                // Flag 2048 is FLAG_FORCE_NOT_FULLSCREEN, so the status bar shows while the menu
                // dialog is up. A touch outside cancels the dialog.
                tabMenuDlg = new Dialog(this, R.style.Theme_pfDialog);
                tabMenuDlg.setContentView(menuLayout);
                tabMenuDlg.setCanceledOnTouchOutside(true);
                tabMenuDlg.getWindow().setFlags(2048, 2048);
                tabMenuDlg.setOnDismissListener(new DialogDismissListener(this));
                tabMenuDlg.setOnKeyListener(new DialogKeyListener(this));
            } else {
                // No reader was built. The network flag is cleared so the next open starts clean,
                // and the activity finishes.
                Toast.makeText(this, "\u6ca1\u6709\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002\u3002", Toast.LENGTH_LONG)
                        .show();
                ErrorType.network = false;
                receiver = null;
                finish();
            }
        }
    }

    public final void startAutoPlayTimer() {
        // The delay is TimeOptions.values[autoSetIdx] seconds, e.g. 10 gives 10000 ms. The
        // runnable is posted once to the activity's handler.
        handler.postDelayed(autoPlayRunnable, TimeOptions.values[ReaderSettings.autoSetIdx] * 1000);
    }

    public final void stopAutoPlay() {
        // Nothing happens unless a runnable exists. Its pending post is removed and the auto-play
        // state is cleared.
        if (autoPlayRunnable != null && handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
            autoPlayState = false;
            Toast.makeText(this, "\u81ea\u52a8\u64ad\u653e\u5df2\u7ecf\u505c\u6b62", Toast.LENGTH_SHORT).show();
            getWindow().setFlags(0, 0);
        }
    }

    /**
     * Returns true when a page jump or chapter load was started. It returns false at the end of
     * the book and for formats other than 3, 4 and 5. The end is the final page when
     * getTurnDirection returns 0, or when the page is at or past the title index.
     */
    public final boolean nextPage() {
        boolean turned = false;
        int currIdxPage = bookWidget.getIndexPage();
        int firstTitleIndex = bookAdapter.getTitleIndex();
        int atEnd;
        if (bookAdapter.getTurnDirection() == 0 && book.isFinalPage()) {
            atEnd = 1;
        } else if (currIdxPage >= firstTitleIndex && book.isFinalPage()) {
            Log.v("debug", "is final chapter");
            atEnd = 1;
        } else {
            atEnd = 0;
        }
        if (atEnd == 0) {
            // Format 3, or 5 without continuous reading, goes to the last else; format 4, or 5
            // with continuous reading, is handled inside.
            if (book.getFormat() != 3 && (book.getFormat() != 5 || ReaderSettings.continuousRead)) {
                if (book.getFormat() == 4) {
                    int firstCnt = bookAdapter.getTitleIndex();
                    int secondCnt = bookAdapter.getTurnDirection();
                    int currIndex = bookWidget.getIndexPage();
                    Log.v("netRead", "firstCnt =" + firstCnt + ";secondCnt = " + secondCnt + ";currIndex" + currIndex);
                    // For format 4, when getTurnDirection returns 0 the next chapter is loaded at
                    // once. Otherwise a page before the title index jumps to it.
                    if (secondCnt == 0) {
                        book.loadOnlineNextChapter();
                    } else if (currIndex < firstCnt) {
                        Log.v("netRead", "idx < fristCnt");
                        bookWidget.setIndexPage(firstCnt);
                    } else {
                        Log.v("netRead", "> LIne:1354");
                        book.loadOnlineNextChapter();
                    }
                    turned = true;
                } else if (book.getFormat() == 5 && ReaderSettings.continuousRead) {
                    int firstCnt = bookAdapter.getTitleIndex();
                    if (bookWidget.getIndexPage() < firstCnt) {
                        Log.v("netRead", "idx < fristCnt");
                        bookWidget.setIndexPage(firstCnt);
                    } else {
                        Log.v("netRead", "> LIne:1354");
                        // The window is shifted right first, so the page jumps to the new title
                        // index, which is the first page of the following chapter.
                        book.updateOnlinePackRight();
                        int newFirstCnt = bookAdapter.getTitleIndex();
                        bookWidget.setIndexPage(newFirstCnt);
                    }
                    turned = true;
                }
            } else {
                // Before the title index the page jumps to the start of the second loaded chapter;
                // from there the next chapter is loaded.
                int firstCnt = bookAdapter.getTitleIndex();
                int currIndex = bookWidget.getIndexPage();
                Log.v("demo", "currIndex = " + currIndex);
                if (currIndex < firstCnt) {
                    bookWidget.setIndexPage(firstCnt);
                } else {
                    book.loadNextChapter();
                }
                turned = true;
            }
        }
        return turned;
    }

    public final boolean prevPage() {
        boolean turned = false;
        if (book.getFormat() != 3 && (book.getFormat() != 5 || ReaderSettings.continuousRead)) {
            if (book.getFormat() == 4) {
                // Format 4 returns the result of the chapter manager's turnToNextPage.
                turned = book.ekdChapterManager.turnToNextPage();
            } else if (book.getFormat() == 5 && ReaderSettings.continuousRead) {
                int firstCnt = bookAdapter.getTitleIndex();
                int currIndex = bookWidget.getIndexPage();
                // At the left edge of the window this returns false. At the right edge the page
                // goes to 0. From the title index on, the window shifts left and the page moves to
                // the new title index. Otherwise both sides are reloaded.
                if (!book.isPackLeftEdge()) {
                    if (book.isPackRightEdge()) {
                        Log.v("read", "0");
                        bookWidget.setIndexPage(0);
                    } else if (currIndex >= firstCnt) {
                        Log.v("read", "1");
                        book.updateOnlineEkdLeft();
                        int newFirstCnt = bookAdapter.getTitleIndex();
                        bookWidget.setIndexPage(newFirstCnt);
                    } else {
                        Log.v("read", "2");
                        book.updateBothSides();
                    }
                    turned = true;
                }
            }
        } else {
            // Format 3, or 5 without continuous reading, returns the result of loading the
            // previous chapter.
            turned = book.loadEkdPrevChapter();
        }
        return turned;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Log.e("netRead", "onConfigurationChanged------------");
        // Only an orientation change requested through changeOrientation rebuilds the reader: the
        // loading layout returns and SwapStateRunnable runs on a new thread. Otherwise the current
        // view stays.
        if (this.canSwap) {
            setContentView(R.layout.mainread);
            initLoadingView();
            new Thread(new SwapStateRunnable(this)).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("act", "menuDemoActivity..oncreate");
        this.flag = false;
        Log.v("act", "menuAct onCreate()");
        // Both are stored in ScreenState and in this class's static fields.
        ScreenState.screenWidth = screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ScreenState.screenHeight = screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        this.scale = 480 / ScreenState.screenWidth;
        Intent intent = getIntent();
        this.previousToReader = (Class) intent.getSerializableExtra(IntentKeys.chapterFromActivityKey);
        String sdcardFileName = intent.getStringExtra(IntentKeys.sdcardFileKey);
        this.m_collectBookName = (File) intent.getSerializableExtra(IntentKeys.collectBookNameKey);
        this.bookId = intent.getStringExtra(IntentKeys.bookIdKey);
        Log.v("chapList", "bookId = " + this.bookId);
        this.onlineChapId = intent.getStringExtra(IntentKeys.chapterIdKey);
        Log.v("chapList", "onlineChapterId = " + this.onlineChapId);
        this.smallChapter = (BookCatalog) intent.getSerializableExtra(IntentKeys.smallChapterKey);
        // An sdcard file name takes precedence over the collect file.
        if (sdcardFileName != null) {
            this.m_fileName = sdcardFileName;
        } else if (this.m_collectBookName != null) {
            this.m_file = this.m_collectBookName;
            this.m_fileName = this.m_collectBookName.getAbsolutePath();
        }
        String tempFileName = this.m_fileName;
        // Without an intent id, the id is taken from the file name between the last "/" and
        // ".ekd", e.g. "/x/1234.ekd" gives "1234".
        if (this.bookId == null && tempFileName != null) {
            int idx = tempFileName.indexOf(".ekd");
            if (idx != -1) {
                this.bookId = tempFileName.substring(tempFileName.lastIndexOf("/") + 1, idx);
                Log.v("mark", "bookId = " + this.bookId);
            }
        }
        Log.v("reader3", "m_fileName = " + this.m_fileName);
        this.chapterIndex = intent.getIntExtra(IntentKeys.chapterBookIndexKey, -1);
        Log.e("chapList", "menu chapterIndex = " + this.chapterIndex);
        this.viewTopAnim = AnimationUtils.loadAnimation(this, R.anim.viewtop);
        this.colorList = new ArrayList<>();
        try {
            this.colorList = PlanXmlParser.parsePlans(getResources().getAssets().open("colorPlans.xml"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fontPaddingOffset = 0;
        if (ScreenState.screenWidth == 480) {
            this.fontPaddingOffset = 5;
        }
        int paddingOffset = this.fontPaddingOffset;
        this.prefsDemo = new AppConfig(this, ReaderSettings.PREFS_NAME);
        int storeFont = this.prefsDemo.getInt(ReaderSettings.FONT_SIZE_KEY);
        int storeFontMini = this.prefsDemo.getInt(ReaderSettings.FONT_SIZE_MINI_KEY);
        Log.e("reader1", "storeFont = " + storeFont);
        // AppConfig.defaultValue marks a key that was never written.
        if (storeFont != AppConfig.defaultValue) {
            ReaderSettings.wordSize = storeFont;
            ReaderSettings.wordSizeMini = storeFontMini;
        } else {
            // On first run the built-in sizes are raised by the padding offset. Stored sizes
            // already include it.
            ReaderSettings.wordSize += paddingOffset;
            ReaderSettings.wordSizeMini += paddingOffset;
        }
        // e.g. 10 becomes 15 when the offset is 5.
        this.miniFontSize = paddingOffset + this.miniFontSize;
        Log.v("debug", "miniFontSize = " + this.miniFontSize);
        Log.v("debug", "wordSize = " + ReaderSettings.wordSize);
        int storeBright = this.prefsDemo.getInt(ReaderSettings.BRIGHTNESS_KEY);
        if (storeBright != AppConfig.defaultValue) {
            this.brightness = storeBright;
        } else {
            this.brightness = 9;
        }
        Log.v("reader1", "bright_progress = " + this.brightness);
        // Applied at once, e.g. the default 9 gives 1.0.
        setWindowBrightness((this.brightness + 1) / 10.0F);
        ReaderSettings.verticalMode = this.prefsDemo.getBoolean(ReaderSettings.EXTRA_SETTING_KEY);
        int storeAutoSet = this.prefsDemo.getInt(ReaderSettings.AUTO_SET_KEY);
        if (storeAutoSet != AppConfig.defaultValue) {
            ReaderSettings.autoSetIdx = storeAutoSet;
        }
        int storeColor = this.prefsDemo.getInt(ReaderSettings.COLOR_PLAN_KEY);
        if (storeColor != AppConfig.defaultValue) {
            this.colorIndex = storeColor;
        } else {
            this.colorIndex = 0;
        }
        this.screenDirection = this.prefsDemo.getInt(ReaderSettings.SCREEN_DIRECTION_KEY);
        Log.e("debug", "screenDirection = " + this.screenDirection);
        // A stored -1 keeps the current orientation. canSwap is cleared so the configuration
        // change caused by this request does not rebuild the reader.
        if (this.screenDirection != -1) {
            int direction = this.screenDirection;
            this.canSwap = false;
            setRequestedOrientation(direction);
            // In landscape the width and height values are swapped, e.g. 480x800 becomes 800x480.
            if (this.screenDirection == 0) {
                int height = screenHeight;
                screenHeight = screenWidth;
                screenWidth = height;
            }
        }
        // The saved plan is applied before its names are copied; both read colorList.
        applyColorPlan(this.colorIndex);
        copyColorList();
        BookRecord record;
        if (this.m_fileName != null) {
            // The file name decides which bookmark store this session uses.
            if (this.m_fileName.indexOf(".ekd") >= 0) {
                this.ekdDb = new BookmarkDb(this, 3);
            } else {
                this.bookMarkDb = new BookmarkDao(this);
            }
            this.activeBookmark = (BookRecord) intent.getSerializableExtra(IntentKeys.bookMarkKey);
            if (this.activeBookmark == null) {
                // The table is consulted only when the intent carries no bookmark.
                record = loadBookmark(this.m_fileName, this.ekdDb, this.bookMarkDb, this);
                this.activeBookmark = record;
            }
        } else if (this.smallChapter != null) {
            // For a catalogue book, bookId is overwritten with the catalogue id.
            this.ekdDb = new BookmarkDb(this, 4);
            this.activeBookmark = (BookRecord) intent.getSerializableExtra(IntentKeys.bookMarkKey);
            this.bookId = new StringBuilder(String.valueOf(this.smallChapter.getCatalogId())).toString();
            if (this.activeBookmark == null) {
                int catalogId = this.smallChapter.getCatalogId();
                record = new BookRecord();
                record.setBookId(catalogId);
                String bookIdStr = new StringBuilder(String.valueOf(catalogId)).toString();
                Cursor cursor = null;
                String[] condition = {bookIdStr};
                // A missing table is created, and the cursor stays null, which means no bookmark.
                if (!this.ekdDb.hasTable()) {
                    this.ekdDb.createTable();
                } else {
                    cursor = this.ekdDb.query("select * from ekd_bookmark where bookId = ?", condition);
                }
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // Same column mapping as loadBookmark's ekd branch, without the chapter order
                    // and book index columns.
                    record.setLineSpacing(cursor.getInt(cursor.getColumnIndex("type")));
                    int readPercentColumn = cursor.getColumnIndex("readPercent");
                    int pageIdxColumn = cursor.getColumnIndex("pageIdx");
                    int pageFirstColumn = cursor.getColumnIndex("pageFirst");
                    int firstChapterIdColumn = cursor.getColumnIndex("firstChapterId");
                    int secondChapterIdColumn = cursor.getColumnIndex("secondChapterId");
                    int pageIdx = cursor.getInt(pageIdxColumn);
                    float readPercent = cursor.getFloat(readPercentColumn);
                    int pageFirst = cursor.getInt(pageFirstColumn);
                    int firstChapterId = cursor.getInt(firstChapterIdColumn);
                    int secondChapterId = cursor.getInt(secondChapterIdColumn);
                    record.setOffset(pageIdx);
                    record.setProgress(readPercent);
                    record.setReadMode(pageFirst);
                    record.setTheme(firstChapterId);
                    record.setBrightness(secondChapterId);
                    cursor.close();
                    this.ekdDb.close();
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    this.ekdDb.close();
                    record = null;
                }
                this.activeBookmark = record;
            }
        }
        // FEATURE_NO_TITLE (1) must be requested before setContentView, which follows below.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        this.activeTitle = new PageHeader();
        this.activeTitle.setRightText(getCurrTime());
        Log.v("demo", "m_fileName = " + this.m_fileName);
        Log.v("netRead", "bookId = " + this.bookId);
        setContentView(R.layout.mainread);
        initLoadingView();
        // Keys are ignored from now until unlock clears the lock.
        this.lock = true;
        AppUtils.pending = UpdateChecker.isNetworkAvailable(this);
        // The book opens in ReadInitTask on a new thread while the loading view shows.
        new Thread(new ReadInitTask(this)).start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog;
        // Id 0 builds the exit confirmation and id 1 the page-turn interval chooser; any other id
        // gives null.
        switch (id) {
            case 0:
                dialog = new AlertDialog.Builder(this).setIcon(R.drawable.dialog)
                        .setTitle("\u9000\u51fa\u786e\u8ba4")
                        .setMessage("\u786e\u5b9a\u9000\u51fa\u8f6f\u4ef6\u5417\uff1f")
                        .setPositiveButton("\u786e\u5b9a", new DialogConfirmListener(this))
                        .setNegativeButton("\u53d6\u6d88", new NoOpClickListener(this))
                        .create();
                break;
            case 1:
                {
                    int autoSet = this.prefsDemo.getInt(ReaderSettings.AUTO_SET_KEY);
                    if (autoSet != AppConfig.defaultValue) {
                        ReaderSettings.autoSetIdx = autoSet;
                    }
                    // autoSetIdxBackup keeps the index as it was before the user picks a new one.
                    ReaderSettings.autoSetIdxBackup = ReaderSettings.autoSetIdx;
                    dialog = new AlertDialog.Builder(this).setTitle("\u7ffb\u9875\u65f6\u95f4\u95f4\u9694")
                            .setIcon(R.drawable.dialog)
                            .setSingleChoiceItems(TimeOptions.labels, ReaderSettings.autoSetIdx, new ChoiceClickListener(this))
                            .setPositiveButton("\u786e\u5b9a", new DismissDialogClickListener(this))
                            .setNegativeButton("\u53d6\u6d88", new ConfirmDialogClickListener(this)).create();
                    break;
                }
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single item makes the menu key open a menu, which onMenuOpened turns into the tab
        // dialog.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCreateCount = 0;
        Log.v("act", "menuAct onDestroy()");
        // The final position is saved; the record is null when no widget was built.
        BookRecord record = buildBookmark(this.m_fileName, this.bookId);
        // Only chapter books already in the collected table are synced.
        if (this.book != null && this.book.getFormat() > 2 && new BookDao(this, true).existsById(this.bookId)) {
            Log.v("syn", "timezone = " + TimeZone.getDefault());
            // The synced mark is stamped with the current time in milliseconds.
            SyncMarker.markBook(Tab1.instance, record, -1, new StringBuilder(String.valueOf(TimeUtils.getTimestampMillis())).toString());
        }
        saveRecordIntoDb();
        if (this.ekdDb != null) {
            this.ekdDb.close();
        }
        if (this.bookMarkDb != null) {
            this.bookMarkDb.closeDb();
        }
        // Font sizes and orientation are saved here. Brightness is saved when its popup closes,
        // and the colour plan in applyColorPlan.
        this.prefsDemo.putInt(ReaderSettings.FONT_SIZE_KEY, ReaderSettings.wordSize);
        this.prefsDemo.putInt(ReaderSettings.FONT_SIZE_MINI_KEY, ReaderSettings.wordSizeMini);
        this.prefsDemo.putInt(ReaderSettings.SCREEN_DIRECTION_KEY, this.screenDirection);
        // A format 4 book found in neither table is added to the uncollected table. Its total is
        // fetched first when it is 0.
        if (!ReaderSettings.notBookmark && this.book != null && this.book.getFormat() == 4) {
            BookDao bookDbOnline = new BookDao(this, true);
            BookDao bookDbUncollect = new BookDao(this, false);
            bookDbUncollect.createTable();
            bookDbOnline.createTable();
            if (!bookDbOnline.existsById(this.bookId) && !bookDbUncollect.existsById(this.bookId)) {
                Log.v("test", "save into uncollect");
                if (this.smallChapter.getTotal() == 0) {
                    int total = MainActivity.fetchLastChapterId(new StringBuilder(String.valueOf(this.smallChapter.getCatalogId())).toString());
                    this.smallChapter.setTotal(total);
                }
                BookLoader.deliverBook(this.smallChapter, bookDbUncollect, this);
            }
        }
        Log.e("debug", "save screenDirection = " + this.screenDirection);
        // free runs after all saves because they read the reader and widget it releases.
        free();
        this.flag = false;
        ShelfFramePage.deleteReloadFile();
        // receiver is null when onBookLoaded finished the activity before registering it.
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onDismiss() {
        Log.v("debug", "ondismiss");
        // One callback serves every popup. The goto popup is checked first, then the font popup,
        // then the brightness and switch popups. Each handled popup field except switchPopup is
        // nulled.
        if (this.gotoPopup != null) {
            Log.v("reader2", "popupGoto onDismiss");
            // The goto was not confirmed, so the previewed jump is undone.
            if (!this.gotoConfirmed) {
                this.book.restoreAfterGoto();
                refreshReader();
            }
            this.gotoPopup.dismiss();
            this.gotoPopup = null;
        } else if (this.fontPopup != null) {
            Log.v("reader2", "popupFontSet onDismiss");
            refreshReader();
            this.fontPopup.dismiss();
            this.fontPopup = null;
        } else {
            if (this.lightPopup != null) {
                Log.v("reader2", "popupLight onDismiss");
                // Brightness is persisted when its popup closes.
                this.prefsDemo.putInt(ReaderSettings.BRIGHTNESS_KEY, this.brightness);
                this.lightPopup.dismiss();
                this.lightPopup = null;
            }
            if (this.switchPopup != null) {
                Log.v("reader2", "swtichpopup onDismiss");
                this.switchPopup.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // While locked, true is returned and every key is consumed.
        if (!this.lock) {
            Log.v("demo", "menu keyCode = " + keyCode);
            Log.e("demo", "previousActName = " + previousClass);
            // Key code 4 (KEYCODE_BACK) goes to the default handling.
            if (keyCode == 4) {
                handled = super.onKeyDown(keyCode, event);
            } else if (keyCode != 84) {
                handled = super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (this.autoPlayState) {
            stopAutoPlay();
        }
        // A plain dialog around the tab panel is built when onBookLoaded never made one.
        if (this.tabMenuDlg == null) {
            this.tabMenuDlg = new AlertDialog.Builder(this).setView(this.tabMenuPanel.getContainer()).show();
            this.tabMenuDlg.setCanceledOnTouchOutside(true);
        } else {
            WindowManager.LayoutParams params = this.tabMenuDlg.getWindow().getAttributes();
            params.x = 0;
            // The dialog is placed at the left edge, with a height of screenHeight minus
            // screenDensity.
            params.height = screenHeight - ScreenState.screenDensity;
            this.tabMenuDlg.setCanceledOnTouchOutside(true);
            this.tabMenuDlg.onWindowAttributesChanged(params);
            this.tabMenuPanel.clearHighlight();
            this.tabMenuDlg.show();
            if (this.switchPopup != null) {
                Log.v("demo", "popupH =" + this.switchPopup.getHeight());
            }
        }
        // Returning false stops the system options menu from showing; the tab dialog is used
        // instead.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
        if (this.autoPlayState) {
            stopAutoPlay();
        }
        Log.v("act", "menuAct onPause()");
        if (this.tabMenuDlg != null && this.tabMenuDlg.isShowing()) {
            this.tabMenuDlg.dismiss();
        }
        // The queue is disabled and emptied while paused, and onResume re-enables it.
        QueueHolder.enabled = false;
        QueueHolder.getQueue().clear();
        // The position and last-read time are saved on every pause, not only in onDestroy.
        buildBookmark(this.m_fileName, this.bookId);
        saveRecordIntoDb();
        // Same uncollected-book delivery as in onDestroy.
        if (!ReaderSettings.notBookmark && this.book != null && this.book.getFormat() == 4) {
            BookDao bookDbOnline = new BookDao(this, true);
            BookDao bookDbUncollect = new BookDao(this, false);
            bookDbUncollect.createTable();
            bookDbOnline.createTable();
            if (!bookDbOnline.existsById(this.bookId) && !bookDbUncollect.existsById(this.bookId)) {
                Log.v("test", "save into uncollect");
                if (this.smallChapter.getTotal() == 0) {
                    int total = MainActivity.fetchLastChapterId(new StringBuilder(String.valueOf(this.smallChapter.getCatalogId())).toString());
                    this.smallChapter.setTotal(total);
                }
                BookLoader.deliverBook(this.smallChapter, bookDbUncollect, this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        QueueHolder.enabled = true;
        Log.v("act", "menuAct onResume()");
        this.isPaused = false;
        // The clock text is refreshed and the page is redrawn on each resume.
        this.activeTitle.setRightText(getCurrTime());
        refreshReader();
    }
}
