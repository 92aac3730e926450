package com.valvato.app.gearbest.model.category;

import static com.valvato.app.gearbest.model.category.Lists.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.home.Screens;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Search results: the found goods, sort, refine filter, paging, no result, a store and goods detail opened from them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class SearchResultTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private GoodsSearchResultActivity open(String keyword, String firstTitle) {
        Intent intent = GoodsSearchResultActivity.getStartIntent(app, keyword);
        GoodsSearchResultActivity page = Robolectric.buildActivity(GoodsSearchResultActivity.class, intent).setup().get();
        if (firstTitle != null) {
            waitShown(page, firstTitle);
        }
        return page;
    }

    private static RecyclerView list(GoodsSearchResultActivity page) {
        return page.findViewById(R.id.rl_category_result);
    }

    /** The goods titles the list shows, in order. */
    private static List<String> titles(GoodsSearchResultActivity page, List<String> among) {
        List<String> out = new ArrayList<>();
        for (String text : texts(page, list(page))) {
            if (among.contains(text)) {
                out.add(text);
            }
        }
        return out;
    }

    private static final List<String> PHONE = Arrays.asList("Pocket 6.1 inch Phone 128GB", "Rugged Phone 6000mAh", "Over-ear Headphones");

    private static void clickRow(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    @Test
    public void foundGoodsOpenTheirDetail() {
        GoodsSearchResultActivity page = open("phone", "Rugged Phone 6000mAh");
        assertEquals(PHONE, titles(page, PHONE));

        clickRow(shown(page, "Rugged Phone 6000mAh"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(String.valueOf(detail.getExtras()), String.valueOf(detail.getExtras()).contains("100002"));
    }

    @Test
    public void sortByPriceReordersTheList() {
        GoodsSearchResultActivity page = open("phone", "Rugged Phone 6000mAh");
        tap(page.findViewById(R.id.rl_type));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertNotNull("the sort menu shows", menu);
        clickRow(shownIn(menu.getContentView(), "Price Low to High"));
        waitFor("cheapest first", () -> titles(page, PHONE).equals(
                Arrays.asList("Over-ear Headphones", "Rugged Phone 6000mAh", "Pocket 6.1 inch Phone 128GB")));
    }

    @Test
    public void refinePricesNarrowTheListAndAreSwappedWhenReversed() {
        GoodsSearchResultActivity page = open("phone", "Rugged Phone 6000mAh");
        tap(page.findViewById(R.id.rl_refine)); // the drawer slides in
        View drawer = page.findViewById(R.id.drawer_content);
        ((EditText) drawer.findViewById(R.id.edt_filter_low_price)).setText("160");
        ((EditText) drawer.findViewById(R.id.edt_filter_height_price)).setText("50");
        tap(drawer.findViewById(R.id.refine_main_apply));
        waitFor("goods from 50 to 160", () -> titles(page, PHONE).equals(Arrays.asList("Rugged Phone 6000mAh", "Over-ear Headphones")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        GoodsSearchResultActivity page = open("", "Pocket 6.1 inch Phone 128GB");
        RecyclerView list = list(page);
        int firstPage = list.getAdapter().getItemCount();
        layOut(page);
        list.scrollBy(0, 20000);
        waitFor("second page", () -> list.getAdapter().getItemCount() == firstPage + 5);
    }

    /** Text typed into the box but not searched leaves the next page to the shown search. */
    @Test
    public void nextPageKeepsTheSearchedKeywordWhileOtherTextIsTyped() {
        GoodsSearchResultActivity page = open("", "Pocket 6.1 inch Phone 128GB");
        RecyclerView list = list(page);
        int firstPage = list.getAdapter().getItemCount();
        layOut(page);
        ((EditText) page.findViewById(R.id.et_search)).setText("zzz");
        list.scrollBy(0, 20000);
        waitFor("second page", () -> list.getAdapter().getItemCount() == firstPage + 5);
    }

    @Test
    public void noResultShowsTheEmptyState() {
        GoodsSearchResultActivity page = open("zzz", null);
        waitShown(page, "No data");
        assertEquals(View.GONE, page.findViewById(R.id.swipe_category_result).getVisibility());
    }

    /** An '&' in the word reaches the server with the rest of it: no goods hold "phone & case". */
    @Test
    public void aWordWithAnAmpersandIsSearchedWhole() {
        waitShown(open("phone & case", null), "No data");
    }

    @Test
    public void aBrandWordShowsItsStore() {
        GoodsSearchResultActivity page = open("Volt", "Fast Charger 65W");
        TextView store = page.findViewById(R.id.tv_store);
        assertEquals("Volt", store.getText().toString());
        layOut(page);
        assertTrue("the store shows", onScreen(store));
        tap(page.findViewById(R.id.ll_store));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("volt", next.getStringExtra("storeId"));
    }
}
