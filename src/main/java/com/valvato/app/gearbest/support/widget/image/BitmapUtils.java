package com.valvato.app.gearbest.support.widget.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Releasing bitmaps that are no longer shown.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static boolean isNullOrRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (!isNullOrRecycled(bitmap)) {
            bitmap.recycle();
        }
    }

    /** Takes the drawable off the view first, then recycles its bitmap. */
    public static void recycleImageViewDrawable(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            recycleBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }
}
