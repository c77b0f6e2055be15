package com.lantarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host: starts the app as Android would, from its launcher intent, and does the system's part
 * (SDK 35 flag, the activities that the app asks for, the main looper, a mounted SD card, the
 * replacement server). `mvn -B test -Dtest=AppHost` runs the start and writes each screen it reaches
 * as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    public static final List<String> screens = new ArrayList<String>();

    /** The host's part before the first activity starts. */
    public static void prepare() throws java.io.IOException {
        Object real = ReflectionHelpers.getStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS");
        Object off = Proxy.newProxyInstance(AppHost.class.getClassLoader(),
                new Class<?>[] {com.android.sdksandbox.flags.FeatureFlags.class},
                (p, m, a) -> m.getName().equals("sandboxActivitySdkBasedContext") ? Boolean.FALSE : m.invoke(real, a));
        ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", off);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An ActivityGroup's pages know their group (Robolectric's getParent() answers only what its shadow was told).
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((android.app.Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(AppHost.class.getClassLoader(), new Class<?>[] {android.app.Application.ActivityLifecycleCallbacks.class},
                (p, m, a) -> {
                    if (m.getName().equals("onActivityPreCreated")) {
                        shadowOf((Activity) a[0]).setParent(ReflectionHelpers.getField(a[0], "mParent"));
                    }
                    return null;
                }));
        // Android's SAX parsers are namespace-aware (handlers read localName); the JDK's default is not.
        System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSaxFactory.class.getName());
        // Each Robolectric sandbox (test classes with another @Config) has its own classes, so the
        // host starts one server per sandbox; a base URL given from outside is kept.
        if ((System.getProperty("com.lantarel.baseUrl") == null || Boolean.getBoolean("readerstub.hosted"))
                && readerstub.ReaderServer.port() == -1) {
            System.setProperty("com.lantarel.baseUrl", "http://127.0.0.1:" + readerstub.ReaderServer.start(0) + "/");
            System.setProperty("readerstub.hosted", "true");
        }
    }

    /** The platform's SAX parser factory: namespace-aware, as on a phone. */
    public static class NamespaceAwareSaxFactory extends javax.xml.parsers.SAXParserFactory {
        private final javax.xml.parsers.SAXParserFactory real = javax.xml.parsers.SAXParserFactory.newDefaultInstance();

        public NamespaceAwareSaxFactory() {
            real.setNamespaceAware(true);
        }

        @Override
        public javax.xml.parsers.SAXParser newSAXParser() throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException {
            return real.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException {
            real.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException {
            return real.getFeature(name);
        }
    }

    /**
     * The system's part for the pages that an ActivityGroup embeds: on a phone getParent() is the
     * group that started the page, a page's finish() reaches its group (finishFromChild), and a
     * group's current activity is its LocalActivityManager's. Use with
     * {@code @Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})}.
     */
    @Implements(Activity.class)
    public static class EmbeddedActivity extends org.robolectric.shadows.ShadowActivity {
        @RealObject
        Activity real;

        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(real, "mParent");
        }

        @Implementation
        protected void finish() {
            super.finish();
            if (getParent() != null) {
                getParent().finishFromChild(real);
            }
        }
    }

    /** See {@link EmbeddedActivity}; with it, take a group's shadow as {@code shadowOf((Activity) group)}. */
    @Implements(ActivityGroup.class)
    public static class EmbeddedGroup extends EmbeddedActivity {
        @Implementation
        protected Activity getCurrentActivity() {
            return ((ActivityGroup) real).getLocalActivityManager().getCurrentActivity();
        }
    }

    /** Runs the main looper and lets the app's threads work until the condition holds or the time is up. */
    public static boolean runUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts the activity that `from` asked for, waiting for it up to the given time; null when none. */
    public static Activity follow(Activity from, long millis) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        if (next[0] == null) {
            return null;
        }
        Activity started = Robolectric.buildActivity(activityClass(next[0]), next[0]).setup().get();
        screen(started);
        return started;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher's part: resolves the app's MAIN/LAUNCHER activity and starts it. */
    public static Activity launch() throws java.io.IOException {
        prepare();
        // A new process: the navigation that the app keeps in static fields starts empty (the JVM runs many tests).
        com.lantarel.menu.BaseActivity.resetHistory();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity loading = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        screen(loading);
        return loading;
    }

    /** The app from its start to its first frame (ShelfFramePage). */
    public static ActivityGroup startApp() throws java.io.IOException {
        return (ActivityGroup) follow(launch(), 20000);
    }

    /** The page that an ActivityGroup shows now, through its nested groups. */
    public static Activity currentPage(Activity activity) {
        while (activity instanceof ActivityGroup) {
            List<?> children = ReflectionHelpers.getField(((ActivityGroup) activity).getLocalActivityManager(), "mActivityArray");
            if (children.isEmpty()) {
                break;
            }
            // the newest child whose window is on screen: going back keeps later children alive
            Activity shown = ReflectionHelpers.getField(children.get(children.size() - 1), "activity");
            for (int i = children.size() - 1; i >= 0; i--) {
                Activity child = ReflectionHelpers.getField(children.get(i), "activity");
                if (child != null && child.getWindow().getDecorView().getParent() != null) {
                    shown = child;
                    break;
                }
            }
            activity = shown;
        }
        return activity;
    }

    /** Draws the activity's window into target/screens/NN-Name.png. */
    public static void screen(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s.png", screens.size() + 1, currentPage(activity).getClass().getSimpleName());
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        screens.add(file.getPath());
        System.out.println("screen: " + file.getPath());
    }

    @Test
    public void startReachesTheShelf() throws Exception {
        ActivityGroup frame = startApp();
        assertEquals("ShelfFramePage", frame.getClass().getSimpleName());
        runUntil(() -> currentPage(frame).getClass().getSimpleName().equals("ShelfFrontPage"), 5000);
        screen(frame);
        assertEquals("ShelfFrontPage", currentPage(frame).getClass().getSimpleName());
    }
}
