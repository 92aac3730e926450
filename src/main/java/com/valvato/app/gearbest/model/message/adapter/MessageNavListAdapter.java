/*
 * Shows the user's message list in a RecyclerView, choosing one of five row layouts per message
 * from its source, event and expiry flag. getItemViewType maps each message to a type number,
 * createItemViewHolder inflates the matching layout and holder, and bindItemViewHolder fills the
 * holder and attaches a long-press delete menu. The holders' bindData methods set the title, body
 * and formatted time. All but the expired-banner holder also set the read badge and a click
 * handler that marks the message read, may open a screen or link, and tracks the click. The
 * adapter reads and edits the items list held by FooterListAdapter, and reports through
 * OnListEmptyListener when a delete leaves that list empty.
 */
package com.valvato.app.gearbest.model.message.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.model.account.activity.FavoriteActivity;
import com.valvato.app.gearbest.model.account.activity.MyCouponActivity;
import com.valvato.app.gearbest.model.account.activity.MyPointsActivity;
import com.valvato.app.gearbest.model.account.activity.WalletDetailActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.ListDialogFragment;
import com.valvato.app.gearbest.model.cart.activity.OrderDetailActivity;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.message.activity.MessageSystemNotificationActivity;
import com.valvato.app.gearbest.model.message.bean.MessageListModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.TimeUtils;

/**
 * 消息列表
 */

public class MessageNavListAdapter extends FooterListAdapter {
    /**
     * Set by setOnListEmptyListener. It may stay null, so it is checked before each call.
     */
    private OnListEmptyListener emptyListener;
    /**
     * Used to inflate rows, read strings, show the delete dialog and start screens. It is also
     * passed to every holder.
     */
    private BaseActivity activity;

    public MessageNavListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = super.getItemViewType(position);
        // Types other than 0 from FooterListAdapter pass through unchanged. A position with no
        // backing item, for example one past the end of items, also keeps the base type.
        if (itemViewType == 0) {
            if (items == null || position >= items.size()) {
                return itemViewType;
            }

            MessageListModel.DataBean.ListBean itemBean = (MessageListModel.DataBean.ListBean) items.get(position);
            // 按消息来源决定条目类型：4 订单，5 优惠券/余额，6 公告，7 过期公告，8 订单提示支付
            if ("order".equals(itemBean.getMsg_source())) {
                if ("promptPayStart".equals(itemBean.getMsg_event())) {
                    itemViewType = 8;
                } else {
                    itemViewType = 4;
                }
            } else if ("coupon".equals(itemBean.getMsg_source()) || "balance".equals(itemBean.getMsg_source())) {
                itemViewType = 5;
            } else if ("gbsite_custom".equals(itemBean.getMsg_source()) || "gbsite_notice".equals(itemBean.getMsg_source()) || "weCommunication".equals(itemBean.getMsg_source()) || "weNotice".equals(itemBean.getMsg_source())) {
                // is_expire values other than 0 and 1 leave the type at 0, which
                // createItemViewHolder renders with the text layout. Example: source
                // "gbsite_notice" with is_expire 1 gives 7, but with is_expire 2 it stays 0.
                if (itemBean.getIs_expire() == 0) {
                    itemViewType = 6;
                } else if (itemBean.getIs_expire() == 1) {
                    itemViewType = 7;
                }
            }
        }
        // Unmatched sources, including a null source, also return 0 and get the text row.
        return itemViewType;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MessageListModel.DataBean.ListBean itemBean = (MessageListModel.DataBean.ListBean) items.get(position);

