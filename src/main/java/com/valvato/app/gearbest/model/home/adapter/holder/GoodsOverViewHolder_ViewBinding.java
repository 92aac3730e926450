/*
 * Binds a goods overview view holder to the views inside one inflated layout, and later releases
 * those bindings. The constructor looks up every required child of the source view by resource id
 * and writes it into a field of the holder. It also attaches a click listener to nineteen of those
 * children and keeps each of them in a field of this object. Every listener forwards the click to
 * the holder's single onClick method. unbind() reverses the work: it clears the holder's view
 * fields and detaches those nineteen listeners, and it may run only once for each instance.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CountDownView;
import com.valvato.app.gearbest.support.widget.TagTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Implements ButterKnife's Unbinder, so the owner of the holder can keep this object and call
 * unbind() once the holder no longer needs its views.
 */
public class GoodsOverViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views. unbind() sets this to null, and that null value is what
   * blocks a second unbind.
   */
  private GoodsOverViewHolder target;

  /**
   * These fields hold only the views that get a click listener. unbind() needs them to detach the
   * listeners, including the five views that have no matching field in the holder.
   */
  private View goodsSnTextView;
  private View switchLangView;
  private View advTextView;
  private View promotionView;
  private View couponView;
  private View codContainerView;
  private View storageContainerView;
  private View goodsColorContainerView;
  private View accessoryCardView;
  private View sizeGuideView;
  private View messageIconView;
  private View favoriteLayoutView;
  private View playLayoutView;
  private View reviewsInfoView;
  private View codTipView;
  private View visitStoreView;
  private View featuredContentView;
  private View featuredTitleView;
  private View depositRulesView;

  /**
   * Runs on the UI thread because it reads and changes views. A required id that is missing from
   * source, or a view of the wrong type, throws during construction. The holder is then left
   * partly bound and this object never finishes building.
   */
  @UiThread
  public GoodsOverViewHolder_ViewBinding(final GoodsOverViewHolder target, View source) {
    this.target = target;

    // Reused scratch slot. Each clickable view passes through it so the same reference can be cast
    // into the holder, stored here and given a listener.
    View view;
    // findRequiredViewAsType both finds the view and casts it to the given class. The quoted text
    // is used only in the exception message, so a failure names the holder field rather than the
    // numeric id.
    target.goodsPicturePager =
        Utils.findRequiredViewAsType(
            source, R.id.goods_picture_pager, "field 'goodsPicturePager'",
            CustomLoopViewPager.class);
    // Stored as a plain View with no cast, so the holder can use only View methods on it unless it
    // casts the view itself.
    target.layout_activity = Utils.findRequiredView(source, R.id.layout_activity, "field 'layout_activity'");
    target.layout_activity_top = Utils.findRequiredView(source, R.id.layout_activity_top, "field 'layout_activity_top'");
    // The id and the expected class are passed together, so a layout that puts a different widget
    // type under this id fails here and not later when the holder uses the field.
    target.layout_activity_iv = Utils.findRequiredViewAsType(source, R.id.layout_activity_iv,"field 'layout_activity_iv'"
        ,CustomDraweeView.class);
    target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
    target.v_countdown = Utils.findRequiredViewAsType(source, R.id.v_countdown, "field 'v_countdown'", CountDownView.class);
    target.layout_countdown = Utils.findRequiredViewAsType(source, R.id.layout_countdown, "field 'layout_countdown'", LinearLayout.class);
    target.tv_countdown_endtip = Utils.findRequiredViewAsType(source, R.id.tv_countdown_endtip, "field 'tv_countdown_endtip'", TextView.class);
    target.layout_activity_info = Utils.findRequiredViewAsType(source, R.id.layout_activity_info, "field 'layout_activity_info'", LinearLayout.class);
    target.pb_activity_info = Utils.findRequiredViewAsType(source, R.id.pb_activity_info, "field 'pb_activity_info'", ProgressBar.class);
    target.tv_activity_info = Utils.findRequiredViewAsType(source, R.id.tv_activity_info, "field 'tv_activity_info'", TextView.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.tv_sold_statue = Utils.findRequiredViewAsType(source, R.id.tv_sold_statue, "field 'tv_sold_statue'", TextView.class);
    target.tv_activity_final_payment = Utils.findRequiredViewAsType(source, R.id.tv_activity_final_payment, "field 'tv_activity_final_payment'", TextView.class);
    target.tv_activity_begins_in = Utils.findRequiredViewAsType(source, R.id.tv_activity_begins_in, "field 'tv_activity_begins_in'", TextView.class);
    // The lookup uses the layout_prices id while the message string carries the field name as
    // written. A failed lookup therefore reports the holder's field name.
    target.layotuPrices =
        Utils.findRequiredViewAsType(source, R.id.layout_prices, "field 'layotuPrices'", RelativeLayout.class);
    target.goodsMobilePriceImage =
        Utils.findRequiredViewAsType(
            source, R.id.goods_mobile_price_image, "field 'goodsMobilePriceImage'", ImageView.class);
    target.goodsShoppingPriceText =
        Utils.findRequiredViewAsType(
            source, R.id.goods_shopping_price_text, "field 'goodsShoppingPriceText'", TextView.class);
    // A clickable view that also has a field is found with findRequiredView and then cast with
    // castView. This keeps the raw View reference for the listener, and its message mentions both
    // the field and onClick so either use can be traced.
    view = Utils.findRequiredView(source, R.id.goods_sn_text, "field 'goodsSnText' and method 'onClick'");
    target.goodsSnText = Utils.castView(view, R.id.goods_sn_text, "field 'goodsSnText'", TextView.class);
    // Saved before the listener is attached. unbind() can then call setOnClickListener(null) on
    // this exact view even after the holder field has been cleared.
    goodsSnTextView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before clicks are
    // re-enabled on the main thread. A fast double tap on this view, or across two bound views,
    // therefore reaches doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final constructor parameter, not this.target, so it keeps
        // forwarding to the same holder until unbind() removes it. The tapped view is passed as
        // p0, which lets one onClick tell the nineteen sources apart.
        target.onClick(p0);
      }
    });
    target.goodsMarketPriceText =
        Utils.findRequiredViewAsType(
            source, R.id.goods_market_price_text, "field 'goodsMarketPriceText'", TextView.class);
    target.goodsSavePriceText =
        Utils.findRequiredViewAsType(
            source, R.id.goods_save_price_text, "field 'goodsSavePriceText'", TextView.class);
    target.actImage = Utils.findRequiredViewAsType(source, R.id.iv_act, "field 'actImage'", CustomDraweeView.class);
    target.goodsTitleText =
        Utils.findRequiredViewAsType(
            source, R.id.goods_title_text, "field 'goodsTitleText'", TagTextView.class);
    view = Utils.findRequiredView(source, R.id.switch_lang, "field 'switch_lang' and method 'onClick'");
    target.switch_lang = Utils.castView(view, R.id.switch_lang, "field 'switch_lang'", TextView.class);
    switchLangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsSubTitleText =
        Utils.findRequiredViewAsType(
            source, R.id.goods_sub_title_text, "field 'goodsSubTitleText'", TextView.class);
    target.goodsShippingTimeText =
        Utils.findRequiredViewAsType(
            source, R.id.goods_shipping_time_text, "field 'goodsShippingTimeText'", TextView.class);
    target.serverMarksFlex =
        Utils.findRequiredViewAsType(
            source, R.id.server_marks_flex, "field 'serverMarksFlex'", FlexboxLayout.class);
    // Unlike the cast cases above, rl_adv_txt is assigned the found View directly, because the
    // holder field is declared only as a View.
    view = Utils.findRequiredView(source, R.id.rl_adv_txt, "field 'rl_adv_txt' and method 'onClick'");
    target.rl_adv_txt = view;
    advTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The advertising text and its arrow are looked up without listeners. A tap on them reaches
    // onClick only if the click lands on the clickable rl_adv_txt view.
    target.tv_adv_txt =
        Utils.findRequiredViewAsType(source, R.id.tv_adv_txt, "field 'tv_adv_txt'", TextView.class);
    target.arrow_adv = Utils.findRequiredView(source, R.id.arrow_adv, "field 'arrow_adv'");
    view = Utils.findRequiredView(source, R.id.ll_promotion, "field 'promotionLayout' and method 'onClick'");
    target.promotionLayout = Utils.castView(view, R.id.ll_promotion, "field 'promotionLayout'", RelativeLayout.class);
    promotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The promotion tip and arrow are bound as plain fields. Only the enclosing promotion layout
    // bound just above forwards clicks.
    target.tvPromotion =
        Utils.findRequiredViewAsType(
            source, R.id.tip_promotion, "field 'tvPromotion'", TextView.class);
    target.arrow_promotion = Utils.findRequiredView(source, R.id.arrow_promotion, "field 'arrow_promotion'");
    target.tvGoodsPromotion =
        Utils.findRequiredViewAsType(
            source, R.id.tv_goods_promotion, "field 'tvGoodsPromotion'", TextView.class);
    // Same find, cast, store and listen sequence as the other clickable containers. The cast to
    // RelativeLayout fails if the layout declares ll_coupon as a different widget.
    view =
        Utils.findRequiredView(source, R.id.ll_coupon, "field 'couponLayout' and method 'onClick'");
    target.couponLayout = Utils.castView(view, R.id.ll_coupon, "field 'couponLayout'", RelativeLayout.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.storeCouponText =
        Utils.findRequiredViewAsType(
            source, R.id.tv_store_coupon, "field 'storeCouponText'", TextView.class);
    // The cod_container, storage_container and goods_color_container rows all follow the same
    // pattern. Each one stores its View for unbind() and sends its clicks to the same onClick.
    view =
        Utils.findRequiredView(source, R.id.cod_container, "field 'codContainer' and method 'onClick'");
    target.codContainer = Utils.castView(view, R.id.cod_container, "field 'codContainer'", RelativeLayout.class);
    codContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view =
        Utils.findRequiredView(
            source, R.id.storage_container, "field 'storageContainer' and method 'onClick'");
    target.storageContainer = Utils.castView(view, R.id.storage_container, "field 'storageContainer'", RelativeLayout.class);
    storageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.storageNameText =
        Utils.findRequiredViewAsType(
            source, R.id.storage_name_text, "field 'storageNameText'", TextView.class);
    view =
        Utils.findRequiredView(
            source, R.id.goods_color_container, "field 'goodsColorContainer' and method 'onClick'");
    target.goodsColorContainer = Utils.castView(view, R.id.goods_color_container, "field 'goodsColorContainer'", RelativeLayout.class);
    goodsColorContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsCurrentAttrsText =
        Utils.findRequiredViewAsType(
            source, R.id.goods_current_attrs_text, "field 'goodsCurrentAttrsText'", TextView.class);
    // The size guide row is cast to RelativeLayout even though its id starts with ll, because the
    // type check uses the class passed in here, not the id.
    view = Utils.findRequiredView(source, R.id.ll_sizeguide, "field 'll_sizeguide' and method 'onClick'");
    target.ll_sizeguide = Utils.castView(view, R.id.ll_sizeguide, "field 'll_sizeguide'", RelativeLayout.class);
    sizeGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The accessory card is clickable as a whole. The three accessory images and two plus images
    // bound after it carry no listeners of their own.
    view =
        Utils.findRequiredView(
            source, R.id.goods_accessory_cardview, "field 'goodsAccessoryCardview' and method 'onClick'");
    target.goodsAccessoryCardview = Utils.castView(view, R.id.goods_accessory_cardview, "field 'goodsAccessoryCardview'", RelativeLayout.class);
    accessoryCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsAccessoryOne =
        Utils.findRequiredViewAsType(
            source, R.id.goods_accessory_one, "field 'goodsAccessoryOne'", CustomDraweeView.class);
    target.goodsAccessoryTwo =
        Utils.findRequiredViewAsType(
            source, R.id.goods_accessory_two, "field 'goodsAccessoryTwo'", CustomDraweeView.class);
    target.goodsAccessoryPlusFirst =
        Utils.findRequiredViewAsType(
            source, R.id.goods_accessory_plus_first, "field 'goodsAccessoryPlusFirst'", ImageView.class);
    target.goodsAccessoryPlusSecond =
        Utils.findRequiredViewAsType(
            source, R.id.goods_accessory_plus_second, "field 'goodsAccessoryPlusSecond'", ImageView.class);
    target.goodsAccessoryThree =
        Utils.findRequiredViewAsType(
            source, R.id.goods_accessory_three, "field 'goodsAccessoryThree'", CustomDraweeView.class);
    target.goodsStoreLayout =
        Utils.findRequiredViewAsType(
            source, R.id.layout_goods_store, "field 'goodsStoreLayout'", RelativeLayout.class);
    target.goodsStoreIcon =
        Utils.findRequiredViewAsType(
            source, R.id.goods_store_icon, "field 'goodsStoreIcon'", CustomDraweeView.class);
    target.goodsStoreTitle =
        Utils.findRequiredViewAsType(
            source, R.id.goods_store_title, "field 'goodsStoreTitle'", TextView.class);
    // review_star and the later rb_review_star are two separate RatingBar fields from two ids.
    // Each is cleared on its own line in unbind().
    target.reviewStar =
        Utils.findRequiredViewAsType(
            source, R.id.review_star, "field 'reviewStar'", RatingBar.class);
    target.tvNum =
        Utils.findRequiredViewAsType(
            source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.iv_favorite =
        Utils.findRequiredViewAsType(
            source, R.id.iv_favorite, "field 'iv_favorite'", ImageView.class);
    // The message icon is an ImageView that both fills a field and forwards clicks. Its reference
    // is kept in messageIconView for the listener cleanup.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'iv_message' and method 'onClick'");
    target.iv_message = Utils.castView(view, R.id.iv_message, "field 'iv_message'", ImageView.class);
    messageIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout_indicator = Utils.findRequiredView(source, R.id.layout_indicator, "field 'layout_indicator'");
    target.indicator =
        Utils.findRequiredViewAsType(
            source, R.id.goods_picture_indicator, "field 'indicator'", TextView.class);
    target.indicatorEnds =
        Utils.findRequiredViewAsType(
            source, R.id.goods_picture_indicator_ends, "field 'indicatorEnds'", TextView.class);
    // layout_favorite keeps its raw View type like rl_adv_txt, while iv_favorite and tv_favorite
    // inside the favorite area are bound without listeners.
    view =
        Utils.findRequiredView(source, R.id.layout_favorite, "field 'layout_favorite' and method 'onClick'");
    target.layout_favorite = view;
    favoriteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The deposit price views are bound on every construction, whatever the goods data. The layout
    // must contain them all, or this constructor throws.
    target.layout_prices_deposit =
        Utils.findRequiredView(source, R.id.layout_prices_deposit, "field 'layout_prices_deposit'");
    target.deposit_display_price =
        Utils.findRequiredViewAsType(
            source, R.id.deposit_display_price, "field 'deposit_display_price'", TextView.class);
    target.deposit_final_price =
        Utils.findRequiredViewAsType(
            source, R.id.deposit_final_price, "field 'deposit_final_price'", TextView.class);
    target.deposit_price =
        Utils.findRequiredViewAsType(
            source, R.id.deposit_price, "field 'deposit_price'", TextView.class);
    target.layout_goods_banner = Utils.findRequiredViewAsType(source, R.id.layout_goods_banner, "field 'layout_goods_banner'",
        RelativeLayout.class);
    target.goods_banner_iv =
        Utils.findRequiredViewAsType(source, R.id.goods_banner_iv, "field 'goods_banner_iv'",
            CustomDraweeView.class);
    // The play and reviews-info layouts are stored as plain Views and given listeners. Their
    // fields and listener references are cleared separately in unbind().
    view = Utils.findRequiredView(source, R.id.layout_play, "field 'layout_play' and method 'onClick'");
    target.layout_play = view;
    playLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view =
        Utils.findRequiredView(
            source, R.id.layout_reviews_info, "field 'layout_reviews_info' and method 'onClick'");
    target.layout_reviews_info = view;
    reviewsInfoView  = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_review_rate =
        Utils.findRequiredViewAsType(source, R.id.tv_review_rate, "field 'tv_review_rate'", TextView.class);
    target.rb_review_star =
        Utils.findRequiredViewAsType(source, R.id.rb_review_star, "field 'rb_review_star'", RatingBar.class);
    target.tv_review_count =
        Utils.findRequiredViewAsType(source, R.id.tv_review_count, "field 'tv_review_count'", TextView.class);
    target.layout_storage_color_size=Utils.findRequiredViewAsType(source, R.id.layout_storage_color_size, "field 'layout_storage_color_size'", LinearLayout.class);
    target.layout_coupon_promotion=Utils.findRequiredViewAsType(source, R.id.layout_coupon_promotion, "field 'layout_coupon_promotion'",
        LinearLayout.class);
    target.rl_favorite= Utils.findRequiredViewAsType(source, R.id.rl_favorite, "field 'rl_favorite'",
        RelativeLayout.class);
    target.tv_favorite=Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tv_favorite'", TextView.class);

    // The featured block's image, video image, play icon and text views are bound only as fields.
    // The clickable featured areas are the separate ids registered near the end.
    target.layout_goods_featured = Utils.findRequiredView(source, R.id.layout_goods_featured, "field 'layout_goods_featured'");
    target.iv_featured =Utils.findRequiredViewAsType(source, R.id.iv_featured, "field 'iv_featured'", CustomDraweeView.class);
    target.iv_featured_video =Utils.findRequiredViewAsType(source, R.id.iv_featured_video, "field 'iv_featured_video'", CustomDraweeView.class);
    target.iv_video_play =Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'iv_video_play'", ImageView.class);
    target.tv_featured_title =Utils.findRequiredViewAsType(source, R.id.tv_featured_title, "field 'tv_featured_title'",
        TextView.class);
    target.tv_featured_info =Utils.findRequiredViewAsType(source, R.id.tv_featured_info, "field 'tv_featured_info'",
        TextView.class);

    // From here on, the views have a listener but no holder field, so the message names only the
    // method. The binding object's own field is the only stored reference used for cleanup.
    view = Utils.findRequiredView(source, R.id.iv_cod_tip, "method 'onClick'");
    codTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The visit-store view exists only as a click source. A missing tv_visit_store id still throws
    // because it is requested as required.
    view = Utils.findRequiredView(source, R.id.tv_visit_store, "method 'onClick'");
    visitStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The featured content and featured title areas route into the same onClick as every other
    // listener. A change in the holder must handle their views as p0 values.
    view = Utils.findRequiredView(source, R.id.layout_featured_content, "method 'onClick'");
    featuredContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.layout_featured_title, "method 'onClick'");
    featuredTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Last of the nineteen listeners. Any clickable view added to the layout needs a matching
    // field here and a matching cleanup pair in unbind(), or its listener stays attached.
    view = Utils.findRequiredView(source, R.id.tv_deposit_rules, "method 'onClick'");
    depositRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first, so the null check and the clearing below work on the
    // same reference after this.target is reset.
    GoodsOverViewHolder target = this.target;
    // A second call finds this.target already null and throws IllegalStateException. unbind() is
    // therefore strictly one-shot for each binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder fields, so any later call fails at the check above even if a step
    // below throws.
    this.target = null;

    // Every field the constructor wrote into the holder is set back to null. The holder no longer
    // keeps references to the views, so any code that reads them after unbind() sees null.
    target.goodsPicturePager = null;
    target.layout_activity = null;
    target.layout_activity_top = null;
    target.layout_activity_iv = null;
    target.tv_activity_title = null;
    target.v_countdown = null;
    target.layout_countdown = null;
    target.tv_countdown_endtip = null;
    target.layout_activity_info=null;
    target.pb_activity_info=null;
    target.tv_activity_info=null;
    target.tv_countdown=null;
    target.tv_sold_statue=null;
    target.tv_activity_final_payment=null;
    target.tv_activity_begins_in=null;

    target.layotuPrices = null;
    target.goodsMobilePriceImage = null;
    target.goodsShoppingPriceText = null;
    target.goodsSnText = null;
    target.goodsMarketPriceText = null;
    target.goodsSavePriceText = null;
    target.actImage = null;
    target.goodsTitleText = null;
    target.switch_lang = null;
    target.goodsSubTitleText = null;
    target.goodsShippingTimeText = null;
    target.serverMarksFlex = null;
    target.rl_adv_txt = null;
    target.tv_adv_txt = null;
    target.arrow_adv = null;
    target.promotionLayout = null;
    target.tvPromotion = null;
    target.arrow_promotion = null;
    target.tvGoodsPromotion = null;
    target.couponLayout = null;
    target.storeCouponText = null;
    target.codContainer = null;
    target.storageContainer = null;
    target.storageNameText = null;
    target.goodsColorContainer = null;
    target.goodsCurrentAttrsText = null;
    target.ll_sizeguide = null;
    target.goodsAccessoryCardview = null;
    target.goodsAccessoryOne = null;
    target.goodsAccessoryTwo = null;
    target.goodsAccessoryPlusFirst = null;
    target.goodsAccessoryPlusSecond = null;
    target.goodsAccessoryThree = null;
    target.goodsStoreLayout = null;
    target.goodsStoreIcon = null;
    target.goodsStoreTitle = null;
    target.reviewStar = null;
    target.tvNum = null;
    target.iv_favorite = null;
    target.iv_message = null;
    target.layout_indicator = null;
    target.indicator = null;
    target.indicatorEnds = null;
    target.layout_favorite=null;
    target.layout_prices_deposit=null;
    target.deposit_display_price=null;
    target.deposit_final_price=null;
    target.deposit_price=null;
    target.layout_goods_banner=null;
    target.goods_banner_iv=null;
    target.layout_play=null;
    target.layout_reviews_info=null;
    target.tv_review_rate=null;
    target.rb_review_star=null;
    target.tv_review_count=null;
		target.layout_storage_color_size=null;
    target.layout_coupon_promotion=null;
    target.rl_favorite = null;
    target.tv_favorite = null;
    target.layout_goods_featured = null;
    target.iv_featured = null;
    target.iv_featured_video = null;
    target.iv_video_play = null;
    target.tv_featured_title = null;
    target.tv_featured_info = null;

    // Each stored view is non-null here, because the constructor either set all nineteen or threw
    // before this object existed. Removing the listener drops the anonymous listener and its
    // captured holder from the view, and then the reference kept here is dropped.
    goodsSnTextView.setOnClickListener(null);
    goodsSnTextView = null;
    switchLangView.setOnClickListener(null);
    switchLangView = null;
    advTextView.setOnClickListener(null);
    advTextView = null;
    promotionView.setOnClickListener(null);
    promotionView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    codContainerView.setOnClickListener(null);
    codContainerView = null;
    storageContainerView.setOnClickListener(null);
    storageContainerView = null;
    goodsColorContainerView.setOnClickListener(null);
    goodsColorContainerView = null;
    sizeGuideView.setOnClickListener(null);
    sizeGuideView = null;
    accessoryCardView.setOnClickListener(null);
    accessoryCardView = null;
    messageIconView.setOnClickListener(null);
    messageIconView = null;
    favoriteLayoutView.setOnClickListener(null);
    favoriteLayoutView = null;
    playLayoutView.setOnClickListener(null);
    playLayoutView = null;
    reviewsInfoView.setOnClickListener(null);
    reviewsInfoView = null;

    // These five views have no holder field, so the pairs below are the only place their listeners
    // are removed.
    codTipView.setOnClickListener(null);
    codTipView = null;
    visitStoreView.setOnClickListener(null);
    visitStoreView = null;
    featuredContentView.setOnClickListener(null);
    featuredContentView = null;
    featuredTitleView.setOnClickListener(null);
    featuredTitleView = null;
    // Final pair. After it, this object holds no view or holder references, and any further
    // unbind() call throws at the check above.
    depositRulesView.setOnClickListener(null);
    depositRulesView = null;
  }
}
