/*
 * Builds the flash-sale grab list for a RecyclerView. setData puts together a flat list from an
 * optional countdown header, the banner items and, only when the span count is 2, the goods and a
 * bottom banner, then redraws the whole list. Each model's own itemViewType picks its holder in
 * onCreateViewHolder, and a footer of type 9 follows the items unless it is hidden. The item
 * listener is handed to countdown holders when they are created, so it has to be set before the
 * first layout pass.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.adapter.holder.GoodsGrabHolder;
import com.valvato.app.gearbest.model.category.adapter.holder.GoodsGrabPlainHolder;
import com.valvato.app.gearbest.model.category.adapter.holder.GrabHolderTypeAppOnly;
import com.valvato.app.gearbest.model.category.adapter.holder.GrabHolderTypeBanner;
import com.valvato.app.gearbest.model.category.adapter.holder.GrabHolderTypeBottom;
import com.valvato.app.gearbest.model.category.adapter.holder.GrabHolderTypeCountDown;
import com.valvato.app.gearbest.model.category.adapter.holder.GrabHolderTypeGoods;
import com.valvato.app.gearbest.model.category.adapter.holder.GrabHolderTypeKeyWord;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBottomBannerModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabCountDownModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabModel;

import java.util.ArrayList;

public class GrabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final boolean isFooterHidden;
    private final GoodsGrabListener clickListener;

    private ArrayList<GoodsGrabBaseModel> items;
    private GrabItemListener itemListener;
    private int flashSaleType;
    /**
     * When this is not 2, setData leaves out the goods and the bottom banner, so only the
     * countdown header and the banners appear.
     */
    public final int spanCount;

    public GrabAdapter(Context context, int spanCount, boolean isFooterHidden, int flashSaleType, GoodsGrabListener clickListener) {
        this.context = context;
        this.spanCount = spanCount;
        this.flashSaleType = flashSaleType;
        this.isFooterHidden = isFooterHidden;
        this.clickListener = clickListener;
    }

    public ArrayList<GoodsGrabBaseModel> getGoods() {
        return this.items;
    }

    /**
     * A countdown header goes first, but only when deadline is positive and still after now; it
     * stores the deadline itself, not the time left. Example: now 1000 and deadline 5000 add a
     * header with leftTime 5000, while deadline 0 or now 6000 add none. Banner models keep the
     * view types they already carry.
     */
    public void setData(long now, long deadline, ArrayList<GoodsGrabBaseModel> countDownBanners, ArrayList<GoodsGrabModel> goods, GoodsGrabBottomBannerModel goodsGrabBottomBannerModel, CategoryTypeModel categoryTypeModel) {
        ArrayList<GoodsGrabBaseModel> newItems = new ArrayList<>();
        if (deadline > 0 && now < deadline) {
            GoodsGrabCountDownModel countDownData = new GoodsGrabCountDownModel();
            countDownData.leftTime = deadline;
            countDownData.itemViewType = 7;
            countDownData.categoryTypeModel = categoryTypeModel;
            newItems.add(countDownData);
        }

        if (countDownBanners != null) {
            newItems.addAll(countDownBanners);
        }
        if (spanCount == 2) {
            if (goods != null) {
                newItems.addAll(goods);
            }

            // The bottom banner is added only when its list has entries, and it is tagged with
            // type 8 here.
            if (goodsGrabBottomBannerModel != null && goodsGrabBottomBannerModel.list != null && goodsGrabBottomBannerModel.list.size() > 0) {
                goodsGrabBottomBannerModel.itemViewType = 8;
                newItems.add(goodsGrabBottomBannerModel);
            }
        }

        this.items = newItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty or unset list gives 0 rows even when the footer is enabled; otherwise the
        // footer adds one row.
        return items == null || items.size() <= 0 ? 0 : (!this.isFooterHidden ? items.size() + 1 : items.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null && items.size() > 0) {
            // The footer sits at index items.size(), one past the last item.
            if (position == items.size() && !isFooterHidden) {
                // footer
                return 9;
            }
            if (items.get(position) != null) {
                return items.get(position).itemViewType;
            }
        }
        return 0;
    }

    public void setItemListener(GrabItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;

        // The cast requires every holder made in onCreateViewHolder to extend GoodsGrabHolder.
        GoodsGrabHolder viewHolder = (GoodsGrabHolder) holder;
        // The bounds check skips the footer row, so the footer holder is never bound with data.
        if (items != null && position < items.size() && items.get(position) != null) {
            viewHolder.bindData(context, items.get(position), spanCount, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The codes must match the itemViewType values set on the models: 7 countdown, 3 keywords,
        // 2 banner, 1 goods, 4 app-only, 8 bottom banner and 9 footer.
        switch (viewType) {
            case 7:
                View countDownView = LayoutInflater.from(context).inflate(R.layout.item_grab_type_count_down, parent, false);
                // Takes itemListener as it is at creation time, so setting a new listener later
                // does not reach countdown holders that already exist.
                return new GrabHolderTypeCountDown(countDownView, itemListener);
            case 3:
                View keywordsView = LayoutInflater.from(context).inflate(R.layout.item_grab_type_keywords, parent, false);
                return new GrabHolderTypeKeyWord(keywordsView);
            case 2:
                View countView = LayoutInflater.from(context).inflate(R.layout.item_grab_type_banner, parent, false);
                return new GrabHolderTypeBanner(countView);
            case 1:
                View goodView = LayoutInflater.from(context).inflate(R.layout.item_flash_sale_goods, parent, false);
                return new GrabHolderTypeGoods(goodView, flashSaleType);
            case 4:
                View appOnlyView = LayoutInflater.from(context).inflate(R.layout.item_grab_type_app_only, parent, false);
                return new GrabHolderTypeAppOnly(appOnlyView, clickListener, flashSaleType);

            case 8:
                View bottomView = LayoutInflater.from(context).inflate(R.layout.item_grab_type_bottom_view, parent, false);
                return new GrabHolderTypeBottom(bottomView);
            case 9:
                View footerView = LayoutInflater.from(context).inflate(R.layout.item_grab_type_foot_view, parent, false);
                return new GoodsGrabPlainHolder(footerView);
            default:
                return null;
        }
    }

    /**
     * Given to the countdown holder, which reports its type label, arrow image and line view
     * through showTypeWindow.
     */
    public interface GrabItemListener {
        void showTypeWindow(TextView type, ImageView imageViewTop, LinearLayout viewLine);
    }
}
