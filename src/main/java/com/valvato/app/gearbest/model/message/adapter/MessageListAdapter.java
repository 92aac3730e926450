package com.valvato.app.gearbest.model.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.message.activity.MessageBoardMsgListActivity;
import com.valvato.app.gearbest.model.message.activity.MessageCategoryActivity;
import com.valvato.app.gearbest.model.message.activity.MessageCommunityActivity;
import com.valvato.app.gearbest.model.message.bean.MessageSourceUnreadCountModel;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;

/**
 * Message centre list: a header of message sources with their unread badges, then the latest
 * messages of all sources, shown with the rows of MessageNavListAdapter.
 */
public class MessageListAdapter extends MessageNavListAdapter {
    /**
     * Unread counts of the last source-unread-count reply; the header shows them when bound.
     */
    public MessageSourceUnreadCountModel.DataBean unreadCount;
    private BaseActivity activity;

    public MessageListAdapter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isHeaderShown()) {
            return super.getItemViewType(position);
        }
        if (position == 0) {
            return 1;
        }
        // The rows below the header are typed as in the list without it, one position earlier.
        headerShown = false;
        int itemViewType = super.getItemViewType(position - 1);
        headerShown = true;
        return itemViewType;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindItemViewHolder(viewHolder, isHeaderShown() ? position - 1 : position);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_message_list_header, parent, false);
        return new MessageListHeaderViewHolder(view, activity);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageListHeaderViewHolder) holder).updateBadges(unreadCount);
    }

    /**
     * The message sources; each opens its own list.
     */
    public static class MessageListHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BaseActivity activity;
        private BGABadgeTextView tv_message_source_order;
        private BGABadgeTextView tv_message_source_promo;
        private BGABadgeTextView tv_message_source_community;

        public MessageListHeaderViewHolder(View itemView, BaseActivity activity) {
            super(itemView);
            this.activity = activity;
            tv_message_source_order = itemView.findViewById(R.id.tv_message_source_order);
            tv_message_source_promo = itemView.findViewById(R.id.tv_message_source_promo);
            tv_message_source_community = itemView.findViewById(R.id.tv_message_source_community);
            tv_message_source_order.setOnClickListener(this);
            tv_message_source_promo.setOnClickListener(this);
            tv_message_source_community.setOnClickListener(this);
            itemView.findViewById(R.id.tv_message_source_seller).setOnClickListener(this);
            itemView.findViewById(R.id.tv_message_source_arbitration).setOnClickListener(this);
        }

        public void updateBadges(MessageSourceUnreadCountModel.DataBean data) {
            if (data == null) {
                return;
            }
            showBadge(tv_message_source_order, data.getOrder());
            showBadge(tv_message_source_promo, data.getGbsite_custom());
            showBadge(tv_message_source_community, data.getWeCommunication());
        }

        private void showBadge(BGABadgeTextView view, int count) {
            if (count > 0) {
                view.showTextBadge(AnalyticsManager.getInstance(activity).formatUnreadBadge(count));
            } else {
                view.hiddenBadge();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_message_source_order:
                    activity.startActivity(MessageCategoryActivity.getStartIntent(activity, activity.getString(R.string.message_source_order)));
                    break;
                case R.id.tv_message_source_promo:
                    activity.startActivity(MessageCategoryActivity.getStartIntent(activity, activity.getString(R.string.message_source_promo)));
                    break;
                case R.id.tv_message_source_community:
                    activity.startActivity(MessageCommunityActivity.getStartIntent(activity));
                    break;
                case R.id.tv_message_source_seller:
                    activity.startActivity(MessageBoardMsgListActivity.getStartIntent(activity, 0));
                    break;
                case R.id.tv_message_source_arbitration:
                    activity.startActivity(MessageBoardMsgListActivity.getStartIntent(activity, 1));
                    break;
            }
        }
    }
}
