/*
 * Lists email suggestions, where each row's text is the stored prefix followed by one string from
 * the inherited items list. Tapping a row replaces the contents of the linked EditText with that
 * full address, moves the cursor to its end, and then notifies the OnEmailChooseListener.
 * setPrefixAndInput must be called before rows are bound or tapped, because getView concatenates
 * prefix and the click handler writes into inputView.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.core.util.AppUtil;

public class EmailChooseAdapter extends BaseListAdapter {

    private Context context;
    private String prefix;
    private EditText inputView;
    private OnEmailChooseListener listener;

    public EmailChooseAdapter(Context context) {
        this.context = context;
    }

    public void setPrefixAndInput(String prefix, EditText inputView) {
        this.prefix = prefix;
        this.inputView = inputView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_email_express, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Padding is reapplied on every bind: 4dp on the left, 10dp on top and bottom, and 0 on
        // the right.
        holder.tvEmail.setPadding(AppUtil.dpToPx(context, 4.0F), AppUtil.dpToPx(context, 10.0F),
                0, AppUtil.dpToPx(context, 10.0F));
        // Each entry in items must be a String, since the cast is unchecked.
        String item = (String) items.get(position);
        final String email = prefix + item;
        holder.tvEmail.setText(email);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.setText(email);
                // Putting the selection at the text length places the cursor after the last
                // character of the inserted address.
                inputView.setSelection(email.length());
                // The listener runs after the input text has been updated, so it already sees the
                // chosen address.
                if (listener != null) {
                    listener.onEmailChoose();
                }
            }
        });
        return convertView;
    }

    public void setOnEmailChooseListener(OnEmailChooseListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder {
        @BindView(R.id.popup_key_word)
        public TextView tvEmail;

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    public interface OnEmailChooseListener {
        void onEmailChoose();
    }
}
