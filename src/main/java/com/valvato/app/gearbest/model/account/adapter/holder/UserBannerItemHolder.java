/*
 * Binds the vip-center banner and gift row of a RecyclerView from a UserCenterBannerModel.
 * bindUserCenter stores the activity, screen width, margins and link URLs, sizes the three banner
 * views, then calls bindGifts, bindSmallBanners and bindBigBanners in that order. bindGifts merges
 * the server gift list into four per-user UserGiftDialogModel entries kept in AppPrefs and passes
 * them to GiftDialogs, with this holder as the dialog listener. Gift claims, from a tap or from
 * the dialog's positive button, go through receiveGift. The banner binders send view events while
 * binding and click events before opening the link.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.activity.UserCenterActivity;
import com.valvato.app.gearbest.model.account.bean.UserCenterBannerModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterBigBannerModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterGiftListModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterInfoModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterLevelListModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterSmallBannerModel;
import com.valvato.app.gearbest.model.account.bean.UserGiftDialogModel;
import com.valvato.app.gearbest.model.account.bean.UserRecieveGiftModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.account.manager.GiftDialogs;
import com.valvato.app.gearbest.support.events.GiftEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ArcProgress;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import de.greenrobot.event.EventBus;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISimpleDialogListener so it can be handed to GiftDialogs.showPendingGiftDialog, which
 * routes the positive button back into receiveGift.
 */
public class UserBannerItemHolder extends RecyclerView.ViewHolder implements ISimpleDialogListener {
    /**
     * Set only by bindUserCenter, so that method must run before any other binder or click
     * handler, since they all pass this activity along.
     */
    private UserCenterActivity activity;
    /**
     * Width in pixels from DisplayUtils, read once per bind and used to size and load every banner
     * image.
     */
    private int screenWidth;
    /**
     * Horizontal space subtracted from the screen width for the single big banner, set in
     * bindUserCenter from 30dp.
     */
    private int bigBannerMargin;
    /**
     * Space subtracted before halving the width for the two small banners, set from 34dp.
     */
    private int smallBannerMargin;
    /**
     * Opened by the "buy another" button of the type 1 gift when the target count is not yet
     * reached; it is skipped when empty.
     */
    private String exclusiveGiftUrl;
    /**
     * Opened by tvTestLuck when a type 3 or 4 gift has no lottery draws left.
     */
    private String upgradeGiftUrl;
    /**
     * These views are filled by ButterKnife.bind in the constructor, through
     * UserBannerItemHolder_ViewBinding.
     */
    @BindView(R.id.btn_channel)
    GBButton btnChannel;
    @BindView(R.id.tv_channel_desc) TextView tvChannelDesc;
    @BindView(R.id.tv_test_you_luck) GBButton tvTestLuck;
    @BindView(R.id.tv_turntable_desc) TextView tvTurnTableDesc;
    @BindView(R.id.tv_percent) TextView tvPercent;
    @BindView(R.id.arc_progress) ArcProgress arcProgress;
    @BindView(R.id.v_divide_line) View divideLine;
    @BindView(R.id.iv_birthday_banner) ImageView ivBirthdayGift;
    @BindView(R.id.banner1) CustomDraweeView banner1;
    @BindView(R.id.banner2) CustomDraweeView banner2;
    @BindView(R.id.banner3) CustomDraweeView banner3;
    @BindView(R.id.iv1) ImageView vBanner;
    @BindView(R.id.ctl_container) ConstraintLayout ctlGiftContainer;

    public UserBannerItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    //计算用户距离某个等级还需要成长值
    private int growthGapToLevel(int levelId,List<UserCenterLevelListModel> level, int curGrowth) {
        // Null entries are skipped, and an unknown levelId gives 0. The list itself is expected to
        // be non-null. Example: growthMin 1000 with curGrowth 800 gives 200, while curGrowth 1200
        // is clamped to 0 rather than going negative.
        for (UserCenterLevelListModel l : level) {
            if(l == null) {
                continue;
            }
            if(levelId == l.levelId) {
                int result = l.growthMin - curGrowth;
                return result > 0 ? result : 0;
            }
        }
        return 0;
    }

