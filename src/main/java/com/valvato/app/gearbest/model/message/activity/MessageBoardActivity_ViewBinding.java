/*
 * Binds the message board screen's views to the fields of a MessageBoardActivity and routes clicks
 * on five of them to its onClick method. The constructor looks up each view by id under a root
 * view, stores it in the activity, and attaches debounced listeners. The clickable views are also
 * kept in fields of this object, because unbind needs them to detach those listeners after it has
 * cleared the activity's fields. The constructor must run on the UI thread before the activity
 * reads any bound field, and unbind may run only once.
 */
package com.valvato.app.gearbest.model.message.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gearbest.pullrefreshlayout.PullRefreshLayout;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class MessageBoardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value here is how unbind
   * detects a second call.
   */
  private MessageBoardActivity target;

  /**
   * These five fields hold the views that received click listeners so that unbind can remove the
   * listeners. Views bound only to fields need no copy here, because unbind clears them through
   * target.
   */
  private View viewTakePhoto;

  private View viewBack;

  private View viewShop;

  private View viewChatAboutGoods;

  private View viewChatAboutOrder;

  @UiThread
  public MessageBoardActivity_ViewBinding(final MessageBoardActivity target, View source) {
    // Each lookup below searches the source root, and findViewById returns the first match, so ids
    // shared between included layouts would resolve to whichever view comes first.
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view has another type. The quoted text names the field in that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.board_refresh_layout, "field 'refreshLayout'", PullRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.board_recycler, "field 'recyclerView'", RecyclerView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.board_et, "field 'etMessage'", EditText.class);
    // The view is needed both as an ImageButton field and as a click target, so it is looked up
    // once untyped, then cast; a missing id or a wrong type throws at this point.
    view = Utils.findRequiredView(source, R.id.board_take_photo, "field 'ibTakePhoto' and method 'onClick'");
    target.ibTakePhoto = Utils.castView(view, R.id.board_take_photo, "field 'ibTakePhoto'", ImageButton.class);
    viewTakePhoto = view;
    // DebouncingOnClickListener drops further clicks until its shared flag is reset on the main
    // thread, so a rapid double tap reaches target.onClick once. The listener captures target,
    // which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View without a cast, so any view type with this id is accepted.
    target.toolBar = Utils.findRequiredView(source, R.id.include_toolbar, "field 'toolBar'");
    view = Utils.findRequiredView(source, R.id.cart_left_back_iv, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.cart_left_back_iv, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'tvTitle'", TextView.class);
    // The container is bound for the field only; the clickable row for the same topic is
    // ll_chat_about_goods, bound further down.
    target.clChatAboutGoods = Utils.findRequiredView(source, R.id.cl_chat_about_goods, "field 'clChatAboutGoods'");
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", CustomDraweeView.class);
    target.tvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_desc, "field 'tvGoodsTitle'", TextView.class);
    target.ivOrder = Utils.findRequiredViewAsType(source, R.id.iv_order, "field 'ivOrder'", CustomDraweeView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.cbGoods = Utils.findRequiredViewAsType(source, R.id.cb_goods, "field 'cbGoods'", CheckBox.class);
    target.cbOrder = Utils.findRequiredViewAsType(source, R.id.cb_order, "field 'cbOrder'", CheckBox.class);
    target.clChatAboutOrder = Utils.findRequiredView(source, R.id.cl_chat_about_order, "field 'clChatAboutOrder'");
    view = Utils.findRequiredView(source, R.id.iv_shop, "field 'ivShop' and method 'onClick'");
    target.ivShop = Utils.castView(view, R.id.iv_shop, "field 'ivShop'", ImageView.class);
    viewShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvArbOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_arb_order_num, "field 'tvArbOrderNum'", TextView.class);
    target.tvServiceNum = Utils.findRequiredViewAsType(source, R.id.tv_server_num, "field 'tvServiceNum'", TextView.class);
    target.tvProductNum = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'tvProductNum'", TextView.class);
    target.tvStatusDetail = Utils.findRequiredViewAsType(source, R.id.tv_status_detail, "field 'tvStatusDetail'", TextView.class);
    target.tvServerTyps = Utils.findRequiredViewAsType(source, R.id.tv_servers_types, "field 'tvServerTyps'", TextView.class);
    // The arbitration and invoice containers are bound as plain Views, and the text views inside
    // them are found from the same source root, not from the container.
    target.clArbContainer = Utils.findRequiredView(source, R.id.include_arbitration, "field 'clArbContainer'");
    target.llMessageBottom = Utils.findRequiredView(source, R.id.ll_message_board_bottom, "field 'llMessageBottom'");
    target.clInvoiceContainer = Utils.findRequiredView(source, R.id.include_invoice, "field 'clInvoiceContainer'");
    target.tvInvoiceOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_invoice_order_num, "field 'tvInvoiceOrderNum'", TextView.class);
    target.tvInvoiceType = Utils.findRequiredViewAsType(source, R.id.tv_invoice_type, "field 'tvInvoiceType'", TextView.class);
    target.tvInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_invoice_title, "field 'tvInvoiceTitle'", TextView.class);
    target.tvInvoiceStatus = Utils.findRequiredViewAsType(source, R.id.tv_invoice_status, "field 'tvInvoiceStatus'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_detail_address, "field 'tvAddress'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvTaxId = Utils.findRequiredViewAsType(source, R.id.tv_tax_id, "field 'tvTaxId'", TextView.class);
    // Bound for its click only: no activity field receives this view, so viewChatAboutGoods is the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.ll_chat_about_goods, "method 'onClick'");
    viewChatAboutGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat_about_order, "method 'onClick'");
    viewChatAboutOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and then nulled before any other work, so a second call
    // throws instead of clearing fields twice.
    MessageBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field of the activity is null, so any code that reads one after
    // unbind must handle null.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.etMessage = null;
    target.ibTakePhoto = null;
    target.toolBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.clChatAboutGoods = null;
    target.ivProduct = null;
    target.tvGoodsTitle = null;
    target.ivOrder = null;
    target.tvOrderNum = null;
    target.cbGoods = null;
    target.cbOrder = null;
    target.clChatAboutOrder = null;
    target.ivShop = null;
    target.tvArbOrderNum = null;
    target.tvServiceNum = null;
    target.tvProductNum = null;
    target.tvStatusDetail = null;
    target.tvServerTyps = null;
    target.clArbContainer = null;
    target.llMessageBottom = null;
    target.clInvoiceContainer = null;
    target.tvInvoiceOrderNum = null;
    target.tvInvoiceType = null;
    target.tvInvoiceTitle = null;
    target.tvInvoiceStatus = null;
    target.tvPhone = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvCode = null;
    target.tvTaxId = null;

    // Removing each listener stops later clicks from reaching the detached activity. The view is
    // then dropped so this object holds no views.
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShop.setOnClickListener(null);
    viewShop = null;
    viewChatAboutGoods.setOnClickListener(null);
    viewChatAboutGoods = null;
    viewChatAboutOrder.setOnClickListener(null);
    viewChatAboutOrder = null;
  }
}
