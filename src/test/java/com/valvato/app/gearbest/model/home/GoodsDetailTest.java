package com.valvato.app.gearbest.model.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Goods detail, opened from a search result: the overview of the goods the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class GoodsDetailTest extends AppTest {
    @Test
    public void overviewShowsTheGoods() {
        Application app = RuntimeEnvironment.getApplication();
        GoodsSearchResultActivity results = Robolectric.buildActivity(GoodsSearchResultActivity.class,
                GoodsSearchResultActivity.getStartIntent(app, "Earbuds")).setup().get();
        View card = waitShown(results, "Wireless Earbuds Pro");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        tap(card);
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("goods 100004", () -> detail.getData() != null && detail.getData().getGoodSn().equals("100004"));
        waitShown(detail, "Wireless Earbuds Pro");
    }
}
