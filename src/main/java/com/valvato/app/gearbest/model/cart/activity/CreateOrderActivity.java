/*
 * Runs the checkout screen. It gets a checkout quote from CartApi, or binds a cached one from
 * GoodsCache.searchKey, and builds one OrderWareHouseView per goods group, each paired by index
 * with a SeletPriceModel slot in the static seletPriceModels list. Every change to coupon, points,
 * COD or address sends a new checkout request. Each response passes through bindCheckoutData, then
 * requestTax, then applyTaxList or calculateTotal plus updateTotals, and ends in
 * refreshOrderPrices. Placing an order checks the address against country rules, checks shipping
 * and pick-up box choices, and may get a COD SMS token before calling createOrder. Its status
 * switch then leads to express pay, the payment redirect, a payment-status query or an error
 * dialog.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.collection.ArrayMap;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.AddressApi;
import com.valvato.app.gearbest.account.api.AddressDialogs;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.account.api.PaymentResourceCache;
import com.valvato.app.gearbest.account.api.PickUpBoxLoader;
import com.valvato.app.gearbest.account.api.ReEditAddressDialog;
import com.valvato.app.gearbest.account.phonezone.OnLogisticsSelectListener;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.PaymentManager;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.GoodsCache;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.model.account.activity.ActivateUserActivity;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.model.account.activity.VerifyOver18Activity;
import com.valvato.app.gearbest.model.account.bean.AddressRule;
import com.valvato.app.gearbest.model.account.bean.CouponItemModel;
import com.valvato.app.gearbest.model.account.bean.PickUpBoxModel;
import com.valvato.app.gearbest.model.account.bean.UserAddress;
import com.valvato.app.gearbest.model.account.bean.VerifyModel;
import com.valvato.app.gearbest.model.account.manager.CheckOutLogisticsHelper;
import com.valvato.app.gearbest.model.account.manager.SafetyNetRecaptcha;
import com.valvato.app.gearbest.model.account.manager.SmsCodeDialog;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.bean.AddressInfoModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutCouponModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutDataModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutGoodsListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutGroupListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsGroupListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsInfoModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutShopListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutTotalModel;
import com.valvato.app.gearbest.model.cart.bean.CreateOrderModel;
import com.valvato.app.gearbest.model.cart.bean.CreateOrderRequestModel;
import com.valvato.app.gearbest.model.cart.bean.CreateTaxRequestModel;
import com.valvato.app.gearbest.model.cart.bean.FastPayModel;
import com.valvato.app.gearbest.model.cart.bean.GoodsSource;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderParamsDataModel;
import com.valvato.app.gearbest.model.cart.bean.PayInfoModel;
import com.valvato.app.gearbest.model.cart.bean.PayStatusModel;
import com.valvato.app.gearbest.model.cart.bean.ReEditAddressModel;
import com.valvato.app.gearbest.model.cart.bean.SeletPriceModel;
import com.valvato.app.gearbest.model.cart.bean.TaxListModel;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.events.OrderEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.CouponPopwindow;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.OrderHeaderView;
import com.valvato.app.gearbest.support.widget.OrderTotalCostView;
import com.valvato.app.gearbest.support.widget.OrderWareHouseView;
import com.valvato.app.gearbest.support.widget.ShippingPopwindow;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.CouponDialog;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * init reads these extras back into fields. isQuickPay and isStepBuy are compared against "1"
     * everywhere, so any other value, null included, means off. A true checkoutAgain makes
     * onCreate skip the cached checkout model and request a fresh quote, but only when quick pay
     * or step buy is on.
     */
    public static Intent getStartIntent(Context context, String isQuickPay, String isStepBuy, String pay_token,
                                        boolean checkoutAgain) {
        Intent intent = new Intent(context, CreateOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(IS_QUICK_PAY, isQuickPay);
        bundle.putString(IS_STEP_BUY, isStepBuy);
        bundle.putString("pay_token", pay_token);
        bundle.putBoolean(CHECKOUT_AGAIN, checkoutAgain);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Static, so it is shared by every instance and outlives a finished activity. Entry i must
     * describe the warehouse at index i of the checkout group list and of llProductContainer;
     * isAllShippingSelected, selectLogistics, updatePickUpboxView and submitOrder all index it
     * that way.
     */
    public static List<SeletPriceModel> seletPriceModels = new ArrayList<>();//推荐后选中的物流模型
    /**
     * A deep-copied snapshot taken when the shipping popup opens. selectLogistics copies it back
     * into seletPriceModels when the insurance lookup for a new choice fails, so the earlier
     * selection returns.
     */
    public List<SeletPriceModel> preSelectedModels = new ArrayList<>();//弹出物流选择框前选中的物流模型
    public static List<PickUpBoxModel> pickUpBoxList = new ArrayList<>();
    /**
     * Request code that onActivityResult matches for a pick-up box result; that result must carry
     * "view_position" and a serializable "selectBox".
     */
    public static final int SELECTED_PICK_UP_BOX = 1110;

    public static final String TAG = "CreateOrderActivity";
    /**
     * Extra key that address screens use to return the chosen address id in their result intent.
     */
    public static final String LATEST_ADDRESSID = "latest_address_id";
    public static final String IS_QUICK_PAY = "is_quick_pay";
    public static final String IS_STEP_BUY = "is_step_buy";
    public static final String CHECKOUT_AGAIN = "checkout_again";
    /**
     * showErrorDialog and the no-address dialog in onActivityResult pass the literal 3, which
     * equals this code, so their results reach the same branch of onActivityResult.
     */
    public static final int CODE_CONFIRM_ADDRESS = 3;
    public static final int CODE_CHANGE_ERROR_ADDRESS = 4;
    public static final int CODE_VERIFY_OVER_18 = 18;
    private String phone;
    private String countryCode;
    private String payToken;
    /**
     * Copied from MainActivity's static value when the activity is constructed, then sent with the
     * page-view event in init.
     */
    public String prePageInner = MainActivity.prePageInner;
    private long lastClickTime;
    private boolean checkoutAgain;
    private SmsCodeDialog verifyManager;
    /**
     * payDiscount and needPayAmount both come from discountInfo in the checkout total.
     * updateTotals subtracts the discount only for quick pay and only when payableTotal reaches
     * needPayAmount.
     */
    private double payDiscount;//页面上档位优惠金额
    private double needPayAmount;//支付档位价格
    /**
     * Payable amount in base units, built by calculateTotal from the raw per-warehouse costs and
     * passed to createOrder. submitOrder replaces it with the advance amount for deposit orders.
     */
    private double payableTotal;
    /**
     * Goods amount rounded to two places; it goes to the order success screen and to
     * PaymentManager.
     */
    private double goodsTotal;
    Activity hostActivity = this;
    @BindView(R.id.rl_online_pay)
    RelativeLayout rlPayOnline;
    @BindView(R.id.rl_cod_pay)
    RelativeLayout rlCOD;
    @BindView(R.id.rbt_online)
    RadioButton rbtOnline;
    @BindView(R.id.rbt_cod)
    RadioButton rbtCOD;
    @BindView(R.id.tv_cod_additional_fee)
    TextView tvCodAditionalFee;

    @BindView(R.id.iv_bg)
    View iv_bg;
    /**
     * Set only by the rbtCOD checked listener. It decides whether COD fees are added in
     * calculateTotal, updateTotals and requestTax, which flag createOrder sends, and whether goPay
     * queries the payment result instead of redirecting.
     */
    private boolean isCodPayment = false;
    /**
     * requestTax clears it before every tax request, and applyTaxList sets it when any tax entry
     * has hasRule == 1. It only controls whether the tax row is visible.
     */
    private boolean hasTaxRule = false;

    @BindView(R.id.edt_coupon)
    EditText edtCoupon;
    @BindView(R.id.btn_apply)
    GBButton btnApply;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.ll_use_point_container)
    LinearLayout llPointAndCouponContainer;
    @BindView(R.id.orderHeaderView)
    OrderHeaderView orderHeaderView;
    @BindView(R.id.ll_product_container)
    LinearLayout llProductContainer;
    @BindView(R.id.orderTotalCostView)
    OrderTotalCostView orderTotalCostView;
    @BindView(R.id.place_order_button)
    TextView place_order_button;
    @BindView(R.id.ll_old_bottom)
    LinearLayout llOldBottom;
    @BindView(R.id.ll_order_detail)
    ScrollView ll_order_detail;
    @BindView(R.id.ll_balance_due_congtainer)
    LinearLayout llBalanceDueContainer;
    @BindView(R.id.ll_deposit_discount_container)
    LinearLayout llDepositDiscountContainer;
    @BindView(R.id.calculate_price_view)
    LinearLayout calculate_price_view;
    @BindView(R.id.additional_fees_container)
    RelativeLayout additionalFeesContainer;
    @BindView(R.id.tv_fee_info)
    TextView tvFeeInfo;
    @BindView(R.id.total_price_textview)
    TextView total_price_textview;
    @BindView(R.id.ll_new_pay)
    LinearLayout llNewPay;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_activity_save)
    LinearLayout llActivitySave;//活动减免
    @BindView(R.id.tv_actvitiy_save)
    TextView activitySaving;
    @BindView(R.id.tv_has_discount)
    TextView tvHasDiscount;
    @BindView(R.id.tv_points_title)
    TextView tvPointsTitle;
    @BindView(R.id.tv_points_save_price)
    TextView tvPointsSaving;
    /**
     * onCreate replaces this with the stored default address id. requestCheckout parses it as an
     * int, sending 0 when it is blank or not numeric.
     */
    String addressId = "-1";
    /**
     * When true, and likewise when resetSelections is true, bindCheckoutData throws away the
     * per-warehouse shipping slots and creates new empty ones.
     */
    private boolean addressChanged = false;
    private String addressCountry = ""; //国家
    @BindView(R.id.desposit_tips_container)
    LinearLayout despositTipsContainer;
    @BindView(R.id.desposit_tips_title)
    TextView despositTipsTitle;

    @BindView(R.id.tv_tax)
    TextView tvTaxName;
    /**
     * init may overwrite this with null when the extra is missing; every check uses "1".equals or
     * equalsIgnoreCase, so null counts as not step buy.
     */
    private String isStepBuy = "0";
    @BindView(R.id.ll_choose_coupon)
    LinearLayout llChooseCoupon;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_coupon_name)
    TextView tvCouponName;
    @BindView(R.id.iv_deposit_tips)
    ImageView ivDepositTips;
    String currencyCode;// 货币 code
    String currencyPosition;// 货币位置
    /**
     * Set by refreshOrderPrices; submitOrder passes it to the COD SMS dialog as the amount to
     * show.
     */
    private String formattedTotal;//格式化后的订单总价
    /**
     * Dismissed and cleared in onDestroy when it has been set.
     */
    AlertDialog pendingDialog = null;
    /**
     * Kept as a string because calculateTotal feeds it straight to new BigDecimal(String);
     * bindCheckoutData refreshes it from the checkout total.
     */
    String activityDeductAmount = "0.0";//活动抵扣金额
    /**
     * createOrder sets this to maxIntegral when points are used and to 0 otherwise, then sends it
     * with the order.
     */
    int usedIntegral = 0;
    String currencyRate;// 货币 rate
    /**
     * One-shot switch: autoApplyCoupon clears it before doing anything else, so coupon
     * auto-selection runs at most once per activity instance.
     */
    private boolean autoCouponEnabled = true;
    /**
     * usePoints is "0" or "1". pointsDiscount and couponDiscount are parsed with Double.valueOf
     * and BigDecimal, so they must always hold numeric text such as "0.0". An empty couponCode
     * means no coupon.
     */
    private String usePoints = "0";
    private String pointsDiscount = "0.0";
    private String couponDiscount = "0.0";
    private String couponCode = "";
    /**
     * True when the coupon was typed rather than picked. refreshOrderPrices then shows the saving
     * beside the input field and turns Apply into a cancel button.
     */
    private boolean isInputCoupon = false;
    /**
     * Decides what btnApply does: true applies the typed code, false (set after a typed coupon
     * applies) posts the cancel event instead.
     */
    private boolean couponApplied = true;
    String integralDeductAmount;
    /**
     * userIntegral is the point balance. The points row becomes usable only when this is at least
     * 50 and maxIntegral is positive. maxIntegralAmount is the deduction those maxIntegral points
     * give.
     */
    private int userIntegral;
    private double maxIntegralAmount;
    private int maxIntegral;
    /**
     * Both lists are reused: createOrder and requestTax clear them before refilling, so a retried
     * request never carries entries twice.
     */
    ArrayList<CreateOrderRequestModel> orderRequests = new ArrayList<>();
    ArrayList<CreateTaxRequestModel> taxRequests = new ArrayList<>();
    /**
     * Token from the checkout total, sent back unchanged with createOrder.
     */
    private String token;
    /**
     * Goods amount in base units from the checkout total; calculateTotal builds payableTotal from
     * it.
     */
    private double goodsAmount;
    /**
     * refreshOrderPrices sets this from whether advanceSwellInfo exists. requestTax and
     * submitOrder read it, so it reflects the most recent render.
     */
    private boolean depositMode = false;
    /**
     * Both start as the totals from the checkout model, then calculateTotal replaces them with the
     * summed per-warehouse values, rounded to two places.
     */
    String shippingAmount;
    String insuranceAmount;
    /**
     * "0" or "1", kept in step with scDropShip by its listener and sent with the order.
     */
    private String dropShipFlag = "0";
    /**
     * Shown as a toast when a coupon code is present but gives no discount. Time placeholders are
     * filled in for coupon state 50001.
     */
    private String couponMessage;
    @BindView(R.id.sc_air_drop)
    SwitchCompat scDropShip;
    /**
     * True at start so the first bind creates one empty slot per warehouse. bindCheckoutData
     * clears it at the end of every bind, so later rebinds (COD toggle, coupon, points) keep the
     * chosen shipping until an address change sets it again.
     */
    private boolean resetSelections = true;
    /**
     * Order total in display currency as BigDecimal text. updateTotals writes it, and
     * refreshOrderPrices may then round it for CLP or replace it with the converted advance
     * amount. onActivityResult parses it with Double.valueOf for PaymentManager.
     */
    private String orderTotal = "0";
    /**
     * Latest checkout response. It is stored even for error statuses, and the COD toggle rebinds
     * from it.
     */
    private CheckOutModel checkOutModel;
    /**
     * Comma-joined goods SNs, rebuilt on every bind; two goods give "A1,B2". Tracking splits it
     * back into SKUs.
     */
    private String cartGoodsSns;
    /**
     * taxAmount is the converted tax used for display totals. rawTaxAmount is the base-unit sum
     * used in payableTotal and sent with the order. requestTax resets both to 0 before it asks
     * again.
     */
    private double taxAmount = 0.0;
    private double rawTaxAmount = 0.0;
    /**
     * Summed COD fee in base units as text; calculateTotal adds fees only while isCodPayment is
     * true.
     */
    private String codFeeTotal = "0.0";
    @BindView(R.id.iv_drop_ship_tips)
    ImageView ivDropShipTips;
    @BindView(R.id.ll_points)
    RelativeLayout rlPointsContainer;
    @BindView(R.id.tv_earn_points)
    TextView tvEarnPoints;
    private boolean couponLoading;
    /**
     * Non-null only for deposit orders, and that null check is what switches the screen and the
     * totals into deposit mode.
     */
    private CheckOutTotalModel.SwellInfoBean advanceSwellInfo;
    /**
     * Only computed in updateTotals when advanceSwellInfo is set: the balance still to pay after
     * the deposit.
     */
    private String finalPaymentAmount;
    @BindView(R.id.tv_input_coupon_save)
    TextView tvInputConponSave;
    /**
     * codShippingNum is compared with codShippingLimit in isOverCodLimit. A limit of 0 turns that
     * check off in submitOrder.
     */
    private int codShippingNum;
    private int codShippingLimit;
    @BindView(R.id.ll_cod_container)
    LinearLayout llCodContainer;
    /**
     * Created in onCreate before any bind runs. bindCheckoutData clears it and calls addAll on it,
     * so it must never be null when a bind happens.
     */
    private List<CheckOutGoodsListModel> goodsList;
    @BindView(R.id.tv_input_coupon_name)
    TextView tvInputCouponName;//输入的优惠券名称
    @BindView(R.id.switch_points)
    SwitchCompat scUsePoints;
    @BindView(R.id.switch_desposit_tips)
    SwitchCompat switchDespositTips;
    /**
     * Created lazily on first use and reused afterwards; each show only updates their data.
     */
    private CouponPopwindow couponPopWindow;
    private CouponDialog couponDialog;
    private ShippingPopwindow shippingPopWindow;
    /**
     * When the checkout total reports 1, placeOrder shows the verification prompt instead of
     * submitting.
     */
    private int vaporCheck;
    /**
     * Filled from the VerifyOver18Activity result and passed to createOrder; it stays null until
     * that verification has run.
     */
    private VerifyModel verifyModel;
    private String isQuickPay = "0";
    private EventBus eventBus;
    /**
     * Passed unchanged as the payable amount to the order success screen after express pay.
     */
    String payableAmount = "0.00";
    /**
     * Set when createOrder succeeds; fastPay, goPay, the tracking events and the payment result
     * all use this id.
     */
    private String parentOrderSn;
    /**
     * Set while the address error dialog is up and cleared by its dismiss listener, so only one
     * such dialog exists at a time.
     */
    boolean addressErrorShowing = false;

    /**
     * Sends the place-order click event. The content id is the raw SN string, and the country code
     * comes from the first stored BTS record found for those SKUs.
     */
    private void trackPlaceOrderClick() {
        final ArrayMap<String, Object> params = new ArrayMap<>();
        ArrayList<String> skus = new ArrayList<>();
        if (cartGoodsSns != null) {
            // Empty pieces are dropped, so "A,,B" yields SKUs A and B, and an empty string yields
            // none.
            String[] split = cartGoodsSns.split(",");
            if (split != null) {
                for (String s : split) {
                    if (!TextUtils.isEmpty(s)) {
                        skus.add(s);
                    }
                }
            }
        }
        // Storage is queried only when at least one SKU exists; with no match the event goes out
        // without a country code.
        if (skus.size() > 0) {
            GoodsStorage goodsStorage = GoodsStorage.getInstance(this);
            ArrayList<GoodsBTS> goodsBTs = goodsStorage.queryGoodsBts(skus);
            if (goodsBTs.size() > 0) {
                params.put("af_country_code", goodsBTs.get(0).getAf_country_code());
            }
        }
        params.put("af_content_type", "placeorder_btn");
        params.put("af_content_id", cartGoodsSns);
        EventTracker.sendEvent(hostActivity, "af_placeorder_btn_click", params);

    }

    /**
     * @param flag true--可以点击，false--不可以点击
     */
    private void setCouponEnabled(boolean flag) {
        // Only clickability and text colours change; the coupon row stays visible in both states.
        if (flag) {
            llChooseCoupon.setClickable(true);
            tvCouponName.setTextColor(getResources().getColor(R.color.black));
            tv_coupon.setTextColor(getResources().getColor(R.color.black_2));
        } else {
            llChooseCoupon.setClickable(false);
            tvCouponName.setTextColor(getResources().getColor(R.color.black_bababa));
            tv_coupon.setTextColor(getResources().getColor(R.color.black_bababa));
        }
    }

    /**
     * @param flag1 true：editText可以编辑  false：editText不可以编辑
     * @param flag2 应用按钮是否可用
     */
    private void setCouponInputState(boolean flag1, boolean flag2) {
        // Both branches clear the text. A typed code is therefore never kept across a state
        // change, and the Apply button's enabled state is always set from flag2.
        if (flag1) {//edittext可以编辑
            edtCoupon.setText("");
            edtCoupon.setHint(R.string.coupon_code);
            btnApply.setEnabled(flag2);
            edtCoupon.setFocusableInTouchMode(true);
            edtCoupon.setFocusable(true);
            edtCoupon.requestFocus();
            tvInputCouponName.setTextColor(getResources().getColor(R.color.black));
        } else {//edittext不可以编辑
            edtCoupon.setText("");
            // In the locked state with Apply enabled, the hint shows the applied code so the user
            // can see which coupon the cancel button removes; otherwise the plain coupon hint
            // returns.
            edtCoupon.setHint(flag2 ? couponCode : getString(R.string.coupon_code));
            btnApply.setEnabled(flag2);
            edtCoupon.setFocusable(false);
            edtCoupon.setFocusableInTouchMode(false);
            tvInputConponSave.setVisibility(flag2 ? View.VISIBLE : View.GONE);
            tvInputCouponName.setTextColor(getResources().getColor(R.color.black_bababa));
        }

    }

    /**
     * @return 已选物流的仓库是否完成物流选择
     */
    private boolean isAllShippingSelected() {
        // The result is whatever refreshLogistics returned for the last warehouse that has a
        // selection. It is false when the view and slot counts differ or nothing is selected.
        // Callers dismiss the progress dialog themselves only when it is false.
        boolean flag = false;
        // Slots and warehouse views must match one to one; if a bind left them out of step, no
        // view is refreshed.
        if (llProductContainer.getChildCount() == seletPriceModels.size()) {
            for (int i = 0; i < seletPriceModels.size(); i++) {
                SeletPriceModel seletPriceModel = seletPriceModels.get(i);
                // A slot counts as chosen when either the logistics group id or the logistics code
                // is set.
                if (!TextUtils.isEmpty(seletPriceModel.selectLogisticsGroupId) ||
                        !TextUtils.isEmpty(seletPriceModel.selectLogisticsCode)) {
                    OrderWareHouseView orderWareHouseView = (OrderWareHouseView) llProductContainer.getChildAt(i);
                    flag = orderWareHouseView.refreshLogistics();
                }
            }
        }
        return flag;
    }

    /**
     * @param orderTotal         总价格
     * @param subtotal           商品总价
     * @param shippingAmount     运费总和
     * @param insuranceFee       保险费
     * @param integralNum        积分数
     * @param maxIntegralAmount  积分抵扣金额
     * @param pointsSaving       积分或优惠券抵扣金额
     * @param activitySavingCost 活动优惠金额
     * @param discountAmount     优惠总金额
     * @param couponCost         优惠券金额
     * @param codFee             COD附加费
     */
    private void refreshOrderPrices(String orderTotal, String subtotal, String shippingAmount, String insuranceFee,
                                    int integralNum, String maxIntegralAmount, String pointsSaving,
                                    String activitySavingCost, String discountAmount, String couponCost, String codFee) {
        // Renders the price rows from the display-currency strings that updateTotals works out.
        // The main total is formatted from this.orderTotal, not from the orderTotal parameter,
        // which only feeds the CLP rounding. It ends by trying coupon auto-selection.
        String orderAmount = "0.00";//小计金额

        //CLP 金额取整到十位
        if ("CLP".equals(currencyCode)) {
            // Dividing by ten first makes Math.round work on the tens digit. The result is
            // absolute-valued, so the stored total is never negative.
            double orderTotal2 = Double.valueOf(orderTotal) / 10;
            // For example, a total of 12345 becomes 1234.5, rounds to 1235 and is stored as
            // "12350.0", because the float conversion adds ".0".
            this.orderTotal = String.valueOf((float) (Math.abs(Math.round(orderTotal2)) * 10));
        }

        //总价
        formattedTotal = GearbestUtil.formatPriceWithSymbol(this, this.orderTotal);
        // Html.fromHtml is used so only the amount part of the label is shown in the highlight
        // colour.
        String htmlTotal = getString(R.string.total) + ": ";
        htmlTotal = htmlTotal + ("<font color='#F30240'>" + formattedTotal + "</font>");
        total_price_textview.setText(Html.fromHtml(htmlTotal));
        //商品总价
        orderAmount = GearbestUtil.formatPriceWithSymbol(this, subtotal);
        //运费
        orderTotalCostView.shippingMethodCostTextview.setText(GearbestUtil.formatPriceWithSymbol(this, shippingAmount));
        //保险费
        orderTotalCostView.tvInsurancePrice.setText(GearbestUtil.formatPriceWithSymbol(this, insuranceFee));
        // The string resource has one placeholder for the fee. Outside COD it is filled with a
        // formatted zero, so the COD option always shows a fee text.
        String orgCodFee = getString(R.string.txt_cod_additional_fee);
        if (isCodPayment) {//COD的情况则显示COD附加费
            orderTotalCostView.llCodContainer.setVisibility(View.VISIBLE);
            orderTotalCostView.tvCodCost.setText(GearbestUtil.formatPriceWithSymbol(this, codFee));
            tvCodAditionalFee.setText(String.format(orgCodFee, GearbestUtil.formatPriceWithSymbol(this, codFee)));
        } else {
            orderTotalCostView.llCodContainer.setVisibility(View.GONE);
            tvCodAditionalFee.setText(String.format(orgCodFee, GearbestUtil.formatPriceWithSymbol(this, Integer.valueOf(0))));
        }
        // New visitors get no points or coupon block at all, and the points HTML below is never
        // built for them.
        if (AppPrefs.isNewVisitor(activityContext)) {
            llPointAndCouponContainer.setVisibility(View.GONE);
        } else {
            // Both black and grey HTML versions are built here, so setPointsEnabled can switch
            // between them later without knowing the amounts. integralNum is the maxIntegral
            // passed by updateTotals.
            if (userIntegral >= 50 && integralNum > 0) {
                String usedPoints = String.format(hostActivity.getResources().getString(R.string.used_points), String.valueOf(integralNum));
                pointsTitleHtml = "<font color='#000000'>" + usedPoints + "</font>";
                pointsTitleGrayHtml = "<font color='#BABABA'>" + usedPoints + "</font>";
                pointsSavingHtml = "<font color='" + getResources().getColor(R.color.black) + "'> " + hostActivity.getResources().getString(R.string.txt_save) +
                        " </font><font color='#000000'><b>" + GearbestUtil.formatPriceWithCodes(this, maxIntegralAmount, floorFields, new String[]{"integralDeductAmount"}) + "</b></font>";
                pointsSavingGrayHtml = "<font color='" + getResources().getColor(R.color.black_bababa) + "'> " + hostActivity.getResources().getString(R.string.txt_save) +
                        " </font><font color='#BABABA'><b>" + GearbestUtil.formatPriceWithCodes(this, maxIntegralAmount, floorFields, new String[]{"integralDeductAmount"}) + "</b></font>";

                tvPointsTitle.setVisibility(View.VISIBLE);
                tvPointsSaving.setVisibility(View.VISIBLE);
                tvPointsTitle.setText(Html.fromHtml(pointsTitleHtml));
                tvPointsSaving.setText(Html.fromHtml(pointsSavingHtml));
            } else {
                // When points cannot be used the switch is disabled and an explanation is shown in
                // grey. Any HTML cached by an earlier render stays as it was.
                scUsePoints.setEnabled(false);
                tvPointsTitle.setText(activityContext.getString(R.string.tips_not_use_points));
                tvPointsTitle.setTextColor(hostActivity.getResources().getColor(R.color.black_bababa));
                tvPointsTitle.setVisibility(View.VISIBLE);
                tvPointsSaving.setVisibility(View.GONE);
            }
            // pointsSaving is the single points-or-coupon deduction chosen in updateTotals, so
            // this row can show either source.
            orderTotalCostView.pointsSavingTextview.setText("-" + GearbestUtil.formatPriceWithSymbol(this, pointsSaving));
        }
        //优惠券折扣金额及优惠券显示
        if (!TextUtils.isEmpty(couponCode) && Double.valueOf(couponCost) > 0) {
            setPointsEnabled(false);
            // For a typed coupon, the saving sits beside the input and the picker row is locked.
            // Apply becomes a cancel button, and couponApplied = false makes the next btn_apply
            // click post the cancel event.
            if (isInputCoupon) {
                tvInputConponSave.setVisibility(View.VISIBLE);
                tvInputConponSave.setText(hostActivity.getResources().getString(R.string.txt_save) + " " + GearbestUtil.formatPriceWithSymbol(this, couponCost));
                setCouponEnabled(false);
                setCouponInputState(false, true);//设置输入框不可编辑，应用按钮可用
                btnApply.setText(R.string.dialog_cancel);
                this.couponApplied = false;
            } else {
                // For a picked coupon, the saving is shown in the picker row, and the input stays
                // locked with Apply disabled.
                tvInputConponSave.setVisibility(View.GONE);
                tv_coupon.setTextColor(hostActivity.getResources().getColor(R.color.goods_price));//优惠券选中字体颜色
                tv_coupon.setText(hostActivity.getResources().getString(R.string.txt_save) + " " + GearbestUtil.formatPriceWithSymbol(this, couponCost));
                setCouponInputState(false, false);//设置输入框不可编辑，应用按钮不可用
                this.couponApplied = true;
            }
        }

        // The activity-saving row appears only for a positive amount, but its text is refreshed
        // every time.
        llActivitySave.setVisibility(Double.valueOf(activitySavingCost) > 0 ? View.VISIBLE : View.GONE);
        activitySaving.setText("-" + GearbestUtil.formatPriceWithSymbol(this, activitySavingCost));
        //商品金额
        String orgSubTotal = getString(R.string.subtotal);
        orgSubTotal += " <font color='#F30240'>" + formattedTotal + "</font>";
        orderTotalCostView.tvTotalPrice.setText(Html.fromHtml(orgSubTotal));
        // 优惠金额
        String tvHasDiscountPrice = GearbestUtil.formatPriceWithSymbol(this, discountAmount);
        String orgDiscount = getString(R.string.tv_has_discount);
        tvHasDiscount.setText(orgDiscount + " " + tvHasDiscountPrice);
        //税费
        orderTotalCostView.llTax.setVisibility(hasTaxRule ? View.VISIBLE : View.GONE);
        // Uses the converted taxAmount field rather than a parameter, so tax is whatever
        // requestTax last stored.
        orderTotalCostView.tvTaxCost.setText(GearbestUtil.formatPriceWithSymbol(activityContext, Double.valueOf(taxAmount)));

        // Deposit mode: the total label and this.orderTotal switch to the converted advance
        // amount, which PaymentManager later receives, and points and coupons are hidden.
        if (advanceSwellInfo != null) {
            depositMode = true;
            orderTotalCostView.productAmountContainer.setVisibility(View.GONE);
            orderTotalCostView.depositAmountContainer.setVisibility(View.VISIBLE);
            orderTotalCostView.finalPaymentContainer.setVisibility(View.VISIBLE);

            llPointAndCouponContainer.setVisibility(View.GONE);
            tvHasDiscount.setVisibility(View.INVISIBLE);
            despositTipsContainer.setVisibility(View.VISIBLE);
            // The balance row is hidden when finalAmount is 0, and the deposit-discount row when
            // swellDiscontAmount is 0.
            llBalanceDueContainer.setVisibility((advanceSwellInfo.finalAmount == 0) ? View.GONE : View.VISIBLE);
            llDepositDiscountContainer.setVisibility(advanceSwellInfo.swellDiscontAmount == 0 ? View.GONE : View.VISIBLE);
            despositTipsTitle.setText(R.string.txt_refund_rule);

            orderTotalCostView.bindSwellInfo(advanceSwellInfo, floorFields);
            orderTotalCostView.finalPaymentTextview.setText(GearbestUtil.formatPriceWithSymbol(this, finalPaymentAmount));
            //总金额
            String curencyAdvanceAmount = GearbestUtil.formatPriceWithCodes(this, advanceSwellInfo.advanceAmount, floorFields, new String[]{"advanceAmount"});
            String totalAmount = getString(R.string.total) + ": ";
            totalAmount = totalAmount + ("<font color='#F30240'>" + curencyAdvanceAmount + "</font>");
            total_price_textview.setText(Html.fromHtml(totalAmount));

            // floorFields decides per field how convertPrice treats a value; the intersection
            // state here is computed for advanceAmount only.
            int i = GearbestUtil.intersectionState(new String[]{"advanceAmount"}, floorFields);
            this.orderTotal = GearbestUtil.convertPrice(activityContext, advanceSwellInfo.advanceAmount, i);
        } else {
            // Normal mode: product and subtotal rows come back and the deposit rows and tips are
            // hidden.
            depositMode = false;

            orderTotalCostView.productAmountContainer.setVisibility(View.VISIBLE);
            orderTotalCostView.depositAmountContainer.setVisibility(View.GONE);
            orderTotalCostView.finalPaymentContainer.setVisibility(View.GONE);
            despositTipsContainer.setVisibility(View.GONE);

            llBalanceDueContainer.setVisibility(View.GONE);
            llDepositDiscountContainer.setVisibility(View.GONE);

            orderTotalCostView.tvTotalPrice.setVisibility(View.VISIBLE);
            orderTotalCostView.tvEarnPoints.setVisibility(View.VISIBLE);
            tvHasDiscount.setVisibility(View.VISIBLE);
            orderTotalCostView.itemSubtotalTextview.setText(orderAmount);
        }
        // Auto-selection is tried only for a positive subtotal. Goods are counted by parsing each
        // group's totalGoodsNumber, so groups with "2" and "3" give 5. Any parse error or missing
        // list is caught, and auto-selection is skipped for this render.
        try {
            double subTotal = Double.valueOf(subtotal);
            if (subTotal > 0) {
                List<CheckOutGroupListModel> groupList = checkOutModel.data.groupList;
                int totalGoodsNum = 0;
                for (CheckOutGroupListModel groupListModel : groupList) {
                    totalGoodsNum += Integer.valueOf(groupListModel.groupInfo.totalGoodsNumber);
                }
                autoApplyCoupon(subTotal, totalGoodsNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPointsEnabled(boolean enabled) {
        // Swaps between the cached black and grey HTML. If none has been cached (points never
        // usable), only the switch's clickability changes.
        if (enabled) {
            scUsePoints.setClickable(true);
            if (!TextUtils.isEmpty(pointsTitleHtml) && !TextUtils.isEmpty(pointsSavingHtml)) {
                tvPointsTitle.setText(Html.fromHtml(pointsTitleHtml));
                tvPointsSaving.setText(Html.fromHtml(pointsSavingHtml));
            }
        } else {
            scUsePoints.setClickable(false);
            if (!TextUtils.isEmpty(pointsTitleGrayHtml) && !TextUtils.isEmpty(pointsSavingGrayHtml)) {
                tvPointsTitle.setText(Html.fromHtml(pointsTitleGrayHtml));
                tvPointsSaving.setText(Html.fromHtml(pointsSavingGrayHtml));
            }
        }
    }

    private synchronized void showAddressErrorDialog() {
        // The flag together with synchronized keeps a second error dialog from stacking on the
        // first. The flag is cleared on every dismiss, including the dismiss done by
        // goEditAddress.
        if (addressErrorShowing) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme).setMessage(getString(R.string.dialog_check_error_address_msg)).setPositiveButton(getString(R.string.dialog_edit_address), (dialog1, which) -> {
            goEditAddress(dialog1, which);
        }).setNegativeButton(getString(R.string.dialog_cancel), (dialog12, which) -> {
            dialog12.dismiss();
        }).setCancelable(false).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                addressErrorShowing = false;
            }
        });
        dialog.show();
        addressErrorShowing = true;
    }

    /**
     * The positive button always reopens address selection with request code 3, whatever
     * isShowOrder is; isShowOrder only changes its label and whether "back to cart" finishes the
     * screen.
     */
    private void showErrorDialog(String msg, final boolean isShowOrder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.MyAlertDialogTheme);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(isShowOrder ? R.string.choose_another_address : R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(SelectionAddressActivity.getStartIntent(hostActivity,
                        addressId, true), 3);
            }
        });
        // New visitors get no back-to-cart button. For step buy, the back action also starts
        // MainActivity with "2" before deciding whether to finish.
        if (!AppPrefs.isNewVisitor(activityContext)) {
            builder.setNegativeButton(R.string.back_to_cart, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if ("1".equalsIgnoreCase(isStepBuy)) {
                        hostActivity.startActivity(MainActivity.getStartIntent(hostActivity, "2", null));
                    }
                    if (isShowOrder) {
                        finish();
                    }
                }
            });
        }

        // show can throw if the activity window is no longer valid; that failure is only logged.
        try {
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void showCouponDialog() {
        // iv_bg dims the page while a coupon surface is open. The popup is closed first so only
        // one coupon surface shows, and the overlay is removed by the dialog's dismiss listener.
        iv_bg.setVisibility(View.VISIBLE);
        //如果已经显示优惠券popupwindow先关闭
        if (couponPopWindow != null && couponPopWindow.isShowing()) {
            couponPopWindow.dismiss();
        }
        if (couponDialog == null) {
            couponDialog = new CouponDialog(activityContext, R.style.Transparent);
        }
        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                iv_bg.setVisibility(View.GONE);
            }
        });
        couponDialog.show();
        couponDialog.setCanceledOnTouchOutside(false);
    }

    private void showCouponPopWindow() {
        // The current couponCode is passed with the list so the popup can mark the active coupon.
        // fetchCoupons calls this only after couponItems is set and non-null.
        iv_bg.setVisibility(View.VISIBLE);
        if (couponPopWindow == null) {
            couponPopWindow = new CouponPopwindow(hostActivity);
        }
        if (couponItems != null) {
            //传入当前使用的优惠券
            couponPopWindow.updateCoupons(couponItems, couponCode);
        }

        couponPopWindow.showAtLocation(ll_order_detail, Gravity.BOTTOM, 0, 0);
        couponPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_bg.setVisibility(View.GONE);
            }
        });
    }

    private void showVerifyDialog(JSONObject jsonObject) {
        // On success the challenge tokens are passed to a new createOrder call; on failure only
        // the progress dialog left open by createOrder is closed.
        SafetyNetRecaptcha.verifyRecaptcha(this, jsonObject, new SafetyNetRecaptcha.RecaptchaCallback() {
            @Override
            public void onTokenVerified(String tokenRecaptcha, String tokenPass) {
                createOrder(tokenRecaptcha, tokenPass);
            }

            @Override
            public void onVerifyFailed() {
                dismissProgressDialog();
            }
        });
    }

    private void showVerifyTipDialog(String msg) {
        // The positive button opens VerifyOver18Activity. Its OK result stores verifyModel and
        // calls submitOrder again.
        new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme).setMessage(msg).setPositiveButton(getString(R.string.txt_verify), (dialog1, which) -> {
            goVerify(dialog1, which);
        }).setNegativeButton(getString(R.string.dialog_cancel), (dialog12, which) -> {
            dialog12.dismiss();
        }).setCancelable(false).create().show();
    }

    //point 相关
    private String pointsTitleHtml;//积分使用的文本：html
    /**
     * Grey twin of pointsTitleHtml, built in the same place, used while points are locked.
     */
    private String pointsTitleGrayHtml;
    private String pointsSavingHtml;//积分省多少钱的文本：html
    private String pointsSavingGrayHtml;
    /**
     * Number of points sent with the checkout request; every path that turns points off resets it
     * to "0".
     */
    private String pointsNum;
    /**
     * Loaded from preferences in init.
     */
    String currencySign;

    private void showInsuranceTips() {
        // Opened by OrderEvent 2449; a plain information dialog with no side effects.
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.MyAlertDialogTheme);
        builder.setTitle(R.string.tips);
        //将文字放在对话框内部的自定义布局中
        final View contentView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_tips, null);
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        tvMsg.setText(R.string.buying_insurance_tips);
        builder.setPositiveButton(hostActivity.getString(R.string.dialog_ok), null);
        builder.setView(contentView);
        builder.create().show();
    }

    /**
     * @param logisticsGroupListModels 物流弹出框数据内容
     */
    private void showShippingPopWindow(List<CheckOutLogisticsGroupListModel> logisticsGroupListModels, int orderPosition) {
        // The snapshot is taken before the popup can change any slot, so selectLogistics can
        // restore it. The popup is reused, and its data is replaced only by a non-empty list, so
        // an empty list shows whatever it held before.
        iv_bg.setVisibility(View.VISIBLE);
        preSelectedModels.clear();
        deepCopyTo(seletPriceModels, preSelectedModels);//deepCopyTo(源，目标）
        // 如果PopupWindow为null
        if (shippingPopWindow == null) {
            shippingPopWindow = new ShippingPopwindow(hostActivity);
        }
        if (logisticsGroupListModels != null && logisticsGroupListModels.size() > 0) {
            shippingPopWindow.setShippingData(logisticsGroupListModels, orderPosition, floorFields);
        }
        shippingPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_bg.setVisibility(View.GONE);
            }
        });
        shippingPopWindow.showAtLocation(ll_order_detail, Gravity.BOTTOM, 0, 0);
    }

    private void autoApplyCoupon(double subtotal, int goodsQty) {
        // Runs once. It fetches the usable coupons and takes the first one's code. If a code is
        // found, points are reset and a coupon checkout is requested with no dialog of its own and
        // with resetCouponLoading, so the requestTax at the end of that chain closes the dialog
        // opened here.
        if (!autoCouponEnabled) {
            return;
        }
        LogUtils.logDebugWithTag("autoSetCoupon", subtotal + " = " + subtotal + ", goodsQty = " + goodsQty);
        autoCouponEnabled = false;
        // couponLoading stops requestTax callbacks of the checkout already in progress from
        // closing this dialog; only the coupon-driven request clears it.
        couponLoading = true;
        showProgressDialog();
        CartApi.getInstance().getCheckoutCoupon(activityContext, CheckOutCouponModel.class, new ResponseCallback<CheckOutCouponModel>() {
            @Override
            public void onSuccess(int requestCode, @Nullable Object tag, int http, CheckOutCouponModel model) {
                List<CouponItemModel> couponItemModels;
                String couponCode = null;
                // A coupon is taken only when the status is 0 and the list is non-empty; in every
                // other case loading ends with no coupon change.
                if (model.status == 0 && (couponItemModels = model.data) != null && couponItemModels.size() > 0) {
                    couponCode = couponItemModels.get(0).couponCode;
                }
                if (!TextUtils.isEmpty(couponCode)) {
                    CreateOrderActivity.this.couponCode = couponCode;
                    isInputCoupon = false;
                    usePoints = "0";
                    pointsDiscount = "0.0";
                    pointsNum = "0";
                    addressChanged = false;
                    requestCheckout(2, false, true);
                } else {
                    couponLoading = false;
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int requestCode, @Nullable Object tag, int http, @Nullable Exception e) {
                couponLoading = false;
                dismissProgressDialog();
            }
        });
    }

    /**
     * Walks groups, shops and goods, skipping any null list. It collects SKUs and three parallel
     * comma lists: two goods give SN "A,B", price "9.99,5.0" and quantity "1,2". It then sends the
     * proceed-to-pay and view-checkout events.
     */
    private void trackCheckout(CheckOutModel checkOutModel) {
        ArrayList<String> skus = new ArrayList<>();
        StringBuilder mcBuilder = new StringBuilder();
        StringBuilder mpBuilder = new StringBuilder();
        StringBuilder mqBuilder = new StringBuilder();
        if (checkOutModel != null) {
            CheckOutDataModel data = checkOutModel.data;
            if (data != null) {
                List<CheckOutGroupListModel> groupList = data.groupList;
                if (groupList != null) {
                    for (CheckOutGroupListModel groupListModel : groupList) {
                        List<CheckOutShopListModel> shopList = groupListModel.shopList;
                        if (shopList != null) {
                            for (CheckOutShopListModel shopListModel : shopList) {
                                List<CheckOutGoodsListModel> goodsList = shopListModel.goodsList;
                                if (goodsList != null) {
                                    for (CheckOutGoodsListModel goodsListModel : goodsList) {
                                        //用于批量获取GoodsBts
                                        skus.add(goodsListModel.goodSn);
                                        //用于上报AppsFlyer事件
                                        if (StringUtils.isBlankOrNull(mcBuilder.toString())) {
                                            mcBuilder.append(goodsListModel.goodSn);
                                            mpBuilder.append(goodsListModel.goodPrice);
                                            mqBuilder.append(goodsListModel.qty);
                                        } else {
                                            mcBuilder.append(",").append(goodsListModel.goodSn);
                                            mpBuilder.append(",").append(goodsListModel.goodPrice);
                                            mqBuilder.append(",").append(goodsListModel.qty);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //上报AppsFlyer : af_process_to_pay
        String pipeline = AppPrefs.getStringPrefWithDefault(hostActivity, AppPrefs.pipeline, "GB");
        // The currency is always "USD". The country code comes from the pipeline preference, "GB"
        // when unset.
        ArrayMap<String, Object> appsFlyerMap = new ArrayMap<>();
        appsFlyerMap.put("af_content_id", mcBuilder.toString());
        appsFlyerMap.put("af_price", mpBuilder.toString());
        appsFlyerMap.put("af_quantity", mqBuilder.toString());
        appsFlyerMap.put("af_content_type", "product");
        appsFlyerMap.put("af_currency", "USD");
        appsFlyerMap.put("af_country_code", pipeline);
        EventTracker.sendEvent(hostActivity, "af_process_to_pay", appsFlyerMap);
        LogUtils.logDebug("btsSendToAppsFlyer skus:" + skus);
        //上报AppsFlyer : af_view_checkout_page  参数:[country_code	skus]
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("af_content_type", "view checkoutpage");
        map.put("af_country_code", pipeline);
        //批量获取GoodsBts
        GoodsStorage goodsStorage = GoodsStorage.getInstance(hostActivity);
        ArrayList<GoodsBTS> goodsBTs = goodsStorage.queryGoodsBts(skus);
        // The checkout-page event's country code is replaced by the first stored BTS record's code
        // when one exists.
        if (goodsBTs.size() > 0) {
            map.put("af_country_code", goodsBTs.get(0).getAf_country_code());
        }
        EventTracker.sendEvent(hostActivity, "af_view_checkout_page", map);
    }

    private void applyTaxList(List<TaxListModel> pTaxListModel) {
        // Sums the raw tax prices into rTax and their converted forms into mTax. Taxes "1.20" and
        // "0.80" give a raw 2.00. The shown name is the last entry's. A null or empty list leaves
        // the zero tax set by requestTax, and totals are recomputed in every case.
        if (pTaxListModel != null && pTaxListModel.size() > 0) {
            BigDecimal mTax = BigDecimal.ZERO;
            BigDecimal rTax = mTax;
            String name = "";
            double m;
            for (int i = 0; i < pTaxListModel.size(); i++) {
                TaxListModel taxListModel = pTaxListModel.get(i);
                name = taxListModel.name;
                String taxPrice = taxListModel.taxPrice;
                String convertTaxPrice = GearbestUtil.convertPrice(this, taxPrice, GearbestUtil.intersectionState(floorFields, new String[]{"taxPrice"}));
                rTax = rTax.add(new BigDecimal(taxPrice));
                mTax = mTax.add(new BigDecimal(convertTaxPrice));
                if (taxListModel.hasRule == 1) {
                    hasTaxRule = true;
                }
            }
            m = mTax.doubleValue();
            taxAmount = m;
            double v = rTax.doubleValue();
            rawTaxAmount = v;
            tvTaxName.setText(name);
        }
        calculateTotal(goodsAmount, seletPriceModels);
        updateTotals();
    }

    /**
     * Builds the base-unit payableTotal from the raw per-warehouse costs. The seletPriceModels
     * parameter hides the static field but receives the same list from every caller. Points take
     * priority over a coupon, so only one deduction is ever subtracted.
     */
    private void calculateTotal(double goodsAmount, List<SeletPriceModel> seletPriceModels) {
        double totalCost = 0.0;
        double totalShippingCost = 0.0;
        double totalInsurranceCost = 0.0;
        double totalCodFee = 0.0;
        String totalSaving;

        //使用优惠券或积分
        if (!TextUtils.isEmpty(pointsDiscount) && Double.valueOf(pointsDiscount) > 0) {
            orderTotalCostView.tvPCSaving.setText(R.string.account_points);
            totalSaving = pointsDiscount;
            orderTotalCostView.pointsSavingView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(couponDiscount) && Double.valueOf(couponDiscount) > 0) {
            orderTotalCostView.tvPCSaving.setText(R.string.account_coupon);
            totalSaving = couponDiscount;
            orderTotalCostView.pointsSavingView.setVisibility(View.VISIBLE);
        } else {
            orderTotalCostView.pointsSavingView.setVisibility(View.GONE);
            totalSaving = "0.0";
        }

        // Null slots are skipped, and COD fees count only while COD is selected. Each sum is
        // rounded to two places half-up, so 1.005 becomes 1.01.
        if (seletPriceModels != null && seletPriceModels.size() > 0) {
            BigDecimal addAll = BigDecimal.ZERO;
            BigDecimal addFee = BigDecimal.ZERO;
            BigDecimal igFee = BigDecimal.ZERO;
            BigDecimal codFee = BigDecimal.ZERO;

            for (int i = 0; i < seletPriceModels.size(); i++) {
                SeletPriceModel selectPredicates = seletPriceModels.get(i);
                if (selectPredicates != null) {
                    String insurranceCost = selectPredicates.insurranceCost;
                    String shippingCost = selectPredicates.shippingCost;
                    String extraCodFee = selectPredicates.codFee;
                    LogUtils.logDebugWithTag("AAAA", "insurranceCost--->" + insurranceCost + "--shippingCost--" + shippingCost);
                    addAll = addAll.add(new BigDecimal(insurranceCost)).add(new BigDecimal(shippingCost));
                    addFee = addFee.add(new BigDecimal(shippingCost));
                    igFee = igFee.add(new BigDecimal(insurranceCost));
                    if (isCodPayment) {
                        codFee = codFee.add(new BigDecimal(extraCodFee));
                    }
                }
            }
            totalCost = addAll.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            totalShippingCost = addFee.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            totalInsurranceCost = igFee.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            totalCodFee = codFee.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        //订单总价=商品价格+运费+保险+税+COD费-优惠券或积分抵扣-活动抵扣
        payableTotal = new BigDecimal(Double.toString(goodsAmount)).add(new BigDecimal(Double.toString(totalCost))).add(new BigDecimal(Double.toString(rawTaxAmount))).add(new BigDecimal(Double.toString(totalCodFee))).subtract(new BigDecimal(totalSaving)).subtract(new BigDecimal(activityDeductAmount)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        //总商品金额
        goodsTotal = new BigDecimal(Double.toString(goodsAmount)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // These strings replace the totals from the checkout model, and createOrder sends them as
        // the order's shipping, insurance and COD amounts.
        this.insuranceAmount = String.valueOf(totalInsurranceCost);
        this.shippingAmount = String.valueOf(totalShippingCost);
        this.codFeeTotal = String.valueOf(totalCodFee);
    }

    private void updateTotals() {
        // Display-currency version of the totals. It sums each slot's currency-converted fields as
        // exact BigDecimal text without rounding, then derives the order total, the deposit
        // balance and the combined discount, and hands them to refreshOrderPrices.
        String orderAmount = "0.00";
        String shipCost = "0.00";
        String insurranceCost = "0.00";
        String activityAmount = "0.00";

        String couponAmount = "0.00";
        String integralAmount = "0.00";
        String totalAmount = "0.00";
        String payDiscountCost = "0.00";
        String codCost = "0.00";
        //添加积分抵扣金额、活动优惠金额、货币汇率转换
        if (seletPriceModels != null && seletPriceModels.size() > 0) {
            BigDecimal addAll = BigDecimal.ZERO;
            BigDecimal addFee = BigDecimal.ZERO;
            BigDecimal igFee = BigDecimal.ZERO;
            BigDecimal miAll = BigDecimal.ZERO;
            BigDecimal maAll = BigDecimal.ZERO;
            BigDecimal cpAll = BigDecimal.ZERO;
            BigDecimal inAll = BigDecimal.ZERO;
            BigDecimal codAll = BigDecimal.ZERO;
            for (int i = 0; i < seletPriceModels.size(); i++) {
                SeletPriceModel selectPredicates = seletPriceModels.get(i);
                if (selectPredicates != null) {
                    String insurranceCost_f = selectPredicates.currencyInsurranceCost;
                    String shippingCost_f = selectPredicates.currencyShippingCost;
                    String productCost_f = selectPredicates.currencyProductCost;
                    String activityAmount_f = selectPredicates.currencyActivityAmount;
                    String couponAmount_f = selectPredicates.currencyCouponAmount;
                    String integralAmount_f = selectPredicates.currencyIntegralAmount;
                    String codAmount_f = selectPredicates.currencyCodFee;
                    LogUtils.logDebugWithTag("AAAA", "insurranceCost--->" + insurranceCost_f + "--shippingCost--" + shippingCost_f);
                    addAll = addAll.add(new BigDecimal(insurranceCost_f)).add(new BigDecimal(shippingCost_f));
                    addFee = addFee.add(new BigDecimal(shippingCost_f));
                    igFee = igFee.add(new BigDecimal(insurranceCost_f));
                    miAll = miAll.add(new BigDecimal(productCost_f));
                    maAll = maAll.add(new BigDecimal(activityAmount_f));
                    cpAll = cpAll.add(new BigDecimal(couponAmount_f));
                    inAll = inAll.add(new BigDecimal(integralAmount_f));
                    if (isCodPayment) {
                        codAll = codAll.add(new BigDecimal(codAmount_f));
                    }
                }
            }
            totalAmount = addAll.toString();
            shipCost = addFee.toString();
            insurranceCost = igFee.toString();
            orderAmount = miAll.toString();
            activityAmount = maAll.toString();
            couponAmount = cpAll.toString();
            integralAmount = inAll.toString();
            codCost = codAll.toString();
        }
        //没有积分抵扣时使用优惠券抵扣
        if (!(Double.valueOf(integralAmount) > 0)) {
            if (Double.valueOf(couponAmount) > 0) {
                integralAmount = couponAmount;
            } else {
                integralAmount = "0.00";
            }
        }
        // The threshold compares the base-unit payableTotal with needPayAmount. payableTotal 30
        // against needPayAmount 25 shows the discount; 20 hides it and leaves payDiscountCost at
        // "0.00".
        if ("1".equalsIgnoreCase(isQuickPay) && payableTotal >= needPayAmount) {
            orderTotalCostView.payDiscountContainer.setVisibility(View.VISIBLE);
            payDiscountCost = GearbestUtil.convertPrice(activityContext, payDiscount, GearbestUtil.intersectionState(floorFields, new String[]{"payDiscount"}));
            orderTotalCostView.payDiscountTextview.setText("-" + GearbestUtil.formatPriceWithSymbol(this, payDiscountCost));
        } else {
            orderTotalCostView.payDiscountContainer.setVisibility(View.GONE);
        }
        if (advanceSwellInfo != null) {
            double swellDiscontAmount = advanceSwellInfo.swellDiscontAmount;
            double finalAmount = advanceSwellInfo.finalAmount;
            String dicontCost = GearbestUtil.convertPrice(activityContext, swellDiscontAmount, GearbestUtil.intersectionState(floorFields, new String[]{"swellDiscontAmount"}));
            String finalAmountCost = GearbestUtil.convertPrice(activityContext, finalAmount, GearbestUtil.intersectionState(floorFields, new String[]{"finalAmount"}));

            // Balance = converted final amount + shipping and insurance + tax - deduction -
            // activity - converted deposit discount - pay discount.
            finalPaymentAmount = new BigDecimal(finalAmountCost).add(new BigDecimal(totalAmount)).add(new BigDecimal(Double.toString(this.taxAmount))).subtract(new BigDecimal(integralAmount)).subtract(new BigDecimal(activityAmount)).subtract(new BigDecimal(dicontCost)).subtract(new BigDecimal(payDiscountCost)).toString();
        }

        // For example, products 50, shipping and insurance 8, COD 0, tax 1.5, deduction 5,
        // activity 2 and no pay discount give 50 + 8 + 0 + 1.5 - 5 - 2 = 52.5.
        this.orderTotal = new BigDecimal(orderAmount).add(new BigDecimal(totalAmount)).add(new BigDecimal(codCost)).add(new BigDecimal(Double.toString(this.taxAmount))).subtract(new BigDecimal(integralAmount)).subtract(new BigDecimal(activityAmount)).subtract(new BigDecimal(payDiscountCost)).toString();
        // The "has discount" figure is the deduction plus activity savings plus pay discount, all
        // in display currency.
        String couponDis = new BigDecimal(integralAmount).add(new BigDecimal(activityAmount)).add(new BigDecimal(payDiscountCost)).toString();
        refreshOrderPrices(this.orderTotal, orderAmount, shipCost, insurranceCost, maxIntegral, String.valueOf(maxIntegralAmount), integralAmount, activityAmount, couponDis, couponAmount, codCost);
    }

    private String validateField(String key, String tag) {
        // Returns "" when the value passes and an error message otherwise. tag is the server's
        // address field name, and the server's regex for it overrides the defaults from
        // initRuleMap. matches() requires the whole value to fit, so a 5 to 80 character rule
        // rejects "abc".
        String specific_regex = regexMap.get(tag);
        AddressRule rule = addressRules.get(tag);
        boolean requireFlag = rule != null && "1".equals(rule.is_require);
        //当不是必填的同时，如果无值则跳过格式校验
        if (!requireFlag && (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim()))) {
            return "";
        }
        if (requireFlag) {
            // The required check uses isEmpty without trim, so a whitespace-only value skips this
            // message and is judged by the pattern alone.
            if (TextUtils.isEmpty(key)) {
                return TextUtils.isEmpty(rule.empty_msg) ? getString(R.string.enter_address_info) : rule.empty_msg;
            } else {
                try {
                    // A required field with no pattern passes once it is non-empty. A pattern that
                    // fails to compile is logged, and the field passes too.
                    if (!TextUtils.isEmpty(specific_regex)) {
                        Pattern pattern = Pattern.compile(specific_regex);
                        Matcher matcher = pattern.matcher(key);
                        boolean matched = matcher.matches();
                        if (matched) {
                            return "";
                        } else {
                            return TextUtils.isEmpty(rule.error_msg) ? getString(R.string.enter_address_info) : rule.error_msg;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {//非必填的同时，值不为空
            try {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(specific_regex)) {
                    Pattern pattern = Pattern.compile(specific_regex);
                    Matcher matcher = pattern.matcher(key);
                    boolean matched = matcher.matches();
                    if (matched) {//匹配成功，不报错
                        return "";
                    } else {//匹配失败处理
                        // An optional field with no rule entry still gets the default message when
                        // its pattern fails.
                        String errTip = (rule != null && !TextUtils.isEmpty(rule.error_msg)) ? rule.error_msg : getString(R.string.enter_address_info);
                        return errTip;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    private void checkAddress() {
        // Server-side check of the chosen address. Its message is shown under the header only when
        // isValid is "0" and the message is non-empty; anything else, failure included, hides it.
        AddressApi.validateAddress(this, addressId, new AddressApi.ValidationCallback() {
            @Override
            public void onResult(String isValid, String addrStatus, String msg, List<String> errMsgs) {
                if ("0".equals(isValid) && !TextUtils.isEmpty(msg)) {
                    orderHeaderView.tvAddressError.setVisibility(View.VISIBLE);
                    orderHeaderView.tvAddressError.setText(msg);
                } else {
                    orderHeaderView.tvAddressError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                orderHeaderView.tvAddressError.setVisibility(View.GONE);
            }
        });
    }

    private boolean validateAddress() {
        // Checks each address field locally with validateField, using the server's field names as
        // tags (province for the province name). Any failure, or a missing address, shows the
        // single address error dialog. Only the count of failing fields matters.
        boolean ret = true;
        List<String> fields = new ArrayList<>();
        if (userAddress == null) {
            showAddressErrorDialog();
            ret = false;
        } else {
            if (!TextUtils.isEmpty(validateField(userAddress.getFirstName(), "firstName"))) {
                fields.add("firstName");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getLastName(), "lastName"))) {
                fields.add("lastName");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getEmail(), "email"))) {
                fields.add("email");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getPhone(), "phone"))) {
                fields.add("phone");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getAddressLine1(), "addressLine1"))) {
                fields.add("addressLine1");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getPostalCode(), "postalCode"))) {
                fields.add("postalCode");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getCityName(), "cityName"))) {
                fields.add("cityName");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getProvinceName(), "province"))) {
                fields.add("province");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getTaxNumber(), "taxNumber"))) {
                fields.add("taxNumber");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getNationalIdNumber(), "nationalIdNumber"))) {
                fields.add("nationalIdNumber");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getAddressLine2(), "addressLine2"))) {
                fields.add("addressLine2");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getAddressLine3(), "addressLine3"))) {
                fields.add("addressLine3");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getAddressLine4(), "addressLine4"))) {
                fields.add("addressLine4");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getBirthDay(), "birthDay"))) {
                fields.add("birthDay");
            }
            if (!TextUtils.isEmpty(validateField(userAddress.getPcc(), "pcc"))) {
                fields.add("pcc");
            }
            if (fields.size() > 0) {
                showAddressErrorDialog();
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Holds the COD SMS token from submitOrder. createOrder sends it next to its own parameter of
     * the same name, which carries the challenge token, so the two must not be mixed up.
     */
    private String recaptchaToken = "";

    private void createOrder(String recaptchaToken, String passToken) {
        // The request list is rebuilt from the slots on every call, including the retry after a
        // challenge, so changed selections are always sent.
        if (seletPriceModels.size() > 0) {
            orderRequests.clear();
            for (int i = 0; i < seletPriceModels.size(); i++) {
                CreateOrderRequestModel model = new CreateOrderRequestModel();
                SeletPriceModel seletPriceModel = seletPriceModels.get(i);
                //未使用RealWarehoueCode
                model.goodsGroupId = seletPriceModel.goodsGroupId;
                model.isInsurance = seletPriceModel.isInsurance;
                model.logisticsCode = seletPriceModel.logisticsCode;
                model.logisticsGroupId = seletPriceModel.logisticsGroupId;
                model.warehouseCode = seletPriceModel.warehouseCode;
                model.expressBoxCode = seletPriceModel.pickUpBoxCode;
                model.cooperationType = seletPriceModel.cooperationType;
                model.recommendPriority = seletPriceModel.recommendPriority;
                // The slot's shops are added to the request model's own list, so later list
                // changes on the slot do not alter this request.
                model.shopList.addAll(seletPriceModel.shopList);
                orderRequests.add(model);
            }
        }
        // Points are all or nothing: either no deduction, or the full maxIntegral and
        // maxIntegralAmount from the last checkout.
        if ("0".equals(usePoints)) {
            integralDeductAmount = "0";
            usedIntegral = 0;
        } else {
            integralDeductAmount = "" + maxIntegralAmount;
            usedIntegral = maxIntegral;
        }
        final long startCreateTime = System.currentTimeMillis();
        // Opened here and closed by every failure path and error status. On status 0 it is left
        // for fastPay or goPay to close, and on the challenge status for showVerifyDialog.
        showProgressDialog();
        try {
            // The COD SMS token field is sent before the challenge token and pass token
            // parameters; submitOrder passes empty strings for those two.
            CartApi.getInstance().createOrder(
                    activityContext, token, addressId, couponCode, usePoints,
                    couponDiscount, activityDeductAmount, shippingAmount,
                    this.insuranceAmount, integralDeductAmount,
                    payableTotal, orderRequests, isStepBuy,
                    usedIntegral, dropShipFlag, rawTaxAmount, codFeeTotal, isCodPayment ? 1 : 0, this.recaptchaToken, recaptchaToken, passToken, verifyModel,
                    new ResponseCallback<String>() {
                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                            dismissProgressDialog();
                            TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "create_order", startCreateTime, "order/create", null, false);
                        }

                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                            try {
                                TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "create_order", startCreateTime, "order/create", null, true);
                                // An empty body is treated like a failure apart from the trace,
                                // which was already logged as successful.
                                if (TextUtils.isEmpty(response)) {
                                    dismissProgressDialog();
                                    ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.optInt("status");
                                String msg = jsonObject.optString("msg");
                                JSONObject jData = jsonObject.optJSONObject("data");
                                switch (status) {
                                    case 0:
                                        CreateOrderModel.DataBean data = SerializationUtils
                                                .parseObject(jData.toString(), CreateOrderModel.DataBean.class);
                                        // commissionStatus is put into the application-wide pay
                                        // results map under that key.
                                        GearbestApplication.getInstance().getPayResults().put("commissionStatus", data.commissionStatus);
                                        parentOrderSn = data.parentOrderSn;
                                        // Quick pay goes to express pay and records order success
                                        // at once; the normal path goes to goPay, which records
                                        // success on each of its own outcomes.
                                        if ("1".equals(isQuickPay)) {//to fastpay
                                            fastPay();
                                            trackOrderSuccess();
                                        } else {//to goPay
                                            goPay(parentOrderSn);
                                        }
                                        break;
                                    case 10100://跳转认证
                                        dismissProgressDialog();
                                        // The dialog's verify button leads to
                                        // VerifyOver18Activity; an OK result re-runs submitOrder
                                        // with verifyModel set.
                                        showVerifyTipDialog(msg);
                                        break;
                                    case 15000:
                                    case 20018:
                                    case 21018:
                                    case 60013:
                                        // These four statuses and 60014 below all close the dialog
                                        // and show the server message in the same kind of dialog.
                                        dismissProgressDialog();
                                        AddressDialogs bindEmailDialog = new AddressDialogs();
                                        bindEmailDialog.showMessage(hostActivity, msg);
                                        break;
                                    case 60014:
                                        dismissProgressDialog();
                                        AddressDialogs bindEmailDialog1 = new AddressDialogs();
                                        bindEmailDialog1.showMessage(hostActivity, msg);
                                        break;
                                    // This status asks for a challenge. A successful verification
                                    // calls createOrder again with the new tokens, so the progress
                                    // dialog is left open; a failed one closes it.
                                    case 40373285:
                                        showVerifyDialog(jData);
                                        break;
                                    // default sits in the middle of the cases; Java matches cases
                                    // by value, so the statuses listed after it are still handled
                                    // by their own branches.
                                    default:
                                        dismissProgressDialog();
                                        AddressDialogs addressDialogs2 = new AddressDialogs();
                                        addressDialogs2.showMessage(hostActivity, msg);
                                        break;
                                    case 10020003:
                                        dismissProgressDialog();
                                        AddressDialogs addressDialogs23 = new AddressDialogs();
                                        // Shows the country dialog for the current address id and
                                        // country code.
                                        addressDialogs23.showAddressCountryDialog(CreateOrderActivity.this, addressId, addressCountry);
                                        break;
                                    case 10020010:
                                        dismissProgressDialog();
                                        AddressDialogs addressDialogs5 = new AddressDialogs();
                                        // This and the two cases below open the same edit-address
                                        // dialog; they differ only in the three boolean flags,
                                        // whose meaning lives in AddressDialogs.
                                        addressDialogs5.showEditAddressDialog(CreateOrderActivity.this, addressId, addressCountry, userAddress, false, false, false);
                                        break;
                                    case 10020011:
                                        dismissProgressDialog();
                                        AddressDialogs addressDialogs6 = new AddressDialogs();
                                        addressDialogs6.showEditAddressDialog(CreateOrderActivity.this, addressId, addressCountry, userAddress, true, true, false);
                                        break;
                                    case 10020012:
                                        dismissProgressDialog();
                                        AddressDialogs addressDialogs7 = new AddressDialogs();
                                        addressDialogs7.showEditAddressDialog(CreateOrderActivity.this, addressId, addressCountry, userAddress, true, true, true);
                                        break;
                                    case 10020021:
                                        dismissProgressDialog();
                                        List<ReEditAddressModel> taxAddressRule = null;
                                        try {
                                            // The rules come from data.checkData.rules. Any parse
                                            // problem leaves the list null, and the method then
                                            // returns with the dialog already closed and nothing
                                            // more shown.
                                            JSONObject checkJsonData = jData.optJSONObject("checkData");
                                            String rules = checkJsonData.optString("rules");
                                            taxAddressRule = SerializationUtils.parseList(rules, ReEditAddressModel.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //该字段非必填
                                        if (taxAddressRule == null || taxAddressRule.size() <= 0)
                                            return;
                                        List<ReEditAddressModel> reEditModels = new ArrayList<>();
                                        for (ReEditAddressModel model : taxAddressRule) {
                                            // Only rules the server marks with isValid 0 are
                                            // offered for editing; if every rule is valid, no
                                            // dialog appears.
                                            if (model.isValid == 0) {
                                                reEditModels.add(model);
                                            }
                                        }
                                        if (reEditModels.size() > 0) {
                                            ReEditAddressDialog reEditDialog = new ReEditAddressDialog();
                                            reEditDialog.showEditDialog(CreateOrderActivity.this, addressId, reEditModels);
                                        }
                                        break;
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is handled like a failure: the dialog is closed
                                // and a failure toast shown.
                                e.printStackTrace();
                                dismissProgressDialog();
                                ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                            }
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while the request is being built, before any callback can
            // run.
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    private void checkoutWith(int requestType) {
        // Shows its own progress dialog and leaves couponLoading alone; only autoApplyCoupon calls
        // requestCheckout directly with the opposite flags.
        requestCheckout(requestType, true, false);
    }

    /**
     * @param requestType        0-初始化，1-使用积分，2-使用优惠券，3-变更地址
     * @param showDialog         是否显示加载框
     * @param resetCouponLoading 结束后是否重置自动使用优惠券的加载状态
     */
    private void requestCheckout(final int requestType, final boolean showDialog, final boolean resetCouponLoading) {
        // On status 0, the quote is bound, the address is checked on the server, and tax is
        // requested; requestTax's callbacks close the dialog. Each other outcome closes it here
        // and clears couponLoading when resetCouponLoading is set.
        if (showDialog) {
            showProgressDialog();
        }
        try {
            int quickPay = "1".equalsIgnoreCase(isQuickPay) ? 1 : 0;
            int checkoutAddressId;
            try {
                // For example, "1234" is sent as 1234, while a blank id or one such as "abc"
                // becomes 0.
                checkoutAddressId = !StringUtils.isBlankOrNull(addressId) ? Integer.parseInt(addressId) : 0;
            } catch (Exception e) {
                e.printStackTrace();
                checkoutAddressId = 0;
            }
            final long startCheckoutTime = System.currentTimeMillis();
            CartApi.getInstance().getCheckoutList(activityContext, checkoutAddressId, couponCode, pointsNum, quickPay,
                    CheckOutModel.class, new ResponseCallback<CheckOutModel>() {
                        @Override
                        public void onSuccess(int requestCode, @Nullable Object tag, int http, CheckOutModel model) {
                            // A load trace id exists only for the initial request type 0; it is
                            // used for the render trace at the end of the callback.
                            String traceId = requestType == 0
                                    ? TraceReporter.forActivity(CreateOrderActivity.this).trackLoad(startCheckoutTime, "checkout/list", null, null, true)
                                    : "0";
                            if (requestType == 1) {
                                TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "use_point", startCheckoutTime, "checkout/list", null, true);
                            }
                            if (requestType == 2) {
                                TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "use_coupon", startCheckoutTime, "checkout/list", null, true);
                            }
                            if (requestType == 3) {
                                TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "change_address", startCheckoutTime, "checkout/list", null, true);
                            }
                            long renderStartTime = System.currentTimeMillis();
                            if (model != null) {
                                // Stored before the status switch, so the latest response, even an
                                // error one, is what a later COD toggle rebinds.
                                checkOutModel = model;
                                switch (model.status) {
                                    case 0:
                                        // Points and coupon requests pass selectFlag true to the
                                        // warehouse views; initial and address-change requests
                                        // pass false.
                                        bindCheckoutData(model, true, requestType == 1 || requestType == 2);
                                        checkAddress();
                                        requestTax(showDialog, resetCouponLoading);
                                        break;
                                    case 9:
                                    case 6009:
                                    case 60008:
                                    case 60011:
                                    case 60013:
                                    case 60029:
                                    case 60051:
                                    case 60065:
                                    case 60066:
                                        // These statuses show the error dialog whose buttons lead
                                        // to choosing another address or leaving.
                                        dismissProgressDialog();
                                        if (resetCouponLoading) {
                                            couponLoading = false;
                                        }
                                        showErrorDialog(model.msg, true);
                                        break;
                                    case 10020004:
                                        dismissProgressDialog();
                                        if (resetCouponLoading) {
                                            couponLoading = false;
                                        }
                                        // The application flag is set before opening the
                                        // add-address screen, whose OK result comes back as
                                        // CODE_CONFIRM_ADDRESS and starts a type 3 checkout.
                                        GearbestApplication.getInstance().setOneAdd(true);
                                        startActivityForResult(AddAddressActivity.getStartIntent(activityContext, 0, 1), CODE_CONFIRM_ADDRESS);
                                        break;
                                    case 10020108:
                                        dismissProgressDialog();
                                        if (resetCouponLoading) {
                                            couponLoading = false;
                                        }
                                        // The activation screen gets the stored "prefs_email"
                                        // value, or "" when none is stored, and this screen
                                        // finishes.
                                        startActivity(ActivateUserActivity.getStartIntent(activityContext,
                                                AppPrefs.getStringPrefWithDefault(activityContext, "prefs_email", "")));
                                        finish();
                                        break;
                                    default:
                                        dismissProgressDialog();
                                        if (resetCouponLoading) {
                                            couponLoading = false;
                                        }
                                        new AddressDialogs().showMessage(hostActivity, model.msg);
                                        break;
                                }
                            } else {
                                // A null model is reported with a toast; the activity keeps
                                // whatever was bound before.
                                dismissProgressDialog();
                                if (resetCouponLoading) {
                                    couponLoading = false;
                                }
                                ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                            }
                            if (requestType == 0) {
                                TraceReporter.forActivity(CreateOrderActivity.this).trackRender("create_order", renderStartTime, traceId);
                            }
                        }

                        @Override
                        public void onFailure(int requestCode, @Nullable Object tag, int http, @Nullable Exception e) {
                            // Network failure: retrying restarts from a type 0 request with
                            // addressChanged cleared, and cancel closes the screen.
                            if (resetCouponLoading) {
                                couponLoading = false;
                            }
                            dismissProgressDialog();
                            String traceId = requestType == 0
                                    ? TraceReporter.forActivity(CreateOrderActivity.this).trackLoad(startCheckoutTime, "checkout/list", null, null, false)
                                    : "0";
                            if (requestType == 1) {
                                TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "use_point", startCheckoutTime, "checkout/list", null, false);
                            }
                            if (requestType == 2) {
                                TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "use_coupon", startCheckoutTime, "checkout/list", null, false);
                            }
                            if (requestType == 3) {
                                TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "change_address", startCheckoutTime, "checkout/list", null, false);
                            }
                            long renderStartTime = System.currentTimeMillis();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                            builder.setCancelable(false);
                            builder.setMessage(R.string.request_timeout_str);
                            builder.setPositiveButton(getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addressChanged = false;
                                    checkoutWith(0);
                                }
                            });
                            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            try {
                                builder.create().show();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            if (requestType == 0) {
                                TraceReporter.forActivity(CreateOrderActivity.this).trackRender("create_order", renderStartTime, traceId);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (resetCouponLoading) {
                couponLoading = false;
            }
            dismissProgressDialog();
        }
    }

    public static Intent getStartIntent(Context context, String isQuickPay, String isStepBuy, String pay_token) {
        // Without the flag, checkoutAgain defaults to true, so quick-pay and step-buy starts
        // always fetch a fresh quote.
        return getStartIntent(context, isQuickPay, isStepBuy, pay_token, true);
    }

    /**
     * 可用优惠券列表
     */
    private List<CouponItemModel> couponItems;

    private void fetchCoupons() {
        // The list is stored whatever the status. The popup opens only for status 0 with a
        // non-null list, a non-zero status shows the server message, and every path closes the
        // progress dialog.
        try {
            showProgressDialog();
            CartApi.getInstance().getCheckoutCoupon(activityContext,
                    CheckOutCouponModel.class, new ResponseCallback<CheckOutCouponModel>() {
                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int statusCode,
                                              CheckOutCouponModel checkOutCouponModel) {
                            if (checkOutCouponModel != null) {
                                couponItems = checkOutCouponModel.data;
                                int status = checkOutCouponModel.status;
                                String msg = checkOutCouponModel.msg;
                                if (status == 0) {
                                    if (couponItems != null)
                                        showCouponPopWindow();
                                } else {
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                }

                            }
                            dismissProgressDialog();

                        }

                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int statusCode,
                                              @Nullable Exception e) {
                            dismissProgressDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 快速购买
     */
    private void fastPay() {
        try {
            // Pays the created order with the intent's pay token. On status 0 it opens the success
            // screen with the redirect URL and finishes; otherwise it shows the server message and
            // stays. createOrder's progress dialog is closed here.
            final long startFastPayTime = System.currentTimeMillis();
            CartApi.getInstance().expressPay(activityContext, payToken,
                    parentOrderSn, FastPayModel.class, new ResponseCallback<FastPayModel>() {
                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int statusCode, FastPayModel fastPayResultModel) {
                            dismissProgressDialog();
                            TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "create_order", startFastPayTime, "payment/express-pay", null, true);
                            if (fastPayResultModel != null) {
                                String msg = fastPayResultModel.msg;
                                int status = fastPayResultModel.status;
                                if (status == 0) {
                                    // The currency details are copied only when data is present;
                                    // costPrice stays 0.00 otherwise.
                                    OrderCurrencyInfoModel orderCurrencyInfoModel = new OrderCurrencyInfoModel();
                                    FastPayModel.DataBean dataBean = fastPayResultModel.data;
                                    double costPrice = 0.00;
                                    if (dataBean != null) {
                                        orderCurrencyInfoModel.currencyRate = dataBean.currencyRate;
                                        orderCurrencyInfoModel.currency = dataBean.currencyCode;
                                        orderCurrencyInfoModel.currencyPosition = dataBean.currencyPosition;
                                        orderCurrencyInfoModel.currencySign = dataBean.currencySign;
                                        orderCurrencyInfoModel.exponent = dataBean.exponent;
                                        costPrice = dataBean.payAmount;
                                    }
                                    OrderParamsDataModel dataModel = new OrderParamsDataModel(
                                            parentOrderSn,
                                            dataBean.paySn,
                                            payableAmount,
                                            "1",
                                            dataBean.payChannelName,
                                            "PayPal",
                                            Double.toString(dataBean.payCurrencyAmount),
                                            Double.toString(goodsTotal),
                                            cartGoodsSns,
                                            "",
                                            orderCurrencyInfoModel,
                                            "0",
                                            costPrice, "0", addressCountry, dataBean.isCouponTip, "0", 0, "");
                                    startActivity(OrderSuccessActivity.getStartIntent(hostActivity, dataModel, dataBean.redirectUrl));
                                    finish();
                                } else {
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                            dismissProgressDialog();
                            TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "create_order", startFastPayTime, "payment/express-pay", null, false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 选择物流产品
     *
     * @param firstShippingCode   当前仓库的第一个物流渠道
     * @param selectDefaultGoodId 当前仓库在列表中的位置
     */
    private void selectLogistics(String firstShippingCode, int selectDefaultGoodId) {
        if (seletPriceModels.size() > selectDefaultGoodId) {
            // Runs when the shipping popup has written a choice into slot selectDefaultGoodId. It
            // asks for that choice's insurance price, using firstShippingCode when the slot has no
            // code yet. A position beyond the slot list does nothing.
            showProgressDialog(true);
            SeletPriceModel model = seletPriceModels.get(selectDefaultGoodId);
            CartApi.getInstance().getInsurancePrice(this, addressCountry, TextUtils.isEmpty(model.selectLogisticsCode) ? firstShippingCode : model.selectLogisticsCode, model.goodsGroupId, model.insuranceGoodInfoBeans, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int statusCode,
                                      String getInsurrancePrice) {
                    boolean selectFlag = false;
                    try {
                        JSONObject jsonObject = new JSONObject(getInsurrancePrice);
                        JSONObject jData = jsonObject.optJSONObject("data");
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.optString("msg");
                        if (status == 0) {
                            if (jData != null) {
                                // The same amount goes into both the cost used in the totals and
                                // the shown insurance cost.
                                String insuranceAmount = jData.optString("insuranceAmount");
                                model.insurranceCost = insuranceAmount;
                                model.showInsurranceCost = insuranceAmount;
                                selectFlag = isAllShippingSelected();
                            }
                        } else {
                            // Any non-zero status, JSON error or network failure restores the
                            // snapshot by clearing and deep-copying, so the slots become fresh
                            // clones of the state before the popup opened.
                            seletPriceModels.clear();
                            deepCopyTo(preSelectedModels, seletPriceModels);
                            selectFlag = isAllShippingSelected();
                            ToastHelper.getInstance(CreateOrderActivity.this).showShort(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        seletPriceModels.clear();
                        deepCopyTo(preSelectedModels, seletPriceModels);
                        selectFlag = isAllShippingSelected();
                    }
                    // The dialog is closed here only when isAllShippingSelected returns false.
                    if (!selectFlag) {
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    seletPriceModels.clear();
                    deepCopyTo(preSelectedModels, seletPriceModels);
                    boolean selectFlag = isAllShippingSelected();
                    if (!selectFlag) {
                        dismissProgressDialog();
                    }

                }
            });
        }
    }

    private void requestTax(final boolean showDialog, final boolean resetCouponLoading) {
        // One tax request per slot, built from that slot's costs in base units. Tax state is reset
        // first so no stale tax outlives the request. With no slots, nothing is requested and only
        // the dialog state is settled.
        if (seletPriceModels.size() > 0) {
            taxRequests.clear();
            rawTaxAmount = 0.0;
            hasTaxRule = false;
            taxAmount = 0.0;
            for (int i = 0; i < seletPriceModels.size(); i++) {
                CreateTaxRequestModel model = new CreateTaxRequestModel();
                SeletPriceModel seletPriceModel = seletPriceModels.get(i);
                model.goodsGroupId = seletPriceModel.goodsGroupId;
                model.realWhCode = seletPriceModel.realWarehouseCode;
                double orderPrice;
                // Per-warehouse taxable price. Deposit orders also subtract the swell discount, so
                // advanceSwellInfo must be non-null whenever depositMode is true. Each warehouse
                // adds only its own COD fee.
                if (depositMode) {
                    // For example, outside deposit mode: goods 100 - points 0 - coupon 10 -
                    // activity 5 + insurance 1 + COD 0 + shipping 4 gives an orderPrice of 90.
                    orderPrice = new BigDecimal(seletPriceModel.totalGoodsAmount).subtract(new BigDecimal(seletPriceModel.integralAmount)).subtract(new BigDecimal(advanceSwellInfo.swellDiscontAmount)).subtract(new BigDecimal(seletPriceModel.couponAmount)).subtract(new BigDecimal(seletPriceModel.activityAmount)).add(new BigDecimal(seletPriceModel.insurranceCost)).add(new BigDecimal(isCodPayment ? seletPriceModel.codFee : "0")).add(new BigDecimal(seletPriceModel.shippingCost)).doubleValue();
                } else {
                    orderPrice = new BigDecimal(seletPriceModel.totalGoodsAmount).subtract(new BigDecimal(seletPriceModel.integralAmount)).subtract(new BigDecimal(seletPriceModel.couponAmount)).subtract(new BigDecimal(seletPriceModel.activityAmount)).add(new BigDecimal(seletPriceModel.insurranceCost)).add(new BigDecimal(isCodPayment ? seletPriceModel.codFee : "0")).add(new BigDecimal(seletPriceModel.shippingCost)).doubleValue();
                }
                // Any non-zero cooperation type sends a price of 0 for that warehouse.
                if (seletPriceModel.cooperationType != 0) {
                    orderPrice = 0;
                }
                model.orderPrice = orderPrice;
                taxRequests.add(model);
            }
            // The dialog is opened only when asked for and none is already showing, so a chained
            // request does not stack dialogs.
            if (!isDialogShowing() && showDialog) {
                showProgressDialog();
            }
            final long startTaxTime = System.currentTimeMillis();
            CartApi.getInstance().getCheckoutTax(activityContext, addressCountry, taxRequests, new ResponseCallback<String>() {
                @Override
                public void onFailure(
                        int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    // Clearing couponLoading here, when asked to, lets the coupon-driven chain
                    // close the dialog opened by autoApplyCoupon. While another request still has
                    // it set, the dialog stays open.
                    if (resetCouponLoading) {
                        couponLoading = false;
                    }
                    if (!couponLoading) {
                        dismissProgressDialog();
                    }
                    TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "get_tax", startTaxTime, "checkout/tax", null, false);
                    // Without tax data, the totals are still recomputed, with the tax left at
                    // zero.
                    calculateTotal(goodsAmount, seletPriceModels);
                    updateTotals();
                }

                @Override
                public void onSuccess(
                        int requestId, @Nullable Object tag, int statusCode, String getCheckoutTax) {
                    if (resetCouponLoading) {
                        couponLoading = false;
                    }
                    if (!couponLoading) {
                        dismissProgressDialog();
                    }
                    TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "get_tax", startTaxTime, "checkout/tax", null, true);
                    if (!TextUtils.isEmpty(getCheckoutTax)) {
                        try {
                            JSONObject jsonObject = new JSONObject(getCheckoutTax);
                            int status = jsonObject.optInt("status");
                            jsonObject.optString("msg");

                            if (status == 0) {
                                JSONObject jData = jsonObject.optJSONObject("data");
                                // The "taxList" array inside data is parsed into models, and
                                // applyTaxList recomputes the totals with the new tax.
                                List<TaxListModel> taxListModel = SerializationUtils.parseList(jData.optString("taxList"), TaxListModel.class);
                                applyTaxList(taxListModel);
                            } else {
                                calculateTotal(goodsAmount, seletPriceModels);
                                updateTotals();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            calculateTotal(goodsAmount, seletPriceModels);
                            updateTotals();
                        }

                    } else {
                        calculateTotal(goodsAmount, seletPriceModels);
                        updateTotals();
                    }
                }
            });
        } else {
            // Without any slots there is no tax request, so only the loading state and the dialog
            // are handled.
            if (resetCouponLoading) {
                couponLoading = false;
            }
            if (!couponLoading) {
                dismissProgressDialog();
            }
        }


    }

    /**
     * 去付款
     *
     * @param parentOrderSn 父订单号
     */
    private void goPay(final String parentOrderSn) {
        try {
            // Asks the payment service to start paying the created order. On success, COD orders
            // go straight to a payment-status query, and others open the returned redirect URL
            // through PaymentManager. A non-zero status or a network failure still records order
            // success, since the order already exists.
            final long startGoPayTime = System.currentTimeMillis();
            CartApi.getInstance().goPay(activityContext, parentOrderSn, "1"
                    , PayInfoModel.class, new ResponseCallback<PayInfoModel>() {
                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int statusCode, PayInfoModel payInfoModel) {
                            dismissProgressDialog();
                            TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "create_order", startGoPayTime, "payment/go-pay", null, true);
                            if (payInfoModel != null) {
                                int status = payInfoModel.status;
                                String msg = payInfoModel.msg;
                                if (status == 0) {
                                    PayInfoModel.DataBean dataBean = payInfoModel.data;
                                    if (dataBean != null) {
                                        if (isCodPayment) {//cod支付的流程，直接查询订单支付状态（无跳转）
                                            String tradeSn = dataBean.tradeSn;
                                            trackOrderSuccess();
                                            getCODPayResult(parentOrderSn, tradeSn);
                                        } else {
                                            String redirectUrl = dataBean.redirectUrl;
                                            // Nothing happens for an online payment without a
                                            // redirect URL, apart from closing the dialog above.
                                            if (!TextUtils.isEmpty(redirectUrl)) {
                                                AppsFlyerEvents.sendPageView(CreateOrderActivity.this, "Payment",
                                                        "", "", "", "", MainActivity.prePageInner);
                                                trackOrderSuccess();
                                                PaymentManager.getInstance().startPay(redirectUrl, "7.6.6", CreateOrderActivity.this);
                                            }
                                        }
                                    }

                                } else {
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                    trackOrderSuccess();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                            dismissProgressDialog();
                            trackOrderSuccess();
                            TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "create_order", startGoPayTime, "payment/go-pay", null, false);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Built from the checkout address in bindCheckoutData or returned by the address picker;
     * validateAddress reads it.
     */
    private UserAddress userAddress;
    /**
     * Field names from the checkout total; the formatting and conversion helpers use them to
     * decide how each named amount is treated.
     */
    private String[] floorFields;

    /**
     * stepOneFlag is true for server and cached loads, which also send the checkout events, and
     * false for the COD rebind. With a null model or data, nothing is rebound, but listeners are
     * rewired and totals recomputed from the current state.
     */
    private void bindCheckoutData(CheckOutModel checkOutModel, boolean stepOneFlag, boolean selectFlag) {
        if (checkOutModel != null) {
            CheckOutDataModel checkOutDataModel;
            if (checkOutModel.data != null) {
                if (stepOneFlag) {//上报结账页事件
                    trackCheckout(checkOutModel);
                }
                ll_order_detail.setVisibility(View.VISIBLE);
                llNewPay.setVisibility(View.VISIBLE);
                calculate_price_view.setVisibility(View.VISIBLE);
                checkOutDataModel = checkOutModel.data;
                CheckOutTotalModel totalModel = checkOutDataModel.total;
                floorFields = totalModel.floorFields;
                codShippingNum = checkOutDataModel.codShippingNum;
                codShippingLimit = checkOutDataModel.codShippingLimit;
                vaporCheck = totalModel.vaporCheck;
                if (totalModel != null && totalModel.discountInfo != null) {
                    payDiscount = totalModel.discountInfo.payDiscount;
                    needPayAmount = totalModel.discountInfo.needPayAmount;
                }
                AddressInfoModel addressInfoModel = checkOutDataModel.addressInfo;
                // The address is copied into a new UserAddress, and phone and countryCode are kept
                // for the COD SMS check. Fetching the country's address rules then runs
                // validateAddress once they arrive.
                if (addressInfoModel != null) {
                    addressCountry = addressInfoModel.countryCode;
                    addressId = "" + addressInfoModel.addressId;
                    orderHeaderView.setAddress(checkOutDataModel.addressInfo, true);
                    orderHeaderView.setPickUpBoxVisible(false);
                    userAddress = new UserAddress();
                    userAddress.setAddressId(String.valueOf(addressInfoModel.addressId));
                    userAddress.setPassportNo(addressInfoModel.passportNo);
                    userAddress.setPassportIssueDate(addressInfoModel.passportIssueDate);
                    userAddress.setPassportSerial(addressInfoModel.passportSerial);
                    userAddress.setMiddleName(addressInfoModel.middleName);
                    userAddress.setIssuingAgency(addressInfoModel.issuingAgency);
                    userAddress.setTaxNumber(addressInfoModel.taxNumber);
                    userAddress.setCountryCode(countryCode = addressInfoModel.countryCode);
                    userAddress.setCdpId(addressInfoModel.cdpId);
                    userAddress.setFirstName(addressInfoModel.firstName);
                    userAddress.setLastName(addressInfoModel.lastName);
                    userAddress.setEmail(addressInfoModel.email);
                    userAddress.setPcc(addressInfoModel.pcc);
                    userAddress.setPhone(phone = addressInfoModel.phone);
                    userAddress.setPostalCode(addressInfoModel.postalCode);
                    userAddress.setProvinceName(addressInfoModel.provinceName);
                    userAddress.setProvinceCode(addressInfoModel.provinceCode);
                    userAddress.setCityName(addressInfoModel.cityName);
                    userAddress.setAddressLine1(addressInfoModel.addressLine1);//地址栏1
                    userAddress.setAddressLine2(addressInfoModel.addressLine2);//地址栏2
                    userAddress.setAddressLine3(addressInfoModel.addressLine3);//地址栏3
                    userAddress.setAddressLine4(addressInfoModel.addressLine4);//地址栏4
                    userAddress.setNationalIdNumber(addressInfoModel.nationalIdNumber);
                    userAddress.setBirthDay(addressInfoModel.birthDay);
                    //获取检验地址信息的规则
                    getAddressRule(addressCountry);
                    GearbestApplication.getInstance().setVisitorEmail(checkOutDataModel.addressInfo.email);
                }

                // The goods list and SN string are rebuilt from scratch each bind, so goods from
                // an earlier response never remain.
                if (goodsList != null)
                    goodsList.clear();
                cartGoodsSns = "";
                List<CheckOutGroupListModel> groupList = checkOutDataModel.groupList;
                if (groupList != null && groupList.size() > 0) {
                    // Shops repeated across groups are marked before any warehouse view is built.
                    CheckOutLogisticsHelper.markDuplicateShops(groupList);
                    // Slots are cleared and recreated only on an address change or an explicit
                    // reset; other rebinds keep the chosen shipping and assume the warehouse count
                    // is unchanged. Views are always rebuilt.
                    if (addressChanged || resetSelections) {
                        seletPriceModels.clear();
                        preSelectedModels.clear();
                    }
                    llProductContainer.removeAllViews();
                    //遍历仓库集合
                    for (int i = 0; i < groupList.size(); i++) {
                        if (resetSelections || addressChanged) {
                            SeletPriceModel selectPredicates = new SeletPriceModel();
                            seletPriceModels.add(selectPredicates);
                        }
                        // The index i is the view's position; its shipping events report it, and
                        // it selects the matching slot.
                        OrderWareHouseView orderWareHouseView = new OrderWareHouseView(this, i, floorFields, addressCountry, selectFlag);
                        // Logistics visibility depends on isCodPayment, which is why toggling COD
                        // rebinds the whole list.
                        CheckOutLogisticsHelper.refreshLogisticsVisibility(groupList.get(i), isCodPayment, i);
                        orderWareHouseView.setWareHouseData(groupList.get(i));
                        orderWareHouseView.bindWarehouse();
                        llProductContainer.addView(orderWareHouseView);
                        //遍历商品集合
                        for (CheckOutShopListModel model : groupList.get(i).shopList) {
                            goodsList.addAll(model.goodsList);
                            for (CheckOutGoodsListModel goodsModel : model.goodsList) {
                                if (StringUtils.isBlankOrNull(cartGoodsSns)) {
                                    cartGoodsSns = goodsModel.goodSn;
                                } else {
                                    cartGoodsSns += "," + goodsModel.goodSn;
                                }
                            }
                        }
                    }
                }
                // These values from the server override local state after every checkout; for
                // example, couponCode becomes whatever code the server actually applied.
                userIntegral = totalModel.intergral;
                maxIntegral = totalModel.maxIntegral;
                maxIntegralAmount = totalModel.maxIntegralDeductAmount;
                integralDeductAmount = "" + totalModel.integralDeductAmount;
                token = totalModel.token;
                //运费
                shippingAmount = "" + totalModel.shippingAmount;
                //保险费用
                insuranceAmount = "" + totalModel.inssuranceAmount;
                //商品总价
                goodsAmount = totalModel.goodsAmount;
                //优惠券code
                couponCode = totalModel.couponCode;
                //优惠券金额
                couponDiscount = "" + totalModel.discountAmount;
                //优惠券提示信息
                couponMessage = totalModel.couponMessage;
                advanceSwellInfo = totalModel.advanceSwellInfo;

                // For coupon state 50001, the "%s" and "%e" placeholders are replaced with the
                // start and end times formatted by TimeUtils.DATE_TIME_FORMAT; replace is used
                // rather than String.format.
                if (totalModel.couponState == 50001 && !TextUtils.isEmpty(totalModel.couponMessageNew)) {
                    SimpleDateFormat dateFormat = TimeUtils.DATE_TIME_FORMAT;
                    String coponMessage = totalModel.couponMessageNew.replace("%s", TimeUtils.formatWith(totalModel.couponMessageNewSTime, dateFormat)).replace("%e", TimeUtils.formatWith(totalModel.couponMessageNewETime, dateFormat));
                    LogUtils.logDebug("时间结果为" + coponMessage);
                    couponMessage = coponMessage;
                }
                //COD 支付入口
                if (totalModel.codTag == 1) {
                    llCodContainer.setVisibility(View.VISIBLE);
                } else {
                    llCodContainer.setVisibility(View.GONE);
                }
                //活动优惠
                activityDeductAmount = String.valueOf(totalModel.activityDeductAmount);

                // Restores the switch from the flag. setChecked with the same value does not
                // notify the listener, so the flag is unchanged.
                if ("0".equals(dropShipFlag)) {
                    scDropShip.setChecked(false);
                } else {
                    scDropShip.setChecked(true);
                }

                // A coupon code forces points off. When it gives no discount, the server's coupon
                // message is shown and points become usable again.
                if (!TextUtils.isEmpty(couponCode)) {//使用优惠券
                    usePoints = "0";
                    pointsDiscount = "0.0";
                    setPointsEnabled(false);
                    if (TextUtils.isEmpty(couponDiscount) || Double.valueOf(couponDiscount) == 0.0) {
                        ToastHelper.getInstance(this).showShort(couponMessage);
                        setPointsEnabled(true);
                    }
                } else {//是否有可用优惠券
                    tvInputConponSave.setVisibility(View.GONE);
                    setPointsEnabled(true);
                    if (totalModel.couponExists) {
                        tv_coupon.setText(R.string.usable_coupon);
                    } else {
                        tv_coupon.setText(R.string.none_available);
                    }
                }

                // setChecked fires the points listener when the state changes; checking it clears
                // couponCode and couponDiscount, so points win after a rebind.
                if ("0".equals(usePoints)) {
                    scUsePoints.setChecked(false);
                    usePoints = "0";
                    pointsDiscount = "0.0";
                    pointsNum = "0";
                } else {
                    scUsePoints.setChecked(true);
                    couponDiscount = "0.0";
                }
                int giveIntegral = totalModel.giveIntegral;
                if (giveIntegral > 0) {
                    tvEarnPoints.setVisibility(View.VISIBLE);
                    String format = getString(R.string.earn_points_format);
                    // The format string's colour code is swapped for the screen's highlight colour
                    // before the point count is filled in.
                    format = format.replace("#F37800", "#F30240");
                    tvEarnPoints.setText(Html.fromHtml(String.format(format, giveIntegral)));
                } else {
                    tvEarnPoints.setVisibility(View.GONE);
                }
                // Only hides the picker for new visitors; other users never get it hidden here.
                if (AppPrefs.isNewVisitor(activityContext)) {//游客则隐藏优惠券入口
                    llChooseCoupon.setVisibility(View.GONE);
                }
            }
        }
        // Listeners are attached after the views are rebuilt. Each listener captures its own
        // position, so the shipping popup knows which slot to fill.
        int childCount = llProductContainer.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                final int position = i;
                OrderWareHouseView childAt = (OrderWareHouseView) llProductContainer.getChildAt(i);
                childAt.setOnChooseShippingMethodListner(new OnLogisticsSelectListener() {
                    @Override
                    public void onLogisticsSelected(CheckOutLogisticsInfoModel goodInfoModelList) {
                        if (goodInfoModelList != null) {
                            List<CheckOutLogisticsGroupListModel> logisticsGroupList = goodInfoModelList.logisticsGroupList;
                            showShippingPopWindow(logisticsGroupList, position);
                        }
                    }
                });
            }
        }
        // Totals are recomputed here with the previous tax; the requestTax call that callers make
        // next refreshes them with the new tax.
        calculateTotal(goodsAmount, seletPriceModels);
        updateTotals();
        isAllShippingSelected();
        resetSelections = false;

        // Only "br" and "tr" addresses, in any letter case, show the fee notice, and "tr" gets its
        // own text.
        boolean needShowAdditionalFees = "br".equalsIgnoreCase(addressCountry) || "tr".equalsIgnoreCase(addressCountry);
        if (needShowAdditionalFees) {
            additionalFeesContainer.setVisibility(View.VISIBLE);
            if ("tr".equalsIgnoreCase(addressCountry)) {
                tvFeeInfo.setText(getString(R.string.txt_turkey_order_tip));
            } else {
                tvFeeInfo.setText(getString(R.string.additional_fees));
            }
        } else {
            additionalFeesContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupView() {

    }

    private void initListeners() {
        // Zero amounts stand in until the first bind. The detail and price views stay hidden until
        // bindCheckoutData shows them.
        orderTotalCostView.pointsSavingTextview.setText("- " + GearbestUtil.formatCurrency(hostActivity, "0.00"));
        orderTotalCostView.shippingMethodCostTextview.setText(GearbestUtil.formatCurrency(hostActivity, "0.00"));

        ll_order_detail.setVisibility(View.GONE);
        calculate_price_view.setVisibility(View.GONE);
        place_order_button.setOnClickListener(this);
        ivDropShipTips.setOnClickListener(this);
        llChooseCoupon.setOnClickListener(this);
        scUsePoints.setOnClickListener(this);
        tvPointsTitle.setOnClickListener(this);
        ivDepositTips.setOnClickListener(this);
        rlCOD.setOnClickListener(this);
        rbtOnline.setOnClickListener(this);
        rbtCOD.setOnClickListener(this);
        rlPayOnline.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        // 是否打开 drop ship
        scDropShip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dropShipFlag = "1";
                } else {
                    dropShipFlag = "0";
                }
            }
        });

        // 是否使用积分
        scUsePoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    usePoints = "1";
                    pointsDiscount = "" + maxIntegralAmount;
                    pointsNum = String.valueOf(maxIntegral);
                    couponCode = "";
                    couponDiscount = "0.0";
                    setCouponInputState(false, false);
                    setCouponEnabled(false);
                } else {
                    usePoints = "0";
                    pointsDiscount = "0.0";
                    pointsNum = "0";
                    boolean editable = true;
                    setCouponInputState(true, editable);
                    setCouponEnabled(true);
                }
            }
        });

        rbtCOD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCodPayment = true;
                    rbtOnline.setChecked(false);
                    // Choosing COD for a "PH" address while the currency is not PHP switches the
                    // app currency to PHP through a change_currency MainEvent.
                    if ("PH".equals(addressCountry) && !("PHP".equals(CreateOrderActivity.this.currencyCode))) {
                        String exchangeCurrencyList = AppPrefs.getStringPrefWithDefault(CreateOrderActivity.this.activityContext, AppPrefs.exchangeCurrencyList, "");
                        changeCurrency(exchangeCurrencyList, "PHP");
                    }
                } else {
                    isCodPayment = false;
                    rbtOnline.setChecked(true);
                }
                // Rebinding recomputes COD fees and logistics visibility. Tax is fetched again
                // because the taxable price includes the COD fee.
                bindCheckoutData(checkOutModel, false, true);
                requestTax(true, false);
            }
        });
        //监听输入框内容变化
        edtCoupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivClear.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The ScrollView takes focus before its children, so the coupon field is not focused
        // automatically.
        ll_order_detail.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        ll_order_detail.setFocusable(true);
        ll_order_detail.setFocusableInTouchMode(true);
    }

    private void placeOrder() {
        // A vaporCheck of 1 routes through the verification prompt first; after verification,
        // submitOrder runs directly.
        if (vaporCheck == 1) {
            showVerifyTipDialog(getString(R.string.txt_verify_tips));
        } else {
            submitOrder();
        }
    }

    private void submitOrder() {
        // Checks run in order: the deposit agreement, the existence of slots, a usable address,
        // shipping on every slot and any pick-up box it needs, then the COD limit and SMS check.
        // The first failing check stops with a message, or silently when there are no slots.
        lastClickTime = System.currentTimeMillis();
        if (depositMode) {
            if (!switchDespositTips.isChecked()) {
                despositTipsTitle.setTextColor(getResources().getColor(R.color.red_1));
                ToastHelper.getInstance(this).showLongRes(R.string.txt_play_order_deposit_tips);
                return;
            }
            // A deposit order sends only the advance amount as the payable total.
            payableTotal = advanceSwellInfo.advanceAmount;
        }
        if (seletPriceModels.size() <= 0) {
            return;
        }

        // An empty or "0" address id sends the user to address selection.
        if (!TextUtils.isEmpty(addressId) && !"0".equals(addressId)) {
            for (int i = 0; i < seletPriceModels.size(); i++) {
                SeletPriceModel selectPredicates = seletPriceModels.get(i);
                String logisticsCode = selectPredicates.logisticsCode;
                String logisticsGroupId = selectPredicates.logisticsGroupId;
                boolean needSelectPickUpBox = selectPredicates.isNeedSelectPickUpBox;
                String pickUpBoxCode = selectPredicates.pickUpBoxCode;
                // A slot with neither a logistics code nor a logistics group id blocks the order.
                if (TextUtils.isEmpty(logisticsCode) && TextUtils.isEmpty(logisticsGroupId)) {
                    ToastHelper.getInstance(activityContext).showShortRes(R.string.choose_shipping_method_first);
                    return;
                }
                if (needSelectPickUpBox && TextUtils.isEmpty(pickUpBoxCode)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.MyAlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.txt_Aufforderung);
                    builder.setMessage(hostActivity.getString(R.string.txt_Aufforderung_desc));
                    builder.setPositiveButton(R.string.dialog_ok, null);
                    builder.create().show();
                    return;
                }
            }
            if (isCodPayment) {
                // A COD limit of 0 disables the check. The dialog's OK unchecks COD, and that
                // rebinds the page as an online payment.
                if (codShippingLimit != 0) {
                    if (isOverCodLimit()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.MyAlertDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.txt_over_cod_limit_tip, codShippingNum));
                        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                rbtCOD.setChecked(false);
                            }
                        });
                        builder.create().show();
                        return;
                    }
                }
                if (verifyManager == null) {
                    verifyManager = new SmsCodeDialog();
                }
                // The SMS token is stored in the recaptchaToken field, then createOrder runs with
                // empty challenge tokens.
                verifyManager.showCodVerify(this, phone, countryCode, addressId, formattedTotal, new SmsCodeDialog.CodTokenCallback() {
                    @Override
                    public void onTokenReceived(String token) {
                        recaptchaToken = token;
                        createOrder("", "");
                    }
                });
            } else {
                createOrder("", "");
            }
        } else {
            ToastHelper.getInstance(activityContext).showShortRes(R.string.choose_address_first);
            startActivityForResult(SelectionAddressActivity.getStartIntent(hostActivity, addressId, true), CODE_CONFIRM_ADDRESS);
        }
    }

    private boolean isOverCodLimit() {
        // For example, 3 shipments against a limit of 3 is already over; a limit of 0 is filtered
        // out by the caller.
        return codShippingNum >= codShippingLimit;
    }

    private void goEditAddress(DialogInterface dialog1, int which) {
        // Opens address editing for the current userAddress. An OK result starts an address-change
        // checkout; any other result validates again.
        dialog1.dismiss();
        startActivityForResult(AddAddressActivity.getStartIntent(activityContext, userAddress, 3), CODE_CHANGE_ERROR_ADDRESS);
    }

    private void goVerify(DialogInterface dialog1, int which) {
        // The result comes back as CODE_VERIFY_OVER_18, and OK then re-runs submitOrder with the
        // returned verifyModel.
        dialog1.dismiss();
        startActivityForResult(VerifyOver18Activity.getStartIntent(this, verifyModel), CODE_VERIFY_OVER_18);
    }

    private void changeCurrency(String exchangeCurrencyList, String phpCurrencyCode) {
        // The currency list preference is saved only when a non-empty list is stored. The
        // change_currency event is posted in any case, and every exception is only logged.
        try {
            AnalyticsTracker.getInstance().sendEvent("Order Information", "Settings", "Change Currency", "Currency_" + phpCurrencyCode);
            if (!TextUtils.isEmpty(exchangeCurrencyList)) {
                JSONArray jsonArray = new JSONArray(exchangeCurrencyList);
                AppPrefs.saveCurrencyList(activityContext, jsonArray, phpCurrencyCode);
            }
            EventBus.getDefault().post(new MainEvent("change_currency"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackCheckoutStep(int step) {
        // Sends a Google Analytics checkout step with one Product per goods entry; step 1 also
        // replaces GoodsCache.products. In onCreate, cartGoodsSns is set only if a cached model
        // was bound synchronously; otherwise it is still null and nothing is sent.
        try {
            if (cartGoodsSns != null && !"".equals(cartGoodsSns)) {
                LogUtils.logDebugWithTag(TAG, "结账流程step" + step + ",allGoods-->" + cartGoodsSns);

                try {
                    List<Product> productList = new ArrayList<Product>();

                    for (CheckOutGoodsListModel goodModel : goodsList) {
                        Product bPro = new Product();
                        bPro.setId(goodModel.goodSn);
                        bPro.setName(goodModel.goodTitle);
                        bPro.setPrice(goodModel.goodPrice);
                        bPro.setQuantity(goodModel.qty);
                        productList.add(bPro);
                    }

                    if (step == 1) {
                        GoodsCache.products.clear();
                        GoodsCache.products.addAll(productList);
                    }

                    ProductAction productAction = new ProductAction(
                            ProductAction.ACTION_CHECKOUT);
                    productAction.setCheckoutStep(step);

                    AnalyticsTracker.getInstance().sendProductListView(hostActivity, "Order Information", productList, productAction);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackOrderSuccess() {

        try {
            ArrayList<GoodsSource> mods = new ArrayList<>();

            StringBuilder mpBuilder = new StringBuilder();
            StringBuilder mqBuilder = new StringBuilder();
            if (goodsList != null) {
                for (CheckOutGoodsListModel gm : goodsList) {
                    if (gm == null) continue;
                    mods.add(new GoodsSource(gm.goodSn, gm.qty, String.valueOf(gm.goodPrice)));

                    if (TextUtils.isEmpty(mpBuilder.toString())) {
                        mpBuilder.append(gm.goodPrice);
                        mqBuilder.append(gm.qty);
                    } else {
                        mpBuilder.append(",").append(gm.goodPrice);
                        mqBuilder.append(",").append(gm.qty);
                    }
                }
            }
            //AppsFlyer追踪
            final ArrayMap<String, Object> breadcrumbMap = new ArrayMap<>();
            breadcrumbMap.put("af_content_id", cartGoodsSns);//订单商品信息
            breadcrumbMap.put("af_reciept_id", parentOrderSn);//订单ID
            breadcrumbMap.put("af_price", mpBuilder.toString());
            breadcrumbMap.put("af_quantity", mqBuilder.toString());
            breadcrumbMap.put("af_content_type", "product");
            try {
                // The stored goods sources matching these goods are attached as inner media
                // source, and the method name says they are consumed.
                JSONArray afSsarray = GoodsStorage.getInstance(activityContext)
                        .matchAndConsumeGoodsSource(mods);
                if (afSsarray != null && afSsarray.length() > 0) {
                    breadcrumbMap.put("af_inner_mediasource", afSsarray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //上报AppsFlyer country_code , skus
            if (cartGoodsSns != null) {
                String[] split = cartGoodsSns.split(",");
                if (split != null) {
                    ArrayList<String> skus = new ArrayList<>();
                    for (String s : split) {
                        if (!TextUtils.isEmpty(s)) {
                            skus.add(s);
                        }
                    }
                    //GoodsStorage 批量获取Bts
                    GoodsStorage goodsStorage = GoodsStorage.getInstance(hostActivity);
                    ArrayList<GoodsBTS> goodsBTs = goodsStorage.queryGoodsBts(skus);
                    if (goodsBTs.size() > 0) {
                        breadcrumbMap.put("af_country_code", goodsBTs.get(0).getAf_country_code());
                    }
                }
            }
            //push 推送
            long notificationTime = AppPrefs.getLongPref(this, AppPrefs.notificationTime, 0);
            // The push attribution window is 72 hours: 72 * 60 * 60 * 1000 = 259,200,000 ms, which
            // still fits in an int.
            if (notificationTime > 0 && System.currentTimeMillis() - notificationTime <= 72 * 60 * 60 * 1000) {
                breadcrumbMap.put("pid", AppPrefs.getStringPrefWithDefault(this,
                        AppPrefs.notificationPid, ""));
                breadcrumbMap.put("c", AppPrefs.getStringPrefWithDefault(this,
                        AppPrefs.notificationC, ""));

                LogUtils.logDebugWithTag("AAAA", System.currentTimeMillis() - notificationTime + "----" + AppPrefs.getStringPrefWithDefault(this,
                        AppPrefs.notificationPid, ""));
            }
            //edm
            final boolean validEdmWindow = GearbestUtil.isPromoWindowValid(this);
            // Email-campaign attribution is added only inside the promo window, with the new-user
            // flag sent as "1" or "0".
            if (validEdmWindow) {
                boolean edmNewUser = AppPrefs.getBooleanPref(this, AppPrefs.edmIsNew, false);
                breadcrumbMap.put("af_id", "edm");
                breadcrumbMap.put("af_new", (edmNewUser ? "1" : "0"));
            }
            final boolean referralFresh = GearbestUtil.isReferralFresh(this);
            if (referralFresh) {
                GearbestUtil.addUtmParams(this, breadcrumbMap, true);
            }
            //上报AppsFlyer : af_create_order_success  参数：[af_inner_mediaSource　af_quantity]
            EventTracker.sendEvent(activityContext, "af_create_order_success", breadcrumbMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends clones and never clears dest, so callers clear it first. An item whose clone fails
     * is skipped, leaving dest shorter than src.
     */
    public void deepCopyTo(List<SeletPriceModel> src, List<SeletPriceModel> dest) {
        for (SeletPriceModel priceModel : src) {
            try {
                dest.add((SeletPriceModel) priceModel.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Patterns keyed by the server's address field names; getAddressRule overrides entries with
     * server regexes.
     */
    private ArrayMap<String, String> regexMap = new ArrayMap<>();
    private ArrayMap<String, AddressRule> addressRules = new ArrayMap<>();//地址校验规则

    public void initRuleMap() {
        // Resets to built-in defaults each time rules are fetched, so a previous country's regexes
        // never carry over. Each pattern bounds the length, for example 2 to 80 characters for
        // names, and the city pattern rejects values made only of digits.
        regexMap.clear();
        //通用规则：key=对应的接口里的addressName, value=正则表达式
        regexMap.put("firstName", "^[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"\u2018\u2019\u201c\u201d;<>]{2,80}$");
        regexMap.put("lastName", "^[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"\u2018\u2019\u201c\u201d;<>]{2,80}$");
        regexMap.put("email", "^\\w+[\\w-]*(\\.[\\w-]+)*@\\w+[\\w-]*(\\.[\\w-]+)+$");
        regexMap.put("postalCode", "^.{2,30}$");
        regexMap.put("phone", "^[\\d+-/()]{6,20}$");
        regexMap.put("cityName", "^(?!^(\\d+)$)^[^!@$%^]{1,80}$");
        regexMap.put("addressLine1", "^.{5,80}$");
        regexMap.put("province", "^.{1,80}$");

    }

    /**
     * 获取检验地址信息的规则
     *
     * @param tag 国家
     */
    public void getAddressRule(String tag) {
        // Loads the country's address rules. On a list response, it replaces addressRules, lets
        // each non-empty server regex override the default, and runs validateAddress, which can
        // show the error dialog. A failure keeps the default regexes and the old rules.
        initRuleMap();
        ArrayMap<String, String> prList = new ArrayMap<>();
        prList.put("country", tag);
        RequestClient.getInstance(activityContext).getString("/get-address-rule", prList, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestCode, @Nullable Object data, int statusCode, String response) {
                // Skips all work when the activity is already finishing.
                if (isFinishing()) return;
                try {
                    JSONObject jData = new JSONObject(response).optJSONObject("data");
                    if (jData != null) {
                        JSONArray jList = jData.optJSONArray("list");
                        if (jList != null) {
                            addressRules.clear();
                            for (int i = 0; i < jList.length(); i++) {
                                AddressRule model = SerializationUtils.parseObject(jList.getString(i), AddressRule.class);
                                if (model != null) {
                                    //用于通用表达式
                                    if (!TextUtils.isEmpty(model.regex)) {
                                        regexMap.put(model.address_name, model.regex);
                                    }
                                    addressRules.put(model.address_name, model);
                                }
                            }

                            validateAddress();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int requestCode, @Nullable Object data, int statusCode, @Nullable Exception throwable) {

            }
        });
    }

    public void getCODPayResult(String parentOrderSn, String tradeSn) {
        // Queries the payment result of a COD order. The result screen opens only for payStatus 1
        // or 2; any other status just closes the dialog and stays. Both callbacks stop early once
        // the activity is finishing.
        try {
            showProgressDialog();
            final long payResultStartTime = System.currentTimeMillis();
            CartApi.getInstance().getPaymentResult(activityContext, parentOrderSn, tradeSn, "", "", PayStatusModel.class
                    , new ResponseCallback<PayStatusModel>() {
                        @Override
                        public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, PayStatusModel payStatusModel) {
                            if (GearbestUtil.isActivityFinishing(CreateOrderActivity.this)) {
                                return;
                            }
                            TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "create_order", payResultStartTime, "payment/result", null, true);

                            dismissProgressDialog();
                            if (payStatusModel != null) {
                                int status = payStatusModel.status;
                                String msg = payStatusModel.msg;
                                if (status == 0) {
                                    PayStatusModel.OrderStatusModel dataBean = payStatusModel.data;

                                    //已获取到订单支付状态
                                    if (dataBean != null) {
                                        int payStatus = dataBean.payStatus;

                                        String parentOrderSn = dataBean.parentOrderSn;
                                        double payCurrencyAmount = dataBean.payCurrencyAmount;
                                        String paySn = dataBean.paySn;
                                        double goodsAmount = dataBean.goodsAmount;
                                        double payAmount = dataBean.payAmount;
                                        String payChannelName = dataBean.payChannelName;
                                        String payChannelCode = dataBean.payChannelCode;
                                        String ebanxUrl = dataBean.ebanxUrl;
                                        String goodsSnStr = dataBean.goodsSnStr;
                                        String isPenddingOvertime = dataBean.isPenddingOvertime;
                                        PayStatusModel.OrderStatusModel.CODPayInfoMode codInfo = dataBean.codInfo;
                                        int payChannelType = dataBean.payChannelType;
                                        int couponTip = 0;
                                        // The coupon flag accepts both "1" and "true" as on.
                                        if ("1".equals(dataBean.isCouponTip) || "true".equals(dataBean.isCouponTip)) {
                                            couponTip = 1;
                                        }
                                        //payStatus 为 1 或 2 时显示支付结果页
                                        if (payStatus == 1 || payStatus == 2) {
                                            OrderCurrencyInfoModel orderCurrencyInfoModel = new OrderCurrencyInfoModel();
                                            orderCurrencyInfoModel.currencyRate = dataBean.currencyRate;
                                            orderCurrencyInfoModel.currency = dataBean.currencyCode;
                                            orderCurrencyInfoModel.currencyPosition = dataBean.currencyPosition;
                                            orderCurrencyInfoModel.currencySign = dataBean.currencySign;
                                            orderCurrencyInfoModel.exponent = dataBean.exponent;
                                            String isCancelled = dataBean.isCancelled;
                                            OrderParamsDataModel dataModel = new OrderParamsDataModel(
                                                    parentOrderSn,
                                                    paySn,
                                                    "",
                                                    "1",
                                                    payChannelName,
                                                    payChannelCode,
                                                    "" + payCurrencyAmount,
                                                    "" + goodsAmount,
                                                    goodsSnStr,
                                                    ebanxUrl,
                                                    orderCurrencyInfoModel,
                                                    "0",
                                                    payAmount, isCancelled, addressCountry, couponTip, isPenddingOvertime, payChannelType, true, (codInfo == null ? 0.0 : codInfo.codDiscountAmount), "");
                                            startActivity(OrderSuccessActivity.getStartIntent(activityContext, dataModel));
                                            finish();
                                        }
                                    } else {
                                        ToastHelper.getInstance(activityContext).showShort(msg);
                                    }
                                } else {
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                            if (GearbestUtil.isActivityFinishing(CreateOrderActivity.this)) {
                                return;
                            }
                            TraceReporter.forActivity(CreateOrderActivity.this).trackRpc("create_order", "create_order", payResultStartTime, "payment/result", null, false);

                            dismissProgressDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (GearbestUtil.isActivityFinishing(this)) {
                return;
            }
            dismissProgressDialog();
        }
    }

    @Override
    protected void init() {
        // Currency settings fall back to "USD", position "0", rate "1" and sign "$". Missing
        // intent extras leave isQuickPay and isStepBuy null, which every "1" comparison treats as
        // off.
        layoutInflater = LayoutInflater.from(hostActivity);
        currencyCode = AppPrefs.getStringPrefWithDefault(
                hostActivity, "prefs_currency_code", "USD");
        currencyPosition = AppPrefs.getStringPrefWithDefault(
                hostActivity, "prefs_currency_position", "0");
        currencyRate = AppPrefs.getStringPrefWithDefault(
                hostActivity, "prefs_currency_rate", "1");
        currencySign = AppPrefs.getStringPrefWithDefault(
                hostActivity, "prefs_currency_sign", "$");

        AnalyticsTracker.getInstance().sendScreenView(hostActivity, "Order Information", null);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                isQuickPay = bundle.getString(IS_QUICK_PAY);
                isStepBuy = bundle.getString(IS_STEP_BUY);
                payToken = bundle.getString("pay_token");
                checkoutAgain = bundle.getBoolean(CHECKOUT_AGAIN, false);
            }
        }
        setTitle(R.string.title_order_infor);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        AppsFlyerEvents.sendPageView(this, "OrderInformation", "", "",
                "", "", prePageInner);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CONFIRM_ADDRESS) {
            if (resultCode == RESULT_OK) {
                addressId = data.getStringExtra(LATEST_ADDRESSID);
                userAddress = (UserAddress) data.getSerializableExtra("latest_address_data");
                LogUtils.logDebugWithTag("AddressManaged", "使用新地址:" + addressId + ",default address_id:" + AppPrefs.getStringPrefWithDefault(hostActivity, "prefs_address_id", ""));
                LogUtils.logDebugWithTag(TAG, "使用新地址:" + addressId);
                addressChanged = true;
                resetSelections = true;
                checkoutWith(3);
            } else {
                // When the user backs out and no default address exists, the screen must get an
                // address or close.
                String defaultAddressId = getDefaultAddressId();
                LogUtils.logDebugWithTag("AddressManaged", "未对地址进行任何操作,default_address_id:" + defaultAddressId);
                if (TextUtils.isEmpty(defaultAddressId) || "0".equals(defaultAddressId)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity,
                            R.style.MyAlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.add_address_first_tips);
                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The address id is cleared before address selection reopens.
                            addressId = null;
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.choose_address_first);
                            startActivityForResult(SelectionAddressActivity.getStartIntent(hostActivity,
                                    addressId, true), 3);
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.create().show();
                }
            }
        } else if (requestCode == CODE_CHANGE_ERROR_ADDRESS) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    addressId = data.getStringExtra(LATEST_ADDRESSID);
                }
                LogUtils.logDebugWithTag(TAG, "使用新地址:" + addressId);
                addressChanged = true;
                resetSelections = true;
                checkoutWith(3);
            } else {
                // Cancelling the edit validates again, so the error dialog returns while the
                // address is still invalid.
                validateAddress();
            }
        } else if (requestCode == CODE_VERIFY_OVER_18) {
            if (resultCode == RESULT_OK) {
                verifyModel = (VerifyModel) data.getSerializableExtra("verify_data");
                submitOrder();
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // orderTotal is parsed here, so it must hold numeric text when a payment result
                // arrives.
                PaymentManager.getInstance().onActivityResult(requestCode, resultCode, data, parentOrderSn,
                        true, Double.valueOf(orderTotal), goodsTotal, "0",
                        null, addressCountry, cartGoodsSns);
            }
        } else if (requestCode == SELECTED_PICK_UP_BOX && resultCode == RESULT_OK) {
            // A missing "view_position" gives -1, which updatePickUpboxView ignores.
            int viewPosition = data.getIntExtra("view_position", -1);
            PickUpBoxModel pickUpBoxmodel = (PickUpBoxModel) data.getSerializableExtra("selectBox");
            updatePickUpboxView(pickUpBoxmodel, viewPosition);
        }
    }

    private AlertDialog exitDialog;
    private DialogInterface.OnClickListener backClickListener;

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        backClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                finish();
            }
        };
        builder.setMessage(getResources().getString(R.string.msg_cancel_order));
        builder.setPositiveButton(R.string.text_btn_yes, backClickListener);
        builder.setNegativeButton(R.string.text_btn_no, null);
        if (exitDialog == null) {
            exitDialog = builder.create();
        }
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Routes the screen's clickable views; most branches hand off to checkout, coupon or
        // dialog helpers.
        switch (v.getId()) {
            case R.id.place_order_button:
                // Address validation runs first and can stop the order before anything else.
                if (!validateAddress()) {
                    return;
                }
                // A deposit order by a new visitor gets a login prompt; both of its buttons finish
                // this screen.
                if (advanceSwellInfo != null && AppPrefs.isNewVisitor(activityContext)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity,
                            R.style.MyAlertDialogTheme);
                    final View contentView = LayoutInflater.from(hostActivity).inflate(
                            R.layout.dialog_tips, null);
                    TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
                    tvMsg.setText(R.string.msg_purchasing_deposit);
                    builder.setPositiveButton(hostActivity.getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    hostActivity.startActivity(LoginRegActivity.getStartIntent(hostActivity,
                                            "0", true));
                                    finish();
                                }
                            });
                    builder.setNegativeButton(
                            activityContext.getString(R.string.register_now),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    builder.setView(contentView);
                    builder.create().show();
                } else {
                    AnalyticsTracker.getInstance().sendEvent("Order Information", "Ecommerce", "Place Order", "");
                    placeOrder();
                }
                // Runs on every click that passes address validation, including the login-prompt
                // path.
                trackPlaceOrderClick();
                break;
            //优惠券点击
            case R.id.ll_choose_coupon:
                fetchCoupons();
                break;
            //检测优惠券
            case R.id.btn_apply:
                GearbestUtil.hideSoftKeyboard(this);
                // couponApplied false means a coupon is applied, so the button cancels it by
                // posting 4096 with an empty code.
                if (!couponApplied) {
                    eventBus.post(new OrderEvent(4096, "", "2", false));//重置优惠券
                    couponApplied = true;
                } else {
                    String pcode = edtCoupon.getText().toString().trim();
                    if (!TextUtils.isEmpty(pcode)) {
                        isInputCoupon = true;
                        // A typed code goes through the same 2453 event as a picked coupon, marked
                        // as typed.
                        eventBus.post(new OrderEvent(2453, pcode, "1", true));
                    }
                }
                break;
            //清除edittext
            case R.id.iv_clear:
                edtCoupon.setText("");
                break;
            //选择COD支付
            case R.id.rl_cod_pay:
            // The radio's checked listener does the work; setChecked with an unchanged value fires
            // nothing, so repeated taps do not reload.
            case R.id.rbt_cod:
                rbtCOD.setChecked(true);
                break;
            case R.id.rl_online_pay:
            case R.id.rbt_online:
                rbtCOD.setChecked(false);
                break;

            //点击切换使用积分
            case R.id.switch_points:
                // The points listener has already updated usePoints and pointsNum when this click
                // arrives.
                addressChanged = false;
                checkoutWith(1);
                break;
            //使用积分点击提示条
            case R.id.tv_points_title:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(hostActivity,
                        R.style.MyAlertDialogTheme);
                builder3.setTitle(R.string.dialog_title_use_points);
                final View contentView3 = LayoutInflater.from(hostActivity).inflate(
                        R.layout.dialog_tips, null);
                TextView tvMsg3 = (TextView) contentView3.findViewById(R.id.tv_msg);
                tvMsg3.setText(R.string.dialog_message_points_tips);
                builder3.setPositiveButton(hostActivity.getString(R.string.dialog_ok), null);
                builder3.setView(contentView3);
                builder3.create().show();
                break;
            //定金优惠提示条
            case R.id.iv_deposit_tips:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(hostActivity,
                        R.style.MyAlertDialogTheme);
                builder4.setTitle(R.string.rules);
                final View contentView4 = LayoutInflater.from(hostActivity).inflate(
                        R.layout.dialog_tips, null);
                TextView tvMsg4 = (TextView) contentView4.findViewById(R.id.tv_msg);
                tvMsg4.setText(R.string.deposit_rules);
                builder4.setPositiveButton(hostActivity.getString(R.string.dialog_ok), null);
                builder4.setView(contentView4);
                builder4.create().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soa_activity_create_order);
        ButterKnife.bind(this);

        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        goodsList = new ArrayList<>();
        initListeners();
        LogUtils.logDebugWithTag(TAG, "订单没有创建");

        // The stored default address replaces the initial "-1" before any checkout request is
        // sent.
        addressId = getDefaultAddressId();

        if (checkoutAgain && ("1".equals(isQuickPay) || "1".equals(isStepBuy))) {
            checkoutWith(0);
        } else if (!TextUtils.isEmpty(GoodsCache.searchKey)) {
            LogUtils.logDebugWithTag(TAG, GoodsCache.searchKey);
            CheckOutModel cachedModel = SerializationUtils.parseObject(GoodsCache.searchKey, CheckOutModel.class);
            checkOutModel = cachedModel;
            if (cachedModel != null) {
                bindCheckoutData(cachedModel, true, false);
                //根据选中的地址来校验
                checkAddress();
                requestTax(true, false);
                GoodsCache.searchKey = "";
            } else {
                checkoutWith(0);
            }
        } else {
            checkoutWith(0);
        }

        orderTotalCostView.totalCost.setText(getString(R.string.order_detail_total_cost));
        if ("1".equals(isQuickPay)) {
            place_order_button.setText(R.string.pay_now);
        }
        // Milliseconds since the app recorded the start of checkout; the timing event is sent only
        // for a positive value.
        long total = System.currentTimeMillis() - GearbestApplication.getInstance().getStartCheckoutTime();
        LogUtils.logDebugWithTag(TAG, "Check out 到订单详情加载出来的时间(s)：" + total);
        if (total > 0) {
            AnalyticsTracker.getInstance().sendTimingEvent(getString(R.string.event_category_payment_time), total,
                    "Create order Time", null);
        }
        trackCheckoutStep(1);
        new PaymentResourceCache(this).updateResourceCache();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops OrderEvents from reaching a destroyed instance.
        super.onDestroy();

        backClickListener = null;
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        LogUtils.logDebugWithTag(TAG, "onDestroy");
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

    }

    /**
     * EventBus calls this method on the main thread by its name, so the handlers may touch views
     * directly. Each type routes a UI action to the matching request or dialog.
     */
    public void onEventMainThread(OrderEvent event) {
        switch (event.type) {
            case 2452://地址变更
                startActivityForResult(SelectionAddressActivity.getStartIntent(hostActivity, addressId, true), CODE_CONFIRM_ADDRESS);
                AnalyticsTracker.getInstance()
                        .sendEvent("Order Information", "Address", "Edit Address", "");
                break;
            case 2449://下保险提示
                showInsuranceTips();
                break;
            case 4099://选择物流
                // The popup is closed before the insurance lookup, and the slot it filled is found
                // through event.orderPosition.
                dismissPopup(shippingPopWindow);
                int groudPosition = event.orderPosition;
                selectLogistics(event.firstLogisticsCode, groudPosition);
                break;
            case 2455: // 价格变动
                // A price change refreshes tax, and that recomputes all totals.
                requestTax(true, false);
                break;
            case 4098://优惠券列表界面点击
                showCouponDialog();
                break;
            case 2453://优惠券弹出框选中回调
                // A picked or typed coupon turns points off and requests a coupon checkout; the
                // server's response decides the final couponCode.
                dismissPopup(couponPopWindow);
                String pcode = event.pcode;
                couponCode = pcode;
                isInputCoupon = event.isInputCouponCode;
                usePoints = "0";
                pointsDiscount = "0.0";
                pointsNum = "0";
                addressChanged = false;
                checkoutWith(2);
                break;
            case 4096://取消优惠券
                dismissPopup(couponPopWindow);
                // The input is always reset, but a new checkout runs only when a coupon was set,
                // and it replaces couponCode with the event's code ("" from btn_apply).
                setCouponInputState(true, true);
                setCouponEnabled(true);
                btnApply.setText(R.string.apply_to_manage_fail_goods);
                if (!TextUtils.isEmpty(couponCode)) {
                    couponCode = event.pcode;
                    addressChanged = false;
                    checkoutWith(2);
                }
                break;
            case 4103: //选择自提柜
                Bundle bundle = new Bundle();
                int position = event.position;
                bundle.putInt("view_position", position);
                // The pick-up box picker gets the address and the warehouse position.
                PickUpBoxLoader.showPickUpBoxes(this, addressId, position);
                break;
            default:
                break;

        }
    }

    /**
     * Public entry point for showing the progress dialog from outside this class.
     */
    public void showProcess() {
        showProgressDialog();
    }

    //回传自提柜及更新视图
    public void updatePickUpboxView(PickUpBoxModel model, int position) {
        // A position of -1 or one beyond the views is ignored. Slots and views share indexes, so
        // the slot and the view at that position are updated together.
        if (model != null && llProductContainer.getChildCount() > position && position != -1) {
            SeletPriceModel seletPriceModel = seletPriceModels.get(position);
            seletPriceModel.pickUpBoxCode = model.pickUpBoxCode;
            seletPriceModel.pickUpBoxName = model.pickUpBoxName;

            OrderWareHouseView orderWareHouseView = (OrderWareHouseView) llProductContainer.getChildAt(position);
            orderWareHouseView.showPickUpBox(model);
        }
    }

}
