/*
 * Feeds the user-center list: header, banner, a goods-list title and recommended goods, mapped by
 * item class to view types 1 to 4. The first three types are made full-width in a staggered grid,
 * while goods take a single column. The item list is accepted once through setItems, grown by
 * appendGoodsList (a title row followed by goods) and emptied by clearItems; all three change it
 * while holding Lock. Binding dispatches on the holder's class, not on the view type.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.UserCenterActivity;
import com.valvato.app.gearbest.model.account.adapter.holder.UserBannerItemHolder;
import com.valvato.app.gearbest.model.account.adapter.holder.UserLevelItemHolder;
import com.valvato.app.gearbest.model.account.adapter.holder.VipRecommendGoodsHolder;
import com.valvato.app.gearbest.model.account.bean.UserCenterBannerModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterGoodsListTitle;
import com.valvato.app.gearbest.model.account.bean.UserCenterHeaderModel;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoods;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCenterAdapter extends RecyclerView.Adapter {


    /**
     * The caller's list is held directly; it stays null until setItems gets a non-empty list.
     */
    private ArrayList<Serializable> items;

    private LayoutInflater inflater;

    private UserCenterActivity activity;


    /**
     * Guards only the three methods that change items; counting and binding do not take it.
     */
    private Object Lock = new Object();

    public UserCenterAdapter(UserCenterActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }


    /**
     * Only StaggeredGridLayoutManager params are changed; with other layout managers this does
     * nothing, as it does when there is no view or no params.
     */
    private void setFullSpan3(View itemView, boolean result) {
        if (itemView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(result);
            itemView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Ignored until setItems has stored a list. Example: 3 existing rows plus 4 goods gives 8
     * rows, with the title row at index 3.
     */
    public void appendGoodsList(ArrayList<Serializable> items) {
        synchronized (Lock) {
            if (this.items != null) {
                this.items.add(new UserCenterGoodsListTitle(activity.getString(R.string.recommend)));
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties the list but keeps the object, so later setItems calls (which need items to be null)
     * are ignored while appendGoodsList still works.
     */
    public void clearItems() {
        synchronized (Lock) {
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes effect only the first time, and only with a non-empty list; later lists are dropped.
     */
    public void setItems(ArrayList<Serializable> items) {
        synchronized (Lock) {
            if (items != null && items.size() > 0 && this.items == null) {
                this.items = items;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any other class falls back to the base adapter's view type.
        if (position < items.size()) {
            Serializable object = items.get(position);
            if (object instanceof UserCenterHeaderModel) {
                return 1;
            } else if (object instanceof UserCenterBannerModel) {
                return 2;
            } else if (object instanceof UserCenterGoodsListTitle) {
                return 3;
            } else if (object instanceof BeanHomeGoods) {
                return 4;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The anonymous title holder matches none of these classes and takes the last branch,
        // which sets a fixed string resource rather than the title model's text.
        if (holder instanceof UserLevelItemHolder) {
            UserLevelItemHolder itemHolder = (UserLevelItemHolder) holder;
            itemHolder.bind(activity, items.get(position));
        } else if (holder instanceof UserBannerItemHolder) {
            UserBannerItemHolder bannerItemHolder = (UserBannerItemHolder) holder;
            bannerItemHolder.bindUserCenter(activity, items.get(position));
        } else if (holder instanceof VipRecommendGoodsHolder) {
            VipRecommendGoodsHolder recommendGoodsHolder = (VipRecommendGoodsHolder) holder;
            recommendGoodsHolder.bind(items.get(position), position);
        } else {//标题
            TextView tv_title = (TextView)holder.itemView.findViewById(R.id.tv_title);
            tv_title.setText(R.string.recomend_for_you);
        }

    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View levelView = inflater.inflate(R.layout.user_center_level, parent, false);
                setFullSpan3(levelView, true);
                return new UserLevelItemHolder(levelView);
            case 2:
                View bannerView = inflater.inflate(R.layout.user_center_banner, parent, false);
                setFullSpan3(bannerView, true);
                return new UserBannerItemHolder(bannerView);
            case 3:
                View titleView = inflater.inflate(R.layout.item_title, parent, false);
                setFullSpan3(titleView, true);
                return new RecyclerView.ViewHolder(titleView) {
                };
            case 4:
                View goodsItemView = inflater.inflate(R.layout.item_goods_recommend, parent, false);
                // Goods rows occupy one column; the false also clears full span on the params.
                setFullSpan3(goodsItemView, false);
                return new VipRecommendGoodsHolder(activity, goodsItemView);
        }
        return null;
    }

}
