package com.valvato.app.gearbest.model.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.model.community.activity.VideoDetailActivity;
import com.valvato.app.gearbest.model.message.activity.MessageBoardActivity;
import com.valvato.app.gearbest.model.message.activity.MessageBoardMsgListActivity;
import com.valvato.app.gearbest.model.message.activity.MessageMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A member's disputes in the message centre, the tickets that customer service opened
 * (stubs/server/data/community.json), and the members' and videos' pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class DisputeAndPromotionsTest extends AppTest {
    private static final String OPEN_TICKET = "Please send us a photo of the damaged box.";
    private static final String CLOSED_TICKET = "Your refund of $29.99 for the LED Desk Lamp has been paid.";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The screen that the tap on v starts, opened as the platform would. */
    private static <T extends Activity> T follow(Activity from, View v, Class<T> type) {
        tap(v);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A new member's message centre, then its dispute list. */
    private MessageBoardMsgListActivity disputes() {
        Community.signIn("Ida");
        MessageMainActivity centre = Robolectric.buildActivity(MessageMainActivity.class, MessageMainActivity.getStartIntent(app)).setup().get();
        waitShown(centre, "Welcome to the shop");
        return follow(centre, centre.findViewById(R.id.tv_message_source_arbitration), MessageBoardMsgListActivity.class);
    }

    /** The open ticket, from the dispute list. */
    private MessageBoardActivity openTicket() {
        MessageBoardMsgListActivity list = disputes();
        return follow(list, waitShown(list, OPEN_TICKET), MessageBoardActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void disputeListShowsTheTicketsOfCustomerService() {
        MessageBoardMsgListActivity list = disputes();
        View row = waitShown(list, OPEN_TICKET);
        waitShown(list, app.getString(R.string.platform_arbitration));
        waitShown(list, CLOSED_TICKET);
        // the unread badge sits past the title's last letter, and the status after a gap
        while (row.getId() != R.id.rl_message_body_content_area) {
            row = (View) row.getParent();
        }
        BGABadgeTextView title = row.findViewById(R.id.tv_message_body_title);
        row.draw(new Canvas(Bitmap.createBitmap(WIDTH, row.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF badge = title.getBadgeViewHelper().getBadgeRectF();
        assertTrue(title.isShowBadge() && badge.left > title.getPaddingLeft() + title.getLayout().getLineWidth(0));
        assertTrue(row.findViewById(R.id.tv_message_board_record_status).getLeft() > title.getLeft() + badge.right);
    }

    @Test
    public void aTicketShowsItsMessages() {
        MessageBoardActivity ticket = openTicket();
        waitShown(ticket, "We have opened a return and refund ticket for your Wireless Earbuds Pro.");
        waitShown(ticket, OPEN_TICKET);
        waitShown(ticket, "GB2312010001");
        waitShown(ticket, app.getString(R.string.returns_and_refunds));
    }

    @Test
    public void aReplyShowsInTheTicket() {
        MessageBoardActivity ticket = openTicket();
        waitShown(ticket, OPEN_TICKET);
        EditText input = ticket.findViewById(R.id.board_et);
        input.setText("Here it is: the box was crushed.");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitShown(ticket, "Here it is: the box was crushed.");
    }

    /** Back on the dispute list after the seller messages, it loads the disputes again, with their news. */
    @Test
    public void disputeListReloadsItsDisputesAfterTheSellerList() throws Exception {
        String user = Community.signIn("Ida");
        MessageMainActivity centre = Robolectric.buildActivity(MessageMainActivity.class, MessageMainActivity.getStartIntent(app)).setup().get();
        waitShown(centre, "Welcome to the shop");
        tap(centre.findViewById(R.id.tv_message_source_arbitration));
        ActivityController<MessageBoardMsgListActivity> disputes = Robolectric.buildActivity(MessageBoardMsgListActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup();
        waitShown(disputes.get(), OPEN_TICKET);
        disputes.pause();
        ActivityController<MessageBoardMsgListActivity> sellers = Robolectric.buildActivity(MessageBoardMsgListActivity.class,
                MessageBoardMsgListActivity.getStartIntent(app, 0)).setup();
        waitShown(sellers.get(), app.getString(R.string.message_no_data));
        sellers.pause().stop().destroy();
        Community.post(user, "v0_9_5/user/arbitration/messages/reply", "id=7001&content=The+photo+is+on+its+way.");
        disputes.resume();
        waitShown(disputes.get(), "The photo is on its way.");
    }

    @Test
    public void aDeletedTicketLeavesTheList() {
        MessageBoardMsgListActivity list = disputes();
        View row = waitShown(list, CLOSED_TICKET);
        while (row.getId() != R.id.rl_message_body_content_area) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        waitFor("the menu", () -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog(), app.getString(R.string.menu_delete)) != null);
        tap(shown(ShadowDialog.getLatestDialog(), app.getString(R.string.menu_delete)));
        waitFor("the ticket gone", () -> shown(list, CLOSED_TICKET) == null);
        waitShown(list, OPEN_TICKET);
        // and gone from the server: a new visit lists the open ticket alone
        MessageBoardMsgListActivity again = Robolectric.buildActivity(MessageBoardMsgListActivity.class,
                MessageBoardMsgListActivity.getStartIntent(app, 1)).setup().get();
        waitShown(again, OPEN_TICKET);
        assertNull(shown(again, CLOSED_TICKET));
    }

    /** Waits until the picture shows the colour that the stand-in draws it in (pixels drawn natively). */
    private static void showsColour(String what, ImageView picture, int argb) {
        waitFor(what, () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) == argb);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideosAuthorPictureAndTheOtherVideosCovers() {
        Community.signIn("Jo");
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class,
                VideoDetailActivity.getStartIntent(app, "801", 1, "vid801", 0)).setup().get();
        waitShown(video, "Action Camera 4K unboxing");
        showsColour("the author's picture", video.findViewById(R.id.iv_header), 0xFFB48EAD);
        // the other videos: a cover each, above its title
        tap(waitShown(video, "More videos"));
        ImageView cover = video.findViewById(R.id.iv_video);
        waitFor("the cover on the screen", () -> onScreen(cover));
        showsColour("the other video's cover", cover, 0xFF88C0D0);
    }
}
