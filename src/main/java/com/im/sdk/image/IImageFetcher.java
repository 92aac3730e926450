package com.im.sdk.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads an image (URL, file or resource) into a view, with placeholder, error image, size and
 * listener as given.
 */
public interface IImageFetcher {
    void loadImage(ImageView target, Object source);

    void loadImage(ImageView target, Object source, int placeholder);

    void loadImage(ImageView target, Object source, int placeholder, int error);

    void loadImage(ImageView target, Object source, int placeholder, OnLoadListener listener);

    void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, int placeholder);

    void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, int placeholder, int error);

    void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, int placeholder, OnLoadListener listener);

    void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, int placeholder, int error, OnLoadListener listener);

    void loadImage(ImageView target, Object source, Drawable placeholder);

    void loadImage(ImageView target, Object source, Drawable placeholder, OnLoadListener listener);

    void loadImage(ImageView target, Object source, Drawable placeholder, Drawable error);

    void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, Drawable placeholder);

    void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, Drawable placeholder, Drawable error);

    void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, Drawable placeholder, Drawable error, OnLoadListener listener);

    /**
     * Told how a load ended; returning true keeps the view as it is.
     */
    interface OnLoadListener {
        boolean onLoadFailed(Exception e);

        boolean onResourceReady(Object model, Drawable resource);
    }
}
