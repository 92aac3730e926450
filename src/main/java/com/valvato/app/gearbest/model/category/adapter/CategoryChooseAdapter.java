/*
 * Shows CategoryTypeModel choices as rows with a name and a check mark, and forwards a tapped
 * choice to a Handler as a message with code 2 carrying that model. Unlike AppChooseAdapter, there
 * is no mode: every click uses the same code, and the selected color is orange_ff8a00.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CategoryChooseAdapter extends BaseListAdapter {

    private Context context;

    public CategoryChooseAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    private Handler handler;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_choose, null);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder as the tag lets recycled rows reuse it without repeating the id
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryTypeModel model = (CategoryTypeModel)items.get(position);
        if(model != null){
            String tip = model.showName;
            String selected = model.select;
            viewHolder.tv_choose.setText(tip);
            // Selected means select is exactly "1"; null or any other value hides the check mark
            // and uses black_1 text.
            viewHolder.ivSelected.setVisibility("1".equals(selected) ? View.VISIBLE : View.GONE);
            viewHolder.tv_choose.setTextColor("1".equals(selected) ? context.getResources().getColor(R.color.orange_ff8a00) : context.getResources().getColor(R.color.black_1));
        }

        // Set on every bind, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read from items again at click time. Any exception while reading it
                // or posting the message is printed and the tap is dropped, so the click never
                // propagates an error.
                try {
                    CategoryTypeModel model = (CategoryTypeModel)items.get(position);
                    handler.obtainMessage(2,model).sendToTarget();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    public static class ViewHolder {

        @BindView(R.id.tv_choose)
        public TextView tv_choose;

        @BindView(R.id.iv_flag_image)
        public CustomDraweeView ivFlag;

        @BindView(R.id.iv_selected)
        public ImageView ivSelected;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
