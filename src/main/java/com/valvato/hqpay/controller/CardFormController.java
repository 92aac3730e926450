/*
 * Wires the card payment form of HQPayGCActivity. Typing a card number or tapping its card-type
 * icon resolves a card type by local pattern match, a remote BIN lookup or a user choice, then
 * checks it against the configured channel list. The month, year, country, province and
 * installment fields open single-choice dialogs, and the billing-address and camera taps are
 * dispatched by view id. Apart from the cardDialogShowing guard, every result is written to fields
 * of the host activity, and later steps read it back from there; for example, the installment
 * dialog reads installmentsInfo set by the card-type listener. bindListeners must run once after
 * the activity's views and adapter exist, and it ends by starting the first PayU_TRCC installment
 * lookup.
 */
package com.valvato.hqpay.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;
import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.adapter.CardTypeRecyclerAdapter;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.config.HQPayConstant;
import com.valvato.hqpay.listener.CardNumMatchListener;
import com.valvato.hqpay.listener.CardTypeMatchListener;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.Installment4PayUTrcc;
import com.valvato.hqpay.model.InstallmentsBean;
import com.valvato.hqpay.model.InstallmentsInfoBean;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.ProvincesInfo;
import com.valvato.hqpay.model.UserCardInfo;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.ui.HQPayGCActivity;
import com.valvato.hqpay.ui.HQPayPhotographActivity;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.CardTypeUtils;
import com.valvato.hqpay.utils.HQDialog;
import com.valvato.hqpay.utils.HQPayPermissionUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.JSONUtil;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.PatternUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Card form business logic controller
 * 卡表单业务处理类
 * <p>
 * Handles the click-listener logic of {@link HQPayGCActivity}. All views are accessed through the Activity reference.
 */
public class CardFormController implements View.OnClickListener {

    /**
     * Host activity – all UI views are accessed through this reference.
     * 宿主 Activity —— 所有 UI 视图都通过此引用访问
     */
    HQPayGCActivity activity;

    /** Guard flag to prevent multiple card-type selection dialogs.
     *  防护标志，防止多次弹出卡类型选择对话框。 */
    private boolean cardDialogShowing = false;

    /**
     * Only keeps the host reference and touches no view, so it can run before the layout exists.
     * Nothing is wired until bindListeners is called.
     */
    public CardFormController(HQPayGCActivity activity) {
        this.activity = activity;
    }

