/*
 * Wires up the billing-address section of the Boleto screen, keeping all of its state in fields on
 * the activity. A tap on the address container switches between the editor and a summary, and when
 * validation passes it copies the fields into the shared order address. A tap on the country field
 * opens a single-choice dialog, and confirming a different country clears the region and fetches
 * that country's provinces. A tap on the region field opens a dialog over those provinces and
 * writes back the chosen name, so it depends on the arrays the province fetch stored.
 */
package com.valvato.hqpay.controller;

import android.content.DialogInterface;
import android.view.View;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.ProvincesInfo;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.ui.HQPayBoletoActivity;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.JSONUtil;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class BoletoAddressClickListener implements View.OnClickListener {

    HQPayBoletoActivity activity;

    public BoletoAddressClickListener(HQPayBoletoActivity activity) {
        this.activity = activity;
    }

    /**
     * Call this only after the activity's views are bound, since every input is dereferenced at
     * once; the container's clicks go to this object's onClick.
     */
    public void setupListeners() {
        activity.addressContainer.setOnClickListener(this);

        activity.countyInput.setOnMyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HQPayConfig config = HQPay.getHQConfig();
                // Without a config the tap does nothing, and the field keeps its current mode and
                // text.
                if (config == null) {
                    return;
                }

                activity.countryNames = config.countryNameList;
                activity.countryCodes = config.countryCodeList;
                // If the config has no names or no codes, the field switches to free typing
                // (enableInput) instead of opening a picker.
                if (activity.countryNames == null || activity.countryNames.length == 0) {
                    activity.countyInput.enableInput();
                    return;
                }
                if (activity.countryCodes == null || activity.countryCodes.length == 0) {
                    activity.countyInput.enableInput();
                    return;
                }
                // Once the config check passes, both lists are replaced by one entry each, so the
                // dialog always offers exactly one country whatever the config holds.
                activity.countryNames = new String[1];
                activity.countryNames[0] = "Brazil";

                activity.countryCodes = new String[1];
                activity.countryCodes[0] = "BR";

                String value = activity.countyInput.getInputText();
                int checkedIndex = 0;
                // The current text is matched case-insensitively to preselect an item; for example
                // "brazil" matches "Brazil" at index 0, and empty or unmatched text also leaves
                // index 0.
                if (!StringUtils.isEmpty(value)) {
                    //已经选中某一项，设置选中
                    String[] countryNames = BoletoAddressClickListener.this.activity.countryNames;
                    for (int i = 0; i < countryNames.length; i++) {
                        if (countryNames[i].equalsIgnoreCase(value)) {
                            checkedIndex = i;
                            break;
                        }
                    }
                }
                // The preselected country is stored before the dialog opens, so confirming without
                // tapping an item keeps it.
                activity.countryName = activity.countryNames[checkedIndex];
                activity.countryCode = activity.countryCodes[checkedIndex];
                final String inputCountry = value;

                // The first listener runs on each item tap and only records the choice; the second
                // runs on confirm and applies it.
                ChoiceDialogUtil.showSingleChoiceDialog(activity, LanguageUtil.getString(activity, "soa_country"), activity.countryNames, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.countryName = activity.countryNames[which];
                        activity.countryCode = activity.countryCodes[which];
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a real change of country resets the region; the test ignores case,
                        // so the same name in different case is not a change.
                        if (!activity.countryName.equalsIgnoreCase(inputCountry)) {
                            //选择国家变了，则清空行政尺寸
                            activity.countyInput.setInputText(activity.countryName);
                            activity.regionInput.setInputText("");
                            // The postal code field gets the new country code before the provinces
                            // arrive.
                            activity.postCodeInput.setCountryCode(activity.countryCode);

                            //请求新国家的行政尺寸
                            PayApi.getProvinces(activity.countryCode, new ResultCallback<String>() {
                                @Override
                                public void onResult(BaseRequest request, String data) {

                                    // A non-zero request code or a null or empty map leaves this
                                    // list empty, which leads to the free-typing branch below.
                                    ArrayList<ProvincesInfo> provincesInfoList = new ArrayList<ProvincesInfo>();
                                    if(request.code==0) {
                                        Map<String, String> map = JSONUtil.jsonToMap(data);
                                        if (map != null && map.size() > 0) {
                                            Iterator<String> it = map.keySet().iterator();
                                            while (it.hasNext()) {
                                                String key = it.next();
                                                // Each map entry becomes one ProvincesInfo built
                                                // from the value first and then the key; the name
                                                // and code arrays are later filled from its
                                                // provinceName and provinceCode.
                                                provincesInfoList.add(new ProvincesInfo(map.get(key), key));
                                            }
                                            //按照省市名字A-Z排序
                                            Collections.sort(provincesInfoList, new ProvinceNameComparator());
                                        }
                                    }

                                    int size = provincesInfoList.size();

                                    // A non-empty list fills both arrays index by index, so
                                    // names[i] pairs with codes[i], and the region field gets
                                    // disableInput. An empty list gives empty arrays and
                                    // enableInput, and the region tap handler then returns early.
                                    if (size > 0) {
                                        activity.provinceNames = new String[size];
                                        activity.provinceCodes = new String[size];
                                        for (int i = 0; i < provincesInfoList.size(); i++) {
                                            ProvincesInfo info = provincesInfoList.get(i);
                                            activity.provinceNames[i] = info.provinceName;
                                            activity.provinceCodes[i] = info.provinceCode;
                                        }
                                        activity.regionInput.disableInput();
                                    } else {

                                        activity.provinceNames = new String[0];
                                        activity.provinceCodes = new String[0];
                                        activity.regionInput.enableInput();
                                    }
                                }

                                @Override
                                public void onError(IOException exception) {
                                    // A network failure is handled like an empty province list.
                                    activity.provinceNames = new String[0];
                                    activity.provinceCodes = new String[0];
                                    activity.regionInput.enableInput();
                                }
                            });
                        }
                    }
                });

            }
        });

        activity.regionInput.setOnMyClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Local copies keep the dialog callbacks on the arrays that were current when it
                // opened, even if a later fetch replaces the activity fields.
                final String[] provinceNames = activity.provinceNames;
                final String[] provinceCodes = activity.provinceCodes;

                // This requires both arrays to be non-null; empty arrays mean no dialog opens.
                if (provinceNames.length == 0 || provinceCodes.length == 0) {
                    return;
                }

                String value = activity.regionInput.getInputText();
                int checkedIndex = 0;
                // Same case-insensitive preselection as the country field, with index 0 as the
                // fallback.
                if (!StringUtils.isEmpty(value)) {
                    //已经选中某一项，设置选中
                    int i = 0;
                    for (String provinceName : Arrays.asList(provinceNames)) {
                        if (provinceName.equalsIgnoreCase(value)) {
                            checkedIndex = i;
                            break;
                        }
                        i++;
                    }
                }
                // cityNames receives the province code and cityCodes the province name; the
                // confirm handler writes cityCodes, so the field shows the name.
                activity.cityNames = provinceCodes[checkedIndex];
                activity.cityCodes = provinceNames[checkedIndex];

                ChoiceDialogUtil.showSingleChoiceDialog(activity, LanguageUtil.getString(activity, "soa_state"), provinceNames, checkedIndex, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.cityNames = provinceCodes[which];
                        activity.cityCodes = provinceNames[which];
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the province name reaches the region input, and the code is not
                        // written there.
                        activity.regionInput.setInputText(activity.cityCodes);
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_billing_address_container) {
            int visibility = (activity.addressGroup).getVisibility();

            if (visibility == View.VISIBLE) {
                // Invalid input keeps the editor open, and nothing is saved.
                if (activity.formValidator.isAllAdressInfoValid()) {

                    // The summary is shown before the save, so with no order info or no address
                    // bean the section still collapses but no data is stored.
                    activity.showAddressSummary();
                    HQPayUtils.hideInputMethod(activity);

                    //Save address data
                    OrderInfoBean orderData = HQPay.getOrderInfo();
                    if (orderData == null) {
                        return;
                    }

                    OrderInfoBean.OrderAddressInfoBean addressInfo = orderData.orderAddressInfo;

                    if (addressInfo == null) {
                        return;
                    }

                    addressInfo.firstName = activity.firstNameInput.getInputText();

                    addressInfo.lastName = activity.lastNameInput.getInputText();

                    addressInfo.email = activity.emailInput.getInputText();

                    addressInfo.addressLine1 = activity.addressLine1Input.getInputText();

                    addressInfo.addressLine2 = activity.addressLine2Input.getInputText();

                    addressInfo.streetNumber = activity.streetNumberInput.getInputText();

                    // The country and state stored here are the displayed names taken from the
                    // inputs, not the selected codes.
                    addressInfo.countryName = activity.countyInput.getInputText();

                    addressInfo.state = activity.regionInput.getInputText();

                    addressInfo.city = activity.cityInput.getInputText();

                    addressInfo.postalCode = activity.postCodeInput.getInputText();

                    addressInfo.telephone = activity.phoneInput.getInputText();

                }
            } else {
                // Reopening the editor saves nothing.
                activity.showAddressEditor();

            }
        }

    }
}
