/*
 * Builds the checkout section where a shipping method and optional insurance are chosen, and
 * reports every price change on the event bus. setData turns a server response map into one row
 * per shipping class, each holding radio buttons for that class's methods. It preselects the first
 * row's first method and posts the shipping fee, the chosen insurance fee and the goods price. It
 * posts again whenever the user changes the row, the method or the insurance switch. setDate
 * instead shows one fixed, non-clickable row built from an existing order. The click and check
 * listeners share the price fields and selected ids, so each event carries whatever values setData
 * or a listener stored last.
 */
package com.valvato.app.gearbest.widget.myview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.event.bus.EventHub;
import com.valvato.app.gearbest.PreferenceHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.BusEvent;
import com.valvato.app.gearbest.mode.OldOrderModel;
import com.valvato.app.gearbest.mode.OrderItemModel;
import com.valvato.app.gearbest.mode.ShippingListRulesOutOfChina;
import com.valvato.app.gearbest.mode.ShippingMethod;
import com.valvato.app.gearbest.util.Analytics;
import com.valvato.app.gearbest.util.DensityUtil;
import com.valvato.app.gearbest.util.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 结算页-选择配送方式
 */
public class OrderShippingView extends LinearLayout {


    /**
     * Kept for inflating the row layouts and creating radio buttons in setData and setDate.
     */
    private Context context;
    private EventHub eventBus;
    @Bind(R.id.iv_detail)
    ImageView iv_detail;
    @Bind(R.id.ll_shipping_method_main)
    LinearLayout ll_shipping_method_main;
    @Bind(R.id.tv_insurance_price)
    TextView tv_insurance_price;
    @Bind(R.id.switch_add)
    SwitchCompat switch_add;


    /**
     * Currency settings are read once in init and passed to every PriceFormatter.format call, so a
     * preference change after construction does not reach this view.
     */
    private String rateName, currencyPosition, rateValue, currencySymbol;

    /**
     * These price strings default to "0.00" until setData copies them from the response's "total"
     * map, and each posted price event is built from them.
     */
    public String goodsPrice = "0.00";
    public String shippingFee = "0.00";
    public String orderTotal = "0.00";
    public String insuranceFee = "0.00";
    /**
     * Set only by setDate from the order and parsed there with Double.valueOf, so the order must
     * supply a numeric string.
     */
    public String trackingFee;
    public String pendingName = "";
    public String pendingDesc = "";


    /**
     * lastMethodId is cleared by setData, so after a reload the first click on any method
     * reposts prices.
     */
    public String selectedMethodId, selectedClassId, selectedInsuranceFee, currentMethodId, lastMethodId;

    //是否有可用的配送方式
    private boolean hasMethods = true;


    /**
     * Both constructors run the same init, so a view created in code and one inflated from XML
     * behave alike.
     */
    public OrderShippingView(Context context) {
        super(context);
        init(context);
    }

