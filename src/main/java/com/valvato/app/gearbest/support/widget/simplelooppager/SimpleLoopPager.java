/*
 * A banner view that wraps an inflated ViewPager. In circle-loop mode the adapter list is padded
 * with a copy of the last item in front and the first item at the end. setItems builds a fresh
 * adapter, installs the page listener and opens on adapter index 1, so the first real item shows.
 * The listener turns adapter positions into real positions before passing them to the caller's
 * listener. When a scroll settles on a padding page, it jumps without animation to the matching
 * real page. The caller's page and click listeners live in fields read at callback time, so they
 * can be set before or after setItems.
 */
package com.valvato.app.gearbest.support.widget.simplelooppager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.LoopPagerItem;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;

import java.util.List;

public class SimpleLoopPager extends RelativeLayout {
    private ViewPager viewPager;
    private SimpleLoopPagerAdapter adapter;
    private boolean circleLoop = true;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnPagerClickListener pagerClickListener;

    public SimpleLoopPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SimpleLoopPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleLoopPager(Context context) {
        super(context);
        init();
    }


    /**
     * The view is inflated with a null root, so the layout file's root params are dropped and
     * addView gives it default params.
     */
    private void init() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.dimen_160));

        View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_loop_viewpager, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        addView(view);
    }

    private void attachPageListener() {
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            // Maps an adapter position (with the padding items of the loop) to {real position, real count}
            private int[] mapPosition(int realPosition) {
                // With 3 real items padded to C,A,B,C,A (count 5, realCount 3), position 0 maps to
                // 2, position 4 maps to 0 and position 2 maps to 1. Lists of 3 or fewer are not
                // shifted.
                int position = realPosition;

                int count = adapter.getCount();
                if (circleLoop) {
                    int realCount = count > 3 ? count - 2 : count;
                    if (count > 3) {
                        if (position == 0) {
                            position = realCount - 1;
                        } else if (position == count - 1) {
                            position = 0;
                        } else {
                            position--;
                        }
                    }
                    count = realCount;
                }

                int[] ps = {position, count};
                return ps;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(mapPosition(position)[0], positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(mapPosition(position)[0]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
                // On settling at padding page 0 it moves to count-2, the real last item; on
                // settling at count-1 it moves to 1, the real first item. With count 5, idle at 0
                // goes to 3 and idle at 4 goes to 1. The move is made without animation, so the
                // content the user sees does not change.
                int current = viewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && circleLoop) {
                    int count = adapter.getCount();
                    if (count > 3) {
                        int item;
                        if (current == 0) {
                            item = count - 2;
                            viewPager.setCurrentItem(item, false);
                        } else if (current == count - 1) {
                            item = 1;
                            viewPager.setCurrentItem(item, false);
                        }
                    }
                }
            }
        };
        // This single-listener setter replaces the previous listener, so repeated setItems calls
        // do not stack listeners.
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * circleLoop is read here, so setCircleLoop must come before this call to change the padding.
     * Selecting index 1 must follow setAdapter; it skips the front padding page.
     */
    public synchronized void setItems(List<? extends LoopPagerItem> data, CustomDraweeView.ImageLoadListener listener) {
        adapter = new SimpleLoopPagerAdapter(getContext());
        adapter.setData(this, data, circleLoop, listener);
        attachPageListener();
        viewPager.setAdapter(adapter);
        if (circleLoop && adapter.getCount() > 1)
            viewPager.setCurrentItem(1);
    }

    /**
     * Returns -1 when the list is empty, otherwise the real index using the same mapping as the
     * page listener.
     */
    public int getCurrentItem() {
        if (viewPager == null || adapter.getCount() <= 0) {
            return -1;
        }
        int position = viewPager.getCurrentItem();
        if (circleLoop) {
            int count = adapter.getCount();
            int realCount = count > 3 ? count - 2 : count;
            if (count > 3) {
                if (position == 0) {
                    position = realCount - 1;
                } else if (position == count - 1) {
                    position = 0;
                } else {
                    position--;
                }
            }
        }
        return position;
    }

    protected OnPagerClickListener getPagerClickListener() {
        return pagerClickListener;
    }

    /**
     * A wrap_content (AT_MOST) width becomes the screen width and a wrap_content height becomes
     * dimen_160. When neither dimension is AT_MOST, the size super measured is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int dHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int dHeight = getResources().getDimensionPixelSize(R.dimen.dimen_160);
        if (dWidthMode == MeasureSpec.AT_MOST && dHeightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(screenWidth, dHeight);
        } else if (dWidthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(screenWidth, height);
        } else if (dHeightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, dHeight);
        }
    }

    public void setCircleLoop(boolean loop) {
        this.circleLoop = loop;
    }

    /**
     * Has no effect if no layout params are set yet. init sets params, but a parent may replace
     * them when the view is added.
     */
    public void setHeight(int heightPX) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = heightPX;
            setLayoutParams(layoutParams);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnPagerClickListener(OnPagerClickListener pagerClickListener) {
        this.pagerClickListener = pagerClickListener;
    }
}
