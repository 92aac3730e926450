/*
 * Shows a two-column grid of interest labels loaded from the server, lets the user pick at least
 * one, and saves the picks to preferences and, for a signed-in user, to the account. init reads
 * the entry mode from the intent, binds views and calls setupList, which builds the adapter and
 * calls loadData. For a signed-in user, the labels already bound to the account are queried first,
 * so getChooseList can pre-mark them. The fields selectedIds and chooseList carry state between
 * these network callbacks and submitSelection. Mode 0 is the launch flow, with no toolbar and no
 * back; mode 1 is the user-module flow.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.AppBroadcastSender;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.adapter.ChooseLikeAdapter;
import com.valvato.app.gearbest.model.account.adapter.LanguageSelectListener;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.bean.ChooseItemModel;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.google.android.gms.analytics.ecommerce.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LanguageSelectListener so the adapter can report through onItemClick whether anything
 * is selected, which drives the confirm button.
 */
public class UserLikeActivity extends BaseActivity implements LanguageSelectListener {

    /**
     * Confirm button; its enabled state is set after each list load and on every item click.
     */
    @BindView(R.id.confirm_edit_bt)
    TextView conFirmChoise;

    /**
     * Intent extra key for the entry mode. getStartIntent writes it and init reads it, defaulting
     * to 1.
     */
    public static String ACTIVITY_FROM_TYPE = "ACTIVITY_FROM_TYPE";

    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;

    @BindView(R.id.loading_view)
    LinearLayout loading_view;

    @BindView(R.id.network_error_msg)
    TextView network_error_msg;

    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;

    @BindView(R.id.toolbar_line)
    View toolbar_line;

    @BindView(R.id.gv_your_like)
    RecyclerView gv_you_like;

    /**
     * Label ids bound to the account or saved in preferences. getChooseData fills it, and
     * getChooseList matches item ids against it when fromType is 1. submitSelection uses its own
     * local list instead.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();
    /**
     * Items currently in the grid, replaced on each successful list load. submitSelection reads
     * their isSelected flags ("1" or "0") after the user has interacted with the adapter.
     */
    private List<ChooseItemModel> chooseList;
    private ChooseLikeAdapter adapter;
    private String pageTitle;
    /**
     * A value of 0 selects the launch flow. Other checks test for 1, so any other value gets the
     * "user_index" position but no back navigation, no home button and no pre-marked items.
     */
    private int fromType;

    public int selectedNmber = 0;


    /**
     * Shows the loading view when connected and the error view otherwise, but loadData runs either
     * way; offline, the request's onFailure keeps the error view.
     */
    private void setupList() {
        if (isConnected()) {
            showLoading();
        } else {
            showNetworkError();
        }
        selectedNmber = 0;
        NoContentView noView = new NoContentView(activityContext);
        adapter = new ChooseLikeAdapter(activityContext, this,fromType);
        // Two spans per row. Position 0 takes both spans, so it fills a full row; positions 1 and
        // 2 then share the next row, and so on.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        gv_you_like.setLayoutManager(layoutManager);
        adapter.setHeaderShown(true);
        gv_you_like.setAdapter(adapter);
        noView.setTitle(R.string.no_data);

        loadData();
    }

    /**
     * Also invoked by the retry button. A signed-in user goes through getChooseData, which always
     * ends by calling getChooseList.
     */
    private void loadData() {
        if (AppPrefs.isLoggedIn(this)) {
            getChooseData();
        } else {
            getChooseList();
        }
    }

