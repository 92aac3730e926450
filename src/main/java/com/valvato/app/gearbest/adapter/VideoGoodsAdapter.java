/*
 * Turns a list of VideoGoodModel items into rows showing an image, a title, a struck-through
 * market price and a shop price, with a divider line on the first row and another on the last.
 * getView recycles rows through a ViewHolder kept in the row's tag, picks a warehouse id for the
 * item, hands the model to bindItem and installs a click handler. That handler opens the goods
 * page for that item and warehouse. Prices use the values last set through setPriceParams, and
 * until it is called all four are null.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.mode.VideoGoodModel;
import com.valvato.app.gearbest.mode.WidModel;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoGoodsAdapter extends BaseListAdapter {

    private Context context;
    private String selectedWid = "";
    private String priceCurrency;
    private String priceCountry;
    private String priceLanguage;
    private String priceRegion;
    private String defaultWid;

    public VideoGoodsAdapter(Context context) {
        this.context = context;
        PrefsHelper prefs = PrefsHelper.getInstance();
        // The preferred warehouse is read once at construction from the saved prefs_wid, with "21"
        // when nothing is saved, so later changes to that preference do not reach this adapter.
        defaultWid = prefs.getString(context, "prefs_wid", "21");
    }

    public void setPriceParams(String priceCurrency, String priceCountry, String priceLanguage, String priceRegion) {
        this.priceCurrency = priceCurrency;
        this.priceCountry = priceCountry;
        this.priceLanguage = priceLanguage;
        this.priceRegion = priceRegion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the list's layout params are not applied to the
            // root of item_video_buy.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_buy, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may come from any position, so both divider lines are set on every call
        // rather than only shown when needed.
        if (position==0){
            viewHolder.first_line.setVisibility(View.VISIBLE);
        }else {
            viewHolder.first_line.setVisibility(View.GONE);
        }
        if (position==items.size()-1){
            viewHolder.end_line.setVisibility(View.VISIBLE);
        }else {
            viewHolder.end_line.setVisibility(View.GONE);
        }

        final VideoGoodModel model = (VideoGoodModel) items.get(position);
        if (model!=null){
            final List<WidModel> os_warehouse = model.os_warehouse;
            // The first warehouse is the fallback and defaultWid wins if any entry matches. For
            // example, wids ["3","21"] with defaultWid "21" give "21", while ["3","7"] give "3".
            if (os_warehouse.size()>0&&os_warehouse.get(0)!=null){
                selectedWid=os_warehouse.get(0).wid;
                int size = os_warehouse.size();
                for (int i = 0; i < size; i++) {
                    String wid=os_warehouse.get(i).wid;
                    if (defaultWid.equals(wid)){
                        selectedWid=defaultWid;
                        break;
                    }
                }
            }
            bindItem(model, viewHolder);
        }

        // keep this row's warehouse, the shared field changes as other rows are bound
        final String itemWid = selectedWid;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openGoods(context, new String[]{model.goods_id,itemWid});
            }
        });
        return convertView;
    }

    /**
     * A null or empty field is skipped, so that part of the view keeps whatever it last showed.
     * Both prices go through PriceFormatter with the four stored parameters, passing region before
     * language.
     */
    private void bindItem(VideoGoodModel model, ViewHolder holder) {
        String goods_grid = model.goods_grid;
        String goods_name = model.goods_name;
        String market_price = model.market_price;
        String shop_price = model.shop_price;
        if (!TextUtils.isEmpty(goods_grid)) {
            ImageLoader.getInstance().displayImage(goods_grid, holder.iv_goods);
        }
        if (!TextUtils.isEmpty(goods_name)) {
            holder.tv_good_title.setText(goods_name);
        }
        if (!TextUtils.isEmpty(market_price)) {
            String pricedetail = PriceFormatter.getInstance().format(market_price, priceCurrency, priceCountry, priceRegion, priceLanguage);
            // OR-ing the strike-through flag into the existing paint flags keeps the other flags,
            // and repeating this on a recycled view changes nothing.
            holder.tv_good_price.getPaint().setFlags(holder.tv_good_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_good_price.setText(pricedetail);
        }
        if (!TextUtils.isEmpty(shop_price)) {
            String pricedetail = PriceFormatter.getInstance().format(shop_price, priceCurrency, priceCountry, priceRegion, priceLanguage);
            holder.tv_new_price.setText(pricedetail);
        }
    }

     static class ViewHolder {
        @Bind(R.id.iv_goods)
        ImageView iv_goods;
        @Bind(R.id.tv_good_title)
        TextView tv_good_title;
        @Bind(R.id.tv_good_price)
        TextView tv_good_price;
        @Bind(R.id.tv_new_price)
        TextView tv_new_price;
        @Bind(R.id.first_line)
        View first_line;
        @Bind(R.id.end_line)
        View end_line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
