/*
 * Binds each ShipPackage to one card that shows the shipping number, the dates, the origin and
 * destination, and a collapsible track section. The label strings come in through the setters and
 * are read on every bind, so they should be set before the list is shown, or the list refreshed
 * afterwards. For a package with tracking data, convert adds one level per non-empty track list
 * through addTrackLevel, and each level holds its own ShipTrackAdapter. For a package without it,
 * convert shows a no-track tip and the track URL instead. The arrow toggles the track section
 * through expandTrack and collapseTrack, which both use createHeightAnimator and share the
 * animating flag.
 */
package com.im.sdk.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.sdk.R;
import com.im.sdk.bean.ai.ShipPackage;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;
import com.im.sdk.widget.RotateImageView;

import java.util.List;

public class LogisticsPackageAdapter extends BaseMultiItemQuickAdapter<ShipPackage, BaseViewHolder> {

    public String etaLabel;
    public String toPrefix;
    public String fromPrefix;
    public String shipTimeLabel;
    public String deadlineLabel;
    public String shippingNoLabel;
    /**
     * Set on each expand from the height the tapped row's track view had when it was last
     * collapsed; -1 means it has not been read yet.
     */
    public int expandedHeight = -1;// 展开高度
    /**
     * Adapter-wide, not per row: while it is true every arrow tap in any row is ignored, so only
     * one expand or collapse runs at a time, and the animators' end listeners reset it.
     */
    public boolean animating = false;

    public void setFromPrefix(String fromPrefix) {
        this.fromPrefix = fromPrefix;
    }

    public void setEtaLabel(String etaLabel) {
        this.etaLabel = etaLabel;
    }

    public void setToPrefix(String toPrefix) {
        this.toPrefix = toPrefix;
    }

    public void setDeadlineLabel(String deadlineLabel) {
        this.deadlineLabel = deadlineLabel;
    }

    public void setShipTimeLabel(String shipTimeLabel) {
        this.shipTimeLabel = shipTimeLabel;
    }

    public void setShippingNoLabel(String shippingNoLabel) {
        this.shippingNoLabel = shippingNoLabel;
    }

    /**
     * Only view type 0 is registered, so every package uses the same item layout.
     */
    public LogisticsPackageAdapter(List<ShipPackage> data) {
        super(data);
        addItemType(0, R.layout.im_item_logistics_package);
    }


