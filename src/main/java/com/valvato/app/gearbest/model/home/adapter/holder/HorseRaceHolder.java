/*
 * Runs a one-line rotating banner strip on the home page. bindData stores the banner list and
 * shows the first banner. With two or more banners it starts a handler loop: play an exit
 * animation, swap to the next banner, play an enter animation. The current banner's link is kept
 * as the container's tag, and showNextBanner and onClick both read it to find the position and the
 * target. reportedLinks lets each link send one impression event per holder. The running flag lets
 * bindData act once until stop clears it and empties the handler queue.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.home.bean.HomeHorserace;
import com.valvato.app.gearbest.model.home.manager.HomeTabPage;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.webview.WebUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HorseRaceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final String logTag = "HomePagerHorseraceHolder";
    private MainActivity activity;
    private HomeTabPage homeManager;
    /**
     * Set by the first bindData call and cleared by stop; while it is true, bindData returns
     * without binding.
     */
    private boolean running;
    /**
     * Milliseconds a banner stays after its enter animation ends, before the exit animation
     * starts.
     */
    private long displayDelay = 4000;
    private Animation exitAnimation, enterAnimation;
    /**
     * Links that have already sent an impression. The list lookup makes each check linear in the
     * number of links seen.
     */
    private ArrayList<String> reportedLinks = new ArrayList<>();
    /**
     * One handler per instance, created by its constructor. Its callbacks read the fields of this
     * instance only.
     */
    private Handler handler;
    private CustomDraweeView raceIcon;
    private RelativeLayout horseLayout;
    private TextView raceText;
    private View horseContainer;
    private HomeHorserace horserace;

    public HorseRaceHolder(MainActivity activity, HomeTabPage homeManager, View view) {
        super(view);
        this.activity = activity;
        this.homeManager = homeManager;
        horseContainer = view.findViewById(R.id.layout_horse_container);
        raceIcon = view.findViewById(R.id.iv_race_icon);
        horseLayout = view.findViewById(R.id.layout_horse);
        raceText =  view.findViewById(R.id.tv_horse_race);
        horseContainer.setOnClickListener(this);
        // Each holder creates its own handler, so rotation acts on this holder's views.
        if (handler == null)
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The cycle ends with the activity, so its pending messages do not keep a
                    // destroyed screen's holder alive.
                    if (activity.isDestroyed())
                        return;
                    // Message 0 starts the exit animation and schedules message 1 after its
                    // duration. Message 1 swaps the banner, starts the enter animation, and
                    // schedules message 0 after the enter duration plus displayDelay. Each banner
                    // therefore shows for 4000 ms beyond its entry.
                    switch (msg.what) {
                        case 0:
                            // Pending messages of the same kind are cleared first, so a message
                            // queued twice still drives only one loop.
                            removeMessages(0);
                            if (horseLayout != null && exitAnimation != null) {
                                horseLayout.startAnimation(exitAnimation);
                                sendEmptyMessageDelayed(1, exitAnimation.getDuration());
                            }
                            break;
                        case 1:
                            removeMessages(1);
                            if (horseLayout != null && enterAnimation != null) {
                                showNextBanner();
                                horseLayout.startAnimation(enterAnimation);
                                sendEmptyMessageDelayed(0, enterAnimation.getDuration() + displayDelay);
                            }
                            break;
                    }
                }
            };
    }

    /**
     * Finds the banner whose link matches the container tag and binds the one after it, wrapping
     * to the first. With three banners and the tag matching index 2, pos becomes 3 and is reset to
     * 0. If the tag is empty or matches no banner, pos stays -1 and nothing changes.
     */
    private void showNextBanner() {
        ArrayList<HomeHorserace.Banner> banners = horserace == null ? null : horserace.getBanners();
        if (banners == null || banners.size() == 0)
            return;

        Object tag = horseContainer.getTag();
        String link = tag == null ? null : tag.toString();
        int pos = -1;
        if (!TextUtils.isEmpty(link)) {
            for (int i = 0; i < banners.size(); i++) {
                HomeHorserace.Banner banner = banners.get(i);
                // The search stops at the first match, so banners that share a link always resolve
                // to the earliest of them.
                if (banner.getLink().equals(link)) {
                    pos = i + 1;
                    break;
                }
            }
        }
        if (pos >= banners.size())
            pos = 0;
        if (pos != -1)
            bindBanner(banners.get(pos));
    }

    /**
     * Turns a banner link into the URL reported with impressions. A webview deep link yields its
     * url query parameter, which is null when absent, and keeps the whole link if parsing throws.
     * Other links in the app's scheme, and any link starting with http (https too), are returned
     * as they are. Anything else becomes an empty string.
     */
    private String resolveLinkUrl(String link) {
        if (link.startsWith("gearbest://webview")) {
            try {
                link = Uri.parse(link).getQueryParameter("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!link.startsWith("gearbest://") && !link.startsWith("http")) {
            link = "";
        }
        return link;
    }

    /**
     * Shows the banner and stores its link as the container tag, the state that showNextBanner and
     * onClick depend on. The impression rank is the banner index plus one, so index 0 reports "1".
     */
    private void bindBanner(HomeHorserace.Banner banner) {
        raceIcon.setImage(banner.getImg());
        raceText.setText(banner.getTitle());
        horseContainer.setTag(banner.getLink());
        if (!reportedLinks.contains(banner.getLink())) {
            reportedLinks.add(banner.getLink());
            AppsFlyerEvents.sendInvitationImpression(activity, "Home", String.valueOf(banner.getIndex() + 1), resolveLinkUrl(banner.getLink()), "4", "", null);
        }
    }

    /**
     * Removes every pending message on this holder's handler, which stops its rotation.
     */
    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized void bindData(Serializable data) {
        if (running)
            return;
        running = true;

        // Null data or an empty banner list still leaves running set, so nothing binds again until
        // stop.
        horserace = (HomeHorserace) data;
        ArrayList<HomeHorserace.Banner> banners = horserace == null ? null : horserace.getBanners();
        if (banners == null || banners.size() == 0)
            return;

        // The animations are loaded before the first message is sent; the handler skips any step
        // while they are null.
        exitAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_top_out);
        enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.trans_bottom_in);

        bindBanner(banners.get(0));
        // A single banner is shown without starting the rotation.
        if (banners.size() > 1)
            handler.sendEmptyMessageDelayed(0, displayDelay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_horse_container:
                // The tag holds the link of the banner on screen, set by bindBanner.
                Object tag = horseContainer.getTag();
                String link = tag == null ? null : tag.toString();
                if (!TextUtils.isEmpty(link)) {
                    // Links that are neither http nor the app's scheme are ignored. This check
                    // ignores case, but the webview prefix check below does not.
                    if (!link.toLowerCase().startsWith("http") && !link.toLowerCase().startsWith("gearbest://"))
                        return;
                    
                    String homeLink = "gearbest://webview";
                    // A webview link is rebuilt one parameter at a time onto a fresh webview link,
                    // and empty parameters are dropped. The url parameter first gets rank (taken
                    // from app_rank) and ty=4 appended. It is then URL-encoded, so its own ? and &
                    // stay inside one query value.
                    if (link.startsWith(homeLink)) {
                        try {
                            Uri uri = Uri.parse(link);
                            String rank = uri.getQueryParameter("app_rank");
                            String url = uri.getQueryParameter("url");
                            for (String parmeter : uri.getQueryParameterNames()) {
                                String value = uri.getQueryParameter(parmeter);
                                if (!TextUtils.isEmpty(value)) {
                                    if ("url".equals(parmeter)) {
                                        value = WebUtils.appendQueryParam(value, "rank", rank);
                                        value = WebUtils.appendQueryParam(value, "ty", "4");
                                        value = URLEncoder.encode(value, "UTF-8");
                                    }
                                    homeLink = WebUtils.appendQueryParam(homeLink, parmeter, value);
                                }
                            }
                            // The click event reports the url parameter as it came in, not the
                            // rewritten one.
                            AppsFlyerEvents.sendInnerEvent(activity, "af_invitation_click", "Home", rank, url, "4", "", "", null);
                            LinkRouter.openLink(activity, homeLink);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other links report their own rank parameter. The default "1" survives
                        // only if parsing throws, since an absent parameter gives null.
                        String rank = "1";
                        try {
                            rank = Uri.parse(link).getQueryParameter("rank");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppsFlyerEvents.sendInnerEvent(activity, "af_invitation_click", "Home", rank, link, "4", "", "", null);
                        // ty=4 is appended after the event is sent, so the tracked link carries no
                        // entry parameter.
                        link = WebUtils.appendQueryParam(link, "ty", "4");
                        LinkRouter.openLink(activity, link);
                    }
                }
                break;
        }
    }

}
