/*
 * binds a single full-width bottom banner from the first entry of a GoodsGrabBottomBannerModel
 * list. When the model, list and first image URL are all present, bindData loads the image, sends
 * an impression call and sets a click listener that sends a click call and passes its result with
 * the banner link to LinkRouter.openLink
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBanner;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBottomBannerModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;

import java.util.ArrayList;

public class GrabHolderTypeBottom extends GoodsGrabHolder {
    @BindView(R.id.iv_grab_bottom_banner)
    CustomDraweeView ivGrabBottomBanner;


    public GrabHolderTypeBottom(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Context context, GoodsGrabBaseModel model, int position, int itemPotion) {
        // any other input returns without touching the view, so a recycled holder keeps the image
        // and click listener from its previous bind
        if (model != null && model instanceof GoodsGrabBottomBannerModel) {
            ArrayList<GoodsGrabBanner> list = ((GoodsGrabBottomBannerModel) model).list;
            if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).banner_img)) {
                // banner is captured at bind time, so a later change to the list does not alter
                // what a click opens
                final GoodsGrabBanner banner = list.get(0);
                // the image is loaded at the screen width less 24dp, the same expression
                // GrabHolderTypeBanner uses for its single image
                ivGrabBottomBanner.loadImage(list.get(0).banner_img, DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 24.0F));
                // itemPotion + 1 gives a 1-based position string, so itemPotion 0 is sent as "1"
                AppsFlyerEvents.sendBannerImpression(context, null, list.get(0).getName(), "Super Deals", "Super Deals", list.get(0).getId(),
                        null, String.valueOf(itemPotion + 1), "Banner_M", "B_1", null, null);
                ivGrabBottomBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppsFlyerInfos infos = AppsFlyerEvents.sendBannerClick(context, null, banner.getName(), "Super Deals", "Super Deals", banner.getId(),
                                null, String.valueOf(itemPotion + 1), "Banner_M", "B_1", null, null);
                        LinkRouter.openLink(context, banner.getBanner_link(), infos);
                    }
                });
            }
        }

    }
}
