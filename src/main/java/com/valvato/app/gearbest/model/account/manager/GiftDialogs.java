/*
 * Shows one reward popup at a time for a signed-in user's gifts and persists which gifts have been
 * shown. showPendingGiftDialog picks the first unshown gift from a list, calls showGiftDialog to
 * build its popup, and saves the updated list in preferences. The single shared slot giftDialog
 * holds the open gift popup, and giftDialogShowing checks it so a second gift is not stacked on
 * top. showReceivedGift and showRewardDialog handle a separate popup for a claimed coupon, points
 * or growth value, which does not use that slot.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.account.activity.MyPointsActivity;
import com.valvato.app.gearbest.model.account.bean.GiftCouponCodeList;
import com.valvato.app.gearbest.model.account.bean.UserGiftDialogModel;
import com.valvato.app.gearbest.model.account.bean.UserRecieveGiftModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.GBButton;

import java.util.List;

public class GiftDialogs {

    /**
     * The holder class is loaded, and its one instance built, only on the first call, so every
     * caller shares the same giftDialog slot.
     */
    public static GiftDialogs getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * One-element array holding the open gift dialog or null; the button, close icon and dismiss
     * listeners set it back to null so the next gift can be shown.
     */
    private final AlertDialog[] giftDialog = new AlertDialog[1];

    /** Whether a gift dialog is open on a screen that still stands. */
    private boolean giftDialogShowing() {
        return giftDialog[0] != null && giftDialog[0].isShowing() && !giftDialog[0].getOwnerActivity().isDestroyed();
    }

    /**
     * Indexed by levelId - 1, so levelId must be 1 to 13: levelId 1 picks v0_40 and levelId 13
     * picks v12_40.
     */
    public Integer[] levelIcons = new Integer[]{
            R.drawable.v0_40,
            R.drawable.v1_40,
            R.drawable.v2_40,
            R.drawable.v3_40,
            R.drawable.v4_40,
            R.drawable.v5_40,
            R.drawable.v6_40,
            R.drawable.v7_40,
            R.drawable.v8_40,
            R.drawable.v9_40,
            R.drawable.v10_40,
            R.drawable.v11_40,
            R.drawable.v12_40
    };

    /**
     * Indexed by titleId - 1, so titleId must be 1 to 5.
     */
    public Integer[] titleIcons = new Integer[]{
            R.drawable.new_users44,
            R.drawable.citizens44,
            R.drawable.nobles44,
            R.drawable.aristocrats44,
            R.drawable.royalty44
    };

    /**
     * 展示用户获赠
     */
    public void showGiftDialog(final Activity context, UserGiftDialogModel model, eu.inmite.android.lib.dialogs.ISimpleDialogListener onUpgradeDialogListener, int tolen) {
        // Final alias of the shared slot, so the anonymous listeners below can read and clear it.
        final AlertDialog[] alertDialog = giftDialog;
        // Leaves the open popup in place and builds nothing while another gift dialog is still up.
        if (giftDialogShowing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        View view = null;
        String name = model.titlName;
        int levelid = model.levelId;
        int titleId = model.titleId;
        int complete = model.complete;
        Button btnOpen = null;
        ImageView iv_close = null;
        // tolen chooses the popup: 4 level-up, 3 new title, 1 completion, 2 birthday; any other
        // value leaves view, button and close icon null.
        switch (tolen) {
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);
                TextView tv_level_title = (TextView) view.findViewById(R.id.tv_level_title);
                ImageView iv_level = (ImageView) view.findViewById(R.id.iv_level);
                iv_close = (ImageView) view.findViewById(R.id.iv_close);
                TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                btnOpen = (GBButton) view.findViewById(R.id.tv_open);
                // The shown level is one below levelId: levelId 4 gives "Lv.3" in both texts and
                // levelIcons[3], the v3_40 icon.
                String showTips = String.format(context.getString(R.string.txt_you_are_now_level), "Lv." + (levelid - 1));
                String showContent = String.format(context.getString(R.string.upgrade_package), "Lv." + (levelid - 1));
                iv_level.setImageResource(levelIcons[levelid - 1]);
                tv_level_title.setText(showTips);
                tv_desc.setText(showContent);
                btnOpen.setText(R.string.dialog_ok);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_level_title);
                ImageView iv_title = (ImageView) view.findViewById(R.id.iv_level);
                iv_close = (ImageView) view.findViewById(R.id.iv_close);
                TextView tv_title_desc = (TextView) view.findViewById(R.id.tv_desc);
                btnOpen = (GBButton) view.findViewById(R.id.tv_open);
                // The title text comes from model.titlName, while the icon comes from titleId, so
                // the two must describe the same title.
                String showTitleTips = String.format(context.getString(R.string.txt_you_are_now), name);
                String showTitleContent = String.format(context.getString(R.string.vip_treasure_gif), name);
                iv_title.setImageResource(titleIcons[titleId - 1]);
                tv_title.setText(showTitleTips);
                tv_title_desc.setText(showTitleContent);
                btnOpen.setText(R.string.dialog_ok);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.dialog_complete, null);
                TextView tv_complete = (TextView) view.findViewById(R.id.tv_complete);
                TextView tv_desc2 = (TextView) view.findViewById(R.id.tv_desc);
                iv_close = (ImageView) view.findViewById(R.id.iv_close);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_level_title);
                String showCompleteContent = String.format(context.getString(R.string.completed), complete);
                String showCompleteTitle = context.getString(R.string.enjoy_your_gift);
                tv_desc2.setText(showCompleteContent);
                tvTitle.setText(showCompleteTitle);
                // Shows the completed count over itself, e.g. complete 5 gives "5/5".
                tv_complete.setText(complete + "/" + complete);
                btnOpen = (GBButton) view.findViewById(R.id.tv_open);
                btnOpen.setText(R.string.dialog_ok);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.dialog_birthday, null);
                iv_close = (ImageView) view.findViewById(R.id.iv_close);
                btnOpen = (GBButton) view.findViewById(R.id.tv_open);
                btnOpen.setText(R.string.dialog_ok);
                break;
        }
        // The OK button and the close icon both dismiss the popup and empty the shared slot.
        if (btnOpen != null) {
            btnOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog[0].dismiss();
                    alertDialog[0] = null;
                }
            });
        }
        if (iv_close != null) {
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog[0].dismiss();
                    alertDialog[0] = null;
                }
            });
        }
        builder.setView(view);
        alertDialog[0] = builder.create();
        // Gives giftDialogShowing an owner whose destroyed state it can check.
        alertDialog[0].setOwnerActivity(context);
        // Clears the slot on any dismissal, including back press or a touch outside, not only the
        // two clicks above.
        alertDialog[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alertDialog[0] = null;
            }
        });
        // When the activity is finishing the dialog is created but not shown; it stays in the
        // slot, but giftDialogShowing reports false because it is not showing.
        if (!context.isFinishing()) {
            alertDialog[0].show();
        }
        // The window size is set after show() and is based on the display width.
        Window window = alertDialog[0].getWindow();
        Display mDisplay = context.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = window.getAttributes();
        // Level and title popups also get a fixed height of 70% of the display width: on a 1080 px
        // wide display that is 756 px high and 864 px wide.
        if (tolen == 3 || tolen == 4) {
            p.height = (int) (mDisplay.getWidth() * 0.7);
        }
        p.width = (int) (mDisplay.getWidth() * 0.8);
        window.setAttributes(p);

    }

    /**
     * 展示领取奖励的弹窗
     */
    public void showRewardDialog(final Activity context, int index, final GiftCouponCodeList couponCodeList, int point, int growthValue) {
        // A fresh slot per call, so this popup's listeners dismiss only this popup and never touch
        // the shared gift dialog.
        final AlertDialog[] alertDialog = new AlertDialog[1];
        if (alertDialog[0] != null) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift, null);
        TextView tv_level_title = (TextView) view.findViewById(R.id.tv_level_title);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        Button btnOpen = (GBButton) view.findViewById(R.id.tv_open);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        String pointText = context.getString(R.string.account_points);
        String growthValueText = context.getString(R.string.txt_growth_value);
        String couponCodeText = context.getString(R.string.coupon);
        String desc = context.getString(R.string.receive_point_desc);
        String usedLink = context.getString(R.string.used_link);
        String checkBalance = context.getString(R.string.check_points);
        // index 1 shows a coupon code, 2 a points amount, 3 a growth value; other values keep the
        // layout's own texts.
        switch (index) {
            case 1:
                tv_desc.setText(desc);
                tv_level_title.setText(couponCodeText + ":" + couponCodeList.coupon);
                btnOpen.setText(usedLink);
                // Without a use link the coupon popup has no button, since a click would do
                // nothing.
                if (TextUtils.isEmpty(couponCodeList.useLink)) {
                    btnOpen.setVisibility(View.GONE);
                }
                break;
            case 2:
                tv_desc.setText(desc);
                tv_level_title.setText(point + " " + pointText);
                btnOpen.setText(checkBalance);
                break;
            case 3:
                tv_desc.setText(desc);
                tv_level_title.setText(growthValue + " " + growthValueText);
                // Growth value has no follow-up screen, so the button is hidden.
                btnOpen.setVisibility(View.GONE);
                break;
        }

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only points open the points screen; for other indexes the coupon's useLink is
                // followed, so the null list passed for points is never read.
                if (index == 2) {
                    context.startActivity(MyPointsActivity.getStartIntent(context));
                } else {
                    String useLink = couponCodeList.useLink;
                    if (!TextUtils.isEmpty(useLink)) {
                        LinkRouter.openLink(context, useLink);
                    }
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog[0].dismiss();
                alertDialog[0] = null;
            }
        });
        builder.setView(view);
        alertDialog[0] = builder.create();
        alertDialog[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alertDialog[0] = null;
            }
        });
        if (!context.isFinishing()) {
            alertDialog[0].show();
        }
        Window window = alertDialog[0].getWindow();
        Display mDisplay = context.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = window.getAttributes();
        // Width is 80% of the display width, e.g. 864 px on a 1080 px wide display; the height
        // stays as the layout sets it.
        p.width = (int) (mDisplay.getWidth() * 0.8);
        window.setAttributes(p);
    }

    /**
     * A coupon takes priority; otherwise zero points means growth is shown. For example, no
     * coupons, rewardPoint 0 and rewardGrowth 50 show "50" with the growth text, while rewardPoint
     * 20 shows the points popup and ignores growth.
     */
    public void showReceivedGift(Activity activity, UserRecieveGiftModel model) {
        if (model != null) {
            List<GiftCouponCodeList> couponCodeLists = model.couponCodeList;
            if (couponCodeLists != null && couponCodeLists.size() > 0) {
                showRewardDialog(activity, 1, couponCodeLists.get(0), 0, 0);
            } else {
                int pointAward = model.rewardPoint;
                int growthValueAward = model.rewardGrowth;
                if (pointAward == 0) {
                    showRewardDialog(activity, 3, null, 0, growthValueAward);
                } else {
                    showRewardDialog(activity, 2, null, pointAward, 0);
                }
            }
        }
    }

    public void showPendingGiftDialog(Activity activity, List<UserGiftDialogModel> userGiftDialogModels
            , eu.inmite.android.lib.dialogs.ISimpleDialogListener onUpgradeDialogListener) {
        // While a gift dialog is open no other gift is taken, so none is marked shown unseen.
        if (giftDialogShowing()) {
            return;
        }
        // Only the first gift that exists and has not been shown yet is handled.
        for (UserGiftDialogModel model : userGiftDialogModels) {
            int key = model.giftType;
            boolean hasGift = model.hasGift;
            // isShow is true when the gift has not been shown yet.
            boolean isShow = !model.isShowDialog;
            if (hasGift && isShow) {
                switch (key) {
                    case 4:
                        showGiftDialog(activity, model, onUpgradeDialogListener, key);
                        break;
                    case 3:
                        showGiftDialog(activity, model, onUpgradeDialogListener, key);
                        break;
                    case 1:
                        showGiftDialog(activity, model, onUpgradeDialogListener, key);
                        break;
                    case 2:
                        showGiftDialog(activity, model, onUpgradeDialogListener, key);
                        break;
                }
                // The gift is marked shown and saved even when giftType is outside 1 to 4 and no
                // popup was built.
                model.isShowDialog = true;
                String userId = AppPrefs.getUserId(activity);
                // The whole list, including the changed flag, is stored as JSON under "user_" plus
                // the user id, so each user keeps their own record.
                JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(userGiftDialogModels));
                AppPrefs.saveStringPref(activity, "user_" + userId, jsonArray.toString());
                // Stops after one gift; later gifts wait for another call.
                break;
            }
        }

    }

    /**
     * Holder for the lazily created singleton returned by getInstance.
     */
    private static final class SingletonHolder {
        private static final GiftDialogs instance = new GiftDialogs();
    }

}
