/*
 * Base screen for the payment module. onCreate picks the HQPayConfig (from saved state when
 * recreated, else the shared one), applies day/night mode, and inflates a common layout whose
 * overridden setContentView binds the toolbar and title. The content area is wrapped by a
 * StateLayout, so subclasses place their views through getBaseContainer and can show empty or
 * error views. onStart restyles the toolbar per app name, and the class also offers one reusable
 * loading dialog, per-app fonts and a contact-us exit that records a result in the shared config
 * before finishing.
 */
package com.valvato.hqpay;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentManager;

import com.valvato.hqpay.config.HQPayConfig;
import com.valvato.hqpay.controller.DayNightThemeHelper;
import com.valvato.hqpay.model.NativePayEvent;
import com.valvato.hqpay.model.PayResultInfo;
import com.valvato.hqpay.network.PointReporter;
import com.valvato.hqpay.state.StateLayout;
import com.valvato.hqpay.state.StateLayoutFactory;
import com.valvato.hqpay.utils.FontsUtil;
import com.valvato.hqpay.utils.HQPayUtils;
import com.socks.library.KLog;

public class HQPayBaseActivity extends AppCompatActivity {

    public static final String TAG = HQPayBaseActivity.class.getSimpleName();

    protected Toolbar toolbar;
    protected TextView titleView;

    public Context context;

    protected ConstraintLayout contentLayout;

    /**
     * Kept per activity so onConfigurationChanged reapplies the same day/night setting that
     * onCreate used, including after recreation from saved state.
     */
    private HQPayConfig config;



    // 添加一个成员变量保存LoadingDialog
    protected LoadingDialogFragment loadingDialog;

    /**
     * Created in onCreate around contentLayout; getBaseContainer and applyFontToStateViews depend
     * on it, so they must not run before onCreate.
     */
    protected StateLayout stateView;

    /**
     * 应用Rosegal字体到视图
     */
    protected void applyRosegalFont(View view) {
        // Only one app name gets the custom fonts; for all others, or a null view, nothing
        // changes. Both typefaces are loaded from assets on every call and handed to FontsUtil
        // with NORMAL style.
        if (view != null && "rosegal".equalsIgnoreCase(HQPay.getAppName())) {
            AssetManager asset = getAssets();

            // 创建Rubik Regular字体
            Typeface rubikRegular = Typeface.createFromAsset(asset, "fonts/rubik_regular.ttf");
            // 创建Rubik Medium字体
            Typeface rubikMedium = Typeface.createFromAsset(asset, "fonts/rubik_medium.ttf");

            // 使用FontsUtil应用字体
            FontsUtil.replaceFont(view, rubikRegular, rubikMedium, Typeface.NORMAL);

        }
    }

    /**
     * 应用字体到所有状态视图
     */
    protected void applyFontToStateViews() {
        // Nothing is styled until the state layout has a content view; the empty and error views
        // are each optional and styled only when present.
        if (stateView != null && stateView.getContentView()!=null){
            // 应用字体到内容视图
            applyRosegalFont(getBaseContainer());


            if (stateView.getEmptyView() != null) {
                applyRosegalFont(stateView.getEmptyView());
            }

            if (stateView.getErrorView() != null) {
                applyRosegalFont(stateView.getErrorView());
            }
        }

    }

    /**
     * 设置Toolbar（子类可重写以自定义）
     */
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in title is hidden because the layout's own titleView shows the title
            // instead, filled in setContentView.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * 设置返回按钮（子类可重写）
     */
    protected void setupHomeButton() {
        // Assumes setupToolbar already set a support action bar, so call it only after the toolbar
        // exists.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        showLoadingDialog(false);
    }


