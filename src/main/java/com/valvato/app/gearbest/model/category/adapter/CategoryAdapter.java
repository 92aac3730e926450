/*
 * Renders a category screen as a RecyclerView list: a banner header followed by one card per
 * top-level category, each card filled with its sub-categories. setCategory supplies the banner
 * image and the category used for header tracking. Item rows read from the base adapter's list,
 * offset by one for the header. Binding a card lays out its children in a GridLayout whose columns
 * and cell layout follow the category's app_layout_type, and reports an impression for them. Taps
 * on titles, children and the banner send analytics events and open the target link through
 * LinkRouter.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.model.category.bean.Category;
import com.valvato.app.gearbest.support.sdks.bean.AppFlyerSendGoodsModel;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends FooterListAdapter {


    private Context context;

    private LayoutInflater inflater;

    private String bannerUrl;

    /**
     * Pixel width used to load the banner image. It is computed once in the constructor from the
     * screen width.
     */
    private int bannerWidth;

    private Category category;

    public CategoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The header is on and the footer off from the start. The header occupies position 0,
        // which bindItemViewHolder accounts for.
        this.headerShown = true;
        this.footerShown = false;
        float bannerWidthPercentage = 3f/4;
        // Three quarters of the screen width minus the dimen_24 margin. For example, a 1080 px
        // screen with a 24 px dimen gives 810 - 24 = 786.
        bannerWidth = (int) (DisplayUtils.getScreenWidth(context) * bannerWidthPercentage - context.getResources().getDimension(R.dimen.dimen_24));
    }
    /**
     * Builds and sends one impression event covering all children of a category, and returns the
     * model it sent. The rank is a comma-separated list of 1-based positions, and each JSON entry
     * pairs the parent id with one child id. For three children the rank is "1,2,3"; an empty list
     * gives an empty rank and "[]".
     */
    private AppFlyerSendGoodsModel trackImpression(String catid1,List<Category> catid2s, String event) {
        AppFlyerSendGoodsModel model = new AppFlyerSendGoodsModel(event);
        JSONArray ids = new JSONArray();
        StringBuilder index = new StringBuilder();
        for (int i = 0; i < catid2s.size(); i++) {
            JSONObject object = new JSONObject();
            if (index.length() == 0) {
                // The first position is written without a comma, so the list never starts with a
                // separator.
                index.append((i + 1)+"");
            } else {
                index.append("," + (i + 1));
            }
            // A JSONException drops only that child's JSON entry; its position has already been
            // added to the rank.
            try {
                object.put("catId_1", catid1);
                object.put("catId_2", catid2s.get(i).id);
                ids.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        model.setAf_rank(index.toString());
        model.setAf_content_id(ids.toString());
        model.setAf_inner(ids.toString());
        // The country code comes from stored preferences under the pipeline key, and falls back to
        // "GB" when nothing is stored.
        String country_code = AppPrefs.getString(context,AppPrefs.pipeline,"GB");
        model.setAf_country_code(country_code);
        AppsFlyerHelper.trackModel(context,model);//send to AppsFlyer
        return model;
    }

    /**
     * Rebuilds the card's grid from scratch on every bind. This matters because a recycled holder
     * still contains the previous category's child views.
     */
    private void renderChildren(final Category category,ViewHolder2 holder2) {
        int numSpan = category.app_layout_type;
        List<Category> subs = category.children;
        holder2.contentContainer.removeAllViews();
        LogUtils.logDebug("numSpan:" + numSpan);
        // Layout types 2 and 3 use a three-column grid. Every other value, including 0 for an
        // unset int, uses a single column.
        if(numSpan == 2 || numSpan == 3){
            holder2.contentContainer.setColumnCount(3);
        }else{
            holder2.contentContainer.setColumnCount(1);
        }

        if (subs != null && subs.size() > 0) {
            holder2.categoryContentCardView.setVisibility(View.VISIBLE);
            // The impression is sent each time the card binds, so a card scrolled back into view
            // is reported again.
            trackImpression(category.id,subs,"af_category_impression");//impression
            for (int i = 0; i < subs.size(); i++) {
                final Category sub = subs.get(i);
                View v = null;
                CustomDraweeView img = null;
                TextView titile = null;
                // Type 2 inflates an image-and-title cell, type 3 an image-only cell with no title
                // view, and any other type a single-column image-and-title cell.
                if(numSpan == 2){
                    v = inflater.inflate(R.layout.item_category_three,null);
                    img = v.findViewById(R.id.iv_product_three);
                    titile = v.findViewById(R.id.tv_content_three);
                }else if(numSpan == 3){
                    v = inflater.inflate(R.layout.item_category_brand,null);
                    img = v.findViewById(R.id.iv_product_brand);
                }else{
                    v = inflater.inflate(R.layout.item_category_one,null);
                    img = v.findViewById(R.id.iv_product_one);
                    titile = v.findViewById(R.id.tv_content_one);
                }
                img.setImage(sub.app_banner_url);
                // titile stays null for the type 3 layout, so that cell shows no name.
                if(titile != null){
                    titile.setText(sub.name);
                }
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                // Width 0 with weight 1 and FILL makes the cells in a row share the row width
                // equally instead of sizing to their content.
                layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1);
                layoutParams.width = 0;
                // A final copy of the loop index, so the click listener can report this child's
                // position.
                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChildClick(category,sub, finalI,v);
                    }
                });
                holder2.contentContainer.addView(v, layoutParams);
            }
        } else {
            holder2.categoryContentCardView.setVisibility(View.GONE);
        }
        holder2.tv_bottomLine.setVisibility(View.GONE);
    }


    /**
     * Fills the card's title and "all" label, wires the title-area click, then renders the
     * children. The title text is set only when the name is non-empty.
     */
    private void bindCategory(final Category category, ViewHolder2 holder2) {

        final String link = category.app_banner_link;
        final String name = category.name;


        if(!TextUtils.isEmpty(name)){
            holder2.tvTitle.setText(name);
        }

        // Only the label is hidden when there is no link; the llAll area stays clickable and still
        // sends its events.
        if(TextUtils.isEmpty(link)){
            holder2.tvAll.setVisibility(View.GONE);
        }else{
            holder2.tvAll.setVisibility(View.VISIBLE);
        }

        holder2.llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayMap<String, Object> af_event = new ArrayMap<>();
                JSONObject object = new JSONObject();
                try {
                    object.put("catId_1",category.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The title row is always reported as rank 1, and children are ranked from 2
                // upward in onChildClick.
                af_event.put("af_rank",1);
                af_event.put("af_inner", object.toString());
                EventTracker.sendEvent(context,"af_category_2",af_event);

                AnalyticsTracker.getInstance().sendEvent("Category","Item Title","click","cat_"+name);
                // Both analytics events are sent even without a link; only the navigation depends
                // on it.
                if(!TextUtils.isEmpty(link)){
                    LinkRouter.openLink(context,link);
                }
            }
        });


        renderChildren(category,holder2);
    }

    /**
     * Reports a tap on one sub-category, then opens its banner link if it has one.
     */
    private void onChildClick(Category category,Category sub, int position,View view) {
        ArrayMap<String, Object> af_event = new ArrayMap<>();
        JSONObject object = new JSONObject();
        try {
            object.put("catId_1",category.id);
            object.put("catId_2",sub.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Children rank after the title row: the first child, position 0, gets 1+0+1 = 2, the
        // second gets 3, and so on.
        af_event.put("af_rank",1+position+1);
        af_event.put("af_inner", object.toString());
        EventTracker.sendEvent(context,"af_category_2",af_event);

        AnalyticsTracker.getInstance().sendEvent("Category","Promotion","click","cat_"+sub.name);
        String targetURL = sub.app_banner_link;
        if (!TextUtils.isEmpty(targetURL)) {
            LinkRouter.openLink(context, targetURL);
        }
    }



    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_header, parent, false);
        return new ViewHolder1(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindHeaderViewHolder(holder, position);
        ViewHolder1 holder1 = (ViewHolder1) holder;
        // With no banner URL the image is hidden, but the click listener below is still attached.
        if (TextUtils.isEmpty(bannerUrl)) {
            holder1.ivBanner.setVisibility(View.GONE);
        } else {
            holder1.ivBanner.setVisibility(View.VISIBLE);
            holder1.ivBanner.loadImage(bannerUrl, bannerWidth);
            // The banner impression is reported only once setCategory has supplied a category, and
            // it is sent again on every header bind.
            if (category!=null){
                //AF事件
                AppsFlyerEvents.sendBannerImpression(context, category.tracking_title, category.name, "Category", "Category",category.id,category.cat_id,"1","Banner_B","A_1",null,null);
            }
        }
        holder1.ivBanner.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (category!=null){
                    String banner_name = category.name;
                    //AF事件
                    String url = category.app_banner_link;
                    // Only a non-empty banner link sends the click event and opens the page,
                    // passing the returned AppsFlyerInfos to the router. The Analytics and
                    // af_banner events below are sent either way.
                    if(!TextUtils.isEmpty(url)){
                        AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(context, category.tracking_title, category.name, "Category", "Category",category.id,category.cat_id,"1","Banner_B","A_1",null,null);
                        LinkRouter.openLink(context, url, appsFlyerInfos);
                    }
                    AnalyticsTracker.getInstance().sendEvent("Category","Banner","click","cat_ban_"+category.name);

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("af_banner_name",banner_name);
                    params.put("af_page","c");

                    EventTracker.sendEvent(context,"af_banner",params);
                }

            }
        });
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        List items = getItems();
        int size = items == null ? 0 : items.size();
        // Position 0 is the header, so item rows map to list index position - 1; for example,
        // position 1 shows items[0].
        int index = position - 1;
        if (index > size ) {
            return;
        }

        Category item = (Category) items.get(index);
        ViewHolder2 itemHolder = (ViewHolder2) holder;
        // The bottom view shows only on the last item. With 5 items the last row is position 5,
        // which maps to index 4.
        if (position == size) {
            itemHolder.tvBottom.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tvBottom.setVisibility(View.GONE);
        }
        // A null entry leaves the row's views as they were last bound.
        if (item != null){
            bindCategory(item, itemHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_list, parent, false);
        return new ViewHolder2(view);
    }

    /**
     * The banner URL is read before the field is stored, so a null argument throws here. The
     * header shows the banner only if this runs before it binds.
     */
    public void setCategory(Category category){
        bannerUrl = category.app_banner_url;
        this.category = category;
    }


    /**
     * Holder for the header row, which holds just the banner image.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_banner)
        CustomDraweeView ivBanner;

        ViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for one category card. contentContainer is emptied and refilled on each bind by
     * renderChildren.
     */
    static class ViewHolder2 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.ll_all)
        LinearLayout llAll;
        @BindView(R.id.tv_all)
        TextView tvAll;

        @BindView(R.id.category_content_cardView)
        CardView categoryContentCardView;

        @BindView(R.id.category_content_container)
        GridLayout contentContainer;

        @BindView(R.id.tv_bottom)
        View tvBottom;

        @BindView(R.id.tv_bottom_line)
        View tv_bottomLine;

        ViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
