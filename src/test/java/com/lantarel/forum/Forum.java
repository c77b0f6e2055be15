package com.lantarel.forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFrontPage;
import com.lantarel.shelf.Tab1;

import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The host's steps that the forum tests share. */
final class Forum {
    private Forum() {
    }

    /** The app from its start as a new process (the tests share one JVM, so its statics are reset first). */
    static ActivityGroup start() throws Exception {
        Tab1.tabCounter = 0;
        Tab1.historyPages = null;
        Tab1.gotoClassNames = null;
        BaseActivity.resetHistory();
        BookData.cachedItems = new ArrayList<>();
        BookData.selectedIndex = 0;
        BookData.connectDialog = null;
        BookData.loginPromptShown = false;
        BookData.connecting = false;
        BookData.autoRefresh = true;
        UserInfo.reset();
        ActivityGroup frame = AppHost.startApp();
        page(frame, ShelfFrontPage.class);
        while (shadowOf(frame).getNextStartedActivity() != null) {
            // the start's own requests (the guide) are not the forum's
        }
        return frame;
    }

    /** The boards, from the bottom bar's forum item. */
    static ForumMainActivity boards(ActivityGroup frame) {
        GridView bar = frame.findViewById(R.id.ButtonBar);
        bar.performItemClick(null, 3, 3);
        return listed(page(frame, ForumMainActivity.class), R.id.forummainlist);
    }

    /** A board opened from the boards. */
    static ForumAcitvity board(ActivityGroup frame, String name) {
        tap(boards(frame), R.id.forummainlist, name);
        return listed(page(frame, ForumAcitvity.class), R.id.lt_forumlist);
    }

    /** A thread opened from its board. */
    static ForumContentActivity thread(ActivityGroup frame, ForumAcitvity board, String title) {
        tap(board, R.id.lt_forumlist, title);
        return listed(page(frame, ForumContentActivity.class), R.id.fornumcontent_listview);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T page(ActivityGroup frame, Class<T> type) {
        assertTrue("no " + type.getSimpleName(), AppHost.runUntil(() -> type.isInstance(AppHost.currentPage(frame)), 10000));
        return (T) AppHost.currentPage(frame);
    }

    /** Waits for the frame to show a new page of the class, other than the one given. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T page(ActivityGroup frame, Class<T> type, Activity old) {
        assertTrue("no new " + type.getSimpleName(), AppHost.runUntil(() -> type.isInstance(AppHost.currentPage(frame)) && AppHost.currentPage(frame) != old, 10000));
        return (T) AppHost.currentPage(frame);
    }

    /** The activity the app asked for next, without starting it; null when none. */
    static android.content.Intent nextStarted(Activity a) {
        AppHost.runUntil(() -> false, 300);
        return shadowOf(a).peekNextStartedActivity();
    }

    /** Waits until the page's list shows rows. */
    static <T extends Activity> T listed(T page, int list) {
        ListView view = page.findViewById(list);
        assertTrue(AppHost.runUntil(() -> view.getAdapter() != null && view.getChildCount() > 0, 10000));
        return page;
    }

    /** The row of the list that shows the text. */
    static View row(Activity page, int list, String text) {
        return row(page, list, text, true);
    }

    /** The row of the list that shows the text; null, or a failure when it must be there, if none. */
    static View row(Activity page, int list, String text, boolean must) {
        ListView view = page.findViewById(list);
        // scrolls the list, as a person would, until the row is on screen
        for (int p = 0; p < view.getCount(); p++) {
            AppHost.runUntil(() -> false, 20);
            for (int i = 0; i < view.getChildCount(); i++) {
                if (shows(view.getChildAt(i), text)) {
                    return view.getChildAt(i);
                }
            }
            view.setSelection(p + 1);
        }
        assertFalse("no row " + text, must);
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row that shows the text. */
    static void tap(Activity page, int list, String text) {
        ListView view = page.findViewById(list);
        View row = row(page, list, text);
        int position = view.getPositionForView(row);
        view.performItemClick(row, position, view.getItemIdAtPosition(position));
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the toast with the text. */
    static void toast(String text) {
        assertTrue("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
                AppHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
        ShadowToast.reset();
    }

    /** Types into the newest dialog's field and presses its positive button. */
    static void answer(int field, String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> false, 50);
    }

    /** Starts the activity the app asked for; it becomes the task's top, as the system reports it. */
    static Activity follow(Activity from) {
        Activity started = AppHost.follow(from, 10000);
        assertNotNull("nothing started", started);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(started, started.getClass());
        shadowOf((ActivityManager) started.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return started;
    }

    /** Logs in on the login page the app opened. */
    static void login(Activity from, String user, String password) {
        Activity log = follow(from);
        type(log, R.id.et_LogActivity_username, user);
        type(log, R.id.et_LogActivity_psword, password);
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        assertTrue(AppHost.runUntil(log::isFinishing, 10000));
    }
}
