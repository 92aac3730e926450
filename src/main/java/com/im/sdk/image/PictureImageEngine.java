package com.im.sdk.image;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Draws the picture picker's images with the SDK's image fetcher (the picker needs one to open).
 */
public class PictureImageEngine implements ImageEngine {
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        ImageFetcherHelper.getInstance().loadImage(imageView, url);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        ImageFetcherHelper.getInstance().loadImage(imageView, url);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        ImageFetcherHelper.getInstance().loadImage(imageView, url);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        ImageFetcherHelper.getInstance().loadImage(imageView, url);
    }
}
