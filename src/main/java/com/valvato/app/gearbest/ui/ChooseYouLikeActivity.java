/*
 * Shows a grid of interest choices fetched from the server for the signed-in user, lets the user
 * pick some, and then either submits them or skips. initViews binds the views, then initView sets
 * the loading or network-error state, attaches the adapter and starts loadInterests. The adapter
 * reports every selection change through a listener that replaces selectedIds. A successful fetch
 * turns the JSON "interest" array into ChooseItemModel items for the adapter. Close records a skip
 * time and opens LikeTipsImgActivity. Confirm logs the chosen items as analytics products, sends
 * selectedIds, and on result code 200 stores a chosen flag before opening the same tips screen.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.InterestAdapter;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.api.ApiClient2;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.mode.ChooseItemModel;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.DateFormatter;
import com.valvato.app.gearbest.widget.CenterDrawableButton;
import com.valvato.app.gearbest.widget.MyGridView;
import com.valvato.app.gearbest.widget.ToastHelper;
import com.valvato.app.gearbest.widget.myview.NoContentView;
import com.google.android.gms.analytics.ecommerce.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseYouLikeActivity extends BaseActivity {

    /**
     * Shows the adapter's items; its visibility always changes together with sl_container in the
     * three show methods.
     */
    @Bind(R.id.gv_your_like)
    MyGridView gv_you_like;
    @Bind(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @Bind(R.id.loading_view)
    LinearLayout loading_view;
    @Bind(R.id.network_error_msg)
    TextView network_error_msg;
    @Bind(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @Bind(R.id.iv_close)
    TextView iv_close;
    @Bind(R.id.home_search_goods_root)
    RelativeLayout searchLogo;
    //确认提交选择项
    @Bind(R.id.confirm_edit_bt)
    TextView conFirmChoise;
    @Bind(R.id.sl_container)
    ScrollView sl_container;

    private NoContentView noContentView;
    private InterestAdapter adapter;
    /**
     * Null until the first successful load that returns a non-empty array; submitChoices walks it
     * to turn selected ids back into names.
     */
    private List<ChooseItemModel> items;
    //已选择的id
    private ArrayList selectedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; the bound fields are filled later in initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_you_like);
    }

    @Override
    protected void initViews() {
        // Must run before initView, which reads the bound fields; without it every @Bind field is
        // still null.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onInitComplete() {

    }

    private void initView() {
        searchLogo.setVisibility(View.GONE);
        // The state shown depends only on connectivity, but loadInterests below runs either way,
        // so a failed request also ends in showNetworkError.
        if (isNetworkAvailable()) {
            showLoading();
        } else {
            showNetworkError();
        }

        noContentView = new NoContentView(context);
        adapter = new InterestAdapter(context);
        gv_you_like.setAdapter(adapter);
        noContentView.setTitle(R.string.no_data);
        loadInterests();

        // The adapter passes its full current selection each time, so selectedIds always holds the
        // latest state and never accumulates.
        adapter.setOnSelectionChangedListener(new InterestAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(ArrayList selectedIdList) {
                selectedIds = selectedIdList;
            }
        });
    }

    /**
     * When getToken returns null, no request is made and the view keeps the state that initView
     * set. Anything thrown while starting the request is only printed.
     */
    public void loadInterests() {
        try {
            String token = getToken();
            if (token != null) {
                ApiClient2.getInstance().fetchInterests(context, token, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Content is shown before parsing, so a reply that cannot be parsed or has
                        // no interests shows the empty grid instead of the error layout.
                        showContent();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject != null) {
                                JSONArray array = jsonObject.optJSONArray("interest");
                                // A missing or empty "interest" array leaves items and the adapter
                                // exactly as they were.
                                if (array != null && array.length() > 0) {
                                    items = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.optJSONObject(i);

                                        ChooseItemModel model = new ChooseItemModel();
                                        String image = object.optString("image");
                                        String name = object.optString("name");
                                        // The "select" value is passed on as a raw string, and the
                                        // adapter decides how to read it.
                                        String isSelect = object.optString("select");
                                        String id = object.optString("id");

                                        model.setImage(image);
                                        model.setName(name);
                                        model.setIsSelected(isSelect);
                                        model.setId(id);

                                        items.add(model);
                                    }
                                    if (items != null) {
                                        adapter.setData(items);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        showNetworkError();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The three show methods keep exactly one of loading, error or content visible, and the scroll
     * view and grid always share a state.
     */
    public void showLoading() {
        network_error_layout.setVisibility(View.GONE);
        gv_you_like.setVisibility(View.GONE);
        sl_container.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
    }

    public void showNetworkError() {
        loading_view.setVisibility(View.GONE);
        gv_you_like.setVisibility(View.GONE);
        sl_container.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
        sl_container.setVisibility(View.VISIBLE);
        gv_you_like.setVisibility(View.VISIBLE);
    }

    /**
     * Close skips and finishes at once. Confirm does not finish here, because only a successful
     * submit callback leaves the screen.
     */
    @OnClick({R.id.iv_close, R.id.confirm_edit_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                //跳过并记录跳过时间
                skipToTips();
                finish();
                break;
            case R.id.confirm_edit_bt:
                //提交选择的内容
                submitChoices();
                break;
        }
    }


    /**
     * Saves the current time in milliseconds as a string under "prefs_skip_timemillions", tells
     * AccountManager the choice step is over and opens the tips screen. The caller is responsible
     * for finishing.
     */
    public void skipToTips() {
        String millions = String.valueOf(DateFormatter.currentTimeMillis());
        PrefsHelper.getInstance().putString(ChooseYouLikeActivity.this, "prefs_skip_timemillions", millions);
        AccountManager.getInstance().onInterestChoiceFinished(context);
        startActivity(new Intent(ChooseYouLikeActivity.this, LikeTipsImgActivity.class));
    }

    private void submitChoices() {
        String token = getToken();
        if (token != null) {
            try {
                showLoadingDialog(R.string.loading);
                List<Product> list = new ArrayList<>();
                // Analytics runs only when something is selected. Items are walked in display
                // order, so ids a, b, c with selectedIds [c, a] produce products a then c. The
                // item name fills both name and category.
                if (selectedIds != null && selectedIds.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        String id = items.get(i).getId();
                        if (selectedIds.contains(id)) {
                            Product product = new Product();
                            product.setId(id);
                            product.setName(items.get(i).getName());
                            product.setCategory(items.get(i).getName());
                            list.add(product);
                        }
                    }
                    AnalyticsTracker.getInstance().trackProducts(this, getString(R.string.screen_name_interest_list), list);
                }
                // The submit is sent whether or not anything was selected, with selectedIds passed
                // exactly as held.
                ApiClient2.getInstance().submitInterests(context, token, selectedIds, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        dismissLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject != null) {
                                // optInt gives 0 when "_resultcode" is missing, so any reply
                                // without exactly 200 shows the failure toast.
                                int resultCode = jsonObject.optInt("_resultcode");
                                if (resultCode == 200) {
                                    ToastHelper.getInstance(context).show(R.string.success);
                                    Intent intent = new Intent(ChooseYouLikeActivity.this, LikeTipsImgActivity.class);
                                    // The "1" flag is written and AccountManager notified before
                                    // the tips screen starts and this activity finishes.
                                    PrefsHelper.getInstance().putString(ChooseYouLikeActivity.this, "prefs_is_select_interest", "1");
                                    AccountManager.getInstance().onInterestChoiceFinished(context);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastHelper.getInstance(context).show(R.string.failure);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastHelper.getInstance(context).show(R.string.failure);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        dismissLoadingDialog();
                        ToastHelper.getInstance(context).show(R.string.failure);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
