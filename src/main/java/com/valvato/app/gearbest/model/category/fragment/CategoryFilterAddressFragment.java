/*
 * Shows a country picker that groups countries under sticky first-letter headers, with a set of
 * hot regions placed first and a side bar of letters for jumping between groups. newInstance packs
 * the hot regions and the current country name into the arguments. initView reads them, builds the
 * country list, records the first row of each letter in letterIndexMap and passes the letters to
 * the side bar. Touching a letter scrolls to its recorded row. Tapping a country posts a
 * ChoosePicEvent carrying it on the default EventBus and pops this fragment off the back stack.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.adapter.BaseCountryAdapter;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.HotRegionModel;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.support.events.ChoosePicEvent;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryFilterAddressFragment extends BaseFragment implements OnQuickSideBarTouchListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;

    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;

    @BindView(R.id.tv_country)
    TextView tv_country;

    @BindView(R.id.lv_country)
    ListView lv_country;


    @BindView(R.id.ll_country)
    LinearLayout ll_country;


    @BindView(R.id.rl_recycler)
    RelativeLayout rl_recycler;


    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Kept as a field because onLetterChanged scrolls through it.
     */
    private WrapLinearLayoutManager layoutManager;

    /**
     * Holds the hot regions first, then all countries. Positions in this list are the adapter
     * positions that letterIndexMap stores.
     */
    private List<CountryModel> countryList;

    private static String hotRegionKey = "hot_region";

    /**
     * Hot regions converted to CountryModel. initView fills this list before prepending it to
     * countryList.
     */
    private List<CountryModel> hotCountries = new ArrayList<>();

    /**
     * The list is cast to Serializable for the Bundle, so it must be a serializable list class
     * such as ArrayList. Otherwise the cast throws ClassCastException.
     */
    public static CategoryFilterAddressFragment newInstance(List<HotRegionModel> hotRegionList,String countryName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(hotRegionKey, (Serializable) hotRegionList);
        bundle.putString("country_name",countryName);
        CategoryFilterAddressFragment categoryFilterAddressFragment = new CategoryFilterAddressFragment();
        categoryFilterAddressFragment.setArguments(bundle);
        return categoryFilterAddressFragment;
    }

    /**
     * Maps a side-bar letter to the first countryList position that carries it. The hot group is
     * stored under "#" at position 0.
     */
    ArrayMap<String, Integer> letterIndexMap = new ArrayMap<>();


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.refine_low_letter));
        // The arguments are expected to come from newInstance. Without them getArguments returns
        // null and the next line throws.
        Bundle hotRegionBundle = getArguments();
        String countryName = hotRegionBundle.getString("country_name");
        tv_country.setText(countryName);
        List<HotRegionModel> hotRegionList = (List<HotRegionModel>) hotRegionBundle.getSerializable(hotRegionKey);
        if (hotRegionList != null && hotRegionList.size() > 0) {
            for (int i = 0; i < hotRegionList.size(); i++) {
                CountryModel hot = new CountryModel();
                HotRegionModel temp = hotRegionList.get(i);
                hot.countryCode = temp.countryCode;
                hot.countryName = temp.countryName;
                // Only hot entries that have a name get the hot label as their letter, which
                // places them under the hot header.
                if (!TextUtils.isEmpty(hot.countryName)) {
                    hot.firstLetter = getString(R.string.hot_lowercase);
                }
                hotCountries.add(hot);
            }
        }
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        // Must run before countryList.addAll below, which needs countryList to exist.
        buildCountryList();
        layoutManager = new WrapLinearLayoutManager(getActivity(), WrapLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        CountryAdapter countryAdapter = new CountryAdapter();
        List<String> firstLetterList = new ArrayList<>();
        if (hotCountries != null && hotCountries.size() > 0) {
            // Prepending the hot regions before the index loop keeps the stored positions equal to
            // adapter positions.
            countryList.addAll(0, hotCountries);
        }
        int position = 0;
        // Worked trace with two hot regions followed by Albania. At position 0 the entry is hot
        // and "#" is absent, so "#" maps to 0 and "#" is added to the side bar. At position 1 the
        // entry is hot but "#" already exists, so the else branch maps the hot label to 1 without
        // adding it to the side bar. At position 2, "A" maps to 2 and "A" is added. Later
        // countries whose letter was already seen are skipped, so each letter keeps its first
        // position.
        for (CountryModel country : countryList) {
            String firstLetter = country.firstLetter;
            if (getString(R.string.hot_lowercase).equals(firstLetter) && !letterIndexMap.containsKey("#")) {
                letterIndexMap.put("#", 0);
                firstLetterList.add("#");
            } else if (!letterIndexMap.containsKey(firstLetter)) {
                letterIndexMap.put(firstLetter, position);
                if (!getString(R.string.hot_lowercase).equals(firstLetter)) {
                    firstLetterList.add(firstLetter);
                }
            }
            position++;
        }
        // 替换 null 为空字符串, 避免 crash
        for (int i = 0; i < firstLetterList.size(); i++) {
            if (firstLetterList.get(i) == null) {
                firstLetterList.set(i, "");
            }
        }
        quickSideBarView.setLetters(firstLetterList);
        countryAdapter.clear();
        countryAdapter.addCountries(countryList);
        recyclerView.setAdapter(countryAdapter);
        // The decoration draws one header for each run of rows that share a getHeaderId value and
        // pins the current header to the top while scrolling.
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headersDecor = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(countryAdapter);
        recyclerView.addItemDecoration(headersDecor);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        // Giving the row a listener makes it clickable, so taps on it are consumed here and have
        // no effect.
        ll_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
    }

    /**
     * Gives each country the upper-cased first character of its name, so "france" becomes "F".
     * Countries without a name keep whatever letter they already had. The models from
     * getCountryList are changed in place and then copied into a fresh countryList, which replaces
     * any earlier one.
     */
    public void buildCountryList() {
        List<CountryModel> tempList = getCountryList();
        countryList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            CountryModel model = tempList.get(i);
            String countryName = model.countryName;
            if (!TextUtils.isEmpty(countryName)) {
                model.firstLetter = countryName.substring(0, 1).toUpperCase();
            }
        }
        countryList.addAll(tempList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebugWithTag("CategortFilterAddress", "destroy");
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // The tip bubble shows the letter at touch height y even when the letter has no entry in
        // the index.
        quickSideBarTipsView.setText(letter, position, y);
        if (letterIndexMap.containsKey(letter)) {
            // An offset of 0 puts the group's first row at the top of the list.
            layoutManager.scrollToPositionWithOffset(letterIndexMap.get(letter), 0);// 滑动到指定位置
            layoutManager.setStackFromEnd(false);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    private class CountryAdapter extends BaseCountryAdapter<RecyclerView.ViewHolder> implements
            StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        /**
         * Rows with equal ids share one sticky header. The letter "Hot" yields its length, 3, and
         * any other letter yields the code of its first character, so "B" gives 66. An empty or
         * null letter gives 0. The value 3 is below the code of every letter from A to Z.
         */
        @Override
        public long getHeaderId(int position) {
            String letter = getCountry(position).firstLetter;
            if (!TextUtils.isEmpty(letter)) {
                if ("Hot".equals(letter)) {
                    return letter.length();
                } else {
                    return letter.charAt(0);
                }
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The root of view_header is used directly as a TextView, so a layout whose root is
            // not a TextView would throw ClassCastException here.
            TextView tv = (TextView) holder.itemView;
            CountryModel item = getCountry(position);
            if (item != null) {
                tv.setText(item.firstLetter);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView tvName = (TextView) holder.itemView;
            CountryModel item = getCountry(position);
            if (item != null) {
                tvName.setText(item.countryName);
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time. The click reads the country at that
                        // position again, shows its name, posts it in the event and then leaves
                        // the picker.
                        tv_country.setText(getCountry(position).countryName);
                        EventBus.getDefault().post(new ChoosePicEvent(164117, getCountry(position)));
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_country;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logDebugWithTag("CategortFilterAddress", "pause");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logDebugWithTag("CategortFilterAddress", "start");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logDebugWithTag("CategortFilterAddress", "stop");
    }
}
