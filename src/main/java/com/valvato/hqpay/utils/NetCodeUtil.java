/*
 * Holds numeric result codes that the payment flow compares against, and shows error messages to
 * the user. showNetworkMsg chooses between a plain toast and a top snackbar anchored under the
 * toolbar of an HQPayBaseActivity. The snackbar path renders the message as HTML and, when
 * possible, adds the activity's contact-us span to it. A Context that is not an HQPayBaseActivity
 * with both a toolbar and a base container gets no snackbar at all.
 */
package com.valvato.hqpay.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.widget.ToastHelper;
import com.valvato.hqpay.widget.topsnackbar.TSnackbar;

public class NetCodeUtil {
    /* 跳转收银台 */
    public static final int CODE_REDIRECT_URL = 42000;

    /* 订单已支付 */
    public static final int CODE_ORDER_PAID = 42002;

    public static final int CODE_REDIRECT_IFRAME = 42004;

    public static final int CODE_REDIRECT_HTML = 42005;

    /* 没有可使用的支付渠道 */
    public static final int CODE_NO_PAYMENT_CHANNEL = 46112;
    public static final int CODE_CURRENCY_NOT_SUPPORTED = 46149;
    /* 订单已取消，时间到期，请重新下单？ */
    public static final int CODE_ORDER_TIME_OUT = 46150;

    /* Afterpay暂时无法使用用，请选择其他支付方式 */
    public static final int CODE_AFTERPAY = 42006;

    /* AWX支付需要3DS认证 */
    public static final int CODE_AWX_NEED_3DS = 43605;

    /* 验证失败 */
    public static final int CODE_AUTHENTICATION_FAILED = 46210;

    /* 内部错误 */
    public static final int CODE_INNER_ERROR_1 = 46100;

    /* 内部错误 */
    public static final int CODE_INNER_ERROR_2 = 46105;

    /* 第三方错误 */
    public static final int CODE_THIRD_PARTY_1 = 46102;

    /* 第三方错误 */
    public static final int CODE_THIRD_PARTY_2 = 46104;

    public static final int CODE_CHALLENGE_FAILED = 500;

    public static final int CODE_CHALLENGE_SHOPPER = 433005;

    public static final int CODE_IDENTIFY_SHOPPER = 433006;

    public static final int CODE_REDIRECT_SHOPPER = 433007;

    public static final int CODE_SET_PASSWORD_TIP = 43014;

    /* 钱包支付账户被锁定了  */
    public static final int CODE_WALLET_LOCKED = 43008;

    /**
     * A null context shows nothing. With isShowToast true, the message always goes to a toast,
     * whatever kind of Context this is. Otherwise the snackbar needs the HQPayBaseActivity toolbar
     * and base container. If either is missing, nothing is shown and no toast is used as a
     * fallback.
     */
    public static TSnackbar showNetworkMsg(Context context, boolean isShowToast, String errorMsg) {
        if (context == null) {
            return null;
        }
        if (isShowToast) {
            //只做提示 用toast
            ToastHelper.getInstance(context).show(errorMsg);
            return null;
        }
        Toolbar toolsBar = null;
        View baseContainer = null;
        if (context instanceof HQPayBaseActivity) {
            toolsBar = ((HQPayBaseActivity) context).getToolsBar();
            baseContainer = ((HQPayBaseActivity) context).getBaseContainer();
        }
        // A non-null toolbar is only possible when the instanceof check above passed. That is what
        // makes the cast to HQPayBaseActivity further down valid.
        if (toolsBar == null) {
            //需要依赖父类
            return null;
        }
        if (baseContainer == null) {
            //需要依赖父类
            return null;
        }
        // Html.fromHtml lets errorMsg carry markup. The customer-service span can only be added
        // when the result is a SpannableStringBuilder. In every other case the raw errorMsg string
        // is shown, including any tags it contains.
        Spanned spanned = Html.fromHtml(errorMsg);
        SpannableStringBuilder stringBuilder = null;
        if (spanned instanceof SpannableStringBuilder) {
            stringBuilder = SpannableUtils.addCustomerServiceSpan(
                    context, ((HQPayBaseActivity) context).getContactUsSpan(),
                    (SpannableStringBuilder) spanned);
        }
        TSnackbar snackbar;
        if (stringBuilder != null) {
            snackbar = TSnackbar.make(toolsBar, stringBuilder, 0);
        } else {
            snackbar = TSnackbar.make(toolsBar, errorMsg, 0);
        }
        // When the host app name matches this value, case-insensitively, the snackbar gets fixed
        // text and background colours instead of its defaults.
        if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            snackbar.setTextColor(Color.parseColor("#FF8A00"));
            snackbar.setBackgroundColor(Color.parseColor("#FFF8F0"));
        }
        snackbar.placeBelowAnchor().show();
        return null;
    }
}
