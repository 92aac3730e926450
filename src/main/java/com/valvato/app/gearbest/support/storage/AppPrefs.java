/*
 * Static helpers over Android SharedPreferences. Two files are used: a main file whose name is
 * held in prefsFileName, and a fixed env file for debug settings. Typed getters and setters read
 * and write single keys. User id and token are DES-encrypted through DesCipher before storing and
 * decrypted on read; a value that fails to decrypt is re-saved in encrypted form. The config,
 * country and currency responses are JSON with a status of 0, and their parts are split into many
 * separate keys. initStorageNames picks the main file and the database names, so reads and writes
 * made before it runs go to the default SOA file.
 */
package com.valvato.app.gearbest.support.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.db.GearBestContentProvider;
import com.valvato.app.gearbest.analytics.AnalyticsTrackers;
import com.valvato.app.gearbest.common.session.AppSessionHelper;
import com.valvato.app.gearbest.util.DesCipher;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.home.manager.SiteTipManager;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.UserLoginInfoModel;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class holds no instance state. Each main-file accessor looks up
 * the file through prefsFileName when it is called.
 */
public class AppPrefs {

    public static final String logTag = "c";

    /**
     * Name of the main preferences file. initStorageNames reassigns it to the PRE, SOA or TEST
     * file. Entries written while another name was current stay in that file and are not carried
     * over.
     */
    public static String prefsFileName = "GearbestPrefsFileSOA";

    //验证码session
    public static String smsSession = "prefs_sms_session_v2";

    public static String userLikeFormType = "prefs_user_like_form_type";

    public static String userLikeCatIds = "prefs_user_like_catids";

    public static String edmIsNew = "prefs_edm_is_new";
    public static String edmTime = "prefs_edm_time";
    public static String edmUtmSource = "prefs_edm_utm_source";
    public static String edmUtmMedium = "prefs_edm_utm_medium";
    public static String edmUtmCampaign = "prefs_edm_utm_campaign";
    public static String edmUtmSourceTime = "prefs_edm_utm_source_time";
    public static String edmUtmSourceFirstIn = "prefs_edm_utm_source_first_in";
    public static String edmUtmSourceTarget = "prefs_edm_utm_source_target";

    // 离线推送
    public static String notificationPid = "notification_pid";
    public static String notificationTime = "notification_time";
    public static String notificationC = "notification_c";

    public static String useAutoResizeImg = "prefs_use_auto_resize_img";

    public static String PREFS_FOOTER_TAB_ICONS = "prefs_main_footer_icons";

    public static String jumpToVideo = "prefs_jump_to_video";

    // 首页tab缓存时间
    public static String homeTabCache = "prefs_home_tab_cache";

    public static String homeTab = "home_tab";

    public static String KEY_CATEGORY_LOW18 = "prefs_category_low18";

    public static String categoryCigarette = "prefs_category_cigarette";

    public static String categoryTab = "category_tab";

    public static String PREFS_POP_INTEREST = "prefs_user_should_show_interest_on_main";

    public static String userGoodsCatId = "prefs_user_goods_cat_id";
    /**
     * saveUserLoginInfo writes this key as a comma-separated id list with brackets and spaces
     * removed, for example "12,34".
     */
    public static String userLikeIds = "prefs_user_like_ids";
    /**
     * Holds the raw JSON text of the last non-empty currency array passed to saveCurrencyList.
     */
    public static String exchangeCurrencyList = "prefs_exchange_currency_list";
    public static String isCommunityCommentShowFirst = "prefs_is_community_comment_show_first";
    public static String KEY_SITE_TIP_FIRST = "site_tip_first";
    public static String KEY_SMS_IS_SHOW_LABEL_SKIP = "site_country_flag";

    // config接口数据保存成功的时间
    public static String KEY_RATE_REFRESH_TIME = "prefs_rate_refresh_time_v2";

    // 国家接口数据保存成功的时间
    public static String exchangeCountryTime = "prefs_get_exchange_country_time_v2";

    /**
     * saveConfigResponse sets this to true once a non-empty language payload has been stored and
     * loaded.
     */
    public static String languageInit = "prefs_language_init";
    public static String languageInitCode = "prefs_language_init_code";
    public static String languageInitCountry = "prefs_language_init_country";
    public static String countryInit = "prefs_country_init";
    public static String KEY_PIPELINE_INIT = "prefs_pipeline_init";

