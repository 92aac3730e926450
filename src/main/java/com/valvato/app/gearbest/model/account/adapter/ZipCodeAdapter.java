/*
 * Lists zip codes as plain list rows and marks the one equal to the selected code. Views are
 * recycled through the tag set on first inflation, so getView builds a ViewHolder only for a new
 * row.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;

public class ZipCodeAdapter extends BaseListAdapter {
    private Context context;
    private String selectedZipCode;
    public ZipCodeAdapter(Context context) {
        this.context = context;
    }
    /**
     * Only stores the code; rows show the new mark when getView next draws them.
     */
    public void setSelectedZipCode(String selectedZipCode) {
        this.selectedZipCode = selectedZipCode;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zip_code, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items must be strings. An empty or null entry leaves the row's text and mark as the
        // reused view had them.
        String zip_code = (String) items.get(position);
        if (!TextUtils.isEmpty(zip_code)) {
            viewHolder.orderNumber.setText(zip_code);
            // A null selected code matches nothing, so every mark is hidden.
            if (zip_code.equals(selectedZipCode)) {
                viewHolder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivSelected.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_zip_code)
        TextView orderNumber;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
