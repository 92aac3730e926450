/*
 * Loads images into ImageViews through Glide, with a cross-fade on every request. The overloads
 * differ only in the options they apply: resource-id or Drawable placeholders and error images, an
 * optional target size converted by buildRequestOptions, and an optional OnLoadListener bridged
 * through a Glide RequestListener. Several int-resource overloads fill in missing arguments and
 * forward to a fuller overload, so changes to the full versions affect them too.
 * Glide.with(target) ties each load to the lifecycle of the view's host.
 */
package com.im.sdk.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 描    述：使用Glide来处理图片
 */

public final class GlideImageFetcher implements IImageFetcher {

    /**
     * When both sizes are zero or negative, the image is decoded at half the size Glide measures
     * for the target, so a 400 by 300 view gets 200 by 150. Otherwise both values go to override
     * unchanged, even when only one of them is positive.
     */
    public final RequestOptions buildRequestOptions(int width, int height) {
        if (width <= 0 && height <= 0) {
            return RequestOptions.sizeMultiplierOf(0.5f);
        }
        return RequestOptions.overrideOf(width, height);
    }


    @Override
    public void loadImage(ImageView target, Object source) {
        // Uses Glide's defaults, with no placeholder, no error image and no resizing.
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(target);
    }

    @Override
    public void loadImage(ImageView target, Object source, @DrawableRes int placeholder) {
        // The null argument cannot bind to an int, so this call resolves to the OnLoadListener
        // overload with no listener, not to the error-image overload.
        loadImage(target, source, placeholder, null);
    }

    @Override
    public void loadImage(ImageView target, Object source, @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .error(error))
                .into(target);
    }

    @Override
    public void loadImage(ImageView target, Object source, @DrawableRes int placeholder, OnLoadListener listener) {
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().placeholder(placeholder))
                .addListener(new RequestListener<Drawable>() {
                    // The Glide exception is not passed on, and the listener receives null. A true
                    // return tells Glide the failure was handled, so Glide skips setting the error
                    // drawable on the target; false keeps Glide's default handling.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onLoadFailed(null);
                        }
                        return false;
                    }

                    // A true return stops Glide from setting the drawable on the ImageView and
                    // leaves display to the listener; without a listener, false is returned and
                    // Glide displays the drawable.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onResourceReady(model, resource);
                        }
                        return false;
                    }
                })
                .into(target);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, @DrawableRes int placeholder) {
        // Resolves to the OnLoadListener overload with a null listener, which in turn passes 0 as
        // the error resource.
        loadImage(target, source, targetWidth, targetHeight, placeholder, null);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, @DrawableRes int placeholder, @DrawableRes int error) {
        // Forwards with a null listener to the seven-argument resource-id overload.
        loadImage(target, source, targetWidth, targetHeight, placeholder, error, null);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, @DrawableRes int placeholder, OnLoadListener listener) {
        // Passes 0 for the error resource, so every sized int-resource overload ends in the
        // seven-argument version below.
        loadImage(target, source, targetWidth, targetHeight, placeholder, 0, listener);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, @DrawableRes int placeholder, @DrawableRes int error, OnLoadListener listener) {
        // Most general int-resource form: the size comes from buildRequestOptions, and the
        // placeholder and error are set on top of those options.
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(buildRequestOptions(targetWidth, targetHeight).placeholder(placeholder).error(error))
                .addListener(new RequestListener<Drawable>() {
                    // Same listener bridging as the unsized overload: null is passed in place of
                    // the Glide exception, and the listener's return value decides whether Glide
                    // applies the error image.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onLoadFailed(null);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onResourceReady(model, resource);
                        }
                        return false;
                    }
                })
                .into(target);
    }

    @Override
    public void loadImage(ImageView target, Object source, Drawable placeholder) {
        // Drawable placeholders are set directly rather than through resource ids.
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().placeholder(placeholder))
                .into(target);
    }

    @Override
    public void loadImage(ImageView target, Object source, Drawable placeholder, OnLoadListener listener) {
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().placeholder(placeholder))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onLoadFailed(null);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onResourceReady(model, resource);
                        }
                        return false;
                    }
                })
                .into(target);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, Drawable placeholder, Drawable error) {
        // Sized Drawable variant with no listener; sizing follows buildRequestOptions.
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(buildRequestOptions(targetWidth, targetHeight).placeholder(placeholder).error(error))
                .into(target);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, Drawable placeholder, Drawable error, OnLoadListener listener) {
        // Same as the previous overload, plus the listener bridge.
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(buildRequestOptions(targetWidth, targetHeight).placeholder(placeholder).error(error))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onLoadFailed(null);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            return listener.onResourceReady(model, resource);
                        }
                        return false;
                    }
                })
                .into(target);
    }

    @Override
    public void loadImage(ImageView target, Object source, Drawable placeholder, Drawable error) {
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(target);
    }

    @Override
    public void loadImage(ImageView target, Object source, int targetWidth, int targetHeight, Drawable placeholder) {
        // No error drawable is set here, so on a failed load Glide falls back to showing the
        // placeholder.
        Glide.with(target)
                .load(source)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(buildRequestOptions(targetWidth, targetHeight).placeholder(placeholder))
                .into(target);
    }
}
