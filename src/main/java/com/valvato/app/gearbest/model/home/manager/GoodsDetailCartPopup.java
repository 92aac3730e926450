/*
 * Drives the bottom-sheet purchase popup on the goods detail screen: it shows the current product
 * with its SKU choices, quantity, installment and paypal options, and turns its buttons into
 * add-to-cart, buy-now, deposit and express-checkout flows. Every flow reads the product through
 * activity.getData() and the shared quantity, which the SKU adapter updates through
 * onPositionChanged. Buy-now and paypal first make sure a session id exists in requestWithSession,
 * then post /cart/buy in postBuyNow, and continue to the checkout list or express checkout only on
 * success. Add-to-cart sends analytics and hands the reply to AddCartCallback.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.account.phonezone.SpacerItemDecoration;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.model.account.activity.ActivateUserActivity;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.activity.QuickPayActivity;
import com.valvato.app.gearbest.model.community.bean.VideoModel;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.adapter.GoodsDetailSkuAdapter;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.GoodsFrom;
import com.valvato.app.gearbest.model.home.bean.GoodsPartItem;
import com.valvato.app.gearbest.model.home.bean.InstallmentItemModel;
import com.valvato.app.gearbest.model.home.bean.InstallmentModel;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.MostHeightRecyclerView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.AlertHelper;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.util.CartUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.GoodsCache;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PickerCallback so the SKU adapter can report quantity and SKU changes; each instance
 * owns one BottomDialog, built in the constructor and reused every time the popup opens.
 */
public class GoodsDetailCartPopup implements PickerCallback {
    private BottomDialog dialog;
    public View cartContainer;
    public TextView cartStatusText;
    private TextView freeTipsText;
    private TextView goodsTitleText;
    private TextView priceText;
    private CustomDraweeView goodsIcon;
    private ImageView exitButton;
    private TextView depositText;
    private TextView oneStepBuyText;
    private TextView addCartText;
    private GoodsDetailSkuAdapter skuAdapter;
    public View paypalLayout;
    public ImageView paypalText;
    public View paypalIcon;
    private View installmentLayout;
    private View chooseInstallmentLayout;
    private TextView installmentContent;
    private InstallmentModel installmentModel;
    private InstallmentItemModel selectedInstallment;
    private boolean installmentChosen;
    /**
     * Which entry button opened the popup, set by bindInstallment; 0 selects the _1 analytics
     * actions in buyNow and addToCart, and any other value selects the _3 ones.
     */
    private int buyAction = 1;
    /**
     * Last mode passed to refreshButtonState (0 both buttons, 1 add-to-cart only, 2 buy-now only);
     * updatePaypalState shows the paypal button only when it is 2.
     */
    private int purchaseMode;
    private String mediaSource;
    private VideoModel video;
    private AppFlyerSendGoodsModel appsFlyerGoods;
    /**
     * Current count from the SKU adapter, starting at 1; it feeds the request bodies, the
     * installment and paypal limits, and recordGoodsSource.
     */
    public int quantity = 1;

    /**
     * Package-private so AddCartCallback and the accessory listeners can reach the activity
     * through the popup.
     */
    GoodsDetailsActivity activity;

    public GoodsDetailCartPopup(GoodsDetailsActivity activity) {
        this.activity = activity;
        initDialog();
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setInstallmentChosen(boolean installmentChosen) {
        this.installmentChosen = installmentChosen;
    }

    public void setSelectedInstallment(InstallmentItemModel selectedInstallment) {
        this.selectedInstallment = selectedInstallment;
    }

    public void setAppsFlyerGoods(AppFlyerSendGoodsModel appsFlyerGoods) {
        this.appsFlyerGoods = appsFlyerGoods;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    /**
     * Sends the paypal click event with the goods serial; the country code comes from the stored
     * pipeline value, or "GB" when none is stored, and is replaced by the country of the first
     * stored BTS record for this serial, if one exists.
     */
    private void trackPaypalClick(GoodsDeatailData data) {
        ArrayMap<String, Object> eventValues = new ArrayMap<>();

        eventValues.put("af_content_type", "paypal_btn_click");
        eventValues.put("af_content_id", data.getGoodSn());

        eventValues.put("af_country_code", AppPrefs.getStringPrefWithDefault(activity, AppPrefs.pipeline, "GB"));
        eventValues.put("af_type", "1");
        ArrayList<String> goodsSn = new ArrayList<>();
        goodsSn.add(data.getGoodSn());
        ArrayList<GoodsBTS> list = GoodsStorage.getInstance(activity).queryGoodsBts(goodsSn);
        if (list.size() > 0) {
            GoodsBTS bts = list.get(0);
            eventValues.put("af_country_code", bts.getAf_country_code());
        }
        EventTracker.sendEvent(activity, "af_paypal_btn_click", eventValues);

    }

    private void paypalCheckout() {
        // Guard shared with buyNow and addToCart: while isAllSkuSelected returns false, only a
        // toast is shown and no tracking or request happens.
        if (!skuAdapter.isAllSkuSelected()) {
            ToastHelper.with(activity).show(R.string.tip_goods_sku_msg);
            return;
        }
        GoodsDeatailData data = activity.getData();
        trackPaypalClick(data);
        // Passing true makes postBuyNow use Integer.MIN_VALUE as its request code; on success the
        // progress shown by requestWithSession stays up until startExpressCheckout gets its reply.
        // Failures are already toasted inside postBuyNow or requestWithSession.
        requestWithSession(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object originResp, int requestCode, String response) {
                startExpressCheckout();
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object originResp, int requestCode, @Nullable Exception e) {
            }
        }, true);
    }

    /**
     * 记录商品的来源信息
     */
    final void recordGoodsSource() {
        // Stores a row only when the static GoodsDetailsActivity.goodsSource is non-empty and
        // product data is loaded; the row pairs the goods serial and warehouse code with the
        // current quantity.
        if (!TextUtils.isEmpty(GoodsDetailsActivity.goodsSource) && activity.getData() != null) {
            GoodsStorage.getInstance(activity).insertGoodsSource(activity.getData().getGoodSn(), activity.getData().getVirWhCode(), quantity, GoodsDetailsActivity.goodsSource);
        }
    }

    private void refreshButtonState(int type) {
        // Remembered so that bindGoodsData can reapply the same mode and updatePaypalState, called
        // at the end, can check for mode 2.
        purchaseMode = type;

        // 重置到初始状态
        depositText.setVisibility(View.GONE);
        addCartText.setVisibility(View.VISIBLE);
        addCartText.setText(R.string.add_to_cart);
        addCartText.setEnabled(true);
        oneStepBuyText.setVisibility(View.VISIBLE);

        // All three modes test the product in the same order, so the first match wins: status 1 or
        // 3 gives a disabled discontinued button, status 4 swaps the cart buttons for the arrival
        // notice, stock below 1 gives a disabled out-of-stock button, and a deposit product shows
        // only the deposit button with the advance amount. Only the final else differs by mode,
        // and a type outside 0 to 2 keeps the reset state.
        if (type == 1) {
            if (activity.getData().getStatus() == 1 || activity.getData().getStatus() == 3) {
                cartContainer.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);

                addCartText.setEnabled(false);
                addCartText.setText(R.string.dis_continued);
                oneStepBuyText.setVisibility(View.GONE);
            } else if (activity.getData().getStatus() == 4) {
                cartContainer.setVisibility(View.GONE);
                cartStatusText.setVisibility(View.VISIBLE);

                cartStatusText.setText(R.string.txt_notice_arrival);
            } else if (activity.getData().getStock() < 1) {
                cartContainer.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);

                addCartText.setEnabled(false);
                addCartText.setText(R.string.out_of_stock);
                oneStepBuyText.setVisibility(View.GONE);
            } else if (activity.getData().isDeposit()) {
                cartContainer.setVisibility(View.GONE);
                depositText.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);

