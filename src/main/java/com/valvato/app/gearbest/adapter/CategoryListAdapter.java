/*
 * Fills the rows of a category list from Category2 entries and routes taps on them. getView reuses
 * a row through the ViewHolder kept in the view's tag, then sets the label and the arrow from the
 * entry's category and children. Row 0 acts as an "all" entry: its label comes from a string
 * resource and its arrow stays hidden. A tap on a later row that has children opens
 * CategoryActivity with that child list; any other tap opens the category directly through
 * Navigator.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.mode.Category;
import com.valvato.app.gearbest.object.Category2;
import com.valvato.app.gearbest.ui.CategoryActivity;
import com.valvato.app.gearbest.util.Navigator;

import java.io.Serializable;
import java.util.List;

/**
 * Category ListView Adapter
 *
 */
public class CategoryListAdapter extends BaseListAdapter {

    private Context context;

    public CategoryListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle, and the holder is stored in the
        // tag so later calls skip the id lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_category_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Category2 item = (Category2) items.get(position);
        if (item != null) {
            List<Category2> list = item.getChildren();
            if (list != null && list.size() > 0) {
                // The arrow shows only for a row past position 0 with a non-empty child list;
                // position 0 hides it even when children exist, which matches the click rule
                // below.
                if (position == 0) {
                    holder.iv_next.setVisibility(View.GONE);
                } else {
                    holder.iv_next.setVisibility(View.VISIBLE);
                }
            } else {
                holder.iv_next.setVisibility(View.GONE);
            }
            // With a null category the label is cleared, so a recycled row never keeps stale text.
            Category category = item.getCategory();
            if (category != null) {
                String cat_name = category.cat_name;
                if (position == 0) {
                    holder.tv_category.setText(getString(context, R.string.others_all));
                } else {
                    holder.tv_category.setText(cat_name);
                }
            } else {
                holder.tv_category.setText("");
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Category2> list = item.getChildren();
                if (list != null && list.size() > 0 && position != 0) {
                    // The tapped entry is put at the head of its own child list, so the list
                    // handed on starts with the parent; the contains check stops a second tap from
                    // adding it again. This changes the model's list in place.
                    if (!list.contains(item)) {
                        list.add(0, item);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("category_title",
                            item.getCategory() != null ? item.getCategory().cat_name : null);
                    // The child list is cast to Serializable for the bundle, so its implementation
                    // must be serializable or this cast throws.
                    bundle.putSerializable("category_list", (Serializable) list);
                    Navigator.startActivity(context, CategoryActivity.class, bundle);
                } else {
                    Category category = item.getCategory();
                    // Only row 0 passes its entry as the second argument; other rows pass null
                    // there.
                    if (position == 0) {
                        Navigator.openCategory(context, category, item, null, 1);
                    } else {
                        Navigator.openCategory(context, category, null, null, 1);
                    }
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_category)
        TextView tv_category;
        @Bind(R.id.iv_next)
        ImageView iv_next;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
