/*
 * Lists cities alphabetically with sticky headers and a letter side bar for jumping between
 * initials. setupView takes the list held in AddAddressActivity.cityList, sorts it in place and
 * records the index where each first letter appears. It then hands the letters to the side bar and
 * the cities to CityAdapter. Dragging on the side bar calls onLetterChanged, which scrolls to the
 * recorded index, and onLetterTouching, which shows or hides the tip view. Because the sort
 * reorders the shared list itself, anything else reading cityList sees the sorted order
 * afterwards.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.valvato.app.gearbest.account.phonezone.DividerItemDecoration;
import com.valvato.app.gearbest.model.account.adapter.CityAdapter;
import com.valvato.app.gearbest.model.account.bean.CityModel;
import com.valvato.app.gearbest.model.account.bean.CityModelComparator;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements OnQuickSideBarTouchListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    private WrapLinearLayoutManager layoutManager;
    private List<CityModel> cities;
    /**
     * Maps an upper-cased first letter to the index of the first city starting with it in the
     * sorted list. It is filled once in setupView and read on every side-bar move.
     */
    ArrayMap<String, Integer> letterPositions = new ArrayMap<String,Integer>();

    public static Intent getStartIntent(Context context,Bundle bundle) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.txt_city);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose_province);
        ButterKnife.bind(this);
    }

    /**
     * A letter missing from letterPositions moves only the tip view and leaves the list where it
     * is.
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        //RecyclerView滚动到指定位置
        if (letterPositions.containsKey(letter)) {
            layoutManager.scrollToPositionWithOffset(letterPositions.get(letter), 0);
            layoutManager.setStackFromEnd(false);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        //可以自己加入动画效果渐显渐隐
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void setupView() {
        cities = AddAddressActivity.cityList;
        quickSideBarView.setOnQuickSideBarTouchListener(this);
        layoutManager = new WrapLinearLayoutManager(this,RecyclerView.VERTICAL,false);

        recyclerView.setLayoutManager(layoutManager);
        CityAdapter cityAdapter = new CityAdapter(this);
        // The side-bar letters and the adapter are set only for a non-empty list. With a null or
        // empty list the recycler view gets no adapter, though the decorations below are still
        // added.
        if(cities!=null&&cities.size()>0){
            List<String> letters = new ArrayList<String>();

            // The sort must come before the scan below, because letterPositions keeps the first
            // index seen for each letter. For example, sorted Albany, Austin, Boston give A to 0
            // and B to 2, with letters [A, B].
            Collections.sort(cities, new CityModelComparator());
            int location = 0;
            for (CityModel model : cities) {
                // substring(0, 1) throws StringIndexOutOfBoundsException for an empty cityName.
                // Upper-casing folds names that differ only in the case of their first letter into
                // one side-bar entry.
                String letter = model.cityName.substring(0, 1).toUpperCase();
                if (!letterPositions.containsKey(letter)) {
                    //保存第一个出现的字母
                    letterPositions.put(letter, location);
                    letters.add(letter);
                }
                location++;
            }
            for (int i = 0; i < letters.size(); i++) {
                if (letters.get(i) == null) {
                    letters.set(i, "");
                }
            }
            quickSideBarView.setLetters(letters);
            cityAdapter.addCities(cities);
            recyclerView.setAdapter(cityAdapter);
        }
        //RecycleView装饰，头部显示
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(cityAdapter);
        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }
}
