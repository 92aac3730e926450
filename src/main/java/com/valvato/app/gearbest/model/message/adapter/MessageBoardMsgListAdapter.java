/*
 * Shows message board entries in a RecyclerView, either the user's shop conversations or
 * arbitration tickets, using a single row layout for both. Each row is picked by item type and the
 * i flag, filled through one of the holder's bind methods, and then given a long-press listener
 * that offers a delete menu. Choosing delete calls the matching HomeDataManager endpoint and
 * reports the call's timing through TraceReporter. On success it removes the item from the shared
 * items list and refreshes the whole list. The holder caches pixel sizes and the default status
 * colours at creation, so recycled rows can be reset on each bind.
 */
package com.valvato.app.gearbest.model.message.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.ListDialogFragment;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.message.activity.MessageBoardActivity;
import com.valvato.app.gearbest.model.message.bean.BaseSuccessResponse;
import com.valvato.app.gearbest.model.message.bean.MessageBoardArbMsgListModel;
import com.valvato.app.gearbest.model.message.bean.MessageBoardMyMsgListModel;
import com.valvato.app.gearbest.support.network.ResponseCallback;

public class MessageBoardMsgListAdapter extends FooterListAdapter {
    /**
     * Host activity. It is used for inflating, strings, the menu dialog, the progress display and
     * as the context for the network calls.
     */
    BaseActivity h;
    //0=显示我的消息的列表,1显示仲裁消息列表
    int i;

