/*
 * Shows a dialog, anchored at the bottom of the screen, that lists community goods in a
 * RecyclerView. show builds a new dialog on every call and hands the list to the inner Adapter.
 * The Adapter's Holder fills each row, reports an impression through the activity and handles two
 * taps. A tap on the row opens the goods details screen. A tap on the cart icon posts a one-item
 * add-to-cart request. The owning CommunityDetailActivity is shared by the dialog, adapter and
 * holder, and all tracking, progress display and cart-source recording go through it.
 */
package com.valvato.app.gearbest.model.community.manager;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.community.activity.CommunityDetailActivity;
import com.valvato.app.gearbest.model.community.bean.Goods;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsItemsDialog {
    /**
     * Replaced on each show; the close listener reads this field when clicked, so it dismisses the
     * most recently created dialog.
     */
    private Dialog dialog;
    private CommunityDetailActivity activity;

    public GoodsItemsDialog(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * goodsList may be null, in which case the list shows zero rows.
     */
    public void show(ArrayList<Goods> goodsList){
        dialog = new Dialog(activity, R.style.DialogBottomIn);
        // Inflated without a parent, so the root's layout params are not applied; the window size
        // is set explicitly below instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_community_goods_list, null);
        view.findViewById(R.id.iv_close)
                .setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        RecyclerView rvReviews = view.findViewById(R.id.rv_reviews);
        rvReviews.setLayoutManager(new LinearLayoutManager(activity));
        Adapter adapter = new Adapter(activity);
        rvReviews.setAdapter(adapter);
        adapter.setGoodsList(goodsList);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the full screen width and has a fixed height taken from the dimen_360
        // resource.
        params.width = DisplayUtils.getScreenWidth(activity);
        params.height = activity.getResources().getDimensionPixelSize(R.dimen.dimen_360);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.popup_style);
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);

        dialog.show();
    }

    /**
     * Declared with the raw holder type, so onBindViewHolder casts each holder back to Holder.
     */
    public class Adapter extends RecyclerView.Adapter{
        private LayoutInflater inflater;
        private ArrayList<Goods> goodsList;
        private CommunityDetailActivity activity;

        public Adapter(CommunityDetailActivity activity) {
            this.activity = activity;
            inflater = LayoutInflater.from(activity);
        }

        public void setGoodsList(ArrayList<Goods> goodsList) {
            this.goodsList = goodsList;
            // Redraws every row, because the whole list reference is replaced.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView can be attached before setGoodsList
            // runs.
            return goodsList == null ? 0 : goodsList.size();
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates Holder instances.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((Holder) holder).bind(goodsList.get(position), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is passed so that the row's layout params resolve, and attachToRoot is
            // false because the RecyclerView attaches rows itself.
            View view = inflater.inflate(R.layout.item_community_goods, parent, false);
            return new Holder(view);
        }

        public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.iv_goods)
            CustomDraweeView iv_goods;
            @BindView(R.id.tv_goods_title)
            TextView tv_goods_title;
            @BindView(R.id.tv_goods_price)
            TextView tv_goods_price;
            @BindView(R.id.tv_market_price)
            TextView tv_market_price;
            
            /**
             * Set by bind and read by the click handlers, so a recycled holder always acts on the
             * item it currently shows.
             */
            Goods goods; int position;

            public Holder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Runs each time the RecyclerView binds the row, so the impression event below is sent
             * again whenever a row scrolls back into view.
             */
            public void bind(Goods goods, int position){
                this.goods = goods;this.position = position;
                iv_goods.setImage(goods.imgUrl);
                tv_goods_title.setText(goods.goodTitle);
                tv_goods_price.setText(GearbestUtil.formatCurrency(activity, Double.valueOf(goods.displayPrice)));
                // For example, shopPrice 29.99 with displayPrice 19.99 shows the struck-through
                // RRP line, and equal prices hide it. Both branches set the visibility because
                // recycled holders keep their earlier state.
                if (goods.shopPrice > goods.displayPrice) {
                    tv_market_price.setVisibility(View.VISIBLE);
                    GearbestUtil.setStrikethroughText(activity
                            , tv_market_price, R.string.rrp, GearbestUtil.formatCurrency(activity, goods.shopPrice));
                }else {
                    tv_market_price.setVisibility(View.GONE);
                }

                // The model returned by this impression call is discarded; only the click path
                // passes its model on.
                activity.sendAppsfly(goods.goodSn, String.valueOf(goods.displayPrice), "af_goods_community_detail"
                        ,position, "mp");
            }

            @OnClick({R.id.layout_goods, R.id.iv_cart})
            @Override
            public void onClick(View v) {
                // The ids handled here match the two views wired in the @OnClick list.
                switch (v.getId()){
                    case R.id.iv_cart:
                        addToCart();
                        break;
                    case R.id.layout_goods:
                        // The click-event model is handed to the details screen along with the
                        // goods and warehouse codes.
                        AppFlyerSendGoodsModel goodsModel = activity.sendAppsfly(goods.goodSn, String.valueOf(goods.displayPrice)
                                , "af_list_goods_click"
                                ,position, "mp");
                        GoodsDetailsActivity.launchActivity(activity,goods.webGoodSn, goods.virWhCode, goodsModel);
                        break;
                }
            }

            /**
             * Shows progress and records the tracking source. It then posts a JSON array holding
             * one object with goodSn, qty "1" and warehouseCode. Both callbacks dismiss the
             * progress dialog unless the activity is finishing.
             */
            private void addToCart() {
                activity.showProgressDialog();
                // Declared final so that the success callback can save this source against the
                // goods.
                final String source = activity.sendAddCartToAppsfly(goods, position);
                try {
                    JSONArray array = new JSONArray();
                    JSONObject o = new JSONObject();
                    o.put("goodSn", goods.goodSn);
                    o.put("qty", "1");
                    o.put("warehouseCode", goods.virWhCode);
                    array.put(o);

                    CartApi.getInstance().addToCart(activity, array, new ResponseCallback<String>() {
                        @Override
                        public void onFailure(int resultCode, @Nullable Object object, int httpStatusCode, @Nullable Exception exception) {
                            // The callback may arrive after the screen started finishing, so the
                            // UI work is skipped in that case.
                            if (GearbestUtil.isActivityFinishing(activity))
                                return;
                            activity.dismissProgressDialog();
                            ToastHelper.getInstance(activity).showShortRes(R.string.msg_failure_1);
                        }

                        @Override
                        public void onSuccess(int resultCode, @Nullable Object object, int httpStatusCode, String message) {
                            if (GearbestUtil.isActivityFinishing(activity))
                                return;
                            activity.dismissProgressDialog();

                            // These defaults decide the outcome when parsing fails. If message is
                            // not JSON, status stays -1 and msg stays null, and the empty msg
                            // leads to the success toast. A response of {"status":1,"msg":"Out of
                            // stock"} shows "Out of stock" instead. A missing "msg" key gives an
                            // empty string, which also takes the success path.
                            int status = -1;
                            String msg = null;
                            try {
                                JSONObject j = new JSONObject(message);
                                status = j.optInt("status");
                                msg = j.optString("msg");

                                String cart = j.optString("data");
                                // The cart count is refreshed from "data" before status is
                                // checked, so it runs for error responses as well.
                                CartUtils.refreshCartCount(activity, cart);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A non-zero status with a message is shown as an error
                            if ((status == 0) || TextUtils.isEmpty(msg)) {
                                // The add-to-cart source is recorded only on the success path.
                                activity.saveAddCartSource(source, goods);
                                ToastHelper.getInstance(activity).showShortRes(R.string.tip_add_cart_success);

                            } else {
                                ToastHelper.getInstance(activity).showShort(msg);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failure while building the JSON or sending the request is only printed,
                    // and neither callback runs.
                    e.printStackTrace();
                }
            }
        }
    }
}
