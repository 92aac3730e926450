package com.valvato.app.gearbest.model.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.huawei.hms.push.RemoteMessage;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.model.community.activity.CommentDetailActivity;
import com.valvato.app.gearbest.model.message.activity.MessageCategoryActivity;
import com.valvato.app.gearbest.model.message.activity.MessageCommunityActivity;
import com.valvato.app.gearbest.model.message.activity.MessageMainActivity;
import com.valvato.app.gearbest.model.message.activity.MessageSystemNotificationActivity;
import com.valvato.app.gearbest.support.service.PushHmsMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import java.util.HashMap;
import java.util.Map;

/** The message centre against the stand-in: sources with unread badges, lists, notices, marking read; a push message posted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class MessageCentreTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String user;

    @Before
    public void signIn() {
        user = Community.signIn("Dee");
    }

    private MessageMainActivity openCentre(String shows) {
        MessageMainActivity main = Robolectric.buildActivity(MessageMainActivity.class, MessageMainActivity.getStartIntent(app)).setup().get();
        waitShown(main, shows);
        return main;
    }

    private static String badge(Activity screen, int source) {
        BGABadgeTextView view = screen.findViewById(source);
        return view.isShowBadge() ? view.getBadgeViewHelper().getBadgeText() : "";
    }

    private int unread() {
        int n = 0;
        for (JsonElement m : Community.list(user, "messages")) {
            n += m.getAsJsonObject().get("is_read").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    /** Opens the screen the view starts, as the app does. */
    private <T extends Activity> ActivityController<T> follow(Activity from, View tap, Class<T> type) {
        tap(tap);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    @Test
    public void centreListsMessagesAndLeavingPromoListMarksItRead() {
        MessageMainActivity main = openCentre("Welcome to the shop");
        waitFor("promo badge", () -> "1".equals(badge(main, R.id.tv_message_source_promo)));
        assertEquals("", badge(main, R.id.tv_message_source_order));

        ActivityController<MessageCategoryActivity> promo = follow(main, main.findViewById(R.id.tv_message_source_promo), MessageCategoryActivity.class);
        waitShown(promo.get(), "Sound week");
        assertEquals(2, unread());
        promo.pause().stop().destroy();
        waitFor("promo read", () -> unread() == 1 && "".equals(badge(main, R.id.tv_message_source_promo)));
    }

    @Test
    public void noticeOpensItsFullTextAndIsRead() {
        MessageMainActivity main = openCentre("Welcome to the shop");
        View row = shown(main, "Welcome to the shop");
        while (row.getId() != R.id.rl_item_message_list_banner_type_normal_root) {
            row = (View) row.getParent();
        }
        MessageSystemNotificationActivity notice = follow(main, row, MessageSystemNotificationActivity.class).get();
        waitShown(notice, "Your messages about orders, offers and the community show here.");
        waitFor("notice read", () -> unread() == 1);
    }

    @Test
    public void replyToMyCommentShowsInCommunityMessages() throws Exception {
        String other = Community.user("Eve");
        String comment = Community.post(user, "v0_9_5/we/review/write", "feed=501&content=Which+colour+did+you+get%3F&parentReview=")
                .getAsJsonObject().get("reviewId").getAsString();
        Community.post(other, "v0_9_5/we/review/write", "feed=501&content=The+black+one.&parentReview=" + comment);

        MessageMainActivity main = openCentre("Welcome to the shop");
        waitFor("community badge", () -> "1".equals(badge(main, R.id.tv_message_source_community)));
        MessageCommunityActivity messages = follow(main, main.findViewById(R.id.tv_message_source_community), MessageCommunityActivity.class).get();
        waitShown(messages, "The black one.");
        waitShown(messages, "Which colour did you get?");

        tap(messages.findViewById(R.id.cardview));
        waitFor("reply opens", () -> {
            Intent next = shadowOf(messages).getNextStartedActivity();
            return next != null && CommentDetailActivity.class.getName().equals(next.getComponent().getClassName());
        });
        waitFor("reply read", () -> unread() == 2);
    }

    /** Clearing asks first and marks every message read; with nothing unread it only says so. Counts over 99 show as 99+. */
    @Test
    public void clearAllAndCountsOver99() throws Exception {
        String other = Community.user("Fay");
        String comment = Community.post(user, "v0_9_5/we/review/write", "feed=503&content=Nice+list&parentReview=")
                .getAsJsonObject().get("reviewId").getAsString();
        for (int i = 0; i < 100; i++) {
            Community.post(other, "v0_9_5/we/review/write", "feed=503&content=Thanks+" + i + "&parentReview=" + comment);
        }
        MessageMainActivity main = openCentre("Fay replied to your comment");
        waitFor("community badge", () -> "99+".equals(badge(main, R.id.tv_message_source_community)));

        tap(main.findViewById(R.id.iv_message_toolbar_clean));
        waitFor("confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("all read", () -> unread() == 0 && "".equals(badge(main, R.id.tv_message_source_community)));

        tap(main.findViewById(R.id.iv_message_toolbar_clean));
        waitFor("nothing to clear", () -> app.getString(R.string.message_clean_all_no_need).equals(Community.toast()));
    }

    /** A push message is posted on the app's channel, which sounds. */
    @Test
    public void pushMessageIsPostedOnAChannelThatSounds() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Flash deals");
        data.put("body", "Starting now");
        Robolectric.buildService(PushHmsMessageService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(manager.getNotificationChannel(app.getPackageName()).getImportance() >= NotificationManager.IMPORTANCE_DEFAULT);
    }
}
