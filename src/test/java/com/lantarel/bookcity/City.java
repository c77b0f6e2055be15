package com.lantarel.bookcity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.download.DownloadState;
import com.lantarel.download.Managedownload;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The book city tests' part of the host: the way to the book city, the page shown, what a person
 * sees and does; after each test the app is quit.
 */
@RunWith(RobolectricTestRunner.class)
abstract class City {
    static ActivityGroup frame;

    @After
    public void quitTheApp() {
        quit();
    }

    /** The app's start, then the bottom bar's book city item, until its books show. */
    static MainActivity home() throws Exception {
        quit();
        // the SD card has room: the app keeps the images it downloads only with 5 MB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        frame = AppHost.startApp();
        AppHost.runUntil(() -> page().getClass().getSimpleName().equals("ShelfFrontPage"), 10000);
        GridView bar = frame.findViewById(R.id.ButtonBar);
        bar.performItemClick(bar.getChildAt(1), 1, 1);
        MainActivity home = page(MainActivity.class);
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.ListView01)).getChildCount() > 0);
        return home;
    }

    /** A book of the home page's 精品 list (0 深空回响, 1 星河剑仙, 2 长安旧梦). */
    static BookmainActivity book(MainActivity home, int row) {
        ((ViewGroup) home.findViewById(R.id.ListView01)).getChildAt(row).performClick();
        return page(BookmainActivity.class);
    }

    /**
     * What the app's own exits (ShelfFramePage's, ExitActionReceiver) reset, and a finished download
     * batch, as a new process has them: the app's static state outlives a test in this JVM.
     */
    static void quit() {
        Managedownload.taskList = null;
        Managedownload.currentPosition = 0;
        DownloadState.autoStart = true;
        DownloadState.batchFinished = false;
        BaseActivity.resetHistory();
        Tab1.historyPages = null;
        Tab1.gotoClassNames = null;
        Tab1.tabCounter = 0;
        if (BookData.cachedItems != null) BookData.reset();
        UserInfo.reset();
    }

    static Activity page() {
        return AppHost.currentPage(frame);
    }

    /** Waits until the tab host shows a page of the type and its load has closed the progress dialog. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T page(Class<T> type) {
        waitFor(() -> type.isInstance(page()));
        settle();
        if (!type.isInstance(page())) throw new AssertionError(type.getSimpleName() + " expected, shown: " + page());
        return (T) page();
    }

    /** Waits until the app's connection dialog (shown while it loads or sends) is closed. */
    static void settle() {
        AppHost.runUntil(() -> false, 100);
        waitFor(() -> BookData.connectDialog == null || !BookData.connectDialog.isShowing());
    }

    static boolean waitFor(java.util.function.BooleanSupplier cond) {
        return AppHost.runUntil(cond, 20000);
    }

    /** Every visible text under the view (the hint of an empty field), in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            out.add((t.length() == 0 && t.getHint() != null ? t.getHint() : t.getText()).toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static List<String> texts(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    /** Each row's texts, as the list's adapter makes them (headers and footers left out). */
    static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++)
            out.add(texts(adapter.getView(i, null, list)));
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> text(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(a, id));
        return out;
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** A long press on a row (of a ListView, or of the app's LinearLayoutForListView); returns the menu it opens. */
    static AlertDialog longPress(ViewGroup list, int position) {
        int first = list instanceof ListView ? ((ListView) list).getFirstVisiblePosition() : 0;
        list.getChildAt(position - first).performLongClick();
        AppHost.runUntil(() -> false, 100);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> items(AlertDialog menu) {
        return texts(menu.getListView());
    }

    static void choose(AlertDialog menu, int item) {
        ListView l = menu.getListView();
        l.performItemClick(l.getAdapter().getView(item, null, l), item, item);
        settle();
    }

    /** Types into the field of the dialog just shown and presses its first button (确定, 提交). */
    static void answer(int field, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(field)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The phone's back key, as the system hands it to the page shown. */
    static void back() {
        page().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Logs in on the login page that `from` opened; waits until it closes. */
    static void login(Activity from, String user, String password) {
        Activity log = AppHost.follow(from, 5000);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = log.getComponentName(); // the system's part: the login page is on top
        shadowOf(log.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        type(log, R.id.et_LogActivity_username, user);
        type(log, R.id.et_LogActivity_psword, password);
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        if (!waitFor(log::isFinishing)) throw new AssertionError("login did not finish: " + toast());
        settle();
    }

    private static int users;

    /** A new account (password "secret1") made through the server's registration; its name, also its nickname. */
    static String newUser() throws java.io.IOException {
        String name = "city" + System.nanoTime() % 1000000 + "u" + ++users;
        java.net.URLConnection c = new java.net.URL(com.norvilor.AppUtils.userRegUrl).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"username\":\"" + name + "\",\"usernickname\":\"" + name
                + "\",\"userpassword\":\"secret1\"}").getBytes("UTF-8"));
        String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
        if (!answer.contains("注册成功")) throw new AssertionError(answer);
        return name;
    }

    /** A finger's tap on the view. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }
}
