/*
 * Binds one community post card on the home page: square picture, background, avatar, tab label,
 * title and nickname. A click builds a community detail deep link carrying the post id, short
 * code, article type and the post's web URL. That URL is tagged with entry type 5 and the position
 * as rank, and the link is routed with the click event's tracking info. Each bind also sends an
 * impression event with the same position and entry type.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.home.bean.HomeInsertFeed;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.AppsFlyerInfos;
import com.valvato.app.gearbest.support.widget.webview.WebUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 首页社区帖子
 */

public class InsertFeedHolder extends RecyclerView.ViewHolder {
    private com.valvato.app.gearbest.model.home.manager.HomeTabPage homeManager;
    private CustomDraweeView picture;
    private CustomDraweeView backgroundView;
    private TextView tagView;
    private TextView contentView;
    private CustomDraweeView avatarView;
    private TextView nicknameView;
    protected Context context;
    /**
     * Side of the square picture, computed once per holder when the views are looked up.
     */
    private int imageSize;

    public InsertFeedHolder(Context context, com.valvato.app.gearbest.model.home.manager.HomeTabPage homeManager, View itemView) {
        super(itemView);
        this.context = context;
        this.homeManager = homeManager;
        initViews();
    }

    private void initViews() {
        picture = itemView.findViewById(R.id.iv_pic);
        tagView = itemView.findViewById(R.id.tv_banner_tag);
        backgroundView = itemView.findViewById(R.id.iv_bg);
        contentView = itemView.findViewById(R.id.tv_banner_content);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nicknameView = itemView.findViewById(R.id.tv_avatar);

        imageSize = AppUtil.getPopupWidth(context);
    }

    public void bind(Serializable holderData, int pos) {
        final HomeInsertFeed feed = (HomeInsertFeed) holderData;

        // The square size is applied on every bind, so recycled holders always show the picture at
        // the same size.
        picture.getLayoutParams().width = imageSize;
        picture.getLayoutParams().height = imageSize;
        picture.setImage(feed.getImage());
        backgroundView.setImage(feed.getBackground_image());
        avatarView.setImage(feed.getAvatar());

        tagView.setText(feed.getTab());
        contentView.setText(feed.getTitle());
        nicknameView.setText(feed.getNickname());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ty=5 and rank are appended before encoding, so they end up inside the url value,
                // not as parameters of the detail link. For example, pos 3 adds ty=5 and rank=3 to
                // the post URL.
                String url = WebUtils.appendQueryParam(feed.getFeed_url(), "ty", "5");
                url = WebUtils.appendQueryParam(url, "rank", String.valueOf(pos));
                try {
                    // Encoding keeps the URL's own ? and & from splitting the outer link. Every
                    // Java platform supports UTF-8, so the catch does not run in practice.
                    url = URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String link = "gearbest://communityDetail?id=" + feed.getFeed_id() + "&code=" + feed.getShort_url() + "&type=" + feed.getArticle_type()
                        + "&url=" + url;
                AppsFlyerInfos appsFlyerInfos = AppsFlyerEvents.sendBannerClickWithEntry(context, null, feed.getTitle(), "Home", "Home", feed.getFeed_id(),
                        null, String.valueOf(pos), "Banner_I", "F_1", null, null, "5");
                LinkRouter.openLink(context, link, appsFlyerInfos);
            }
        });

        // The rank here is pos itself, not an index plus one.
        AppsFlyerEvents.sendBannerImpressionWithEntry(context, null, feed.getTitle(), "Home", "Home", feed.getFeed_id(),
                null, String.valueOf(pos), "Banner_I", "F_1", null, null, "5");
    }

}
