package com.valvato.app.gearbest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dranetor.sdk.gla.cache.CacheManager;
import com.dranetor.sdk.gla.cache.SharePreCacheManager;
import com.dranetor.sdk.upload.CacheUploader;
import com.facebook.internal.FacebookInitProvider;
import com.valvato.app.gearbest.analytics.AnalyticsTrackers;
import com.valvato.app.gearbest.support.service.AppFlyerBatchService;
import com.valvato.app.gearbest.util.ActivityStack;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What every job's test shares: the stand-in server, the process exit and the statics that the app
 * sets once per process (both belong to a real device's process, which a test run shares), and
 * finding a result as a user sees it on a 720x1280 phone screen. Each test class applies
 * {@link BehindInstallCheck} by its own @Config.
 */
public abstract class AppTest {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    private static final long FRAME_MS = 17;

    /** Statics that the app sets once per process: class (or its name, for a private one), then its fields. */
    private static final Object[][] ONCE_PER_PROCESS = {
            {AnalyticsTrackers.class, "instance"}, {AppFlyerBatchService.class, "instance"},
            {MainActivity.class, "homeFragment", "cartFragment", "categoryFragment", "videoNewFragment", "accountNewFragment"},
            {CacheUploader.class, "instance"}, {CacheManager.class, "mCacheManager"}, {SharePreCacheManager.class, "instance"},
            {com.im.sdk.IMSdk.class, "instance"},
            {com.im.sdk.bean.db.DBManager.class, "instance"},
            {com.valvato.app.gearbest.util.LanguageUtils.class, "cachedLanguages"},
            {"com.valvato.app.gearbest.db.GearBestContentProvider$DatabaseHelper", "instance"},
    };

    /** Records the exit status the app asks for (its CrashHandler ends the process) and refuses it. */
    private static final class ExitTrap extends SecurityManager {
        Integer status;
        /** The uncaught exception that reached the app's crash handler, if any. */
        Throwable crash;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    /** The screens that the test opened, oldest first, as the phone's task holds them. */
    private static final List<ActivityController<?>> TASK = new ArrayList<>();

    private final ExitTrap trap = new ExitTrap();
    private Thread.UncaughtExceptionHandler crashHandler;

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.start();
    }

    @Before
    public void phone() throws Exception {
        System.setSecurityManager(trap);
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            trap.crash = e;
            if (crashHandler != null) {
                crashHandler.uncaughtException(thread, e);
            }
        });
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        // The phone has no Google Play services, so binding to its advertising-id service fails. Else
        // the Facebook SDK waits for that service on a background thread for good, one thread a
        // test, until the pool has none left for the app's loaders.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // What the platform does as the process starts: it runs the manifest's content providers.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.valvato.app.gearbest.FacebookInitProvider");
        // ButterKnife takes one tap until the main looper runs its step that takes taps again;
        // Robolectric drops that step with the previous test's looper.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // A fresh default event bus: earlier tests' screens (never destroyed) stay registered on the
        // old one, and its delivery to the main thread stalls if Robolectric dropped it with a looper.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void endProcess() throws Exception {
        System.setSecurityManager(null);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // the AppsFlyer batches' timer thread ends with the process; the next one starts with no goods sent
        AppFlyerBatchService.getInstance().cancelTimer();
        for (Object[] statics : ONCE_PER_PROCESS) {
            Class<?> owner = statics[0] instanceof Class ? (Class<?>) statics[0] : Class.forName((String) statics[0]);
            for (int i = 1; i < statics.length; i++) {
                Field f = owner.getDeclaredField((String) statics[i]);
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        // the process's list of open screens (a final list): the next test's process starts without them;
        // their windows close, so that an answer that comes in late lays out no screen as the next test starts
        for (Activity screen : ActivityStack.getActivities()) {
            View window = screen.getWindow().peekDecorView();
            if (window != null && window.isAttachedToWindow()) {
                screen.getWindowManager().removeViewImmediate(window);
            }
        }
        ActivityStack.getActivities().clear();
        TASK.clear();
        if (trap.status != null) {
            throw new AssertionError("the app ended the process with status " + trap.status, trap.crash);
        }
    }

    /** Counts the screen, opened by the test, as on top of the task. */
    public static void opened(ActivityController<?> screen) {
        TASK.add(screen);
    }

    /** Ends every screen that the test opened, the top one first (each leaves the app's event bus then). */
    public static void closeTask() {
        for (int i = TASK.size() - 1; i >= 0; i--) {
            TASK.get(i).close();
        }
        TASK.clear();
    }

    /**
     * Starts the screen as the phone does: one that the manifest declares singleTask and that is open
     * gets the intent by onNewIntent, once the screens above it end; one declared singleTop gets it so
     * when it is on top; else a new screen opens on top.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            mode = ActivityInfo.LAUNCH_MULTIPLE; // a screen of the tests, not the app's
        }
        for (int i = TASK.size() - 1; i >= 0; i--) {
            Activity open = TASK.get(i).get();
            if (open.isFinishing() || open.isDestroyed()) {
                continue;
            }
            if (open.getClass() == screen && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
                for (ActivityController<?> above : TASK.subList(i + 1, TASK.size())) {
                    above.close();
                }
                return (ActivityController<T>) TASK.get(i).newIntent(intent);
            }
            if (mode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                break; // only the top screen takes a singleTop start
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        TASK.add(c);
        return c;
    }

    /** Runs the main looper until done holds, waiting for the stand-in's answers. */
    public static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            // with the choreographer paused (a screen that asks a frame from each frame), frames run as the clock moves
            ShadowLooper.idleMainLooper(ShadowChoreographer.isPaused() ? 16 : 0, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lays the activity's screen out at phone size and gives its root view. */
    public static View layOut(Activity activity) {
        return layOut(activity.getWindow().getDecorView());
    }

    /** Lays a window's root view out at phone size. */
    public static View layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        return root;
    }

    /** The first TextView on the activity's screen whose text contains text, as a user sees it; else null. */
    public static TextView shown(Activity activity, String text) {
        return find(layOut(activity), text);
    }

    /** The first TextView in the dialog whose text contains text, as a user sees it; else null. */
    public static TextView shown(Dialog dialog, String text) {
        return find(layOut(dialog.getWindow().getDecorView()), text);
    }

    /** Waits until text shows on the activity's screen, and gives its view. */
    public static TextView waitShown(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> (found[0] = shown(activity, text)) != null);
        return found[0];
    }

    /** Whether v is drawn on the screen with a non-zero size. */
    public static boolean onScreen(View v) {
        Rect r = new Rect();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(r)
                && r.intersect(0, 0, WIDTH, HEIGHT) && !r.isEmpty();
    }

    /**
     * Taps v as a user does, a second after the last step: its window is laid out again at its size,
     * and the tap fails unless v then shows on the phone screen with a non-zero size. The row around
     * a text takes its tap.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = v.getRootView();
        int w = root.getWidth() > 0 ? root.getWidth() : WIDTH;
        int h = root.getHeight() > 0 ? root.getHeight() : HEIGHT;
        frame(root, w, h);
        if (!onScreen(v)) {
            StringBuilder screen = new StringBuilder();
            dump(root, "", screen);
            fail("not on the screen to tap: " + v + "\n" + screen);
        }
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        // seconds pass, frames are drawn: what the tap animates (a pager's scroll, a panel's slide) ends
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            frame(root, w, h).draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        }
    }

    /** Lays a window's root view out again at its size. */
    private static View frame(View root, int w, int h) {
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + w, root.getTop() + h);
        return root;
    }

    /** Scrolls the screen to the view as a user does (it lies in a scrolling view), then taps it. */
    public static void scrollAndTap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // what the screen still loads lands first
        layOut(v.getRootView());
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        tap(v);
    }

    /** Taps a view of the screen as a user does (see {@link #tap(View)}). */
    public static void tap(Activity on, View v) {
        tap(v);
    }

    public static void tap(Activity on, int id) {
        tap(on.findViewById(id));
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text) && onScreen(v)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view tree that shows on the screen, with ids and texts. */
    public static String dump(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(layOut(activity), "", out);
        return out.toString();
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        out.append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws the activity's screen into a PNG file. */
    public static void screenshot(Activity activity, String file) throws Exception {
        View root = layOut(activity);
        Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The first TextView in a dialog's or popup's window view whose text contains text, as it shows; else null. */
    public static TextView shownIn(View window, String text) {
        ShadowLooper.idleMainLooper(FRAME_MS, TimeUnit.MILLISECONDS); // the window's first frame attaches its views
        // measured as the window manager does: to the window's own width and height where it sets them
        ViewGroup.LayoutParams lp = window.getLayoutParams();
        window.measure(windowSpec(lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width, WIDTH),
                windowSpec(lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height, HEIGHT));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        return find(window, text);
    }

    private static int windowSpec(int size, int screen) {
        return size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY)
                : size > 0 ? View.MeasureSpec.makeMeasureSpec(Math.min(size, screen), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
    }
}
