/*
 * Feeds a RecyclerView with the user's recently viewed goods from one list that mixes TimeModel
 * date headers with HistoryModel goods rows; the item type chooses the holder and layout. Binding
 * a goods row sets its image, title, and either a price or a status label, plus the select
 * checkbox when selection mode is on. It also attaches listeners that open the goods page, reveal
 * the control container on long press, and report selection, deletion and add-to-cart through the
 * callback. Each bind sends impression events to AppsFlyer and the analytics tracker. Selection
 * state lives in the models, so setAllSelected and setSelectionMode show only on the next bind.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.model.account.bean.HistoryModel;
import com.valvato.app.gearbest.model.account.bean.TimeModel;
import com.valvato.app.gearbest.model.base.bean.BaseModel;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.GBImageButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentlyViewedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Public and shared with callers. Entries must each be a TimeModel or a HistoryModel, because
     * onBindViewHolder casts to one or the other.
     */
    public ArrayList<BaseModel> models;
    private RecentlyViewedCallback callback;
    /**
     * When true, rows show the select checkbox and hide the add-to-cart icon. It is read only
     * while binding.
     */
    private boolean selectionMode = false;
    private Resources resources;

    /**
     * Keeps the caller's list object itself rather than a copy, so the caller's later edits are
     * seen here. The list is raw-typed but must hold BaseModel items.
     */
    public RecentlyViewedAdapter(Context context, ArrayList models) {
        this.context = context;
        this.models = models;
        resources = context.getResources();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    // 2: date header, 1: viewed goods item
    @Override
    public int getItemViewType(int position) {
        if (models.get(position) instanceof TimeModel) {
            return 2;
        } else {
            return 1;
        }
    }

    public ArrayList<BaseModel> getModels() {
        return models;
    }

    public void setSelectionMode(boolean isSelect) {
        selectionMode = isSelect;
    }

    /**
     * Only replaces the list reference. The RecyclerView shows the new data once it is notified of
     * the change.
     */
    public void setModels(ArrayList<BaseModel> models) {
        this.models = models;
    }

    public void setCallback(RecentlyViewedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder historyViewHolder = (ViewHolder) holder;
            bindHistoryItem((HistoryModel) models.get(position), historyViewHolder, position);
        } else {
            TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
            TimeModel timeModel = (TimeModel) models.get(position);
            // A header's top margin is 12dp converted to pixels, except at position 0, which gets
            // 0 so the first header sits flush at the top.
            timeViewHolder.timeTextView.setText(timeModel.addTime);
            int marginTop = 0;
            if (position > 0) {
                marginTop = DisplayUtils.dpToPx(context, 12.0F);
            }
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) timeViewHolder.timeTextView.getLayoutParams();
            llp.setMargins(0, marginTop, 0, 0);
            timeViewHolder.timeTextView.setLayoutParams(llp);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 comes from getItemViewType for TimeModel entries; any other type inflates a goods
        // row.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.simple_list_item_1, null);
            return new TimeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recently_viewed, null);
            return new ViewHolder(view);
        }
    }

    public interface RecentlyViewedCallback {
        /**
         * The checkbox listener calls this with whether every HistoryModel is selected and whether
         * at least one is. The second argument is true when something is selected.
         */
        void updateAllStatus(boolean isAllSelected, boolean isNoSelected);

        /**
         * position is the adapter position at which the row was last bound.
         */
        void deleteItem(HistoryModel model, int position);

        void addToCart(HistoryModel model);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_img_imageview)
        CustomDraweeView goods_img_imageview;
        @BindView(R.id.goods_name_textview)
        TextView goods_name_textview;
        @BindView(R.id.price2_textview)
        TextView price2_textview;
        @BindView(R.id.price1_textview)
        TextView price1_textview;
        @BindView(R.id.ll_product_container)
        ConstraintLayout productContainer;
        @BindView(R.id.ll_control_container)
        LinearLayout controlContainer;
        @BindView(R.id.iv_delete)
        GBImageButton ivDelete;
        @BindView(R.id.iv_add_to_cart)
        GBImageButton ivAddCart;
        @BindView(R.id.front)
        RelativeLayout bgLayout;
        @BindView(R.id.select_goods_checkbox)
        ImageView selectGoodsCheckbox;
        @BindView(R.id.recently_add_cart_iv)
        ImageView addCartIv;
        @BindView(R.id.goods_status_tv)
        TextView goodsStatusTV;
        @BindView(R.id.grey_mask_goods)
        View greyMaskGoods;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header row; its text view comes from the id text1 in simple_list_item_1.
     */
    class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView timeTextView;

        TimeViewHolder(View view) {
            super(view);
            timeTextView = view.findViewById(R.id.text1);
        }
    }

    private void bindHistoryItem(final HistoryModel historyModel, final ViewHolder holder, final int position) {
        final String webGoodSn = historyModel.webGoodSn;
        final String wareCode = historyModel.wareCode;
        // Selected status is 1 when selected and 0 when not. Other values count as neither in the
        // checkbox scans.
        int selectedStatus = historyModel.getSelectedStatus();
        final String title = historyModel.goodsTitle;
        String imageUrl = historyModel.imgUrl;
        holder.goods_img_imageview.setImage(imageUrl);

        holder.ivAddCart.setImageResource(R.drawable.cart_black);
        // Both buttons share one params object: 180×180 pixels with 100-pixel side margins.
        // ivAddCart is then hidden on every bind.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(180, 180);
        layoutParams.setMargins(100, 0, 100, 0);
        holder.ivAddCart.setLayoutParams(layoutParams);
        holder.ivDelete.setLayoutParams(layoutParams);
        holder.ivAddCart.setVisibility(View.GONE);
        holder.addCartIv.setVisibility(View.GONE);

        // The control container stays visible on rebind as long as the model's showMask flag is
        // set by a long press.
        if (historyModel.isShowMask()) {
            holder.controlContainer.setVisibility(View.VISIBLE);
        } else {
            holder.controlContainer.setVisibility(View.GONE);
        }

        if (selectionMode) {
            holder.selectGoodsCheckbox.setVisibility(View.VISIBLE);
            holder.selectGoodsCheckbox.setSelected(selectedStatus == 1 ? true : false);
        } else {
            holder.selectGoodsCheckbox.setVisibility(View.GONE);
        }
        holder.goods_name_textview.setText(title);

        holder.price1_textview.setVisibility(View.GONE);

        // Status 3 wins over stock: it shows "out of stock" when stock is 0 and "expired"
        // otherwise. Any other status with stock 0 shows "out of stock".
        if (historyModel.goodsStatus == 3) {
            holder.greyMaskGoods.setVisibility(View.VISIBLE);
            holder.price2_textview.setVisibility(View.GONE);
            holder.goodsStatusTV.setVisibility(View.VISIBLE);
            if (historyModel.goodsStock == 0) {
                holder.goodsStatusTV.setText(resources.getString(R.string.out_of_stock));
            } else {
                holder.goodsStatusTV.setText(resources.getString(R.string.expired));
            }

        } else if (historyModel.goodsStock == 0) {
            holder.greyMaskGoods.setVisibility(View.VISIBLE);
            holder.goodsStatusTV.setText(resources.getString(R.string.out_of_stock));
            holder.goodsStatusTV.setVisibility(View.VISIBLE);
            holder.price2_textview.setVisibility(View.GONE);
        } else {
            String currentPrice = historyModel.shopPrice;
            // An empty or null price is shown as a formatted 0.00. For example, status 1, stock 5
            // and shopPrice "" gives 0.00 in red at 16sp, with the cart icon shown unless
            // selection mode is on.
            if (TextUtils.isEmpty(currentPrice)) {
                currentPrice = "0.00";
            }
            holder.price2_textview.setTextSize(16f);
            holder.price2_textview.setTextColor(resources.getColor(R.color.red_11));
            holder.price2_textview.setText(GearbestUtil.formatCurrency(context, currentPrice));
            holder.price2_textview.setVisibility(View.VISIBLE);
            if (!selectionMode) {
                holder.addCartIv.setVisibility(View.VISIBLE);
            }
            holder.greyMaskGoods.setVisibility(View.GONE);
            holder.goodsStatusTV.setVisibility(View.GONE);

        }

        holder.selectGoodsCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the control container is open for this row.
                if (historyModel.isShowMask()) return;
                boolean isAll = true;
                boolean isHave = false;
                int status = historyModel.getSelectedStatus();
                if (status == 1) {
                    historyModel.setSelectedStatus(0);
                    holder.selectGoodsCheckbox.setSelected(false);
                } else {
                    historyModel.setSelectedStatus(1);
                    holder.selectGoodsCheckbox.setSelected(true);
                }
                // Date headers are skipped. With selected statuses 1, 0, 1 the first scan stops at
                // the 0 and sets isAll false, and the second scan stops at the first 1 and sets
                // isHave true.
                for (BaseModel baseModel : models) {
                    if (baseModel instanceof HistoryModel) {
                        HistoryModel historyModel = (HistoryModel) baseModel;
                        int selectedStatus = historyModel.getSelectedStatus();
                        if (selectedStatus == 0) {
                            isAll = false;
                            break;
                        }
                    }
                }
                for (BaseModel baseModel : models) {
                    if (baseModel instanceof HistoryModel) {
                        HistoryModel historyModel = (HistoryModel) baseModel;
                        int selectedStatus = historyModel.getSelectedStatus();
                        if (selectedStatus == 1) {
                            isHave = true;
                            break;
                        }
                    }
                }
                if (callback != null) {
                    callback.updateAllStatus(isAll, isHave);
                }
            }
        });

        // Impressions are sent on every bind, so a row scrolled back into view is reported again.
        sendAppsFlyerEvent(context, historyModel, "af_goods_impression", position);
        // The Product is built once per bind and reused by the click listener below, which reports
        // a click with the same id, name and position.
        final Product product = new Product();
        try {
            product.setId(historyModel.goodsSn);
            product.setName(GearbestUtil.stripSuffixAfterDash(historyModel.goodsTitle));
            product.setPosition(position);
            // Any exception while filling or sending the product is printed and swallowed, so
            // binding continues.
            AnalyticsTracker.getInstance().sendImpression("Viewed", product);

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.productContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyModel.isShowMask()) return;
                sendAppsFlyerEvent(context, historyModel, "af_list_goods_click", position);
                AnalyticsTracker.getInstance().sendProductClick(context, "Viewed", product);
                GoodsDetailsActivity.launchActivity(RecentlyViewedAdapter.this.context, webGoodSn, wareCode);
            }
        });

        holder.productContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Setting showMask makes the click, checkbox and add-cart listeners ignore taps
                // until delete clears it.
                holder.controlContainer.setVisibility(View.VISIBLE);
                historyModel.setShowMask(true);
                return true;
            }
        });

        holder.ivDelete.setOnClickListener(v -> {
            AnalyticsTracker.getInstance().sendEvent("Viewed", "Item", "delete", historyModel.goodsSn + "_" + historyModel.goodsTitle);
            // The panel is hidden and the flag reset before the callback, so the model is unmasked
            // even if the callback removes it.
            holder.controlContainer.setVisibility(View.GONE);
            historyModel.setShowMask(false);
            if (callback != null) {
                callback.deleteItem(historyModel, position);
            }
        });

        holder.addCartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyModel.isShowMask()) return;

                // Statuses 3, 4 and 5 are refused with a toast; nothing is sent and the callback
                // is not called.
                if (historyModel.goodsStatus == 3
                        || historyModel.goodsStatus == 4
                        || historyModel.goodsStatus == 5) {
                    ToastHelper.getInstance(context).show(R.string.msg_add_failed);
                } else {
                    AnalyticsTracker.getInstance().sendEvent("Viewed", "Item", "Add Cart", historyModel.goodsSn + "_" + historyModel.goodsTitle);
                    if (callback != null) {
                        callback.addToCart(historyModel);
                    }
                }
            }
        });

    }

    /**
     * Builds one AppsFlyer goods event for this row and tracks it. The list rank is the adapter
     * position. The same media source JSON fills both inner fields, the filter is an empty JSON
     * object, and the country code falls back to GB when the pipeline preference is unset. The
     * returned model goes unused by the callers here.
     */
    private AppFlyerSendGoodsModel sendAppsFlyerEvent(Context context, HistoryModel modelInfo, String eventName, int position) {
        AppFlyerSendGoodsModel json_add = new AppFlyerSendGoodsModel(eventName);
        JSONObject json_mediasource = new JSONObject();
        JSONObject json_filter = new JSONObject();
        try {
            json_mediasource.put("name", "Viewed");
            json_mediasource.put("tab", "Goods");
            json_mediasource.put("rank", position);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        json_add.setAf_content_id(modelInfo.goodsSn);
        json_add.setAf_price(modelInfo.shopPrice);
        json_add.setAf_inner_mediasource(json_mediasource.toString());
        json_add.setAf_inner(json_mediasource.toString());
        json_add.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
        json_add.setAf_filter(json_filter.toString());
        AppsFlyerHelper.trackModel(context, json_add);
        return json_add;
    }

    /**
     * Only updates the models; rows show the new state the next time they bind. Date headers are
     * left untouched, and a null list is ignored.
     */
    public void setAllSelected(boolean isAllSelect) {
        if (models == null) return;
        for (BaseModel baseModel : models) {
            if (baseModel instanceof HistoryModel) {
                ((HistoryModel) baseModel).setSelectedStatus(isAllSelect ? 1 : 0);
            }
        }
    }
}
