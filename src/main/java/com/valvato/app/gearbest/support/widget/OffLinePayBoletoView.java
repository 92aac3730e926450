/*
 * Displays the offline Boleto payment slip for a placed order and lets the user act on it.
 * showOrderResult fills the logo, colored amount, order number, expiry, payment number and a
 * barcode bitmap from an OrderResultModel, and keeps that model for later clicks. onClick copies
 * the payment number, opens a help page, or captures this view as an image. Capture goes through
 * saveVoucherToMedia on Android Q and later. Below Q it goes through a storage permission request
 * and a PNG written on a TaskExecutor thread.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GalleryIntentUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.TaskExecutor;
import com.valvato.app.gearbest.util.TimeUtils;
import com.valvato.app.gearbest.support.widget.image.BitmapUtils;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;
import com.valvato.app.gearbest.model.cart.activity.OrderSuccessActivity;
import com.valvato.app.gearbest.model.cart.bean.OrderResultModel;
import com.valvato.app.gearbest.model.cart.bean.PaymentInfoExtraModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述:Boleto付款view
 */
public class OffLinePayBoletoView extends ConstraintLayout {

    /**
     * Kept from the constructor for strings, resources, toasts, broadcasts and, below Q, the cast
     * to OrderSuccessActivity.
     */
    private Context context;

    /**
     * Barcode size in pixels, read once from dimen_300 and dimen_47 and passed to
     * DisplayUtils.createBarcodeBitmap.
     */
    private int barcodeWidth;
    private int barcodeHeight;

    @BindView(R.id.pay_offline_company_logo_iv)
    CustomDraweeView payOfflineCompanyLogoIv;

    @BindView(R.id.pay_offline_total_money_tv)
    TextView payOfflineTotalMoneyTv;

    @BindView(R.id.pay_offline_order_sn_tv)
    TextView payOfflineOrderSnTv;

    @BindView(R.id.pay_offline_expired_time_tv)
    TextView payOfflineExpiredTimeTv;

    @BindView(R.id.pay_offline_number_tv)
    TextView payOfflineNumberTv;

    @BindView(R.id.pay_off_capture_btn)
    GBButton payOffCatureBtn;

    @BindView(R.id.pay_offline_barcode_iv)
    ImageView payOfflineBarcodeIv;

    @BindView(R.id.pay_offline_voucher_btn)
    GBButton payOfflineVoucherBtn;

    /**
     * Last model passed to showOrderResult, possibly null. The copy and help-page clicks read it
     * and do nothing while it or its extra model is null.
     */
    private OrderResultModel orderResultModel;

