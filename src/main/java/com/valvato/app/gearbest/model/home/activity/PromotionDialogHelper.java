/*
 * Builds and shows a bottom dialog listing a product's promotions, taken from the data of the
 * given GoodsDetailsActivity. Gift promotions come first, followed by one synthetic free-shipping
 * row when shipping details exist. The dialog window's height is set to three quarters of the
 * screen before it is shown.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.adapter.PromotionAdapter;
import com.valvato.app.gearbest.model.home.bean.PromotionFreeShipping;
import com.valvato.app.gearbest.model.home.bean.PromotionGift;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class PromotionDialogHelper {
    public void showPromotionDialog(GoodsDetailsActivity activity){
        final BottomDialog dialog = new BottomDialog(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_promotion,null);
        dialog.setContentView(root);

        View exit = root.findViewById(R.id.popup_exit);
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        PromotionAdapter promotionAdapter = new PromotionAdapter(activity);
        rv.setAdapter(promotionAdapter);
        // A raw list, because it mixes PromotionGift and PromotionFreeShipping objects;
        // PromotionAdapter receives both types in one list.
        List data = new ArrayList<>();

        List<PromotionGift> gifts = activity.getData().getPromotions();
        if(gifts != null && gifts.size() > 0){
            data.addAll(gifts);
        }

        String name = activity.getData().getDhl_name();
        String price = activity.getData().getDhl_price();
        // The free-shipping row is added only when both the shipping name and the price are
        // non-empty.
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(price)){
            PromotionFreeShipping freeShipping = new PromotionFreeShipping();
            // The name and the currency-formatted price fill the enjoy_free_shipping template, and
            // the full_free_shipping_tips text is appended directly after it.
            String priceTxt = activity.getString(R.string.enjoy_free_shipping, name, GearbestUtil.formatCurrency(activity, price));
            String content = priceTxt + activity.getString(R.string.full_free_shipping_tips);
            freeShipping.setTitle(activity.getString(R.string.free_shipping));
            freeShipping.setContent(content);
            data.add(freeShipping);
        }

        promotionAdapter.setData(data);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
            }
        });

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // For example, a 1920 px screen height gives 1440 px; the cast drops any fraction.
        lp.height = (int) (DisplayUtils.getScreenHeight(activity) * 0.75f);
        dialog.getWindow().setAttributes(lp);

        // The height is applied before showPopup so the dialog opens at that size.
        dialog.showPopup();
    }
}
