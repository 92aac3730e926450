/*
 * Cycles a set of strings vertically, one line at a time, using a ViewFlipper with
 * slide-in-from-bottom and slide-out-to-top animations. init inflates the layout and starts
 * flipping; updateTexts then replaces the flipper's children with one TextView per string and
 * stops flipping when only one string is given.
 */
package com.valvato.hqpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvato.hqpay.R;

public class MarqueeTextView extends LinearLayout {
    private Context context;
    private ViewFlipper flipper;
    private View rootView;

    public MarqueeTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public void init() {
        ViewInflater inflater = new ViewInflater(context);
        // Inflated without a parent and then added with explicit match-parent width and
        // wrap-content height, because a null root leaves the inflated root without the layout
        // params from its XML.
        rootView = inflater.inflate(R.layout.hqpay_marquee_textview,null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        this.addView(rootView, params);
        flipper = (ViewFlipper)rootView.findViewById(R.id.viewFlipper);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.hqpay_slide_in_bottom));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.hqpay_slide_out_top));
        flipper.startFlipping();
    }

    public void setTextArrays(String [] strs) {
        updateTexts(strs);
    }

    public void updateTexts(String[] strs) {
        // An empty array keeps the current texts and flip state; a null array throws on the length
        // check.
        if(strs.length == 0) return;
        // A single text stops flipping so it stays still instead of sliding out and back in.
        if(strs.length == 1) {
            flipper.stopFlipping();
        }else{
            flipper.startFlipping();
        }
        flipper.removeAllViews();
        for(int i=0; i<strs.length; i++) {
            TextView view = new TextView(context);
            view.setText(strs[i]);
            view.setTextColor(getResources().getColor(R.color.hqpay_color_666666));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            flipper.addView(view,params);
        }
    }
}
