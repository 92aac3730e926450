/*
 * Shows a bottom sheet dialog where the user writes a comment on a feed or a reply to a review,
 * and posts it to "/we/review/write". Each show() call sets the feed and review ids, which address
 * the request and also form the key of an in-memory draft map, so unsent text comes back when the
 * same target is opened again. A text watcher keeps the draft, the length counter and the publish
 * button in step with the input. The publish button leads to submitReview(), which checks the
 * characters and posts; on success it clears the draft, notifies the listener and closes the
 * dialog. A toggle switches the window between a short height and a near full-screen height.
 */
package com.valvato.app.gearbest.model.community.manager;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.bean.ReviewSendBean;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.KeyboardDismissDialog;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Write comment or reply Popup dialog
 */
public class WriteCommentDialog implements View.OnClickListener {

    /**
     * Host activity; it supplies resources, the progress dialog and the request client, and is
     * checked for finishing before any callback touches the UI.
     */
    private BaseActivity activity;
    private OnPublishListener publishListener;
    /**
     * Optional analytics data; when set, a successful post sends its fields as a review event. It
     * is kept across show() calls until it is replaced.
     */
    private ReviewSendBean sendBean;

    private KeyboardDismissDialog dialog;

    /**
     * Unsent text per target, keyed by draftKey(); it lives only as long as this dialog object and
     * holds the trimmed text written on every edit.
     */
    private HashMap<String, String> drafts = new HashMap<>();
    /**
     * Target of the current dialog session, set by show() and read both when posting and when
     * forming the draft key.
     */
    private String feed;
    private String parentReview;
    private String replyReview;

    /**
     * True while the window has its near full-screen height; toggleSize() flips it and the dismiss
     * listener resets it.
     */
    private boolean isExpanded;
    private View scaleLayout;
    private ImageView scaleIcon;
    private TextView replyLabel;
    private TextView replyForText;    // For what is being replied to
    private RelativeLayout inputLayout;
    private EditText inputEdit;
    private TextView countText;
    private TextView publishButton;

    public WriteCommentDialog(BaseActivity activity) {
        this.activity = activity;

        View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_community_write_comment, null);
        scaleLayout = view.findViewById(R.id.layout_scale);
        scaleIcon = view.findViewById(R.id.iv_scale);
        replyLabel = view.findViewById(R.id.tv_reply);
        replyForText = view.findViewById(R.id.tv_reply_for);
        inputLayout = view.findViewById(R.id.layout_input);
        inputEdit = view.findViewById(R.id.et_input);
        countText = view.findViewById(R.id.tv_count);
        publishButton = view.findViewById(R.id.tv_publish);

        replyForText.setVisibility(View.GONE);

        scaleLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        // Starts disabled; the text watcher enables it only when the trimmed input is non-empty.
        publishButton.setEnabled(false);

        dialog = new KeyboardDismissDialog(this.activity, R.style.DialogBottomIn);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Collapses an expanded window on dismiss, so the next show() opens at the short
                // height.
                if (isExpanded) {
                    toggleSize();
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // The draft is stored under the key of the current target, so show() must set the
                // ids before it changes the text; otherwise the text set for the new target would
                // be written under the previous key.
                drafts.put(draftKey(), text);

                int count = text.length();
                // Shows the trimmed length over 600; for example, "  hi " gives "2/600".
                countText.setText(count + "/600");

                // Whitespace-only input counts as zero, so it greys out and disables publishing.
                if (count == 0) {
                    publishButton.setTextColor(activity.getResources().getColor(R.color.black_3));
                    publishButton.setEnabled(false);
                } else {
                    publishButton.setTextColor(activity.getResources().getColor(R.color.blue_007aff));
                    publishButton.setEnabled(true);
                }
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width, pinned to the bottom, with a transparent window background so only
        // the layout itself shows.
        lp.width = DisplayUtils.getScreenWidth(this.activity);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.popup_style);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private String draftKey() {
        // A null part turns into the text "null", so show(feed) and show(feed, null, null, ...)
        // share one key, e.g. "f1_null_null".
        return feed + "_" + parentReview + "_" + replyReview;
    }

