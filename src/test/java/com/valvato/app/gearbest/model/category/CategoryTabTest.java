package com.valvato.app.gearbest.model.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.ShowCategoryResultActivity;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The category tab: the category titles, a category's sub-categories and brands, and what they open (a list, a brand's page). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CategoryTabTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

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

    /** Lets time pass and the screen draw frame by frame (a page scrolls so) until text shows. */
    private static TextView waitScrolledTo(Activity screen, String text) {
        Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        TextView[] found = new TextView[1];
        waitFor("\"" + text + "\" scrolled in", () -> {
            ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
            layOut(screen).draw(new Canvas(frame));
            return (found[0] = shown(screen, text)) != null;
        });
        return found[0];
    }

    @Test
    public void categoriesShowTheirSubCategoriesAndBrands() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.action_menu_category);
        waitShown(main, "Outdoor");
        waitShown(main, "Smartphones");

        tap(((View) waitShown(main, "Audio").getParent()));
        View earbuds = waitScrolledTo(main, "Earbuds");

        List<GridLayout> groups = grids(main.getWindow().getDecorView(), new ArrayList<>());
        GridLayout subs = (GridLayout) earbuds.getParent().getParent();
        GridLayout brands = groups.get(groups.indexOf(subs) + 1);
        assertEquals("Audio's one brand", 1, brands.getChildCount());

        tap(((View) earbuds.getParent()));
        Intent sub = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowCategoryResultActivity.class.getName(), sub.getComponent().getClassName());
        ShowCategoryResultActivity list = Robolectric.buildActivity(ShowCategoryResultActivity.class, sub).setup().get();
        waitShown(list, "Wireless Earbuds Pro");
        assertNull(shown(list, "Over-ear Headphones"));

        // the brand's logo opens the brand's page
        tap(brands.getChildAt(0));
        Intent brand = shadowOf(app).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        waitShown(Robolectric.buildActivity(BrandDetailActivity.class, brand).setup().get(), "Sound for every day");
    }
}
