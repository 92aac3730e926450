package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.open;
import static com.valvato.app.gearbest.model.home.Screens.signIn;
import static com.valvato.app.gearbest.model.home.Screens.toast;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.CheckInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The daily check-in of a signed-in member: a point a day, the 7th day of a row 10. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CheckInTest extends AppTest {

    @Test
    public void aMemberChecksInOnceADay() throws Exception {
        signIn();
        CheckInActivity checkIn = open(CheckInActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        waitShown(checkIn, "7 more days to the gift");
        tap(checkIn.findViewById(R.id.btn_check_in));
        waitShown(checkIn, "Checked in: +1 point");
        // the gift panel closes on the calendar, now with today checked in
        tap(checkIn.findViewById(R.id.iv_gift_close));
        waitShown(checkIn, "6 more days to the gift");

        // a second check-in the same day: the server's answer, and no point
        tap(checkIn.findViewById(R.id.btn_check_in));
        waitFor("the server's answer", () -> toast().equals("You have checked in today"));
    }

    /** The calendar's days and the lines between them are drawn anew each time, at the view's size of that time. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calendarDrawnAgainAtItsSizeShowsNoEarlierLines() throws Exception {
        signIn();
        CheckInActivity checkIn = open(CheckInActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        waitShown(checkIn, "7 more days to the gift");
        View calendar = checkIn.findViewById(R.id.checkInView);
        int width = layOut(checkIn).findViewById(R.id.checkInView).getWidth();

        Bitmap first = drawn(calendar, width);
        drawn(calendar, width - 200);
        assertTrue(first.sameAs(drawn(calendar, width)));
    }

    private static Bitmap drawn(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 600);
        Bitmap picture = Bitmap.createBitmap(width, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }
}
