/*
 * Screen listing the available sites, fetched from the pipeline list service, with the site
 * matching the code passed in by the caller marked as current. setupView builds the adapter, reads
 * currentSiteCode from the start intent and starts loadSites; the response either fills the
 * adapter or switches to a retry view. Exactly one of three views is visible at a time (loading,
 * list or network error), set by showLoading, showSiteList and showRefresh. Request load time and
 * parse time are reported through TraceReporter and linked by the trace id from the load report.
 * Choosing a site closes the screen and returns the adapter's selection under the site extra.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.model.account.adapter.LanguageSelectListener;
import com.valvato.app.gearbest.model.account.adapter.SiteAdapter;
import com.valvato.app.gearbest.model.account.bean.SiteModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteListActivity extends BaseActivity implements LanguageSelectListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.network_error_layout)
    LinearLayout network_error_layout;
    @BindView(R.id.network_error_msg)
    TextView network_error_msg;
    @BindView(R.id.repeat_button)
    CenterDrawableButton repeat_button;
    @BindView(R.id.loading_view)
    LinearLayout loading_view;

    private SiteAdapter siteAdapter;
    /**
     * Code of the current site from the start intent; it stays null when the intent has no extras,
     * and then no row is matched.
     */
    private String currentSiteCode;
    /**
     * Event name under which the parse and render time is reported.
     */
    private String statEventName = "country_site";
    /**
     * Set on every loadSites call, so each retry measures its own request.
     */
    private long requestStartTime;


    /**
     * Shows the loading view, then requests the pipeline list; a failure or a bad response ends on
     * the retry view.
     */
    private void loadSites() {
        showLoading();
        requestStartTime = System.currentTimeMillis();
        new HomeDataManager().getPipelineList(this, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestType, @Nullable Object requestObj, int errorType, @Nullable Exception e) {
                TraceReporter.forActivity(SiteListActivity.this).trackLoad(requestStartTime, "/pipeline/list", null, null, false);
                showRefresh();
            }

            @Override
            public void onSuccess(int requestType, @Nullable Object requestObj, int code, String result) {
                String traceId = TraceReporter.forActivity(SiteListActivity.this).trackLoad(requestStartTime, "/pipeline/list", null, null, true);
                long renderStart = System.currentTimeMillis();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString turns a numeric status 0 into "0", so the status passes whether it
                    // is sent as a number or as a string.
                    if ("0".equals(jsonObject.optString("status"))) {
                        String data = jsonObject.optString("data");
                        // data is read as text and parsed again; a missing data gives an empty
                        // string, which throws JSONException and leads to the retry view.
                        JSONArray jsonArray = new JSONArray(data);
                        List<SiteModel> siteList = new ArrayList<>();
                        // Filled only from the row whose pipelineCode equals currentSiteCode, and
                        // left as constructed if none matches; with duplicate codes the last match
                        // wins.
                        SiteModel currentSite = new SiteModel();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject siteObject = jsonArray.optJSONObject(i);
                            // Entries that are not objects are skipped.
                            if (siteObject != null) {
                                String pipelineCode = siteObject.optString("pipelineCode");
                                String name = siteObject.optString("name");
                                String countryIcon = siteObject.optString("countryIcon");
                                if (pipelineCode.equals(currentSiteCode)) {
                                    currentSite.name = name;
                                    currentSite.pipelineCode = pipelineCode;
                                    currentSite.countryIcon = countryIcon;
                                }
                                SiteModel siteModel = new SiteModel(pipelineCode, name, countryIcon);
                                siteList.add(siteModel);
                            }
                        }
                        siteAdapter.setData(siteList, currentSite);
                        showSiteList();
                    } else {
                        showRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showRefresh();
                } finally {
                    // Render time is reported on every path, error paths included, using the trace
                    // id from the load report.
                    TraceReporter.forActivity(SiteListActivity.this).trackRender(statEventName, renderStart, traceId);
                }
            }

        });
    }

    private void showSiteList() {
        recyclerView.setVisibility(View.VISIBLE);
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.GONE);
    }

    /**
     * Copies the given bundle's extras, from which setupView reads currentSiteCode.
     */
    public static Intent getStartIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SiteListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    private void showLoading() {
        network_error_layout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
    }

    private void showRefresh() {
        recyclerView.setVisibility(View.GONE);
        loading_view.setVisibility(View.GONE);
        network_error_layout.setVisibility(View.VISIBLE);
        // The retry listener is set each time the error view is shown; a tap reloads, starting
        // from the loading state.
        repeat_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSites();
            }
        });
    }


    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.title_site);
        AnalyticsTracker.getInstance().sendScreenView(this, "channel list",null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
    }


    @Override
    public void onItemClick(boolean isClose) {
        SiteModel currentSite = siteAdapter.getSelectedSite();
        Intent intent = new Intent();
        intent.putExtra("site", currentSite);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void setupView() {
        // The adapter must exist before loadSites runs, since the response hands its list straight
        // to it.
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
        siteAdapter = new SiteAdapter(this, this);
        recyclerView.setAdapter(siteAdapter);
        Intent startIntent = getIntent();
        if (startIntent != null) {
            Bundle bundle = startIntent.getExtras();
            if (bundle != null) {
                // A missing key gives an empty code, which matches no row unless the server sends
                // an empty pipelineCode.
                currentSiteCode = bundle.getString("currentSiteCode", "");
            }
        }
        loadSites();
    }
}
