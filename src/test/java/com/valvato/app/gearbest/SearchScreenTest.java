package com.valvato.app.gearbest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A search for a word of a goods title, from the search screen: the result screen shows those goods. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class SearchScreenTest extends AppTest {
    @Test
    public void aWordOfAGoodsTitleShowsThoseGoodsOnTheResultScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, SearchActivity.getStartIntent(app)).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("Rugged");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the search opens the result screen", next);
        assertEquals(GoodsSearchResultActivity.class.getName(), next.getComponent().getClassName());

        GoodsSearchResultActivity result = Robolectric.buildActivity(GoodsSearchResultActivity.class, next).setup().get();
        waitShown(result, "Rugged Phone 6000mAh");
        assertNull("goods without the word are not listed", shown(result, "Fast Charger 65W"));
    }
}
