/*
 * Shows the screen that follows a submitted review. It hosts a MyReviewFragment in the frg_reviews
 * container and wires a button that opens DetailReviewActivity for the review passed in. It can
 * also show a LeadMarketDialog over a dimmed window. init reads the intent extras into reviewItem
 * and showRateUs and binds the views. setupView relies on those fields, so init has to run before
 * setupView.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.bean.MyReviewItem;
import com.valvato.app.gearbest.model.account.fragment.MyReviewFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.dialog.LeadMarketDialog;

public class ReviewsSuccessActivity extends BaseActivity {
    //主显示frg
    @BindView(R.id.frg_reviews)
    FrameLayout frgReviews;
    //点击内容打开按钮
    @BindView(R.id.my_review_item_button)
    Button reviewsBtn;

    /**
     * Review read from the "detail_review_item" extra. It is handed unchanged to
     * DetailReviewActivity when the button is pressed, and stays null if the extra is absent.
     */
    private MyReviewItem reviewItem;

    /**
     * Set from the "detail_review_show_rateus" extra, defaulting to false; when true, setupView
     * shows the dialog once each time the activity is created.
     */
    private boolean showRateUs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews_success);
    }

    @Override
    protected void setupView() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment reviewsFragment = fm.findFragmentByTag("201");
        if (reviewsFragment == null) {
            reviewsFragment = MyReviewFragment.newInstance(0, -1L);
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (!reviewsFragment.isAdded()) {
            ft.add(R.id.frg_reviews, reviewsFragment, "201"); // fragment tag: 201
        } else {
            ft.show(reviewsFragment);
        }
        // Allowing state loss lets the commit go through even after the activity state was saved,
        // at the cost of the transaction possibly being lost if that state is restored.
        ft.commitAllowingStateLoss();

        //打開按鈕點擊事件
        reviewsBtn.setOnClickListener(view -> openReviewDetail(view));
        //評價後提示圖標弹出
        if(showRateUs){
            showLeadMarketDialog();
        }
    }

    //點擊按鈕後會轉到review內容頁
    private void openReviewDetail(View view) {
        startActivity(DetailReviewActivity.getStartIntent(this,reviewItem));
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        reviewItem = (MyReviewItem) intent.getSerializableExtra("detail_review_item");
        showRateUs = intent.getBooleanExtra("detail_review_show_rateus",
            false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Dims the window to half opacity while the dialog is up and restores full opacity in the
     * dismiss listener. Any exception is printed and swallowed; one thrown before the dim step
     * leaves the window at full opacity.
     */
    private void showLeadMarketDialog() {
        try {
            AppPrefs.setDefaultFlag(this);

            LeadMarketDialog leadMarketDialog =
                new LeadMarketDialog(activityContext, R.style.Transparent, 2);
            leadMarketDialog.show();
            // Outside touches do not dismiss the dialog, so the alpha is only restored through a
            // dismissal that fires the listener.
            leadMarketDialog.setCanceledOnTouchOutside(false);
            leadMarketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    DisplayUtils.setWindowAlpha(activityContext, 1.0f);
                }
            });
            DisplayUtils.setWindowAlpha(activityContext,0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
