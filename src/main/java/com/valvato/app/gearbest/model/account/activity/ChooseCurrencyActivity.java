/*
 * Lets the user pick a currency from two parallel lists passed in the start intent:
 * detailCurrencies supplies the row text and currencyCodes the value returned. setupView reads the
 * extras, derives sidebar letters and their first positions from the display strings, and fills a
 * sticky-header adapter grouped by first character. Touching the sidebar scrolls to a letter's
 * first row, and tapping a row finishes the activity with the matching code in a "currency" extra.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.account.phonezone.DividerItemDecoration;
import com.valvato.app.gearbest.model.account.adapter.BaseCurrencyAdapter;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChooseCurrencyActivity extends BaseActivity implements OnQuickSideBarTouchListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;
    @BindView(R.id.rl_recycler)
    RelativeLayout rl_recycler;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.ll_currency)
    LinearLayout llCurrency;
    /**
     * Codes returned on a click, looked up by the row's position, so they must be in the same
     * order as detailCurrencies and at least as long.
     */
    private List<String> currencyCodes = new ArrayList<String>();
    /**
     * Row texts, one per currency. Each must be non-empty, since its first character is read for
     * the sidebar, the headers and the header ids.
     */
    List<String> detailCurrencies = new ArrayList<>();
    private WrapLinearLayoutManager layoutManager;
    /**
     * Maps an upper-cased first letter to the position of its first row; filled in setupView.
     */
    ArrayMap<String, Integer> letterPositions = new ArrayMap<>();

    /**
     * args become extras; setupView reads "currency", "currencyList" and "detailCurrencyList" from
     * them.
     */
    public static Intent getStartIntent(Context context, Bundle args) {
        Intent intent = new Intent(context, ChooseCurrencyActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().sendScreenView(this, "currency", null);
        setTitle(R.string.currency);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_currency);
        ButterKnife.bind(this);
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // Scrolls only for letters with a recorded position; offset 0 puts the group's first row
        // at the top.
        quickSideBarTipsView.setText(letter, position, y);
        if (letterPositions.containsKey(letter)) {
            layoutManager.scrollToPositionWithOffset(letterPositions.get(letter), 0);
            layoutManager.setStackFromEnd(false);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void setupView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The "currency" value is only shown in tvCurrency; it does not mark or select a
                // row.
                String currency = bundle.getString("currency");
                currencyCodes = (List<String>) bundle.getSerializable("currencyList");
                detailCurrencies = (List<String>) bundle.getSerializable("detailCurrencyList");
                tvCurrency.setText(currency);
            }
        }
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        layoutManager = new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        CurrencyStickyAdapter adapter = new CurrencyStickyAdapter();
        List<String> letters = new ArrayList<>();
        int i = 0;
        // Groups must be contiguous, because only the first row of each letter is recorded. For
        // AUD, CAD, CHF, EUR this gives A=0, C=1, E=3 and sidebar letters A, C, E; CHF adds
        // nothing because C is already recorded.
        for (String string : detailCurrencies) {
            String firstLetter = string.substring(0, 1).toUpperCase();
            if (!letterPositions.containsKey(firstLetter)) {
                letterPositions.put(firstLetter, i);
                letters.add(firstLetter);
            }
            i++;
        }
        // Any null letter becomes an empty string before the list reaches the sidebar.
        for (i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            if (letter == null) {
                letters.set(i, "");
            }
        }
        quickSideBarView.setLetters(letters);
        // Fills the adapter before attaching it, so the first layout already has every row.
        adapter.addStrings(detailCurrencies);

        recyclerView.setAdapter(adapter);
        StickyRecyclerHeadersDecoration headersDecor2 = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor2);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    private class CurrencyStickyAdapter extends BaseCurrencyAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // 创建分组头部视图
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new RecyclerView.ViewHolder(headerView) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // 分组头部显示首字母
            TextView textView = (TextView) holder.itemView;
            String string = getStringAt(position);
            // The header shows the raw first character, while the sidebar uses its upper-cased
            // form; for display strings that start in upper case, the two agree.
            textView.setText(String.valueOf(string.charAt(0)));
        }

        @Override
        public long getHeaderId(int position) {
            // 按首字母分组
            String string = getStringAt(position);
            // The header id is the first char code, so 'E' gives 69 and consecutive rows with the
            // same initial share one header.
            return string.charAt(0);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView tv_item = (TextView) holder.itemView;
            tv_item.setText(getStringAt(position));
            tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time and indexes currencyCodes, so that list's
                    // order must match detailCurrencies.
                    String currencyCode = currencyCodes.get(position);
                    Intent returnData = new Intent();
                    returnData.putExtra("currency", currencyCode);
                    // Returns the code, not the display text, under "currency" with result code 0.
                    setResult(0, returnData);
                    finish();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }
}
