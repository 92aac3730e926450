package com.valvato.app.gearbest.model.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.community.activity.CommentDetailActivity;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.activity.ShowCommentActivity;
import com.valvato.app.gearbest.model.home.activity.CommunityActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.webview.LocalInterface;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The community feed, a post, its comments and replies, and the buyer show, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CommunityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String user;
    private Activity host;

    @Before
    public void signIn() {
        user = Community.signIn("Ann");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent started() {
        return started(host);
    }

    private static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        return next;
    }

    /** Opens a post; once loaded, its page reports its height as its script does, which shows the rows below it. */
    private CommunityDetailActivity openPost(String code) {
        CommunityDetailActivity.launch(host, code, "3", "1");
        CommunityDetailActivity post = open(CommunityDetailActivity.class, started());
        waitFor("post loaded", () -> post.getDetailAdapter().getDetail() != null);
        WebView page = post.findViewById(R.id.webView);
        ((LocalInterface) shadowOf(page).getJavascriptInterface("local_obj")).resize(400);
        return post;
    }

    private boolean commentStored(String content) {
        for (JsonElement e : Community.list("community", "reviews")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the comment dialog of the screen and types the text; returns the publish button. */
    private View type(View writeButton, String text) {
        Dialog dialog = dialogOf(writeButton);
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        return dialog.findViewById(R.id.tv_publish);
    }

    /** Taps the view and gives the dialog it opens, laid out by its first frame. */
    private static Dialog dialogOf(View button) {
        tap(button);
        ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        return ShadowDialog.getLatestDialog();
    }

    private void publish(View writeButton, String text) {
        View publish = type(writeButton, text);
        assertTrue("publish enabled", publish.isEnabled());
        tap(publish);
    }

    @Test
    public void feedTabLoadsThePageWhoseLinksOpenPosts() throws Exception {
        Activity feed = open(CommunityActivity.class, CommunityActivity.getStartIntent(app, 1, null, null, null));
        waitShown(feed, "Featured");
        WebView web = feed.findViewById(R.id.webView);
        waitFor("feed page loading", () -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StandIn.start() + "community/feed"));

        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        Intent post = started(feed);
        assertEquals(CommunityDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("p501", post.getStringExtra("param_code"));
    }

    @Test
    public void postShowsItsCommentsAndCountsALike() {
        CommunityDetailActivity post = openPost("p501");
        waitShown(post, "Thanks, this helped me choose.");
        // the comment is older than 60 days: it shows its date
        waitShown(post, TimeUtils.formatWith(1700100000, TimeUtils.DATE_FORMAT).toUpperCase());
        TextView rate = post.findViewById(R.id.layout_bottom_long).findViewById(R.id.tv_rate);
        int likes = Integer.parseInt(rate.getText().toString());
        tap(rate);
        waitFor("like counted", () -> rate.getText().toString().equals(String.valueOf(likes + 1)));
        assertTrue(Community.list(user, "feedLikes").toString().contains("501"));
    }

    @Test
    public void postedCommentShowsOnTheNextRead() {
        CommunityDetailActivity post = openPost("p503");
        publish(post.findViewById(R.id.tv_write_comment), "Packed the same lantern, it lasted both nights.");
        waitFor("comment stored", () -> commentStored("Packed the same lantern, it lasted both nights."));

        CommunityDetailActivity again = openPost("p503");
        waitShown(again, "Packed the same lantern");
    }

    /** Once a comment is published, opening the comment box of the post again shows it empty, not the sent text. */
    @Test
    public void publishedCommentIsNotOfferedAgainAsADraft() {
        CommunityDetailActivity post = openPost("p503");
        View write = post.findViewById(R.id.tv_write_comment);
        publish(write, "Took it up the hill, still bright at dawn.");
        Dialog box = ShadowDialog.getLatestDialog();
        waitFor("the comment box closing after publishing", () -> !box.isShowing());
        assertTrue(commentStored("Took it up the hill, still bright at dawn."));

        assertEquals("", ((EditText) dialogOf(write).findViewById(R.id.et_input)).getText().toString());
    }

    /** The comment menu's cancel closes it, also when the session has ended while it was open. */
    @Test
    public void commentMenuCancelClosesItWithoutLogin() {
        CommunityDetailActivity post = openPost("p501");
        Dialog comments = dialogOf(post.findViewById(R.id.tv_review));
        waitFor("the comments", () -> shown(comments, "Thanks, this helped me choose.") != null);
        View row = shown(comments, "Thanks, this helped me choose.");
        while (row.findViewById(R.id.iv_more) == null) {
            row = (View) row.getParent();
        }
        Dialog menu = dialogOf(row.findViewById(R.id.iv_more));
        assertTrue(menu.isShowing());
        shadowOf(post).clearNextStartedActivities();
        AppPrefs.clearUserInfo(app);

        tap(menu.findViewById(R.id.tv_cancel));
        assertFalse(menu.isShowing());
        assertNull("no login screen", shadowOf(post).getNextStartedActivity());
    }

    @Test
    public void commentDetailShowsRepliesAndTakesOne() {
        CommentDetailActivity.launch(host, "7001", false, null, "12", "1");
        CommentDetailActivity detail = open(CommentDetailActivity.class, started());
        waitShown(detail, "Glad it did!");
        TextView write = detail.findViewById(R.id.tv_write_comment);
        assertTrue(write.getText().toString(), write.getText().toString().endsWith("Marco"));

        publish(write, "Same here, thank you.");
        waitFor("reply stored", () -> commentStored("Same here, thank you."));
    }

    /** A reply opened as the pinned one stays at the top when the replies are read again after posting. */
    @Test
    public void pinnedReplyStaysAfterAReplyIsPosted() {
        CommentDetailActivity.launch(host, "7001", false, "7002", "12", "1");
        CommentDetailActivity detail = open(CommentDetailActivity.class, started());
        waitShown(detail, "Glad it did!");

        publish(detail.findViewById(R.id.tv_write_comment), "Mine came in two days.");
        waitShown(detail, "Mine came in two days.");
        assertNotNull("the pinned reply still shows", shown(detail, "Glad it did!"));
    }

    @Test
    public void buyerShowLinkOpensTheShowWithItsPost() {
        LinkRouter.openLink(host, "gearbest://communityDetail?id=502&code=p502&type=2");
        Intent next = started();
        assertEquals(ShowCommentActivity.class.getName(), next.getComponent().getClassName());
        ShowCommentActivity show = open(ShowCommentActivity.class, next);
        waitShown(show, "Three runs a week for a month");
    }

    /** Publishing needs text: blank input keeps the button off, and characters outside the allowed set are refused. */
    @Test
    public void blankOrUnsupportedCommentIsNotSent() {
        CommunityDetailActivity post = openPost("p502");
        int before = Community.list("community", "reviews").size();

        // a post of this type has the short bottom bar: comments are written from its comment list
        View write = dialogOf(post.findViewById(R.id.tv_review_short)).findViewById(R.id.tv_write_comment);
        assertFalse(type(write, "   ").isEnabled());
        publish(write, "\u041e\u0442\u043b\u0438\u0447\u043d\u043e");
        waitFor("refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.comment_limit), message.getText().toString());
        assertEquals(before, Community.list("community", "reviews").size());
    }
}
