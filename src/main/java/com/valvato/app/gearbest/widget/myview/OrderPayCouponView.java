/*
 * Order payment section that lets the user pick a payment method, apply or clear a coupon, redeem
 * points and pay part of the order from a wallet balance. After inflating and binding its layout,
 * it is filled either by `setData` from a map, which builds the payment rows and the coupon,
 * points and wallet parts, or by `setDate` from an existing order, which shows one fixed method
 * with its inputs locked. Results go out in two ways: through MessageBus events 2453, 2454 and
 * 2455, and through public fields such as `selectedPayCode`, `pointsSaveAmount` and
 * `walletPayAmount`. `couponState`, set when the coupon button is pressed, decides which coupon
 * layout the next `setData` call builds. `updateWalletPrice` only works after `setData` has stored
 * a wallet amount.
 */
package com.valvato.app.gearbest.widget.myview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bus.core.MessageBus;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.BusEvent;
import com.valvato.app.gearbest.mode.OldOrderModel;
import com.valvato.app.gearbest.mode.OrderItemModel;
import com.valvato.app.gearbest.mode.PayMethodModel;
import com.valvato.app.gearbest.ui.SetWalletPasswordActivity;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Inflates its own layout into itself, so the bound children live directly under this
 * LinearLayout.
 */
public class OrderPayCouponView extends LinearLayout {

    @Bind(R.id.ll_payment_method)
    LinearLayout ll_payment_method;
    @Bind(R.id.et_coupon)
    EditText et_coupon;
    @Bind(R.id.btn_coupon)
    Button btn_coupon;
    @Bind(R.id.tv_pcode_msd)
    TextView tv_pcode_msd;
    /**
     * applyCoupon writes this state and setData reads it; any value other than "0", "1" or "2"
     * makes setData skip both coupon branches.
     */
    public String couponState = "0";  // 0默认规则(进来时默认值),1成功的(输入优惠券后点按钮),2清除的(Clear Coupon)

    @Bind(R.id.ll_coupon)
    LinearLayout ll_coupon;

    @Bind(R.id.tv_user_points)
    TextView tv_user_points;

    @Bind(R.id.tv_points_save_price)
    TextView tv_points_save_price;
    @Bind(R.id.switch_coupon)
    SwitchCompat switch_coupon;
    @Bind(R.id.ll_points)
    LinearLayout ll_points;

    private Context context;
    /**
     * setDate sets this to "PayPal" or "webcollect". setData resets it to "" and only sets it
     * again when a row is tapped, because no row starts out checked.
     */
    public String selectedPayCode;
    /**
     * Null until the points switch first changes; then it holds maxPoints or "".
     */
    public String usedPoints;
    /**
     * Holds maxPoints times 0.02 as a string, for example 2500 points give "50.0". Turning the
     * switch off gives "0.0", not the initial "0.00".
     */
    public String pointsSaveAmount = "0.00";
    public String pcodeMessage = "";
    private String maxPoints;
    private MessageBus eventBus;
    /**
     * Currency settings read from preferences in initViews and passed to every PriceFormatter
     * call.
     */
    private String rateName, currencyPosition;
    public String rateValue, currencySymbol;

    @Bind(R.id.ll_wallet_container)
    LinearLayout walletContainer;
    @Bind(R.id.tv_wallet_title)
    TextView tvEffectMoney;
    @Bind(R.id.tv_wallet_pay)
    TextView tvPayMoney;
    @Bind(R.id.iv_select_wallet)
    ImageView ivSelectWallet;
    @Bind(R.id.et_wallet_pwd)
    EditText etWalletPwd;
    @Bind(R.id.tv_forget_wallet_pwd)
    TextView tvForgetPwd;
    /**
     * Null until setData finds a wallet map; while it is null or "0", updateWalletPrice does
     * nothing.
     */
    public String walletEffectiveAmount;
    /**
     * "0" while the wallet is not selected; otherwise the part of the order the wallet pays.
     */
    public String walletPayAmount = "0";
    public boolean walletSelected = false;
    /**
     * Kept so the next updateWalletPrice call can remove the old watcher before adding a new one.
     */
    private TextWatcher walletPwdWatcher;

    public OrderPayCouponView(Context context) {
        super(context);
        initViews(context);
    }

    public OrderPayCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public String getUsedCouponCode() {
        return et_coupon.getText().toString().trim();
    }

    public String getWalletPassword() {
        return etWalletPwd.getText().toString().trim();
    }

