/*
 * Base for ListView-style adapters holding an untyped public items list. getCount and getItem
 * treat a null list as empty, and each mutator calls notifyDataSetChanged so attached views
 * refresh.
 */
package com.valvato.app.gearbest.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
    public List items;
    public void addItems(List<?> items){
        if (this.items==null){
            // The list is created on first use; a null argument makes addAll throw.
            this.items=new ArrayList();
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setItems(List<?> items) {
        // The caller's list is kept by reference, so later changes the caller makes to it show
        // through here.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(this.items==null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        if(this.items==null) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    public void clearItems(){
        // Notifies only when something was actually removed.
        if (this.items!=null&&this.items.size()>0){
            this.items.clear();
            this.notifyDataSetChanged();
        }
    }

    protected String getString3(Context context, int strId){
        return context.getResources().getString(strId);
    }
}
