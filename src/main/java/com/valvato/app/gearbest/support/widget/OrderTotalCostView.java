/*
 * Shows the price summary block of the order page and, through bindSwellInfo, fills its
 * deposit-sale rows. The constructors inflate view_order_total_cost, bind the views and set both
 * stage titles. bindSwellInfo then writes the deposit amount, a stage-one countdown, the stage-two
 * time window and the final, balance-due and discount amounts, and hides the total-price and
 * earned-points views. The bound views are public, so code outside this class can set the other
 * summary rows.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.cart.bean.CheckOutTotalModel;

/**
 * 价格汇总
 */

public class OrderTotalCostView extends LinearLayout {

    @BindView(R.id.deposit_amount_tv)
    public TextView depositAmountTv;
    @BindView(R.id.total_cost)
    public TextView totalCost;
    @BindView(R.id.item_subtotal_textview)
    public TextView itemSubtotalTextview;
    @BindView(R.id.shipping_method_cost_textview)
    public TextView shippingMethodCostTextview;
    @BindView(R.id.tv_insurance_price)
    public TextView tvInsurancePrice;
    @BindView(R.id.tracking_number_cost_textview)
    public TextView trackingNumberCostTextview;
    @BindView(R.id.tracking_number_cost_layout)
    public LinearLayout trackingNumberCostLayout;
    @BindView(R.id.tv_wallet_used)
    public TextView tvWalletUsed;
    @BindView(R.id.ll_wallet_used)
    public LinearLayout llWalletUsed;
    @BindView(R.id.tv_actvitiy_save)
    public TextView tvActvitiySave;
    @BindView(R.id.ll_activity_save)
    public LinearLayout llActivitySave;
    @BindView(R.id.tv_p_c_saving)
    public TextView tvPCSaving;
    @BindView(R.id.points_saving_textview)
    public TextView pointsSavingTextview;
    @BindView(R.id.points_saving_view)
    public LinearLayout pointsSavingView;
    @BindView(R.id.tv_tax)
    public TextView tvTax;
    @BindView(R.id.tv_tax_cost)
    public TextView tvTaxCost;
    @BindView(R.id.ll_tax)
    public LinearLayout llTax;
    @BindView(R.id.pay_discount_textview)
    public TextView payDiscountTextview;
    @BindView(R.id.pay_discount_container)
    public LinearLayout payDiscountContainer;
    @BindView(R.id.tv_total_price)
    public TextView tvTotalPrice;
    @BindView(R.id.tv_earn_points)
    public TextView tvEarnPoints;
    @BindView(R.id.product_amount_container)
    public LinearLayout productAmountContainer;
    @BindView(R.id.stage_one_deposit_title)
    public TextView stageOneDepositTitle;
    @BindView(R.id.stage_one_deposit_time)
    public CountTimeTextView stageOneDepositTime;
    @BindView(R.id.stage_two_deposit_title)
    public TextView stageTwoDepositTitle;
    @BindView(R.id.stage_two_deposit_time)
    public TextView stageTwoDepositTime;
    @BindView(R.id.deposit_amount_container)
    public LinearLayout depositAmountContainer;
    @BindView(R.id.final_payment_textview)
    public TextView finalPaymentTextview;
    @BindView(R.id.final_payment_container)
    public LinearLayout finalPaymentContainer;
    @BindView(R.id.ll_cod)
    public LinearLayout llCodContainer;
    @BindView(R.id.tv_balance_due_price)
    public TextView tvBalanceDuePrice;
    @BindView(R.id.tv_cod_cost)
    public TextView tvCodCost;
    @BindView(R.id.tv_deposit_discount_price)
    public TextView tvDepositDiscount;

    /**
     * Kept from the constructor because bindSwellInfo and its countdown callbacks use it to load
     * strings.
     */
    private Context context;


    public OrderTotalCostView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The stage titles are set only after ButterKnife.bind, because the bound fields are null
     * until it runs.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_order_total_cost, this);
        ButterKnife.bind(this);
        setFocusable(true);
        stageOneDepositTitle.setText(context.getString(R.string.txt_stage_one_deposit));
        stageTwoDepositTitle.setText(context.getString(R.string.txt_stage_two_final_payment));
    }

    public OrderTotalCostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * swell must be non-null. Its advance start and end times are treated as seconds and
     * multiplied by 1000 so they can be compared with System.currentTimeMillis.
     */
    public void bindSwellInfo(CheckOutTotalModel.SwellInfoBean swell, String[] stringArgs) {

        long currentTime = System.currentTimeMillis();
        double advance = swell.advanceAmount;

        // 计时
        long coundDownMillions = 0;
        // The countdown is set only while now lies inside the advance window, both ends included.
        // Example: with start 1000 s, end 2000 s and now 1,500,000 ms, the time left is 2,000,000
        // - 1,500,000 = 500,000 ms. Before the start or after the end the value stays 0.
        if (currentTime >= swell.advanceStartTime * 1000 && currentTime <= swell.advanceEndTime * 1000) {
            //活动进行中
            coundDownMillions = (swell.advanceEndTime * 1000) - currentTime;
        }

        depositAmountTv.setText(GearbestUtil.formatPriceWithCodes(context, Double.valueOf(advance), stringArgs, new String[]{"advanceAmount"}));

        // A zero result skips the timer and shows the fixed 00:00:00 text. This includes now equal
        // to exactly the end time.
        if (coundDownMillions > 0) {
            stageOneDepositTime.start2(coundDownMillions, new CountTimeTextView.CountTimeListener() {
                @Override
                public void onTick2(long secondRemain) {
                    // Each tick rewrites the whole stage-one tip, with the remaining time
                    // formatted by TimeUtils.formatCountdown.
                    stageOneDepositTime.setText(context.getString(R.string.stage_one_tips_format, TimeUtils.formatCountdown(secondRemain, false)));
                }

                @Override
                public void onFinish() {
                    // When the countdown finishes, the text ends in the same 00:00:00 form used
                    // when no countdown runs.
                    stageOneDepositTime.setText(context.getString(R.string.stage_one_tips_format, "00:00:00"));
                }
            });
        } else {
            stageOneDepositTime.setText(context.getString(R.string.stage_one_tips_format, "00:00:00"));
        }


        // Both stage-two times use the same pattern and are placed together into one formatted
        // string.
        String startTime = TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", swell.finalStartTime);
        String endTime = TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", swell.finalEndTime);
        stageTwoDepositTime.setText(context.getString(R.string.stage_two_tips_format, startTime, endTime));

        // This method hides the total-price and earned-points views and fills the final-payment,
        // balance-due and deposit-discount rows instead.
        tvTotalPrice.setVisibility(GONE);
        tvEarnPoints.setVisibility(GONE);

        finalPaymentTextview.setText(GearbestUtil.formatPriceWithCodes(context, swell.backPaymentAmount, stringArgs, new String[]{"backPaymentAmount"}));
        tvBalanceDuePrice.setText(GearbestUtil.formatPriceWithCodes(context, swell.finalAmount, stringArgs, new String[]{"finalAmount"}));
        // The leading minus sign is added here rather than by the price formatter.
        tvDepositDiscount.setText("-" + GearbestUtil.formatPriceWithCodes(context, swell.swellDiscontAmount, stringArgs, new String[]{"swellDiscontAmount"}));
    }

}
