package com.valvato.app.gearbest.model.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Goods detail: overview, options, quantity, cart, buy now, warehouses, share, favourite. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.start();
    }

    static GoodsDetailsActivity open(String sn, String wid) {
        GoodsDetailsActivity.launchActivity(RuntimeEnvironment.getApplication(), sn, wid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        Screens.waitFor("goods " + sn, () -> detail.getData() != null && detail.getData().getGoodSn().equals(sn));
        return detail;
    }

    @Test
    public void overviewShowsTheGoods() {
        GoodsDetailsActivity detail = open("100004", null);
        Screens.waitFor("title", () -> Screens.find(detail.getWindow().getDecorView(), "Wireless Earbuds Pro") != null);
    }
}
