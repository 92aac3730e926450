/*
 * Shows a bottom-sheet menu of moderation actions for one review and carries out the chosen action
 * against the server. A caller builds the dialog with the review's holder, activity and id, then
 * calls showMenu with a mode from 1 to 6. applyMenuState hides every row and shows only the rows
 * that mode uses, and onClick reads the stored mode to decide what a tapped row means. Picking
 * report in modes 3, 4 or 5 switches the same open dialog to mode 6, the list of report reasons.
 * Select, unselect and report each close the menu and post the review id, then update the holder
 * or show a toast with the result.
 */
package com.valvato.app.gearbest.model.community.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.adapter.holder.CommentListHolder;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONObject;

public class ReviewManageDialog implements View.OnClickListener {

    private BaseActivity activity;
    private Dialog dialog;
    private TextView titleView;
    private View titleDivider;
    private TextView option1View;
    private View option1Divider;
    private TextView option2View;
    private View option2Divider;
    private TextView option3View;
    private View option3Divider;
    private TextView option4View;
    private View option4Divider;
    private TextView option5View;
    private TextView cancelView;
    /**
     * The mode last passed to applyMenuState, which onClick branches on, so it always matches the
     * rows on screen. It starts at 0, which matches no case until showMenu is called.
     */
    private int mode;
    /**
     * Sent as "reviewId" in every request this dialog makes, and fixed for the dialog's lifetime.
     */
    private String reviewId;
    /**
     * Updated only after the server confirms a select or unselect. When delete is picked it is
     * asked to show its own confirmation.
     */
    private CommentListHolder commentHolder;

    public ReviewManageDialog(CommentListHolder commentListHolder, BaseActivity activity, String reviewId) {
        this.activity = activity;
        this.commentHolder = commentListHolder;
        this.reviewId = reviewId;

        // Inflated with no parent because the view becomes the dialog's content below; the ids
        // looked up here are the same ids onClick switches on.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_review_manager, null);
        titleView = dialogView.findViewById(R.id.tv_top);
        titleDivider = dialogView.findViewById(R.id.v_top);
        option1View = dialogView.findViewById(R.id.tv_1);
        option1Divider = dialogView.findViewById(R.id.v_1);
        option2View = dialogView.findViewById(R.id.tv_2);
        option2Divider = dialogView.findViewById(R.id.v_2);
        option3View = dialogView.findViewById(R.id.tv_3);
        option3Divider = dialogView.findViewById(R.id.v_3);
        option4View = dialogView.findViewById(R.id.tv_4);
        option4Divider = dialogView.findViewById(R.id.v_4);
        option5View = dialogView.findViewById(R.id.tv_5);
        cancelView = dialogView.findViewById(R.id.tv_cancel);
        // The title text is set once, but only mode 6 makes it visible, so it heads the
        // report-reason list only.
        titleView.setText(activity.getString(R.string.report_comment) + "\n" + activity.getString(R.string.something_wrong));

        // All six rows route to onClick, including rows a mode hides; hidden rows simply cannot be
        // tapped.
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
        option4View.setOnClickListener(this);
        option5View.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Full screen width, a transparent window background and bottom gravity make the content
        // sit as a sheet along the bottom edge. The width change takes effect only once the params
        // are written back with setAttributes.
        dialog = new Dialog(activity, R.style.DialogBottomIn);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenWidth(activity);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.popup_style);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Rebuilds the rows for the given mode before showing, so one instance can be reused with
     * different modes.
     */
    public void showMenu(int mode) {
        applyMenuState(mode);
        dialog.show();
    }

