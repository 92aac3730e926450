/*
 * Runs a daily check-in screen. setupView shows a progress dialog, then loads the sign list and,
 * in parallel, the product recommendations. The sign-list response fills the calendar view, the
 * background image, the rule image and the theme banners; it also stores isSign. The check-in
 * button calls signIn, whose tips either appear as a toast or in a gift panel that slides in. The
 * end of that slide reloads the sign list. The gift and rule panels sit in the fl_content overlay,
 * which the close buttons and the back key hide.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.SaleLabels;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.bean.CheckBannerModel;
import com.valvato.app.gearbest.model.account.bean.CheckDataModel;
import com.valvato.app.gearbest.model.account.bean.CheckModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.adapter.CartRecommendAdapter;
import com.valvato.app.gearbest.model.cart.bean.CartRecommendBean;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.CheckInDataModel;
import com.valvato.app.gearbest.model.home.bean.CheckInModel;
import com.valvato.app.gearbest.model.home.bean.CheckItemModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CheckInView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.loopviewpager.CustomLoopViewPager;
import com.valvato.app.gearbest.support.widget.loopviewpager.OnPagerClickListener;
import com.valvato.app.gearbest.support.widget.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are bound by ButterKnife in init; setupView and the network callbacks use them, so they
 * rely on init having run first.
 */
