package com.valvato.app.gearbest.model.category;

import static com.valvato.app.gearbest.model.category.Lists.find;
import static com.valvato.app.gearbest.model.category.Lists.texts;
import static com.valvato.app.gearbest.model.category.Lists.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.category.activity.AppGoodsActivity;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.ShowAccessoryListActivity;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.util.CartUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A store page, an app goods channel, and a goods' accessory list bought together. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.start();
    }

    @Test
    public void storePageShowsTheStoreAndItsGoods() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, StoreActivity.getStartIntent(app, "trail")).setup().get();
        View root = store.getWindow().getDecorView();
        waitFor("the store's goods", () -> find(root, "Camping Lantern") != null);
        assertTrue(texts(root).contains("Trail"));
        assertTrue(texts(root).contains("Gear for outside"));
        assertFalse("only the store's goods", texts(root).contains("Wireless Earbuds Pro"));
    }

    @Test
    public void onSaleChannelListsTheDiscountedGoods() {
        AppGoodsActivity page = Robolectric.buildActivity(AppGoodsActivity.class,
                AppGoodsActivity.getStartIntent(app, "On sale", "on-sale")).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor("discounted goods", () -> find(root, "Wireless Earbuds Pro") != null);
        assertNull("full price goods stay out", find(root, "Bluetooth Speaker Mini"));
    }

    @Test
    public void accessoriesChosenAddToThePriceAndGoToTheCartTogether() {
        GoodsSearchResultActivity results = Robolectric.buildActivity(GoodsSearchResultActivity.class,
                GoodsSearchResultActivity.getStartIntent(app, "Pocket")).setup().get();
        View found = results.findViewById(R.id.rl_category_result);
        waitFor("the phone found", () -> find(found, "Pocket 6.1 inch Phone 128GB") != null);
        View card = find(found, "Pocket 6.1 inch Phone 128GB");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("goods detail", () -> detail.getData() != null && detail.getData().getGoodsParts() != null);

        Intent intent = new Intent(detail, ShowAccessoryListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ShowAccessoryListActivity list = Robolectric.buildActivity(ShowAccessoryListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor("accessories", () -> find(root, "Fast Charger 65W") != null);
        View row = (View) find(root, "Fast Charger 65W").getParent();
        while (row.findViewById(R.id.fitting_checkbox) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.fitting_checkbox).performClick();
        waitFor("bundle price", () -> String.valueOf(((TextView) list.findViewById(R.id.final_price_tv)).getText()).contains("219.98"));

        list.findViewById(R.id.fitting_buy_together).performClick();
        waitFor("both in the cart", () -> CartUtils.getCartCount(app) >= 2);
    }
}
