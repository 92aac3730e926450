/*
 * Animates a view's height open or shut. It rewrites the layout height on every animation frame
 * and requests layout, with a duration of one millisecond per density-independent pixel of height.
 */
package com.valvato.app.gearbest.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimUtils {
    //显示view
    public static void expand(final View view) {
        // Measures at the parent's current width with unbounded height to learn the full height;
        // the parent must be a View.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Starts at one pixel so the view becomes visible already collapsed.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so the view can still resize when its
                // content changes later.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // For example, 300 px at density 2 gives 150 ms.
        int dura = (int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(dura);
        view.startAnimation(a);
    }

    //隐藏view
    public static void collapse(final View view) {
        // Starts from the last measured height, so the view should already be laid out.
        final int initialHeight = view.getMeasuredHeight();
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame hides the view with GONE instead of setting its height to zero.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                }else{
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        int dura = (int)(initialHeight / view.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(dura);
        view.startAnimation(a);
    }
}
