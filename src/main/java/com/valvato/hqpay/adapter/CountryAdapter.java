package com.valvato.hqpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvato.hqpay.R;
import com.valvato.hqpay.model.CountryInfo;
import com.valvato.hqpay.widget.ViewInflater;

import java.util.ArrayList;

/**
 * Adapter over a list of CountryInfo that shows each country's name in the single-choice row
 * layout.
 */
public class CountryAdapter extends ArrayAdapter<CountryInfo> {

    /**
     * The resource id 0 is never used for inflation, since getView always inflates
     * hqpay_single_choice itself.
     */
    public CountryAdapter(Context context, ArrayList<CountryInfo> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        CountryInfo user = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            ViewInflater viewInflater = new ViewInflater(getContext());
            // Passing parent with attachToRoot false keeps the parent's layout params without
            // adding the row to the list.
            convertView = viewInflater.inflate(R.layout.hqpay_single_choice, parent, false);
        }
        // The row expects a TextView with the id android.R.id.text1; a null countryName shows an
        // empty row.
        CountryInfo currentItem = getItem(position);
        // Lookup view for data population
        TextView tvName = convertView.findViewById(android.R.id.text1);
        // Populate the data into the template view using the data object
        tvName.setText(currentItem.countryName);
        // Return the completed view to render on screen
        return convertView;
    }
}
