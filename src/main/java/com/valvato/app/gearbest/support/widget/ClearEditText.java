/*
 * An edit text that draws a thin bottom line, shows a tinted clear icon in its right
 * compound-drawable slot while focused and non-empty, and can pop an error window over itself.
 * init registers the view as its own touch, focus and text listener, so setOnTouchListener and
 * setOnFocusChangeListener are overridden to store the caller's listeners, which run after the
 * built-in handling. Every change to the clear icon first dismisses any showing error popup, and
 * the popup's dismiss handler restores the icon, focus and keyboard.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.support.widget.popwindow.ErrorPopwindow;

public class ClearEditText extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * Tinted with the hint color and given square bounds from its intrinsic height; its visible
     * flag is what onTouch tests to decide whether a tap hit it.
     */
    private Drawable clearIcon;
    private Paint linePaint;
    /**
     * Set on every text change and reset to false when focus is gained; callers can also set it
     * through setHasChange.
     */
    private boolean hasChanged;
    private Context context;
    private OnFocusChangeListener userFocusListener;
    private OnTouchListener userTouchListener;
    /**
     * Refers to this view, so the anonymous dismiss listener in showError can reach it.
     */
    private ClearEditText clearEditText;
    private ErrorPopwindow errorPopup;
    private boolean drawBottomLine = true;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void dismissErrorPopup() {
        if (errorPopup != null && errorPopup.isShowing()) {
            errorPopup.dismiss();
        }
    }

    private void init(Context context) {
        clearEditText = this;
        this.context = context;

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(context, R.color.gray_e0e0e0));
        linePaint.setStrokeWidth(0.5f);

        Drawable node = ContextCompat.getDrawable(context, R.drawable.text_mini_closed);
        // Wrapped so that DrawableCompat.setTint works on older platform levels.
        node = DrawableCompat.wrap(node);
        DrawableCompat.setTint(node, getCurrentHintTextColor());
        clearIcon = node;
        // Bounds must be set here because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws the drawable with its bounds as they are.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is called so this view becomes the real listener; the overrides below only record
        // the caller's listener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        // Any showing error popup closes whenever the icon state changes.
        dismissErrorPopup();
        clearIcon.setVisible(visible, false);
        // Left, top and bottom drawables are kept and only the right slot is swapped between
        // clearIcon and null; the visible flag is set as well so onTouch can check it.
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                visible ? clearIcon : null, compoundDrawables[3]);
    }

    /**
     * Sets the color of the bottom line and whether it is drawn.
     *
     * @param color      the line color.
     * @param showBottom show bottom line.
     */
    public void setLineStyle(int color, boolean showBottom) {
        linePaint.setColor(color);
        drawBottomLine = showBottom;
        invalidate();
    }

    /**
     * Show a popup window error tips.
     *
     * @param errorText error string.
     * @param shortPop  offset the popup by the full view height instead of half of it.
     * @param showTop   center the popup horizontally, otherwise align it to the right.
     */
    public void showError(String errorText, boolean shortPop, boolean showTop) {
        // Hiding the icon also dismisses any earlier popup before errorPopup is replaced.
        setClearIconVisible(false);
        errorPopup = new ErrorPopwindow(context, errorText);
        // The overload with a gravity argument needs API 19. The offset lifts the popup over the
        // field: with a height of 120 px, shortPop gives -120 and otherwise -60.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            errorPopup.showAsDropDown(this, 0, shortPop ? -getHeight() : -getHeight() / 2, showTop ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
        } else {
            errorPopup.showAsDropDown(this, 0, shortPop ? -getHeight() : -getHeight() / 2);
        }
        errorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismissal the icon comes back only when text is present, and focus and the
                // keyboard are restored.
                setClearIconVisible(String.valueOf(clearEditText.getText()).length() > 0);
                clearEditText.setFocusable(true);
                clearEditText.requestFocus();
                GearbestUtil.showKeyboard(clearEditText);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is shifted by the horizontal scroll, so scrollX is added to the width to keep
        // the line across the whole visible area.
        int paddingLeft = getScrollX();
        int paddingRight = getMeasuredWidth();
        // Draw bottom line.
        if (drawBottomLine) {
            // Drawn at height - 0.5 so the 0.5 px stroke stays inside the view bounds.
            canvas.drawLine(0, getHeight() - 0.5f, paddingRight + paddingLeft,
                    getHeight() - 0.5f, linePaint);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            hasChanged = false;
            setClearIconVisible(getText().length() > 0);
        } else {
            // The dismiss listener is removed first so that dismissing on focus loss does not
            // refocus the field and reopen the keyboard.
            if (errorPopup != null) {
                errorPopup.setOnDismissListener(null);
            }
            setClearIconVisible(false);
            dismissErrorPopup();
        }
        if (userFocusListener != null) {
            userFocusListener.onFocusChange(view, hasFocus);
        }
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    final public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon follows the text only while focused; hasChanged is set either way.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
        hasChanged = true;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        dismissErrorPopup();
        int x = (int) motionEvent.getX();
        // A touch hits the icon when x is in the icon-width strip left of the right padding, e.g.
        // width 600, padding 20, icon 40 gives x > 540. Such events are consumed, and the text is
        // cleared only on ACTION_UP.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }
        // Other touches go to the caller's listener; without one, returning false lets the edit
        // text handle the event normally.
        return userTouchListener != null && userTouchListener.onTouch(view, motionEvent);
    }

    public void setHasChange(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        this.userFocusListener = focusListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.userTouchListener = touchListener;
    }
}
