/*
 * A ViewPager adapter for banners that can loop and play YouTube videos. setData copies the items,
 * optionally pads the list with the last item in front and the first at the end, and clears the
 * cached holders. instantiateItem then creates one BannerItemHolder per position and reuses it
 * when that page returns. The adapter keeps the shared player and player view that holders
 * publish, plus the styling and listeners they read during bind. pause, stop, playCurrent and
 * exitFullScreen act on the shared player or on currentHolder.
 */
package com.valvato.app.gearbest.support.widget.loopviewpager;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DecodeFormat;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.BitmapScaler;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LoopPagerAdapter extends PagerAdapter {

    //上下文
    protected AppCompatActivity  activity;

    //载体
    protected CustomLoopViewPager viewPager;

    //父类加载布局
    protected LayoutInflater inflater;

    //原始数据,不含循环补位
    protected List<LoopPagerItem> items;

    //实际展示的数据,含循环补位
    protected List<LoopPagerItem> sourceItems;

    //位置对应的条目holder
    protected HashMap<Integer, BannerItemHolder> holders = new HashMap<>();

    //当前的播放的banner
    protected BannerItemHolder currentHolder;

    //设置图片最大宽度
    protected int maxWidth;

    //设置图片最大高度
    protected int maxHeight;

    //设置背景颜色
    protected int backgroundColor;

    //设置图片类型
    protected ImageView.ScaleType scaleType;

    //decodeType
    protected DecodeFormat decodeFormat;

    /**
     * Given to every banner image in bind as its size-change listener.
     */
    protected CustomDraweeView.ImageLoadListener sizeChangeListener;

    /**
     * The outer image callback; each holder's wrapper forwards to it when it is set.
     */
    protected CustomDraweeView.ImageCallback imageLoadListener;

    //所有条目共用一个播放器
    protected com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer player;

    //播放器容器
    protected YouTubePlayerView playerView;

    //播放器外部监听
    protected com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener stateListener;

    //播放器外部监听
    protected ImageItemListener playerCallback;


    public LoopPagerAdapter(CustomLoopViewPager loopViewPager) {
        viewPager = loopViewPager;
        inflater = LayoutInflater.from(loopViewPager.getContext());
    }

    @Override
    public int getCount() {
        // Counts the padded entries, and is 0 before setData.
        return sourceItems == null ? 0 : sourceItems.size();
    }

    public LoopPagerItem getItem(int position) {
        // The index is into the padded list.
        return sourceItems.get(position);
    }

    public int getPageMargin() {
        return viewPager.getPageMargin();
    }

    public int getRadius() {
        return viewPager.getRadius();
    }

    public YouTubePlayerView getPlayerView(){
        return playerView;
    }

    //设置图片最大宽度
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    //设置图片最大高度
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    //设置背景颜色
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    //设置图片缩放类型
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    //设置decodeType
    public void setDecodeFormat(DecodeFormat format){
        this.decodeFormat = format;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    //当前条目是否在播放
    protected boolean isCurrentPlaying() {
        // False while no video holder exists.
        return currentHolder != null ?  currentHolder.isPlaying() : false;
    }

    //手动点击暂停
    public void pause(){
        if(this.player != null) this.player.pause();
    }

    //手动播放
    public void play(){
        // Only unmutes the shared player, pairing with the muted autoplay in each holder; no play
        // call is made on the player.
        if(this.player != null) this.player.unMute();
    }

    //手动停止播放
    public void stop(){
        if(this.player != null) this.player.stop();
    }


    public void dismissQuitButton(){
        if(this.currentHolder != null) this.currentHolder.dismissQuitButton();
    }

    //当前视频条目被选中时开始播放
    public void playCurrent(){
        // Delegates to onSelected, which does nothing until a player has initialized.
        if(this.currentHolder != null) this.currentHolder.onSelected();
    }

    //播放器高度铺满父布局
    public void setPlayerMatchParent(){
        if (this.playerView != null && this.playerView.getLayoutParams() != null) {
            // Only the height changes, on the params the view already has.
            this.playerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }


    //设置数据
    public void setData(final AppCompatActivity activity, final List items, boolean needLoop
            , CustomDraweeView.ImageLoadListener sizeChangeListener, CustomDraweeView.ImageCallback imageCallback
            , ImageItemListener playerCallback, com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener playerListener) {
        // Replaces all data and listeners. Clearing holders and currentHolder below makes every
        // page bind again on its next instantiation.
        this.activity = activity;
        this.imageLoadListener = imageCallback;
        this.playerCallback = playerCallback;
        this.stateListener = playerListener;

        // The caller's raw list is copied, so later changes to it do not alter the adapter's
        // lists. items keeps the unpadded copy, which is used for click indexes.
        List<LoopPagerItem> newItems = new ArrayList<>();
        if(items != null) newItems.addAll(items);
        this.items = new ArrayList<>();
        int i;
        for (i = 0; i < newItems.size(); i++) {
            this.items.add(newItems.get(i));
        }

        // sourceItems is set before getCount, so count is the unpadded size, and the padding is
        // added to this same list.
        this.sourceItems = newItems;
        this.sizeChangeListener = sizeChangeListener;
        // [A,B,C] becomes [C,A,B,C,A], and [A,B] becomes [B,A,B,A]; a single item is never padded.
        // With more than two items, a list whose first item equals its second-to-last, such as
        // [C,A,B,C,A], is treated as already padded and left alone.
        if (needLoop) {
            boolean repeat = false;
            int count = getCount();
            //取第一个和倒数第二个比较
            //如果相同那么就去掉补齐的,避免展示出现重复
            if(count > 2 ){
                LoopPagerItem firstItem =  newItems.get(0);
                LoopPagerItem lastTwoItem =  newItems.get(count - 2);
                if(firstItem.equals(lastTwoItem)) repeat = true;
            }

            if (count > 1 && !repeat) {
                LoopPagerItem firstItem = newItems.get(0);
                LoopPagerItem lastItem = newItems.get(count - 1);
                newItems.add(0, lastItem);
                newItems.add(firstItem);
            }
        }
        this.holders.clear();
        this.currentHolder = null;
        //刷新
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager recreate every page after notifyDataSetChanged. Cached
        // holders then supply their views again, unless setData has replaced them.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
         // Only the view is removed. The holder stays in holders, so instantiateItem reuses it and
         // its player when the page returns.
         View itemView = object instanceof View ? (View) object : null;
         if(itemView != null) container.removeView(itemView);
    }

    //退出全屏
    public void exitFullScreen(){
        if(this.currentHolder != null) this.currentHolder.exitFullScreen();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView;
        // Holders are keyed by padded position, so the two copies of a padded item each get their
        // own holder and view.
        BannerItemHolder holder = this.holders.get(position);
        if(holder == null){
            itemView = this.inflater.inflate(R.layout.banner_item, container, false);
            // A color of 0 counts as unset and keeps the layout's background.
            if (this.backgroundColor != 0) itemView.setBackgroundColor(backgroundColor);
            holder = new BannerItemHolder(this, itemView);
            this.holders.put(position, holder);

            final LoopPagerItem item =  getItem(position);
            // currentHolder becomes the first video holder created, so the order in which the
            // pager instantiates pages decides it.
            if(currentHolder == null && !TextUtils.isEmpty(item.getYoutubeVideoId())){
                currentHolder = holder;
            }
            holder.bind(item, new CustomDraweeView.ImageCallback() {
                @Override
                public void onLoadFailed(Object model, long startRequestTime) {
                    if (imageLoadListener != null) {
                        imageLoadListener.onLoadFailed(model, startRequestTime);
                    }
                }

                @Override
                public void onLoadSuccess(Drawable drawable, Object model, long startRequestTime) {
                    if (imageLoadListener != null) {
                        imageLoadListener.onLoadSuccess(drawable, model, startRequestTime);
                    }
                    // A vibrant color of -1 means not yet computed. Padded copies are the same
                    // item object, so the color is computed once and shared.
                    if(viewPager.hasImageColorListener() && item.getVibrantColor() == -1){
                        int color = BitmapScaler.getVibrantColor(drawable);
                        item.setVibrantColor(color);
                        viewPager.notifyImageColorChanged();
                    }
                }
            });

        }else{
            itemView = holder.getItemView();
        }

        container.addView(itemView, 0);
        return itemView;
    }

}