    private void initViews(Context context) {
        this.context = context;
        // The layout must be inflated into this view before bind runs, because ButterKnife
        // requires every bound id to be present.
        inflate(context, R.layout.view_order_pay_coupon, this);
        ButterKnife.bind(this);
        setFocusable(true);

        eventBus = MessageBus.getInstance();
        // Each currency setting falls back to a default when the preference is absent.
        rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
        currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
        rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
        currencySymbol = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
    }

    @OnClick({R.id.btn_coupon})
    public void onClick(View view) {
        // btn_coupon is the only id handled; clicks from other views do nothing.
        switch (view.getId()) {
            case R.id.btn_coupon:
                applyCoupon();
                break;
        }
    }

    /**
     * 使用优惠券
     */
    private void applyCoupon() {
        // Hides the keyboard before the coupon is submitted or cleared.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_coupon.getWindowToken(), 0);

        // The button text acts as the mode switch. setData sets it to "Use Coupon" or "Clear
        // Coupon", and any other text posts nothing.
        String btnContent = btn_coupon.getText().toString().trim();
        if ("Use Coupon".equals(btnContent)) {
            // Trimmed, so input like " AB12 " is sent as "AB12", and input made only of spaces
            // counts as empty.
            String couponCode = et_coupon.getText().toString().trim();
            if (couponCode.length() >= 1) {
                couponState = "1";
                // 2453: 使用/清除优惠券
                eventBus.post(new BusEvent(2453, couponCode, couponState));
            } else {
                ToastHelper.getInstance(context).show("Please input coupon code.");
            }
        } else if ("Clear Coupon".equals(btnContent)) {
            couponState = "2";
            // Clearing sends an empty code with state "2". The next setData call then resets the
            // input and shows the points section again.
            eventBus.post(new BusEvent(2453, "", couponState));
        }
    }

    /**
     * 给优惠券输入框赋值
     */
    public void setCouponText(String couponCode) {
        // Only fills the input; it does not change couponState or post an event.
        et_coupon.setText(couponCode);
        this.invalidate();
    }

    /**
     * Display-only setup from an existing order. The points switch, the coupon input and the
     * button are all locked, and a single payment row is added for the order's method.
     */
    public void setDate(OldOrderModel oldOrderModel) {
        // 先置死积分功能开关，不让其可以点击
        switch_coupon.setClickable(false);

        String pay_code = oldOrderModel.payment_list.pay_code;  // webcollect、PayPal、CreditCard
        View itemPayMethod = View.inflate(context, R.layout.payment_method_detail1, null);
        LinearLayout ll_webcollect_method = (LinearLayout) itemPayMethod.findViewById(R.id.ll_webcollect_method);
        LinearLayout ll_paypal_method = (LinearLayout) itemPayMethod.findViewById(R.id.ll_paypal_method);
        ImageView iv_payment = (ImageView) itemPayMethod.findViewById(R.id.iv_payment);
        iv_payment.setImageResource(R.drawable.radiobutton_check);

        // 2454: 选中的支付方式
        if ("PayPal".equalsIgnoreCase(pay_code) || "CreditCard".equalsIgnoreCase(pay_code)) {
            ll_paypal_method.setVisibility(View.VISIBLE);
            ll_webcollect_method.setVisibility(View.GONE);
            eventBus.post(new BusEvent(2454, "PayPal Payment"));
            selectedPayCode = "PayPal";
            ll_payment_method.addView(itemPayMethod);
        } else if ("webcollect".equalsIgnoreCase(pay_code)) {
            ll_paypal_method.setVisibility(View.GONE);
            ll_webcollect_method.setVisibility(View.VISIBLE);
            eventBus.post(new BusEvent(2454, "Webcollect Payment"));
            selectedPayCode = "webcollect";
            ll_payment_method.addView(itemPayMethod);
        }

        OrderItemModel order = oldOrderModel.order;
        String point_money = order.point_money;
        String goods_amount = order.goods_amount;
        String formated_shipping_fee = order.formated_shipping_fee;
        String insure_fee = order.insure_fee;
        // point_money must parse as a number: "0.00" leaves the switch off and "1.5" turns it on.
        if (Double.valueOf(point_money) <= 0) {
            switch_coupon.setChecked(false);
        } else {
            switch_coupon.setChecked(true);
        }

        // 置死优惠券，不可点击
        et_coupon.setFocusable(false);
        et_coupon.setFocusableInTouchMode(false);
        et_coupon.setLongClickable(false);
        btn_coupon.setClickable(false);

        // 用了多少积分，可能为是小数点
        String points_save_price = "<font color='" + getResources().getColor(R.color.txt_color_999) + "'>" + "Save: " + "</font>" + "<font color='#cc0000'><b>" + PriceFormatter.getInstance().format(point_money, rateName, currencyPosition, currencySymbol, rateValue) + "</b></font>";
        tv_points_save_price.setText(Html.fromHtml(points_save_price));

        // 2455: 更新商品金额、运费、保险费、使用多少积分聚合到的那个View，传送过去去计算应付款合计
        eventBus.post(new BusEvent(2455, formated_shipping_fee, insure_fee, goods_amount, point_money));
    }

