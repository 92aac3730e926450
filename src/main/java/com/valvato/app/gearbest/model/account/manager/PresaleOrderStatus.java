/*
 * Derives display state for a presale order from its stage records: a deposit record (checkoutType
 * 2) and a balance record (checkoutType 3). The constructor runs updateStatus once. It fills the
 * public fields: the status label from the deposit record, the detail text and countdown window
 * from the balance record, the pre-time text from either record, and flags that applyStatusStyle
 * later turns into colours and typefaces. refreshActiveState can be called again later to
 * recompute isActiveNow against the current time. A null list or one with fewer than two records
 * leaves every field at its default.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.model.cart.bean.OrderPresaleRespListModel;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 根据预售订单的结算类型和支付状态计算状态文案、时间段及界面样式
 */

public class PresaleOrderStatus {

    /**
     * Balance window in epoch seconds, copied from the checkoutType 3 record; startTime also gates
     * isActiveNow.
     */
    public long startTime;
    public long endTime;
    public String preTimeText;
    public String preTimeMultiline;
    public String statusLabel = "";
    public String statusDetail = "";
    public boolean hasPresale = false;
    public boolean isBeforeSale = false;
    public boolean showCountdown = false;
    public boolean isPreSaleDone = false;
    public boolean isActiveNow = false;

    /**
     * Deposit window in epoch seconds, copied from the checkoutType 2 record.
     */
    public long presaleStart;
    public long presaleEnd;

    private Context context;
    private List<OrderPresaleRespListModel> presaleOrders;

    public PresaleOrderStatus(Context context, List<OrderPresaleRespListModel> list) {
        this.context = context;
        presaleOrders = list;

        updateStatus();
    }

