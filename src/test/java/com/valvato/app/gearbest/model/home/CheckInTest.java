package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.open;
import static com.valvato.app.gearbest.model.home.Screens.signIn;
import static com.valvato.app.gearbest.model.home.Screens.toast;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.CheckInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The daily check-in of a signed-in member: a point a day, the 7th day of a row 10. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CheckInTest extends AppTest {

    @Test
    public void aMemberChecksInOnceADay() throws Exception {
        signIn();
        CheckInActivity checkIn = open(CheckInActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        waitShown(checkIn, "7 more days to the gift");
        Screens.tap(checkIn.findViewById(R.id.btn_check_in));
        waitShown(checkIn, "Checked in: +1 point");
        // the gift panel closes on the calendar, now with today checked in
        Screens.tap(checkIn.findViewById(R.id.iv_gift_close));
        waitShown(checkIn, "6 more days to the gift");

        // a second check-in the same day: the server's answer, and no point
        Screens.tap(checkIn.findViewById(R.id.btn_check_in));
        waitFor("the server's answer", () -> toast().equals("You have checked in today"));
    }
}
