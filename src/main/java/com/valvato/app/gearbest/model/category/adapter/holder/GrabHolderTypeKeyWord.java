/*
 * Shows a row of keyword chips that wrap onto new lines and open their links when tapped. The
 * constructor sets the FlexboxLayout to horizontal wrapping once. Each bindData drops the old
 * chips, sets a divider and inflates one chip per non-null keyword, whose click hands its link to
 * LinkRouter.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabKeyWordModel;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

public class GrabHolderTypeKeyWord extends GoodsGrabHolder {

    @BindView(R.id.fl_grab_keyword) FlexboxLayout grabFl;


    /**
     * Visibility, direction and wrap don't depend on data, so they are set once per holder here.
     */
    public GrabHolderTypeKeyWord(View itemView) {
        super(itemView);
        ButterKnife.bind(this , itemView);
        grabFl.setVisibility(View.VISIBLE);
        grabFl.setFlexDirection(FlexDirection.ROW);
        grabFl.setFlexWrap(FlexWrap.WRAP);
    }

    @Override
    public void bindData(final Context context, GoodsGrabBaseModel grabGoodsModel, int position, int spanCount) {
        // A model of another type returns before the old chips are removed, so they stay as they
        // were bound before.
        if(grabGoodsModel == null ||
                !(grabGoodsModel instanceof GoodsGrabKeyWordModel)){
            return;
        }
        GoodsGrabKeyWordModel grabAdModel = (GoodsGrabKeyWordModel) grabGoodsModel;
        // Clearing first keeps a reused holder from piling new chips onto old ones.
        grabFl.removeAllViews();
        //设置分割线
        grabFl.setDividerDrawable(
                ContextCompat.getDrawable(context,R.drawable.item_divider_sku));
        //只在子项之间显示分割线
        grabFl.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);

        // A null or empty list leaves the layout empty.
        if(grabAdModel.list != null && grabAdModel.list.size() > 0){
            for(GoodsGrabKeyWordModel.GoodsGrabKeyWord keyWord : grabAdModel.list){
                if(keyWord == null){
                    continue;
                }
                // Inflated with no parent, so the attributes on the layout's root are not applied
                // as layout params when it is added.
                View convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_grab_gird_keyword , null);
                TextView tvItem = (TextView) convertView.findViewById(R.id.tv_grid_grab_item);
                tvItem.setText(keyWord.keyword);
                // Copied to a final local so the click listener can capture it; the listener sits
                // on the text view, not on the whole chip.
                final String link = keyWord.link;
                tvItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkRouter.openLink(context, link);
                    }
                });
                grabFl.addView(convertView);
            }
        }
    }
}