    public static String PREFS_PIPELINE_TIP_SHOWN = "prefs_pipeline_tip_msg";
    /**
     * Pipeline code written by saveConfigResponse. setDefaultFlag and isDefaultFlagSet use "GB"
     * when it is absent, and use it to build a per-pipeline tip flag key.
     */
    public static String pipeline = "prefs_pipeline";
    public static String pipelineName = "prefs_pipeline_name";
    public static String pipelineIsLock = "prefs_pipeline_is_lock"; // 是否锁死
    public static String pipelineIsSwitch = "prefs_pipeline_is_switch"; // 是否可人为切换
    public static String pipelineGaId = "prefs_pipeline_ga_id"; // 当前渠道对应的ga id
    public static String pipelineLanguageCode = "prefs_pipeline_language_code"; // 当前渠道下的默认语言
    public static String KEY_PIPELINE_CURRENCY = "prefs_pipeline_currency"; // 当前渠道下的默认货币币种

    public static String rateUsClicked = "rate_us_clicked";

    public static String advertisingId = "prefs_advertising_id";

    public static String KEY_MARKET_VERSION_CODE = "market_version_code";

    public static String PREFS_VIDEO_RED_DOT_TIME = "prefs_posts_badge_click_time";

    public static String videoGuideVer = "prefs_video_guide_ver2";

    public static String deviceUuid = "prefs_device_uuid";

    public static String deviceId = "prefs_device_id";

    public static String fissionId = "prefs_fission_id";

    public static String favLastTime = "prefs_fav_last_time";

    public static String socialSwitcher = "prefs_social_switcher";

    public static String languageCompatibles = "prefs_language_compatibles";

    public static String esInfoUrl = "prefs_es_info_url";
    public static String esInfoToken = "prefs_es_info_token";
    public static String esInfoVer = "prefs_es_info_ver";

    public static String abtestLastResult = "prefs_abtest_last_result";

    /**
     * Same key string as the literal used by saveCountryInfo and saveCountryResponse, so reads
     * through this constant see the country code those methods store.
     */
    public static String countryCode = "prefs_country_code";
    public static String pipelineIsChanged = "prefs_pipeline_is_changed";
    public static String countryIsChanged = "prefs_country_is_changed";
    public static String KEY_PIPELINE_LIST = "prefs_pipeline_list";
    public static String KEY_COMMENT_TIP = "prefs_comment_tip";
    public static String KEY_CURRENCY_SIGNS = "prefs_currency_signs";
    public static String prefs_country_by_php = "prefs_country_by_php";
    public static String prefs_location_country_by_php = "prefs_location_country_by_php";
    public static String PREFS_IS_GUEST = "prefs_is_guest";
    public static String PREFS_LANGUAGE = "prefs_language_by_php";
    public static String PREFS_SPECIAL_DATE = "prefs_special_date";
    public static String PREFS_CURRENT_PAGE = "prefs_current_page";
    public static String PREFS_GOODS_IM_SWITCH = "prefs_goods_im_switch";
    public static String PREFS_SYSTEM_LANG_MAP = "prefs_system_lang_map";
    public static String PREFS_COUNTRY_CONFIRMED = "prefs_country_confirmed";
    public static String PREFS_RESET_ON_LAUNCH = "prefs_reset_on_launch";
    public static String PREFS_LIKE_SUBMITTED = "prefs_like_submitted";
    public static String ignoreNextPauseKey = "prefs_ignore_next_pause";

    /**
     * Short aliases over the typed accessors. Only getString returns defValue on a null context.
     * putString and setStringPref fall back to the application context. The boolean, int and long
     * forms call context.getSharedPreferences directly and throw NullPointerException on null.
     * String writes commit synchronously; the other types use apply.
     */
    public static String getString(Context context, String key, String defValue) { return getStringPrefWithDefault(context, key, defValue); }
    public static void putString(Context context, String key, String value) { saveStringPref(context, key, value); }
    public static void setStringPref(Context context, String key, String value) { saveStringPref(context, key, value); }
    public static boolean getBoolean(Context context, String key, boolean defValue) { return getBooleanPref(context, key, defValue); }
    public static void putBoolean(Context context, String key, boolean value) { putBooleanPref(context, key, value); }
    public static int getInt(Context context, String key, int defValue) { return getIntPref(context, key, defValue); }
    public static void putInt(Context context, String key, int value) { putIntPref(context, key, value); }
    public static long getLong(Context context, String key, long defValue) { return getLongPref(context, key, defValue); }
    public static void putLong(Context context, String key, long value) { putLongPref(context, key, value); }
  // 上一次AB Test的结果

