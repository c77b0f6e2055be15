package com.lantarel.mydomain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lantarel.AppHost;
import com.lantarel.R;

import com.lantarel.bookactions.BookData;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.LogActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.service.QueueHolder;
import com.lantarel.shelf.ShelfFrontPage;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The host's steps that the account, space and mail tests share. */
public final class Social {
    private Social() {
    }

    private static final Map<Activity, Integer> requestCodes = new WeakHashMap<>();

    /** AppHost.follow, and the started activity becomes the task's top, as the system reports it. */
    public static Activity follow(Activity from, long millis) {
        Activity started = AppHost.follow(from, millis);
        if (started != null) {
            ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
            requestCodes.put(started, request == null ? -1 : request.requestCode);
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(started, started.getClass());
            ActivityManager am = (ActivityManager) started.getSystemService(Context.ACTIVITY_SERVICE);
            shadowOf(am).setTasks(Collections.singletonList(task));
        }
        return started;
    }

    /**
     * The system's part when a started activity has finished: its result goes to the activity that
     * asked for it.
     */
    public static void returnResult(Activity finished, Activity requester) {
        assertTrue(AppHost.runUntil(finished::isFinishing, 15000));
        deliver(requester, requestCodes.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** A result for the activity that asked for it, through the ActivityGroup that holds that one. */
    public static void deliver(Activity requester, int requestCode, int resultCode, Intent data) {
        Activity parent = ReflectionHelpers.getField(requester, "mParent");
        String who = parent == null ? null : ReflectionHelpers.getField(requester, "mEmbeddedID");
        ReflectionHelpers.callInstanceMethod(parent == null ? requester : parent, "dispatchActivityResult",
                ClassParameter.from(String.class, who), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
                ClassParameter.from(android.app.ComponentCaller.class, null),
                ClassParameter.from(String.class, "ACTIVITY_RESULT"));
        AppHost.runUntil(() -> false, 100);
    }

    /** What an activity last asked another app for (a picker, the camera, the crop tool). */
    public static ShadowActivity.IntentForResult request(Activity a) {
        AppHost.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 5000);
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** The app from its start, as a new process: the tests share one JVM, so the app's statics are reset first. */
    public static ActivityGroup start() throws Exception {
        Tab1.tabCounter = 0;
        Tab1.historyPages = null;
        Tab1.gotoClassNames = null;
        BaseActivity.resetHistory();
        BaseActivity.historyStack = null;
        BookData.cachedItems = new ArrayList<>();
        BookData.selectedIndex = 0;
        BookData.currentActivity = null;
        BookData.connectDialog = null;
        BookData.loginPromptShown = false;
        BookData.connectionFinished = false;
        BookData.connecting = false;
        BookData.autoRefresh = true;
        UserInfo.reset();
        UserInfo.rapidogenSign = "False";
        LogActivity.username = null;
        LogActivity.password = null;
        QueueHolder.enabled = false;
        ActivityGroup frame = AppHost.startApp();
        page(frame, ShelfFrontPage.class);
        // the first run's guide opens over the shelf; these tests leave it unopened
        while (shadowOf(frame).getNextStartedActivity() != null) {
        }
        return frame;
    }

    /** The next activity that was asked for, without starting it; null when none. */
    public static Intent nextStarted(Activity a) {
        AppHost.runUntil(() -> false, 200);
        return shadowOf(a).peekNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow(), id);
    }

    public static String text(Dialog d, int id) {
        return text(d.getWindow(), id);
    }

    private static String text(Window w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Clicks the bottom bar's item. */
    public static void tab(ActivityGroup frame, int item) {
        GridView bar = frame.findViewById(R.id.ButtonBar);
        bar.performItemClick(null, item, item);
    }

    /** The page that Tab1's flipper shows (after a back, the newest started page may be gone). */
    public static Activity shown() {
        View top = ((ViewFlipper) Tab1.instance.findViewById(R.id.linear_tab1_container)).getChildAt(0);
        for (int i = Tab1.tabCounter; i >= 0; i--) {
            Activity a = Tab1.instance.getLocalActivityManager().getActivity(String.valueOf(i));
            if (a != null && a.getWindow().getDecorView() == top) {
                return a;
            }
        }
        return null;
    }

    /** Waits for the frame to show a page of the class and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T page(ActivityGroup frame, Class<T> type) {
        assertTrue("no " + type.getSimpleName(), AppHost.runUntil(() -> type.isInstance(shown()), 10000));
        // Robolectric answers getParent() from its own field; on a phone it is the group that hosts the page
        shadowOf(shown()).setParent(ReflectionHelpers.getField(shown(), "mParent"));
        return (T) shown();
    }

    /** My space from the bottom bar: the login page first, then the space once it has loaded. */
    public static MyDomainActivity login(ActivityGroup frame, String user, String password) {
        tab(frame, 2);
        Activity log = follow(frame, 5000);
        type(log, R.id.et_LogActivity_username, user);
        type(log, R.id.et_LogActivity_psword, password);
        log.findViewById(R.id.btn_LogActivity_log).performClick();
        returnResult(log, Tab1.instance);
        return loaded(page(frame, MyDomainActivity.class));
    }

    /** Registers a new account from the login page; the app then logs in with it. */
    public static void register(ActivityGroup frame, String user, String nick, String password, String question, String answer) {
        tab(frame, 2);
        Activity log = follow(frame, 5000);
        log.findViewById(R.id.btn_LogActivity_register).performClick();
        Activity reg = follow(frame, 5000);
        type(reg, R.id.et_register_username, user);
        type(reg, R.id.et_register_nick, nick);
        type(reg, R.id.et_register_pswd1, password);
        type(reg, R.id.et_register_pswd2, password);
        type(reg, R.id.et_register_question, question);
        type(reg, R.id.et_register_answear, answer);
        reg.findViewById(R.id.btn_register_submit).performClick();
        assertTrue(AppHost.runUntil(reg::isFinishing, 10000));
        Activity auto = follow(reg, 5000);
        assertTrue(AppHost.runUntil(auto::isFinishing, 10000));
    }

    /** My space's logout, confirmed: the login page that it opens is returned. */
    public static Activity logout(ActivityGroup frame, MyDomainActivity space) {
        space.findViewById(R.id.Button_logout).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        return follow(frame, 5000);
    }

    /** The phone's back key, which the frame handles for its pages. */
    public static void back(ActivityGroup frame) {
        frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.runUntil(() -> false, 50);
    }

    /** Taps a dialog's button; the dialog hands the click on through the main looper. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppHost.runUntil(() -> false, 50);
    }

    /** Taps item i of the latest list dialog. */
    public static void pick(int i) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        AppHost.runUntil(() -> false, 50);
    }

    /** The first view of the type in a view tree. */
    public static <T extends View> T find(View v, Class<T> type) {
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

    /** Waits until the space shows its owner's nickname. */
    public static MyDomainActivity loaded(MyDomainActivity space) {
        assertTrue(AppHost.runUntil(() -> text(space, R.id.tt_mydomain_usernickname).length() > 0, 15000));
        return space;
    }

    /** Another phone's login: its session cookie. */
    public static String session(String user, String password) throws Exception {
        HttpURLConnection c = open(AppUtils.userLoginUrl, null);
        write(c, new JSONObject().put("username", user).put("userpassword", password));
        c.getInputStream().readAllBytes();
        return c.getHeaderField("Set-Cookie").split(";")[0];
    }

    public static String post(String url, String cookie, JSONObject body) throws Exception {
        HttpURLConnection c = open(url, cookie);
        write(c, body);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String get(String url, String cookie) throws Exception {
        try (InputStream in = open(url, cookie).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static HttpURLConnection open(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        return c;
    }

    private static void write(HttpURLConnection c, JSONObject body) throws Exception {
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
