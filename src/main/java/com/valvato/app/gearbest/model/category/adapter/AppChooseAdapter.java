/*
 * Renders a list of CategoryTypeModel choices as rows that show a name and a selected marker, and
 * reports taps through a Handler. A tap posts a message with the tapped model as its payload, so
 * the receiving Handler can tell the two kinds of choice apart by the message code. The mode
 * starts at 4 and can be changed with setMode, which affects every click that happens after the
 * change, including clicks on rows already on screen.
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

public class AppChooseAdapter extends BaseListAdapter {

    private Context context;

    /**
     * Only 2 and 4 send anything on click; with any other value the rows still render but taps are
     * ignored.
     */
    private int mode = 4;

    public AppChooseAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    private Handler handler;

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_choose, null);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled row skip the id lookups on later
            // binds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryTypeModel model = (CategoryTypeModel)items.get(position);
        if(model != null){
            String tip = model.showName;
            String selected = model.select;
            viewHolder.tv_choose.setText(tip);
            // A row counts as selected only when select is exactly the string "1". For null or any
            // other value, the check mark is hidden and the text uses the plain black_1 color
            // instead of orange_yellow.
            viewHolder.ivSelected.setVisibility("1".equals(selected) ? View.VISIBLE : View.GONE);
            viewHolder.tv_choose.setTextColor("1".equals(selected) ? context.getResources().getColor(R.color.orange_yellow) : context.getResources().getColor(R.color.black_1));
        }

        // A new listener is attached on every bind, so a recycled row reports its current position
        // and not the one it was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the message code sent to the handler equals the current mode
                switch (mode) {
                    case 2:
                        // The model is read from items again at click time, so the message carries
                        // whatever sits at that position when the tap happens.
                        CategoryTypeModel model = (CategoryTypeModel)items.get(position);
                        handler.obtainMessage(2, model).sendToTarget();
                        break;
                    case 4:
                        model = (CategoryTypeModel)items.get(position);
                        handler.obtainMessage(4, model).sendToTarget();
                        break;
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
