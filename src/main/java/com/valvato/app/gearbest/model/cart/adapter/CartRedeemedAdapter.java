/*
 * Lists gifts that come with a purchase and tracks which ones the user selects, within a limit.
 * The constructor marks a gift checked when its goods sn appears in selectedSns. onBindViewHolder
 * draws price, attributes, stock and eligibility, and the checkbox click updates the gift's
 * checked flag and selectedCount, then reports the count to the listener. setLimit should run
 * before rows are clicked, and a limit of 1 switches to single choice tracked through checkedView
 * and checkedPosition. Each bind also resizes the host RecyclerView to show up to three and a half
 * rows.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.base.bean.GoodsAttrBean;
import com.valvato.app.gearbest.model.cart.bean.BuyTogetherGift;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.List;

public class CartRedeemedAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BuyTogetherGift> gifts;
    private OnSelectionChangedListener listener;
    /**
     * Taken from the constructor rather than counted from the gifts, and changed only by checkbox
     * clicks.
     */
    private int selectedCount;
    private RecyclerView recyclerView;
    /**
     * Compared with each gift's meet amount; a gift that needs a higher amount is tagged and
     * cannot be selected.
     */
    private double threshold;
    /**
     * Stays 0 until setLimit runs. Then a click on an unselected gift meets selectedCount >= 0 and
     * shows the over-limit toast.
     */
    private int limit;
    /**
     * Position and checkbox of the one checked gift in single-choice mode, so the next pick can
     * uncheck it.
     */
    private int checkedPosition;
    private ImageView checkedView;
    private List<String> selectedSns;

    public CartRedeemedAdapter(Context context, RecyclerView recyclerView, double threshold, int selectedCount, List<String> selectedSns, List<BuyTogetherGift> gifts, OnSelectionChangedListener listener) {
        this.context = context;
        this.gifts = gifts;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.threshold = threshold;
        this.selectedSns = selectedSns;
        this.selectedCount = selectedCount;
        // Overwrites the checked flag of every gift, so any earlier flag on the passed objects is
        // replaced by membership in selectedSns.
        for (BuyTogetherGift gift : gifts) {
            boolean selected = false;
            for (String sn : selectedSns) {
                if (sn.equals(gift.getGoodsSn())) {
                    selected = true;
                    break;
                }
            }
            if (selected) {
                gift.setChecked(true);
            } else {
                gift.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null gift list shows no rows.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BuyTogetherGift gift = gifts.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Joins non-blank attribute values in upper case. For example, "red", "" and "xl"
            // become "RED, XL", because the blank value is skipped.
            String attrString = "";
            for (GoodsAttrBean attr : gift.getAttr()) {
                if (StringUtils.isBlankOrNull(attrString)) {
                    String value = attr.getValue();
                    if (!StringUtils.isBlankOrNull(value)) {
                        attrString = value.toUpperCase();
                    }
                } else {
                    String value = attr.getValue();
                    if (!StringUtils.isBlankOrNull(value)) {
                        attrString += ", " + value.toUpperCase();
                    }
                }
            }
            // Reset to visible for recycled rows, then hidden when the gift's price is not below
            // its line price.
            viewHolder.marketPriceTextView.setVisibility(View.VISIBLE);
            GearbestUtil.setStrikethroughText(context, viewHolder.marketPriceTextView, R.string.rrp, GearbestUtil.formatCurrency(context, gift.getLinePrice()));
            try {
                if (gift.getPrice() >= gift.getLinePrice()) {
                    viewHolder.marketPriceTextView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.goodsNameTextview.setText(gift.getGoodTitle());
            viewHolder.goodsImgImageview.setImage(gift.getGoodImg());
            viewHolder.priceTextview.setText(GearbestUtil.formatCurrency(context, Double.valueOf(gift.getPrice())));
            viewHolder.goodsColorSize.setText(attrString);
            // Shows the per-gift quantity, for example "X2".
            viewHolder.qtyView.setText("X" + gift.getSingleCount());
            viewHolder.qtyView.setVisibility(View.VISIBLE);

            /*可领取状态: 0-否 1-是*/
            if (gift.getCanGive() == 0) {
                /* 未达成满赠条件，checkbox不可点击*/
                viewHolder.selectGoodsCheckbox.setEnabled(false);
            } else {
                /*已满足满赠条件，隐藏失效提示*/
                viewHolder.selectGoodsCheckbox.setEnabled(true);
                // The tip can still be shown again below when the gift is out of stock or has no
                // remaining count.
                viewHolder.goodsItemTipsView.setVisibility(View.GONE);
            }
            // Stores the adapter position so the click handler can record which gift becomes
            // checkedPosition.
            viewHolder.selectGoodsCheckbox.setTag(position);
            if (gift.getStockNum() > 0) {
                viewHolder.priceTextview.setVisibility(View.VISIBLE);
                viewHolder.marketPriceTextView.setVisibility(gift.getPrice() >= gift.getLinePrice() ? View.GONE : View.VISIBLE);
                viewHolder.goodsItemTipsView.setVisibility(View.GONE);
                viewHolder.greyMaskContainer.setVisibility(View.GONE);
            }
            // Runs after the in-stock block and overrides it. With stock 5 and remaining count 0,
            // the price is shown above and then hidden here, and the row is greyed out.
            if (gift.getStockNum() <= 0 || gift.getRemaindCount() <= 0) {
                viewHolder.priceTextview.setVisibility(View.GONE);
                viewHolder.marketPriceTextView.setVisibility(View.GONE);
                viewHolder.goodsItemTipsView.setVisibility(View.VISIBLE);
                viewHolder.greyMaskContainer.setVisibility(View.VISIBLE);
            }
            /*设置选中状态*/
            if (gift.isChecked()) {
                // In single-choice mode, rebinding a checked gift makes its checkbox the one to
                // clear when another gift is picked.
                if (limit == 1) {
                    checkedView = viewHolder.selectGoodsCheckbox;
                    checkedPosition = position;
                }
                viewHolder.selectGoodsCheckbox.setSelected(true);
            } else {
                viewHolder.selectGoodsCheckbox.setSelected(false);
            }
            Log.d("tag", "onBindViewHolder: " + gift.getMeetAmount() + "=" + threshold);
            // This check comes after the canGive one, so it wins. With meet amount 50 and
            // threshold 30, the tag shows the required amount and the checkbox is disabled even
            // when canGive is 1.
            if (gift.getMeetAmount() > threshold) {
                String amountText = GearbestUtil.formatCurrency(context, gift.getMeetAmount());
                viewHolder.accessoryTag.setText(context.getString(R.string.meet_mount_price_format, amountText));
                viewHolder.accessoryTag.setVisibility(View.VISIBLE);
                viewHolder.selectGoodsCheckbox.setEnabled(false);
            } else {
                viewHolder.accessoryTag.setVisibility(View.GONE);
            }
            // Opens the details page with the gift's web goods sn and warehouse code.
            viewHolder.buyTogetherContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailsActivity.launchActivity(context, gift.getWebGoodSn(), gift.getWarehouseCode());
                }
            });
            viewHolder.selectGoodsCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position saved at bind time, used as the new checkedPosition in
                    // single-choice mode.
                    int tag = (Integer) v.getTag();
                    // The view's selected state decides between selecting and deselecting.
                    if (!viewHolder.selectGoodsCheckbox.isSelected()) {
                        // Single choice unchecks the previous gift and forces the count to 1
                        // instead of incrementing it.
                        if (limit == 1) {
                            if (checkedView != null) {
                                checkedView.setSelected(false);
                                gifts.get(checkedPosition).setChecked(false);
                            }
                            checkedView = (ImageView) v;
                            checkedPosition = tag;
                            selectedCount = 1;
                        } else {
                            // With limit 2 and two gifts already selected, a third click shows the
                            // toast and returns before the listener is called.
                            if (selectedCount >= limit) {
                                ToastHelper.getInstance(context).showShortRes(R.string.msg_over_limit);
                                return;
                            } else {
                                selectedCount++;
                            }
                        }
                        gift.setChecked(true);
                        viewHolder.selectGoodsCheckbox.setSelected(true);
                    } else {
                        // Deselecting lowers the count by one in either mode.
                        selectedCount--;
                        gift.setChecked(false);
                        viewHolder.selectGoodsCheckbox.setSelected(false);
                    }
                    // Reports the count after each select or deselect. The over-limit case returns
                    // before reaching this call.
                    if (listener != null) {
                        listener.onSelectionChanged(selectedCount);
                    }
                }
            });
            // A new listener is added on every bind and removes itself on its first callback, so
            // each one runs once.
            viewHolder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // With rows 100 px high, 2 gifts give 250 px plus 10 dp, and 6 gifts give 350
                    // px plus 10 dp.
                    int childViewHeight = viewHolder.itemView.getHeight();
                    int count = gifts.size();
                    if (count > 0) {
                        // Show at most three and a half rows
                        int height = (int) (childViewHeight * (count > 3 ? 3.5f : count + 0.5f) + DisplayUtils.dp2px(context, 10f));
                        // Changes the existing layout params in place, then requestLayout applies
                        // the new height.
                        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                        params.height = height;
                        recyclerView.requestLayout();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with its parent for layout params but not attached, since
        // RecyclerView adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.soa_buy_together_cart_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Does not refresh rows. The new limit applies to later binds and clicks.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Row holder whose annotated views are filled by ButterKnife.bind through
     * ViewHolder_ViewBinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.buy_together_container)
        ConstraintLayout buyTogetherContainer;
        @BindView(R.id.cbox)
        ImageView selectGoodsCheckbox;
        @BindView(R.id.iv_icon)
        CustomDraweeView goodsImgImageview;
        @BindView(R.id.accessory_tag)
        TextView accessoryTag;
        @BindView(R.id.tv_goods_name)
        TextView goodsNameTextview;
        @BindView(R.id.tv_attr)
        TextView goodsColorSize;
        @BindView(R.id.grey_mask_container)
        View greyMaskContainer;
        @BindView(R.id.goods_items_tips)
        TextView goodsItemTipsView;
        @BindView(R.id.tv_price)
        TextView priceTextview;
        @BindView(R.id.tv_market_price)
        TextView marketPriceTextView;
        @BindView(R.id.tv_count)
        TextView qtyView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the selected count after each checkbox change that passes the limit check.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount);
    }
}