public class CheckInActivity extends BaseActivity {
    private long startTime;
    /**
     * Built in setupView and played the first time the gift panel is shown. Its end listener
     * reloads the sign list so the calendar reflects the new check-in.
     */
    private TranslateAnimation giftAnimation;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.checkInView)
    CheckInView checkInView;
    @BindView(R.id.tv_check_title)
    TextView tv_check_title;
    @BindView(R.id.iv_check_bg)
    CustomDraweeView iv_check_bg;
    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.rl_gift)
    RelativeLayout rl_gift;
    @BindView(R.id.iv_gift)
    CustomDraweeView iv_gift;
    @BindView(R.id.iv_gift_close)
    ImageView iv_gift_close;
    @BindView(R.id.tv_gift_content)
    TextView tv_gift_content;
    @BindView(R.id.fl_explain)
    FrameLayout fl_explain;
    @BindView(R.id.iv_explain)
    CustomDraweeView iv_explain;
    @BindView(R.id.iv_explain_close)
    ImageView iv_explain_close;
    @BindView(R.id.iv_background)
    CustomDraweeView iv_background;
    @BindView(R.id.check_in_banner_viewPager)
    CustomLoopViewPager bannerVp;
    @BindView(R.id.recyclerView_recommend)
    RecyclerView recyclerView;
    @BindView(R.id.cart_recommend_container)
    LinearLayout cartRecommendContainer;
    @BindView(R.id.container)
    LinearLayout container;

    /**
     * Background image URL from the latest sign-list response; setupView's local drawable stays
     * when it is empty.
     */
    private String bannerUrl;
    private CartRecommendAdapter recommendAdapter;
    /**
     * Sign-in flag copied from the latest sign-list response and read by signIn to choose between
     * a toast and the gift panel. It stays 0 until a sign list has loaded.
     */
    private int isSign;
    /**
     * Label passed to every TraceReporter rpc and render trace from this screen.
     */
    private final String signTag = "daily_sign";
    //Promo加载时间
    private long loadTime;
    /**
     * Makes the loading-time event go out at most once. It is cleared after the event is sent or
     * after a sign-list failure, so the reload after the gift animation never reports again.
     */
    private boolean loadTimeNeeded = true;


    /**
     * Posts empty params to user/sign-in. The caller, onClick, shows the progress dialog first;
     * every outcome here dismisses it, including an exception raised while starting the request.
     */
    private void signIn() {
        try {
            ArrayMap<String, String> params = new ArrayMap<>();
            // Final so the anonymous callback can use it as the start time of the rpc trace.
            final long requestStart = System.currentTimeMillis();
            RequestClient.getInstance(activityContext).getAs("user/sign-in", params,
                    CheckInDataModel.class, new ResponseCallback<CheckInDataModel>() {
                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int statusCode, CheckInDataModel dataModel) {
                            TraceReporter.forActivity(CheckInActivity.this).trackRpc(signTag, "sign_in", requestStart, "user/sign-in", ApiConfig.ApiVersion.API_0_9_0, true);
                            dismissProgressDialog();
                            if (dataModel != null) {
                                int status = dataModel.status;
                                String msg = dataModel.msg;
                                // Status 0 means success; any other status shows the server's msg
                                // as a toast.
                                if (status == 0) {
                                    CheckInModel data = dataModel.data;
                                    if (data != null) {
                                        String tips = data.tips;
                                        if (!TextUtils.isEmpty(tips)) {
                                            // When the last sign list reported isSign 1, the tips
                                            // only appear as a toast; otherwise they go into the
                                            // gift panel.
                                            if (isSign == 1) {
                                                ToastHelper.getInstance(activityContext).showShort(tips);
                                            } else {
                                                tv_gift_content.setText(tips);
                                                // Animates only when the panel is hidden. A repeated
                                                // success while it is open just replaces the text
                                                // and does not restart the slide, which would reload
                                                // the sign list again. The gift panel lives inside
                                                // fl_content, so both are made visible.
                                                if (rl_gift.getVisibility() == View.GONE) {
                                                    rl_gift.startAnimation(giftAnimation);
                                                    fl_content.setVisibility(View.VISIBLE);
                                                    rl_gift.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception error) {
                            TraceReporter.forActivity(CheckInActivity.this).trackRpc(signTag, "sign_in", requestStart, "user/sign-in", ApiConfig.ApiVersion.API_0_9_0, false);
                            dismissProgressDialog();
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                        }
                    });
        } catch (Exception e) {
            // If the request cannot be started, no callback dismisses the dialog, so it is
            // dismissed here so it does not stay on screen.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Loads user/sign-list and renders it. It is called from setupView and again each time the
     * gift animation ends. Both callbacks dismiss the progress dialog and record load and render
     * traces.
     */
    private void loadSignList() {
        try {
            long requestStart = System.currentTimeMillis();
            ArrayMap<String, String> params = new ArrayMap<>();
            RequestClient.getInstance(activityContext).getAs("user/sign-list", params,
                    CheckDataModel.class, new ResponseCallback<CheckDataModel>() {
                        @Override
                        public void onSuccess(int requestId, @Nullable Object tag, int statusCode, CheckDataModel dataModel) {
                            TraceReporter.forActivity(CheckInActivity.this).trackLoad(requestStart, "user/sign-list", ApiConfig.ApiVersion.API_0_9_0, "", true);
                            long renderStart = System.currentTimeMillis();
                            // ll_content is hidden in setupView and shown on the first successful
                            // response, even if the body then turns out to be empty or an error.
                            ll_content.setVisibility(View.VISIBLE);
                            if (dataModel != null) {
                                int status = dataModel.status;
                                String msg = dataModel.msg;
                                if (status == 0) {
                                    CheckModel data = dataModel.data;
                                    if (data != null) {
                                        List<CheckItemModel> dayList = data.dayList;
                                        String lastDayTips = data.lastDayTips;
                                        String signRule = data.signRule;
                                        // Stores isSign for the next signIn call.
                                        isSign = data.isSign;
                                        bannerUrl = data.banner;
                                        // Loads the remote background scaled to screen width; on
                                        // failure it falls back to the same local drawable
                                        // setupView already shows.
                                        if (!TextUtils.isEmpty(bannerUrl)) {
                                            iv_background.loadScaledImage(bannerUrl, DisplayUtils.getScreenWidth(CheckInActivity.this), new CustomDraweeView.ImageCallback() {
                                                @Override
                                                public void onLoadFailed(Object id, long elapsedTime) {
                                                    iv_background.loadScaledResource(R.drawable.banner_check_in, DisplayUtils.getScreenWidth(CheckInActivity.this));
                                                }

                                                @Override
                                                public void onLoadSuccess(Drawable drawable, Object id, long elapsedTime) {

                                                }
                                            });
                                        }

                                        if (!TextUtils.isEmpty(signRule)) {
                                            // The rule image shown in the explain panel is remote;
                                            // on failure it falls back to the local tip image set
                                            // in setupView.
                                            iv_explain.loadImage(signRule, new CustomDraweeView.ImageCallback() {
                                                @Override
                                                public void onLoadFailed(Object id, long elapsedTime) {
                                                    iv_explain.setImage(R.drawable.tip_xxh);
                                                }

                                                @Override
                                                public void onLoadSuccess(Drawable drawable, Object id, long elapsedTime) {

                                                }
                                            });
                                        }
                                        // A non-empty day list is drawn and sized from the screen
                                        // width. With a 1080 px screen at density 3, 44 dp is 132
                                        // px, so width is 948 and height is (int)(948 ×
                                        // 0.79310346) = 751. An empty list shows msg instead.
                                        if (dayList != null && dayList.size() > 0) {
                                            checkInView.setCheckItems(dayList);
                                            int width = DisplayUtils.getScreenWidth(CheckInActivity.this) - DisplayUtils.dp2px(CheckInActivity.this, 44f);
                                            int height = (int) (width * 0.79310346f);
                                            checkInView.resize(width, height);
                                        } else {
                                            ToastHelper.getInstance(activityContext).showShort(msg);
                                        }
                                        // The title keeps its layout text unless the response
                                        // carries tips.
                                        if (!TextUtils.isEmpty(lastDayTips)) {
                                            tv_check_title.setText(lastDayTips);
                                        }

                                        List<CheckBannerModel> themeActivity = data.themeActivity;
                                        // Theme banners are stretched to fit. The pager's height
                                        // is set to each image's reported height once it is known,
                                        // and a tap opens that banner's link through LinkRouter.
                                        // With no banners the pager is hidden.
                                        if (themeActivity != null && themeActivity.size() > 0) {
                                            bannerVp.setScaleType(ImageView.ScaleType.FIT_XY);
                                            bannerVp.setData(data.themeActivity, new CustomDraweeView.ImageLoadListener() {
                                                @Override
                                                public void onImageLoaded(@Nullable Object imageInfo, int width, int height) {
                                                    //设置图片的尺寸
                                                    //获取加载成功后，得到的图片尺寸
                                                    if (height > 0 && bannerVp != null) {
                                                        ViewGroup.LayoutParams params = bannerVp.getLayoutParams();
                                                        if (params != null) {
                                                            params.height = height;
                                                            bannerVp.setLayoutParams(params);
                                                        }
                                                    }
                                                }
                                            });
                                            bannerVp.setOnPagerClickListener(new OnPagerClickListener<CheckBannerModel>() {
                                                @Override
                                                public void onPagerClick(CheckBannerModel data, int pos) {
                                                    LinkRouter.openLink(activityContext, data.banner_link);
                                                }
                                            });
                                            bannerVp.setVisibility(View.VISIBLE);
                                        } else {
                                            bannerVp.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    ToastHelper.getInstance(activityContext).showShort(msg);
                                }
                            }
                            // Runs on every success path, including a null body or a non-zero
                            // status.
                            dismissProgressDialog();
                            // Reports the time from request start to the end of rendering, once.
                            // Example: a request started at 1000 ms and finished at 1450 ms sends
                            // 450 and clears loadTimeNeeded. A difference of 0 sends nothing and
                            // leaves the flag set for the next load.
                            if (loadTime <= 0 && loadTimeNeeded) {
                                loadTime = System.currentTimeMillis() - requestStart;
                                if (loadTime > 0) {
                                    AnalyticsTracker.getInstance().sendTimingEvent("Promo loading time", loadTime, "Native topic Time", SaleLabels.getSaleTimeLabel(getString(R.string.daily_check_in)));
                                    loadTimeNeeded = false;
                                }
                            }
                            TraceReporter.forActivity(CheckInActivity.this).trackRender(signTag, renderStart, "");

                        }

                        @Override
                        public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception error) {
                            TraceReporter.forActivity(CheckInActivity.this).trackLoad(requestStart, "user/sign-list", ApiConfig.ApiVersion.API_0_9_0, "", false);
                            long renderStart = System.currentTimeMillis();
                            // A failure gives up timing, so a later successful reload does not
                            // report.
                            loadTimeNeeded = false;
                            dismissProgressDialog();
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                            TraceReporter.forActivity(CheckInActivity.this).trackRender(signTag, renderStart, "");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the recommendation block, requests recommendations with the "1040101" parameter,
     * parses the JSON array into CartRecommendBean items and shows them in the two-column grid. A
     * failure leaves the block hidden.
     */
    private void loadRecommend() {
        cartRecommendContainer.setVisibility(View.GONE);
        long recommendStart = System.currentTimeMillis();
        ArrayMap<String, String> exValues = RecommendUtils.buildRecommendParams(activityContext, "1040101", null, null, null, null, null, null, null);
        RecommendUtils.requestRecommend(activityContext, exValues, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String responseData) {
                TraceReporter.forActivity(CheckInActivity.this).trackLoad(recommendStart, "/recommend", ApiConfig.ApiVersion.API_0_9_5, "", true);
                long renderStart = System.currentTimeMillis();
                List<CartRecommendBean> data = null;
                try {
                    // A null array leaves data null, so the finally block hides the container.
                    JSONArray array = RecommendUtils.parseDataArray(responseData);
                    if(array != null) {
                        data = new ArrayList<>();
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject object = array.optJSONObject(i);
                            CartRecommendBean recommendBean = new CartRecommendBean();
                            recommendBean.setGoodsSn(object.optString("good_sn"));
                            recommendBean.setWareCode(object.optString("warecode"));
                            recommendBean.setWebGoodSn(object.optString("webgoodsn"));
                            recommendBean.setGoodsTitle(object.optString("goodstitle"));
                            double displayPrice = object.optDouble("appdisplayprice", 0.0);
                            // An app price that is 0 or missing falls back to the general
                            // displayprice field.
                            if (displayPrice == 0) {
                                recommendBean.setDisplayPrice(object.optDouble("displayprice", 0.0));
                            } else {
                                recommendBean.setDisplayPrice(displayPrice);
                            }
                            recommendBean.setShopPrice(object.optDouble("shopprice", 0.0));
                            recommendBean.setPriceType(object.optInt("priceType"));
                            JSONObject activityTag = RecommendUtils.getActivityTag(object);
                            // The activity tag is optional; items without one get no ActivityTag.
                            if (activityTag != null) {
                                ActivityTag tag1 = new ActivityTag();
                                tag1.setId(activityTag.optInt("label_id"));
                                tag1.setShowType(activityTag.optInt("type"));
                                tag1.setLogo(activityTag.optString("img"));
                                tag1.setTitle(activityTag.optString("text"));
                                tag1.setTitleColor(activityTag.optString("color"));
                                tag1.setBoardColor(activityTag.optString("border_color"));
                                tag1.setBackgroundColor(activityTag.optString("bgColor"));
                                tag1.setUrl(activityTag.optString("app_url"));
                                recommendBean.setActivityTag(tag1);
                            }
                            String imgUrl = object.optString("imgurl");
                            // Relative image paths are prefixed with the image host, adding a
                            // slash only when the path lacks one. For example, "a/b.jpg" and
                            // "/a/b.jpg" both become IMAGE_HOST + "/a/b.jpg".
                            if (!imgUrl.startsWith("http")) {
                                if (imgUrl.startsWith("/")) {
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + imgUrl;
                                } else {
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + "/" + imgUrl;
                                }
                            }
                            recommendBean.setGoodsImage(imgUrl);
                            // The discount is rounded to a whole number, so 12.5 becomes 13.
                            recommendBean.setDiscount(Math.round((float) object.optDouble("discount", 0.0)));
                            data.add(recommendBean);
                        }
                    }
                } catch (Exception e) {
                    // An exception in the middle of parsing keeps the items already added; the
                    // finally block still shows them.
                    e.printStackTrace();
                } finally {
                    //数据只能两列布局
                    if (data != null && (data.size() % 2) != 0 && data.size() > 0) {
                        // An odd count drops the last item, so 5 items become 4 and fill two full
                        // rows.
                        data.remove(data.size() - 1);
                    }
                    if (data != null && data.size() > 0) {
                        recommendAdapter.setItems(data);
                        cartRecommendContainer.setVisibility(View.VISIBLE);
                    } else {
                        cartRecommendContainer.setVisibility(View.GONE);
                    }
                }
                TraceReporter.forActivity(CheckInActivity.this).trackRender(signTag, renderStart, "");
            }

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception error) {
                TraceReporter.forActivity(CheckInActivity.this).trackLoad(recommendStart, "/recommend", ApiConfig.ApiVersion.API_0_9_5, "", false);
                long renderStart = System.currentTimeMillis();
                // On failure the block stays hidden, as it was set at the start.
                cartRecommendContainer.setVisibility(View.GONE);
                TraceReporter.forActivity(CheckInActivity.this).trackRender(signTag, renderStart, "");
            }
        });
    }

    /**
     * Builds a plain intent for this screen with no extras.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, CheckInActivity.class);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.daily_check_in);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        AppsFlyerEvents.sendPageView(this, "Sign", "", "", "", "", MainActivity.prePageInner);
    }

    @OnClick({R.id.btn_check_in, R.id.iv_gift_close, R.id.iv_explain_close, R.id.container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_in:
                showProgressDialog();
                signIn();
                break;
            case R.id.iv_explain_close:
            case R.id.iv_gift_close:
                if (fl_content != null && fl_content.getVisibility() == View.VISIBLE) {
                    fl_content.setVisibility(View.GONE);
                    rl_gift.setVisibility(View.GONE);
                    fl_explain.setVisibility(View.GONE);
                }
                if (container != null) {
                    container.removeAllViews();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.soa_activity_check_in);
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Check In", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sign_in, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean intercept = false;
            if (fl_content != null && fl_content.getVisibility() == View.VISIBLE) {
                fl_content.setVisibility(View.GONE);
                rl_gift.setVisibility(View.GONE);
                fl_explain.setVisibility(View.GONE);
                intercept = true;
            }
            if (container != null) {
                container.removeAllViews();
            }
            if (intercept) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The menu item opens the rule panel inside the overlay, only if the panel is hidden. All
        // items then go to super, which handles the home/up button.
        if (id == R.id.menu_check_in) {
            if (fl_explain != null && fl_explain.getVisibility() == View.GONE) {
                fl_content.setVisibility(View.VISIBLE);
                fl_explain.setVisibility(View.VISIBLE);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setupView() {
        ll_content.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen_295), getResources().getDimensionPixelOffset(R.dimen.dimen_394));
        params.gravity = Gravity.CENTER;
        fl_explain.setLayoutParams(params);
        recommendAdapter = new CartRecommendAdapter(activityContext);
        recommendAdapter.setSource("Sign");
        GridLayoutManager layoutManager = new GridLayoutManager(activityContext, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(10, 0, 10, 10));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null); //取消recyclerview item移动闪现动画
        recyclerView.setAdapter(recommendAdapter);
        iv_check_bg.loadScaledResource(R.drawable.calendar, DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(activityContext, 30f));
        iv_gift.setImageResource(R.drawable.congratulations);
        showProgressDialog();
        iv_explain.setImage(R.drawable.tip_xxh);
        iv_background.loadScaledResource(R.drawable.banner_check_in, DisplayUtils.getScreenWidth(this));

        // Starts the asynchronous load before giftAnimation is built. The animation is only used
        // after a check-in tap, by which time it exists.
        loadSignList();
        giftAnimation = createSlideAnimation();
        giftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reloads the sign list after the gift slides in, so the calendar and isSign
                // reflect the check-in just made.
                loadSignList();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Recommendations load independently of the sign list and do not touch the progress
        // dialog.
        loadRecommend();
    }

}
