/*
 * Lets the user pick a country from a list passed in the start intent, and returns the pick to the
 * caller in a "country" extra. setupView reads the extras. getCountryList sorts the input, copies
 * each country whose code is in the stored hot list into a group at the top, and gives every entry
 * a first letter. setupLetterIndex turns that list into sidebar letters, a letter-to-position map
 * and a sticky-header adapter. Touching the sidebar scrolls the recycler to the mapped row, typing
 * in the search box swaps the recycler for a ListView of prefix matches, and a click in either
 * list finishes the activity.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.valvato.app.gearbest.model.account.adapter.BaseCountryAdapter;
import com.valvato.app.gearbest.model.account.adapter.CountryChooseAdapter;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.CountryModelComparator;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCountryActivity extends BaseActivity implements OnQuickSideBarTouchListener {
    /**
     * Prefix matches for the current search text, rebuilt on every edit. The ListView's click
     * position indexes into this list, so it must stay in the same order as the results last
     * handed to countryAdapter.
     */
    private List<CountryModel> searchResults = new ArrayList<CountryModel>();
    /**
     * Display order for the sticky list: hot copies first, then every named country in sorted
     * order. getCountryList replaces this list rather than clearing it.
     */
    private List<CountryModel> countryList = new ArrayList<>();
    /**
     * Maps a sidebar letter to the adapter position of the first row in its group, with "#"
     * pointing at the hot group at 0. It is filled once in setupLetterIndex and only read
     * afterwards.
     */
    ArrayMap<String, Integer> letterPositions = new ArrayMap<>();
    private CountryChooseAdapter countryAdapter;
    /**
     * Country codes read from preferences; a country joins the hot group only when its code is in
     * this list.
     */
    private List<String> hotCountryCodes;
    @BindView(R.id.et_country)
    ClearEditText et_country;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;
    @BindView(R.id.lv_country)
    ListView lv_country;
    @BindView(R.id.rl_recycler)
    RelativeLayout rl_recycler;
    private WrapLinearLayoutManager layoutManager;
    /**
     * Countries from the "countryList" extra; getCountryList sorts this list in place.
     */
    private ArrayList<CountryModel> allListData = new ArrayList<>();
    private CountryModel currentCountry;

    /**
     * Copies args as extras; setupView looks for "currentCountry" and "countryList" in them.
     */
    public static Intent getStartIntent(Context context, Bundle args) {
        Intent intent = new Intent(context, ChooseCountryActivity.class);
        if (args != null) intent.putExtras(args);

        return intent;
    }


    /**
     * Builds countryList from allListData. With hot codes US and FR and sorted input Afghanistan,
     * France, United States, the result is France (hot), United States (hot), Afghanistan (A),
     * France (F), United States (U). Hot countries therefore appear twice, and the hot group
     * follows the sorted order, not the order stored in preferences.
     */
    public void getCountryList() {
        CountryModelComparator comparator = new CountryModelComparator();
        Collections.sort(allListData, comparator);
        // Must run before the loop, which reads hotCountryCodes.
        getHotCountryList();
        countryList = new ArrayList<>();
        List<CountryModel> hotCountryList = new ArrayList<>();
        for (int i = 0; i < allListData.size(); i++) {
            CountryModel countryModel = allListData.get(i);
            String countryName = countryModel.countryName;
            String countryCode = countryModel.countryCode;
            // A country with no name is left out of both the hot group and the letter groups.
            if (TextUtils.isEmpty(countryName)) {
                continue;
            }
            if (hotCountryCodes.contains(countryCode)) {
                // A separate object, so setting the real entry's letter below leaves the copy's
                // hot label intact.
                CountryModel hotCountry = new CountryModel();
                hotCountry.countryCode = countryCode;
                hotCountry.countryName = countryName;
                hotCountry.phoneCode = countryModel.phoneCode;
                hotCountry.firstLetter = getString(R.string.hot_lowercase);
                hotCountryList.add(hotCountry);
            }
            // Letter groups key on the upper-cased first character, so "france" goes under "F".
            countryModel.firstLetter = countryName.substring(0, 1).toUpperCase();
            countryList.add(countryModel);
        }
        // Inserting at index 0 puts the whole hot group ahead of the letter groups, which is why
        // setupLetterIndex can map "#" to 0.
        countryList.addAll(0, hotCountryList);
    }

    /**
     * 获取热门地区国家列表
     */
    public void getHotCountryList() {
        // Expects a JSON array of objects that each have a "countryCode" field; an empty or
        // missing preference leaves the list empty.
        String json = AppPrefs.getStringPrefWithDefault(activityContext,
                "prefs_hot_country_list", "");
        hotCountryCodes = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    hotCountryCodes.add(jsonObject.optString("countryCode"));
                }
            } catch (JSONException e) {
                // On malformed JSON, the codes parsed before the error are kept and the rest are
                // dropped.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置字母索引与国家列表数据
     */
    private void setupLetterIndex() {
        CountryStickyAdapter adapter = new CountryStickyAdapter();
        List<String> letters = new ArrayList<>();
        int i = 0;
        // Walks countryList once, with i as the adapter position. The first hot entry records "#"
        // at 0 and puts "#" on the sidebar. A later hot entry falls into the second branch, which
        // records the hot label itself without adding it to the sidebar, and each other letter is
        // recorded at its first row. For France (hot), United States (hot), Afghanistan, France,
        // United States, this gives "#"=0, hot label=1, A=2, F=3, U=4 and sidebar letters #, A, F,
        // U.
        for (CountryModel model : countryList) {
            String firstLetter = model.firstLetter;
            if (getString(R.string.hot_lowercase).equals(firstLetter) && !letterPositions.containsKey("#")) {
                letterPositions.put("#", 0);
                letters.add("#");
            } else if (!letterPositions.containsKey(firstLetter)) {
                letterPositions.put(firstLetter, i);
                if (!getString(R.string.hot_lowercase).equals(firstLetter)) {
                    letters.add(firstLetter);
                }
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
        // The adapter is filled before it is attached, so the first layout already has every row.
        adapter.addCountries(countryList);

        recyclerView.setAdapter(adapter);
        // This decoration draws the group headers from the adapter's header ids and header views.
        StickyRecyclerHeadersDecoration headersDecor2 = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor2);

    }

    @Override
    protected void init() {
        // setupView uses these bound fields, so this bind has to have run before it.
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().sendScreenView(this, "choose_country",
                null);
        setTitle(R.string.country_regions);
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
        setContentView(R.layout.activity_choose_country);
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // Hands the touched letter to the tips view, then scrolls only when the letter has a
        // recorded position; any other letter leaves the list where it is.
        quickSideBarTipsView.setText(letter, position, y);
        if (letterPositions.containsKey(letter)) {
            // Offset 0 puts the group's first row at the top; layoutManager is assigned in
            // setupView, so that must have run first.
            layoutManager.scrollToPositionWithOffset(letterPositions.get(letter), 0);
            layoutManager.setStackFromEnd(false);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // INVISIBLE rather than GONE keeps the tips view's space in the layout while no finger is
        // down.
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    protected void setupView() {
        // Without extras, the list stays empty and no current country is shown.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                currentCountry = (CountryModel) bundle.getSerializable("currentCountry");
                allListData = (ArrayList<CountryModel>) bundle.getSerializable("countryList");
                if (currentCountry != null) {
                    tv_country.setText(currentCountry.countryName);
                }
            }
        }

        // The order matters: getCountryList must fill countryList and every firstLetter before
        // setupLetterIndex reads them.
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        getCountryList();
        setupLetterIndex();

        layoutManager = new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        et_country.setLineStyle(-1, false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // Search matches are shown through countryAdapter in lv_country, apart from the sticky
        // recycler.
        countryAdapter = new CountryChooseAdapter(activityContext);
        lv_country.setAdapter(countryAdapter);
        lv_country.setTextFilterEnabled(true);
        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {

                // position indexes searchResults, which matches what was last passed to
                // countryAdapter.setResults.
                CountryModel country = searchResults.get(position);
                if (country != null) {
                    Intent returnData = new Intent();
                    returnData.putExtra("country", country);
                    // The picked country goes back in the "country" extra with result code 0, the
                    // same as from the recycler list.
                    setResult(0, returnData);
                    finish();
                }
            }
        });

        et_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds the matches from scratch.
                searchResults.clear();
                String content = s.toString();

                countryAdapter.setKeyword(content);
                int length = content.length();
                // Empty text shows the full recycler list; any text swaps in the search list.
                if (length == 0) {
                    lv_country.setVisibility(View.GONE);
                    rl_recycler.setVisibility(View.VISIBLE);
                } else {
                    lv_country.setVisibility(View.VISIBLE);
                    rl_recycler.setVisibility(View.GONE);
                }

                try {
                    // Matching is a case-insensitive prefix test: both sides are upper-cased and
                    // compared over the keyword's length.
                    String keyword = content.substring(0, length).toUpperCase();
                    if (!TextUtils.isEmpty(keyword)) {

                        for (CountryModel countryBean : countryList) {
                            boolean isNDScreen = false;
                            String countryName = countryBean.countryName;
                            String countryCode = countryBean.countryCode;
                            // isNDScreen turns true when a result with the same country code is
                            // already present. Hot copies come first in countryList, so typing
                            // "fr" keeps the hot copy of France and skips the regular France
                            // entry, and each country is listed once.
                            for (CountryModel countryModel : searchResults) {
                                if (!TextUtils.isEmpty(countryModel.countryCode) && !TextUtils.isEmpty(countryCode)) {
                                    if (countryCode.equals(countryModel.countryCode)) {
                                        isNDScreen = true;
                                        break;
                                    }
                                }
                            }
                            if (!isNDScreen) {
                                // A name shorter than the keyword cannot match and is skipped
                                // before substring is called.
                                if (!TextUtils.isEmpty(countryName) && countryName.length() >= length && countryName.substring(0, length).toUpperCase().equals(keyword)) {
                                    searchResults.add(countryBean);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // The error is printed, and whatever matches were collected so far are still
                    // shown.
                    e.printStackTrace();
                }

                // Runs even when nothing matched, so the list empties for a keyword with no hits.
                countryAdapter.setItems(searchResults);
            }
        });
    }

    /**
     * Sticky recycler adapter over countryList; it groups rows by header id and shows each group's
     * firstLetter in its header.
     */
    private class CountryStickyAdapter extends BaseCountryAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // 创建分组头部视图
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new RecyclerView.ViewHolder(headerView) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            // 分组头部显示首字母
            TextView textView = (TextView) viewholder.itemView;
            CountryModel country = getCountry(position);
            if (country != null) {
                textView.setText(country.firstLetter);
            }
        }

        @Override
        public long getHeaderId(int position) {
            // 按首字母分组，热门分组以其长度作为 id
            CountryModel country = getCountry(position);
            // A row with no letter gets header id 0. Any other letter uses its first char code, so
            // "A" gives 65, and a label equal to "Hot" gives its length, 3. Adjacent rows with the
            // same id share one header.
            String firstLetter = country.firstLetter;
            if (TextUtils.isEmpty(firstLetter)) {
                return 0;
            } else {
                if (!"Hot".equals(firstLetter)) {
                    return firstLetter.charAt(0);
                } else {
                    return firstLetter.length();
                }
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView tv_item = (TextView) holder.itemView;
            // A click on a hot row returns the copy, which carries the hot label as its
            // firstLetter.
            final CountryModel countryModel = getCountry(position);
            if (countryModel != null) {
                tv_item.setText(countryModel.countryName);
                tv_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("country", countryModel);
                        setResult(0, intent);
                        finish();
                    }
                });


            }


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }
}
