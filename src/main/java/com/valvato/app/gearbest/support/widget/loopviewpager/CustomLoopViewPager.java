/*
 * Wraps a ViewPager in a layout that adds a page indicator, optional wrap-around paging, a timed
 * auto-advance and video control, all driven by a LoopPagerAdapter that setupAdapter builds from a
 * list of items. In circular mode the adapter count includes one extra page at each end; the
 * page-change listener maps raw pager positions to real item positions and, once scrolling goes
 * idle on an end page, jumps silently to its twin. The auto-advance is a handler message that is
 * re-posted after each page selection and skipped while the user touches the pager, while the view
 * is off screen, or while another activity is on top. Settings such as scale type, image size and
 * colour are stored in fields and copied into each new adapter, so most of them should be set
 * before setupAdapter.
 */
package com.valvato.app.gearbest.support.widget.loopviewpager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DecodeFormat;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.support.widget.CustomViewPager;
import com.valvato.app.gearbest.support.widget.OnSizeChangeListener;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

import java.util.List;

public class CustomLoopViewPager extends RelativeLayout {
    private CustomViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * whiteIndexView and blackIndexView get the same "n/total" text when indexStyle is 2.
     */
    private TextView whiteIndexView, blackIndexView;

    /**
     * Set on every touch event reaching the pager and cleared on ACTION_UP, ACTION_CANCEL or a
     * page selection; while set, a timer tick only re-posts itself.
     */
    private boolean isTouching;
    private boolean autoLoop = true;
    private boolean circleLoop = true;
    /**
     * 0 hides the indicator, 1 draws one dot per real page, 2 shows a numeric "position/total"
     * index.
     */
    private int indexStyle = 1;

