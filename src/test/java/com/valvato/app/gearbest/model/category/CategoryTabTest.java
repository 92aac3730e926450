package com.valvato.app.gearbest.model.category;

import static com.valvato.app.gearbest.model.category.Lists.find;
import static com.valvato.app.gearbest.model.category.Lists.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.StandIn;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.ShowCategoryResultActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The category tab: the category titles, a category's sub-categories and brands, and what they open. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.start();
    }

    /** The shown tile grids of the category pages, each a group (sub-categories, then brands). */
    private static List<GridLayout> grids(View v, List<GridLayout> out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof GridLayout) {
            out.add((GridLayout) v);
        } else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                grids(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void categoriesShowTheirSubCategoriesAndBrands() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.action_menu_category);
        View root = main.getWindow().getDecorView();
        waitFor("Phones page", () -> find(root, "Outdoor") != null && find(root, "Smartphones") != null);

        find(root, "Audio").performClick();
        waitFor("Audio page", () -> find(root, "Earbuds") != null);

        List<GridLayout> groups = grids(root, new ArrayList<>());
        GridLayout subs = (GridLayout) find(root, "Earbuds").getParent().getParent();
        GridLayout brands = groups.get(groups.indexOf(subs) + 1);
        assertEquals("Audio's one brand", 1, brands.getChildCount());

        ((View) find(root, "Earbuds").getParent()).performClick();
        Intent sub = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowCategoryResultActivity.class.getName(), sub.getComponent().getClassName());
        ShowCategoryResultActivity list = Robolectric.buildActivity(ShowCategoryResultActivity.class, sub).setup().get();
        waitFor("the sub-category's goods", () -> find(list.getWindow().getDecorView(), "Wireless Earbuds Pro") != null);
        assertNull(find(list.getWindow().getDecorView(), "Over-ear Headphones"));

        brands.getChildAt(0).performClick();
        Intent brand = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsSearchResultActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("Aura", brand.getStringExtra(GoodsSearchResultActivity.SEARCH_KEY));
    }
}
