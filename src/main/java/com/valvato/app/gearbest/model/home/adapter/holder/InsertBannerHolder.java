/*
 * Binds one inserted advertisement banner on the home page: image, title, description, a color
 * theme chosen by banner type, and a click that opens its deep link. The pos argument selects the
 * layout: position 0 uses the wide "across" backgrounds, position 1 resizes the picture to a
 * square, and other values keep the layout's size. Every bind sends one banner impression event
 * and replaces the click listener, so a recycled holder acts on the banner bound last.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.home.bean.HomeInsertBanner;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;

import java.io.Serializable;

/**
 * 首页广告
 */

public class InsertBannerHolder extends RecyclerView.ViewHolder {
    private com.valvato.app.gearbest.model.home.manager.HomeTabPage homeManager;
    private CustomDraweeView picture;
    private TextView titleView, contentView;
    private CustomDraweeView backgroundView;
    private ImageView moreButton;
    protected Context context;

    public InsertBannerHolder(Context context, com.valvato.app.gearbest.model.home.manager.HomeTabPage homeManager, View itemView) {
        super(itemView);
        this.context = context;
        this.homeManager = homeManager;
        initViews();
    }

    private void initViews() {
        picture = itemView.findViewById(R.id.iv_pic);
        titleView = itemView.findViewById(R.id.tv_banner_title);
        contentView = itemView.findViewById(R.id.tv_banner_content);
        backgroundView = itemView.findViewById(R.id.iv_bg);
        moreButton = itemView.findViewById(R.id.iv_more);
    }

    public void bind(Serializable holderData, int pos) {
        final HomeInsertBanner banner = (HomeInsertBanner) holderData;
        // Position 1 sets the picture to a square whose side comes from AppUtil.getPopupWidth, but
        // only when the view has layout params. The size is not set back for other positions, so a
        // recycled view keeps the last size it was given.
        if (pos == 1) {
            int imageSize = AppUtil.getPopupWidth(itemView.getContext());
            if (picture.getLayoutParams() != null) {
                picture.getLayoutParams().width = imageSize;
                picture.getLayoutParams().height = imageSize;
            }
        }
        picture.setImage(banner.getImage());
        // A null or empty text becomes an empty string, clearing what a recycled holder showed
        // before.
        titleView.setText(TextUtils.isEmpty(banner.getTitle()) ? "" : banner.getTitle());
        contentView.setText(TextUtils.isEmpty(banner.getDescription()) ? "" : banner.getDescription());
        // Types 2, 3 and 4 pick blue, red and orange. Type 1 and any other value fall back to
        // yellow. Each case sets both the button and a background, using the wide variant for
        // position 0.
        switch (banner.getType()) {
            case 2:
                moreButton.setImageResource(R.drawable.bg_adv_blue_button);
                if (pos == 0) {
                    backgroundView.setImageResource(R.drawable.bg_adv_blue_across);
                } else {
                    backgroundView.setImageResource(R.drawable.bg_adv_blue);
                }
                break;
            case 3:
                moreButton.setImageResource(R.drawable.bg_adv_red_button);
                if (pos == 0) {
                    backgroundView.setImageResource(R.drawable.bg_adv_red_across);
                } else {
                    backgroundView.setImageResource(R.drawable.bg_adv_red);
                }
                break;
            case 4:
                moreButton.setImageResource(R.drawable.bg_adv_orange_button);
                if (pos == 0) {
                    backgroundView.setImageResource(R.drawable.bg_adv_orange_across);
                } else {
                    backgroundView.setImageResource(R.drawable.bg_adv_orange);
                }
                break;
            case 1:
            default:
                moreButton.setImageResource(R.drawable.bg_adv_yellow_button);
                if (pos == 0) {
                    backgroundView.setImageResource(R.drawable.bg_adv_yellow_across);
                } else {
                    backgroundView.setImageResource(R.drawable.bg_adv_yellow);
                }
                break;
        }

        // A click on a banner without a deep link does nothing and sends no event. Otherwise the
        // tracking info returned by the click event travels with the link into the router.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banner.getDeeplink())) {
                    AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClick(context, null, banner.getTitle(), "Home", "Home",
                            banner.getId(), null, String.valueOf(banner.getIndex() + 1), "Banner_M", "F_1", null, null);
                    LinkRouter.openLink(context, banner.getDeeplink(), appsFlyerInfos);
                }
            }
        });

        // The impression rank is the index plus one, so index 2 reports "3". The event fires on
        // every bind, including rebinds after scrolling.
        AppsFlyerEvents.sendBannerImpression(context, null, banner.getTitle(), "Home", "Home",
                banner.getId(), null, String.valueOf(banner.getIndex() + 1), "Banner_M", "F_1", null, null);
    }

}