    private LoopPagerAdapter adapter;
    /**
     * Handles message 0, which scheduleAutoLoop posts 4000 ms ahead; each tick either advances one
     * page or re-posts itself.
     */
    private LoopHandler autoLoopHandler = new LoopHandler(getContext(), new LoopHandler.HandlerCallback() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Turning autoLoop off leaves any pending message queued, so the tick clears the
                // queue itself here.
                if (!autoLoop) {
                    autoLoopHandler.removeMessages(0);
                    return;
                }

                // count > 1 also guarantees adapter is non-null for the getItem call below.
                int count = adapter == null ? 0 : adapter.getCount();
                if (count > 1) {
                    int currentItem = viewPager.getCurrentItem();

                    // 当前显示的是视频页面
                    if (!TextUtils.isEmpty(adapter.getItem(currentItem).getYoutubeVideoId())) {
                        // No new message is posted here, so auto-advance stays stopped on a video
                        // page until onPageSelected or setupAdapter schedules again.
                        return;
                    }

                    if (isTouching) {
                        LogUtils.logDebug("CustomLoopViewPager isTouching");
                        scheduleAutoLoop(); // 继续设定下一次的定时器
                    } else {
                        // getLocalVisibleRect returns false when no part of this view is on
                        // screen, so the timer keeps waiting instead of paging an invisible view.
                        if (!getLocalVisibleRect(new Rect())) {
                            LogUtils.logDebug("CustomLoopViewPager NOT VISIBLE");
                            scheduleAutoLoop();
                            return;
                        }

                        Activity activity = getActivity();
                        Activity top = ActivityStack.top();
                        // Advances only when the activity hosting this view is the one
                        // ActivityStack.top() returns.
                        if (activity != null && activity == top) {
                            int nextItem = currentItem + 1;
                            // Wraps from the last raw position to 0, e.g. count 5 and current item
                            // 4 gives next item 0.
                            if (nextItem > count - 1) {
                                nextItem = 0;
                            }
                            // The resulting onPageSelected call re-posts the next tick, which
                            // keeps the cycle running.
                            viewPager.setCurrentItem(nextItem, true);
                        } else {
                            LogUtils.logDebug("CustomLoopViewPager OTHER ACTIVITY");
                            scheduleAutoLoop();
                        }
                    }
                }
            }
        }
    });

    private ViewPager.OnPageChangeListener pageChangeListener, internalPageChangeListener;
    private OnPagerClickListener pagerClickListener;

    private SwipeRefreshListener swipeRefreshListener;
    private OnImageColorChangedListener imageColorListener;

    private ImageView.ScaleType scaleType;
    private DecodeFormat decodeFormat;
    private int backgroundColor;
    private int imageWidth;
    private int imageHeight;
    private int pageMargin;
    private int radius;

    /**
     * Raw pager position of the last selected page, including the extra end pages in circular
     * mode.
     */
    private int currentPosition;

    private OnSizeChangeListener sizeChangeListener;

    /**
     * Puts the pager on raw position 1, which in circular mode with more than 3 adapter pages is
     * the first real item.
     */
    private void skipToFirstPage() {
        if (circleLoop) {
            if ((adapter == null ? 0 : adapter.getCount()) > 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * The threshold is 3 adapter pages in circular mode, because two of them are end copies, and 1
     * otherwise; with fewer pages the indicator is hidden.
     */
    private void updateIndicator(){
        int count = adapter == null ? 0 : adapter.getCount();
        if(count > (circleLoop ? 3 : 1)){
            if(indexStyle == 0){
                dotsLayout.setVisibility(View.GONE);
            }else if(indexStyle == 1){
                dotsLayout.setVisibility(View.VISIBLE);
                dotsLayout.removeAllViews();

                // Example: circular mode with count 5 gives 3 dots, the first one yellow to match
                // the first real item.
                int dotCount = circleLoop ? count - 2 : count;
                for (int i = 0; i < dotCount; i++) {
                    View view = new View(getContext());
                    // Each dot is 8dp wide and 4dp high with a 3dp left gap.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(getContext(), 8f), DisplayUtils.dp2px(getContext(), 4f));
                    params.setMargins(DisplayUtils.dp2px(getContext(), 3f), 0, 0, 0);
                    view.setLayoutParams(params);

                    if(i == 0){
                        view.setBackgroundResource(R.drawable.shape_rect_dot_yellow);
                    }else{
                        view.setBackgroundResource(R.drawable.shape_rect_dot_black);
                    }

                    dotsLayout.addView(view);
                }
            }else if(indexStyle == 2){
                // Style 2 only makes the layout visible; the index texts are filled in by
                // onPageSelected.
                dotsLayout.setVisibility(View.VISIBLE);
            }
        }else{
            dotsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh internal listener on each adapter setup, so its callbacks read the current
     * adapter and circleLoop.
     */
    private void resetPageChangeListener() {
        if (internalPageChangeListener != null)
            viewPager.removeOnPageChangeListener(internalPageChangeListener);

        internalPageChangeListener = new ViewPager.OnPageChangeListener() {
            // Maps an adapter position to the real item position and count when looping
            private int[] mapPosition(int position) {
                // Example with count 5 (3 real items): position 0 maps to 2, position 4 maps to 0,
                // and position 2 maps to 1. With 3 or fewer pages positions pass through
                // unchanged.
                int count = adapter.getCount();
                int realCount = count;
                if (circleLoop) {
                    realCount = count > 3 ? count - 2 : count;
                    if (count > 3)
                        position = (position == 0) ? realCount - 1 : ((position == (count - 1)) ? 0 : (position - 1));
                }
                return new int[]{position, realCount};
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null)
                    pageChangeListener.onPageScrollStateChanged(state);

                int currentItem = viewPager.getCurrentItem();

                if (swipeRefreshListener != null)
                    swipeRefreshListener.onIdleChanged(state == ViewPager.SCROLL_STATE_IDLE);

                // When paging stops on an end copy, it switches without animation to the real page
                // it mirrors: with count 5, item 0 jumps to 3 and item 4 jumps to 1.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (circleLoop) {
                        int count = adapter.getCount();
                        if (count > 3) {
                            if (currentItem == 0)
                                viewPager.setCurrentItem(count - 2, false);
                            else if (currentItem == (count - 1))
                                viewPager.setCurrentItem(1, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null)
                    pageChangeListener.onPageScrolled(mapPosition(position)[0], positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // A selected page ends the touch state, so the next timer tick can advance again.
                isTouching = false;
                currentPosition = position;

                // Stops the adapter's video when the newly selected page carries no YouTube video
                // id.
                if(TextUtils.isEmpty(adapter.getItem(position).getYoutubeVideoId())){
                    adapter.stop();
                }

                // Restarts the 4000 ms countdown from this selection, so a manual swipe also
                // delays the next auto-advance.
                scheduleAutoLoop();

                int[] mapped = mapPosition(position);
                int realPosition = mapped[0];
                int realCount = mapped[1];

                if (pageChangeListener != null)
                    pageChangeListener.onPageSelected(realPosition);

                if (imageColorListener != null) {
                    // The colour is read with the raw position, since the adapter's item list
                    // includes the end copies.
                    int color = adapter.getItem(position).getVibrantColor();
                    imageColorListener.onColorChanged(color);
                }

                if(indexStyle == 1){
                    // Bounded by both the real count and the dots actually added, since the dots
                    // may not exist when the indicator was hidden.
                    for(int i = 0; i < realCount && i < dotsLayout.getChildCount(); i++){
                        try{
                            View view = dotsLayout.getChildAt(i);
                            if(i == realPosition){
                                view.setBackgroundResource(R.drawable.shape_rect_dot_yellow);
                            }else{
                                view.setBackgroundResource(R.drawable.shape_rect_dot_black);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else if(indexStyle == 2){
                    // Example: real position 1 of 3 shows "2/3".
                    whiteIndexView.setText((realPosition + 1) + "/" + realCount);
                    blackIndexView.setText((realPosition + 1) + "/" + realCount);
                }
            }
        };
        // This removes every listener on the inner pager, including ones added directly to it, so
        // outside code must use setOnPageChangeListener, which receives mapped positions.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(internalPageChangeListener);
    }

    public CustomLoopViewPager(Context context) {
        this(context, null);
    }

    public CustomLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * Walks down the ContextWrapper chain until it finds an Activity, returning null if the chain
     * ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(DisplayUtils.dp2px(getContext(),140));

        // Inflated with a null parent, so the root's XML layout params are not applied and addView
        // gives it default params.
        View lPager = LayoutInflater.from(getContext()).inflate(R.layout.tlib_loop_viewpager, null);
        viewPager = (CustomViewPager) lPager.findViewById(R.id.tlib_loop_custion_viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setViewPagerScrollerTime(true);

        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouching = true;
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouching = false;
                }
                // Returning false lets the pager still handle the touch; the listener only watches
                // it.
                return false;
            }
        });

        dotsLayout = (LinearLayout)lPager.findViewById(R.id.layout_dots);
        whiteIndexView = (TextView)lPager.findViewById(R.id.tv_pager_index_white);
        blackIndexView = (TextView)lPager.findViewById(R.id.tv_pager_index_black);

        addView(lPager);
    }

    /**
     * Same as setupAdapter with no activity, image callback, item listener or player listener.
     */
    public synchronized void setData(List<? extends LoopPagerItem> items, CustomDraweeView.ImageLoadListener loadListener) {
        setupAdapter(null, items, loadListener, null, null, null);
    }

    public void pauseVideos() {
        if (adapter != null)
            adapter.pause();
    }

    public void resumeVideos() {
        if (adapter != null)
            adapter.play();
    }

    public void releaseVideos(){
        if (adapter != null)
            adapter.stop();
    }

    /**
     * Same call as releaseVideos and stopVideo: all three stop the adapter's video.
     */
    public void stopAll() {
        if (adapter != null)
            adapter.stop();
    }

    /**
     * Returns the real item index using the same mapping as the page listener, or -1 when there is
     * no adapter or it is empty.
     */
    public int getCurrentItem() {
        if (viewPager != null && adapter != null && adapter.getCount() > 0) {
            int currentItem = viewPager.getCurrentItem();

            if (circleLoop) {
                int count = adapter.getCount();
                int realCount = count > 3 ? count - 2 : count;

                if (count > 3) {
                    currentItem = (currentItem == 0) ? realCount - 1 : ((currentItem == (count - 1)) ? 0 : (currentItem - 1));
                }
            }
            return currentItem;
        }
        return -1;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    protected OnPagerClickListener getPagerClickListener() {
        return pagerClickListener;
    }

    public int getRadius() {
        return radius;
    }

    public YouTubePlayerView getYoutubePlayerView(){
        if(adapter != null){
            return adapter.getPlayerView();
        }
        return null;
    }

    /**
     * For AT_MOST specs, the screen width and 80dp are used in place of the offered size. EXACTLY
     * specs keep the size measured by super. With no height offered (in a scrolling list) the view
     * takes the image height set on it (setImageHeight), at least its minimum height, and its pager
     * that height too.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: imageHeight 0 and a minimum of 140dp gives an exact height of 140dp.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(getMinimumHeight(), imageHeight), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Read after the rewrite above, so an unspecified height now counts as EXACTLY and the
        // height AT_MOST branches below do not apply to it.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int defH = DisplayUtils.getScreenWidth(getContext());
        int defV = DisplayUtils.dp2px(getContext(),80);

        // When neither mode is AT_MOST, the size measured by super is kept.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defH, defV);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defH, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defV);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Same calls as pauseVideos and resumeAll as resumeVideos.
     */
    public void pauseAll() {
        if (adapter != null)
            adapter.pause();
    }

    public void resumeAll() {
        if (adapter != null)
            adapter.play();
    }

    public void setAutoLoop(boolean autoLoop) {
        // Auto-advance cannot be enabled outside circular mode, so calling setCircleLoop(false)
        // first makes this always false.
        this.autoLoop = circleLoop ? autoLoop : false;

        if(this.autoLoop){
            scheduleAutoLoop();
        }else{
            if(viewPager != null){
                // Disabling only changes the pager's scroller setting; a message already queued is
                // dropped by the handler when it runs.
                viewPager.setViewPagerScrollerTime(false);
            }
        }
    }

    /**
     * Does not change this view's own background; the colour is stored and passed only to adapters
     * built by later setupAdapter calls.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setCanScroll(boolean canScroll) {
        if (viewPager != null)
            viewPager.setCanScroll(canScroll);
    }

    public void setCircleLoop(boolean circleLoop) {
        // The adapter gets circleLoop only when setupAdapter builds it, so changing it afterwards
        // leaves the page layout as built while the mapping code reads the new value.
        this.circleLoop = circleLoop;

        // Re-enabling circular mode does not turn auto-advance back on; setAutoLoop(true) must be
        // called again.
        if (!this.circleLoop)
            setAutoLoop(false);
    }

    public void setDecodeFormat(DecodeFormat format) {
        decodeFormat = format;
        if (adapter != null)
            adapter.setDecodeFormat(decodeFormat);
    }

    public void setImageHeight(int height) {
        imageHeight = height;
        // Also changes onMeasure's fallback height on the next layout pass.
        if (adapter != null)
            adapter.setMaxHeight(imageHeight);
    }

    public void setImageWidth(int width) {
        imageWidth = width;
        if (adapter != null)
            adapter.setMaxWidth(imageWidth);
    }

    public void setIndexStyle(int style){
        // Takes effect at the next setupAdapter and the next page selection; the current indicator
        // is not redrawn.
        indexStyle = style;
    }

    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            // The threshold matches the rule in updateIndicator for circular and non-circular mode.
            if (adapter != null && adapter.getCount() > (circleLoop ? 3 : 1)) {
                dotsLayout.setVisibility(View.VISIBLE);
            } else {
                dotsLayout.setVisibility(View.GONE);
            }
        } else {
            dotsLayout.setVisibility(View.GONE);
        }
    }

    public void setOnImageColorChangedListener(OnImageColorChangedListener l) {
        imageColorListener = l;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        pageChangeListener = l;
    }

    public void setOnPagerClickListener(OnPagerClickListener l) {
        pagerClickListener = l;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    public void setPageMargin(int pageMargin) {
        // pageMargin and radius are only stored here; getPageMargin and getRadius expose them.
        this.pageMargin = pageMargin;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setScaleType(ImageView.ScaleType type) {
        // Applied only to adapters built by later setupAdapter calls.
        scaleType = type;
    }

    public void setSwipeRefresh(SwipeRefreshListener l) {
        swipeRefreshListener = l;
    }

    public void setTouchException(boolean touchException) {
        if (viewPager != null)
            viewPager.setTouchException(touchException);
    }

    /**
     * 是否正在播放视频
     */
    public boolean isVideoPlaying() {
        if (adapter != null) {
            return adapter.isCurrentPlaying();
        }
        return false;
    }

    /**
     * 停止正在播放的视频
     */
    public void stopVideo() {
        if (adapter != null) {
            adapter.stop();
        }
    }

    public interface SwipeRefreshListener {
        void onIdleChanged(boolean isIdle);
    }

    public interface OnImageColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Removing message 0 first keeps at most one tick pending, so repeated calls just push the
     * next advance 4000 ms out.
     */
    protected void scheduleAutoLoop() {
        if (circleLoop) {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                if (autoLoop) {
                    autoLoopHandler.removeMessages(0);
                    autoLoopHandler.sendEmptyMessageDelayed(0, 4000);
                }
            }
        }
    }

    protected boolean hasImageColorListener() {
        return imageColorListener != null;
    }

    /**
     * getCurrentItem is used only as the check for an adapter with pages; the colour comes from
     * the raw currentPosition, and -1 is sent if that lookup throws.
     */
    protected void notifyImageColorChanged() {
        if (imageColorListener != null) {
            int currentItem = getCurrentItem();
            if (currentItem != -1) {
                int color = -1;
                try {
                    color = adapter.getItem(currentPosition).getVibrantColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageColorListener.onColorChanged(color);
            }
        }
    }
    
    public synchronized void setupAdapter(AppCompatActivity context, List<? extends LoopPagerItem> items, CustomDraweeView.ImageLoadListener loadListener, CustomDraweeView.ImageCallback imageCallback, ImageItemListener itemListener, com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener playerListener){
        // A null list keeps the existing adapter and listeners unchanged.
        if(items == null)
            return;

        // Each call builds a new adapter and copies the stored settings into it before handing
        // over the data.
        adapter = new LoopPagerAdapter(this);
        adapter.setScaleType(scaleType);
        adapter.setDecodeFormat(decodeFormat);
        adapter.setMaxWidth(imageWidth);
        adapter.setMaxHeight(imageHeight);
        adapter.setBackgroundColor(backgroundColor);
        adapter.setData(context, items, circleLoop, loadListener, imageCallback, itemListener, playerListener);

        // The adapter must be attached before updateIndicator, which reads the adapter's count,
        // and before skipToFirstPage moves the pager.
        viewPager.setAdapter(adapter);
        updateIndicator();
        // The listener is attached before skipToFirstPage, so a move to position 1 is reported as
        // a selection with mapped positions.
        resetPageChangeListener();
        skipToFirstPage();
        // Starts the first 4000 ms countdown; later ones come from onPageSelected.
        scheduleAutoLoop();
    }
}
