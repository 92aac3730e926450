/*
 * Shows a store page in a RecyclerView laid out as a staggered grid: a mixed list of Serializable
 * items (header, line, filter and goods beans) followed by one loading footer. getItemViewType
 * maps each item's class to a view type, and onCreateViewHolder inflates the matching layout and
 * makes every row except goods span the full width. onBindViewHolder hands each holder its item,
 * or the activity's loaded header. The list changes through updateItems, addItem, addFilter and
 * clearItems, which all take one lock, and the head and filter holders are kept so the activity
 * can refresh or move them later.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.footer.progress.ProgressViewHolder;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.category.adapter.holder.StoreFilterHolder;
import com.valvato.app.gearbest.model.category.adapter.holder.StoreGoodsHolder;
import com.valvato.app.gearbest.model.category.adapter.holder.StoreHeadHolder;
import com.valvato.app.gearbest.model.category.adapter.holder.StoreLineHolder;
import com.valvato.app.gearbest.model.category.bean.StoreFilter;
import com.valvato.app.gearbest.model.category.bean.StoreGoodsBean;
import com.valvato.app.gearbest.model.category.bean.StoreHeaderBean;
import com.valvato.app.gearbest.model.category.bean.StoreLine;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter {
    private StoreActivity activity;
    private LayoutInflater inflater;
    /**
     * Item positions equal adapter positions; the footer is not stored here and always sits one
     * past the last item.
     */
    private ArrayList<Serializable> items;
    /**
     * Set by addFilter so that at most one StoreFilter is inserted; nothing in this class resets
     * it.
     */
    private boolean filterAdded;
    private StoreHeadHolder headHolder;
    /**
     * Created once and reused for every typeFilter request, so the filter views it manages exist
     * as a single instance.
     */
    private StoreFilterHolder filterHolder;
    /**
     * View types returned by getItemViewType; typeFoot is used only for the last adapter position.
     */
    private final int typeHeader = 1;
    private final int typeLine = 2;
    private final int typeFilter = 3;
    private final int typeGoods = 4;
    private final int typeFoot = 5;
    private boolean loading;
    /**
     * Guards the list changes made by updateItems, clearItems and addFilter.
     */
    private Object lock = new Object();

    public StoreAdapter(StoreActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder bh, int position) {
        if (bh == null) {
            return;
        }
        // Header and filter holders are bound from the activity's data loader header, not from
        // their item in the list.
        if (bh instanceof StoreHeadHolder) {
            ((StoreHeadHolder) bh).bindStoreHeader(activity.getDataLoader().header);
        } else if (bh instanceof StoreLineHolder) {
            ((StoreLineHolder) bh).bindLine((StoreLine) items.get(position));
        } else if (bh instanceof StoreFilterHolder) {
            ((StoreFilterHolder) bh).setHeader(activity.getDataLoader().header);
        } else if (bh instanceof StoreGoodsHolder) {
            ((StoreGoodsHolder) bh).bindGoods((StoreGoodsBean) items.get(position));
        } else if (bh instanceof ProgressViewHolder) {
            ((ProgressViewHolder) bh).setLoading(isLoading());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns the default type 0 for an item of any other class; no case
        // matches that type, so bh stays null and is returned as is.
        RecyclerView.ViewHolder bh = null;
        switch (viewType) {
            case typeHeader: {
                View view = inflater.inflate(R.layout.item_store_header, parent, false);
                setFullSpan4(view, true);
                headHolder = new StoreHeadHolder(activity, view);
                bh = headHolder;
                break;
            }
            case typeLine: {
                View view = inflater.inflate(R.layout.item_store_line, parent, false);
                setFullSpan4(view, true);
                bh = new StoreLineHolder(activity, view);
                break;
            }
            case typeFilter: {
                // Only the first filter request inflates a view; later ones get the same holder
                // back.
                if (filterHolder == null) {
                    View view = inflater.inflate(R.layout.item_store_filter, parent, false);
                    setFullSpan4(view, true);
                    filterHolder = new StoreFilterHolder(activity, view);
                }
                bh = filterHolder;
                break;
            }
            case typeGoods: {
                View view = inflater.inflate(R.layout.soa_item_store_goods, parent, false);
                // Goods rows are the only ones that take a single column of the staggered grid.
                setFullSpan4(view, false);
                bh = new StoreGoodsHolder(activity, view);
                break;
            }
            case typeFoot: {
                View view = inflater.inflate(R.layout.include_list_foot_loading, parent, false);
                setFullSpan4(view, true);
                bh = new ProgressViewHolder(activity, view);
                break;
            }
        }
        return bh;
    }

    /**
     * Inflating with the parent gives the view layout params from the RecyclerView's layout
     * manager; only StaggeredGridLayoutManager params carry a span setting, and any other params
     * are left unchanged.
     */
    private void setFullSpan4(View view, boolean full) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(full);
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Appends one item at the end through the non-addHead path of updateItems.
     */
    public void addItem(Serializable s) {
        ArrayList<Serializable> list = new ArrayList<>();
        list.add(s);
        updateItems(list, false);
    }

    /**
     * A null or empty list changes nothing. With addHead false the list is appended and only the
     * inserted range is notified; for example, 10 items plus 4 new ones notify an insert at 10
     * with count 4. With addHead true, clearable goods are dropped first, the new items are
     * appended after what remains, and the filter holder is asked to scroll to the filter.
     */
    public void updateItems(ArrayList<Serializable> list, boolean addHead) {
        synchronized (lock) {
            if (list != null && list.size() > 0) {
                if (items == null) {
                    // The caller's list object itself becomes the backing list.
                    items = list;
                    notifyDataSetChanged();
                } else if (addHead) {
                    ArrayList<Serializable> mRemoveList = new ArrayList<>();
                    for (Serializable s : items) {
                        if (s instanceof StoreGoodsBean) {//clear goods item
                            if (((StoreGoodsBean) s).isCanClear()) {
                                mRemoveList.add(s);
                            }
                        }
                    }
                    items.removeAll(mRemoveList);
                    // New items go at the end, after the header, lines, filter and non-clearable
                    // goods that were kept.
                    items.addAll(list);
                    notifyDataSetChanged();
                    if (filterHolder != null) {
                        filterHolder.scrollToFilter(true);
                    }
                } else {
                    int pos = items.size();
                    items.addAll(list);
                    try {
                        // If the range notification throws, the whole list is redrawn instead.
                        notifyItemRangeInserted(pos, list.size());
                    } catch (Exception e) {
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }


    /**
     * Removes the goods that can be cleared; header, lines, filter and window goods stay.
     */
    public void clearItems() {
        synchronized (lock) {
            ArrayList<Serializable> mRemoveList = new ArrayList<>();
            for (Serializable s : items) {
                if (s instanceof StoreGoodsBean && ((StoreGoodsBean) s).isCanClear()) {
                    mRemoveList.add(s);
                }
            }
            items.removeAll(mRemoveList);
            notifyDataSetChanged();
        }
    }

    /**
     * The filter is placed after everything added so far, so its position depends on how many
     * items came before it.
     */
    public void addFilter() {
        synchronized (lock) {
            if (!filterAdded && items != null) {
                filterAdded = true;
                int mActionPosition = items.size();
                items.add(new StoreFilter());
                try {
                    // The count passed is the single inserted item.
                    notifyItemRangeInserted(mActionPosition, 1);
                } catch (Exception e) {
                    notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * The footer is counted only when at least one item exists: an empty list gives 0 rows, while
     * 3 items give 4.
     */
    @Override
    public int getItemCount() {
        int count = items == null ? 0 : items.size();
        if (count > 0) {//add foot
            count = count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is always the footer; every earlier position indexes items
        // directly.
        if (position == getItemCount() - 1) {
            return typeFoot;
        } else {
            Serializable s = items.get(position);
            if (s instanceof StoreHeaderBean) {
                return typeHeader;
            } else if (s instanceof StoreLine) {
                return typeLine;
            } else if (s instanceof StoreGoodsBean) {
                return typeGoods;
            } else if (s instanceof StoreFilter) {
                return typeFilter;
            }
        }
        // Items of any other class fall back to the default view type.
        return super.getItemViewType(position);
    }

    /**
     * Reattaches the filter child inside its holder; releaseFilter does the opposite, and both do
     * nothing before a filter holder has been created.
     */
    public void resetFilter() {
        if (filterHolder != null) {
            filterHolder.attachFilterChild();
        }
    }

    public ArrayList<Serializable> getItems() {
        return items;
    }

    /**
     * Returns -1 when no filter has been added; otherwise the index also equals the adapter
     * position, because the footer comes after all items.
     */
    public int findFilterPosition() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof StoreFilter) {
                    return i;
                }
            }
        }
        return -1;
    }

    public RelativeLayout getFilterView() {
        return filterHolder == null ? null : filterHolder.getFilterChild();
    }

    public LinearLayout getFilterContainer() {
        return filterHolder == null ? null : filterHolder.getFilterParent();
    }

    public final boolean isLoading() {
        return loading;
    }

    public void releaseFilter() {
        if (filterHolder != null) {
            filterHolder.detachFilterChild();
        }
    }

    /**
     * The footer is at getItemCount() - 1; for example, 5 items give a count of 6 and redraw
     * position 5. An empty list gives -1, so the whole list is redrawn instead.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;
        int pos = getItemCount() - 1;//foot position
        if (pos > 0 && pos < getItemCount()) {
            notifyItemChanged(pos);
        } else {
            notifyDataSetChanged();
        }
    }

    public boolean hasLineItem() {
        if (items != null) {
            // only the first five items are checked
            for (int i = 0; i < 5; i++) {
                // A list shorter than five items is scanned to its end and then the loop stops.
                if (i < items.size()) {
                    Serializable s = items.get(i);
                    if (s instanceof StoreLine) {
                        return true;
                    }
                } else {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing until a header view holder has been created.
     */
    public void refreshHead() {
        if (headHolder != null) {
            headHolder.refreshFavoriteView();
        }
    }

}
