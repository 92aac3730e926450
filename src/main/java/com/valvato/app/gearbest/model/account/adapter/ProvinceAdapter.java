/*
 * Lists provinces under sticky headers that show the first character of each name. The header id
 * and the header text both come from that character, so adjacent provinces sharing an initial fall
 * under one header. Tapping a row posts the chosen province on the default EventBus and finishes
 * the host activity.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.bean.ProvinceModel;
import com.valvato.app.gearbest.support.events.ChoosePicEvent;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class ProvinceAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private ArrayList<ProvinceModel> provinces = new ArrayList<>();
    private final Activity activity;

    public ProvinceAdapter(Activity activity) {
        this.activity = activity;
        // Stable ids come from getItemId below, which uses the model's hashCode.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        // Headers reuse the plain item holder. The inflated root must be a TextView because
        // binding casts itemView to one.
        ProvinceAdapter.ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // Province names must be non-empty, since charAt(0) is read for every header.
        textView.setText(String.valueOf(getProvince(position).provinceName.charAt(0)));
    }

    // provinces are grouped under the first character of their name
    @Override
    public long getHeaderId(int position) {
        // The char widens to a long, so for example every name starting with "G" gets the same
        // header id.
        return getProvince(position).provinceName.charAt(0);
    }

    public void addProvinces(Collection<? extends ProvinceModel> collection) {
        // A null collection is ignored. Otherwise provinces are appended after the existing ones
        // and every row is rebound.
        if (collection == null) {
            return;
        }

        provinces.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public long getItemId(int position) {
        return getProvince(position).hashCode();
    }

    public ProvinceModel getProvince(int position) {
        return provinces.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TextView itemView = (TextView) holder.itemView;
        ProvinceModel province = getProvince(position);
        itemView.setText(province.provinceName);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the province up again by the position captured at bind time.
                ProvinceModel province = provinces.get(position);
                // The event carries the selected province to any subscriber before the activity
                // closes.
                EventBus.getDefault().post(new ChoosePicEvent(164119, province));
                activity.finish();
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false);
        return new ItemViewHolder(view);

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View view) {
            super(view);
        }
    }
}
