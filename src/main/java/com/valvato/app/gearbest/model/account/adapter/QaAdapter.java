/*
 * Shows questions with their replies, the asker's name and the post time, followed by one footer
 * row for paging. addInquiries appends each page to the list, and setLoadState sets what the
 * footer shows. The footer's retry button calls retryListener to ask for the load again. Row
 * count, view type and binding all place the footer at the index equal to the number of questions.
 * Nothing here notifies the view after data or state changes, so the caller must do that.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.bean.Inquiry;
import com.valvato.app.gearbest.model.home.manager.ActionListener;

import java.util.ArrayList;
import java.util.List;

public class QaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read in QaItemHolder's constructor, so only holders created afterwards use the new line
     * limit.
     */
    private boolean compactMode;
    /**
     * Receives the tapped row view itself, not its position or inquiry.
     */
    private View.OnClickListener itemClickListener;
    /**
     * For example, 10 inquiries give 11 rows, with positions 0 to 9 as questions and position 10
     * as the footer.
     */
    private int footerCount = 1;
    private List<Inquiry> inquiries = new ArrayList<>();
    /**
     * Package-private and read when retry is clicked, so it can be assigned after binding; while
     * it is null the button does nothing.
     */
    ActionListener retryListener;
    /**
     * Starts at LOADING, so the footer shows progress before the first state is set.
     */
    private QaLoadState loadState = QaLoadState.LOADING;

    public void addInquiries(List<Inquiry> inquiries) {
        // Recreates the list if it was null so that pages can still be appended.
        if (this.inquiries == null) {
            this.inquiries = new ArrayList<>();
        }
        // Appends instead of replacing, so repeated pages build up in the order they arrive.
        this.inquiries.addAll(inquiries);
    }

    @Override
    public int getItemCount() {
        return inquiries.size() + footerCount;
    }

    // -2147483647 marks the footer row, Integer.MIN_VALUE a question row
    @Override
    public int getItemViewType(int position) {
        if (inquiries != null && inquiries.size() > 0) {
            if (position == inquiries.size()) return -2147483647;
            else return Integer.MIN_VALUE;
        } else {
            // With no questions, the only row is position 0, and it is the footer.
            return -2147483647;
        }
    }

    public void setLoadState(QaLoadState loadState) {
        // Only stores the state; the footer picks it up on its next bind.
        this.loadState = loadState;
    }
    public QaAdapter() {}

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QaAdapter.QaItemHolder) {
            QaAdapter.QaItemHolder questionHolder = (QaAdapter.QaItemHolder) holder;
            // Question positions map straight onto the inquiry list because the footer is last.
            Inquiry inquiry = inquiries.get(position);
            String i_content = inquiry.getI_content();
            questionHolder.getQuestionView().setText(i_content);
            String reply = inquiry.getReply();
            // The reply text is parsed as HTML for display, while the question is shown as plain
            // text.
            questionHolder.getReplyView().setText(Html.fromHtml(reply));
            questionHolder.getNameView().setText(inquiry.getCustomer_name());
            questionHolder.getTimeView().setText(inquiry.getWeb_addtime());
        } else if (holder instanceof QaFooterHolder) {
            QaAdapter.QaFooterHolder footerHolder = (QaAdapter.QaFooterHolder) holder;
            // An empty list hides both footer blocks regardless of load state.
            if (inquiries != null && inquiries.size() == 0) {
                footerHolder.getIndicatorContainer().setVisibility(View.GONE);
                footerHolder.getRetryContainer().setVisibility(View.GONE);
            } else {
                if (loadState == QaLoadState.LOADING) {
                    footerHolder.getIndicatorContainer().setVisibility(View.VISIBLE);
                    footerHolder.getRetryContainer().setVisibility(View.GONE);
                } else if (loadState == QaLoadState.LOAD_FAILED) {
                    footerHolder.getIndicatorContainer().setVisibility(View.GONE);
                    footerHolder.getRetryContainer().setVisibility(View.VISIBLE);
                } else if (loadState == QaLoadState.LOAD_END) {
                    footerHolder.getIndicatorContainer().setVisibility(View.GONE);
                    footerHolder.getRetryContainer().setVisibility(View.GONE);
                }
            }

            // The listener is reset on each bind, so a recycled footer never keeps an older one.
            footerHolder.getRetryButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QaAdapter.this.retryListener != null) {
                        QaAdapter.this.retryListener.onAction();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every other type becomes a question row.
        if (viewType == -2147483647) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_footerview, parent, false);
            holder = new QaAdapter.QaFooterHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.q_and_a_item, parent, false);
            holder = new QaAdapter.QaItemHolder(view);
        }
        return holder;
    }

    class QaItemHolder extends RecyclerView.ViewHolder {

        private final TextView questionView;
        private final TextView replyView;
        private final TextView nameView;
        private final TextView timeView;

        public QaItemHolder(View view) {
            super(view);
            questionView = view.findViewById(R.id.question_tv);
            replyView = view.findViewById(R.id.reply_tv);
            nameView = view.findViewById(R.id.tv_name);
            timeView = view.findViewById(R.id.tv_time);
            // Compact mode caps the question and the reply at two lines; the name and time are not
            // limited here.
            if (compactMode) {
                questionView.setMaxLines(2);
                replyView.setMaxLines(2);
            } else {
                questionView.setMaxLines(Integer.MAX_VALUE);
                replyView.setMaxLines(Integer.MAX_VALUE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
        }

        public TextView getQuestionView() {
            return questionView;
        }

        public TextView getReplyView() {
            return replyView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getTimeView() {
            return timeView;
        }
    }

    class QaFooterHolder extends RecyclerView.ViewHolder {

        private final LinearLayout retryContainer;
        private final LinearLayout indicatorContainer;
        private final Button retryButton;

        public QaFooterHolder(View view) {
            super(view);
            retryContainer = (LinearLayout) view.findViewById(R.id.footer_try_again_container);
            indicatorContainer = (LinearLayout) view.findViewById(R.id.footer_indicator_container);
            retryButton = (Button) view.findViewById(R.id.footer_try_again_button);
        }

        public LinearLayout getIndicatorContainer() {
            return indicatorContainer;
        }

        public Button getRetryButton() {
            return retryButton;
        }

        public LinearLayout getRetryContainer() {
            return retryContainer;
        }
    }

    /**
     * LOADING shows the indicator, LOAD_FAILED shows the retry block, and LOAD_END hides both.
     */
    public enum QaLoadState {
        LOADING, LOAD_END, LOAD_FAILED
    }

}
