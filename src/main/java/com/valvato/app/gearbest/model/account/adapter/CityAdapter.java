/*
 * Lists CityModel rows under sticky letter headers for a city picker. Each row and header view is
 * a bare TextView: rows show cityName, headers show its first letter, and the header id is that
 * letter's char value. Tapping a row posts a ChoosePicEvent with the chosen city on the default
 * EventBus and finishes the activity given to the constructor.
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
import com.valvato.app.gearbest.model.account.bean.CityModel;
import com.valvato.app.gearbest.support.events.ChoosePicEvent;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class CityAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private ArrayList<CityModel> cities = new ArrayList<>();
    private final Activity activity;

    public CityAdapter(Activity activity) {
        this.activity = activity;
        setHasStableIds(true);
    }

    @Override
    public long getHeaderId(int i) {
        // The header id is the first char of cityName, e.g. "Berlin" gives 'B' (66), so cityName
        // must be non-empty. Rows with the same id share one header only while adjacent, so one
        // header per letter needs the cities grouped by first letter.
        return getCountry(i).cityName.charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header,
                parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the root of
        // view_header must be a TextView for the cast in onBindHeaderViewHolder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        //noinspection ConstantConditions
        ((TextView) holder.itemView).setText(String.valueOf(getCountry(position).cityName.charAt(0)));
    }

    public void addCities(Collection<? extends CityModel> cities) {
        if (cities != null) {
            this.cities.addAll(cities);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public long getItemId(int position) {
        return getCountry(position).hashCode();
    }

    public CityModel getCountry(int position) {
        return cities.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final TextView itemView = (TextView) viewHolder.itemView;
        itemView.setText(getCountry(position).cityName);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city is looked up with the position captured when this row was bound.
                CityModel model=cities.get(position);
                EventBus.getDefault().post(new ChoosePicEvent(164120,model));
                activity.finish();
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item,
                parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