    // 提交之前的所有选择
    private void submitSelection() {

        // Local lists, built fresh from chooseList in grid order. The selectedIds field is not
        // touched here.
        ArrayList<String> selectedIds = new ArrayList<>();
        ArrayList<String> selectCatIds = new ArrayList<>();
        StringBuilder likeNames = new StringBuilder();
        List<Product> list = new ArrayList<>();
        if (chooseList != null && chooseList.size() > 0) {
            for (int i = 0; i < chooseList.size(); i++) {
                ChooseItemModel bean = chooseList.get(i);
                String id = bean.getId();
                if ("1".equals(bean.getIsSelected())) {
                    selectedIds.add(id);
                    selectCatIds.add(bean.getCatId());
                    // Adds a comma only before the second and later names. For example, "Phones"
                    // then "Toys" gives "Phones,Toys".
                    if (TextUtils.isEmpty(likeNames.toString())){
                        likeNames.append(bean.getName());
                    }else{
                        likeNames.append(",");
                        likeNames.append(bean.getName());
                    }
                    // One analytics product per picked item; the name is used as both name and
                    // category.
                    Product product = new Product();
                    product.setId(id);
                    product.setName(bean.getName());
                    product.setCategory(bean.getName());
                    list.add(product);
                }
            }
            // Sent whenever the list is non-empty, even if nothing was picked, because it runs
            // before the empty-selection check.
            AnalyticsTracker.getInstance().sendProductClickList(this,"Interest List",list);

        }

        // With no picks, nothing is saved or sent and the screen stays open.
        if (selectedIds.size() == 0) {
            ToastHelper.getInstance(activityContext).showShortRes(R.string.msg_select_at_least);
            return;
        }

        // Preferences are written before any network call, so the local picks persist even if
        // bindLabels fails. For example, cat ids "10" and "20" are stored as "10,20".
        AppPrefs.saveStringPref(this,AppPrefs.userLikeCatIds,StringUtils.join(selectCatIds,","));
        AppPrefs.saveStringPref(this, AppPrefs.userLikeIds, StringUtils.join(selectedIds, ","));
        AppPrefs.putIntPref(this, AppPrefs.userLikeFormType, this.fromType);
        AppPrefs.saveStringPref(this, "prefs_is_select_interest", "1");

        // Guests get the change broadcast right away, since no server call follows; signed-in
        // users get it only after the server reports status 0.
        if (!AppPrefs.isLoggedIn(this)) {
            //选择更新成功之后，发送更新广播更新界面
            AppBroadcastSender.getInstance().sendLikeListChange(activityContext);
        }

        // Launch flow only. The event is sent with the first MainActivity found in ActivityStack
        // as its context, falling back to this activity when none is found.
        if (fromType == 0) {
            // 埋点
            Activity context = this;
            Iterator<Activity> iterator = ActivityStack.getActivities().iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity instanceof MainActivity) {
                    context = activity;
                    break;
                }
            }
            HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("af_name", likeNames.toString());

