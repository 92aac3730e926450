/*
 * Shows, in a ListView, a list passed in through the launching Intent. getStartIntent packs a
 * caller's Bundle into the Intent, and setupView reads the list back under the key
 * orderPickUpBoxList and hands it to an OrderPickUpBoxListAdapter.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.adapter.OrderPickUpBoxListAdapter;
import com.valvato.app.gearbest.model.cart.bean.OrderPickUpBoxListModel;

import java.util.List;

/**
 * Description: 自提点列表
 */
public class OrderPickUpBoxListActivity extends BaseActivity {

    @BindView(R.id.lv_list)
    ListView lvList;

    private List<OrderPickUpBoxListModel> pickUpBoxList;
    private OrderPickUpBoxListAdapter adapter;

    /**
     * Builds the launch Intent; a null bundle gives an Intent with no extras, which later leaves
     * the list empty.
     */
    public static Intent getStartIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OrderPickUpBoxListActivity.class);
        if (null != bundle) intent.putExtras(bundle);
        return intent;
    }

    /**
     * Binds lvList and shows the up arrow; each action bar call is guarded because
     * getSupportActionBar can return null.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.txt_pick_up_box);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pick_up_station_list);
    }

    @Override
    protected void setupView() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // The cast is unchecked, so the caller must have stored a Serializable List of
                // OrderPickUpBoxListModel under exactly this key.
                pickUpBoxList = (List<OrderPickUpBoxListModel>) bundle.getSerializable("orderPickUpBoxList");
            }
            // The adapter is attached even when no list arrived, so the ListView gets an empty
            // adapter rather than none.
            adapter = new OrderPickUpBoxListAdapter(activityContext);
            lvList.setAdapter(adapter);

            // A null or empty list skips setItems, leaving the adapter with whatever it holds after
            // construction.
            if (null != pickUpBoxList && pickUpBoxList.size() > 0) {
                adapter.setItems(pickUpBoxList);
            }
        }
    }
}
