package com.im.sdk.ui.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.R;
import com.im.sdk.intf.OnImMainListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions the AI suggests next; a tap sends the question as text.
 */
public class DynamicFunctionAdapter extends RecyclerView.Adapter<DynamicFunctionAdapter.FunctionViewHolder> {
    public final LayoutInflater inflater;
    public OnImMainListener mainListener;
    public List<String> data = new ArrayList<>();

    public DynamicFunctionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        if (context instanceof OnImMainListener) {
            mainListener = (OnImMainListener) context;
        }
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(inflater.inflate(R.layout.im_item_dynamic_function, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
        final String question = data.get(position);
        holder.nameView.setText(question);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainListener != null) {
                    mainListener.selectedAiQuestion("text", question, null);
                }
            }
        });
    }

    public class FunctionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_function_name);
        }
    }
}
