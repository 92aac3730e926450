// Stand-in for the vendor image-loader module: the Glide engine behind com.lantemex.ImageLoader. It
// loads a request's URL into its target ImageView with the request's placeholder, error image,
// size and scale type.
package com.fz.imageloader.glide;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lantemex.ImageFetcher;
import com.lantemex.ImageRequest;
import com.lantemex.ScaleType;

public class GlideImageFetcher implements ImageFetcher {

    @Override
    public <T> void load(ImageRequest<T> request) {
        View view = request.getView();
        if (!(view instanceof ImageView)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (request.getPlaceholderResId() != 0) {
            options = options.placeholder(request.getPlaceholderResId());
        } else if (request.getPlaceholderDrawable() != null) {
            options = options.placeholder(request.getPlaceholderDrawable());
        }
        if (request.getErrorResId() != 0) {
            options = options.error(request.getErrorResId());
        } else if (request.getErrorDrawable() != null) {
            options = options.error(request.getErrorDrawable());
        }
        if (request.getOverrideWidth() > 0 && request.getOverrideHeight() > 0) {
            options = options.override(request.getOverrideWidth(), request.getOverrideHeight());
        }
        ScaleType scaleType = request.getScaleType();
        if (request.isCenterCrop() || scaleType == ScaleType.CENTER_CROP) {
            options = options.centerCrop();
        } else if (scaleType == ScaleType.CIRCLE_CROP) {
            options = options.circleCrop();
        } else if (scaleType == ScaleType.CENTER_INSIDE) {
            options = options.centerInside();
        } else if (scaleType == ScaleType.FIT_CENTER) {
            options = options.fitCenter();
        }
        options = options.skipMemoryCache(request.isSkipMemory());
        Glide.with(view).load(request.getImageUrl()).apply(options).into((ImageView) view);
    }
}
