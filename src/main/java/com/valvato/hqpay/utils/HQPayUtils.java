/*
 * Static helpers shared by the payment screens: display and device queries, soft-keyboard control,
 * network checks, rules that decide which payment methods or countries get which features, icon
 * URL and request header building, crash reporting, fraud-profiling setup and small text
 * formatting. The methods keep no state between calls. IMAGE_HOST is fixed when the class is first
 * loaded and prefixes every icon URL. setCaughtExceptionHandler replaces the process-wide
 * uncaught-exception handler. getHeader builds on getUserAgent, so every header map carries the
 * escaped user agent.
 */
package com.valvato.hqpay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Button;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.model.OrderInfoBean;
import com.socks.library.KLog;
import com.dalsalio.TrustDefender.Config;
import com.dalsalio.TrustDefender.EndNotifier;
import com.dalsalio.TrustDefender.Profile;
import com.dalsalio.TrustDefender.ProfilingOptions;
import com.dalsalio.TrustDefender.TrustDefender;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HQPayUtils
{

    /**
     * A null context counts as finished. An Activity answers from isFinishing(). Any other
     * non-null context, such as an Application, is treated as not finished.
     */
    public static boolean isFinished(Context context)
    {
        if(context != null)
        {
            if(context instanceof Activity) return ((Activity) context).isFinishing();
        }
        else
        {
            return true;
        }
        return false;
    }

    /**
     * 是否为深色模式
     */
    public static boolean isNightMode(Context context)
    {
        boolean isNightMode = false;
        // Below Android 10, or with a null context, the result stays false whatever theme the
        // device shows.
        if(context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            final int uiMode = context.getResources().getConfiguration().uiMode;
            // Only the night bits of uiMode are compared, so other mode bits such as the UI type
            // do not change the answer.
            if((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            {
                isNightMode = true;
            }
        }
        return isNightMode;
    }


    /**
     * 语言阿拉伯字符从右向左，系统没有处理好显示，用特殊字符辅助处理
     */
    public static String formatLayoutRTL(String text)
    {
        String newText = text;
        // The mark is added only when the default locale lays out right to left. Below API 17 the
        // direction is not queried, so the text comes back unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
        {
            // U+200E is a left-to-right mark, so a leading run such as digits or Latin text starts
            // in left-to-right order inside the RTL layout.
            newText = "\u200e" + text;
        }
        return newText;
    }

    /**
     * 单位转换
     */
    public static int dip2px(Context context, float dpValue)
    {
        // A null context gives 0 instead of throwing.
        if(context == null) return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * " 获取图片路径   图标 1x 2x 3x
     */
    public static String getCardTypeIcon(Context context, String type)
    {
        // The URL is IMAGE_HOST + "check_out/Native/" + type + a density suffix, so type must be a
        // bare file name with no extension.
        StringBuilder sb = new StringBuilder();
        sb.append(IMAGE_HOST);
        sb.append("check_out/Native/");
        sb.append(type);
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // A densityDpi up to 240 gets the plain file, up to 320 the @2x file, and anything denser
        // the @3x file. For example, 480 dpi yields type + "@3x.png".
        if(density <= 240)
        {
            sb.append(".png");
        }
        else if(density <= 320)
        {
            sb.append("@2x.png");
        }
        else
        {
            sb.append("@3x.png");
        }
        KLog.d("new icon:" + sb);
        return sb.toString();
    }

    /**
     * " 获取图片路径"  图标最小为2x
     */
    public static String getCardTypeIcon2(Context context, String type)
    {
        // This uses the same URL layout as getCardTypeIcon, but under "check_out/Native2/".
        StringBuilder sb = new StringBuilder();
        sb.append(IMAGE_HOST);
        sb.append("check_out/Native2/");
        sb.append(type);
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // Both low branches pick @2x, so no density ever gets a 1x file. For example, 160 dpi
        // yields type + "@2x.png".
        if(density <= 240)
        {
            sb.append("@2x.png");
        }
        else if(density <= 320)
        {
            sb.append("@2x.png");
        }
        else
        {
            sb.append("@3x.png");
        }
        KLog.d("new icon:" + sb);
        return sb.toString();
    }

    /**
     * " 获取支付渠道图标路径"
     */
    public static String getPayChannel(Context context, String type)
    {
        // Channel icons have one file per type with no density suffix. For example, type "PSE"
        // gives IMAGE_HOST + "check_out/Native/PSE.png".
        StringBuilder sb = new StringBuilder();
        sb.append(IMAGE_HOST);
        sb.append("check_out/Native/");
        sb.append(type);
        sb.append(".png");
        KLog.d("new icon:" + sb);
        return sb.toString();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context)
    {
        // Width and height come from the current display metrics, so they follow the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * 隐藏输入法软键盘
     */
    public static void hideInputMethod(Context context, View view)
    {
        // A null context is ignored without error.
        if(context == null)
        {
            return;
        }
        try
        {
            final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(null != imm)
            {
                // A View created here is not attached to any window, so its token is null. The
                // hide calls are still made, and any error they raise is swallowed by the catch
                // below.
                if(view == null)
                {
                    view = new View(context);
                }
                final IBinder token = view.getWindowToken();
                // Both hide methods are tried with the same token, and a failure in either ends up
                // in the empty catch.
                imm.hideSoftInputFromWindow(token, 0);
                imm.hideSoftInputFromInputMethod(token, 0);
            }
        }
        catch(Throwable ignored)
        {
        }
    }

    /**
     * 隐藏输入法软键盘
     */
    public static void hideInputMethod(Activity context)
    {
        // The activity's focused view supplies the window token. With nothing focused it is null,
        // and the other overload substitutes an unattached view.
        hideInputMethod(context, context == null ? null : context.getCurrentFocus());
    }

    /**
     * 显示软键盘
     */
    public static void showInputMethod(final View view)
    {
        // view must be non-null. Focus is requested at once, but the keyboard is shown only after
        // the 200 ms delay below.
        view.requestFocus();  // android:focusable="true" && android:focusableInTouchMode="true"

        // Each call starts its own Timer thread and cancels it inside its only task, so no timer
        // thread is left running once the task has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // This runs on the timer thread, not on the UI thread.
                final InputMethodManager inputManager = (InputMethodManager)view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputManager != null)
                {
                    // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
                    inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    KLog.d("_showInputMethod");
                }
                timer.cancel();
            }
        }, 200);
    }

    /**
     * 网络是否连接
     */
    public static boolean isConnected(final Context context, boolean showNoNetwork)
    {
        // With no context the network is assumed to be present, so callers go ahead rather than
        // stop.
        if(context == null) return true;
        boolean isConnected = false;
        // Only the active network is checked, and having no active network counts as disconnected.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info != null) isConnected = info.isConnected();

        //提示无网络
        if(!isConnected && showNoNetwork)
        {
            // The message appears only when the context is an Activity, posted to its UI thread so
            // this check may run on any thread. The return value does not wait for the message.
            if(context instanceof Activity)
            {
                ((Activity)context).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NetCodeUtil.showNetworkMsg(context, true, LanguageUtil.getString(context, "soa_nonetwork", R.string.soa_nonetwork));
                    }
                });
            }
        }
        return isConnected;
    }


    public static boolean canAfterPay(String country)
    {
        // Upper-casing makes the match case-insensitive, so "au" matches "AU". Null or empty input
        // matches none of the four codes and gives false.
        String c = country;
        if(!TextUtils.isEmpty(c))
        {
            c = c.toUpperCase();
        }
        boolean canAfterPay =
                "US".equals(c)
                        || "AU".equals(c)
                        || "CA".equals(c)
                        || "NZ".equals(c);
        return canAfterPay;
    }

    public static boolean isSupportInstallments(String paymentName, String supportType)
    {
        boolean isEBX = "ebanxinstalment".equalsIgnoreCase(paymentName);
        boolean isMXCC = "EBX_MXCC".equalsIgnoreCase(paymentName);
        // Names compare ignoring case. "ebanxinstalment" supports installments for any
        // supportType, even null. EBX_MXCC supports them only for VISA_CREDIT, MASTERCARD_CREDIT
        // or CARNET_CREDIT, so EBX_MXCC with VISA_DEBIT gives false.
        if(isEBX)
        {
            return true;
        }
        else if(isMXCC && ("VISA_CREDIT".equalsIgnoreCase(supportType) || "MASTERCARD_CREDIT".equalsIgnoreCase(supportType) || "CARNET_CREDIT".equalsIgnoreCase(supportType)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /* 设置字体色不同效果 */
    public static void setBtnEnable(Button btn, boolean status)
    {
        // The text colour changes only when HQPay.getAppName() matches this one name, ignoring
        // case. For any other app the colour is left to the button's own styling.
        if("gearbest".equalsIgnoreCase(HQPay.getAppName()))
        {
            if(status)
            {
                btn.setTextColor(Color.BLACK);
            }
            else
            {
                btn.setTextColor(Color.parseColor("#BABABA"));
            }
        }
        // The enabled state is set in every case, after any colour change.
        btn.setEnabled(status);
    }

    /**
     * 是否显示支持的绑定支付方式
     *
     * @param allowKlarna 是否允许 ADN_KLN
     */
    public static boolean showSupportBtn(String payType, boolean allowKlarna)
    {
        // ADN_KLN passes only when allowKlarna is true. Otherwise it falls to the list below,
        // which lacks it, so the result is false.
        if(allowKlarna && "ADN_KLN".equalsIgnoreCase(payType))
        {
            return true;
        }
        // This is a case-insensitive whitelist: a null or unlisted payType matches nothing and
        // gives false.
        return (
                "CREDITCARD".equalsIgnoreCase(payType)
                        ||
                        "ebanxinstalment".equalsIgnoreCase(payType)
                        ||
                        "EBX_MXCC".equalsIgnoreCase(payType)
                        ||
                        "ideal".equalsIgnoreCase(payType)
                        ||
                        "AWX_ID".equalsIgnoreCase(payType)
                        ||
                        "BOLETO".equalsIgnoreCase(payType)
                        ||
                        "DLC_Boleto".equalsIgnoreCase(payType)
                        ||
                        "ADN_BEBC".equalsIgnoreCase(payType)
                        ||
                        "PSE".equalsIgnoreCase(payType)
                        ||
                        "ADN_PSTP".equalsIgnoreCase(payType)
                        ||
                        "EBX_SVPG".equalsIgnoreCase(payType)
                        ||
                        "BankTransfer".equalsIgnoreCase(payType)
                        ||
                        "WP_Kon".equalsIgnoreCase(payType)
                        ||
                        "WP_QIWI".equalsIgnoreCase(payType)
                        ||
                        "PayU_TRCC".equalsIgnoreCase(payType)
                        ||
                        "ADN_PIT".equalsIgnoreCase(payType)
                        )
                ;
    }


    /** The shop's image server: the app's setting gearbest.base.url, as the app's own ApiConfig reads it. */
    public static final String IMAGE_HOST = System.getProperty("gearbest.base.url", "http://127.0.0.1:8089").replaceAll("/+$", "") + "/";

    /**
     * 初始化ThreatMetrix SDK
     */
    public static void initTrustDefender(final Context context, Bundle bundle, OrderInfoBean result)
    {
        // Profiling runs only when bundle is null and the order carries a cybersourceAccount.
        // Otherwise nothing is initialised or sent.
        if(bundle == null && result != null && result.cybersourceAccount != null)
        {
            String orgId = result.cybersourceAccount.orgId;
            String merchantId = result.cybersourceAccount.merchantId;
            String sessionId = result.cybersourceAccount.sessionId;
            Config config = new Config()
                    // Your unique OrgID provided by SDK support
                    .setOrgId(orgId)
                    // Set the context (usually the current activity or application context)
                    .setContext(context.getApplicationContext());
            // The profiling session ID is merchantId followed directly by sessionId, with no
            // separator. For example, "m1" and "abc" give "m1abc".
            ProfilingOptions options = new ProfilingOptions()
                    // Your unique merchant id provided by your bank
                    .setSessionID(merchantId + sessionId);
            // Initialise SDK with early config
            TrustDefender.getInstance().init(config);
            // init must come before doProfileRequest on the same shared instance. The returned
            // result is read for its session ID right away, while the EndNotifier only logs the
            // final status when profiling completes.
            Profile.Result profileResult = TrustDefender.getInstance().doProfileRequest(options, new EndNotifier()
            {
                @Override
                public void complete(Profile.Result result)
                {
                    KLog.d("Profile completed with: " +
                            result.getStatus().toString() + " - " +
                            result.getStatus().getDesc());
                }
            });

            // The session id to pass to your bank on your payment request
            String mySessionId = profileResult.getSessionID();
            // The session ID is only logged here; the method returns nothing.
            KLog.d("My session ID is " + mySessionId);
        }
    }

    /**
     * 全局异常捕捉，上报崩溃信息后交给原默认处理器
     */
    public static void setCaughtExceptionHandler(final Context context)
    {
        // The current default handler is captured before being replaced. After the crash is
        // reported, the handler below hands over to it, so the normal crash path still runs.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread t, Throwable e)
            {
                e.printStackTrace();
                // The stack trace is rendered to a string so the full text can be logged and
                // passed to AppsAnalyticsUtils.crashInfoEvent.
                StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                String info = writer.toString();
                KLog.d("app exception:" + info);
                AppsAnalyticsUtils.crashInfoEvent(context, info);

                // Calling setCaughtExceptionHandler twice chains handlers, each wrapping the one
                // installed before it.
                defaultHandler.uncaughtException(t, e);
            }

        });
    }


    public static String getUserAgent(Context context)
    {
        // In test builds the fixed user agent from EnvironmentUtils is returned without escaping
        // or logging.
        if(EnvironmentUtils.IS_TEST)
        {
            return EnvironmentUtils.USER_AGENT;
        }

        String userAgent = "";

        try
        {
            // Below API 17 WebSettings.getDefaultUserAgent does not exist, so the http.agent
            // system property is used. That property is also the fallback when the WebView call
            // throws.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                userAgent = System.getProperty("http.agent");
            }
            else
            {
                try
                {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                }
                catch(Exception e)
                {
                    userAgent = System.getProperty("http.agent");
                }
            }
            StringBuilder sb = new StringBuilder();
            for(int i = 0, length = userAgent.length(); i < length; i++)
            {
                char c = userAgent.charAt(i);
                if(c <= '\u001f' || c >= '\u007f')
                {
                    sb.append(String.format("\\u%04x", (int)c));
                }
                else
                {
                    sb.append(c);
                }
            }
            KLog.d("ua:" + sb.toString());
            return sb.toString();
        }
        catch(Exception e)
        {
            // Any failure here, including a null http.agent reaching length(), yields an empty
            // user agent.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 秒转成 分 秒
     */
    public static String getMinBySeconds(long time)
    {
        // Minutes are not capped at 59, and each part gets a leading zero only when it has a
        // single digit. For example, 125 gives "02:05" and 6000 gives "100:00".
        long minutes = time / 60;
        long longs = time % 60;

        String minStr = String.valueOf(minutes);
        String secStr = String.valueOf(longs);
        if(minStr.length() < 2)
        {
            minStr = "0" + minStr;
        }
        if(secStr.length() < 2)
        {
            secStr = "0" + secStr;
        }
        return minStr + ":" + secStr;
    }

    /**
     * The two-digit form of a card expiry year: "2027" gives "27"; shorter text is kept.
     */
    public static String formatYear(String year)
    {
        if(year != null && year.length() > 2)
        {
            return year.substring(year.length() - 2);
        }
        return year;
    }

    public static Map<String, String> getHeader(Context context)
    {
        // A new map is built on each call, so callers may change it freely. The User-Agent is
        // recomputed every time through getUserAgent.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", HQPayUtils.getUserAgent(context));
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // App-Version is a fixed literal and does not follow the installed package version.
        headers.put("App-Version", "ver1.8.4.8");
        headers.put("App-Type", "android");
        return headers;
    }

    public static boolean openDefaultBrowser(Context context, String url)
    {
        // A null or empty URL returns false without launching anything.
        if(TextUtils.isEmpty(url)) return false;
        PackageManager manager = context.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // Checking resolveActivity first avoids ActivityNotFoundException when no app handles the
        // URL. The return value tells the caller whether anything was started.
        if(localIntent.resolveActivity(manager) != null)
        {
            context.startActivity(localIntent);
            return true;
        }
        return false;
    }

    /**
     * 读取 assets 中文件的内容（不保留换行）
     */
    public static String readFromfile(Context context, String fileName)
    {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try
        {
            fIn = context.getResources().getAssets().open(fileName, AssetManager.ACCESS_RANDOM);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line;
            // Lines are appended with no separator, so asset text "a\nb" comes back as "ab".
            while((line = input.readLine()) != null)
            {
                returnString.append(line);
            }
        }
        catch(Exception e)
        {
            // A missing asset or read error is not reported. Whatever was read before it, possibly
            // an empty string, is returned.
            e.getMessage();
        }
        finally
        {
            try
            {
                if(isr != null) isr.close();
                if(fIn != null) fIn.close();
                if(input != null) input.close();
            }
            catch(Exception e2)
            {
                e2.getMessage();
            }
        }
        KLog.d("============" + returnString.toString());
        return returnString.toString();
    }


}
