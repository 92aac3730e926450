/*
 * Text view that can place an arbitrary label view at the start of its first line. Attributes
 * supply the defaults, and the chainable setters only store values. updateView applies them: it
 * sizes the label, styles the TextView, indents the text's first line by label width plus spacing
 * so the label sits beside it, and re-adds the label to its container. Callers must call
 * updateView after the setters for changes to show.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;

public class SuperTextView extends FrameLayout {

    private Context context;
    private int labelWidth;
    private int labelHeight;
    private int textColor;
    private float textSize;
    private int labelSpacing;
    private String text = "";
    private LinearLayout labelContainer;
    private View labelView;
    private TextView contentView;
    private int lineHeight;
    private int maxLines;
    public SuperTextView(Context context) {
        super(context);
        this.context = context;
        readAttributes(null);
        initView();
    }

    /**
     * 将文字按照一定的左边距进行首行缩进
     */
    private SpannableString createIndentedText(int margin, String text) {
        SpannableString ss = new SpannableString(text);
        try {
            // LeadingMarginSpan.Standard(margin, 0) indents only the first line by margin pixels
            // and leaves later lines flush. If styling throws, the plain unstyled text is
            // returned.
            LeadingMarginSpan.Standard span = new LeadingMarginSpan.Standard(margin, 0);
            ss.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ss;
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initView();

    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initView();
    }

    /**
     * Defaults when an attribute is absent or attrs is null: black 20 px text, 10 px spacing,
     * label width 0, label height WRAP_CONTENT, one line. The numeric indices are positions within
     * R.styleable.SuperTextView.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        textColor = array.getColor(4, Color.BLACK);
        textSize = array.getDimensionPixelSize(5, 20);
        labelSpacing = array.getDimensionPixelSize(0, 10);
        labelWidth = array.getDimensionPixelSize(2, 0);
        labelHeight = array.getDimensionPixelSize(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        maxLines = array.getInt(3, 1);
        array.recycle();
    }

    /**
     * 将当前属性应用到文字和标签
     */
    public void updateView() {
        // Returns early if called before initView has found the content view.
        if(contentView==null){
            return;
        }
        // Clearing first lets labelView be added again below; adding a view that still has a
        // parent throws.
        labelContainer.removeAllViews();
        if (labelView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(labelWidth, labelHeight);
            // The label is pushed down only when lineHeight exceeds textSize, by half the
            // difference converted as dp, so it centres on the first line.
            if (lineHeight > textSize) {
                params.topMargin = DisplayUtils.dpToPx(context, (lineHeight - textSize) / 2);
            }
            labelView.setLayoutParams(params);
        }
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setMaxLines(maxLines);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setTextColor(textColor);
        // Empty text leaves whatever the TextView already shows.
        if (!TextUtils.isEmpty(text)) {
            int indentSpace = 0;
            if (labelView != null) {
                // Example: labelWidth 40 and labelSpacing 10 give a 50 px first-line indent, the
                // label's width plus the gap.
                indentSpace += labelWidth + labelSpacing;
                contentView.setText(createIndentedText(indentSpace, text));
            } else {
                contentView.setText(text);
            }
        }
        if (labelView != null) {
            labelContainer.addView(labelView);
        }

    }

    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_super_text, this);
        contentView = findViewById(R.id.tv_content);
        labelContainer = findViewById(R.id.ll_label);
    }

    public SuperTextView setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
        return this;
    }

    public SuperTextView setLabelView(View labelView) {
        this.labelView = labelView;
        return this;
    }

    public SuperTextView setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
        return this;
    }

    public SuperTextView setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public SuperTextView setText(String text) {
        this.text = text;
        return this;
    }

    public SuperTextView setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
