package com.lantarel.mydomain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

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

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The host's steps and the user's taps that the account, space and mail tests share. */
public final class Social {
    private static final Map<Activity, Integer> requestCodes = new WeakHashMap<>();

    private Social() {
    }

    /** The app from its start, as a new process: the tests share one JVM, so the app's statics are reset first. */
    public static ActivityGroup start() throws Exception {
        Tab1.tabCounter = BookData.selectedIndex = 0;
        Tab1.historyPages = Tab1.gotoClassNames = null;
        BaseActivity.resetHistory();
        BaseActivity.historyStack = null;
        BookData.cachedItems = new ArrayList<>();
        BookData.currentActivity = null;
        BookData.connectDialog = null;
        BookData.loginPromptShown = BookData.connectionFinished = BookData.connecting = false;
        BookData.autoRefresh = true;
        UserInfo.reset();
        UserInfo.rapidogenSign = "False";
        LogActivity.username = LogActivity.password = null;
        QueueHolder.enabled = false;
        ActivityGroup frame = AppHost.startApp();
        page(frame, ShelfFrontPage.class);
        // the first run's guide opens over the shelf; these tests leave it unopened
        while (shadowOf(frame).getNextStartedActivity() != null) {
        }
        return frame;
    }

    /** AppHost.follow, and the started activity becomes the task's top, as the system reports it. */
    public static Activity follow(Activity from, long millis) {
        Activity started = AppHost.follow(from, millis);
        if (started != null) {
            IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
            requestCodes.put(started, request == null ? -1 : request.requestCode);
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = started.getComponentName();
            shadowOf((ActivityManager) started.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        }
        return started;
    }

    /** The system's part when a started activity has finished: its result goes to the one that asked. */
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
                ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
        idle();
    }

    /** What an activity last asked another app for (a picker, the camera, the crop tool). */
    public static IntentForResult request(Activity a) {
        AppHost.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 5000);
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    public static void idle() {
        AppHost.runUntil(() -> false, 100);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String error(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void toast(String text) {
        AppHost.runUntil(() -> text.equals(toast()), 10000);
        assertEquals(text, toast());
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a dialog's OK; the dialog hands the click on through the main looper. */
    public static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The editor's age row, the age typed into its dialog and confirmed. */
    public static void age(RevampDomainActivity edit, String age) {
        click(edit, R.id.lin_revampdomain_age);
        ((EditText) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).setText(age);
        ok(dialog());
    }

    public static void pick(int i) {
        shadowOf(dialog()).clickOnItem(i);
        idle();
    }

    public static void tab(ActivityGroup frame, int item) {
        ((GridView) frame.findViewById(R.id.ButtonBar)).performItemClick(null, item, item);
    }

    /** The phone's back key, which the frame handles for its pages. */
    public static void back(ActivityGroup frame) {
        frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T page(ActivityGroup frame, Class<T> type) {
        assertTrue("no " + type.getSimpleName(), AppHost.runUntil(() -> type.isInstance(AppHost.currentPage(frame)), 10000));
        Activity page = AppHost.currentPage(frame);
        // Robolectric answers getParent() from its own field; on a phone it is the group that hosts the page
        shadowOf(page).setParent(ReflectionHelpers.getField(page, "mParent"));
        return (T) page;
    }

    /** My space from the bottom bar, once it has loaded. */
    public static MyDomainActivity space(ActivityGroup frame) {
        tab(frame, 2);
        return loaded(page(frame, MyDomainActivity.class));
    }

    public static MyDomainActivity loaded(MyDomainActivity space) {
        assertTrue(AppHost.runUntil(() -> text(space, R.id.tt_mydomain_usernickname).length() > 0, 15000));
        return space;
    }

    /** My space from the bottom bar: the login page first, then the space. */
    public static MyDomainActivity login(ActivityGroup frame, String user, String password) {
        tab(frame, 2);
        Activity log = follow(frame, 5000);
        type(log, R.id.et_LogActivity_username, user);
        type(log, R.id.et_LogActivity_psword, password);
        click(log, R.id.btn_LogActivity_log);
        returnResult(log, Tab1.instance);
        return loaded(page(frame, MyDomainActivity.class));
    }

    public static Activity registerPage(ActivityGroup frame) {
        tab(frame, 2);
        click(follow(frame, 5000), R.id.btn_LogActivity_register);
        return follow(frame, 5000);
    }

    /** Registers (user, nickname, password twice, mail, question, answer); the app then logs in. */
    public static void register(ActivityGroup frame, String... fields) {
        Activity reg = registerPage(frame);
        fill(reg, fields);
        click(reg, R.id.btn_register_submit);
        assertTrue(AppHost.runUntil(reg::isFinishing, 10000));
        Activity auto = follow(reg, 5000);
        assertTrue(AppHost.runUntil(auto::isFinishing, 10000));
    }

    public static void fill(Activity reg, String... fields) {
        int[] ids = { R.id.et_register_username, R.id.et_register_nick, R.id.et_register_pswd1, R.id.et_register_pswd2,
            R.id.et_register_mail, R.id.et_register_question, R.id.et_register_answear };
        for (int i = 0; i < fields.length; i++) {
            type(reg, ids[i], fields[i]);
        }
    }

    /** My space's logout, confirmed: the login page that it opens is returned. */
    public static Activity logout(ActivityGroup frame, MyDomainActivity space) {
        click(space, R.id.Button_logout);
        ok(dialog());
        return follow(frame, 5000);
    }

    /** The texts in a view tree, in order. */
    public static List<String> texts(View v) {
        List<String> list = new ArrayList<>();
        if (v instanceof TextView) {
            list.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            list.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return list;
    }

    /** Another phone's login: its session cookie. */
    public static String session(String user, String password) throws Exception {
        HttpURLConnection c = http(AppUtils.userLoginUrl, null, new JSONObject().put("username", user).put("userpassword", password));
        c.getInputStream().readAllBytes();
        return c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** A request of another phone (or of this one's session): a GET, or a POST of the JSON body. */
    public static String call(String url, String cookie, JSONObject body) throws Exception {
        return new String(http(url, cookie, body).getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static HttpURLConnection http(String url, String cookie, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }
}
