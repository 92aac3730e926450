/*
 * Settings screen for site, country, currency and language: it loads the stored values and option
 * lists from AppPrefs, lets the user pick each one through a child activity, and saves only what
 * changed. Picks come back through onActivityResult, which updates the labels and sets a
 * per-setting changed flag. Choosing a site also fetches that site's config, whose language and
 * currency lists replace the current ones and may switch the selection. The save button reports
 * the displayed settings, writes each changed setting, and then either restarts into the main
 * screen or just closes this screen.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTrackers;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.Callback;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.Language;
import com.valvato.app.gearbest.model.account.bean.SiteModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.home.manager.SiteTipManager;
import com.valvato.app.gearbest.support.events.FlagEvent;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家、货币、语言、站点设置页面
 */

public class ChannelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the three pickers (101, 102, 103); the site picker uses the literal 100,
     * so all four stay distinct in onActivityResult.
     */
    public static final int REQ_LANGUAGE_RESULT = 0x65;
    public static final int REQ_COUNTRY_RESULT = 0x66;
    public static final int REQ_CURRENCY_RESULT = 0x67;

    /**
     * Set in onActivityResult or after a site config loads, and read on save to decide which
     * values are written and whether the app restarts.
     */
    private boolean siteChanged;
    private boolean countryChanged;
    private boolean currencyChanged;
    private boolean languageChanged;

    private Language currentLanguage;     // 当前语种Entity
    private boolean siteEnabled;          // site switch  站点是否可选
    private boolean siteSettingEnabled;
    private String currencySign;
    private String currencyCode;

    /**
     * Raw JSON kept so that saving writes the same lists the screen showed; both are replaced when
     * another site's config loads.
     */
    private String languagesJson;
    private String currencyListJson;

    /**
     * GA id for the site: it starts from prefs, is replaced by the chosen site's config, and
     * saveSite writes it back.
     */
    private String appGaId;
    private String siteCode;            // 当前 site
    private String siteName;            // 当前 site 名称

    private List<CountryModel> countryList = new ArrayList<>();
    /**
     * Country shown on screen; the country picker result replaces it, and it is written on save
     * only if countryChanged is set.
     */
    private CountryModel selectedCountry;
    /**
     * 语种列表
     */
    private ArrayList<Language> languageList = new ArrayList<>();

    /**
     * 币种缩写列表
     */
    private ArrayList<String> currencyCodes = new ArrayList<>();
    //币种：缩写+符号     如 USD   $
    private List<String> currencyDetails = new ArrayList<>();
    // key:币种缩写--value:币种符号
    private ArrayMap<String, String> currencySignMap = new ArrayMap<>();

    @BindView(R.id.rl_site)
    View rl_site;   // site view container
    @BindView(R.id.ll_country)
    LinearLayout ll_country;
    @BindView(R.id.site_arrow)
    ImageView siteArrow;
    @BindView(R.id.tv_site)
    TextView tv_site;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.iv_site)
    CustomDraweeView iv_site;

    @BindView(R.id.ll_currency)
    LinearLayout ll_currency;
    @BindView(R.id.currency_arrow)
    ImageView currencyArrow;
    @BindView(R.id.tv_currency)
    TextView tv_currency;

    @BindView(R.id.language_container)
    LinearLayout languageContainer;
    @BindView(R.id.language_arrow)
    ImageView languageArrow;
    @BindView(R.id.tv_language)
    TextView tvLanguage;

    @Override
    protected void setupView() {
        tvLanguage.setText(LanguageUtils.getSavedLanguage(this).getName());

        siteSettingEnabled = AppPrefs.getBoolean(activityContext, AppPrefs.pipelineIsLock, false);
        siteEnabled = AppPrefs.getBoolean(activityContext, AppPrefs.pipelineIsSwitch, true);
        currencyCode = AppPrefs.getString(activityContext, "prefs_currency_code", "USD");
        currencySign = AppPrefs.getString(activityContext, "prefs_currency_sign", "$");
        languagesJson = AppPrefs.getString(activityContext, "prefs_language_json", "");
        appGaId = AppPrefs.getString(activityContext, AppPrefs.pipelineGaId, "");
        siteCode = AppPrefs.getString(activityContext, AppPrefs.pipeline, "GB");
        siteName = AppPrefs.getString(activityContext, AppPrefs.pipelineName, "GB");

        //获取设置的国家列表  countryList
        countryList = AppPrefs.getCountryList(this);
        GearbestApplication.getInstance().getDataIniter().setCountryList(countryList);//国家列表保存在Application中
        // getCurrentCountry reads the list back from the application and matches the stored
        // country code.
        selectedCountry = this.getCurrentCountry();

        // The label is the code and sign separated by one space, e.g. USD $; the currency picker
        // receives this same text as its current value.
        tv_currency.setText(currencyCode + " " + currencySign);
        if (selectedCountry != null) {
            tv_country.setText(selectedCountry.countryName);
        }
        updateSiteView(siteCode, siteName);

        currentLanguage = LanguageUtils.getSavedLanguage(this);
        try {
            // A null fallback is passed here; a parse failure is only logged, and the arrow
            // visibility set below then reflects whatever languageList holds.
            LanguageUtils.parseLanguageList(languageList, languagesJson, null);   // 解析可选的语种列表
        } catch (Exception e) {
            e.printStackTrace();
        }

        currencyListJson = AppPrefs.getString(activityContext, AppPrefs.exchangeCurrencyList, "");//解析币种信息
        parseCurrencyList(currencyListJson);    // currency : parse exchange currency list

        // Runs last so the arrows reflect the lists parsed just above.
        updateArrowVisibility();
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive FlagEvent posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setTitle(R.string.title_country_currency);

        AnalyticsTracker.getInstance().sendScreenView(this, "channel", null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
    }

    /**
     *  currency:  解析返回的币种列表
     */
    private void parseCurrencyList(String currencyList) {
        // An empty or missing list leaves the previous map and lists as they were.
        if (TextUtils.isEmpty(currencyList))
            return;

        try {
            // The map is replaced before parsing, so a JSON array with no entries leaves it empty
            // while currencyCodes and currencyDetails keep their old contents.
            currencySignMap = new ArrayMap<>();
            JSONArray currencyListJsonArray = new JSONArray(currencyList);

            if (currencyListJsonArray.length() > 0) {
                currencyCodes.clear();
                currencyDetails.clear();

                // Each entry adds its code and sign to the map (a repeated code keeps the last
                // sign), its code to currencyCodes, and a detail string joined by three spaces,
                // such as USD   $.
                for (int i = 0; i < currencyListJsonArray.length(); i++) {
                    JSONObject jsonObject = currencyListJsonArray.optJSONObject(i);
                    String mCurrencySign = jsonObject.optString("currencySign");
                    String mCurrencyCode = jsonObject.optString("currencyCode");
                    currencySignMap.put(mCurrencyCode, mCurrencySign);
                    currencyCodes.add(mCurrencyCode);
                    String currencyDetail = mCurrencyCode + "   " + mCurrencySign;
                    currencyDetails.add(currencyDetail);
                    // Sorting runs after every insertion. The comparator looks only at the first
                    // character and Collections.sort is stable, so codes with the same initial
                    // keep their JSON order, e.g. USD stays before UAH if it was listed first.
                    Collections.sort(currencyDetails, new FirstCharComparator());
                    Collections.sort(currencyCodes, new FirstCharComparator());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currency 操作  更新货币
     */
    private void updateCurrency(String defaultCurrencyCode) {
        // Keeps the current code when the new map has it; otherwise it falls back to the site's
        // default, and if neither is present the code and sign stay as they were. Example: current
        // EUR, default USD and a map holding USD and GBP give USD with its sign.
        if (currencySignMap.containsKey(currencyCode)) {
            currencySign = currencySignMap.get(currencyCode);
        } else if (currencySignMap.containsKey(defaultCurrencyCode)) {
            currencySign = currencySignMap.get(defaultCurrencyCode);
            currencyCode = defaultCurrencyCode;
        }

        tv_currency.setText(currencyCode + " " + currencySign);
        // The arrow shows only with two or more codes, matching the check in onClick.
        currencyArrow.setVisibility(currencyCodes != null && currencyCodes.size() >= 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 更新语种箭头，当前语种不在列表中时改为选中 lang
     *
     * @param languageList
     * @param lang    要选中的语种
     */
    private void updateLanguage(ArrayList<Language> languageList, Language lang) {
        languageArrow.setVisibility(languageList != null && languageList.size() >= 2 ? View.VISIBLE : View.INVISIBLE);

        if (languageList != null) {
            // The selected language is replaced by lang only when it is missing from the new list,
            // so a language the new site also offers stays selected; contains relies on Language's
            // equals.
            if(!languageList.contains(currentLanguage)){
                currentLanguage = lang;
                // The key is shown when lang has no name set.
                if(!TextUtils.isEmpty(lang.getName()))
                    tvLanguage.setText(currentLanguage.getName());
                else
                    tvLanguage.setText(currentLanguage.getKey());
            }
        }
    }

    @OnClick({R.id.ll_site, R.id.ll_country, R.id.ll_currency, R.id.language_container, R.id.btn_save})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.language_container:
                // Pickers open only with more than one option, the same rule that shows the
                // arrows.
                if (languageList != null && languageList.size() > 1) {
                    bundle.putSerializable("langList", languageList);
                    bundle.putSerializable("currentLang", currentLanguage);
                    Intent intent_change_country = new Intent(this, LanguageActivity.class);
                    intent_change_country.putExtras(bundle);
                    startActivityForResult(intent_change_country, REQ_LANGUAGE_RESULT);
                }
                break;
            case R.id.ll_site:
                // siteEnabled comes from the pipelineIsSwitch pref and defaults to true.
                if (siteEnabled) {
                    /**
                     * site跳转  跳转至site列表界面
                     */
                    bundle.putString("currentSiteCode", siteCode);
                    startActivityForResult(SiteListActivity.getStartIntent(activityContext, bundle), 100);
                }
                break;
            case R.id.ll_country:
                // The country picker opens whatever the list size.
                bundle.putSerializable("currentCountry", selectedCountry);
                bundle.putSerializable("countryList", (Serializable) countryList);
                startActivityForResult(ChooseCountryActivity.getStartIntent(activityContext, bundle), REQ_COUNTRY_RESULT);
                break;
            case R.id.ll_currency:
                if (currencyCodes != null && currencyCodes.size() > 1) {
                    bundle.putString("currency", tv_currency.getText().toString().trim());
                    bundle.putSerializable("currencyList", currencyCodes);
                    bundle.putSerializable("detailCurrencyList", (Serializable) currencyDetails);
                    startActivityForResult(ChooseCurrencyActivity.getStartIntent(activityContext, bundle), REQ_CURRENCY_RESULT);
                }
                break;
            case R.id.btn_save:
                // The settings are reported before saving; the site reported is the one just
                // chosen on this screen.
                this.reportSettings();
                // Only changed settings are written here; language has no separate step because
                // saveLanguageAndRestart stores it whenever it runs with a current language.
                if (countryChanged) {
                    this.saveCountry();
                }
                if (currencyChanged) {
                    this.saveCurrency();
                }
                if (siteChanged) {
                    this.saveSite();    //切换站点
                }
                // The app is restarted only when a setting was changed; otherwise the screen just
                // closes.
                if (languageChanged || countryChanged || currencyChanged || siteChanged) {
                    // Called even when only country, currency or site changed, so any changed
                    // setting leads to the restart.
                    this.saveLanguageAndRestart();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_LANGUAGE_RESULT:
                // A null data leaves the language untouched, but any returned Intent marks it
                // changed even when its language extra is missing.
                if (data != null) {
                    languageChanged = true;
                    Language languageRet = (Language) data.getSerializableExtra("language");
                    if (languageRet != null) {
                        currentLanguage = languageRet;
                        tvLanguage.setText(currentLanguage.getName());
                    }
                }
                break;
            case REQ_CURRENCY_RESULT:
                if (data != null) {
                    currencyChanged = true;
                    // The picked code is also passed to updateCurrency as its fallback, so a code
                    // absent from the map is kept and only the sign stays unchanged.
                    currencyCode = data.getStringExtra("currency");
                    if (!TextUtils.isEmpty(currencyCode)) {
                        this.updateCurrency(currencyCode);
                    }
                }
                break;
            case REQ_COUNTRY_RESULT:
                if (data != null) {
                    countryChanged = true;
                    // A missing extra sets selectedCountry to null, which leaves the label as it
                    // was and makes saveCountry write nothing.
                    CountryModel bean = (CountryModel) data.getSerializableExtra("country");
                    selectedCountry = bean;
                    if (selectedCountry != null) {
                        tv_country.setText(selectedCountry.countryName);
                    }
                }
                break;
            case 100:
                //site 信息
                if (data != null) {
                    siteChanged = true;
                    // The label updates at once, and the site's config is then fetched, which may
                    // change the language and currency.
                    SiteModel siteBean = (SiteModel) data.getSerializableExtra("site");
                    siteCode = siteBean.pipelineCode;
                    siteName = siteBean.name;
                    this.updateSiteView(siteCode, siteName);
                    requestSiteConfig(siteBean.pipelineCode);
                }
                break;
            default:
                break;
        }
    }

    public CountryModel getCurrentCountry() {
        // Refreshes countryList from the application and scans every entry without stopping, so
        // the last entry with the matching code wins; with no match, the previous selectedCountry
        // is returned unchanged.
        countryList = GearbestApplication.getInstance().getDataIniter().getCountryList();
        String currentCountryCode = this.getCountryCode();
        for (CountryModel bean : countryList) {
            if (bean != null && bean.countryCode.equals(currentCountryCode)) {
                selectedCountry = bean;
            }
        }
        return selectedCountry;
    }

    private void saveCountry() {
        if (selectedCountry != null) {
            AnalyticsTracker.getInstance().sendEvent("channel", "Settings", "Change Country", "Country_" + selectedCountry.countryCode);
            AppPrefs.putString(activityContext, "prefs_country_name", selectedCountry.countryName);
            AppPrefs.putString(activityContext, "prefs_country_code", selectedCountry.countryCode);
            AppPrefs.putBoolean(activityContext, AppPrefs.countryIsChanged, true);
            GearbestApplication.getInstance().getDataIniter().setCountryList(countryList);// 更新countryList
        }
    }

    private void saveCurrency() {
        // A JSON error here is only logged and skips the change_currency event; with no stored
        // list JSON the event is still posted.
        try {
            AnalyticsTracker.getInstance().sendEvent("channel", "Settings", "Change Currency", "Currency_" + currencyCode);
            if (!TextUtils.isEmpty(currencyListJson)) {
                JSONArray allCurrencyArray = new JSONArray(currencyListJson);
                // The whole list is saved with the chosen code, so it is the list of the site last
                // loaded on this screen.
                AppPrefs.saveCurrencyList(activityContext, allCurrencyArray, currencyCode);
            }

            EventBus.getDefault().post(new MainEvent("change_currency"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveSite() {
        if (!TextUtils.isEmpty(siteCode)) {
            AnalyticsTracker.getInstance().sendEvent("channel", "Settings", "Change Country Site", "Site_" + siteCode);
            AppPrefs.putBoolean(activityContext, AppPrefs.pipelineIsChanged, true);
            AppPrefs.putString(activityContext, AppPrefs.pipeline, siteCode);
            AppPrefs.putString(activityContext, AppPrefs.pipelineName, siteName);
            // Trackers are cleared before the GA id is written; that id comes from the new site's
            // config if it loaded, or else from the value read at startup.
            AnalyticsTrackers.getInstance().clearTrackers();
            AppPrefs.putString(activityContext, AppPrefs.pipelineGaId, appGaId);
            // The cart count is reset to 0 on a site switch.
            AppPrefs.putInt(activityContext, "cart_count", 0);
            EventBus.getDefault().post(new MainEvent("change_pipeline"));
        }
    }

    private void reportSettings() {
        // Values come from the on-screen labels, so language is the displayed text and site is the
        // name just chosen; if a put fails, the partly filled object is still sent under
        // af_country.
        HashMap<String, Object> map = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            String currentPipelineName = siteName;
            json.put("location",tv_country.getText().toString());
            json.put("site", currentPipelineName);
            json.put("language", tvLanguage.getText().toString());
            json.put("currency", currencyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("af_country", json);
        EventTracker.sendEvent(GearbestApplication.getContext(), "af_settings", map);
    }

    private void saveLanguageAndRestart() {
        // With no current language, nothing is saved here and no restart happens, though settings
        // the save handler already wrote stay stored.
        if (currentLanguage != null) {
            AnalyticsTracker.getInstance().sendEvent("channel", "Settings", "Change Channel", "Lang_" + currentLanguage.getName());

            // languagesJson is stored and the language cache cleared before the new key and name
            // are written and the language is applied.
            AppPrefs.putString(this, "prefs_language_json", languagesJson);
            LanguageUtils.clearCachedLanguages();
            AppPrefs.putString(this, "prefs_language_by_php", currentLanguage.getKey());
            AppPrefs.putString(this, "prefs_language_name", currentLanguage.getName());

            LanguageUtils.applyLanguage(this);

            // Registered before TempActivity is started, and it removes itself on its first call,
            // so it runs once.
            GearbestApplication.getInstance().addActivityStatusListener(new Callback() {
                @Override
                public void execute() {
                    GearbestApplication.getInstance().removeActivityStatusListener(this);
                    // If the application holds a TempActivity, that activity performs the move to
                    // the main screen; otherwise MainActivity is started directly.
                    TempActivity ta = GearbestApplication.getInstance().getTempActivity();
                    if (ta != null) {
                        LogUtils.logDebug("TempActivity toMain by TempActivity");
                        ta.toMain();
                    } else {
                        LogUtils.logDebug("TempActivity toMain MainActivity");
                        Intent intent = new Intent(ChannelActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                }
            });

            Intent intent = new Intent(this, TempActivity.class);
            // TempActivity is started in a new task with no transition, and
            // ActivityStack.finishAll runs only after that start.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            ActivityStack.finishAll();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when this activity is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * site 改变eventBus监听
     *
     * @param event
     */
    public void onEventMainThread(FlagEvent event) {
        // The event's message is used as the flag image source; empty messages are ignored.
        String eventMsg = event.msg;
        if (!TextUtils.isEmpty(eventMsg)) {
            if (iv_site != null) {
                iv_site.setImage(eventMsg);
            }
        }
    }

    /**
     * 切换site  更新站点信息
     * @param pipeline
     */
    private void requestSiteConfig(String pipeline) {
        // Both callbacks dismiss the dialog.
        showProgressDialog();
        HomeDataManager.getInstance().getPipelineInfo(this, pipeline, new ResponseCallback<String>() {
            @Override
            public void onFailure(int resultCode, @Nullable Object tag, int requestType, @Nullable Exception e) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int resultCode, @Nullable Object tag, int requestType, String responseString) {
                dismissProgressDialog();
                try {
                    JSONObject result = new JSONObject(responseString);
                    JSONObject datasObject = result.optJSONObject("data");
                    // Only status "0" with a data object is accepted; any other response leaves
                    // the current lists, while the site change flag set in onActivityResult stays
                    // set.
                    if("0".equals(result.optString("status")) && datasObject != null){

                        appGaId = datasObject.optString("appGaId");
                        languagesJson = datasObject.optString("languages");
                        String languageByPhp = datasObject.optString("language");
                        Language lang = new Language();
                        lang.setKey(languageByPhp);
                        // lang starts with only the site's default language key and is passed to
                        // the parser as the fallback.
                        LanguageUtils.parseLanguageList(languageList, languagesJson, lang);

                        currencyListJson = datasObject.optString("currencyList");
                        String defaultCurrencyCode = datasObject.optString("currency");

                        // Order matters: the lists are parsed before updateLanguage and
                        // updateCurrency check the current selection against them.
                        parseCurrencyList(currencyListJson);
                        updateLanguage(languageList, lang);
                        updateCurrency(defaultCurrencyCode);

                        // All three flags are set so that saving writes the new currency and site
                        // and stores the new language list before restarting.
                        currencyChanged = true;
                        languageChanged = true;
                        siteChanged = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateSiteView(String siteCode, String siteName) {
        //没有国旗的情况下不显示
        String defaultFlagUrl = SiteTipManager.getFlagUrl(siteCode);
        // GB or a site without a flag URL hides the flag container; both branches show the site
        // name.
        if ("GB".equals(siteCode) || TextUtils.isEmpty(defaultFlagUrl)) {
            tv_site.setVisibility(View.VISIBLE);
            tv_site.setText(siteName);
            rl_site.setVisibility(View.GONE);
        } else {
            tv_site.setVisibility(View.VISIBLE);
            tv_site.setText(siteName);
            rl_site.setVisibility(View.VISIBLE);
            iv_site.setImage(defaultFlagUrl);
        }
    }

    private void updateArrowVisibility() {
        siteArrow.setVisibility(siteEnabled ? View.VISIBLE : View.INVISIBLE);
        // Uses the same more-than-one rule as onClick.
        languageArrow.setVisibility(languageList != null && languageList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        currencyArrow.setVisibility(currencyCodes != null && currencyCodes.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public static class FirstCharComparator implements Comparator<String> {
        @Override
        public int compare(String s, String t1) {
            // Only the first characters are compared, as their char difference: negative puts s
            // first, and zero keeps the existing order under a stable sort.
            return s.charAt(0) - t1.charAt(0);
        }
    }
}
