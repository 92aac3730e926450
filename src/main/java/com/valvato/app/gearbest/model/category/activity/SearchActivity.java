/*
 * Drives a search screen with a text box, a ranked list of hot keywords, live suggestions while
 * typing, and up to five recent searches read through a content provider. A loader feeds the
 * history into a flow layout, and a manual query takes over the adapter when the history is
 * cleared. Both keyword lists come from `getTipsShowWord`: an empty query fills the hot list and
 * picks a random hint, and a typed query fills the suggestion list. Running a search or tapping a
 * keyword records the term in history with its link, opens the link, and finishes the activity.
 */
package com.valvato.app.gearbest.model.category.activity;

import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.bean.TipKeywordsModel;
import com.valvato.app.gearbest.model.home.adapter.SearchHistoryAdapter;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.storage.SuggestionContract;
import com.valvato.app.gearbest.support.widget.FlowLayout;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
        TextWatcher {

    /**
     * Tag passed to every debug log call in the activity's own methods.
     */
    private String logTag = "SearchActivity";
    //输入框
    private EditText searchInput;
    //删除
    private ImageView clearIcon;
    //搜索容器
    private NestedScrollView scrollContainer;
    //热搜容器
    private LinearLayout hotContainer;
    //历史搜索容器
    private LinearLayout historyContainer;
    //辅助列表
    private ListView helpListView;
    //历史搜索列表
    private FlowLayout historyFlowLayout;
    //清除历史记录
    private TextView clearHistoryView;

    /**
     * Holds the history cursor; its rows are inflated one by one into the flow layout rather than
     * shown through an AdapterView.
     */
    private SearchHistoryAdapter historyAdapter;
    /**
     * Created with mode 1, so rows show a rank badge; the suggestion adapter below uses mode 2.
     */
    private KeywordAdapter hotAdapter;
    private KeywordAdapter helpAdapter;

    private ImageView cancelIcon;
    /**
     * Null or empty means a plain keyword search; otherwise searches are scoped to this category.
     */
    private String categoryId;
    /**
     * Last trimmed text from the box, or the hint when the box is empty; the hot-word reply only
     * replaces it with a random hint while it is still empty.
     */
    private String keyword;
    //清除历史后手动查询的游标
    private Cursor clearedHistoryCursor;

    //统计
    public String prePageInner = MainActivity.prePageInner;

    /**
     * Adapters are built here, before the loader or network reply can use them; the history
     * adapter starts with no cursor until the loader delivers one.
     */
    @Override
    protected void init() {
        //状态栏设置白色
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        historyAdapter = new SearchHistoryAdapter(this, null, 0);
        hotAdapter = new KeywordAdapter(activityContext, 1);
        helpAdapter = new KeywordAdapter(activityContext, 2);
        keyword = "";
        // Starts the hot-keyword request with an empty query and a progress dialog, so the reply
        // is handled in the hot-list branch of `getTipsShowWord`.
        loadInitialTips();
        //从分类页面进入时带入的categoryId
        categoryId = getIntent().getStringExtra("fromCategoryId");
    }

    /**
     * 加载提示语
     */
    private void loadInitialTips() {
        // Dismissed in the success or failure callback, or in the catch block if the request
        // throws before being sent.
        showProgressDialog();
        getTipsShowWord("", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        LogUtils.logDebugWithTag(logTag, "onCreate");
        //设置window去background
        getWindow().setBackgroundDrawable(null);
        // Screen view and page view are reported once per creation, not on each resume.
        AnalyticsTracker.getInstance().sendScreenView(this.activityContext, "Search", null);
        AppsFlyerEvents.sendPageView(this, "Search", "", "",
                "", "", prePageInner);
    }

    /**
     * Only loader id 0 is known; any other id gets null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 0:
                // Newest first and capped at ten rows, though at most five are shown in the flow
                // layout.
                Loader<Cursor> historyLoader = new CursorLoader(this, SuggestionContract.suggestionsUri, null, null, null, "search_time DESC LIMIT 10");
                return historyLoader;
        }
        return null;
    }

    /**
     * Rebuilds the history chips from the new cursor and sets each section's visibility from the
     * result.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogUtils.logDebugWithTag(logTag, "onLoadFinished");
        // A fresh list always starts with delete buttons hidden, ending any long-press delete
        // mode.
        historyAdapter.setDeleteVisible(false);
        // The swapped-out cursor is closed here only if it is the one queried by hand after
        // clearing history; cursors delivered by the loader are left for the loader to close.
        Cursor oldCursor = historyAdapter.swapCursor(data);
        if (oldCursor != null && oldCursor == clearedHistoryCursor) {
            oldCursor.close();
            clearedHistoryCursor = null;
        }
        // A null cursor falls to the else branch, so the clear-history label stays visible; only a
        // known count of zero hides it.
        if (data != null && data.getCount() == 0) {
            historyFlowLayout.setVisibility(View.GONE);
            clearHistoryView.setText("");
        } else {
            historyFlowLayout.setVisibility(View.VISIBLE);
            clearHistoryView.setText(getResources().getString(R.string.detail_clear_history));
            clearHistoryView.setVisibility(View.VISIBLE);
        }
        //先清空之前的历史搜索，再添加最新的（最多5条）
        historyFlowLayout.removeAllViews();
        // With ten rows loaded, itemCount becomes 5, so chips for positions 0 to 4 are added.
        int itemCount = historyAdapter.getCount();
        if (itemCount > 5) {
            itemCount = 5;
        }
        for (int i = 0; i < itemCount; i++) {
            View convertView = historyAdapter.getView(i, null, historyFlowLayout);
            // The tag stores the row position so `onDelete` can find the chip whose index matches
            // the deleted row.
            convertView.setTag(i);
            historyFlowLayout.addView(convertView);
        }
        // The container is hidden based on the chips actually added, not on the cursor.
        if (historyFlowLayout.getChildCount() == 0) {
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the adapter's cursor when the loader resets, closing it only if it was the manual one
     * from clearing history.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LogUtils.logDebugWithTag(logTag, "onLoaderReset");
        Cursor oldCursor = historyAdapter.swapCursor(null);
        if (oldCursor != null && oldCursor == clearedHistoryCursor) {
            oldCursor.close();
            clearedHistoryCursor = null;
        }
    }

    /**
     * Reloads history on every resume so newly recorded searches show; an existing, non-reset
     * loader is restarted because `initLoader` would reuse its old result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logDebugWithTag(logTag, "onResume");
        Loader<Cursor> loader = getLoaderManager().getLoader(0);
        if (loader != null && !loader.isReset()) {
            getLoaderManager().restartLoader(0, null, this);
        } else {
            getLoaderManager().initLoader(0, null, this);
        }
        // Opens the keyboard on every resume, matching the focus requested on the input in
        // `setupView`.
        GearbestUtil.showKeyboard(searchInput);
    }

    @Override
    protected void setupView() {
        //历史，热搜容器
        historyContainer = findViewById(R.id.search_history_container);
        scrollContainer = findViewById(R.id.search_container);
        hotContainer = findViewById(R.id.search_hot_container);

        //辅助列表
        helpListView = findViewById(R.id.search_help_listView);
        //热门搜索
        GridView hotListView = findViewById(R.id.search_hot_listView);
        //历史搜索
        historyFlowLayout = findViewById(R.id.search_history_listView);
        //清除历史纪录
        clearHistoryView = findViewById(R.id.search_clear_history);
        //取消按钮
        cancelIcon = findViewById(R.id.iv_cancel);
        //输入框
        searchInput = findViewById(R.id.et_search);
        // Focus is requested up front so the keyboard shown in `onResume` has a target.
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        //清除图标
        clearIcon = findViewById(R.id.iv_search_clear);
        //热门搜索设置适配器
        hotListView.setAdapter(hotAdapter);
        //触摸时隐藏历史搜索的删除按钮
        scrollContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the scroll area leaves delete mode: the adapter flag is cleared and
                // each chip's delete popup is hidden.
                historyAdapter.setDeleteVisible(false);
                for (int j = 0; j < historyFlowLayout.getChildCount(); j++) {
                    View childAt = historyFlowLayout.getChildAt(j);
                    RelativeLayout popupChild = (RelativeLayout) childAt.findViewById(R.id.popup_delete);
                    if (popupChild != null) {
                        popupChild.setVisibility(View.GONE);
                    }
                }
                // Returning false lets the touch go on to the scroll view, so scrolling still
                // works.
                return false;
            }
        });
        //输入框，点击搜索执行直接搜索
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action and action id 0, which a hardware Enter key
                // reports; other actions fall through to default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != 0) {
                    return false;
                }
                // Only the key-down of Enter searches; its key-up is taken and ignored.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    performSearch();
                }
                // Both Enter events are consumed so neither reaches the default key handling.
                return true;
            }
        });
        //关于历史搜索长按事件，监听器
        historyAdapter.setListener(new SearchHistoryAdapter.SearchHistoryListener() {
            // A long press on any chip shows the delete popup on every chip currently in the flow
            // layout.
            @Override
            public void onLongPress() {
                historyAdapter.setDeleteVisible(true);
                for (int j = 0; j < historyFlowLayout.getChildCount(); j++) {
                    View childAt = historyFlowLayout.getChildAt(j);
                    RelativeLayout popupChild = childAt.findViewById(R.id.popup_delete);
                    if (popupChild != null) {
                        popupChild.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Removes chips whose tag equals `index`, updates the container's visibility, then
            // deletes every provider row with that title.
            @Override
            public void onDelete(int index, String value) {
                //删除一条历史搜索的记录
                LogUtils.logDebugWithTag(logTag, "history delete:" + index + ";" + value);
                for (int j = 0; j < historyFlowLayout.getChildCount(); j++) {
                    View childAt = historyFlowLayout.getChildAt(j);
                    // Tags are set as Integer in `onLoadFinished`, so the cast unboxes the stored
                    // position.
                    int tagIndex = (int) childAt.getTag();
                    if (tagIndex == index) {
                        historyFlowLayout.removeView(childAt);
                    }
                }
                if (historyFlowLayout.getChildCount() == 0) {
                    historyContainer.setVisibility(View.GONE);
                } else {
                    historyContainer.setVisibility(View.VISIBLE);
                }
                // The row is deleted by title, not position, so all rows with that title go; the
                // chip list is not reloaded until the loader runs again.
                activityContext.getContentResolver().delete(
                        SuggestionContract.suggestionsUri,
                        "search_title=?",
                        new String[]{value});

            }
        });
        //监听输入框的变化
        searchInput.addTextChangedListener(this);
        //清除历史记录
        clearHistoryView.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
    }

    /**
     * The clear icon tracks the raw text, so a box holding only spaces still shows it, while
     * `onTextChanged` treats that text as empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed, so typing "  " counts as empty and requests no suggestions.
        keyword = s.toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // Each keystroke with non-blank text sends a suggestion request; stale replies are
            // filtered in the callback.
            getTipsShowWord(keyword, false);
        } else {
            // With the box empty, the hint becomes the current keyword, which also keeps a later
            // hot-word reply from replacing the hint.
            keyword = searchInput.getHint().toString().trim();
            //防止helpAdapter空指针
            if (helpAdapter != null) {
                helpAdapter.clearKeywords();
                helpListView.setVisibility(View.GONE);
                scrollContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the clear-history label, the cancel icon and the clear-text icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear_history:
                // Deletes every history row, since no selection is given.
                activityContext.getContentResolver().
                        delete(SuggestionContract.suggestionsUri, null, null);
                // The now-empty table is queried by hand so the adapter holds a live cursor at
                // once, without waiting for the loader.
                Cursor resultCursor = activityContext.getContentResolver().query(
                        SuggestionContract.suggestionsUri, null, null, null, null);
                // Only a previous manual cursor is closed here; a loader-owned cursor being
                // swapped out is left alone.
                Cursor previousCursor = historyAdapter.swapCursor(resultCursor);
                if (previousCursor != null && previousCursor == clearedHistoryCursor) {
                    previousCursor.close();
                }
                // Kept so `onLoadFinished` or `onLoaderReset` can close this cursor when the
                // loader swaps it out later.
                clearedHistoryCursor = resultCursor;
                historyFlowLayout.setVisibility(View.GONE);
                historyContainer.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                clearHistoryView.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.iv_search_clear:
                // Emptying the box triggers `onTextChanged`, which clears the suggestion list and
                // shows the history and hot sections again.
                searchInput.setText("");
                break;
        }
    }

    /**
     * 调用接口获取关键字提示信息
     */
    public void getTipsShowWord(String searchValue, final boolean isShowProgressBar) {
        // `isShowProgressBar` selects the mode: true handles the hot-keyword reply for an empty
        // query, false handles live suggestions for typed text.
        try {
            final long requestStartTime = System.currentTimeMillis();
            // The callback outlives the request, so each branch first checks that the activity is
            // not finishing before touching views.
            HomeDataManager.getInstance().searchKeyword(activityContext, searchValue, TipKeywordsModel.class, new ResponseCallback<TipKeywordsModel>() {
                @Override
                public void onSuccess(int flag, @Nullable Object id, int page, TipKeywordsModel model) {
                    // The load is traced before the finishing check, so it is recorded even if the
                    // reply is then ignored.
                    String pageErrorName = TraceReporter.forActivity(SearchActivity.this).trackLoad(requestStartTime, "/keyword", null, null, true);

                    final long renderStart = System.currentTimeMillis();
                    if (isFinishing()) {
                        return;
                    }

                    // Hot mode: a reply with nonzero status leaves the hot section as it was, with
                    // no toast.
                    if (isShowProgressBar) {
                        dismissProgressDialog();
                        if (model != null && model.status == 0) {
                            List<TipKeywordsModel.DataBean> dataBeanList = model.data;
                            if (dataBeanList != null && dataBeanList.size() > 0) {
                                hotAdapter.setKeywords(dataBeanList, "");
                                // Picks one hot word at random; with four words, nextInt(4) yields
                                // 0 to 3, so any of them can become the hint.
                                TipKeywordsModel.DataBean hotWord = dataBeanList.get(new Random().nextInt(dataBeanList.size()));
                                if (hotWord != null) {
                                    String keyWord = hotWord.keyword;
                                    // Refers to the activity field, not `keyWord`; the hint
                                    // changes only while nothing has been typed and no hint was
                                    // taken as the keyword.
                                    if (TextUtils.isEmpty(keyword)) {
                                        keyword = keyWord;
                                        searchInput.setHint(keyword);
                                    }
                                }
                                hotAdapter.notifyDataSetChanged();
                                hotContainer.setVisibility(View.VISIBLE);
                            } else {
                                hotContainer.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        //搜素框出现搜素提示界面(输入的值模式)
                        if (model == null) {
                            // Suggestion mode with no model hides the suggestion list and brings
                            // back the history and hot sections.
                            helpAdapter.clearKeywords();
                            helpListView.setVisibility(View.GONE);
                            scrollContainer.setVisibility(View.VISIBLE);
                        } else {
                            int status = model.status;
                            String toast = model.msg;
                            // With status 0, the list is shown only if the reply's query still
                            // equals the trimmed box text; for example, a reply for "ph" that
                            // arrives after the box reads "pho" changes nothing.
                            if (status == 0) {
                                List<TipKeywordsModel.DataBean> mList = model.data;
                                // A late reply for text no longer in the box is dropped, so it
                                // neither shows stale suggestions over a cleared box nor hides
                                // those for the current text.
                                boolean current = searchValue.equals(searchInput.getText().toString().trim());
                                if (mList != null && mList.size() > 0 && current) {
                                    helpAdapter.setKeywords(mList, searchValue);
                                    helpListView.setAdapter(helpAdapter);
                                    helpListView.setVisibility(View.VISIBLE);
                                    scrollContainer.setVisibility(View.GONE);
                                } else if (current) {
                                    helpListView.setVisibility(View.GONE);
                                    scrollContainer.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A nonzero status shows the server's message whatever text is in
                                // the box.
                                ToastHelper.with(activityContext).show(toast);
                            }
                        }
                    }

                    String methodName = "search";
                    // Render time is measured from `renderStart` and linked to the load trace; it
                    // is skipped when the activity was finishing.
                    TraceReporter.forActivity(SearchActivity.this).trackRender(methodName, renderStart, pageErrorName);
                }

                // Failures only close the progress dialog in hot mode; suggestion mode leaves the
                // current lists as they are.
                @Override
                public void onFailure(int flag, @Nullable Object id, int page, @Nullable Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    if (isShowProgressBar) {
                        dismissProgressDialog();
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while sending the request, so the dialog does not stay open
            // when no callback will arrive.
            e.printStackTrace();
            if (isShowProgressBar) {
                dismissProgressDialog();
            }

        }
    }

    /**
     * 执行搜索
     */
    public void performSearch() {
        // The box text takes priority; an empty box falls back to the hint, which may be the
        // random hot word.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            keyword = searchInput.getHint().toString().trim();
        }
        // Stops when both the text and the hint are empty, so no blank search is recorded or
        // opened.
        if (("").equals(keyword)) {
            return;
        }
        String searchUrl = "";
        if (TextUtils.isEmpty(categoryId)) {
            searchUrl = "gearbest://search/?keyword=" + Uri.encode(keyword);
        } else {
            searchUrl = "gearbest://category?category_id=" + categoryId + "&keyword=" + Uri.encode(keyword) + "&reSearchable=1";
        }
        Cursor cursor = null;
        try {
            // Looks up history rows with this exact title to decide between update and insert.
            cursor = activityContext.getContentResolver().query(
                    SuggestionContract.suggestionsUri, null,
                    "search_title=?",
                    new String[]{keyword}, null);
            // Without a usable cursor the method returns before navigating, so the search is
            // neither recorded nor opened.
            if (cursor == null || cursor.isClosed()) {
                LogUtils.logDebugWithTag(logTag, "Cursor为空");
                return;
            }
            //已存在则更新时间，否则新增
            if (cursor.getCount() >= 1) {
                ContentValues values = new ContentValues();
                values.put("search_value", searchUrl);
                values.put("search_time", System.currentTimeMillis());
                activityContext.getContentResolver().update(SuggestionContract.suggestionsUri,
                        values,
                        "search_title=?",
                        new String[]{keyword});
                LogUtils.logDebugWithTag(logTag, "已经更新：" + searchUrl);
            } else {
                ContentValues newItem = new ContentValues();
                newItem.put("search_title", keyword);
                newItem.put("search_value", searchUrl);
                newItem.put("search_time", System.currentTimeMillis());
                newItem.put("search_action", "search");
                activityContext.getContentResolver().insert(SuggestionContract.suggestionsUri, newItem);
                LogUtils.logDebugWithTag(logTag, "已经新增：" + searchUrl);
            }
            // Static value set before navigation so the results screen can tell a typed search
            // from hot or suggestion taps.
            GoodsSearchResultActivity.searchType = "direct_search";
            LinkRouter.openLink(activityContext, searchUrl);

            // 发送事件
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            tracker.sendEvent("Search", activityContext.getString(R.string.event_category_search),
                    activityContext.getString(R.string.event_action_search_1), keyword);

            // The activity finishes right after opening the link; the suggestion list is hidden
            // after that call, and the cursor is still closed in the finally block.
            finish();

            if (helpListView != null && helpListView.getVisibility() == View.VISIBLE) {
                helpListView.setVisibility(View.GONE);
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path after the query, including the early return for a closed cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Starts a search with no category, so `init` reads a null extra and `performSearch` builds a
     * plain search link.
     */
    public static Intent getStartIntent(Context context) {
        return getStartIntent(context, null);
    }

    /**
     * The id is stored under the same extra key that `init` reads.
     */
    public static Intent getStartIntent(Context context, String categoryId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("fromCategoryId", categoryId);
        return intent;
    }

    /**
     * 适配器
     */
    public class KeywordAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private Resources resources;
        private List<TipKeywordsModel.DataBean> keywords;
        private String searchValue;
        /**
         * 1 means hot keywords with rank badges; any other value means suggestions with
         * highlighting and shop rows.
         */
        private int mode;

        public KeywordAdapter(Context context, int mode) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            resources = context.getResources();
            keywords = new ArrayList<>();
            this.mode = mode;
        }

        /**
         * Empties in place whatever list was last passed to `setKeywords`, since it is held by
         * reference, and refreshes attached views.
         */
        public void clearKeywords() {
            keywords.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the list without notifying; callers either call notifyDataSetChanged or re-set
         * the adapter to refresh.
         */
        public void setKeywords(List<TipKeywordsModel.DataBean> keywords, String searchValue) {
            this.keywords = keywords;
            this.searchValue = searchValue;
        }

        @Override
        public int getCount() {
            return keywords.size();
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the holder pattern; each call sets styling by mode and attaches a
         * fresh click listener.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final TipKeywordsModel.DataBean searchObj;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.search_hot_item, null);
                holder.keywordText = convertView.findViewById(R.id.popup_key_word);
                holder.countText = convertView.findViewById(R.id.home_popup_count);
                holder.storeText = convertView.findViewById(R.id.tv_store);
                holder.storeLayout = convertView.findViewById(R.id.ll_store);
                holder.keywordLayout = convertView.findViewById(R.id.ll_search_keyword);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            searchObj = (keywords != null && position <= keywords.size()
                    && keywords.size() > 0) ? keywords.get(position) : null;
            if (searchObj != null) {
                LogUtils.logDebugWithTag(logTag, "search obj:" + searchObj.toString());
                final String keyword = searchObj.keyword;
                final String url = searchObj.url;
                String name = searchObj.name;
                String type = searchObj.type;
                holder.keywordText.setText(keyword);
                // Hot mode keeps the keyword row, removes padding, and turns the count label into
                // a rank badge.
                if (1 == mode) {//进行热的搜索
                    holder.storeLayout.setVisibility(View.GONE);
                    holder.keywordLayout.setVisibility(View.VISIBLE);
                    holder.keywordText.setTextColor(getResources().getColor(R.color.black));
                    holder.keywordText.setPadding(0, 0, 0, 0);
                    try {
                        // The first three positions get one badge style with black text, the rest
                        // another with white text.
                        if (position <= 2) {
                            holder.countText.setBackgroundResource(R.drawable.search_hot_word);
                            holder.countText.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            holder.countText.setBackgroundResource(R.drawable.search_hot_word_black);
                            holder.countText.setTextColor(getResources().getColor(R.color.white));
                        }
                        // Ranks start at 1: position 0 shows "1" and position 3 shows "4"; the
                        // catch still sets the rank if styling throws.
                        holder.countText.setText(String.valueOf(position + 1));
                    } catch (Exception e) {
                        holder.countText.setText(String.valueOf(position + 1));
                    }
                } else {//进行关联搜索
                    // Suggestion rows are indented by the dimen_12 size; the dimen_35 value is
                    // read but not applied here.
                    int paddingLeft = resources.getDimensionPixelSize(R.dimen.dimen_12);
                    int paddingRirht = resources.getDimensionPixelOffset(R.dimen.dimen_35);
                    // Shop entries show the store layout with the entry's name instead of the
                    // keyword row.
                    if ("shop".equals(type)) {
                        holder.storeLayout.setVisibility(View.VISIBLE);
                        holder.keywordLayout.setVisibility(View.GONE);
                        holder.storeText.setText(name);
                    } else {
                        holder.storeLayout.setVisibility(View.GONE);
                        holder.keywordLayout.setVisibility(View.VISIBLE);
                        holder.keywordText.setPadding(paddingLeft, 0, 0, 0);
                        try {
                            holder.keywordText.setTextColor(getResources().getColor(R.color.black_2));
                            // Case-sensitive first match: for "phone case" and search value
                            // "case", index is 6.
                            int index = keyword.indexOf(searchValue);
                            LogUtils.logDebugWithTag("AAAAAAA", "searchValues--->" + searchValue + "-searchTitle-->" + keyword + "-index-" + index);
                            if (index >= 0) {
                                try {
                                    SpannableString spanString = new SpannableString(keyword);
                                    // Colors the matched span, so in that example characters 6 to
                                    // 10 turn black over the black_2 base color.
                                    spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), index, index + searchValue.length(), 0);
                                    holder.keywordText.setText(spanString);
                                } catch (Exception e) {
                                    holder.keywordText.setText(keyword);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Suggestion rows never show the rank label.
                        holder.countText.setVisibility(View.GONE);
                    }
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //按模式生成跳转链接并记录到历史搜索
                        String redirectUrl;
                        // Hot words use their own link when present, otherwise a keyword search
                        // link; suggestions use the link only for shop entries.
                        if (1 == mode) {
                            if (TextUtils.isEmpty(url)) {
                                redirectUrl = "gearbest://search/?keyword=" + Uri.encode(keyword);
                            } else {
                                redirectUrl = url;
                            }
                            GoodsSearchResultActivity.searchType = "hot_search";
                        } else {
                            if ("shop".equals(type)) {
                                redirectUrl = url;
                            } else {
                                redirectUrl = "gearbest://search/?keyword=" + Uri.encode(keyword);
                            }
                            GoodsSearchResultActivity.searchType = "associational_search";
                        }
                        // Navigates before updating history, so the link opens even if the later
                        // query returns null.
                        LinkRouter.openLink(context, redirectUrl);
                        ContentResolver contentResolver = context.getContentResolver();
                        // Same title lookup as `performSearch`, done with the adapter's context.
                        Cursor cursor = contentResolver.query(SuggestionContract.suggestionsUri, null, "search_title=?", new String[]{keyword}, null);
                        if (cursor == null) {
                            return;
                        }
                        // An existing title only gets a new time; its stored link is left as it
                        // was.
                        if (cursor.getCount() >= 1) {
                            LogUtils.logDebugWithTag(logTag, "更新了数据：" + keyword);
                            ContentValues values = new ContentValues();
                            values.put("search_time", System.currentTimeMillis());
                            context.getContentResolver().update(SuggestionContract.suggestionsUri,
                                    values,
                                    "search_title=?",
                                    new String[]{keyword});
                        } else {
                            LogUtils.logDebugWithTag(logTag, "新增了数据：" + keyword);
                            ContentValues newItem = new ContentValues();
                            newItem.put("search_title", keyword);
                            newItem.put("search_value", redirectUrl);
                            newItem.put("search_time", System.currentTimeMillis());
                            context.getContentResolver().insert(SuggestionContract.suggestionsUri, newItem);
                        }
                        // Closed before finishing; on the null-cursor return above, the activity
                        // stays open after navigating.
                        cursor.close();
                        finish();
                    }
                });

            }
            return convertView;

        }

        /**
         * Caches the row's child views in the row tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView keywordText;
            TextView countText;
            TextView storeText;
            ConstraintLayout storeLayout;
            ConstraintLayout keywordLayout;
        }

    }

}
