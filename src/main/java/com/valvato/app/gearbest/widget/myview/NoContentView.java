/*
 * An empty-state panel that inflates an image, a message and a refresh button into itself. The
 * caller can then swap the image, message and button text by resource id, show or hide the button
 * and attach its click handler.
 */
package com.valvato.app.gearbest.widget.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class NoContentView extends LinearLayout {
    @Bind(R.id.iv_no_content)
    ImageView iv_no_content;
    @Bind(R.id.tv_no_content)
    TextView tv_no_content;
    @Bind(R.id.btn_refresh)
    Button btn_refresh;
    public NoContentView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public NoContentView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Binding must come after inflate, because the ids are looked up among the children inflate
     * has just added.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_no_content, this);//设置View
        ButterKnife.bind(this);
        setFocusable(true);

    }

    public void setImg(int imgId){
        iv_no_content.setImageResource(imgId);
        invalidate();
    }

    /**
     * Replaces any earlier listener; passing null leaves the button with no click handler.
     */
    public void setFreshListener(View.OnClickListener listener){
        btn_refresh.setOnClickListener(listener);
    }

    public void setTitle(int titleId){
        tv_no_content.setText(titleId);
        invalidate();
    }

    public void setButton(int titleId){
        btn_refresh.setText(titleId);
        invalidate();
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setButtonVisible(int visibility){
        btn_refresh.setVisibility(visibility);
        invalidate();
    }

}
