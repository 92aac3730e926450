/*
 * Binds one brand's banner, logo, name, rate and description into a list row and handles taps on
 * it. bindBanner stores the banner, and both the click handler and the description dialog read
 * that stored banner later. Tapping the description row logs an analytics event and opens a
 * centered dialog showing the name and full description. Tapping the banner image logs an event
 * and hands the banner's routing fields to DeepLinkRouter.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.DeepLinkRouter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.bean.BrandDetailBanner;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class BrandBannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;

    /**
     * Read once in the constructor and used only to size the description dialog.
     */
    private int screenWidth;
    /**
     * Null until bindBanner runs, then it holds the most recently bound banner for the click
     * handler and the dialog.
     */
    private BrandDetailBanner bannerData;

    private CustomDraweeView bannerImage;
    private CustomDraweeView logoImage;
    private TextView nameView;
    private TextView rateView;
    private TextView descView;
    private View descLayout;

    public BrandBannerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        screenWidth = DisplayUtils.getScreenWidth(context);
        initViews();
    }

    private void initViews() {
        bannerImage = itemView.findViewById(R.id.iv_banner);
        logoImage = itemView.findViewById(R.id.iv_logo);
        nameView = itemView.findViewById(R.id.tv_name);
        rateView = itemView.findViewById(R.id.tv_rate);
        descView = itemView.findViewById(R.id.tv_desc);
        descLayout = itemView.findViewById(R.id.layout_desc);
    }

    private void showDescriptionDialog() {
        // A new dialog is built on every tap, styled by R.style.dialog, and it closes only through
        // the close icon or the dialog's own default dismissal.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        // Inflated with no parent because setContentView below gives it the dialog window as its
        // parent.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_brand_description, null);
        ImageView closeView = contentView.findViewById(R.id.iv_close);
        TextView nameView = contentView.findViewById(R.id.tv_name);
        TextView descView = contentView.findViewById(R.id.tv_desc);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        nameView.setText(bannerData.getBrandName());
        descView.setText(bannerData.getBrandDesc());
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The window attributes are changed and written back with setAttributes, because
            // changes to the object alone are not applied to the window.
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            // Integer math multiplies before dividing, so a 1080 px wide screen gives 1080 * 5 / 6
            // = 900 px.
            params.width = screenWidth * 5 / 6;
            window.setAttributes(params);
            // The dialog is shown only when it has a window, so with a null window the tap does
            // nothing visible.
            dialog.show();
        }
    }

    public void bindBanner(BrandDetailBanner banner) {
        this.bannerData = banner;
        bannerImage.setImage(banner.getBannerImg());
        logoImage.setImage(banner.getBrandLogo());
        nameView.setText(banner.getBrandName());
        rateView.setText(banner.getBrandRate());
        descView.setText(banner.getBrandDesc());
        // The layout is hidden when the description is empty and shown otherwise.
        if (TextUtils.isEmpty(banner.getBrandDesc())) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
        }
        // The holder itself is the listener for both views, and onClick tells them apart by view
        // id.
        descLayout.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.layout_desc:
                // For a brand named "Lamp" the label is "br_Lamp story", while the banner case
                // below uses "br_Lamp banner".
                AnalyticsTracker.getInstance().sendEvent("Brand_", "Banner", "click", "br_" + bannerData.getBrandName() + " story");
                showDescriptionDialog();
                break;
            case R.id.iv_banner:
                AnalyticsTracker.getInstance().sendEvent("Brand_", "Banner", "click", "br_" + bannerData.getBrandName() + " banner");
                // The brand name, banner type, value and node id are passed unchanged, and
                // DeepLinkRouter picks the destination from them.
                DeepLinkRouter.routeDeepLink(context, bannerData.getBrandName(), bannerData.getBannerType(), bannerData.getBannerValue(), bannerData.getBannerNodeId());
                break;
        }
    }
}
