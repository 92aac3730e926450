/*
 * Binds CouponCenterModel rows into CouponCenterItemHolder views, giving every holder this
 * adapter, the context and the coupon click listener. refreshItem redraws the single row holding a
 * given coupon, matched by templateCode. It falls back to a full refresh when the coupon is null,
 * absent or duplicated. When refreshing throws, a WeakHandler message repeats a full refresh after
 * 200 ms.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.model.account.adapter.holder.CouponCenterItemHolder;
import com.valvato.app.gearbest.model.account.bean.CouponCenterModel;
import com.valvato.app.gearbest.util.WeakHandler;

import java.util.List;

import javax.annotation.Nullable;

public class CouponCenterAdapter extends FooterListAdapter {
    private WeakHandler handler;
    private Context context;
    private OnCouponClickListener listener3;


    public CouponCenterAdapter(Context context,OnCouponClickListener clickListener){
        this.context = context;
        this.listener3 = clickListener;
        // processMessage runs a full refresh and only logs a failure; refreshItem uses it as the
        // delayed retry.
        handler = new WeakHandler(context) {
            @Override
            public void processMessage(Message msg) {
                try {
                    notifyDataSetChanged();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        };
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CouponCenterItemHolder) {
            // The adapter position indexes getItems() directly, so refreshItem can pass a list
            // index straight to notifyItemChanged.
            final CouponCenterModel item = (CouponCenterModel) getItems().get(position);
            CouponCenterItemHolder couponCenterItemHolder = (CouponCenterItemHolder) holder;
            couponCenterItemHolder.bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_center_coupon, parent, false);
        return new CouponCenterItemHolder(this,context, view, listener3);
    }

    //刷新指定优惠券所在的条目，失败时延迟整体刷新
    public int refreshItem(@Nullable CouponCenterModel couponCenter){
        int pos=-1;
        try{
            if(couponCenter != null){
                List items = getItems();
                if(items != null){
                    int count =0;
                    for(int i=0;i<items.size();i++){
                        Object o = items.get(i);
                        // Every match is counted and pos keeps the last one; an entry with a null
                        // templateCode throws here and ends in the delayed retry.
                        if(o!=null&&(o instanceof CouponCenterModel)&&((CouponCenterModel) o).templateCode.equals(couponCenter.templateCode)){
                            pos = i;
                            count++;

                        }
                    }
                    if(count>1){//重复时整体刷新
                        pos = -1;
                    }
                }
            }
            // E.g. codes [x, y, x] refreshed with x give count 2 and pos -1, so there is a full
            // refresh and -1 is returned; refreshed with y they give pos 1, so only row 1 is
            // redrawn and 1 is returned.
            if(pos == -1){
                notifyDataSetChanged();
            }else{
                try {
                    notifyItemChanged(pos);
                } catch (Exception ex){
                    notifyDataSetChanged();
                }
            }
        }catch (Exception ex){
            if(handler != null){
                handler.sendEmptyMessageDelayed(0, 200);
            }
        }
        return  pos;
    }

    //优惠券监听
    public interface  OnCouponClickListener{
        void onReceiveClick(CouponCenterModel coupon);
    }
}