    /**
     * Registers all click listeners for the card form area.
     * 注册卡表单区域的所有点击监听器。
     */
    public void bindListeners() {
        // The controller itself is the listener for these three views, and onClick below tells
        // them apart by view id.
        activity.billingAddressContainer.setOnClickListener(this);
        activity.cameraImage.setOnClickListener(this);
        activity.addressInfoText.setOnClickListener(this);

        //点击安全码输入框，弹提示框
        activity.securityCodeInput.setIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For PayU_TRCC, a tap while the card number still has focus first runs the
                // installment lookup for the typed number. updateInstallments returns at once if
                // that number was already looked up, so repeated taps cost no extra request.
                if ("PayU_TRCC".equals(activity.payCode)) {
                    if (activity.cardNumberInput.hasFocus()) {
                        updateInstallments(false);
                    }
                }

                // Builds the security-code help dialog from its layout. All visible text comes
                // from LanguageUtil keys, so translations change without code changes.
                ViewInflater inflater = new ViewInflater(activity);
                View v3 = inflater.inflate(R.layout.hqpay_security_code, null);
                TextView tvtip = v3.findViewById(R.id.hqpay_textview);
                TextView tvstips = v3.findViewById(R.id.hqpay_textview2);
                tvtip.setText(LanguageUtil.getString(activity, "soa_creditcardcodetip"));
                tvstips.setText(LanguageUtil.getString(activity, "soa_amexstip"));

                TextView mTvCodeDigitTip4 = v3.findViewById(R.id.hqpay_textview4);
                TextView mTvCodeDigitTip3 = v3.findViewById(R.id.hqpay_textview5);
                mTvCodeDigitTip4.setText(LanguageUtil.getString(activity, "soa_codedigittip4"));
                mTvCodeDigitTip3.setText(LanguageUtil.getString(activity, "soa_codedigittip3"));
                // For the two app names checked here, both digit tips are forced to black text.
                // Every other app keeps the layout's colour.
                if ("dresslily".equalsIgnoreCase(HQPay.getAppName()) || "rosegal".equalsIgnoreCase(HQPay.getAppName())) {
                    mTvCodeDigitTip4.setTextColor(Color.BLACK);
                    mTvCodeDigitTip3.setTextColor(Color.BLACK);
                }
                final AppCompatImageView mIvClose = v3.findViewById(R.id.hqpay_code_close);

                // The dialog is built before the close button's listener is attached, because that
                // listener captures the final d in order to dismiss it.
                final DialogBuilder d = HQDialog.create(activity)
                        .setContentView(v3)
                        .setNoTitle().build();
                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                d.show();
            }
        });
        //选择卡类型
        activity.cardTypeAdapter.setCardTypeChangeListener(new CardTypeRecyclerAdapter.CardTypeChangeListener() {
            @Override
            public void onChannelSelected(PayChannelBean.PayChannelDtoBean.ChannelInfoBean selected) {
                // Channel and type code are stored first because the installment request and the
                // security-code icon below both read activity.cardTypeCode.
                activity.channelInfo = selected;
                activity.cardTypeCode = selected.cardTypeCode;
                //设置卡类型图标
                activity.securityCodeInput.setCardTypeCode(activity.cardTypeCode);
                //埋点
                AppsAnalyticsUtils.selectCardTypeEvent(activity, activity.payCode, selected);
                //重新获取分期支付方式
                if (HQPayUtils.isSupportInstallments(activity.payCode, activity.cardTypeCode)) {
                    activity.installmentInput.setVisibility(View.VISIBLE);
                    // The installment list is fetched for the new card type with the wallet-paid
                    // amount. On a non-empty answer the first plan becomes the default and
                    // installmentIndex is reset to 0. A null or empty answer clears the selection,
                    // and every branch ends in updatePayAmount so the shown total follows the
                    // choice.
                    PayApi.getInstallments(activity.cardTypeCode, activity.payCode, activity.getWalletPaid(), new ResultCallback<InstallmentsInfoBean>() {
                        @Override
                        public void onResult(BaseRequest request, InstallmentsInfoBean responseBean) {
                            activity.installmentsInfo = responseBean;
                            if (responseBean != null && responseBean.installmentsList != null && !responseBean.installmentsList.isEmpty()) {
                                activity.selectedInstallment = responseBean.installmentsList.get(0);
                                activity.installmentIndex = 0;
                                activity.updatePayAmount();
                            } else {
                                activity.selectedInstallment = null;
                                activity.updatePayAmount();
                            }
                        }

                        @Override
                        public void onError(IOException error) {
                            // installmentsInfo is cleared too, not only the selection, so the
                            // installment field's click handler finds null and opens no dialog
                            // with stale plans.
                            activity.installmentsInfo = null;
                            activity.selectedInstallment = null;
                            activity.updatePayAmount();
                        }
                    });
                } else {//不支持分期,重置数据
                    // For a pay code and card type without installments, the field is hidden and
                    // the selection is dropped before the amount is recomputed, so no earlier plan
                    // is carried over.
                    activity.installmentInput.setVisibility(View.GONE);
                    activity.selectedInstallment = null;
                    activity.updatePayAmount();
                }
            }
        });
        //选择月份
        final View.OnClickListener monthClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same PayU_TRCC rule as the security-code icon: a pending card number is looked
                // up before the picker opens.
                if ("PayU_TRCC".equals(activity.payCode)) {
                    if (activity.cardNumberInput.hasFocus()) {
                        updateInstallments(false);
                    }
                }
                //获取用户上次选择的暂存信息
                UserCardInfo userCardInfo = HQPay.getUserCardInfo();
                if (userCardInfo != null) {
                    // A stored month from HQPay.getUserCardInfo overrides the last selection only
                    // when it equals an entry of HQPayConstant.MONTH. If it is not found (indexOf
                    // gives -1), selectedMonthIndex keeps its previous value, so the dialog still
                    // opens with a valid checked row.
                    int monthIndex = Arrays.asList(HQPayConstant.MONTH).indexOf(userCardInfo.cardMonth);
                    if (monthIndex >= 0) {
                        activity.selectedMonthIndex = monthIndex;
                    }
                }
                // The item listener does all the work: it stores the index, writes the month text,
                // and closes the dialog itself, since this dialog variant takes one listener only.
                ChoiceDialogUtil.showSingleChoiceDialog1(activity,
                        LanguageUtil.getString(activity, "soa_month"), HQPayConstant.MONTH, activity.selectedMonthIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.selectedMonthIndex = which;
                                activity.cardMonthInput.setInputText(HQPayConstant.MONTH[which]);
                                // The expiry check runs only once the year is also filled, so
                                // picking the month first never flags a half-entered date.
                                if (!StringUtils.isEmpty(activity.cardYearInput.getInputText())) {
                                    activity.formValidator.isExpirteValid(true);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        };
        // One listener serves both the field and its icon, so either tap opens the same picker
        // with the same preselection.
        activity.cardMonthInput.setOnMyClickListener(monthClickListener);
        activity.cardMonthInput.setIconClickListener(monthClickListener);

        //选择年份
        final View.OnClickListener yearClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same PayU_TRCC pre-lookup as for the month picker.
                if ("PayU_TRCC".equals(activity.payCode)) {
                    if (activity.cardNumberInput.hasFocus()) {
                        updateInstallments(false);
                    }
                }
                // The year list is rebuilt on every click from the current year, covering that
                // year and the next 29 (Y, Y+1 … Y+29). activity.yearOptions must hold at least 30
                // entries.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                for (int i = 0; i < 30; i++) {
                    activity.yearOptions[i] = Integer.toString(year + i);
                }
                //获取用户上次选择的暂存信息
                UserCardInfo userCardInfo = HQPay.getUserCardInfo();
                if (userCardInfo != null) {
                    // A stored year is found only if it lies in the freshly built range. For
                    // example, a stored value equal to Y+3 gives index 3, while a year before Y is
                    // absent, so selectedYearIndex keeps its old value.
                    int yearIndex = Arrays.asList(activity.yearOptions).indexOf(userCardInfo.cardYear);
                    if (yearIndex >= 0) {
                        activity.selectedYearIndex = yearIndex;
                    }
                }
                ChoiceDialogUtil.showSingleChoiceDialog1(activity,
                        LanguageUtil.getString(activity, "soa_year"), activity.yearOptions, activity.selectedYearIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.selectedYearIndex = which;
                                // The text is taken from yearOptions as rebuilt on this click, so
                                // the index and the shown year stay consistent.
                                activity.cardYearInput.setInputText(activity.yearOptions[which]);
                                // Mirrors the month picker: validation waits until both parts of
                                // the expiry are set.
                                if (!StringUtils.isEmpty(activity.cardMonthInput.getInputText())) {
                                    activity.formValidator.isExpirteValid(true);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });

            }
        };
        activity.cardYearInput.setOnMyClickListener(yearClickListener);
        activity.cardYearInput.setIconClickListener(yearClickListener);
        // 卡号输入并校验完成后获取卡信息
        activity.cardNumberInput.setCardTypeMatchListener(new CardTypeMatchListener() {
            @Override
            public void match(final ImageView cardTypeView, CharSequence s, boolean chinaMobile) {

                // Every match event first clears the card type in the activity and in the security
                // cell. A type from a previous number never survives an edit, even when no new
                // type is found.
                activity.setCartType("");
                activity.securityCell.updateCardType("");
                // When chinaMobile is set, the type comes from a remote lookup on the first six
                // digits. Fewer than six characters clears both cardTypeCode and lastBinCode, so
                // the next six-digit prefix is always sent again.
                if (chinaMobile) {
                    if (s != null) {
                        if (s.length() < 6) {
                            activity.cardTypeCode = "";
                            activity.lastBinCode = "";
                            return;
                        }
                        // Spaces are removed before the prefix is cut. If the stripped text is
                        // shorter than six, for example "12 34 " which has six characters but only
                        // four digits, substring throws and the catch leaves bincode as "1234".
                        String bincode = s.toString().replaceAll(" ", "").trim();

                        try {
                            bincode = bincode.substring(0, 6);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //缓存 请求过的不再发起请求
                        if (!StringUtils.isEmpty(activity.lastBinCode) && activity.lastBinCode.equalsIgnoreCase(bincode)) {
                            return;
                        }

                        final String finalBincode = bincode;
                        PayApi.getEbanxCardType(finalBincode, new ResultCallback<String>() {
                            @Override
                            public void onResult(BaseRequest request, String cardType) {
                                // Only a non-empty answer sets the type, shows the icon view and
                                // loads the icon image from the URL that HQPayUtils builds for
                                // that type.
                                if (!StringUtils.isEmpty(cardType)) {
                                    activity.setCartType(cardType);
                                    cardTypeView.setVisibility(View.VISIBLE);
                                    String cardIconUrl = HQPayUtils.getCardTypeIcon(activity, cardType);

                                    ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(cardIconUrl).setTargetView(cardTypeView).build());
                                }
                                activity.lastBinCode = finalBincode;
                            }

                            @Override
                            public void onError(IOException e) {
                            }
                        });
                    }
                } else {
                    // Without chinaMobile the type is matched locally from the typed text, with no
                    // network request.
                    applyCardTypeIcon(cardTypeView, s.toString());
                }
            }
        });

        activity.cardNumberInput.setOnCardTypeImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is passed on with its spaces; applyCardTypeIcon trims only the
                // ends.
                String cardNumber = activity.cardNumberInput.getInputText();
                // For match source 2, the user picks from all card types in the channel list
                // instead of a locally matched type.
                if (activity.cardNumberInput.getMatchSource() == 2) {
                    //从支付通道列表信息获取
                    List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoList = HQPay.getChannelInfoList();
                    if (channelInfoList != null && channelInfoList.size() > 0) {
                        List<String> cardTypes = new ArrayList<>();
                        for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo : channelInfoList) {
                            cardTypes.add(channelInfo.cardTypeCode);
                        }
                        showCardTypeChoice(cardTypes);
                    }
                } else {
                    //PayU_TRCC 未校验通过时不弹出对话框
                    if ("PayU_TRCC".equals(activity.payCode) && !activity.cardTypeMatchOnScan) {
                        return;
                    }
                    // applyCardTypeIcon returns false only when the text is empty, contains "-",
                    // or matches no type. Only then does the code fall back to
                    // checkCardTypeSupport, which asks the server or the channel list for
                    // candidate types.
                    if (!applyCardTypeIcon((ImageView) v, cardNumber)) {
                        checkCardTypeSupport();
                    }
                }
            }
        });

        //卡号校验结果完成后，checkcardtype接口
        activity.cardNumberInput.setOnCardNumMatchResult(new CardNumMatchListener() {
            @Override
            public void onMatchResult(boolean success) {
                // The first successful verification is reported once: clearing firstSuccess on the
                // shared config stops later matches from sending the event again.
                if (HQPay.isFirstSuccess()) {
                    HQPay.getHQConfig().firstSuccess = false;
                    AppsAnalyticsUtils.firstVerifySuccess(activity, activity.cardTypeCode, activity.cardNumberInput.getInputText());
                }
                // A valid number with no known type cannot be checked against the channel list, so
                // the user is asked to choose a type instead and the rest of this handler is
                // skipped.
                if (success && TextUtils.isEmpty(activity.cardTypeCode)) {
                    checkCardTypeSupport();
                    return;
                }

                // Token 模式下直接返回
                if (activity.cardNumberInput.getMatchSource() == 2) {
                    return;
                }

                // Builds the set of supported type codes from the channel list. An unsupported
                // type shows an error and sets needShareCB3DSWarningTips to false, which later
                // becomes the verified flag. With no channel list at all, an error is shown and
                // nothing further runs.
                List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoList = HQPay.getChannelInfoList();
                List<String> cardTypes = new ArrayList<>();
                boolean needShareCB3DSWarningTips = true;

                if (channelInfoList != null && channelInfoList.size() > 0) {
                    for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo : channelInfoList) {
                        cardTypes.add(channelInfo.cardTypeCode);
                    }
                    if (!cardTypes.contains(activity.cardTypeCode)) {
                        needShareCB3DSWarningTips = false;
                        // The error text inserts the display name that CardTypeUtils.cardTypeMap
                        // holds for the current type code into the localised template.
                        String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                        activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);
                    }
                } else {
                    String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                    activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);
                    return;
                }

                //3D2 时再校验卡 bin 返回的卡类型列表
                final boolean finalNeedShareCB3DSWarningTips = needShareCB3DSWarningTips;
                // For 3D2 orders the server's BIN answer is checked as well. Spaces are stripped
                // and at most nine digits are sent; for example "4111 1111 1111 1111" sends
                // "411111111", and a seven-digit entry is sent whole.
                OrderInfoBean orderInfo = HQPay.getOrderInfo();
                if (orderInfo != null && orderInfo.is3D2) {
                    String cardNumber = activity.cardNumberInput.getInputText().replaceAll(" ", "").trim();
                    String bincode = cardNumber.length() > 9 ? cardNumber.substring(0, 9) : cardNumber;
                    // A loading dialog is shown here, and each callback dismisses it before
                    // anything else.
                    activity.showLoading();
                    PayApi.cardBinType(activity, bincode, new ResultCallback<ArrayList>() {
                        @Override
                        public void onResult(BaseRequest request, ArrayList binCardTypes) {
                            activity.dismissLoadingDialog();

                            if (binCardTypes != null && binCardTypes.size() > 0) {
                                // A non-empty BIN list overrides the channel check. If it lacks
                                // the type, an error is shown and the verified flag is left as it
                                // was. If it contains the type, the earlier error is cleared and
                                // the number is marked verified even when the channel check
                                // failed.
                                if (!binCardTypes.contains(activity.cardTypeCode)) {
                                    String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                                    activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);

                                } else {
                                    boolean support3dsVerify = activity.securityCell.updateCardType(activity.cardTypeCode);
                                    // The divider is shown exactly when the security cell reports
                                    // that the type does not support 3DS verification, and hidden
                                    // otherwise.
                                    activity.dividerView.setVisibility(!support3dsVerify ? View.VISIBLE : View.GONE);
                                    activity.cardNumberInput.setErrorMsg("");
                                    activity.cardNumberInput.setHadVerifyCardNum(true);
                                }
                            } else {
                                // An empty BIN answer falls back to the channel-list result
                                // computed before the request.
                                boolean support3dsVerify = activity.securityCell.updateCardType(activity.cardTypeCode);
                                activity.dividerView.setVisibility(!support3dsVerify ? View.VISIBLE : View.GONE);
                                activity.cardNumberInput.setHadVerifyCardNum(finalNeedShareCB3DSWarningTips);
                            }
                        }

                        @Override
                        public void onError(IOException throwable) {
                            activity.dismissLoadingDialog();

                            // A failed request shows the unsupported-type message and does not
                            // change the verified flag.
                            String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                            activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);
                        }
                    });

                } else {
                    // Outside 3D2, the verified flag is the channel-list result directly, and the
                    // security cell is updated without any request.
                    activity.cardNumberInput.setHadVerifyCardNum(needShareCB3DSWarningTips);
                    boolean support3dsVerify = activity.securityCell.updateCardType(activity.cardTypeCode);
                    activity.dividerView.setVisibility(!support3dsVerify ? View.VISIBLE : View.GONE);
                }

            }

        });

        // Runs the same channel-list and 3D2 checks as the card-number path, but the string sent
        // as the BIN is the token itself rather than digits cut from the input.
        activity.cardNumberInput.setOnTokenVerificationListener(new HQPayInputView.TokenVerificationListener() {
            @Override
            public void onBinInput(String token) {
                //从支付通道列表信息获取，校验卡类型是否在列表中，如果不在，则提示用户
                List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoList = HQPay.getChannelInfoList();
                List<String> cardTypes = new ArrayList<>();
                boolean needShareCB3DSWarningTips = true;
                // The channel list is checked the same way as above. An empty list stops here with
                // an error and no request.
                if (channelInfoList != null && channelInfoList.size() > 0) {

                    for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo : channelInfoList) {
                        cardTypes.add(channelInfo.cardTypeCode);
                    }
                    if (!cardTypes.contains(activity.cardTypeCode)) {
                        needShareCB3DSWarningTips = false;
                        String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                        activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);
                    }
                } else {
                    String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                    activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);
                    return;
                }

                //3D2 时再校验卡 bin 返回的卡类型列表
                OrderInfoBean orderInfo = HQPay.getOrderInfo();
                if (orderInfo != null && orderInfo.is3D2) {
                    final boolean finalNeedShareCB3DSWarningTips = needShareCB3DSWarningTips;
                    activity.showLoading();
                    // The token string goes to cardBinType unchanged, with no stripping or
                    // nine-character cut.
                    PayApi.cardBinType(activity, token, new ResultCallback<ArrayList>() {
                        @Override
                        public void onResult(BaseRequest request, ArrayList binCardTypes) {
                            activity.dismissLoadingDialog();

                            if (binCardTypes != null && binCardTypes.size() > 0) {
                                if (!binCardTypes.contains(activity.cardTypeCode)) {
                                    String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                                    activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);

                                } else {
                                    boolean support3dsVerify = activity.securityCell.updateCardType(activity.cardTypeCode);
                                    activity.dividerView.setVisibility(!support3dsVerify ? View.VISIBLE : View.GONE);
                                    activity.cardNumberInput.setErrorMsg("");
                                    activity.cardNumberInput.setHadVerifyCardNum(true);
                                }
                            } else {
                                // As on the card-number path, an empty BIN answer falls back to
                                // the channel-list result computed before the request.
                                boolean support3dsVerify = activity.securityCell.updateCardType(activity.cardTypeCode);
                                activity.dividerView.setVisibility(!support3dsVerify ? View.VISIBLE : View.GONE);
                                activity.cardNumberInput.setHadVerifyCardNum(finalNeedShareCB3DSWarningTips);
                            }
                        }

                        @Override
                        public void onError(IOException throwable) {
                            // As on the card-number path, a failed request only shows the error
                            // message.
                            activity.dismissLoadingDialog();

                            String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                            activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);
                        }
                    });

                } else {
                    // Without 3D2, the channel result decides the verified flag directly.
                    activity.cardNumberInput.setHadVerifyCardNum(needShareCB3DSWarningTips);
                    boolean support3dsVerify = activity.securityCell.updateCardType(activity.cardTypeCode);
                    activity.dividerView.setVisibility(!support3dsVerify ? View.VISIBLE : View.GONE);
                }

            }
        });

        //3D验证点击监听
        activity.checkboxContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a checked box always unchecks it, with no checks. Checking it goes
                // through the card-number checks below first.
                if (activity.saveCardCheckBox.isChecked()) {
                    //取消选中
                    activity.saveCardCheckBox.setChecked(false);
                    return;
                }
                String cardNumber = activity.cardNumberInput.getInputText();
                if(TextUtils.isEmpty(cardNumber)){
                    return;
                }

                // Spaces are stripped first so a formatted number such as "4111 1111 1111 1111"
                // counts as 16 digits. Each test runs only if the previous one passed: digits
                // only, then 12 to 20 digits, then PatternUtil.checkBankCard. If any test fails,
                // the tap is ignored and the box stays unchecked.
                cardNumber = cardNumber.replaceAll(" ", "").trim();
                boolean isNumber = Pattern.matches("[0-9]+", cardNumber);
                boolean isNumberLength = isNumber && Pattern.matches("^\\d{12,20}$", cardNumber);
                boolean isDigits = isNumberLength && PatternUtil.checkBankCard(cardNumber);
                if (!(isNumber && isNumberLength && isDigits)) {
                    return;
                }
                activity.checkSaveCard();
            }
        });
        //选择支付国家
        activity.countryInput.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Country lists come from the shared config every time, so a config change is
                // picked up on the next tap. With no config nothing happens; with empty lists the
                // field is switched to free typing instead of a picker.
                HQPayConfig hqPayConfig = HQPay.getHQConfig();
                if (hqPayConfig == null) {
                    return;
                }
                activity.regionNames = hqPayConfig.countryNameList;
                activity.regionCodes = hqPayConfig.countryCodeList;
                if (activity.regionNames == null || activity.regionNames.length == 0
                        || activity.regionCodes == null || activity.regionCodes.length == 0) {
                    activity.countryInput.enableInput();
                    return;
                }
                // Two pay codes replace the lists with a single fixed country, so the picker
                // offers only that entry.
                if ("ebanxinstalment".equalsIgnoreCase(activity.payCode)) {
                    activity.regionNames = new String[]{"Brazil"};
                    activity.regionCodes = new String[]{"BR"};
                } else if ("EBX_MXCC".equalsIgnoreCase(activity.payCode)) {
                    activity.regionNames = new String[]{"Mexico"};
                    activity.regionCodes = new String[]{"MX"};
                }

                // The current text is looked up by case-insensitive name. A blank or unknown name
                // falls back to index 0, the first country.
                int indexCon = 0;
                final String inputCountry = activity.countryInput.getInputText();
                if (!StringUtils.isEmpty(inputCountry)) {
                    int i = 0;
                    for (String name : activity.regionNames) {
                        if (name.equalsIgnoreCase(inputCountry)) {
                            indexCon = i;
                            break;
                        }
                        i++;
                    }
                }

                // Name and code are pre-set to the preselected row, so pressing confirm without
                // moving the selection still leaves a matching pair in the activity.
                activity.countryName = activity.regionNames[indexCon];
                activity.countryCode = activity.regionCodes[indexCon];
                ChoiceDialogUtil.showSingleChoiceDialog(activity,
                        LanguageUtil.getString(activity, "soa_country"), activity.regionNames, indexCon,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing an item only records the pair; nothing is shown or
                                // requested until the confirm button.
                                activity.countryName = activity.regionNames[which];
                                activity.countryCode = activity.regionCodes[which];
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm acts only when the country really changed. It writes the
                                // name, clears the old region text, passes the code to the
                                // postcode field, and fetches that country's provinces. Confirming
                                // the same country keeps the existing province lists.
                                if (!activity.countryName.equalsIgnoreCase(inputCountry)) {
                                    activity.countryInput.setInputText(activity.countryName);
                                    activity.regionInput.setInputText("");
                                    activity.postCodeInput.setCountryCode(activity.countryCode);

                                    PayApi.getProvinces(activity.countryCode, new ResultCallback<String>() {
                                        @Override
                                        public void onResult(BaseRequest request, String result) {
                                            List<ProvincesInfo> provinces = new ArrayList<ProvincesInfo>();
                                            // Only a zero result code is parsed. The JSON maps
                                            // province code to name, and the entries are sorted
                                            // with ProvinceNameComparator before use. Any other
                                            // code leaves the list empty.
                                            if (request.code == 0) {
                                                Map<String, String> map = JSONUtil.jsonToMap(result);
                                                int size = map == null ? 0 : map.size();
                                                if (size > 0) {
                                                    for (String code : map.keySet()) {
                                                        String name = map.get(code);
                                                        provinces.add(new ProvincesInfo(name, code));
                                                    }
                                                    Collections.sort(provinces, new ProvinceNameComparator());
                                                }
                                            }

                                            // Names and codes are filled into parallel arrays, so
                                            // index i of one matches index i of the other. A
                                            // non-empty list locks the region field to the picker;
                                            // an empty list or an error unlocks it for free
                                            // typing.
                                            int size = provinces.size();
                                            if (size > 0) {
                                                activity.provinceNames = new String[size];
                                                activity.provinceCodes = new String[size];
                                                for (int i = 0; i < size; i++) {
                                                    ProvincesInfo info = provinces.get(i);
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
                                        public void onError(IOException error) {
                                            // On failure both arrays become empty rather than
                                            // null, so the region click handler's length check
                                            // still works.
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
        //选择省份
        activity.regionInput.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前国家对应的省份列表
                final String[] provinceNames = activity.provinceNames;
                final String[] provinceCodes = activity.provinceCodes;
                // With no province list there is no picker and the tap does nothing; the country
                // handler will have enabled free typing in that case.
                if (provinceNames.length == 0 || provinceCodes.length == 0) {
                    return;
                }

                // Same preselection as for the country: a case-insensitive name match, else row 0,
                // and the code and name are pre-set for that row.
                int indexCon = 0;
                final String inputProvince = activity.regionInput.getInputText();
                if (!StringUtils.isEmpty(inputProvince)) {
                    int i = 0;
                    for (String name : Arrays.asList(provinceNames)) {
                        if (name.equalsIgnoreCase(inputProvince)) {
                            indexCon = i;
                            break;
                        }
                        i++;
                    }
                }

                activity.provinceCode = provinceCodes[indexCon];
                activity.provinceName = provinceNames[indexCon];
                ChoiceDialogUtil.showSingleChoiceDialog(activity,
                        LanguageUtil.getString(activity, "soa_state"), provinceNames, indexCon,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.provinceCode = provinceCodes[which];
                                activity.provinceName = provinceNames[which];
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm writes only the name into the field; the matching code
                                // stays in activity.provinceCode for later use.
                                activity.regionInput.setInputText(activity.provinceName);
                            }
                        });
            }
        });

        activity.cardNumberInput.setOnChangeInputListener(new HQPayInputView.OnChangeInputListener() {
            @Override
            public void onInputChanged() {
                // When the input source is "T", the first manual change is reported through
                // changeScanResult. Both branches then set "F", so the event is sent only once per
                // "T" value.
                if ("T".equalsIgnoreCase(activity.cardInputSource)) {
                    AppsAnalyticsUtils.changeScanResult(activity);
                    activity.cardInputSource = "F";
                } else {
                    activity.cardInputSource = "F";
                }
            }
        });

        activity.cardNumberInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For PayU_TRCC the card image is hidden once the field is empty, with spaces
                // ignored, so no icon stays after the number is cleared.
                if ("PayU_TRCC".equals(activity.payCode)) {
                    String cardNumber = activity.cardNumberInput.getInputText().replaceAll(" ", "");
                    if (cardNumber.length() == 0) {
                        activity.cardNumberInput.hideCardImg();
                    }
                }
            }
        });

        activity.cardNumberInput.setInputFocusChangeListener(new HQPayInputView.InputFocusChangeListener() {
            @Override
            public void onInputFocusChange(HQPayInputView view, boolean hasFocus) {
                // Gaining focus while a card token is open and tokenisationCode is set clears the
                // shown token text (when the token is in use), the card type and the card input,
                // so the user starts a fresh number. Losing focus runs the installment lookup,
                // which does nothing outside PayU_TRCC.
                if (hasFocus) {
                    if (activity.cardNumberInput.isOpenCardToken()) {
                        if (!TextUtils.isEmpty(activity.tokenisationCode)) {
                            if (activity.cardNumberInput.getUseCardToken()) {
                                activity.cardNumberInput.setInputText("");
                            }
                            activity.setCartType("");
                            activity.resetCardInput();
                        }
                    }
                } else {
                    updateInstallments(false);
                }
            }
        });

        // Both installment fields share one handler, and the chosen label is written back to
        // whichever field was tapped.
        setInstallmentsClickListener(activity.installmentInput);
        setInstallmentsClickListener(activity.payuInstallmentInput);
        activity.payuInstallmentInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is cleared as soon as the text differs from the localised
                // "soa_installments" string, which is taken to mean a plan has been chosen.
                if (s != null && !s.toString().equals(LanguageUtil.getString(activity, "soa_installments"))) {
                    activity.payuInstallmentInput.setErrorMsg("");
                }
            }
        });
        // cardToken 提示内容
        activity.saveCardQuestionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the card-token hint as a plain message dialog with no title.
                final DialogBuilder d = HQDialog.create(activity)
                        .setSimpleLayout()
                        .setNoTitle()  //不设置标题
                        .setMessage(LanguageUtil.getString(activity, "soa_cardtokentip")).build();
                d.show();
            }
        });

        // The first PayU_TRCC lookup runs with autoLog true. It shows a loading dialog, and with
        // an empty card number it applies an empty result without any request.
        updateInstallments(true);
    }

    /**
     * Binds a shared click listener for installment selection on the given input view.
     * 为指定的输入视图绑定分期选择的通用点击监听器。
     */
    private void setInstallmentsClickListener(final HQPayInputView inputView) {
        inputView.setOnMyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same PayU_TRCC pre-lookup as the expiry pickers, so the plans match the number
                // just typed.
                if ("PayU_TRCC".equals(activity.payCode)) {
                    if (activity.cardNumberInput.hasFocus()) {
                        updateInstallments(false);
                    }
                }
                // No installment info, no list or no order info means there is nothing to price,
                // so no dialog opens.
                final InstallmentsInfoBean installmentsBean = activity.installmentsInfo;
                if (installmentsBean == null) {
                    return;
                }

                final List<InstallmentsBean> installmentsList = installmentsBean.installmentsList;
                final OrderInfoBean orderInfoBean = activity.orderInfo;
                if (installmentsList == null || orderInfoBean == null) {
                    return;
                }

                // The base amount is the pay amount minus wallet and activity discount, floored at
                // zero. With useWallet and wallet info, the effective amount is deducted;
                // otherwise any walletPaidAmount is. For example, converted values of 100 (pay),
                // 30 (wallet) and 80 (discount) give -10, which becomes 0.
                BigDecimal reduceValue = new BigDecimal(0);
                BigDecimal payCurrency = orderInfoBean.payCurrencyAmount;
                HQPayConfig hqPayConfig = activity.payConfig;
                WalletInfo walletInfo = hqPayConfig.walletInfo;
                if (hqPayConfig.useWallet && walletInfo != null) {
                    String walletNoName = RateUtils.getCurrencyPriceNoName(walletInfo.effectiveAmount.toString(), 0);
                    reduceValue = new BigDecimal(walletNoName);
                } else if (walletInfo != null && walletInfo.walletPaidAmount != null) {
                    String walletNoName = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
                    reduceValue = new BigDecimal(walletNoName);
                }
                BigDecimal afterWalletAmount = payCurrency.subtract(reduceValue);
                BigDecimal activityDiscountAmount = new BigDecimal(0);
                PayChannelBean.PayActivityDtoBean payActivity = activity.activityInfo;
                if (payActivity != null) {
                    String activityNoName = RateUtils.getCurrencyPriceNoName(payActivity.discountAmount.toString(), 1);
                    activityDiscountAmount = new BigDecimal(activityNoName);
                }

                BigDecimal payAmount = afterWalletAmount.subtract(activityDiscountAmount);
                if (payAmount.compareTo(new BigDecimal(0)) < 0) {
                    payAmount = new BigDecimal(0);
                }
                // baseAmount is fixed when the dialog opens, so the confirm label below uses the
                // same figure as the list rows even if wallet or discount data changes meanwhile.
                final BigDecimal baseAmount = payAmount;


                // One label per plan. PayU_TRCC labels come from getInstallmentsInfo4TRCC with the
                // whole bean; others from the plan's count and rate. The current plan is found by
                // reference (==), not equals; if no plan matches, row 0 is checked.
                int lastCheckedIndex = 0;
                String[] installments = new String[installmentsList.size()];
                for (int i = 0; i < installmentsList.size(); i++) {
                    InstallmentsBean bean = installmentsList.get(i);
                    if ("PayU_TRCC".equals(activity.payCode)) {
                        installments[i] = RateUtils.getInstallmentsInfo4TRCC(activity, baseAmount, bean);
                    } else {
                        installments[i] = RateUtils.getInstallmentsInfo(baseAmount, bean.installments, bean.rate);
                    }
                    if (bean == activity.selectedInstallment) {
                        lastCheckedIndex = i;
                    }
                }
                activity.installmentIndex = lastCheckedIndex;
                ChoiceDialogUtil.showSingleChoiceDialog(activity, LanguageUtil.getString(activity, "soa_installments"), installments, activity.installmentIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A tap only records the index; the plan is applied on confirm.
                                activity.installmentIndex = which;
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Guards the get below; with an empty list there is no plan to
                                // apply.
                                if (installmentsList.isEmpty()) {
                                    return;
                                }
                                // The plan at the recorded index becomes the selection, its label
                                // is written to the tapped field, and the total is recomputed.
                                InstallmentsBean bean = installmentsList.get(activity.installmentIndex);
                                if (bean != null) {
                                    int installments = bean.installments;
                                    activity.selectedInstallment = bean;
                                    BigDecimal rate = bean.rate;
                                    String installmentsInfo;
                                    if ("PayU_TRCC".equals(activity.payCode)) {
                                        installmentsInfo = RateUtils.getInstallmentsInfo4TRCC(activity, baseAmount, bean);
                                    } else {
                                        installmentsInfo = RateUtils.getInstallmentsInfo(baseAmount, installments, rate);
                                    }
                                    inputView.setInputText(installmentsInfo);
                                    activity.updatePayAmount();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Handles click events in the card form area (billing address, camera scan).
     * 处理卡表单区域的点击事件（账单地址、相机扫描）。
     */
    @Override
    public void onClick(View v) {
        // The billing container acts as a toggle. When the edit group is visible and every address
        // field is valid, the summary is shown, the keyboard hidden and the inputs saved; if any
        // field is invalid, the edit form stays open. When the group is hidden, the edit form
        // opens.
        int id = v.getId();
        if (id == R.id.edit_billing_address_container) { // 显示账单地址相关内容
            if (activity.addressGroup.getVisibility() == View.VISIBLE) {
                if (activity.formValidator.isAllAdressInfoValid()) {
                    activity.showBillingAddressSummary();
                    //隐藏键盘
                    HQPayUtils.hideInputMethod(activity);
                    //设置用户输入的账单地址信息
                    OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
                    // The entered values are written into the address object held by
                    // HQPay.getOrderInfo, so later steps reading that object see the edited
                    // address. Without order or address info, only the summary changes.
                    if (orderInfoBean != null && orderInfoBean.orderAddressInfo != null) {
                        orderInfoBean.orderAddressInfo.email = activity.emailInput.getInputText();
                        orderInfoBean.orderAddressInfo.addressLine1 = activity.addressLine1Input.getInputText();
                        orderInfoBean.orderAddressInfo.addressLine2 = activity.addressLine2Input.getInputText();
                        orderInfoBean.orderAddressInfo.streetNumber = activity.streetNumberInput.getInputText();
                        orderInfoBean.orderAddressInfo.countryName = activity.countryInput.getInputText();
                        orderInfoBean.orderAddressInfo.state = activity.regionInput.getInputText();
                        orderInfoBean.orderAddressInfo.city = activity.cityInput.getInputText();
                        orderInfoBean.orderAddressInfo.postalCode = activity.postCodeInput.getInputText();
                        orderInfoBean.orderAddressInfo.telephone = activity.phoneInput.getInputText();
                    }
                }
            } else {
                activity.showBillingAddressEdit();
            }
        } else if (id == R.id.iv_camera) {// 扫描卡
            // The scan tap is logged before the permission check, so it is counted even when
            // permission is missing.
            Map<String, Object> map = new HashMap<>();
            map.put("actionCode", "click");
            map.put("actionValue", "scanCard");
            AppsAnalyticsUtils.simpleEvent(activity, map);
            // When the permission call returns false, no scan starts here.
            boolean permissionEnable = HQPayPermissionUtils.getCameraPermission(activity, 11);
            if (permissionEnable) {//有权限
                //跳转至扫描
                activity.cameraStartTime = System.currentTimeMillis();
                Intent intent = new Intent(activity, HQPayPhotographActivity.class);
                activity.startActivityForResult(intent, 12);
            }
        }
    }

    /**
     * For PayU_TRCC, requests the installments for the current card number.
     * PayU_TRCC 时用当前卡号获取分期信息。
     */
    public void updateInstallments(final boolean autoLog) {
        // Acts only for PayU_TRCC. The number is compared without spaces to the cardId of the last
        // applied result, so an unchanged number sends no new request.
        if ("PayU_TRCC".equals(activity.payCode)) {
            String cardNumber = activity.cardNumberInput.getInputText().replace(" ", "");
            if (activity.trccInstallment != null && cardNumber.equals(activity.trccInstallment.cardId)) {
                return;
            }
            // The initial call with an empty field applies an empty result at once, without
            // validation or a request.
            if (autoLog && TextUtils.isEmpty(cardNumber)) {
                activity.applyTrccInstallment(null, false);
            } else {
                //1.校验卡号（正确则执行第2步）
                if (activity.cardNumberInput.isValid()) {
                    if (autoLog) {
                        activity.showLoading();
                    }
                    //2.获取getInstammentsForPayUTRCC的数据
                    PayApi.getInstammentsForPayUTRCC(cardNumber,
                            new ResultCallback<Installment4PayUTrcc>() {
                                @Override
                                public void onResult(BaseRequest request, Installment4PayUTrcc result) {
                                    // Callbacks are dropped once the activity is finishing, so no
                                    // result is applied to a closing screen. A result is applied
                                    // with true, an error as null with true.
                                    if (activity != null && !activity.isFinishing()) {
                                        if (autoLog) {
                                            activity.dismissLoadingDialog();
                                        }
                                        activity.applyTrccInstallment(result, true);
                                    }
                                }

                                @Override
                                public void onError(IOException error) {
                                    if (activity != null && !activity.isFinishing()) {
                                        if (autoLog) {
                                            activity.dismissLoadingDialog();
                                        }
                                        activity.applyTrccInstallment(null, true);
                                    }
                                }
                            });
                } else {
                    // An invalid number applies an empty result with false, the same as the
                    // empty-field case, and sends no request.
                    activity.applyTrccInstallment(null, false);
                }
            }
        }
    }

    /**
     * Applies the card type icon locally without making a network call.
     * 本地应用卡类型图标，不发起网络请求。
     */
    private boolean applyCardTypeIcon(final ImageView cardTypeView, String cardNumber) {
        // Empty text, or text containing "-", gives no type. Then the icon is hidden, cardTypeCode
        // is set to null and false is returned, so callers fall back to checkCardTypeSupport.
        if (!TextUtils.isEmpty(cardNumber) && !cardNumber.contains("-")) {
            cardNumber = cardNumber.trim();
            // matchCardType either gives no type, a plain type code, or one of two markers that
            // require the user to choose between two types.
            String cardType = CardTypeUtils.matchCardType(cardNumber);
            if (cardType == null) {
                cardTypeView.setVisibility(View.GONE);
                activity.cardTypeCode = null;
                return false;
            } else if ("SHOW_DIALOG_DC_CB".equals(cardType)) {
                cardTypeView.setVisibility(View.GONE);
                final String[] cardTypes = new String[]{"DINERS", "CB"};
                String selTitle = LanguageUtil.getString(activity, "soa_selcardtype");
                ChoiceDialogUtil.showChoiceCardTypeDialog(activity, selTitle, cardTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedType = cardTypes[which];
                        activity.setCartType(selectedType);
                        cardTypeView.setVisibility(View.VISIBLE);
                        String cardIconUrl = HQPayUtils.getCardTypeIcon(activity, selectedType);

                        ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(cardIconUrl).setTargetView(cardTypeView).build());
                        // The analytics event is sent only for a user choice; a direct local match
                        // below sends none.
                        AppsAnalyticsUtils.selectCardTypeEvent(activity, activity.payCode, selectedType);
                    }
                });
                return true;
            } else if ("SHOW_DIALOG_DISCOVER_MADA".equals(cardType)) {
                cardTypeView.setVisibility(View.GONE);
                final String[] cardTypes = new String[]{"DISCOVER", "MADA"};
                String selTitle = LanguageUtil.getString(activity, "soa_selcardtype");
                ChoiceDialogUtil.showChoiceCardTypeDialog(activity, selTitle, cardTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedType = cardTypes[which];
                        activity.setCartType(selectedType);
                        cardTypeView.setVisibility(View.VISIBLE);
                        String cardIconUrl = HQPayUtils.getCardTypeIcon(activity, selectedType);

                        ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(cardIconUrl).setTargetView(cardTypeView).build());
                        AppsAnalyticsUtils.selectCardTypeEvent(activity, activity.payCode, selectedType);
                    }
                });
                return true;
            } else {
                // A plain match sets the type, shows the icon and loads its image with no dialog.
                activity.setCartType(cardType);
                cardTypeView.setVisibility(View.VISIBLE);
                String cardIconUrl = HQPayUtils.getCardTypeIcon(activity, cardType);

                ImageLoader.getInstance().load(new ImageRequest.Builder().setImageUrl(cardIconUrl).setTargetView(cardTypeView).build());
                return true;
            }
        } else {
            cardTypeView.setVisibility(View.GONE);
            activity.cardTypeCode = null;
            return false;
        }
    }

    /**
     * Shows a card-type choice dialog for the user to select from available types.
     * 显示卡类型选择对话框，让用户从可用的卡类型中选择。
     */

    private void showCardTypeChoice(final List<String> cardTypes) {
        // 防护：避免多次弹出对话框
        if (cardDialogShowing) {
            return;
        }
        // The flag blocks a second dialog while one is open. It is cleared when an item is picked,
        // and checkCardTypeSupport checks it too.
        cardDialogShowing = true;
        // toArray fills typeArray in list order, and the item callback indexes the same array, so
        // which maps straight to the shown type.
        String[] typeArray = new String[cardTypes.size()];
        ChoiceDialogUtil.showChoiceCardTypeDialog(activity,
                LanguageUtil.getString(activity, "soa_selcardtype"), cardTypes.toArray(typeArray), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cardDialogShowing = false;
                        String selectedType = typeArray[which];
                        // A user choice counts as verified whatever the earlier checks said. The
                        // type code, security-code icon and card image are all updated from it.
                        activity.cardNumberInput.setHadVerifyCardNum(true);
                        activity.cardTypeCode = selectedType;
                        //设置卡类型图标
                        activity.securityCodeInput.setCardTypeCode(activity.cardTypeCode);
                        activity.cardNumberInput.setCardTypeImg(selectedType);
                        AppsAnalyticsUtils.selectCardTypeEvent(activity, activity.payCode, selectedType);
                        // Only these three pay codes refresh the security cell and divider after a
                        // manual choice.
                        if ("CREDITCARD".equalsIgnoreCase(activity.payCode)
                                || "ADN_PSTP".equalsIgnoreCase(activity.payCode)
                                || "PayU_TRCC".equalsIgnoreCase(activity.payCode)) {
                            boolean support3dsVerify = activity.securityCell.updateCardType(activity.cardTypeCode);
                            activity.dividerView.setVisibility(!support3dsVerify ? View.VISIBLE : View.GONE);
                        }
                    }
                });

    }

    private void checkCardTypeSupport() {
        // 防护：避免在弹出过程中再次触发
        if (cardDialogShowing) {
            return;
        }

        OrderInfoBean orderInfo = HQPay.getOrderInfo();
        // For 3D2 orders the server's BIN list supplies the choices. The number is stripped of
        // spaces and cut to nine digits, the same as in onMatchResult.
        if (orderInfo != null && orderInfo.is3D2) {
            String cardNumber = activity.cardNumberInput.getInputText();
            String bincode = cardNumber.replaceAll(" ", "").trim();
            bincode = bincode.length() > 9 ? bincode.substring(0, 9) : bincode;
            activity.showLoading();
            PayApi.cardBinType(activity, bincode, new ResultCallback<ArrayList>() {
                @Override
                public void onResult(BaseRequest request, ArrayList cardTypes) {
                    activity.dismissLoadingDialog();

                    // A non-empty BIN list is offered as is; an empty one falls back to every type
                    // in the channel list. If that is empty too, only an error is shown.
                    if (cardTypes != null && cardTypes.size() > 0) {
                        showCardTypeChoice(cardTypes);

                    } else {
                        //从支付通道列表获取cardType
                        List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoList = HQPay.getChannelInfoList();
                        if (channelInfoList != null && channelInfoList.size() > 0) {
                            List<String> cardTypes1 = new ArrayList<>();
                            for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo : channelInfoList) {
                                cardTypes1.add(channelInfo.cardTypeCode);
                            }

                            showCardTypeChoice(cardTypes1);

                        } else {
                            String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                            activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);
                        }
                    }
                }

                @Override
                public void onError(IOException throwable) {
                    // On failure the unsupported-type message is shown, with no fallback to the
                    // channel list.
                    String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                    activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);
                    activity.dismissLoadingDialog();

                }
            });

        } else {
            //从支付通道列表获取cardType
            List<PayChannelBean.PayChannelDtoBean.ChannelInfoBean> channelInfoList = HQPay.getChannelInfoList();
            if (channelInfoList != null && channelInfoList.size() > 0) {
                List<String> cardTypes = new ArrayList<>();
                for (PayChannelBean.PayChannelDtoBean.ChannelInfoBean channelInfo : channelInfoList) {
                    cardTypes.add(channelInfo.cardTypeCode);
                }
                showCardTypeChoice(cardTypes);

            } else {
                String cardTypeNotSupportTip = String.format(LanguageUtil.getString(activity, "soa_cardmatchnosupport_an"), CardTypeUtils.cardTypeMap.get(activity.cardTypeCode));
                activity.cardNumberInput.setErrorMsg(cardTypeNotSupportTip);
            }
        }
    }
}
