/*
 * Shows a bottom-sheet dialog of share targets and sends the chosen content to a social platform
 * through ShareSDK, to the clipboard, or to a Pinterest helper. showFromUri and showFromMeta each
 * build a ShareModel, from deep-link query parameters or from a page's native share JSON, and pass
 * it to createDialog. createDialog reuses one dialog per manager and routes the adapter's clicks
 * to shareTo and then to the optional string callback. shareTo gates most platforms behind login,
 * starts the share, sends a screen analytics event and an "af_share" event whose parameters are
 * merged from the model's share track JSON, and then cancels the dialog. The platform listener and
 * callback are read at click time, so they must be set before the user picks a target.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.facebookmessenger.FacebookMessenger;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.pinterest.Pinterest;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.vkontakte.VKontakte;
import cn.sharesdk.whatsapp.WhatsApp;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.adapter.ShareAdapter;
import com.valvato.app.gearbest.model.home.bean.ShareModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.webview.MetaBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

/**
 * One instance serves one activity; the dialog, listener, callback and login flag persist between
 * shows, so settings made once apply to every later share.
 */
public class ShareManager {
 
    /**
     * Created lazily on the first show and reused afterwards; shareTo cancels it after every
     * click.
     */
    private BottomSheetDialog shareDialog;
    private StringResultListener callback;
    private BaseActivity activity;
    /**
     * When true, which is the default, every platform except Copy opens the login screen for a
     * logged-out user instead of sharing.
     */
    private boolean loginRequired = true;
    /**
     * Holds the model most recently passed to createDialog; each new show replaces it.
     */
    public ShareModel shareModel;
    /**
     * Receives ShareSDK results for the SDK platforms and the result reportResult builds for
     * Pinterest; while null, those results are dropped.
     */
    private PlatformActionListener platformListener;

    public ShareManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null only when the title view is missing from the layout, and callers then skip
     * showing. The content view is inflated once, but the adapter and layout manager are rebuilt
     * on every call so the grid reflects the new model. The title falls back to the share_using
     * string when the model or its title is empty.
     */
    private BottomSheetDialog createDialog(ShareModel shareModel) {
        this.shareModel = shareModel;
        if (shareDialog == null) {
            shareDialog = new BottomSheetDialog(activity);
            shareDialog.setContentView(R.layout.goods_share_dialog);
        }
        RecyclerView recyclerView = shareDialog.findViewById(R.id.goods_share_recyclerView);
        TextView dialogTitle = shareDialog.findViewById(R.id.goods_share_title);
        if (dialogTitle == null) {
            return null;
        }
        dialogTitle.setText(TextUtils.isEmpty(shareModel != null ? shareModel.getDialog_title() : null) ? activity.getString(R.string.share_using) : shareModel.getDialog_title());
        ShareAdapter adapter = new ShareAdapter(activity, shareModel);
        // Four columns, filled vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The share runs first; the callback then gets the platform name, such as "Twitter",
        // whether the share started, redirected to login or showed an install hint.
        adapter.setShareListener(new ShareAdapter.ShareClickListener() {
            @Override
            public void onShareClick(ShareModel shareModel,String platform) {
                shareTo(shareModel, platform);
                if (callback != null) {
                    callback.onResult(platform);
                }
            }
        });
        return shareDialog;
    }

    /**
     * Pinterest goes through GearbestUtil rather than ShareSDK, so its boolean result is turned
     * into listener calls here. True gives onComplete with an empty map and false gives onError;
     * both pass a null Platform, which listener code must accept.
     */
    private void reportResult(String shareURL, String share_image, String text) {
        boolean isResult = GearbestUtil.shareToPinterest(activity,shareURL,share_image,text);
        if (platformListener != null) {
            if (isResult) {
                platformListener.onComplete(null, 8, new HashMap<>());
            }else {
                platformListener.onError(null, 8, null);
            }
        }
    }

