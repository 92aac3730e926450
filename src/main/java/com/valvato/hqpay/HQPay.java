/*
 * Exposes the payment module's shared state through static methods. initialize hands the caller's
 * HQPayConfig to HQPayFactory, and every getter then reads a field of the config held by the
 * factory's singleton, so all screens see the same order, channel, locale and result data. When no
 * factory or config exists yet, string getters fall back to "", object getters to null, and the
 * currency getters to fixed defaults. The startPay overloads, handlePaymentUri and
 * showAfterPayInfo launch the module's screens, and shutDown releases the factory; initialize must
 * run before any of them for the getters to return real values.
 */
package com.valvato.hqpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.config.HQPayFactory;
import com.valvato.hqpay.model.CurrencyInfo;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.model.UserCardInfo;
import com.valvato.hqpay.ui.HQPayAfterpayTermsActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.ui.HQPayPaypalActivity;
import com.valvato.hqpay.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 支付对外提供的数据接口
 */
public class HQPay {


    /**
     * 启动支付框架并传入支付所需要的数据
     *
     * @param context  上下文
     * @param hqConfig 支付参数
     */
    public static void initialize(Context context, HQPayConfig hqConfig) {
        // Must run before startPay or any getter; until then getHQConfig yields null and every
        // getter returns its fallback.
        HQPayFactory.initialize(context, hqConfig);
    }

