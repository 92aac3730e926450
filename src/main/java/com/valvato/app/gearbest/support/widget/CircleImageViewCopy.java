package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView on a filled circle of the given colour, as behind a pull-to-refresh progress spinner.
 */
public class CircleImageViewCopy extends AppCompatImageView {

    public CircleImageViewCopy(Context context, int color) {
        super(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
    }
}
