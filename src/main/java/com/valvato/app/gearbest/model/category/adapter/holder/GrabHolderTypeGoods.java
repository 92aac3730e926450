/*
 * Binds one goods row of the deals list and reports it to AppsFlyer. bindData fills the image,
 * prices, discount and tags, then takes one of two layouts by type: type 3 shows a favorite count
 * whose click runs toggleFavorite, and any other type shows a grab button and a stock progress
 * bar. Each bind and each row click goes through sendAppsFlyerEvent. It tracks the event at once
 * when the holder's tab is the one shown in GoodsGrabFragment.superDealsFragment, and otherwise
 * queues it in SuperDealsFragment.pendingGoods under that tab. toggleFavorite writes the new
 * favorite state back into the bound GoodsGrabModel, so a later bind shows it.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.GoodsTagBinder;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabModel;
import com.valvato.app.gearbest.model.category.fragment.GoodsGrabFragment;
import com.valvato.app.gearbest.model.category.fragment.SuperDealsFragment;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder for rows whose model is a GoodsGrabModel with itemViewType 1. Colors, overlay and timer
 * are reset at the start of each bind because the view may have shown another item before.
 */
public class GrabHolderTypeGoods extends GoodsGrabHolder {

    @BindView(R.id.grab_goods_img) public CustomDraweeView grabGoodsImg;

    @BindView(R.id.tvTitle) public TagTextView tv_good_name;
    @BindView(R.id.tv_shop_price) public TextView tvShopPrice;
    @BindView(R.id.tv_display_price) public TextView tvDisplayPrice;
    @BindView(R.id.grab_progressBar) public ProgressBar grabProgressBar;
    @BindView(R.id.goods_grab_button) public TextView goodsGrabButton;
    @BindView(R.id.tv_discount) public TextView tvDiscount;
    @BindView(R.id.tv_grab_left) public TextView comingSoonNumber;
    @BindView(R.id.iv_deal_ended) public TextView iv_deal_ended;//show deal ended
    @BindView(R.id.v_bg_color) public View vBgColor;//a gray bg color
    @BindView(R.id.goods_store_title_tv) public TextView goodsStoreTitleTv;
    @BindView(R.id.favorite_goods_num_tv) public TextView showFavoriteGoodsNumTv;
    @BindView(R.id.server_tags_tv) public ActTagView showServerTagsTv;
    @BindView(R.id.tv_goods_time) public CountTimeTextView goodsTimeTv;

    /**
     * Tab index given at construction, not the row's place in the list. sendAppsFlyerEvent
     * compares it to the current tab and uses it as the pendingGoods key, while the rank it
     * reports comes from bindData's position argument.
     */
    private int position;

    /**
     * ButterKnife.bind must run before any field is read, since the annotated views stay null
     * until it fills them.
     */
    public GrabHolderTypeGoods(View itemView, int position) {
        super(itemView);
        ButterKnife.bind(this , itemView);
        this.position = position;
    }


