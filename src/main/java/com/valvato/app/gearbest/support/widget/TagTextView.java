/*
 * Shows a description with an optional leading tag laid over the start of its first line; the tag
 * is either a text label or an image in a card. Each path hides the other tag kind and indents the
 * description's first line with a LeadingMarginSpan as wide as the tag plus a gap, so the text
 * flows around it. For a text label the width is measured at once from the label's paint. For an
 * image the width is known only in the image-load callback, so the description first appears
 * unindented and is set again once the image reports its size. Most of the remaining setters
 * forward to these paths.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.luck.picture.lib.tools.ScreenUtils;

public class TagTextView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private TextView descriptionView;
    private ActTagView labelView;
    private CustomDraweeView labelImage;
    private CardView labelCard;
    private int maxLines = 2;


    public TagTextView(@NonNull Context context) {
        super(context);
        initViews();
    }



    public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_tag_textview, this);
        labelCard= findViewById(R.id.cv_label);
        labelImage=findViewById(R.id.iv_label);
        labelView = (ActTagView) findViewById(R.id.label);
        descriptionView = (TextView) findViewById(R.id.description);
        // Caps label width at dimen_83; setTagLabelText reads this cap back when it sizes the
        // indent.
        labelView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.dimen_83));
    }

    public void clearLabel() {
        labelView.applyDefaultColors();
    }

    public void setHtmlImageTag(Object imageSource, final String text, int iconWidth) {
        labelView.setVisibility(GONE);
        // The description appears at once without an indent; the image callback later replaces it
        // with an indented copy.
        descriptionView.setText(Html.fromHtml(text));
        // A null source, or one whose string form is empty, hides the card and keeps the plain
        // text.
        if (imageSource == null || TextUtils.isEmpty(imageSource.toString())) {
            labelCard.setVisibility(GONE);
            return;
        }
        try {
            labelCard.setVisibility(VISIBLE);
            labelImage.setOnSizeChangeListener(new CustomDraweeView.ImageLoadListener() {
                @Override
                public void onImageLoaded(@Nullable Object imageSource, int width, int height) {
                    // An image at least as wide as GearbestUtil.getPopupWidth leaves no room, so
                    // the card is hidden and the text stays unindented.
                    if(width>=GearbestUtil.getPopupWidth(getContext())){
                        labelCard.setVisibility(GONE);
                        return;
                    }
                    if (labelCard.getLayoutParams() != null && width > 0) {
                        labelCard.getLayoutParams().width = width;
                    }
                    try {
                        // The indent is the image width plus 6dp; for example, a 40 px image on a
                        // 2x density screen gives 40 + 12 = 52 px.
                        LeadingMarginSpan.Standard what = new LeadingMarginSpan.Standard(width + ScreenUtils.dip2px(getContext(), 3 * 2), 0);
                        // The HTML is parsed again here, and the span covers the length of the
                        // parsed text, not of the raw markup.
                        SpannableString content = new SpannableString(Html.fromHtml(text));
                        content.setSpan(what, 0, Html.fromHtml(text).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        descriptionView.setText(content);
                    }catch (Exception e){
                        e.printStackTrace();
                        descriptionView.setText(Html.fromHtml(text));
                        labelCard.setVisibility(GONE);
                    }
                }
            });
            labelImage.loadImage(imageSource,iconWidth);
        } catch (Exception e) {
            labelCard.setVisibility(GONE);
        }
    }

    public void setDescriptionSpacing(float add, float mult) {
        descriptionView.setLineSpacing(add, mult);
    }

    public void setLabelColors(@ColorInt int bgcolor, @ColorInt int textColor, @ColorInt int strokeColor) {
        labelView.setTagColors(bgcolor, textColor, strokeColor);

    }

    public void setLabelStyle(String bgColor, String textColor, String strokeColor) {
        labelView.setTagColorStrings(bgColor, textColor, strokeColor);
    }

    public void setImageTagText(Object imageSource, final String text) {
        labelView.setVisibility(GONE);
        // Null text becomes an empty string here and in label below, so the span length is never
        // taken from null.
        descriptionView.setText(text == null ? "" : text);
        if (imageSource == null || TextUtils.isEmpty(imageSource.toString())) {
            labelCard.setVisibility(GONE);
            return;
        }

        try {
            labelCard.setVisibility(VISIBLE);
            final String label = text == null ? "" : text;
            labelImage.setOnSizeChangeListener(new CustomDraweeView.ImageLoadListener() {
                @Override
                public void onImageLoaded(@Nullable Object imageSource, int width, int height) {
                    if(width>=GearbestUtil.getPopupWidth(getContext())){
                        labelCard.setVisibility(GONE);
                        return;
                    }
                   // The card takes the loaded image's size only when both dimensions are
                   // positive; otherwise it keeps its layout size.
                   if (labelCard.getLayoutParams() != null && width > 0&&height>0) {
                        labelCard.getLayoutParams().width = width;
                        labelCard.getLayoutParams().height = height;
                    }

                    try {
                        // The gap here is 3dp, half the gap used by setHtmlImageTag.
                        LeadingMarginSpan.Standard what = new LeadingMarginSpan.Standard(width + ScreenUtils.dip2px(getContext(), 3), 0);
                        SpannableString content = new SpannableString(label);
                        content.setSpan(what, 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        descriptionView.setText(content);
                    }catch (Exception e){
                        e.printStackTrace();
                        descriptionView.setText(label);
                        labelCard.setVisibility(GONE);
                    }
                }
            });
            // The second argument is dimen_17 in pixels, where setHtmlImageTag passes the caller's
            // iconWidth.
            labelImage.loadImage(imageSource,getContext().getResources().getDimensionPixelSize(R.dimen.dimen_17));

        } catch (Exception e) {
            labelCard.setVisibility(GONE);
        }
    }

    public void setTagLabelText(String label, final String text) {
        final String trimText = text == null ? "" : text;
        // The image card is hidden up front because this path shows only a text label.
        labelCard.setVisibility(GONE);
        // A null or empty label falls back to plain text with no tag.
        if (TextUtils.isEmpty(label)) {
            descriptionView.setText(trimText);
            labelView.setVisibility(GONE);
            return;
        }
        try {
            label=label.trim();
            TextPaint paint = labelView.getPaint();
            Rect bounds = new Rect();
            // Width comes from the trimmed text measured with the label's own paint, so the indent
            // tracks the label's font and size.
            paint.getTextBounds(label, 0, label.length(), bounds);
            int labelWidth = bounds.width();
            int maxLabelWidth = labelView.getMaxWidth();
            // Example: a 130 px label with a 100 px cap counts as 100, then dimen_8 is added. A
            // cap of 0 or less leaves the width uncapped.
            if (labelWidth > maxLabelWidth && maxLabelWidth > 0) {
                labelWidth = maxLabelWidth;
            }
            labelWidth += getContext().getResources().getDimensionPixelSize(R.dimen.dimen_8);
            LeadingMarginSpan.Standard what = new LeadingMarginSpan.Standard(labelWidth, 0);
            SpannableString content = new SpannableString(trimText);
            content.setSpan(what, 0, trimText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descriptionView.setText(content);
            labelView.setVisibility(VISIBLE);
            // Removing before adding keeps this view registered once, however often labels are
            // set.
            labelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            labelView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            labelView.setText(label);
        } catch (Exception e) {
            // Any failure leaves plain text and a hidden label.
            descriptionView.setText(trimText);
            labelView.setVisibility(GONE);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs after each layout pass while registered, and does nothing unless the label is
        // visible and has text.
        if (labelView == null || labelView.getVisibility() != VISIBLE || labelView.getText() == null) {
            return;
        }
        TextPaint paint = labelView.getPaint();
        paint.measureText(labelView.getText().toString());
        labelView.getWidth();
    }

    public void setLabelTextSize(int textSizeDimen) {
        // The argument is applied directly as an sp size, not looked up as a dimension resource.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSizeDimen);
    }

    public void setLines(int lines) {
        // A fixed line count with top-left gravity keeps short descriptions pinned to the top.
        descriptionView.setLines(lines);
        descriptionView.setGravity(Gravity.TOP | Gravity.LEFT);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        descriptionView.setMaxLines(maxLines);
    }

    public void setOnTagClickListener(View.OnClickListener onTagClickListener) {
        // The same listener goes on both tag kinds, so a click reaches the caller whichever tag is
        // visible.
        labelCard.setOnClickListener(onTagClickListener);
        labelView.setOnClickListener(onTagClickListener);
    }

    public void setText(String text) {
        // A null label takes the no-tag branch, which hides both tags.
        setTagLabelText(null, text);
    }

    public void setTextColor(int color) {
        descriptionView.setTextColor(color);
    }

    public void setLogoTag(String logo, String text) {
        setImageTagText(logo, text);
    }

    public void setImageTag(String logo, String text) {
        setImageTagText(logo, text);
    }

    public void setLogoTagText(String logo, String text) {
        setImageTagText(logo, text);
    }

    public void setTextWithLogo(String logo, String text) {
        setImageTagText(logo, text);
    }

    public void setDrawableTag(int drawableRes, String text) {
        // The drawable id is boxed as an Integer, whose string form is never empty, so the card is
        // always made visible before loading.
        setImageTagText(drawableRes, text);
    }

    public void setTextTag(String label, String text) {
        setTagLabelText(label, text);
    }

    public void setTitleTag(String label, String text) {
        setTagLabelText(label, text);
    }

    public void setTitleTagText(String label, String text) {
        setTagLabelText(label, text);
    }

    public void setTextWithTag(String label, String text) {
        setTagLabelText(label, text);
    }

    public void setTitleWithTag(String label, String text) {
        setTagLabelText(label, text);
    }

    public void setTagColors(String bgColor, String borderColor, String textColor) {
        setLabelStyle(bgColor, borderColor, textColor);
    }

    public void setTagColors(@ColorInt int bgColor, @ColorInt int borderColor, @ColorInt int textColor) {
        setLabelColors(bgColor, borderColor, textColor);
    }

    public void showDefaultTag() {
        clearLabel();
    }
}