    /**
     * Submit comment or reply
     */
    private void submitReview() {
        String content = inputEdit.getText().toString().trim();
        // The whole trimmed content must match: one or more characters, each from this class of
        // ASCII letters, digits, listed punctuation and whitespace. For example, "Nice!" passes,
        // while a single character outside the class rejects the whole text with the comment_limit
        // alert, and nothing is sent.
        Pattern p = Pattern.compile("[A-Z0-9a-z!@#$%^&*.~/\\{\\}|()'\"?><,.`\\+-=_\\[\\]:;\u00b7\uff01#\uffe5\uff08\u2014\uff09\uff1a\uff1b\u201c\u201d\u2018\u3001\uff0c|\u300a\u3002\u300b\uff1f\u3001\u3010\u3011\ufe49\u2016\u20ac\\\\\uff5e\u2022\uff40\u2019\uff5b\uff5d\u02c7\u00a5\u00a3\u20a4\u2026\\n\\t\\r\\s]+");
        if (!p.matcher(content).matches()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity,R.style.MyAlertDialogTheme);
            dialog.setMessage(R.string.comment_limit).setPositiveButton(R.string.dialog_ok, null);
            dialog.create().show();
            return;
        }
        // Each callback closes the progress dialog once it has checked that the activity is not
        // finishing.
        activity.showProgressDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("feed", feed);
        params.put("content", content);
        // A missing parentReview is sent as an empty string, while replyReview is only sent when
        // it is non-empty. The field stays as it is, so draftKey() keeps the key the draft is under.
        params.put("parentReview", parentReview == null ? "" : parentReview);

        if (!TextUtils.isEmpty(replyReview)) {
            params.put("replyReview", replyReview);
        }

