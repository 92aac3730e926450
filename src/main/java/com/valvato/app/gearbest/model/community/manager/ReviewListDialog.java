/*
 * Shows a dialog, anchored at the bottom of the screen, with a paged comment list for one review
 * and a button to write a comment. A CommentListManager drives the list through the dialog's views
 * and receives this instance. showReviewList builds the views and the manager, registers a sign-in
 * broadcast receiver, EventBus and an application lifecycle callback, then shows the dialog and
 * only afterwards calls setup with the review id. The dismiss listener undoes all three
 * registrations. A sign-in, seen either as the broadcast or as a LoginEvent, makes the manager
 * release.
 */
package com.valvato.app.gearbest.model.community.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.im.sdk.ActivityLifecycleManager;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import de.greenrobot.event.EventBus;

public class ReviewListDialog {
    private BaseActivity activity;
    private Dialog dialog;
    private TextView  pageTitle;
    public String source;
    public String referrer;
    public String reviewType;
    /**
     * Created on first use and reused for every later show, including across repeated
     * showReviewList calls.
     */
    private WriteCommentDialog writeCommentDialog;
    private boolean loggedIn;
    private CommentListManager commentListManager;

    public ReviewListDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public String getSource() {
        return source;
    }

    /**
     * The activity argument is used only when the dialog is first created; later calls return the
     * existing one.
     */
    protected synchronized WriteCommentDialog getWriteCommentDialog(BaseActivity activity) {
        if (null == writeCommentDialog) {
            writeCommentDialog = new WriteCommentDialog(activity);
        }
        return writeCommentDialog;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    /**
     * Each call builds a new dialog, manager, receiver and set of registrations, and passes
     * addionJson to the manager unchanged.
     */
    public void showReviewList(final String reviewId, boolean canShowEditorTip, String addionJson){
        dialog = new Dialog(activity, R.style.DialogBottomIn);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_community_review_list, null);
        pageTitle = view.findViewById(R.id.tv_page_title);
        SwipeRefreshLayout swipeLayout = view.findViewById(R.id.swipe);
        RecyclerView pageRecyclerView = view.findViewById(R.id.rv_reviews);
        View loadingProgressBar = view.findViewById(R.id.loading_view);
        View networkErrorLayout = view.findViewById(R.id.network_error_layout);

        view.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.tv_write_comment)
                .setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to the login screen, and the review
                        // dialog stays open behind it.
                        if (!AppPrefs.isLoggedIn(activity)) {
                            Intent intent = LoginRegActivity.getStartIntent(activity);
                            activity.startActivity(intent);
                            return;
                        }
                        // With an empty reviewId, a logged-in tap does nothing.
                        if (!TextUtils.isEmpty(reviewId)){
                            getWriteCommentDialog(activity).show(reviewId, null, null, null, new WriteCommentDialog.OnPublishListener() {
                                @Override
                                public void onPublished() {
                                    // 刷新评价列表
                                    commentListManager.refresh();
                                }
                            });

                            if (commentListManager != null) {
                                // The send bean is attached after the write dialog is shown; an
                                // empty reviewType falls back to "12".
                                getWriteCommentDialog(activity).setSendBean(commentListManager.
                                        buildReviewSendBean(TextUtils.isEmpty(reviewType) ? "12" : reviewType,"ReList"));
                            }
                        }
                    }
                });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.getScreenWidth(activity);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.popup_style);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);

        // The manager is built after the window is configured, but its setup call waits until the
        // dialog is showing.
        commentListManager = new CommentListManager(this, activity,canShowEditorTip, addionJson, pageTitle
                ,swipeLayout,pageRecyclerView,loadingProgressBar,networkErrorLayout);

        // The receiver is held only in this local variable, which the dismiss listener captures so
        // it can unregister it.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if ("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED".equals(intent.getAction())) {
                    if (commentListManager != null) {
                        commentListManager.release();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
        activity.registerReceiver(receiver, filter);

        // EventBus finds onEventMainThread below by its name and delivers LoginEvent to it on the
        // main thread.
        EventBus.getDefault().register(this);

        // The dialog is captured here so that the callback dismisses this particular dialog even
        // if the field is later replaced.
        final Dialog shown = dialog;
        final ActivityLifecycleManager.Callbacks callbacks = new ActivityLifecycleManager.Callbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Only the owning activity's destruction triggers dismissal, and dismissal in turn
                // runs the cleanup listener below.
                if (a == activity) {
                    shown.dismiss();
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                activity.unregisterReceiver(receiver);
                // Checked first, so the unregister call is made only while this instance is still
                // registered.
                if (EventBus.getDefault().isRegistered(ReviewListDialog.this)) {
                    EventBus.getDefault().unregister(ReviewListDialog.this);
                }
            }
        });

        dialog.show();

        commentListManager.setup(reviewId);
    }


    /**
     * Acts only on a non-null event whose msg is "login_success", and only once a manager exists.
     */
    public void onEventMainThread(LoginEvent event){
        if(event != null){
            if("login_success".equals(event.msg)){
                if (commentListManager != null) {
                    commentListManager.release();
                }
            }
        }
    }

    public interface SimpleCallback {
        public void onComplete();
    }
}
