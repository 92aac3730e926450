/*
 * Drives the horizontal function bar under the chat input and the actions it starts: evaluation,
 * emailing the chat history, order selection and image picking. The constructor fills the
 * RecyclerView from ImFunctionAdapter, registers itself as the adapter's IFunctionListener, and
 * registers lifecycle callbacks that track whether the activity is stopped so an evaluation dialog
 * can wait until resume. Dialog fragments are created lazily and kept in fields for reuse. Their
 * click callbacks return here and start SdkManager requests framed by the loading dialog that end
 * in a toast. release() drops the activity and unregisters the callbacks.
 */
package com.im.sdk.ui.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.ActivityLifecycleManager;
import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.SdkManager;
import com.im.sdk.intf.Callback;
import com.im.sdk.intf.IFunctionListener;
import com.im.sdk.ui.component.OrdersComponent;
import com.im.sdk.ui.dialog.EmailDialogFragment;
import com.im.sdk.ui.dialog.EvaluateDialogFragment;
import com.im.sdk.ui.helper.adapter.ImFunctionAdapter;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.NetworkUtil;
import com.im.sdk.utils.SoftKeyBroadManager;
import com.im.sdk.image.PictureImageEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Handles bottom function bar and its dialog/picker operations.
 */
public class ChattingFunctionsHelper implements
        IFunctionListener, EvaluateDialogFragment.OnEvaluateClickListener,
        EmailDialogFragment.OnSendClickListener {

    /**
     * Set to null by release(); hideFunctions checks it before posting to the UI thread.
     */
    public FragmentActivity activity;
    public RecyclerView functionsView;
    public EvaluateDialogFragment evaluateDialog;
    public EmailDialogFragment emailDialog;
    public OrdersComponent ordersComponent;
    /**
     * Changes only when functionsView exists, so it matches the bar's real visibility.
     */
    public boolean functionsVisible = false;
    /**
     * Maintained by the lifecycle callbacks and read by showEvaluateDialog.
     */
    public boolean activityStopped = false;
    /**
     * Records an evaluation requested while the activity was stopped, so it can be shown once on
     * resume.
     */
    public boolean pendingEvaluate = false;
    public LoadingDialogHelper loadingHelper;
    public SoftKeyBroadManager softKeyBoardManager;
    public ActivityLifecycleManager lifecycleManager;

    public ChattingFunctionsHelper(FragmentActivity activity,
                                    LoadingDialogHelper loadingHelper,
                                    SoftKeyBroadManager softKeyBoardManager) {
        this.activity = activity;
        this.loadingHelper = loadingHelper;
        this.softKeyBoardManager = softKeyBoardManager;
        this.lifecycleManager = new ActivityLifecycleManager(activity);

        functionsView = activity.findViewById(R.id.rv_functions);
        ImFunctionAdapter functionAdapter = new ImFunctionAdapter(activity);
        functionAdapter.setFunctionListener(this);
        functionsView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        functionsView.setAdapter(functionAdapter);
        // Functions are loaded only after the listener and adapter are set, so the first taps
        // already reach this helper.
        functionAdapter.loadFunctions();

        lifecycleManager.registerCallbacks(new ActivityLifecycleManager.Callbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Events from any other activity are ignored by this comparison.
                if (activity == ChattingFunctionsHelper.this.activity) {
                    activityStopped = false;
                    if (pendingEvaluate) {
                        pendingEvaluate = false;
                        // The flag is cleared before showing, so one deferred request produces one
                        // dialog.
                        showEvaluateDialog();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == ChattingFunctionsHelper.this.activity) {
                    activityStopped = true;
                }
            }
        });
    }

    // ---- Function bar & Dialogs ----

    public void showEvaluateDialog() {
        // A dialog shown after the activity stops can hit fragment state-loss errors, so the
        // request is deferred to onActivityResumed.
        if (activityStopped) {
            // Shown once the activity is resumed
            pendingEvaluate = true;
            return;
        } else {
            if (pendingEvaluate) {
                pendingEvaluate = false;
            }
        }
        // Created once and reused; the listener is attached only at creation.
        if (evaluateDialog == null) {
            evaluateDialog = new EvaluateDialogFragment();
            evaluateDialog.setOnEvaluateClickListener(this);
        }
        // A fragment that is already added cannot be shown again, so it is dismissed first.
        if (evaluateDialog.isAdded()) {
            evaluateDialog.dismissAllowingStateLoss();
        }
        evaluateDialog.show(activity.getSupportFragmentManager(), "evaluateDialog");
    }

    public void showEmailDialog() {
        if (emailDialog == null) {
            emailDialog = new EmailDialogFragment();
            emailDialog.setOnSendClickListener(this);
        }
        if (emailDialog.isAdded()) {
            emailDialog.dismiss();
        }
        emailDialog.show(activity.getSupportFragmentManager(), "emailDialog");
    }

    public void toggleFunctions() {
        if (functionsVisible) {
            hideFunctions();
        } else {
            showFunctions();
        }
    }

    /**
     * Built once with a fixed English prompt and no order list; later calls show the same instance
     * with the same arguments.
     */
    public final void showOrderSelection() {
        if (ordersComponent == null) {
            ordersComponent = new OrdersComponent();
            Bundle arguments = new Bundle();
            arguments.putString("TITLE", "Can't find your order on the list? Please type it below instead:");
            arguments.putString("MESSAGE", "Can't find your order on the list? Please type it below instead:");
            ordersComponent.setArguments(arguments);
            ordersComponent.setListener((OrdersComponent.OnSelectedOrderSnListener) activity);
        }
        ordersComponent.show(activity.getSupportFragmentManager(), "OrdersComponent");
    }

    public void showNoConnectToast() {
        ImUtils.showToastByGravity(activity, R.string.im_no_connect_send);
    }

    /**
     * Dropping the activity and unregistering callbacks keeps the helper from holding the
     * activity; the loading helper is released as well.
     */
    public void release() {
        activity = null;
        if (loadingHelper != null) loadingHelper.release();
        if (lifecycleManager != null) lifecycleManager.unregisterCallbacks();
    }

    /**
     * The keyboard is hidden first so the bar does not show beside it. Unlike hideFunctions, this
     * runs on the caller's thread.
     */
    public void showFunctions() {
        if (softKeyBoardManager != null) softKeyBoardManager.hideSoftKeyboard();
        if (functionsView != null) {
            functionsView.setVisibility(View.VISIBLE);
            functionsVisible = true;
        }
    }

    public void hideFunctions() {
        if (activity != null) {
            // Posted to the UI thread so this can be called from SDK callbacks on other threads.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (functionsView != null) {
                        functionsView.setVisibility(View.GONE);
                        functionsVisible = false;
                    }
                }
            });
        }
    }

    public boolean isFunctionsVisible() { return functionsVisible; }

    // ---- IFunctionListener ----

    @Override
    public void onEvaluate() {
        showEvaluateDialog();
    }

    @Override
    public void selectAttachment() {
        // Picking is allowed only once the SDK is initialized and the visitor type is known.
        if (!IMSdk.isInitialize() || IMSdk.instance().visitorType == null) {
            ImUtils.showToastByGravity(activity, R.string.im_no_connect_send);
            return;
        }
        // Images only, four per row, with a camera entry; the result returns to the activity under
        // request code 188, which its result handling must match.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new PictureImageEngine())
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .previewEggs(true)
                .minimumCompressSize(100)
                .forResult(188);
    }

    @Override
    public void selectOrder() {
        showOrderSelection();
    }

    @Override
    public void sendEmail() {
        // With no network this returns silently; with a network but no ready SDK, the no-connect
        // toast is shown instead.
        if (!NetworkUtil.isConnected(activity)) return;
        if (!IMSdk.isInitialize() || IMSdk.instance().visitorType == null) {
            showNoConnectToast();
        } else {
            showEmailDialog();
        }
    }

    // ---- EvaluateDialogFragment.OnEvaluateClickListener ----

    @Override
    public void onEvaluateClick(String evaluationContent, float evaluationScore, boolean isSolved) {
        // Silently ignored before SDK initialization. The float score is truncated to int, so 4.5
        // is sent as 4.
        if (!IMSdk.isInitialize()) return;
        if (loadingHelper != null) loadingHelper.showDialog();
        SdkManager.instance().requestEvaluate(evaluationContent, isSolved, (int) evaluationScore, new Callback() {
            @Override
            public void call(int event, Exception ex, Object... args) {
                // The loading dialog is dismissed before the error check, so it closes on both
                // success and failure.
                if (loadingHelper != null) loadingHelper.dismissDialog();
                if (ex != null) {
                    ImUtils.showToast(activity, R.string.im_tips_failure);
                    return;
                }
                // The server-provided text is preferred; if reading it throws, the string resource
                // is shown instead.
                try {
                    ImUtils.showToast(activity, IMSdk.instance().sdkBean.submit_rated);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) ImUtils.showToast(activity, activity.getString(R.string.im_evaluate_success));
                }
            }
        });
    }

    @Override
    public void onSendClick(String email) {
        // Same flow as evaluation: ignored before initialization, loading dialog around the
        // request, toast on the result.
        if (!IMSdk.isInitialize()) return;
        if (loadingHelper != null) loadingHelper.showDialog();
        SdkManager.instance().requestHistoryToEmail(email, new Callback() {
            @Override
            public void call(int event, Exception ex, Object... args) {
                if (loadingHelper != null) loadingHelper.dismissDialog();
                if (ex != null) {
                    ImUtils.showToast(activity, R.string.im_tips_failure);
                    return;
                }
                try {
                    // The configured success text is preferred, with the im_send_email_success
                    // resource used if reading it throws.
                    ImUtils.showToast(activity, IMSdk.instance().sdkBean.send_email_success);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (activity != null) ImUtils.showToast(activity, activity.getString(R.string.im_send_email_success));
                }
            }
        });
    }
}
