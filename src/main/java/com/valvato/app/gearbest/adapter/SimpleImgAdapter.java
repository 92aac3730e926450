/*
 * Shows search categories as rows of a picture and a name. getView inflates item_search_top or
 * reuses a recycled row, and keeps the ViewHolder in the view tag. It then binds the
 * SearchCatModel at that position; a null model leaves the row as it was.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.mode.SearchCatModel;

//仅仅显示图片和名称
public class SimpleImgAdapter extends BaseListAdapter {

    private Context context;

    public SimpleImgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // View.inflate with a null root returns the inflated layout itself rather than
            // attaching it anywhere.
            view = View.inflate(context, R.layout.item_search_top, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The cast requires every element of dataList to be a SearchCatModel or null.
        SearchCatModel model = (SearchCatModel) dataList.get(i);
        if (model != null) {
            bindCategory(model, holder);
        }
        return view;
    }

    /**
     * cat_num is read but never displayed. An empty name or picture clears the recycled row's old
     * value.
     */
    private void bindCategory(SearchCatModel model, ViewHolder holder) {
        String name = model.name;
        String cat_num = model.cat_num;
        String cat_pic = model.cat_pic;
        if (!TextUtils.isEmpty(name)) {
            holder.tv_search_top.setText(name);
        } else {
            holder.tv_search_top.setText("");
        }
        if (!TextUtils.isEmpty(cat_pic)) {
            d_2.a().a(cat_pic, holder.iv_search_top);
        } else {
            holder.iv_search_top.setImageDrawable(null);
        }
    }

    static class ViewHolder {
        @Bind(R.id.tv_search_top)
        TextView tv_search_top;
        @Bind(R.id.iv_search_top)
        ImageView iv_search_top;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
