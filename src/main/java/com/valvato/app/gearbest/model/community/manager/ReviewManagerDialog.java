/*
 * Shows a bottom-sheet menu for one comment and submits reports for it. show picks one of three
 * layouts through updateMenu: state 1 offers delete and report, state 2 offers report only, and
 * state 3 lists five report reasons under a title. onClick reads the tapped row together with
 * menuState. The same row can therefore open the reason list, hand deletion to the comment holder,
 * or submit a report whose type is the reason's position, 1 to 5. The dialog and its views are
 * built once and reused for every state.
 */
package com.valvato.app.gearbest.model.community.manager;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.adapter.holder.CommentDetailHolder;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONObject;

public class ReviewManagerDialog implements View.OnClickListener {
    private TextView titleView;
    private View titleDivider;
    private TextView firstOption;
    private View firstDivider;
    private TextView secondOption;
    private View secondDivider;
    private TextView thirdOption;
    private View thirdDivider;
    private TextView fourthOption;
    private View fourthDivider;
    private TextView fifthOption;
    private TextView cancelView;
    private Dialog dialog;
    private BaseActivity activity;
    private CommentDetailHolder commentHolder;
    private String reviewId;
    /**
     * Layout currently shown, 1, 2 or 3 as set by updateMenu; onClick relies on it to know what
     * each row means.
     */
    private int menuState;

    public ReviewManagerDialog(CommentDetailHolder h, BaseActivity activity, String reviewId) {
        this.activity = activity;
        this.commentHolder = h;
        this.reviewId = reviewId;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_review_manager, null);
        titleView = (TextView) view.findViewById(R.id.tv_top);
        titleDivider = view.findViewById(R.id.v_top);
        firstOption = (TextView) view.findViewById(R.id.tv_1);
        firstDivider = view.findViewById(R.id.v_1);
        secondOption = (TextView) view.findViewById(R.id.tv_2);
        secondDivider = view.findViewById(R.id.v_2);
        thirdOption = (TextView) view.findViewById(R.id.tv_3);
        thirdDivider = view.findViewById(R.id.v_3);
        fourthOption = (TextView) view.findViewById(R.id.tv_4);
        fourthDivider = view.findViewById(R.id.v_4);
        fifthOption = (TextView) view.findViewById(R.id.tv_5);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);

        // Set once here and visible only in state 3.
        titleView.setText(activity.getString(R.string.report_comment) + "\n" + activity.getString(R.string.something_wrong));

        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        fourthOption.setOnClickListener(this);
        fifthOption.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The window is stretched to the screen width, anchored to the bottom and given a fully
        // transparent background colour.
        dialog = new Dialog(activity, R.style.DialogBottomIn);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenWidth(activity);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.popup_style);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Closes the menu, shows the progress dialog and posts the review id with the reason number. A
     * status of 0 shows the success text. Any other status shows the server's msg, or the generic
     * failure text when msg is empty. An unparsable body also shows the failure text, and a
     * network failure shows the network error toast.
     */
    private void submitReport(int reportType) {
        dialog.dismiss();
        activity.showProgressDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("reviewId", reviewId);
        params.put("reportType", String.valueOf(reportType));
        RequestClient.getInstance(activity).post("/we/review/report", params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestCode, @Nullable Object object, int httpCode, @Nullable Exception e) {
                // Returns before dismissing the progress dialog when the activity is finishing.
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
            }

            @Override
            public void onSuccess(int requestCode, @Nullable Object object, int httpCode, String url) {
                if (GearbestUtil.isActivityFinishing(activity)) {
                    return;
                }
                activity.dismissProgressDialog();
                String msg = "";
                try {
                    JSONObject result = new JSONObject(url);
                    int status = result.optInt("status");
                    if (status == 0) {
                        msg = activity.getString(R.string.report_success);
                    } else {
                        msg = result.optString("msg");
                        if (TextUtils.isEmpty(msg)) {
                            msg = activity.getString(R.string.failure);
                        }
                        //display error msg
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // display error msg
                    msg = activity.getString(R.string.failure);
                }
                ToastHelper.getInstance(activity).showShort(msg);
            }
        });
    }

    /**
     * Resets every row to hidden and blue before showing the rows for the new state, so nothing
     * carries over from the previous state, such as the red delete colour on the first row. A
     * value other than 1, 2 or 3 leaves only the cancel row, which this method never hides.
     */
    private void updateMenu(int newState) {
        menuState = newState;
        titleView.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        firstOption.setVisibility(View.GONE);
        firstOption.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
        firstDivider.setVisibility(View.GONE);
        secondOption.setVisibility(View.GONE);
        secondOption.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
        secondDivider.setVisibility(View.GONE);
        thirdOption.setVisibility(View.GONE);
        thirdOption.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
        thirdDivider.setVisibility(View.GONE);
        fourthOption.setVisibility(View.GONE);
        fourthOption.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
        fourthDivider.setVisibility(View.GONE);
        fifthOption.setVisibility(View.GONE);
        fifthOption.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
        // State 1 shows delete in red above report.
        if (newState == 1) {
            firstOption.setText(R.string.menu_delete);
            firstOption.setTextColor(activity.getResources().getColor(R.color.red_16));
            firstOption.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
            secondOption.setText(R.string.report);
            secondOption.setVisibility(View.VISIBLE);
        } else if (newState == 2) {
            firstOption.setText(R.string.report);
            firstOption.setVisibility(View.VISIBLE);
        } else if (newState == 3) {
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            firstOption.setText(R.string.obscenity);
            firstOption.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.VISIBLE);
            secondOption.setText(R.string.advertisement);
            secondOption.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.VISIBLE);
            thirdOption.setText(R.string.defamation);
            thirdOption.setVisibility(View.VISIBLE);
            thirdDivider.setVisibility(View.VISIBLE);
            fourthOption.setText(R.string.illegal_information);
            fourthOption.setVisibility(View.VISIBLE);
            fourthDivider.setVisibility(View.VISIBLE);
            fifthOption.setText(R.string.other);
            fifthOption.setVisibility(View.VISIBLE);
        }
    }

    public void show(int menu) {
        updateMenu(menu);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Hidden rows cannot be tapped, so only the combinations below matter. A tap in a state
        // without a branch does nothing and leaves the dialog open.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            // Row 1 is delete in state 1, report in state 2 (which switches to the reason list in
            // place), and the first reason in state 3.
            case R.id.tv_1:
                if (menuState == 1) {
                    dialog.dismiss();
                    commentHolder.showDeleteDialog();
                } else if (menuState == 2) {
                    updateMenu(3);
                } else if (menuState == 3) {
                    submitReport(1);
                }

                break;
            // Row 2 is report in state 1, which switches to the reason list in place, and the
            // second reason in state 3.
            case R.id.tv_2:
                if (menuState == 1) {
                    updateMenu(3);
                } else if(menuState == 3) {
                    submitReport(2);
                }
                break;
            case R.id.tv_3:
                if (menuState == 3) {
                    submitReport(3);
                }
                break;
            case R.id.tv_4:
                if (menuState == 3) {
                    submitReport(4);
                }
                break;
            case R.id.tv_5:
                if (menuState == 3) {
                    submitReport(5);
                }
                break;
        }
    }
}
