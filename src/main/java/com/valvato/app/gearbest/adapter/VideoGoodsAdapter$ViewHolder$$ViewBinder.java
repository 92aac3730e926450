/*
 * Copies six views of an inflated video-goods row into a VideoGoodsAdapter.ViewHolder and clears
 * them again, and ButterKnife.bind in the holder's constructor is what reaches bind. Each id is
 * looked up with findRequiredView, which fails rather than leaving a field null. The image and
 * three text fields also pass through castView to their widget types. unbind nulls the same six
 * fields so the holder stops referring to the row.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

/**
 * 绑定到的类的路径：com.valvato.app.gearbest.adapter.VideoGoodsAdapter
 * 绑定到的类的内部类：true
 */
public class VideoGoodsAdapter$ViewHolder$$ViewBinder<T extends VideoGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>
{
    public VideoGoodsAdapter$ViewHolder$$ViewBinder()
    {
    }

    @Override
    public void bind(final ButterKnife.Finder finder,final T target, Object source)
    {
        target.iv_goods = (android.widget.ImageView)(finder.castView((View)finder.findRequiredView(source, R.id.iv_goods, "field 'iv_goods'"), R.id.iv_goods, "field 'iv_goods'"));
        target.tv_good_title = (android.widget.TextView)(finder.castView((View)finder.findRequiredView(source, R.id.tv_good_title, "field 'tv_good_title'"), R.id.tv_good_title, "field 'tv_good_title'"));
        target.tv_good_price = (android.widget.TextView)(finder.castView((View)finder.findRequiredView(source, R.id.tv_good_price, "field 'tv_good_price'"), R.id.tv_good_price, "field 'tv_good_price'"));
        target.tv_new_price = (android.widget.TextView)(finder.castView((View)finder.findRequiredView(source, R.id.tv_new_price, "field 'tv_new_price'"), R.id.tv_new_price, "field 'tv_new_price'"));
        // The two divider lines are only needed as plain View, so castView is skipped for them and
        // the found view is assigned directly.
        target.first_line = (android.view.View)(finder.findRequiredView(source, R.id.first_line, "field 'first_line'"));
        target.end_line = (android.view.View)(finder.findRequiredView(source, R.id.end_line, "field 'end_line'"));
    }

    @Override
    public void unbind(T target)
    {
        target.iv_goods = null;
        target.tv_good_title = null;
        target.tv_good_price = null;
        target.tv_new_price = null;
        target.first_line = null;
        target.end_line = null;
    }
}