    /**
     * Runs on every bind, including for recycled holders, so each view whose visibility or text
     * depends on the item is set on both branches below.
     */
    @Override
    public void convert(BaseViewHolder helper, ShipPackage item) {
        helper.setText(R.id.tv_shipping_no_label, shippingNoLabel);
        helper.setText(R.id.tv_eta_label, etaLabel);
        helper.setText(R.id.tv_ship_time_label, shipTimeLabel);
        helper.setText(R.id.tv_deadline_label, deadlineLabel);

        helper.setText(R.id.tv_shipping_no_label, shippingNoLabel);
        helper.setText(R.id.tv_shipping_no, item.getShippingNumber());
        helper.setText(R.id.tv_eta, item.eta);
        helper.setText(R.id.tv_ship_time, item.shipDate);
        helper.setText(R.id.tv_deadline, item.deadlineDate);

        // With no prefix set, the formatted string resource takes fromCode as its argument;
        // otherwise the prefix is joined directly to the code, so prefix "From " and code "AB"
        // give "From AB".
        String shipFrom = TextUtils.isEmpty(fromPrefix) ?
                mContext.getString(R.string.im_text_ship_from, item.fromCode) : (fromPrefix + item.fromCode);
        String shipTo = TextUtils.isEmpty(toPrefix) ?
                mContext.getString(R.string.im_text_ship_to, item.toCode) : (toPrefix + item.toCode);
        helper.setText(R.id.tv_ship_to, shipTo);
        helper.setText(R.id.tv_ship_from, shipFrom);

        // A null or empty deadlineDate hides both the value and its label.
        boolean hasShipDeadline = !TextUtils.isEmpty(item.deadlineDate);
        helper.setVisible(R.id.tv_deadline, hasShipDeadline);
        helper.setVisible(R.id.tv_deadline_label, hasShipDeadline);

        final View trackView = helper.getView(R.id.cl_logistics_track);
        final RotateImageView arrow = helper.getView(R.id.iv_up);
        trackView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams trackParams = trackView.getLayoutParams();
        trackParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        trackView.setLayoutParams(trackParams);
        arrow.setRotated(false);
        // A new listener is set on each bind so it captures this row's track view and arrow, while
        // the state it checks belongs to the whole adapter.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 状态改变时不处理点击事件
                if (animating) return;


                animating = true;

                // 第一次展开动画需要先获得控件实际展开的高度
                if (trackView.getVisibility() == View.GONE) {
                    // Each row expands back to the height it had when it was collapsed.
                    expandedHeight = (Integer) trackView.getTag(R.id.cl_logistics_track);
                } else {
                    trackView.setTag(R.id.cl_logistics_track, trackView.getMeasuredHeight());
                }

                // The current visibility decides the direction: GONE expands from 0 to
                // expandedHeight, and any other state collapses to 0 and then hides.
                if (trackView.getVisibility() == View.GONE) {
                    expandTrack(trackView);
                    arrow.setRotated(false);
                }
                else {
                    collapseTrack(trackView);
                    arrow.setRotated(true);
                }
            }
        });
        final LinearLayout llTrackList = helper.getView(R.id.ll_track_list);
        // 保证多次调用convert时彼此独立 需要先清空RV视图 再添加
        llTrackList.removeAllViews();
        if (item.hasTrackInfo()) {
            helper.setVisible(R.id.tv_ship_to, true);
            helper.setVisible(R.id.tv_ship_from, true);

            llTrackList.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_no_ship_track_tips, false);
            helper.setVisible(R.id.tv_ship_track_url, false);

            List<ShipPackage.TrackBean> to = item.to;
            // The three levels are added in the order to, from, frist whenever their lists are
            // non-empty, but only one of them highlights its last entry: to when it has items,
            // from only when to is empty, and frist only when both are empty. For example, with to
            // empty and both from and frist filled, from is highlighted and frist is not.
            boolean showTrackTo = to != null && to.size() > 0;
            addTrackLevel(llTrackList, showTrackTo, shipTo, "", to);

            List<ShipPackage.TrackBean> from = item.from;
            boolean showTrackFrom = !showTrackTo && (from != null && from.size() > 0);
            addTrackLevel(llTrackList, showTrackFrom, shipFrom, "", from);

            List<ShipPackage.TrackBean> frist = item.frist;
            boolean showFrist = (frist != null && frist.size() > 0) && !(showTrackFrom || showTrackTo);
            addTrackLevel(llTrackList, showFrist, mContext.getString(R.string.im_text_first_vessel), "", frist);
        }
        else {
            // 无物流信息时 不显示出发地到到达地信息
            helper.setVisible(R.id.tv_ship_to, false);
            helper.setVisible(R.id.tv_ship_from, false);

            // This branch mirrors the other one exactly, so a recycled holder never keeps the
            // previous package's list or tip visibility.
            llTrackList.setVisibility(View.GONE);
            helper.setVisible(R.id.tv_no_ship_track_tips, true);
            helper.setVisible(R.id.tv_ship_track_url, true);

            helper.setText(R.id.tv_no_ship_track_tips, R.string.im_tips_no_ship_track_info);
            helper.setText(R.id.tv_ship_track_url, item.trackUrl);
        }
    }

    public void setPlaceholder(String placeholder) {    }

    /**
     * Inflates one level holding the route text, the takes text and a nested list, and appends it
     * to parent only when trackList has items, so a null or empty list adds nothing; manualShow
     * becomes the nested adapter's highlightLast flag.
     */
    public void addTrackLevel(LinearLayout parent, boolean manualShow, String shipRoute,
                                 String takesModel, List<ShipPackage.TrackBean> trackList) {
        if (trackList != null && trackList.size() > 0) {
            View levelView = getItemView(R.layout.im_item_track_level, parent);
            TextView tvShipRoute = levelView.findViewById(R.id.tv_level);
            TextView tvTakesModel = levelView.findViewById(R.id.tv_level_query_takes);
            RecyclerView rvTrackList = levelView.findViewById(R.id.rv_level_track);
            ShipTrackAdapter shipAdapter = new ShipTrackAdapter(manualShow, trackList);

            tvShipRoute.setText(shipRoute);
            tvTakesModel.setText(takesModel);
            rvTrackList.setLayoutManager(new CustomLinearLayoutManager(mContext, true));
            rvTrackList.setAdapter(shipAdapter);
            parent.addView(levelView);
        }
    }

    /**
     * Shrinks from the current measured height to 0, and only when the animation ends sets the
     * view GONE and clears animating, so taps stay blocked for the whole animation.
     */
    public final void collapseTrack(final View view) {
        ValueAnimator animator = createHeightAnimator(view, view.getMeasuredHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) { // 最后收起自身
                view.setVisibility(View.GONE);
                animating = false;
            }
        });
        animator.start();
    }

    public final void expandTrack(final View view) {
        // The view is made visible first so the growth from height 0 is actually drawn; the end
        // listener only clears animating.
        view.setVisibility(View.VISIBLE);// 伸展前显示
        ValueAnimator animator = createHeightAnimator(view, 0, expandedHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        animator.start();
    }

    /**
     * Builds but does not start a 600 ms int animator that writes each frame's value into the
     * view's layout height, leaving callers to attach end listeners and call start. For example, a
     * run from 0 to 300 raises the height step by step to 300.
     */
    public final ValueAnimator createHeightAnimator(final View view, int start, int end) {
        // 高度变化动画
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(600); // 动画时间
        animator.setStartDelay(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
