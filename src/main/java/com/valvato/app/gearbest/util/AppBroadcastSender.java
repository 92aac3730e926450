/*
 * Sends the app's internal event broadcasts through one shared instance obtained from getInstance.
 * Each send method builds an Intent with a fixed action string, adds named extras, and ties it to
 * the caller's own package with setPackage. Most methods go through Context.sendBroadcast, but the
 * three YouTube upload methods go through LocalBroadcastManager, so their receivers must be
 * registered with that manager rather than with a Context. Receivers must use the same action
 * strings and extra keys to read the values back.
 */
package com.valvato.app.gearbest.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvato.app.gearbest.model.home.bean.GoodsPartItem;

public class AppBroadcastSender {

    // 使用双检锁
    private static volatile AppBroadcastSender sInstance = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AppBroadcastSender() {
    }

    public static AppBroadcastSender getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the lock,
        // stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (AppBroadcastSender.class) {
                if (sInstance == null) {
                    sInstance = new AppBroadcastSender();
                }
            }
        }

        return sInstance;
    }

    public void sendContinueShopping(Context context) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_CONTINUE_SHOPPING");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Both flags travel as boolean extras under "is_list_empty" and "is_finish_edit", so a
     * receiver reading them with getBooleanExtra must choose its own default for when they are
     * absent.
     */
    public void sendFavoriteEdit(Context context, boolean isListEmpty, boolean isFinishEdit) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_SHOW_FAVORITE_EDIT");
        intent.setPackage(context.getPackageName());
        intent.putExtra("is_list_empty", isListEmpty);
        intent.putExtra("is_finish_edit", isFinishEdit);
        context.sendBroadcast(intent);
    }

    public void sendFittingUpdate(Context context) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_FITTING_UPDATE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * A type of 1 sends ACTION_FITTING_ADD with tag "1"; every other value, including 0 or a
     * negative, sends ACTION_FITTING_DELETE with tag "0". The item goes in as an extra, which
     * putExtra accepts only for Parcelable or Serializable types.
     */
    public void sendFittingChange(Context context, GoodsPartItem item, int type) {
        if (type == 1) {
            Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_FITTING_ADD");
            intent.setPackage(context.getPackageName());
            intent.putExtra("fittings_item", item);
            intent.putExtra("fittings_tag", "1");
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_FITTING_DELETE");
            intent.putExtra("fittings_item", item);
            intent.setPackage(context.getPackageName());
            intent.putExtra("fittings_tag", "0");
            context.sendBroadcast(intent);
        }
    }

    public void sendLikeListChange(Context context) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_CHANGE_LIKE_LIST");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The time is stored as a long extra under "time", so receivers must read it with
     * getLongExtra.
     */
    public void sendOrderInitDone(Context context, long timeMillics) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_ORDER_INIT_FRAGMENTS_DONE");
        intent.putExtra("time", timeMillics);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendRefreshOrderList(Context context) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_REFRESH_ORDER_LIST_DATA");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendSigninSucceed(Context context) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendSignOut(Context context) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_SIGN_OUT");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendCartCounts(Context context) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_SHOW_CART_COUNTS");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendUpdateReview(Context context) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_UPDATE_REVIEW_DATA");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * These local broadcasts are delivered only inside this process, to receivers registered
     * through LocalBroadcastManager.getInstance; a receiver registered with
     * Context.registerReceiver does not get them. The progress is a double extra.
     */
    public void sendYoutubeUploadProgress(Context context, int videoType, double progress) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_YOUTUBE_UPLOAD_VIDEO_STATUS");
        intent.putExtra("upload_video_type", videoType);
        intent.putExtra("upload_video_progress", progress);
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendYoutubeUploadFailed(Context context, int statusCode) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_YOUTUBE_VIDEO_UPLOAD_FAILED");
        intent.putExtra("status_code", statusCode);
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * videoId is stored under "video_id" as given, so it may reach receivers as null.
     */
    public void sendYoutubeUploadSuccess(Context context, String videoId) {
        Intent intent = new Intent("com.valvato.app.gearbest.action.ACTION_YOUTUBE_UPLOAD_VIDEO_SUCCESS");
        intent.putExtra("video_id", videoId);
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
