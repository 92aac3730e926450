/*
 * Shows a two-tab points panel. Tapping a tab makes its container visible and the other GONE, and
 * recolours both tabs so the chosen one is orange on white and the other gray on f2f0f0. init
 * inflates the layout, binds the views, reads the currency settings from PrefsStore, and calls
 * updatePointsDetail. updatePointsDetail resets the panel to the tvGadgetDeals tab and fills
 * tvPointsDetail with four HTML lines.
 */
package com.valvato.app.gearbest.widget.myview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.PrefsStore;

/**
 * 积分明细
 *
 */
public class GetPointsView extends LinearLayout {

    /**
     * These fields are package-private so that the generated binder can assign and clear them.
     */
    @Bind(R.id.tv_gadget_deals)
    TextView tvGadgetDeals;
    @Bind(R.id.tv_flash_sale)
    TextView tvFlashSale;
    @Bind(R.id.tv_number_points_detail)
    TextView tvPointsDetail;
    @Bind(R.id.flash_sales_horizontalsv)//获取积分
            LinearLayout getPointsContainer;
    @Bind(R.id.deals_horizontalsv)//用积分
            ScrollView usePointsContainer;


    private Context context;
    public String currencySymbol;
    private String rateName;
    public String rateValue;
    private String currencyPosition;

    public GetPointsView(Context context) {
        super(context);
        init(context);
    }

    public GetPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.get_points_view, this);
        // The binding must come before updatePointsDetail, because that method dereferences the
        // bound fields, which are still null until this call.
        ButterKnife.bind(this);
        setFocusable(true);

        // Each setting is read once here, and its default applies when nothing is stored: "USD",
        // position "1", rate "1" and "$".
        rateName = PrefsStore.getInstance().getString(context, "prefs_ratename", "USD");
        currencyPosition = PrefsStore.getInstance().getString(context, "prefs_currencyposition", "1");
        rateValue = PrefsStore.getInstance().getString(context, "prefs_ratevalue", "1");//默认是美元对美元的汇率1
        currencySymbol = PrefsStore.getInstance().getString(context, "prefs_currencyvalue", "$");//默认是美元
        updatePointsDetail();
    }

    /**
     * Both tabs reach this method through the binder's debounced listeners. Any other id matches
     * no case and changes nothing.
     */
    @OnClick({R.id.tv_gadget_deals, R.id.tv_flash_sale})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gadget_deals://点击用积分
                // The two cases mirror each other, swapping which container is shown and which tab
                // gets the orange-on-white style.
                getPointsContainer.setVisibility(View.GONE);
                usePointsContainer.setVisibility(View.VISIBLE);
                tvGadgetDeals.setTextColor(getResources().getColor(R.color.orenge_ff7e00));
                tvGadgetDeals.setBackgroundColor(getResources().getColor(R.color.white));
                tvFlashSale.setTextColor(getResources().getColor(R.color.gray_999999));
                tvFlashSale.setBackgroundColor(getResources().getColor(R.color.f2f0f0));
                break;
            case R.id.tv_flash_sale://点击获取积分

                getPointsContainer.setVisibility(View.VISIBLE);
                usePointsContainer.setVisibility(View.GONE);
                tvFlashSale.setTextColor(getResources().getColor(R.color.orenge_ff7e00));
                tvFlashSale.setBackgroundColor(getResources().getColor(R.color.white));
                tvGadgetDeals.setTextColor(getResources().getColor(R.color.gray_999999));
                tvGadgetDeals.setBackgroundColor(getResources().getColor(R.color.f2f0f0));
                break;
        }
    }

    public void updatePointsDetail() {
        // These steps match the tvGadgetDeals case of onClick, so calling this method after the
        // user has switched tabs switches the panel back.
        getPointsContainer.setVisibility(View.GONE);
        usePointsContainer.setVisibility(View.VISIBLE);
        tvGadgetDeals.setTextColor(getResources().getColor(R.color.orenge_ff7e00));
        tvGadgetDeals.setBackgroundColor(getResources().getColor(R.color.white));
        tvFlashSale.setTextColor(getResources().getColor(R.color.gray_999999));
        tvFlashSale.setBackgroundColor(getResources().getColor(R.color.f2f0f0));

        String getPointsNumberPre = getResources().getString(R.string.txt_get_points_number);
        String getPointsNumberAfter = getResources().getString(R.string.txt_get_points_number_after);
        String getPointsLeastTen = getResources().getString(R.string.txt_get_points_least_ten);
        String getPointsLeastTenAfter = getResources().getString(R.string.txt_get_points_least_ten_after);
        String getPointsLeastFifty = getResources().getString(R.string.txt_get_points_least_fifty);
        String getPointsLeastFiftyAfter = getResources().getString(R.string.txt_get_points_least_fifty_after);
        String getPointsLeastHundred = getResources().getString(R.string.txt_get_points_least_hundred);
        String getPointsLeastHundredAfter = getResources().getString(R.string.txt_get_points_least_hundred_after);

        // Each line is a bold #ff8a00 lead-in string followed by its plain after string, and the
        // lines are joined by <br/>. The resource strings are inserted unescaped, so any HTML tags
        // in them are interpreted.
        tvPointsDetail.setText(Html.fromHtml("<b><font color='#ff8a00'>" + getPointsNumberPre + "</font></b>" + getPointsNumberAfter + "<br/>"
                + "<b><font color='#ff8a00'>" + getPointsLeastTen + "</font></b>" + getPointsLeastTenAfter + "<br/>"
                + "<b><font color='#ff8a00'>" + getPointsLeastFifty + "</font></b>" + getPointsLeastFiftyAfter + "<br/>"
                + "<b><font color='#ff8a00'>" + getPointsLeastHundred + "</font></b>" + getPointsLeastHundredAfter));
    }

}