    /**
     * platform must match one of the case labels; any other value shares nothing but still runs
     * the tracking below and cancels the dialog. For most platforms the text is share_doc, a comma
     * and the URL, so doc "Hot deal" with URL U gives "Hot deal, U".
     */
    private void shareTo(ShareModel shareModel, String platform) {
        String special_id, share_title, share_doc, shareURL, share_image;
        special_id = shareModel.getSpecial_id();
        share_title = shareModel.getShare_title();
        share_doc = shareModel.getShare_doc();
        shareURL = shareModel.getShareURL();
        share_image = shareModel.getShare_image();
        LogUtils.logDebugWithTag("shareWithMobSDK shareModel",shareModel);
        String spread_action_suffix = "";
        switch (platform) {
            case "Facebook":
                spread_action_suffix = "_FB";
                // A logged-out user is sent to the login screen with request code 3 and nothing is
                // shared. The tracking below still runs and the dialog still closes, so the user
                // has to tap again after logging in.
                if (!AppPrefs.isLoggedIn(activity) && loginRequired) {
                    activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 3);
                }else {
                    Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                    Facebook.ShareParams shareParams = new Facebook.ShareParams();
                    shareParams.setShareType(4);
                    shareParams.setTitle(share_title);
                    shareParams.setText(share_doc+ ", "+shareURL);
                    shareParams.setUrl(shareURL);
                    shareParams.setImageUrl(share_image);
                    facebook.setPlatformActionListener(platformListener); // 设置分享事件回调
                    facebook.SSOSetting(false);
                    // The progress dialog is shown after share() is called; nothing in this class
                    // hides it, so whoever handles the listener callbacks has to.
                    facebook.share(shareParams);
                    activity.showProgressDialog(true);
                }
                break;
            case "Messenger":
                spread_action_suffix = "_MSG";
                if (!AppPrefs.isLoggedIn(activity) && loginRequired) {
                    activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 3);
                }else {
                    Platform facebookMessenger = ShareSDK.getPlatform(FacebookMessenger.NAME);
                    // Messenger, WhatsApp, Telegram and Pinterest check that their client app is
                    // present and show an install hint otherwise; Facebook, Twitter and VK have no
                    // such check.
                    if (facebookMessenger.isClientValid()) {
                        FacebookMessenger.ShareParams shareParams = new FacebookMessenger.ShareParams();
                        shareParams.setText(share_doc+ ", "+shareURL);
                        shareParams.setImageUrl(share_image);
                        shareParams.setTitle(share_title);
                        shareParams.setUrl(shareURL);
                        facebookMessenger.setPlatformActionListener(platformListener); // 设置分享事件回调
                        facebookMessenger.share(shareParams);
                        activity.showProgressDialog(true);
                    }else {
                        ToastHelper.getToast(activity).show(activity.getResources().getString(R.string.native_share_install_hint_text));
                    }
                }
                break;
            case "Twitter":
                spread_action_suffix = "_TW";
                if (!AppPrefs.isLoggedIn(activity) && loginRequired) {
                    activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 3);
                }else {
                    Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                    Twitter.ShareParams shareParams = new Twitter.ShareParams();
                    shareParams.setText(share_doc+ ", "+shareURL);
                    shareParams.setImageUrl(share_image);
                    shareParams.setTitle(share_title);
                    twitter.setPlatformActionListener(platformListener); // 设置分享事件回调
                    twitter.share(shareParams);
                    activity.showProgressDialog(true);
                }
                break;
            case "WhatsApp":
                spread_action_suffix = "_WSA";
                if (!AppPrefs.isLoggedIn(activity) && loginRequired) {
                    activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 3);
                }else {
                    Platform platform1 = ShareSDK.getPlatform(WhatsApp.NAME);
                    if (platform1.isClientValid()) {
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setText(share_doc+ ", "+shareURL);
                        shareParams.setImageUrl(share_image);
                        shareParams.setTitle(share_title);
                        shareParams.setUrl(shareURL);
                        platform1.setPlatformActionListener(platformListener); // 设置分享事件回调
                        platform1.share(shareParams);
                        activity.showProgressDialog(true);
                    }else {
                        ToastHelper.getToast(activity).show(activity.getResources().getString(R.string.native_share_install_hint_text));
                    }
                }
                break;
            case "VK":
                spread_action_suffix = "_VK";
                if (!AppPrefs.isLoggedIn(activity) && loginRequired) {
                    activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 3);
                }else {
                    Platform vkPlatform = ShareSDK.getPlatform(VKontakte.NAME);
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setText(share_doc+ ", "+shareURL);
                    // VK gets an image only when one is set, and it gets no title or URL field;
                    // the URL reaches it only inside the text.
                    if (!TextUtils.isEmpty(share_image)) {
                        shareParams.setImageUrl(share_image);
                    }
                    vkPlatform.setPlatformActionListener(platformListener); // 设置分享事件回调
                    vkPlatform.share(shareParams);
                    activity.showProgressDialog(true);
                }
                break;
            case "Telegram":
                spread_action_suffix = "_TLG";
                if (!AppPrefs.isLoggedIn(activity) && loginRequired) {
                    activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 3);
                }else {
                    Platform telegram = ShareSDK.getPlatform(Telegram.NAME);
                    if (telegram.isClientValid()) {
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setText(share_doc+ ", "+shareURL);
                        shareParams.setUrl(shareURL);
                        telegram.setPlatformActionListener(platformListener); // 设置分享事件回调
                        telegram.share(shareParams);
                        activity.showProgressDialog(true);
                    }else {
                        ToastHelper.getToast(activity).show(activity.getResources().getString(R.string.native_share_install_hint_text));
                    }
                }
                break;
            // Copy needs no login and only puts the share URL on the clipboard; any failure, such
            // as a missing clipboard service, is printed and swallowed.
            case "Copy":
                spread_action_suffix = "_CP";
                try {
                    ClipboardManager clipboard = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(activity.getString(R.string.text_label), shareURL);
                    clipboard.setPrimaryClip(clip);
                    ToastHelper.getToast(activity).show(R.string.copyed_share_url_text);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case "Pinterest":
                spread_action_suffix = "_Pin";
                if (!AppPrefs.isLoggedIn(activity) && loginRequired) {
                    activity.startActivityForResult(LoginRegActivity.getStartIntent(activity), 3);
                }else {
                    Platform pinterest = ShareSDK.getPlatform(Pinterest.NAME);
                    if (pinterest.isClientValid()) {
                        String text = share_doc+ ", "+shareURL;
                        String image = share_image;
                        // An empty image is replaced with a fixed app logo image.
                        if (TextUtils.isEmpty(share_image)) {
                            image = "https://static.example/imagecache/img/site/new_app_logo1@3x.png";
                        }
                        // The progress dialog is shown before reportResult because the Pinterest
                        // helper runs synchronously and the listener is called before that method
                        // returns.
                        activity.showProgressDialog(true);
                        reportResult(shareURL,image,text);
                        LogUtils.logDebugWithTag("ShareManager onComplete1",activity.toString());
                    }else {
                        ToastHelper.getToast(activity).show(activity.getResources().getString(R.string.native_share_install_hint_text));
                    }
                }
                break;
        }
        // The screen event is sent only when both the screen name and the action name are set. Its
        // label is the action plus the platform suffix, so "promo" shared to Facebook gives
        // "promo_FB".
        if (!TextUtils.isEmpty(shareModel.getSpreadScreenName()) && !TextUtils.isEmpty(shareModel.getSpreadAction())) {
            AnalyticsTracker.getInstance().sendEvent(
                    shareModel.getSpreadScreenName(),"Share_gifts",
                    "click",shareModel.getSpreadAction()+spread_action_suffix);
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        String shareTrackJSON = shareModel.getShareTrack();
        JSONObject json = null;
        if (!TextUtils.isEmpty(shareTrackJSON)) {
            // 增加渠道统计
            try {
                // A share track that parses is enriched. af_content_type gets type set to the
                // lowercased platform, and af_inner gets type "Promotion_" plus special_id when
                // special_id is set. A missing af_inner is created and also carries inurl, while
                // an existing one is left untouched when special_id is empty. For Telegram and
                // special_id 12, the result holds {"type":"telegram"} and an af_inner typed
                // "Promotion_12".
                JSONObject shareTrackObject = new JSONObject(shareTrackJSON);
                JSONObject contentTypeJSONObject = shareTrackObject.optJSONObject("af_content_type");
                if (contentTypeJSONObject != null) {
                    contentTypeJSONObject.put("type", platform.toLowerCase());
                    shareTrackObject.remove("af_content_type");
                    shareTrackObject.put("af_content_type", contentTypeJSONObject);
                } else if (contentTypeJSONObject == null) {
                    JSONObject contentType = new JSONObject();
                    contentType.put("type", platform.toLowerCase());
                    shareTrackObject.put("af_content_type", contentType);
                }
                JSONObject innerJSONObject = shareTrackObject.optJSONObject("af_inner");
                if (innerJSONObject != null && !TextUtils.isEmpty(special_id)) {
                    innerJSONObject.put("type", "Promotion_" + special_id);
                    shareTrackObject.remove("af_inner");
                    shareTrackObject.put("af_inner", innerJSONObject);
                } else if (innerJSONObject == null) {
                    JSONObject inner = new JSONObject();
                    if (!TextUtils.isEmpty(special_id)) {
                        inner.put("type", "Promotion_" + special_id);
                    }
                    inner.put("inurl", shareModel.getShareURL());
                    shareTrackObject.put("af_inner", inner);
                }
                // json is set only after every edit succeeds; a malformed share track leaves it
                // null and falls through to the minimal parameters below.
                json = shareTrackObject;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fallback parameters hold only the platform type and, when a special_id is present,
        // the promotion type; inurl is not added on this path.
        if (json == null) {
            try {
                JSONObject contentType = new JSONObject();
                contentType.put("type", platform.toLowerCase());
                params.put("af_content_type", contentType);
                if (!TextUtils.isEmpty(special_id)) {
                    JSONObject inner = new JSONObject();
                    inner.put("type", "Promotion_" + special_id);
                    params.put("af_inner", inner);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Each top-level key of the enriched track becomes one event parameter, and nested
            // objects stay as JSONObject values.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object child = json.opt(key);
                params.put(key, child);
            }
        }
        if (params.size() > 0) {
            EventTracker.sendEvent(activity, "af_share", params);
        }
        // Cancelling here closes the sheet after every click, including login redirects and failed
        // client checks.
        shareDialog.cancel();
    }

    /**
     * HTML entities are unescaped before parsing, so JSON embedded in page markup with &quot;
     * quotes still parses. optString turns missing keys into empty strings. The share track and
     * user ID are not read here, and any parse failure is printed and returns null.
     */
    public ShareModel parseShareModel(String json) {
        try {
            String parseJson = StringEscapeUtils.unescapeHtml4(json);
            JSONObject object = new JSONObject(parseJson);
            ShareModel shareModel = new ShareModel();
            shareModel.setDialog_title(object.optString("dialog_title"));
            shareModel.setSpecial_id(object.optString("special_id"));
            shareModel.setShare_doc(object.optString("share_doc"));
            shareModel.setShareURL(object.optString("share_url"));
            shareModel.setShare_image(object.optString("share_image"));
            shareModel.setNav_share_type(object.optString("nav_share_type"));
            shareModel.setShare_title(object.optString("share_title"));
            shareModel.setActivity_id(object.optString("activity_id"));
            shareModel.setShareSpecialType(object.optString("shareSpecialType"));
            shareModel.setSpreadScreenName(object.optString("screen_name"));
            shareModel.setSpreadAction(object.optString("action_name"));
            return shareModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getQueryParameter already decodes each value, and the URLDecoder pass decodes it once more,
     * so doubly encoded values come out plain and a literal "+" becomes a space. A failed decode
     * keeps the value as read. screen_name and action_name skip the second decode.
     */
    public void showFromUri(Uri uri) {
        String title = uri.getQueryParameter("dialog_title");
        String shareType = uri.getQueryParameter("share_type");
        String shareTitle = uri.getQueryParameter("share_title");
        String shareImage = uri.getQueryParameter("share_image");
        String shareDoc = uri.getQueryParameter("share_doc");
        String shareURL = uri.getQueryParameter("share_url");
        String shareTrack = uri.getQueryParameter("share_track");
        String screenName = uri.getQueryParameter("screen_name");
        String actionName = uri.getQueryParameter("action_name");
        if (!TextUtils.isEmpty(title)) {
            try {
                title = URLDecoder.decode(title, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(shareTitle)) {
            try {
                shareTitle = URLDecoder.decode(shareTitle, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(shareDoc)) {
            try {
                shareDoc = URLDecoder.decode(shareDoc, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(shareImage)) {
            try {
                shareImage = URLDecoder.decode(shareImage, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(shareURL)) {
            try {
                shareURL = URLDecoder.decode(shareURL, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(shareTrack)) {
            try {
                shareTrack = URLDecoder.decode(shareTrack, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ShareModel shareModel = new ShareModel();
        // Every field except share_type is normalized from null to an empty string, so the checks
        // in shareTo see "" rather than null.
        shareModel.setDialog_title(TextUtils.isEmpty(title) ? "" : title);
        shareModel.setShare_doc(TextUtils.isEmpty(shareDoc) ? "" : shareDoc);
        shareModel.setShare_image(TextUtils.isEmpty(shareImage) ? "" : shareImage);
        shareModel.setShare_title(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
        shareModel.setShareURL(TextUtils.isEmpty(shareURL) ? "" : shareURL);
        shareModel.setNav_share_type(shareType);
        shareModel.setUserId(AppPrefs.getUserId(activity));
        shareModel.setShareTrack(TextUtils.isEmpty(shareTrack) ? "" : shareTrack);
        shareModel.setSpreadScreenName(TextUtils.isEmpty(screenName) ? "" : screenName);
        shareModel.setSpreadAction(TextUtils.isEmpty(actionName) ? "" : actionName);
        LogUtils.logDebugWithTag("ShareManager", shareModel);
        // The dialog is shown only when createDialog built it and it is not already on screen; if
        // it is already open, the model and grid are still replaced.
        Dialog dialog = createDialog(shareModel);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * A missing or unparsable native share JSON shows nothing. An empty share_url falls back to
     * the meta bean's share URL.
     */
    public void showFromMeta(MetaBean metaBean) {
        ShareModel shareModel = parseShareModel(metaBean.getNativeShareJSON());
        if (shareModel != null) {
            if (TextUtils.isEmpty(shareModel.getShareURL())) {
                shareModel.setShareURL(metaBean.getShareUrl());
            }
            shareModel.setUserId(AppPrefs.getUserId(activity));
            Dialog dialog = createDialog(shareModel);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ShareManager setLoginRequired(boolean required) {
        this.loginRequired = required;
        return this;
    }

    /**
     * Takes effect for shares started after this call, since shareTo reads the field when a target
     * is clicked.
     */
    public void setPlatformListener(PlatformActionListener platformListener) {
        this.platformListener = platformListener;
    }

    /**
     * The callback gets the clicked platform name after shareTo returns.
     */
    public void setCallback(StringResultListener callback) {
        this.callback = callback;
    }
}
