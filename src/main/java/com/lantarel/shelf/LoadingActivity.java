/*
 * Splash screen. onCreate stores the display size in BookData and starts LoadingFinishRunnable on
 * a new thread. runStartup opens the book databases and then checks the SD card. If the card is
 * missing, it sends arg1 2 to LoadingMessageHandler and stops. Otherwise it gets the user key,
 * checks for an update and starts LoginCheckRunnable when a network is present, or sleeps five
 * seconds when none is. On first run it then sends arg1 1 and creates the tables and bundled
 * books.
 */
package com.lantarel.shelf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.lantarel.R;
import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.sdcard.FileScanner;
import com.lantarel.bookactions.BookData;
import com.db.BookDao;
import com.db.BookOpenHelper;
import com.db.BookmarkDao;
import com.db.BookmarkDb;
import com.db.SyncedBookDao;
import com.norvilor.DeviceInfo;
import com.norvilor.UserKeyStore;
import com.dralafen.BookInfo;
import com.valratra.reader.EkdFileReader;

import java.io.File;
import java.io.IOException;

public class LoadingActivity extends Activity {
    /**
     * The firstTime flag defaults to true, so a missing preference counts as a first run.
     */
    private final String prefsName = "AppRunLog", firstTimeKey = "firstTime";
    private int pendingCount = 0;
    BookDao readableDb, writableDb;
    /**
     * Set by runStartup for other code to read. networkOk becomes true only when checkUpdate
     * returns true.
     */
    boolean networkOk = false, sdCardUnavailable = false, firstRun = false;
    Handler handler = new LoadingMessageHandler(this);

    /**
     * Copies each .ekd file from the asset root into ekoudai/collect and lists it in the collect
     * table. The catch is outside the loop, so one IOException skips all remaining files.
     */
    final void copyAssetBooks() {
        AssetManager assetManager = this.getAssets();
        String path = "ekoudai" + File.separator + "collect";
        try {
            // Lists only the asset root, so .ekd files in asset subfolders are not copied.
            String[] fileList = assetManager.list("");
            FileScanner fileScanner = new FileScanner();
            for (String aFileList : fileList) {
                if (aFileList.endsWith(".ekd")) {
                    LoadingActivity.logTiming("");
                    File book = fileScanner.saveFile(path, aFileList, assetManager
                            .open(aFileList));
                    // A null from saveFile skips just that file and moves on to the next.
                    if (book == null) {
                        continue;
                    }
                    // the shelf lists the books that the collect table holds
                    BookInfo info = EkdFileReader.loadEkd(book);
                    // Needs readableDb, which runStartup sets first. Books whose id is already in
                    // the table are not inserted twice.
                    if (!readableDb.existsById(info.getId() + "")) {
                        readableDb.insertBook(info);
                    }

                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    static void runStartup(LoadingActivity activity) {
        activity.readableDb = new BookDao(activity, true);
        activity.writableDb = new BookDao(activity, false);
        new DeviceInfo(activity);
        DeviceInfo.siteName = activity.getResources().getString(R.string.channel);
        long startTime = System.currentTimeMillis();
        // Without a mounted card the rest of runStartup is skipped, first-run setup included. The
        // firstTime flag stays true, so setup runs on a later launch that has a card.
        if (!FileScanner.isSdcardMounted()) {
            Message message = activity.handler.obtainMessage();
            message.arg1 = 2;
            message.sendToTarget();
            activity.sdCardUnavailable = true;
        } else {
            long sdCheckedTime = System.currentTimeMillis();
            logTiming("SD卡检测耗时：" + (sdCheckedTime - startTime));
            if (UpdateChecker.isNetworkAvailable(activity)) {
                // Failures in info collection or the version check are caught, so
                // LoginCheckRunnable still starts. networkOk is true only when checkUpdate
                // returns true.
                try {
                    long networkCheckedTime = System.currentTimeMillis();
                    logTiming("网络检测耗时：" + (networkCheckedTime - sdCheckedTime));
                    UserKeyStore.getUserKey(activity);
                    long infoCollectedTime = System.currentTimeMillis();
                    logTiming("信息搜集检测耗时：" + (infoCollectedTime - networkCheckedTime));
                    if (UpdateChecker.checkUpdate(activity, true)) {
                        activity.networkOk = true;
                    }
                    logTiming("版本检测耗时：" + (System.currentTimeMillis() - infoCollectedTime));
                    logTiming("有网络！！！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Starts whether or not the calls in the try threw.
                new Thread(new LoginCheckRunnable(activity)).start();
            } else {
                long sleepStartTime = System.currentTimeMillis();
                try {
                    // This sleep blocks whichever thread runs runStartup for about five seconds.
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                logTiming("线程睡眠耗时：" + (System.currentTimeMillis() - sleepStartTime));
            }
            if (activity.getSharedPreferences(activity.prefsName, 0).getBoolean(activity.firstTimeKey, true)) {
                Log.v("lyb", "first");
                activity.firstRun = true;
                Message message = activity.handler.obtainMessage();
                message.arg1 = 1;
                // The handler learns of the first run before any table exists. The setup below
                // runs after the message is sent.
                message.sendToTarget();
                long dbStartTime = System.currentTimeMillis();
                // first launch: copy bundled books and create the databases
                new BookDao(activity, true).createTable();
                activity.copyAssetBooks();
                activity.createTables();
                new BookDao(activity, false).createTable();
                new BookmarkDb(activity, 3).createTable();
                new SyncedBookDao(activity).createTable();
                new BookmarkDao(activity).createTable();
                logTiming("数据库创建检测耗时：" + (System.currentTimeMillis() - dbStartTime));
                // The flag is written only after every creation step has returned, so an exception
                // in any of them leaves the flag true for the next launch. commit writes
                // synchronously.
                SharedPreferences.Editor editor = activity.getSharedPreferences(activity.prefsName, 0).edit();
                editor.putBoolean(activity.firstTimeKey, false);
                Log.v("lyb", "save db");
                editor.commit();
            }
        }
    }

    static void logTiming(String message) {
        Log.i("Loading", message);
    }

    /**
     * Opens a writable database under each name and closes it at once, so each database exists
     * before first use.
     */
    final void createTables() {
        String[] tableNames = {"DBchapterOffset", "ekdDB_collect"};
        for (String tableName : tableNames) {
            new BookOpenHelper(this, tableName).getWritableDatabase().close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // errorCode holds the display width and retryCount the height. CollectedBookList reads
        // errorCode to choose how many rows to show.
        BookData.errorCode = this.getWindowManager().getDefaultDisplay()
                .getWidth();
        BookData.retryCount = this.getWindowManager().getDefaultDisplay()
                .getHeight();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_layout);
        new Thread(new LoadingFinishRunnable(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Returns true for every key, back included, so keys cannot leave the splash screen.
        return true;
    }
}
