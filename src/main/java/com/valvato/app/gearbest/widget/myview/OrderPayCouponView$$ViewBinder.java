/*
 * Binds the views of an OrderPayCouponView to its fields and wires its coupon button. `bind` looks
 * up each view by resource id inside `source`, casts it to the field's type and stores it on the
 * target. The same button view also gets a click listener that forwards to the target's `onClick`.
 * `unbind` sets every bound field back to null. The description strings name the field or method
 * so that a missing or wrongly typed view produces a readable error.
 */
package com.valvato.app.gearbest.widget.myview;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

/**
 * Binder for one view type; one instance can bind and unbind any number of targets because it
 * keeps no state of its own.
 */
public class OrderPayCouponView$$ViewBinder<T extends OrderPayCouponView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is absent from `source`,
        // so every view listed here must exist in the inflated layout.
        target.ll_payment_method = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_payment_method, "field 'll_payment_method'"), R.id.ll_payment_method, "field 'll_payment_method'");
        target.et_coupon = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_coupon, "field 'et_coupon'"), R.id.et_coupon, "field 'et_coupon'");
        // The button is looked up once and used both for the field and for the listener, so its
        // description names the field and the method.
        View view = (View) finder.findRequiredView(source, R.id.btn_coupon, "field 'btn_coupon' and method 'onClick'");
        target.btn_coupon = (Button) finder.castView(view, R.id.btn_coupon, "field 'btn_coupon'");
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // dispatched, so a double tap applies the coupon only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Forwards to the target's onClick, which chooses its action from the clicked
                // view's id.
                target.onClick(clicked);
            }
        });
        target.tv_pcode_msd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pcode_msd, "field 'tv_pcode_msd'"), R.id.tv_pcode_msd, "field 'tv_pcode_msd'");
        target.ll_coupon = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_coupon, "field 'll_coupon'"), R.id.ll_coupon, "field 'll_coupon'");
        target.tv_user_points = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_points, "field 'tv_user_points'"), R.id.tv_user_points, "field 'tv_user_points'");
        target.tv_points_save_price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_points_save_price, "field 'tv_points_save_price'"), R.id.tv_points_save_price, "field 'tv_points_save_price'");
        target.switch_coupon = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.switch_coupon, "field 'switch_coupon'"), R.id.switch_coupon, "field 'switch_coupon'");
        target.ll_points = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_points, "field 'll_points'"), R.id.ll_points, "field 'll_points'");
        // From here on the field names differ from the layout ids, so the error text names the
        // field and not the id.
        target.walletContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_wallet_container, "field 'walletContainer'"), R.id.ll_wallet_container, "field 'walletContainer'");
        target.tvEffectMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_wallet_title, "field 'tvEffectMoney'"), R.id.tv_wallet_title, "field 'tvEffectMoney'");
        target.tvPayMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_wallet_pay, "field 'tvPayMoney'"), R.id.tv_wallet_pay, "field 'tvPayMoney'");
        target.ivSelectWallet = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select_wallet, "field 'ivSelectWallet'"), R.id.iv_select_wallet, "field 'ivSelectWallet'");
        target.etWalletPwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_wallet_pwd, "field 'etWalletPwd'"), R.id.et_wallet_pwd, "field 'etWalletPwd'");
        target.tvForgetPwd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_forget_wallet_pwd, "field 'tvForgetPwd'"), R.id.tv_forget_wallet_pwd, "field 'tvForgetPwd'");
    }

    /**
     * Clears only the field references; the click listener attached in bind stays set on the
     * button view.
     */
    @Override
    public void unbind(T target) {
        target.ll_payment_method = null;
        target.et_coupon = null;
        target.btn_coupon = null;
        target.tv_pcode_msd = null;
        target.ll_coupon = null;
        target.tv_user_points = null;
        target.tv_points_save_price = null;
        target.switch_coupon = null;
        target.ll_points = null;
        target.walletContainer = null;
        target.tvEffectMoney = null;
        target.tvPayMoney = null;
        target.ivSelectWallet = null;
        target.etWalletPwd = null;
        target.tvForgetPwd = null;
    }
}
