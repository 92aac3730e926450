/*
 * Looks up each view of a FlashSalesAdapter.ViewHolder by id in an inflated flash-sale item view
 * and stores it in the holder's fields, then clears those fields again on unbind. The constructor
 * must run first, with the item view as source. unbind nulls the stored target along with the
 * views, so a second unbind throws.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ActTagView;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class FlashSalesAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
     */
    private FlashSalesAdapter.ViewHolder target;

    /**
     * Runs on the UI thread. Every lookup is required, so a missing id or a view of another class
     * fails here with a message naming the field, for example field 'iv_goods_picture'.
     */
    @UiThread
    public FlashSalesAdapter$ViewHolder_ViewBinding(FlashSalesAdapter.ViewHolder target, View source) {
        this.target = target;

        // These ids must match the @BindView annotations on the holder. Several differ from their
        // field names, such as grab_goods_img for iv_goods_picture, tvTitle for tv_good_name and
        // iv_deal_ended for tvDealEnded.
        target.iv_goods_picture = Utils.findRequiredViewAsType(source, R.id.grab_goods_img, "field 'iv_goods_picture'", CustomDraweeView.class);
        target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
        target.tv_good_name = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tv_good_name'", TagTextView.class);
        target.tv_display_price = Utils.findRequiredViewAsType(source, R.id.tv_display_price, "field 'tv_display_price'", TextView.class);
        target.tv_shop_price = Utils.findRequiredViewAsType(source, R.id.tv_shop_price, "field 'tv_shop_price'", TextView.class);
        target.tv_goods_time = Utils.findRequiredViewAsType(source, R.id.tv_goods_time, "field 'tv_goods_time'", CountTimeTextView.class);
        target.leftTextView = Utils.findRequiredViewAsType(source, R.id.tv_grab_left, "field 'leftTextView'", TextView.class);
        target.tvDealEnded = Utils.findRequiredViewAsType(source, R.id.iv_deal_ended, "field 'tvDealEnded'", TextView.class);
        // vBgColor is declared as a plain View, so it is fetched without a class check.
        target.vBgColor = Utils.findRequiredView(source, R.id.v_bg_color, "field 'vBgColor'");
        target.goodsGrabButton = Utils.findRequiredViewAsType(source, R.id.goods_grab_button, "field 'goodsGrabButton'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.grab_progressBar, "field 'progressBar'", ProgressBar.class);
        target.goodsStoreTitleTv = Utils.findRequiredViewAsType(source, R.id.goods_store_title_tv, "field 'goodsStoreTitleTv'", TextView.class);
        target.showServerTagsTv = Utils.findRequiredViewAsType(source, R.id.server_tags_tv, "field 'showServerTagsTv'", ActTagView.class);
        target.showFavoriteGoodsNumTv = Utils.findRequiredViewAsType(source, R.id.favorite_goods_num_tv, "field 'showFavoriteGoodsNumTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashSalesAdapter.ViewHolder target = this.target;
        // Fails fast rather than silently clearing a holder that was never bound or is already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the holder no longer refers into the item's view tree.
        target.iv_goods_picture = null;
        target.tv_discount = null;
        target.tv_good_name = null;
        target.tv_display_price = null;
        target.tv_shop_price = null;
        target.tv_goods_time = null;
        target.leftTextView = null;
        target.tvDealEnded = null;
        target.vBgColor = null;
        target.goodsGrabButton = null;
        target.progressBar = null;
        target.goodsStoreTitleTv = null;
        target.showServerTagsTv = null;
        target.showFavoriteGoodsNumTv = null;
    }
}
