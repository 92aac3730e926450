package com.valvato.app.gearbest.model.category.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods list adapter with the item list and one footer row after the items that shows loading
 * (state 0), nothing (1) or a retry button (2).
 */
public abstract class BaseGoodsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private boolean loadMoreEnabled = true;
    private int footerState = 1;
    private AdapterLoadMoreListener loadMoreListener;

    public interface AdapterLoadMoreListener {
        void onLoadMore();
    }

    public BaseGoodsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is kept as given, not copied.
     */
    public void setItems(List<T> items) {
        this.mData = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items != null) {
            mData.addAll(items);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return mData;
    }

    public void clearItems() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Redrawn when the footer is bound again.
     */
    public void setFooterState(int state) {
        this.footerState = state;
    }

    public void setLoadMoreListener(AdapterLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    protected int getFooterCount() {
        return loadMoreEnabled ? 1 : 0;
    }

    protected CachingViewHolder createFooter(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_view, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
        return new CachingViewHolder(view);
    }

    /**
     * The retry button shows the indicator again and asks the listener for the same page.
     */
    protected void bindFooter(final CachingViewHolder holder) {
        final View indicator = holder.getView(R.id.footer_indicator_container);
        final View tryAgain = holder.getView(R.id.footer_try_again_container);
        boolean hasData = mData.size() > 0;
        indicator.setVisibility(hasData && footerState == 0 ? View.VISIBLE : View.GONE);
        tryAgain.setVisibility(hasData && footerState == 2 ? View.VISIBLE : View.GONE);
        holder.getView(R.id.footer_try_again_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indicator.setVisibility(View.VISIBLE);
                tryAgain.setVisibility(View.GONE);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }
}
