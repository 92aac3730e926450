/*
 * Builds a focusable popup holding a ListView backed by the given adapter. A width of "0" makes
 * both the list and the popup match the parent width; any other string makes them wrap content.
 * With more than six items the list height is fixed at 325 dp, so it scrolls; six or fewer let it
 * wrap.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.category.adapter.CategoryChooseAdapter;

public class ChoosePopwindow extends PopupWindow {

    @BindView(R.id.lv_choose)
    ListView lv_choose;

    public ChoosePopwindow(Context context, CategoryChooseAdapter adapter, int size, String width) {
        // createView must run before lv_choose is used, since binding is what fills that field.
        View contentView = createView(context);
        // A null adapter leaves the list with no adapter.
        if (adapter != null) {
            lv_choose.setAdapter(adapter);
        }
        FrameLayout.LayoutParams param;
        if (size > 6)
            param = new FrameLayout.LayoutParams("0".equals(width) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(context, 325.0F));
        else
            param = new FrameLayout.LayoutParams("0".equals(width) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lv_choose.setLayoutParams(param);

        this.setContentView(contentView);
        this.setWidth("0".equals(width) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));
        this.setFocusable(true);
    }

    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_video, null);
        ButterKnife.bind(this, view);
        return view;
    }

}
