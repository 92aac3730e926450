/*
 * Fills a ListView of shipping countries and reuses row views through a ViewHolder kept in each
 * row's tag. When a filter text is set, a country whose name starts with that text, ignoring case,
 * has the matching prefix drawn in the orange_yellow colour.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.model.home.bean.GoodsShippingCountry;

public class SelectCountryAdapter extends BaseListAdapter {
    private Context context;
    /**
     * Set through setFilterText. The setter does not notify the list, so the new text only shows
     * when rows are next drawn.
     */
    private String filterText;

    public SelectCountryAdapter(Context context) {
        this.context = context;
    }


    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        // A new row is inflated without a parent and its holder is stored in the tag, while a
        // recycled row returns its stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_choose, null);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        final GoodsShippingCountry c = (GoodsShippingCountry) items.get(position);
        if (c != null) {
            String countryName = c.getCountryName();
            if (!TextUtils.isEmpty(filterText)) {
                int fl = filterText.length();
                String ft = filterText.substring(0, fl).toUpperCase();
                String ct = null;
                // A name shorter than the filter cannot match, so ct stays null. For example, the
                // filter "ch" and the name "China" both give "CH", so the first two letters are
                // coloured.
                if (!TextUtils.isEmpty(countryName) && countryName.length() >= fl) {
                    ct = countryName.substring(0, fl).toUpperCase();
                }
                if (ct != null && ct.equals(ft)) {
                    try {
                        SpannableStringBuilder builder = new SpannableStringBuilder(
                                countryName);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                                context.getResources().getColor(R.color.orange_yellow));
                        // The span covers characters 0 to fl of the name. If building the span
                        // fails, the plain name is shown instead.
                        builder.setSpan(redSpan, 0, fl,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        h.tv_choose.setText(builder);
                    } catch (Exception e) {
                        h.tv_choose.setText(countryName);
                    }
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_choose)
        TextView tv_choose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