    /**
     * 增加或取消收藏
     */
    private void toggleFavorite(Context context , GoodsGrabModel grabModel) {
        //1.登陆
        if(TextUtils.isEmpty(AppPrefs.getUserId(context))){
            // With no stored user id the user is sent to log in, and the model and icon stay as
            // they were.
            GearbestUtil.startLogin(context);
            return;
        }
        // This is checked after login, so a logged-out user is sent to log in even for a row
        // without goodsSn.
        if(grabModel == null ||
                TextUtils.isEmpty(grabModel.goodsSn)){
            return;
        }
        //2.收藏
        if(grabModel.isfavorite){
            //取消收藏
            AccountManager.getInstance().deleteFavGoods(context , grabModel.goodsSn , grabModel.wareCode , null);
        }else{
            //添加收藏
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> prices = new ArrayList<>();
            names.add(grabModel.goodsSn);
            prices.add(grabModel.displayPrice);
            // The id joins sku and warehouse with an underscore, e.g. goodsSn 123 and wareCode 1
            // give "123_1".
            ids.add(grabModel.goodsSn+"_"+grabModel.wareCode);
            // The context is cast to BaseActivity, so this only works when the row lives in such
            // an activity; any other context throws ClassCastException.
            AccountManager.getInstance().addFavoriteGoods(context , ids , names ,
                    prices ,
                    (BaseActivity) context ,
                    false,
                    context.getString(R.string.add_favorite_success),
                    null);
        }

        //3.修改状态
        int tempFavoriteCount = grabModel.isfavorite ?
                grabModel.favoriteCount-1 : grabModel.favoriteCount+1;
        // The icon is picked from the state before the flip: a favorited row gets the plain icon
        // and an unfavorited one gets the selected icon. This is the reverse of the mapping in
        // bindData.
        Drawable finalDrawable = grabModel.isfavorite ? ContextCompat.getDrawable(context , R.drawable.favourite_grey_list)
                : ContextCompat.getDrawable(context , R.drawable.favourite_grey_list_selected);
        // Counts above 999 are capped for display, e.g. 1000 shows "999+"; the model keeps the
        // exact number.
        String finalFavoriteCount = (tempFavoriteCount > 999) ? "999+" : Integer.toString(tempFavoriteCount);

        // The model is updated right after the AccountManager call, so the next bind of this row
        // shows the new state and count.
        grabModel.isfavorite = !grabModel.isfavorite;
        grabModel.favoriteCount = tempFavoriteCount;
        showFavoriteGoodsNumTv.setText(finalFavoriteCount);
        // The icon goes in the right slot at its intrinsic size, and the other three slots are
        // cleared.
        showFavoriteGoodsNumTv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                finalDrawable,
                null);
    }



    /**
     * Fills an AppFlyerSendGoodsModel with the rank (the given position), goodsSn, displayPrice, a
     * fixed {"name":"SuperDeals"} inner source, an empty filter and the pipeline country. It then
     * tracks or queues the model and returns it, so a click can pass it on to the details page.
     * The method is synchronized on the holder, so two calls on the same holder never interleave.
     */
    private synchronized AppFlyerSendGoodsModel sendAppsFlyerEvent(Context context, GoodsGrabModel grabModel ,
                                                                   String tag, int position){
        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(tag);
        JSONObject af_inner = new JSONObject();
        JSONObject af_filter = new JSONObject();
        // JSONObject.put declares a checked JSONException; with a constant key and value it is
        // only logged here.
        try {
            af_inner.put("name", "SuperDeals");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        model.setAf_rank(String.valueOf(position));
        model.setAf_content_id(grabModel.goodsSn);
        model.setAf_price(grabModel.displayPrice);
        model.setAf_inner_mediasource(af_inner.toString());
        model.setAf_inner(af_inner.toString());
        // Falls back to "GB" when no pipeline preference is stored.
        model.setAf_country_code(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"));
        // af_filter is never filled, so it is always sent as "{}".
        model.setAf_filter(af_filter.toString());
        // Needs GoodsGrabFragment.superDealsFragment to be set before any bind or click. When this
        // holder's tab is the visible one the event goes out now; otherwise it waits in the shared
        // static map.
        if (GoodsGrabFragment.superDealsFragment.getCurrentTabIndex() == this.position) {
            AppsFlyerHelper.trackModel(context, model);
        } else {
            // Lists are created on first use per tab and only appended to here. Every bind on a
            // tab that is not shown adds one more entry, with no check for duplicates.
            ArrayList<AppFlyerSendGoodsModel> pendingData = SuperDealsFragment.pendingGoods.get(this.position);
            if (pendingData == null) {
                pendingData = new ArrayList<>();
                SuperDealsFragment.pendingGoods.put(this.position, pendingData);
            }
            pendingData.add(model);
        }
        return model;
    }

    /**
     * type picks the layout (3 for favorite mode), and position is the rank reported to AppsFlyer.
     * The click listener captures both context and position from this call.
     */
    @Override
    public void bindData(final Context context, GoodsGrabBaseModel grabGoodsModel, int type, int position) {
        // Any other model or view type returns at once and leaves the views as the previous bind
        // set them.
        if(grabGoodsModel == null ||
                grabGoodsModel.itemViewType != 1  ||
                !(grabGoodsModel instanceof GoodsGrabModel)){
            return;
        }

        final GoodsGrabModel grabModel = (GoodsGrabModel) grabGoodsModel;

        // This row never uses the countdown view and hides it on each bind.
        goodsTimeTv.setVisibility(View.GONE);


        // Name and discount colors are reset here because the deal-ended branch greys them, and a
        // reused holder would otherwise keep the grey.
        tv_good_name.setTextColor(context.getResources().getColor(R.color.black));
        tvDiscount.setTextColor(context.getResources().getColor(R.color.white));
        tvDiscount.setBackgroundResource(R.drawable.discount_bg_left_small);

        // An empty url loads nothing, which clears the picture of a reused row.
        grabGoodsImg.setImage(grabModel.goodsImage);

        // Both prices default to 0. If shopPrice fails to parse, displayPrice is never parsed and
        // the RRP stays hidden. If only displayPrice fails, e.g. shopPrice "20", then 20 > 0 and
        // the RRP shows.
        double mShopPrice = 0;
        double mDisplayPrice = 0;
        try {
            mShopPrice = Double.parseDouble(grabModel.shopPrice);
            mDisplayPrice = Double.parseDouble(grabModel.displayPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The struck-through RRP shows only when it is higher, e.g. 20 against 15. INVISIBLE keeps
        // its space, so the layout does not shift.
        if (mShopPrice > mDisplayPrice) {
            tvShopPrice.setVisibility(View.VISIBLE);
            GearbestUtil.setStrikethroughText(context, tvShopPrice, R.string.rrp, GearbestUtil.formatCurrency(context, grabModel.shopPrice));
        } else {
            tvShopPrice.setVisibility(View.INVISIBLE);
        }
        tvDisplayPrice.setText(GearbestUtil.formatCurrency(context, grabModel.displayPrice));
        tvDisplayPrice.setTextColor(context.getResources().getColor(R.color.red_11));
        // Anything that does not parse as a whole number, such as null or "12.5", becomes 0 and
        // hides the label.
        int discount;
        try {
            discount = Integer.valueOf(grabModel.discount);
        }catch (Exception e){
            e.printStackTrace();
            discount = 0;
        }
        // Only 1 to 99 is shown, e.g. "30" becomes "30% " followed by the localized off text.
        if (discount > 0 && discount < 100) {
            StringBuilder sb = new StringBuilder();
            sb.append(discount);
            sb.append("% ");
            sb.append(context.getString(R.string.off));
            tvDiscount.setText(sb);
            tvDiscount.setVisibility(View.VISIBLE);
        } else {
            tvDiscount.setVisibility(View.GONE);
        }
        // Replaces the listener of any earlier bind. A click first records the click event, then
        // opens the details page for goodsWebSku and wareCode with the returned model.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFlyerSendGoodsModel model = sendAppsFlyerEvent(context, grabModel,
                        "af_list_goods_click_super_deals", position);
                GoodsDetailsActivity.launchActivity(context, grabModel.goodsWebSku, grabModel.wareCode, false, "zero", model);

            }
        });

        // residue counts real units left, while total and sold both add virtualSaleQty. Example:
        // saleQty 100, count 40 and virtualSaleQty 20 give residue 60, totalQty 120, soldQty 60
        // and progress (120-60)*100/120 = 50.
        int residue = grabModel.saleQty - grabModel.count;
        int totalQty = grabModel.saleQty + grabModel.virtualSaleQty;
        int soldQty = grabModel.count + grabModel.virtualSaleQty;
        // With no stock left or no saleQty the result is 0 and the division is skipped. Integer
        // division truncates, so 2 of 3 remaining gives 66.
        int progress = residue<=0 || grabModel.saleQty<=0 ? 0 : (totalQty-soldQty) * 100 / totalQty;
        //下架展示 Deal Ended
        iv_deal_ended.setVisibility(View.GONE);
        // Overlay and grey background start hidden, and only the deal-ended branch shows them
        // again.
        vBgColor.setVisibility(View.GONE);

        // Type 3 swaps the grab button and bar for a favorite count and shows stock only as text.
        if(type == 3) {
            goodsGrabButton.setVisibility(View.GONE);
            grabProgressBar.setVisibility(View.GONE);
            showFavoriteGoodsNumTv.setVisibility(View.VISIBLE);
            int finalFavoriteCount = grabModel.favoriteCount;
            // Uses the same 999+ cap as toggleFavorite.
            String favoriteCountText = (finalFavoriteCount > 999) ? "999+"
                    : Integer.toString(finalFavoriteCount);
            showFavoriteGoodsNumTv.setText(favoriteCountText);
            // A favorited row gets the selected icon. This reads the current state, unlike
            // toggleFavorite, which maps the state before its flip.
            Drawable favoriteCountDrawable = grabModel.isfavorite ?
                                                    ContextCompat.getDrawable(context , R.drawable.favourite_grey_list_selected) :
                                                    ContextCompat.getDrawable(context , R.drawable.favourite_grey_list);
            showFavoriteGoodsNumTv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    favoriteCountDrawable,
                    null);
            // Each bind gives a new listener holding this row's model, so the toggle always acts
            // on the item shown.
            showFavoriteGoodsNumTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite(context , grabModel);
                }
            });

            // The margins are changed on the view's own params and then passed back through
            // setLayoutParams below, which makes the layout take them up.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) comingSoonNumber.getLayoutParams();
            params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);

            ConstraintLayout.LayoutParams goodStoreParam = (ConstraintLayout.LayoutParams)goodsStoreTitleTv.getLayoutParams();
            goodStoreParam.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_10);

            // Shows the "only N" text when stock is left and clears it otherwise, e.g. residue 0
            // gives an empty label.
            if( residue > 0){
                comingSoonNumber.setText(context.getString(R.string.tip_only, Integer.toString(residue)));
            }else{
                comingSoonNumber.setText("");
            }
            comingSoonNumber.setLayoutParams(params);

            goodsStoreTitleTv.setLayoutParams(goodStoreParam);

        }else{
            // Grab mode shows the button, bar and stock text and hides the favorite count.
            goodsGrabButton.setVisibility(View.VISIBLE);
            grabProgressBar.setVisibility(View.VISIBLE);
            comingSoonNumber.setVisibility(View.VISIBLE);
            showFavoriteGoodsNumTv.setVisibility(View.GONE);
            // A negative residue shows as 0, e.g. -3 shows "0"; the ended branch below then
            // replaces this text.
            comingSoonNumber.setText(context.getString(R.string.left_number, Integer.toString(residue < 1 ? 0 : residue)));
            // Less than one unit left counts as ended: the button turns grey with no click action,
            // the overlay shows and the texts grey out.
            if (residue < 1) {
                goodsGrabButton.setTextColor(context.getResources().getColor(R.color.white));
                goodsGrabButton.setBackgroundResource(R.drawable.gray_corner_bg);
                goodsGrabButton.setText(context.getString(R.string.deal_ended));
                goodsGrabButton.setOnClickListener(null);

                iv_deal_ended.setVisibility(View.VISIBLE);
                vBgColor.setVisibility(View.VISIBLE);

                tvDisplayPrice.setTextColor(context.getResources().getColor(R.color.black_3));
                tv_good_name.setTextColor(context.getResources().getColor(R.color.black_3));
                tvDiscount.setTextColor(context.getResources().getColor(R.color.black_3));
                tvDiscount.setBackgroundColor(context.getResources().getColor(R.color.gray_16));
                // Max 1 with progress 0 draws an empty bar with the sold-out drawable.
                grabProgressBar.setMax(1);
                grabProgressBar.setProgress(0);
                grabProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_sold_out));
                comingSoonNumber.setText(context.getString(R.string.sold_out_deals));
            } else {
                // Receives the remaining percentage computed above, e.g. 50, together with the
                // stock left and the units sold.
                GoodsTagBinder.bindStockProgress(context, progress, residue, grabModel.count,
                        comingSoonNumber, grabProgressBar);
                goodsGrabButton.setText(context.getString(R.string.grab_it));
                goodsGrabButton.setTextColor(context.getResources().getColor(R.color.white));
                goodsGrabButton.setBackgroundResource(R.drawable.red_corner_rectangle_bg);

                // The bar itself shows the sold share including virtual sales, e.g. 60 of 120,
                // while progress above is the share left.
                grabProgressBar.setMax(totalQty);
                grabProgressBar.setProgress(soldQty);
            }
        }

        // Tags and the store line are bound for both layouts, after the branch.
        GoodsTagBinder.bindActivityTag(context, grabModel, tv_good_name);

        GoodsTagBinder.bindServerMarks(context, grabModel.serverTags, showServerTagsTv);


        GoodsTagBinder.bindCooperation(context, grabModel, goodsStoreTitleTv);

        // An impression event is built on every bind, so scrolling a row back into view sends or
        // queues it again.
        sendAppsFlyerEvent(context, grabModel,
                "af_goods_flash_sale", position);

    }

}
