/*
 * Shows the FAQ screen: it fetches FAQ menu groups from the server, turns the JSON into
 * SupportGroupModel groups that each hold SupportFileModel articles, and shows them in an
 * expandable list whose article rows open in a web view. init creates the shared faqGroups list
 * and hooks the empty view's refresh button, and setupView starts the first load through
 * loadFaqData. On success the parsed groups go into faqGroups and a new FaqExpandableAdapter reads
 * them by position. On failure the list is hidden and NoContentView is shown so the user can
 * retry.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.bean.SupportFileModel;
import com.valvato.app.gearbest.model.account.bean.SupportGroupModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * faq 页
 */
public class FAQActivity extends BaseActivity {

    @BindView(R.id.faq_listview)
    ExpandableListView faqListView;
    @BindView(R.id.noContentView)
    NoContentView noContentView;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;

    /**
     * Holds the parsed groups in server order and is the only data source for
     * FaqExpandableAdapter. It is created in init and cleared before each load parses new groups
     * into it, so a later reload replaces the groups already present.
     */
    private List<SupportGroupModel> faqGroups;

    /**
     * Builds an explicit intent for this screen with no extras, since the screen needs no input.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, FAQActivity.class);
        return intent;
    }

    private String pageName = "faq_list";
    /**
     * Wall-clock time in milliseconds when the current request was sent. Both callbacks pass it to
     * trackLoad so the recorded load time covers the full request.
     */
    private long requestStartTime;

