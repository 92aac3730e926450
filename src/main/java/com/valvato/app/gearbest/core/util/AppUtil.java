/*
 * Static helpers shared across the app: device identity, price and coupon text, link and referrer
 * parsing, sharing and store launching, clipboard, network and keyboard handling, cache files and
 * mail-campaign attribution. Most price methods read the selected currency's code, rate, sign,
 * position and separators from AppPrefs. They round or convert the amount through
 * CurrencyFormatter or DecimalUtil, then put the sign before or after the number according to the
 * flag resolveCurrencyFlag returns. Some values persist in AppPrefs between launches and shape
 * later calls: the device id with its fallback UUID, and the UTM values saved by saveUtmParams,
 * which addUtmParams, getUtmJson and isReferralFresh read back. The only in-memory state is the
 * Google Play services result cached on the first check. Many methods catch exceptions and return
 * a fallback such as an empty string, 0 or false instead of throwing.
 */
package com.valvato.app.gearbest.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.DeepLinkHandler;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.bean.CouponItemModel;
import com.valvato.app.gearbest.model.base.bean.CurrencyModel;
import com.valvato.app.gearbest.model.home.bean.Coupon;
import com.valvato.app.gearbest.model.home.bean.GoodsCoupon;
import com.valvato.app.gearbest.model.home.bean.GoodsShareModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.CacheUriProvider;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.util.CurrencyFormatter;
import com.valvato.app.gearbest.util.DecimalUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtil {

    public static boolean isSupported() {
        return true;
    }

    /**
     * Holds both the ASCII colon and the full-width colon; the three separator helpers below walk
     * this array in order, ASCII first.
     */
    private static final String[] colonSeparators = new String[]{":", "\uff1a"};
    /**
     * Matched exactly and case-sensitively by isSpacedCurrency. A listed code gets one space
     * between sign and amount: sign, space, amount when the sign leads, and amount, space, sign
     * when it trails.
     */
    public static final String[] spacedCurrencyCodes = new String[]{"RUB", "TRY", "JPY", "SAR", "CLP", "CZK",
            "AED", "BGN", "HRK", "KRW", "MAD", "RON", "ILS", "UAH"};

    public static final String[] dhlServiceCodes = new String[]{"CNDHL", "DHLEXPEB", "CNDHLR",
            "HKDHLSZ", "CNDHLEU", "ATDHL", "HKDHLYD", "CNDHLPLUS", "HKDHL", "HKDHLYDHK", "HKDHLYDQH"};

    public static final String[] euroCountryCodes = new String[]{"FR", "DE", "IT", "NL", "BE", "LU", "DK",
            "IE", "GB", "GR", "ES", "PT", "AT", "FI", "SE", "PL", "CZ", "HU", "SK", "SI",
            "CY", "MT", "LV", "LT", "EE", "BG", "RO", "HR"};


    /**
     * Cached result of checkGooglePlayServices: null until the first check, then fixed for the
     * life of the process, whatever that first check found.
     */
    private static Boolean googleAvailable;
    /**
     * Packages that getShareTargets keeps even when a prefix in shareAppPrefixes would drop them;
     * matched ignoring case.
     */
    private static String[] googlePackages = new String[]{"com.google.android.gm",};
    /**
     * Package-name prefixes that getShareTargets leaves out of the share list; matched with
     * startsWith, so case matters here, unlike the list above.
     */
    private static String[] shareAppPrefixes = new String[]{"com.android.", "com.android.", "com.google.",
            "com.banggood", "com.alibaba", "com.zzkko", "com.jollycorp",
            "com.contextlogic", "com.ebay", "com.amazon",
            "com.souq", "com.newchic", "com.taobao", "com.tmall", "com.jingdong"};


    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }


    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        return height;
    }

    /**
     * Null and empty give false without touching the matcher; otherwise the platform's
     * Patterns.EMAIL_ADDRESS must match the whole string.
     */
    public static boolean isEmailAddress(String email) {
        if (!TextUtils.isEmpty(email)) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } else {
            return false;
        }
    }

    /**
     * Any error from the settings lookup is swallowed and the starting empty string comes back,
     * and the lookup itself gives null when the value is absent, so callers test with
     * TextUtils.isEmpty.
     */
    public static String getAndroidId(Context cr) {
        String androidId = "";
        try {
            androidId = Settings.System.getString(cr.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
        }

        return androidId;
    }

    /**
     * Returns the stored device id when one exists. Only on an empty store does it fall through to
     * getRealDeviceId, and any non-empty result is written back, so the first value found stays
     * fixed for later calls even if the sources it came from change.
     */
    public static String getDeviceId(Context context) {
        String value = AppPrefs.getString(context, AppPrefs.deviceId, "");
        LogUtils.debug("getDeviceId get by SharedPreferencesUtils:" + value);
        if (TextUtils.isEmpty(value)) {
            // 读imei，再取androidId ，设置的话随机数
            value = getRealDeviceId(context);
            LogUtils.debug("getDeviceId get by getRealDeviceId:" + value);
        }

        // An empty result is never stored, so the next call tries the sources again.
        if (!TextUtils.isEmpty(value)) {
            AppPrefs.putString(context, AppPrefs.deviceId, value);
        }
        return value;
    }

    @SuppressLint("MissingPermission")
    private static String getImei(Context context) {
        String imei = "";
        return imei;
    }

    /**
     * Tries sources in order and stops at the first non-empty one: the getImei result, then the
     * Android ID, then a UUID kept under its own preference key. A random UUID is created and
     * stored only when that key is empty too. Because the UUID key is separate from the device-id
     * key, clearing the device id alone still reuses the earlier UUID.
     */
    private static String getRealDeviceId(Context context) {
        String value = AppUtil.getImei(context);
        LogUtils.debug("getRealDeviceId getIMIE:" + value);

        if (TextUtils.isEmpty(value)) {
            value = AppUtil.getAndroidId(context);
            LogUtils.debug("getRealDeviceId getAndroidId:" + value);
        }
        if (TextUtils.isEmpty(value)) {
            value = AppPrefs.getString(context, AppPrefs.deviceUuid, "");
            LogUtils.debug("getRealDeviceId get by sp:" + value);
            if (TextUtils.isEmpty(value)) {
                value = UUID.randomUUID().toString();
                AppPrefs.putString(context, AppPrefs.deviceUuid, value);
                LogUtils.debug("getRealDeviceId set by sp:" + value);
            }
        }
        return value;
    }

    /**
     * 格式化货币
     */
    public static String formatCurrency(Context ctx, Object money) {
        // A null amount returns the bare text 0.00 with no sign or conversion. Otherwise the six
        // stored currency settings, each with a dollar-style default when unset, are packed into a
        // CurrencyModel. The amount's toString then goes through formatCurrencyModel, which
        // applies the rate, separators and sign placement.
        if (money == null) {
            return "0.00";
        }

        String currencyCode = AppPrefs.getString(ctx, "prefs_currency_code", "USD");
        String currencyPosition = AppPrefs.getString(ctx, "prefs_currency_position", "0");
        String currencyRate = AppPrefs.getString(ctx, "prefs_currency_rate", "1");
        String currencySign = AppPrefs.getString(ctx, "prefs_currency_sign", "$");
        String thousandSign = AppPrefs.getString(ctx, "prefs_thousand_sign", "");
        String decimalSign = AppPrefs.getString(ctx, "prefs_decimal_sign", ".");

        CurrencyModel model = new CurrencyModel(currencyCode, "", currencySign, currencyRate, currencyPosition, "",
                "", thousandSign, decimalSign, 0);
        String orignance = money.toString();
        return formatCurrencyModel(orignance, model);
    }

    /**
     * 根据优惠券类型和折扣形式生成优惠描述
     */
    public static String getCouponDescription(Context context, Serializable coupon) {
        // Pulls type, threshold kind, threshold amount, discount form and saving from whichever of
        // the three coupon beans is passed. Any other object, null included, gets zeros and an
        // empty saving, so type 0 reaches the default branch and the result is an empty string.
        String description = "";
        int type;
        int fullCondition;
        double meetAmount;
        int discountForm;
        String save;
        if (coupon instanceof Coupon) {
            Coupon item = (Coupon) coupon;
            type = item.getType();
            fullCondition = item.getFullCondition();
            meetAmount = item.getMeetAmount();
            discountForm = item.getDiscountForm();
            save = item.getSave();
        } else if (coupon instanceof CouponItemModel) {
            CouponItemModel item = (CouponItemModel) coupon;
            type = item.type;
            fullCondition = item.fullCondition;
            meetAmount = item.meetAmount;
            discountForm = item.discountForm;
            save = item.save;
        } else if (coupon instanceof GoodsCoupon) {
            GoodsCoupon item = (GoodsCoupon) coupon;
            type = item.getType();
            fullCondition = item.getFullCondition();
            meetAmount = item.getMeetAmount();
            discountForm = item.getDiscountForm();
            save = item.getSave();
        } else {
            meetAmount = 0.0;
            save = "";
            type = 0;
            fullCondition = 0;
            discountForm = 0;
        }
        String saveText;
        // Form 3 shows the saving as a percentage, e.g. save 15 gives 15%; every other form runs
        // it through formatCurrency, so it is converted and signed like any price.
        if (3 == discountForm) {
            saveText = save + "%";
        } else {
            saveText = formatCurrency(context, save);
        }
        switch (type) {
            case 8:
            case 12: {
                // Formatted even when the threshold is a piece count; in that case it goes unused,
                // and the count text comes from meetAmount cast to int, e.g. 3.0 gives 3 and 2.9
                // gives 2.
                String meetText = formatCurrency(context, meetAmount);
                // fullCondition 1 means an amount threshold and any other value a piece count; a
                // discountForm outside 1 to 3 leaves the description empty.
                if (discountForm == 1) {
                    description = fullCondition == 1
                            ? context.getString(R.string.format_off_over, saveText, meetText)
                            : context.getString(R.string.format_off_over_pcs, saveText, String.valueOf((int) meetAmount));
                } else if (discountForm == 2) {
                    description = fullCondition == 1
                            ? context.getString(R.string.format_off_over_per, saveText, meetText)
                            : context.getString(R.string.format_off_over_per_pcs, saveText, String.valueOf((int) meetAmount));
                } else if (discountForm == 3) {
                    // Form 3 takes its percentage once, so it uses the plain over-amount and
                    // piece-count texts.
                    description = fullCondition == 1
                            ? context.getString(R.string.format_off_over, saveText, meetText)
                            : context.getString(R.string.format_off_over_pcs, saveText, String.valueOf((int) meetAmount));
                }
                break;
            }
            case 9:
            case 13:
                // The saving text already carries its % or currency sign, so only a space and the
                // off label are added.
                description = saveText + " " + context.getString(R.string.off);
                break;
            case 10:
            case 14:
                // Passes the raw saving through formatCurrency rather than using saveText, so even
                // form 3 shows a currency amount here.
                description = formatCurrency(context, save) + context.getString(R.string.txt_fix_price);
                break;
            default:
                break;
        }
        return description;
    }

    /***
     * 价格格式化，根据货币位置在价格前或后加上货币符号
     */
    public static String formatPriceWithSymbol(Context ctx, Object money) {
        if (money == null) {
            return "0.00";
        }
        // Unlike formatCurrency, the amount is not multiplied by any rate. It is only rounded and
        // given the stored sign and separators, so callers pass an already converted value.
        String position = AppPrefs.getString(ctx, "prefs_currency_position", "0");
        String currencySign = AppPrefs.getString(ctx, "prefs_currency_sign", "$");
        String currencyCode = AppPrefs.getString(ctx, "prefs_currency_code", "USD");
        String thousandSign = AppPrefs.getString(ctx, "prefs_thousand_sign", "");
        String decimalSign1 = AppPrefs.getString(ctx, "prefs_decimal_sign", ".");
        // The text 0 puts the sign before the number; any other value returned here puts it after.
        String status = CurrencyFormatter.resolveCurrencyFlag(currencyCode, currencySign, position);
        int c = CurrencyFormatter.getCurrencyExponent();
        // The BigDecimal is built from the amount's text, so a non-numeric value throws
        // NumberFormatException to the caller. Rounding is HALF_UP to the exponent from
        // CurrencyFormatter, e.g. with two digits 12.345 becomes 12.35 and 12.344 becomes 12.34.
        String strPrice = CurrencyFormatter.formatPrice(new BigDecimal(money.toString()).setScale(c, RoundingMode.HALF_UP).toString(), thousandSign, decimalSign1);
        if ("0".equals(status)) {
            return new StringBuilder().append(currencySign).append(isSpacedCurrency(currencyCode) ? " " : "").append(strPrice).toString();
        } else {
            String convertPriceSymbol = currencySign;
            return new StringBuilder().append(strPrice).append(isSpacedCurrency(currencyCode) ? " " : "").append(convertPriceSymbol).toString();
        }
    }

    /***
     * 价格格式化，千分位和小数点符号取自汇率列表中对应的货币
     */
    public static String formatPriceWithCurrency(Context ctx, Object money, String currencyPosition, String currencySign, int c, String currencyCode) {
        // Sign and position come from the arguments rather than preferences, and c gives the
        // decimal digits, with -1 meaning the exponent from CurrencyFormatter. An empty position
        // or sign hands off to formatPriceWithSymbol, which ignores both c and currencyCode.
        if (money == null) {
            return "0.00";
        }
        if (TextUtils.isEmpty(currencyPosition) || TextUtils.isEmpty(currencySign)) {
            // Falls back to the stored currency position and sign.
            return formatPriceWithSymbol(ctx, money);
        }

        // These defaults stay when the stored exchange list is empty, unparsable or has no entry
        // for currencyCode: a dot for decimals and no thousands separator.
        String decimalSign = ".";
        String thousandSign = "";

        String status = CurrencyFormatter.resolveCurrencyFlag(currencyCode, currencySign, currencyPosition);
        // Rounded before the separators are applied, so formatPrice receives an already rounded
        // value; e.g. c = 0 turns 99.5 into 100 under HALF_UP.
        String strPrice = new BigDecimal(money.toString()).setScale(c == -1 ? CurrencyFormatter.getCurrencyExponent() : c, RoundingMode.HALF_UP).toString();

        String exchangeCurrencyList = AppPrefs.getString(ctx, AppPrefs.exchangeCurrencyList, "");
        if (!TextUtils.isEmpty(exchangeCurrencyList)) {
            try {
                // The stored list is a JSON array of objects; the first whose currencyCode matches
                // ignoring case supplies both separators, and a parse error is caught below,
                // leaving the defaults.
                JSONArray list = new JSONArray(exchangeCurrencyList);
                if (list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject object = list.optJSONObject(i);
                        String exCurrencyCode = object.optString("currencyCode");
                        String exThousandSign = object.optString("thousandSign");
                        String exDecimalSign = object.optString("decimalSign");
                        if (currencyCode.equalsIgnoreCase(exCurrencyCode)) {
                            thousandSign = exThousandSign;
                            decimalSign = exDecimalSign;
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        strPrice = CurrencyFormatter.formatPrice(strPrice, thousandSign, decimalSign);
        if ("0".equals(status)) {
            return new StringBuilder().append(currencySign).append(isSpacedCurrency(currencyCode) ? " " : "").append(strPrice).toString();
        } else {
            String convertPriceSymbol = currencySign;
            return new StringBuilder().append(strPrice).append(isSpacedCurrency(currencyCode) ? " " : "").append(convertPriceSymbol).toString();
        }
    }

    /**
     * Empty or null codes give false; the lookup is exact and case-sensitive, so a lower-case rub
     * does not match RUB.
     */
    public static boolean isSpacedCurrency(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            return false;
        }
        return Arrays.asList(spacedCurrencyCodes).contains(currencyCode);
    }

    /**
     * 根据国家码，自动转换价格并加上货币符号
     *
     * @param ctx
     * @param money
     * @param userCountryCodes 用户购物车里的 country codes
     * @param eurCountryCodes  欧元区 国家codes
     * @return
     */
    public static String formatPriceWithCodes(Context ctx, Object money, String[] userCountryCodes, String[] eurCountryCodes) {
        // Converts with the stored rate first, then formats. The country comparison only feeds
        // convertPrice's rounding state, e.g. a cart containing DE gives state 1 and a null cart
        // gives 4.
        if (money == null) {
            return "0.00";
        }
        int status = intersectionState(userCountryCodes, eurCountryCodes);
        String convertPrice = convertPrice(ctx, money, status);
        return formatPriceWithSymbol(ctx, convertPrice);

    }

    /**
     * Colours only the first occurrence of select. If it is absent, indexOf gives -1, setSpan
     * throws and the plain builder is returned; a null select throws inside the try and is handled
     * the same way. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the match take the
     * colour.
     */
    public static SpannableStringBuilder highlightText(Context context, String text, String select, int resId) {

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        try {
            int start = text.indexOf(select);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(resId)),
                    start, (start + select.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannable;

    }

    /**
     * 比较 用户购物车里的国家 和 欧元区国家 ，得出交集状态
     *
     * @param userCountryCodes 用户购物车里的 country codes
     * @param eurCountryCodes  欧元区 国家codes
     * @return 1 包含 ，0 不存在，4 userCountryCodes为空
     */
    public static int intersectionState(String[] userCountryCodes, String[] eurCountryCodes) {
        // Returns on the first European code found in the user's list, so several matches still
        // give 1. A null user list is checked first and gives 4; a null European list or an empty
        // user list gives 0.
        if (userCountryCodes == null) {
            return 4;
        }
        if (eurCountryCodes != null) {
            List<String> countryCodeList = Arrays.asList(userCountryCodes);
            for (String eurCode : eurCountryCodes) {
                boolean isContain = countryCodeList.contains(eurCode);
                if (isContain) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * 汇率转换
     *
     * @param ctx
     * @param money
     * @param state
     * @return
     */
    public static String convertPrice(Context ctx, Object money, int state) {
        // money must be numeric once commas become dots, e.g. 12,50 is read as 12.50;
        // Double.valueOf sits outside the try, so other text throws to the caller. Zero or
        // negative amounts are not converted and the multiplication starts from 0.00 instead.
        if (money == null) {
            return "0.00";
        }
        String currencyCode = AppPrefs.getString(ctx, "prefs_currency_code", "USD");
        String currencyRate = AppPrefs.getString(ctx, "prefs_currency_rate", "1");
        //默认转换前金额
        String beforeStr = "0.00";
        String afterStr;
        if (!TextUtils.isEmpty(money.toString())) {
            afterStr = money.toString().replace(",", ".").trim();
            if (!(Double.valueOf(afterStr) <= 0)) {
                beforeStr = afterStr;
            }
        } else {
            afterStr = "0.00";
        }

        int exponent = CurrencyFormatter.getCurrencyExponent();
        // resolveExponent may adjust the digit count per currency before the multiplication. If
        // multiplyWithRounding throws, the cleaned input comes back unconverted, e.g. 12,50
        // returns as 12.50 at the original rate.
        int bexponent = CurrencyFormatter.resolveExponent(exponent, currencyCode);
        try {
            afterStr = DecimalUtil.multiplyWithRounding(beforeStr, currencyRate, bexponent, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return afterStr;
    }

    /**
     * Conversion with the model's rate and exponent, separator formatting, and sign placement
     * happen in that order. The last step uses the same before-or-after flag and space list as
     * formatPriceWithSymbol.
     */
    public static String formatCurrencyModel(String money, CurrencyModel currencyModel) {
        String currencyCode = currencyModel.currencyCode;
        String currencySign = currencyModel.currencySign;
        money = CurrencyFormatter.formatPrice(
                CurrencyFormatter.convertPrice(money, currencyCode, currencyModel.currencyRate, currencyModel.currencyExponent),
                currencyModel.thousandSign, currencyModel.decimalSign);
        String status = CurrencyFormatter.resolveCurrencyFlag(currencyCode, currencySign, currencyModel.currencyPosition);
        if ("0".equals(status)) {
            return new StringBuilder().append(currencySign).append(isSpacedCurrency(currencyCode) ? " " : "").append(money).toString();
        } else {
            String convertPriceSymbol = currencySign;
            return new StringBuilder().append(money).append(isSpacedCurrency(currencyCode) ? " " : "").append(convertPriceSymbol).toString();
        }
    }

    /***
     * 根据开关为图片链接追加尺寸后缀
     *
     * @param url
     * @param width  所需宽度
     * @param height 所需高度
     * @return
     */
    public static String getResizedImageUrl(String url, int width, int height) {
        // The lower-cased copy is used only for the tests; the size suffix is appended to the
        // original url after its extension, e.g. a.jpg with 200 and 300 becomes a.jpg_200x300.jpg.
        // It applies only to jpg, jpeg or png endings on the four listed image hosts, and only
        // when the stored auto-resize flag is 1. Anything else, including null or empty, returns
        // unchanged.
        if (!TextUtils.isEmpty(url)) {
            LogUtils.debug("getResizeImage before " + url);
            String suffix = url.toLowerCase();

            boolean isImgSuffix = suffix.endsWith("jpg") || suffix.endsWith("jpeg") || suffix.endsWith("png");
            if (isImgSuffix &&
                    (suffix.contains("uidesign.shopcdn.example")
                            || suffix.contains("gloimg.shopcdn.example")
                            || suffix.contains("des.shopcdn.example")
                            || suffix.contains("review.shopcdn.example")) &&
                    AppPrefs.getInt(GearbestApplication.getContext(), AppPrefs.useAutoResizeImg, 0) == 1) {
                String px = "_" + width + "x" + height;
                if (suffix.endsWith("png")) {
                    url = url + px + ".png";
                } else if (suffix.endsWith("jpeg")) {
                    url = url + px + ".jpeg";
                } else {
                    url = url + px + ".jpg";
                }
                LogUtils.debug("getResizeImage after " + url);
            }
        }
        return url;
    }


    /**
     * 弹出分享窗体，并执行文本分享
     */
    public static void shareText(Context context, String title, String msg) {
        // Starts ACTION_SEND directly with no chooser and no try, so a device with no plain-text
        // handler throws ActivityNotFoundException to the caller.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        context.startActivity(shareIntent);
    }

    /**
     * 分享到Pinterest，返回是否由Pinterest应用打开
     *
     * @param context
     * @return
     */
    public static boolean shareToPinterest(Context context, String link, String image, String title) {

        // Empty link, image or title fall back to built-in defaults before each is URL-encoded
        // into the web pin-creation URL. If an installed package starting with com.pinterest
        // handles that URL, the intent is pinned to it and the result starts as true. Otherwise
        // the URL opens in whatever handles it, such as a browser, and the result is false; a
        // failed start also returns false.
        boolean value = false;
        try {
            if (TextUtils.isEmpty(image)) {
                image = "https://css.shopcdn.example/imagecache/img/site/new_app_logo1@3x.png";
            }
            if (TextUtils.isEmpty(title)) {
                title = "Shopsite";
            }
            if (TextUtils.isEmpty(link)) {
                link = "https://m.shopsite.example/";
            }
            LogUtils.debug("shareToPinterest link: " + link);
            LogUtils.debug("shareToPinterest image: " + image);
            LogUtils.debug("shareToPinterest text: " + title);

            link = URLEncoder.encode(link, "UTF-8");
            image = URLEncoder.encode(image, "UTF-8");
            title = URLEncoder.encode(title, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s", link, image, title);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        // The prefix test lower-cases the package name, but the intent is pinned to the name
        // exactly as reported.
        for (ResolveInfo item : infos) {
            String pn = item.activityInfo.packageName.toLowerCase();
            if (pn.startsWith("com.pinterest")) {
                intent.setPackage(item.activityInfo.packageName);
                value = true;
                break;
            }
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            value = false;
        }
        LogUtils.debug("shareToPinterest result: " + value);
        return value;
    }

    /**
     * Only views whose layout params already support margins are changed; for others the call does
     * nothing. requestLayout is needed because editing the params object in place does not by
     * itself start a new layout pass.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        try {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
                view.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 快递运单状态设置
     * @param currentStatus
     * @param discrepancy
     * @param orderStatus
     * @param textView
     */
    public static void setStatusText(String currentStatus, String discrepancy, String[] orderStatus, TextView textView) {
        // Maps currentStatus to orderStatus entries: 1 to index 1, 7 to 2, 2 to 3 and 3 to 4, and
        // any other value hides the view. A discrepancy of 4 then overrides all of that and shows
        // index 0, even for an unknown status. orderStatus needs at least five entries when status
        // 3 can occur.
        if ("2".equals(currentStatus)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(orderStatus[3]);
        } else if ("7".equals(currentStatus)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(orderStatus[2]);
        } else if ("3".equals(currentStatus)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(orderStatus[4]);
        } else if ("1".equals(currentStatus)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(orderStatus[1]);
        } else {
            textView.setVisibility(View.GONE);
        }
        if ("4".equals(discrepancy)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(orderStatus[0]);
        }
    }

    /**
     * 获取访问链接中的参数
     *
     * @param param 参数
     * @return 参数对应的值
     */
    public static String getQueryParam(String url, String param) {
        // Only the text between the first and second ? is read, and each pair keeps the piece
        // between its first and second =. Pairs with no value, such as a= or a bare flag, are
        // skipped. Keys are lower-cased and a repeated key keeps its last value. The lookup
        // ignores case and the value is URL-decoded, e.g. x?Ref=a%20b asked for ref gives a b. A
        // missing key gives an empty string, never null.
        HashMap<String, String> map = new HashMap<>();
        String[] params = null;
        if (url.contains("?")) {
            params = url.split("\\?");
        }
        if (params != null) {
            String[] p = null;
            if (params.length > 1) {
                p = params[1].split("&");
            }
            if (p != null) {
                for (int i = 0; i < p.length; i++) {
                    String keyValue = p[i];
                    String[] kv = keyValue.split("=");
                    if (kv != null && kv.length > 1) {
                        map.put(kv[0].toLowerCase(), kv[1]);
                    }
                }
            }
        }
        String v = map.get(param.toLowerCase());
        if (!TextUtils.isEmpty(v)) {
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return v == null ? "" : v;
    }

    /**
     * 从Intent中取出来源链接
     */
    public static Uri getReferrerUri(Activity activity) {
        // Tries three sources in order and returns the first found: the referrer extra as a Uri,
        // the same extra as a string, then the intent's data string when it uses the app's own
        // scheme. Any error in the first read is caught, so the string read still follows. Returns
        // null when none applies.
        Intent intent = activity.getIntent();
        try {
            Uri referrerUri = (Uri) intent.getParcelableExtra("android.intent.extra.REFERRER");
            if (referrerUri != null) {
                return referrerUri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String referrer = intent.getStringExtra("android.intent.extra.REFERRER");
        LogUtils.debug("DeepLinkManager getStringExtra referrer " + referrer);
        if (referrer != null) {
            try {
                LogUtils.logDebugWithTag("deeplink_from a", referrer);
                return Uri.parse(referrer);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        try {
            String dataString = intent.getDataString();
            LogUtils.logDebugWithTag("deeplink_from b", dataString);
            LogUtils.debug("DeepLinkManager getDataString " + dataString);
            if (dataString != null && dataString.startsWith("shopsite://")) {
                try {
                    return Uri.parse(dataString);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 带删除线设置
     * @param ctx
     * @param tv
     * @param price
     */
    public static void setStrikethroughText(Context ctx, TextView tv, int resId, String price) {
        // Builds label, colon-space, price and strikes from just after the first colon-space to
        // the end, e.g. label Was with $10 gives Was: $10 with only $10 struck. If the label
        // itself contains a colon-space, the strike starts there instead.
        String tempStr = new StringBuilder().append(ctx.getResources().getString(resId)).append(": ").append(price).toString();
        try {
            SpannableString msp = new SpannableString(tempStr);
            msp.setSpan(new StrikethroughSpan(), tempStr.indexOf(": ") + 2, tempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(msp);

        } catch (Exception e) {
            e.printStackTrace();
            tv.setText(tempStr);
        }
    }


    /***
     * 获取Popup窗体宽度
     * @param ctx
     * @return
     */
    public static int getPopupWidth(Context ctx) {
        // Half the screen width from DisplayUtils minus the dimen_12 resource in pixels, truncated
        // to int.
        int width = (int) (DisplayUtils.getScreenWidth(ctx) / 2.0F - ctx.getResources().getDimension(R.dimen.dimen_12));
        return width;
    }

    /***
     * 求坐标位置
     */
    public static int[] getWindowLocation(View anchor) {
        // Coordinates are relative to the view's own window, which for a dialog or popup differ
        // from the screen coordinates that getScreenLocation returns.
        int[] location = new int[]{0, 0};
        anchor.getLocationInWindow(location);
        return location;
    }

    public static int[] getScreenLocation(View anchor) {
        int[] location = new int[]{0, 0};
        anchor.getLocationOnScreen(location);
        return location;
    }

    /**
     * 判断文本是否包含:或者：
     *
     * @param content
     * @return
     */
    public static boolean containsSeparator(String content) {
        // True when either separator appears; null gives false.
        boolean b = false;
        if (content != null) {
            for (String item : colonSeparators) {
                b = content.contains(item);
                if (b) {
                    break;
                }
            }
        }
        return b;
    }

    /**
     * 将文本:或者：替换掉
     *
     * @param content
     * @param newStr
     * @return
     */
    public static String replaceSeparators(String content, String newStr) {
        // Replaces every occurrence of both separators; null passes through as null.
        if (content != null) {
            for (String item : colonSeparators) {
                content = content.replace(item, newStr);
            }
        }
        return content;
    }

    /**
     * Returns the first index of the ASCII colon if it occurs anywhere, and only otherwise that of
     * the full-width one, so the result is not always the leftmost separator: in a：b:c it is 3,
     * not 1. -1 means neither was found or the input was null.
     */
    public static int indexOfSeparator(String content) {
        int index = -1;
        if (content != null) {
            for (String item : colonSeparators) {
                index = content.indexOf(item);
                if (index != -1) {
                    break;
                }
            }
        }
        return index;
    }


    /**
     * OK opens the sign-in screen with CLEAR_TOP, so a sign-in activity already in the task comes
     * back with the activities above it closed; Cancel only dismisses.
     */
    public static void showSignInDialog(final Context ctx) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx, R.style.MyAlertDialogTheme);
        alert.setMessage(R.string.sign_in_title);
        alert.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(ctx, LoginRegActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ctx.startActivity(intent);
            }
        });
        alert.setNegativeButton(R.string.dialog_cancel, null);
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    /** Opens the sign-in screen straight away, without asking first. */
    public static void startLogin(Context ctx) {
        ctx.startActivity(new Intent(ctx, LoginRegActivity.class));
    }

    /**
     * Turns each backslash-quote pair into a plain quote; null and empty text come back as given.
     */
    public static String unescapeQuotes(String content) {
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("\\'", "'").replace("'", "'");
        }
        return content;
    }

    /***
     * 是否存在谷歌服务
     * @param ctx
     * @return
     */
    public static boolean checkGooglePlayServices(Context ctx, boolean showDialog) {
        // The first call fixes the answer: googleAvailable is set to false before the check, so
        // even a thrown error caches false. Later calls return the cached value at once and never
        // show the dialog, whatever showDialog says.
        if (googleAvailable != null) {
            return googleAvailable;
        }
        googleAvailable = false;
        try {
            GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
            int result = googleApi.isGooglePlayServicesAvailable(ctx);
            if (result == ConnectionResult.SUCCESS) {
                googleAvailable = true;
            } else {
                LogUtils.logDebugWithTag("AppUtil", "This device is not supported google service.");
                // The resolution dialog needs a live Activity, so it appears only when requested,
                // when the error is one the user can resolve, and when ctx is an Activity that is
                // not finishing; 1001 is the request code passed with it.
                if (showDialog && googleApi.isUserResolvableError(result) && !isActivityFinishing(ctx) && ctx instanceof Activity) {
                    googleApi.getErrorDialog((Activity) ctx, result, 1001).show();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return googleAvailable;
    }

    /**
     * 打开谷歌市场
     *
     * @param context
     * @return
     */
    public static boolean launchAppStoreDetail(Context context) {
        //谷歌市场
        try {
            // Three attempts, each returning true as soon as startActivity does not throw: the
            // market URL in the Play Store app, the same URL in a second store app, then whatever
            // getStoreUrl gives with no package set. NEW_TASK lets a non-Activity context start
            // them. False comes back only when all three fail.
            Uri uri = Uri.parse(DeepLinkHandler.MARKET_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtils.debug("launchAppStoreDetail 1");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            Uri uri = Uri.parse(DeepLinkHandler.MARKET_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.huawei.appmarket");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtils.debug("launchAppStoreDetail 2");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            Uri uri = Uri.parse(getStoreUrl(context));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtils.debug("launchAppStoreDetail 3");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取市场url
     *
     * @param context
     * @return
     */
    private static String getStoreUrl(Context context) {
        // Keeps the market URL only if some installed app resolves it; otherwise it falls back to
        // the web store URL, so the last attempt in launchAppStoreDetail can still open in a
        // browser.
        String url = DeepLinkHandler.PLAY_STORE_URL;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Uri uri = Uri.parse(DeepLinkHandler.MARKET_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        if (intent.resolveActivity(packageManager) != null) {
            url = DeepLinkHandler.MARKET_URL;
        }
        return url;

    }

    /**
     * Looks up the platform's status_bar_height dimension. When it is missing, the id is 0,
     * getDimensionPixelSize throws, and 20dp through dpToPx is returned instead, e.g. 60 px at
     * density 3.
     */
    public static int getStatusBarHeight(Context context) {
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        } catch (Throwable th) {
            th.printStackTrace();
            return dpToPx(context, 20.0F);
        }
    }

    /**
     * 文件存储缓存路径
     */
    public static String getCacheFilePath(@NonNull Context context, String fileName) {
        // getExternalCacheDir returns null when external storage is unavailable; the resulting
        // NullPointerException is caught and the path is built in the application's internal cache
        // directory instead. Only a path is returned; no file is created.
        try {
            File externalFilesDir = context.getExternalCacheDir();
            return new File(externalFilesDir.getPath(), fileName).getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return new File(GearbestApplication.getContext().getCacheDir(), fileName).getPath();
        }
    }

    /**
     * With no external cache directory this falls back to a fixed folder path; the file name does
     * not change between calls.
     */
    public static String getPickImagePath(@NonNull Context context) {
        File externalFilesDir = context.getExternalCacheDir();
        String dir = externalFilesDir != null ? externalFilesDir.getPath() : "/scard/gb";
        return new File(dir, "pickImageResult.jpeg").getPath();
    }

    /**
     * Returns null when there is no external cache directory. From Android N on, file URIs may not
     * be handed to other apps, so a FileProvider content URI is built with the package name plus
     * .provider as authority. That authority must match a provider declared in the manifest whose
     * paths cover the external cache. Older versions get a plain file URI.
     */
    public static Uri getFileUri(@NonNull Context context, String fileName) {
        File file;
        Uri uri = null;
        File externalFilesDir = context.getExternalCacheDir();
        if (externalFilesDir != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String packageName = context.getApplicationContext().getPackageName();
                file = new File(externalFilesDir.getPath(), fileName);
                uri = FileProvider.getUriForFile(context, packageName + ".provider", file);
            } else {
                file = new File(externalFilesDir.getPath(), fileName);
                uri = Uri.fromFile(file);
            }
        }
        return uri;
    }

    /**
     * Height from the top of the tallest glyphs down to the descent, plus one pixel, rounded up;
     * top is negative, e.g. top -30.2 and descent 7.9 give ceil(39.1), which is 40. A failure such
     * as a null paint gives 0.
     */
    public static int getTextHeight(Paint p) {
        int height = 0;
        try {
            Paint.FontMetrics fm = p.getFontMetrics();
            height = (int) Math.ceil(fm.descent - fm.top + 1);
        } catch (Exception e) {
            return 0;
        }
        return height;
    }

    /**
     * Measured advance width rounded up to whole pixels; a null text or paint lands in the catch
     * and gives 0.
     */
    public static int getTextWidth(String text, Paint p) {
        int width = 0;
        try {
            width = (int) Math.ceil(p.measureText(text));
        } catch (Exception e) {
            return 0;
        }
        return width;
    }

    /**
     * Takes milliseconds and prints unpadded parts, e.g. 3723000 gives 1:2:3; fractions of a
     * second are dropped and hours are not capped at 24.
     */
    public static String formatDurationHms(long duration) {
        String hms = "";

        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long remains = seconds - hours * 3600;
        long minutes = remains / 60;
        long second = remains - minutes * 60;
        hms = hours + ":" + minutes + ":" + second;

        return hms;
    }

    /**
     * Takes seconds, unlike formatDurationHms, and zero-pads each part to two digits, e.g. 3723
     * gives 01:02:03, while 360000 gives 100:00:00 because longer parts are left as they are.
     */
    public static String formatDurationPadded(long duration) {
        String hms = "";

        long seconds = duration;
        long hours = seconds / 3600;
        long remains = seconds - hours * 3600;
        long minutes = remains / 60;
        long second = remains - minutes * 60;

        String hs = String.valueOf(hours);
        String ms = String.valueOf(minutes);
        String ss = String.valueOf(second);

        if (hs.length() < 2) {
            hs = "0" + hs;
        }
        if (ms.length() < 2) {
            ms = "0" + ms;
        }
        if (ss.length() < 2) {
            ss = "0" + ss;
        }
        hms = hs + ":" + ms + ":" + ss;
        return hms;
    }

    /**
     * 获取时区顺和逆时钟偏移量（正数表示顺时钟 负数表示逆时钟）
     */
    public static String getSignedTimezoneOffset() {
        // The raw offset ignores daylight saving. Integer division drops leftover milliseconds,
        // and hours then become a decimal fraction, not minutes: +5:30 gives 5.5, formatted as
        // 05.50 and signed +05.50, while -5 hours gives -05.00. The comma replace covers locales
        // whose DecimalFormat writes a decimal comma.
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        float temp = offset / 1000;
        temp = temp / 3600;
        DecimalFormat df = new DecimalFormat("#00.00");
        String offsetStr = df.format(temp).replace(",", ".");
        if (temp >= 0) {
            offsetStr = "+" + offsetStr;
        }
        return offsetStr;
    }

    /**
     * 获取时区偏移量（不带正号）
     */
    public static String getTimezoneOffset() {
        // Gives the same value as getSignedTimezoneOffset without the added plus sign, so positive
        // offsets read like 08.00 while negative ones keep their minus.
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        float temp = offset / 1000;
        temp = temp / 3600;
        DecimalFormat df = new DecimalFormat("#00.00");
        String offsetStr = df.format(temp).replace(",", ".");
        return offsetStr;
    }

    /**
     * Linear blend per channel, truncated: ratio 0 gives color1, ratio 1 gives color2, and 0.5
     * between red 0 and 255 gives 127. Alpha is not blended, because Color.rgb returns an opaque
     * colour.
     */
    public static int blendColor(int color1, int color2, float ratio) {
        int r = (int) (Color.red(color1) + ((Color.red(color2) - Color.red(color1)) * ratio));
        int g = (int) (Color.green(color1) + ((Color.green(color2) - Color.green(color1)) * ratio));
        int b = (int) (Color.blue(color1) + ((Color.blue(color2) - Color.blue(color1)) * ratio));
        return Color.rgb(r, g, b);
    }

    /**
     * Only text that parses to a number above zero returns false; null, empty, unparsable, zero
     * and negative values all count as zero, e.g. 0.01 gives false and abc gives true.
     */
    public static boolean isZeroPrice(String price) {
        if (!TextUtils.isEmpty(price)) {
            try {
                if (Double.parseDouble(price) > 0) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Stricter than isEmailAddress: the local part uses a fixed symbol set, and each domain label
     * has 1 to 63 letters, digits or hyphens, starting and ending with a letter or digit. A
     * single-label domain such as a@b passes. The pattern is compiled on every call.
     */
    public static boolean isValidEmail(String email) {
        if (email == null || email.equals("") || email.length() == 0) {
            return false;
        }
        String emailPattern = "^[a-zA-Z0-9.!#$%&'*+\\/=?^_`{|}~-]+@[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*$";
        //mail regex:
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Requires 8 to 32 characters drawn from letters, digits and the listed symbols. The
     * lookaheads demand one of three pairs: a letter and a digit anywhere, a letter as the first
     * character plus a symbol somewhere, or a digit and a symbol anywhere. So abcdefgh fails and
     * abcdefg1 passes.
     */
    public static boolean isStrongPassword(String password) {
        if (password == null || password.equals("") || password.length() == 0) {
            return false;
        }
        String passwordPattern = "((?=.*[a-zA-Z])(?=.*\\d)|(?=[a-zA-Z])(?=.*[#@!~%^&*`$?|_=+-\\/\\\\\\()<>{}\\[\\]\";'])|(?=.*\\d)(?=.*[#@!~%^&*`$?|_=+-\\/\\\\\\()<>{}\\[\\]\";']))[a-zA-Z\\d#@!~%^&*`$?|_=+-\\/\\\\\\()<>{}\\[\\]\";']{8,32}";

        Pattern pattern = Pattern.compile(passwordPattern);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * 判断链接是否为 http(s) 并指向自家域名或内网地址
     */
    public static boolean isTrustedHostUrl(String url) {
        // Returns true only for http or https links whose host is one of four listed domains or a
        // subdomain of one, or an IP address text starting with 10. A missing scheme or host
        // throws inside the try and yields false, as does any parse failure.
        boolean trusted = false;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme().toLowerCase();
            String host = uri.getHost().toLowerCase();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                if (isHostOrSubdomain(host, "shopsite.example") || isHostOrSubdomain(host, "shopsite-net.example")
                        || isHostOrSubdomain(host, "shopsite.onelink.example") || isHostOrSubdomain(host, "brandsite.example")
                        || (host.startsWith("10.") && Patterns.IP_ADDRESS.matcher(host).matches())) {
                    trusted = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trusted;
    }

    /**
     * The leading dot stops a host that only ends with the same letters, with extra characters
     * glued before the domain, from matching; the host must equal the domain or end with a dot
     * plus the domain.
     */
    private static boolean isHostOrSubdomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 邮箱用户名末尾三位打码
     */
    public static String maskEmail(String email) {
        try {
            String[] parts = email.split("@");
            String name = parts[0];
            String domain = parts[1];
            StringBuffer buffer = new StringBuffer();
            if (name.length() > 3) {
                buffer.append(name.substring(0, name.length() - 3));
                buffer.append("***");
            } else {
                buffer.append(name.replaceAll(".", "*"));
            }
            email = buffer.append("@").append(domain).toString();
        } catch (Exception e) {
        }
        return email;
    }

    /**
     * 邮箱或 区号-手机号 打码
     */
    public static String maskAccount(String account) {
        if (account != null && account.contains("@")) {
            String[] parts = account.split("@");
            if (parts.length == 2) {
                String name = parts[0];
                if (name.length() > 2) {
                    return name.substring(0, 1) + "***" + name.substring(name.length() - 1, name.length()) + "@" + parts[1];
                }
            }
        } else if (account != null) {
            String[] parts = account.split("-");
            if (parts.length == 2) {
                String number = parts[1];
                if (number.length() > 4) {
                    String masked = number.replaceAll("(\\d{2})\\d{" + (number.length() - 4) + "}(\\d{2})", "$1***$2");
                    return parts[0] + "-" + masked;
                }
            }
        }
        return "";
    }

    /**
     * 首字母大写，其余小写
     */
    public static String capitalizeFirst(Context context, Object text) {
        // An Integer is read as a string resource id and a String is used as is. Only the first
        // character is upper-cased and the rest lower-cased in the default locale, e.g. hELLO
        // gives Hello. Empty text or any other type gives an empty string.
        String result = "";
        try {
            if (text instanceof Integer) {
                result = context.getText((Integer) text).toString();
                result = Character.toUpperCase(result.charAt(0)) + result.toLowerCase(Locale.getDefault()).substring(1);
            } else if (text instanceof String) {
                result = Character.toUpperCase(text.toString().charAt(0))
                        + text.toString().toLowerCase(Locale.getDefault()).substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Counts any installed package, enabled or not, and maps only NameNotFoundException to false;
     * from Android 11 the answer also depends on the app's package visibility declarations.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /***
     * 从Context中取出Activity
     * @param ctx
     * @return
     */
    public static Activity getActivity(Context ctx) {
        // Unwraps ContextWrapper layers until an Activity turns up. A base that is neither, or a
        // null base, ends the walk and gives null, as does an application context.
        if (ctx != null) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            } else if (ctx instanceof ContextWrapper) {
                while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper) {
                    ctx = ((ContextWrapper) ctx).getBaseContext();
                }

                if (ctx instanceof Activity) {
                    return (Activity) ctx;
                }
            }
        }
        return null;
    }

    /**
     * Reads the night bit from the application context's current configuration; before Android Q
     * it always reports false.
     */
    public static boolean isDarkMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        int nightModeFlags = GearbestApplication.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Accepts either the AndroidX or the framework transaction type and commits it allowing state
     * loss, so it does not throw after onSaveInstanceState, though the change can be lost if the
     * activity is recreated. Any other object is ignored.
     */
    public static void commitFragment(Object trans) {
        if (trans instanceof FragmentTransaction) {
            FragmentTransaction t = (FragmentTransaction) trans;
            t.commitAllowingStateLoss();
        }
        if (trans instanceof android.app.FragmentTransaction) {
            android.app.FragmentTransaction t = (android.app.FragmentTransaction) trans;
            t.commitAllowingStateLoss();
        }
    }

    /**
     * Any failure, such as a missing service, is swallowed, so callers get no sign that the copy
     * did not happen.
     */
    public static void copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
        } catch (Throwable th) {
        }
    }

    /**
     * An empty clipboard, an item without text, or a denied read all end in the swallowed catch
     * and give an empty string.
     */
    public static String getClipboardText(Context context) {
        String v = "";
        try {
            ClipboardManager cb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            v = cb.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Throwable th) {
        }
        return v;
    }

    /**
     * 检查网络连接
     *
     * @param context
     * @param showToast 为true时显示错误提示
     * @return
     */
    public static boolean checkNetworkConnected(final Context context, boolean showToast) {
        // A null context is reported as connected, so callers without one go ahead and let the
        // request fail on its own. The toast is posted to the UI thread, so this can be called
        // from a worker, and appears only for Activity contexts.
        if (context == null) {
            return true;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (!isConnected && showToast && context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance(context).show(R.string.error_network);
                }
            });
        }

        return isConnected;
    }

    /**
     * Same test as checkNetworkConnected without the null guard or toast; a null context throws.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        boolean isConnected = networkInfo != null && networkInfo.isConnected();

        return isConnected;
    }

    /**
     * Checks the Wi-Fi network's own state rather than the active network's.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * Null counts as finishing and any non-Activity context as not finishing, which is why
     * checkGooglePlayServices also tests for an Activity before casting.
     */
    public static boolean isActivityFinishing(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing();
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * DP转换像素
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adds 0.5 before truncating, to round to the nearest pixel, e.g. 10dp at density 2.75 is
        // 27.5 plus 0.5, giving 28. A null context falls back to the application instance.
        if (context == null) {
            context = GearbestApplication.getInstance();
        }

        final float roiScale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * roiScale + 0.5f);
    }

    /**
     * versionName can itself be null when none is set; unknown comes back only when the package
     * lookup fails.
     */
    public static String getAppVersion(Context context) {
        String result = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = "unknown";
        }
        return result;
    }

    /**
     * Adds the campaign object only when a mail-campaign visit was recorded; see addUtmParams.
     */
    public static void addUtmToMap(Context context, ArrayMap<String, Object> map) {
        addUtmParams(context, map, false);
    }

    /**
     * The stored UTM values go into map under af_channel as a JSON object when saveUtmParams has
     * recorded a mail-campaign visit, or whenever isReferrer is true, even if the values are
     * empty. With isReferrer true and a null map, the put throws and the catch swallows it.
     */
    public static void addUtmParams(Context context, ArrayMap<String, Object> map, boolean isReferrer) {
        boolean hasUtm = AppPrefs.getBoolean(context, AppPrefs.edmUtmSourceFirstIn, false);
        if ((map != null && hasUtm) || isReferrer) {

            try {
                String sourceStr = AppPrefs.getString(context, AppPrefs.edmUtmSource, "");
                String mediumStr = AppPrefs.getString(context, AppPrefs.edmUtmMedium, "");
                String campaignStr = AppPrefs.getString(context, AppPrefs.edmUtmCampaign, "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("utm_source", sourceStr);
                jsonObject.put("utm_medium", mediumStr);
                jsonObject.put("utm_campaign", campaignStr);
                map.put("af_channel", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取 UTM 信息并转换为 JSON 字符串。
     */
    public static String getUtmJson(Context context) {
        // Returns the same three values as addUtmParams as JSON text, or an empty string when no
        // mail-campaign visit has been recorded.
        boolean hasUtm = AppPrefs.getBoolean(context, AppPrefs.edmUtmSourceFirstIn, false);
        if (hasUtm) {
            try {
                String sourceStr = AppPrefs.getString(context, AppPrefs.edmUtmSource, "");
                String mediumStr = AppPrefs.getString(context, AppPrefs.edmUtmMedium, "");
                String campaignStr = AppPrefs.getString(context, AppPrefs.edmUtmCampaign, "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("utm_source", sourceStr);
                jsonObject.put("utm_medium", mediumStr);
                jsonObject.put("utm_campaign", campaignStr);
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * Only links whose utm_medium is exactly mail are recorded: source, medium, campaign, the
     * current time, the recorded flag and the link host. The flag is what addUtmParams and
     * getUtmJson check, and the time is what isReferralFresh measures from. A later mail link
     * overwrites all of them.
     */
    public static void saveUtmParams(Context context, Uri uri) {
        if (uri == null) {
            return;
        }

        String ref = uri.getHost();
        String source = uri.getQueryParameter("utm_source");
        String medium = uri.getQueryParameter("utm_medium");
        String campaign = uri.getQueryParameter("utm_campaign");

        if (!TextUtils.isEmpty(medium) && medium.equals("mail")) {
            AppPrefs.putString(context, AppPrefs.edmUtmSource, source);
            AppPrefs.putString(context, AppPrefs.edmUtmMedium, medium);
            AppPrefs.putString(context, AppPrefs.edmUtmCampaign, campaign);
            AppPrefs.putLong(context, AppPrefs.edmUtmSourceTime, System.currentTimeMillis());
            AppPrefs.putBoolean(context, AppPrefs.edmUtmSourceFirstIn, true);
            AppPrefs.putString(context, AppPrefs.edmUtmSourceTarget, ref);
        }
    }

    /***
     * EDM邮件优惠窗体是否在有效期内
     * @param ctx
     * @return
     */
    public static boolean isPromoWindowValid(Context ctx) {
        // True while less than 84 hours, 302,400,000 ms computed in long, have passed since the
        // stored time; an unset time of 0 gives false.
        long time = AppPrefs.getLong(ctx, AppPrefs.edmTime, 0L);
        if (time > 0) {
            // 84 小时
            if (System.currentTimeMillis() - time < 84L * 60 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }


    /***
     * EDM邮件来源是否是新登陆的
     * @param ctx
     * @return
     */
    public static boolean isReferralFresh(Context ctx) {
        // 15 days is 1,296,000,000 ms. The product is computed in int but stays below
        // Integer.MAX_VALUE, so it does not overflow. No recorded time gives false.
        long time = AppPrefs.getLong(ctx, AppPrefs.edmUtmSourceTime, 0L);
        if (time > 0) {
            if (System.currentTimeMillis() - time < 15 * 24 * 60 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists the activities that accept a plain-text send; the placeholder text and subject exist
     * only so the query matches. Packages in googlePackages are kept, others starting with a
     * listed prefix are dropped, and a Copy entry built from app resources is always appended
     * last, so the list is never empty.
     */
    public static ArrayList<GoodsShareModel> getShareTargets(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Text");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        ArrayList<GoodsShareModel> models = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo info = resInfo.get(i);
            ActivityInfo actInfo = info.activityInfo;
            String packageName = actInfo.packageName;
            String className = actInfo.name;
            String label = info.loadLabel(packageManager).toString();
            Drawable icon = info.loadIcon(packageManager);
            // googlePackages 中的应用始终保留，其余按前缀排除
            boolean whitelisted = false;
            for (String item : googlePackages) {
                if (packageName.equalsIgnoreCase(item)) {
                    whitelisted = true;
                    break;
                }
            }
            boolean bool = false;
            if (!whitelisted) {
                for (String item : shareAppPrefixes) {
                    if (packageName.startsWith(item)) {
                        bool = true;
                        break;

                    }
                }
            }
            if (!bool) {
                models.add(new GoodsShareModel(className, icon, label, packageName));
            }
        }
        Drawable copy = ContextCompat.getDrawable(context, R.drawable.ic_copy);
        String value = context.getString(R.string.title_copy);
        models.add(new GoodsShareModel("Copy", copy, value, "Copy"));
        return models;
    }

    /**
     * Cuts at the last dash and trims, e.g. Red - XL gives Red. A dash at index 0 is not cut, and
     * null or dash-free text returns unchanged.
     */
    public static String stripSuffixAfterDash(String raw) {
        try {
            if (raw != null && raw.contains("-")) {
                int index = raw.lastIndexOf("-");
                if (index > 0) {
                    return raw.substring(0, index).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return raw;
    }

    /**
     * 计算文件夹大小（字节）
     */
    public static long getFolderSize(File file) {
        // Adds file lengths recursively; anything that is not a plain file is walked as a folder,
        // and listFiles gives null for non-folders or unreadable ones, which adds 0. Null or an
        // empty folder gives 0.
        long total = 0;
        if (file != null) {
            File[] list = file.listFiles();
            if (list != null && list.length > 0) {
                for (File item : list) {
                    if (item != null && item.isFile()) {
                        total = total + item.length();
                    } else {
                        total = total + getFolderSize(item);
                    }
                }
            }
        }
        return total;
    }

    /**
     * 删除文件，目录则递归删除其中的文件
     */
    public static boolean deleteRecursively(File file) {
        // Deletes a plain file and returns File.delete's result. For a folder it recurses into
        // each child, ignoring their results, and returns false.
        boolean state = false;
        if (file != null) {
            if (file.isDirectory()) {
                File[] list = file.listFiles();
                if (list != null && list.length > 0) {
                    for (File item : list) {

                        deleteRecursively(item);
                    }
                }
            } else {
                return file.delete();
            }
        }
        return state;
    }


    /**
     * Trims, then keeps only the text before the first &, e.g. a?x=1&y=2 gives a?x=1. Because
     * split drops trailing empty pieces, a single trailing & leaves the string as is.
     */
    public static String stripQueryTail(String url) {
        if (url != null) {
            url = url.trim();
        }
        if (url != null && url.contains("&")) {
            String[] params = null;
            params = url.split("&");
            if (params != null) {
                if (params.length > 1) {
                    url = params[0];
                }
            }
        }
        return url;
    }


    /**
     * 获取系统 ImageCache 文件大小
     */
    public static String getImageCacheSize() {
        // Measures an image_cache folder inside the cache directory of the Facebook SDK's
        // application context and formats the size with formatFileSize; 0B when that folder is
        // missing.
        String size = "0B";
        File file = FacebookSdk.getApplicationContext().getCacheDir();
        if (file != null) {
            String path = file.getAbsolutePath() + "/image_cache";
            File cacheFile = new File(path);
            if (cacheFile.exists()) {
                size = formatFileSize(getFolderSize(cacheFile));
            }
        }
        return size;
    }

    /**
     * 清除系统缓存文件
     */
    public static boolean clearImageCache(Context context) {

        // Call from a background thread: Glide's clearDiskCache throws on the main thread, and the
        // catch then also skips the content-provider delete. After ImageUrlUtils clears its cache,
        // if the image_cache folder exists, the files in the whole cache directory that holds it
        // are deleted and true is returned; otherwise false.
        try {
            Glide.get(context).clearDiskCache();
            context.getContentResolver().delete(CacheUriProvider.CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageUrlUtils.clearCache(FacebookSdk.getApplicationContext());
        File file = FacebookSdk.getApplicationContext().getCacheDir();
        if (file != null) {
            String path = file.getAbsolutePath() + "/image_cache";
            File cacheFile = new File(path);
            if (cacheFile.exists()) {
                deleteRecursively(file);
                return true;
            }
        }
        return false;
    }

    /**
     * Integer division truncates at each step, e.g. 1536 bytes gives 1KB and 1048575 gives 1023KB;
     * sizes of a terabyte or more stay in GB.
     */
    public static String formatFileSize(long size) {
        long kb = 1024;
        long sma = size / kb;
        if (sma < 1) {
            return String.valueOf(size) + "B";
        }
        long mbCount = sma / kb;
        if (mbCount < 1) {
            return String.valueOf(sma) + "KB";
        }
        if (mbCount / kb < 1) {
            return String.valueOf(mbCount) + "MB";
        }
        return String.valueOf(mbCount / kb) + "GB";
    }

    /**
     * Case-insensitive match against ten fixed codes; null gives false.
     */
    public static boolean isOfflinePaymentMethod(String code) {
        boolean offline = "BOLETO".equalsIgnoreCase(code)
                || "DLC_Boleto".equalsIgnoreCase(code)
                || "OXXO".equalsIgnoreCase(code)
                || "EBX_AGPC".equalsIgnoreCase(code)
                || "WP_Kon".equalsIgnoreCase(code)
                || "PagoEfectivo".equalsIgnoreCase(code)
                || "WESTERN".equalsIgnoreCase(code)
                || "ADN_PTMB".equalsIgnoreCase(code)
                || "WP_PTMB".equalsIgnoreCase(code)
                || "BankTransfer".equalsIgnoreCase(code);
        return offline;
    }

    public static void showKeyboard(final View v) {
        v.requestFocus();
        // Waits 200 ms before asking the input method to show, which gives the focus request time
        // to settle. The Timer is cancelled once the task has run, so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(v,
                            2);
                }
                timer.cancel();
            }

        }, 200);
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */

    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view, the overload below receives null and substitutes a new, unattached
        // View.
        View view = null;
        if (activity != null) {
            view = activity.getCurrentFocus();
        }
        hideSoftKeyboard(activity, view);
    }

    /**
     * A freshly created View has no window token, so both hide calls then receive null; both use
     * the same token, and any error is swallowed.
     */
    public static void hideSoftKeyboard(Context context, View v) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (v == null) {
                    v = new View(context);
                }
                IBinder binder = v.getWindowToken();
                imm.hideSoftInputFromWindow(binder, 0);
                imm.hideSoftInputFromInputMethod(binder, 0);
            }
        } catch (Throwable th) {
        }
    }


    /*
     * 获取设备型号
     */
    public static String getDeviceModel() {
        String deviceModel = Build.MODEL;
        LogUtils.logDebugWithTag("AppUtil", "device model:" + deviceModel);
        return deviceModel;
    }

}
