/*
 * Feeds a staggered-grid RecyclerView with a mixed list of brand-page items: banners,
 * recommendation blocks, a tab bar and individual goods, followed by one loading footer.
 * getItemViewType maps each item's class to a view type, onCreateViewHolder inflates the matching
 * layout and marks every type except goods as full-width, and onBindViewHolder casts the item back
 * for its holder. The list is filled by addItems or setItems, and later changed in place by
 * removeGoods, updateTab and updatePrices. The tab row uses one holder that is kept and handed out
 * again. Lock-guarded methods synchronize on the shared lock, and the footer shows the loading
 * flag set through setLoading.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.footer.progress.ProgressViewHolder;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.model.home.adapter.holder.BrandBannerHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.BrandDetailGoodsHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.BrandRecHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.BrandTabHolder;
import com.valvato.app.gearbest.model.home.bean.BrandDetailBanner;
import com.valvato.app.gearbest.model.home.bean.BrandDetailGoods;
import com.valvato.app.gearbest.model.home.bean.BrandDetailRec;
import com.valvato.app.gearbest.model.home.bean.BrandDetailRecGoods;
import com.valvato.app.gearbest.model.home.bean.BrandDetailTab;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Serializable> items;
    /**
     * View type ids returned by getItemViewType; they are distinct from 0, which is the base
     * adapter's default type.
     */
    private final int typeBanner = 1, typeRec = 2, typeTab = 3, typeGoods = 4, typeFoot = 5;
    /**
     * Monitor for the methods that change or scan items inside synchronized blocks; isLoading,
     * setLoading, indexOfTab, goodsPosition, hasMoreGoods and updatePrices do not take it.
     */
    private Object lock = new Object();
    /**
     * Holder for the tab row, created once by onCreateViewHolder and returned for every later tab
     * request; null until the first tab view is created.
     */
    private BrandTabHolder tabHolder;
    /**
     * Shown by the footer holder when it is bound.
     */
    private boolean loading;

    public BrandDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Staggered布局，当View为Header和Footer的时候，需要占满整行
     */
    private void applyFullSpan(View view, boolean isFullSpan) {
        // Only layout params of the staggered-grid type can span, so views under any other layout
        // manager are left untouched.
        if (view != null) {
            // Inflating with the parent and attachToRoot false gives the view the parent's layout
            // params, which is what makes this cast possible.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(isFullSpan);
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Null or empty input is ignored, so this can't clear the list.
     */
    public void addItems(ArrayList<Serializable> items) {
        synchronized (lock) {
            if (items != null && items.size() > 0) {
                // The first call adopts the caller's list object as the backing list and redraws
                // everything.
                if (this.items == null) {
                    this.items = items;
                    notifyDataSetChanged();
                } else {
                    // Later calls append, and the range insert starts at the old size. For
                    // example, 6 existing items plus 4 new ones notifies positions 6 to 9, which
                    // pushes the footer from 6 to 10.
                    int start = this.items.size();
                    this.items.addAll(items);
                    notifyItemRangeInserted(start, items.size());
                }
            }
        }
    }

    /**
     * Replaces the backing list with the caller's list; null or empty input keeps the old items.
     */
    public void setItems(ArrayList<Serializable> items) {
        synchronized (lock) {
            if (items != null && items.size() > 0) {
                this.items = items;
                notifyDataSetChanged();
            }
        }
    }

    public void removeGoods() {
        synchronized (lock) {
            // Deletes every BrandDetailGoods entry and leaves the other items in their order.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof BrandDetailGoods) {
                    items.remove(i);
                    // Resetting to -1 restarts the scan from index 0 after each removal, so no
                    // entry is skipped when the later ones shift down.
                    i = -1;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer, but only when there is at least one item. For
        // example, 10 items give a count of 11 with the footer at position 10, while 0 items give
        // 0 and no footer.
        int count = items == null ? 0 : items.size();
        return count > 0 ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last item is the footer slot.
        if (position < items.size()) {
            Serializable serializable = items.get(position);
            if (serializable instanceof BrandDetailBanner) {
                return typeBanner;
            } else if (serializable instanceof BrandDetailRec) {
                return typeRec;
            } else if (serializable instanceof BrandDetailTab) {
                return typeTab;
            } else if (serializable instanceof BrandDetailGoods){
                return typeGoods;
            }
            // An item of any other class gets the base adapter's default type.
            return super.getItemViewType(position);
        } else {
            return typeFoot;
        }
    }

    /**
     * Turns an adapter position into a zero-based index among the goods by subtracting the index
     * of the first BrandDetailGoods. For example, with banner, rec and tab before the goods, start
     * is 3 and position 5 maps to 2. With no goods, start stays 0 and the position is returned
     * unchanged.
     */
    public int goodsPosition(int position) {
        int start = 0;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof BrandDetailGoods) {
                    start = i;
                    break;
                }
            }
        }
        return position - start;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Dispatch is by holder class, and each branch casts the item at the same position back to
        // the bean type its view type came from.
        if (holder instanceof BrandBannerHolder) {
            ((BrandBannerHolder)holder).bindBanner((BrandDetailBanner) items.get(position));
        } else if (holder instanceof BrandRecHolder) {
            ((BrandRecHolder)holder).bind((BrandDetailRec) items.get(position));
        } else if (holder instanceof BrandTabHolder) {
            ((BrandTabHolder)holder).bind((BrandDetailTab) items.get(position));
        } else if (holder instanceof BrandDetailGoodsHolder) {
            ((BrandDetailGoodsHolder)holder).bind((BrandDetailGoods)items.get(position), goodsPosition(position));
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder)holder).setLoading(isLoading());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case typeBanner:
                View bannerView = inflater.inflate(R.layout.item_brand_detail_banner, parent, false);
                applyFullSpan(bannerView, true);
                return new BrandBannerHolder(context, bannerView);
            case typeRec:
                View recView = inflater.inflate(R.layout.item_brand_detail_rec, parent, false);
                applyFullSpan(recView, true);
                return new BrandRecHolder(context, recView);
            case typeTab:
                // Only the first tab request inflates a view; every later one returns the same
                // holder, so getTabLayout and getTabHolder always refer to the tab row currently
                // in use.
                if (tabHolder == null) {
                    View tabView = inflater.inflate(R.layout.soa_item_brand_detail_tab, parent, false);
                    applyFullSpan(tabView, true);
                    tabHolder = new BrandTabHolder(context, tabView);
                }
                return tabHolder;
            case typeGoods:
                View goodsView = inflater.inflate(R.layout.soa_brand_detail_goods, parent, false);
                // Goods cards take a single column of the staggered grid, while headers and the
                // footer span the whole row.
                applyFullSpan(goodsView, false);
                return new BrandDetailGoodsHolder(context, goodsView);
            case typeFoot:
                View footView = inflater.inflate(R.layout.include_list_foot_loading, parent, false);
                applyFullSpan(footView, true);
                return new ProgressViewHolder(context, footView);
        }
        // Reached for any view type not listed above.
        return null;
    }

    /**
     * Gives the index of the first tab item, or NO_POSITION (-1) when there is none.
     */
    public int indexOfTab() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BrandDetailTab) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Returns null until a tab holder has been created.
     */
    public LinearLayout getTabLayout() {
        return tabHolder == null ? null : tabHolder.getContainer();
    }

    public boolean hasTab() {
        synchronized (lock) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof BrandDetailTab) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True once five or more BrandDetailGoods are found; the scan stops at the fifth.
     */
    public boolean hasMoreGoods() {
        if (items != null) {
            int count = 0;
            for (int i = 0; i < items.size();i++) {
                if (items.get(i) instanceof BrandDetailGoods) {
                    count++;
                    if (count > 4) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * After a non-empty load the footer is the last position, so only that row is redrawn. When
     * the list is empty the count is 0 and the index is -1, which falls back to a full refresh.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;
        int index = getItemCount() - 1;
        if (index > 0 && index < getItemCount()) {
            notifyItemChanged(index);
        } else {
            notifyDataSetChanged();
        }
    }

    public BrandTabHolder getTabHolder() {
        return tabHolder;
    }

    /**
     * Swaps in the new tab bean at the first tab position and redraws only that row; a null tab,
     * or a list without a tab, changes nothing.
     */
    public void updateTab(BrandDetailTab tab) {
        synchronized (lock) {
            if (tab != null) {
                for (int i = 0; i < items.size();i++) {
                    if (items.get(i) instanceof BrandDetailTab) {
                        items.set(i, tab);
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Matches fresh SKU prices to the shown items by SKU id and warehouse code, and stores the
     * display price wherever it differs from the current one. It redraws the list once at the end,
     * and only if something changed.
     */
    public void updatePrices(ArrayList<SkuInfo> skuInfos, boolean isRecommend) {
        if (items != null) {
            boolean changed = false;
            if (isRecommend) {
                // Recommend mode: the first non-null BrandDetailRec is updated, and the break
                // after it ends the loop, so later BrandDetailRec items are not touched.
                for (Object item : items) {
                    if (item == null) {
                        continue;
                    }
                    if (!(item instanceof BrandDetailRec)) {
                        continue;
                    }
                    BrandDetailRec detailRec = (BrandDetailRec) item;
                    ArrayList<BrandDetailRecGoods> goodsArrayList = detailRec.getGoodsList();
                    if (goodsArrayList != null) {
                        for (BrandDetailRecGoods goods : goodsArrayList) {
                            for (SkuInfo skuInfo : skuInfos) {
                                if (skuInfo.getSkuId().equals(goods.getGoodsSn()) && skuInfo.getWarehouseCode().equals(goods.getWid())) {
                                    double a, b;
                                    // Each price is turned into a double, and any exception counts
                                    // as 0. For example, a current "19.99" against a display
                                    // "17.50" differs, so the price becomes 17.5.
                                    try {
                                        a = Double.valueOf(goods.getPrice());
                                    } catch (Exception e) {
                                        a = 0;
                                    }
                                    try {
                                        b = Double.valueOf(skuInfo.getDisplayPrice());
                                    } catch (Exception e) {
                                        b = 0;
                                    }
                                    if (a != b) {
                                        goods.setPrice(b);
                                        changed = true;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            } else {
                // Goods mode: every BrandDetailGoods is checked, matching its id rather than a
                // goods serial number.
                for (Object item : items) {
                    if (item == null) {
                        continue;
                    }
                    if (!(item instanceof BrandDetailGoods)) {
                        continue;
                    }
                    BrandDetailGoods goods = (BrandDetailGoods) item;
                    for (SkuInfo skuInfo : skuInfos) {
                        if (skuInfo.getSkuId().equals(goods.getId()) && skuInfo.getWarehouseCode().equals(goods.getWid())) {
                            double a, b;
                            try {
                                a = Double.valueOf(goods.getPrice());
                            } catch (Exception e) {
                                a = 0;
                            }
                            try {
                                b = Double.valueOf(skuInfo.getDisplayPrice());
                            } catch (Exception e) {
                                b = 0;
                            }
                            if (a != b) {
                                goods.setPrice(b);
                                // The discount is recomputed from the market price and the price
                                // just set, so the shown percentage follows the new price.
                                goods.setOffPercent(SkuUtils.discountPercent(String.valueOf(goods.getMarketPrice()), String.valueOf(goods.getPrice())));
                                changed = true;
                            }
                        }
                    }
                }
            }
            if (changed) {
                notifyDataSetChanged();
            }
        }
    }
}
