package com.valvato.app.gearbest.model.category;

import static com.valvato.app.gearbest.model.category.Lists.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.SearchActivity;
import com.valvato.app.gearbest.support.storage.SuggestionContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The search page: hot words, suggestions while typing, the search itself, and the kept history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class SearchTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The stand-in's hot words: the catalog's brands. */
    private static final List<String> HOT = Arrays.asList("Aura", "Volt", "Trail");

    private SearchActivity openSearch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, SearchActivity.getStartIntent(app)).setup().get();
        waitShown(search, "Trail");
        return search;
    }

    /** Presses the keyboard's search key on the page's input; returns the keyword the result page was opened with. */
    private String search(SearchActivity page, String typed) {
        EditText input = page.findViewById(R.id.et_search);
        input.setText(typed);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the result page opened", next);
        assertEquals(GoodsSearchResultActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(GoodsSearchResultActivity.SEARCH_KEY);
    }

    @Test
    public void hotWordsSuggestionsAndSearch() {
        SearchActivity page = openSearch();
        for (String word : HOT) {
            assertNotNull("hot word " + word, shown(page, word));
        }
        EditText input = page.findViewById(R.id.et_search);
        input.setText("phone");
        ListView suggestions = page.findViewById(R.id.search_help_listView);
        waitFor("suggestions", () -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() == 3);
        assertTrue(texts(page, suggestions).contains("Rugged Phone 6000mAh"));

        assertEquals("phone", search(page, "phone"));
        assertTrue("the search page closes", page.isFinishing());
    }

    @Test
    public void keywordWithAnAmpersandReachesTheResultPageWhole() {
        assertEquals("case & cover", search(openSearch(), "case & cover"));
    }

    @Test
    public void theEnterKeyOpensTheResultPageOnce() {
        EditText input = openSearch().findViewById(R.id.et_search);
        input.setText("phone");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertNotNull("Enter opens the result page", shadowOf(app).getNextStartedActivity());
        assertNull("and opens it once, not again on the key-up", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyKeywordSearchesTheHintAndBlankSearchesNothing() {
        SearchActivity page = openSearch();
        EditText input = page.findViewById(R.id.et_search);
        String hint = String.valueOf(input.getHint());
        assertTrue("a hot word is the hint: " + hint, HOT.contains(hint));
        assertEquals(hint, search(page, "   "));

        SearchActivity blank = openSearch();
        EditText blankInput = blank.findViewById(R.id.et_search);
        blankInput.setHint("");
        blankInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull("nothing is searched", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void historyKeepsTheFiveNewestAndIsCleared() {
        for (String word : Arrays.asList("lamp", "knife", "phone", "lamp", "jacket", "camera", "plug", "speaker")) {
            search(openSearch(), word);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        SearchActivity page = openSearch();
        View history = page.findViewById(R.id.search_history_listView);
        waitShown(page, "speaker");
        assertEquals("newest five, a repeated word once", Arrays.asList("speaker", "plug", "camera", "jacket", "lamp"), texts(page, history));

        tap(page.findViewById(R.id.search_clear_history));
        assertEquals(View.GONE, page.findViewById(R.id.search_history_container).getVisibility());
        try (Cursor rows = app.getContentResolver().query(SuggestionContract.suggestionsUri, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
