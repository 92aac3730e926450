/*
 * Shows suggested question strings and passes the tapped question to the OnItemClickListener. The
 * questions list is null until setQuestions is called, which gives zero rows. setEnabled switches
 * every row's enabled state and rebinds all rows. setQuestions only swaps the list, so the caller
 * must notify the adapter afterwards for visible rows to change.
 */
package com.im.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.R;

import java.util.List;

public class AiQuestionAdapter extends RecyclerView.Adapter<AiQuestionAdapter.QuestionViewHolder> {

    /**
     * Applies to every row at once; there is no state for each row.
     */
    public boolean enabled = true;
    public List<String> questions;
    public LayoutInflater inflater;
    public OnItemClickListener listener;

    public AiQuestionAdapter(@NonNull Context mContext) {
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
        notifyDataSetChanged();
    }

    public void setQuestions(List<String> questionList) {
        // The list is kept by reference, so later changes by the caller show after the next
        // notify.
        this.questions = questionList;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        return new QuestionViewHolder(inflater.inflate(R.layout.im_item_ai_question, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        final String question = getQuestion(position);
        holder.questionView.setText(question);
        holder.questionView.setEnabled(enabled);
        // Disabling the row view as well as its text means the platform does not deliver its
        // clicks while disabled.
        holder.itemView.setEnabled(enabled);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps.
                    listener.onItemClick(v, question);
                }
            }
        });
    }

    public String getQuestion(int index) {
        return questions.get(index);
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView questionView;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            questionView = itemView.findViewById(R.id.tv_question);
        }
    }

    public interface OnItemClickListener {
        /**
         * 条目点击回调
         *
         * @param view   click view
         * @param bean click bean
         */
        void onItemClick(View view, String bean);
    }
}
