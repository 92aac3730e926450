/*
 * Builds a share link for a product, video, promotion or community page with the Branch SDK, then
 * shows a bottom sheet of share targets and sends the share text to the app the user picks. A
 * Builder collects the page data, and build() rejects a blank class name. startShare shows a
 * progress dialog on a BaseActivity and calls generateBranchLink, which fills the link parameters
 * and two analytics maps according to shareSource and asks Branch for a short URL asynchronously.
 * The callback composes shareText, loads the share targets and opens the dialog, whose click
 * handler reuses the maps filled earlier, so link generation must run before any click.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.DeepLinkHandler;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.adapter.GoodsShareAdapter;
import com.valvato.app.gearbest.model.home.bean.GoodsShareModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareGoodsManager {
    /**
     * Used both as a plain Context and, when it is a BaseActivity, to show and dismiss the
     * progress dialog.
     */
    private Context context;
    private String className;//就是哪个页面分享
    /**
     * Selects the branch in both switches of generateBranchLink (1 to 14); any other value adds
     * only the base link parameters and uses the default share text.
     */
    private int shareSource;
    private String goodSn;
    private String goodWebSn;
    private String goodsPcUrl;
    private String warehouseCode;
    private String goodsTitle;
    private String goodsImg;
    private String shareContent;
    private String shareText;//分享链接的文字展示
    /**
     * Set in the Branch callback to the generated short link, except for sources 13 and 14, where
     * it becomes shareCommunityUrl; it is then sent as "inurl" and used as the Pinterest fallback
     * URL.
     */
    private String branchUrl;
    private String videoId; //video_detail
    private String playVideoId;  //video_detail
    private String videoType;  //video_detail
    private String videoPosition; //视频在videolist的位置
    private String selectPosition;// 推送的view在索引
    private String shareCommunityUrl;
    /**
     * Created on the first dialog request and reused on later shares from the same manager, so its
     * content view is set only once.
     */
    private BottomSheetDialog shareDialog;
    /**
     * Filled from GearbestUtil.getShareTargets only when still null or empty, so later shares
     * reuse the first list.
     */
    private ArrayList<GoodsShareModel> shareModels;
    private String shareType;
    private String shareTitle;
    private String tabIndex;
    private String userId;
    private String inId;

    /**
     * Copies every builder value; it does not validate them itself, as build() checks className
     * only after calling this constructor.
     */
    public ShareGoodsManager(Builder builder) {
        this.context = builder.context;
        this.className = builder.className;
        this.shareSource = builder.shareSource;
        this.goodSn = builder.goodSn;
        this.goodWebSn = builder.goodWebSn;
        this.goodsPcUrl = builder.goodsPcUrl;
        this.warehouseCode = builder.warehouseCode;
        this.goodsTitle = builder.goodsTitle;
        this.goodsImg = builder.goodsImg;
        this.shareContent = builder.shareContent;
        this.videoId = builder.videoId;
        this.playVideoId = builder.playVideoId;
        this.videoType = builder.videoType;
        this.videoPosition = builder.videoPosition;
        this.selectPosition = builder.selectPosition;
        this.shareType = builder.shareType;
        this.shareTitle = builder.shareTitle;
        this.tabIndex = builder.tabIndex;
        this.shareCommunityUrl = builder.shareCommunityUrl;
        this.inId = builder.inId;
        this.userId = builder.userId;
    }

    /**
     * Analytics payload for the "af_share" event: "af_content_id" here, then "af_inner" and
     * "af_content_type" added on each target click.
     */
    private ArrayMap<String, Object> eventParams;
    /**
     * Per-page details nested under "af_inner"; the click handler adds "inurl" to it, so it must
     * exist before any click.
     */
    private ArrayMap<String, Object> branchParams;
    /**
     * Assembles Branch link properties and analytics maps for the current shareSource, then
     * requests a short URL; the dialog opens only from the asynchronous callback, never directly
     * from this method.
     */
    private void generateBranchLink() {
        try {
            BranchUniversalObject branchUniversalObject = new BranchUniversalObject();
            branchUniversalObject.setCanonicalIdentifier("GearBest");
            // Base parameters for every source: sharing channel, forced deep link, the calling
            // page name, the site from preferences (defaulting to "GB"), and default desktop and
            // Android URLs.
            LinkProperties linkProperties = new LinkProperties().setChannel("sharing")
                    .addControlParameter("$always_deeplink", "true")
                    .addControlParameter("class_name", className)
                    .addControlParameter("site", AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"))
                    .addControlParameter("$desktop_url", DeepLinkHandler.HOME_URL)
                    .addControlParameter("$android_url",DeepLinkHandler.SPREAD_URL);
            // Both maps are rebuilt on each call, so repeated shares do not carry keys over from
            // an earlier source.
            eventParams=new ArrayMap<>();
            branchParams=new ArrayMap<>();
            eventParams.put("af_content_id",goodSn);
            // Each case adds its own link parameters and a page "name"; for example source 8 with
            // tabIndex "2" adds tabIndex=2 and name FlashSales, while source 10 adds only a title
            // and no name.
            switch (shareSource) {
                //商品详情
                case 1:
                    branchParams.put("name","ProductDetail");
                    // Products pass web SKU and warehouse, and replace the desktop URL with the
                    // product's PC page, or with HOME_URL when goodsPcUrl is empty.
                    linkProperties.addControlParameter("goods_id", goodWebSn)
                            .addControlParameter("wid", warehouseCode)
                            .addControlParameter("$desktop_url", TextUtils.isEmpty(goodsPcUrl) ? DeepLinkHandler.HOME_URL : goodsPcUrl);
                    AnalyticsTracker.getInstance().sendEvent("Product details", "Action Bar",
                            "share", goodWebSn);
                    break;
                //一起买
                case 2:
                    branchParams.put("name","Promotion");
                    linkProperties.addControlParameter("goods_id", goodWebSn)
                            .addControlParameter("wid", warehouseCode)
                            .addControlParameter("$desktop_url", TextUtils.isEmpty(goodsPcUrl) ? DeepLinkHandler.HOME_URL : goodsPcUrl);
                    AnalyticsTracker.getInstance().sendEvent("Buy Together", "Action Bar",
                            "share", goodWebSn);
                    break;
                //视频详情
                case 3:
                    linkProperties.addControlParameter("videoId", videoId)
                            .addControlParameter("playVideoId", playVideoId)
                            .addControlParameter("videoType", videoType);
                    branchParams.put("name","VideoDetail");
                    break;
                //视频列表
                case 4:
                    linkProperties.addControlParameter("videoIndex", selectPosition);
                    LogUtils.logDebug("_selectPosition e:" + selectPosition);
                    branchParams.put("name","Video");
                    JSONObject entObject=new JSONObject();
                    // JSONObject.put declares JSONException; any failure here is caught by the
                    // outer catch, which skips the link request.
                    entObject.put("ty","1");
                    entObject.put("rank","1");
                    branchParams.put("ent",entObject);
                    break;
                //分享跳页面
                case 5:
                    linkProperties.addControlParameter("type", shareType)//分享的类型
                            .addControlParameter("title", shareTitle);
                    // Only these four shareType values get a name; any other value leaves "name"
                    // unset while still sending type and title.
                    if ("app-only".equals(shareType)) {
                        branchParams.put("name","APPOnly");
                    } else if ("clearance".equals(shareType)) {
                        branchParams.put("name","Clearance");
                    } else if ("new-arrivals".equals(shareType)) {
                        branchParams.put("name","Newarrivals");
                    }else if ("explore".equals(shareType)) {
                        branchParams.put("name","0.99 Deals");
                    }
                    break;
                //coupon center
                case 6:
                    branchParams.put("name","CouponCenter");
                    break;
                //daily deals
                case 7:
                    branchParams.put("name","DailyDeals");
                    break;
                //flash sales
                case 8:
                    branchParams.put("name","FlashSales");
                    linkProperties.addControlParameter("tabIndex", tabIndex);
                    break;
                //super deals
                case 9:
                    branchParams.put("name","SuperDeals");
                    linkProperties.addControlParameter("tabIndex", tabIndex);
                    break;
                //collection page
                case 10:
                    linkProperties.addControlParameter("title", shareTitle);
                    break;
                //hot sale
                case 11:
                    branchParams.put("name","HotSale");
                    break;
                //new buyers
                case 12:
                    branchParams.put("name","NewBuyers");
                    linkProperties.addControlParameter("url", goodsPcUrl).addControlParameter("title", shareTitle);
                    break;
                //invitation posts
                case 13:
                    linkProperties.addControlParameter("postIndex", selectPosition);
                    LogUtils.logDebug("_selectPosition d:" + selectPosition);
                    branchParams.put("name","Invitation");
                    branchParams.put("tab","Posts");
                    JSONObject entObject1=new JSONObject();
                    entObject1.put("ty","1");
                    entObject1.put("rank","1");
                    branchParams.put("ent",entObject1);
                    break;
                //community invitation
                case 14:
                    // Community posts carry their analytics only in branchParams; no extra link
                    // parameters are added for this source.
                    branchParams.put("name","Invitation");
                    branchParams.put("inty","3");
                    branchParams.put("rank",selectPosition);
                    branchParams.put("inurl",shareCommunityUrl);
                    branchParams.put("userID",userId);
                    branchParams.put("inID",inId);
                    JSONObject entObject2=new JSONObject();
                    entObject2.put("ty","1");
                    entObject2.put("rank",selectPosition);
                    branchParams.put("ent",entObject2);
                    break;
            }
            branchUniversalObject.setTitle(goodsTitle);
            // A blank or null shareContent falls back to DeepLinkHandler.SHARE_TEXT for the link
            // description.
            if(StringUtils.isBlankOrNull(shareContent)){
                branchUniversalObject.setContentDescription( DeepLinkHandler.SHARE_TEXT);// 分享时的文字及描述
            }else{
                branchUniversalObject.setContentDescription(shareContent);// 分享时的文字及描述
            }
            // An image is attached only when goodsImg is non-blank.
            if (!StringUtils.isBlankOrNull(goodsImg)) {
                branchUniversalObject.setContentImageUrl(goodsImg);//Image for the content-can be a URL or local path
            }
            LogUtils.logDebugWithTag("playNewActivity", "goodsTitle:" + goodsTitle + "  goodsImg:" + goodsImg);
            // The listener runs after the SDK returns, so the fields it writes (branchUrl,
            // shareText, shareModels) are unset until then.
            branchUniversalObject.generateShortUrl(context, linkProperties, new io.branch.referral.Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String profileUrlPath, io.branch.referral.BranchError error) {
                    // Nothing happens once the activity is finishing, including dismissing the
                    // progress dialog or showing an error.
                    if (!GearbestUtil.isActivityFinishing(context)) {
                        if (context instanceof BaseActivity)
                            ((BaseActivity) context).dismissProgressDialog();
                        if (error == null) {
                            LogUtils.logDebugWithTag("overviewFragment", "get my Branch link to share: " + profileUrlPath);
                            //分享的链接
                            branchUrl = profileUrlPath;
                            // Picks the share text from the new link; sources 1 and 2 format
                            // share_text with title and URL, while 3 and 4 pass an empty title.
                            switch (shareSource) {
                                case 1: //商品详情
                                case 2://一起买
                                    shareText = context.getString(R.string.share_text, goodsTitle, profileUrlPath);
                                    break;
                                case 3: //视频详情
                                case 4: //视频列表
                                    shareText = context.getString(R.string.share_text, "", profileUrlPath);
                                    break;
                                case 6:
                                case 11:
                                case 12:
                                    // These sources use shareContent, or nothing when it is null,
                                    // without the SHARE_TEXT fallback used for the description.
                                    shareText = (shareContent == null ? "" : shareContent) + " " + profileUrlPath;
                                    break;
                                case 13:
                                case 14:
                                    // The Branch link is discarded here: both the stored URL and
                                    // the text use the community URL instead, formatted with
                                    // share_text_2.
                                    branchUrl = shareCommunityUrl;
                                    shareText = context.getString(R.string.share_text_2,  shareCommunityUrl);
                                    break;
                                default:
                                    // Sources 5, 7, 8, 9, 10 and any unlisted value fall here and
                                    // format share_text with the goods title and the short link.
                                    shareText = context.getString(R.string.share_text,goodsTitle,profileUrlPath);
                                    break;
                            }
                            LogUtils.logDebugWithTag("playNewActivity", "branchUri: " + shareText);
                            // Loads the installed share targets only on the first successful share
                            // or after an empty result.
                            if (shareModels == null || shareModels.size() == 0)
                                shareModels = GearbestUtil.getShareTargets(context);
                            showShareDialog();
                        } else {// 提示分享失败
                            // A link error shows a failure toast and no dialog.
                            ToastHelper.getInstance(context).show(com.valvato.app.gearbest.R.string.msg_failure_1);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while preparing the link are printed only, so no dialog appears.
            e.printStackTrace();
        }
    }

    /**
     * Returns the single reused dialog after wiring a fresh four-column grid of targets bound to
     * shareUri, or null when the title view is missing.
     */
    private BottomSheetDialog createShareDialog(final ArrayList<GoodsShareModel> shareModels, final String shareUri) {
        if (shareDialog == null) {
            shareDialog = new BottomSheetDialog(context);
            shareDialog.setContentView(R.layout.goods_share_dialog);
        }
        RecyclerView shareRecyclerView = (RecyclerView) shareDialog.findViewById(R.id.goods_share_recyclerView);
        TextView shareTitle = (TextView) shareDialog.findViewById(R.id.goods_share_title);
        // A null return tells showShareDialog not to show anything.
        if (shareTitle == null) return null;
        shareTitle.setGravity(Gravity.LEFT);
        shareTitle.setText(R.string.share_using);

        // A new adapter and listener are attached on every call, so clicks always use the latest
        // shareUri and models.
        GoodsShareAdapter shareAdapter = new GoodsShareAdapter(this.context, shareModels);
        shareRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        shareRecyclerView.setAdapter(shareAdapter);
        shareAdapter.setClickListener(new GoodsShareAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(GoodsShareModel model) {
                String pkgName = model.getPackageName();
                String intentName = model.getAppName();
                //Value and keyword should be along with specific event type.
                final String PRODUCT_SHARE_EVENT_LABEL = "goods_web_sn:" + goodWebSn + ";goods_name:" + goodsTitle;
                try {
                    // Records the final link on the page details; for sources 13 and 14 this is
                    // the community URL set in the callback.
                    branchParams.put("inurl",branchUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                eventParams.put("af_inner",branchParams);
                String label = model.getLabel();
                // A null label becomes empty; otherwise it is lowercased, e.g. "Facebook" becomes
                // "facebook", and sent as the share type.
                if(label==null){
                    label="";
                }else{
                    label=label.toLowerCase();
                }
                JSONObject typeObj= new JSONObject();
                try {
                    typeObj.put("type",label);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Source 3 and 4 send their own video events, source 4 and 13/14 add "ent" to the
                // type, 13/14 send no tracker event, and every other source sends the product
                // share event.
                if (shareSource == 3) {
                    AnalyticsTracker.getInstance().sendEvent("video_detail", "Video_detail_share", "click", pkgName);
                } else if (shareSource == 4) {
                    AnalyticsTracker.getInstance().sendEvent("Video List", "Video_tab_share", "click", pkgName);
                    try {
                        typeObj.put("ent","1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(shareSource==13||shareSource==14){
                    try {
                        typeObj.put("ent","1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //不用打点
                }
                else {
                    AnalyticsTracker.getInstance().sendEvent("Product details", "Product Share",
                            "Share", PRODUCT_SHARE_EVENT_LABEL);
                }
                eventParams.put("af_content_type",typeObj);
                // The "af_share" event is sent for every click, before the chosen target is
                // opened.
                EventTracker.sendEvent(context, "af_share",eventParams);
                LogUtils.logDebug("share-pkg:" + pkgName);
                // "copy" is a pseudo-target matched case-insensitively; it puts the share text on
                // the clipboard and shows a toast instead of opening an app.
                if (pkgName.equalsIgnoreCase("copy")) {
                    try {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText(context.getString(R.string.text_label), shareUri);
                        cm.setPrimaryClip(mClipData);
                        ToastHelper.getInstance(context).show(R.string.copyed_share_url_text);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if (pkgName.startsWith("com.pinterest")) {
                    //Pinterest分享
                    String url = TextUtils.isEmpty(goodsPcUrl) ? branchUrl : goodsPcUrl;
                    GearbestUtil.shareToPinterest(context, url, goodsImg, shareUri);
                } else {
                    // The model's app name is used as the activity class, so the intent goes
                    // straight to that component rather than through a chooser.
                    ComponentName comp = new ComponentName(pkgName, intentName);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.setComponent(comp);
                    intent.putExtra(Intent.EXTRA_TEXT, shareUri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "detail");
                    try {
                        context.startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ToastHelper.getInstance(context).show(R.string.permission_denial);
                    }
                }
                // The sheet closes after every choice, including copy and failed launches.
                if (shareDialog != null)
                    shareDialog.dismiss();
            }
        });
        return shareDialog;
    }

    /**
     * Builds the dialog from the loaded targets and the current shareText; called only from the
     * successful Branch callback.
     */
    private void showShareDialog() {
        Dialog bottomDialog = createShareDialog(shareModels, shareText);
        if (bottomDialog == null) return;
        bottomDialog.show();
    }

    /**
     * Public entry point: the progress dialog shown here is dismissed in the Branch callback, not
     * by this method.
     */
    public void startShare() {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressDialog();
        }
        generateBranchLink();
    }


    /**
     * Debug text; it labels shareText as branchUri and leaves out userId and inId.
     */
    @Override
    public String toString() {
        return "ShareGoodsManager{" +
                "branchUri='" + shareText + '\'' +
                ", shareSource=" + shareSource +
                ", className='" + className + '\'' +
                ", goodSn='" + goodSn + '\'' +
                ", goodWebSn='" + goodWebSn + '\'' +
                ", goodsPcUrl='" + goodsPcUrl + '\'' +
                ", warehouseCode='" + warehouseCode + '\'' +
                ", goodsTitle='" + goodsTitle + '\'' +
                ", goodsImg='" + goodsImg + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", branchUrl='" + branchUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", playVideoId='" + playVideoId + '\'' +
                ", videoType='" + videoType + '\'' +
                ", videoPosition='" + videoPosition + '\'' +
                ", selectPosition='" + selectPosition + '\'' +
                ", shareCommunityUrl='" + shareCommunityUrl + '\'' +
                ", shareType='" + shareType + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", tabIndex='" + tabIndex + '\'' +
                '}';
    }


    /**
     * Fluent collector for the share data; every setter returns the same builder, and only
     * className is required by build().
     */
    public static class Builder {
        private final Context context;
        private String className;
        private int shareSource;
        private String goodSn;
        private String goodWebSn;
        private String goodsPcUrl;
        private String warehouseCode;
        private String goodsTitle;
        private String goodsImg;
        private String shareContent;
        private String videoId;
        private String playVideoId;
        private String videoType;
        private String videoPosition;
        private String selectPosition;
        private String shareType;
        private String shareTitle;
        private String tabIndex;
        private String shareCommunityUrl;
        private String userId;
        private String inId;

        /**
         * The context is fixed here and passed unchanged to the manager, which uses it for
         * dialogs, toasts, strings and intents.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setClassName(String className) {
            this.className = className;
            return this;
        }

        public Builder setShareSource(int shareSource) {
            this.shareSource = shareSource;
            return this;
        }

        public Builder setGoodSn(String goodSn) {
            this.goodSn = goodSn;
            return this;
        }

        public Builder setGoodWebSn(String goodWebSn) {
            this.goodWebSn = goodWebSn;
            return this;
        }

        public Builder setGoodsPcUrl(String goodsPcUrl) {
            this.goodsPcUrl = goodsPcUrl;
            return this;
        }

        public Builder setWarehouseCode(String warehouseCode) {
            this.warehouseCode = warehouseCode;
            return this;
        }

        public Builder setGoodsTitle(String goodsTitle) {
            this.goodsTitle = goodsTitle;
            return this;
        }

        public Builder setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
            return this;
        }

        public Builder setShareContent(String shareContent) {
            this.shareContent = shareContent;
            return this;
        }

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Builder setPlayVideoId(String playVideoId) {
            this.playVideoId = playVideoId;
            return this;
        }

        public Builder setVideoType(String videoType) {
            this.videoType = videoType;
            return this;
        }

        public Builder setSelectPosition(String selectPosition) {
            this.selectPosition = selectPosition;
            return this;
        }

        public Builder setShareType(String shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
            return this;
        }

        public Builder setTabIndex(String tabIndex) {
            this.tabIndex = tabIndex;
            return this;
        }

        /**
         * The URL is also logged at debug level when set.
         */
        public Builder setShareCommunityUrl(String shareCommunityUrl) {
            this.shareCommunityUrl = shareCommunityUrl;
            LogUtils.logDebug("set shareCommunityUrl: "+shareCommunityUrl);
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setInId(String inId) {
            this.inId = inId;
            return this;
        }

        /**
         * Constructs the manager first, then throws NullPointerException if className is null or
         * blank, so no manager is returned without a calling page name.
         */
        public ShareGoodsManager build() {
            ShareGoodsManager manager = new ShareGoodsManager(this);
            if (StringUtils.isBlankOrNull(className)) {
                throw new NullPointerException("class name == null");
            }
            return manager;
        }
    }
}
