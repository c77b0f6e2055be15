package com.lantarel.shelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shelf tests' steps: a fresh start and the user's taps. */
final class Ui {
    private Ui() {
    }

    /** A new process starts with the app's statics at their initial values; the tests share one JVM. */
    static ActivityGroup start() throws Exception {
        Tab1.tabCounter = 0;
        Tab1.historyPages = null;
        Tab1.gotoClassNames = null;
        BaseActivity.resetHistory();
        BaseActivity.historyStack = null;
        BookData.cachedItems = new java.util.ArrayList<>();
        BookData.selectedIndex = 0;
        BookData.currentActivity = null;
        UserInfo.reset();
        ActivityGroup frame = AppHost.startApp();
        AppHost.runUntil(() -> AppHost.currentPage(frame) instanceof ShelfFrontPage, 5000);
        return frame;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void bar(ActivityGroup frame, int i) {
        AdapterView<?> bar = frame.findViewById(R.id.ButtonBar);
        bar.performItemClick(bar.getAdapter().getView(i, null, (ViewGroup) bar), i, i);
        AppHost.runUntil(() -> true, 0);
    }

    /** Opens the more menu from the bottom bar and taps its item i. */
    static void more(ActivityGroup frame, int i) {
        bar(frame, 4);
        Dialog menu = ShadowDialog.getLatestDialog();
        AbsListView grid = find(menu.getWindow().getDecorView(), AbsListView.class);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        AppHost.runUntil(() -> true, 0);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogTitle() {
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    static void press(int which) {
        dialog().getButton(which).performClick();
        AppHost.runUntil(() -> true, 0);
    }

    /** Taps item i of the latest list dialog. */
    static void pick(int i) {
        shadowOf(dialog()).clickOnItem(i);
        AppHost.runUntil(() -> true, 0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void back(ActivityGroup frame) {
        frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.runUntil(() -> true, 0);
    }

    static final int OK = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;
}
