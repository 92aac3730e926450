/*
 * Binds CartFragment's views from an inflated layout and sends their clicks to the fragment's
 * single onClick, which must tell views apart by id. The constructor looks up each required view
 * by id and assigns it to the fragment's field, cast to the expected widget class. For each
 * clickable view it also keeps a private reference so the listener can be removed later. unbind
 * reverses all of this: it clears the fragment fields, detaches every listener and drops the
 * references. It may be called only once.
 */
package com.valvato.app.gearbest.model.cart.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.GBImageButton;

public class CartFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private CartFragment target;

    /**
     * These exist only so unbind can remove the click listeners. The favorite-all, delete-all and
     * tips-close views have no fragment field, so these references are their only handle.
     */
    private View viewCartLeftBack;
    private View viewCartEdit;
    private View viewHorizontalMore;
    private View viewBuyOrNotCheckbox;
    private View viewPaypal;
    private View viewCheckOut;
    private View viewSelectAll;
    private View viewFavoriteAll;
    private View viewDeleteAll;
    private View viewCartTipsClose;

  /**
   * Must run on the UI thread with source already inflated. Each findRequiredView throws when its
   * id is absent, with the quoted field description in the message, so the layout must contain
   * every id used here.
   */
  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
      this.target = target;

      // A view with no click handler is only looked up, cast and assigned.
      target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
      // A clickable view is found first as a plain View and then cast, so the same object serves
      // as the fragment field, the unbind reference and the listener owner.
      View cartLeftBackIv = Utils.findRequiredView(source, R.id.cart_left_back_iv, "field 'cartLeftBackIv' and method 'onClick'");
      target.cartLeftBackIv = Utils.castView(cartLeftBackIv, R.id.cart_left_back_iv, "field 'cartLeftBackIv'", ImageView.class);
      viewCartLeftBack = cartLeftBackIv;
      // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view to
      // target.onClick.
      cartLeftBackIv.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      // The edit icon's tag and image are changed later by CartEditConfirmListener; here only the
      // click is wired.
      View cartEditIv = Utils.findRequiredView(source, R.id.cart_edit_iv, "field 'cartEditImageView' and method 'onClick'");
      target.cartEditImageView = Utils.castView(cartEditIv, R.id.cart_edit_iv, "field 'cartEditImageView'", ImageView.class);
      viewCartEdit = cartEditIv;
      cartEditIv.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      View horizontalMoreIv = Utils.findRequiredView(source, R.id.horizontal_more_iv, "field 'cartMoreImageView' and method 'onClick'");
      target.cartMoreImageView = Utils.castView(horizontalMoreIv, R.id.horizontal_more_iv, "field 'cartMoreImageView'", ImageView.class);
      viewHorizontalMore = horizontalMoreIv;
      horizontalMoreIv.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
      target.cartGoodsContainer = Utils.findRequiredViewAsType(source, R.id.cart_goods_container, "field 'cartGoodsContainer'", RecyclerView.class);
      target.totalPriceTextView = Utils.findRequiredViewAsType(source, R.id.total_price_textview, "field 'totalPriceTextView'", TextView.class);
      View buyOrNotCheckbox = Utils.findRequiredView(source, R.id.buy_or_not_checkbox, "field 'buyOrNotCheckbox' and method 'onClick'");
      target.buyOrNotCheckbox = Utils.castView(buyOrNotCheckbox, R.id.buy_or_not_checkbox, "field 'buyOrNotCheckbox'", ImageView.class);
      viewBuyOrNotCheckbox = buyOrNotCheckbox;
      buyOrNotCheckbox.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      View paypalImageview = Utils.findRequiredView(source, R.id.paypal_imageview, "field 'paypalImageView' and method 'onClick'");
      // Cast to GBImageButton; the cast throws if the layout declares a different class for this
      // id.
      target.paypalImageView = Utils.castView(paypalImageview, R.id.paypal_imageview, "field 'paypalImageView'", GBImageButton.class);
      viewPaypal = paypalImageview;
      paypalImageview.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      View checkOutCardview = Utils.findRequiredView(source, R.id.check_out_cardview, "field 'checkOutCardView' and method 'onClick'");
      // Cast to GBButton, with the same rule: the layout's class for this id must match.
      target.checkOutCardView = Utils.castView(checkOutCardview, R.id.check_out_cardview, "field 'checkOutCardView'", GBButton.class);
      viewCheckOut = checkOutCardview;
      checkOutCardview.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      // CartEditConfirmListener toggles these two containers, hiding the edit container and
      // showing the bottom bar.
      target.cartPageListViewBottomId = Utils.findRequiredViewAsType(source, R.id.cart_page_listview_bottom_id, "field 'cartPageListViewBottomId'", LinearLayout.class);
      target.cartButtonEditContainer = Utils.findRequiredViewAsType(source, R.id.cart_button_edit_container, "field 'cartButtonEditContainer'", LinearLayout.class);
      target.cartGoodsContentLayout = Utils.findRequiredViewAsType(source, R.id.cart_goods_content_layout, "field 'cartGoodsContentLayout'", LinearLayout.class);
      target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cart_swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      View selectAllCheckbox = Utils.findRequiredView(source, R.id.select_all_checkbox, "field 'selectAllCheckbox' and method 'onClick'");
      target.selectAllCheckbox = Utils.castView(selectAllCheckbox, R.id.select_all_checkbox, "field 'selectAllCheckbox'", ImageView.class);
      viewSelectAll = selectAllCheckbox;
      selectAllCheckbox.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      // The ViewStubs are bound unexpanded. Once a stub is inflated it leaves the hierarchy, and
      // this field still points to the stub object.
      target.cartEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.viewstub_cart_empty, "field 'cartEmptyViewStub'", ViewStub.class);
      target.networkErrorViewStub = Utils.findRequiredViewAsType(source, R.id.viewStub_network_error, "field 'networkErrorViewStub'", ViewStub.class);
      target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
      target.cartTopBarContainer = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'cartTopBarContainer'", RelativeLayout.class);
      target.cartTipsContainer = Utils.findRequiredViewAsType(source, R.id.cart_tips_container, "field 'cartTipsContainer'", LinearLayout.class);
      target.cartTipsTextView = Utils.findRequiredViewAsType(source, R.id.cart_tips_tv, "field 'cartTipsTextView'", TextView.class);
      // Bound by id for its click only; the fragment has no field for it.
      View favoriteAllView = Utils.findRequiredView(source, R.id.favorite_all_view, "method 'onClick'");
      viewFavoriteAll = favoriteAllView;
      favoriteAllView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      View deleteAllView = Utils.findRequiredView(source, R.id.delete_all_view, "method 'onClick'");
      viewDeleteAll = deleteAllView;
      deleteAllView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
      View cartTipsCloseIv = Utils.findRequiredView(source, R.id.cart_tips_close_iv, "method 'onClick'");
      viewCartTipsClose = cartTipsCloseIv;
      cartTipsCloseIv.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
              target.onClick(view);
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared so the fragment holds no views after unbind.
    target.titleTextView = null;
    target.cartLeftBackIv = null;
    target.cartEditImageView = null;
    target.cartMoreImageView = null;
    target.loadingView = null;
    target.cartGoodsContainer = null;
    target.totalPriceTextView = null;
    target.buyOrNotCheckbox = null;
    target.paypalImageView = null;
    target.checkOutCardView = null;
    target.cartPageListViewBottomId = null;
    target.cartButtonEditContainer = null;
    target.cartGoodsContentLayout = null;
    target.swipeRefreshLayout = null;
    target.selectAllCheckbox = null;
    target.cartEmptyViewStub = null;
    target.networkErrorViewStub = null;
    target.tvTop = null;
    target.cartTopBarContainer = null;
    target.cartTipsContainer = null;
    target.cartTipsTextView = null;

      // Listeners are removed before the references are dropped. Each anonymous listener captures
      // target, so a listener left set would keep the fragment reachable from its view.
      viewCartLeftBack.setOnClickListener(null);
    viewCartLeftBack = null;
      viewCartEdit.setOnClickListener(null);
    viewCartEdit = null;
      viewHorizontalMore.setOnClickListener(null);
    viewHorizontalMore = null;
      viewBuyOrNotCheckbox.setOnClickListener(null);
    viewBuyOrNotCheckbox = null;
      viewPaypal.setOnClickListener(null);
    viewPaypal = null;
      viewCheckOut.setOnClickListener(null);
    viewCheckOut = null;
      viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
      viewFavoriteAll.setOnClickListener(null);
    viewFavoriteAll = null;
      viewDeleteAll.setOnClickListener(null);
    viewDeleteAll = null;
      viewCartTipsClose.setOnClickListener(null);
    viewCartTipsClose = null;
  }
}
