/*
 * Chooses, stores and applies the app's display language. A JSON language list kept in AppPrefs is
 * parsed into Language objects and cached, and a compatibility map from language keys to locale
 * tags (read from prefs, or the built-in map when none is stored) turns a key into a language code
 * and a country code. saveSystemLocale records the device locale, initSavedLanguage uses that
 * record to pick an enabled language while the languageInit flag is false, and applyLanguage reads
 * the stored choice back and pushes its Locale into the default locale and into Resources. The
 * chosen key and name go to the prefs_language_by_php and prefs_language_name entries.
 */
package com.valvato.app.gearbest.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.valvato.app.gearbest.model.account.bean.Language;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageUtils {

    /**
     * Shared list built by getLanguages. An empty list counts as not loaded, so after
     * clearCachedLanguages the next getLanguages call parses the stored JSON again.
     */
    private static ArrayList<Language> cachedLanguages = null;

    /**
     * Default compatibility map, used whenever AppPrefs holds no languageCompatibles value. A tag
     * with a hyphen splits into language and country: "pt-br" maps to "pt-BR", giving language
     * "pt" and country "BR". A tag without one, such as "ru", has no country.
     */
    private static String languageCodeMap = "{\"po\":\"pt-PT\",\"pt-br\":\"pt-BR\",\"ru\":\"ru\",\"de\":\"de\",\"it\":\"it\",\"fr\":\"fr\",\"ep\":\"es\",\"ep-mx\":\"es-MX\",\"tr\":\"tr\",\"pl\":\"pl\",\"el\":\"el\",\"hu\":\"hu\",\"id\":\"in\",\"nl\":\"nl\",\"ar\":\"ar\",\"he\":\"iw\",\"uk\":\"uk\",\"bg\":\"bg\",\"hr\":\"hr\",\"sv\":\"sv\",\"fi\":\"fi\",\"nb-no\":\"nb\",\"da\":\"da\",\"th\":\"th\",\"vi\":\"vi\",\"si\":\"si\",\"bn\":\"bn\",\"kk\":\"kk\",\"en\":\"en\",\"en-gb\":\"en-GB\",\"en-us\":\"en-US\"}";

    /**
     * Replaces the contents of languageList with one Language per element of a JSON array of
     * objects with lang, name and enable fields; missing fields become an empty string or 0. If
     * savedLanguage has a key equal to an entry's lang, ignoring case, its enable flag and name
     * are refreshed from that entry in place. Malformed json throws JSONException before the list
     * is cleared, so the old contents survive.
     */
    public static void parseLanguageList(ArrayList<Language> languageList, String json, Language savedLanguage) throws JSONException {
        JSONArray langArr = new JSONArray(json);
        if (languageList == null) {
            languageList = new ArrayList<Language>();
        }
        languageList.clear();
        for (int i = 0; i < langArr.length(); i++) {
            JSONObject langObj = langArr.optJSONObject(i);
            Language language = new Language();
            String key = langObj.optString("lang");
            String langName = langObj.optString("name");
            int enable = langObj.optInt("enable");
            if (savedLanguage != null && !TextUtils.isEmpty(savedLanguage.getKey())) {
                if( savedLanguage.getKey().equalsIgnoreCase(key) ) {
                    savedLanguage.setEnable(enable);
                    savedLanguage.setName(langName);
                }
            }
            language.setKey(key);
            language.setName(langName);
            language.setEnable(enable);
            languageList.add(language);
        }
    }

    /**
     * Records the current default locale's language and country, e.g. "pt" and "BR"; the country
     * may be empty. applyLanguage replaces the default locale, so this must run before it for the
     * recorded value to be the device's own locale.
     */
    public static void saveSystemLocale(Context context) {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        AppPrefs.putString(context, AppPrefs.languageInitCode, lang);
        AppPrefs.putString(context, AppPrefs.languageInitCountry, country);
    }

    /**
     * Returns a new Language with the stored key and name, defaulting to "en" and "English"; the
     * enable flag is left unset. If reading fails, the defaults are kept.
     */
    public static Language getSavedLanguage(Context context) {
        String savedLanguageName = "English";
        String savedLanguageKey = "en";
        // 获取手动选择的语言信息
        try {
            savedLanguageKey = AppPrefs.getString(context, "prefs_language_by_php", "en");
            savedLanguageName = AppPrefs.getString(context, "prefs_language_name", "English");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Language savedLanguage = new Language();
        savedLanguage.setKey(savedLanguageKey);
        savedLanguage.setName(savedLanguageName);
        return savedLanguage;
    }

    /**
     * Returns the cached list itself, parsing the stored language JSON when the cache is null or
     * empty. An empty or malformed stored string is caught and leaves an empty list, so parsing is
     * retried on every call until valid data is stored.
     */
    public static ArrayList<Language> getLanguages(Context context) {
        if (cachedLanguages == null || cachedLanguages.size() == 0) {
            ArrayList<Language> languageList = new ArrayList<Language>();
            try {
                String languageJson = AppPrefs.getString(context, "prefs_language_json", "");
                parseLanguageList(languageList, languageJson, null);
            } catch (Exception ex) {
            }
            cachedLanguages = languageList;
        }
        return cachedLanguages;
    }

    /**
     * Returns the country part of the key's mapped tag, or an empty string when the key is
     * unmapped, the tag has no hyphen or the map cannot be parsed. Key "en-gb" maps to "en-GB" and
     * yields "GB"; key "ru" yields "".
     */
    private static String getCountryCode(Context context, String key) {
        String inner = "";
        try {
            String json = AppPrefs.getString(context, AppPrefs.languageCompatibles, languageCodeMap);
            JSONObject jsonObject = new JSONObject(json);
            inner = jsonObject.optString(key);
            inner = TextUtils.isEmpty(inner) ? "" : inner;
        } catch (JSONException e) {
            e.printStackTrace();
            inner = "";
        }
        String result = "";
        if (inner.contains("-")) {
            String[] subs = inner.split("-");
            if (subs.length >= 2) {
                result = subs[1];
            }
        }
        return result;
    }

    /**
     * Returns the language part of the key's mapped tag. An unmapped key, or an unreadable map,
     * falls back to the key itself, which is still split at a hyphen: "pt-br" gives "pt", "he"
     * gives "iw", and an unmapped "xx-yy" gives "xx".
     */
    private static String getLanguageCode(Context context, String key) {
        String result = key;
        try {
            String json = AppPrefs.getString(context, AppPrefs.languageCompatibles, languageCodeMap);
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.optString(key);
            result = TextUtils.isEmpty(result) ? key : result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result.contains("-")) {
            String[] subs = result.split("-");
            if (subs.length >= 2) {
                result = subs[0];
            }
        }
        return result;
    }

    /**
     * Maps the device's system locale to a compatibility key. It reads the system locale rather
     * than the app default, which applyLanguage may have changed. A match on language plus country
     * beats a match on language alone, and among equal matches the first key in iteration order
     * wins. The lowercased language is returned even when it is not a map key, and "en" only when
     * an exception leaves no key.
     */
    public static String getServerLanguage(Context context) {
        String language;
        // 获取手机系统的 locale
        Locale locale = Resources.getSystem().getConfiguration().locale;
        String currentLanguage = locale.getLanguage();
        String currentCountry = locale.getCountry();
        // Builds "pt-BR" for a Brazilian Portuguese device, or just "pt" when the locale has no
        // country.
        String currentLanguageAndCountry = TextUtils.isEmpty(currentCountry) ? currentLanguage : currentLanguage + "-" + currentCountry;
        LogUtils.logDebug("getServerLanguage lang, country, langAndCountry: " + currentLanguage + ", " + currentCountry + ", " + currentLanguageAndCountry);
        // 查找语言是否具备兼容性
        String matchKey = null;
        try {
            String languageJson = AppPrefs.getString(context, AppPrefs.languageCompatibles, languageCodeMap);
            JSONObject compatibleObj = new JSONObject(languageJson);
            Iterator<String> keys = compatibleObj.keys();
            String matchWithCountry = null;
            String matchJustLang = null;
            while (keys.hasNext()) {
                String key = keys.next();
                String matchLangAndCountry = compatibleObj.optString(key);
                // A device set to pt-BR matches the value "pt-BR" under key "pt-br". A device set
                // to ru matches only through the language-only test below.
                if (currentLanguageAndCountry.equalsIgnoreCase(matchLangAndCountry) && matchWithCountry == null) {
                    matchWithCountry = key;
                }
                if (currentLanguage.equalsIgnoreCase(matchLangAndCountry) && matchJustLang == null) {
                    matchJustLang = key;
                }
            }
            if (TextUtils.isEmpty(matchJustLang) && TextUtils.isEmpty(matchWithCountry)) {
                // When no value matched, the device tags are tried as keys instead; they are
                // lowercased because has() compares keys exactly.
                if (compatibleObj.has(currentLanguageAndCountry.toLowerCase()))
                    matchWithCountry = currentLanguageAndCountry.toLowerCase();
                if (compatibleObj.has(currentLanguage.toLowerCase()))
                    matchJustLang = currentLanguage.toLowerCase();
            }
            matchKey = TextUtils.isEmpty(matchWithCountry) ? matchJustLang : matchWithCountry;
            matchKey = TextUtils.isEmpty(matchKey) ? currentLanguage.toLowerCase() : matchKey;
            LogUtils.logDebug("getServerLanguage matchWithCountry, matchJustLang, result: " + matchWithCountry + ", " + matchJustLang + ", " + matchKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        language = TextUtils.isEmpty(matchKey) ? "en" : matchKey;
        LogUtils.logDebug("getServerLanguage result: " + language);
        return language;
    }

    public static void clearCachedLanguages() {
        if (cachedLanguages != null) cachedLanguages.clear();
    }

    /**
     * Picks the first enabled language, in list order, whose mapped codes match the locale
     * recorded by saveSystemLocale, and stores its key and name. If nothing matches, or the
     * pipelineIsLock flag is set, it stores the pipelineLanguageCode value (default "en") with the
     * name of the list entry that has that key, or an empty name.
     */
    public static void initSavedLanguage(Context context) {
        boolean languageInit = AppPrefs.getBooleanPref(context, AppPrefs.languageInit, false);
        String savedLanguageName = "";
        AppPrefs.getString(context, "prefs_language_by_php", "");
        String languages = AppPrefs.getString(context, AppPrefs.pipelineLanguageCode, "en");

        if (!languageInit) {
            String phpLanguage = AppPrefs.getString(context, AppPrefs.languageInitCode, "en");
            String phpCountry = AppPrefs.getString(context, AppPrefs.languageInitCountry, "");
            ArrayList<Language> languageList = getLanguages(context);
            Language matchLanguage = null;
            for (Language language : languageList) {
                // Runs before the enable check so that disabled entries can still supply the
                // fallback name. The name is only used when the loop ends without a match, and
                // then every entry has been seen.
                if (languages.equalsIgnoreCase(language.getKey())) {
                    savedLanguageName = language.getName();
                }
                // 跳过未开启的语言
                if (language.getEnable() == 0) {
                    continue;
                }
                // 依次查找匹配语言
                String compatibleLanguage = getLanguageCode(context, language.getKey());
                String compatibleCountry = getCountryCode(context, language.getKey());
                boolean isMatch;
                // 系统为葡萄牙语但地区既非巴西也非葡萄牙时，匹配欧洲葡萄牙语
                if ("pt".equalsIgnoreCase(phpLanguage) && !"BR".equalsIgnoreCase(phpCountry) && !"PT".equalsIgnoreCase(phpCountry)) {
                    isMatch = compatibleLanguage.equalsIgnoreCase("pt") && compatibleCountry.equalsIgnoreCase("PT");
                } else if (!TextUtils.isEmpty(compatibleCountry) && !TextUtils.isEmpty(phpCountry)) {
                    isMatch = compatibleLanguage.equalsIgnoreCase(phpLanguage) && compatibleCountry.equalsIgnoreCase(phpCountry);
                } else{
                    isMatch = compatibleLanguage.equalsIgnoreCase(phpLanguage);
                }
                if (isMatch) {
                    matchLanguage = language;
                    break;
                }
            }
            boolean isLock = AppPrefs.getBooleanPref(context, AppPrefs.pipelineIsLock, false);
            if (matchLanguage != null && !isLock) {
                AppPrefs.putString(context, "prefs_language_by_php", matchLanguage.getKey());
                AppPrefs.putString(context, "prefs_language_name", matchLanguage.getName());
            } else {
                AppPrefs.putString(context, "prefs_language_by_php", languages);
                AppPrefs.putString(context, "prefs_language_name", savedLanguageName);
            }
        }
    }

    /**
     * Resolves the stored key against the language list. If the key is not in the list, it falls
     * back to the list entry for pipelineLanguageCode, or to a plain English entry when that is
     * missing too. It writes the result back to prefs, then sets it as the default Locale and as
     * the locale of both the given Resources and the application Resources. If reading the saved
     * language throws, nothing is changed.
     */
    public static void applyLanguage(Context context) {
        Language matchPhpLanguage = new Language();
        matchPhpLanguage.setKey("en");
        matchPhpLanguage.setName("English");

        String savedPhpLanguage = AppPrefs.getString(context, AppPrefs.pipelineLanguageCode, "en");

        Language curLanguage;
        try {
            curLanguage = getSavedLanguage(context);
        } catch (Throwable th) {
            th.printStackTrace();
            return;
        }

        boolean isSpecifiedLanguage = false;
        ArrayList<Language> languageList = getLanguages(context);
        for (Language language : languageList) {
            // Scanning continues after a match, so with duplicate keys the last entry wins for
            // both the current and the fallback language.
            if (language.getKey().equalsIgnoreCase(curLanguage.getKey())) {
                curLanguage = language;
                isSpecifiedLanguage = true;
            }
            if (language.getKey().equalsIgnoreCase(savedPhpLanguage)) {
                matchPhpLanguage = language;
            }
        }

        // 存储当前语言
        if (isSpecifiedLanguage) {
            AppPrefs.putString(context, "prefs_language_by_php", curLanguage.getKey());
            AppPrefs.putString(context, "prefs_language_name", curLanguage.getName());
        } else {
            // Reached when the stored key is not in the list, which includes an empty list; the
            // fallback is stored in its place.
            AppPrefs.putString(context, "prefs_language_by_php", matchPhpLanguage.getKey());
            AppPrefs.putString(context, "prefs_language_name", matchPhpLanguage.getName());
            curLanguage = matchPhpLanguage;
        }

        try {
            String language = getLanguageCode(context, curLanguage.getKey());
            String country = getCountryCode(context, curLanguage.getKey());
            // An unmapped key or a tag without a hyphen gives an empty country. Key "pt-br" gives
            // locale pt_BR, and "he" gives iw with no country.
            Locale locale = new Locale(language.toLowerCase(), country == null ? "" : country.toUpperCase());
            Locale.setDefault(locale);

            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            // Below API 17 only the public locale field can be set; setLocale is used from API 17
            // on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.locale = locale;
            } else {
                config.setLocale(locale);
            }
            resources.updateConfiguration(config, resources.getDisplayMetrics());

            // The application context's Resources are updated as well, so lookups made through it
            // also get the new locale.
            Resources appResources = context.getApplicationContext().getResources();
            Configuration appConfig = appResources.getConfiguration();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                appConfig.locale = locale;
            } else {
                appConfig.setLocale(locale);
            }
            appResources.updateConfiguration(appConfig, appResources.getDisplayMetrics());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Stores pipelineLanguageCode (default "en") as the selected key without any matching. The
     * name comes from the last list entry with that key, or is empty when the list lacks it.
     */
    public static void saveCurrentLanguage(Context context) {
        String curLanguage = AppPrefs.getString(context, AppPrefs.pipelineLanguageCode, "en");
        ArrayList<Language> languageList = getLanguages(context);
        String savedLanguageName = "";
        for (Language language : languageList) {
            if (curLanguage.equalsIgnoreCase(language.getKey())) {
                savedLanguageName = language.getName();
            }
        }
        AppPrefs.putString(context, "prefs_language_by_php", curLanguage);
        AppPrefs.putString(context, "prefs_language_name", savedLanguageName);
    }
}
