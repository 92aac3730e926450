package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.open;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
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
        tap(waitShown(community, "OK"));
        assertNull(shown(community, "OK"));
        tap(waitShown(community, "Videos"));
        // stubs/server/data/community.json: the first video of the first video tab, and its author
        View row = (View) waitShown(community, "Action Camera 4K unboxing").getParent();
        waitShown(community, "Marco");
        // the video's cover shows above its title
        assertTrue(onScreen(row.findViewById(R.id.iv_video)));
    }
}
