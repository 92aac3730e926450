/*
 * Shows a list of countries with their phone codes, grouped under sticky first-letter headers,
 * with a letter side bar for jumping, and returns the tapped country to the caller. setupView asks
 * CountryCodeManager to resolve the country set, then picks either the selected list or the sorted
 * phone list according to the isAllCountry extra. getCountryList sorts that list and tags each
 * entry with its first letter. setupIndexedAdapter then builds the letter-to-position index that
 * onLetterChanged reads. A tap puts the CountryModel under the "country" extra, sets RESULT_OK and
 * finishes.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvato.app.gearbest.account.phonezone.CountryCodeManager;
import com.valvato.app.gearbest.account.phonezone.DividerItemDecoration;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.model.account.adapter.BaseCountryAdapter;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.CountryModelComparator;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoosePhoneZoneActivity extends BaseActivity implements OnQuickSideBarTouchListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;

    /**
     * Display list: allCountries after sorting, minus entries with an empty country name. Adapter
     * positions and letterPositions both index into this list.
     */
    private List<CountryModel> countries = new ArrayList<>();
    /**
     * Maps each side-bar letter to the first position in countries that carries it, e.g. A→0 and
     * B→2 for Albania, Algeria, Belgium. It is filled once in setupIndexedAdapter and read by
     * onLetterChanged.
     */
    ArrayMap<String, Integer> letterPositions = new ArrayMap<>();
    private WrapLinearLayoutManager layoutManager;
    private List<CountryModel> allCountries = new ArrayList<>();
    /**
     * 0 means show the selected countries; any other value means the sorted phone list. It is 1
     * when the extra is missing.
     */
    private int isAllCountry;

    /**
     * Rows that get the same header id are grouped, so StickyRecyclerHeadersDecoration draws one
     * header per run of equal first letters.
     */
    private class CountryAdapter extends BaseCountryAdapter<RecyclerView.ViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new RecyclerView.ViewHolder(headerView) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            TextView tv_title = (TextView) viewholder.itemView;
            final CountryModel model = getCountry(position);
            if (model != null) {
                tv_title.setText(model.firstLetter);
            }

        }

        @Override
        public long getHeaderId(int position) {
            // Rows with the same first letter return the same id, which makes them share one
            // sticky header: "B" gives its char value 66, "Hot" gives its length 3, and an empty
            // letter gives 0.
            String headTitle = getCountry(position).firstLetter;
            if (!TextUtils.isEmpty(headTitle)) {
                return "Hot".equals(headTitle) ? headTitle.length() : headTitle.charAt(0);
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tv_country_name = (TextView) holder.itemView.findViewById(R.id.tv_country_name);
            TextView tv_phone_code = (TextView) holder.itemView.findViewById(R.id.tv_phone_code);
            final CountryModel model = getCountry(position);
            if (model != null) {
                tv_country_name.setText(model.countryName);
                tv_phone_code.setText(("+" + model.phoneCode));
                // The listener captures this row's model, so a recycled holder gets a fresh
                // listener on every bind and never returns a stale country.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("country", model);
                        // The caller reads the chosen CountryModel from the "country" extra of
                        // this RESULT_OK intent.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_phone_code_item, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_phone_zone);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().sendScreenView(this, "choose phone zone", null);
        setTitle(R.string.country_name);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Read here because setupView branches on it. A missing extra means 1, the full sorted
        // list.
        isAllCountry = getIntent().getIntExtra("isAllCountry", 1);
    }

    @Override
    protected void setupView() {
        CountryCodeManager mCountryCodeManager = new CountryCodeManager(this);
        // Called before either getter below, so the list taken for display comes after this
        // resolution step.
        mCountryCodeManager.resolveCountry(getCountryModelList(), getCountryCode(), isAllCountry);
        if (isAllCountry == 0) {
            allCountries = mCountryCodeManager.getSelectedCountries();
        } else {
            allCountries = mCountryCodeManager.getSortedPhoneCountries();
        }
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        // Order matters: getCountryList fills countries and firstLetter, and setupIndexedAdapter
        // reads both to build the index and the adapter.
        getCountryList();
        setupIndexedAdapter();
        // onLetterChanged scrolls through this manager, so it must be assigned before the side bar
        // can deliver touches.
        layoutManager = new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    public void getCountryList() {
        CountryModelComparator mAllCitysComparator = new CountryModelComparator();
        // Sorts allCountries in place with CountryModelComparator, so the positions recorded later
        // follow this order.
        Collections.sort(allCountries, mAllCitysComparator);
        countries = new ArrayList<>();
        for (int i = 0; i < allCountries.size(); i++) {
            CountryModel model = allCountries.get(i);
            String code = model.countryName;
            if (!TextUtils.isEmpty(code)) {
                // Keeps only the first character, upper-cased, so "france" is tagged "F". This
                // overwrites any firstLetter already on the model.
                String firstCode = code.substring(0, 1).toUpperCase();
                model.firstLetter = firstCode;
                countries.add(model);
            }

        }
    }

    /**
     * Walks countries in order and records the first position of each new letter along with the
     * side-bar letters, then attaches the adapter and the sticky header decoration.
     */
    private void setupIndexedAdapter() {
        CountryAdapter adapter = new CountryAdapter();
        List<String> letters = new ArrayList<>();
        int position = 0;
        for (CountryModel model : countries) {
            String firstLetter = model.firstLetter;
            // An entry whose letter equals the hot_lowercase string maps "#" to position 0 and
            // shows "#" in the side bar. A later such entry falls to the next branch, where it is
            // indexed under its own text but kept out of the side bar.
            if (getString(R.string.hot_lowercase).equals(firstLetter) && !letterPositions.containsKey("#")) {
                letterPositions.put("#", 0);
                letters.add("#");
            } else if (!letterPositions.containsKey(firstLetter)) {
                letterPositions.put(firstLetter, position);
                if (!getString(R.string.hot_lowercase).equals(firstLetter)) {
                    letters.add(firstLetter);
                }
            }
            position++;
        }
        for (int i = 0; i < letters.size(); i++) {
            String mLetters = letters.get(i);
            // Replaces any null letter with an empty string before the list is handed to the side
            // bar.
            if (mLetters == null) {
                letters.set(i, "");
            }
        }
        quickSideBarView.setLetters(letters);
        adapter.addCountries(countries);
        recyclerView.setAdapter(adapter);
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        // A letter absent from the index only updates the tip view. Otherwise the list jumps so
        // the group's first row sits at the top.
        if (letterPositions.containsKey(letter)) {
            layoutManager.scrollToPositionWithOffset(letterPositions.get(letter), 0);
            layoutManager.setStackFromEnd(false);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds the launch intent. Passing 0 for isAllCountry limits the list to the selected
     * countries.
     */
    public static Intent getStartIntent(Context context, int isAllCountry) {
        Intent intent = new Intent(context, ChoosePhoneZoneActivity.class);
        intent.putExtra("isAllCountry", isAllCountry);
        return intent;
    }
}
