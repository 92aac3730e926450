/*
 * Builds a focusable popup window holding one list that shows the given adapter's items. The
 * content layout is inflated and ButterKnife-bound first, which fills lv_choose, and only then is
 * the list given its adapter and size. When flag is "0" both the list and the window fill the
 * parent's width; otherwise both wrap their content. The list is capped at 275dp tall when size is
 * above 5, and otherwise wraps its height.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.category.adapter.AppChooseAdapter;

public class AppCommonWindow extends PopupWindow{

    @BindView(R.id.lv_choose)
    ListView lv_choose;

    public AppCommonWindow(Context context, AppChooseAdapter adapter,int size,String flag) {
        // Must come first: binding here is what sets lv_choose, and the calls below would
        // otherwise find the field null.
        View view = inflateContentView(context);

        if(adapter != null){
            lv_choose.setAdapter(adapter);
        }

        FrameLayout.LayoutParams layoutParams;
        // Example: size 6 gives a list height of 275dp converted to pixels by DisplayUtils, while
        // size 5 lets the list wrap its content.
        if(size > 5){
            layoutParams = new FrameLayout.LayoutParams("0".equals(flag) ? LinearLayout.LayoutParams.MATCH_PARENT
                    : LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(context, 275f));
        }else{
            layoutParams = new FrameLayout.LayoutParams("0".equals(flag) ? LinearLayout.LayoutParams.MATCH_PARENT
                    : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        lv_choose.setLayoutParams(layoutParams);

        setContentView(view);
        setWidth("0".equals(flag) ? LinearLayout.LayoutParams.MATCH_PARENT
                : LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The colour has alpha 0, so the popup draws no backdrop of its own behind the list.
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        setFocusable(true);
    }


    private View inflateContentView(Context context) {
        // Inflated with a null parent, so the layout's root keeps no parent layout params until
        // setContentView places it.
        View v = LayoutInflater.from(context).inflate(R.layout.popwindow_video, null);
        //绑定butterknife
        ButterKnife.bind(this,v);
        return v;
    }
}
