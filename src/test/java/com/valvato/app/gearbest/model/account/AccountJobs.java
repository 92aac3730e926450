package com.valvato.app.gearbest.model.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.time.Duration;

/** Steps the account and cart job tests share: an activated member signed in (a Member), the screens opened, next screens. */
public final class AccountJobs {
    /** A member registered at the stand-in, activated by the link mailed, and signed in to the app, as its login screen leaves it. */
    public static Member signedIn() throws Exception {
        Member m = Member.registered();
        String mail = m.mail();
        new URL(mail.substring(mail.indexOf("http"))).openStream().close(); // the activation link
        return m.signIn();
    }

    /** The main screen on its account tab, chosen in the bottom bar before the screen first shows. */
    public static MainActivity accountTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        ((BottomNavigationView) c.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_menu_account);
        AppTest.opened(c);
        return c.visible().get();
    }

    /** Scrolls the account tab down to the goods it recommends, as a user does, to find the text. */
    public static TextView recommended(MainActivity main, String text) {
        AbsListView list = main.findViewById(R.id.account_like_recycler_view);
        AppTest.waitFor("recommended goods", () -> list.getCount() > 2);
        AppTest.layOut(main);
        list.scrollListBy(AppTest.HEIGHT);
        return AppTest.waitShown(main, text);
    }

    /** Scrolls the account tab until the row of the id stands mid-screen, as a user does, and taps it. */
    public static void tapRow(MainActivity main, int id) {
        View row = AppTest.layOut(main).findViewById(id);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        ((AbsListView) main.findViewById(R.id.account_like_recycler_view)).scrollListBy(at[1] + row.getHeight() - AppTest.HEIGHT / 2);
        AppTest.layOut(main);
        AppTest.tap(row);
    }

    /** Scrolls the account tab back to its top. */
    public static void top(MainActivity main) {
        ((AbsListView) main.findViewById(R.id.account_like_recycler_view)).setSelectionFromTop(0, 0);
    }

    /** The app's restart after a new setting: every screen open ends, then the main screen opens on the account tab. */
    public static MainActivity restart() {
        AppTest.closeTask();
        return accountTab();
    }

    /** Scrolls the screen, as a user does, until the text shows; gives its view. */
    public static TextView scrolledTo(Activity on, String text) {
        TextView[] found = new TextView[1];
        AppTest.waitFor("\"" + text + "\" on " + on.getClass().getSimpleName(), () -> (found[0] = find(AppTest.layOut(on), text)) != null);
        found[0].requestRectangleOnScreen(new Rect(0, 0, found[0].getWidth(), found[0].getHeight()), true);
        return AppTest.waitShown(on, text);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return (TextView) v;
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the screen's scrolling settle as its frames are drawn over a second (a pager moving to a tab). */
    public static void settle(Activity on) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppTest.layOut(on).draw(canvas);
        }
    }

    /** A screen opened as the system does (for the screens that the tests begin on). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return AppTest.launch(screen, intent).get();
    }

    /** The screen that from starts next (after a tap), opened as the system does. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        AppTest.waitFor(screen.getSimpleName() + " started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!next[0].getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + screen.getName());
        }
        return open(screen, next[0]);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void back(Activity from, Activity finished) {
        Intent started = finished.getIntent();
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
