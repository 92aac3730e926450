/*
 * Shows an empty-state panel. Both constructors inflate the view_no_content layout into this
 * LinearLayout and bind its container, image, text and refresh button. The setters then change
 * those children's text, image, visibility, click handling and background. Binding runs inside
 * each constructor, so every setter can rely on the bound fields.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class NoContentView extends LinearLayout {

    /**-------------控件定义------------------*/
    @BindView(R.id.no_content_container)
    LinearLayout noContentContainer;

    @BindView(R.id.iv_no_content)
    ImageView iv_no_content;

    @BindView(R.id.tv_no_content)
    TextView tv_no_content;

    @BindView(R.id.btn_refresh)
    Button btn_refresh;


    public NoContentView(Context context) {
        super(context);
        initView(context);
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**----------------------常用的方法--------------------**/
    private void initView(Context context){
        // Inflating with this as root attaches the layout's views as children. ButterKnife.bind
        // must come after it, because bind looks the ids up among those children.
        inflate(context, R.layout.view_no_content, this);
        ButterKnife.bind(this);

        this.setFocusable(true);
    }

    /**
     * Takes a string resource id, unlike the String overload below.
     */
    public void setTitle(int txt){
        tv_no_content.setText(txt);
        invalidate();
    }

    public void setTitle(String txt){
        tv_no_content.setText(txt);
    }

    public void setImg(int resId){
        iv_no_content.setImageResource(resId);
        invalidate();
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setButtonVisible(int visible){
        btn_refresh.setVisibility(visible);
        invalidate();
    }

    public void setFreshListener(OnClickListener l){
        btn_refresh.setOnClickListener(l);
    }

    public void setButton(int txt){
        btn_refresh.setText(txt);
        invalidate();
    }

    /**
     * An int overload beside View.setBackground(Drawable). It colors only the inner container and
     * leaves this view's own background untouched.
     */
    public void setBackground(int color){
        noContentContainer.setBackgroundColor(color);
    }
}
