package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.community.Community;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailVideoPlayActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsReviewsActivity;
import com.valvato.app.gearbest.model.message.activity.MessageBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Goods detail, opened from a search result: the overview of the goods the stand-in serves, and
 * what it leads to (its seller's message board and store, a review's video).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class GoodsDetailTest extends AppTest {

    /** Searches for the word and taps the goods of that title among the results; its page, once loaded. */
    private static GoodsDetailsActivity fromSearch(String keyword, String title) {
        Application app = RuntimeEnvironment.getApplication();
        GoodsSearchResultActivity results = Robolectric.buildActivity(GoodsSearchResultActivity.class,
                GoodsSearchResultActivity.getStartIntent(app, keyword)).setup().get();
        View card = waitShown(results, title);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        tap(card);
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(title, () -> detail.getData() != null && detail.getData().getGoodsTitle().equals(title));
        return detail;
    }

    /** The goods page scrolled down as a user scrolls it, until the view shows. */
    private static View scrolledTo(GoodsDetailsActivity detail, int id) {
        View v = detail.findViewById(id);
        View page = detail.findViewById(R.id.nestedScrollView);
        for (int i = 0; i < 20 && !onScreen(v); i++) {
            page.scrollBy(0, 300);
            layOut(detail);
        }
        return v;
    }

    @Test
    public void overviewShowsTheGoods() {
        GoodsDetailsActivity detail = fromSearch("Earbuds", "Wireless Earbuds Pro");
        assertEquals("100004", detail.getData().getGoodSn());
        waitShown(detail, "Wireless Earbuds Pro");
    }

    /** Volt sells the phone (stubs/server/data/catalog.json): asking about it opens the board with Volt. */
    @Test
    public void theSellersMessageBoardOpensFromItsGoods() {
        Community.signIn("Ivy");
        GoodsDetailsActivity detail = fromSearch("Pocket", "Pocket 6.1 inch Phone 128GB");
        waitFor("the coupon above it", () -> layOut(detail).findViewById(R.id.ll_coupon).isShown());
        tap(scrolledTo(detail, R.id.iv_message));
        MessageBoardActivity board = next(detail);
        waitShown(board, "Volt");
    }

    /** The phone's store entry opens Volt's store page, with its slogan; the lamp, which no seller sells, shows no store entry. */
    @Test
    public void theSellersStoreOpensFromItsGoods() {
        GoodsDetailsActivity detail = fromSearch("Pocket", "Pocket 6.1 inch Phone 128GB");
        waitFor("the coupon above it", () -> layOut(detail).findViewById(R.id.ll_coupon).isShown());
        tap(scrolledTo(detail, R.id.tv_visit_store));
        StoreActivity store = next(detail);
        waitShown(store, "Phones and power");
        GoodsDetailsActivity lamp = fromSearch("Lamp", "LED Desk Lamp");
        assertFalse(onScreen(scrolledTo(lamp, R.id.tv_visit_store)));
        assertNull(shown(lamp, "Visit store"));
    }

    /** Lee's review of the phone has a video: its cover shows, and it plays in the goods video player. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReviewsVideoOpensThePlayer() {
        GoodsDetailsActivity detail = fromSearch("Pocket", "Pocket 6.1 inch Phone 128GB");
        waitFor("the coupon, related post and banner above it", () -> layOut(detail).findViewById(R.id.ll_coupon).isShown()
                && ((ImageView) detail.findViewById(R.id.iv_featured)).getDrawable() != null
                && ((ImageView) detail.findViewById(R.id.goods_banner_iv)).getDrawable() != null);
        tap(scrolledTo(detail, R.id.layout_reviews_info));
        GoodsReviewsActivity reviews = next(detail);
        waitShown(reviews, "Small and fast");
        // the cover, as the stand-in draws video covers: a plain colour (pixels drawn natively)
        ImageView cover = reviews.findViewById(R.id.thumbnail_imageview);
        waitFor("the video's cover", () -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(1, 1) == 0xFF88C0D0);
        tap(reviews.findViewById(R.id.review_item_videoContainer));
        GoodsDetailVideoPlayActivity video = next(reviews);
        assertEquals("https://video.example/review/100001-lee.mp4", video.getIntent().getStringExtra("video_path"));
        layOut(video);
        assertTrue(onScreen(video.findViewById(R.id.youtube_player_view)));
        tap(video.findViewById(R.id.iv_back));
        assertTrue(video.isFinishing());
    }
}
