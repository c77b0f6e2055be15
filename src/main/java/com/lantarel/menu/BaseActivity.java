/*
 * Base activity that keeps navigation state in static fields shared by every subclass: a history
 * stack of source classes, the last source and target class, and a running count. Each of the
 * three start methods records the source and pushes it while the stack holds fewer than 100
 * entries. Once the stack is full, each either resets history to the shelf page or marks the
 * intent FLAG_ACTIVITY_NO_HISTORY. onCreate must run before any of them, because it creates the
 * stacks and registers the two exit receivers that onDestroy unregisters. The back key pops one
 * history entry.
 */
package com.lantarel.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.sdcard.FileScanner;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class BaseActivity extends Activity {

    /**
     * Destination class of the most recent start call; each start method sets it and resetHistory
     * clears it.
     */
    public static Class targetClass;
    public static Class previousClass;

    public static String exitActionName = "ACTION_INTENT_EXIT";
    /**
     * Action for ExitReceiver, which finishes the current activity only when it is a
     * MenuDemoActivity.
     */
    public static String readExitActionName = "ACTION_INTENT_READ_EXIT";
    /** ShelfFrontPage reloads its shelf data on this action. */
    public static String refreshAction = "com.lantarel.synCollecFinished";

    /**
     * Incremented on each push and set to 1 when history is reset to the shelf page. popHistory
     * decrements it even when the stack is already empty, so it can differ from
     * historyStack.size().
     */
    static int activityCount = 0;

    /**
     * Raw stack of Class objects, static and shared by all instances. It stays null until the
     * first onCreate, so a start method or popHistory called earlier throws NullPointerException.
     */
    public static Stack historyStack = null;

    /**
     * Created in onCreate and emptied by resetHistory, like the two stacks below.
     */
    public static Stack secondaryStack = null;
    public static Stack tertiaryStack = null;
    public static Stack quaternaryStack = null;
    private static boolean needsRefresh = true;
    private ExitActionReceiver exitReceiver;
    private ExitReceiver readExitReceiver;

    /**
     * Set to this in onCreate; ExitReceiver checks its type to decide whether to finish it.
     */
    BaseActivity currentActivity;

    public HashMap cachedMap = null;

    /**
     * Uses Tab1.instance as the toast context, so Tab1 must already exist.
     */
    public static void showToast(String x) {

        Toast.makeText(Tab1.instance, x, Toast.LENGTH_SHORT).show();


    }

    /**
     * In the normal path this never starts an activity itself. It appends the intent to
     * BookData.cachedItems, adds one to BookData.selectedIndex, updates history and hands the
     * intent to Tab1.pushPage. Example: with 3 history entries, src is pushed to make 4 and
     * activityCount rises by one.
     */
    public final void startTabActivity(Intent intent, Class src, Class des) {

        Log.v("act", "startTabActivity : activiyCoutn =" + activityCount);
        Log.v("act", "startTabActivity : previousName =" + src.getName());
        Log.v("act", "startTabActivity : desClassName =" + des.getName());
        if (BookData.cachedItems == null) {
            BookData.cachedItems = new ArrayList<Intent>();
        }
        BookData.cachedItems.add(intent);
        BookData.selectedIndex++;
        Log.d("uuu", BookData.selectedIndex + "ppppp");

        previousClass = src;
        targetClass = des;
        // A full history holds 100 entries. Going to ShelfFrontPage resets history to that one
        // class with activityCount 1 and starts it with FLAG_ACTIVITY_CLEAR_TOP. Any other
        // destination is not pushed and only gets FLAG_ACTIVITY_NO_HISTORY.
        if (historyStack.size() >= 100) {
            Log.v("act", "startTabActivity > max");
            if (des.getName().endsWith("ShelfFrontPage")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityCount = 1;
                historyStack.clear();
                historyStack.push(des);
                super.startActivity(intent);

            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
        } else {
            activityCount++;
            historyStack.push(src);
        }
        needsRefresh = true;
        Tab1 tb = Tab1.instance;
        String desClassName = des.getSimpleName();

        // The tab title bar is shown only when the destination's simple name ends with one of
        // these four names; every other page hides it.
        if (desClassName.endsWith("ShelfFrontPage") || desClassName.endsWith("CollectedBookList") || desClassName.endsWith("ChapterList") || desClassName.endsWith("SdcardMain")) {
            tb.setTitleBarVisible(true);
        } else {
            tb.setTitleBarVisible(false);
        }
        // In the full-history shelf branch the intent was already started above, so that start
        // runs without this extra.
        intent.putExtra(IntentKeys.gotoClassKey, des.getName());
        Tab1.instance.pushPage(intent);

    }

    /**
     * Starts the intent through Activity.startActivity and keeps the shared history. When history
     * is full and the destination is not ShelfFrontPage, it pushes nothing, adds
     * FLAG_ACTIVITY_NO_HISTORY and finishes this activity after starting the intent.
     */
    public final void startTrackedActivity(Intent intent, Class src, Class des) {
        Log.v("act", "startActivit : activiyCoutn =" + activityCount);
        Log.v("act", "startActivit : previousName =" + src.getName());
        Log.v("act", "name = " + intent.getPackage());

        previousClass = src;
        targetClass = des;
        if (historyStack.size() >= 100) {
            Log.v("act", "startActivity > max");
            if (des.getName().endsWith("ShelfFrontPage")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityCount = 1;
                historyStack.clear();
                historyStack.push(des);
                super.startActivity(intent);

            } else {
                Log.v("act", "startAct noHistory..");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                super.startActivity(intent);
                this.finish();
            }
        } else {
            activityCount++;
            historyStack.push(src);
            super.startActivity(intent);
        }
        needsRefresh = true;
        Log.v("act", "base startActivity");
    }

    /**
     * Follows the same history rules, passing requestCode to startActivityForResult; when history
     * is full, this activity finishes in both branches.
     */
    public final void startTrackedActivityForResult(Intent intent,
                                                    int requestCode, Class src, Class des) {

        Log.v("act", "startActivityForResult : activiyCoutn =" + activityCount);
        Log.v("act", "startActivityForResult : previousName =" + src.getName());

        previousClass = src;
        targetClass = des;
        if (historyStack.size() >= 100) {
            Log.v("act", "startActivityForResult > max");
            if (des.getName().endsWith("ShelfFrontPage")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityCount = 1;
                historyStack.clear();
                historyStack.push(des);
                super.startActivityForResult(intent, requestCode);
                this.finish();
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                super.startActivityForResult(intent, requestCode);
                this.finish();
            }
        } else {
            activityCount++;
            historyStack.push(src);
            super.startActivityForResult(intent, requestCode);
        }
        needsRefresh = true;

    }


    /**
     * 清除Activity链表
     */
    public static void resetHistory() {
        // Each stack is null-checked, so this can run before any onCreate; the counters and class
        // fields are reset regardless.
        Log.e("act", "warning clearGotoClassName");
        previousClass = null;
        targetClass = null;
        activityCount = 0;
        if (historyStack != null) {
            historyStack.clear();
        }
        if (secondaryStack != null) {
            secondaryStack.clear();
        }
        if (tertiaryStack != null) {
            tertiaryStack.clear();
        }
        if (quaternaryStack != null) {
            quaternaryStack.clear();
        }
    }

    /**
     * Hands the map to AppUtils.recycleBitmaps and keeps the reference afterwards; a null map does
     * nothing.
     */
    public final void clearCachedMap() {
        if (cachedMap != null) {
            AppUtils.recycleBitmaps(cachedMap);
            System.out.println("清除了map");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Log.v("act", "baseAct onCreate");
        super.onCreate(bundle);
        exitReceiver = new ExitActionReceiver(this);
        currentActivity = this;
        // Display width goes into BookData.errorCode and height into BookData.retryCount,
        // refreshed on every onCreate.
        BookData.errorCode = this.getWindowManager().getDefaultDisplay()
                .getWidth();
        BookData.retryCount = this.getWindowManager().getDefaultDisplay()
                .getHeight();
        BookData.autoRefresh = true;
        IntentFilter mainFilter = new IntentFilter(exitActionName);

        registerReceiver(exitReceiver, mainFilter);
        try {
            // An empty .nomedia file in AppUtils.imageDir stops the Android media scanner from
            // indexing those images; an IOException is only printed.
            File file = new File(AppUtils.imageDir + "/" + ".nomedia");
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Dalvik heap hints: a 6 MB minimum (6 × 1024 × 1024 = 6291456 bytes) and a target
        // utilization of 0.75.
        VMRuntime.getRuntime().setMinimumHeapSize(1024 * 1024 * 6);
        VMRuntime.getRuntime().setTargetHeapUtilization((float) 0.75);

        AppUtils.cleanEnabled = FileScanner.isSdcardMounted();
        AppUtils.pending = UpdateChecker.isNetworkAvailable(this);

        readExitReceiver = new ExitReceiver(this);
        IntentFilter readFilter = new IntentFilter(readExitActionName);
        registerReceiver(readExitReceiver, readFilter);
        // The first activity to get here creates the static stacks; all later instances share
        // them.
        if (historyStack == null) {
            historyStack = new Stack();
        }

        if (secondaryStack == null) {
            secondaryStack = new Stack();
        }
        if (tertiaryStack == null) {
            tertiaryStack = new Stack();
        }

        if (quaternaryStack == null) {
            quaternaryStack = new Stack();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();

        // Pairs with the two registerReceiver calls in onCreate for this same instance.
        unregisterReceiver(exitReceiver);
        unregisterReceiver(readExitReceiver);

        AppUtils.deleteEmptyImages();
    }

    public static void popHistory() {
        activityCount--;
        if (!historyStack.isEmpty()) {
            historyStack.pop();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("act", "base onKeyDown");
        System.gc();

        // Back on any screen except MenuDemoActivity removes one history entry; returning
        // super.onKeyDown keeps the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !(currentActivity instanceof MenuDemoActivity)) {
            popHistory();

        }
        return super.onKeyDown(keyCode, event);

    }

    public static void showNoNetworkToast() {
        Toast.makeText(Tab1.instance, "现处于无网状态，请确认网络无误后刷新页面再请操作！",
                Toast.LENGTH_SHORT).show();
    }
}
