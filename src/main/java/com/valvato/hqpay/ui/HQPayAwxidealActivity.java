/*
 * Pays an order through the AWX_ID channel after the user picks an issuing bank. onCreate inflates
 * the layout, takes the shared HQPayConfig from the saved Bundle or from HQPay, registers a
 * broadcast receiver, styles the views for the host app and wires the listeners. It then asks the
 * server for the bank map, which fills two parallel lists. Choosing a bank enables the pay button,
 * whose click builds OrderPayParams from HQPay's order, token and wallet state and passes them to
 * PayApi.startGoPay. Each resume recomputes the shown amount, and after the external browser was
 * opened the payment status is checked once.
 */
package com.valvato.hqpay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.HQPayBaseActivity;
import com.valvato.hqpay.R;
import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.ChoiceDialogUtil;
import com.valvato.hqpay.controller.PayApi;
import com.valvato.hqpay.controller.TipsHelper;
import com.valvato.hqpay.network.ResultCallback;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.order.OrderPayParams;
import com.valvato.hqpay.model.BaseRequest;
import com.valvato.hqpay.model.OrderInfoBean;
import com.valvato.hqpay.model.PayChannelBean;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.model.WalletInfo;
import com.valvato.hqpay.utils.AppsAnalyticsUtils;
import com.valvato.hqpay.utils.HQPayUtils;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.RateUtils;
import com.valvato.hqpay.utils.StringUtils;
import com.valvato.hqpay.widget.HQPayInputView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HQPayAwxidealActivity extends HQPayBaseActivity  {
	public Button payButton;
	private HQPayInputView bankInputView;
	private TextView topTipView;
	/**
	 * Bank ids and names, appended in the same order by loadBankList, so one index refers to the
	 * same bank in both lists.
	 */
	private List<String> bankKeys;
	private List<String> bankNames;
    private String[] bankItems;
	/**
	 * Index of the dialog choice in bankKeys and bankNames; -1 means nothing is chosen.
	 */
	private int selectedIndex = -1;
	/**
	 * Set from bankNames when the dialog is confirmed and sent as idealIssuerId; null until a bank
	 * is picked.
	 */
	private String selectedBank;
	private String paymentType;

	public static Intent getStartIntent(Context context) {
		return new Intent(context, HQPayAwxidealActivity.class);
	}

	/**
	 * Config used for the amount and wallet calculations; written to and read from the instance
	 * Bundle under the key "config".
	 */
	private HQPayConfig config6;
	/**
	 * First pay activity whose channelCode is AWX_ID, found in initData; updatePayAmount subtracts
	 * its discountAmount.
	 */
	private PayChannelBean.PayActivityDtoBean payActivity;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupHomeButton();
		stateView.inflateContent(R.layout.hqpay_ideal_activity).setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		}).attachViews();
		stateView.showState(StateLayout.ViewState.DATA);
		titleView.setText(LanguageUtil.getString(context, "soa_orderpayment"));
		// initData must run before loadBankList because it creates the lists the callback appends
		// to, and initViews must run before setupListeners, which uses the views it looks up.
		initData(savedInstanceState);
		initViews();
		setupListeners();
		applyFontToStateViews();
		loadBankList();
	}


	/**
	 * Registered in initData for two actions, but only change_currency is handled: when an order
	 * is loaded it recomputes the button amount and makes the button clickable again.
	 */
	BroadcastReceiver currencyChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("change_currency".equals(action)) {
				if (HQPay.getOrderInfo() != null) {
					updatePayAmount();
					payButton.setClickable(true);
				}
			}

		}
	};
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(currencyChangeReceiver);
		super.onDestroy();
	}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(TAG, "onRestoreInstanceState: " + config6);
		// Reads back the config written in onSaveInstanceState.
		config6 = (HQPayConfig) savedInstanceState.getSerializable("config");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "onSaveInstanceState: ");
		outState.putSerializable("config", config6);
	}

	/**
	 * When true, onResume runs checkPayStatus once and then clears the flag.
	 */
	private boolean openIdealBrowser = false;
	public void setOpenIdealBrowser(boolean openIdealBrowser) {
		this.openIdealBrowser = openIdealBrowser;
	}

	/**
	 * Asks the server for the iDEAL result of the current order. If HQPay.hasResult accepts the
	 * result, it is stored in the global config as a payResultInfo with code 0 and the screen
	 * returns RESULT_OK. A result containing paypal/cancel only closes the screen. Other results,
	 * failed requests and errors leave the screen open.
	 */
	private void checkPayStatus() {
		PayApi.checkIdealPayStatus(HQPay.getOrderToken(), HQPay.getOrderSn(), new ResultCallback<String>() {
			@Override
			public void onResult(BaseRequest request, String result) {
				if (request != null && request.code == 0) {
					if (!TextUtils.isEmpty(result)) {
						if (HQPay.hasResult(result)) {
							PayResultInfo resultInfo = new PayResultInfo();
							resultInfo.payResultUrl = result;
							resultInfo.payResultCode = 0;
							HQPayConfig hqPayConfig = HQPay.getHQConfig();
							if (hqPayConfig != null) {
								hqPayConfig.payResultInfo = resultInfo;
							}
							setResult(RESULT_OK);
							finish();
						} else if (result.contains("paypal/cancel")) {//如果返回取消的状态那么直接把这个界面finish掉
							finish();
						}
					}
				}

			}

			@Override
			public void onError(IOException e) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshOrderState();
		if (openIdealBrowser) { //调起过外部浏览器后查询是否付款成功
			// The flag is cleared before the check so that a later resume does not query again.
			openIdealBrowser = false;
			checkPayStatus();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Request code 1 with RESULT_OK passes success on to the caller. Any other request code
		// only hides the loading dialog, and request code 1 with another result does nothing.
		if (requestCode==1){
			if (resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		}else {
			dismissLoadingDialog();
		}
	}

	private void initViews() {
		bankInputView = (HQPayInputView) findViewById(R.id.hqpay_input_issuing_bank);
		payButton = (Button) findViewById(R.id.btn_pay_now);
		topTipView = (TextView) findViewById(R.id.top_tip_msg_tv);
		// Default error color, replaced for each known app name; the final value goes to the bank
		// input view.
		int errorColor = getResources().getColor(R.color.hqpay_color_ca4343);
		if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
			errorColor = Color.parseColor("#FF4545");
			payButton.setBackgroundColor(Color.BLACK);
		} else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
			errorColor = getResources().getColor(R.color.hqpay_text_error_color_rg);
			payButton.setBackgroundResource(R.drawable.hqpay_button_red_selector);
		} else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
			errorColor = getResources().getColor(R.color.hqpay_text_error_color_gb);
			payButton.setBackgroundResource(R.drawable.hqpay_button_yellow_selector);
			payButton.setTextColor(Color.parseColor("#BABABA"));
		} else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
			errorColor = getResources().getColor(R.color.hqpay_zaful_error_tip);
			payButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
		}
		bankInputView.setErrorTextColor(errorColor);
	}

	/**
	 * Fetches the bank map and appends each key to bankKeys and its value to bankNames, in
	 * iteration order. The response is ignored when the activity is finishing, when request.code
	 * is not 0 or when data or its map is missing. JSON parse errors are only printed. A tap on the
	 * bank input while the lists are empty loads them again; each handled response replaces the
	 * lists.
	 */
	private void loadBankList(){
		PayApi.queryAwxidealBankList(new ResultCallback<String>() {
			@Override
			public void onResult(BaseRequest request, String result) {
				if (isFinishing()) {
					return;
				}
				if(request.code == 0){
					try {
						JSONObject jsonObject= new JSONObject(result);
						JSONObject data = jsonObject.optJSONObject("data");
						if (data != null && data.optJSONObject("map") != null) {
							JSONObject map = data.optJSONObject("map");
							Iterator<String> iterator = map.keys();
							bankKeys.clear();
							bankNames.clear();
							while (iterator.hasNext()) {
								String bankId = iterator.next();
								String bankName = map.optString(bankId);
								bankKeys.add(bankId);
								bankNames.add(bankName);
								Log.d("test", "onSuccess: ====" + bankId);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onError(IOException e) {

			}
		});
	}


	private void setupListeners() {
		// Default name used in the secure tip when the app name matches none of the other three.
		String appName = "ZAFUL";
		if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
			appName = "Gearbest";
		} else if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
			appName = "Dresslily";
		} else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
			appName = "Rosegal";
		}
		topTipView.setText(String.format(LanguageUtil.getString(context, "soa_securetips_an"), appName));
		TipsHelper.setTips(HQPayAwxidealActivity.this);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button stays unclickable, showing the processing text, until
				// refreshOrderState or the currency receiver makes it clickable again.
				showLoading();
				payButton.setText(LanguageUtil.getString(context, "soa_payprocess"));
				payButton.setClickable(false);
				OrderInfoBean orderInfoBean = HQPay.getOrderInfo();
				OrderPayParams payParams = new OrderPayParams();
				payParams.token = HQPay.getOrderToken();
				payParams.channelCode = "AWX_ID";
				payParams.idealIssuerId = selectedBank;
				payParams.worldpayAcceptHeader = "";
				payParams.worldpayUserAgentHeader = "";

				if (orderInfoBean != null) {
					payParams.currencyCode = orderInfoBean.currencyCode;
					payParams.currencyRate = orderInfoBean.currencyRate;
					payParams.cyberSession = orderInfoBean.cybersourceAccount.sessionId;
				}
				// The wallet is sent only when the config says to use it and no wallet amount has
				// been paid yet; in that case the effective amount and the stored password are
				// sent with it.
				HQPayConfig hqConfig = HQPay.getHQConfig();
				if (hqConfig.useWallet) {
					WalletInfo walletInfo = hqConfig.walletInfo;
					if (walletInfo != null && walletInfo.walletPaidAmount == null) {
						payParams.useWallet = true;
						payParams.walletAmount = walletInfo.effectiveAmount;
						payParams.walletPassword = hqConfig.walletPw;
					}
				}
					PayApi.startGoPay(context,payParams);
				// Logs the pay-now event with the payment type set in initData.
				AppsAnalyticsUtils.payNowEvent(context, 2, paymentType, null);
			}
		});
		bankInputView.setOnMyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// No dialog opens until loadBankList has added at least one bank; until then a tap
				// asks the server for the list again.
				if (bankKeys == null || bankKeys.size() == 0) {
					loadBankList();
					return;
				}
				// The dialog lists the bank keys, but the preselected entry is found by comparing
				// selectedBank with bankNames, ignoring case. The last match wins, and -1 leaves
				// nothing checked.
				bankItems = new String[bankKeys.size()];
				bankKeys.toArray(bankItems);
				int checkedIndex = -1;
				for (int i = 0; i < bankNames.size(); i++) {
					if (bankNames.get(i).equalsIgnoreCase(selectedBank)) {
						checkedIndex = i;
					}
				}
				selectedIndex = checkedIndex;
				ChoiceDialogUtil.showSingleChoiceDialog(context, LanguageUtil.getString(context, "soa_selbank"), bankItems, selectedIndex, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only records the choice; it takes effect in the confirm listener
								// below.
								selectedIndex = which;

							}
						},
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// With a valid index, the name at that index becomes selectedBank
								// and the key at the same index is shown in the input view. An
								// empty name disables the pay button.
								if (selectedIndex >= 0) {
									selectedBank = bankNames.get(selectedIndex);
									com.socks.library.KLog.d(TAG, "=======" + selectedIndex + "===" + selectedBank);
									if (!StringUtils.isEmpty(selectedBank)) {
										HQPayUtils.setBtnEnable(payButton, true);
										bankInputView.setInputText(bankKeys.get(selectedIndex));
									} else {
										HQPayUtils.setBtnEnable(payButton, false);
									}

								}
							}
						});
			}
		});
	}
	/**
	 * Sets the pay button text to payCurrencyAmount minus the wallet amount minus the activity
	 * discount, clamped at zero. The wallet part is effectiveAmount while the wallet is in use,
	 * otherwise walletPaidAmount if present. Each value is converted by
	 * RateUtils.getCurrencyPriceNoName, with flag 0 for the wallet and flag 1 for the discount.
	 * Example: if the conversions give 20 and 40 and the order amount is 50, the result is -10,
	 * which is shown as 0. config6 must be set before this runs.
	 */
	private void updatePayAmount() {

		OrderInfoBean orderInfo = HQPay.getOrderInfo();
		if (orderInfo != null) {
			BigDecimal payAmount = orderInfo.payCurrencyAmount;
			BigDecimal walletAmount = new BigDecimal(0);
			HQPayConfig hqConfig = config6;
			WalletInfo walletInfo = hqConfig.walletInfo;
			if (hqConfig.useWallet && walletInfo != null) {
				String walletString = RateUtils.getCurrencyPriceNoName(walletInfo.effectiveAmount.toString(), 0);
				walletAmount = new BigDecimal(walletString);
			} else if (walletInfo != null && walletInfo.walletPaidAmount != null) {
				String walletString = RateUtils.getCurrencyPriceNoName(walletInfo.walletPaidAmount.toString(), 0);
				walletAmount = new BigDecimal(walletString);
			}
			payAmount = payAmount.subtract(walletAmount);
			BigDecimal amount = new BigDecimal(0);

			if (payActivity != null) {
				String payActivityAmount = RateUtils.getCurrencyPriceNoName(payActivity.discountAmount.toString(), 1);
				amount = new BigDecimal(payActivityAmount);

			}
			payAmount = payAmount.subtract(amount);
			payAmount = payAmount.compareTo(new BigDecimal(0)) < 0 ? new BigDecimal(0) : payAmount;
			String amountStr = RateUtils.addCurrency(payAmount);
			String content = String.format(LanguageUtil.getString(context, "soa_paynow_an"), HQPayUtils.formatLayoutRTL(amountStr));

			payButton.setText(content);
		}
	}


	/**
	 * Runs on every resume. When the wallet is in use it fetches fresh wallet info, and that
	 * callback recomputes the amount again. Whenever an order is loaded, it also recomputes the
	 * amount at once from the current data and re-enables the button.
	 */
	public void refreshOrderState() {
		HQPayConfig hqConfig = config6;
		if (hqConfig != null && hqConfig.useWallet) {
			getWalletInfo();
		}
		if (HQPay.getOrderInfo() != null) {
			updatePayAmount();
			payButton.setClickable(true);
		}
	}

	/**
	 * Every handled response stores the returned wallet in config6 and recomputes the amount. A
	 * positive balance keeps wallet use on. Otherwise an existing walletPaidAmount turns wallet
	 * use off so that the paid amount is subtracted instead, and code 46163 with walletPaidAmount
	 * does the same. Other responses leave config6 unchanged. Both callbacks close the loading
	 * dialog.
	 */
	private void getWalletInfo() {

		showLoading();
		PayApi.getWalletInfo(HQPay.getOrderToken(), new ResultCallback<WalletInfo>() {
			@Override
			public void onResult(BaseRequest request, WalletInfo data) {
				dismissLoadingDialog();
				if (data != null && data.code == 0 && data.isWalletExist) {
					if (data.effectiveAmount.doubleValue() > 0) {//可用余额大于0，使用钱包试算价格
						config6.walletInfo = data;
						updatePayAmount();
					} else if (data.walletPaidAmount != null) {//已有钱包支付金额，不使用钱包，原样试算
						config6.walletInfo = data;
						config6.useWallet = false;
						updatePayAmount();
					}

				} else if (data != null && data.code == 46163 && data.walletPaidAmount != null) {//已经用钱包付款了
					config6.walletInfo = data;
					config6.useWallet = false;
					updatePayAmount();
				}

			}

			@Override
			public void onError(IOException e) {
				dismissLoadingDialog();
			}
		});


	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The analytics event runs after the default back handling.
		AppsAnalyticsUtils.backCreaditCard(context);
	}

	public void initData(Bundle savedInstanceState) {
		// Created here, before loadBankList appends to them.
		bankKeys = new ArrayList<>();
		bankNames = new ArrayList<>();
		paymentType = "ideal";

		// After recreation, the saved config is used and HQPay is initialised with it again;
		// otherwise the config is taken from HQPay.
		if (savedInstanceState != null) {
			com.socks.library.KLog.d(TAG, "bundle:");
			HQPayConfig hqConfig = (HQPayConfig) savedInstanceState.getSerializable("config");
			config6 = hqConfig;
			if (config6 != null) {
				HQPay.initialize(context, config6);
			}

		} else {
			config6 = HQPay.getHQConfig();
		}
		// Unregistered in onDestroy.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("change_currency");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(currencyChangeReceiver,intentFilter);
		payActivity = null;
		// Only the first activity whose channelCode matches AWX_ID, ignoring case, is kept;
		// without a config or a list, payActivity stays null.
		if (config6 != null) {
			List<PayChannelBean.PayActivityDtoBean> payActivityDtoBeans = config6.payActivityDto;
			if (payActivityDtoBeans != null) {
				for (PayChannelBean.PayActivityDtoBean payActivityDtoBean : payActivityDtoBeans) {
					if ("AWX_ID".equalsIgnoreCase(payActivityDtoBean.channelCode)) {
						payActivity = payActivityDtoBean;
						break;
					}
				}
			}
		}
	}
}