        // The checks are independent, but only one matches, because createItemViewHolder builds
        // one holder class per type. Only the normal banner also takes the position, which it uses
        // for its impression and click tracking.
        if (viewHolder instanceof MessageListTypeTextViewHolder) {
            ((MessageListTypeTextViewHolder) viewHolder).bindData(itemBean);
        }
        if (viewHolder instanceof MessageListTypeIconViewHolder) {
            ((MessageListTypeIconViewHolder) viewHolder).bindData(itemBean);
        }
        if (viewHolder instanceof MessageListTypeBannerNormalViewHolder) {
            ((MessageListTypeBannerNormalViewHolder) viewHolder).bindData(itemBean, position);
        }
        if (viewHolder instanceof MessageListTypeBannerExpiredViewHolder) {
            ((MessageListTypeBannerExpiredViewHolder) viewHolder).bindData(itemBean);
        }
        if (viewHolder instanceof MessageListTypeProductIconViewHolder) {
            ((MessageListTypeProductIconViewHolder) viewHolder).bindData(itemBean);
        }
        // The listener is set on the whole row on every bind, replacing the one left from the
        // holder's previous item. The captured itemBean is therefore always the message now shown.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A one-entry menu: tapping its entry runs the delete below.
                String[] itemTitles = {getString2(activity, R.string.menu_delete)};
                final ListDialogFragment dialog = ListDialogFragment.newInstance(itemTitles);
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The list can change between opening the dialog and tapping delete, so the
                        // long-pressed message itself is looked up rather than its old position.
                        if (items != null && items.remove(itemBean)) {
                            // The whole list is refreshed because every later row moves up by
                            // one after a removal.
                            notifyDataSetChanged();
                            // Fires only when this delete empties the list, not on every removal.
                            if (items.size() == 0 && MessageNavListAdapter.this.emptyListener != null) {
                                MessageNavListAdapter.this.emptyListener.onListEmpty();
                            }

                            // The id reaches HomeDataManager only after the local removal
                            // succeeded, so a message already gone from the list is not deleted a
                            // second time.
                            HomeDataManager.getInstance().deleteMessage(activity, itemBean.getId());
                        }
                        // Failures while dismissing are printed and swallowed rather than thrown
                        // out of the tap handler.
                        try {
                            if (dialog != null) {
                                dialog.dismissAllowingStateLoss();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                // executePendingTransactions flushes queued fragment transactions first, so
                // isAdded reflects their result before show is called.
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    supportFragmentManager.executePendingTransactions();
                    if (!dialog.isAdded()) {
                        dialog.show(supportFragmentManager, "list_dialog");
                    }
                }
                // Returning true marks the long press as consumed.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // These numbers must match getItemViewType: 4 is text, 5 is icon, 6 is normal banner, 7 is
        // expired banner, 8 is product icon.
        switch (viewType) {
            //订单管理
            case 4:
                view = LayoutInflater.from(activity).inflate(R.layout.item_message_list_text_type, viewGroup, false);
                holder = new MessageListTypeTextViewHolder(view, activity);
                break;
            //优惠券、余额
            case 5:
                view = LayoutInflater.from(activity).inflate(R.layout.item_message_list_icon_type, viewGroup, false);
                holder = new MessageListTypeIconViewHolder(view, activity);
                break;
            case 6:
                view = LayoutInflater.from(activity).inflate(R.layout.item_message_list_banner_type_normal, viewGroup, false);
                holder = new MessageListTypeBannerNormalViewHolder(view, activity);
                break;
            case 7:
                view = LayoutInflater.from(activity).inflate(R.layout.item_message_list_banner_type_expired, viewGroup, false);
                holder = new MessageListTypeBannerExpiredViewHolder(view, activity);
                break;
            //订单提示支付
            case 8:
                view = LayoutInflater.from(activity).inflate(R.layout.item_message_list_product_icon_type, viewGroup, false);
                holder = new MessageListTypeProductIconViewHolder(view, activity);
                break;
            // Type 0 and any other number fall back to the text row, so every type still gets a
            // holder.
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.item_message_list_text_type, viewGroup, false);
                holder = new MessageListTypeTextViewHolder(view, activity);
                break;
        }
        return holder;
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and passing null turns the
     * notification off.
     */
    public void setOnListEmptyListener(OnListEmptyListener listener) {
        this.emptyListener = listener;
    }

