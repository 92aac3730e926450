/*
 * Handles the result of a Branch session start. On success it either routes the deep link straight
 * away or, when the link's site differs from the stored pipeline, asks the user whether to switch
 * sites. Accepting fetches the new site's pipeline config, saves it, finishes every activity and
 * relaunches MainActivity with the original session URI. Declining goes through
 * DeepLinkDialogListener, which routes the link on the current site. The context and session given
 * at construction are reused by that listener and by the relaunch.
 */
package com.valvato.app.gearbest.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.Callback;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class BranchSessionCallback implements io.branch.referral.Branch.BranchReferralInitListener {
    final Context context;
    final String session;

    /**
     * The context may be an Activity; if so, it is the fallback host for the switch dialog when
     * the top of the activity stack cannot be used.
     */
    BranchSessionCallback(Context context, String session) {
        this.context = context;
        this.session = session;
    }

    @Override
    public void onInitFinished(final JSONObject data, io.branch.referral.BranchError error) {
        LogUtils.logDebugWithTag(DeepLinkHandler.TAG,"branch init session finished");
        // On a Branch error only a log line is written; no routing or dialog happens.
        if (error != null) {
            LogUtils.logDebugWithTag(DeepLinkHandler.TAG,"Branch error:" + error.getMessage());
        } else {
            try {
                if (context != null && data != null) {
                    String site = data.optString("site");

                    String pipeline = AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB");
                    AppPrefs.getBooleanPref(context, AppPrefs.pipelineIsLock, false);
                    boolean isSwitch = AppPrefs.getBooleanPref(context, AppPrefs.pipelineIsSwitch, true);

                    // The switch prompt needs three things: a non-empty site in the link data, a
                    // stored pipeline that differs from it (default "GB"), and the
                    // pipelineIsSwitch pref (default true). For example, site "GB" with no stored
                    // pipeline routes directly. If the prompt is needed but no usable activity is
                    // found below, nothing is shown and the link is not routed.
                    if(!TextUtils.isEmpty(site) && !site.equals(pipeline) && isSwitch){
                        BaseActivity currentActivity = null;
                        Activity top = ActivityStack.top(); //获取当前页面的top activity
                        // Prefer the live top-of-stack activity as the dialog host, as long as it
                        // is a BaseActivity.
                        if (!GearbestUtil.isActivityFinishing(top) && top instanceof BaseActivity) {
                            currentActivity = (BaseActivity) top;
                        }
                        // Fall back to the callback's own context when the stack top is judged
                        // unusable.
                        if (GearbestUtil.isActivityFinishing(currentActivity)) {
                            Context currentContext = context;
                            if (currentContext instanceof Activity) {
                                currentActivity = (BaseActivity) currentContext;
                            }
                        }
                        if (!GearbestUtil.isActivityFinishing(currentActivity)) {
                            // Captured as final so the nested listeners and callbacks can use it
                            // after this method returns.
                            final BaseActivity dialogActivity = currentActivity;
                            DialogHelper dialog = new DialogHelper(currentActivity);
                            // The first listener switches sites. The DeepLinkDialogListener passed
                            // last routes the link without switching.
                            dialog.showSiteSwitchDialog(site, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {

                                    dialogActivity.showProgressDialog();

                                    // Fetches the pipeline config for the link's site. The
                                    // progress dialog shown above is dismissed in both outcomes,
                                    // but only while the host activity is still alive.
                                    HomeDataManager.getInstance().getPipelineInfo(context, site, new ResponseCallback<String>() {
                                        @Override
                                        public void onSuccess(int code, @Nullable Object info, int statusCode, String response) {
                                            if(dialogActivity != null && !dialogActivity.isFinishing()){
                                                dialogActivity.dismissProgressDialog();
                                                dialog.dismiss();
                                                if(!TextUtils.isEmpty(response)){
                                                    // The fetched response is stored as the active
                                                    // config before the app is torn down, so the
                                                    // relaunched MainActivity starts on the new site.
                                                    AppPrefs.saveConfigResponse(dialogActivity, response, true);

                                                    // Added before ActivityStack.finishAll below, so it
                                                    // is already registered when the activities close.
                                                    // It reopens MainActivity with the session URI as
                                                    // data and the branchReStart extra, so the link can
                                                    // be handled again on the new site.
                                                    GearbestApplication.getInstance().addActivityStatusListener(new Callback() {
                                                        @Override
                                                        public void execute() {
                                                            if (dialogActivity != null) {
                                                                Intent intent = new Intent(dialogActivity, MainActivity.class);
                                                                intent.setData(Uri.parse(session));
                                                                intent.putExtra("branchReStart", true);
                                                                dialogActivity.startActivity(intent);
                                                                dialogActivity.overridePendingTransition(0,0); // remove animation
                                                            }
                                                        }
                                                    });

                                                    // Finishes every tracked activity, including the
                                                    // dialog host whose context the relaunch uses.
                                                    ActivityStack.finishAll();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, @Nullable Object info, int statusCode, @Nullable Exception exception) {
                                            // A failed fetch only closes the dialogs; the app
                                            // stays on the current site and the link is not
                                            // routed.
                                            if(dialogActivity != null && !dialogActivity.isFinishing()){
                                                dialogActivity.dismissProgressDialog();
                                                dialog.dismiss();
                                            }
                                        }
                                    });

                                }
                            }, new DeepLinkDialogListener(this, data));
                        }
                    }else {
                        DeepLinkHandler.routeDeepLink(context, data, session);
                    }
                }
            } catch (JSONException error2) {
                // A JSONException raised while routing is printed and swallowed, so a malformed
                // link simply does nothing.
                error2.printStackTrace();
            }
        }
    }
}
