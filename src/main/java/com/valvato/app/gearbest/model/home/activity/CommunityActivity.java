/*
 * Hosts the community screen. A launch intent carries four values; setupView reads them back and
 * passes them to a CommunityFragment, which is added under a fixed tag unless the fragment manager
 * already holds one. Until the user dismisses it once, a video guide is inflated from a ViewStub.
 * Its OK button hides it and stores a flag in AppPrefs so later launches skip it.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.fragment.CommunityFragment;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.statubar.StatusBarUtils;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import javax.annotation.Nullable;

public class CommunityActivity extends BaseActivity {
    public static final String TAG = CommunityActivity.class.getSimpleName();

    private TextView tvTop;
    private View videoGuideView;
    /**
     * 0 until the user has dismissed the video guide, then 1; mirrored in AppPrefs under
     * videoGuideVer.
     */
    private int videoGuideShown;

    private void showVideoGuide() {
        // A ViewStub can be inflated only once, so the inflated view is cached and later calls do
        // nothing.
        if (videoGuideView == null) {
            ViewStub viewStub = findViewById(R.id.viewStub_video_guide);
            videoGuideView = viewStub.inflate();
            TextView btnOk = videoGuideView.findViewById(R.id.tv_guide_ok);
            CustomDraweeView ivGuide = videoGuideView.findViewById(R.id.iv_video_guide);
            // The guide image is sized to the full screen width.
            ivGuide.loadDrawableRes(R.drawable.video_guide_ver2, DisplayUtils.getScreenWidth(CommunityActivity.this));
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoGuideView.setVisibility(View.GONE);
                    videoGuideShown = 1;
                    AppPrefs.putIntPref(activityContext, AppPrefs.videoGuideVer, 1);
                }
            });
        }
    }

    /**
     * isFrom is a primitive int, so it is always written; the three strings may be null, and
     * setupView then reads them back as null.
     */
    public static Intent getStartIntent(Context context, @Nullable int isFrom, @Nullable String featureId, @Nullable String tabName, @Nullable String rank) {
        Intent intent = new Intent(context, CommunityActivity.class);
        intent.putExtra("featureId",featureId);
        intent.putExtra("isFrom",isFrom);
        intent.putExtra("tabName",tabName);
        intent.putExtra("rank",rank);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebugWithTag(TAG, "onCreate");
        setContentView(R.layout.activity_community);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setupView() {
        tvTop = findViewById(R.id.tv_top);
        StatusBarUtils.setStatusBarView(this, tvTop);
        // The default 0 means the guide has never been dismissed, so a fresh install shows it.
        videoGuideShown = AppPrefs.getIntPref(activityContext, AppPrefs.videoGuideVer, 0);
        if (videoGuideShown == 0) {
            showVideoGuide();
        }
        String featureId = getIntent().getStringExtra("featureId");
        String tabName = getIntent().getStringExtra("tabName");
        String rank = getIntent().getStringExtra("rank");
        int isFrom = getIntent().getIntExtra("isFrom", 0);
        CommunityFragment communityFragment = CommunityFragment.newInstance(isFrom,featureId,tabName,rank);
        // After recreation the fragment manager restores the fragment under this tag, so the check
        // prevents a second copy; commitAllowingStateLoss lets the add go through even after state
        // has been saved.
        if (getSupportFragmentManager().findFragmentByTag("community_fragment") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.community_frameLayout, communityFragment, "community_fragment").commitAllowingStateLoss();
        }
    }
}