    //订单
    public static class MessageListTypeTextViewHolder extends RecyclerView.ViewHolder {
        private BaseActivity activity;
        @BindView(R.id.rl_item_message_list_text_type_root)
        RelativeLayout rl_item_message_list_text_type_root;
        @BindView(R.id.tv_message_body_time_text)
        TextView tv_message_body_time_text;
        @BindView(R.id.tv_message_body_title)
        BGABadgeTextView tv_message_body_title;
        @BindView(R.id.tv_message_body_content)
        TextView tv_message_body_content;

        public MessageListTypeTextViewHolder(View itemView, final BaseActivity activity) {
            super(itemView);
            this.activity = activity;
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final MessageListModel.DataBean.ListBean itemBean) {

            // Both branches are needed because holders are reused. Without the else, a row
            // recycled from an unread message would keep its badge.
            if (itemBean.getIs_read() == 0) {
                tv_message_body_title.showCirclePointBadge();
            } else {
                tv_message_body_title.hiddenBadge();
            }

            tv_message_body_title.setText(itemBean.getTitle());
            tv_message_body_content.setText(itemBean.getDescription());

            // create_at must be a numeric string. Long.parseLong throws NumberFormatException for
            // null, empty or non-numeric values.
            tv_message_body_time_text.setText(TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", Long.parseLong(itemBean.getCreate_at())));
            rl_item_message_list_text_type_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The badge, the AnalyticsManager record and the bean are all updated, so a
                    // later rebind of the same bean shows no badge.
                    tv_message_body_title.hiddenBadge();
                    AnalyticsManager.getInstance(activity).markMessageRead(itemBean.getId());
                    itemBean.setIs_read(1);
                    // A null source becomes "" because switching on a null String throws
                    // NullPointerException. Only "order" and "gbsite_notice" open a screen. A
                    // "gbsite_notice" message reaches this holder only when its is_expire is
                    // neither 0 nor 1.
                    switch (itemBean.getMsg_source() == null ? "" : itemBean.getMsg_source()) {
                        case "order":
                            activity.startActivity(OrderDetailActivity.getStartIntent(activity, itemBean.getMsg_payload().getParentOrderSn(), 0));
                            break;
                        case "gbsite_notice":
                            activity.startActivity(MessageSystemNotificationActivity.getStartIntent(activity, itemBean));
                            break;
                    }
                    // Tracking runs for every source, whether or not a screen was opened.
                    AnalyticsManager.getInstance(activity).trackMessageClick(itemBean.getTitle(), itemBean.getMsg_source(), itemBean.getMsg_url());
                }
            });
        }
    }

    //优惠券、余额
    public static class MessageListTypeIconViewHolder extends RecyclerView.ViewHolder {
        private BaseActivity activity;
        @BindView(R.id.rl_item_message_list_icon_type_root)
        RelativeLayout rl_item_message_list_icon_type_root;
        @BindView(R.id.tv_message_body_time_text)
        TextView tv_message_body_time_text;
        @BindView(R.id.tv_message_body_title)
        BGABadgeTextView tv_message_body_title;
        @BindView(R.id.iv_message_body_img)
        ImageView iv_message_body_img;
        @BindView(R.id.tv_message_body_content)
        TextView tv_message_body_content;

        public MessageListTypeIconViewHolder(View itemView, final BaseActivity activity) {
            super(itemView);
            this.activity = activity;
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final MessageListModel.DataBean.ListBean itemBean) {

            if (itemBean.getIs_read() == 0) {
                tv_message_body_title.showCirclePointBadge();
            } else {
                tv_message_body_title.hiddenBadge();
            }

            tv_message_body_title.setText(itemBean.getTitle());
            // applyMessageIcon receives both the image view and the bean and sets the icon itself.
            AnalyticsManager.getInstance(activity).applyMessageIcon(iv_message_body_img, itemBean);
            // The description is parsed as HTML here, unlike the text row, which sets it as plain
            // text.
            tv_message_body_content.setText(Html.fromHtml(itemBean.getDescription()));

            tv_message_body_time_text.setText(TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", Long.parseLong(itemBean.getCreate_at())));
            rl_item_message_list_icon_type_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_message_body_title.hiddenBadge();

                    AnalyticsManager.getInstance(activity).markMessageRead(itemBean.getId());
                    itemBean.setIs_read(1);
                    LogUtils.logDebug("getMsg_source c:" + itemBean.getMsg_source());
                    switch (itemBean.getMsg_source()) {
                        case "coupon"://优惠券
                            activity.startActivity(MyCouponActivity.getStartIntent(activity));
                            break;
                        case "balance":
                            // The three checks are independent. An event containing both "point"
                            // and "wallet" starts two screens, and one containing none of the
                            // three starts nothing.
                            if (itemBean.getMsg_event().contains("point")) {//平台币
                                activity.startActivity(MyPointsActivity.getStartIntent(activity));
                            }
                            if (itemBean.getMsg_event().contains("wallet")) {//余额
                                activity.startActivity(WalletDetailActivity.getStartIntent(activity));
                            }
                            if (itemBean.getMsg_event().contains("favPriceDrop")) {//收藏降价
                                activity.startActivity(FavoriteActivity.getStartIntent(activity));
                            }
                            break;
                    }
                    AnalyticsManager.getInstance(activity).trackMessageClick(itemBean.getTitle(), itemBean.getMsg_source(), itemBean.getMsg_url());
                    // Bonus-message tracking receives the raw event string for every source.
                    AnalyticsManager.getInstance(activity).trackBonusMessage(itemBean.getMsg_event());
                }
            });
        }
    }

    //未过期的公告
    public static class MessageListTypeBannerNormalViewHolder extends RecyclerView.ViewHolder {
        private BaseActivity activity;
        @BindView(R.id.rl_item_message_list_banner_type_normal_root)
        RelativeLayout rl_item_message_list_banner_type_normal_root;
        @BindView(R.id.tv_message_body_time_text)
        TextView tv_message_body_time_text;
        @BindView(R.id.tv_message_body_title)
        BGABadgeTextView tv_message_body_title;
        @BindView(R.id.iv_message_body_banner_img)
        CustomDraweeView iv_message_body_banner_img;
        @BindView(R.id.tv_message_body_content)
        TextView tv_message_body_content;
        @BindView(R.id.rl_message_body_to_detail)
        View rl_message_body_to_detail;
        @BindView(R.id.message_divider)
        View message_divider;

        public MessageListTypeBannerNormalViewHolder(View itemView, final BaseActivity activity) {
            super(itemView);
            this.activity = activity;
            ButterKnife.bind(this, itemView);
        }

        /**
         * position is the adapter position. It is sent as a 1-based slot, position + 1, in the
         * impression and click tracking.
         */
        public void bindData(final MessageListModel.DataBean.ListBean itemBean, final int position) {
            // Both branches set all three views because the holder may be reused across sources.
            // INVISIBLE keeps the divider's space, while GONE removes the detail view from the
            // layout.
            if ("weCommunication".equals(itemBean.getMsg_source()) || "weNotice".equals(itemBean.getMsg_source())) {
                rl_message_body_to_detail.setVisibility(View.GONE);
                message_divider.setVisibility(View.INVISIBLE);
                tv_message_body_content.setMaxLines(Integer.MAX_VALUE);
            } else {
                rl_message_body_to_detail.setVisibility(View.VISIBLE);
                message_divider.setVisibility(View.VISIBLE);
                tv_message_body_content.setMaxLines(3);
            }
            if (itemBean.getIs_read() == 0) {
                tv_message_body_title.showCirclePointBadge();
            } else {
                tv_message_body_title.hiddenBadge();
            }

            tv_message_body_title.setText(itemBean.getTitle());
            if (TextUtils.isEmpty(itemBean.getPicture_url())) {
                iv_message_body_banner_img.setVisibility(View.GONE);
            } else {
                iv_message_body_banner_img.setVisibility(View.VISIBLE);
                // The image width is the screen width minus dimen_15 on each side. Example: a 1080
                // px screen with dimen_15 of 45 px gives 1080 - 90 = 990 px.
                int maxWidth = DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.dimen_15) * 2;
                iv_message_body_banner_img.setImageWithWidth(itemBean.getPicture_url(), maxWidth);
            }
            // A null or empty description hides the body instead of leaving a blank text view.
            if (TextUtils.isEmpty(itemBean.getDescription())) {
                tv_message_body_content.setVisibility(View.GONE);
            } else {
                tv_message_body_content.setVisibility(View.VISIBLE);
                tv_message_body_content.setText(Html.fromHtml(itemBean.getDescription()));
            }

            tv_message_body_time_text.setText(TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", Long.parseLong(itemBean.getCreate_at())));

            // The impression is sent on every bind of a webview link, so scrolling the row back
            // into view sends it again.
            if (itemBean.getLink_url() != null && itemBean.getLink_url().startsWith("gearbest://webview")) {
                //广告曝光
                AppsFlyerEvents.sendBannerImpression(activity, null, itemBean.getTitle(), "Promotion", "Promotion", itemBean.getId(), null, (position + 1) + "", "", "", null, "SiteMessage");
            }

            rl_item_message_list_banner_type_normal_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_message_body_title.hiddenBadge();

                    AnalyticsManager.getInstance(activity).markMessageRead(itemBean.getId());
                    itemBean.setIs_read(1);

                    // show_type 1 opens link_url, adding banner-click tracking info for webview
                    // links. 0 opens the notification detail screen. Any other value only marks
                    // the message read and tracks the click.
                    switch (itemBean.getShow_type()) {
                        case 1:
                            // With a null link, a show_type 1 row opens nothing.
                            if (itemBean.getLink_url() != null) {
                                if (itemBean.getLink_url().startsWith("gearbest://webview")) {
                                    //广告点击
                                    AppsFlyerInfos infos = AppsFlyerEvents.sendBannerClick(activity, null, itemBean.getTitle(), "Promotion", "Promotion", itemBean.getId(), null, (position + 1) + "", "", "", null, "SiteMessage");
                                    LinkRouter.openLink(activity, itemBean.getLink_url(), infos);
                                } else {
                                    LinkRouter.openLink(activity, itemBean.getLink_url());
                                }
                            }
                            break;
                        case 0:
                            activity.startActivity(MessageSystemNotificationActivity.getStartIntent(activity, itemBean));
                            break;
                    }
                    AnalyticsManager.getInstance(activity).trackMessageClick(itemBean.getTitle(), itemBean.getMsg_source(), itemBean.getMsg_url());
                }
            });
        }
    }

    //已过期的公告
    public static class MessageListTypeBannerExpiredViewHolder extends RecyclerView.ViewHolder {
        private BaseActivity activity;
        @BindView(R.id.tv_message_body_time_text)
        TextView tv_message_body_time_text;
        @BindView(R.id.tv_message_body_title)
        BGABadgeTextView tv_message_body_title;
        @BindView(R.id.tv_message_body_content)
        TextView tv_message_body_content;
        @BindView(R.id.rl_message_body_banner_expired_mask)
        RelativeLayout rl_message_body_banner_expired_mask;
        @BindView(R.id.iv_message_body_banner_img)
        CustomDraweeView iv_message_body_banner_img;
        @BindView(R.id.tv_message_body_banner_mask)
        TextView tv_message_body_banner_mask;
        @BindView(R.id.message_divider)
        View message_divider;
        @BindView(R.id.rl_message_body_to_detail)
        View rl_message_body_to_detail;

        public MessageListTypeBannerExpiredViewHolder(View itemView, final BaseActivity activity) {
            super(itemView);
            this.activity = activity;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Unlike the normal banner, this sets no read badge and no click listener. The row is
         * display-only, and the title badge keeps the state the layout gives it.
         */
        public void bindData(final MessageListModel.DataBean.ListBean itemBean) {
            if ("weCommunication".equals(itemBean.getMsg_source()) || "weNotice".equals(itemBean.getMsg_source())) {
                rl_message_body_to_detail.setVisibility(View.GONE);
                message_divider.setVisibility(View.INVISIBLE);
                tv_message_body_content.setMaxLines(Integer.MAX_VALUE);
            } else {
                rl_message_body_to_detail.setVisibility(View.VISIBLE);
                message_divider.setVisibility(View.VISIBLE);
                tv_message_body_content.setMaxLines(3);
            }
            tv_message_body_title.setText(itemBean.getTitle());
            if (TextUtils.isEmpty(itemBean.getPicture_url())) {
                iv_message_body_banner_img.setVisibility(View.GONE);
            } else {
                iv_message_body_banner_img.setVisibility(View.VISIBLE);
                // Same width rule as the normal banner: screen width minus twice dimen_15.
                int maxWidth = DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.dimen_15) * 2;
                iv_message_body_banner_img.setImageWithWidth(itemBean.getPicture_url(), maxWidth);
            }
            if (TextUtils.isEmpty(itemBean.getDescription())) {
                tv_message_body_content.setVisibility(View.GONE);
            } else {
                tv_message_body_content.setVisibility(View.VISIBLE);
                tv_message_body_content.setText(Html.fromHtml(itemBean.getDescription()));
            }

            tv_message_body_time_text.setText(TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", Long.parseLong(itemBean.getCreate_at())));
        }
    }

    public static class MessageListTypeProductIconViewHolder extends RecyclerView.ViewHolder {
        private BaseActivity activity;
        @BindView(R.id.rl_item_message_list_icon_type_root)
        RelativeLayout rl_item_message_list_icon_type_root;
        @BindView(R.id.tv_message_body_time_text)
        TextView tv_message_body_time_text;
        @BindView(R.id.tv_message_body_title)
        BGABadgeTextView tv_message_body_title;
        @BindView(R.id.iv_message_body_img)
        CustomDraweeView iv_message_body_img;
        @BindView(R.id.tv_message_body_content)
        TextView tv_message_body_content;

        public MessageListTypeProductIconViewHolder(View itemView, final BaseActivity activity) {
            super(itemView);
            this.activity = activity;
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final MessageListModel.DataBean.ListBean itemBean) {

            if (itemBean.getIs_read() == 0) {
                tv_message_body_title.showCirclePointBadge();
            } else {
                tv_message_body_title.hiddenBadge();
            }

            tv_message_body_title.setText(itemBean.getTitle());
            AnalyticsManager.getInstance(activity).applyMessageIcon(iv_message_body_img, itemBean);
            // As in the icon row, the description is parsed as HTML.
            tv_message_body_content.setText(Html.fromHtml(itemBean.getDescription()));

            tv_message_body_time_text.setText(TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", Long.parseLong(itemBean.getCreate_at())));
            // The goods thumbnail is set on the same view after applyMessageIcon, so it is the
            // last image request made on that view.
            iv_message_body_img.setImage(itemBean.getMsg_payload().getGoodsThumb());
            rl_item_message_list_icon_type_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_message_body_title.hiddenBadge();

                    AnalyticsManager.getInstance(activity).markMessageRead(itemBean.getId());
                    LogUtils.logDebug("getMsg_source b:" + itemBean.getMsg_source());
                    itemBean.setIs_read(1);
                    // Every tap opens order detail with the payload's parent order number and 0,
                    // whatever the message's event.
                    activity.startActivity(OrderDetailActivity.getStartIntent(activity, itemBean.getMsg_payload().getParentOrderSn(), 0));

                    AnalyticsManager.getInstance(activity).trackMessageClick(itemBean.getTitle(), itemBean.getMsg_source(), itemBean.getMsg_url());
                }
            });
        }
    }


    /**
     * Called after a long-press delete removes the last item, so the owning screen can react to
     * the empty list.
     */
    public interface OnListEmptyListener {
        void onListEmpty();
    }
}
