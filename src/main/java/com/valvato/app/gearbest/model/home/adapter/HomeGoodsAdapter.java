/*
 * Feeds a home tab's goods list, which mixes goods with inserted banner, word and feed entries,
 * plus a leading spacer and a trailing loading footer. Data enters through setItems or
 * appendItems. Both place pending insert beans into the list, make sure a BeanHomeSpace sits at
 * position 0, and refresh everything. getItemViewType picks a view type from the item's class and
 * the display mode, and onCreateViewHolder inflates the matching layout and sets its span in a
 * staggered grid. updatePrices rewrites display prices in place from SKU data, and
 * setFooterLoading refreshes only the footer cell.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.home.adapter.holder.EmptyViewHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.HomeGoodsHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.HomeModelViewHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.InsertBannerHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.InsertFeedHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.InsertWordHolder;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoods;
import com.valvato.app.gearbest.model.home.bean.BeanHomeSpace;
import com.valvato.app.gearbest.model.home.bean.CategoryInfo;
import com.valvato.app.gearbest.model.home.bean.HomeInsertBanner;
import com.valvato.app.gearbest.model.home.bean.HomeInsertBean;
import com.valvato.app.gearbest.model.home.bean.HomeInsertFeed;
import com.valvato.app.gearbest.model.home.bean.HomeInsertWord;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.adapter.footer.progress.ProgressViewHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeGoodsAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private HomeTabPage homeManager;

    /**
     * Mixed list of BeanHomeGoods entries, insert beans and a BeanHomeSpace at index 0. It stays
     * null until the first non-empty setItems or appendItems.
     */
    private ArrayList<Serializable> items;

    private CategoryInfo category;
    /**
     * A value of 1 selects the two-column layouts for goods, banners and words; any other value
     * selects their one-per-row layouts.
     */
    private int displayMode;

    private boolean footerLoading;

    /**
     * Beans waiting to be placed. Each one is marked added once it is inserted, so later appends
     * do not insert it again.
     */
    private ArrayList<HomeInsertBean> insertBeans;

    /**
     * View type ids. The footer type is used for the extra position after the last item.
     */
    private final int TYPE_SPACE = 1;
    private final int TYPE_GRID_GOODS = 2;
    private final int TYPE_LIST_GOODS = 3;
    private final int TYPE_WORD_TWO = 4;
    private final int TYPE_WORD_ONE = 5;
    private final int TYPE_BANNER_TWO = 6;
    private final int TYPE_BANNER_ONE = 7;
    private final int TYPE_FEED = 8;
    private final int TYPE_FOOTER = 9;


    public HomeGoodsAdapter(Context context, HomeTabPage manager, HomeModelViewHolder homeModelViewHolder, CategoryInfo category) {
        super();
        this.context = context;
        this.homeManager = manager;
        this.category = category;
        this.inflater = LayoutInflater.from(context);
        displayMode = homeModelViewHolder.getDisplayMode();
    }

    /**
     * Inserts each not-yet-added bean with a non-negative index at that index, as long as the list
     * is long enough; an index equal to the size appends at the end. A bean that does not fit
     * stays pending and is retried on the next append. For example, index 6 with four items waits
     * until an append brings the list to six or more. Beans are placed in list order, so each
     * index counts the beans already inserted before it. Both callers add the spacer only after
     * this runs, and appendItems removes an existing spacer first.
     */
    private void insertInsertBeans() {
        if (insertBeans == null || insertBeans.size() == 0) {
            return;
        }
        if (this.items == null || this.items.size() == 0) {
            return;
        }
        for (HomeInsertBean bean : insertBeans) {
            if (bean.isAdded() == false && bean.getIndex() >= 0) {
                int index = bean.getIndex();
                if (items.size() >= index) {
                    items.add(index, bean);
                    bean.setAdded(true);
                }
            }
        }
    }


    /**
     * 设置是否是全跨度显示，即撑满一行
     *
     * @param itemView item view
     * @param isFull true or false
     */
    private void setFullSpan6(View itemView, boolean isFull) {
        // Full span only matters in a staggered grid. Inflating with the RecyclerView as parent
        // gives the LayoutManager's params type, so with any other layout manager this does
        // nothing.
        if (itemView == null) return;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) return;
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) params;
            lp.setFullSpan(isFull);
        }

    }

    /**
     * Appends a page of items; null or empty input changes nothing. The spacer is taken off the
     * front first so it can be added back once at index 0 after pending insert beans are placed.
     * When no list exists yet, the given list itself is kept and later changed in place.
     */
    public synchronized void appendItems(ArrayList<Serializable> items) {
        if (items != null && items.size() > 0) {
            if (this.items == null) {
                this.items = items;
            } else {
                if (this.items.size() > 0 && this.items.get(0) instanceof BeanHomeSpace) {
                    this.items.remove(0);
                }
                this.items.addAll(items);
            }
            insertInsertBeans();

            if (this.items != null && this.items.size() > 0 && !(this.items.get(0) instanceof BeanHomeSpace)) {
                this.items.add(0, new BeanHomeSpace());
            }

            notifyDataSetChanged();
            LogUtils.logDebug("_notifyDataSetChanged addData");
        }
    }

    public final boolean getFooterLoading() {
        return footerLoading;
    }

    @Override
    public int getItemCount() {
        // One extra position holds the loading footer, so a null or empty list still has one cell.
        int size = items == null ? 0 : items.size();
        size++;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the last item is the footer, including position 0 of an empty
        // adapter.
        if (items == null || position >= items.size()) {
            return TYPE_FOOTER;
        }
        Serializable bean = items.get(position);
        if (bean instanceof BeanHomeSpace) {
            return TYPE_SPACE;
        }

        if (bean instanceof BeanHomeGoods) {
            if (displayMode == 1) {
                return TYPE_GRID_GOODS;
            } else {
                return TYPE_LIST_GOODS;
            }
        }

        if (bean instanceof HomeInsertBanner) {
            if (displayMode == 1) {
                return TYPE_BANNER_TWO;
            }
            return TYPE_BANNER_ONE;
        }

        if (bean instanceof HomeInsertWord) {
            if (displayMode == 1) {
                return TYPE_WORD_TWO;
            }
            return TYPE_WORD_ONE;
        }

        if (bean instanceof HomeInsertFeed) {
            if (displayMode == 1) {
                return TYPE_FEED;
            }
            return TYPE_FEED;
        }

        // Any other item class falls back to the default view type.
        return super.getItemViewType(position);
    }

    /**
     * Replaces the list with the given one, which is then changed in place by the insertions and
     * the spacer. Null or empty input is ignored and the old list stays. Insert beans already
     * marked added are not placed into the new list.
     */
    public synchronized void setItems(ArrayList<Serializable> items) {
        if (items != null && items.size() > 0) {
            this.items = items;

            insertInsertBeans();


            if (this.items != null && this.items.size() > 0 && !(this.items.get(0) instanceof BeanHomeSpace)) {
                this.items.add(0, new BeanHomeSpace());
            }
            notifyDataSetChanged();
            LogUtils.logDebug("_notifyDataSetChanged setData");
        }
    }

    /**
     * Changes the layout of every item; the full refresh rebuilds holders whose view type changes.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
        LogUtils.logDebug("_notifyDataSetChanged setGoodsDisplayMode");
    }

    public final void setFooterLoading(boolean loading) {
        this.footerLoading = loading;
        // The footer sits at count minus one. When that is 0, the list has no items and the whole
        // adapter is refreshed instead.
        int size = getItemCount();
        size--;
        if (size > 0) {
            try {
                // If the single-item notification throws, a full refresh is tried instead, and any
                // failure there is ignored.
                notifyItemChanged(size);
            } catch (Exception e) {
                try {
                    notifyDataSetChanged();
                    LogUtils.logDebug("_notifyDataSetChanged footer1");
                } catch (Exception ex) {

                }
            }
        } else {
            try {
                notifyDataSetChanged();
                LogUtils.logDebug("_notifyDataSetChanged footer2");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Takes effect on the next setItems or appendItems; nothing is inserted or refreshed here.
     */
    public void setInsertBeans(ArrayList<HomeInsertBean> beans) {
        this.insertBeans = beans;
    }


    /**
     * Matches each goods entry against every SKU by SKU id and warehouse code. Prices are compared
     * as numbers, with an unparseable value counted as 0, so "19.9" and "19.90" are equal and no
     * change is recorded. On a change, the display price string is replaced and the discount is
     * recomputed from the shop price and the new display price. One full refresh follows, and only
     * if something changed.
     */
    public void updatePrices(ArrayList<SkuInfo> skus) {
        if (items != null) {
            boolean changed = false;
            for (Serializable bean : items) {
                if (bean != null) {
                    if (bean instanceof BeanHomeGoods) {
                        BeanHomeGoods goods = (BeanHomeGoods) bean;
                        for (SkuInfo price : skus) {
                            if (price.getSkuId().equals(goods.getGoodsSku())
                                    && price.getWarehouseCode().equals(goods.getWareCode())) {
                                double currentPrice = 0;
                                double newPrice = 0;
                                try {
                                    currentPrice = Double.valueOf(goods.getDisplayPrice());
                                } catch (Exception e) {

                                }
                                try {
                                    newPrice = Double.valueOf(price.getDisplayPrice());
                                } catch (Exception e) {

                                }
                                if (currentPrice != newPrice) {
                                    changed = true;
                                    goods.setDisplayPrice(price.getDisplayPrice());
                                    goods.setDiscount(SkuUtils.discountPercent(goods.getShopPrice(), goods.getDisplayPrice()));
                                }
                            }
                        }
                    }
                }
            }
            if (changed) {
                notifyDataSetChanged();
                LogUtils.logDebug("_notifyDataSetChanged updatePrice");
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        // Spacer cells need no binding. Footer cells only show the current loading flag, and every
        // other holder is bound from the item at its position.
        if (holder instanceof EmptyViewHolder) {

        } else if (holder instanceof HomeGoodsHolder) {

            ((HomeGoodsHolder) holder).bind(items.get(position), displayMode, position);

        } else if (holder instanceof InsertBannerHolder) {

            ((InsertBannerHolder) holder).bind(items.get(position), displayMode);

        } else if (holder instanceof InsertWordHolder) {

            ((InsertWordHolder) holder).bind(items.get(position), displayMode);

        } else if (holder instanceof InsertFeedHolder) {

            ((InsertFeedHolder) holder).bind(items.get(position), position);

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).setLoading(getFooterLoading());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // The single-column types span the full row. The two-column goods, banner and word
        // layouts, and the feed layout, take one column.
        switch (viewType) {
            case TYPE_SPACE: {
                view = inflater.inflate(R.layout.item_home_goods_space, parent, false);
                setFullSpan6(view, true);
                holder = new EmptyViewHolder(view);
                break;
            }
            case TYPE_FOOTER: {
                view = inflater.inflate(R.layout.include_list_foot_loading, parent, false);
                setFullSpan6(view, true);
                holder = new ProgressViewHolder(context, view);
                break;
            }
            case TYPE_GRID_GOODS: {
                view = inflater.inflate(R.layout.item_home_pager_goods_grid, parent, false);
                setFullSpan6(view, false);
                holder = new HomeGoodsHolder(context, homeManager, category, view);
                break;
            }
            case TYPE_LIST_GOODS: {
                view = inflater.inflate(R.layout.item_home_pager_goods_list, parent, false);
                setFullSpan6(view, true);
                holder = new HomeGoodsHolder(context, homeManager, category, view);
                break;
            }
            case TYPE_BANNER_TWO: {
                view = inflater.inflate(R.layout.home_insert_banner_two, parent, false);
                setFullSpan6(view, false);
                holder = new InsertBannerHolder(context, homeManager, view);
                break;
            }
            case TYPE_BANNER_ONE: {
                view = inflater.inflate(R.layout.home_insert_banner_one, parent, false);
                setFullSpan6(view, true);
                holder = new InsertBannerHolder(context, homeManager, view);
                break;
            }
            case TYPE_WORD_TWO: {
                view = inflater.inflate(R.layout.home_insert_word_two, parent, false);
                setFullSpan6(view, false);
                holder = new InsertWordHolder(context, homeManager, view);
                break;
            }
            case TYPE_WORD_ONE: {
                view = inflater.inflate(R.layout.home_insert_word_one, parent, false);
                setFullSpan6(view, true);
                holder = new InsertWordHolder(context, homeManager, view);
                break;
            }
            case TYPE_FEED: {
                view = inflater.inflate(R.layout.home_insert_feed_two, parent, false);
                setFullSpan6(view, false);
                holder = new InsertFeedHolder(context, homeManager, view);
                break;
            }
        }
        return holder;
    }
}
