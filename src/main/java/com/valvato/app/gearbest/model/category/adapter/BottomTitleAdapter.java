package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of deal titles at the bottom of the app goods page; each cell shows one deal's name.
 */
public class BottomTitleAdapter extends BaseAdapter {
    private final Context context;
    private List<CategoryTypeModel> items = new ArrayList<>();

    public BottomTitleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CategoryTypeModel> items) {
        this.items = items == null ? new ArrayList<CategoryTypeModel>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CategoryTypeModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_title, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).showName);
        return convertView;
    }
}
