package cn.zenbedex.android.core.settings;

import cn.zenbedex.android.shell.settings.Constants;

/**
 * SDK配置
 *
 */
public class SdkConfig {

    public static int connectTimeout = 3000;

    public static String envType = Constants.DEFAULT_ENV_TYPE;

    public static String doubleUrl = Constants.DEFAULT_DOUBLE_URL;

    public static String proxyUrl = Constants.DEFAULT_PROXY_URL;

    public static String customUrl = Constants.DEFAULT_CUSTOM_URL;

    public static String partnerCode = Constants.DEFAULT_PARTNER_CODE;

    public static boolean flagA = false;

    public static boolean flagB = false;

    public static boolean flagC = false;

    public static int maxValue = Integer.MAX_VALUE;

    public static String domain = Constants.DEFAULT_DOMAIN;

    public static String appName = Constants.DEFAULT_APPNAME;

    public static boolean flagD = false;

    public static boolean flagE = true;

    public static boolean flagF = true;

    public static boolean flagG = false;

    public static int readTimeout = 15000;
}
