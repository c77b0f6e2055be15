package com.lantarel.bookcity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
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
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The book city tests' part of the host: the way to the book city, the page shown, and what a person sees and does there. */
final class Ui {
    static ActivityGroup frame;

    /** The app's start after it was quit the app's own way, then the bottom bar's book city item, until its books are shown. */
    static MainActivity home() throws Exception {
        quitBefore();
        frame = AppHost.startApp();
        AppHost.runUntil(() -> AppHost.currentPage(frame).getClass().getSimpleName().equals("ShelfFrontPage"), 10000);
        GridView bar = frame.findViewById(R.id.ButtonBar);
        bar.performItemClick(bar.getChildAt(1), 1, 1);
        MainActivity home = page(MainActivity.class);
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.ListView01)).getChildCount() > 0);
        return home;
    }

    /**
     * The state the app's own exit (ExitActionReceiver) leaves, as a new process has it: the app's
     * static state outlives a test in this JVM, so an earlier test's pages and login would show.
     */
    static void quitBefore() {
        BaseActivity.resetHistory();
        if (Tab1.historyPages != null) Tab1.historyPages.clear();
        Tab1.historyPages = null;
        if (Tab1.gotoClassNames != null) Tab1.gotoClassNames.clear();
        Tab1.tabCounter = 0;
        if (BookData.cachedItems != null) BookData.reset();
        UserInfo.reset();
    }

    static Activity page() {
        return AppHost.currentPage(frame);
    }

    /** Waits until the tab host shows a page of the type and the page's load has closed its progress dialog. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T page(Class<T> type) {
        waitFor(() -> type.isInstance(page()));
        settle();
        Activity a = page();
        if (!type.isInstance(a)) throw new AssertionError("expected " + type.getSimpleName() + ", the page is " + a);
        return (T) a;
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
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            out.add((t.length() == 0 && hint != null ? hint : t).toString());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static List<String> texts(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    /** The texts of each row of the list, as its adapter makes them (headers and footers left out). */
    static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++)
            out.add(texts(adapter.getView(i, null, list)));
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** A tap on a list's row (its position counts the list's headers). */
    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    /** A long press on the row of a LinearLayoutForListView or a ListView; its menu (an item list) is the latest dialog. */
    static AlertDialog longPress(ViewGroup list, int position) {
        View row = list instanceof ListView ? list.getChildAt(position - ((ListView) list).getFirstVisiblePosition()) : list.getChildAt(position);
        row.performLongClick();
        AppHost.runUntil(() -> false, 100);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> items(AlertDialog menu) {
        return texts(menu.getListView());
    }

    /** Chooses the menu's item, as a tap on it does. */
    static void choose(AlertDialog menu, int item) {
        ListView l = menu.getListView();
        l.performItemClick(l.getAdapter().getView(item, null, l), item, item);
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

    /** Logs in on the login page that `from` opened, and waits until the page closes. */
    static void login(Activity from, String user, String password) {
        Activity log = AppHost.follow(from, 5000);
        // the system's part: the login page is the task's top activity
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = log.getComponentName();
        shadowOf((ActivityManager) log.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        type(log, R.id.et_LogActivity_username, user);
        type(log, R.id.et_LogActivity_psword, password);
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        if (!waitFor(log::isFinishing)) throw new AssertionError("login did not finish: " + toast());
        settle();
    }

    private static int users;

    /** A new account of this test, made through the server's registration (password "secret1"); its user name. */
    static String newUser() throws java.io.IOException {
        String name = "city" + System.nanoTime() % 1000000 + "u" + ++users;
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                com.norvilor.AppUtils.userRegUrl).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"username\":\"" + name + "\",\"usernickname\":\"" + name
                + "\",\"userpassword\":\"secret1\",\"usersex\":\"1\"}").getBytes("UTF-8"));
        String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
        if (!answer.contains("注册成功")) throw new AssertionError(answer);
        return name;
    }

    /** A finger's tap on the view: down, then up at the same point. */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }
}
