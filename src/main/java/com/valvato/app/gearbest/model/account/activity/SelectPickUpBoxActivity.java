/*
 * Lets the user pick a pick-up station from the list held in CreateOrderActivity.pickUpBoxList and
 * returns it as the activity result. setupView moves the station already chosen for the row given
 * by "view_position" to the top. It then shows those stations through filteredBoxes, which narrows
 * as the search text changes. A tap reads the station from filteredBoxes, so the list index refers
 * to what is displayed, and sends it back with the same position so the caller can update that
 * row.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.adapter.PickUpBoxSelectAdapter;
import com.valvato.app.gearbest.model.account.bean.PickUpBoxModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.support.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick up Stations选择页面
 */
public class SelectPickUpBoxActivity extends BaseActivity {
    @BindView(R.id.find_pick_up_station_ce)
    ClearEditText findPickUpStationCe;
    @BindView(R.id.lv_select)
    ListView lvList;
    /*******************************
     * data
     ***************************************/
    private int selectedPosition;// 选择的Position
    /**
     * Backing list given to the adapter. It is cleared and refilled in place on every search, so
     * the adapter and the click handler see the same entries.
     */
    private List<PickUpBoxModel> filteredBoxes = new ArrayList<>();// 过滤后的列表
    /**
     * Same list object as CreateOrderActivity.pickUpBoxList, not a copy, so reordering it here
     * also reorders the list the checkout screen holds.
     */
    private List<PickUpBoxModel> pickUpBoxes;// 所有的列表
    private PickUpBoxSelectAdapter adapter;

    /**
     * Extras are copied only when non-null; callers pass "view_position" to say which price-model
     * row the choice is for.
     */
    public static Intent getStartIntent(Context context, Bundle extras) {
        Intent intent = new Intent(context, SelectPickUpBoxActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pick_up_box);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.txt_pick_up_station);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    protected void setupView() {
        Intent intent = getIntent();
        pickUpBoxes = CreateOrderActivity.pickUpBoxList;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // If the intent has no extras, selectedPosition keeps its field default of 0 rather
            // than -1.
            if (bundle != null) {
                // 得到位置
                selectedPosition = bundle.getInt("view_position", -1);
            }
            adapter = new PickUpBoxSelectAdapter(activityContext);
            filteredBoxes.clear();
            // 如果被选择了， 则将选中网点移到首位
            if (selectedPosition != -1 && CreateOrderActivity.seletPriceModels.size() > selectedPosition) {
                String pickUpBoxCode = CreateOrderActivity.seletPriceModels.get(selectedPosition).pickUpBoxCode;
                adapter.setSelectedCode(pickUpBoxCode);
                PickUpBoxModel selectedModel = null;
                for (PickUpBoxModel model : pickUpBoxes) {
                    // Example: entries with codes [A, B, C] and a chosen code "c" match C ignoring
                    // case, so the list becomes [C, A, B]. An empty chosen code matches nothing
                    // and the order stays.
                    if (!StringUtils.isBlankOrNull(pickUpBoxCode)
                            && pickUpBoxCode.equalsIgnoreCase(model.pickUpBoxCode)) {
                        selectedModel = model;
                        break;
                    }
                }

                // 如果有，则移到第一位
                if (selectedModel != null) {
                    // Removing before inserting at index 0 keeps a single copy of the station in
                    // the list.
                    pickUpBoxes.remove(selectedModel);
                    pickUpBoxes.add(0, selectedModel);
                }
            }
            filteredBoxes.addAll(pickUpBoxes);

            lvList.setAdapter(adapter);
            adapter.setItems(filteredBoxes);
            lvList.setTextFilterEnabled(true);
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // the list shows the filtered boxes
                    PickUpBoxModel model = filteredBoxes.get(position);
                    if (model != null) {
                        // Marks the tapped row with orange text and the selected icon just before
                        // finishing, as feedback on the chosen view.
                        View childView = view;
                        if (childView != null) {
                            final TextView m_tv = (TextView) (childView.findViewById(R.id.tv_choose));
                            final ImageView m_iv = (ImageView) (childView.findViewById(R.id.iv_selected));
                            if (m_tv != null) {
                                m_tv.setTextColor(activityContext.getResources().getColor(R.color.orange_ff8a00));
                            }

                            if (m_iv != null) {
                                m_iv.setVisibility(View.VISIBLE);
                            }
                        }
                        Intent intent = new Intent();
                        // The tapped station is returned under "selectBox", with the original row
                        // index echoed back as "view_position".
                        intent.putExtra("selectBox", model);
                        intent.putExtra("view_position", selectedPosition);
                        setResult(Activity.RESULT_OK, intent);

                        finish();
                    }
                }
            });

            findPickUpStationCe.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Rebuilds the filter from the full list on each edit. The match is a
                    // case-sensitive substring test on pickUpBoxName, so "Box" matches "Main Box
                    // 2" but not "main box". Entries with no name are skipped, and an empty query
                    // restores every station.
                    filteredBoxes.clear();
                    String searchText = s.toString();
                    // 进行搜索
                    if (!TextUtils.isEmpty(searchText)) {
                        for (PickUpBoxModel model : pickUpBoxes) {
                            if (model != null && !TextUtils.isEmpty(model.pickUpBoxName)) {
                                if (model.pickUpBoxName.contains(searchText)) {
                                    filteredBoxes.add(model);
                                }
                            }
                        }
                    } else {
                        filteredBoxes.addAll(pickUpBoxes);
                    }
                    adapter.setItems(filteredBoxes);
                }
            });
        }

    }
}
