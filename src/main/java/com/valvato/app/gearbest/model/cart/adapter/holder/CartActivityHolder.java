/*
 * Renders the header row of a cart group tied to a promotion: a group select toggle, two title
 * lines, an arrow, and the joined/merge containers. bindActivity first wires the toggle the same
 * way as the accessory row, flipping the group and all its goods together. It then resets the
 * optional views and shows them again by activity type (5, 4, 2 or other) and by the group's
 * isJoined, text, url and show flag. The taps it installs either open the group url through
 * LinkRouter or, when the url is blank, report to the listener.
 */
package com.valvato.app.gearbest.model.cart.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartActionListener;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.base.bean.ActivityBean;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.cart.bean.GroupInfoBean;
import com.valvato.app.gearbest.model.cart.bean.GroupListBean;
import com.valvato.app.gearbest.model.cart.bean.ShopListBean;
import com.valvato.app.gearbest.model.home.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CartActivityHolder extends RecyclerView.ViewHolder {
    private CartActionListener listener;
    /**
     * Needed for string resources, coupon descriptions and opening links.
     */
    private Context context;
    private View rootView;

    @BindView(R.id.activity_parent_cb)
    public ImageView activityParentCb;

    @BindView(R.id.activity_title_1)
    public TextView activityTitle1;

    @BindView(R.id.activity_title_2)
    public TextView activityTitle2;

    @BindView(R.id.activity_arrow_right)
    public ImageView activityArrowRight;

    @BindView(R.id.increase_purchase_container)
    public LinearLayout increasePurchaseContainer;

    //合并下单容器
    @BindView(R.id.merge_order_container)
    public LinearLayout mergeOrderContainer;

    //未兑换/已兑换容器
    @BindView(R.id.item_redeemed_container)
    public LinearLayout itemRedeemedContainer;

    public CartActivityHolder(Context context, View view){
        super(view);
        this.context=context;
        this.rootView=view;
        ButterKnife.bind(this,rootView);
    }

    public View getRootView() {
        return rootView;
    }

    public void setListener(CartActionListener listener) {
        this.listener = listener;
    }

    public void bindActivity(GroupListBean groupListBean) {
        activityParentCb.setSelected(groupListBean.getGroupInfo().getIsSelected() == 1);

        activityParentCb.setOnClickListener(v -> {
            boolean isChecked=activityParentCb.isSelected();
            int isSelected;
            if (isChecked) {
                isSelected = 1;
            } else {
                isSelected = 0;
            }
            // The old state XOR 1 is the new state, so 1 becomes 0 and 0 becomes 1; this value
            // goes to the group, the toggle, every goods item and the listener.
            groupListBean.getGroupInfo().setIsSelected(isSelected ^ 1);
            activityParentCb.setSelected((isSelected ^ 1) == 1);

            List<ShopListBean> shops=groupListBean.getShopList();
            for (ShopListBean shop:shops){
                List<CartGoodsBean> activityGoodsList=shop.getGoodsList();
                for(CartGoodsBean goodsBean: activityGoodsList){
                    goodsBean.setIsSelected(isSelected^1);
                }
            }

            if (listener != null) {
                listener.onGroupSelected(groupListBean, (isSelected ^1 )== 1);
            }
        });

        GroupInfoBean groupInfo = groupListBean.getGroupInfo();
        ActivityBean activityBean=groupInfo.getActivity();
        // A group without an activity is treated as type 0.
        int activityType=activityBean != null ? activityBean.getActivityType() : 0;
        String url=groupInfo.getUrl();

        LogUtils.logDebug("当前商品活动类型:"+activityType);

        // The second title shows the group text when it has any; the type 5 branch may overwrite
        // it below.
        if (!StringUtils.isBlankOrNull(groupInfo.getText())) {
            activityTitle2.setText(groupInfo.getText());
            activityTitle2.setVisibility(View.VISIBLE);
        } else {
            activityTitle2.setVisibility(View.GONE);
        }

        // Stays true unless the activity has a non-blank name and its show flag is exactly "0".
        // For example, a blank name with flag "0" still shows the arrow.
        boolean isAddedComposeGoodLink=true;

        if (groupInfo.getActivity() != null) {
            String actName = groupInfo.getActivity().getActivityName();
            if (!StringUtils.isBlankOrNull(actName)) {
                activityTitle1.setText(actName);
                activityTitle1.setVisibility(View.VISIBLE);

                String isShowComposeGoodLink = groupInfo.getActivity().getShowComposeGoodLink();
                if ("0".equals(isShowComposeGoodLink)) {
                    isAddedComposeGoodLink=false;
                } else {
                    isAddedComposeGoodLink=true;
                }
            } else {
                activityTitle1.setVisibility(View.GONE);
            }
        }

        // Reset before the branches because a recycled holder may still show views from another
        // group, and the branches only switch views back on.
        activityArrowRight.setVisibility(View.GONE);
        increasePurchaseContainer.setVisibility(View.GONE);
        getRootView().setEnabled(false);

        // Type 5 keeps the arrow hidden, leaves the root disabled and installs no tap handlers. If
        // the group has at least one return coupon, it replaces the second title with a fixed
        // resource string.
        if (activityType == 5) {
            ArrayList<Coupon> coupons=groupInfo.getReturnCoupon();
            if(coupons !=null && coupons.size()>0){
                StringBuilder sb=new StringBuilder();
                for(Coupon coupon:coupons){
                    String couponTips= GearbestUtil.getCouponDescription(context,coupon);
                    if(sb.length()==0){
                        sb.append(couponTips);
                    } else {
                        sb.append(", ");
                        sb.append(couponTips);
                    }
                }
                activityTitle2.setText(context.getString(R.string.orders_earn_coupons_new));
                activityTitle2.setVisibility(View.VISIBLE);
            }
        } else {
            if (isAddedComposeGoodLink) {
                activityArrowRight.setVisibility(View.VISIBLE);
            }

            // Types 4 and 2 both show the container and pick one of its two parts: with isJoined
            // == 1 the redeemed part shows, otherwise the merge part shows.
            if (activityType == 4) {
                increasePurchaseContainer.setVisibility(View.VISIBLE);

                if(groupInfo.getIsJoined() == 1){
                    itemRedeemedContainer.setVisibility(View.VISIBLE);
                    mergeOrderContainer.setVisibility(View.GONE);
                } else {
                    itemRedeemedContainer.setVisibility(View.GONE);
                    mergeOrderContainer.setVisibility(View.VISIBLE);
                }
                // activityBean cannot be null here, since type 4 comes only from a non-null
                // activity.
                int maxCount=activityBean.getMaxGiftCount();

                List items=groupInfo.getActJoinedSkuList();
                int joinedCount=0;
                if(items!=null){
                    joinedCount=items.size();
                }
            } else if (activityType == 2) {
                increasePurchaseContainer.setVisibility(View.VISIBLE);
                if(groupInfo.getIsJoined() == 1){
                    itemRedeemedContainer.setVisibility(View.VISIBLE);
                    mergeOrderContainer.setVisibility(View.GONE);
                } else {
                    itemRedeemedContainer.setVisibility(View.GONE);
                    mergeOrderContainer.setVisibility(View.VISIBLE);
                }
            }

            // Without the arrow the row is not clickable and the merge part is hidden again. For
            // example, type 4, not joined, flag "0": the merge part is shown above and then hidden
            // here, so neither part shows.
            if(activityArrowRight.getVisibility() == View.VISIBLE){
                getRootView().setEnabled(true);
            } else {
                getRootView().setEnabled(false);
                mergeOrderContainer.setVisibility(View.GONE);
            }

            itemRedeemedContainer.setOnClickListener(v -> {
                if (listener != null) {
                    // A redeemed tap reports an update with an empty string and does not open the
                    // url.
                    listener.onGroupUpdated(groupListBean, "");
                }
            });

            // url and groupInfo were captured at bind time, so a tap acts on the group bound last.
            // A blank url goes to the listener; otherwise the link opens.
            mergeOrderContainer.setOnClickListener(v -> {
                if (StringUtils.isBlankOrNull(url)) {
                    if (listener != null) {
                        listener.onGroupInfoLoaded(groupInfo, "");
                    }
                } else {
                    LinkRouter.openLink(context,url);
                }
            });

            // Same action as the merge part. Android delivers no clicks to a disabled view, so
            // this runs only when the arrow made the root enabled.
            getRootView().setOnClickListener(v -> {
                if (StringUtils.isBlankOrNull(url)) {
                    if (listener != null) {
                        listener.onGroupInfoLoaded(groupInfo, "");
                    }

                } else {
                    LinkRouter.openLink(context,url);
                }
            });
        }
    }
}
