/*
 * Reusable loading dialog: the touch-outside flag is stored before showing and applied in
 * onCreateDialog together with the fragment's cancelable setting, while onCreateView picks one of
 * two loading layouts by app name. show and dismissAllowingStateLoss swallow exceptions, so
 * callers such as HQPayBaseActivity need no checks of their own.
 */
package com.valvato.hqpay;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 一个通用的Dialog，用于展示加载数据时显示的loading动画
 */
public class LoadingDialogFragment extends DialogFragment {

    /**
     * Must be set before show, since it is read only when the dialog is created.
     */
    private boolean canceledOnTouchOutside; // 是否在外部touch时取消


    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            // 忽略关闭时的异常
        }
    }

    public LoadingDialogFragment() {

    }

    /**
     * 设置文本提示（当前不做处理）
     */
    public void setMessage(String txt) {

    }

    /**
     * 创建Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Copies the fragment's cancelable flag to the dialog so back-press behavior matches what
        // showLoadingDialog set.
        dialog.setCancelable(isCancelable());
        // 点击空白地方是否取消
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // Must come before any content is set, since window features can only be requested before
        // that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置背景透明，不然Dialog和contentView的大小会不一致
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * 用于设置Dialog的UI资源显示
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        // One app name gets its own loading layout; all others share the default one.
        if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
            contentView = inflater.inflate(R.layout.hqpay_dialog_loading_gb, container, false);
        } else {
            contentView = inflater.inflate(R.layout.hqpay_dialog_loading, container, false);
        }
        return contentView;
    }

    /**
     * 在onCreateView()之后调用
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 设置是否在事件外部触摸取消动画dialog
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {

        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * 用传入的 FragmentManager 和 tag 将fragment添加到Activity里面
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // 忽略显示时的异常
        }
    }

}
