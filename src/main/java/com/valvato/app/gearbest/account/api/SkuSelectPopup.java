/*
 * Builds and shows a bottom sheet for picking a variant of a cart item. It fills the header from
 * the cart bean, hides the unrelated purchase controls, and hands the attribute lists to a sku
 * adapter. Each variant change reported by the adapter rewrites the header and enables the confirm
 * button only when that variant can be bought. Before display, attribute values are preselected
 * from the divisors of the given count. Confirming requires every attribute to be chosen, then
 * reports the matched variant's sn and wid to the listener and closes the sheet.
 */
package com.valvato.app.gearbest.account.api;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.phonezone.SpacerItemDecoration;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.home.adapter.GoodsDetailSkuAdapter;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItem;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItemValue;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrResult;
import com.valvato.app.gearbest.model.home.manager.PickerCallback;
import com.valvato.app.gearbest.support.widget.MostHeightRecyclerView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;

public class SkuSelectPopup {
    /**
     * Used only as the tag for the debug log written on each variant change.
     */
    public static final String TAG = "e";
    /**
     * Needed for layout inflation, string and currency formatting, screen size, the toast and the
     * dialog.
     */
    private Context context;

    public SkuSelectPopup(Context context){
        this.context=context;
    }

    /**
     * The bean's price string must parse as a double, or Double.valueOf throws before the dialog
     * exists. A count of zero skips preselection. The selected flags on attrItems' values are set
     * in place, so the caller's objects are changed.
     */
    public void showSkuPopup(CartGoodsBean bean,ArrayList<GoodsDetailAttrResult> attrResults,ArrayList<GoodsDetailAttrItem> attrItems,int count,SkuSelectListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.goods_detail_info_select, null);

        RelativeLayout ll_installment = (RelativeLayout) contentView.findViewById(R.id.layout_installment);
        TextView mOneStepTv = (TextView) contentView.findViewById(R.id.popup_one_step_buy_text);
        contentView.findViewById(R.id.layout_paypal_btn).setVisibility(View.GONE);
        final TextView mCartTv = (TextView) contentView.findViewById(R.id.popup_add_cart_text);
        mCartTv.setVisibility(View.VISIBLE);
        GearbestUtil.setMargins(mCartTv,0,0,0,0);

        ImageView img_exit = (ImageView) contentView.findViewById(R.id.popup_exit);
        final TextView tv_title = (TextView) contentView.findViewById(R.id.popup_goods_title);
        final TextView tv_price = contentView.findViewById(R.id.popup_goods_price);
        final CustomDraweeView fd_goods_icon = contentView.findViewById(R.id.popup_goods_icon);
        MostHeightRecyclerView ry_goods_sku = (MostHeightRecyclerView) contentView.findViewById(R.id.ry_goods_sku);

        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        // Caps the list at half the screen height, e.g. 1920 px tall gives 960 px, so long
        // attribute lists scroll inside the sheet.
        ry_goods_sku.setMaxHeight((int) (DisplayUtils.getScreenHeight(context) * 0.5));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        ry_goods_sku.setLayoutParams(params);
        ry_goods_sku.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ry_goods_sku.addItemDecoration(new SpacerItemDecoration(context, DisplayUtils.dp2px(context, 10.0F)));

        tv_title.setText(bean.getGoodsTitle());
        tv_price.setText(GearbestUtil.formatCurrency(context, Double.valueOf(bean.getGoodsPrice())));
        fd_goods_icon.setImage(bean.getGoodsImg());

        final GoodsDetailSkuAdapter skuAdapter = new GoodsDetailSkuAdapter(context, new PickerCallback() {
            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onDataChanged(String onValueChanged, String productSn, String productId) {
                LogUtils.logDebugWithTag(TAG , "onGoodsChangeFinish goodSn:" + productSn + ", warehouseCode:" + productId);
                for (GoodsDetailAttrResult attrResult : attrResults) {
                    if (attrResult.getGoodSn().equals(productSn)) {
                        tv_title.setText(attrResult.getGoodsTitle());
                        tv_price.setText(GearbestUtil.formatCurrency(context, attrResult.getPrice()));
                        fd_goods_icon.setImage(attrResult.getGoodsImg());
                        mCartTv.setText(R.string.title_confirm);
                        // The confirm button's enabled state follows the matched variant's buyable
                        // flag, so an unbuyable choice cannot be confirmed.
                        if (attrResult.isCanBuy()) {
                            mCartTv.setEnabled(true);
                        } else {
                            mCartTv.setEnabled(false);
                        }
                        break;
                    }
                }
            }
        }, true);

        // Preselect, per attribute, the first value whose prime divides the given count
        if(count!=0){
            // Despite the name, this collects every divisor of count: for count 12 it holds 1, 2,
            // 3, 4, 6 and 12. A negative count leaves it empty, so nothing is preselected. The
            // loop runs count times.
            ArrayList<Integer> primes=new ArrayList<>();
            for(int i=1;i<=count;i++){
                if(count%i==0){
                    primes.add(i);
                }
            }
            for(GoodsDetailAttrItem attrItem : attrItems){
                for(GoodsDetailAttrItemValue attrItemValue : attrItem.getItemValues()){
                    if(primes.contains(attrItemValue.getPrime())){
                        attrItemValue.setSelected(true);
                        // Stops at the first matching value, so at most one value per attribute is
                        // newly selected here. Flags already set on other values are not cleared.
                        break;
                    }
                }
            }
        }
        // Preselection runs before setData, so the selected flags are already on the items when
        // the adapter receives them.
        ry_goods_sku.setAdapter(skuAdapter);
        skuAdapter.setData(attrResults, attrItems);
        mCartTv.setText(R.string.title_confirm);
        mOneStepTv.setVisibility(View.GONE);
        ll_installment.setVisibility(View.GONE);

        final BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(contentView);

        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window can be null. Gravity and full-width layout are applied only when it exists.
        if(dialog.getWindow()!=null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();

        mCartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks confirmation with a toast until the adapter reports every attribute
                // chosen. The dialog stays open.
                if (!skuAdapter.isAllSkuSelected()) {
                    ToastHelper.getInstance(context).show(R.string.tip_goods_sku_msg);
                    return;
                }
                if(listener!=null){
                    // The listener receives the adapter's matched variant rather than the original
                    // cart bean. Without a listener the sheet still closes.
                    GoodsDetailAttrResult attrResult=skuAdapter.getMatchedResult();
                    listener.onSkuSelected(attrResult.getGoodSn(),attrResult.getWid());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives the goods sn and wid of the confirmed variant, once per successful confirm click.
     */
    public interface SkuSelectListener{
        void onSkuSelected(String goodsSn,String wid);
    }
}
