/*
 * binds a banner row that shows either one full-width image or a pair of half-width images, chosen
 * by how many banners the model's list holds. bindData picks the layout, loads the images and
 * sends an impression call through AppsFlyerEvents. It then installs click listeners that send a
 * click call and pass its result, with the banner link, to LinkRouter.openLink. The four view
 * fields are filled by ButterKnife through GrabHolderTypeBanner_ViewBinding once the constructor
 * returns.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBanner;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBannerInfoModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;

public class GrabHolderTypeBanner extends GoodsGrabHolder {
    /**
     * grabImgTypeOne is the single full-width image; the two-image pair sits inside
     * grabImgTypeTwo, so hiding that container hides both halves
     */
    @BindView(R.id.grab_img_type_one)
    public CustomDraweeView grabImgTypeOne;
    @BindView(R.id.grab_img_type_two_first)
    public CustomDraweeView grabImgTypeTwoFirst;
    @BindView(R.id.grab_img_type_two_second)
    public CustomDraweeView grabImgTypeTwoSecond;
    @BindView(R.id.grab_img_type_two)
    public LinearLayout grabImgTypeTwo;


    /**
     * ButterKnife.bind has to run here, before any bindData call, because bindData dereferences
     * all four view fields
     */
    public GrabHolderTypeBanner(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Context context, GoodsGrabBaseModel model, int position, int itemPotion) {
        // a missing or wrong model type hides both layouts, so a recycled holder does not keep
        // showing the previous row's banners
        if (null == model || !(model instanceof GoodsGrabBannerInfoModel)) {
            grabImgTypeTwo.setVisibility(View.GONE);
            grabImgTypeOne.setVisibility(View.GONE);
            return;
        }
        // an empty banner list leaves the views as they are
        if (null == ((GoodsGrabBannerInfoModel) model).list || ((GoodsGrabBannerInfoModel) model).list.size() <= 0) {
            return;
        }
        // a list of one shows only the full-width image; any larger list shows only the pair, and
        // banners after the second are not displayed
        grabImgTypeTwo.setVisibility(((GoodsGrabBannerInfoModel) model).list.size() == 1 ? View.GONE : View.VISIBLE);
        grabImgTypeOne.setVisibility(((GoodsGrabBannerInfoModel) model).list.size() == 1 ? View.VISIBLE : View.GONE);
        // infoModel is final so the click listeners can capture it; they read infoModel.list when
        // clicked, not at bind time
        final GoodsGrabBannerInfoModel infoModel = ((GoodsGrabBannerInfoModel) model);
        if (((GoodsGrabBannerInfoModel) model).list.size() == 1) {
            // the target width is the screen width less 24dp, for example if getScreenWidth gives
            // 1080 and dp2px(24) gives 72, the image is loaded at 1008
            grabImgTypeOne.loadImage(((GoodsGrabBannerInfoModel) model).list.get(0).banner_img, DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 24.0F));
            // an impression is sent on every bindData call that reaches here, including rebinds of
            // a recycled holder; the position is 1-based, so itemPotion 0 is sent as "1"
            AppsFlyerEvents.sendBannerImpression(context, null, infoModel.list.get(0).getName(), "Super Deals", "Super Deals", infoModel.list.get(0).getId(),
                    null, String.valueOf(itemPotion + 1), "Banner_M", "B_1", null, null);
            grabImgTypeOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsGrabBanner banner = infoModel.list.get(0);
                    AppsFlyerInfos infos = AppsFlyerEvents.sendBannerClick(context, null, banner.getName(), "Super Deals", "Super Deals", banner.getId(),
                            null, String.valueOf(itemPotion + 1), "Banner_M", "B_1", null, null);
                    LinkRouter.openLink(context, banner.banner_link, infos);
                }
            });
            grabImgTypeTwo.setVisibility(View.GONE);
        } else if (((GoodsGrabBannerInfoModel) model).list.size() > 1) {
            grabImgTypeOne.setVisibility(View.GONE);
            // each half gets the screen width less 32dp, split in two: with 1080 and dp2px(32) =
            // 96, each image loads at (1080 - 96) / 2 = 492
            grabImgTypeTwoFirst.loadImage(((GoodsGrabBannerInfoModel) model).list.get(0).banner_img, (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 32.0F)) / 2);
            grabImgTypeTwoSecond.loadImage(((GoodsGrabBannerInfoModel) model).list.get(1).banner_img, (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 32.0F)) / 2);
            // in the two-image case the impression call carries the first banner's name and id
            // only
            AppsFlyerEvents.sendBannerImpression(context, null, infoModel.list.get(0).getName(), "Super Deals", "Super Deals", infoModel.list.get(0).getId(),
                    null, String.valueOf(itemPotion + 1), "Banner_M", "B_1", null, null);
            grabImgTypeTwoFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsGrabBanner banner = infoModel.list.get(0);
                    AppsFlyerInfos infos = AppsFlyerEvents.sendBannerClick(context, null, banner.getName(), "Super Deals", "Super Deals", banner.getId(),
                            null, String.valueOf(itemPotion + 1), "Banner_M", "B_1", null, null);
                    LinkRouter.openLink(context, banner.banner_link, infos);
                }
            });
            grabImgTypeTwoSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // this listener reads index 1 at click time, so it relies on the list still
                    // holding at least two entries when tapped
                    GoodsGrabBanner banner = infoModel.list.get(1);
                    AppsFlyerInfos infos = AppsFlyerEvents.sendBannerClick(context, null, banner.getName(), "Super Deals", "Super Deals", banner.getId(),
                            null, String.valueOf(itemPotion + 1), "Banner_M", "B_1", null, null);
                    LinkRouter.openLink(context, banner.banner_link, infos);
                }
            });
        }
    }
}
