/*
 * RecyclerView adapter base that adds an optional header row and a footer row around a subclass's
 * data list, and routes each position by view type. getItemViewType returns 1 for the header, 2
 * for the footer and 0 for data. onCreateViewHolder and onBindViewHolder dispatch on those codes,
 * sending 0 and 4–10 to the subclass's createItemViewHolder and bindItemViewHolder. The footer
 * shows a loading indicator or a retry row depending on footerState and the data size, and its
 * retry button calls the OnRetryListener. addItems and setItems do not notify, so callers trigger
 * the refresh themselves.
 */
package com.valvato.app.gearbest.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class FooterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG="a";
    public List items;
    protected boolean headerShown=false;
    protected boolean footerShown=true;

    /**
     * Meaning of the value: 0 shows the loading indicator, 2 shows the retry row, and 1 hides
     * both. Any other value leaves the footer as it was last bound.
     */
    private int footerState=0;

    protected View headerView=null;

    private OnRetryListener listener;

    public interface OnRetryListener{
        void onRetry();
    }

    public void addItems(List<?> items){
        if (this.items==null){
            this.items=new ArrayList();
        }
        // A null batch is ignored rather than thrown on.
        if (items!=null){
            this.items.addAll(items);
        }
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    /**
     * 返回所有数据的数目
     */
    @Override
    public int getItemCount(){
        // getFooterCount counts both the header and footer rows. For example, 10 items with both
        // shown gives 12.
        return this.getDataCount()+this.getFooterCount();
    }


    /**
     * 返回列表中的元素的类型，主要用来区分头部和尾部
     */
    @Override
    public int getItemViewType(int position){
        // The empty-list cases follow getItemCount. Header and footer give 0 = header and 1 =
        // footer. Footer only gives 0 = footer. Header only gives 0 = header. The return value 3
        // is only reached for positions at or past getItemCount.
        if (this.getDataCount()==0) {
            if (position == 0) {
                if (this.isFooterShown() && this.isHeaderShown()) return 1;
                if (!this.isFooterShown() && this.isHeaderShown()) return 1;//有header没有footer
                if (this.isFooterShown() && !this.isHeaderShown()) return 2;
                if (!this.isFooterShown() && !this.isHeaderShown()) return 3;
            }else if (position==1){
                if (this.isFooterShown() && this.isHeaderShown()) return 2;
                if (!this.isFooterShown() && this.isHeaderShown()) return 3;
                if (this.isFooterShown() && !this.isHeaderShown()) return 3;
            }
            return 3;
        }
        else if (this.getDataCount()>0){
            // Position 0 is the header when shown, so data item i sits at adapter position i+1.
            // For example, a header with 3 items gives 0 = header, 1–3 = data, 4 = footer.
            // bindItemViewHolder receives the raw adapter position.
            if (position == (this.getItemCount() - 1) && this.isFooterShown()) return 2;
            if (position==0 && isHeaderShown()) return 1;
        }
        return 0;
    }


    public void clearItems(){
        if (this.items!=null){
            this.items.clear();
            this.notifyDataSetChanged();
        }
    }

    public final boolean isFooterShown() {
        return footerShown;
    }

    public int getDataCount(){
        if (this.items!=null){
            return this.items.size();
        }
        return 0;
    }

    public List getItems(){
        return items;
    }


    protected int getColor2(Context context,int colorRes){
        return ContextCompat.getColor(context,colorRes);
    }

    /**
     * 获取所有角标
     */
    public int getTotalCount(){
        // Counts the header plus the data but not the footer. For example, a shown header with 5
        // items gives 6.
        int count=this.isHeaderShown()?1:0;
        if (items!=null){
            return count+items.size();
        }
        return count;
    }

    protected String getString2(Context context,int strId){
        return context.getResources().getString(strId);
    }

    abstract public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    abstract public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public boolean isHeaderShown() {
        return headerShown;
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent){
        return null;
    }

    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position){

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtils.logDebugWithTag(TAG,"onBindViewHolder:"+position);
        // This class's getItemViewType never returns 4–10, so those codes reach the subclass only
        // when an override produces them. Code 3 and any other code bind nothing.
        switch (this.getItemViewType(position)){
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                this.bindItemViewHolder(holder,position);
                break;

            case 1:
                this.bindHeaderViewHolder(holder,position);
                break;

            case 2:
                this.bindFooter(holder,position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.logDebugWithTag(TAG,"onCreateViewHolder:"+viewType);
        RecyclerView.ViewHolder holder=null;
        // createHeaderViewHolder returns null unless overridden, and codes with no case here also
        // leave holder null.
        switch (viewType){
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                holder=this.createItemViewHolder(parent,viewType);
                break;

            case 1:
                holder=this.createHeaderViewHolder(parent);
                break;

            case 2:
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_view,parent,false);
                ViewGroup.LayoutParams params=view.getLayoutParams();
                // Inflating against the parent gives layout-manager-specific params. Under a
                // staggered grid the footer is set to span every column; grid and linear params
                // are left as inflated.
                if (params instanceof GridLayoutManager.LayoutParams) {
                    LogUtils.logDebugWithTag(TAG, "GridLayoutManager.LayoutParams");
                } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    LogUtils.logDebugWithTag(TAG, "StaggeredGridLayoutManager.LayoutParams");
                    ((StaggeredGridLayoutManager.LayoutParams)params).setFullSpan(true);
                } else {
                    LogUtils.logDebugWithTag(TAG, "LinearLayout.LayoutParams");
                }
                view.setLayoutParams(params);
                holder=new FooterViewHolder(view);


                break;

        }
        return holder;
    }

    /**
     * Counts the header row as well as the footer; getItemCount relies on this.
     */
    protected int getFooterCount(){
        int count=0;
        if (this.isHeaderShown()) count++;
        if (this.isFooterShown()) count++;
        return count;
    }


    protected void bindFooter(RecyclerView.ViewHolder holder,int position){
        final FooterViewHolder footerHolder=(FooterViewHolder)holder;
        // With fewer than 5 data items both parts stay hidden whatever footerState is. For
        // example, 4 items with footerState 2 show an empty footer.
        if (this.getDataCount() == 0) {
            footerHolder.getIndicatorContainer().setVisibility(View.GONE);
            footerHolder.getTryAgainContainer().setVisibility(View.GONE);
        }else if (this.getDataCount()<5){
            footerHolder.getIndicatorContainer().setVisibility(View.GONE);
            footerHolder.getTryAgainContainer().setVisibility(View.GONE);
        }else {
            if (this.footerState==0) {
                footerHolder.getIndicatorContainer().setVisibility(View.VISIBLE);
                footerHolder.getTryAgainContainer().setVisibility(View.GONE);
            }else if (this.footerState==2){
                footerHolder.getIndicatorContainer().setVisibility(View.GONE);
                footerHolder.getTryAgainContainer().setVisibility(View.VISIBLE);
            }else if (this.footerState==1){
                footerHolder.getIndicatorContainer().setVisibility(View.GONE);
                footerHolder.getTryAgainContainer().setVisibility(View.GONE);
            }
        }

        // The listener is attached again on every bind. A tap switches to the loading look at
        // once, before onRetry runs, without changing footerState, so a later rebind restores the
        // stored state.
        footerHolder.getTryAgainButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                footerHolder.getIndicatorContainer().setVisibility(View.VISIBLE);
                footerHolder.getTryAgainContainer().setVisibility(View.GONE);

                if (listener!=null){
                    listener.onRetry();
                }


            }
        });
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout indicatorContainer;
        private final LinearLayout tryAgainContainer;
        private final Button tryAgainButton;
        private View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.footerView=itemView;
            // These ids come from list_footer_view, the layout inflated for code 2 in
            // onCreateViewHolder.
            tryAgainContainer = (LinearLayout)itemView.findViewById(R.id.footer_try_again_container);
            indicatorContainer = (LinearLayout)itemView.findViewById(R.id.footer_indicator_container);
            tryAgainButton = (Button)itemView.findViewById(R.id.footer_try_again_button);
        }

        public LinearLayout getIndicatorContainer() {
            return indicatorContainer;
        }

        public Button getTryAgainButton() {
            return tryAgainButton;
        }

        public LinearLayout getTryAgainContainer() {
            return tryAgainContainer;
        }
    }

    /**
     * Takes effect only when the footer is next bound.
     */
    public void setFooterState(int state){
        this.footerState=state;
    }

    public void setHeaderShown(boolean headerShown) {
        this.headerShown = headerShown;
    }

    public void setOnRetryListener(OnRetryListener listener){
        this.listener=listener;
    }
}
