package com.valvato.app.gearbest.model.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.model.message.activity.MessageBoardActivity;
import com.valvato.app.gearbest.model.message.activity.MessageBoardMsgListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Asking a shop about goods on the message board and seeing the answer, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class MessageBoardTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String user;
    private MessageBoardActivity board;

    @Before
    public void openFromGoods() {
        user = Community.signIn("Gus");
        board = Robolectric.buildActivity(MessageBoardActivity.class, MessageBoardActivity.getStartIntentFromGoodsDetail(app,
                "S77", "Audio World", "100005", "100005", "Over-ear Headphones", "", "1433363")).setup().get();
    }

    private EditText send(String text) {
        EditText input = board.findViewById(R.id.board_et);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return input;
    }

    @Test
    public void questionShowsWithTheShopsAnswerAndInTheList() {
        send("Do they fold flat?");
        waitShown(board, "Do they fold flat?");
        waitShown(board, "Audio World will answer within 24 hours");

        MessageBoardMsgListActivity list = Robolectric.buildActivity(MessageBoardMsgListActivity.class,
                MessageBoardMsgListActivity.getStartIntent(app, 0)).setup().get();
        waitShown(list, "Audio World");
    }

    /** A tap on the ticked "About goods" box unticks it: the next question is about the shop (source 3), not the goods. */
    @Test
    public void untickedAboutGoodsAsksTheShopAlone() {
        send("Do they fold flat?");
        waitShown(board, "Audio World will answer within 24 hours");
        tap(waitShown(board, "Ask about this product"));
        tap(board.findViewById(R.id.cb_goods));
        send("Do you ship to Spain?");
        waitShown(board, "Thank you for your message. Audio World will answer within 24 hours.");
        assertEquals(3, Community.list(user, "boardThreads").get(0).getAsJsonObject().get("current_source").getAsInt());
    }

    /** A blank message stays in the input and nothing is sent. */
    @Test
    public void blankMessageIsNotSent() {
        assertEquals("   ", send("   ").getText().toString());
        assertEquals(0, Community.list(user, "boardThreads").size());
    }
}
