/*
 * Shows a fixed array of strings as list rows, each a text label beside a radio button, with one
 * row marked by the position given at construction. Rows are recycled through a ViewHolder kept as
 * the view's tag, so the id lookups run only once per inflated row.
 */
package com.valvato.hqpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvato.hqpay.R;
import com.valvato.hqpay.widget.ViewInflater;

public class RadioListAdapter extends BaseAdapter {

    private Context context;
    private String[] items;
    /**
     * Compared with each row's position in getView, so a value outside 0..length-1, such as -1,
     * leaves every row unmarked; it is set only in the constructor.
     */
    private int selectedPosition;// 选中的位置

    public RadioListAdapter(Context context, String[] items,int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String item = items[position];

        if (convertView == null) {
            ViewInflater viewInflater = new ViewInflater(context);
            convertView = viewInflater.inflate(R.layout.hqpay_single_choice_rg, null);
            holder = new ViewHolder();
            holder.contentView = convertView.findViewById(R.id.tv_content);
            holder.radioButton = convertView.findViewById(R.id.rb_select);

            // 为view设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置 RadioButton 是否选中
        if (position == selectedPosition) {
            // Both branches set the state explicitly because a recycled row may still carry the
            // marked state of the row it showed before.
            holder.radioButton.setSelected(true);
        } else {
            holder.radioButton.setSelected(false);
        }
        holder.contentView.setText(item);

        return convertView;
    }

    class ViewHolder {
        TextView contentView;
        RadioButton radioButton;
    }

}
