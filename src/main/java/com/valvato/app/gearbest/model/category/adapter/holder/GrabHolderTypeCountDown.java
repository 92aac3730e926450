/*
 * binds a header row that shows a countdown and a category filter label. bindData starts the
 * CountDownView when time is left, and its finish callback hides the countdown layout. A tap on
 * filterContainer goes through onFilterClick to the GrabItemListener passed to the constructor,
 * which receives the label, arrow and container views
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.adapter.GrabAdapter.GrabItemListener;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabCountDownModel;
import com.valvato.app.gearbest.support.widget.CountDownView;

public class GrabHolderTypeCountDown extends GoodsGrabHolder {
    @BindView(R.id.tip_grab_count_down_msg)
    TextView tipGrabCountDownMsg;
    @BindView(R.id.tv_grab_count_down)
    CountDownView tvGrabCountDown;
    @BindView(R.id.iv_type)
    ImageView filterArrowIv;
    @BindView(R.id.tv_type)
    TextView filterMsgTv;
    @BindView(R.id.layout_countdown)
    ConstraintLayout layoutCountdown;
    @BindView(R.id.rl_type)
    LinearLayout filterContainer;

    /**
     * may be null, in which case onFilterClick does nothing
     */
    GrabItemListener filterListener;

    public GrabHolderTypeCountDown(View itemView, GrabItemListener filterListener) {
        super(itemView);
        this.filterListener = filterListener;
        ButterKnife.bind(this, itemView);

    }

    private void onFilterClick(View v) {
        if( null != filterListener){
            filterListener.showTypeWindow(filterMsgTv, filterArrowIv, filterContainer);
        }
    }

    @Override
    public void bindData(Context context, GoodsGrabBaseModel model, int position, int itemPotion) {
        if (model != null && model instanceof GoodsGrabCountDownModel) {
            GoodsGrabCountDownModel countDownModel = (GoodsGrabCountDownModel) model;
            // when leftTime is zero or less, the countdown layout's visibility is left as an
            // earlier bind set it
            if (countDownModel.leftTime > 0L) {
                layoutCountdown.setVisibility(View.VISIBLE);
                // position 3 selects the "begins in" text and every other position the "end in"
                // text, with a colon appended
                tipGrabCountDownMsg.setText(context.getString(position == 3 ? R.string.tip_grab_count_down_begins_in
                        : R.string.tip_grab_count_down_end_in) + ":");
                // leftTime is multiplied by 1000 before being handed over, so 90 becomes 90000
                tvGrabCountDown.updateHoursOnly(true, countDownModel.leftTime * 1000, new CountDownView.CountDownListener() {
                    @Override
                    public void onFinish() {
                        // the field can be null here if the holder was unbound before the
                        // countdown finished
                        if (layoutCountdown != null) {
                            layoutCountdown.setVisibility(View.GONE);
                        }
                    }
                });

            }

            CategoryTypeModel categoryTypeModel = countDownModel.categoryTypeModel;
            // a null categoryTypeModel leaves the previous label text in place
            if (null != categoryTypeModel ) {
                filterMsgTv.setText(categoryTypeModel.showName);
            }
            // the listener is replaced on each bind
            filterContainer.setOnClickListener(v -> onFilterClick(v));
        }

    }
}
