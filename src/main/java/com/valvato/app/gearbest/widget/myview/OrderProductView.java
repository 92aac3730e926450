/*
 * Shows up to three product thumbnails of one order plus an item count, filled either from an
 * OldOrderModel or from a raw map. The constructors inflate view_order_product into this layout
 * and let ButterKnife bind the five child fields, so setDate or setDateFromMap may only be called
 * after construction. Each setter hands the first one to three goods_img values to d_2.a().a
 * together with their slots. It gives each used slot a click listener that opens that goods'
 * detail, and makes the more area store the whole list in GoodsListCache before starting
 * ProductListActivity.
 */
package com.valvato.app.gearbest.widget.myview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.mode.GoodsModel;
import com.valvato.app.gearbest.mode.OldOrderModel;
import com.valvato.app.gearbest.ui.ProductListActivity;
import com.valvato.app.gearbest.util.GoodsListCache;
import com.valvato.app.gearbest.util.NavigationUtils;

import java.util.List;
import java.util.Map;

public class OrderProductView extends LinearLayout {
    /**
     * Kept from the constructor so the click listeners, which run later, can navigate with it.
     */
    private Context context;
    /**
     * The five bound fields are package-visible because the generated binder writes them directly.
     */
    @Bind(R.id.iv_product_1)
    ImageView iv_product_1;
    @Bind(R.id.iv_product_2)
    ImageView iv_product_2;
    @Bind(R.id.iv_product_3)
    ImageView iv_product_3;
    @Bind(R.id.tv_more)
    TextView tv_more;
    @Bind(R.id.ll_product_more)
    LinearLayout ll_product_more;

    public OrderProductView(Context context) {
        super(context);
        initView(context);
    }

    public OrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * 初始化
     */
    private void initView(Context context) {
        // Inflation must come before ButterKnife.bind, because bind looks the child views up by id
        // and fails for any not yet in the hierarchy.
        this.context = context;
        inflate(context, R.layout.view_order_product, this);
        ButterKnife.bind(this);
        setFocusable(true);
    }

    /**
     * Reads goods_list from an old-style order model, so that list must be non-null. The count
     * text uses the full size, while only the first three goods get a slot. With five goods, the
     * text reads "5 items" followed by a line break, slots one to three show goods 0, 1 and 2, and
     * the more area still passes all five.
     */
    public void setDate(OldOrderModel tempModel) {
        final List<GoodsModel> goods_list = tempModel.goods_list;
        int size = goods_list.size();
        tv_more.setText(size + " items\n…");
        // An empty list matches none of the three branches, so then only the count text and the
        // more-area listener are set.
        if (size == 1) {
            iv_product_2.setVisibility(INVISIBLE);
            iv_product_3.setVisibility(INVISIBLE);
            final GoodsModel goods = goods_list.get(0);
            d_2.a().a(goods.goods_img, iv_product_1);
            // The listener captures the final local goods, so a tap opens the detail for the
            // product shown at bind time, passing its id as a one-element array.
            iv_product_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{goods.goods_id});
                }
            });
        } else if (size == 2) {
            final GoodsModel goods0 = goods_list.get(0);
            final GoodsModel goods1 = goods_list.get(1);
            d_2.a().a(goods0.goods_img, iv_product_1);
            d_2.a().a(goods1.goods_img, iv_product_2);
            // Each branch sets the visibility of the slots it uses, so a slot hidden for an earlier,
            // smaller order shows again when this view is reused.
            iv_product_2.setVisibility(VISIBLE);
            iv_product_3.setVisibility(INVISIBLE);
            iv_product_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{goods0.goods_id});
                }
            });
            iv_product_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{goods1.goods_id});
                }
            });
        } else if (size >= 3) {
            final GoodsModel goods0 = goods_list.get(0);
            final GoodsModel goods1 = goods_list.get(1);
            final GoodsModel goods2 = goods_list.get(2);
            d_2.a().a(goods0.goods_img, iv_product_1);
            d_2.a().a(goods1.goods_img, iv_product_2);
            d_2.a().a(goods2.goods_img, iv_product_3);
            iv_product_2.setVisibility(VISIBLE);
            iv_product_3.setVisibility(VISIBLE);
            iv_product_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{goods0.goods_id});
                }
            });
            iv_product_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{goods1.goods_id});
                }
            });
            iv_product_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{goods2.goods_id});
                }
            });
        }
        // The list is put in GoodsListCache only on tap, just before ProductListActivity starts,
        // so the cache holds the list of the order last tapped; only the orderType flag "old"
        // travels in the bundle.
        ll_product_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("orderType", "old");
                GoodsListCache.setOldOrderGoods(goods_list);
                NavigationUtils.startActivity(context, ProductListActivity.class, bundle);
            }
        });
    }

    /**
     * Does the same as setDate for an order held as a map. The goods_list entry is cast unchecked
     * to a list of maps, and goods_img and goods_id are cast to String, so a value of another type
     * throws ClassCastException when it is read, for goods_id only once a slot is tapped.
     */
    public void setDateFromMap(Map<String, Object> tempModel, final String pcode) {
        final List<Map<String, Object>> goods_list = (List<Map<String, Object>>) tempModel.get("goods_list");
        int size = goods_list.size();
        tv_more.setText(size + " items\n…");
        if (size == 1) {
            iv_product_2.setVisibility(INVISIBLE);
            iv_product_3.setVisibility(INVISIBLE);
            final Map<String, Object> goods = goods_list.get(0);
            d_2.a().a((String) goods.get("goods_img"), iv_product_1);
            iv_product_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{(String)goods.get("goods_id")});
                }
            });
        } else if (size == 2) {
            final Map<String, Object> goods0 = goods_list.get(0);
            final Map<String, Object> goods1 = goods_list.get(1);
            d_2.a().a((String) goods0.get("goods_img"), iv_product_1);
            d_2.a().a((String) goods1.get("goods_img"), iv_product_2);
            iv_product_2.setVisibility(VISIBLE);
            iv_product_3.setVisibility(INVISIBLE);
            iv_product_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{(String)goods0.get("goods_id")});
                }
            });
            iv_product_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{(String)goods1.get("goods_id")});
                }
            });
        } else if (size >= 3) {
            // Goods beyond index 2 get no slot here either; they reach the next screen only
            // through the cache.
            final Map<String, Object> goods0 = goods_list.get(0);
            final Map<String, Object> goods1 = goods_list.get(1);
            final Map<String, Object> goods2 = goods_list.get(2);
            d_2.a().a((String) goods0.get("goods_img"), iv_product_1);
            d_2.a().a((String) goods1.get("goods_img"), iv_product_2);
            d_2.a().a((String) goods2.get("goods_img"), iv_product_3);
            iv_product_2.setVisibility(VISIBLE);
            iv_product_3.setVisibility(VISIBLE);
            iv_product_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{(String)goods0.get("goods_id")});
                }
            });
            iv_product_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{(String)goods1.get("goods_id")});
                }
            });
            iv_product_3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.openGoodsDetail(context, new String[]{(String)goods2.get("goods_id")});
                }
            });
        }
        // pcode is final so this listener can carry it into the bundle next to the flag "new"; the
        // map list is stored with setNewOrderGoods rather than the setter that setDate uses.
        ll_product_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("orderType", "new");
                bundle.putString("pcode", pcode);
                GoodsListCache.setNewOrderGoods(goods_list);
                NavigationUtils.startActivity(context, ProductListActivity.class, bundle);
            }
        });
    }
}
