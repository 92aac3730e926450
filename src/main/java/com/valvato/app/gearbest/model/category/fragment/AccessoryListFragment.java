/*
 * Shows a list of accessory goods in a RecyclerView, refreshes their prices through an SKU
 * availability query, and mirrors selection changes that arrive as broadcasts. The list travels in
 * through newInstance arguments, is read in onCreate, and the fragment, adapter and price callback
 * all work on that same list object. onAttach must store the context before onCreate registers the
 * receiver, and onDestroy unregisters through that same context. A checkbox click only sends a
 * broadcast; the row's tag changes when the receiver handles an add or delete action, and
 * onDestroy resets every tag to "0".
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuListCallback;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsPartItem;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件列表
 */
public class AccessoryListFragment extends Fragment {
    /**
     * Used as the log tag for checkbox debug output in the adapter.
     */
    public static final String TAG = AccessoryListFragment.class.getSimpleName();

    /**
     * Created in setupRecycler; the price callback and the receiver both call it, so they depend
     * on onCreateView having run.
     */
    private AccessoryAdapter adapter;
    /**
     * Same list object the adapter holds, so tag and price changes made through either reference
     * are seen by both.
     */
    private ArrayList<GoodsPartItem> goodsList;
    /**
     * Set in onAttach and reused for registering and unregistering the receiver, which must use
     * the same context.
     */
    private Context context;

    /**
     * Stores the list under "fittings_list", the same key onCreate reads; creating the fragment
     * another way leaves goodsList null and breaks the receiver and adapter.
     */
    public static AccessoryListFragment newInstance(ArrayList<GoodsPartItem> goodsList) {
        Bundle args = new Bundle();
        args.putSerializable("fittings_list", goodsList);
        AccessoryListFragment fragment = new AccessoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecycler(RecyclerView recycler) {
        // The adapter keeps the fragment's list reference rather than a copy.
        adapter = new AccessoryAdapter(getActivity(), goodsList);
        recycler.setLayoutManager(new WrapLinearLayoutManager(recycler.getContext()));
        DisplayUtils.initRecyclerView(context, recycler, false, true);
        recycler.setAdapter(adapter);
        // Started only after the adapter is attached, because the callback reads its list and
        // calls notifyDataSetChanged on it.
        loadPrices(goodsList);
    }

    private void loadPrices(List<GoodsPartItem> goodsPartItemList) {
        // A null or empty list sends no query and leaves the prices unchanged.
        if (goodsPartItemList == null || goodsPartItemList.size() == 0) {
            return;
        }

        // Two index-aligned lists: position i in each holds the goods SN and warehouse code of the
        // same item, so they must be filled together.
        final ArrayList<String> goodsSNList = new ArrayList<>();
        final ArrayList<String> warehouseCodeList = new ArrayList<>();

        for (GoodsPartItem item : goodsPartItemList) {
            String goodsSN = item.getGoodSn();

            goodsSNList.add(goodsSN);
            warehouseCodeList.add(item.getVirWhCode());
        }

        // The query runs with the activity as context; results come back through onSkuListLoaded.
        SkuUtils.querySkuAvailability(getActivity(), goodsSNList, warehouseCodeList, new SkuListCallback() {
            // Skips all updates if the activity is finishing, so no adapter refresh or broadcast
            // happens for a closed page.
            @Override
            public void onSkuListLoaded(ArrayList<SkuInfo> availableSkuList) {
                //页面已关闭时不再处理
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }

                //更新价格
                ArrayList<GoodsPartItem> goodsList = adapter.getGoodsList();
                // This is the same list as goodsList, so prices are updated in place.
                if (goodsList != null) {
                    boolean priceChanged = false;

                    // Checks every item against every returned SKU, so work grows with list size
                    // times result size; several matches for one item leave the last matching
                    // price.
                    for (GoodsPartItem goodsPartItem : goodsList) {
                        for (SkuInfo skuInfo : availableSkuList) {
                            //根据sku和warehouse code匹配
                            String skuId = skuInfo.getSkuId();
                            String whCode = skuInfo.getWarehouseCode();

                            // A match needs both the SKU id and the warehouse code to be equal;
                            // skuId and whCode must be non-null since equals is called on them.
                            if (skuId.equals(goodsPartItem.getGoodSn()) &&
                                    whCode.equals(goodsPartItem.getVirWhCode())) {
                                //find the matched sku
                                double oldShopPrice = 0.0;

                                // An unparseable or null shop price leaves oldShopPrice at 0.0
                                // instead of failing.
                                try {
                                    oldShopPrice = Double.valueOf(goodsPartItem.getShopPrice());
                                } catch (Exception e) {

                                }

                                double newPrice = 0.0;

                                // Same fallback for the new price: text that will not parse counts
                                // as 0.0, so an item whose old price also failed to parse is
                                // treated as unchanged.
                                try {
                                    newPrice = Double.valueOf(skuInfo.getDisplayPrice());
                                } catch (Exception e) {

                                }

                                // Exact double comparison; for example old "12.50" and new "11.99"
                                // differ, so the item gets "11.99", while "12.5" and "12.50" parse
                                // equal and trigger nothing.
                                if (oldShopPrice != newPrice) {
                                    priceChanged = true;

                                    // Stores the SKU's display price text as-is into shopPrice,
                                    // which onBindViewHolder then compares against the item's
                                    // display price.
                                    String newPriceStr = skuInfo.getDisplayPrice();

                                    goodsPartItem.setShopPrice(newPriceStr);
                                }
                            }
                        }
                    }

                    //如果发生了价格更新
                    if (priceChanged) {
                        // Redraws and broadcasts only when at least one price actually changed, so
                        // an unchanged result list causes no refresh.
                        adapter.notifyDataSetChanged();
                        AppBroadcastSender.getInstance().sendFittingUpdate(getActivity());
                    }
                }
            }
        });
    }

