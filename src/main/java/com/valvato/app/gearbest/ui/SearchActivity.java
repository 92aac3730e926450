/*
 * Runs the search screen: a ranked list of popular keywords sits above the six most recent saved
 * searches, and each submitted keyword is recorded in the search-history content provider before
 * results open. Popular keywords come from the "popular" extra. If that is empty, they come from a
 * network request whose 200 response is stored and parsed by a second call to loadPopularSearch.
 * History comes from CursorLoader 0, started or restarted in onStart, and onLoadFinished passes
 * each cursor to updateHistory. Typed text is copied into currentKeyword, which
 * SearchSuggestAdapter uses to highlight matches while the icons swap between clear and search.
 */
package com.valvato.app.gearbest.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.SearchHistoryAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.api.ApiClient;
import com.valvato.app.gearbest.db.SearchHistoryContract;
import com.valvato.app.gearbest.network.ResponseCallback;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.UrlBuilder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, TextWatcher, View.OnClickListener {
    private String TAG = "SearchActivity";
    private ListView hotListView;
    private ListView historyListView;
    private SearchSuggestAdapter hotAdapter;
    private SearchHistoryAdapter historyAdapter;
    private EditText searchEditText;
    private ImageView searchActionIcon;
    private ImageView cleanIcon;
    /**
     * Latest text of the search field, read by SearchSuggestAdapter.getView for highlighting; it
     * starts as "" in initData, where indexOf returns 0 and the span is zero-length, so nothing is
     * highlighted.
     */
    private String currentKeyword;
    private TextView clearHistoryView;
    /**
     * Raw JSON expected to hold a popular_search array; null or empty means the list still has to
     * be fetched.
     */
    private String popularJson;
    private LinearLayout historyContainer;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Every finished history query goes through updateHistory, which also toggles the list and
        // label.
        updateHistory(loader, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Logger.d(TAG,"onCreate");
    }

    @Override
    protected void initData() {
        Bundle bundle = getExtras();
        // A missing "popular" extra leaves popularJson null, which sends loadPopularSearch to the
        // network.
        popularJson = bundle.getString("popular");

        // Starts without a cursor; the loader started in onStart supplies one through
        // updateHistory.
        historyAdapter = new SearchHistoryAdapter(SearchActivity.this, null, 0);
        hotAdapter = new SearchSuggestAdapter(mContext);
        currentKeyword = "";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void initViews() {
        historyContainer = (LinearLayout) findViewById(R.id.popup_history_container);
        hotListView = (ListView) findViewById(R.id.search_hot_listView);
        historyListView = (ListView) findViewById(R.id.search_history_listView);
        clearHistoryView = (TextView) findViewById(R.id.search_clear_history);
        searchEditText = (EditText) findViewById(R.id.home_search_goods_editview);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        // Focus is taken here so that showSoftInput in onStart has a focused field to open the
        // keyboard on.
        searchEditText.requestFocus();
        searchActionIcon = (ImageView) findViewById(R.id.main_toolbar_search_action);
        cleanIcon = (ImageView) findViewById(R.id.home_search_goods_clean);

        historyListView.setAdapter(historyAdapter);
        hotListView.setAdapter(hotAdapter);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;

                // IME_NULL covers a hardware Enter; when a key event is present, only ACTION_DOWN
                // saves, so the paired ACTION_UP does not save a second time, yet both are
                // reported as handled.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_NULL) {
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        saveSearchText();
                    }
                    handled = true;

                }
                return handled;

            }
        });

        searchEditText.addTextChangedListener(this);

        clearHistoryView.setOnClickListener(this);
        searchActionIcon.setOnClickListener(this);
        cleanIcon.setOnClickListener(this);
        // Called after both adapters are attached, because the parsing branch fills hotAdapter and
        // changes list visibility.
        loadPopularSearch();
    }


    private void loadPopularSearch() {

        // Works in two passes: with no JSON it requests it and, on a 200 _resultcode, stores the
        // response and calls itself again so the else branch parses it; a failure or another code
        // leaves both lists untouched.
        try {
            ArrayList<String> values = new ArrayList<String>();
            if (UrlBuilder.isEmpty(popularJson)) {
                ApiClient.getInstance().getPopularSearch(mContext, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            int resultcode = jsonObject.optInt("_resultcode");
                            if (resultcode == 200) {
                                popularJson = response;
                                loadPopularSearch();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {

                    }
                });
            } else {
                JSONObject jsonObject = new JSONObject(popularJson);
                // If popular_search is absent, optJSONArray gives null and the resulting exception
                // ends in the outer catch, leaving the lists unchanged.
                JSONArray popularArray = jsonObject.optJSONArray("popular_search");
                for (int index = 0; index < popularArray.length(); index++) {
                    String itemKeyword = popularArray.getString(index);
                    Logger.d(TAG, "values:" + itemKeyword);
                    values.add(itemKeyword);
                }
                // An empty array reveals the history container instead of the popular list.
                if (values.size() > 0) {
                    hotAdapter.setItems(values);
                    hotAdapter.notifyDataSetChanged();
                    hotListView.setVisibility(View.VISIBLE);
                } else {
                    historyContainer.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Upserts by hand: a query on SearchText decides between refreshing the existing row's
     * SearchTime and inserting a new row, so repeating a keyword moves it to the top rather than
     * adding a row; empty text does nothing.
     */
    public void saveSearchText() {
        String keyword = searchEditText.getText().toString();
        if (!"".equals(keyword)) {
            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(
                        SearchHistoryContract.CONTENT_URI,
                        null,
                        "SearchText=?",
                        new String[]{keyword},
                        null);
                // Without a usable cursor the method returns before writing, navigating or
                // tracking.
                if (null == cursor || cursor.isClosed()) {
                    Logger.d("alex", "Cursor为空");
                    return;
                }
                if (cursor.getCount() >= 1) {
                    ContentValues values = new ContentValues();
                    values.put("SearchText", keyword);
                    // SearchTime in milliseconds is what the loader's SearchTime DESC order sorts
                    // on, so the latest search is listed first.
                    values.put("SearchTime", System.currentTimeMillis());
                    mContext.getContentResolver().update(SearchHistoryContract.CONTENT_URI, values, "SearchText=?", new String[]{keyword});
                    Logger.d("alex", "已经更新：" + keyword);

                } else {
                    ContentValues values = new ContentValues();
                    values.put("SearchText", keyword);
                    values.put("SearchTime", System.currentTimeMillis());
                    mContext.getContentResolver().insert(SearchHistoryContract.CONTENT_URI, values);
                    Logger.d("alex", "已经新增：" + keyword);
                }
                // Navigation and the analytics event happen only after the row is written; the
                // finally block closes the lookup cursor on both paths.
                Navigator.startSearch(this, keyword);
                //灌入页面统计Event
                AnalyticsTracker.getInstance().trackEvent(mContext,mContext.getString(R.string.event_category_search),
                        mContext.getString(R.string.event_action_search_1), keyword);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }
        }

    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case 0:
                // The sort argument orders by SearchTime newest first and appends LIMIT 6 to cap
                // the history at six rows; any id other than 0 yields a null loader.
                loader = new CursorLoader(this, SearchHistoryContract.CONTENT_URI, null, null, null, "SearchTime DESC LIMIT 6");
                break;
        }
        return loader;
    }

    public void updateHistory(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor returns the replaced cursor, which is closed here once the adapter no longer
        // reads it.
        Cursor oldCursor = historyAdapter.swapCursor(cursor);
        if (oldCursor != null && !oldCursor.isClosed()) {
            oldCursor.close();
        }
        // Only a non-null empty cursor hides the list and blanks the label; a null cursor takes
        // the else branch and keeps them shown.
        if (cursor != null && cursor.getCount() == 0) {
            historyListView.setVisibility(View.GONE);
            clearHistoryView.setText("");
        } else {
            historyListView.setVisibility(View.VISIBLE);
            clearHistoryView.setText("Clear History");
            clearHistoryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference when the loader's data becomes invalid.
        historyAdapter.swapCursor(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_search_goods_clean:
                searchEditText.setText("");
                break;
            case R.id.search_clear_history:
                // Deletes every history row (null selection), then re-queries so the adapter holds
                // the now-empty result; INVISIBLE keeps the label's space in the layout.
                mContext.getContentResolver().delete(SearchHistoryContract.CONTENT_URI, null, null);
                Cursor cursor = mContext.getContentResolver().query(SearchHistoryContract.CONTENT_URI, null, null, null, null);
                historyAdapter.swapCursor(cursor);
                historyListView.setVisibility(View.GONE);
                clearHistoryView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Redraws the popular rows so their highlight follows the new text.
        currentKeyword = charSequence.toString();
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Non-empty text shows the clear icon in place of the search icon; clearing via that icon
        // fires this again and restores it.
        if (editable.toString().length() > 0) {
            cleanIcon.setVisibility(View.VISIBLE);
            searchActionIcon.setVisibility(View.GONE);
        } else {
            cleanIcon.setVisibility(View.GONE);
            searchActionIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // An existing, non-reset loader is restarted so searches saved on other screens are
        // re-queried each time the screen returns; otherwise it is created, and results arrive in
        // onLoadFinished either way.
        Loader lo = getLoaderManager().getLoader(0);
        if (lo != null && !lo.isReset()) {
            getLoaderManager().restartLoader(0, null, this);
        } else {
            getLoaderManager().initLoader(0, null, this);
        }
        InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
        historyAdapter.notifyDataSetChanged();
    }

    /*************************热门搜索适配器*********************/
    public class SearchSuggestAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> items;
        private Context context;

        /**
         * Adapter for the popular keywords: rows show a 1-based rank and the keyword with the
         * current input highlighted, and tapping a row searches for it and records it in history.
         */
        public SearchSuggestAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            items = new ArrayList<String>();
        }

        /**
         * Replaces the list reference; the caller must call notifyDataSetChanged, as
         * loadPopularSearch does.
         */
        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids because the list has no stable keys.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.search_popwindow_hot_item, null);
                holder.keywordView = (TextView) convertView.findViewById(R.id.popup_key_word);
                holder.countView = (TextView) convertView.findViewById(R.id.home_popup_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String keyword = "";
            if (items != null && position <= items.size() && items.size() > 0) {
                keyword = items.get(position);
            }
            //首字母大写
            StringBuilder keywordBuffer = new StringBuilder();
            // Display text capitalises the first character and lowercases the rest, e.g. "iPHONE
            // case" becomes "Iphone case".
            String firstWordCapital = (keyword.substring(0, 1).toUpperCase());
            keywordBuffer.append(firstWordCapital)
                    .append(keyword.substring(1).toLowerCase());
            String displayKeyword = keywordBuffer.toString();


            // The match runs on the raw keyword and is case-sensitive, and its indices are applied
            // to displayKeyword: keyword "phone" with input "ho" gives begin 1 and end 3, so "ho"
            // in "Phone" turns red and bold.
            int beginIndex = keyword.indexOf(currentKeyword);
            SpannableString spannableString = new SpannableString(displayKeyword);
            if (beginIndex >= 0) {
                int endIndex = beginIndex + currentKeyword.length();
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(foregroundSpan, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(styleSpan, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.keywordView.setText(spannableString);
            // Rank is the position plus one, so the first row shows 1.
            holder.countView.setText((position + 1) + "");
            final String finalKeyword = keyword;
            // The listener is set again on every bind because a recycled row must search for its
            // new keyword.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!"".equals(finalKeyword)) {
                        Navigator.startKeywordSearch((Activity) context, finalKeyword);

                        // Same upsert as saveSearchText, but navigation via startKeywordSearch
                        // happens before the history write.
                        Cursor cursor = context.getContentResolver().query(SearchHistoryContract.CONTENT_URI, null, "SearchText=?", new String[]{finalKeyword}, null);
                        if (cursor.getCount() >= 1) {
                            Logger.d("alex", "更新了数据：" + finalKeyword);
                            ContentValues values = new ContentValues();
                            values.put("SearchText", finalKeyword);
                            values.put("SearchTime", System.currentTimeMillis());
                            context.getContentResolver().update(SearchHistoryContract.CONTENT_URI, values, "SearchText=?", new String[]{finalKeyword});
                        } else {
                            Logger.d("alex", "新增了数据：" + finalKeyword);
                            ContentValues values = new ContentValues();
                            values.put("SearchText", finalKeyword);
                            values.put("SearchTime", System.currentTimeMillis());
                            context.getContentResolver().insert(SearchHistoryContract.CONTENT_URI, values);

                        }

                        // The lookup cursor is closed after the write.
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the row's keyword and rank views so a recycled row skips findViewById.
         */
        class ViewHolder {
            TextView keywordView;
            TextView countView;
        }
    }
}
