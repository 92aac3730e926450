package com.im.sdk.ui.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.R;
import com.im.sdk.intf.IFunctionListener;

/**
 * The function bar below the input: rate the talk, mail the history, send a picture, pick an
 * order.
 */
public class ImFunctionAdapter extends RecyclerView.Adapter<ImFunctionAdapter.FunctionViewHolder> {
    public static final int[] ICONS = {R.drawable.im_ic_function_evaluate, R.drawable.im_ic_function_email,
            R.drawable.im_ic_function_picture, R.drawable.im_ic_function_order};
    public static final int[] NAMES = {R.string.im_text_function_evaluate, R.string.im_text_function_email,
            R.string.im_text_function_picture, R.string.im_text_function_order};

    public final LayoutInflater inflater;
    public IFunctionListener functionListener;
    public int count = 0;

    public ImFunctionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setFunctionListener(IFunctionListener functionListener) {
        this.functionListener = functionListener;
    }

    public void loadFunctions() {
        count = ICONS.length;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @NonNull
    @Override
    public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(inflater.inflate(R.layout.im_item_function, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionViewHolder holder, final int position) {
        holder.iconView.setImageResource(ICONS[position]);
        holder.nameView.setText(NAMES[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (functionListener == null) {
                    return;
                }
                switch (position) {
                    case 0:
                        functionListener.onEvaluate();
                        break;
                    case 1:
                        functionListener.sendEmail();
                        break;
                    case 2:
                        functionListener.selectAttachment();
                        break;
                    default:
                        functionListener.selectOrder();
                        break;
                }
            }
        });
    }

    public class FunctionViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_function_icon);
            nameView = itemView.findViewById(R.id.tv_function_name);
        }
    }
}
