/*
 * Shows one shop's block on the order submission page: an optional shop-name title row followed by
 * one goods row per item in the shop. A caller passes the shop to setWareHouseData and then calls
 * fillData. fillData reads that stored model, sets up the title row and appends an OrderItemView
 * to accessoryContainer for each non-null goods entry. Every constructor inflates store_layout and
 * binds the child views before any other method can run.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.cart.bean.CheckOutGoodsListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutShopListModel;
import com.valvato.app.gearbest.model.cart.bean.ShopInfoModel;

import java.util.List;

/**
 * 订单提交页商品列表
 */

public class OrderStoreView extends LinearLayout {

    /**
     * Only the three-argument constructor sets this field, stringArgs and titleCard. fillData
     * needs context and titleCard whenever it shows the title row.
     */
    private Context context;

    @BindView(R.id.accessory_container)
    LinearLayout accessoryContainer;
    @BindView(R.id.store_name_view)
    TextView tvStoreName;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.store_coupon_view)
    TextView tvCoupon;
    @BindView(R.id.store_title_container)
    LinearLayout llStoreTitle;
    /**
     * Passed unchanged to each OrderItemView that fillData creates.
     */
    private String[] stringArgs;
    //店铺信息
    private CheckOutShopListModel shopListModel;

    /**
     * Card outside this view whose top margin fillData changes when the title row is shown.
     */
    private CardView titleCard;

    public OrderStoreView(Context context, String[] stringArgs, CardView titleCard) {
        super(context);
        this.context = context;
        this.stringArgs = stringArgs;
        this.titleCard = titleCard;
        initLayout();
    }

    public OrderStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public OrderStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), R.layout.store_layout, this);
        ButterKnife.bind(this);

    }


    /**
     * Call after setWareHouseData; with no shop model, only the title-row defaults below are
     * applied. Each call appends rows and does not remove children added earlier.
     */
    public void fillData() {
        tvCoupon.setVisibility(View.GONE);
        ivArrow.setVisibility(View.INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // setPadding takes pixels, so this is 10 px, while the card margin below is converted from
        // 10 dp.
        llStoreTitle.setPadding(10, 0, 0, 0);
        llStoreTitle.setLayoutParams(params);
        if (shopListModel != null) {
            ShopInfoModel shopInfo = shopListModel.shopInfo;
            if (shopInfo != null) {
                tvStoreName.setText(shopInfo.shopName);
                // isShow equal to 1 hides the title row. Any other value, for example 0, shows it
                // and gives titleCard a 10 dp top margin.
                llStoreTitle.setVisibility(shopInfo.isShow != 1 ? VISIBLE : GONE);
                if (shopInfo.isShow != 1) {
                    // The cast needs titleCard's parent to use margin-capable layout params;
                    // requestLayout makes the new margin take effect.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleCard.getLayoutParams();
                    layoutParams.setMargins(0, DisplayUtils.dp2px(context, 10.0F), 0, 0);
                    titleCard.requestLayout();
                }
            }

            List<CheckOutGoodsListModel> list = shopListModel.goodsList;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CheckOutGoodsListModel model = list.get(i);
                    // Null entries are skipped, so fewer rows than list.size() can be added.
                    if (model == null) {
                        continue;
                    }
                    OrderItemView itemView = new OrderItemView(getContext(),stringArgs);
                    itemView.setCartGoods(model);
                    // Checkboxes stay hidden on this page; updateView runs after setCartGoods so
                    // the row renders that model.
                    itemView.setCheckBoxVisiable(false);
                    itemView.updateView();
                    itemView.setDividerVisible(true);
                    accessoryContainer.addView(itemView);
                }
            }
        }
    }


    /**
     * 设置店铺信息
     */
    public void setWareHouseData(CheckOutShopListModel data) {
        this.shopListModel = data;
    }
}
