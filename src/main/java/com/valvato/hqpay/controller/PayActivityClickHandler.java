/*
 * Wires the click, input and dialog listeners of the card payment screen in HQPayAdnBebcActivity
 * and writes the user's choices back into that activity's public fields. The constructor only
 * stores the activity; setupListeners must be called once the activity's views exist, because it
 * dereferences each view field at once. Picker dialogs share a pattern: a preselected index is
 * computed from the current text or saved card data, item clicks stage a value in an activity
 * field, and the confirm callback applies it to the input view. Card type detection runs through
 * applyCardTypeIcon, with showCardTypeDialog as the fallback that lists every channel card type.
 */
package com.valvato.hqpay.controller;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.config.HQPayConstant;
import com.valvato.hqpay.listener.CardNumMatchListener;
import com.valvato.hqpay.listener.CardTypeMatchListener;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.InstallmentsBean;
import com.valvato.hqpay.model.InstallmentsInfoBean;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.ProvincesInfo;
import com.valvato.hqpay.model.UserCardInfo;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.ui.HQPayAdnBebcActivity;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.CardTypeUtils;
import com.valvato.hqpay.utils.HQDialog;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.JSONUtil;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.utils.StringUtils;
import com.valvato.hqpay.widget.HQPayInputView;
import com.valvato.hqpay.widget.ViewInflater;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Single OnClickListener for the views registered in setupListeners; onClick reacts only to the
 * billing address container, so other views registered with this instance get no action here.
 */
public class PayActivityClickHandler implements View.OnClickListener
{
    /**
     * Owning screen; every listener reads and writes its view and state fields directly, so this
     * handler holds no copy of the form state.
     */
    HQPayAdnBebcActivity activity;

    /**
     * Keeps showCardTypeDialog from stacking a second card type dialog; it is set just before the
     * dialog opens and cleared when an item is picked.
     */
    private boolean cardTypeDialogShowing=false;
    public PayActivityClickHandler(HQPayAdnBebcActivity activity)
    {
        this.activity=activity;

    }


    /**
     * Toggles the billing address editor: a tap while it is open tries to save and close it, a tap
     * while it is closed opens it.
     */
    @Override
    public void onClick(View v)
    {


        if (v.getId() == R.id.edit_billing_address_container)
        {
            if (activity.addressGroup.getVisibility() == View.VISIBLE)
            {
                // The editor closes only when every address field passes validation, so an invalid
                // form keeps it open for correction.
                if (activity.mCheckoutHelper.isAllAdressInfoValid())
                {
                    activity.hideAddressEditor();
                    HQPayUtils.hideInputMethod(activity);
                    // The validated values are copied into the shared order's address object in
                    // place; nothing is copied when there is no order or it has no address object.
                    OrderInfoBean bean = HQPay.getOrderInfo();
                    if (bean != null)
                    {
                        OrderInfoBean.OrderAddressInfoBean orderAddressInfo = bean.orderAddressInfo;
                        if (orderAddressInfo != null)
                        {
                            orderAddressInfo.email = activity.emailInput.getInputText();
                            orderAddressInfo.addressLine1 = activity.addressLine1Input.getInputText();
                            orderAddressInfo.addressLine2 = activity.addressLine2Input.getInputText();
                            orderAddressInfo.streetNumber = activity.streetNumberInput.getInputText();
                            orderAddressInfo.countryName = activity.countryInput.getInputText();
                            orderAddressInfo.state = activity.regionInput.getInputText();
                            orderAddressInfo.city = activity.cityInput.getInputText();
                            orderAddressInfo.postalCode = activity.postCodeInput.getInputText();
                            orderAddressInfo.telephone = activity.phoneInput.getInputText();
                        }
                    }
                }
            } else
            {
                activity.showAddressEditor();
            }
        }

    }