    /**
     * The framework calls this before onCreate, which is what makes context usable for receiver
     * registration there.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast of the serialized argument; a missing "fittings_list" gives null here.
        goodsList = (ArrayList<GoodsPartItem>) getArguments().getSerializable("fittings_list");

        //注册广播
        IntentFilter filter = new IntentFilter();

        // Only these two actions reach fittingsReceiver, and its branches check for exactly these
        // strings.
        filter.addAction("com.valvato.app.gearbest.action.ACTION_FITTING_ADD");
        filter.addAction("com.valvato.app.gearbest.action.ACTION_FITTING_DELETE");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(context, fittingsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root must itself be a RecyclerView for this cast to hold.
        final RecyclerView recyclerView =
                (RecyclerView) inflater.inflate(R.layout.accessory_goods_list, container, false);

        setupRecycler(recyclerView);

        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver stays active from onCreate to
        // onDestroy, longer than the view.
        context.unregisterReceiver(fittingsReceiver);

        //clear上次的选择
        if (goodsList != null) {
            for (GoodsPartItem goodsPartItem : goodsList) {
                // onBindViewHolder checks only for "1", so "0" makes every item render unchecked
                // if the list is shown again.
                goodsPartItem.setTag("0");
            }
        }
    }

    /**
     * 配件发生变化
     */
    BroadcastReceiver fittingsReceiver = new BroadcastReceiver() {
        // Both actions do the same work: find rows by goods SN alone, ignoring warehouse code, set
        // their tag to the broadcast's "fittings_tag" value and refresh each matched row, so
        // duplicate SNs all change together.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.valvato.app.gearbest.action.ACTION_FITTING_ADD".equals(action)) {
                GoodsPartItem changedItem = (GoodsPartItem) intent.getSerializableExtra("fittings_item");
                String tagStr = intent.getStringExtra("fittings_tag");

                // Loops over the fragment's list, which is also the adapter's, so the position i
                // passed to notifyItemChanged is the row's adapter position.
                for (int i = 0; i < goodsList.size(); i++) {
                    GoodsPartItem goodsPartItem = goodsList.get(i);

                    if (changedItem.getGoodSn().equals(goodsPartItem.getGoodSn())) {
                        goodsPartItem.setTag(tagStr);
                        adapter.notifyItemChanged(i);
                    }
                }
            } else if ("com.valvato.app.gearbest.action.ACTION_FITTING_DELETE".equals(action)) {
                //移除配件
                GoodsPartItem changedItem = (GoodsPartItem) intent.getSerializableExtra("fittings_item");
                String tagStr = intent.getStringExtra("fittings_tag");

                // The tag value comes from the sender, so this branch does not itself force an
                // unchecked state.
                for (int i = 0; i < goodsList.size(); i++) {
                    GoodsPartItem goodsPartItem = goodsList.get(i);

                    if (changedItem.getGoodSn().equals(goodsPartItem.getGoodSn())) {
                        goodsPartItem.setTag(tagStr);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    };

    /**
     * Static adapter that shows the list it is given, without copying it; callers that change
     * items must notify it themselves.
     */
    public static class AccessoryAdapter extends RecyclerView.Adapter<AccessoryAdapter.AccessoryItemHolder> {
        private Context context;
        private ArrayList<GoodsPartItem> goodsList;

        public AccessoryAdapter(Context context, ArrayList<GoodsPartItem> goodsList) {
            this.context = context;
            this.goodsList = goodsList;
        }

        public ArrayList<GoodsPartItem> getGoodsList() {
            return goodsList;
        }

        @Override
        public AccessoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View root = inflater.inflate(R.layout.accessory_goods_item, parent, false);

            return new AccessoryItemHolder(root);
        }

        /**
         * Each bind reads the item fresh, so tag or price changes written by the fragment show
         * after a notify call.
         */
        @Override
        public void onBindViewHolder(final AccessoryItemHolder holder, int position) {
            final GoodsPartItem item = goodsList.get(position);
            String tagStr = item.getTag();
            String color = item.getAttr();
            String title = item.getTitle();

            // A null title becomes an empty string so the TextView never shows null.
            if (title == null) {
                title = "";
            }

            holder.title.setText(title);

            //价格
            String shopPrice = item.getShopPrice();
            String nowPrice = item.getDisplayPrice();

            // Empty or null prices fall back to "0.00" so Double.valueOf below gets parseable
            // text; any other non-numeric text would still throw.
            if (TextUtils.isEmpty(shopPrice)) {
                shopPrice = "0.00";
            }

            if (TextUtils.isEmpty(nowPrice)) {
                nowPrice = "0.00";
            }

            String shopPriceStr = GearbestUtil.formatCurrency(context, shopPrice);
            String nowPriceStr = GearbestUtil.formatCurrency(context, nowPrice);

            // Parsed only for the comparison; the displayed text comes from the formatted strings
            // above.
            double shopPriceDouble = Double.valueOf(shopPrice);
            double nowPriceDouble = Double.valueOf(nowPrice);

            //当现价小于原价时显示原价
            if (shopPriceDouble > nowPriceDouble) {
                // Example: shop "20.00" and display "15.00" show a struck-through formatted
                // "20.00"; when shop is not higher, the old-price view is hidden.
                holder.shopPrice.setVisibility(View.VISIBLE);
                holder.shopPrice.getPaint().setFlags(holder.shopPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.shopPrice.setText(shopPriceStr);
            } else {
                holder.shopPrice.setVisibility(View.GONE);
            }

            // The attribute text is filled in but the view is hidden right after, so it never
            // shows.
            holder.colorAndSize.setText(new StringBuilder().append(color));
            holder.colorAndSize.setVisibility(View.GONE);

            holder.nowPrice.setText(nowPriceStr);

            //打开商品详情
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens goods details using the web goods SN and warehouse code, not the goods
                    // SN used for matching elsewhere.
                    GoodsDetailsActivity.launchActivity(context, item.getWebGoodSn(), item.getVirWhCode());
                }
            });

            //select state
            if ("1".equals(tagStr)) {
                // Only the exact tag "1" checks the box; null or any other value leaves it
                // unchecked, which also resets recycled rows.
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            //选中与非选中的操作
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time the click listener runs the CheckBox has already toggled, so
                    // this reads the new state; it sends 1 for checked and 0 for unchecked without
                    // touching the item's tag.
                    boolean checked = holder.checkBox.isChecked();

                    LogUtils.logDebugWithTag(TAG, "current check state:" + checked);

                    if (checked) {
                        AppBroadcastSender.getInstance().sendFittingChange(context, item, 1);
                    } else {
                        AppBroadcastSender.getInstance().sendFittingChange(context, item, 0);
                    }
                }
            });

            //load picture
            holder.picture.setImage(item.getImgUrl());
        }

        @Override
        public int getItemCount() {
            // Reads the list size directly, so the list must be non-null while the adapter is
            // attached.
            return goodsList.size();
        }

        /**
         * Caches the row's child views once per holder so binding does not repeat the lookups.
         */
        public static class AccessoryItemHolder extends RecyclerView.ViewHolder {
            public final CheckBox checkBox;
            public final CustomDraweeView picture;
            public final TextView title;
            public final TextView colorAndSize;
            public final TextView shopPrice;
            public final TextView nowPrice;
            public final View rootView;

            /**
             * Each id must exist in accessory_goods_item, otherwise the matching field is null and
             * binding fails.
             */
            public AccessoryItemHolder(View itemView) {
                super(itemView);

                rootView = itemView;
                checkBox = (CheckBox) itemView.findViewById(R.id.fitting_checkbox);
                picture = (CustomDraweeView) itemView.findViewById(R.id.fitting_picture);
                title = (TextView) itemView.findViewById(R.id.fitting_title);
                colorAndSize = (TextView) itemView.findViewById(R.id.color_and_size_textview);
                shopPrice = (TextView) itemView.findViewById(R.id.fitting_shop_price);
                nowPrice = (TextView) itemView.findViewById(R.id.fitting_now_price);
            }
        }
    }
}