    private void updateStatus() {
        // Needs at least two records; otherwise nothing is set and isActiveNow stays false.
        if (presaleOrders != null && presaleOrders.size() > 1) {

            // With no locale argument this uses the default locale and time zone. Timestamps are
            // in seconds, hence the multiplication by 1000 before formatting.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            for (int i = 0; i < presaleOrders.size(); i++) {
                OrderPresaleRespListModel model = presaleOrders.get(i);

                // 2：支付订金  3：支付尾款
                int checkoutType = model.checkoutType;

                int payStatus = model.payStatus;

                // hasPresale depends only on the checkout type, not on the pay status.
                if (checkoutType == 3 || checkoutType == 4) {
                    hasPresale = true;
                }

                // Order matters: isPreSaleDone is set only here (payStatus 3), and the balance
                // branch reads it. The deposit record must therefore come before the balance
                // record in the list for the countdown to turn on; a deposit record handled later
                // resets showCountdown to false.
                if (checkoutType == 2) {
                    // 订金
                    presaleStart = model.startTime;
                    presaleEnd = model.endTime;

                    String startText = sdf.format(presaleStart * 1000);
                    String endText = sdf.format(presaleEnd * 1000);

                    // Pay statuses 0, 1 and 2 set isBeforeSale and show the deposit window.
                    // Statuses 3, 4 and 5 clear isBeforeSale and set only the label, and only 3
                    // sets isPreSaleDone. Any other value changes nothing.
                    if (payStatus == 0) {
                        statusLabel = context.getString(R.string.txt_to_be_continue);
                        isBeforeSale = true;
                        showCountdown = false;
                        isPreSaleDone = false;
                        preTimeText = context.getString(R.string.txt_pre_time, startText + " - " + endText);
                        preTimeMultiline = startText + " -\n " + endText;
                    }
                    if (payStatus == 1) {
                        statusLabel = context.getString(R.string.order_status_8);
                        isBeforeSale = true;
                        showCountdown = false;
                        isPreSaleDone = false;
                        preTimeText = context.getString(R.string.txt_pre_time, startText + " - " + endText);
                        preTimeMultiline = startText + " -\n " + endText;
                    }
                    if (payStatus == 2) {
                        statusLabel = context.getString(R.string.order_status_6);
                        isBeforeSale = true;
                        showCountdown = false;
                        isPreSaleDone = false;
                        preTimeText = context.getString(R.string.txt_pre_time, startText + " - " + endText);
                        preTimeMultiline = startText + " -\n" + endText;
                    }
                    if (payStatus == 3) {
                        // 全部完成
                        statusLabel = context.getString(R.string.txt_fully_completed);
                        isBeforeSale = false;
                        showCountdown = false;
                        isPreSaleDone = true;
                    }
                    if (payStatus == 4) {
                        statusLabel = context.getString(R.string.order_status_21);
                        isBeforeSale = false;
                        showCountdown = false;
                        isPreSaleDone = false;
                    }
                    if (payStatus == 5) {
                        statusLabel = context.getString(R.string.order_status_10);
                        isBeforeSale = false;
                        showCountdown = false;
                        isPreSaleDone = false;
                    }
                }

                // Statuses 0 to 2 fill statusDetail. Once the deposit is done, they also turn on
                // the countdown and replace the pre-time text with the balance window. Statuses 3
                // to 5 clear isBeforeSale and showCountdown.
                if (checkoutType == 3) {
                    startTime = model.startTime;
                    endTime = model.endTime;
                    String startText = sdf.format(startTime * 1000);
                    String endText = sdf.format(endTime * 1000);

                    // 尾款
                    if (payStatus == 0) {
                        statusDetail = context.getString(R.string.txt_to_be_continue);
                        if (isPreSaleDone) {
                            showCountdown = true;
                            preTimeText = context.getString(R.string.txt_pre_time, startText + " - " + endText);
                            preTimeMultiline = startText + " -\n " + endText;
                        }
                    }
                    if (payStatus == 1) {
                        statusDetail = context.getString(R.string.order_status_8);
                        if (isPreSaleDone) {
                            showCountdown = true;
                            preTimeText = context.getString(R.string.txt_pre_time, startText + " - " + endText);
                            preTimeMultiline = startText + " -\n " + endText;
                        }
                    }
                    if (payStatus == 2) {
                        statusDetail = context.getString(R.string.order_status_6);
                        if (isPreSaleDone) {
                            showCountdown = true;
                            preTimeText = context.getString(R.string.txt_pre_time, startText + " - " + endText);
                            preTimeMultiline = startText + " -\n " + endText;
                        }
                    }

                    if (payStatus == 3) {
                        statusDetail = context.getString(R.string.txt_fully_completed);
                        isBeforeSale = false;
                        showCountdown = false;
                    }

                    if (payStatus == 4) {
                        statusDetail = context.getString(R.string.order_status_21);
                        isBeforeSale = false;
                        showCountdown = false;
                    }
                    if (payStatus == 5) {
                        statusDetail = context.getString(R.string.order_status_10);
                        isBeforeSale = false;
                        showCountdown = false;
                    }
                }
            }

            // Computed once here; isActiveNow only follows the clock if refreshActiveState is
            // called again.
            refreshActiveState();
        }
    }

    /**
     * Only the start of the window is compared. Example: with showCountdown true and startTime
     * 1000, a current time of 999 s gives false and 1000 s gives true.
     */
    public void refreshActiveState() {
        long currentTime = TimeUtils.now() / 1000;
        isActiveNow = showCountdown && startTime <= currentTime;
    }

    /**
     * Collapses the flags into one of three states, with isBeforeSale taking precedence over
     * showCountdown: 201 before sale, 202 countdown, 203 otherwise. Each state starts from the
     * defaults declared below and overrides some of them.
     */
    public void applyStatusStyle(TextView statusLabelTxt, TextView statusDetailTxt, TextView preTimeTxt, TextView multiLinePreTimeTxt, RelativeLayout preTimeRoot, RelativeLayout countdownRoot) {
        int stateLabel;
        if (isBeforeSale) {
            stateLabel = 201;
        } else if (showCountdown) {
            stateLabel = 202;
        } else {
            stateLabel = 203;
        }

        Typeface iconLabelTypeface = Typeface.DEFAULT;
        Typeface preTimeTxtTypeface;
        int stateLabelColor = R.color.black_3;
        int stateDetailColor = R.color.red_11;
        int preTimeTxtColor;
        int multiLinePreTimeTxtColor = R.color.black;
        int preTimeRootColor = R.color.red_14;
        int countdownRootColor = R.color.white_7;

        // 201 bolds both status texts and sets the label to red_11. 202 bolds the pre-time texts,
        // colours them red_11 and swaps the two root backgrounds, so countdownRoot gets red_14 and
        // preTimeRoot white_7. 203 keeps regular type, a black detail and a white_7 pre-time
        // background.
        switch (stateLabel) {
            case 201:
                iconLabelTypeface = Typeface.DEFAULT_BOLD;
                preTimeTxtTypeface = Typeface.DEFAULT;
                stateLabelColor = R.color.red_11;
                preTimeTxtColor = R.color.black;
                break;
            case 202:
                preTimeTxtTypeface = Typeface.DEFAULT_BOLD;
                preTimeRootColor = R.color.white_7;
                stateDetailColor = R.color.black;
                countdownRootColor = R.color.red_14;
                multiLinePreTimeTxtColor = R.color.red_11;
                preTimeTxtColor = R.color.red_11;
                break;
            case 203:
                preTimeTxtTypeface = iconLabelTypeface;
                preTimeRootColor = R.color.white_7;
                stateDetailColor = R.color.black;
                multiLinePreTimeTxtColor = R.color.black_3;
                preTimeTxtColor = R.color.black;
                break;
            default:
                preTimeTxtTypeface = iconLabelTypeface;
                preTimeRootColor = R.color.white_7;
                stateLabelColor = R.color.black;
                stateDetailColor = R.color.black;
                preTimeTxtColor = R.color.black;
                break;
        }

        statusLabelTxt.setTextColor(context.getResources().getColor(stateLabelColor));
        statusDetailTxt.setTextColor(context.getResources().getColor(stateDetailColor));

        // Both status texts share one typeface, bold only in state 201; the pre-time texts share
        // another, bold only in 202.
        statusLabelTxt.setTypeface(iconLabelTypeface);
        statusDetailTxt.setTypeface(iconLabelTypeface);

        multiLinePreTimeTxt.setTextColor(context.getResources().getColor(multiLinePreTimeTxtColor));
        preTimeTxt.setTextColor(context.getResources().getColor(preTimeTxtColor));

        preTimeTxt.setTypeface(preTimeTxtTypeface);
        multiLinePreTimeTxt.setTypeface(preTimeTxtTypeface);

        // The two root layouts may be null and are then skipped; the four TextViews are used
        // without null checks.
        if (preTimeRoot != null) {
            preTimeRoot.setBackgroundColor(context.getResources().getColor(preTimeRootColor));
        }
        if (countdownRoot != null) {
            countdownRoot.setBackgroundColor(context.getResources().getColor(countdownRootColor));
        }
    }
}
