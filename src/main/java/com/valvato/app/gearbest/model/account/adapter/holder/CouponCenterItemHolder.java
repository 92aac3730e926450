/*
 * Binds one coupon-center row from a CouponCenterModel: a title, up to two goods previews with
 * prices, a coupon label and condition text, a remaining-stock bar and a status button. bind fills
 * these in that order and picks the button state from receiveStatus; for status 3 it may start a
 * countdown whose finish flips the model to status 0 and asks the adapter to refresh it. The timer
 * is kept in timers so the next bind can cancel it before a reused row shows other data. Goods
 * taps open a detail screen; button taps report a receive request or open useLink.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.account.adapter.CouponCenterAdapter;
import com.valvato.app.gearbest.model.account.bean.CouponCenterModel;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.support.widget.CountTimeTextView;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CouponCenterItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.progress_bar)
    public ProgressBar progress_bar;
    @BindView(R.id.tv_count)
    public TextView tv_count;
    @BindView(R.id.layout_goods_left)
    public LinearLayout layout_goods_left;
    @BindView(R.id.iv_goods_l)
    public CustomDraweeView iv_goods_l;
    @BindView(R.id.tv_price_l)
    public TextView tv_price_l;
    @BindView(R.id.layout_goods_right)
    public LinearLayout layout_goods_right;
    @BindView(R.id.iv_goods_r)
    public CustomDraweeView iv_goods_r;
    @BindView(R.id.tv_price_r)
    public TextView tv_price_r;
    @BindView(R.id.tv_coupon_name)
    public TextView tv_coupon_name;
    @BindView(R.id.tv_coupon_desc)
    public TextView tv_coupon_desc;
    @BindView(R.id.tv_coupon_time)
    public CountTimeTextView tv_coupon_time;
    @BindView(R.id.tv_coupon_status)
    public TextView tv_coupon_status;
    @BindView(R.id.layout_progress)
    public LinearLayout layout_progress;

    /**
     * Keyed by tv_coupon_time's hash code; as the row has one such view, it holds at most one
     * timer, the one stored by the last bind.
     */
    private SparseArray<CountDownTimer> timers;
    /**
     * Goods shown on the left and right by the last bind, or null when the list had fewer items;
     * onClick reads them to open details.
     */
    private CouponCenterModel.Goods firstGoods;
    private CouponCenterModel.Goods secondGoods;
    /**
     * The model from the latest bind call, null after bind(null).
     */
    private CouponCenterModel couponModel;
    private Context context;
    private CouponCenterAdapter adapter;
    private CouponCenterAdapter.OnCouponClickListener clickListener;

    public CouponCenterItemHolder(CouponCenterAdapter adapter, Context context, View itemView, CouponCenterAdapter.OnCouponClickListener listener) {
        super(itemView);
        this.adapter = adapter;
        this.context = context;
        clickListener = listener;
        timers = new SparseArray<>();
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns whatever was bound last, so a listener or countdown made earlier acts on the row's
     * current model rather than the one it was created for.
     */
    private CouponCenterModel currentModel() {
        return couponModel;
    }

    /**
     * The row's countdown stops first. A null model hides the row but keeps its space
     * (INVISIBLE), and all other views keep their old state.
     */
    public void bind(CouponCenterModel couponModel) {
        this.couponModel = couponModel;
        CountDownTimer timer = timers.get(tv_coupon_time.hashCode());
        if (timer != null) {
            timer.cancel();
        }
        if (couponModel == null) {
            itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        // 1.coupon name
        tv_title.setText(couponModel.couponName);

        // 2.goods
        int size = couponModel.goods == null ? 0 : couponModel.goods.size();

        // Only the first two goods are used; further items are ignored, and an empty or null list
        // hides both sides.
        firstGoods = size > 0 ? couponModel.goods.get(0) : null;
        secondGoods = size > 1 ? couponModel.goods.get(1) : null;
        if (firstGoods == null) {
            layout_goods_left.setVisibility(View.GONE);
        } else {
            layout_goods_left.setVisibility(View.VISIBLE);
            iv_goods_l.setImage(firstGoods.goodsImage);
            // appDisplayPrice wins unless it is exactly 0; e.g. appDisplayPrice 0 with
            // displayPrice 12.5 shows 12.5 as currency, while 9.9 with 12.5 shows 9.9.
            double price = firstGoods.appDisplayPrice == 0 ? firstGoods.displayPrice : firstGoods.appDisplayPrice;
            tv_price_l.setText(GearbestUtil.formatCurrency(context, Double.valueOf(price)));
        }
        if (secondGoods == null) {
            layout_goods_right.setVisibility(View.GONE);
        } else {
            layout_goods_right.setVisibility(View.VISIBLE);
            iv_goods_r.setImage(secondGoods.goodsImage);
            double price = secondGoods.appDisplayPrice == 0 ? secondGoods.displayPrice : secondGoods.appDisplayPrice;
            tv_price_r.setText(GearbestUtil.formatCurrency(context, Double.valueOf(price)));
        }
        // Listeners are attached on each bind even for a hidden side; children of a GONE layout
        // get no taps, so onClick reads goods only for a visible side.
        iv_goods_l.setOnClickListener(this);
        tv_price_l.setOnClickListener(this);
        iv_goods_r.setOnClickListener(this);
        tv_price_r.setOnClickListener(this);

        // 3.coupon name
        String couponName = "";
        String desp = "";
        int type = couponModel.type;
        double meet = couponModel.meetAmount;
        double discountForm = couponModel.discountForm;
        int fullCondition = couponModel.fullCondition;
        String save = couponModel.save;
        // Types not listed leave both strings empty, giving a blank coupon name and a hidden
        // description.
        switch (type) {
            case 8:
            case 12:
                // Used only when fullCondition is 1; otherwise meet is cut to a whole count, so
                // 3.0 prints as 3.
                String mAmt = GearbestUtil.formatCurrency(context, meet);
                // Forms 1 and 2 label save as currency and differ only in which condition string
                // they use; form 3 prints save as is with a percent sign. Any other form leaves
                // both strings empty.
                if (discountForm == 1.0f) {
                    couponName = GearbestUtil.formatCurrency(context, save) + context.getString(R.string.off_translatable);
                    if (fullCondition == 1) {
                        desp = context.getString(R.string.coupon_over, mAmt);
                    } else {
                        desp = context.getString(R.string.coupon_over_n_pc, String.valueOf((int) meet));
                    }
                } else if (discountForm == 2.0f) {
                    couponName = GearbestUtil.formatCurrency(context, save) + context.getString(R.string.off_translatable);
                    if (fullCondition == 1) {
                        desp = context.getString(R.string.coupon_over_per, mAmt);
                    } else {
                        desp = context.getString(R.string.coupon_over_per_n_pc, String.valueOf((int) meet));
                    }
                } else if (discountForm == 3.0f) {
                    couponName = save + "%" + context.getString(R.string.off_translatable);
                    if (fullCondition == 1) {
                        desp = context.getString(R.string.coupon_over, mAmt);
                    } else {
                        desp = context.getString(R.string.coupon_over_n_pc, String.valueOf((int) meet));
                    }
                }
                break;
            case 9:
            case 13:
                // These types set no description, so it is hidden below; form 3 gives a percent
                // label, any other form a currency label, each with a space before the off text.
                if (discountForm == 3.0f) {
                    couponName = save + "% " + context.getString(R.string.off_translatable);
                } else {
                    couponName = GearbestUtil.formatCurrency(context, save) + " " + context.getString(R.string.off_translatable);
                }
                break;
            case 10:
                // 一口价
            case 14:
                // Shows save as a single currency price, with the fixed-price text as the
                // description.
                couponName = GearbestUtil.formatCurrency(context, save);
                desp = context.getString(R.string.txt_fix_price);
                break;

        }
        tv_coupon_name.setText(couponName);

        if (!TextUtils.isEmpty(desp)) {
            tv_coupon_desc.setVisibility(View.VISIBLE);
            tv_coupon_desc.setText(desp);
        } else {
            // INVISIBLE rather than GONE, so the row keeps the description's space when there is
            // no text.
            tv_coupon_desc.setVisibility(View.INVISIBLE);
        }

        // 4.progress
        boolean noProgress = "2".equals(couponModel.is_show_process);
        if (noProgress){
            layout_progress.setVisibility(View.GONE);
        }else {
            layout_progress.setVisibility(View.VISIBLE);
            // 进度限制在 0 - 100；1 - 4 显示为 5，96 - 99 显示为 95

            if(couponModel.remainPercent > 100){
                // The clamp writes back into the model, so the stored value stays within 0 to 100
                // for later binds.
                couponModel.remainPercent = 100;
            }
            if(couponModel.remainPercent < 0){
                couponModel.remainPercent = 0;
            }
            int leftProgress=couponModel.remainPercent;
            if(leftProgress >0 && leftProgress < 5) {
                leftProgress=5;
            }else if(leftProgress < 100 && leftProgress > 95) {
                leftProgress=95;
            }

            progress_bar.setMax(100);
            progress_bar.setProgress(leftProgress);
            // The label shows the clamped value, not the nudged one: remainPercent 2 draws the bar
            // at 5 but reads 2%.
            tv_count.setText(context.getString(R.string.left_number, Integer.toString(couponModel.remainPercent) + "%"));
        }

        // 5.button
        switch (couponModel.receiveStatus) {
            case 1:
                showTaken();
                break;
            case 3:
                tv_coupon_status.setVisibility(View.GONE);
                // leftTime was measured when whenGetLeftTime was recorded, so the time since then
                // is subtracted; e.g. leftTime 60000 recorded 15000 ms ago leaves a 45000 ms
                // countdown.
                long targetDuration = couponModel.leftTime;
                long consumeDuration = System.currentTimeMillis() - couponModel.whenGetLeftTime;
                long showDuration = targetDuration - consumeDuration;

                // receiveEndTime is in seconds and is scaled to milliseconds to compare with the
                // clock.
                long endTime = couponModel.receiveEndTime * 1000L;
                long leftDuration = endTime - System.currentTimeMillis();

                // A pending countdown starts the timer; once it is over but the end time is still
                // ahead, the button is offered; otherwise the coupon shows as expired.
                if (showDuration > 0) {
                    // 时间不为0，则为 将要生效
                    final String ci = context.getString(R.string.comes_in) + "\n";
                    tv_coupon_time.setVisibility(View.VISIBLE);
                    tv_coupon_time.start2(showDuration, new CountTimeTextView.CountTimeListener() {

                        @Override
                        public void onTick2(long millisUntilFinished) {
                            // Whole seconds, rounded down, are shown on the line after the fixed
                            // prefix.
                            long seconds = millisUntilFinished / 1000;
                            tv_coupon_time.setText(ci + GearbestUtil.formatDurationPadded(seconds));
                        }

                        @Override
                        public void onFinish() {

                            // Setting status 0 and leftTime 0 on the model makes any later bind of
                            // it go straight to the case 0 button instead of restarting a
                            // countdown.
                            CouponCenterModel model = currentModel();
                            model.receiveStatus = 0;
                            model.leftTime = 0;
                            showGetItNow();
                            adapter.refreshItem(model);
                        }
                    });
                    break;
                } else if (leftDuration > 0){
                    showGetItNow();
                    break;
                } else {
                    showExpired();
                }
                break;
            case 0:
                showGetItNow();
                break;
            case 2:
                showExpired();
                break;
            case 4:
                // 已使用：useLink 不为空时展示跳转按钮
                progress_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progress_1));
                tv_coupon_time.setVisibility(View.GONE);

                tv_coupon_status.setEnabled(true);
                tv_coupon_status.setText(context.getString(R.string.used_link));
                tv_coupon_status.setBackgroundResource(R.drawable.shape_coupon_status2);
                // The button stays enabled and is handled by onClick, which opens useLink; with no
                // link it is hidden, so it cannot fire with an empty link.
                tv_coupon_status.setVisibility(TextUtils.isEmpty(couponModel.useLink) ? View.GONE : View.VISIBLE);
                tv_coupon_status.setOnClickListener(this);
                break;
            default:
                // Unknown statuses only hide the button; the time view and bar drawable keep
                // whatever an earlier bind set.
                tv_coupon_status.setVisibility(View.GONE);

        }
        // Runs for every non-null model, storing whatever timer tv_coupon_time now holds under the
        // same key the cancel above reads; append on an existing key replaces the old entry.
        timers.append(tv_coupon_time.hashCode(), tv_coupon_time.getCountDownTimer());
    }

    private void showTaken() {
        // 所有的被领取完了--变灰按钮
        progress_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progress_1));
        tv_coupon_time.setVisibility(View.GONE);
        tv_coupon_status.setVisibility(View.VISIBLE);
        tv_coupon_status.setEnabled(false);
        tv_coupon_status.setText(context.getString(R.string.all_taken));
        tv_coupon_status.setBackgroundResource(R.drawable.shape_coupon_status);
        // Clearing the listener matters because rows are reused: a tap on a row that earlier
        // showed the get button must not send a receive request.
        tv_coupon_status.setOnClickListener(null);
    }

    private void showExpired() {
        // 已过期--变灰按钮
        progress_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progress_1));
        tv_coupon_time.setVisibility(View.GONE);
        tv_coupon_status.setVisibility(View.VISIBLE);
        tv_coupon_status.setEnabled(false);
        tv_coupon_status.setText(context.getString(R.string.expired));
        tv_coupon_status.setBackgroundResource(R.drawable.shape_coupon_status);
        tv_coupon_status.setOnClickListener(null);
    }

    private void showGetItNow() {
        // 正常的领取按钮
        progress_bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.shape_progress_1));
        tv_coupon_time.setVisibility(View.GONE);
        tv_coupon_status.setVisibility(View.VISIBLE);
        tv_coupon_status.setEnabled(true);
        tv_coupon_status.setText(context.getString(R.string.get_it_now));
        tv_coupon_status.setBackgroundResource(R.drawable.shape_coupon_status2);
        // An anonymous listener, not this, so taps go to onReceiveClick with the model current at
        // tap time; the tv_coupon_status case in onClick only serves status 4.
        tv_coupon_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onReceiveClick(currentModel());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, since this one listener is set on four goods views and, for
        // status 4, on the status button.
        switch (v.getId()) {
            case R.id.iv_goods_l:
            case R.id.tv_price_l:
                 GoodsDetailsActivity.launchActivity(context,firstGoods.goodsWebSku,firstGoods.wareCode);
                break;
            case R.id.iv_goods_r:
            case R.id.tv_price_r:
                 GoodsDetailsActivity.launchActivity(context,secondGoods.goodsWebSku,secondGoods.wareCode);
                break;
            case R.id.tv_coupon_status:
                LinkRouter.openLink(context, currentModel().useLink);
                break;
        }

    }
}
