/*
 * Shows a paged list of points records for the center id passed in the fragment arguments.
 * initData reads that id, and initListener attaches the adapter to the recycler view and starts
 * loading. loadPoints fetches one page through AccountManager; its callback either replaces or
 * appends adapter items, then picks which of the loading, error, list or empty states is visible.
 * Scrolling to the end calls loadNextPage, while the adapter retry and the repeat button reload.
 * The inherited fields firstPageNumber and currentPage hold the last page that loaded and the
 * total page count.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.model.account.adapter.PointAdapter;
import com.valvato.app.gearbest.model.account.bean.MyPointItem;
import com.valvato.app.gearbest.model.account.bean.PointModel;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.support.events.PointEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;

import java.util.List;

import org.json.JSONObject;

public class MyPointFragment extends BaseFragment {

    @BindView(R.id.ry_point)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.network_error_layout)
    LinearLayout networkView;

    private final String tag = MyPointFragment.class.getSimpleName();

    private WrapLinearLayoutManager layoutManager;

    private PointAdapter adapter;

    /**
     * Argument key under which newInstance stores the center id and initData reads it back.
     */
    private static String idArgKey = "coupon_center_id";

    /**
     * Center id sent with every points request. The value 0 also makes the first loaded page post
     * a PointEvent.
     */
    private int centerId = 0;

    /**
     * Set just before each request so the load trace measures request time. A later request
     * overwrites it, so overlapping requests share one start time.
     */
    private long requestStartTime;

    private String pageName = "points";

    public static MyPointFragment newInstance(int centerId) {
        Bundle args = new Bundle();
        args.putInt(idArgKey, centerId);
        MyPointFragment fragment = new MyPointFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.soa_point_list;
    }

    @Override
    public void initData() {
        super.initData();

        Bundle param = getArguments();
        if (param != null) {
            // Without arguments, centerId stays 0.
            centerId = param.getInt(idArgKey);
        }
        LogUtils.logDebugWithTag(tag, "current id:" + centerId);
    }

    @OnClick(R.id.repeat_button)
    public void onClick(View view) {
        if (view.getId() == R.id.repeat_button) {
            // Reloads only when logged in, and restarts from page 1 so the result replaces the
            // list instead of appending to it.
            if (isLoggedIn()) { // 登录后再获取数据
                firstPageNumber = 1;
                loadPoints(firstPageNumber);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        super.initListener();

        adapter = new PointAdapter(getActivity());
        layoutManager = new WrapLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Load-more requests go through loadNextPage, which stops once the last page has been
        // reached.
        recyclerView.setOnLoadMoreListener(() -> loadNextPage());

        adapter.setOnRetryListener(() -> reloadPoints());

        // The loading layout stays visible until the first callback switches to the list, empty or
        // error state.
        showLoadingView();
        loadPoints(firstPageNumber);
    }

    /**
     * 加载指定页的积分数据
     */
    private void loadPoints(int page) {
        try {
            if (adapter != null) {
                // Footer state 0 is set for the duration of the request; every callback path sets
                // it back to 1.
                adapter.setFooterState(0);
                adapter.notifyDataSetChanged();
            }
            requestStartTime = System.currentTimeMillis();
            AccountManager.getInstance().getPoints(getActivity(), centerId,  page, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int what, @Nullable Object object, int requestCode, String response) {
                    // The successful load is traced first, and its returned csid is passed to
                    // trackRender so the load and render records refer to the same id.
                    String csid = TraceReporter.forFragment(MyPointFragment.this)
                            .trackLoad(requestStartTime, "/user/point", null, null, true);
                    long renderStartTime = System.currentTimeMillis();
                    try {
                        boolean showEmptyPage = false;
                        JSONObject result = new JSONObject(response);
                        String data = result.optString("data");
                        int status = result.optInt("status");
                        result.optString("msg");

                        PointModel model = SerializationUtils.parseObject(data, PointModel.class);
                        if (status == 0 && model != null) {
                            List<MyPointItem> list = model.getData();
                            int totalPoints = model.getTotalCount();
                            // Ceiling of total count over page size gives the page count. For
                            // example, with a page size of 10, a total of 25 gives 3 and a total
                            // of 20 gives 2.
                            currentPage = (totalPoints % pageSize == 0) ? (totalPoints / pageSize + 0) : (totalPoints / pageSize + 1);
                            // Records the page that just loaded so that loadNextPage and
                            // reloadPoints continue from it.
                            firstPageNumber = page;
                            if (list != null && list.size() > 0) {
                                // Page 1 replaces the items, and only here, when centerId is 0, is
                                // a PointEvent with the model posted. Later pages append.
                                if (firstPageNumber == 1) {
                                    adapter.setItems(list);
                                    adapter.notifyDataSetChanged();
                                    if (centerId == 0) {
                                        EventBus.getDefault().post(new PointEvent(model));
                                    }
                                } else {
                                    adapter.addItems(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty later page leaves the current list visible; only an
                                // empty first page shows the empty state.
                                if (firstPageNumber == 1) {
                                    showEmptyPage = true;
                                }
                            }
                        } else {
                            // Reached when status is non-zero or data did not parse into a model.
                            if (firstPageNumber == 1) {
                                showEmptyPage = true;
                            }
                        }

                        adapter.setFooterState(1);
                        adapter.notifyDataSetChanged();

                        if (showEmptyPage) {
                            showEmptyView();
                        } else {
                            showRecyclerView();
                        }

                        TraceReporter.forFragment(MyPointFragment.this).trackRender(pageName, renderStartTime, csid);
                    } catch (Exception e) {
                        // A body that is not valid JSON lands here. The footer is reset, and the
                        // error layout replaces the list only on page 1.
                        e.printStackTrace();
                        adapter.setFooterState(1);
                        adapter.notifyDataSetChanged();
                        if (page == 1) {
                            showNetworkErrorView();
                        }
                    }
                }

                @Override
                public void onFailure(int what, @Nullable Object object, int requestCode, @Nullable Exception e) {
                    // Failure records the failed load trace, ends the footer loading state and
                    // shows the error layout for page 1.
                    TraceReporter.forFragment(MyPointFragment.this).trackLoad(requestStartTime, "/user/point", null, null, false);
                    adapter.setFooterState(1);
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        showNetworkErrorView();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the page after firstPageNumber only while that is below currentPage. For example,
     * with firstPageNumber 3 and currentPage 3, no request is sent.
     */
    private void loadNextPage() {
        int page = firstPageNumber;
        if (page < currentPage) {
            page++;
            loadPoints(page);
        }
    }

    /**
     * Retries the page recorded in firstPageNumber, which is the last one that loaded
     * successfully.
     */
    private void reloadPoints() {
        loadPoints(firstPageNumber);
    }


    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showNetworkErrorView() {
        networkView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
    }

    /**
     * Hides all three bound views, so none of the list, loading or error layouts remains visible.
     */
    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
    }

}
