/*
 * Lays out the sections of one home tab in a RecyclerView: each entry of a known section class
 * maps by its class to a view type from 1 to 6, and one extra position after the list, type 7,
 * shows the goods tab. Holders are kept in fields and handed back on later creations instead of
 * being inflated again, except the header, which is rebuilt each time and then pre-builds the
 * banner, spacer and goods-tab holders. clearItems resets the cached holders and empties the list.
 * The other public methods forward to the cached holders and do nothing, or return a default, when
 * a holder does not exist yet.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.adapter.holder.EmptyViewHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.FlashSaleHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.FlashSaleViewHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.HomeBannerHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.HomeModelViewHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.HomePagerHeaderHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.HorseRaceHolder;
import com.valvato.app.gearbest.model.home.bean.BeanHomeSpace;
import com.valvato.app.gearbest.model.home.bean.BeanHomeTab;
import com.valvato.app.gearbest.model.home.bean.HomeFlashSale;
import com.valvato.app.gearbest.model.home.bean.HomeHorserace;
import com.valvato.app.gearbest.model.home.bean.HomePageFourImg;
import com.valvato.app.gearbest.model.home.bean.HomePageHeader;
import com.valvato.app.gearbest.model.home.bean.HomeSpikeSale;
import com.valvato.app.gearbest.model.home.fragment.HomeModelFragment;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeRecyclerAdapter extends RecyclerView.Adapter {
    private BeanHomeTab homeTab;
    private MainActivity activity;
    private HomeModelFragment fragment;
    private LayoutInflater inflater;
    private Object lock = new Object();
    private HomeTabPage manager;
    /**
     * One cached instance per section type, handed back by onCreateViewHolder instead of inflating
     * again.
     */
    private HomePagerHeaderHolder headerHolder;
    private FlashSaleHolder spikeSaleHolder;
    private FlashSaleViewHolder flashSaleHolder;
    private HorseRaceHolder horseraceHolder;
    private HomeBannerHolder fourImgHolder;
    private ArrayList<Serializable> items;
    private EmptyViewHolder spaceHolder;
    private HomeModelViewHolder goodsTabHolder;
    /**
     * Holds the spanCount passed to the constructor and is handed only to the header holder.
     */
    private int itemWidth;

    public HomeRecyclerAdapter(HomeTabPage manager, MainActivity activity, HomeModelFragment fragment, int spanCount, BeanHomeTab homeTab) {
        this.manager = manager;
        this.activity = activity;
        this.fragment = fragment;
        itemWidth = spanCount;
        this.homeTab = homeTab;
        inflater = LayoutInflater.from(activity);
    }

    private HomeBannerHolder createFourImgHolder(ViewGroup parent) {
        View fourImgView = inflater.inflate(R.layout.soa_home_headview_fourimg, parent, false);
        return new HomeBannerHolder(activity, fourImgView, manager);
    }

    private HomeModelViewHolder createGoodsTabHolder(ViewGroup parent) {
        View goodsTabView = inflater.inflate(R.layout.soa_home_goods_tab, parent, false);
        return new HomeModelViewHolder(activity, fragment, manager, homeTab, goodsTabView);
    }

    private EmptyViewHolder createSpaceHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_home_goods_space, parent, false);
        return new EmptyViewHolder(itemView);
    }

    /**
     * Runs when the header is created: the banner holder is built and bound to the first
     * HomePageFourImg entry, and the spacer and goods-tab holders are built once a BeanHomeSpace
     * entry is present, which setItems appends to any non-empty list. Later creations of types 5,
     * 6 and 7 then reuse these.
     */
    private void createLazyHolders(ViewGroup parent) {
        for (Serializable item : items) {
            if (item instanceof HomePageFourImg) {
                if (fourImgHolder == null) {
                    fourImgHolder = createFourImgHolder(parent);
                    fourImgHolder.bind(item);
                }
            } else if (item instanceof BeanHomeSpace) {
                if (spaceHolder == null) {
                    spaceHolder = createSpaceHolder(parent);
                }
                if (goodsTabHolder == null) {
                    goodsTabHolder = createGoodsTabHolder(parent);
                }
            }
        }
    }

    /**
     * Resets the cached holders but keeps them in their fields, so the next creation of types 2 to
     * 7 hands back the same instances.
     */
    private synchronized void releaseHolders() {
        if (headerHolder != null) {
            headerHolder.reset();
        }
        if (spikeSaleHolder != null) {
            spikeSaleHolder.reportExposure();
        }
        if (flashSaleHolder != null) {
            flashSaleHolder.resetLoaded();
        }
        if (horseraceHolder != null) {
            horseraceHolder.stop();
        }
        if (fourImgHolder != null) {
            fourImgHolder.reset();
        }
        if (goodsTabHolder != null) {
            goodsTabHolder.reset();
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = items == null ? 0 : items.size();
        // One slot past the list is added for the goods tab. With 3 sections, setItems makes the
        // list 4 long with the spacer and the count is 5: positions 0 to 2 are sections, 3 is the
        // spacer, 4 is the goods tab. An empty or null list gives 0, so no goods tab is shown.
        return itemCount > 0 ? itemCount + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Needs items set; it is reached only when getItemCount is above zero.
        if (position < items.size()) {
            Serializable item = items.get(position);
            if (item instanceof HomePageHeader) {
                return 1;
            } else if (item instanceof HomeSpikeSale) {
                return 2;
            } else if (item instanceof HomeFlashSale) {
                return 3;
            } else if (item instanceof HomeHorserace) {
                return 4;
            } else if (item instanceof HomePageFourImg) {
                return 5;
            } else if (item instanceof BeanHomeSpace) {
                return 6;
            }
        } else if (position == items.size()) {
            // The position just past the list has no entry and maps to the goods tab.
            return 7;
        }
        // An entry of any other class gets the base type, which onCreateViewHolder has no case
        // for.
        return super.getItemViewType(position);
    }

    public void clearItems() {
        synchronized (lock) {
            // Holders are reset before the list is emptied; with no list set, only the reset runs
            // and nothing is redrawn.
            releaseHolders();
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
            }
        }
    }

    public int[] getHeaderLocation() {
        if (headerHolder != null) {
            return headerHolder.getBannerColors();
        }
        // {-1, -1} stands for no header built yet.
        return new int[]{-1, -1};
    }

    public String getGoodsTabKey() {
        if (goodsTabHolder != null) {
            return goodsTabHolder.getCurrentCategoryId();
        }
        // Before the goods tab exists, "0" is returned as the category key.
        return "0";
    }

    public ArrayList<Serializable> getItems() {
        return items;
    }

    public FlashSaleHolder getSpikeSaleHolder() {
        return spikeSaleHolder;
    }

    public View getGoodsTabView() {
        if (goodsTabHolder != null) {
            return goodsTabHolder.getTabStrip();
        }
        return null;
    }

    public void pauseCountdowns() {
        if (spikeSaleHolder != null) {
            spikeSaleHolder.refreshGoods();
        }
        if (flashSaleHolder != null) {
            flashSaleHolder.notifyAdapter();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The goods-tab holder sits at position items.size(), past the end of the list, so its
        // branch is the only one that does not read an entry.
        if (holder instanceof HomePagerHeaderHolder) {
            ((HomePagerHeaderHolder) holder).bindData(items.get(position), homeTab);
        } else if (holder instanceof FlashSaleHolder) {
            ((FlashSaleHolder) holder).bindSale(items.get(position));
        } else if (holder instanceof FlashSaleViewHolder) {
            ((FlashSaleViewHolder) holder).bindFlashSale(items.get(position));
        } else if (holder instanceof HorseRaceHolder) {
            ((HorseRaceHolder) holder).bindData(items.get(position));
        } else if (holder instanceof HomeBannerHolder) {
            ((HomeBannerHolder) holder).bind(items.get(position));
        } else if (holder instanceof EmptyViewHolder) {
            // the spacer has nothing to bind
        } else if (holder instanceof HomeModelViewHolder) {
            ((HomeModelViewHolder) holder).updateCategories();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case 1:
                // The previous header is reset before a new one replaces it; unlike the other
                // types, the header is rebuilt on every creation.
                if (headerHolder != null) {
                    headerHolder.reset();
                }
                itemView = inflater.inflate(R.layout.soa_home_headview_header, parent, false);
                headerHolder = new HomePagerHeaderHolder(activity, fragment, itemView, manager, itemWidth);
                createLazyHolders(parent);
                holder = headerHolder;
                break;
            case 2:
                // Types 2 to 7 inflate only once per adapter; later calls return the cached holder
                // for every position of that type.
                if (spikeSaleHolder == null) {
                    itemView = inflater.inflate(R.layout.soa_home_headview_spikesale, parent, false);
                    spikeSaleHolder = new FlashSaleHolder(activity, manager, itemView);
                }
                holder = spikeSaleHolder;
                break;
            case 3:
                if (flashSaleHolder == null) {
                    itemView = inflater.inflate(R.layout.soa_home_headview_flashsale, parent, false);
                    flashSaleHolder = new FlashSaleViewHolder(activity, manager, itemView);
                }
                holder = flashSaleHolder;
                break;
            case 4:
                if (horseraceHolder == null) {
                    itemView = inflater.inflate(R.layout.soa_home_headview_horserace, parent, false);
                    horseraceHolder = new HorseRaceHolder(activity, manager, itemView);
                }
                holder = horseraceHolder;
                break;
            case 5:
                if (fourImgHolder == null) {
                    fourImgHolder = createFourImgHolder(parent);
                }
                holder = fourImgHolder;
                break;
            case 6:
                if (spaceHolder == null) {
                    spaceHolder = createSpaceHolder(parent);
                }
                holder = spaceHolder;
                break;
            case 7:
                if (goodsTabHolder == null) {
                    goodsTabHolder = createGoodsTabHolder(parent);
                }
                holder = goodsTabHolder;
                break;
            default:
                break;
        }
        return holder;
    }

    public void refreshGoodsTab() {
        if (goodsTabHolder != null) {
            goodsTabHolder.refresh();
        }
    }

    /**
     * The caller's list is kept, not copied, and a BeanHomeSpace spacer is appended to it when it
     * is non-empty, so the spacer sits right before the goods-tab slot.
     */
    public void setItems(ArrayList<Serializable> items) {
        this.items = items;
        if (items.size() > 0) {
            this.items.add(new BeanHomeSpace());
        }
        notifyDataSetChanged();
    }

    public void setGoodsTabEnabled(boolean enabled) {
        if (goodsTabHolder != null) {
            goodsTabHolder.setWhiteBackground(enabled);
        }
    }

    public void setGoodsTabScrollable(boolean scrollable) {
        if (goodsTabHolder != null) {
            goodsTabHolder.setPagingEnabled(scrollable);
        }
    }
}
