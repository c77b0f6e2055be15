package com.lantarel.shelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.*;
import android.widget.*;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.download.DownloadState;
import com.lantarel.download.Managedownload;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.LogActivity;
import com.lantarel.register.UserInfo;
import com.norvilor.AppUtils;
import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

/** The shelf tests' steps: a fresh start, the user's taps and the system's part around them. */
final class Ui {
    static final int OK = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;

    private Ui() {
    }

    /** A new process starts with the app's statics at their initial values; the tests share one JVM. */
    static ActivityGroup start() throws Exception {
        AppHost.prepare();
        Tab1.tabCounter = 0;
        Tab1.historyPages = null;
        Tab1.gotoClassNames = null;
        BaseActivity.resetHistory();
        BaseActivity.historyStack = null;
        BookData.cachedItems = new java.util.ArrayList<>();
        BookData.selectedIndex = 0;
        BookData.currentActivity = null;
        UserInfo.reset();
        DownloadState.autoStart = true;
        DownloadState.batchFinished = false;
        Managedownload.taskList = null;
        Managedownload.currentPosition = 0;
        Managedownload.currentTask = null;
        AppUtils.imageDir = Environment.getExternalStorageDirectory() + "/ekoudai/image";
        AppUtils.xmlDir = Environment.getExternalStorageDirectory() + "/ekoudai/XML";
        ActivityGroup frame = AppHost.startApp();
        AppHost.runUntil(() -> AppHost.currentPage(frame) instanceof ShelfFrontPage, 5000);
        return frame;
    }

    static void idle() {
        AppHost.runUntil(() -> true, 0);
    }

    /** The page that Tab1's flipper shows. */
    static Activity shown() {
        View top = ((ViewGroup) Tab1.instance.findViewById(R.id.linear_tab1_container)).getChildAt(0);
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
        IntentForResult request = shadowOf((Activity) frame).getNextStartedActivityForResult();
        Activity log = Robolectric.buildActivity(LogActivity.class, request.intent).setup().get();
        logIn(log, user, password);
        result(frame, request, log);
        return shown();
    }

    /** Types the account into the login page and logs in. */
    static void logIn(Activity log, String user, String password) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = log.getComponentName(); // the system's task list: the login page on top
        shadowOf(log.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        AppHost.runUntil(() -> BookData.connectDialog == null || !BookData.connectDialog.isShowing(), 10000);
        ((EditText) log.findViewById(R.id.et_LogActivity_username)).setText(user);
        ((EditText) log.findViewById(R.id.et_LogActivity_psword)).setText(password);
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        AppHost.runUntil(log::isFinishing, 10000);
    }

    /** The system hands the finished activity's result to the child that asked (Tab1, the frame's "sub"). */
    static void result(ActivityGroup frame, IntentForResult request, Activity done) {
        ReflectionHelpers.callInstanceMethod(ActivityGroup.class, frame, "dispatchActivityResult",
                ClassParameter.from(String.class, "sub"), ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, shadowOf(done).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(done).getResultIntent()),
                ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ActivityResult"));
        idle();
    }

    /** The view of slot i in the first shelf row of the container (collected, recent or local). */
    static View slot(Activity shelf, int container, int i) {
        GridView grid = find(shelf.findViewById(container), GridView.class);
        AppHost.runUntil(() -> grid.getChildCount() > i, 2000);
        return grid.getChildAt(i);
    }

    /** The activity that the frame's page started comes to the front: the frame pauses. */
    static Activity enter(ActivityGroup frame) {
        Activity next = AppHost.follow(frame, 5000);
        new Instrumentation().callActivityOnPause(frame);
        return next;
    }

    /** The activity closes and the frame comes back to the front. */
    static void leave(Activity top, ActivityGroup frame) {
        top.finish();
        gone(top);
        new Instrumentation().callActivityOnResume(frame);
        idle();
    }

    /** The activity has finished: the system takes it down. */
    static void gone(Activity a) {
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(a);
        system.callActivityOnStop(a);
        a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
        system.callActivityOnDestroy(a);
        idle();
    }

    /** The newest activity that the app asked for, once it is one of this class. */
    static Intent started(Activity from, Class<?> type) {
        AppHost.runUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
        }, 10000);
        return shadowOf(from).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(AdapterView<?> list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    static void bar(ActivityGroup frame, int i) {
        tap(frame.findViewById(R.id.ButtonBar), i);
    }

    /** Opens the more menu from the bottom bar and taps its item i. */
    static void more(ActivityGroup frame, int i) {
        bar(frame, 4);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsListView.class), i);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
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

    /** Types into the latest dialog's text field. */
    static void type(String text) {
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
    }

    static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Taps item i of the latest list dialog. */
    static void pick(int i) {
        shadowOf(dialog()).clickOnItem(i);
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void back(ActivityGroup frame) {
        frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