    public OrderShippingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflate must come before ButterKnife.bind, because binding looks up the four fields inside
     * the layout just inflated into this view.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_order_shipping, this);
        ButterKnife.bind(this);
        setFocusable(true);
        eventBus = EventHub.getInstance();
        rateName = PreferenceHelper.getInstance().getString(context, "prefs_ratename", "USD");
        currencyPosition = PreferenceHelper.getInstance().getString(context, "prefs_currencyposition", "1");
        rateValue = PreferenceHelper.getInstance().getString(context, "prefs_ratevalue", "1");
        currencySymbol = PreferenceHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
    }

    /**
     * Only iv_detail reaches this handler, and it posts an event with no payload for whatever
     * listens on the bus.
     */
    @OnClick({R.id.iv_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detail:
                eventBus.post(new BusEvent(2449));
                break;
        }
    }


    //是否有可用的配送方式
    public boolean hasShippingMethods() {
        // Stays true until setData runs, and then reflects whether any shipping class kept at
        // least one usable method; setDate leaves it unchanged.
        return hasMethods;
    }


    /**
     * 用已有订单的数据填充配送和保险部分
     */
    public void setDate(OldOrderModel oldOrderModel) {
        // The order's fee strings are used as they are; trackingFee and insure_fee are parsed with
        // Double.valueOf below, so both must be numeric.
        OrderItemModel orderItem = oldOrderModel.order;
        final String shippingName = orderItem.shipping_name;
        trackingFee = orderItem.Need_Traking_number;
        final String formated_shipping_fee = orderItem.formated_shipping_fee;
        final String insure_fee = orderItem.insure_fee;

        // Shows exactly one row and attaches no listeners to it, so the order's shipping method is
        // display only.
        ll_shipping_method_main.setClickable(false);
        ll_shipping_method_main.removeAllViews();
        View convertView = View.inflate(context, R.layout.shipping_method_item1, null);
        ImageView iv_shipping_method = (ImageView) convertView.findViewById(R.id.iv_shipping_method);
        iv_shipping_method.setImageResource(R.drawable.shipping_method_left_icon_checked);

        TextView tv_method_name = (TextView) convertView.findViewById(R.id.tv_method_name);
        // An empty shipping name falls back to "Flat Rate Shipping".
        tv_method_name.setText(TextUtils.isEmpty(shippingName) ? "Flat Rate Shipping" : shippingName);
        TextView tv_method_time = (TextView) convertView.findViewById(R.id.tv_method_time);
        tv_method_time.setVisibility(INVISIBLE);
        //支持选择快递方式
        LinearLayout llShippingRules = (LinearLayout) convertView.findViewById(R.id.ll_shipping_rules);
        //快递方式 RadioGroup
        final RadioGroup rbShippingRules = (RadioGroup) llShippingRules
                .findViewById(R.id.rb_shipping_rules);
        final TextView tvTrackingNumber =
                (TextView) convertView.findViewById(R.id.tv_tracking_number);
        final LinearLayout llTrackingNumber =
                (LinearLayout) convertView.findViewById(R.id.ll_tracking_number);
        tvTrackingNumber.setClickable(false);
        CheckBox cbTrackingNumber = (CheckBox) convertView.findViewById(R.id.cb_tracking_number);
        // A positive tracking fee shows the rule area with its radio group hidden. In its place a
        // checked, non-toggleable tracking checkbox is shown with the formatted fee. A fee of "0"
        // hides the whole rule area.
        if ((Double.valueOf(trackingFee)) <= 0) {
            llShippingRules.setVisibility(GONE);
        } else {
            llShippingRules.setVisibility(VISIBLE);
            rbShippingRules.setVisibility(GONE);
            llTrackingNumber.setVisibility(VISIBLE);
            cbTrackingNumber.setChecked(true);
            cbTrackingNumber.setClickable(false);
            tvTrackingNumber.setText(Html.fromHtml("<font color='" +
                    getResources()
                            .getColor(R.color.txt_color_666) +
                    "'>Tracking Number + " +
                    PriceFormatter.getInstance().format(trackingFee, rateName,
                            currencyPosition, currencySymbol,
                            rateValue) + "</font>"));
        }
        TextView tv_method_price = (TextView) convertView.findViewById(R.id.tv_method_price);
        // Shows the order's formatted_shipping_fee through the same currency formatting as the
        // other amounts.
        tv_method_price.setText(PriceFormatter.getInstance().format(formated_shipping_fee, rateName,
                currencyPosition, currencySymbol,
                rateValue));
        TextView tv_method_distance = (TextView) convertView.findViewById(R.id.tv_method_distance);
        tv_method_distance.setVisibility(GONE);
        ll_shipping_method_main.addView(convertView);


        //保险部分
        switch_add.setClickable(false);
        // The insurance switch is frozen. It is checked only when insure_fee is above zero, for
        // example "1.50" shows checked with 1.50 formatted. Any value of zero or less shows
        // unchecked with a formatted 0.00.
        if (Double.valueOf(insure_fee) <= 0) {
            switch_add.setChecked(false);
            tv_insurance_price.setText(PriceFormatter.getInstance().format("0.00", rateName,
                    currencyPosition, currencySymbol,
                    rateValue));
        } else {
            switch_add.setChecked(true);
            tv_insurance_price.setText(PriceFormatter.getInstance().format(insure_fee, rateName,
                    currencyPosition, currencySymbol,
                    rateValue));
        }
    }

    /**
     * 根据接口返回的数据加载配送和保险部分
     */
    public void setData(Map<String, Object> map) {
        // Reset for each load: clearing lastMethodId means a row click is never ignored as a
        // repeat of a click from an earlier load.
        selectedClassId = "";
        lastMethodId = null;
        // The listener reads the fields when the switch is toggled, so it always sends the latest
        // shippingFee, insuranceFee and goodsPrice; switching off sends "0.00" as the insurance
        // part.
        switch_add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    selectedInsuranceFee = insuranceFee;
                } else {
                    selectedInsuranceFee = "0.00";
                }
                eventBus.post(new BusEvent(2455, shippingFee,
                        selectedInsuranceFee, goodsPrice, ""));
            }
        });

        /** 设置总价信息 */
        Map total = (Map) map.get("total");
        // Without a "total" map the price fields keep their previous values and no price event is
        // posted from this block.
        if (total != null) {
            String goods_price = (String) total.get("goods_price");
            String insure_fee = (String) total.get("insure_fee");
            String shipping_fee = (String) total.get("shipping_fee");

            shippingFee = shipping_fee;
            insuranceFee = insure_fee;
            goodsPrice = goods_price;

            tv_insurance_price.setText(PriceFormatter.getInstance().format(insure_fee, rateName,
                    currencyPosition, currencySymbol,
                    rateValue));

            // A local variable that shadows the field of the same name; the field is written only
            // by the switch listener.
            String selectedInsuranceFee = switch_add.isChecked() ? insure_fee : "0.00";
            eventBus
                    .post(new BusEvent(2455, shipping_fee,
                            selectedInsuranceFee,
                            goods_price, ""));
            Analytics.track("Check out - loading time");
        }


        // Old rows are cleared first, so each row's position in the container equals its index in
        // the sorted list, which the click handler relies on through the row tag.
        ll_shipping_method_main.removeAllViews();
        /** 设置配送方式 */
        List<ShippingMethod> shippingMethodsInfoList = new ArrayList<ShippingMethod>();
        List<Map> shipping_arr = (List<Map>) map.get("shipping_arr");
        if (shipping_arr != null && shipping_arr.size() > 0) {
            int size = shipping_arr.size();
            for (int i = 0; i < size; i++) {
                Map shippingArrMap = shipping_arr.get(i);
                // Each class entry must carry shipping_class, class_id and enable_select_express,
                // since toString is called on their values directly.
                String shipping_class = shippingArrMap.get("shipping_class").toString();
                String class_id = shippingArrMap.get("class_id").toString();

                String enable_select = shippingArrMap.get("enable_select_express").toString();

                String shipping_name = "";
                Map lang = (Map) shippingArrMap.get("lang");
                if (lang != null) {
                    shipping_name = (String) lang.get("shipping_name");
                }

                List<ShippingListRulesOutOfChina> rules =
                        new ArrayList<ShippingListRulesOutOfChina>();
                List<Map> shipping_method_arr = (List<Map>) shippingArrMap.get
                        ("shipping_method_arr");
                if (shipping_method_arr != null && shipping_method_arr.size() > 0) {
                    int method_size = shipping_method_arr.size();
                    for (int j = 0; j < method_size; j++) {
                        Map map1 = shipping_method_arr.get(j);
                        // Each method entry must carry class_id and method_id for the same reason;
                        // lang and division_info may be missing.
                        String class_id1 = map1.get("class_id").toString();
                        String method_id = map1.get("method_id").toString();

                        String shipping_name1_ = "";
                        Map lang1 = (Map) map1.get("lang");
                        Map division_info = (Map) map1.get("division_info");
                        if (lang1 != null) {
                            shipping_name1_ = (String) lang1.get("shipping_name");
                        }

                        String shipping_desc = "";
                        String ship_price = "";
                        if (division_info != null) {
                            String shipping_time_min = (String) division_info.get
                                    ("shipping_time_min");
                            String shipping_time_max = (String) division_info.get
                                    ("shipping_time_max");
                            String delivery_need_pay = (String) division_info.get
                                    ("delivery_need_pay");

                            // A missing or literal "null" price becomes "0", for example null
                            // gives "0", which the radio label later shows as "Free".
                            delivery_need_pay = TextUtils.isEmpty(delivery_need_pay) ||
                                    "null".equals(delivery_need_pay)
                                    ? "0" :
                                    delivery_need_pay;
                            ship_price = delivery_need_pay;
                            // Both times are needed for a description, for example min "3" and max
                            // "7" give "3 - 7 business days"; if either is missing the description
                            // stays empty.
                            if (!TextUtils.isEmpty(shipping_time_min) && !TextUtils.isEmpty
                                    (shipping_time_max)) {
                                shipping_desc =
                                        shipping_time_min + " - " + shipping_time_max + " " + "business days";
                            } else {
                                shipping_desc = "";
                            }
                        }

                        // A method is kept only when all five values are non-empty. The
                        // description is empty without division_info or without both delivery
                        // times, so such a method is dropped.
                        if (!TextUtils.isEmpty(class_id1) && !TextUtils.isEmpty(method_id) && !TextUtils.isEmpty
                                (shipping_name1_)
                                && !TextUtils.isEmpty(ship_price) && !TextUtils.isEmpty(shipping_desc)) {
                            ShippingListRulesOutOfChina sl = new ShippingListRulesOutOfChina();
                            sl.setClass_id(class_id1);
                            sl.setMethod_id(method_id);
                            sl.setShipping_name(shipping_name1_);
                            sl.setShip_price(ship_price);
                            sl.setDesc(shipping_desc);
                            rules.add(sl);
                        }
                    }
                }

                // A class becomes a row only if at least one method survived. The row's summary
                // price and description come from its first surviving method.
                if (rules.size() > 0) {
                    ShippingListRulesOutOfChina rule_new = rules.get(0);
                    String ship_price = rule_new.getShip_price();
                    String ship_desc = rule_new.getDesc();
                    ShippingMethod method = new ShippingMethod("", ship_desc,
                            shipping_class, class_id,
                            "", ship_price, shipping_name, enable_select);
                    method.setShippingListRulesOutOfChinas(rules);
                    shippingMethodsInfoList.add(method);
                }
            }
        }

        // False when every class was dropped, including when shipping_arr is missing or empty.
        hasMethods = shippingMethodsInfoList.size() > 0;
        // Rows are ordered by ascending numeric sort order; Collections.sort is stable, so ties
        // keep the server's order.
        Collections.sort(shippingMethodsInfoList, new SortOrderComparator());
        // Captured as final so the row click handler can bound its reset loop by the number of
        // rows.
        final int size = shippingMethodsInfoList.size();
        for (int i = 0; i < size; i++) {
            ShippingMethod minfo = shippingMethodsInfoList.get(i);
            final String id = minfo.getId();
            String ship_desc = minfo.getShip_desc();
            String enable_select = minfo.getEnableSelectExpress();
            final String ship_save = minfo.getShip_save();
            final String ship_price = minfo.getShip_price();
            final String ship_name = minfo.getShip_name();
            View convertView = View.inflate(context, R.layout.shipping_method_item1, null);

            LinearLayout llShippingMethod = (LinearLayout) convertView
                    .findViewById(R.id.ll_shipping_method);
            final ImageView iv_shipping_method = (ImageView) convertView.findViewById(R.id.iv_shipping_method);
            TextView tv_method_name = (TextView) convertView.findViewById(R.id.tv_method_name);
            final TextView tv_method_time = (TextView) convertView.findViewById(R.id.tv_method_time);

            // The row index is stored on both clickable views so the click handler can find this
            // row in the container.
            llShippingMethod.setTag(i);
            iv_shipping_method.setTag(i);
            tv_method_name.setText(ship_name);
            tv_method_time.setTypeface(Typeface.DEFAULT);
            if (!TextUtils.isEmpty(ship_desc)) {
                tv_method_time.setText("(" + ship_desc + ")");
            } else {
                tv_method_time.setText("");
            }
            final TextView tv_method_price = (TextView) convertView.findViewById(R.id.tv_method_price);
            tv_method_price.setText(PriceFormatter.getInstance().format(ship_price, rateName,
                    currencyPosition, currencySymbol, rateValue));
            final TextView tv_method_distance = (TextView) convertView.findViewById(R.id.tv_method_distance);
            // A save value is shown as a percentage, for example "10" becomes "(10% OFF)".
            if (!TextUtils.isEmpty(ship_save)) {
                tv_method_distance.setText("(" + ship_save + "% OFF)");
            } else {
                tv_method_distance.setText("");
            }

            //支持选择快递方式
            View llShippingRules = convertView.findViewById(R.id.ll_shipping_rules);
            //快递方式 RadioGroup
            final RadioGroup rbShippingRules = (RadioGroup) llShippingRules
                    .findViewById(R.id.rb_shipping_rules);
            final TextView tvTrackingNumber =
                    (TextView) convertView.findViewById(R.id.tv_tracking_number);
            final LinearLayout llTrackingNumber =
                    (LinearLayout) convertView.findViewById(R.id.ll_tracking_number);
            tvTrackingNumber.setClickable(false);
            final List<ShippingListRulesOutOfChina> rulesList = minfo
                    .getShippingListRulesOutOfChinas();
            if (rulesList != null && rulesList.size() > 0) {
                int rSize = rulesList.size();
                for (int j = 0; j < rSize; j++) {
                    // The tracking-number line is hidden for any row that has method choices.
                    llTrackingNumber.setVisibility(GONE);
                    ShippingListRulesOutOfChina shippingListRulesOutOfChina =
                            rulesList.get(j);
                    RadioButton radioButton = new RadioButton(context);
                    radioButton.setPadding(0, DensityUtil.dpToPx(context, 5f), 0, 0);
                    radioButton.setButtonDrawable(R.drawable.transparent);
                    Drawable btnDrawable =
                            getResources().getDrawable(R.drawable.checkbox_selector);
                    btnDrawable.setBounds(0, 0, DensityUtil.dpToPx(context, 14f), DensityUtil
                            .dpToPx(context,
                                    14f));
                    radioButton.setCompoundDrawables(btnDrawable, null, null, null);
                    radioButton.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 7f));
                    radioButton.setTextColor(getResources().getColor(R.color.gray_878787));
                    radioButton.setTextSize(12);
                    String ship_price_m = shippingListRulesOutOfChina.getShip_price();
                    String ship_price_d = PriceFormatter.getInstance().format(ship_price_m, rateName,
                            currencyPosition, currencySymbol, rateValue);
                    // An unparsable price leaves the value at 0, so it is labelled "Free" like a
                    // real zero.
                    double ship_price_d_double = 0;
                    try {
                        ship_price_d_double = Double.valueOf(ship_price_m);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For example a method "Standard" priced "0.00" reads "Standard(Free)", while
                    // a non-zero price shows the formatted amount.
                    ship_price_d = ship_price_d_double == 0 ? "Free" : ship_price_d;
                    radioButton.setText(shippingListRulesOutOfChina.getShipping_name() + "("
                            + ship_price_d + ")");
                    // Buttons start disabled and only the first row's are enabled, so only the
                    // initially selected row is interactive until another row is clicked.
                    radioButton.setEnabled(false);
                    radioButton.setTag(shippingListRulesOutOfChina);
                    rbShippingRules.addView(radioButton);
                    if (i == 0) {
                        radioButton.setEnabled(true);
                    }
                    // Default selection on load: the first row's first method is checked, its ids
                    // and fee are stored, and a price event is posted so the totals are right
                    // without any tap.
                    if (i == 0 && j == 0) {
                        iv_shipping_method.setImageResource(
                                R.drawable.shipping_method_left_icon_checked);
                        radioButton.setChecked(true);
                        ShippingListRulesOutOfChina shippingListRulesOutOfChina1 =
                                rulesList.get(0);
                        selectedMethodId = shippingListRulesOutOfChina1.getMethod_id();
                        selectedClassId = shippingListRulesOutOfChina1.getClass_id();
                        shippingFee = shippingListRulesOutOfChina1.getShip_price();

                        String shipFee = shippingFee;
                        String insureFee = switch_add.isChecked() ? insuranceFee : "0.00";
                        eventBus.post(new BusEvent(2455, shipFee,
                                insureFee, goodsPrice, ""));
                    }
                    // The listener finds the checked button's position and uses it as an index
                    // into rulesList. This works because each fresh group receives exactly one
                    // button per rule, in list order. It then updates the selected ids, the time
                    // and price text and shippingFee, and posts a price event.
                    rbShippingRules
                            .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    int childCount = rbShippingRules.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        if (rbShippingRules.getChildAt(i).getId() == checkedId) {
                                            ShippingListRulesOutOfChina shippingListRulesOutOfChina =
                                                    rulesList.get(i);
                                            selectedClassId = shippingListRulesOutOfChina.getClass_id();
                                            selectedMethodId = shippingListRulesOutOfChina.getMethod_id();
                                            String shippingTime = shippingListRulesOutOfChina
                                                    .getDesc();
                                            if (!TextUtils.isEmpty(shippingTime)) {
                                                tv_method_time.setText("(" + shippingTime + ")");
                                            } else {
                                                tv_method_time.setText("");
                                            }
                                            shippingFee = shippingListRulesOutOfChina.getShip_price
                                                    ();
                                            tv_method_price.setText(PriceFormatter.getInstance().format(shippingFee, rateName,
                                                    currencyPosition, currencySymbol, rateValue));

                                            String shipFee = shippingFee;
                                            String insureFee = switch_add.isChecked() ? insuranceFee : "0.00";
                                            eventBus.post(new BusEvent(2455, shipFee,
                                                    insureFee, goodsPrice, ""));
                                        }
                                    }
                                }
                            });
                }
                // enable_select "0" hides the method choices; any other non-empty value shows
                // them; an empty value leaves the visibility the layout gives.
                if (!TextUtils.isEmpty(enable_select)) {
                    if ("0".equals(enable_select)) {
                        llShippingRules.setVisibility(GONE);
                    } else {
                        llShippingRules.setVisibility(VISIBLE);
                    }
                }
            } else {
                // A row without method choices hides the rule area entirely.
                llShippingRules.setVisibility(GONE);
            }

            // Row selection: a click on an unselected row resets every row, then activates the
            // clicked row, checks its first method and posts its price.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentMethodId = id;
                    // A second click on the row that was last selected does nothing, so no
                    // duplicate price event is posted.
                    if (currentMethodId.equals(lastMethodId)) {
                        return;
                    } else {
                        lastMethodId = currentMethodId;
                        // Every row is reset first: unchecked icon, and all radio buttons disabled
                        // and unchecked. The loop stops at the smaller of the row count and the
                        // container's child count.
                        for (int j = 0; j < size && j < ll_shipping_method_main
                                .getChildCount(); j++) {
                            View childView = ll_shipping_method_main.getChildAt(j);
                            ImageView iv_shipping_method_method = (ImageView)
                                    childView.findViewById(R.id.iv_shipping_method);
                            iv_shipping_method_method
                                    .setImageResource(
                                            R.drawable.shipping_method_left_icon_not_checked);
                            RadioGroup rbShippingRules1 = (RadioGroup) childView
                                    .findViewById(R.id.rb_shipping_rules);
                            int childCount1 = rbShippingRules1.getChildCount();
                            rbShippingRules1.setClickable(false);
                            rbShippingRules1.setEnabled(false);
                            for (int j1 = 0; j1 < childCount1; j1++) {
                                RadioButton childAt = (RadioButton) rbShippingRules1.getChildAt
                                        (j1);
                                childAt.setEnabled(false);
                                childAt.setChecked(false);
                            }
                        }
                        // The tag holds the row index set when the row was built, which equals its
                        // position in the container.
                        View childAt = ll_shipping_method_main
                                .getChildAt(
                                        Integer.valueOf(v.getTag().toString()));
                        ShippingListRulesOutOfChina shippingListRulesOutOfChina = null;
                        if (childAt != null) {
                            RadioGroup childRbShippingRules = (RadioGroup) childAt
                                    .findViewById(R.id.rb_shipping_rules);
                            // The group's check is cleared, then all its buttons are enabled and
                            // the first is checked. The first button's tag gives the rule whose
                            // price is used.
                            childRbShippingRules.clearCheck();
                            int childCount = childRbShippingRules.getChildCount();
                            for (int j = 0; j < childCount; j++) {
                                RadioButton childButton = (RadioButton) childRbShippingRules
                                        .getChildAt(j);
                                childButton.setEnabled(true);
                                //默认选中第一个
                                if (j == 0) {
                                    childButton.setChecked(true);
                                    ShippingListRulesOutOfChina shippingListRulesOutOfChina_child =
                                            (ShippingListRulesOutOfChina) (childButton
                                                    .getTag());
                                    shippingListRulesOutOfChina = shippingListRulesOutOfChina_child;
                                } else {
                                    childButton.setChecked(false);
                                }
                            }
                        }
                        iv_shipping_method.setImageResource(
                                R.drawable.shipping_method_left_icon_checked);
                        // Uses the first method's price, or the row's summary price if the clicked
                        // row had no buttons.
                        shippingFee = shippingListRulesOutOfChina == null ? ship_price :
                                shippingListRulesOutOfChina
                                        .getShip_price();

                        String shipFee = shippingFee;
                        String insureFee = switch_add.isChecked() ? insuranceFee : "0.00";
                        eventBus.post(new BusEvent(2455, shipFee,
                                insureFee, goodsPrice, ""));
                    }
                }
            };


            // The row and its icon share one listener, and both carry the same index tag.
            llShippingMethod.setOnClickListener(onClickListener);
            iv_shipping_method.setOnClickListener(onClickListener);
            ll_shipping_method_main.addView(convertView);
        }
    }


    /**
     * Orders ShippingMethod items by sort order parsed as an integer, ascending. An unparsable or
     * missing value counts as 0. Parsing makes "2" come before "10", which plain string order
     * would reverse.
     */
    class SortOrderComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSortOrder(((ShippingMethod) lhs), ((ShippingMethod) rhs));
        }

        public int compareSortOrder(ShippingMethod lhs, ShippingMethod rhs) {
            Integer as = 0;
            Integer bs = 0;
            try {
                as = Integer.valueOf(lhs.getSort_order());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bs = Integer.valueOf(rhs.getSort_order());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return as.compareTo(bs);
        }
    }
}
