/*
 * Shows country names in a list and highlights the part of each name that matches the current
 * search keyword. setKeyword stores the text that getView later compares against each row, so the
 * caller must set the keyword before the list redraws for the highlight to change. getView reuses
 * a recycled row through its tag, sets the plain name, and then replaces it with a coloured span
 * when the name starts with the keyword.
 */
package com.valvato.app.gearbest.model.account.adapter;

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
import com.valvato.app.gearbest.model.account.bean.CountryModel;

public class CountryChooseAdapter extends BaseListAdapter {

    private Context context;
    /**
     * Search text used for highlighting; null or empty turns highlighting off for every row.
     */
    private String keyword;

    public CountryChooseAdapter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the view tag.
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the row gets no layout params from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_choose, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CountryModel countryModel = (CountryModel) items.get(position);
        if (countryModel == null) {
            return convertView;
        }
        String item = countryModel.countryName;
        holder.tv_choose.setText(item);
        // The name is coloured only when the keyword is non-empty and is a case-insensitive prefix
        // of the name; every other row shows the plain name.
        if (!TextUtils.isEmpty(keyword)) {
            int keywordLent = keyword.length();
            // substring(0, length) is the whole keyword, so this is just the keyword upper-cased
            // for a case-insensitive comparison.
            String substring = keyword.substring(0, keywordLent).toUpperCase();
            // A name shorter than the keyword cannot match, and this check also keeps the
            // substring below from going out of range; for example keyword "chi" against name "Ch"
            // is skipped.
            if (!TextUtils.isEmpty(item) && item.length() >= keywordLent) {
                // Example: keyword "ch" and name "China" give "CH" on both sides, so the first two
                // letters are coloured.
                String content = item.substring(0, keywordLent).toUpperCase();
                if (content.equals(substring)) {
                    try {
                        SpannableStringBuilder builder = new SpannableStringBuilder(item);
                        ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange_yellow));
                        // The span covers only the first keywordLent characters; the rest of the
                        // name keeps the default text colour.
                        builder.setSpan(blackSpan, 0, keywordLent, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.tv_choose.setText(builder);
                    } catch (Exception e) {
                        // If building or applying the span throws, the row falls back to the plain
                        // name.
                        holder.tv_choose.setText(item);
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
