/*
 * Runs a country chooser inside a given layout: a list of countries under sticky section headers,
 * a letter side bar, and a search box that swaps the list for a prefix-filtered result list.
 * setCountries stores the hot and other lists and calls prepareCountries, which sorts them, gives
 * each a section label and merges them into allCountries. buildIndex then maps each label to its
 * first position, feeds the side bar, and installs a fresh adapter and header decoration. Taps in
 * either list and side bar touches come back to this object, and a chosen country is handed to the
 * listener. Search results come from allCountries, which setCountries fills.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.DividerItemDecoration;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.adapter.SelectCountryAdapter;
import com.valvato.app.gearbest.model.home.adapter.ShippingCountryAdapter;
import com.valvato.app.gearbest.model.home.bean.GoodsShippingCountry;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountrySelectView implements OnQuickSideBarTouchListener {

    private QuickSideBarTipsView tipsView;
    private QuickSideBarView sideBarView;
    private TextView titleView;
    private ClearEditText searchEditText;
    private RecyclerView countryRecyclerView;
    private WrapLinearLayoutManager layoutManager;
    private StickyRecyclerHeadersDecoration headerDecoration;
    private ListView searchResultList;
    private RelativeLayout recyclerContainer;

    private ArrayList<GoodsShippingCountry> hotCountries;
    private ArrayList<GoodsShippingCountry> otherCountries;
    private List<GoodsShippingCountry> allCountries;
    /**
     * Maps a section label to the adapter position of its first country; "#" maps to 0 when hot
     * countries exist.
     */
    private ArrayMap<String, Integer> letterPositions;
    /**
     * Holds the current search matches. The same list object is given to countryAdapter and read
     * by the result list's click handler, so it must stay in step with what the adapter shows.
     */
    private List<GoodsShippingCountry> filteredCountries = new ArrayList<>();

    private GoodsDetailsActivity activity;
    private SelectCountryAdapter countryAdapter;
    private CountrySelectListener listener;

    public interface CountrySelectListener{
        void onCountrySelected(GoodsShippingCountry country);
    }

    /**
     * Looks up each view in linearLayout by id, so the layout must contain all seven ids before
     * setupViews uses them.
     */
    public CountrySelectView(GoodsDetailsActivity activity , LinearLayout linearLayout, CountrySelectListener listener){
        this.activity = activity;
        this.listener = listener;
        searchEditText = (ClearEditText)linearLayout.findViewById(R.id.et_country);
        titleView = (TextView)linearLayout.findViewById(R.id.tv_country);
        countryRecyclerView = (RecyclerView)linearLayout.findViewById(R.id.recyclerView);
        tipsView = (QuickSideBarTipsView)linearLayout.findViewById(R.id.quickSideBarTipsView);
        sideBarView = (QuickSideBarView)linearLayout.findViewById(R.id.quickSideBarView);
        searchResultList = (ListView)linearLayout.findViewById(R.id.lv_country);
        recyclerContainer = (RelativeLayout)linearLayout.findViewById(R.id.rl_recycler);
        setupViews();

    }

    /** By country name; a null name sorts first. */
    private static final Comparator<GoodsShippingCountry> BY_NAME = new Comparator<GoodsShippingCountry>() {
        @Override
        public int compare(GoodsShippingCountry o1, GoodsShippingCountry o2) {
            String n1 = o1.getCountryName();
            String n2 = o2.getCountryName();
            if (n1 == null || n2 == null) {
                return n1 == null ? (n2 == null ? 0 : -1) : 1;
            }
            return n1.compareTo(n2);
        }
    };

    /**
     * Rebuilds allCountries from scratch on every call. Hot countries come first, all labelled
     * with the hot string; the others are labelled with the upper-cased first character of the
     * name, e.g. "brazil" gets "B". Entries with empty names are left out, and the label is
     * written onto the country objects themselves.
     */
    private void prepareCountries(){
        allCountries = new ArrayList<>();
        if (hotCountries != null){
            // Sorting is in place on the caller's list. A null country name sorts first and is
            // dropped by the name check after sorting.
            Collections.sort(hotCountries, BY_NAME);

            for (GoodsShippingCountry country :hotCountries){
                if (!TextUtils.isEmpty(country.getCountryName())){
                    country.setFirstLetter(activity.getString(R.string.hot_lowercase));
                    allCountries.add(country);
                }
            }
        }

        if (otherCountries != null){
            Collections.sort(otherCountries, BY_NAME);
            for (GoodsShippingCountry country :otherCountries){
                if (!TextUtils.isEmpty(country.getCountryName())){
                    country.setFirstLetter(country.getCountryName().substring(0, 1).toUpperCase());
                    allCountries.add(country);
                }
            }
        }

        // The index and adapter depend on the final merged order, so they are built only after
        // both lists are added.
        buildIndex();
    }

    /**
     * Both list click handlers go through here; without a listener a tap does nothing.
     */
    private void selectCountry(GoodsShippingCountry country){
        if (listener != null){
            listener.onCountrySelected(country);
        }
    }

    private void setupViews() {
        sideBarView.setOnQuickSideBarTouchListener(this);
        layoutManager = new WrapLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        countryRecyclerView.setLayoutManager(layoutManager);
        searchEditText.setLineStyle(-1, false);
        countryRecyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        countryAdapter = new SelectCountryAdapter(activity);
        searchResultList.setAdapter(countryAdapter);
        searchResultList.setTextFilterEnabled(true);

        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The country is read before the text is cleared, because setText("") runs
                // afterTextChanged, which empties filteredCountries.
                GoodsShippingCountry country = filteredCountries.get(position);
                if (country != null){
                    searchEditText.setText("");
                    selectCountry(country);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. Empty text shows the full list again; any other text hides
                // it and shows the result list.
                filteredCountries.clear();
                String filterText = s.toString();
                countryAdapter.setFilterText(filterText);
                int filterTextLength = filterText.length();
                if (filterTextLength == 0){
                    searchResultList.setVisibility(View.GONE);
                    recyclerContainer.setVisibility(View.VISIBLE);
                }else {
                    searchResultList.setVisibility(View.VISIBLE);
                    recyclerContainer.setVisibility(View.GONE);
                }
                try {
                    // The substring spans the whole text, so ss is just the upper-cased query.
                    // Matching is a case-insensitive prefix test: "ch" keeps "China" and "Chile"
                    // but not "Czechia", and names shorter than the query are skipped by the
                    // length check before substring runs.
                    String ss = filterText.substring(0, filterTextLength).toUpperCase();
                    if (!TextUtils.isEmpty(ss)) {
                        for (GoodsShippingCountry country : allCountries) {
                            // Skips a country that has already matched, so one object appearing
                            // twice in allCountries is listed once.
                            if (!filteredCountries.contains(country)) {
                                String countryName = country.getCountryName();
                                if (!TextUtils.isEmpty(countryName)
                                        && countryName.length() >= filterTextLength
                                        && countryName.substring(0, filterTextLength).toUpperCase().equals(ss)) {
                                    filteredCountries.add(country);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                countryAdapter.setItems(filteredCountries);
            }
        });
    }

    /**
     * Walks allCountries in order, so each label's first occurrence gives its scroll position;
     * e.g. three hot countries followed by "A" entries put "A" at 3. The first hot entry is
     * indexed as "#" at 0. The second hot entry records the hot label itself at its own position,
     * and that label is not added to the side bar letters.
     */
    private void buildIndex(){
        letterPositions = new ArrayMap<>();
        final List<String> letters = new ArrayList<>();
        int index = 0;
        for (GoodsShippingCountry country : allCountries){
            final String letter = country.getFirstLetter();
            // hot countries come first and are indexed under "#"
            if (activity.getString(R.string.hot_lowercase).equals(letter) && !letterPositions.containsKey("#")){
                letterPositions.put("#", 0);
                letters.add("#");
            }else {
                if (!letterPositions.containsKey(letter)){
                    letterPositions.put(letter, index);
                    if (!activity.getString(R.string.hot_lowercase).equals(letter)){
                        letters.add(letter);
                    }
                }
            }
            index++;
        }

        // Null labels are replaced with empty strings before the side bar receives the list.
        for (int i = 0; i < letters.size(); i++) {
            if (letters.get(i) == null) {
                letters.set(i, "");
            }
        }

        sideBarView.setLetters(letters);
        // A new adapter on each call replaces any earlier data.
        CountryAdapter adapter = new CountryAdapter();
        adapter.addCountries(allCountries);
        countryRecyclerView.setAdapter(adapter);

        // The old sticky-header decoration belongs to the previous adapter, so it is removed
        // before one is added for the new adapter; otherwise decorations would pile up on each
        // setCountries call.
        if (this.headerDecoration != null) {
            countryRecyclerView.removeItemDecoration(this.headerDecoration);
        }

        this.headerDecoration = new StickyRecyclerHeadersDecoration(adapter);
        countryRecyclerView.addItemDecoration(headerDecoration);

        // Both scroll calls return the list to the top once new data is shown.
        countryRecyclerView.scrollToPosition(0);
        countryRecyclerView.scrollTo(0, 0);

    }

    public ClearEditText getSearchEditText(){
        return this.searchEditText;
    }

    /**
     * A null or empty title keeps the current title text. Either list may be null, and its part is
     * then skipped.
     */
    public void setCountries(@Nullable String title, @Nullable ArrayList<GoodsShippingCountry> hotCountries, ArrayList<GoodsShippingCountry> otherCountries){
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        this.hotCountries = hotCountries;
        this.otherCountries = otherCountries;
        prepareCountries();
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        this.tipsView.setText(letter,position,y);
        if (letterPositions.containsKey(letter)){
            layoutManager.scrollToPositionWithOffset(letterPositions.get(letter), 0);
            layoutManager.setStackFromEnd(false);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // The tip is visible only while the side bar is being touched.
        this.tipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Adds sticky headers to the row adapter: consecutive rows with the same header id share one
     * header that shows their label.
     */
    private class CountryAdapter extends ShippingCountryAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // The header is a bare holder; onBindHeaderViewHolder treats its root view as a
            // TextView.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final TextView textView = (TextView)viewHolder.itemView;
            GoodsShippingCountry country = getCountry(position);
            if (country != null){
                textView.setText(country.getFirstLetter());
            }
        }

        @Override
        public long getHeaderId(int position) {
            GoodsShippingCountry country = getCountry(position);
            String firstLetter = country.getFirstLetter();
            long letter;
            if (TextUtils.isEmpty(firstLetter)){
                letter = 0;
            }else {
                if ("Hot".equals(firstLetter)){
                    letter = firstLetter.length();
                }else {
                    letter = firstLetter.charAt(0);
                }
            }
            return letter;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final TextView textView = (TextView) viewHolder.itemView;
            final GoodsShippingCountry country = getCountry(position);
            if (country != null){
                textView.setText(country.getCountryName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCountry(country);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row root is used directly as the TextView in onBindViewHolder.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }
}
