/*
 * Shows the membership center in a two-column staggered grid. setupView starts the member-center
 * request; on status 0 the data becomes a header item and a banner item in a UserCenterAdapter,
 * and only then are recommended goods requested and appended below them. Each response also
 * records load and render timings, and the member-center trace id is handed to the recommend trace
 * so the two loads are linked. showOnlyView switches among the loading, error and list views. The
 * retry button and EventBus GiftEvents with msg "receive_gift" both rerun the member-center
 * request. init binds the views that setupView uses, so init must run first.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.adapter.UserCenterAdapter;
import com.valvato.app.gearbest.model.account.bean.UserCenterBannerModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterDataModel;
import com.valvato.app.gearbest.model.account.bean.UserCenterHeaderModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.bean.ActivityTag;
import com.valvato.app.gearbest.model.home.bean.BeanHomeGoods;
import com.valvato.app.gearbest.support.events.GiftEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.WrapContentLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.recyclerview.StaggeredSpacingDecoration;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员主页
 */

public class UserCenterActivity extends BaseActivity {
    /**
     * Bound by ButterKnife.bind in init; null before that call.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;

    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.tv_rule)
    TextView tv_rule;

    /**
     * True until the first recommend response has been handled. initUserCenterData uses it to
     * choose a full adapter refresh over a change to the single item at position 1.
     */
    private boolean firstLoad = true;
    /**
     * Set from the member-center load trace, then passed to the recommend load trace; it is null
     * until the first member-center success.
     */
    private String traceId;

    private UserCenterAdapter adapter;

    public String prePageInner = MainActivity.prePageInner;
    /**
     * Target of the rule link; the link is made visible only when this is non-empty.
     */
    private String ruleUrl;
    private EventBus eventBus;
    /**
     * Created in setupView and filled by initUserCenterData before it is handed to the adapter
     * with setItems.
     */
    private ArrayList<Serializable> dataList;