            EventTracker.sendEvent(context, "af_interest_select", parameter);
        }

        if (AppPrefs.isLoggedIn(activityContext)) {
            showProgressDialog();

            // Start time for the RPC trace, reported in both the failure and success paths.
            final long startTime = System.currentTimeMillis();
            AccountManager.getInstance().bindLabels(activityContext, selectedIds, new ResponseCallback<String>() {

                @Override
                public void onFailure(int requestCode, @Nullable Object tag, int error, @Nullable Exception e) {
                    // On failure the activity stays open, so the user can press confirm again.
                    dismissProgressDialog();
                    TraceReporter.forActivity(UserLikeActivity.this)
                            .trackRpc("interest", "submit_like_list", startTime, "/user/bangding-label", null, false);
                    ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int error, String response) {
                    try {
                        TraceReporter.forActivity(UserLikeActivity.this)
                                .trackRpc("interest", "submit_like_list", startTime, "/user/bangding-label", null, true);
                        JSONObject respObject = new JSONObject(response);
                        // Status 0 is treated as success; any other status shows the failure
                        // toast.
                        if (0 == respObject.optInt("status")) {
                            if (AppPrefs.isLoggedIn(UserLikeActivity.this)) {
                                //选择更新成功之后，发送更新广播更新界面
                                AppBroadcastSender.getInstance().sendLikeListChange(activityContext);
                            }
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.success);
                        } else {
                            ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dismissProgressDialog();
                        finish();
                    }
                }
            });

        } else {
            // A guest's picks are already saved locally, so the screen closes at once.
            finish();
        }
    }

    /**
     * The value of from becomes fromType: 0 for the launch flow, 1 for the user module.
     */
    public static Intent getStartIntent(Context context,int from) {
        Intent intent = new Intent(context, UserLikeActivity.class);
        intent.putExtra(ACTIVITY_FROM_TYPE,from);
        return intent;
    }

    /**
     * Clears selectedIds, then, on status 0 with a non-empty data array, refills it with the bound
     * label ids and overwrites both saved id preferences. getChooseList is called whatever the
     * outcome.
     */
    public void getChooseData() {
        selectedIds.clear();
        // 获取选择的分类
        if (AppPrefs.isLoggedIn(this)) {
            AccountManager.getInstance().queryUserLabels( activityContext, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int error, String response) {
                    try {
                        JSONObject respObject = new JSONObject(response);
                        JSONArray dataArray = respObject.optJSONArray("data");
                        if (0 == respObject.optInt("status")
                                && null != dataArray && dataArray.length() > 0) {
                            int length = dataArray.length();
                            List<String> selectCatIds = new ArrayList<>();
                            chooseList = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                JSONObject data = dataArray.optJSONObject(i);
                                String id = data.optString("id");
                                // Each label's cat_id goes only to preferences; its id is what
                                // getChooseList later compares with item ids.
                                selectCatIds.add(data.optString("cat_id"));
                                selectedIds.add(id);
                            }
                            if (selectCatIds.size() > 0) {
                                AppPrefs.saveStringPref(UserLikeActivity.this, AppPrefs.userLikeCatIds, StringUtils.join(selectCatIds, ","));
                            }
                            if (selectedIds.size() > 0) {
                                AppPrefs.saveStringPref(UserLikeActivity.this, AppPrefs.userLikeIds, StringUtils.join(selectedIds, ","));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Placed in finally so the list still loads when the label response fails
                        // to parse.
                        getChooseList();

                        // With no labels from the server, ids are restored from preferences. Saved
                        // "5,9" gives ["5","9"]; an empty saved value gives [""], because
                        // splitting "" yields one empty element.
                        if (selectedIds.size() == 0) {
                            String idsStr = AppPrefs.getStringPrefWithDefault(
                                    UserLikeActivity.this, AppPrefs.userLikeIds, "");
                            selectedIds = new ArrayList<String>(Arrays.asList(idsStr.split(",")));
                        }
                    }
                }

                @Override
                public void onFailure(int requestCode, @Nullable Object tag, int error, @Nullable Exception e) {
                    // Same fallback as on success: the list still loads and ids come from
                    // preferences.
                    getChooseList();
                    if (selectedIds.size() == 0) {
                        String idsStr = AppPrefs.getStringPrefWithDefault(
                                UserLikeActivity.this, AppPrefs.userLikeIds, "");
                        selectedIds = new ArrayList<String>(Arrays.asList(idsStr.split(",")));
                    }
                }
            });
        }
    }

    // 根据接口返回填充界面
    public void getChooseList() {
        ArrayMap<String, String> params = new ArrayMap<>();
        String position;
        if (this.fromType == 0)
            position = "launch_show";
        else {
            position = "user_index";
        }
        params.put("position", position);  /*launch_show用于打开应用调用，user_index用于在用户模块调用*/
        final long startTime = System.currentTimeMillis();
        AccountManager.getInstance().findLabelLists(activityContext, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestCode, @Nullable Object tag, int error, String response) {
                // Once the activity is finishing, the response is ignored so no views are touched
                // and finish is not repeated.
                if (isFinishing()) return;
                // The trace returned by trackLoad is passed to trackRender, linking the load and
                // render measurements. The render clock starts only after load tracking.
                String trace = TraceReporter.forActivity(UserLikeActivity.this)
                        .trackLoad(startTime, "/user/find-label-lists", null, null, true);
                long renderTime = System.currentTimeMillis();

                showMainUI();
                try {
                    JSONObject respObject = new JSONObject(response);
                    JSONObject jData = respObject.optJSONObject("data");
                    // Needs status 0 and a data object; the items are read from data.list.
                    if (0 == respObject.optInt("status") && jData != null) {
                        JSONArray dataArray = jData.optJSONArray("list");
                        if (null != dataArray && dataArray.length() > 0) {
                            int length = dataArray.length();
                            chooseList = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                JSONObject data = dataArray.optJSONObject(i);
                                ChooseItemModel bean = new ChooseItemModel();
                                String image = data.optString("image");
                                String catId = data.optString("cat_id");
                                String name = data.optString("name");
                                String id = data.optString("id");
                                bean.setImage(image);
                                bean.setName(name);
                                bean.setCatId(catId);
                                bean.setId(id);

                                // Only mode 1 pre-marks items whose id is in selectedIds; every
                                // other mode starts with all items unselected.
                                if (fromType == 1) {
                                    if (null != selectedIds && selectedIds.contains(id)) {
                                        bean.setIsSelected("1");
                                    } else {
                                        bean.setIsSelected("0");
                                    }
                                } else {
                                    bean.setIsSelected("0");
                                }
                                chooseList.add(bean);
                            }
                            if (null != chooseList && chooseList.size() > 0) {
                                adapter.setItems(chooseList);
                                adapter.notifyDataSetChanged();
                                // The confirm button starts in whatever state the adapter's
                                // hasSelectedItem reports for the new data.
                                conFirmChoise.setEnabled(adapter.hasSelectedItem());
                                
                            } else {
                                // An empty list, a failed status or unparseable JSON closes the
                                // screen; the no-data toast appears only outside the launch flow.
                                if (fromType != 0) {
                                    // 非启动流程才显示提示文字
                                    ToastHelper.getInstance(UserLikeActivity.this).showShortRes(R.string.no_data);
                                }
                                finish();
                            }
                        } else {
                            if (fromType != 0) {
                                // 非启动流程才显示提示文字
                                ToastHelper.getInstance(UserLikeActivity.this).showShortRes(R.string.no_data);
                            }
                            finish();
                        }
                    } else {
                        // 请求失败，或者没有数据
                        if (fromType != 0) {
                            // 非启动流程才显示提示文字
                            ToastHelper.getInstance(UserLikeActivity.this).showShortRes(R.string.no_data);
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (fromType != 0) {
                        // 非启动流程才显示提示文字
                        ToastHelper.getInstance(UserLikeActivity.this).showShortRes(R.string.no_data);
                    }
                    finish();
                }
                // Runs after every branch, including those that called finish.
                TraceReporter.forActivity(UserLikeActivity.this)
                        .trackRender("interest", renderTime, trace);
            }

            @Override
            public void onFailure(int requestCode, @Nullable Object tag, int error, @Nullable Exception e) {
                if (isFinishing()) return;
                String trace = TraceReporter.forActivity(UserLikeActivity.this)
                        .trackLoad(startTime, "/user/find-label-lists", null, null, false);
                long renderTime = System.currentTimeMillis();
                // The error layout holds the retry button, whose click calls loadData again.
                showNetworkError();
                TraceReporter.forActivity(UserLikeActivity.this)
                        .trackRender("interest", renderTime, trace);
            }
        });
    }


    @Override
    protected void init() {
        // Defaults to 1 when the extra is missing.
        fromType = getIntent().getIntExtra(ACTIVITY_FROM_TYPE, 1);
        if (getSupportActionBar() != null) {
            // pageTitle and the screen view are set only when an action bar exists; otherwise
            // pageTitle stays null.
            if (fromType == 0) {
                pageTitle = "Home interest list";
                getSupportActionBar().hide();
                AnalyticsTracker.getInstance().sendScreenView(activityContext,pageTitle, null);
            } else {
                getSupportActionBar().show();
                setTitle(R.string.title_what_interests);

                pageTitle = "Interest";
                AnalyticsTracker.getInstance().sendScreenView(activityContext,pageTitle, null);
            }
        }
        if (getSupportActionBar() != null) {
            // Up and home navigation appear only in mode 1, matching onBackPressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(fromType == 1);
            getSupportActionBar().setDisplayShowHomeEnabled(fromType == 1);
        }
        // Must come before toolbar_line and setupList use any bound view.
        ButterKnife.bind(this);
        toolbar_line.setVisibility(fromType == 1 ? View.VISIBLE : View.GONE);
        setupList();
    }

    @Override
    protected void setupView() {

    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless fromType is 1, so the launch flow is left only by a successful
        // submit or by a failed or empty list load.
        if (fromType == 1) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.confirm_edit_bt, R.id.repeat_button})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.confirm_edit_bt) {
            submitSelection();
        } else if (i == R.id.repeat_button) {
            loadData();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_which_you_like);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the exit with the pageTitle chosen in init, which is null if no action bar was
        // present.
        AnalyticsTracker.getInstance().sendEvent(pageTitle,"Life Cycle","exit","interest exit");
        
    }

    @Override
    public void onItemClick(boolean isItemSelected) {
        // The adapter reports whether any item is selected, and confirm is enabled to match.
        conFirmChoise.setEnabled(isItemSelected);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The three view states are mutually exclusive: each shows one of loading, grid and error, and
     * hides the other two.
     */
    public void showLoading() {
        network_error_layout.setVisibility(View.GONE);
        gv_you_like.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
    }

    public void showMainUI() {
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
        gv_you_like.setVisibility(View.VISIBLE);
    }

    public void showNetworkError() {
        loading_view.setVisibility(View.GONE);
        gv_you_like.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
    }

}
