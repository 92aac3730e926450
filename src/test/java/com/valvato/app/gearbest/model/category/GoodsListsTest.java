package com.valvato.app.gearbest.model.category;

import static com.valvato.app.gearbest.model.category.Lists.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.AppGoodsActivity;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.ShowAccessoryListActivity;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.util.CartUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A store page, an app goods channel, and a goods' accessory list bought together. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class GoodsListsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storePageShowsTheStoreAndItsGoods() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, StoreActivity.getStartIntent(app, "trail")).setup().get();
        waitShown(store, "Camping Lantern");
        View root = store.getWindow().getDecorView();
        assertTrue(texts(store, root).contains("Trail"));
        assertTrue(texts(store, root).contains("Gear for outside"));
        assertFalse("only the store's goods", texts(store, root).contains("Wireless Earbuds Pro"));
    }

    @Test
    public void onSaleChannelListsTheDiscountedGoods() {
        AppGoodsActivity page = Robolectric.buildActivity(AppGoodsActivity.class,
                AppGoodsActivity.getStartIntent(app, "On sale", "on-sale")).setup().get();
        waitShown(page, "Wireless Earbuds Pro");
        assertNull("full price goods stay out", shown(page, "Bluetooth Speaker Mini"));
    }

    @Test
    public void accessoriesChosenAddToThePriceAndGoToTheCartTogether() {
        GoodsSearchResultActivity results = Robolectric.buildActivity(GoodsSearchResultActivity.class,
                GoodsSearchResultActivity.getStartIntent(app, "Pocket")).setup().get();
        View card = waitShown(results, "Pocket 6.1 inch Phone 128GB");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        tap(card);
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("goods detail", () -> detail.getData() != null && detail.getData().getGoodsParts() != null);

        waitFor("accessories offered", () -> detail.findViewById(R.id.goods_accessory_cardview) != null
                && detail.findViewById(R.id.goods_accessory_cardview).getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.goods_accessory_cardview));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowAccessoryListActivity.class.getName(), intent.getComponent().getClassName());
        ShowAccessoryListActivity list = Robolectric.buildActivity(ShowAccessoryListActivity.class, intent).setup().get();
        View row = (View) waitShown(list, "Fast Charger 65W").getParent();
        while (row.findViewById(R.id.fitting_checkbox) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.fitting_checkbox));
        assertEquals("the bundle price", R.id.final_price_tv, waitShown(list, "219.98").getId());

        tap(list.findViewById(R.id.fitting_buy_together));
        waitFor("both in the cart", () -> CartUtils.getCartCount(app) >= 2);
    }
}
