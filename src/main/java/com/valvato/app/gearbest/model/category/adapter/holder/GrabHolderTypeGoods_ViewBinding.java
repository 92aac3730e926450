/*
 * Fills the holder's views for ButterKnife and clears them again. The constructor looks up each
 * view by id in the row layout and stores it in the matching public field of the holder. unbind
 * nulls the same fields and its own target reference, so a second unbind throws
 * IllegalStateException.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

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

public class GrabHolderTypeGoods_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind treats null as the sign that it already
   * ran.
   */
  private GrabHolderTypeGoods target;

  @UiThread
  public GrabHolderTypeGoods_ViewBinding(GrabHolderTypeGoods target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with IllegalStateException when the id is missing or the view
    // has another type; the quoted text names the field in that message.
    target.grabGoodsImg = Utils.findRequiredViewAsType(source, R.id.grab_goods_img, "field 'grabGoodsImg'", CustomDraweeView.class);
    target.tv_good_name = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tv_good_name'", TagTextView.class);
    target.tvShopPrice = Utils.findRequiredViewAsType(source, R.id.tv_shop_price, "field 'tvShopPrice'", TextView.class);
    target.tvDisplayPrice = Utils.findRequiredViewAsType(source, R.id.tv_display_price, "field 'tvDisplayPrice'", TextView.class);
    target.grabProgressBar = Utils.findRequiredViewAsType(source, R.id.grab_progressBar, "field 'grabProgressBar'", ProgressBar.class);
    target.goodsGrabButton = Utils.findRequiredViewAsType(source, R.id.goods_grab_button, "field 'goodsGrabButton'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.comingSoonNumber = Utils.findRequiredViewAsType(source, R.id.tv_grab_left, "field 'comingSoonNumber'", TextView.class);
    target.iv_deal_ended = Utils.findRequiredViewAsType(source, R.id.iv_deal_ended, "field 'iv_deal_ended'", TextView.class);
    // vBgColor is a plain View, so it is looked up without a type check.
    target.vBgColor = Utils.findRequiredView(source, R.id.v_bg_color, "field 'vBgColor'");
    target.goodsStoreTitleTv = Utils.findRequiredViewAsType(source, R.id.goods_store_title_tv, "field 'goodsStoreTitleTv'", TextView.class);
    target.showFavoriteGoodsNumTv = Utils.findRequiredViewAsType(source, R.id.favorite_goods_num_tv, "field 'showFavoriteGoodsNumTv'", TextView.class);
    target.showServerTagsTv = Utils.findRequiredViewAsType(source, R.id.server_tags_tv, "field 'showServerTagsTv'", ActTagView.class);
    target.goodsTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_time, "field 'goodsTimeTv'", CountTimeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabHolderTypeGoods target = this.target;
    // A second call lands here because the first call cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails at the check above instead of running
    // again.
    this.target = null;

    // Nulling the fields lets the holder drop its views after unbind.
    target.grabGoodsImg = null;
    target.tv_good_name = null;
    target.tvShopPrice = null;
    target.tvDisplayPrice = null;
    target.grabProgressBar = null;
    target.goodsGrabButton = null;
    target.tvDiscount = null;
    target.comingSoonNumber = null;
    target.iv_deal_ended = null;
    target.vBgColor = null;
    target.goodsStoreTitleTv = null;
    target.showFavoriteGoodsNumTv = null;
    target.showServerTagsTv = null;
    target.goodsTimeTv = null;
  }
}
