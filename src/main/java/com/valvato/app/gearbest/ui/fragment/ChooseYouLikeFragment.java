/*
 * Loads a list of interests from the server into a selectable grid and posts the user's choice
 * back. createView binds the views and calls setupView, which shows loading or error by
 * connectivity, attaches an InterestAdapter, starts loadInterests and keeps selectedIds in step
 * with the adapter's selection callback. loadInterests turns the "interest" array into
 * ChooseItemModel items; submitInterests matches selectedIds against those items for an analytics
 * product list, then saves selectedIds and, on a 200 result, records the choice in preferences and
 * syncs the user's account. showLoading, showError and showContent switch visibility among the
 * loading, error and content views.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.valvato.app.gearbest.network.ResponseCallback;
import com.valvato.app.gearbest.mode.ChooseItemModel;
import com.valvato.app.gearbest.util.AccountManager;
import com.valvato.app.gearbest.util.PriceFormatter;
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

public class ChooseYouLikeFragment extends BaseFragment {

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

    @Bind(R.id.ll_detail_container)
    LinearLayout llDetailContainer;
    @Bind(R.id.ll_container)
    LinearLayout ll_container;

    @Bind(R.id.confirm_edit_bt)
    TextView btnConfirm;//完成按钮
    @Bind(R.id.iv_close)
    TextView iv_close;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.sl_container)
    ScrollView sl_container;


    private NoContentView emptyView;
    private InterestAdapter likeAdapter;
    /**
     * Items from the last parsed response; submitInterests reads ids and names from it by index.
     */
    private List<ChooseItemModel> chooseItems;
    /**
     * Whatever list the adapter last reported; submitInterests tests each item's String id against
     * it with contains(), and it stays null until the first selection change.
     */
    private ArrayList selectedIds;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_choose_you_like, container, false);
        ButterKnife.bind(this, view);
        setupView();
        return view;
    }

    private void setupView() {
        if(PriceFormatter.isNetworkConnected(getActivity(),false)){
            showLoading();
        }else{
            showError();
        }

        emptyView = new NoContentView(context);

        likeAdapter = new InterestAdapter(context);
        gv_you_like.setAdapter(likeAdapter);
        // Padding is in pixels: 20 left, right and bottom, none on top.
        llDetailContainer.setPadding(20,0,20,20);

        emptyView.setTitle(R.string.no_data);
        loadInterests();
        // Each change replaces selectedIds with the adapter's list, so the field follows the
        // current selection.
        likeAdapter.setOnSelectionChangedListener(new InterestAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(ArrayList data) {
                selectedIds = data;
            }
        });

    }


    public void loadInterests() {
        try {
            String url = getRequestUrl();
            // The URL comes from the inherited getRequestUrl; when it is null no request is sent
            // and the view stays as setupView left it.
            if (url != null) {
                ApiClient2.getInstance().getInterests(context, url, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String responseBody) {
                        // Content is shown before parsing; a missing or empty "interest" array
                        // leaves the grid without new data, and a JSONException switches to the
                        // error view.
                        showContent();
                        try {
                            JSONObject json = new JSONObject(responseBody);
                            if (json != null) {
                                JSONArray array = json.optJSONArray("interest");
                                if ( array!=null && array.length()>0) {
                                    chooseItems = new ArrayList<>();
                                    for (int i=0;i<array.length();i++) {
                                        JSONObject jsonObject = array.optJSONObject(i);
                                        ChooseItemModel model = new ChooseItemModel();
                                        // optString returns an empty string for a missing key, so
                                        // an entry without id, name, image or select gets "" for
                                        // that value.
                                        String image = jsonObject.optString("image");
                                        String name = jsonObject.optString("name");
                                        String select = jsonObject.optString("select");
                                        String id = jsonObject.optString("id");
                                        model.setImage(image);
                                        model.setName(name);
                                        // The select value is stored as the raw string from the
                                        // response.
                                        model.setIsSelected(select);
                                        model.setId(id);
                                        chooseItems.add(model);
                                    }

                                    if (chooseItems!=null) {
                                        likeAdapter.setData(chooseItems);
                                        likeAdapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        showError();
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
     * Also resets the confirm button's text; sl_container's visibility is left unchanged.
     */
    public void showLoading() {
        btnConfirm.setText(getResources().getString(R.string.text_btn_confirm));
        ll_container.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
        gv_you_like.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
    }

    public void showError() {
        // showContent is the only method here that makes sl_container visible again.
        sl_container.setVisibility(View.GONE);
        ll_container.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        loading_view.setVisibility(View.GONE);
        gv_you_like.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        sl_container.setVisibility(View.VISIBLE);
        // ll_container, iv_close and tv_title are hidden in all three states.
        ll_container.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
        gv_you_like.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.confirm_edit_bt, R.id.repeat_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.repeat_button:
                // Retry calls loadInterests directly, with no connectivity check and no loading
                // view, so the error view stays until a response switches views.
                loadInterests();
                break;
            case R.id.confirm_edit_bt:
                // Without a connection the tap does nothing and shows no message.
                if(PriceFormatter.isNetworkConnected(getActivity(),false)){
                    submitInterests();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交兴趣调查结果
     */
    private void submitInterests() {
        String url = getRequestUrl();
        // The same getRequestUrl address serves loading and saving; when it is null nothing is
        // sent and no dialog opens.
        if (url != null) {
            try {
                showProgressDialog(0);
                List<Product> products = new ArrayList<>();
                // Analytics runs only for a non-empty selection and lists items in grid order, not
                // selection order. Example: items with ids "1", "2", "3" and selectedIds ["3",
                // "1"] give products "1" then "3", each using the item name as both name and
                // category.
                if (selectedIds!=null && selectedIds.size()>0) {
                    for (int i=0;i<chooseItems.size();i++) {
                        String interestId = chooseItems.get(i).getId();
                        if (selectedIds.contains(interestId)) {
                            Product product = new Product();
                            product.setId(interestId);
                            product.setName(chooseItems.get(i).getName());
                            product.setCategory(chooseItems.get(i).getName());
                            products.add(product);
                        }
                    }
                    AnalyticsTracker.getInstance().trackProductList(getActivity(),getActivity().getString(R.string.screen_name_interest_list), products);
                }
                // selectedIds is sent as it stands, null included when nothing has been picked
                // yet.
                ApiClient2.getInstance().saveInterests(context, url, selectedIds, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String responseBody) {
                        // Both callbacks close the progress dialog opened above before reporting
                        // the result.
                        dismissProgressDialog();
                        try {
                            JSONObject json = new JSONObject(responseBody);
                            if (json != null) {
                                int resultCode = json.optInt("_resultcode");
                                // Only _resultcode 200 counts as success: it sets
                                // "prefs_is_select_interest" to "1" and syncs user info; any other
                                // code or a body that is not JSON shows the failure toast.
                                if (resultCode == 200) {
                                    ToastHelper.getInstance(context).show(R.string.success);
                                    PrefsHelper.getInstance().putString(getActivity(), "prefs_is_select_interest", "1");
                                    AccountManager.getInstance().syncUserInfo(context);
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
                    public void onFailure(IOException exception) {
                        // selectedIds is kept, so tapping confirm again resends the same
                        // selection.
                        dismissProgressDialog();
                        ToastHelper.getInstance(context).show(R.string.failure);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