    /**
     * Passes the chosen view to showView together with the three switchable views: the list, the
     * error layout and the loading view.
     */
    private void showOnlyView(View view) {
        showView(view, recyclerview, network_error_layout, loading_view, null);
    }

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        return intent;
    }

    /**
     * Requests recommended goods and appends them to the given adapter after the member data
     * already shown. Both callbacks return early once the activity is finishing, so no view is
     * touched after the screen goes away.
     */
    public void getRecommendProdutsList(final UserCenterAdapter adapter) {
        final long startTime = System.currentTimeMillis();
        ArrayMap<String, String> params = RecommendUtils.buildRecommendParams(activityContext, "1040101", null, null, null, null, null, null, null);
        RecommendUtils.requestRecommend(activityContext, params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestCode, @Nullable Object tag, int callerVersion, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(UserCenterActivity.this)) {
                    return;
                }
                String pageTraceId = TraceReporter.forActivity(UserCenterActivity.this).trackLoad(startTime, "/recommend", ApiConfig.ApiVersion.API_0_9_5, traceId, false);
                long renderStart = System.currentTimeMillis();

                // A recommend failure still shows the list, because the member header and banner
                // are already in it; only the goods are missing.
                showOnlyView(recyclerview);
                dismissProgressDialog();

                TraceReporter.forActivity(UserCenterActivity.this).trackRender("vip_center", renderStart, pageTraceId);
            }

            @Override
            public void onSuccess(int requestCode, @Nullable Object tag, int callerVersion, String response) {
                if (GearbestUtil.isActivityFinishing(UserCenterActivity.this)) {
                    return;
                }
                String pageTraceId = TraceReporter.forActivity(UserCenterActivity.this).trackLoad(startTime, "/recommend", ApiConfig.ApiVersion.API_0_9_5, traceId, true);
                long renderStart = System.currentTimeMillis();
                try {
                    JSONArray dataArray = RecommendUtils.parseDataArray(response);
                    JSONObject goodsObj = null;
                    BeanHomeGoods goodsBean;
                    // A null or empty array adds no goods and sends no event, but the finally
                    // block below still shows the list.
                    if (null != dataArray && dataArray.length() > 0) {
                        ArrayList<Serializable> goodsList = new ArrayList<Serializable>();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < dataArray.length(); ++i) {
                            goodsObj = dataArray.optJSONObject(i);
                            goodsBean = new BeanHomeGoods();

                            String goodsSku = goodsObj.optString("good_sn");
                            // Each non-empty SKU is added with a leading comma. For SKUs "A", ""
                            // and "B" this builds ",A,B"; the substring below cuts the first comma
                            // to give "A,B".
                            if (!TextUtils.isEmpty(goodsSku)) {
                                stringBuilder.append(",").append(goodsSku);
                            }
                            goodsBean.setGoodsSku(goodsSku);
                            goodsBean.setWareCode(goodsObj.optString("warecode"));
                            goodsBean.setGoodsWebSku(goodsObj.optString("webgoodsn"));
                            goodsBean.setGoodsTitle(goodsObj.optString("goodstitle"));
                            // A non-zero app price is preferred. For example, 12.5 becomes the
                            // display text "12.5"; a missing or zero value falls back to the
                            // "displayprice" string.
                            double appdisplay = goodsObj.optDouble("appdisplayprice", 0);
                            if (appdisplay == 0) {
                                goodsBean.setDisplayPrice(goodsObj.optString("displayprice"));
                            } else {
                                goodsBean.setDisplayPrice(String.valueOf(appdisplay));
                            }
                            goodsBean.setShopPrice(goodsObj.optString("shopprice"));
                            goodsBean.setHasCoupon(goodsObj.optBoolean("coupon"));
                            JSONObject tagObj = RecommendUtils.getActivityTag(goodsObj);
                            if (tagObj != null) {
                                ActivityTag activityTag = new ActivityTag();
                                activityTag.setId(tagObj.optInt("label_id"));
                                activityTag.setShowType(tagObj.optInt("type"));
                                activityTag.setLogo(tagObj.optString("img"));
                                activityTag.setTitle(tagObj.optString("text"));
                                activityTag.setTitleColor(tagObj.optString("color"));
                                activityTag.setBoardColor(tagObj.optString("border_color"));
                                activityTag.setBackgroundColor(tagObj.optString("bgColor"));
                                activityTag.setUrl(tagObj.optString("app_url"));
                                goodsBean.setActivityTag(activityTag);
                            }
                            String imgUrl = goodsObj.optString("imgurl");
                            // Relative image paths get the image domain: "/p/a.jpg" and "p/a.jpg"
                            // both become IMAGE_DOMAIN + "/p/a.jpg". Any value that already starts
                            // with "http" is kept unchanged.
                            if (!imgUrl.startsWith("http")) {
                                if (imgUrl.startsWith("/")) {
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + imgUrl;
                                } else {
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + "/" + imgUrl;
                                }
                            }
                            goodsBean.setGoodsImage(imgUrl);
                            // The discount is rounded to the nearest whole number: 12.6 becomes 13
                            // and a missing value becomes 0.
                            goodsBean.setDiscount(Math.round((float) goodsObj.optDouble("discount", 0)));
                            goodsList.add(goodsBean);
                        }

                        // Keep an even number of goods for the two-column grid
                        if (goodsList.size() % 2 != 0 && goodsList.size() > 0) {
                            // For example, 7 goods drop to 6. A single good leaves an empty list,
                            // which the next check keeps out of the adapter.
                            goodsList.remove(goodsList.size() - 1);
                        }
                        if (goodsList.size() > 0) {
                            adapter.appendGoodsList(goodsList);
                        }

                        HashMap<String, Object> eventParam = new HashMap<>();
                        String goodsIds = stringBuilder.toString();
                        if (!TextUtils.isEmpty(goodsIds)) {
                            goodsIds = goodsIds.substring(1, goodsIds.length());
                            eventParam.put("af_content_ids", goodsIds);
                        }
                        eventParam.put("af_page", "e");
                        eventParam.put("af_page_code", "e19");
                        eventParam.put("af_name", "recommend for you");
                        // Reports the batch of recommended goods that was viewed; af_content_ids
                        // is left out when no good had a SKU.
                        EventTracker.sendEvent(UserCenterActivity.this, "af_recommend_view", eventParam);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    firstLoad = false;
                    showOnlyView(recyclerview);
                    dismissProgressDialog();
                }
                TraceReporter.forActivity(UserCenterActivity.this).trackRender("vip_center", renderStart, pageTraceId);
            }
        });
    }

    /**
     * Fetches member-center data. A failure switches to the error layout; a success with status 0
     * fills the header and banner and then chains the recommend request.
     */
    public void getUserLevelInfo() {
        final long startTime = System.currentTimeMillis();
        AccountManager.getInstance().getMemberCenter(this, new ResponseCallback<String>() {

            @Override
            public void onFailure(int requestCode, @Nullable Object tag, int callerVersion, @Nullable Exception e) {
                if (GearbestUtil.isActivityFinishing(UserCenterActivity.this)) {
                    return;
                }
                String pageTraceId = TraceReporter.forActivity(UserCenterActivity.this).trackLoad(startTime, "/member-center", null, null, false);
                long renderStart = System.currentTimeMillis();

                showOnlyView(network_error_layout);
                dismissProgressDialog();

                TraceReporter.forActivity(UserCenterActivity.this).trackRender("vip_center", renderStart, pageTraceId);
            }

            @Override
            public void onSuccess(int requestCode, @Nullable Object tag, int callerVersion, String response) {
                if (GearbestUtil.isActivityFinishing(UserCenterActivity.this)) {
                    return;
                }
                // Stored in a field, not a local, so getRecommendProdutsList can link its own load
                // trace to this one.
                traceId = TraceReporter.forActivity(UserCenterActivity.this).trackLoad(startTime, "/member-center", null, null, true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status 0 leads to parsing. The recommend request starts only after
                    // initUserCenterData has reset the adapter, so the goods land after the header
                    // and banner and are not wiped by that reset.
                    if (0 == jsonObject.optInt("status")) {
                        UserCenterDataModel userCenterDataModel = SerializationUtils.parseObject(jsonObject.optString("data"), UserCenterDataModel.class);
                        initUserCenterData(userCenterDataModel);
                        getRecommendProdutsList(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is handled like a network failure: the error layout is shown
                    // with its retry button.
                    showOnlyView(network_error_layout);
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    protected void init() {
        // greenrobot EventBus throws when the same subscriber registers twice, hence the
        // isRegistered check before registering.
        eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        setTitle(R.string.txt_vip_center);
        enableHomeButton();
        // Must come before setupView, which uses recyclerview and the other bound views.
        ButterKnife.bind(this);
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Vip Center", null);
        AppsFlyerEvents.sendPageView(this, "VIPCenter", "", "", "", "", prePageInner);
    }

    /**
     * Clears the adapter and fills it with a header item and a banner item built from the model; a
     * null model leaves the screen unchanged.
     */
    public void initUserCenterData(UserCenterDataModel dataModel) {
        if (dataModel != null) {
            ruleUrl = dataModel.ruleUrl;
            if (!TextUtils.isEmpty(ruleUrl)) {
                tv_rule.setVisibility(View.VISIBLE);
            }

            adapter.clearItems();

            dataList.add(new UserCenterHeaderModel(dataModel.userInfo, dataModel.rewardsList, dataModel.levelList));
            dataList.add(new UserCenterBannerModel(dataModel.userInfo, dataModel.upgrade_gift_url, dataModel.exclusive_gift_url,
                    dataModel.allGiftList, dataModel.bottomBannerBig, dataModel.bottomBannerSmall, dataModel.levelList));
            adapter.setItems(dataList);

            // The first load refreshes the whole list. Later reloads, such as after a gift is
            // claimed, notify only position 1, the banner item, which leaves the header and the
            // appended goods as they are.
            if (firstLoad) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(1);

            }

        }
    }

    @OnClick({R.id.tv_rule, R.id.repeat_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rule:
                WebViewActivity.show(this, getString(R.string.txt_rule), ruleUrl);
                break;
            // A retry shows the loading view and repeats the full load only while connected;
            // otherwise the error layout stays in place.
            case R.id.repeat_button:
                if (isConnected()) {
                    showOnlyView(loading_view);
                    getUserLevelInfo();
                } else {
                    showOnlyView(network_error_layout);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread, so the views can be
     * changed here directly. Only "receive_gift" triggers a reload, and showLoadingView decides
     * whether a progress dialog covers it.
     */
    public void onEventMainThread(GiftEvent event) {
        if ("receive_gift".equals(event.msg)) {
            if (event.showLoadingView) {
                showProgressDialog();
            }
            getUserLevelInfo();
        }
    }

    @Override
    protected void setupView() {
        // The first view depends only on connectivity; the request below is started in both cases.
        if (isConnected()) {
            showOnlyView(loading_view);
        } else {
            showOnlyView(network_error_layout);
        }

        adapter = new UserCenterAdapter(this);
        // Two columns laid out vertically; the spacing decoration is added before the adapter is
        // attached.
        WrapContentLinearLayoutManager gridLayoutManager =
                new WrapContentLinearLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.addItemDecoration(new StaggeredSpacingDecoration());
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(adapter);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        // Must exist before the member-center success calls initUserCenterData, which adds to it.
        dataList = new ArrayList<>();

        ArrayMap<String, Object> eventParam = new ArrayMap<>();
        eventParam.put("af_page", "e");
        eventParam.put("af_page_code", "e19");
        EventTracker.sendEvent(activityContext, "af_view_vipcenter", eventParam);

        getUserLevelInfo();
    }
}