    /**
     * Resets every row, divider and color first so nothing from a previous mode leaks into the
     * next; each case then turns on only its own rows. A row's divider is shown only when another
     * visible row follows it: mode 1 shows option1's divider but not option2's, while mode 3 shows
     * both because report follows delete. An unknown mode leaves only cancel visible.
     */
    private void applyMenuState(int mode) {
        this.mode = mode;
        titleView.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        option1View.setVisibility(View.GONE);
        // The blue reset undoes the red delete color that modes 1 to 4 put on option2 when the
        // instance is reused. option5 gets no reset because no mode recolors it.
        option1View.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
        option1Divider.setVisibility(View.GONE);
        option2View.setVisibility(View.GONE);
        option2View.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
        option2Divider.setVisibility(View.GONE);
        option3View.setVisibility(View.GONE);
        option3View.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
        option3Divider.setVisibility(View.GONE);
        option4View.setVisibility(View.GONE);
        option4View.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
        option4Divider.setVisibility(View.GONE);
        option5View.setVisibility(View.GONE);

        // Modes 1 and 3 offer set-selected and modes 2 and 4 offer cancel-selected; all four offer
        // delete in red, and 3 and 4 add report below it. Mode 5 offers report alone, and mode 6
        // the titled list of five reasons.
        switch (mode) {
            case 1:
                option1View.setText(R.string.set_selected);
                option1View.setVisibility(View.VISIBLE);
                option1Divider.setVisibility(View.VISIBLE);
                option2View.setText(R.string.menu_delete);
                option2View.setTextColor(activity.getResources().getColor(R.color.red_16));
                option2View.setVisibility(View.VISIBLE);
                break;
            case 2:
                option1View.setText(R.string.cancel_selected);
                option1View.setVisibility(View.VISIBLE);
                option1Divider.setVisibility(View.VISIBLE);
                option2View.setText(R.string.menu_delete);
                option2View.setTextColor(activity.getResources().getColor(R.color.red_16));
                option2View.setVisibility(View.VISIBLE);
                break;
            case 3:
                option1View.setText(R.string.set_selected);
                option1View.setVisibility(View.VISIBLE);
                option1Divider.setVisibility(View.VISIBLE);
                option2View.setText(R.string.menu_delete);
                option2View.setTextColor(activity.getResources().getColor(R.color.red_16));
                option2View.setVisibility(View.VISIBLE);
                option2Divider.setVisibility(View.VISIBLE);
                option3View.setText(R.string.report);
                option3View.setVisibility(View.VISIBLE);
                break;
            case 4:
                option1View.setText(R.string.cancel_selected);
                option1View.setVisibility(View.VISIBLE);
                option1Divider.setVisibility(View.VISIBLE);
                option2View.setText(R.string.menu_delete);
                option2View.setTextColor(activity.getResources().getColor(R.color.red_16));
                option2View.setVisibility(View.VISIBLE);
                option2Divider.setVisibility(View.VISIBLE);
                option3View.setText(R.string.report);
                option3View.setVisibility(View.VISIBLE);
                break;
            // Mode 5's single row sends nothing; onClick turns a tap on it into mode 6.
            case 5:
                option1View.setText(R.string.report);
                option1View.setVisibility(View.VISIBLE);
                break;
            // The five reasons fill rows 1 to 5 in order, and onClick passes the row number as the
            // report type, so reordering these lines changes what the server receives.
            case 6:
                titleView.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.VISIBLE);
                option1View.setText(R.string.obscenity);
                option1View.setVisibility(View.VISIBLE);
                option1Divider.setVisibility(View.VISIBLE);
                option2View.setText(R.string.advertisement);
                option2View.setVisibility(View.VISIBLE);
                option2Divider.setVisibility(View.VISIBLE);
                option3View.setText(R.string.defamation);
                option3View.setVisibility(View.VISIBLE);
                option3Divider.setVisibility(View.VISIBLE);
                option4View.setText(R.string.illegal_information);
                option4View.setVisibility(View.VISIBLE);
                option4Divider.setVisibility(View.VISIBLE);
                option5View.setText(R.string.other);
                option5View.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A row id means a different action in each mode, so each branch also checks mode. For example
     * tv_1 selects the review in mode 3, unselects it in mode 4, opens the reason list in mode 5
     * and reports reason 1 in mode 6.
     */
    @Override
    public void onClick(View v) {
        // Switching to the reason list happens before the login check, so a logged-out user can
        // still open the reasons; only sending one needs login. The dialog stays open because only
        // its rows are redrawn.
        if (v.getId() == R.id.tv_1 && mode == 5) {
            applyMenuState(6);
            return;
        }
        if (v.getId() == R.id.tv_3 && (mode == 3 || mode == 4)) {
            applyMenuState(6);
            return;
        }

        // Every action past this point but cancel calls the server, so a logged-out user is sent
        // to login. The dialog stays open, and the mode is unchanged when they return. Cancel
        // needs no login and always dismisses.
        if(v.getId() != R.id.tv_cancel && !AppPrefs.isLoggedIn(activity)){
            activity.startActivity(LoginRegActivity.getStartIntent(activity));
            return;
        }

        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_1:
                // The first select request is sent without overwrite; selectReview offers the
                // overwrite retry only if the server refuses.
                if (mode == 1 || mode == 3) {
                    selectReview(false);
                } else if (mode == 2 || mode == 4) {
                    unselectReview();
                } else if (mode == 6) {
                    reportReview(1);
                }
                break;
            case R.id.tv_2:
                if (mode == 6) {
                    reportReview(2);
                } else {
                    // Delete is not posted from here: the menu closes and the holder shows its own
                    // confirmation.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    commentHolder.showDeleteDialog();
                }
                break;
            case R.id.tv_3:
                if (mode == 6) {
                    reportReview(3);
                }
                break;
            case R.id.tv_4:
                if (mode == 6) {
                    reportReview(4);
                }
                break;
            case R.id.tv_5:
                if (mode == 6) {
                    reportReview(5);
                }
                break;
        }
    }

