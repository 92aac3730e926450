package com.valvato.app.gearbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start behind the install check: the Application, the manifest's launcher activity and on to
 * MainActivity, whose first tab shows what the stand-in server serves. Prints the screen and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BehindInstallCheck.class)
public class StartScreenTest extends AppTest {
    /** A goods title from stubs/server/data/catalog.json that the home feed lists. */
    private static final String SERVED_TITLE = "Pocket 6.1 inch Phone 128GB";

    @Test
    public void launcherReachesMainActivityWithTheServedGoods() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            waitFor("a step of the splash", () -> true);
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the launcher starts the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        try {
            // the goods cards follow the banners, the category icons and the flash deals: a user scrolls to them
            waitShown(main, main.getString(R.string.flash_deals));
            ((RecyclerView) main.findViewById(R.id.recyclerview)).scrollBy(0, HEIGHT / 2);
            waitShown(main, SERVED_TITLE);
        } finally {
            System.out.println(dump(main));
            screenshot(main, "target/start-screen.png");
        }
    }
}
