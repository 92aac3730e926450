/*
 * Lists the provinces of a country passed in the launch extras, with sticky first-letter headers
 * and a letter side bar that jumps to each group. setupView shows the "province" text, reads the
 * "country" model and drops provinces without a code. It then sorts the rest and records the first
 * position of each initial in letterPositions, which onLetterChanged uses to scroll. Row binding
 * and clicks are left to ProvinceAdapter.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.valvato.app.gearbest.account.phonezone.DividerItemDecoration;
import com.valvato.app.gearbest.model.account.adapter.ProvinceAdapter;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.ProvinceModel;
import com.valvato.app.gearbest.model.account.bean.ProvinceModelComparator;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseProvinceActivity extends BaseActivity implements OnQuickSideBarTouchListener {

    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;

    /**
     * Maps each upper-cased initial to the index of its first province in the sorted list, e.g.
     * A→0 and B→2 for two A names followed by a B name.
     */
    ArrayMap<String, Integer> letterPositions = new ArrayMap<>();
    private WrapLinearLayoutManager layoutManager;
    /**
     * Taken from the "country" extra. When it is absent or has no state list, no adapter is set
     * and the list stays empty.
     */
    private CountryModel country;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_province);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.province_region);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void setupView() {
        Intent myintent = getIntent();
        if (myintent != null) {
            Bundle bundle = myintent.getExtras();
            if (bundle != null) {
                String province = bundle.getString("province");
                country = (CountryModel) bundle.get("country");
                // Shows the "province" extra exactly as passed; the list built below does not
                // depend on it.
                tvProvince.setText(province);
            }
        }
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        layoutManager = new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final ProvinceAdapter adapter = new ProvinceAdapter(this);
        if (country != null) {
            List<ProvinceModel> states = country.state;
            if (states != null) {
                // drop provinces without a code
                for (int i = 0; i < states.size(); i++) {
                    // Removing an item shifts later items down one place, so i is stepped back to
                    // check the item now at the same index. The removal edits country.state
                    // itself.
                    if (TextUtils.isEmpty(states.get(i).provinceCode)) {
                        states.remove(i);
                        i--;
                    }
                }
                List<String> letters = new ArrayList<>();
                ProvinceModelComparator mAllCitysComparator = new ProvinceModelComparator();
                // Sorting runs after filtering, so the positions recorded below match the list the
                // adapter receives.
                Collections.sort(states, mAllCitysComparator);
                int position = 0;
                for (ProvinceModel site : states) {
                    // Takes the first character of provinceName, upper-cased. Every remaining name
                    // must be non-empty here, or substring throws.
                    String firstLetter = site.provinceName.substring(0, 1).toUpperCase();
                    if (!letterPositions.containsKey(firstLetter)) {
                        letterPositions.put(firstLetter, position);
                        letters.add(firstLetter);

                    }
                    position++;
                }
                for (int i = 0; i < letters.size(); i++) {
                    String mLetters = letters.get(i);
                    if (mLetters == null) {
                        letters.set(i, "");
                    }
                }
                quickSideBarView.setLetters(letters);
                // The adapter gets the same list that was just indexed, so letterPositions lines
                // up with adapter positions.
                adapter.addProvinces(states);
                recyclerView.setAdapter(adapter);
            }
        }
        // Both decorations are added even when no adapter was set above.
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * The bundle should carry "country" as a CountryModel and "province" as a String. A null
     * bundle gives an intent without extras, which opens an empty list.
     */
    public static Intent getStartIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChooseProvinceActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        // Unknown letters only move the tip view; a known letter scrolls that group's first row to
        // the top.
        if (letterPositions.containsKey(letter)) {
            layoutManager.scrollToPositionWithOffset(letterPositions.get(letter), 0);
            layoutManager.setStackFromEnd(false);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }
}