    public MessageBoardMsgListAdapter(BaseActivity h,int i) {
        this.h = h;
        this.i = i;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The item type also decides the branch. A my-message bean sets i to 0 before the check,
        // so it takes the else path whatever the constructor passed, and the field keeps 0 for
        // later rows.
        Object object = items.get(position);
        if (object != null && object instanceof MessageBoardMyMsgListModel.DataBeanX.DataBean) {
            i = 0;
        }
        if(i == 1) {
            // The cast is unchecked, so when i is 1 the item at this position must be an
            // arbitration bean.
            final MessageBoardArbMsgListModel.DataBeanX.DataBean bean =  (MessageBoardArbMsgListModel.DataBeanX.DataBean)items.get(position);
            MessageBoardMsgListItemViewHolder real = (MessageBoardMsgListItemViewHolder) itemHolder;
            real.bindArbitration(bean);

            // This is set after bindArbitration, so it replaces the listener that bind attached to
            // the same content area.
            real.setLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Rows with status codes 10, 30 or 40, all labelled platform arbitration by
                    // the holder, consume the long press without offering deletion.
                    if("10".equals(bean.getTicket_arbitration_status()) || "30".equals(bean.getTicket_arbitration_status()) || "40".equals(bean.getTicket_arbitration_status()))
                    {
                        return true;
                    }
                    // A new one-entry menu is built on each long press. Its only entry is delete,
                    // so any item click means delete.
                    final ListDialogFragment fragment = ListDialogFragment.newInstance(new String[]{h.getString(R.string.menu_delete)});
                    fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Allowing state loss avoids a crash if the activity state is already
                            // saved. Any failure is only printed, so the delete still goes ahead.
                            try{
                                if (fragment != null) {
                                    fragment.dismissAllowingStateLoss();
                                }
                            }  catch (Throwable e) {
                                e.printStackTrace();
                            }

                            h.showProgressDialog();
                            // Start time handed to trackRpc, so the report can cover the request's
                            // duration.
                            final long time = System.currentTimeMillis();
                            // The id is sent as a string. The callback runs later, possibly after
                            // this row has been rebound to another item.
                            HomeDataManager.getInstance().deleteArbitrationMessage(h, ""+bean.getId(),
                                    new ResponseCallback<BaseSuccessResponse>() {
                                        @Override
                                        public void onFailure(int requestCode, @Nullable Object tag, int errorCode, @Nullable Exception error) {
                                            if (h instanceof BaseActivity) {
                                                TraceReporter.forActivity(h).trackRpc("arbitration_messages_list", "delete_board_message",
                                                        time, "user/arbitration/messages/delete", ApiConfig.ApiVersion.API_0_9_5, false);
                                            }
                                            // On failure the progress dialog is closed and the
                                            // item stays in the list. No message is shown to the
                                            // user here.
                                            h.dismissProgressDialog();
                                        }

                                        @Override
                                        public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, BaseSuccessResponse response) {
                                            // If the activity is finishing, nothing is reported,
                                            // the progress dialog is not dismissed and the list is
                                            // left unchanged.
                                            if(GearbestUtil.isActivityFinishing(h)){
                                                return;
                                            }
                                            if (h instanceof BaseActivity) {
                                                TraceReporter.forActivity(h).trackRpc("arbitration_messages_list", "delete_board_message",
                                                        time, "user/arbitration/messages/delete", ApiConfig.ApiVersion.API_0_9_5, true);
                                            }

                                            h.dismissProgressDialog();

                                            // Removal is by object, not position, since the
                                            // position known at bind time may be stale by now. The
                                            // full refresh then rebinds every row.
                                            items.remove(bean);
                                            notifyDataSetChanged();
                                        }
                                    });
                        }
                    });

                    // Pending transactions are run first so isAdded reflects the current state
                    // before the dialog is shown under the list_dialog tag.
                    FragmentManager manager = h.getSupportFragmentManager();
                    if (manager != null) {
                        manager.executePendingTransactions();
                        if (!fragment.isAdded()) {
                            fragment.show(manager, "list_dialog");
                        }
                    }
                    // Returning true marks the long press as handled.
                    return true;
                }
            });
        }
        else {
            // This follows the same flow as the arbitration branch, except that every row may be
            // deleted and the user message endpoint and trace names are used.
            final MessageBoardMyMsgListModel.DataBeanX.DataBean bean =  (MessageBoardMyMsgListModel.DataBeanX.DataBean)items.get(position);
            MessageBoardMsgListItemViewHolder real = (MessageBoardMsgListItemViewHolder) itemHolder;
            real.bindMyMessage(bean);
            real.setLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final ListDialogFragment fragment = ListDialogFragment.newInstance(new String[]{h.getString(R.string.menu_delete)});
                    fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try{
                                if (fragment != null) {
                                    fragment.dismissAllowingStateLoss();
                                }
                            }  catch (Throwable e) {
                                e.printStackTrace();
                            }

                            h.showProgressDialog();
                            final long time = System.currentTimeMillis();
                            HomeDataManager.getInstance().deleteUserMessage(h, ""+bean.getId(),
                                    new ResponseCallback<BaseSuccessResponse>() {
                                        @Override
                                        public void onFailure(int requestCode, @Nullable Object tag, int errorCode, @Nullable Exception error) {
                                            if (h instanceof BaseActivity) {
                                                TraceReporter.forActivity(h).trackRpc("my_message_list", "delete_board_message",
                                                        time, "user/messages/delete", ApiConfig.ApiVersion.API_0_9_5, false);
                                            }
                                            h.dismissProgressDialog();
                                        }

                                        @Override
                                        public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, BaseSuccessResponse response) {
                                            if(GearbestUtil.isActivityFinishing(h)){
                                                return;
                                            }
                                            if (h instanceof BaseActivity) {
                                                TraceReporter.forActivity(h).trackRpc("my_message_list", "delete_board_message",
                                                        time, "user/messages/delete", ApiConfig.ApiVersion.API_0_9_5, true);
                                            }

                                            h.dismissProgressDialog();

                                            items.remove(bean);
                                            notifyDataSetChanged();
                                        }
                                    });
                        }
                    });

                    FragmentManager manager = h.getSupportFragmentManager();
                    if (manager != null) {
                        manager.executePendingTransactions();
                        if (!fragment.isAdded()) {
                            fragment.show(manager, "list_dialog");
                        }
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout parameters but not attached, since
        // RecyclerView adds the view itself. Every row uses this one layout.
        View view = LayoutInflater.from(h).inflate(R.layout.item_message_board_msg_list, parent, false);
        return new MessageBoardMsgListItemViewHolder(view, h);
    }

    /**
     * Row holder that can show either item kind. Each bind method resets the parts that a recycled
     * row of the other kind may have changed.
     */
    public static class MessageBoardMsgListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_message_body_content_area)
        LinearLayout rl_message_body_content_area;
        @BindView(R.id.tv_message_body_title)
        BGABadgeTextView tv_message_body_title;
        @BindView(R.id.tv_message_board_record_status)
        TextView tv_message_board_record_status;
        @BindView(R.id.tv_message_body_content)
        TextView tv_message_body_content;
        @BindView(R.id.tv_message_body_time)
        TextView tv_message_body_time;
        @BindView(R.id.tv_message_transfer_info)
        TextView tvMessageTransferInfo;

        /**
         * Pixel sizes are read once per holder: room for the badge, plus widths that are
         * subtracted from the screen width to cap the title.
         */
        private BaseActivity activity;
        private int badgePadding;
        private int transferInfoWidth;
        private int statusWidth;
        private int horizontalMargin;
        private int screenWidth;
        private ColorStateList statusTextColors;


        public MessageBoardMsgListItemViewHolder(@NonNull View itemView, BaseActivity activity) {
            super(itemView);
            this.activity = activity;
            badgePadding = this.activity.getResources().getDimensionPixelSize(R.dimen.dimen_20);
            transferInfoWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.dimen_130);
            statusWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.dimen_60);
            horizontalMargin = this.activity.getResources().getDimensionPixelSize(R.dimen.dimen_15);
            screenWidth = DisplayUtils.getScreenWidth(this.activity);


            // Binding must come before reading the status colours, since the view fields are null
            // until ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            // Default colours from the layout. They are restored on each arbitration bind so the
            // grey of a completed row does not carry over.
            statusTextColors = tv_message_board_record_status.getTextColors();
        }

        public void bindArbitration(MessageBoardArbMsgListModel.DataBeanX.DataBean data) {
            if (data != null) {
                tv_message_body_title.setText(activity.getString(R.string.message_board_arbi_msg_type));

                // The badge shows only for a positive unread count, with its text from
                // formatUnreadBadge.
                if (data.getBuyer_unread_count() > 0) {
                    tv_message_body_title.showTextBadge(
                            AnalyticsManager.getInstance(activity).formatUnreadBadge(data.getBuyer_unread_count()));
                } else {
                    tv_message_body_title.hiddenBadge();
                }
                String ticket_arbitration_status = data.getTicket_arbitration_status();
                // Visibility is set again because bindMyMessage may have hidden this view on a
                // recycled row.
                tv_message_board_record_status.setVisibility(View.VISIBLE);
                tv_message_board_record_status.setTextColor(statusTextColors);
                switch (ticket_arbitration_status) {
                    case "10": //Platform arbitration
                    {
                        tv_message_board_record_status.setText(activity.getString(R.string.platform_arbitration));
                    }
                        break;
                    case "20": //Rejected by Seller
                        tv_message_board_record_status.setText(activity.getString(R.string.rejected_by_seller));
                        break;
                    case "30": //Platform arbitration
                        tv_message_board_record_status.setText(activity.getString(R.string.platform_arbitration));
                        break;
                    case "40": //Platform arbitration
                        tv_message_board_record_status.setText(activity.getString(R.string.platform_arbitration));
                        break;
                    case "50": //Cancelled
                        tv_message_board_record_status.setText(activity.getString(R.string.cancelled));
                        break;
                    case "60": //Completed
                        tv_message_board_record_status.setText(activity.getString(R.string.txt_fully_completed));
                        // Only "60" sets the grey colour. Other rows use the default colour
                        // restored before the switch.
                        tv_message_board_record_status.setTextColor(Color.parseColor("#AAAAAA"));
                        break;
                }

                // Content type 2 shows a literal <img> placeholder instead of the message text.
                if (data.getTo_buyer_content_type() == 2) {
                    tv_message_body_content.setText("<img>");
                } else {
                    tv_message_body_content.setText(data.getTo_buyer_content());
                }

                // Buyer update time, shown as month name, day, year and 24-hour time.
                tv_message_body_time.setText(TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss",data.getBuyer_update_time()));

                rl_message_body_content_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the arbitration conversation for this ticket id, with an empty
                        // string as the second argument.
                        activity.startActivity(MessageBoardActivity.getStartIntentForArbitration(activity,"" + data.getId(),""));
                    }
                });

                // This handler consumes long presses. bindItemViewHolder replaces it right after
                // binding.
                rl_message_body_content_area.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
        }

        public void bindMyMessage(MessageBoardMyMsgListModel.DataBeanX.DataBean data) {

            // Hidden first so that a row which showed transfer info before is reset. The branch
            // below may show it again.
            tvMessageTransferInfo.setVisibility(View.GONE);

            if (data != null) {
                tv_message_body_title.setText(data.getShop_name());
                if (data.getBuyer_unread_count() > 0) {
                    // The right padding leaves room for the badge drawn over the title. It is
                    // cleared in the else branch.
                    tv_message_body_title.setPadding(0, 0, badgePadding, 0);
                    tv_message_body_title.showTextBadge(
                            AnalyticsManager.getInstance(activity).formatUnreadBadge(data.getBuyer_unread_count()));
                } else {
                    tv_message_body_title.setPadding(0, 0, 0, 0);
                    tv_message_body_title.hiddenBadge();
                }

                if (data.getContent_type() == 2) {
                    tv_message_body_content.setText("<img>");
                } else {
                    tv_message_body_content.setText(data.getContent());
                }

                // Source 3 shows the transfer info instead of the status. Otherwise dialog type 2
                // shows an invoice status and replaces the content text, and any other type shows
                // no status.
                if (data.getCurrent_source() == 3) {
                    tv_message_board_record_status.setVisibility(View.GONE);
                    tvMessageTransferInfo.setVisibility(View.VISIBLE);
                }
                else
                if(data.getDialog_type() == 2){
                    tv_message_board_record_status.setVisibility(View.VISIBLE);
                    // Stays empty for any dialog status other than 1 or 2, so the status view then
                    // shows blank text.
                    String statusTitle = "";
                    int statusDiaplay = data.getDialog_status();
                    if(statusDiaplay == 1){//完成
                        statusTitle =  activity.getResources().getString(R.string.txt_invoice_completed);
                    }else
                    if(statusDiaplay == 2){//生成中
                        statusTitle =  activity.getResources().getString(R.string.txt_generating);
                    }
                    tv_message_board_record_status.setText(statusTitle);

                    String originalTitle = data.getDialog_type_value();

                    // The tip string's format placeholder takes the dialog type value. The result
                    // overrides the content text set above.
                    String showTitle = String.format(activity.getResources().getString(R.string.txt_invoice_tip),originalTitle);

                    tv_message_body_content.setText(showTitle);
                }
                else {
                    tv_message_board_record_status.setVisibility(View.GONE);
                }

                // Title width is the screen width minus both side margins, less the width of each
                // visible side view. For example, with screen 1080, margin 45, status width 180
                // and no transfer info, it is 1080 - 90 - 180 = 810 px.
                int titleWidth = screenWidth - 2*horizontalMargin;
                if(tvMessageTransferInfo.getVisibility() == View.VISIBLE){
                    titleWidth = titleWidth - transferInfoWidth;
                }
                if(tv_message_board_record_status.getVisibility() == View.VISIBLE){
                    titleWidth = titleWidth - statusWidth;
                }

                tv_message_body_title.setMaxWidth(titleWidth);

                tv_message_body_time.setText(TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss",data.getUpdate_time()));

                // Opens the conversation for this message id, passing the shop name along.
                rl_message_body_content_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(MessageBoardActivity.getStartIntentFromMessageList(activity, "" + data.getId(),data.getShop_name()));
                    }
                });
            }
        }

        /**
         * Replaces any long-click listener on the content area, including the one bindArbitration
         * set.
         */
        public void setLongClickListener(View.OnLongClickListener listener) {
            rl_message_body_content_area.setOnLongClickListener(listener);
        }
    }
}
