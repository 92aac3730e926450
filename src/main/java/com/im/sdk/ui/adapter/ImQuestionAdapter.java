/*
 * Shows QuestionBean texts and reports each tap, together with the adapter's enabled flag, to the
 * optional listener. The flag depends on IMSdk: rows stay enabled only while the instance reports
 * logged out and IMSdk.isReady is false. When no instance exists, the constructor keeps true and
 * setEnabled keeps the caller's value. addQuestions appends and never clears.
 */
package com.im.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.bean.QuestionBean;

import java.util.ArrayList;

public class ImQuestionAdapter extends RecyclerView.Adapter<ImQuestionAdapter.MyViewHolder> {

    public Context context;
    public OnItemClickListener listener;
    public boolean enabled = true;
    public ArrayList<QuestionBean> questions = new ArrayList<>();

    public ImQuestionAdapter(Context context) {
        this.context = context;
        if(IMSdk.instance()!=null){
            // For example, logged out with isReady false gives true; logged out with isReady true
            // gives false; not logged out always gives false.
            this.enabled = IMSdk.instance().isLoggedOut() && !IMSdk.isReady;
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public void setEnabled(boolean enable) {
        // The caller's value can only disable. Without an instance the caller's value is kept, as
        // in the constructor.
        this.enabled = enable && (IMSdk.instance() == null || (IMSdk.instance().isLoggedOut() && !IMSdk.isReady));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void addQuestions(ArrayList<QuestionBean> newQuestions){
        // Appends after any earlier questions; a null list throws NullPointerException from
        // ArrayList.addAll.
        questions.addAll(newQuestions);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = null;
        holder = new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.im_item_question, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        final QuestionBean question = questions.get(position);
        myViewHolder.textView.setText(question.getQuestionContent());
        myViewHolder.textView.setEnabled(enabled);
        myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // enabled is read when the tap happens, so it reflects the latest setEnabled
                    // call rather than the value at bind time.
                    listener.onItemClick(view, question, enabled);
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The cast holds only while the item layout's root view is a TextView; any other root
            // throws ClassCastException here.
            textView = (TextView) itemView;
        }
    }

    public interface OnItemClickListener{

        void onItemClick(View view,QuestionBean bean, boolean isEnable);

    }

}
