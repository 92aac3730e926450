/*
 * Supplies a list or grid widget with brand logo cells built from a list of BrandCategoryItem.
 * getView reuses recycled cells through a holder kept in the view tag. Each bind loads the brand
 * logo and sets a click handler that opens the brand detail screen with that brand's name and
 * code.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;
import com.valvato.app.gearbest.model.home.bean.BrandCategoryItem;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

public class BrandLogoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BrandCategoryItem> brands;

    public BrandLogoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BrandCategoryItem getItem(int i) {
        return brands.get(i);
    }

    /**
     * Keeps the caller's list as given and redraws; a null list shows no cells.
     */
    public void setBrands(ArrayList<BrandCategoryItem> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BrandLetterHolder holder;
        // A new cell is inflated only when there is no recycled view, and the holder stored in its
        // tag saves repeated findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.item_brand_letter_icon, parent, false);
            holder = new BrandLetterHolder(view);
            view.setTag(holder);
        } else {
            holder = (BrandLetterHolder) view.getTag();
        }
        holder.bind(getItem(position));
        return view;
    }

    class BrandLetterHolder {
        private CustomDraweeView icon;

        public BrandLetterHolder(View itemView) {
            icon = (CustomDraweeView) itemView.findViewById(R.id.icon);
        }

        /**
         * The listener is set again on every bind, so a reused cell opens the brand it currently
         * shows.
         */
        public void bind(final BrandCategoryItem categoryItem) {
            icon.setImage(categoryItem.brandLogo);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(BrandDetailActivity.getStartIntent(context, categoryItem.brandName, categoryItem.brandCode));
                }
            });
        }
    }
}
