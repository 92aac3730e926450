package com.valvato.app.gearbest.support.widget.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Scaling and saving bitmaps, and picking a drawable's dominant vivid colour.
 */
public final class BitmapScaler {

    private BitmapScaler() {
    }

    /** Scaled to width, keeping the aspect ratio. */
    public static Bitmap scale(Bitmap bitmap, int width, boolean filter) {
        if (BitmapUtils.isNullOrRecycled(bitmap) || width <= 0) {
            return bitmap;
        }
        int height = Math.max(1, (int) ((long) width * bitmap.getHeight() / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        if (BitmapUtils.isNullOrRecycled(bitmap)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /** The image file decoded to about size x size pixels, or null when it can't be decoded. */
    public static Bitmap scaleBitmap(String path, int size) {
        Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(path, size, size);
        return bitmap == null ? null : scaleBitmap(bitmap, size, size, true);
    }

    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        if (BitmapUtils.isNullOrRecycled(bitmap)) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The average of the drawable's most saturated pixels (those above half saturation and
     * brightness), or of all pixels when none are; -1 for an empty drawable.
     */
    public static int getVibrantColor(Drawable drawable) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return -1;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 32, 32, true);
        } else {
            bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, 32, 32);
            drawable.draw(new Canvas(bitmap));
        }
        long[] vivid = new long[4];
        long[] all = new long[4];
        float[] hsv = new float[3];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                Color.colorToHSV(pixel, hsv);
                add(all, pixel);
                if (hsv[1] > 0.5f && hsv[2] > 0.5f) {
                    add(vivid, pixel);
                }
            }
        }
        long[] sum = vivid[3] > 0 ? vivid : all;
        return Color.rgb((int) (sum[0] / sum[3]), (int) (sum[1] / sum[3]), (int) (sum[2] / sum[3]));
    }

    private static void add(long[] sum, int pixel) {
        sum[0] += Color.red(pixel);
        sum[1] += Color.green(pixel);
        sum[2] += Color.blue(pixel);
        sum[3]++;
    }
}
