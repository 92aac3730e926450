package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.open;
import static org.junit.Assert.assertNull;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.model.home.activity.CommunityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The community screen that the home tab opens: its guide the first time, then the members' videos. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CommunityEntryTest extends AppTest {

    @Test
    public void theGuideThenTheVideosOfTheCommunity() {
        CommunityActivity community = open(CommunityActivity.getStartIntent(RuntimeEnvironment.getApplication(), 0, null, null, null));
        Screens.tap(waitShown(community, "OK"));
        assertNull(shown(community, "OK"));
        Screens.tap(waitShown(community, "Videos"));
        // stubs/server/data/community.json: the first video of the first video tab, and its author
        waitShown(community, "Action Camera 4K unboxing");
        waitShown(community, "Marco");
    }
}