    /**
     * Shows banner1 only when exactly one big banner is given; null, empty or longer lists hide
     * it. For that banner it sends a promotion screen view, an af_banner_view event and an
     * AppsFlyer impression, and wires a click that records the click and then opens banner_link
     * through LinkRouter.
     */
    public void bindBigBanners(List<UserCenterBigBannerModel> banners, final Context context) {
        if(banners != null && banners.size() == 1) {
            banner1.setVisibility(View.VISIBLE);
            // The view array has the same length as the accepted list size, so views[i] stays in
            // range only because of the size check above.
            CustomDraweeView[] views = {banner1};
            for(int i =0;i< banners.size();i++) {
                final UserCenterBigBannerModel homeBanner = banners.get(i);
                views[i].loadImage(homeBanner.banner_url,screenWidth - bigBannerMargin);
                final String bannerCode = "Home_mid_" + homeBanner.name;
                AnalyticsTracker.getInstance().sendPromotionScreenView(context,"Vip Center","",bannerCode,homeBanner.banner_link,"banner_" + (i + 1));
                // A final copy of the loop index is needed because the anonymous listener can only
                // capture effectively final locals.
                final int finalI = i;
                views[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.getInstance().sendEvent("Vip Center","Banner","click","home advertisement " + homeBanner.name);
                        AnalyticsTracker.getInstance().sendPromotionClickWithoutId(bannerCode,homeBanner.name,"banner_" + (finalI + 1));

                        AppsFlyerInfos info = null;
                        String page = "Account", itemName = homeBanner.name;
                        String VseriesCode = "VipCenter", pictureId = String.valueOf(homeBanner.id);
                        String index = String.valueOf(finalI + 1), displayMethodCode = "Banner_B", resourceGroupId = "A_1";
                        info = AppsFlyerEvents.sendBannerClick(activity,null,itemName,page,VseriesCode,pictureId,null,index,displayMethodCode,resourceGroupId,null,null);
                        LinkRouter.openLink(context,homeBanner.banner_link,info);
                        //af
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("af_banner_name",homeBanner.name);
                        params.put("af_page","e");
                        params.put("af_page_code","e19");
                        // af_rank is zero-based while index and the banner_N label are one-based.
                        // For the first banner, af_rank is 0 and index is "1".
                        params.put("af_rank",finalI);
                        params.put("af_bannerID",homeBanner.id);
                        EventTracker.sendEvent(activity,"af_banner",params);

                    }
                });
                //af
                HashMap<String,Object> params = new HashMap<>();
                params.put("af_banner_name",homeBanner.name);
                params.put("af_page","e");
                params.put("af_page_code","e19");
                params.put("af_rank",i);
                params.put("af_bannerID",homeBanner.id);
                EventTracker.sendEvent(activity,"af_banner_view",params);

                // These locals repeat the click handler's values for the impression event.
                String page = "Account", itemName = homeBanner.name;
                String VseriesCode = "VipCenter", pictureId = String.valueOf(homeBanner.id);
                String index = String.valueOf(finalI + 1), displayMethodCode = "Banner_B", resourceGroupId = "A_1";
                AppsFlyerEvents.sendBannerImpression(activity, null, itemName,
                        page, VseriesCode, pictureId, null, index,
                        displayMethodCode, resourceGroupId, null, null);

            }
        } else {
            banner1.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as bindBigBanners, but it needs exactly two banners, filling banner2 and banner3
     * in list order. Each image is loaded at half of the screen width minus the small margin. Any
     * other list size hides both views.
     */
    public void bindSmallBanners(List<UserCenterSmallBannerModel> banners, final Context context) {
        if(banners != null &&(banners.size() == 2)) {
            banner2.setVisibility(View.VISIBLE); banner3.setVisibility(View.VISIBLE);
            CustomDraweeView[] views = {banner2, banner3};
            for(int i =0;i< banners.size();i++) {
                final  UserCenterSmallBannerModel homeBanner = banners.get(i);
                // Example: a screenWidth of 1080 and a smallBannerMargin of 102 give (1080 - 102)
                // / 2 = 489 pixels for each image.
                views[i].loadImage(homeBanner.banner_url,(screenWidth - smallBannerMargin) / 2);
                final  String bannerCode = "Home_mid_" + homeBanner.name;
                AnalyticsTracker.getInstance().sendPromotionScreenView(context,"Vip Center","",bannerCode,homeBanner.banner_link,"banner_" + (i + 1));
                final int finalI = i;
                views[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.getInstance().sendEvent("Vip Center","Banner","click","home advertisement " + homeBanner.name);
                        AnalyticsTracker.getInstance().sendPromotionClickWithoutId(bannerCode,homeBanner.name,"banner_" + (finalI + 1));
                        AppsFlyerInfos info = null;
                        String page = "Account", itemName = homeBanner.name;
                        String VseriesCode = "VipCenter", pictureId = String.valueOf(homeBanner.id);
                        String index = String.valueOf(finalI + 1), displayMethodCode = "Banner_B", resourceGroupId = "A_1";
                        info = AppsFlyerEvents.sendBannerClick(activity,null,itemName,page,VseriesCode,pictureId,null,index,displayMethodCode,resourceGroupId,null,null);
                        LinkRouter.openLink(context,homeBanner.banner_link,info);
                        //af
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("af_banner_name",homeBanner.name);
                        params.put("af_page","e");
                        params.put("af_page_code","e19");
                        params.put("af_rank",finalI);
                        params.put("af_bannerID",homeBanner.id);
                        EventTracker.sendEvent(activity,"af_banner",params);
                    }
                });
                //af
                HashMap<String,Object> params = new HashMap<>();
                params.put("af_banner_name",homeBanner.name);
                params.put("af_page","e");
                params.put("af_page_code","e19");
                params.put("af_rank",i);
                params.put("af_bannerID",homeBanner.id);
                EventTracker.sendEvent(activity,"af_banner_view",params);

                String page = "Account", itemName = homeBanner.name;
                String VseriesCode = "VipCenter", pictureId = String.valueOf(homeBanner.id);
                String index = String.valueOf(finalI + 1), displayMethodCode = "Banner_B", resourceGroupId = "A_1";
                AppsFlyerEvents.sendBannerImpression(activity, null, itemName,
                        page, VseriesCode, pictureId, null, index,
                        displayMethodCode, resourceGroupId, null, null);
            }
        } else {
            banner2.setVisibility(View.GONE);
            banner3.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null or empty list, so the dialog is not offered then. Each gift entry
     * updates the views for its type. Several entries of one type overwrite each other's texts and
     * listeners, and the last one wins.
     */
    public void bindGifts(List<UserCenterGiftListModel> list, List<UserCenterLevelListModel> levels, int curNum) {
        if(list != null && list.size() > 0) {
            // The list index matches the construction order in loadGiftDialogModels: index 0
            // belongs to type 3, 1 to type 4, 2 to type 1 and 3 to type 2.
            final List<UserGiftDialogModel> models = loadGiftDialogModels();
            // The birthday image and divider start hidden and reappear only if a type 2 entry is
            // present.
            ivBirthdayGift.setVisibility(View.GONE); divideLine.setVisibility(View.GONE);
            for(UserCenterGiftListModel listModel:list) {
                int type = listModel.type, remainNum = listModel.lotteryCount, status = listModel.statusType;
                final long giftId = listModel.giftId; final int memLevelId = listModel.memLevelId, memTitleId = listModel.memTitleId;
                int needNum = listModel.completeNum, sumNum = listModel.complianceNum;
                String titleName = listModel.titleName;
                final String lotteryUrl = listModel.lotteryUrl;
                switch (type) {
                    case 2://生日大礼包
                        ivBirthdayGift.setVisibility(View.VISIBLE); divideLine.setVisibility(View.VISIBLE);
                        ivBirthdayGift.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                receiveGift(giftId);
                                //af
                                HashMap<String,Object> params = new HashMap<>();
                                params.put("af_page","e");
                                params.put("af_page_code","e19");
                                params.put("af_package_name","birthday");
                                EventTracker.sendEvent(activity,"af_package_click",params);
                            }
                        });
                        // An entry is marked as a pending gift only when its giftId differs from
                        // the one already stored, so a gift the stored model already holds keeps
                        // its hasGift flag as it was.
                        if(giftId != models.get(3).giftId) {
                            models.get(3).hasGift = true;
                            models.get(3).giftId = giftId;
                        }
                        break;
                    case 3://升级礼包
                    case 4:
                        // remainNum is the lottery count. With draws left, the entry for this type
                        // takes the new gift's id, title and level. Without draws, its hasGift is
                        // cleared and the text shows how much growth is still needed.
                        if(remainNum > 0 ) {
                            tvTurnTableDesc.setText(R.string.txt_go_and_test_luck);
                            if(type == 3) {
                                if(models.get(0).giftId != giftId) {
                                    models.get(0).hasGift = true;
                                    models.get(0).giftId = giftId;
                                    models.get(0).titleId = memTitleId;
                                    models.get(0).levelId = memLevelId;
                                    models.get(0).titlName = titleName;
                                }
                            } else {
                                if(giftId != models.get(1).giftId) {
                                    models.get(1).hasGift = true;
                                    models.get(1).giftId = giftId;
                                    models.get(1).titleId = memTitleId;
                                    models.get(1).levelId = memLevelId;
                                    models.get(1).titlName = titleName;
                                }
                            }

                        } else {
                            String targetText = activity.getString(R.string.to_target), upgradeText = activity.getString(R.string.want_to_upgrade);
                            tvTestLuck.setText(upgradeText);
                            // Example: with a level growthMin of 1000 and curNum of 800, the
                            // to_target format receives 200.
                            targetText = String.format(targetText, growthGapToLevel(memLevelId, levels,curNum));
                            tvTurnTableDesc.setText(targetText);
                            if(type == 3) {
                                models.get(0).hasGift = false;
                            } else {
                                models.get(1).hasGift = false;
                            }
                        }
                        vBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The image opens the lottery page whenever lotteryUrl is
                                // non-empty, whatever remainNum is.
                                if(!TextUtils.isEmpty(lotteryUrl)) {
                                    WebViewActivity.show(activity,activity.getString(R.string.txt_test_you_luck),lotteryUrl);
                                    //af
                                    HashMap<String,Object> params = new HashMap<>();
                                    params.put("af_page","e");
                                    params.put("af_page_code","e19");
                                    params.put("af_package_name","up");
                                    EventTracker.sendEvent(activity,"af_package_click",params);
                                }
                            }
                        });
                        tvTestLuck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The two conditions are complementary. Draws left open the
                                // lottery page, and none left open upgradeGiftUrl.
                                if(remainNum > 0) {
                                    if(!TextUtils.isEmpty(lotteryUrl)) {
                                        WebViewActivity.show(activity,activity.getString(R.string.txt_test_you_luck),lotteryUrl);
                                        //af
                                        HashMap<String,Object> params = new HashMap<>();
                                        params.put("af_page","e");
                                        params.put("af_page_code","e19");
                                        params.put("af_package_name","up");
                                        EventTracker.sendEvent(activity,"af_package_click",params);
                                    }
                                } if(remainNum <= 0){
                                    if(!TextUtils.isEmpty(upgradeGiftUrl)) {
                                        LinkRouter.openLink(activity,upgradeGiftUrl);
                                    }
                                }
                            }
                        });
                        break;
                    case 1:
                        ctlGiftContainer.setVisibility(View.VISIBLE);
                        // complete stores complianceNum, which is also used as the arc's maximum
                        // and as the target in the gift text.
                        models.get(2).complete = sumNum;
                        String giftText = activity.getString(R.string.get_free_gift);
                        int progress;
                        // progress is the smaller of completeNum and complianceNum. Example: 5
                        // done of 3 shows "3/3", and 2 of 3 shows "2/3".
                        if(needNum > sumNum) {
                            progress = sumNum;
                        } else {
                            progress = needNum;
                        }
                        arcProgress.setMax(sumNum); arcProgress.setProgress(progress);
                        tvPercent.setText(progress + "/" + sumNum);
                        giftText = String.format(giftText, sumNum);
                        // A status below 1 means the gift is still open. Once the count is reached
                        // it can be claimed through receiveGift; otherwise the button links to
                        // exclusiveGiftUrl. From status 1 upward the button is hidden and no gift
                        // is pending.
                        if(status < 1) {
                            if(needNum >= sumNum) {
                                tvChannelDesc.setText(giftText); btnChannel.setText(R.string.open_package);
                                if(giftId != models.get(2).giftId) {
                                    models.get(2).hasGift = true;
                                    models.get(2).giftId = giftId;
                                }
                                btnChannel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //af
                                        HashMap<String,Object> params = new HashMap<>();
                                        params.put("af_page","e");
                                        params.put("af_page_code","e19");
                                        params.put("af_package_name","vip");
                                        EventTracker.sendEvent(activity,"af_package_click",params);
                                        receiveGift(giftId);
                                    }
                                });
                            } else {
                                tvChannelDesc.setText(giftText); btnChannel.setText(R.string.buy_another);
                                btnChannel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(!TextUtils.isEmpty(exclusiveGiftUrl)) {
                                            LinkRouter.openLink(activity,exclusiveGiftUrl);
                                        }
                                    }
                                });
                                models.get(2).hasGift = false;
                            }
                        } else {
                            tvChannelDesc.setText(R.string.reach_setting);
                            btnChannel.setVisibility(View.GONE);
                            models.get(2).hasGift = false;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Runs after all entries are merged, so the dialog sees the final hasGift flags. The
            // changed models are not written back to AppPrefs here.
            GiftDialogs.getInstance().showPendingGiftDialog(activity,models,this);
        }
    }

    /**
     * Per-user state is stored under the key "user_" plus the user id. The first read builds four
     * default models, saves them as a JSON array and returns the in-memory list. Later reads parse
     * the stored JSON back.
     */
    public List<UserGiftDialogModel> loadGiftDialogModels() {
        String userId = "user_" + AppPrefs.getUserId(activity);
        String value = AppPrefs.getString(activity,userId,"");
        if(TextUtils.isEmpty(value)) {
            //第一次读取所有的vip礼包信息保存在key为user_userId下面的字典中
            List<UserGiftDialogModel> models = new ArrayList<>();
            models.add(new UserGiftDialogModel(3));
            models.add(new UserGiftDialogModel(4));
            models.add(new UserGiftDialogModel(1));
            models.add(new UserGiftDialogModel(2));
            JSON json = (JSON) JSON.parseArray(JSON.toJSONString(models));
            AppPrefs.putString(activity,userId,json.toString());
            return models;
        } else {
            return JSON.parseArray(value,UserGiftDialogModel.class);
        }
    }

    /**
     * Takes a Serializable and casts it to UserCenterBannerModel, so any other type throws
     * ClassCastException. View sizes are set even when the model is null. Binding and the URL
     * fields are only set for a non-null model.
     */
    public void bindUserCenter(UserCenterActivity context,Serializable serializable) {
        this.activity = context;
        UserCenterBannerModel model = (UserCenterBannerModel)serializable;
        screenWidth = DisplayUtils.getScreenWidth(context);
        smallBannerMargin = GearbestUtil.dpToPx(context,34);
        bigBannerMargin = GearbestUtil.dpToPx(context,30);
        // Example: screenWidth 1080 with margins of 102 and 90 pixels gives 489 pixels for each
        // small banner and 990 for the big one.
        banner3.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - smallBannerMargin) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner2.setLayoutParams(new LinearLayout.LayoutParams((screenWidth - smallBannerMargin) / 2,ViewGroup.LayoutParams.WRAP_CONTENT));
        banner1.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - bigBannerMargin, ViewGroup.LayoutParams.WRAP_CONTENT));
        if(model != null) {
            List<UserCenterSmallBannerModel> smallBanners = model.bottomBannerSmall;
            List<UserCenterBigBannerModel> bigBanners = model.bottomBannerBig;
            List<UserCenterGiftListModel> gifts = model.giftList;
            List<UserCenterLevelListModel> levels = model.levelList;
            UserCenterInfoModel info = model.userInfo;
            exclusiveGiftUrl = model.exclusive_gift_url;
            upgradeGiftUrl = model.upgrade_gift_url;
            // userInfo is read directly, so a non-null model is expected to carry it. Gifts bind
            // first, and their dialog is requested before the banners are loaded.
            bindGifts(gifts,levels,info.growupNum);
            bindSmallBanners(smallBanners,context);
            bindBigBanners(bigBanners,context);

        }
    }

    /**
     * Shows a progress dialog and asks AccountManager to claim giftId. Both callbacks return early
     * without touching the UI when the activity is finishing.
     */
    public void receiveGift(final long giftId) {
        activity.showProgressDialog();
        AccountManager.getInstance().receiveGift(activity,giftId,new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                try {
                    // A response status of 0 means success. Its data field is parsed into
                    // UserRecieveGiftModel and shown, and a GiftEvent is posted so subscribers can
                    // refresh. Any other status shows the server's msg as a toast.
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    int status = object.optInt("status");
                    String msg = object.optString("msg");
                    if(status == 0) {
                        UserRecieveGiftModel model = SerializationUtils.parseObject(object.optString("data"), UserRecieveGiftModel.class);
                        GiftDialogs.getInstance().showReceivedGift(activity,model);
                        EventBus.getDefault().post(new GiftEvent("receive_gift",true));
                    } else {
                        ToastHelper.with(activity).show(msg);
                    }
                } catch (JSONException e) {
                    // A response that is not JSON is only logged; the progress dialog was already
                    // dismissed above.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                // A network failure only closes the progress dialog and shows no message.
                activity.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Object[] objects) {
        // The dialog passes the gift id as the first argument. It is turned into text and parsed
        // with Long.valueOf, so it must be decimal digits.
        String tempId = (objects[0]).toString();
        if(!TextUtils.isEmpty(tempId)) {
            receiveGift(Long.valueOf(tempId));
        }
    }

    /**
     * Declining the pending-gift dialog takes no action.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode, Object[] objects) {

    }
}