    /**
     * 结束当前支付流程，并标记需要跳转到联系我们页面
     */
    public void finishAndContactUs() {
        // Marks the result with code -1, an empty url and goToContactUs set; storing it in the
        // shared config lets the caller read it through HQPay.getPayResultInfo after this screen
        // closes.
        PayResultInfo payResultInfo = new PayResultInfo();
        payResultInfo.payResultUrl = "";
        payResultInfo.goToContactUs = true;
        payResultInfo.payResultCode = -1;

        HQPayConfig  hqPayConfig = HQPay.getHQConfig();
        if (hqPayConfig != null) {
            hqPayConfig.payResultInfo = payResultInfo;
        }
        NativePayEvent event = new NativePayEvent();
        // Only the end time is set on this event before it is reported.
        event.FPS_end_time = System.currentTimeMillis();
        PointReporter.sendNativiePayEvent(context, event);

        // RESULT_OK is returned even though the payment did not complete; the caller learns the
        // outcome from the stored PayResultInfo, not from the result code.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 获取基础容器视图
     */
    public View getBaseContainer() {
        // Returns the StateLayout's content view, which subclasses fill; calling it before
        // onCreate throws because stateView is still null.
        return stateView.getContentView();
    }

    /**
     * 创建联系我们链接的Span
     */
    public ClickableSpan getContactUsSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the span leaves the payment flow through finishAndContactUs.
                finishAndContactUs();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#F17701"));
            }
        };
    }

    /**
     * 获取工具栏
     */
    @Nullable
    public Toolbar getToolsBar() {
        return toolbar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(TAG, "onConfigurationChanged");

        // Reapplies day/night mode with this activity's own config, not the current shared one.
        DayNightThemeHelper.setActivityMode(this, config);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // When recreated, the config comes from the "config" entry of the saved state, so the
            // screen keeps its settings even if the shared config has changed or been cleared.
            config = (HQPayConfig) savedInstanceState.getSerializable("config");
        } else {
            config = HQPay.getHQConfig();
        }
        DayNightThemeHelper.setActivityMode(this, config);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        context = this;
        getResources();
        LayoutInflater.from(context);


        // Goes through the overridden setContentView below, so the toolbar and title are bound
        // before contentLayout is looked up.
        setContentView(R.layout.hqpay_base_layout);

        contentLayout = findViewById(R.id.content);
        stateView = StateLayoutFactory.create(this).setContainerView(contentLayout);


    }

    /**
     * 处理菜单选项
     *
     * @param item 对应的选项
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            try {
                // Back navigation is tried first; if it throws, the activity is simply finished,
                // and the event is still passed to super afterwards.
                this.onBackPressed();
            } catch (Exception e) {
                this.finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 软键盘收起
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        HQPayUtils.hideInputMethod(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restyling runs on each start and needs both toolbar and title; unmatched app names keep
        // the default dark title color and the layout's toolbar look.
        if (toolbar != null && titleView != null) {
            int textColor;
            textColor = getResources().getColor(R.color.hqpay_color_2d2d2d);
            if ("dresslily".equalsIgnoreCase(HQPay.getAppName())) {
                toolbar.setBackgroundColor(Color.WHITE);
                toolbar.setNavigationIcon(R.drawable.hqpay_icon_back_dre);
                textColor = Color.BLACK;
            } else if ("gearbest".equalsIgnoreCase(HQPay.getAppName())) {
                toolbar.setNavigationIcon(R.drawable.hqpay_icon_back_dre);
                toolbar.setBackgroundColor(Color.WHITE);
                textColor = Color.BLACK;
            } else if ("rosegal".equalsIgnoreCase(HQPay.getAppName())) {
                toolbar.setNavigationIcon(R.drawable.hqpay_icon_back_rg);
                toolbar.setBackgroundColor(Color.WHITE);
                textColor = Color.BLACK;
            } else if ("zaful".equalsIgnoreCase(HQPay.getAppName())) {
                // This branch also drops the toolbar shadow on API 21 and up and applies a
                // dedicated title style and size before the shared color is set below.
                textColor = getResources().getColor(R.color.hqpay_color_2d2d2d);
                toolbar.setNavigationIcon(R.drawable.hqpay_icon_back_dre);
                toolbar.setBackgroundColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toolbar.setElevation(0);
                }
                TextViewCompat.setTextAppearance(titleView, R.style.HQPay_ToolBarTitle_zaful);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.hqpay_dimen_s_16));
            }

            titleView.setTextColor(textColor);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (config instanceof Serializable) {
            outState.putSerializable("config", (Serializable) config);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        KLog.d("setStatuBarColor", "onCreate");

        // Views are looked up after inflation, so a layout without these ids leaves toolbar and
        // titleView null and skips toolbar setup.
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        titleView = (TextView) findViewById(R.id.main_toolbar_title);
        setupToolbar();
        if (titleView != null) {
            // The title shown is the activity title at inflation time; setTitle updates it later.
            titleView.setText(getTitle());
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Exceptions from setting the title are printed and swallowed so the screen keeps running.
        try {
            super.setTitle(titleId);
            if (titleView != null) {
                titleView.setText(getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        try {
            super.setTitle(title);
            if (titleView != null) {
                titleView.setText(getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据传入的控制参数，显示加载动画
     */
    public void showLoadingDialog(boolean cancelable) {

        try {
            // One dialog fragment is reused for the activity's lifetime; the touch-outside flag is
            // set only on creation, while cancelability is updated on every call.
            if (loadingDialog == null) {
                // 创建新的Dialog
                loadingDialog = new LoadingDialogFragment();
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            // 设置可取消性
            loadingDialog.setCancelable(cancelable);

            FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                // Running pending transactions first makes isAdded reflect an earlier show still
                // in the queue, so repeated calls never add a second dialog.
                fm.executePendingTransactions(); // 确保之前的事务已完成

                // 检查Dialog是否已经附加到Fragment管理器
                if (loadingDialog.isAdded()) {
                    // Dialog已经显示，无需重复显示
                    return;
                }

                // 使用指定的tag显示Dialog
                loadingDialog.show(fm, "loading_dialog");
            }
        } catch (Throwable e) {
            // 捕获所有可能的异常，防止应用崩溃
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载动画
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                // dismissAllowingStateLoss lets the dialog close even after state was saved; with
                // no dialog created there is nothing to do.
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (Throwable e) {
            // 捕获所有可能的异常，防止应用崩溃
            e.printStackTrace();
        }
    }

}