    /**
     * Sets the wallet pay label and the wallet selection handlers. Nothing happens when the
     * effective amount is missing, is the string "0", or sheetPrice is 0. Each call replaces the
     * TextWatcher that an earlier call set on the password field.
     */
    public void updateWalletPrice(final Double sheetPrice, final String totalPrice) {
        Logger.log("PriceChanged", sheetPrice + "-----" + totalPrice + "----sss=" + walletEffectiveAmount);
        if (walletEffectiveAmount != null && !"0".equals(walletEffectiveAmount) && sheetPrice != 0) {
            // Equal amounts take the else branch. For example, wallet 30 and sheet 20 shows "Pay "
            // plus totalPrice, while wallet 20 and sheet 20 shows the formatted wallet amount.
            if (Double.valueOf(walletEffectiveAmount) > sheetPrice) {
                tvPayMoney.setText("Pay " + totalPrice);
            } else {
                String payMoney = PriceFormatter.getInstance().format(walletEffectiveAmount, rateName, currencyPosition, currencySymbol, rateValue);
                tvPayMoney.setText("Pay " + payMoney);
            }
            // Each call sets a new listener that captures this call's sheetPrice. When the wallet
            // covers more than the sheet, selecting it hides the payment methods because nothing
            // is left to pay; otherwise the whole wallet amount is used and the methods stay
            // visible for the rest.
            ivSelectWallet.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (walletSelected) {
                        walletSelected = false;
                        ivSelectWallet.setImageResource(R.drawable.fx_nor);
                        ll_payment_method.setVisibility(VISIBLE);
                        walletPayAmount = "0";
                    } else {
                        walletSelected = true;
                        ivSelectWallet.setImageResource(R.drawable.fx_sel);
                        if (Double.valueOf(walletEffectiveAmount) > sheetPrice) {
                            // String.valueOf on a Double gives text such as "20.0".
                            walletPayAmount = String.valueOf(sheetPrice) + "";
                            ll_payment_method.setVisibility(GONE);
                        } else {
                            walletPayAmount = walletEffectiveAmount;
                            ll_payment_method.setVisibility(VISIBLE);
                        }
                    }
                }
            });

            // Without this removal, each call would stack another watcher that still held an older
            // sheetPrice.
            if (walletPwdWatcher != null) {
                etWalletPwd.removeTextChangedListener(walletPwdWatcher);
            }
            walletPwdWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Typing a password selects the wallet but never deselects it. The watcher
                    // also fires on any programmatic change to the field's text.
                    if (!walletSelected) {
                        walletSelected = true;
                        ivSelectWallet.setImageResource(R.drawable.fx_sel);
                        if (Double.valueOf(walletEffectiveAmount) > sheetPrice) {
                            walletPayAmount = String.valueOf(sheetPrice) + "";
                            ll_payment_method.setVisibility(GONE);
                        } else {
                            walletPayAmount = walletEffectiveAmount;
                            ll_payment_method.setVisibility(VISIBLE);
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            etWalletPwd.addTextChangedListener(walletPwdWatcher);
        }
    }

    /**
     * 这个方法是初始化我的优惠券时候用的
     */
    @SuppressWarnings("unchecked")
    public void setData(Map<String, Object> data) {
        // Starts by clearing the selected code and the rows, so repeated calls rebuild the list
        // instead of adding to it.
        Logger.log("PriceChanged", "2222---------sss=" + walletEffectiveAmount);
        selectedPayCode = "";
        ll_payment_method.removeAllViews();
        Map<String, Object> payment_list = null;
        try {
            // A value that is not a Map throws ClassCastException here; it is caught and leaves
            // payment_list null, so no rows are built.
            payment_list = (Map<String, Object>) data.get("payment_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> walletMap = (Map<String, String>) data.get("my_wallet_info");
        if (walletMap != null) {
            final String isSetPwd = walletMap.get("is_set_pay_password");
            walletEffectiveAmount = walletMap.get("wallet_effective_amount");
            String wallet_invalid_amount = walletMap.get("wallet_invalid_amount");
            Logger.log("MapInfo", "isSet---" + isSetPwd + "----effect-" + walletEffectiveAmount);
            String payMoney = PriceFormatter.getInstance().format(walletEffectiveAmount, rateName, currencyPosition, currencySymbol, rateValue);
            tvEffectMoney.setText("GB Wallet " + payMoney);

           // Only "1" counts as a password being set; null or any other value shows the
           // set-password label.
           String tipContent = "1".equals(isSetPwd) ? getResources().getString(R.string.forget_wallet_password) : getResources().getString(R.string.set_wallet_password);
            tvForgetPwd.setText(tipContent);
            walletContainer.setVisibility(GONE);
            tvForgetPwd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String email = PrefsHelper.getInstance().getString(context, "prefs_email", "");
                    if ("1".equals(isSetPwd)) { // 去忘记密码页
                        Intent intent = new Intent(context, SetWalletPasswordActivity.class);
                        intent.putExtra("email", email);
                        // 2 忘记密码
                        intent.putExtra("comeType", "2");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SetWalletPasswordActivity.class);
                        intent.putExtra("email", email);
                        // 0 设置
                        intent.putExtra("comeType", "0");
                        context.startActivity(intent);
                    }
                }
            });
        }
        if (payment_list != null) {
            // Only the "PayPal" and "webcollect" entries are kept, in any letter case. Their
            // detail maps are read again by key.
            Iterator keyIt = payment_list.entrySet().iterator();
            List<PayMethodModel> listMethods = new ArrayList<>();
            while (keyIt.hasNext()) {
                Map.Entry entry = (Map.Entry) keyIt.next();
                final String key = (String) entry.getKey();
                if ("PayPal".equalsIgnoreCase(key) || "webcollect".equalsIgnoreCase(key)) {
                    Map<String, String> map = (Map<String, String>) payment_list.get(key);
                    String enabled = map.get("enabled");
                    String logo = map.get("logo");
                    String pay_code = map.get("pay_code");
                    String used_currencies = map.get("used_currencies");
                    String pay_desc = map.get("pay_desc");
                    String pay_shuoming = map.get("pay_shuoming");
                    String sort_order = map.get("sort_order");
                    String pay_id = map.get("pay_id");
                    String pay_name = map.get("pay_name");
                    PayMethodModel payMethodModel = new PayMethodModel(key, enabled, logo, pay_code, used_currencies, pay_desc, pay_shuoming, sort_order, pay_id, pay_name);
                    listMethods.add(payMethodModel);
                }
            }
            // Sorts by sort_order as integers, so "2" comes before "10". A null or non-numeric
            // sort_order throws NumberFormatException.
            Collections.sort(listMethods, new SortOrderComparator());
            // The click handlers use this count to walk the container's first children, which
            // works because removeAllViews above leaves only these rows.
            final int count = listMethods.size();
            for (int i = 0; i < count; i++) {
                final PayMethodModel method = listMethods.get(i);
                final String key = method.getKey();
                View itemPayMethod = View.inflate(context, R.layout.payment_method_detail1, null);
                LinearLayout detail_payment_method = (LinearLayout) itemPayMethod.findViewById(R.id.detail_payment_method);
                LinearLayout ll_webcollect_method = (LinearLayout) itemPayMethod.findViewById(R.id.ll_webcollect_method);
                LinearLayout ll_paypal_method = (LinearLayout) itemPayMethod.findViewById(R.id.ll_paypal_method);
                final ImageView iv_payment = (ImageView) itemPayMethod.findViewById(R.id.iv_payment);

                // Tapping the icon or, below, the whole row acts like a radio group: it unchecks
                // every row, checks this one and stores the method's pay_code rather than its map
                // key.
                iv_payment.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < count; i++) {
                            ImageView iv_payment_i = (ImageView) ll_payment_method.getChildAt(i).findViewById(R.id.iv_payment);
                            iv_payment_i.setImageResource(R.drawable.radiobutton_uncheck);
                        }
                        iv_payment.setImageResource(R.drawable.radiobutton_check);
                        selectedPayCode = method.getPay_code();
                    }
                });
                detail_payment_method.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < count; i++) {
                            ImageView iv_payment_i = (ImageView) ll_payment_method.getChildAt(i).findViewById(R.id.iv_payment);
                            iv_payment_i.setImageResource(R.drawable.radiobutton_uncheck);
                        }
                        iv_payment.setImageResource(R.drawable.radiobutton_check);
                        selectedPayCode = method.getPay_code();
                    }
                });
                if ("PayPal".equalsIgnoreCase(key)) {
                    ll_paypal_method.setVisibility(VISIBLE);
                    ll_webcollect_method.setVisibility(GONE);
                } else if ("webcollect".equalsIgnoreCase(key)) {
                    ll_paypal_method.setVisibility(GONE);
                    ll_webcollect_method.setVisibility(VISIBLE);
                }
                ll_payment_method.addView(itemPayMethod);
            }
        }

        // States "0" and "2" make the coupon input editable again, empty it and reset the button,
        // then rebuild the points section.
        if ("0".equals(couponState) || "2".equals(couponState)) { // 默认规则0，Clear Coupon后为2
            ll_coupon.setVisibility(View.VISIBLE);
            ll_points.setVisibility(View.VISIBLE);
            et_coupon.setFocusable(true);
            et_coupon.setFocusableInTouchMode(true);
            et_coupon.setLongClickable(true);
            et_coupon.setText("");
            btn_coupon.setText("Use Coupon");
            tv_pcode_msd.setVisibility(View.GONE);

            // 积分相关
            Map<String, String> map = (Map<String, String>) data.get("point");
            final String avail_point = map.get("avail_point");
            final String use_point_max = map.get("use_point_max");

            try {
                // Points show only when avail_point is at least 50, for example "49" hides them.
                // An empty or non-integer value leaves them visible, as set above.
                if (!TextUtils.isEmpty(avail_point)) {
                    if (Integer.valueOf(avail_point) >= 50) {
                        ll_points.setVisibility(View.VISIBLE);
                    } else {
                        ll_points.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Caps redeemable points at 2500: "3000" becomes "2500", while "1200" stays as it is.
            if (Integer.valueOf(use_point_max).intValue() > 2500) {
                maxPoints = "2500";
            } else {
                maxPoints = use_point_max;
            }

            tv_user_points.setText(maxPoints + " can be used Points");   // 可使用的积分

            // The saving is maxPoints times 0.02 before currency formatting, for example 2500
            // points give 50.0.
            String points_save_price = "<font color='" + getResources().getColor(R.color.red_cc0000) + "'>" + "Save: " + "</font>" + "<font color='#cc0000'><b>" + PriceFormatter.getInstance().format(String.valueOf(Double.valueOf(maxPoints) * 0.02), rateName, currencyPosition, currencySymbol, rateValue) + "</b></font>";
            tv_points_save_price.setText(Html.fromHtml(points_save_price));    // Save:价格

            // Points and coupon exclude each other, so a checked switch hides the coupon input.
            if (switch_coupon.isChecked()) {
                ll_coupon.setVisibility(View.GONE);
            } else {
                ll_coupon.setVisibility(View.VISIBLE);
            }
            // Replaces any earlier listener. Each toggle posts event 2455 with the first three
            // values empty and only the points saving filled in.
            switch_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        usedPoints = maxPoints;
                        ll_coupon.setVisibility(View.GONE);
                        pointsSaveAmount = String.valueOf(Double.valueOf(maxPoints) * 0.02);
                    } else {
                        usedPoints = "";
                        ll_coupon.setVisibility(View.VISIBLE);
                        // Always gives "0.0", which is sent as the zero saving.
                        pointsSaveAmount = String.valueOf(Double.valueOf("0") * 0.02);
                    }
                    eventBus.post(new BusEvent(2455, "", "", "", pointsSaveAmount));
                }
            });

        } else if ("1".equals(couponState)) {
            et_coupon.setFocusableInTouchMode(false);
            et_coupon.setFocusable(false);
            et_coupon.setLongClickable(false);
            btn_coupon.setText("Clear Coupon");
            tv_pcode_msd.setVisibility(View.VISIBLE);
            final Map<String, Object> cart_goods = (Map<String, Object>) data.get("cart_goods");
            if (cart_goods != null) pcodeMessage = cart_goods.get("pcode_msg").toString();
            // A literal "null" message, in any letter case, is shown as empty text.
            if (!"null".equalsIgnoreCase(pcodeMessage)) {
                tv_pcode_msd.setText(pcodeMessage);
            } else {
                tv_pcode_msd.setText("");
            }
            ll_points.setVisibility(View.GONE); // 使用优惠券不让使用积分抵扣
        }
    }

    /**
     * 排序器
     */
    class SortOrderComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            PayMethodModel p1 = (PayMethodModel) lhs;
            PayMethodModel p2 = (PayMethodModel) rhs;
            return compareSortOrder(p1, p2);
        }

        /**
         * Equal sort_order values return 0, and Collections.sort is stable, so such methods keep
         * the map's iteration order.
         */
        public int compareSortOrder(PayMethodModel p1, PayMethodModel p2) {
            Integer i1 = Integer.valueOf(p1.getSort_order());
            Integer i2 = Integer.valueOf(p2.getSort_order());
            return i1.compareTo(i2);
        }
    }

}
