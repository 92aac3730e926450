/*
 * Shows a list of brands grouped by initial letter, with a side letter bar that jumps the list to
 * a chosen letter. setupView connects the RecyclerView to a BrandLetterAdapter and makes this
 * activity the side bar's touch listener. It then calls loadBrands, which requests "top-brands",
 * parses the reply with BrandListParser, and gives the parsed letters to the side bar and the
 * brands to the adapter. The loading, content and error layouts are switched so that exactly one
 * of them is visible, and the error layout's retry button repeats the load.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.adapter.BrandLetterAdapter;
import com.valvato.app.gearbest.model.home.bean.BrandCategory;
import com.valvato.app.gearbest.model.home.manager.BrandListParser;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class BrandCategoryActivity extends BaseActivity implements OnQuickSideBarTouchListener{
    /**
     * Page name passed to TraceReporter.trackRender after the brand request, whether it succeeds
     * or fails.
     */
    private final String statsPageName = "brand_list";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;
    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;
    /**
     * Created in setupView. onLetterChanged asks it for the list position of a letter, so letter
     * callbacks must not arrive before setupView has run.
     */
    private BrandLetterAdapter adapter;
    /**
     * Kept as a field because onLetterChanged scrolls through the layout manager rather than
     * through the RecyclerView.
     */
    private WrapLinearLayoutManager layoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_category);
    }

    @Override
    protected void init() {
        // Views are bound here, so every @BindView field stays null until init has run; setupView
        // uses those fields and depends on this.
        ButterKnife.bind(this);
        setTitle(R.string.brand);

        // 初始化返回箭头
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        AnalyticsTracker.getInstance().sendScreenView(this, "brand list", null);
    }

    @Override
    protected void setupView() {
        adapter = new BrandLetterAdapter(this);
        layoutManager = new WrapLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        quickSideBarView.setOnQuickSideBarTouchListener(this);
        // The side bar starts with no letters and shows none until a successful response supplies
        // them.
        ArrayList<String> letters = new ArrayList<>();
        quickSideBarView.setLetters(letters);

        // The request starts last, after the adapter and side bar exist, because its success
        // callback writes into both.
        loadBrands();
    }

    @Override
    protected void onDestroy() {
        AnalyticsTracker.getInstance().sendEvent("brand list", "Life Cycle", "exit", "");
        super.onDestroy();
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // The tips bubble is placed using the touched index and y coordinate reported by the side
        // bar.
        quickSideBarTipsView.setText(letter, position, y);
        //有此key则获取位置
        int position1 = adapter.getPositionForLetter(letter);
        // A result of -1 means the adapter has no entry for this letter, so the list stays where
        // it is.
        if (position1 != -1) {
            // An offset of 0 puts the item found for the letter at the very top of the list.
            layoutManager.scrollToPositionWithOffset(position1, 0);
            layoutManager.setStackFromEnd( true );
        }
    }

    /**
     * The tips bubble is visible only while a finger is on the side bar and is hidden when it
     * lifts.
     */
    @Override
    public void onLetterTouching(boolean touching) {
        //这里是是否触摸状态的回调
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadBrands() {
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        // Taken before the request is sent so that trackLoad can measure the time the network call
        // took.
        long requestStart = System.currentTimeMillis();
        RequestClient.getInstance(this).getString("top-brands", params, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int flag, @Nullable Object tag, int id, String data) {
                TraceReporter.forActivity(BrandCategoryActivity.this).trackLoad(requestStart, "top-brands", ApiConfig.ApiVersion.API_0_9_0, "", true);
                // Taken after trackLoad, so the render timing covers only parsing and binding the
                // data.
                long time = System.currentTimeMillis();

                BrandListParser brandListParser = new BrandListParser();
                brandListParser.parse(data);
                ArrayList<BrandCategory> items = brandListParser.getCategories();
                List<String> letters = brandListParser.getLetters();

                // Brands and letters must both be non-null and non-empty. If either list is null
                // or empty, the load counts as failed and the retry layout is shown.
                if (items != null && items.size() > 0 && letters != null && letters.size() > 0) {
                    quickSideBarView.setLetters(letters);
                    adapter.setBrands(items);
                    // The sticky header decoration reads its headers from the same adapter. It is
                    // added only on this path, which is the only one that leaves the retry button
                    // hidden.
                    recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
                    showContent();
                } else {
                    showRefresh();
                }

                TraceReporter.forActivity(BrandCategoryActivity.this).trackRender(statsPageName, time, "");
            }

            @Override
            public void onFailure(int flag, @Nullable Object tag, int id, @Nullable Exception e) {
                // Failure reports through the same trackLoad and trackRender calls as success, so
                // a timing is recorded either way.
                TraceReporter.forActivity(BrandCategoryActivity.this).trackLoad(requestStart, "top-brands", ApiConfig.ApiVersion.API_0_9_0, "", true);
                long time = System.currentTimeMillis();
                showRefresh();
                TraceReporter.forActivity(BrandCategoryActivity.this).trackRender(statsPageName, time, "");
            }
        });
    }

    /**
     * Content state: the list is shown and the loading and error layouts are hidden.
     */
    private void showContent() {
        layoutContent.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
    }

    private void showLoading() {
        network_error_layout.setVisibility(View.GONE);
        layoutContent.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
    }

    private void showRefresh() {
        layoutContent.setVisibility(View.GONE);
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
        // Each failure sets a new listener, which replaces the previous one. A click restarts
        // loadBrands, and that first switches back to the loading state.
        repeat_button.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBrands();
            }
        });
    }
}
