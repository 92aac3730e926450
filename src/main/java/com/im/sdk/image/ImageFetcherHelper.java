/*
 * Exposes one process-wide IImageFetcher that forwards each loadImage call unchanged to a
 * replaceable delegate. The delegate starts as a GlideImageFetcher and can be swapped through
 * createProcesser. After a swap, every later call made through getInstance uses the new
 * implementation. No method adds logic of its own, so the behaviour is wholly that of the current
 * delegate.
 */
package com.im.sdk.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public final class ImageFetcherHelper implements IImageFetcher {

    /**
     * Read on every call, so replacing it redirects all later loads; calls already handed to the
     * old delegate are not affected.
     */
    public IImageFetcher delegate;

    private ImageFetcherHelper() {
        delegate = new GlideImageFetcher();
    }

    /**
     * The instance is created when this holder class is first initialized, which getInstance
     * triggers; JVM class initialization makes that creation happen once, even when several
     * threads make the first call at the same moment.
     */
    public static class Internal {
        public static ImageFetcherHelper instance = new ImageFetcherHelper();
    }

    public static ImageFetcherHelper getInstance() {
        return Internal.instance;
    }

    /**
     * Replaces the delegate on the shared instance. The fetcher passed in must be non-null,
     * because every loadImage calls it without a check.
     */
    public static void createProcesser(IImageFetcher processer) {
        getInstance().delegate = processer;
    }

    @Override
    public void loadImage(ImageView target, Object source) {
        delegate.loadImage(target, source);
    }

    @Override
    public void loadImage(ImageView target, Object source, int placeholder) {
        delegate.loadImage(target, source, placeholder);
    }

    @Override
    public void loadImage(ImageView target, Object source, @DrawableRes int placeholder, @DrawableRes int error) {
        delegate.loadImage(target, source, placeholder, error);
    }

    @Override
    public void loadImage(ImageView target, Object source, int placeholder, OnLoadListener listener) {
        // The int placeholder and the listener are passed through as they are; with
        // GlideImageFetcher, a null listener lets Glide handle success and failure itself.
        delegate.loadImage(target, source, placeholder, listener);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, int placeholder) {
        delegate.loadImage(target, source, targetWidth, targetHeight, placeholder);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, @DrawableRes int placeholder, @DrawableRes int error) {
        delegate.loadImage(target, source, targetWidth, targetHeight, placeholder, error);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, int placeholder, OnLoadListener listener) {
        delegate.loadImage(target, source, targetWidth, targetHeight, placeholder, listener);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, @DrawableRes int placeholder, @DrawableRes int error, OnLoadListener listener) {
        delegate.loadImage(target, source, targetWidth, targetHeight, placeholder, error, listener);
    }

    @Override
    public void loadImage(ImageView target, Object source, Drawable placeholder) {
        delegate.loadImage(target, source, placeholder);
    }

    @Override
    public void loadImage(ImageView target, Object source, Drawable placeholder, OnLoadListener listener) {
        delegate.loadImage(target, source, placeholder, listener);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, Drawable placeholder, Drawable error, OnLoadListener listener) {
        delegate.loadImage(target, source, targetWidth, targetHeight, placeholder, error, listener);
    }

    @Override
    public void loadImage(ImageView target, Object source, Drawable placeholder, Drawable error) {
        delegate.loadImage(target, source, placeholder, error);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, Drawable placeholder, Drawable error) {
        delegate.loadImage(target, source, targetWidth, targetHeight, placeholder, error);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, Drawable placeholder) {
        delegate.loadImage(target, source, targetWidth, targetHeight, placeholder);
    }
}
