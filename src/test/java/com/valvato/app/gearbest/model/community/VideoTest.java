package com.valvato.app.gearbest.model.community;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.community.activity.VideoDetailActivity;
import com.valvato.app.gearbest.model.community.manager.YouTubePlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** A video's page against the stand-in: its title and like count. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class VideoTest extends AppTest {
    @Test
    public void videoShowsAndCountsALike() {
        String user = Community.signIn("Cy");
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class,
                VideoDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "801", 1, "vid801", 0)).setup().get();
        waitShown(video, "Action Camera 4K unboxing");
        TextView like = video.findViewById(R.id.tv_like);
        int likes = Integer.parseInt(like.getText().toString());
        tap(like);
        waitFor("like counted", () -> like.getText().toString().equals(String.valueOf(likes + 1)));
        assertTrue(Community.list(user, "videoLikes").toString().contains("801"));
    }

    @Test
    public void aClosedVideoPageLetsGoOfThePlayer() {
        ActivityController<VideoDetailActivity> page = Robolectric.buildActivity(VideoDetailActivity.class,
                VideoDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "801", 1, "vid801", 0)).setup();
        waitShown(page.get(), "Action Camera 4K unboxing");
        page.windowFocusChanged(true).pause().stop().destroy();
        assertNull(YouTubePlayerManager.getInstance(RuntimeEnvironment.getApplication()).getPlayerView().getParent());
    }
}