    public OffLinePayBoletoView(Context context) {
        super(context);
        this.context = context;

        barcodeWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_300);
        barcodeHeight = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_47);

        inflate(context, R.layout.view_off_line_boleto_pay, this);
        ButterKnife.bind(this);
    }


    /**
     * The model is stored before the null checks, so a null argument also clears what the click
     * handlers see. With a null model or extra model, the views keep whatever they showed before.
     */
    public void showOrderResult(OrderResultModel orderResultModel) {
        this.orderResultModel = orderResultModel;
        if (orderResultModel == null) {
            return;
        }
        PaymentInfoExtraModel paymentInfoExtraModel = orderResultModel.getPaymentInfoExtraModel();
        if (paymentInfoExtraModel == null) {
            return;
        }

        long expireTime = 0;
        Bitmap barcodeBitmap = null;
        // A bad expiration date or barcode is logged but does not stop the rest of the view or the
        // other; expireTime then stays 0, or the barcode stays null, which clears the image.
        try {
            expireTime = Long.parseLong(paymentInfoExtraModel.expirationDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            barcodeBitmap = DisplayUtils.createBarcodeBitmap(paymentInfoExtraModel.barcode, barcodeWidth, barcodeHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String payCurrencyAmount = context.getString(R.string.boleto_pay_price, orderResultModel.getPayCurrencyAmount());
        try {
            SpannableString spannableString = new SpannableString(payCurrencyAmount);
            // Colors the text after the index that GearbestUtil.indexOfSeparator returns. For a
            // 12-character string and index 3, characters 4 to 11 become #F30240. If setSpan
            // throws, the catch shows the uncolored text instead.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F30240")), GearbestUtil.indexOfSeparator(payCurrencyAmount) + 1, payCurrencyAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payOfflineTotalMoneyTv.setText(spannableString);

        } catch (Exception e) {
            e.printStackTrace();
            payOfflineTotalMoneyTv.setText(payCurrencyAmount);
        }
        payOfflineCompanyLogoIv.setImage(paymentInfoExtraModel.providerLogo);
        // An expiry that failed to parse is still formatted, as the value 0.
        payOfflineExpiredTimeTv.setText(TimeUtils.formatWith(expireTime, TimeUtils.DATE_TIME_FORMAT));
        payOfflineOrderSnTv.setText(orderResultModel.getParentOrderSn());
        payOfflineNumberTv.setText(paymentInfoExtraModel.number);

        payOfflineBarcodeIv.setImageBitmap(barcodeBitmap);
    }


    /**
     * Captures this view to a fixed PNG path under DCIM/Camera on external storage; onClick calls
     * it below Android Q once requestWriteStorage returns true. An existing file is deleted first.
     * Otherwise the parent folders are created, because FileOutputStream does not create them.
     */
    public void saveVoucherToFile(){
        final File voucherFile = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/gb_boleto_voucher.png");
        if (voucherFile.exists()){
            voucherFile.delete();
        }else
        {
            voucherFile.getParentFile().mkdirs();
        }
        // The capture happens here on the calling thread, and only compressing and writing move to
        // the background. A null capture returns without a toast.
        final Bitmap bitmap = DisplayUtils.captureView(OffLinePayBoletoView.this);
        if (bitmap == null)
        {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable(){

            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(voucherFile);
                    // PNG is lossless, so the quality value 95 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 95, fileOutputStream);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here skips the post below, but finally still closes the stream and
                    // recycles the bitmap first.
                    return;
                }finally {
                    if (fileOutputStream != null){
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Recycled on both paths, after compress has finished with it; the bitmap is
                    // not used again.
                    BitmapUtils.recycleBitmap(bitmap);
                }
                // The media scan and toast are posted back to the main thread only if the write
                // succeeded.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Asks the media scanner to index the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(voucherFile);
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                        ToastHelper.with(context).showMessage(R.string.boleto_tips_capture_success);
                    }
                });
            }
        });
    }

    /**
     * Hands the captured view to GalleryIntentUtils.saveImageToGallery with the ContentResolver;
     * onClick uses this on Android Q and later, with no permission request. The bitmap is recycled
     * whether or not saving worked. The toast shows only for a non-null result.
     */
    public void saveVoucherToMedia() {
        Bitmap bitmap = DisplayUtils.captureView(OffLinePayBoletoView.this);
        if (bitmap == null) {
            return;
        }
        String saved = GalleryIntentUtils.saveImageToGallery(context.getContentResolver(), bitmap, "gb_boleto_voucher");
        BitmapUtils.recycleBitmap(bitmap);
        if (saved != null) {
            ToastHelper.with(context).showMessage(R.string.boleto_tips_capture_success);
        }
    }


    /**
     * Handles the three ids that OffLinePayBoletoView_ViewBinding wires to debouncing listeners.
     */
    @OnClick({R.id.pay_offline_copy_tv,R.id.pay_off_capture_btn,R.id.pay_offline_voucher_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_offline_copy_tv:
                if (orderResultModel != null) {
                    PaymentInfoExtraModel paymentInfoExtraModel = orderResultModel.getPaymentInfoExtraModel();
                    if (paymentInfoExtraModel != null) {
                        // Copies the same number that showOrderResult put into payOfflineNumberTv.
                        GearbestUtil.copyToClipboard(context, paymentInfoExtraModel.number);
                        ToastHelper.with(context).showText(context.getString(R.string.boleto_tips_copy_success));
                    }
                }
                break;
            case R.id.pay_off_capture_btn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveVoucherToMedia();
                }else
                {
                    // Below Q, the host context must be an OrderSuccessActivity; any other context
                    // throws ClassCastException here. When requestWriteStorage returns false, this
                    // click saves nothing.
                    OrderSuccessActivity activity = (OrderSuccessActivity) context;
                    if ( PermissionUtils.requestWriteStorage(activity, 10))
                    {
                        saveVoucherToFile();
                    }
                }
                break;
            case R.id.pay_offline_voucher_btn:
                // Like the copy case, this branch checks orderResultModel and its extra model for
                // null.
                if (orderResultModel == null || orderResultModel.getPaymentInfoExtraModel() == null) {
                    break;
                }
                PaymentInfoExtraModel paymentInfoExtraModel = orderResultModel.getPaymentInfoExtraModel();
                String helpUrl = paymentInfoExtraModel.imageUrl;
                // The help page opens imageUrl under a title built from the pay channel name.
                String title = context.getString(R.string.txt_offline_pay_title, orderResultModel.getPayChannelName());
                WebViewActivity.show(context, title, helpUrl);
                break;

        }
    }

}
