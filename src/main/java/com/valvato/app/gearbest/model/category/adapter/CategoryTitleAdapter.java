/*
 * Shows category names in a RecyclerView and highlights one row. A row counts as selected when its
 * position equals selectedPosition, which starts at 0 until setSelectedPosition moves it. Tapping
 * a row sends an analytics event and posts a CategoryEvent tagged "open_category" on the event
 * bus. It also saves the category name under AppPrefs.categoryTab and sends an "af_category_1"
 * tracking event. The click handler never changes selectedPosition itself, so the highlight moves
 * only when setSelectedPosition is called.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.model.category.bean.Category;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class CategoryTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A raw list whose elements must be Category; onBindViewHolder casts each one without checking
     * its type.
     */
    private List items;
    private Context context;
    private int selectedPosition;

    public CategoryTitleAdapter(Context context) {
        this.context = context;
    }

    private void bindTitle(final Category category, ViewHolder holder, final int position) {
        String name = category.name;
        if (!TextUtils.isEmpty(name)) {
            holder.tvTitle.setText(name.trim());
        } else {
            holder.tvTitle.setText("");
        }
        // The selected row gets the visible right marker, fake-bold text and the window background
        // colour. Every other row resets all three, which matters because holders are recycled.
        if (selectedPosition == position) {
            holder.tvRight.setVisibility(View.VISIBLE);
            holder.tvTitle.getPaint().setFakeBoldText(true);
            holder.llTitle.setBackgroundColor(context.getResources().getColor(R.color.main_window_background));
        } else {
            holder.tvRight.setVisibility(View.GONE);
            holder.tvTitle.getPaint().setFakeBoldText(false);
            holder.llTitle.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().sendEvent("Category", "Item", "click", "cat_" + category.cat_name);
                EventBus.getDefault().post(new CategoryEvent(category, position, "open_category"));
                // The name saved here is the raw category.name, not the trimmed text shown in the
                // row.
                AppPrefs.saveStringPref(context, AppPrefs.categoryTab, category.name);
                ArrayMap<String, Object> params = new ArrayMap<>();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("catId", category.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The rank is 1-based; for example, a tap on the third row (position 2) sends
                // af_rank 3.
                params.put("af_rank", position + 1);
                // af_inner carries a JSON object string with one key, catId, taken from
                // category.id.
                params.put("af_inner", jsonObject.toString());
                EventTracker.sendEvent(context, "af_category_1", params);
            }
        });
    }


    public void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh redraws both the previously selected row and the new one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            ViewHolder titleViewHolder = (ViewHolder) holder;
            // Skips binding for positions past the list end and for null entries, leaving that
            // row's views as they were.
            if (items != null && position < items.size() && items.get(position) != null) {
                Category s = (Category) items.get(position);
                if (s != null) {
                    bindTitle(s, titleViewHolder, position);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_title, parent, false);
        return new ViewHolder(view);
    }

    /**
     * ButterKnife.bind fills the three annotated fields from the row layout, matching them by id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.ll_title)
        RelativeLayout llTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
