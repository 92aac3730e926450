/*
 * Builds the chat screen's toolbar menu and handles its close action, which asks the user to
 * confirm ending the chat. prepareMenu shows or hides that item from closeVisible, and a click
 * opens a dialog that cannot be dismissed except by its buttons. The dialog's message and button
 * labels come from the SDK's site configuration, and bundled strings are used when a lookup throws
 * or yields null. Confirming shows the shared LoadingDialogHelper and calls SdkManager abandon.
 * The reply is parsed with Gson, and on success the activity is told to show the end-of-talk view.
 * After detach, getString returns an empty string and a successful reply no longer reaches the
 * activity.
 */
package com.im.sdk.ui.helper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.SdkManager;
import com.im.sdk.bean.AbandonBean;
import com.im.sdk.bean.website.WebSiteBean;
import com.im.sdk.intf.Callback;
import com.im.sdk.ui.ChattingActivity;
import com.im.sdk.utils.ImUtils;

import org.json.JSONObject;

public class ChattingMenuHelper {
    public ChattingActivity activity;
    /**
     * Read only by prepareMenu, so a change made through setCloseVisible shows up the next time
     * the menu is prepared.
     */
    public boolean closeVisible = false;
    public LoadingDialogHelper loadingHelper;

    public ChattingMenuHelper(ChattingActivity activity, LoadingDialogHelper loadingHelper) {
        this.activity = activity;
        this.loadingHelper = loadingHelper;
    }

    public void detach() {
        activity = null;
    }

    public boolean inflateMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.im_menu_toolbar, menu);
        return true;
    }

    /**
     * Returns true for every item, so any click counts as handled even when it is not the close
     * item.
     */
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_close) {
            showEndChatDialog();
        }
        return true;
    }

    public boolean prepareMenu(Menu menu) {
        MenuItem endMenu = menu.findItem(R.id.action_close);
        endMenu.setVisible(closeVisible);
        return true;
    }

    public void setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
    }

    /**
     * Falls back to an empty string once detach has cleared the activity, so texts built after
     * that are blank rather than throwing.
     */
    public String getString(@StringRes int resId) {
        if (activity != null) {
            return activity.getString(resId);
        }
        return "";
    }

    public void showEndChatDialog() {
        // Without an initialized SDK and loaded site configuration, or after detach, the click
        // does nothing and no feedback is given.
        if (!IMSdk.isInitialize() || IMSdk.instance().webSite == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        WebSiteBean webSite = IMSdk.instance().webSite;
        String confirmTheme;
        // The catch covers a missing sdkBean, and the bundled end-chat tip is used in that case.
        try {
            confirmTheme = IMSdk.instance().sdkBean.submit_end_talk;
        } catch (Exception e) {
            e.printStackTrace();
            confirmTheme = getString(R.string.im_tips_end_chat);
        }
        String yes;
        try {
            // The nested chain throws when any level of the survey configuration is absent; that
            // case and a null leaf both fall back to the bundled label.
            yes = webSite.survey.chat_survey.chatting.confirm_yes;
            if (yes == null) {
                yes = getString(R.string.im_dialog_yes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            yes = getString(R.string.im_dialog_yes);
        }
        String no;
        try {
            no = webSite.survey.chat_survey.chatting.confirm_no;
            if (no == null) {
                no = getString(R.string.im_dialog_no);
            }
        } catch (Exception e) {
            e.printStackTrace();
            no = getString(R.string.im_dialog_no);
        }
        Dialog dialog = new AlertDialog.Builder(activity, R.style.IMDefaultAlertDialogStyle)
                .setTitle(R.string.im_title_prompt)
                .setMessage(confirmTheme)
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null visitorType means no abandon request is made, and only the
                        // failure toast appears.
                        if(IMSdk.instance().visitorType != null){
                            if (loadingHelper != null) {
                                loadingHelper.showDialog();
                            }
                            // The callback dismisses the loading dialog first, so it closes on
                            // both the error path and the reply path.
                            SdkManager.instance().abandon(new Callback() {
                                @Override
                                public void call(int type, Exception e, Object... datas) {
                                    if (loadingHelper != null) {
                                        loadingHelper.dismissDialog();
                                    }
                                    if(e != null){
                                        ImUtils.showToast(activity, R.string.im_tips_failure);
                                        return;
                                    }
                                    handleAbandonResponse(datas);
                                }
                            });
                        }else{
                            ImUtils.showToast(activity, R.string.im_tips_failure);
                        }
                    }
                })
                .create();
        // Back presses and outside taps do not close the dialog, so the user must choose one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Only a JSONObject in the first slot is handled; an empty array or any other type is ignored
     * with no feedback. For example, a reply with success true and data.isValid "TRUE" leads to
     * showEndTalk(true, cuewords, created_time). A reply with success false, or an exception such
     * as a missing data object, shows the failure toast.
     */
    public final void handleAbandonResponse(Object[] datas) {
        if (datas == null || datas.length == 0) {
            return;
        }
        try {
            if (datas[0] instanceof JSONObject) {
                JSONObject data = (JSONObject) datas[0];
                AbandonBean abandonBean = new Gson().fromJson(data.toString(), AbandonBean.class);
                if (abandonBean.success) {
                    if (activity != null) {
                        // equalsIgnoreCase returns false for null, so a missing isValid means no
                        // survey.
                        boolean isSurvey = "true".equalsIgnoreCase(abandonBean.data.isValid);
                        AbandonBean.DataBean dataBean = abandonBean.data;
                        activity.showEndTalk(isSurvey, dataBean.cuewords, dataBean.created_time);
                    }
                } else {
                    ImUtils.showToast(activity, R.string.im_tips_failure);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ImUtils.showToast(activity, R.string.im_tips_failure);
        }
    }
}
