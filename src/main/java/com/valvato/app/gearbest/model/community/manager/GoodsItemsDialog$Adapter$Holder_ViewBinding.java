/*
 * Connects one goods-list row holder to its layout. The constructor looks up four required child
 * views by id and stores them in the holder's fields. It then puts debouncing click listeners on
 * the row layout and the cart icon, and both forward to the holder's single onClick. unbind clears
 * those fields and listeners. It may run only once, because a second call finds target already
 * null and throws.
 */
package com.valvato.app.gearbest.model.community.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class GoodsItemsDialog$Adapter$Holder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here is how unbind recognises that the bindings were already
     * cleared.
     */
    private GoodsItemsDialog.Adapter.Holder target;

    /**
     * Kept so that unbind can detach the listener from these views later.
     */
    private View layoutGoodsView;
    private View cartView;

    @UiThread
    public GoodsItemsDialog$Adapter$Holder_ViewBinding(final GoodsItemsDialog.Adapter.Holder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing from
        // source or the view has another type.
        target.iv_goods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'iv_goods'", CustomDraweeView.class);
        target.tv_goods_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_goods_title'", TextView.class);
        target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
        target.tv_market_price = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tv_market_price'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_goods, "method 'onClick'");
        layoutGoodsView = view;
        // The debouncing listener ignores taps that arrive before the first tap has been
        // dispatched, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cart, "method 'onClick'");
        cartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsItemsDialog.Adapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the fields are cleared, so any later unbind call hits the
        // exception above.
        this.target = null;

        target.iv_goods = null;
        target.tv_goods_title = null;
        target.tv_goods_price = null;
        target.tv_market_price = null;

        // Removing the listeners drops the anonymous classes' reference to target from the views.
        layoutGoodsView.setOnClickListener(null);
        layoutGoodsView = null;
        cartView.setOnClickListener(null);
        cartView = null;
    }
}
