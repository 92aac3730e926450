/*
 * Supplies the two fixed pages of the coupon center ViewPager: page 0 is a web page run by a
 * CouponWebViewHelper and page 1 is a coupon list set up by CouponCenterList. Each page's root
 * view is also the key returned by instantiateItem. Only the current web helper is kept, and it is
 * released when page 0 is destroyed or when the owner calls release().
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.CouponCenterActivity;
import com.valvato.app.gearbest.model.account.manager.CouponCenterList;
import com.valvato.app.gearbest.model.account.manager.CouponWebViewHelper;
import com.valvato.app.gearbest.util.LogUtils;

public class CouponPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private CouponCenterActivity activity;
    private CouponWebViewHelper webManager;

    public CouponPagerAdapter(CouponCenterActivity activity){
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void release(){
        if(webManager != null){
            webManager.releaseWebView();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the reference after the release means a later release() call does nothing until
        // page 0 is built again.
        if (position == 0) {
            release();
            webManager = null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                // Inflating with a null parent ignores the layout's root layout params; the view
                // is then inserted at index 0 of the container.
                view = inflater.inflate(R.layout.item_coupon_center_web, null);
                container.addView(view, 0);
                // Recreating page 0 replaces this field; the earlier helper was already
                // released in destroyItem.
                webManager = new CouponWebViewHelper(activity);
                webManager.initWebView(view);
                LogUtils.logDebug("CouponPagerAdapter CouponCenterWeb");
                break;
            case 1:
                view = inflater.inflate(R.layout.item_coupon_center_list, null);
                container.addView(view, 0);
                CouponCenterList couponCenterList=new CouponCenterList(activity);
                couponCenterList.init(view);
                LogUtils.logDebug("CouponPagerAdapter CouponCenterList");
                break;
        }
        return view;
    }

    @Override
    public int getCount() {
        return 2;
    }

    //刷新数据时候必须要，要不无论有没有调用notifyDataSetChanged都没有用。重点。
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every page is gone on notifyDataSetChanged, so both
        // pages are destroyed and instantiated again.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
