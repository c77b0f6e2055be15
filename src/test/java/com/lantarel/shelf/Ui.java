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

    /** The page that Tab1's flipper shows. */
    static Activity shown() {
        android.view.View top = ((android.widget.ViewFlipper) Tab1.instance.findViewById(R.id.linear_tab1_container)).getChildAt(0);
        for (int i = Tab1.tabCounter + 1; i >= 0; i--) {
            Activity a = Tab1.instance.getLocalActivityManager().getActivity(String.valueOf(i));
            if (a != null && a.getWindow().getDecorView() == top) {
                return a;
            }
        }
        return null;
    }

    /** Fills in the login page that the frame started for a result, and hands its result back. */
    static Activity login(ActivityGroup frame, String user, String password) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf((Activity) frame).getNextStartedActivityForResult();
        Activity log = org.robolectric.Robolectric.buildActivity(com.lantarel.register.LogActivity.class, request.intent).setup().get();
        logIn(log, user, password);
        result(frame, request, log);
        return shown();
    }

    /** Types the account into the login page and logs in. */
    static void logIn(Activity log, String user, String password) {
        top(log);
        AppHost.runUntil(() -> com.lantarel.bookactions.BookData.connectDialog == null || !com.lantarel.bookactions.BookData.connectDialog.isShowing(), 10000);
        ((android.widget.EditText) log.findViewById(R.id.et_LogActivity_username)).setText(user);
        ((android.widget.EditText) log.findViewById(R.id.et_LogActivity_psword)).setText(password);
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        AppHost.runUntil(log::isFinishing, 10000);
    }

    /** The system hands the finished activity's result to the child that asked (Tab1, started under the id "sub"). */
    static void result(ActivityGroup frame, org.robolectric.shadows.ShadowActivity.IntentForResult request, Activity done) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.ActivityGroup.class, frame, "dispatchActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "sub"),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, shadowOf(done).getResultCode()),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class, shadowOf(done).getResultIntent()),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.app.ComponentCaller.class, null),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "ActivityResult"));
        AppHost.runUntil(() -> true, 0);
    }

    /** The system's task list: the activity on top of the app's task. */
    static void top(Activity a) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = a.getComponentName();
        shadowOf((android.app.ActivityManager) a.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /** The view of slot i in the first shelf row of the container (collected, recent or local). */
    static View slot(Activity shelf, int container, int i) {
        android.widget.GridView grid = find(shelf.findViewById(container), android.widget.GridView.class);
        AppHost.runUntil(() -> grid.getChildCount() > i, 2000);
        return grid.getChildAt(i);
    }

    /** The activity that the frame's page started comes to the front: the frame pauses. */
    static Activity enter(ActivityGroup frame) {
        Activity next = AppHost.follow(frame, 5000);
        new android.app.Instrumentation().callActivityOnPause(frame);
        return next;
    }

    /** The activity closes and the frame comes back to the front. */
    static void leave(Activity top, ActivityGroup frame) {
        top.finish();
        new android.app.Instrumentation().callActivityOnResume(frame);
        AppHost.runUntil(() -> true, 0);
    }

    /** The activity has finished: the system takes it down. */
    static void gone(Activity a) {
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(a);
        system.callActivityOnStop(a);
        a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
        system.callActivityOnDestroy(a);
        AppHost.runUntil(() -> true, 0);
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