    /**
     * Lets the user pick a card type by hand from the card type codes of the channel list, used
     * when the number gives no match or a valid number has no type yet. Nothing is shown for a
     * null or empty channel list.
     */
    private void showCardTypeDialog()
    {

        if(cardTypeDialogShowing){
            return;
        }
        List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoList = HQPay.getChannelInfoList();
        if (channelInfoList != null && channelInfoList.size() > 0)
        {
            List<String> cards = new ArrayList<>();
            for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean item : channelInfoList)
            {
                cards.add(item.cardTypeCode);
            }

            //"Choose card type"
            cardTypeDialogShowing=true;
            // The array is filled by toArray below and also captured by the callback, so the
            // picked index maps back to the same order the list was built in.
            String[] cardTypes = new String[cards.size()];
            ChoiceDialogUtil.showChoiceCardTypeDialog(activity, LanguageUtil.getString(activity, "soa_selcardtype"), cards.toArray(cardTypes), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The chosen type drives both the security code rules and the icon in the card
                    // number field, and is logged for analytics.
                    cardTypeDialogShowing=false;
                    String cardType = cardTypes[which];
                    activity.cardType = cardType;
                    activity.securityCodeInput.setCardTypeCode(cardType);
                    activity.cardNumberInput.setCardTypeImg(cardType);
                    AppsAnalyticsUtils.selectCardTypeEvent(activity, activity.payCode, cardType);
                }
            });
        }
    }

    /**
     * Registers every listener of the form; call once, since each call replaces the earlier
     * listeners on the same views.
     */
    public void setupListeners()
    {
        activity.addressContainer.setOnClickListener(this);
        activity.cameraIcon.setOnClickListener(this);
        activity.installmentContainer.setOnClickListener(this);



        // The security code help icon opens a dialog with localized tips about where the code is
        // printed and how many digits it has.
        activity.securityCodeInput.setIconClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                View view = new ViewInflater(activity).inflate(R.layout.hqpay_security_code, null);
                TextView hqpayTextView = ((TextView) view.findViewById(R.id.hqpay_textview));
                TextView hqpayTextView2 = ((TextView) view.findViewById(R.id.hqpay_textview2));
                TextView hqpayTextView4 = ((TextView) view.findViewById(R.id.hqpay_textview4));
                TextView hqpayTextView5 = ((TextView) view.findViewById(R.id.hqpay_textview5));

                hqpayTextView.setText(LanguageUtil.getString(activity, "soa_creditcardcodetip"));
                hqpayTextView2.setText(LanguageUtil.getString(activity, "soa_amexstip"));
                hqpayTextView4.setText(LanguageUtil.getString(activity, "soa_codedigittip4"));
                hqpayTextView5.setText(LanguageUtil.getString(activity, "soa_codedigittip3"));

                // For two specific host app names the digit tips are recolored black; other apps
                // keep the layout's colors.
                if ("dresslily".equalsIgnoreCase(HQPay.getAppName()) || "rosegal".equalsIgnoreCase(HQPay.getAppName())) {
                    hqpayTextView4.setTextColor(Color.BLACK);
                    hqpayTextView5.setTextColor(Color.BLACK);
                }

                ImageView hqpayCodeClose = (AppCompatImageView) view.findViewById(R.id.hqpay_code_close);
                // The close icon keeps a final reference to the built dialog so its listener can
                // dismiss it.
                final DialogBuilder dialog = HQDialog.create(activity).setContentView(view).setNoTitle().build();
                hqpayCodeClose.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Shared by the expiry month field and its icon, so a tap on either opens the same month
        // picker.
        View.OnClickListener monthOclListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UserCardInfo userCardInfo = HQPay.getUserCardInfo();
                if (userCardInfo != null)
                {
                    // A month saved in the user's card info preselects its entry when found in
                    // HQPayConstant.MONTH; otherwise the last chosen index in
                    // installmentsTypeIndex is kept.
                    int i = Arrays.asList(HQPayConstant.MONTH).indexOf(userCardInfo.cardMonth);
                    if (i >= 0) activity.installmentsTypeIndex = i;
                }

                //"Choose month"
                ChoiceDialogUtil.showSingleChoiceDialog1(activity, LanguageUtil.getString(activity, "soa_month"), HQPayConstant.MONTH, activity.installmentsTypeIndex, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // installmentsTypeIndex stores the chosen month index here, so the next
                        // open preselects it.
                        activity.installmentsTypeIndex = which;
                        activity.expiryMonthInput.setInputText(HQPayConstant.MONTH[which]);
                        // Expiry is checked only once both parts are filled, so picking the month
                        // first does not flag an error before the year is set.
                        if(!StringUtils.isEmpty(activity.expiryYearInput.getInputText())) {
                            activity.mCheckoutHelper.isExpirteValid(true);
                        }
                        if (dialog != null) dialog.dismiss();

                    }
                });
            }
        };

        activity.expiryMonthInput.setOnMyClickListener(monthOclListener);
        activity.expiryMonthInput.setIconClickListener(monthOclListener);


        // Year picker shared by the expiry year field and its icon, built fresh on each open so it
        // starts at the current year.
        View.OnClickListener yearOclListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Offer the current year and the following 29 years
                Calendar c = Calendar.getInstance();
                int startIndex = c.get(Calendar.YEAR);
                for (int i = 0; i < 30; i++)
                {
                    // Fills pickerItems with 30 entries running from the current year to 29 years
                    // after it; pickerItems must hold at least 30 slots or this write fails.
                    activity.pickerItems[i] = Integer.toString(startIndex + i);
                }

                UserCardInfo userCardInfo = HQPay.getUserCardInfo();
                if (userCardInfo != null)
                {
                    // A saved card year that lies inside the 30-year window becomes the
                    // preselected index; a year outside it leaves the previous
                    // selectedInstallmentIndex.
                    int index = Arrays.asList(activity.pickerItems).indexOf(userCardInfo.cardYear);
                    if (index >= 0) activity.selectedInstallmentIndex = index;
                }

                //"Choose year"
                ChoiceDialogUtil.showSingleChoiceDialog1(activity, LanguageUtil.getString(activity, "soa_year"), activity.pickerItems, activity.selectedInstallmentIndex, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.selectedInstallmentIndex = which;
                        activity.expiryYearInput.setInputText(activity.pickerItems[which]);
                        // Same rule as the month picker: validation runs only when the month is
                        // already filled.
                        if(!StringUtils.isEmpty(activity.expiryMonthInput.getInputText())) {
                            activity.mCheckoutHelper.isExpirteValid(true);
                        }

                        if (dialog != null) dialog.dismiss();
                    }
                });
            }
        };

        activity.expiryYearInput.setOnMyClickListener(yearOclListener);
        activity.expiryYearInput.setIconClickListener(yearOclListener);

        // Called as the card number is matched; it updates the brand icon and activity.cardType,
        // and the boolean result is not used here.
        activity.cardNumberInput.setCardTypeMatchListener(new CardTypeMatchListener()
        {
            @Override
            public void match(ImageView cardTagImg, CharSequence showCardtype, boolean verifyCard)
            {
                applyCardTypeIcon(cardTagImg, showCardtype.toString());
            }
        });

        // Tapping the brand icon re-runs detection on the current number; when nothing can be
        // detected the manual card type dialog opens instead.
        activity.cardNumberInput.setOnCardTypeImgClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String cardNumber = activity.cardNumberInput.getInputText();

                boolean flag = applyCardTypeIcon((ImageView) v, cardNumber);
                if (!flag)
                {
                    showCardTypeDialog();
                }
            }
        });



        // The first-success analytics event fires at most once, because the config flag is cleared
        // on the first call whatever the match result.
        activity.cardNumberInput.setOnCardNumMatchResult(new CardNumMatchListener()
        {
            @Override
            public void onMatchResult(boolean succ)
            {
                if(HQPay.isFirstSuccess()){
                    HQPay.getHQConfig().firstSuccess=false;
                    AppsAnalyticsUtils.firstVerifySuccess(activity,activity.cardType,activity.cardNumberInput.getInputText());
                }
                // A number that matched but left no card type, for example when detection found no
                // brand, asks the user to choose one.
                if(succ&&TextUtils.isEmpty(activity.cardType)){
                    showCardTypeDialog();
                }
            }
        });

        // Country picker: names come from countryNameList and codes from countryCodeList, kept in
        // activity.months and activity.years at the same indices.
        activity.countryInput.setOnMyClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HQPayConfig hqpayConfig = HQPay.getHQConfig();
                if (hqpayConfig == null) return;
                activity.months = hqpayConfig.countryNameList;
                activity.years = hqpayConfig.countryCodeList;

                // Without a country list the field falls back to free text input and no dialog
                // opens.
                if (activity.months == null || activity.months.length == 0)
                {
                    activity.countryInput.enableInput();
                    return;
                }
                if (activity.years == null || activity.years.length == 0)
                {
                    activity.countryInput.enableInput();
                    return;
                }

                // These payment codes offer a single fixed country
                if ("ebanxinstalment".equalsIgnoreCase(activity.payCode))
                {
                    activity.months = new String[]{"Brazil"};
                    activity.years = new String[]{"BR"};
                } else if ("EBX_MXCC".equalsIgnoreCase(activity.payCode))
                {
                    activity.months = new String[]{"Mexico"};
                    activity.years = new String[]{"MX"};
                }

                // The typed text picks the preselected row by a case-insensitive name match; no
                // text or no match preselects row 0.
                final String typedCountry = activity.countryInput.getInputText();
                int typedIndex = 0;
                if (!StringUtils.isEmpty(typedCountry))
                {
                    int i = 0;
                    for (String item : activity.months)
                    {
                        if (item.equalsIgnoreCase(typedCountry))
                        {
                            typedIndex = i;
                            break;
                        }
                        i++;
                    }
                }

                // The preselected entry is staged before the dialog opens, so confirming without
                // tapping a row still applies that country.
                activity.countryName = activity.months[typedIndex];
                activity.countryCode = activity.years[typedIndex];

                //"Choose country"
                ChoiceDialogUtil.showSingleChoiceDialog(activity, LanguageUtil.getString(activity, "soa_country"), activity.months, typedIndex, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.countryName = activity.months[which];
                        activity.countryCode = activity.years[which];
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only a country different from the typed text triggers the reset;
                        // confirming the same name keeps the region and its province list.
                        if (!activity.countryName.equalsIgnoreCase(typedCountry))
                        {
                            activity.countryInput.setInputText(activity.countryName);
                            // Any region typed for the old country is cleared, and the post code
                            // field gets the new country code.
                            activity.regionInput.setInputText("");
                            activity.postCodeInput.setCountryCode(activity.countryCode);
                            PayApi.getProvinces(activity.countryCode, new ResultCallback<String>()
                            {
                                @Override
                                public void onResult(BaseRequest model, String result)
                                {
                                    List<ProvincesInfo> provinces = new ArrayList<>();
                                    // On success each entry of the returned JSON map becomes a
                                    // ProvincesInfo built from its value and key; the list is then
                                    // sorted with ProvinceNameComparator.
                                    if (model.code == 0)
                                    {
                                        Map<String, String> maps = JSONUtil.jsonToMap(result);
                                        if (maps != null && maps.size() > 0)
                                        {

                                            Set<String> keys = maps.keySet();
                                            for (String key : keys)
                                            {
                                                ProvincesInfo info = new ProvincesInfo(maps.get(key), key);
                                                provinces.add(info);
                                            }
                                            Collections.sort(provinces, new ProvinceNameComparator());
                                        }
                                    }

                                    int size = provinces.size();
                                    // With provinces available the region field accepts only
                                    // picker input; with none it becomes free text.
                                    if (size > 0)
                                    {
                                        activity.provinceNames = new String[size];
                                        activity.provinceCodes = new String[size];

                                        for (int i = 0; i < size; i++)
                                        {
                                            ProvincesInfo item = provinces.get(i);
                                            activity.provinceNames[i] = item.provinceName;
                                            activity.provinceCodes[i] = item.provinceCode;
                                        }
                                        activity.regionInput.disableInput();
                                    } else
                                    {
                                        // Empty arrays signal no province list; the region picker
                                        // returns at once when it sees them.
                                        activity.provinceNames = new String[0];
                                        activity.provinceCodes = new String[0];
                                        activity.regionInput.enableInput();
                                    }
                                }

                                // A network failure is handled like an empty list: the region
                                // field is left open for typing.
                                @Override
                                public void onError(IOException exception)
                                {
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

        // State picker built from the province arrays that the country picker loaded.
        activity.regionInput.setOnMyClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String[] provinceNames = activity.provinceNames;
                final String[] provinceCodes = activity.provinceCodes;

                // With no loaded provinces no dialog opens, so the user types the region by hand.
                if (provinceNames.length == 0 || provinceCodes.length == 0) return;

                String typedRegion = activity.regionInput.getInputText();
                int typedIndex = 0;
                if (!StringUtils.isEmpty(typedRegion))
                {
                    int i = 0;
                    for (String item : Arrays.asList(provinceNames))
                    {
                        if (item.equalsIgnoreCase(typedRegion))
                        {
                            typedIndex = i;
                            break;
                        }
                        i++;
                    }
                }

                // cachedMessage holds the staged province code and errorMessage its name; both are
                // set before the dialog so a confirm with no row tapped keeps the preselected row.
                activity.cachedMessage = provinceCodes[typedIndex];
                activity.errorMessage = provinceNames[typedIndex];

                //"Choose state"
                ChoiceDialogUtil.showSingleChoiceDialog(activity, LanguageUtil.getString(activity, "soa_state"), provinceNames, typedIndex, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.cachedMessage = provinceCodes[which];
                        activity.errorMessage = provinceNames[which];
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only the name is written into the field; the staged code stays in
                        // cachedMessage.
                        activity.regionInput.setInputText(activity.errorMessage);
                    }
                });
            }
        });


        // Any edit to the card number marks the number as typed by hand ("F"); if it came from a
        // scan ("T"), the change is logged first.
        activity.cardNumberInput.setOnChangeInputListener(new HQPayInputView.OnChangeInputListener()
        {
            @Override
            public void onInputChanged()
            {
                if ("T".equalsIgnoreCase(activity.sourceType))
                {
                    AppsAnalyticsUtils.changeScanResult(activity);
                }
                activity.sourceType = "F";
            }
        });


        // Installment picker; opens only when installment info, its list and the order are all
        // present.
        activity.installmentInput.setOnMyClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (activity.installmentsInfo == null) return;
                final List<InstallmentsBean> installments = activity.installmentsInfo.installmentsList;
                final OrderInfoBean orderInfo = activity.orderInfo;
                if (installments == null || orderInfo == null) return;

                int index = 0;
                String[] choices = new String[installments.size()];

                // Each row text comes from RateUtils for the order amount, the plan's count and
                // its rate; the current plan is found by reference, so a plan object not in this
                // list preselects row 0.
                for (int i = 0; i < installments.size(); i++)
                {
                    InstallmentsBean bean = installments.get(i);
                    String item = RateUtils.getInstallmentsInfo(orderInfo.payCurrencyAmount, bean.installments, bean.rate);
                    choices[i] = item;
                    if (bean == activity.installmentsBean)
                    {
                        index = i;
                    }

                }
                activity.selectedIndex = index;
                //"Installments"
                ChoiceDialogUtil.showSingleChoiceDialog(activity, LanguageUtil.getString(activity, "soa_installments"), choices, activity.selectedIndex, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.selectedIndex = which;
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (installments.isEmpty()) return;
                        // selectedIndex holds the last tapped row or the preselected one if none
                        // was tapped.
                        InstallmentsBean selectedBean = installments.get(activity.selectedIndex);

                        // From here the name installments refers to this int count, not the
                        // captured list, inside this callback.
                        int installments = selectedBean.installments;
                        BigDecimal rate = selectedBean.rate;

                        String installmentString = RateUtils.getInstallmentsInfo(orderInfo.payCurrencyAmount, installments, rate);
                        activity.installmentInput.setInputText(installmentString);

                        BigDecimal payCurrencyAmount = orderInfo.payCurrencyAmount;
                        activity.installmentsBean = selectedBean;


                        // Total is the amount plus the amount times rate, rounded half up to
                        // HQPay.getExponent() places; for example 100.00 at rate 0.05 with 2
                        // places gives 5.00, so the pay button shows 105.00.
                        BigDecimal addAmount = payCurrencyAmount.add((payCurrencyAmount.multiply(rate).setScale(HQPay.getExponent(), BigDecimal.ROUND_HALF_UP)));
                        String currencyAmountString = RateUtils.addCurrency(addAmount);
                        // The formatted total goes through the RTL layout helper before it fills
                        // the localized pay button text.
                        activity.payButton.setText(String.format(LanguageUtil.getString(activity, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(currencyAmountString)));

                    }
                });
            }
        });

        // The save card help icon shows a tip dialog whose confirm button does nothing beyond
        // closing it.
        activity.saveCardQuestionIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HQDialog.create(activity).clearContentView().setNoTitle().setMessage(LanguageUtil.getString(activity, "soa_cardtokentip")).setPosBtnName(LanguageUtil.getString(activity, "soa_confirm")).setPosListener(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                }).build().show();
            }
        });
    }

    /**
     * Detects the brand of cardNum, updates activity.cardType, the security code rules and the
     * icon, and returns false only when no brand could be detected.
     */
    private boolean applyCardTypeIcon(ImageView imageView, String cardNum)
    {
        // Empty input or no match hides the icon and clears cardType, so a stale brand never
        // survives a changed number.
        if (TextUtils.isEmpty(cardNum))
        {
            imageView.setVisibility(View.GONE);
            activity.cardType = null;
            return false;
        }

        final String showCode = CardTypeUtils.matchCardType(cardNum.trim());
        if (showCode == null)
        {
            imageView.setVisibility(View.GONE);
            activity.cardType = null;
            return false;
        }

        // A prefix shared by two brands cannot be resolved from the number, so the icon stays
        // hidden while the user picks one of the two in a dialog; true is returned because a
        // choice is pending.
        if ("SHOW_DIALOG_DC_CB".equals(showCode))
        {
            imageView.setVisibility(View.GONE);
            final String[] cardTypes = new String[]{"DINERS", "CB"};
            //"Choose card type"
            ChoiceDialogUtil.showChoiceCardTypeDialog(activity, LanguageUtil.getString(activity, "soa_selcardtype"), cardTypes, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    String cardType = cardTypes[which];
                    activity.cardType = cardType;
                    activity.securityCodeInput.setCardTypeCode(cardType);
                    // The icon is shown only after a choice, and its image is loaded from the path
                    // HQPayUtils gives for that card type.
                    imageView.setVisibility(View.VISIBLE);
                    String iconString = HQPayUtils.getCardTypeIcon(activity, cardType);
                    ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(iconString).setTargetView(imageView).build());
                    AppsAnalyticsUtils.selectCardTypeEvent(activity, activity.payCode, cardType);
                }
            });
            return true;
        }
        // Same two-brand flow as above for the other ambiguous prefix.
        if ("SHOW_DIALOG_DISCOVER_MADA".equals(showCode))
        {
            imageView.setVisibility(View.GONE);
            final String[] cardTypes = new String[]{"DISCOVER", "MADA"};
            //"Choose card type"
            ChoiceDialogUtil.showChoiceCardTypeDialog(activity, LanguageUtil.getString(activity, "soa_selcardtype"), cardTypes, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    String cardType = cardTypes[which];
                    activity.cardType = cardType;
                    activity.securityCodeInput.setCardTypeCode(cardType);
                    imageView.setVisibility(View.VISIBLE);
                    String iconString = HQPayUtils.getCardTypeIcon(activity, cardType);
                    ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(iconString).setTargetView(imageView).build());
                    AppsAnalyticsUtils.selectCardTypeEvent(activity, activity.payCode, cardType);
                }
            });
            return true;
        }


        // Unambiguous match: the detected code is applied at once and the icon loads without a
        // dialog.
        activity.securityCodeInput.setCardTypeCode(showCode);
        activity.cardType = showCode;
        imageView.setVisibility(View.VISIBLE);
        String iconString = HQPayUtils.getCardTypeIcon(activity, showCode);
        ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(iconString).setTargetView(imageView).build());
        return true;

    }
}