                depositText.setText(activity.getString(R.string.pay_deposit)
                        + " " + GearbestUtil.formatCurrency(activity, activity.getData().getAdvanceAmount()));
            } else {
                // Mode 1 in a normal state shows add-to-cart only.
                cartContainer.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);
                oneStepBuyText.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            if (activity.getData().getStatus() == 1 || activity.getData().getStatus() == 3) {
                cartContainer.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);

                addCartText.setEnabled(false);
                addCartText.setText(R.string.dis_continued);
                oneStepBuyText.setVisibility(View.GONE);
            } else if (activity.getData().getStatus() == 4) {
                cartContainer.setVisibility(View.GONE);
                cartStatusText.setVisibility(View.VISIBLE);

                cartStatusText.setText(R.string.txt_notice_arrival);
            } else if (activity.getData().getStock() < 1) {
                cartContainer.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);

                addCartText.setEnabled(false);
                addCartText.setText(R.string.out_of_stock);
                oneStepBuyText.setVisibility(View.GONE);
            } else if (activity.getData().isDeposit()) {
                cartContainer.setVisibility(View.GONE);
                cartStatusText.setVisibility(View.GONE);
                depositText.setVisibility(View.VISIBLE);

                depositText.setText(activity.getString(R.string.pay_deposit)
                        + " " + GearbestUtil.formatCurrency(activity, activity.getData().getAdvanceAmount()));
            } else {
                // Mode 2 in a normal state shows buy-now only; it is the one mode in which
                // updatePaypalState can show the paypal button.
                cartContainer.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);
                addCartText.setVisibility(View.GONE);
                oneStepBuyText.setVisibility(View.VISIBLE);
            }
        } else if (type == 0) {
            if (activity.getData().getStatus() == 1 || activity.getData().getStatus() == 3) {
                cartContainer.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);

                addCartText.setEnabled(false);
                addCartText.setText(R.string.dis_continued);
                oneStepBuyText.setVisibility(View.GONE);
            } else if (activity.getData().getStatus() == 4) {
                cartContainer.setVisibility(View.GONE);
                cartStatusText.setVisibility(View.VISIBLE);

                cartStatusText.setText(R.string.txt_notice_arrival);
            } else if (activity.getData().getStock() < 1) {
                cartContainer.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);

                addCartText.setEnabled(false);
                addCartText.setText(R.string.out_of_stock);
                oneStepBuyText.setVisibility(View.GONE);
            } else if (activity.getData().isDeposit()) {
                cartContainer.setVisibility(View.GONE);
                cartStatusText.setVisibility(View.GONE);
                depositText.setVisibility(View.VISIBLE);

                depositText.setText(activity.getString(R.string.pay_deposit)
                        + " " + GearbestUtil.formatCurrency(activity, activity.getData().getAdvanceAmount()));
            } else {
                // Mode 0 in a normal state shows add-to-cart and buy-now side by side.
                cartContainer.setVisibility(View.VISIBLE);
                cartStatusText.setVisibility(View.GONE);
                oneStepBuyText.setVisibility(View.VISIBLE);
            }
        }
        // 其他正常状态都有缺省的显示
        updatePaypalState(false);

        // The add-to-cart button gets a right margin of dimen_10 only when paypal or buy-now sits
        // beside it; otherwise its margins are cleared, because the same views are reused by calls
        // with other modes.
        if (addCartText.getVisibility() == View.VISIBLE) {
            if (paypalLayout.getVisibility() == View.VISIBLE || oneStepBuyText.getVisibility() == View.VISIBLE) {
                GearbestUtil.setMargins(addCartText, 0, 0, (int) activity.getResources().getDimension(R.dimen.dimen_10), 0);
            } else {
                GearbestUtil.setMargins(addCartText, 0, 0, 0, 0);
            }
        }
    }

    private void refreshContent() {
        // The header is refreshed first, then the current quantity goes to the SKU adapter and
        // onPositionChanged reruns, so installment and paypal state match it before the SKU rows
        // are rebound; listeners are set last.
        bindGoodsData();
        if (skuAdapter != null) {
            skuAdapter.notifyEditNum(quantity);
            onPositionChanged(quantity);
            skuAdapter.setData(activity.getData().getAttrResults(), activity.getData().getAttrItems());
        }
        bindListeners();
    }

    public void bindGoodsData() {
        GoodsDeatailData data = activity.getData();
        // Cleared first so the icon never keeps a listener from earlier data when getData()
        // returns null.
        goodsIcon.setOnClickListener(null);
        if (data != null) {
            goodsIcon.setImage(data.getGoodsImg());
            goodsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picture list is built at tap time from the data captured in this bind.
                    ArrayList<Picture> pictures = data.switchedPictures(activity);
                    activity.startActivity(DetailedImageActivity.getStartIntent(activity, pictures, 0));
                }
            });
            goodsTitleText.setText(data.getGoodsTitle());

            // Deposit products show the page price, all others the regular price.
            if (data.isDeposit()) {
                priceText.setText(GearbestUtil.formatCurrency(activity, data.getPricePage()));
            } else {
                priceText.setText(GearbestUtil.formatCurrency(activity, data.getPrice()));
            }

            // Reapplies the last purchase mode, because the status, stock or deposit flag may have
            // changed with the new data.
            refreshButtonState(purchaseMode);
        }
    }

    private void updateInstallmentView() {
        // The total used for the range check is unit price times quantity; if reading the price
        // throws, it stays 0.
        double price = 0;
        // 更新分期付款信息
        try {
            price = quantity * activity.getData().getPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row shows only when an installment model was bound and the total passes the country
        // range with its upper limit; for Brazil, for example, 3 x 600 = 1800 exceeds 1500 and
        // hides the row.
        if (installmentModel != null && isInstallmentPriceOk(installmentLayout.getContext(), price, true)) {
            installmentLayout.setVisibility(View.VISIBLE);
        } else {
            installmentLayout.setVisibility(View.GONE);
        }

        // The text is rebuilt only for a plan picked in the picker; otherwise the row keeps its
        // current text.
        if (installmentLayout.getVisibility() == View.VISIBLE && selectedInstallment != null) {
            int instalment_num = selectedInstallment.getInstalment_num();
            String real_rate = selectedInstallment.getReal_rate();
            double rate_value = 0;
            double singlePay = 0;
            double result = 0;
            try {
                // Worked case: price 10, quantity 3, real_rate "5" and 4 instalments give total
                // 30, interest 30 x 5 / 100 = 1.5, a single payment of 31.5 / 4 = 7.875 (six
                // decimals, half-even) and a result of 7.875 x 4 = 31.50 (two decimals, half-up).
                // Prices pass through Double.toString into BigDecimal so binary double error is
                // not carried into the sums. An unparsable rate or zero instalments throws here
                // and leaves the remaining values at 0.
                double totalPrice = new BigDecimal(Double.toString(activity.getData().getPrice())).multiply(new BigDecimal(quantity)).doubleValue();
                double interests = new BigDecimal(Double.toString(totalPrice)).multiply(new BigDecimal(real_rate)).divide(new BigDecimal(100)).doubleValue();
                rate_value = Double.valueOf(real_rate);
                // 单期支付金额
                singlePay = new BigDecimal(Double.toString(totalPrice))
                        .add(new BigDecimal(Double.toString(interests)))
                        .divide(new BigDecimal(instalment_num), 6, BigDecimal.ROUND_HALF_EVEN)
                        .doubleValue();
                result = new BigDecimal(Double.toString(singlePay))
                        .multiply(new BigDecimal(instalment_num))
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String content = instalment_num
                    + " x " + GearbestUtil.formatCurrency(activity, String.valueOf(singlePay))
                    + " (" + GearbestUtil.formatCurrency(activity, String.valueOf(result)) + ")";

            installmentContent.setText(content);
            setInstallmentChosen(true);
            // The free-installment tip shows only for a zero rate; in the 5 percent example above
            // it is hidden.
            freeTipsText.setVisibility(rate_value > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the paypal button only in purchase mode 2, for a product that is not hidden, is in
     * stock, is not a deposit item, has a channel code and has a unit price no higher than ppMax;
     * the total for the chosen quantity must then lie between ppMin and ppMax.
     */
    private void updatePaypalState(boolean showPpLimitToast) {
        // PayPal支付按钮的显示处理
        GoodsDeatailData data = activity.getData();
        if (data.getStatus() == 2 || data.getStatus() == 3) {
            data.getLabelId();
        }
        boolean isDeposit = data.isDeposit();
        if (data.isHide()
                || purchaseMode != 2
                || data.getPrice() > data.getPpMax()
                || data.getStatus() == 1
                || data.getStatus() == 3
                || data.getStatus() == 4
                || data.getStock() < 1
                || TextUtils.isEmpty(data.getChannelCode())
                || isDeposit
                ) {
            paypalLayout.setVisibility(View.GONE);
        } else {
            // Example: price 40, ppMin 1, ppMax 100; quantity 2 gives 80 and shows the button,
            // quantity 3 gives 120 and hides it.
            double total = data.getPrice() * quantity;
            if (total < data.getPpMin() || total > data.getPpMax()) {
                paypalLayout.setVisibility(View.GONE);
                // Enabled state is flipped only when it differs, so the limit toast appears only
                // on the change from enabled to disabled, only above ppMax and only when asked for
                // (onPositionChanged passes true, refreshButtonState passes false); falling below
                // ppMin hides the button silently.
                if (paypalText.isEnabled()) {
                    paypalText.setEnabled(false);
                    paypalLayout.setEnabled(false);
                    paypalIcon.setVisibility(View.GONE);
                    if (showPpLimitToast && total > data.getPpMax()) {
                        ToastHelper.with(activity).showNotice(R.string.pp_limit);
                    }
                }
            } else {
                paypalLayout.setVisibility(View.VISIBLE);

                if (!paypalText.isEnabled()) {
                    paypalText.setEnabled(true);
                    paypalLayout.setEnabled(true);
                    paypalIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showErrorDialog(String msg) {
        // Shows the server message with a single OK button that only closes the dialog.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    public void bindInstallment(final int buyAction, final InstallmentModel installmentModel) {
        // Each bind starts with no plan chosen and the row hidden; the row and its listeners are
        // set up only when a model is given.
        this.installmentModel = installmentModel;
        setInstallmentChosen(false);
        setSelectedInstallment(null);
        installmentLayout.setVisibility(View.GONE);
        if (installmentModel != null) {
            freeTipsText.setVisibility(View.GONE);
            installmentContent.setText(R.string.choose);
            chooseInstallmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker gets this popup as its callback, plus the current quantity and
                    // unit price, and writes into installmentContent and freeTipsText.
                    InstallmentPicker picker = new InstallmentPicker(GoodsDetailCartPopup.this, view.getContext(), installmentContent, freeTipsText, quantity,
                            String.valueOf(activity.getData().getPrice()));
                    picker.showDialog(installmentModel.getItemModels());
                }
            });
            freeTipsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Counts the zero-rate plans whose single payment reaches the country minimum,
                    // with no upper limit; for example, quantity 2 at price 30 over 3 instalments
                    // pays 20 each, which passes the Brazil minimum of 6. A plan whose rate cannot
                    // be parsed keeps rate_value at -1 and is not counted.
                    int freeCount = 0;
                    if (installmentModel != null && installmentModel.getItemModels() != null) {
                        for (int i = 0; i < installmentModel.getItemModels().size(); i++) {
                            InstallmentItemModel model = installmentModel.getItemModels().get(i);
                            int instalment_num = model.getInstalment_num();
                            String real_rate = model.getReal_rate();
                            double rate_value = -1;
                            double singlePay = 0;
                            try {
                                rate_value = Double.valueOf(real_rate);
                                // 单期支付金额
                                singlePay = quantity * activity.getData().getPrice()
                                        * (rate_value / 100.0 + 1.0) / instalment_num;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (rate_value == 0.0 && isInstallmentPriceOk(view.getContext(), singlePay, false)) {
                                freeCount++;
                            }
                        }
                    }
                    // The count replaces every "%d" in the server-provided text; without that text
                    // no tip is shown.
                    if (installmentModel.getInstallment_free() != null) {
                        AlertHelper alertHelper = new AlertHelper();
                        alertHelper.showTip(view.getContext(), installmentModel.getInstallment_free().replace("%d", String.valueOf(freeCount)));
                    }
                }
            });
            double price = 0;
            try {
                price = quantity * activity.getData().getPrice();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same total-with-upper-limit rule as in updateInstallmentView.
            if (isInstallmentPriceOk(installmentLayout.getContext(), price, true)) {
                installmentLayout.setVisibility(View.VISIBLE);
            }
        }


        // Stored even when the dialog is already showing, though the buttons are then left as they
        // are.
        this.buyAction = buyAction;
        // Shows and refreshes only when the dialog is not already open; refreshButtonState runs
        // before show and again inside refreshContent through bindGoodsData.
        if (dialog != null && !dialog.isShowing()) {
            refreshButtonState(buyAction);
            dialog.show();
            // 更新数据
            refreshContent();
        }
    }

    /**
     * Decides whether an amount qualifies for installments by country: the address country wins
     * when it is BR or MX, otherwise the default country code is used. Brazil needs at least 6
     * and, with checkMax, at most 1500; Mexico needs at least 10 and at most 1000; any other
     * country always passes. Example: address "US" with default "br" counts as Brazil, so 1600
     * fails with checkMax and passes without it.
     */
    public static boolean isInstallmentPriceOk(Context context, double price, boolean checkMax){
        boolean accept = false;
        String defaultCountryCode = AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", "");
        String addrCountryCode = AppPrefs.getStringPrefWithDefault(context,
                "prefs_address_country_code", "");
        LogUtils.logDebug("isInstallmentPriceOK defaultCountry:" + defaultCountryCode);
        LogUtils.logDebug("isInstallmentPriceOK addrCountry:" + addrCountryCode);
        boolean isBr = false;
        boolean isMx = false;
        if ("BR".equalsIgnoreCase(addrCountryCode) || "MX".equalsIgnoreCase(addrCountryCode)) {
            isBr = "BR".equalsIgnoreCase(addrCountryCode);
            isMx = "MX".equalsIgnoreCase(addrCountryCode);
        } else {
            isBr = "BR".equalsIgnoreCase(defaultCountryCode);
            isMx = "MX".equalsIgnoreCase(defaultCountryCode);
        }

        LogUtils.logDebug("isInstallmentPriceOK isBr:" + isBr);
        LogUtils.logDebug("isInstallmentPriceOK isMx:" + isMx);
        if (isBr) {
            if (checkMax) {
                if (price >= 6 && price <= 1500) {
                    accept = true;
                }
            } else {
                if (price >= 6) {
                    accept = true;
                }
            }
        } else if (isMx) {
            if (checkMax) {
                if (price >= 10 && price <= 1000) {
                    accept = true;
                }
            } else {
                if (price >= 10) {
                    accept = true;
                }
            }
        } else {
            accept = true;
        }
        return accept;
    }

    /**
     * Uses the same country choice as isInstallmentPriceOk and returns true only for Brazil or
     * Mexico.
     */
    public boolean needsInstallmentCheck(Context context) {
        String defaultCountryCode = AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", "");
        String addrCountryCode = AppPrefs.getStringPrefWithDefault(context,
                "prefs_address_country_code", "");
        LogUtils.logDebug("needCheckInstallment defaultCountry:" + defaultCountryCode);
        LogUtils.logDebug("needCheckInstallment addrCountry:" + addrCountryCode);
        boolean isBr = false;
        boolean isMx = false;
        if ("BR".equalsIgnoreCase(addrCountryCode) || "MX".equalsIgnoreCase(addrCountryCode)) {
            isBr = "BR".equalsIgnoreCase(addrCountryCode);
            isMx = "MX".equalsIgnoreCase(addrCountryCode);
        } else {
            isBr = "BR".equalsIgnoreCase(defaultCountryCode);
            isMx = "MX".equalsIgnoreCase(defaultCountryCode);
        }
        if (isBr || isMx) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up a stored ciphertext for a goods web serial and warehouse id. Four prefs hold
     * comma-separated lists that are read as parallel columns; if their element counts differ, ""
     * is returned.
     */
    public static String findUnionEoSn(Context context, String goodsWebSn, String wid) {
        LogUtils.logDebug("eo_log get:" + goodsWebSn + " ," + wid);
        String eo = "";

        String eoSnOld = AppPrefs.getStringPrefWithDefault(context, "union_eo", "");
        String goodsWebSnStrOld = AppPrefs.getStringPrefWithDefault(context, "union_eo_goods_web_sn", "");
        String wIdStrOld = AppPrefs.getStringPrefWithDefault(context, "union_eo_goods_wid", "");
        String addTimeOld = AppPrefs.getStringPrefWithDefault(context, "union_eo_add_time", "");
        //转换数组
        String[] eo_list = eoSnOld.split(",");
        String[] goods_list = goodsWebSnStrOld.split(",");
        String[] wid_list = wIdStrOld.split(",");
        String[] add_list = addTimeOld.split(",");
        if (eo_list.length != goods_list.length
                || goods_list.length != wid_list.length
                || wid_list.length != add_list.length) {
            return eo;
        }
        // Scanning from the end makes the last stored match win; the loop stops at that first
        // match even when it has expired, so earlier duplicates are never used.
        for (int i = eo_list.length - 1; i >= 0; i--) {
            if (wid_list[i].equals(wid) && goods_list[i].equals(goodsWebSn)) {
                long timeStamp = 0;
                try {
                    timeStamp = Long.valueOf(add_list[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Entries older than 30 days are ignored; the long literal keeps 30 x 24 x 60 x 60
                // x 1000 = 2,592,000,000 ms from overflowing int, whose maximum is 2,147,483,647.
                // An unparsable time leaves timeStamp at 0, which always counts as expired.
                if (System.currentTimeMillis() - timeStamp < 30l * 24 * 60 * 60 * 1000) {
                    eo = eo_list[i];
                }
                break;
            }
        }
        return eo;
    }

    public void startCheckout() {
        // Takes the address id from prefs first and falls back to activity.mCurrentAddressId;
        // empty and "0" both count as no address.
        String addressId = AppPrefs.getStringPrefWithDefault(activity, "prefs_address_id", "");
        LogUtils.logDebug("oneStepBuy_addressId 1:" + addressId);
        if (TextUtils.isEmpty(addressId) || "0".equals(addressId)) {
            addressId = activity.mCurrentAddressId;
            LogUtils.logDebug("oneStepBuy_addressId 2:" + addressId);
        }
        // Without an address the user is sent to address selection with request code 1 and nothing
        // is posted.
        if (TextUtils.isEmpty(addressId) || "0".equals(addressId)) {
            ToastHelper.with(activity).show(R.string.choose_address_first);
            activity.startActivityForResult(SelectionAddressActivity.getStartIntent(activity, ""), 1);
            return;
        }
        // 缓存用户点击的时间
        GearbestApplication.getInstance().setStartCheckoutTime(System.currentTimeMillis());
        // Passing false makes postBuyNow use request code 0; the checkout list is requested only
        // after /cart/buy succeeds.
        requestWithSession(new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object originResp, int requestCode, String content) {
                int addressId;
                try {
                    // The checkout list always uses activity.mCurrentAddressId, not the prefs id
                    // checked above; a non-numeric or null id becomes 0.
                    addressId = Integer.parseInt(activity.mCurrentAddressId);
                } catch (Exception e) {
                    e.printStackTrace();
                    addressId = 0;
                }
                CartApi.getInstance().getCheckoutList(activity, addressId, "", "", 0, String.class,
                        new ResponseCallback<String>() {
                            @Override
                            public void onFailure(int statusCode, @Nullable Object originResp, int requestCode, @Nullable Exception e) {
                                if (GearbestUtil.isActivityFinishing(activity)) {
                                    return;
                                }
                                activity.dismissProgress();
                                ToastHelper.with(activity).show(R.string.msg_failure_1);
                            }

                            @Override
                            public void onSuccess(int statusCode, @Nullable Object originResp, int requestCode, String resp) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resp);
                                    int status = jsonObject.optInt("status");
                                    String msg = jsonObject.optString("msg");
                                    switch (status) {
                                        case 0:
                                            // Status 0 keeps the raw checkout reply in
                                            // GoodsCache.searchKey before opening order creation.
                                            GoodsCache.searchKey = resp;
                                            activity.startActivity(CreateOrderActivity.getStartIntent(activity, "0", "1", null, false));
                                            break;
                                        case 10020004: //添加或者修改地址
                                            GearbestApplication.getInstance().setOneAdd(true);
                                            activity.startActivityForResult(AddAddressActivity.getStartIntent(activity, 0, 1), 1);
                                            break;
                                        case 10020108:
                                            // This status opens account activation with the stored
                                            // email, or "" when none is stored.
                                            activity.startActivity(ActivateUserActivity.getStartIntent(activity, AppPrefs.getStringPrefWithDefault(activity, "prefs_email", "")));
                                            break;
                                        // These statuses show the server message; confirming it
                                        // shows the not-shippable toast and reopens address
                                        // selection with the current address preselected, using
                                        // request code 1.
                                        case 9:
                                        case 6009:
                                        case 60008: // 商品不支持配送
                                        case 60011:
                                        case 60013:
                                        case 60029:
                                        case 60051:
                                        case 60065:
                                        case 60066:
                                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme);
                                            alertDialog.setMessage(msg);
                                            alertDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ToastHelper.with(activity).show(R.string.msg_not_ship);
                                                    activity.startActivityForResult(SelectionAddressActivity.getStartIntent(activity, activity.mCurrentAddressId), 1);
                                                }
                                            });

                                            AlertDialog alert = alertDialog.create();
                                            alert.show();
                                            break;
                                        default:
                                            showErrorDialog(msg);
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Runs for every parsed status and after a JSON error, closing
                                // both the popup and the progress shown by requestWithSession.
                                dismissDialog();
                                activity.dismissProgress();
                            }
                        });
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object originResp, int requestCode, @Nullable Exception e) {
            }
        }, false);
    }

    /**
     * 订阅到货通知
     */
    public void subscribeStockNotice(String email, String vhCode, String goodsSn) {
        // The progress shown here is dismissed in both callbacks unless the activity is finishing.
        activity.showProgress();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("email", email);
        params.put("vhCode", vhCode);
        params.put("goodSn", goodsSn);

        RequestClient
                .getInstance(activity)
                .post("/add-user-subscribe", params,
                        new ResponseCallback<String>() {
                            @Override
                            public void onSuccess(int statusCode, @Nullable Object originResp, int requestCode, String response) {
                                if (GearbestUtil.isActivityFinishing(activity)) {
                                    return;
                                }
                                activity.dismissProgress();

                                int status = -1;
                                String msg = null;
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    status = jo.optInt("status");
                                    msg = jo.optString("msg");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // An unparsable reply leaves status at -1 and counts as a failure,
                                // showing the server message or the generic failure text.
                                if (status != 0) {
                                    ToastHelper.with(activity).showText(TextUtils.isEmpty(msg) ? activity.getString(R.string.msg_failure_1) : msg);
                                } else {
                                    ToastHelper.with(activity).show(R.string.success);

                                }
                            }

                            @Override
                            public void onFailure(int statusCode, @Nullable Object originResp, int requestCode, @Nullable Exception e) {
                                if (GearbestUtil.isActivityFinishing(activity)) {
                                    return;
                                }
                                activity.dismissProgress();
                                ToastHelper.with(activity).show(R.string.msg_failure_1);
                            }
                        });
    }

    /**
     * Adds one accessory at quantity 1 as a companion of the main goods given by data; it is
     * called from AccessoryItemHandler, not from the popup's own buttons, and leaves the popup
     * open.
     */
    final void addAccessoryToCart(GoodsDeatailData data, GoodsPartItem accessoryPart) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("goodSn", accessoryPart.getGoodSn());
            jsonObject.put("qty", "1");
            jsonObject.put("goodType", "1");
            jsonObject.put("mainGoodSn", data.getGoodSn());
            jsonObject.put("warehouseCode", accessoryPart.getVirWhCode());
            jsonArray.put(jsonObject);
            activity.showProgress();
            CartApi.getInstance().addToCart(activity, jsonArray, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, @Nullable Object originResp, int requestCode, String response) {
                    // On success the cart badge is refreshed from the reply's data field before
                    // the toast; an unparsable reply leaves status at -1 and msg null, so no toast
                    // appears.
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.dismissProgress();

                    int status = -1;
                    String msg = null;
                    try {
                        JSONObject jo = new JSONObject(response);
                        status = jo.optInt("status");
                        msg = jo.optString("msg");
                        String data = jo.optString("data");
                        CartUtils.refreshCartCount(activity, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (status == 0) {
                        ToastHelper.with(activity).show(R.string.tip_add_cart_success);
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastHelper.with(activity).showText(msg);
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, @Nullable Object originResp, int requestCode, @Nullable Exception e) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.dismissProgress();
                    ToastHelper.with(activity).show(R.string.msg_failure_1);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buyNow() {
        if (!skuAdapter.isAllSkuSelected()) {
            ToastHelper.with(activity).show(R.string.tip_goods_sku_msg);
            return;
        }
        GoodsDeatailData data = activity.getData();
        // The add-to-cart analytics call is reused for buy-now with quantity 1, whatever quantity
        // was chosen.
        AnalyticsTracker.getInstance().sendAddToCart(
                data.getGoodSn(), data.getGoodsTitle(), data.getCategoryName(),
                String.valueOf(data.getPrice()), 1);

        // buyAction 0 selects the _1 event action and any other value the _3 one; the label here
        // is the web goods serial.
        if (buyAction == 0) {
            AnalyticsTracker.getInstance().sendEvent(
                    "Product details",
                    activity.getString(R.string.event_category_button),
                    activity.getString(R.string.event_action_buy_now_1),
                    data.getWebGoodSn());
        } else {
            AnalyticsTracker.getInstance().sendEvent(
                    "Product details",
                    activity.getString(R.string.event_category_button),
                    activity.getString(R.string.event_action_buy_now_3),
                    data.getWebGoodSn());
        }
        // 添加Buy Now统计
        trackBuyNowClick(2);

        // Logged-in users go straight to checkout; others are sent to login with request code 2,
        // and deposit products are sent without the "visitor" argument.
        if (AppPrefs.isLoggedIn(activity)) {
            startCheckout();
        } else {
            // 登陆，然后继续操作
            if (data.isDeposit()) {
                activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 2);
            } else {
                activity.startActivityForResult(LoginRegActivity.getStartIntent(activity, "visitor"), 2);
            }
        }
    }

    /**
     * Runs the add-to-cart flow: shows progress, sends analytics to several trackers, then posts
     * the item with its quantity to the cart; the reply is handled by AddCartCallback.
     */
    private void addToCart() {
        if (!skuAdapter.isAllSkuSelected()) {
            ToastHelper.with(activity).show(R.string.tip_goods_sku_msg);
            return;
        }
        // af_rank is resolved in this order: the appsFlyerGoods model, then "rank" or "af_rank"
        // inside mediaSource, then inside goodsSource; once found, it is written into the later
        // JSON payloads.
        String af_rank = null;
        try {
            activity.showProgress();
            GoodsDeatailData data = activity.getData();
            // 添加Add To Cart统计
            AnalyticsTracker.getInstance().sendAddToCart(
                    data.getGoodSn(), data.getGoodsTitle(), data.getCategoryName(),
                    String.valueOf(data.getPrice()), 1);

            //添加apps flyer统计
            ArrayMap<String, Object> eventValues = new ArrayMap<>();

            // This {"name":"ProductDetail"} object is sent as af_inner only when goodsSource or
            // BTS data is present.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "ProductDetail");
            if (appsFlyerGoods != null) {
                String af_search_type = appsFlyerGoods.getAf_search_type();
                String catId = appsFlyerGoods.getCatId();

                af_rank = appsFlyerGoods.getAf_rank();
                if (!TextUtils.isEmpty(af_search_type)) {
                    eventValues.put("af_search_type", af_search_type);
                }
                if (!TextUtils.isEmpty(catId)) {
                    eventValues.put("af_catId", catId);
                }
            }
            eventValues.put("af_content_id", data.getGoodSn());
            eventValues.put("af_content_type", data.getCategoryPath());
            eventValues.put("af_inner_mediasource", mediaSource);
            // mediaSource is first stored raw; if it parses as JSON, the price and any known rank
            // are added and the result replaces the raw value. Each later block that parses may
            // replace af_inner_mediasource again, so the last one wins: BTS over goodsSource over
            // mediaSource.
            try {
                JSONObject jsonObject1 = new JSONObject(mediaSource);
                jsonObject1.put("price", data.getPrice());
                if (!TextUtils.isEmpty(af_rank)) {
                    jsonObject1.put("rank", af_rank);
                } else {
                    if (jsonObject1.has("rank")) {
                        af_rank = jsonObject1.optString("rank");
                    } else {
                        af_rank = jsonObject1.optString("af_rank");
                    }
                }
                eventValues.put("af_inner_mediasource", jsonObject1.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the static goodsSource is set and parses, it becomes af_inner_mediasource with
            // content id, quantity, price and rank, and af_inner is added; a rank found only here
            // is reused for the BTS payload.
            if (!TextUtils.isEmpty(GoodsDetailsActivity.goodsSource)) {
                try {
                    JSONObject jsonObject1 = new JSONObject(GoodsDetailsActivity.goodsSource);
                    jsonObject1.put("content_id", data.getGoodSn());
                    jsonObject1.put("quantity", String.valueOf(quantity));
                    jsonObject1.put("price", data.getPrice());
                    if (!TextUtils.isEmpty(af_rank)) {
                        jsonObject1.put("rank", af_rank);
                    } else {
                        if (jsonObject1.has("rank")) {
                            af_rank = jsonObject1.optString("rank");
                        } else {
                            af_rank = jsonObject1.optString("af_rank");
                        }
                    }
                    eventValues.put("af_inner_mediasource", jsonObject1.toString());

                    eventValues.put("af_inner", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            eventValues.put("af_price", data.getPrice());
            eventValues.put("af_quantity", String.valueOf(quantity));
            // The country defaults to "GB" when no pipeline is stored; BTS data may override it
            // below.
            String country = AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB");
            eventValues.put("af_country_code", country);

            // Fields from the page the user came from are copied only when present.
            GoodsFrom goodsFrom = activity.getGoodsFromBean();
            if (goodsFrom != null && goodsFrom.getAf_page() != null) {
                eventValues.put("af_page", goodsFrom.getAf_page());
            }
            if (goodsFrom != null && goodsFrom.getAf_page_code() != null) {
                eventValues.put("af_page_code", goodsFrom.getAf_page_code());
            }
            if (goodsFrom != null && goodsFrom.getAf_rank() != null) {
                eventValues.put("af_rank", goodsFrom.getAf_rank());
            }
            if (goodsFrom != null && goodsFrom.getAf_page_position() != null) {
                eventValues.put("af_page_position", goodsFrom.getAf_page_position());
            }
            if (goodsFrom != null && !TextUtils.isEmpty(goodsFrom.getAf_name())) {
                eventValues.put("af_name", goodsFrom.getAf_name());
            }
            if (goodsFrom != null) {
                GoodsBTS goodsBTS = goodsFrom.getGoodsBTS();
                // For BTS recommendations the currency is fixed to USD, and the BTS price, content
                // id, country and filter override the values set above.
                if (goodsBTS != null) {
                    // 如果是从BTS推荐
                    eventValues.put("af_currency", "USD");
                    String af_inner_mediasource = goodsBTS.getAf_inner_mediasource();
                    try {
                        JSONObject jsonObject1 = new JSONObject(af_inner_mediasource);
                        jsonObject1.put("content_id", data.getGoodSn());
                        jsonObject1.put("quantity", String.valueOf(quantity));
                        jsonObject1.put("price", goodsBTS.getAf_price());
                        if (!TextUtils.isEmpty(af_rank)) {
                            jsonObject1.put("rank", af_rank);
                        }
                        af_inner_mediasource = jsonObject1.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    eventValues.put("af_inner_mediasource", af_inner_mediasource);
                    eventValues.put("af_inner", jsonObject.toString());
                    eventValues.put("af_price", goodsBTS.getAf_price());
                    eventValues.put("af_content_id", goodsBTS.getAf_content_id());
                    eventValues.put("af_country_code", goodsBTS.getAf_country_code());
                    eventValues.put("af_filter", goodsBTS.getAf_filter());
                }
            }
            // Video sources add author, title and video id; af_name here replaces any name taken
            // from goodsFrom.
            if ("video".equals(mediaSource) && video != null) {
                eventValues.put("af_account", video.authorName);
                eventValues.put("af_name", video.title);
                eventValues.put("af_video_url", video.videoId);
            }
            EventTracker.sendEvent(activity, "af_add_to_bag", eventValues);
            // 添加Facebook统计
            try {
                // The Facebook added-to-cart event is logged with the unit price in USD, not price
                // times quantity; a failure is only printed.
                AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                Bundle b = new Bundle();
                b.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
                b.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                b.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, data.getWebGoodSn());
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, data.getPrice(), b);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 添加Event统计
            if (buyAction == 0) {
                AnalyticsTracker.getInstance().sendEvent(
                        "Product details",
                        activity.getString(R.string.event_category_button),
                        activity.getString(R.string.event_action_add_to_cart_1),
                        data.getGoodSn());
            } else {
                AnalyticsTracker.getInstance().sendEvent(
                        "Product details",
                        activity.getString(R.string.event_category_button),
                        activity.getString(R.string.event_action_add_to_cart_3),
                        data.getGoodSn());
            }

            // The cart body is a one-element array holding the goods serial, the quantity as text,
            // the warehouse code, source 0 and the shop price as addPrice; deposit goods add
            // advanceLabel 1, and a non-empty stored ciphertext is attached.
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("goodSn", data.getGoodSn());
            jsonObject1.put("qty", String.valueOf(quantity));
            jsonObject1.put("warehouseCode", data.getVirWhCode());
            jsonObject1.put("source", 0);
            jsonObject1.put("addPrice", data.getShopPrice());

            if (data.isDeposit()) {
                jsonObject1.put("advanceLabel", 1);
            }

            String eo = findUnionEoSn(activity, data.getWebGoodSn(), data.getVirWhCode());
            if (!TextUtils.isEmpty(eo)) {
                jsonObject1.put("ciphertext", eo);
            }

            jsonArray.put(jsonObject1);

            final long startTime = System.currentTimeMillis();
            // startTime lets AddCartCallback report the request duration; the callback dismisses
            // the progress shown at the start.
            CartApi.getInstance().addToCart(activity, jsonArray, new AddCartCallback(this, startTime, data));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buy Now behaviour
     */
    private void postBuyNow(final ResponseCallback<String> callback, boolean fromBuyNow) {
        // Wraps the same item as addToCart, without addPrice, in {"goods": [...]}.
        JSONObject jsonObject = new JSONObject();
        try {
            GoodsDeatailData data = activity.getData();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("goodSn", data.getGoodSn());
            jsonObject1.put("qty", String.valueOf(quantity));
            jsonObject1.put("warehouseCode", data.getVirWhCode());
            jsonObject1.put("source", 0);
            if (data.isDeposit()) {
                jsonObject1.put("advanceLabel", 1);
            }

            String eo = findUnionEoSn(activity, data.getWebGoodSn(), data.getVirWhCode());
            if (!TextUtils.isEmpty(eo)) {
                jsonObject1.put("ciphertext", eo);
            }

            jsonArray.put(jsonObject1);
            jsonObject.put("goods", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taken just before posting so the trace covers only /cart/buy.
        final long startTime = System.currentTimeMillis();
        // fromBuyNow picks request code Integer.MIN_VALUE, otherwise 0; the reply is traced as
        // buy_now with its duration.
        RequestClient.getInstance(activity).postJson(fromBuyNow ? Integer.MIN_VALUE : 0, "/cart/buy", jsonObject, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object originResp, int requestCode, String response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                TraceReporter.forActivity(activity).trackRpc("goods_detail", "buy_now", startTime,
                        "/cart/buy", null, true);

                int status = -1;
                String msg = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.optInt("status");
                    msg = jsonObject.optString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-zero or unparsable status ends the flow here with a toast and never calls
                // the caller's callback. On success the source is recorded and the caller
                // continues; the caller then owns the progress, which is dismissed here only when
                // there is no callback.
                if (status != 0) {
                    activity.dismissProgress();
                    ToastHelper.with(activity).showText(TextUtils.isEmpty(msg) ? activity.getString(R.string.msg_failure_1) : msg);
                } else {
                    recordGoodsSource();
                    if (callback != null) {
                        callback.onSuccess(statusCode, originResp, requestCode, response);
                    } else {
                        activity.dismissProgress();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object originResp, int requestCode, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                TraceReporter.forActivity(activity).trackRpc("goods_detail", "buy_now", startTime,
                        "/cart/buy", null, false);
                activity.dismissProgress();
                ToastHelper.with(activity).show(R.string.msg_failure_1);

                // On a transport failure the caller's onFailure runs after the toast, so callers
                // need not toast again.
                if (callback != null) {
                    callback.onFailure(statusCode, originResp, requestCode, e);
                }
            }
        });
    }


    /**
     * Makes sure a session id exists before posting /cart/buy: a cached id is used directly;
     * otherwise one is requested, and only a reply with status 0 and a non-empty data.uuid lets
     * the flow continue. A failed session request ends with a toast and never reaches the caller's
     * callback.
     */
    private void requestWithSession(final ResponseCallback<String> callback, final boolean fromBuyNow) {
        // The progress shown here stays up across both requests until one of the callbacks
        // dismisses it.
        activity.showProgress();
        if (TextUtils.isEmpty(GearbestApplication.getInstance().getSession_id())) {
            HomeDataManager.getInstance().requestSessionId(activity, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int statusCode, @Nullable Object originResp, int requestCode, String response) {
                    if (GearbestUtil.isActivityFinishing(activity)) {
                        return;
                    }

                    String sessionId = null;
                    try {
                        JSONObject jo = new JSONObject(response);
                        int status = jo.optInt("status");
                        if (status == 0) {
                            JSONObject joData = jo.optJSONObject("data");
                            sessionId = joData.optString("uuid");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(sessionId)) {
                        activity.dismissProgress();
                        ToastHelper.with(activity).show(R.string.msg_failure_1);
                    } else {
                        // Cached in prefs and in the application so later calls skip the session
                        // request.
                        AppPrefs.saveStringPref(activity, "session_id", sessionId);
                        GearbestApplication.getInstance().setSession_id(sessionId);
                        postBuyNow(callback, fromBuyNow);
                    }
                }

                @Override
                public void onFailure(int statusCode, @Nullable Object originResp, int requestCode, @Nullable Exception e) {
                    if (GearbestUtil.isActivityFinishing(activity)) {
                        return;
                    }
                    activity.dismissProgress();
                    ToastHelper.with(activity).show(R.string.msg_failure_1);
                }
            });
        } else {
            postBuyNow(callback, fromBuyNow);
        }
    }

    /**
     * Requests express checkout for the product's channel code; the progress is dismissed as soon
     * as a reply arrives.
     */
    private void startExpressCheckout() {
        ArrayMap<String, String> requestBody = new ArrayMap<>();
        requestBody.put("channelCode", activity.getData().getChannelCode());
        RequestClient.getInstance(activity).getString("payment/express-checkout", requestBody, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object originResp, int requestCode, String response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    // A non-zero status shows the server message, or a generic failure toast when
                    // there is none; a parse error shows the generic toast.
                    if (status == 0) {
                        dismissDialog();
                        // data is itself a JSON string, parsed again to read redirectUrl, which
                        // opens QuickPayActivity after the popup has been closed.
                        String data = jsonObject.optString("data");
                        jsonObject = new JSONObject(data);
                        String redirectUrl = jsonObject.optString("redirectUrl");
                        activity.startActivity(QuickPayActivity.getStartIntent(activity, redirectUrl));
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastHelper.with(activity).showText(TextUtils.isEmpty(msg) ? activity.getString(R.string.msg_failure_1) : msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.with(activity).show(R.string.msg_failure_1);
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object originResp, int requestCode, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgress();
                ToastHelper.with(activity).show(R.string.msg_failure_1);
            }
        });
    }

    /**
     * Builds the dialog once per popup: a bottom-aligned sheet as wide as the screen with a
     * transparent background, cancellable by back or by a touch outside; dismissing it hides the
     * soft keyboard.
     */
    private void initDialog() {
        View rootView = activity.getLayoutInflater().inflate(R.layout.goods_detail_info_select, null);
        dialog = new BottomDialog(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GearbestUtil.hideSoftKeyboard(activity);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DisplayUtils.getScreenWidth(activity);
            window.setAttributes(lp);

            window.setWindowAnimations(R.style.popup_style);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        // The installment row starts hidden; bindInstallment and updateInstallmentView decide
        // later whether it shows.
        rootView.findViewById(R.id.layout_installment).setVisibility(View.GONE);
        goodsTitleText = (TextView) rootView.findViewById(R.id.popup_goods_title);
        priceText = (TextView) rootView.findViewById(R.id.popup_goods_price);
        priceText.setTextColor(activity.getResources().getColor(R.color.red_11));
        goodsIcon = (CustomDraweeView) rootView.findViewById(R.id.popup_goods_icon);
        exitButton = (ImageView) rootView.findViewById(R.id.popup_exit);
        addCartText = (TextView) rootView.findViewById(R.id.popup_add_cart_text);
        oneStepBuyText = (TextView) rootView.findViewById(R.id.popup_one_step_buy_text);
        depositText = (TextView) rootView.findViewById(R.id.tv_pay_deposit);
        cartStatusText = (TextView) rootView.findViewById(R.id.popup_cart_status_text);
        paypalLayout = rootView.findViewById(R.id.layout_paypal_btn);
        paypalText = (ImageView) rootView.findViewById(R.id.popup_by_paypal_text);
        paypalIcon = rootView.findViewById(R.id.popup_by_paypal_iv);
        cartContainer = rootView.findViewById(R.id.popup_cart_container);
        installmentLayout = rootView.findViewById(R.id.layout_installment);
        installmentContent = (TextView) rootView.findViewById(R.id.tv_installment_content);
        chooseInstallmentLayout = rootView.findViewById(R.id.layout_choose_installment);
        ImageView installmentIcon = (ImageView) rootView.findViewById(R.id.iv_installment);
        freeTipsText = (TextView) rootView.findViewById(R.id.tv_free_tips);
        // 分期icon设置成主题色
        installmentIcon.setColorFilter(installmentIcon.getContext().getResources().getColor(R.color.style_color_accent));

        MostHeightRecyclerView rvSku = (MostHeightRecyclerView) rootView.findViewById(R.id.ry_goods_sku);
        // The SKU list grows with its content up to half the screen height.
        rvSku.setMaxHeight((int) (DisplayUtils.getScreenHeight(activity) * 0.5));
        rvSku.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rvSku.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Passing this as the callback routes quantity changes to onPositionChanged and SKU
        // changes to onDataChanged.
        skuAdapter = new GoodsDetailSkuAdapter(activity, this);
        rvSku.addItemDecoration(new SpacerItemDecoration(activity, DisplayUtils.dpToPx(activity, 10f)));
        rvSku.setAdapter(skuAdapter);
    }

    /**
     * Listeners are set again on every refreshContent, replacing the earlier ones; the deposit
     * button runs the same buyNow flow as the buy-now button.
     */
    public void bindListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        cartStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showNotifyInStockDialog();
            }
        });
        addCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart();
            }
        });
        oneStepBuyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyNow();
            }
        });
        depositText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyNow();
            }
        });
        paypalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paypalCheckout();
            }
        });
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Dismisses only a showing dialog; any throwable from dismiss is printed rather than thrown.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Called by the SKU adapter and by refreshContent with the new quantity; installment text and
     * paypal visibility are recomputed, with the over-limit toast allowed.
     */
    @Override
    public void onPositionChanged(int quantity) {
        this.quantity = quantity;
        // 更新分期付款信息
        updateInstallmentView();
        // PayPal支付按钮的显示处理
        updatePaypalState(true);
    }

    /**
     * Reloads the detail screen only when the picked SKU differs from the loaded goods; picking
     * the current SKU, or having no data loaded, does nothing.
     */
    @Override
    public void onDataChanged(String skuId, String skuName, String tagIds) {
        if (activity.getData() != null && !skuId.equals(activity.getData().getWebGoodSn())) {
            activity.refresh(skuId, tagIds);
        }
    }

    /**
     * Builds the buy-now click event much like the addToCart analytics, with type sent as af_type
     * (buyNow passes 2).
     */
    public void trackBuyNowClick(int type) {
        GoodsDeatailData data = activity.getData();
        ArrayMap<String, Object> eventValues = new ArrayMap<>();
        eventValues.put("af_content_id", data.getGoodSn());
        eventValues.put("af_content_type", data.getCategoryPath());
        eventValues.put("af_inner_mediasource", mediaSource);

        String af_rank = "";
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("name", "ProductDetail");
            eventValues.put("af_inner", jsonObject1.toString());
            // Rank is taken only from mediaSource here, never from the appsFlyerGoods model; if
            // mediaSource is not JSON, the raw value stays, and af_inner is still set because it
            // was added before the parse.
            JSONObject jsonObject = new JSONObject(mediaSource);
            jsonObject.put("price", data.getPrice());
            if (jsonObject.has("rank")) {
                af_rank = jsonObject.optString("rank");
            } else {
                af_rank = jsonObject.optString("af_rank");
            }
            eventValues.put("af_inner_mediasource", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        eventValues.put("af_type", String.valueOf(type));
        String goodsSource = GoodsDetailsActivity.goodsSource;
        if (!TextUtils.isEmpty(goodsSource)) {
            try {
                JSONObject jsonObject = new JSONObject(goodsSource);
                jsonObject.put("content_id", data.getGoodSn());
                jsonObject.put("quantity", String.valueOf(quantity));
                jsonObject.put("price", data.getPrice());
                if (!TextUtils.isEmpty(af_rank)) {
                    jsonObject.put("rank", af_rank);
                } else {
                    if (jsonObject.has("rank")) {
                        af_rank = jsonObject.optString("rank");
                    } else {
                        af_rank = jsonObject.optString("af_rank");
                    }
                }
                eventValues.put("af_inner_mediasource", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unlike addToCart, the video fields are set before goodsFrom, so a non-empty goodsFrom
        // name replaces the video title in af_name.
        if ("video".equals(mediaSource) && video != null) {
            eventValues.put("af_account", video.authorName);
            eventValues.put("af_name", video.title);
            eventValues.put("af_video_url", video.videoId);
        }

        GoodsFrom goodsFrom = activity.getGoodsFromBean();
        if (goodsFrom != null && goodsFrom.getAf_page() != null) {
            eventValues.put("af_page", goodsFrom.getAf_page());
        }
        if (goodsFrom != null && goodsFrom.getAf_page_code() != null) {
            eventValues.put("af_page_code", goodsFrom.getAf_page_code());
        }
        if (goodsFrom != null && goodsFrom.getAf_rank() != null) {
            eventValues.put("af_rank", goodsFrom.getAf_rank());
        }
        if (goodsFrom != null && goodsFrom.getAf_page_position() != null) {
            eventValues.put("af_page_position", goodsFrom.getAf_page_position());
        }
        if (goodsFrom != null && !TextUtils.isEmpty(goodsFrom.getAf_name())) {
            eventValues.put("af_name", goodsFrom.getAf_name());
        }
        if (goodsFrom != null) {
            GoodsBTS goodsBTS = goodsFrom.getGoodsBTS();
            if (goodsBTS != null) {
                String af_inner_mediasource = goodsBTS.getAf_inner_mediasource();
                // A BTS payload replaces af_inner_mediasource only when it is non-empty; unlike
                // addToCart, the BTS price and country are not copied.
                if (!TextUtils.isEmpty(af_inner_mediasource)) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(af_inner_mediasource);
                        jsonObject1.put("content_id", data.getGoodSn());
                        jsonObject1.put("quantity", String.valueOf(quantity));
                        jsonObject1.put("price", goodsBTS.getAf_price());
                        if (!TextUtils.isEmpty(af_rank)) {
                            jsonObject1.put("rank", af_rank);
                        }
                        af_inner_mediasource = jsonObject1.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    eventValues.put("af_inner_mediasource", af_inner_mediasource);
                }
            }
        }
        EventTracker.sendEvent(activity, "af_buynow_btn_click", eventValues);
    }
}