    /**
     * reason is the 1-based row index in mode 6 and is sent as "reportType"; tapping the third
     * reason row, for example, posts reportType "3". The menu closes and a progress dialog covers
     * the wait, and the callbacks below dismiss it.
     */
    private void reportReview(int reason) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.showProgressDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("reviewId", reviewId);
        params.put("reportType", String.valueOf(reason));
        RequestClient.getInstance(activity).post("/we/review/report", params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                // If the activity is finishing, the callback returns before touching its dialogs
                // or toasts.
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                String toastText = null;

                try {
                    JSONObject jo = new JSONObject(response);
                    // optInt yields 0 when "status" is absent, so a body without it counts as
                    // success. Any other status shows the server's "msg", or a generic failure
                    // text when msg is empty.
                    int status = jo.optInt("status");
                    if (status == 0) {
                        toastText = activity.getString(R.string.report_success);
                    } else {
                        toastText = jo.optString("msg");
                        if (TextUtils.isEmpty(toastText)) {
                            toastText = activity.getString(R.string.failure);
                        }
                    }
                } catch (Throwable tr) {
                    // A body that does not parse as JSON ends here and also shows the generic
                    // failure text.
                    tr.printStackTrace();
                    toastText = activity.getString(R.string.failure);
                }

                ToastHelper.getInstance(activity).showShort(toastText);
            }
        });
    }

    /**
     * With force false this is the normal request; force true adds isOverWrite=1 and is sent only
     * from the limit prompt below. The retry re-enters this method, so it closes the menu if it is
     * still showing and opens a new progress dialog.
     */
    private void selectReview(boolean force) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.showProgressDialog();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("reviewId", reviewId);
        if (force) {
            params.put("isOverWrite", "1");
        }
        RequestClient.getInstance(activity).post("/we/review/selected", params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                String toastText = null;

                try {
                    JSONObject jo = new JSONObject(response);
                    int status = jo.optInt("status");
                    if (status == 0) {
                        toastText = activity.getString(R.string.success);
                        // The holder is updated only after the server reports success.
                        commentHolder.selectReview();
                    } else if (status == 43001) {
                        // Selection limit reached: offer to overwrite
                        new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                                .setMessage(R.string.selected_limit)
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming resends the same review with force true; the
                                        // negative button only closes the prompt.
                                        selectReview(true);
                                    }
                                })
                                .setNegativeButton(R.string.dialog_cancel, null)
                                .create().show();
                    } else {
                        toastText = jo.optString("msg");
                        if (TextUtils.isEmpty(toastText)) {
                            toastText = activity.getString(R.string.failure);
                        }
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    toastText = activity.getString(R.string.failure);
                }

                // toastText stays null only on the limit branch, where the prompt takes the place
                // of a toast, so this check keeps that case silent: status 43001 shows the prompt
                // and no toast.
                if (!TextUtils.isEmpty(toastText)) {
                    ToastHelper.getInstance(activity).showShort(toastText);
                }
            }
        });
    }

    /**
     * Mirrors selectReview without an overwrite case: it posts the id to the unselect endpoint and
     * on status 0 tells the holder to unselect.
     */
    private void unselectReview() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.showProgressDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("reviewId", reviewId);
        RequestClient.getInstance(activity).post("/we/review/unselected", params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                String toastText = null;

                try {
                    JSONObject jo = new JSONObject(response);
                    int status = jo.optInt("status");
                    if (status == 0) {
                        toastText = activity.getString(R.string.success);
                        commentHolder.unselectReview();
                    } else {
                        toastText = jo.optString("msg");
                        if (TextUtils.isEmpty(toastText)) {
                            toastText = activity.getString(R.string.failure);
                        }
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                    toastText = activity.getString(R.string.failure);
                }

                // Every path above sets toastText, so unlike selectReview it is shown without an
                // emptiness check.
                ToastHelper.getInstance(activity).showShort(toastText);
            }
        });
    }
}