    /**
     * 获取当前支付支持的支付方式列表
     */
    public static List<PayChannelBean.PayChannelDtoBean> getChannelList() {
        // Returns null rather than an empty list when the module is not initialized, so callers
        // must check for null.
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return null;
        } else {
            return hqpayConfig.payChannelDtoBean;
        }
    }

    public static List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> getChannelInfoList() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return null;
        } else {
            return hqpayConfig.channelInfoBeanList;
        }
    }


    /**
     * 获取支付服务的域名
     *
     * @return 服务域名
     */
    public static String getMainDomain() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.soaDomain;
        }
    }

    /**
     * 获取当前语言的语言编码
     */
    public static String getLocateLanguage() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.locateLanguage;
        }
    }

    /**
     * 获取当前语言的精确语言编码
     */
    public static String getSpecialLocateLanguage() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.specialLocateLanguage;
        }
    }

    /**
     * 获取站点编码
     */
    public static String getSiteCode() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.siteCode;
        }
    }

    /**
     * 获取调用支付服务需要的UUID
     */
    public static String getUUID() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.uuid;
        }
    }

    /**
     * 获取当前app的名称
     */
    public static String getAppName() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.appName;
        }
    }

    /**
     * 获取当前app的版本号
     */
    public static String getAppVersionName() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.versionName;
        }
    }

    /**
     * 获取webview使用的webUserAgent
     */
    public static String getWebViewUserAgent() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.webViewUserAgent;
        }
    }

    /**
     * 获取当前支付渠道的代码
     */
    public static String getCurrentChannel() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.currentChannelCode;
        }
    }

    /**
     * 启动支付服务
     *
     * @param context 上下文
     */
    public static void startPay(Context context) {
        // A plain start that delivers no result back; use an overload with a requestCode to
        // receive onActivityResult.
        Intent intent = HQPayMainActivity.getStartIntent(context);
        context.startActivity(intent);
    }

    /**
     * 启动支付服务
     *
     * @param context     上下文
     * @param requestCode 请求码
     */
    public static void startPay(Activity context, int requestCode) {
        Intent intent = HQPayMainActivity.getStartIntent(context);
        // The launched screen's result comes back to this activity's onActivityResult under
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动支付服务
     *
     * @param fragment    发起支付的fragment
     * @param requestCode 请求码
     */
    public static void startPay(Fragment fragment, int requestCode) {
        // The fragment must be attached, since its context builds the intent and the result
        // returns to the fragment's onActivityResult.
        Intent intent = HQPayMainActivity.getStartIntent(fragment.getContext());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * paypal支付需要获取支付结果的相关源信息
     *
     * @param context 上下文
     * @param uri     支付结果的源信息
     */
    public static void handlePaymentUri(Context context, Uri uri) {
        // The uri is passed unchanged as the intent data, for HQPayPaypalActivity to read the
        // payment outcome from it.
        Intent intent = new Intent(context, HQPayPaypalActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 判断当前的支付结果的url是否包含定义的支付结果关键字
     *
     * @param host 支付结果url
     */
    public static boolean hasResult(String host) {
        // An empty or null url never matches, so the keyword list is not consulted.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        String[] paymentResult = HQPay.getPaymentResult();
        if (paymentResult.length > 0) {
            for (String result : paymentResult) {
                if (host.contains(result)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取pipeline编码
     */
    public static String getPipelineCode() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.pipelineCode;
        }
    }

    /**
     * 获取用于匹配支付结果url的关键字
     */
    public static String[] getPaymentResult() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return new String[]{};
        } else {
            return hqpayConfig.paymentResult;
        }
    }

    /**
     * A missing config and an empty configured value both give an empty string here.
     */
    public static String getThousandSign() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else if (!TextUtils.isEmpty(hqpayConfig.thousandSign)) {
            return hqpayConfig.thousandSign;
        } else {
            return "";
        }
    }

    /**
     * Unlike the thousands separator, the decimal separator is never empty: it falls back to "."
     * when the config is missing or holds an empty value.
     */
    public static String getDecimalSign() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return ".";
        } else if (!TextUtils.isEmpty(hqpayConfig.decimalSign)) {
            return hqpayConfig.decimalSign;
        } else {
            return ".";
        }
    }

    public static String getParentOrderSn() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.parentOrderSn;
        }
    }

    /**
     * Holds whatever result the payment screens stored last, such as the contact-us result set by
     * HQPayBaseActivity.finishAndContactUs; null before initialization.
     */
    public static PayResultInfo getPayResultInfo() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return null;
        } else {
            return hqpayConfig.payResultInfo;
        }
    }

    public static String getOrderToken() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return "";
        } else {
            return hqpayConfig.token;
        }
    }

    /**
     * The http client and headers come from the factory itself, not from the config, so they are
     * null only when no factory instance exists.
     */
    public static OkHttpClient getClient() {
        HQPayFactory hqPayFactory = getHQPayFactory();
        if (hqPayFactory == null) {
            return null;
        } else {
            return hqPayFactory.getHttpClient();
        }
    }

    public static Map<String, String> getHeader() {
        HQPayFactory hqPayFactory = getHQPayFactory();
        if (hqPayFactory == null) {
            return null;
        } else {
            return hqPayFactory.getHeaders();
        }
    }

    /**
     * 获取订单的相关信息
     */
    public static OrderInfoBean getOrderInfo() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return null;
        } else {
            return hqpayConfig.orderInfoBean;
        }
    }

    public static String getOrderSn() {
        // Reads the order number from the order info, not from the config's own parentOrderSn
        // field that getParentOrderSn returns; gives "" when no order info is set.
        return getOrderInfo() != null ? getOrderInfo().parentOrderSn : "";
    }

    public static int getCurrencyPosi() {
        // Only a positive position is passed through; zero, a negative value or missing order data
        // all give 0.
        HQPayConfig hqPayConfig = getHQConfig();
        if (hqPayConfig != null && hqPayConfig.orderInfoBean != null && hqPayConfig.orderInfoBean.currencyPosition > 0)
            return hqPayConfig.orderInfoBean.currencyPosition;
        else
            return 0;
    }

    public static int getExponent() {
        // Zero is accepted and returned as is; only a negative value or missing order data falls
        // back to 2.
        HQPayConfig hqPayConfig = getHQConfig();
        if (hqPayConfig != null && hqPayConfig.orderInfoBean != null && hqPayConfig.orderInfoBean.exponent >= 0)
            return hqPayConfig.orderInfoBean.exponent;
        else
            return 2;

    }

    public static String getCurrencySign() {
        HQPayConfig hqPayConfig = getHQConfig();
        // Fallbacks are "$" here, rate 1 and code "USD" below, so without order data the three
        // getters together describe one default currency at rate 1.
        if (hqPayConfig != null && hqPayConfig.orderInfoBean != null && !StringUtils.isEmpty(hqPayConfig.orderInfoBean.sign))
            return hqPayConfig.orderInfoBean.sign;
        else
            return "$";

    }


    public static BigDecimal getCurrencyRate() {
        // The default rate of 1 is built fresh on each call and returned only when the order
        // carries no rate.
        BigDecimal currencyRate = new BigDecimal("1");
        HQPayConfig hqPayConfig = getHQConfig();
        if (hqPayConfig != null && hqPayConfig.orderInfoBean != null && hqPayConfig.orderInfoBean.currencyRate != null)
            return hqPayConfig.orderInfoBean.currencyRate;
        else
            return currencyRate;
    }


    public static String getCurrencyCode() {
        HQPayConfig hqPayConfig = getHQConfig();
        if (hqPayConfig != null && hqPayConfig.orderInfoBean != null && !StringUtils.isEmpty(hqPayConfig.orderInfoBean.currencyCode))
            return hqPayConfig.orderInfoBean.currencyCode;
        else
            return "USD";

    }

    public static String getDefaultChannel() {
        HQPayConfig hqPayConfig = getHQConfig();
        if (hqPayConfig != null) {
            return hqPayConfig.defaultChannel;
        } else {
            return "";
        }
    }

    public static CurrencyInfo getDefaultCurrencyInfo() {
        HQPayConfig hqPayConfig = getHQConfig();
        if (hqPayConfig != null && hqPayConfig.defaultCurrencyInfo != null) {
            return hqPayConfig.defaultCurrencyInfo;
        } else return null;
    }

    public static void showAfterPayInfo(Context context, String pays, boolean isOrderStatus) {
        // getStartIntent may return null, in which case nothing is launched.
        Intent intent = HQPayAfterpayTermsActivity.getStartIntent(context, pays, isOrderStatus);
        if (intent != null) {
            context.startActivity(intent);
        }
    }


    /**
     * 获取各种支付方式所需要的用户相关信息
     */
    public static UserCardInfo getUserCardInfo() {
        HQPayConfig hqpayConfig = getHQConfig();
        if (hqpayConfig == null) {
            return null;
        } else {
            return hqpayConfig.userCardInfo;
        }
    }

    public static boolean isFirstInput() {
        HQPayConfig hqpayConfig = getHQConfig();
        // All four first-flag getters return false before initialization, and otherwise the flag
        // stored in the config.
        return hqpayConfig != null && hqpayConfig.firstInput;
    }

    public static boolean isFirstError() {
        HQPayConfig hqpayConfig = getHQConfig();
        return hqpayConfig != null && hqpayConfig.firstError;
    }

    public static boolean isFirstSave() {
        HQPayConfig hqpayConfig = getHQConfig();
        return hqpayConfig != null && hqpayConfig.firstSave;
    }

    public static boolean isFirstSuccess() {
        HQPayConfig hqpayConfig = getHQConfig();
        return hqpayConfig != null && hqpayConfig.firstSuccess;
    }

    public static HQPayFactory getHQPayFactory() {
        // May be null, which every other method in this class checks before use.
        return HQPayFactory.getInstance();
    }

    public static HQPayConfig getHQConfig() {
        HQPayFactory hqPayFactory = getHQPayFactory();
        if (hqPayFactory == null) {
            return null;
        } else {
            return hqPayFactory.getHQPayConfig();
        }
    }


    /**
     * 关闭支付框架
     */
    public static void shutDown() {
        HQPayFactory hqPayFactory = getHQPayFactory();
        // Does nothing when no factory instance exists.
        if (hqPayFactory != null) {
            hqPayFactory.shutDown();
        }
    }
}
