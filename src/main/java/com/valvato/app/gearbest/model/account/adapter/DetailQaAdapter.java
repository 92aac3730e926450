/*
 * Shows a list of questions, each with its reply, followed by one footer row that reports paging
 * state. The row count is the inquiry list plus the footer, so the footer always sits at the index
 * equal to the list size. getItemViewType, onCreateViewHolder and onBindViewHolder all rely on
 * that split. The load state, compact mode and listeners are plain fields set by the caller. None
 * of the setters notifies the view, so a change shows up only when rows are rebound or newly
 * created.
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

public class DetailQaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read only in DetailQuestionHolder's constructor, so it changes line limits just for holders
     * created after it is set; rows already on screen keep their old limit.
     */
    private boolean compactMode;
    /**
     * Receives the tapped row view itself, not its position or its inquiry.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Exactly one footer row follows the questions; for example, 3 inquiries give 4 rows, with
     * positions 0 to 2 as questions and position 3 as the footer.
     */
    private int footerCount = 1;
    private List<Inquiry> inquiries = new ArrayList<>();
    /**
     * Package-private and read only when the retry button is clicked, so it may be assigned after
     * the footer is bound; while it is null the button does nothing.
     */
    ActionListener retryListener;
    /**
     * Starts at LOADING, so a footer bound before any call to setLoadState shows the progress
     * indicator whenever questions exist.
     */
    private DetailLoadState loadState = DetailLoadState.LOADING;

    /**
     * Only stores the state; the footer reflects it the next time it is bound.
     */
    public void setLoadState(DetailLoadState loadState) {
        this.loadState = loadState;
    }

    @Override
    public int getItemCount() {
        // With no inquiries this returns 1, a lone footer row.
        return inquiries.size() + footerCount;
    }

    // -2147483647 marks the footer row, Integer.MIN_VALUE a question row
    @Override
    public int getItemViewType(int position) {
        if (inquiries != null && inquiries.size() > 0) {
            if (position == inquiries.size()) return -2147483647;
            else return Integer.MIN_VALUE;
        } else {
            // An empty list yields only position 0, and that row is the footer.
            return -2147483647;
        }
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }
    public DetailQaAdapter() {}

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Question rows read the inquiry at the same position, since the footer comes after every
        // question.
        if (holder instanceof DetailQaAdapter.DetailQuestionHolder) {
            DetailQaAdapter.DetailQuestionHolder questionHolder = (DetailQaAdapter.DetailQuestionHolder) holder;
            Inquiry inquiry = inquiries.get(position);
            String i_content = inquiry.getI_content();
            questionHolder.getQuestionView().setText(i_content);
            String reply = inquiry.getReply();
            // The reply is parsed as HTML, so markup in it renders as styled text rather than as
            // literal tags.
            questionHolder.getReplyView().setText(Html.fromHtml(reply));
        } else if (holder instanceof DetailFooterHolder) {
            DetailFooterHolder footerHolder = (DetailFooterHolder) holder;
            // With no questions the footer shows neither the indicator nor the retry block,
            // whatever the load state is.
            if (inquiries != null && inquiries.size() == 0) {
                footerHolder.getIndicatorContainer().setVisibility(View.GONE);
                footerHolder.getRetryContainer().setVisibility(View.GONE);
            } else {
                if (loadState == DetailLoadState.LOADING) {
                    footerHolder.getIndicatorContainer().setVisibility(View.VISIBLE);
                    footerHolder.getRetryContainer().setVisibility(View.GONE);
                } else if (loadState == DetailLoadState.LOAD_FAILED) {
                    footerHolder.getIndicatorContainer().setVisibility(View.GONE);
                    footerHolder.getRetryContainer().setVisibility(View.VISIBLE);
                } else if (loadState == DetailLoadState.LOAD_END) {
                    footerHolder.getIndicatorContainer().setVisibility(View.GONE);
                    footerHolder.getRetryContainer().setVisibility(View.GONE);
                }
            }

            // The listener is set again on each bind and replaces the previous one on a recycled
            // footer.
            footerHolder.getRetryButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DetailQaAdapter.this.retryListener != null) {
                        DetailQaAdapter.this.retryListener.onAction();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than the footer type gets a question holder.
        if (viewType == -2147483647) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_footerview, parent, false);
            holder = new DetailFooterHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_q_and_a_item, parent, false);
            holder = new DetailQuestionHolder(view);
        }
        return holder;
    }

    public void setData(List<Inquiry> inquiries) {
        // Replaces the list reference without notifying, so rows change only after the caller
        // triggers a refresh.
        this.inquiries = inquiries;
    }

    class DetailQuestionHolder extends RecyclerView.ViewHolder {

        private final TextView questionView;
        private final TextView replyView;

        public DetailQuestionHolder(View view) {
            super(view);
            questionView = view.findViewById(R.id.question_tv);
            replyView = view.findViewById(R.id.reply_tv);
            // Two lines each in compact mode, otherwise no limit.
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

    }

    class DetailFooterHolder extends RecyclerView.ViewHolder {

        private final LinearLayout retryContainer;
        private final LinearLayout indicatorContainer;
        private final Button retryButton;

        public DetailFooterHolder(View view) {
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
     * LOADING shows the spinner, LOAD_FAILED shows the retry block, and LOAD_END shows neither.
     */
    public enum DetailLoadState {
        LOADING, LOAD_END, LOAD_FAILED
    }

}
