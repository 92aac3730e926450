/*
 * Shows the pending offline-payment screen for an order, with one checkout button whose action
 * depends on the payment code. bindPayInfo fills the status, order number and amount texts. It
 * then uses countryCode to choose the button label, an int tag and which tips show. Finally it
 * wires the button so a click passes that tag to the caller's OnPayTypeListener. The tag is the
 * only state carried from binding to the click.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.StringUtils;

/**
 * 离线支付界面
 */
public class OffLinePayView extends ConstraintLayout {


    @BindView(R.id.pay_status_tv)
    TextView payStatusTv;

    @BindView(R.id.pay_total_money_tv)
    TextView payTotalMoneyTv;

    @BindView(R.id.order_no_tv)
    TextView orderNoTv;

    @BindView(R.id.order_expired_time_tv)
    TextView orderExpiredTimeTv;

    @BindView(R.id.checkout_btn)
    Button checkoutBtn;

    @BindView(R.id.order_tip_tv)
    TextView orderTipTv;

    @BindView(R.id.payment_tip_tv)
    TextView paymentTipTv;

    @BindView(R.id.india_payment_tips)
    TextView tvIndiaPaymentTips;

    @BindView(R.id.divider_layout)
    View dividerLayout;

    @BindView(R.id.title_pay_total)
    TextView title_pay_total;

    @BindView(R.id.title_order_sn)
    TextView title_order_sn;

    /**
     * Held for formatted strings that setText(int) cannot build.
     */
    private Context context;

    public OffLinePayView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.view_off_line_pay, this);
        ButterKnife.bind(this);

    }

    /**
     * Nothing is reset first. Views that an earlier call hid or relabeled stay that way unless the
     * new branch sets them again.
     */
    public void bindPayInfo(String payChannelName, String countryCode, int payWay, String fee, String totalOrderAmount, String parentOrderSn, final OffLinePayView.OnPayTypeListener listener) {
        // A null code becomes empty, because a switch on a null String throws; the empty string
        // falls to default.
        if (countryCode == null) {
            countryCode = "";
        }
        payStatusTv.setText(R.string.order_status_6);
        payTotalMoneyTv.setText(parentOrderSn);
        orderNoTv.setText(totalOrderAmount);
        // By their labels the tags are 1 bank transfer, 2 wire transfer, 3 pay through the channel
        // and 4 contact us. Every branch sets one, so the int cast at click time never unboxes
        // null.
        switch (countryCode) {
            case "BankTransfer":
                checkoutBtn.setText(R.string.txt_bank_transfer);
                checkoutBtn.setTag(1);
                orderTipTv.setVisibility(View.GONE);
                break;
            case "BANK_TRANSFER":
                checkoutBtn.setText(R.string.pay_method_wire_transfer);
                checkoutBtn.setTag(2);
                paymentTipTv.setText(R.string.tip_pay_tack_time2);
                break;
            case "EBX_SVPG":
                checkoutBtn.setText(R.string.account_contact_us);
                checkoutBtn.setTag(4);
                orderTipTv.setVisibility(View.GONE);
                paymentTipTv.setText(R.string.tip_off_pay_1);
                break;
            case "ideal":
                checkoutBtn.setText(R.string.account_contact_us);
                checkoutBtn.setTag(4);
                orderTipTv.setVisibility(View.GONE);
                orderExpiredTimeTv.setVisibility(View.GONE);
                paymentTipTv.setText(context.getString(R.string.tip_ideal_pay_tack_time));
                break;
            case "ADN_PTMB": {
                checkoutBtn.setText(R.string.account_contact_us);
                checkoutBtn.setTag(4);
                orderTipTv.setVisibility(View.GONE);
            }
            break;
            // ADN_IDACS and ADN_IDATM share one body, which also reveals tvIndiaPaymentTips.
            case "ADN_IDACS":
            case "ADN_IDATM": {
                checkoutBtn.setText(R.string.account_contact_us);
                checkoutBtn.setTag(4);
                orderTipTv.setVisibility(View.GONE);
                tvIndiaPaymentTips.setVisibility(View.VISIBLE);
            }
            break;
            // OXXO and BOLETO swap in their own wording for the status, titles, expiry and tip,
            // and their own button strings. EBX_AGPC and WP_Kon each change one text. Any other
            // code keeps the generic strings.
            default: {
                int payMethodId = R.string.txt_offline_pay;
                int contactUsId = R.string.account_contact_us;
                if ("OXXO".equals(countryCode)) {
                    payMethodId = R.string.oxxo_txt_offline_pay;
                    contactUsId = R.string.oxxo_account_contact_us;
                    payStatusTv.setText(R.string.oxxo_order_status_6);
                    title_pay_total.setText(R.string.oxxo_order_amount_colon);
                    title_order_sn.setText(R.string.oxxo_order_number);
                    orderExpiredTimeTv.setText(R.string.oxxo_order_expired_time);
                    paymentTipTv.setText(R.string.oxxo_tip_pay_tack_time);
                } else if ("BOLETO".equals(countryCode)) {
                    payMethodId = R.string.boleto_txt_offline_pay;
                    contactUsId = R.string.boleto_account_contact_us;
                    payStatusTv.setText(R.string.boleto_order_status_6);
                    title_pay_total.setText(R.string.boleto_order_amount_colon);
                    title_order_sn.setText(R.string.boleto_order_number);
                    orderExpiredTimeTv.setText(R.string.boleto_order_expired_time);
                    paymentTipTv.setText(R.string.boleto_tip_pay_tack_time);
                } else
                if ("EBX_AGPC".equals(countryCode))
                {
                    paymentTipTv.setText(R.string.tip_off_pay_1);
                }else
                if ("WP_Kon".equals(countryCode))
                {
                    orderExpiredTimeTv.setText(context.getString(R.string.order_expired_time2,"5") );
                }
                // The button offers payment through the channel, with tag 3, only when payWay is 1
                // and fee is not blank. For example, payWay 1 with fee "" still gets contact us
                // and tag 4.
                if (payWay == 1 && !StringUtils.isBlankOrNull(fee)) {
                    // payMethodId takes payChannelName as its format argument.
                    checkoutBtn.setText(context.getString(payMethodId, payChannelName));
                    checkoutBtn.setTag(3);
                    orderTipTv.setVisibility(View.GONE);
                } else {
                    checkoutBtn.setText(contactUsId);
                    checkoutBtn.setTag(4);
                    orderTipTv.setVisibility(View.GONE);
                }
            }
        }

        final OnPayTypeListener temp = listener;
        // Each call replaces the button's click listener, so only the listener from the latest
        // call is notified.
        checkoutBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp != null) {
                    // Reads the tag at click time. With a null listener the click does nothing.
                    temp.onPayTypeSelected((int) checkoutBtn.getTag());
                }
            }
        });

    }


    /**
     * Callback that receives the checkout button's tag, 1 to 4, as paysite.
     */
    public interface OnPayTypeListener {
        void onPayTypeSelected(int paysite);
    }
}
