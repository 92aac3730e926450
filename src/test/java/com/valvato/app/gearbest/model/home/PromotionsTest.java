package com.valvato.app.gearbest.model.home;

import static com.valvato.app.gearbest.model.home.Screens.link;
import static com.valvato.app.gearbest.model.home.Screens.next;
import static com.valvato.app.gearbest.model.home.Screens.openedGoods;
import static com.valvato.app.gearbest.model.home.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.model.home.activity.BrandCategoryActivity;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;
import com.valvato.app.gearbest.model.home.activity.ExploreActivity;
import com.valvato.app.gearbest.model.home.activity.FlashSalesActivity;
import com.valvato.app.gearbest.model.home.activity.GadgetDealsActivity;
import com.valvato.app.gearbest.model.home.activity.HotSalesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;

/** The promotion screens of the home tab, on the stand-in's catalog (stubs/server/data/catalog.json). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class PromotionsTest extends AppTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flashSaleShowsSalePricesAndTimeLeftAndOpensTheGoods() {
        // the home feed's flash sale block, below the banners, opens the screen on its flash sale page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(waitShown(main, main.getString(R.string.flash_deals)));
        FlashSalesActivity sale = next(main);
        // goods 20% off or more are on sale until the end of the day (UTC), the latest first
        TextView title = waitShown(sale, "Rain Jacket");
        waitShown(sale, "$45.99");
        waitShown(sale, "RRP: $59.99");
        // its picture, as the stand-in draws goods pictures: a plain colour (pixels drawn natively)
        ImageView pic = sale.findViewById(R.id.grab_goods_img);
        waitFor("the goods picture", () -> pic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(1, 1) == 0xFFD8DEE9);
        TextView timeLeft = sale.findViewById(R.id.tv_goods_time);
        assertTrue(onScreen(timeLeft));
        String[] hms = timeLeft.getText().toString().split(":");
        long shown = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        long left = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC) - System.currentTimeMillis() / 1000;
        assertEquals(left, shown, 120);

        tap(((RecyclerView) sale.findViewById(R.id.flash_sale_recyclerView)).findContainingItemView(title));
        assertEquals("100014", openedGoods(sale));
    }

    @Test
    public void hotSalesListEachCategoryAndGadgetDealsPage() {
        HotSalesActivity hot = open(HotSalesActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        // a tab per category; each lists its goods, the most reviewed first
        waitShown(hot, "Pocket 6.1 inch Phone 128GB");
        tap(waitShown(hot, "Audio"));
        waitShown(hot, "Wireless Earbuds Pro");
        waitShown(hot, "$49.99");

        GadgetDealsActivity deals = open(GadgetDealsActivity.getStartIntent(RuntimeEnvironment.getApplication(), GadgetDealsActivity.GADGET_DETAILS));
        // the goods on offer, newest first, 10 a page: the oldest come with the second page
        waitShown(deals, "Rain Jacket");
        RecyclerView list = deals.findViewById(R.id.rl_gadget_deals);
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        waitFor("the second page", () -> list.getAdapter().getItemCount() > firstPage);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitShown(deals, "Pocket 6.1 inch Phone 128GB");
    }

    @Test
    public void brandsOfTheShopThenABrandsGoods() {
        BrandCategoryActivity brands = open(new Intent(RuntimeEnvironment.getApplication(), BrandCategoryActivity.class));
        // the brands' logos in groups by first letter: A (Aura), T (Trail), V (Volt)
        waitFor("the brands", () -> ((RecyclerView) brands.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        layOut(brands);
        View aura = brands.findViewById(R.id.icon);
        assertTrue(onScreen(aura));
        tap(aura);
        BrandDetailActivity brand = next(brands);
        waitShown(brand, "Aura");
        waitShown(brand, "Sound for every day");
        // the rating of its goods' reviews: 5 and 3
        waitShown(brand, "4.0");
        // below them, its goods, the most reviewed first (they come in an answer of their own, after the brand's)
        waitFor("its goods", () -> layOut(brand).findViewById(R.id.tv_good_name) != null);
        ((RecyclerView) brand.findViewById(R.id.recyclerView)).scrollBy(0, 600);
        waitShown(brand, "Wireless Earbuds Pro");
    }

    @Test
    public void aBrandsTopGoodsTakeAPriceAnswerWithoutAPrice() {
        BrandDetailActivity brand = open(BrandDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), "Aura", "aura"));
        waitShown(brand, "Sound for every day");
        // the price service's answer for one of its top goods, with no price
        SkuInfo sku = new SkuInfo();
        sku.setSkuId("100004");
        sku.setWarehouseCode("1433363");
        sku.setDisplayPrice("");
        ArrayList<SkuInfo> answer = new ArrayList<>();
        answer.add(sku);
        brand.getAdapter().updatePrices(answer, true);
        waitShown(brand, "Sound for every day");
    }

    @Test
    public void exploreListsTheGoodsOfEachTab() {
        ExploreActivity explore = open(link("gearbest://explore"));
        waitShown(explore, "Pocket 6.1 inch Phone 128GB");
        tap(waitShown(explore, "Outdoor"));
        waitShown(explore, "Camping Lantern");
    }
}
