package com.valvato.app.gearbest.support.widget.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * ImageView that loads image URLs (and resources) through Glide. The size-taking loads fit the
 * view to the image: "width" keeps that width and takes the height from the image's aspect ratio,
 * "height" the other way round, "size" makes a square. The size listener and the callback hear
 * about each finished load.
 */
public class CustomDraweeView extends AppCompatImageView {

    public interface ImageLoadListener {
        /** width and height are the view's size after fitting, or the image's own size. */
        void onImageLoaded(@Nullable Object imageSource, int width, int height);
    }

    public interface ImageCallback {
        void onLoadFailed(Object model, long startRequestTime);

        void onLoadSuccess(Drawable drawable, Object model, long startRequestTime);
    }

    private static final int FIT_NONE = 0;
    private static final int FIT_WIDTH = 1;
    private static final int FIT_HEIGHT = 2;

    private ImageLoadListener sizeListener;
    private DecodeFormat decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    @DrawableRes
    private int placeholderRes;

    public CustomDraweeView(Context context) {
        super(context);
    }

    public CustomDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangeListener(ImageLoadListener listener) {
        this.sizeListener = listener;
    }

    public void setDecodeFormat(DecodeFormat decodeFormat) {
        this.decodeFormat = decodeFormat;
    }

    public void setPlaceholderImage(@DrawableRes int resId) {
        this.placeholderRes = resId;
    }

    public void setImage(String url) {
        load(url, FIT_NONE, 0, null);
    }

    public void setImage(@DrawableRes int resId) {
        setImageResource(resId);
    }

    /** A resource fitted to width. */
    public void setImage(@DrawableRes int resId, int width) {
        loadResource(resId, width);
    }

    /** A URL fitted to height. */
    public void setImage(String url, int height) {
        load(url, FIT_HEIGHT, height, null);
    }

    public void setImageWithWidth(String url, int width) {
        load(url, FIT_WIDTH, width, null);
    }

    public void setImageFitWidth(String url, int width) {
        load(url, FIT_WIDTH, width, null);
    }

    public void setImageUrl(String url, int width) {
        load(url, FIT_WIDTH, width, null);
    }

    public void loadResizedImage(String url, int width) {
        load(url, FIT_WIDTH, width, null);
    }

    public void loadImage(Object model, int width) {
        load(model, FIT_WIDTH, width, null);
    }

    public void loadImage(Object model, ImageCallback callback) {
        load(model, FIT_NONE, 0, callback);
    }

    public void loadImage(Object model, int width, ImageCallback callback) {
        load(model, FIT_WIDTH, width, callback);
    }

    public void loadImageWithWidth(String url, int width, ImageCallback callback) {
        load(url, FIT_WIDTH, width, callback);
    }

    public void loadScaledImage(String url, int width, ImageCallback callback) {
        load(url, FIT_WIDTH, width, callback);
    }

    public void loadImageWithHeight(String url, int height, ImageCallback callback) {
        load(url, FIT_HEIGHT, height, callback);
    }

    /** A square of size pixels. */
    public void setImageWithSize(String url, int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            setLayoutParams(params);
        }
        load(url, FIT_NONE, 0, null);
    }

    public void loadResource(@DrawableRes int resId, int width) {
        setImageResource(resId);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            fit(FIT_WIDTH, width, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), resId);
        }
    }

    public void loadScaledResource(@DrawableRes int resId, int width) {
        loadResource(resId, width);
    }

    public void loadDrawableRes(@DrawableRes int resId, int width) {
        loadResource(resId, width);
    }

    private void load(final Object model, final int fit, final int size, final ImageCallback callback) {
        final long start = System.currentTimeMillis();
        RequestOptions options = new RequestOptions().format(decodeFormat);
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        Object source = model instanceof String && TextUtils.isEmpty((String) model) ? null : model;
        Glide.with(this).load(source).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed(model, start);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object m, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                fit(fit, size, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), model);
                if (callback != null) {
                    callback.onLoadSuccess(resource, model, start);
                }
                return false;
            }
        }).into(this);
    }

    private void fit(int fit, int size, int imageWidth, int imageHeight, Object model) {
        int width = imageWidth;
        int height = imageHeight;
        if (fit != FIT_NONE && size > 0 && imageWidth > 0 && imageHeight > 0) {
            if (fit == FIT_WIDTH) {
                width = size;
                height = (int) ((long) size * imageHeight / imageWidth);
            } else {
                height = size;
                width = (int) ((long) size * imageWidth / imageHeight);
            }
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            } else {
                params.width = width;
                params.height = height;
            }
            setLayoutParams(params);
        }
        if (sizeListener != null) {
            sizeListener.onImageLoaded(model, width, height);
        }
    }
}
