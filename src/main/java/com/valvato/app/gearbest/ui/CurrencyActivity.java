/*
 * Lets the user pick a country and a currency and saves both to preferences. onInitComplete reads
 * the current settings from PrefsHelper, gives the country box autocomplete from the cached
 * "prefs_huilv" JSON country_list, and builds the currency code and label arrays from the cached
 * currency data. Choosing in ChooseTypeDialog calls onSelect, which looks up the rate, symbol and
 * position for that code in the same cached JSON and keeps them in fields. The save menu item
 * checks the typed country against the loaded list, asks the server for the country's wid, and
 * then saveSettings writes everything, notifies AccountManager and finishes.
 */
package com.valvato.app.gearbest.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.ApiClient;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.mode.CountryWidModel;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.DensityUtil;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.UrlBuilder;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.valvato.app.gearbest.widget.dialog.ChooseTypeDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyActivity extends BaseActivity implements ChooseTypeDialog.OnTypeSelectListener {

    @Bind(R.id.et_country)
    AutoCompleteTextView et_country;
    @Bind(R.id.iv_delete)
    ImageView iv_delete;
    @Bind(R.id.tv_currency)
    TextView tv_currency;
    @Bind(R.id.ll_currency)
    LinearLayout ll_currency;
    /**
     * Both maps are keyed by region_name. If a name appears twice, the later entry wins in the
     * maps, but countryNames keeps both.
     */
    private Map<String, String> countryCodes;
    private Map<String, String> countryIds;
    private List<String> countryNames;


    /**
     * Hold the pending choice. They start from prefs, onSelect overwrites them, and only
     * saveSettings persists them.
     */
    private String rateName;
    private String country;
    private String rate;
    private String currencySymbol;
    private String currencyPosition;
    private String[] currencyCodes = new String[0];//已经存在选项中的货币代码
    private String[] currencyLabels = new String[0];//货币代码和符号
    private ChooseTypeDialog typeDialog;
    private ArrayAdapter<String> countryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curreny);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setTitle(R.string.account_currency);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onInitComplete() {
        et_country.setThreshold(1); //设置输入一个字符 提示，默认为2
        // Defaults when nothing is saved: USD, United States, "$", rate "1" and position "1".
        rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
        country = PrefsHelper.getInstance().getString(context, "prefs_country", "United States");
        currencySymbol = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
        rate = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
        currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");

        tv_currency.setText(rateName + " " + currencySymbol);
        et_country.setText(country);
        // Puts the cursor at the end of the text; for an empty name both branches give 0.
        et_country.setSelection(country.length() > 0 ? country.length() : 0);
        // The cursor stays hidden until the box is tapped, and the tap handler below turns it back
        // on.
        et_country.setCursorVisible(false);

        et_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_country.setCursorVisible(true);
                // The tap shows the delete icon only if text is present; later edits are handled
                // by the text watcher.
                if (!TextUtils.isEmpty(et_country.getText().toString())) {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        loadCountries();

        et_country.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key-down only hide the keyboard and consume the event;
                // saving happens only through the menu.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    PriceFormatter.hideKeyboard(context, et_country);
                    return true;
                }
                return false;
            }
        });
        et_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text made only of spaces hides the delete icon.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });

        // Without currency data the arrays stay empty, and the currency row click below then does
        // nothing.
        if (!isCurrencyDataMissing()) {
            String currencyValue = getCurrencyData();
            parseCurrencies(currencyValue);
        }
    }

    /**
     * Each key of the "currency" object is a code, and its label is the code, a space and the
     * value, so "USD" with "$" gives "USD $". Both arrays are filled in the same loop, so their
     * indexes match. They are assigned only after the loop, so on an exception they keep their
     * earlier values.
     */
    private void parseCurrencies(String currencyValue) {
        try {
            JSONObject jsonObject = new JSONObject(currencyValue).getJSONObject("currency");
            List<String> currencyCodeList = new ArrayList<>();
            List<String> currencyLabelList = new ArrayList<>();

            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String code = (String) iterator.next();
                currencyCodeList.add(code);
                currencyLabelList.add(code + " " + jsonObject.optString(code));
            }
            currencyCodes = currencyCodeList.toArray(new String[currencyCodeList.size()]);
            currencyLabels = currencyLabelList.toArray(new String[currencyLabelList.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.iv_delete, R.id.ll_currency})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the text fires the watcher, which hides the icon again.
                et_country.setText("");
                break;
            case R.id.ll_currency:
                if (!isCurrencyDataMissing()) {
                    showCurrencyDialog();
                }
                break;
        }
    }

    /**
     * country is the region code sent to the server; inputedCountry is the region name that
     * saveSettings uses as a map key. The first country_wid entry is used, and "21" is used when
     * the list is empty or that entry is blank. A null model dismisses the dialog and saves
     * nothing.
     */
    private void fetchCountryWid(String country, final String inputedCountry) {
        try {
            final String apiUrl = UrlBuilder.build("common", "default_data");
            final JSONObject request = new JSONObject();
            request.put("country", country);
            ApiClient.getInstance(context).request(apiUrl, request, CountryWidModel.class, new ResponseCallback<CountryWidModel>() {

                @Override
                public void onSuccess(CountryWidModel model) {
                    dismissLoadingDialog();
                    if (model != null) {
                        List<String> country_wid = model.country_wid;
                        if (country_wid.size() > 0) {
                            String wid = country_wid.get(0);
                            saveSettings(inputedCountry, rateName, rate, currencySymbol, currencyPosition, TextUtils.isEmpty(wid) ? "21" : wid);
                        } else {
                            saveSettings(inputedCountry, rateName, rate, currencySymbol, currencyPosition, "21");
                        }
                    }
                }

                @Override
                public void onFailure(IOException exception) {
                    dismissLoadingDialog();
                    ToastHelper.getInstance(context).show(R.string.failure);
                }
            });

        } catch (Exception igno) {

        }
    }

    /**
     * The dialog is made once and reused. Arrays and listener are set again on every open, so a
     * later parse is picked up. The dismiss listener is replaced each time.
     */
    private void showCurrencyDialog() {
        if (typeDialog == null) {
            typeDialog = new ChooseTypeDialog(context, R.style.Transparent);
        }
        typeDialog.setCurrencies(currencyCodes, currencyLabels);
        typeDialog.setListener(this);
        typeDialog.show();
        typeDialog.setCanceledOnTouchOutside(false);
        typeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DensityUtil.setWindowAlpha(context, 1f);
            }
        });
        // The window is dimmed after show and set back to full opacity by the dismiss listener.
        DensityUtil.setWindowAlpha(context, 0.5f);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_currency_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_currency_save:
                // The trimmed text must be an exact entry in countryNames and have a code, so
                // "United States " passes and "united states" gets the "no country" toast.
                country = et_country.getText().toString().trim();
                if (countryNames != null && countryNames.contains(country) && countryCodes.containsKey(country)) {
                    String contryCode = countryCodes.get(country);
                    showLoadingDialog(R.string.loading);
                    fetchCountryWid(contryCode, country);
                } else {
                    ToastHelper.getInstance(context).show("no country");
                }
                break;
        }
        // The super result is returned, so this method does not itself mark the save item as
        // handled.
        return super.onOptionsItemSelected(item);
    }

    public void loadCountries() {
        // Fresh collections are made on each call, so nothing from an earlier load stays.
        countryNames = new ArrayList<String>();
        countryCodes = new HashMap<String, String>();
        countryIds = new HashMap<String, String>();
        try {
            String value = PrefsHelper.getInstance().getString(context, "prefs_huilv", "");
            JSONObject models = new JSONObject(value);
            JSONArray array = models.optJSONArray("country_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    String regionName = data.optString("region_name");
                    String regionCode = data.optString("region_code");
                    String regionId = data.optString("region_id");
                    countryNames.add(regionName);
                    countryCodes.put(regionName, regionCode);
                    countryIds.put(regionName, regionId);
                }
            }
            // When parsing fails or the list is empty, no adapter is attached and the save item
            // rejects every country.
            if (countryNames != null && countryNames.size() > 0) {
                countryAdapter = new ArrayAdapter<>(this, R.layout.item_text, countryNames);
                et_country.setAdapter(countryAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The country id is looked up by name; the save item's check ensures the name came from
     * loadCountries. All seven prefs are written before AccountManager is notified and the
     * activity finishes.
     */
    private void saveSettings(String country, String ratename, String rate, String currencySign, String currencyPosition, String wid) {
        String id = countryIds.get(country);
        PrefsHelper.getInstance().putString(context, "prefs_country_id", id);
        PrefsHelper.getInstance().putString(context, "prefs_ratename", ratename);
        PrefsHelper.getInstance().putString(context, "prefs_country", country);
        PrefsHelper.getInstance().putString(context, "prefs_currencyvalue", currencySign);
        PrefsHelper.getInstance().putString(context, "prefs_ratevalue", rate);
        PrefsHelper.getInstance().putString(context, "prefs_currencyposition", currencyPosition);
        PrefsHelper.getInstance().putString(context, "prefs_wid", wid);
        AccountManager.getInstance().onCurrencyChanged(context);
        finish();
    }

    /**
     * Rate, symbol and position are read from the "Rate", "currency" and "Position" objects keyed
     * by the chosen code. A code missing from any of them throws and is caught, so the label is
     * not updated and the dialog stays open.
     */
    @Override
    public void onSelect(String currency) {
        try {
            String value = PrefsHelper.getInstance().getString(context, "prefs_huilv", "");
            JSONObject models = new JSONObject(value);
            JSONObject rateModels = models.getJSONObject("Rate");
            JSONObject posModels = models.getJSONObject("Position");
            JSONObject currency_names = models.getJSONObject("currency");
            String newRate = rateModels.getString(currency);
            String newSymbol = currency_names.getString(currency);
            String newPosition = posModels.getString(currency);
            rateName = currency;
            rate = newRate;
            currencySymbol = newSymbol;
            currencyPosition = newPosition;
            tv_currency.setText(currency + " " + currencySymbol);
            dismissDialog(typeDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
