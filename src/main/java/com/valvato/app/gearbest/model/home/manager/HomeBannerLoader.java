/*
 * Shows a start-up prompt that offers the user a shopping site (pipeline) for the device language,
 * and applies the chosen switch. checkSiteTip first makes sure the pipeline list with country
 * icons is cached. Then, only while the first-time flag is true and the server language is not
 * "en", it fetches matching sites, keeps up to four that are not "GB", and shows a dialog.
 * Confirming a site runs requestSiteSwitch, which fetches that site's settings, picks a language
 * and currency, saves them, stores the new pipeline and restarts the UI. Cancelling instead shows
 * a tip banner for three seconds.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AnalyticsTrackers;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.Callback;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.activity.ChannelActivity;
import com.valvato.app.gearbest.model.account.activity.TempActivity;
import com.valvato.app.gearbest.model.account.bean.Language;
import com.valvato.app.gearbest.support.events.FlagEvent;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBannerLoader {
    /**
     * Created anew in each showSiteDialog call and used by that dialog's close, cancel and OK
     * listeners.
     */
    private Dialog dialog;
    MainActivity activity;
    /**
     * Language used for the switch: loaded from saved prefs in requestSiteSwitch, possibly
     * replaced in selectLanguage, then applied by changeLanguage.
     */
    Language savedLanguage;
    /**
     * Currency code and sign start from saved prefs (defaults "USD" and "$"), may be changed by
     * selectCurrency, and the code is passed on when the currency list is saved.
     */
    String currencyCode;
    String currencySign;
    // One selectable site (pipeline) in the site tip dialog
    private class SiteItem {
        /**
         * Filled from the "pipelineCode", "name" and "countryIcon" keys of each site in the
         * list-by-lang reply.
         */
        public String code;
        public String name;
        public String iconUrl;
    }
    private final String TAG = "SiteTipOnStart";

    public HomeBannerLoader(MainActivity _activity) {
        activity = _activity;
    }
    /**
     * Index into the dialog's site list used by OK; it starts at 0 to match the pre-selected first
     * row and is updated by row clicks.
     */
    int selectedIndex = 0;

    /**
     * Fills the three output collections from a JSON array of objects with "currencyCode" and
     * "currencySign". Blank input or an empty array leaves them untouched. A parse error keeps the
     * entries added before it. A repeated code keeps the last sign in the map but appears twice in
     * both lists. Example: code "EUR" with sign "€" gives the label "EUR   €", with three spaces.
     */
    private void parseCurrencyList(ArrayMap<String, String> currencyMap, ArrayList<String> currencyCodeList, List<String> labelsList, String currencyJson) {
        if (TextUtils.isEmpty(currencyJson)) {
            return;
        }
        try {
            JSONArray data_ar = new JSONArray(currencyJson);
            if (data_ar.length() <= 0) {
                return;
            }
            for (int i = 0; i < data_ar.length(); i++) {
                JSONObject currency_item = data_ar.optJSONObject(i);
                String currencySign = currency_item.optString("currencySign");
                String currencyCode = currency_item.optString("currencyCode");
                String label = currencyCode + "   " + currencySign;
                currencyMap.put(currencyCode, currencySign);
                currencyCodeList.add(currencyCode);
                labelsList.add(label);
                // Each list is sorted separately with ChannelActivity.FirstCharComparator after
                // every addition.
                Collections.sort(labelsList, new ChannelActivity.FirstCharComparator());
                Collections.sort(currencyCodeList, new ChannelActivity.FirstCharComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks in the cached pipeline list ({"data":[{"pipelineCode","countryIcon"}...]}) and returns
     * the icon of the first entry whose code matches exactly. It returns null when there is no
     * cache, no match or a parse error, and "" when the matching entry has no icon.
     */
    public static String getCountryIcon(@Nullable String pipelineCode) {
        String jsonStoreStr = AppPrefs.getString(GearbestApplication.getContext(), AppPrefs.KEY_PIPELINE_LIST, "");
        if (TextUtils.isEmpty(jsonStoreStr)) {
            return null;
        }
        // Falls back to the currently selected pipeline
        if (TextUtils.isEmpty(pipelineCode)) {
            // With nothing saved, the current pipeline is taken to be "GB".
            pipelineCode = AppPrefs.getString(GearbestApplication.getContext(), AppPrefs.pipeline, "GB");
        }
        try {
            JSONObject json = new JSONObject(jsonStoreStr);
            JSONArray dataArray = json.optJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.optJSONObject(i);
                if (item.optString("pipelineCode").equals(pipelineCode)) {
                    return item.optString("countryIcon");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps the current currency when the new site lists it and only refreshes its sign. Otherwise
     * it switches to the site's default currency if that is listed, or else leaves both fields
     * unchanged. Example: with "USD" saved, a site offering EUR and GBP, and "EUR" as default, the
     * result is code "EUR" with the map's sign for EUR.
     */
    private void selectCurrency(ArrayMap<String, String> currencyMap, String storeCurrency) {
        if (currencyMap.containsKey(currencyCode)) {
            currencySign = currencyMap.get(currencyCode);
        } else {
            if (currencyMap.containsKey(storeCurrency)) {
                currencySign = currencyMap.get(storeCurrency);
                currencyCode = storeCurrency;
            }
        }
    }

    /**
     * The saved language is kept when the site's list contains it according to Language.equals.
     * Otherwise the site's default item replaces it. A null list keeps the saved language.
     */
    private void selectLanguage(ArrayList<Language> langArrayList, Language storeLangItem) {
        if (langArrayList != null && !langArrayList.contains(savedLanguage)) {
            savedLanguage = storeLangItem;
        }
    }

    /**
     * Returns early when an icon for the current pipeline can already be read from the cache.
     * Otherwise, including when a cache exists but has no matching entry or icon, it downloads the
     * pipeline list. That list is cached and a FlagEvent is posted with the icon for any pipeline
     * other than "GB".
     */
    private void fetchCountryInfo () {
        String jsonStoreStr = getCountryIcon(null);
        if (!TextUtils.isEmpty(jsonStoreStr)) {
            return;
        }
        new HomeDataManager().getPipelineList(activity, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int id, @Nullable Object tag, int code, String jsonStr) {
                // The list is cached before the lookup so that getCountryIcon reads the newly
                // downloaded data.
                AppPrefs.putString(activity, AppPrefs.KEY_PIPELINE_LIST, jsonStr);
                String pipelineCode = AppPrefs.getString(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
                if (!"GB".equals(pipelineCode)) {
                    jsonStr = getCountryIcon(null);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        EventBus.getDefault().post(new FlagEvent(jsonStr));
                    }
                }
            }

            @Override
            public void onFailure(int id, @Nullable Object tag, int code, @Nullable Exception exception) {
            }
        });
    }

    /**
     * Saves the site's currency list together with the chosen currencyCode, then posts
     * "change_currency". It posts even when the list is blank. A parse error throws before the
     * post, so no event is sent.
     */
    private void applyCurrencies(String currencyList_json) {
        try {
            if (!TextUtils.isEmpty(currencyList_json)) {
                JSONArray data_ar = new JSONArray(currencyList_json);
                AppPrefs.saveCurrencyList(activity, data_ar, currencyCode);
            }
            EventBus.getDefault().post(new MainEvent("change_currency"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no language was chosen. Otherwise it logs the change, stores the site's
     * language JSON and the chosen key and name, and applies the language. It then registers a
     * one-shot listener, starts TempActivity without animation and finishes every activity in
     * ActivityStack.
     */
    private void changeLanguage(String langsJson) {
        if (savedLanguage == null) return;
        AnalyticsTracker.getInstance().sendEvent("channel", "Settings",
                "Change Channel",
                "Lang_" + savedLanguage.getName());
        AppPrefs.putString(activity, "prefs_language_json", langsJson);
        AppPrefs.putString(activity, "prefs_language_by_php", savedLanguage.getKey());
        AppPrefs.putString(activity, "prefs_language_name", savedLanguage.getName());
        LanguageUtils.applyLanguage(activity);
        // The callback unregisters itself first, so it runs once. It then sends a registered
        // TempActivity to main, or starts a new MainActivity when none is registered.
        GearbestApplication.getInstance().addActivityStatusListener(new Callback() {
            @Override
            public void execute() {
                GearbestApplication.getInstance().removeActivityStatusListener(this);
                TempActivity tempActivity = GearbestApplication.getInstance().getTempActivity();
                if (tempActivity != null) {
                    LogUtils.logDebug("TempActivity toMain by TempActivity");
                    tempActivity.toMain();
                } else {
                    LogUtils.logDebug("TempActivity toMain MainActivity");
                    Intent intent1 = new Intent(GearbestApplication.getContext(), MainActivity.class);
                    // A new-task flag is required because this start uses the application context
                    // rather than an activity.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GearbestApplication.getContext().startActivity(intent1);
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        // The listener is already registered before TempActivity starts and before finishAll
        // closes the current screens.
        Intent intent = new Intent(activity, TempActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        ActivityStack.finishAll();
    }

    /**
     * An empty code changes nothing. Otherwise it marks the pipeline as changed, stores its code,
     * name and GA id, resets cart_count to 0 and posts "change_pipeline". Trackers are cleared
     * before the new GA id is stored.
     */
    private void applyPipeline(String code, String name, String gaId) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        AppPrefs.putBoolean(activity, AppPrefs.pipelineIsChanged, true);
        AppPrefs.putString(activity, AppPrefs.pipeline, code);
        AppPrefs.putString(activity, AppPrefs.pipelineName, name);
        AnalyticsTrackers.getInstance().clearTrackers();
        AppPrefs.putString(activity, AppPrefs.pipelineGaId, gaId);
        AppPrefs.putInt(activity, "cart_count", 0);
        EventBus.getDefault().post(new MainEvent("change_pipeline"));
    }

    /**
     * Shows the progress dialog and fetches settings for the chosen site. The progress dialog is
     * dismissed on both success and failure.
     */
    private void requestSiteSwitch(final SiteItem item) {
        activity.showProgressDialog();
        final String code = item.code;
        HomeDataManager.getInstance().getPipelineInfo(activity, code, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int id, @Nullable Object tag, int code, String jsonStr) {
                activity.dismissProgressDialog();
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    JSONObject data = json.optJSONObject("data");
                    String status = json.optString("status");
                    // Only status "0" with a data object applies anything; any other reply leaves
                    // the settings untouched without notice.
                    if ("0".equals(status) && data != null) {
                        String gaId = data.optString("appGaId");
                        String language = data.optString("languages");
                        String languageDefault = data.optString("language");
                        String currencyList = data.optString("currencyList");
                        String currencyDefault = data.optString("currency");
                        ArrayList<Language> langArrayList = new ArrayList<>();
                        ArrayMap<String, String> currencyMap = new ArrayMap<>();
                        ArrayList<String> currencyCodeList = new ArrayList<>();
                        List<String> labelsList = new ArrayList<>();
                        // The current language and currency are reloaded on every switch, so
                        // selection starts from what the user has now.
                        savedLanguage = LanguageUtils.getSavedLanguage(activity);
                        currencyCode = AppPrefs.getString(activity, "prefs_currency_code", "USD");
                        currencySign = AppPrefs.getString(activity, "prefs_currency_sign", "$");
                        Language storeLangItem = new Language();
                        storeLangItem.setKey(languageDefault);
                        LanguageUtils.parseLanguageList(langArrayList, language, storeLangItem);
                        parseCurrencyList(currencyMap, currencyCodeList, labelsList, currencyList);
                        // The language and currency are chosen before anything is saved.
                        // changeLanguage runs last because it finishes all activities and restarts
                        // the UI.
                        selectLanguage(langArrayList, storeLangItem);
                        selectCurrency(currencyMap, currencyDefault);
                        applyCurrencies(currencyList);
                        applyPipeline(item.code, item.name, gaId);
                        changeLanguage(language);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int id, @Nullable Object tag, int code, @Nullable Exception exception) {
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * A null or empty list shows nothing and leaves the first-time flag set. One site gets a
     * single flag-and-name layout; several get radio-style rows.
     */
    private void showSiteDialog(final ArrayList<SiteItem> siteItems) {
        int siteCount = siteItems == null ? 0 : siteItems.size();
        if (siteCount == 0) return;
        // Clearing the flag before the dialog appears makes later checkSiteTip calls return early,
        // whatever the user picks.
        AppPrefs.putBoolean(activity, AppPrefs.KEY_SITE_TIP_FIRST, false);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.dialog_change_site, null);
        ImageView cancelIV = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tipTV = (TextView) dialogView.findViewById(R.id.tv_site_title);
        final LinearLayout rg_dialog = (LinearLayout) dialogView.findViewById(R.id.rg);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView okTV = (TextView) dialogView.findViewById(R.id.tv_ok);
        CustomDraweeView imageView = (CustomDraweeView) dialogView.findViewById(R.id.iv_flag);
        View rlFlag = dialogView.findViewById(R.id.layout_flag);
        TextView tipCountryTV = (TextView) dialogView.findViewById(R.id.tv_country);

        // The title names the system language in its own form, so a German system locale gives
        // "Deutsch".
        Locale locale = Resources.getSystem().getConfiguration().locale;
        String lang = locale.getDisplayLanguage(locale);
        tipTV.setText(String.format(GearbestApplication.getInstance().siteTip, lang));
        okTV.setText(GearbestApplication.getInstance().siteOK);
        cancelBtn.setText(GearbestApplication.getInstance().siteCancel);
        // With one site the row group stays unfilled, and the default selectedIndex of 0 picks
        // that site.
        if (siteCount == 1) {
            SiteItem item = siteItems.get(0);
            if (TextUtils.isEmpty(item.iconUrl)) {
                rlFlag.setVisibility(View.GONE);
            } else {
                rlFlag.setVisibility(View.VISIBLE);
                imageView.setImage(item.iconUrl);
            }
            tipCountryTV.setText(item.name);
        } else {
            // The group is cleared first, so child index i is the row built from siteItems.get(i),
            // which the click loop below depends on.
            rg_dialog.removeAllViews();
            for (int i = 0; i < siteItems.size(); i++) {
                SiteItem item = siteItems.get(i);
                View includeSiteView = inflater.inflate(R.layout.include_change_site, null);
                final ImageView radioChecked = (ImageView) includeSiteView.findViewById(R.id.radio);
                TextView tipNameTV = (TextView) includeSiteView.findViewById(R.id.tv);
                View imageLayout = includeSiteView.findViewById(R.id.rl);
                CustomDraweeView iv = (CustomDraweeView) includeSiteView.findViewById(R.id.iv);
                final int index = i;
                tipNameTV.setText(item.name);
                if (TextUtils.isEmpty(item.iconUrl)) {
                    imageLayout.setVisibility(View.GONE);
                } else {
                    imageLayout.setVisibility(View.VISIBLE);
                    iv.setImage(item.iconUrl);
                }
                // The first row is pre-selected to match the starting selectedIndex of 0.
                if (index == 0) {
                    radioChecked.setSelected(true);
                }
                // Acts as a radio group: select this row, clear the others
                includeSiteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        radioChecked.setSelected(true);
                        selectedIndex = index;
                        for (int i = 0; i < rg_dialog.getChildCount(); i++) {
                            if (index != i) {
                                View v1 = rg_dialog.getChildAt(i);
                                v1.findViewById(R.id.radio).setSelected(false);
                            }
                        }
                    }
                });
                rg_dialog.addView(includeSiteView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // cancel() rather than dismiss() fires the cancel listener, which shows the tip banner.
        cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logDebugWithTag("selectIndex", selectedIndex);
                // dismiss() does not fire the cancel listener, so confirming a site shows no
                // banner.
                dialog.dismiss();
                SiteItem selectedItem = siteItems.get(selectedIndex);
                requestSiteSwitch(selectedItem);
            }
        });
        dialog = new Dialog(activity, R.style.DialogNoTitle);
        // The back key cancels the dialog and triggers the banner, but touching outside does not
        // close it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                showSiteTipBanner();
            }
        });
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtils.getDialogWidth(activity);
        dialogWindow.setAttributes(lp);
        // A transparent background leaves only the inflated layout visible, at the width from
        // DisplayUtils.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
    
    /**
     * Shows the activity's site tip view and hides it again 3000 ms later, using a Handler on the
     * calling thread.
     */
    private void showSiteTipBanner() {
        activity.getSiteTipView().setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.getSiteTipView().setVisibility(View.GONE);
            }
        }, 3000);
    }

    public void checkSiteTip() {
        // The icon cache check runs on every call, even when the prompt was already offered.
        fetchCountryInfo();
        final boolean isSiteTipFirst = AppPrefs.getBoolean(activity, AppPrefs.KEY_SITE_TIP_FIRST, true);
        LogUtils.logDebugWithTag(TAG, "isSiteTipFirst = " + isSiteTipFirst);
        if (!isSiteTipFirst) {
            return;
        }
        String lang = LanguageUtils.getServerLanguage(activity);
        // For "en" no prompt is shown and the first-time flag stays true.
        if ("en".equals(lang)) {
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("lang", lang);
        RequestClient.getInstance(activity).getString("/pipeline/list-by-lang", params, false, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int id, @Nullable Object tag, int code, String jsonStr) {
                try {
                    ArrayList<SiteItem> siteItems = new ArrayList<>();
                    JSONObject json = new JSONObject(jsonStr);
                    JSONArray dataArray = json.optJSONArray("data");
                    // Collects at most four sites other than "GB"
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject siteJson = dataArray.optJSONObject(i);
                        SiteItem item = new SiteItem();
                        item.code = siteJson.optString("pipelineCode");
                        item.name = siteJson.optString("name");
                        item.iconUrl = siteJson.optString("countryIcon");
                        if (!"GB".equals(item.code)) {
                            siteItems.add(item);
                        }
                        // The check follows the add, so the list stops at four non-"GB" sites.
                        if (siteItems.size() >= 4) {
                            break;
                        }
                    }
                    showSiteDialog(siteItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int id, @Nullable Object tag, int code, @Nullable Exception exception) {

            }
        });
    }
}
