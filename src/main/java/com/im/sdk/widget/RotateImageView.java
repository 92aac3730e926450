/*
 * Shows an image that can be turned by a set angle, either at once or by a 200 ms animation. The
 * constructor reads the XML attributes into the public fields, then init() shows the current
 * state: rotated or plain. Under right-to-left layout the angle's sign is flipped. setRotated
 * drives one lazily created ValueAnimator, whose update listener wraps the source drawable in a
 * new rotated LayerDrawable on every frame. The other setters redraw through init() only while no
 * animation is running.
 */
package com.im.sdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.TextUtilsCompat;

import com.im.sdk.R;

import java.util.Locale;

public class RotateImageView extends AppCompatImageView {

    public boolean mRotated;
    public boolean mRotatable;
    public int mAngle;
    public Drawable mDrawableNotRotated;
    public ValueAnimator mAnimator;


    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null when built from code through the one-argument constructor; each read below
        // then falls back to its default: not rotated, rotatable, and 180 degrees.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Im_RotateImageView);
        mRotated = ta.getBoolean(R.styleable.Im_RotateImageView_rotate, false);
        mRotatable = ta.getBoolean(R.styleable.Im_RotateImageView_rotatable, true);
        mAngle = ta.getInt(R.styleable.Im_RotateImageView_rotateAngle, 180);
        // -1 marks a missing attribute; mDrawableNotRotated then stays null and init() clears the
        // image.
        int dResId = ta.getResourceId(R.styleable.Im_RotateImageView_rotateDrawable, -1);
        if (dResId != -1) {
            mDrawableNotRotated = AppCompatResources.getDrawable(context, dResId);
        }
        ta.recycle();
        init();
    }

    /**
     * 根据角度旋转Drawable
     *
     * @param drawableNotRotated 原始Drawable
     * @param angle              旋转角度
     */
    public static Drawable getRotateDrawable(Drawable drawableNotRotated, float angle) {
        // Wrapping the drawable in a LayerDrawable keeps its size and bounds while letting draw()
        // turn the canvas first.
        Drawable[] arD = {drawableNotRotated};
        return new LayerDrawable(arD) {
            @Override
            public void draw(Canvas canvas) {
                // save/restore keeps the rotation from affecting anything drawn on this canvas
                // afterwards.
                canvas.save();
                Rect bounds = drawableNotRotated.getBounds();
                // The rotation pivots on the wrapped drawable's bounds centre, which the
                // LayerDrawable sets from its own bounds. For a 48x48 image the pivot is (24,24),
                // and 180 turns it upside down in place.
                canvas.rotate(angle, bounds.centerX(), bounds.centerY());
                super.draw(canvas);
                canvas.restore();
            }
        };
    }

    private void init() {
        if (mRotated && mDrawableNotRotated != null) {
            // With RTL layout, 90 becomes -90, so the turn goes the other way.
            setImageDrawable(getRotateDrawable(mDrawableNotRotated, isRtl() ? -mAngle : mAngle));
        } else {
            setImageDrawable(mDrawableNotRotated);
        }
    }

    public boolean isRtl() {
        Resources res = getResources();
        // If there are no resources or configuration, the direction falls back to the default
        // locale's.
        Configuration config = res != null ? res.getConfiguration() : null;

        int direction = config != null ? config.getLayoutDirection()
                : TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        return direction == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 是否可以旋转
     */
    public void setRotatable(boolean rotatable) {
        mRotatable = rotatable;
    }

    /**
     * 设置旋转角度
     */
    public void setRotateAngle(int degrees) {
        mAngle = degrees;
        if (mAnimator != null) {
            // The animation always runs from 0, so only its end value follows the new angle. The
            // next start() or reverse() uses it.
            mAnimator.setFloatValues(0, isRtl() ? -mAngle : mAngle);
        }
        // While an animation runs, its next frame applies the new angle. Calling init() now would
        // replace that frame with a static image.
        if (mAnimator == null || !mAnimator.isRunning()) {
            init();
        }
    }

    /**
     * 设置使用旋转的图片
     */
    public void setRotateDrawable(Drawable drawable) {
        // While an animation runs, this shows the new drawable unrotated; the rotation only
        // reappears on the next animation frame.
        mDrawableNotRotated = drawable;
        if (mAnimator != null && mAnimator.isRunning()) {
            setImageDrawable(drawable);
        } else {
            init();
        }
    }

    /**
     * 是否旋转
     */
    public void setRotated(boolean rotated) {
        // Returning when nothing changes stops repeated calls from restarting or reversing the
        // animation.
        if (mRotated == rotated) {
            return;
        }
        mRotated = rotated;
        // mRotated is still stored when rotation is disabled. A later setRotateAngle or
        // setRotateDrawable then shows that state through init(), without animating.
        if (!mRotatable) {
            return;
        }
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0, isRtl() ? -mAngle : mAngle);
            mAnimator.setDuration(200);
        } else {
            // Each call adds a listener, so old ones are cleared first. This keeps one listener
            // per frame.
            mAnimator.removeAllUpdateListeners();
        }

        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // mDrawableNotRotated is read on every frame, so a drawable set during the
                // animation is picked up on the next frame.
                setImageDrawable(getRotateDrawable(mDrawableNotRotated, (Float) animation.getAnimatedValue()));
            }
        });
        // start() animates from 0 to the angle. reverse() plays back toward 0 from the current
        // point, so toggling mid-animation turns back smoothly.
        if (mRotated) {
            mAnimator.start();
        } else {
            mAnimator.reverse();
        }
    }
}