    /**
     * Shows the loading view and sends the FAQ menu request. All UI changes happen in the
     * callbacks, so this method returns before any data arrives.
     */
    private void loadFaqData() {
        try {
            loading_view.setVisibility(View.VISIBLE);
            requestStartTime = System.currentTimeMillis();
            // The activity is passed as the first argument, and the anonymous callback keeps a
            // reference to FAQActivity.this so it can update its views.
            HomeDataManager.getInstance().getFaqMenus(this, new ResponseCallback<String>() {
                @Override
                public void onFailure(int requestCode, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                    // A failed load is still traced, with false as the success flag. No render
                    // trace follows on this path.
                    TraceReporter.forActivity(FAQActivity.this).trackLoad(requestStartTime, "/faq/get-menus", null, null, false);
                    loading_view.setVisibility(View.GONE);
                    dismissProgressDialog();
                    doOnFailure();
                    ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.txt_laod_fail));
                }

                @Override
                public void onSuccess(int requestCode, @Nullable Object tag, int statusCode, String response) {
                    // The key returned here ties the render trace in the finally block to this
                    // load trace.
                    String traceKey = TraceReporter.forActivity(FAQActivity.this).trackLoad(requestStartTime, "/faq/get-menus", null, null, true);
                    long renderStart = System.currentTimeMillis();
                    // Stops before touching views if the activity is closing. This return sits
                    // outside the try, so no render trace is recorded in that case.
                    if (isFinishing()) {
                        return;
                    }
                    loading_view.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            JSONArray jsonObjects = jsonObject.optJSONArray("data");
                            // A missing or empty data array returns after only hiding the loading
                            // view, so the list and the empty view keep their current visibility.
                            // The finally block still records the render trace.
                            if (null == jsonObjects || jsonObjects.length() <= 0) {
                                return;
                            }
                            faqGroups.clear();
                            for (int i = 0; i < jsonObjects.length(); i++) {
                                JSONObject groupObj = jsonObjects.optJSONObject(i);
                                if (groupObj != null) {
                                    String id = groupObj.optString("id");
                                    String name = groupObj.optString("name");
                                    JSONArray jsonArray = groupObj.optJSONArray("articles");
                                    List<SupportFileModel> files = new ArrayList<>();
                                    // Skips null entries in the articles array, so a group can end
                                    // up with fewer articles than the server sent, or none.
                                    for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                                        JSONObject articlesObj = jsonArray.optJSONObject(j);
                                        if (articlesObj != null) {
                                            String id_article = articlesObj.optString("id");
                                            String cat_id = articlesObj.optString("cat_id");
                                            String title = articlesObj.optString("title");
                                            String url = articlesObj.optString("url");
                                            // Relative article links are made absolute. For
                                            // example, "/faq/shipping.html" becomes
                                            // ApiConfig.baseUrl followed by "/faq/shipping.html".
                                            // Links starting with "https" also pass this test and
                                            // are left unchanged.
                                            if (!url.startsWith("http")) {
                                                url = ApiConfig.baseUrl + url;
                                            }
                                            SupportFileModel supportFileModel = new SupportFileModel(id_article, cat_id, title, url);
                                            files.add(supportFileModel);
                                        }
                                    }
                                    SupportGroupModel model = new SupportGroupModel(id, name, files);
                                    // Groups are added even when their article list is empty.
                                    faqGroups.add(model);
                                }
                            }
                            // The list is shown and the empty view hidden only after the whole
                            // array has been parsed. If parsing throws partway, the catch shows
                            // the failure state instead.
                            faqListView.setVisibility(View.VISIBLE);
                            noContentView.setVisibility(View.GONE);
                            // A new adapter is set on each successful load. It reads faqGroups
                            // directly, so it sees every group added so far.
                            FaqExpandableAdapter expandableListAdapter = new FaqExpandableAdapter();
                            faqListView.setAdapter(expandableListAdapter);
                        } else {
                            // A non-zero status from the server is handled like a network failure,
                            // but with a different toast message.
                            dismissProgressDialog();
                            doOnFailure();
                            ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.failure));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        doOnFailure();
                        ToastHelper.getInstance(activityContext).showShort(getResources().getString(R.string.failure));
                    } finally {
                        // Runs on every path after the isFinishing check, including the early
                        // return for empty data, so each successful load is paired with a render
                        // trace.
                        TraceReporter.forActivity(FAQActivity.this).trackRender(pageName, renderStart, traceKey);
                    }

                }
            });
        } catch (Exception e1) {
            // Handles only exceptions thrown while the request is being set up. Errors raised
            // later arrive through onFailure.
            loading_view.setVisibility(View.GONE);
            e1.printStackTrace();
        }
    }

    /**
     * Switches to the empty-content state. Its refresh listener, set in init, calls loadFaqData
     * again.
     */
    public void doOnFailure() {
        faqListView.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before setupView because it creates faqGroups, which onSuccess appends to.
     */
    @Override
    protected void init() {
        setTitle(R.string.account_faq);
        ButterKnife.bind(this);
        faqGroups = new ArrayList<>();
        // The retry button reloads with the same faqGroups list, which the load clears before
        // adding the new groups.
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFaqData();
            }
        });
        // The up arrow and the home icon are enabled separately, and each call is guarded because
        // the support action bar can be null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soa_activity_faq);
        // Binding here fills the @BindView fields right after the layout is inflated, so later
        // methods can use them.
        ButterKnife.bind(this);
    }

    @Override
    protected void setupView() {
        // Triggers the first network load once the views are ready.
        loadFaqData();
    }

    /**
     * Adapts faqGroups to the expandable list: each group is a FAQ category and each child is an
     * article. Ids are plain positions, and hasStableIds returns false to match that.
     */
    public class FaqExpandableAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Reports zero groups while faqGroups is null, so the list can be drawn before any
            // data exists.
            return faqGroups == null ? 0 : faqGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int size = 0;
            // Returns 0 for a null group or a null article list, so such a group expands to
            // nothing.
            if (faqGroups != null && faqGroups.get(groupPosition) != null) {
                List<SupportFileModel> files = faqGroups.get(groupPosition).articles;
                if (files != null) {
                    size = files.size();
                }
            }
            return size;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return faqGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Expects a valid child position. The list asks only for positions below
            // getChildrenCount.
            return faqGroups.get(groupPosition).articles.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(activityContext).inflate(R.layout.expandable_group_item, null);
            }
            TextView title = view.findViewById(R.id.group_title_text);
            ImageView showMark = view.findViewById(R.id.group_arrow_image);
            String groupText = faqGroups.get(groupPosition).name;
            if (faqGroups.get(groupPosition).articles != null && faqGroups.get(groupPosition).articles.size() > 0) {
                showMark.setVisibility(View.VISIBLE);
            } else {
                showMark.setVisibility(View.GONE);
            }
            // The arrow image shows the expanded or collapsed state that the list passes in as
            // isExpanded.
            if (isExpanded) {
                showMark.setImageResource(R.drawable.arrow_faq_fold);
            } else {
                showMark.setImageResource(R.drawable.arrow_faq_unfold);
            }
            title.setText(groupText);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activityContext).inflate(R.layout.expandable_child_item, null);
            }
            TextView title = convertView.findViewById(R.id.child_title_text);
            ImageView showMark = convertView.findViewById(R.id.child_arrow_image);
            List<SupportFileModel> files = faqGroups.get(groupPosition).articles;
            // With no articles the row is returned unchanged. This does not happen in practice,
            // because getChildrenCount is 0 for such groups.
            if (files != null && files.size() > 0) {
                final SupportFileModel supportFileModel = files.get(childPosition);
                final String childText = supportFileModel.title;
                final String childLink = supportFileModel.link;
                title.setText(childText);
                showMark.setImageResource(R.drawable.ic_arrow);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap opens the article URL in WebViewActivity, using the article
                        // title as the page title.
                        LogUtils.logDebugWithTag("childLink", childLink);
                        WebViewActivity.show(activityContext, childText, childLink);
                        // A screen view is reported under the article title only when the title is
                        // non-empty.
                        if (!TextUtils.isEmpty(childText)) {
                            AnalyticsTracker.getInstance().sendScreenView(
                                    activityContext, childText, null);
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

}