    /**
     * 只写Env
     */
    public static void putEnvString(Context context, String key, String value) {
        // The env file has a fixed name that initStorageNames never changes, so the testing mode
        // that drives the switch is read from the same place in every mode. A null context falls
        // back to the application context.
        SharedPreferences settings = context != null ? context.getSharedPreferences("GearbestPrefsFileENV", 0)
                : GearbestApplication.getContext().getSharedPreferences("GearbestPrefsFileENV", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes to disk before returning, so the value is persisted before the caller
        // continues.
        editor.commit();
    }

    /**
     * 调试环境相关的键返回固定值，其余从Env读取
     */
    public static String getEnvString(Context context, String key, String defValue) {
        if (context == null) {
            context = GearbestApplication.getContext();
        }

        // Six debug keys are answered from constants without reading the file, so values that
        // putEnvString stores under them are never returned. For example, prefs_custom_testing
        // always yields "1". Any other key is read from the env file, with defValue as the
        // fallback.
        switch (key) {
            case "prefs_web_test":
                return "";
            case "prefs_custom_delay":
                return "0";
            case "prefs_pay_sdk_test":
                return "0";
            case "prefs_appsflyer_test":
                return "0";
            case "prefs_custom_testing":
                return "1";
            case "prefs_custom_ua":
                return "";
            default:
                return context.getSharedPreferences("GearbestPrefsFileENV", 0).getString(key, defValue);
        }
    }

    public static String getCustomTesting(Context context) {
        // Because of the fixed case in getEnvString, this returns "1" whatever saveCustomTesting
        // stored.
        return getEnvString(context, "prefs_custom_testing", "1");
    }

    /**
     * Returns null for a missing key. Unlike getStringPrefWithDefault, it dereferences context
     * directly, so a null context throws.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefsFileName, 0);
        return settings.getString(key, null);
    }

    public static String getStringPrefWithDefault(Context context, String key, String defValue) {
        // A null context returns the default without touching storage.
        if (context == null) {
            return defValue;
        }
        SharedPreferences settings = context.getSharedPreferences(prefsFileName, 0);
        return settings.getString(key, defValue);
    }

    public static void saveStringPref(Context context, String key, String value) {
        // A null context falls back to the application context. commit blocks until the write
        // finishes, unlike putStringPref, which uses apply.
        SharedPreferences settings = context != null ? context.getSharedPreferences(prefsFileName, 0) : GearbestApplication.getContext().getSharedPreferences(prefsFileName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The token is stored DES-encrypted. If creating the cipher or encrypting throws, the
     * exception is swallowed and the value is stored unencrypted.
     */
    public static void saveUserToken(Context context, String userToken) {
        try {
            DesCipher des = new DesCipher("YOUR_CIPHER_KEY");
            userToken = des.encrypt(userToken);
        } catch (Exception e) {
        }
        AppPrefs.saveStringPref(context, "prefs_user_token", userToken);
    }


    /**
     * Same encrypt-then-store path as saveUserToken, under the prefs_user_id_v2 key.
     */
    public static void saveUserId(Context context, String userId) {
        try {
            DesCipher des = new DesCipher("YOUR_CIPHER_KEY");
            userId = des.encrypt(userId);
        } catch (Exception e) {
        }
        AppPrefs.saveStringPref(context, "prefs_user_id_v2", userId);

    }

    public static String getUserToken(Context context) {
        // A missing or empty value is returned as "" without decrypting. When decryption throws,
        // the stored text is treated as an older plaintext token. It is re-saved through
        // saveUserToken, which encrypts it, and returned unchanged, so the next call decrypts
        // successfully.
        String userToken = getStringPrefWithDefault(context, "prefs_user_token", "");
        if (!TextUtils.isEmpty(userToken)) {
            try {
                DesCipher des = new DesCipher("YOUR_CIPHER_KEY");
                userToken = des.decrypt(userToken);
            } catch (Exception e) {
                // 兼容之前token未加密逻辑
                // 对token进行加密，同时保存起来
                saveUserToken(context, userToken);
            }
        }
        return userToken;
    }

    public static String getUserId(Context context) {
        // Mirrors getUserToken. It returns "" when unset and the decrypted text on success. On a
        // decryption failure it re-saves the raw value encrypted and returns it as is.
        String userId = getStringPrefWithDefault(context, "prefs_user_id_v2", "");
        if (!TextUtils.isEmpty(userId)) {
            try {
                DesCipher des = new DesCipher("YOUR_CIPHER_KEY");
                userId = des.decrypt(userId);
            } catch (Exception e) {
                // 兼容之前userid未加密逻辑
                // 对userid进行加密，同时保存起来
                saveUserId(context, userId);
            }
        }
        return userId;
    }

    /**
     * Stores into the env file, but getCustomTesting answers this key from a constant, so the
     * stored value never reaches initStorageNames.
     */
    public static void saveCustomTesting(Context context, String customTeating) {
        putEnvString(context, "prefs_custom_testing", customTeating);
    }

    /**
     * Picks one of three storage sets from the testing value: "0" selects the PRE prefs file and
     * databases, "1" the SOA set, and anything else the TEST set. It rewrites the static name
     * fields of GearbestDbHelper and the content provider config. It must therefore run before
     * GearbestDbHelper.create, which reads dbName at call time.
     */
    public static void initStorageNames(Context context) {
        String testing = getCustomTesting(context);
        switch (testing) {
            case "0":
                prefsFileName = "GearbestPrefsFilePRE";
                GearbestDbHelper.dbName = "db_gearbest_pre";
                GearBestContentProvider.ProviderDbConfig.dbName = "gb_pre.db";
                break;
            case "1":
                prefsFileName = "GearbestPrefsFileSOA";
                GearbestDbHelper.dbName = "db_gearbest";
                GearBestContentProvider.ProviderDbConfig.dbName = "gb.db";
                break;
            default:
                prefsFileName = "GearbestPrefsFileTEST";
                GearbestDbHelper.dbName = "db_gearbest_test";
                GearBestContentProvider.ProviderDbConfig.dbName = "gb_test.db";
                break;
        }
        LogUtils.logDebugWithTag("initCacheFile PREFS_NAME", prefsFileName);
        LogUtils.logDebugWithTag("initCacheFile DB_NAME", GearbestDbHelper.dbName);
        LogUtils.logDebugWithTag("initCacheFile ContentProvider", GearBestContentProvider.ProviderDbConfig.dbName);
    }

    /**
     * Logged in means the decrypted id is neither "" nor "0". Both the "" that clearUserInfo
     * writes and an id saved as "0" count as logged out.
     */
    public static boolean isLoggedIn(Context context) {
        String userID = getUserId(context);
        if (!("").equals(userID) && !"0".equals(userID)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The flag key comes from SiteTipManager.getTipFlagKey for the current pipeline code,
     * defaulting to "GB". After a pipeline change, isDefaultFlagSet reads a different key and
     * returns false until the flag is set again.
     */
    public static void setDefaultFlag(Context context) {
        putBooleanPref(context, SiteTipManager.getTipFlagKey(getStringPrefWithDefault(context, pipeline, "GB")), true);
    }

    public static boolean isDefaultFlagSet(Context context) {
        return getBooleanPref(context, SiteTipManager.getTipFlagKey(getStringPrefWithDefault(context, pipeline, "GB")), false);
    }

    // 是否是新访客
    public static boolean isNewVisitor(Context context) {
        // True only for a user who is not logged in and already has a non-blank visitor id. A
        // logged-in user always gets false.
        String c = AppPrefs.getStringPrefWithDefault(context, "prefs_visitor_id", "");
        if (AppPrefs.isLoggedIn(context)) {
            return false;
        } else {
            return !StringUtils.isBlankOrNull(c);
        }
    }

    // 用户注销
    public static boolean clearUserInfo(Context context) {
        // Entries are overwritten with "" or 0 rather than removed, all in one editor committed
        // synchronously. The returned boolean is the commit result.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString("prefs_user_id_v2", "");
        editor.putString("prefs_user_token", "");
        editor.putLong("prefs_user_token_start_time", 0);
        editor.putString("prefs_firstname", "");
        editor.putString("prefs_email", "");
        editor.putString(smsSession, "");
        editor.putString("prefs_sex", "");
        editor.putString("prefs_address_id", "");
        editor.putString("prefs_phone", "");
        editor.putString("prefs_is_validated", "");
        // 注销后置空头像，是否订阅
        editor.putString("prefs_avatar", "");
        editor.putString("prefs_subscribed", "");
        editor.putInt("cart_count", 0);
        editor.putString("session_id", "");
        boolean isSucess = editor.commit();
        LogUtils.logDebugWithTag(logTag, "是否成功注销:" + isSucess);
        return isSucess;
    }

    /**
     * The cached prefs_country_list string acts as a gate: when it is empty, null is returned even
     * if the in-memory list is filled. When it is present, the data initer's in-memory list is
     * preferred. The cached JSON is parsed only when that list is null or empty. Parse errors are
     * printed and give null.
     */
    public static List<CountryModel> getCountryList(Context context) {
        try {
            String KEY_COUNTRY_LIST_TEMP = getStringPrefWithDefault(context, "prefs_country_list", "");
            if (!TextUtils.isEmpty(KEY_COUNTRY_LIST_TEMP)) {
                // 国家数据缓存
                JSONArray array = new JSONArray(KEY_COUNTRY_LIST_TEMP);
                List<CountryModel> countryList = GearbestApplication.getInstance().getDataIniter().getCountryList();
                if (countryList == null || countryList.size() <= 0) {
                    countryList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String item = array.optString(i);
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        countryList.add(SerializationUtils.parseObject(item, CountryModel.class));
                    }
                }
                return countryList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The typed accessors from here on use apply, which updates memory at once and writes the file
     * in the background. They dereference context without any fallback.
     */
    public static void putLongPref(Context context, String key, long value) {
        SharedPreferences settings = context
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLongPref(Context context, String key, long defValue) {
        SharedPreferences settings = context
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        SharedPreferences settings = context
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences settings = context
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        SharedPreferences settings = context
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences settings = context
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Same write as saveStringPref, but asynchronous through apply and without a null-context
     * fallback.
     */
    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences settings = context
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Parses each non-empty array item into a CountryModel and appends it. The item whose code
     * equals countryCode also has its name, code, phone code and EU flag saved as the current
     * country. The list replaces the data initer's in-memory list only if the whole loop succeeds.
     * Any exception, including one from a null array, leaves the old list in place.
     */
    private static void saveCountryInfo(Context context, JSONArray array, String countryCode) {
        List<CountryModel> countryList = new ArrayList<>();
        CountryModel countryModel;
        // 初始化国家返回的数据
        try {
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                countryModel = SerializationUtils.parseObject(item, CountryModel.class);
                // 初始化国家列表选中项 保存一次
                if (null != countryModel && countryCode.equals(countryModel.countryCode)) {
                    AppPrefs.saveStringPref(context, "prefs_country_name", countryModel.countryName);
                    AppPrefs.saveStringPref(context, "prefs_country_code", countryModel.countryCode);
                    AppPrefs.saveStringPref(context, "prefs_country_phone_code", countryModel.phoneCode);
                    AppPrefs.putIntPref(context, "prefs_country_is_EU", countryModel.isEu);
                }
                countryList.add(countryModel);
            }
            GearbestApplication.getInstance().getDataIniter().setCountryList(countryList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when status is 0. optInt gives 0 when status is missing, so a response without a
     * status is taken as success. A missing data object raises NullPointerException inside the try
     * and is only printed.
     */
    public static void saveCountryResponse(Context context, String response) {

        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject resultObject = new JSONObject(response);
            int status = resultObject.optInt("status");
            JSONObject dataObject = resultObject.optJSONObject("data");
            if (0 == status) {
                JSONArray countryArray = dataObject.optJSONArray("list");
                JSONArray hotCountryArray = dataObject.optJSONArray("hotCountry"); // 热门国家

                // 热门国家列表
                if (null != hotCountryArray && hotCountryArray.length() > 0) {
                    saveStringPref(context, "prefs_hot_country_list", hotCountryArray.toString());
                }

                // The previously saved country code decides which entry saveCountryInfo rewrites
                // as current. With "", none is rewritten.
                String saveCountryPn = getStringPrefWithDefault(context, "prefs_country_code", "");
                saveCountryInfo(context, countryArray, saveCountryPn);

                // 国家列表
                if (null != countryArray && countryArray.length() > 0) {
                    // The cached list and the hot list are replaced only by non-empty arrays. An
                    // empty response keeps the previous cache, but the timestamp below is still
                    // refreshed.
                    saveStringPref(context, "prefs_country_list", countryArray.toString());
                }
                // 保存接口数据时间
                AppPrefs.putLongPref(context, AppPrefs.exchangeCountryTime, System.currentTimeMillis());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存币种数据
    public static void saveCurrencyList(Context context, JSONArray data, String saveCurrencyPn) {

        // Four maps keyed by currency code. A code repeated in the array keeps the values of its
        // last occurrence.
        ArrayMap<String, String> signArrayMap = new ArrayMap<>();
        ArrayMap<String, String> rateArrayMap = new ArrayMap<>();
        ArrayMap<String, String> exponetArrayMap = new ArrayMap<>();
        ArrayMap<String, String> positionArrayMap = new ArrayMap<>();

        // The pipeline's default currency, or "USD" if none is saved. Its entry supplies the
        // fallback values when the selected currency is not in the list.
        String saveCurrency = getStringPrefWithDefault(context, KEY_PIPELINE_CURRENCY, "USD");

        if (data != null && data.length() > 0) {

            String currencyStr = data.toString();
            if (!TextUtils.isEmpty(currencyStr)) {
                AppPrefs.saveStringPref(context, AppPrefs.exchangeCurrencyList, currencyStr);
            }

            // 给出默认值
            String currencyCode = "USD";
            // These defaults stay in place if neither the selected nor the pipeline currency
            // occurs in the array.
            String currencySign = "$";
            String currencyRate = "1";
            String currencyPosition = "0";
            String currencyExponent = "2";
            String thounsandSign = "";
            String decimatSign = ".";

            // 标志 是否找到当前用户选择的币种
            boolean isCurrencyFlag = false;

            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                String currency_sign = jsonObject.optString("currencySign");
                String currency_code = jsonObject.optString("currencyCode");
                String currency_rate = jsonObject.optString("currencyRate");
                String thousand_sign = jsonObject.optString("thousandSign");
                String decimal_sign = jsonObject.optString("decimalSign");
                // An empty rate becomes "1", both in the rate map and in the saved currency
                // fields.
                currency_rate = TextUtils.isEmpty(currency_rate) ? "1" : currency_rate;
                String currency_position = jsonObject.optString("currencyPosition");
                String currency_exponent = jsonObject.optString("exponent");

                signArrayMap.put(currency_code, currency_sign);
                rateArrayMap.put(currency_code, currency_rate);
                positionArrayMap.put(currency_code, currency_position);
                exponetArrayMap.put(currency_code, currency_exponent);

                // 优先保存用户选择(当前选择的)的币种数据
                if (saveCurrencyPn.equals(currency_code)) {
                    // saveCurrencyPn must not be null. Example: with "EUR" selected and "USD" as
                    // the pipeline currency, and both in the array, the EUR fields are saved here
                    // and the fallback block is skipped. With "JPY" selected but absent, the USD
                    // entry's fields are saved after the loop.
                    AppPrefs.saveStringPref(context, "prefs_currency_code", currency_code);
                    AppPrefs.saveStringPref(context, "prefs_currency_sign", currency_sign);
                    AppPrefs.saveStringPref(context, "prefs_currency_rate", currency_rate);
                    AppPrefs.saveStringPref(context, "prefs_currency_position", currency_position);
                    AppPrefs.saveStringPref(context, "prefs_currency_exponent", currency_exponent);
                    AppPrefs.saveStringPref(context, "prefs_thousand_sign", thousand_sign);
                    AppPrefs.saveStringPref(context, "prefs_decimal_sign", decimal_sign);
                    isCurrencyFlag = true;
                }


                // 如果是渠道默认币种数据 先保存其值
                if (saveCurrency.equals(currency_code)) {
                    // If the pipeline currency appears more than once, the values of its last
                    // occurrence win.
                    currencySign = currency_sign;
                    currencyRate = currency_rate;
                    currencyPosition = currency_position;
                    currencyExponent = currency_exponent;
                    thounsandSign = thousand_sign;
                    decimatSign = decimal_sign;
                    currencyCode = currency_code;
                }
            }

            // 未找到当前选择的币种时保存默认值
            if (!isCurrencyFlag) {
                AppPrefs.saveStringPref(context, "prefs_currency_code", currencyCode);
                AppPrefs.saveStringPref(context, "prefs_currency_sign", currencySign);
                AppPrefs.saveStringPref(context, "prefs_currency_rate", currencyRate);
                AppPrefs.saveStringPref(context, "prefs_currency_position", currencyPosition);
                AppPrefs.saveStringPref(context, "prefs_currency_exponent", currencyExponent);
                AppPrefs.saveStringPref(context, "prefs_thousand_sign", thounsandSign);
                AppPrefs.saveStringPref(context, "prefs_decimal_sign", decimatSign);
            }
            LogUtils.logDebugWithTag("TAGCurrency", AppPrefs.getStringPrefWithDefault(context, "prefs_currency_code", ""));

        }

        // 保存列表所有币种符号, 汇率, 位置, 小数位数
        String currencySignArrayString = new JSONObject(signArrayMap).toString();
        String currencyRateArrayString = new JSONObject(rateArrayMap).toString();
        String currencyPositionArrayString = new JSONObject(positionArrayMap).toString();
        String currencyExponentArrayString = new JSONObject(exponetArrayMap).toString();
        if (!TextUtils.isEmpty(currencySignArrayString)) {
            AppPrefs.saveStringPref(context, "prefs_exchange_currency_sign", currencySignArrayString);
        }
        if (!TextUtils.isEmpty(currencyRateArrayString)) {
            AppPrefs.saveStringPref(context, "prefs_exchange_currency_rate", currencyRateArrayString);
        }
        if (!TextUtils.isEmpty(currencyPositionArrayString)) {
            // The position map is stored under prefs_currency_postion. That key differs from
            // prefs_currency_position, which holds the selected currency's position.
            AppPrefs.saveStringPref(context, "prefs_currency_postion", currencyPositionArrayString);
        }
        if (!TextUtils.isEmpty(currencyExponentArrayString)) {
            AppPrefs.saveStringPref(context, "prefs_exchange_currency_exponent", currencyExponentArrayString);

        }


    }

    /**
     * Profile fields are written in one editor with apply, and context must not be null. The
     * caller's model also has its userIcon replaced by the formatted URL.
     */
    public static void saveUserLoginInfo(Context context, UserLoginInfoModel userLoginInfoModel) {

        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString("prefs_firstname", userLoginInfoModel.firstName);
        editor.putString("prefs_email", userLoginInfoModel.email);

        editor.putString("prefs_sex", "" + userLoginInfoModel.sex);
        editor.putString("prefs_address_id", "" + userLoginInfoModel.addressId);
        LogUtils.logDebug("saveCountry prefs_address_country_code save b:" + userLoginInfoModel.regionCode);
        editor.putString("prefs_address_country_code", userLoginInfoModel.regionCode);
        editor.putString("prefs_phone", userLoginInfoModel.phone);
        editor.putString("prefs_is_validated", "" + userLoginInfoModel.isValidateEmail);

        // 保存头像，是否订阅
        String userIcon = userLoginInfoModel.userIcon;
        String newUserIcon = ImageUrlUtils.formatImageUrl(userIcon);
        userLoginInfoModel.userIcon = newUserIcon;
        // 保存头像
        editor.putString("prefs_avatar", newUserIcon);
        // 保存是否订阅
        editor.putString("prefs_subscribed", userLoginInfoModel.subscribed);

        // 保存用户喜欢的标签
        String labelIds = userLoginInfoModel.labelIds;
        if (labelIds != null) {
            // 去除多余字符
            labelIds = labelIds.replace("[", "").replace("]", "").replace(" ", "");
            // 去除最后一个逗号

            if (labelIds.endsWith(",")) {
                labelIds = labelIds.substring(0, labelIds.length() - 1);
            }
            editor.putString(AppPrefs.userLikeIds, labelIds);
        }

        editor.apply();

        // The id goes through saveUserId, which encrypts it and commits synchronously, after the
        // profile apply. The session is reset afterwards.
        AppPrefs.saveUserId(context, "" + userLoginInfoModel.userId);

        // 重置session
        AppSessionHelper.resetSession(context);
    }

    // config 数据的保存
    public static void saveConfigResponse(Context context, String response, boolean isInitLanguage) {
        // Acts only on status 0 with a data object present. Only JSONException is caught, so
        // runtime exceptions from the called helpers reach the caller.
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObject = new JSONObject(response);
                int status = resultObject.optInt("status");
                JSONObject dataObject = resultObject.optJSONObject("data");
                if (0 == status && dataObject != null) {
                    AppPrefs.saveStringPref(context, "prefs_installment_country", dataObject.optString("installmentCountry"));
                    AppPrefs.putLongPref(context, KEY_RATE_REFRESH_TIME, System.currentTimeMillis());

                    // 保存pipeline信息
                    String savePipeline = dataObject.optString("pipelineCode");
                    String savePipelineName = dataObject.optString("pipelineName");
                    String saveGaId = dataObject.optString("appGaId");
                    AppPrefs.saveStringPref(context, AppPrefs.pipeline, savePipeline);
                    AppPrefs.saveStringPref(context, AppPrefs.pipelineName, savePipelineName);
                    AnalyticsTrackers.getInstance().clearTrackers();
                    AppPrefs.saveStringPref(context, AppPrefs.pipelineGaId, saveGaId);
                    String savePipelineLanguageCode = dataObject.optString("language");
                    String savePipelineCurrency = dataObject.optString("currency");
                    AppPrefs.saveStringPref(context, AppPrefs.pipelineLanguageCode, savePipelineLanguageCode);
                    AppPrefs.saveStringPref(context, AppPrefs.KEY_PIPELINE_CURRENCY, savePipelineCurrency);

                    // 币种列表保存
                    String saveCurrency = savePipelineCurrency;
                    // Example: with current "EUR" and config currency "USD", EUR is kept when
                    // isInitLanguage is false. When it is true, or when no currency is current,
                    // "USD" is written to prefs_currency_code and selected. saveCurrencyList then
                    // fills in the other currency fields.
                    String currCurrency = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_code", "");
                    // 当前币种有值，不直接使用接口的币种值而是直接取当前币种值 接口返回的值只进行一次使用
                    if (!TextUtils.isEmpty(currCurrency) && !isInitLanguage) {
                        saveCurrency = currCurrency;
                    } else {
                        saveStringPref(context, "prefs_currency_code", saveCurrency);
                    }
                    JSONArray currencyList = dataObject.optJSONArray("currencyList");
                    saveCurrencyList(context, currencyList, saveCurrency);

                    //初始化语言包
                    String languages = dataObject.optString("languages");
                    // Order of the language steps: clear the cache, store the JSON, load it with
                    // initSavedLanguage, mark languageInit, save the current language only on the
                    // initial pass, then apply. An empty languages string skips all of these,
                    // leaving the previous language data and the flag untouched.
                    if (!TextUtils.isEmpty(languages)) {
                        LanguageUtils.clearCachedLanguages();
                        AppPrefs.saveStringPref(context, "prefs_language_json", languages);
                        LanguageUtils.initSavedLanguage(context);
                        AppPrefs.putBooleanPref(context, AppPrefs.languageInit, true);
                        if (isInitLanguage) {
                            LanguageUtils.saveCurrentLanguage(context);
                        }
                        //尝试更新当前语言包内容
                        LanguageUtils.applyLanguage(context);
                    }
                    // 短信配置参数
                    AppPrefs.saveStringPref(context, "prefs_sms_config", dataObject.optString("smsConfig"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static String searchFromName = "search_from_name";
    public static String clothCatIdsV2 = "prefs_cloth_cat_ids_v2";

    public static String aiProfileGender = "ai_profile_gender";
    public static String aiProfileBirthday = "ai_profile_birthday";
    public static String aiProfileAgeMin = "ai_profile_age_min";
    public static String aiProfileAgeMax = "ai_profile_age_max";
    public static String aiProfileAdgroup = "ai_profile_adgroup";
    public static String aiProfileAdset = "ai_profile_adset";
    public static String aiProfileAfDp = "ai_profile_af_dp";
    public static String loginUserPhoneNumber = "prefs_login_user_phone_number";

    public static String unzipedMd5 = "prefs_unziped_md5";

    // 是否跟踪过AppsFlyer的Install事件
    public static String appsflyerTrackInstall = "prefs_appsflyer_track_install";

    //是否已经发送过设备信息
    public static String deviceInfoSend = "prefs_device_info_send";

    //是否显示调试菜单
    public static String developModel = "prefs_develop_model";

}