        // The callbacks read the fields when the response arrives, so draftKey() in onSuccess
        // clears the draft of whichever target is current at that moment.
        RequestClient.getInstance(activity).post("/we/review/write", params, ApiConfig.ApiVersion.API_0_9_5, new ResponseCallback<String>() {
            @Override
            public void onFailure(int id, @Nullable Object tag, int errorType, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(activity)) return;
                activity.dismissProgressDialog();
                ToastHelper.getInstance(activity).showShortRes(R.string.network_error_tips_1);
            }

            @Override
            public void onSuccess(int id, @Nullable Object tag, int status, String response) {
                String msg = null;
                if (GearbestUtil.isActivityFinishing(activity)) return;
                activity.dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // A top-level "status" of 0 marks success; with optInt, a missing or
                    // non-numeric status also reads as 0.
                    int res = object.optInt("status");
                    if (res == 0) {
                        if (sendBean!=null) {
                            AppsFlyerEvents.sendReviewSend(activity, sendBean.name,sendBean.inID,sendBean.userID,sendBean.inurl,sendBean.inty,sendBean.ty,sendBean.tp);
                        }

                        msg = activity.getString(R.string.comment_shown_soon);

                        // Clearing the text fires the watcher, which stores an empty draft; the
                        // remove that follows drops that entry, so this order leaves no key
                        // behind.
                        inputEdit.setText("");
                        drafts.remove(draftKey());
                        if (null != publishListener) {
                            publishListener.onPublished();
                        }

                        //隐藏软键盘
                        GearbestUtil.hideSoftKeyboard(activity);

                        // The dismiss is posted to the main looper 300 ms later, so it comes after
                        // the keyboard hide request; the dismiss listener then collapses an
                        // expanded window.
                        if (dialog.isShowing()) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 300);
                        }
                    } else {
                        // Server error text is shown when present; an empty or missing "msg" falls
                        // back to the generic failure string.
                        msg = object.optString("msg");
                        if (TextUtils.isEmpty(msg)) msg = activity.getString(R.string.failure);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    msg = activity.getString(R.string.failure);
                }
                // Exactly one toast is shown per response that reaches this point, success or
                // failure.
                ToastHelper.getInstance(activity).showShort(msg);

            }
        });
    }

    /**
     * Both heights start from an offset of three dimensions: spacing, title and the gap above the
     * input. When collapsing, the input layout and editor get dimen_160 and the window gets that
     * plus the offset. When expanding, they get screen height minus offset minus dimen_30, and the
     * window gets screen height minus dimen_30. For example, an offset of 38 px, a 30 px margin
     * and a 1920 px screen give an input of 1852 and a window of 1890.
     */
    private void toggleSize() {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int offsetSize = activity.getResources().getDimensionPixelSize(R.dimen.dimen_6);
        offsetSize += activity.getResources().getDimensionPixelSize(R.dimen.dimen_20);    //title
        offsetSize += activity.getResources().getDimensionPixelSize(R.dimen.dimen_12);    //margin text and input

        if (isExpanded) {
            inputLayout.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.dimen_160);  //small 160
            inputEdit.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.dimen_160);

            // The icon follows the state: big when collapsed, small when expanded.
            scaleIcon.setImageResource(R.drawable.big);
            isExpanded = false;
            //input height + offset size
            lp.height = activity.getResources().getDimensionPixelSize(R.dimen.dimen_160) + offsetSize;
        } else {
            int marginSize = activity.getResources().getDimensionPixelSize(R.dimen.dimen_30);
            inputLayout.getLayoutParams().height = DisplayUtils.getScreenHeight(activity) - offsetSize - marginSize;
            inputEdit.getLayoutParams().height = DisplayUtils.getScreenHeight(activity) - offsetSize - marginSize;

            scaleIcon.setImageResource(R.drawable.small);
            isExpanded = true;
            lp.height = DisplayUtils.getScreenHeight(activity) - marginSize;
        }
        dialogWindow.setAttributes(lp);
    }

    public void setSendBean(ReviewSendBean bean) {
        sendBean = bean;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the two click listeners registered in the constructor.
        switch (v.getId()) {
            case R.id.layout_scale:
                toggleSize();
                break;
            case R.id.tv_publish:
                submitReview();
                break;
        }
    }

    /**
     * Show the dialog for commenting on a feed
     *
     * @param feed
     */
    public void show(String feed) {
        // Passes null for every other argument, so it also clears a listener set by an earlier
        // show().
        show(feed, null, null, null, null);
    }

    /**
     * Show the dialog for reply, feed must not be null
     *
     * @param feed            feed
     * @param parentReview    parentReview
     * @param replyReview     replyReview(Reply to the reply)
     * @param replyReviewText replyReviewText(Text to the reply)
     * @param publishListener
     */
    public void show(String feed, String parentReview, String replyReview, String replyReviewText, OnPublishListener publishListener) {
        this.feed = feed;
        this.parentReview = parentReview;
        this.replyReview = replyReview;
        this.publishListener = publishListener;

        // Only the header changes with replyReviewText; the request target comes from the ids.
        if (!TextUtils.isEmpty(replyReviewText)) {
            replyForText.setVisibility(View.VISIBLE);
            replyForText.setText(replyReviewText);
            replyLabel.setText(R.string.reply_to);
        } else {
            replyForText.setVisibility(View.GONE);
            replyLabel.setText(R.string.write_comment);
        }

        // Restores the draft for this exact target with the cursor at its end, or else clears the
        // input; either way the watcher then refreshes the counter and the publish button.
        String content = drafts.get(draftKey());
        if (!TextUtils.isEmpty(content)) {
            inputEdit.setText(content);
            inputEdit.setSelection(content.length());
        } else {
            inputEdit.setText("");
        }

        inputEdit.requestFocus();
        GearbestUtil.showKeyboard(inputEdit);
        dialog.show();
    }

    /**
     * Called after a successful post, before the delayed dismiss.
     */
    public interface OnPublishListener {
        void onPublished();
    }
}
