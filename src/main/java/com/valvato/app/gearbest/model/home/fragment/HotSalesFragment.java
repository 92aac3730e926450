/*
 * Shows one hot-sale category as a list that mixes goods with banner and keyword entries, and
 * shows or hides a back-to-top button while the user scrolls. initData reads the category id and
 * creates the lists. initListener then builds the adapter and the scroll listener, and starts the
 * first loadData call. A successful response clears the lists and fills them again. It collects
 * the banner items by type, merges the banners into the goods in updateDisplayList and passes the
 * result to the adapter. Both the success and the failure paths report timings through
 * TraceReporter and call the host's refreshEnd, but only when the host is a HotSalesActivity that
 * is not finishing.
 */
package com.valvato.app.gearbest.model.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gearbest.pullrefreshlayout.PullRefreshLayout;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.home.activity.HotSalesActivity;
import com.valvato.app.gearbest.model.home.adapter.HotSaleProductAdapter;
import com.valvato.app.gearbest.model.home.bean.HotSaleProductListModel;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;

import java.util.ArrayList;

public class HotSalesFragment extends BaseFragment {

    @BindView(R.id.hot_sale_product_list_rv)
    RecyclerView hot_sale_product_list_rv;
    /**
     * Created in initListener before the first loadData call, because updateDisplayList passes
     * every result to it.
     */
    private HotSaleProductAdapter productAdapter;
    /**
     * Stays -1 when the fragment has no arguments, and the request is then sent with -1.
     */
    private int categoryId = -1;
    @BindView(R.id.hot_sale_refresh_to_next)
    PullRefreshLayout hot_sale_refresh_to_next;
    /**
     * The host's back-to-top button, passed to newInstance; a fragment that the system restores
     * takes it from its new host.
     */
    private ImageView backToTopView;
    /**
     * These four lists hold the latest successful response. clearLists empties them before each
     * refill, so a reload replaces the content instead of appending to it.
     */
    private ArrayList<HotSaleProductListModel.DataBean.BannerOrKeywordBean> bannerOrKeywordList;
    private ArrayList<HotSaleProductListModel.DataBean.BannerOrKeywordBean.ListBean> type1Items;
    private ArrayList<HotSaleProductListModel.DataBean.BannerOrKeywordBean.ListBean> type2Items;
    private ArrayList<HotSaleProductListModel.DataBean.GoodsListBean> goodsList;
    /**
     * Raw list that mixes goods beans, banner or keyword beans and one trailing string entry, in
     * the order the adapter shows them.
     */
    private ArrayList displayList;
    /**
     * displayList is not cleared here; updateDisplayList clears it itself.
     */
    private void clearLists(){
        bannerOrKeywordList.clear();
        type1Items.clear();
        type2Items.clear();
        goodsList.clear();
    }
    private void loadData(final int id){
        try{
            // Taken before the request is sent, so trackLoad measures the whole round trip.
            final long startTime = System.currentTimeMillis();
            HomeDataManager.getInstance().getHotSaleCategoryInfo(context, id, HotSaleProductListModel.class, new ResponseCallback<HotSaleProductListModel>() {
                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int code, HotSaleProductListModel data) {
                    HotSalesActivity activity = null;
                    String scheme = null;

                    // If the host is finishing or is another activity, activity stays null, so the
                    // refreshEnd and trackRender calls at the end are skipped as well.
                    if (!GearbestUtil.isActivityFinishing(getActivity()) && getActivity() instanceof HotSalesActivity) {
                        activity = ((HotSalesActivity) getActivity());
                        TraceReporter traceReporter = TraceReporter.forActivity(activity);
                        ApiConfig.ApiVersion spm = null;
                        String loadId = activity.getTabLoadId();
                        scheme = traceReporter.trackLoad(startTime, "/activity/hot-sale/category-info", spm, loadId, true);
                    }

                    // Taken after load reporting, so trackRender covers only the parsing and the
                    // list update.
                    long renderStart = System.currentTimeMillis();
                    // Null data or a nonzero status leaves the previous lists and the displayed
                    // content unchanged.
                    if (data != null && data.getStatus() == 0) {
                        clearLists();

                        HotSaleProductListModel.DataBean listDataBean = data.getData();
                        if(listDataBean!=null){
                            if(listDataBean.getBanner_or_keyword()!=null&&listDataBean.getBanner_or_keyword().size()>0){
                                for (int i = 0; i < listDataBean.getBanner_or_keyword().size(); i++) {
                                    HotSaleProductListModel.DataBean.BannerOrKeywordBean bannerOrKeywordBean = listDataBean.getBanner_or_keyword().get(i);
                                    if(bannerOrKeywordBean!=null){
                                        bannerOrKeywordList.add(bannerOrKeywordBean);
                                    }
                                }
                                if(bannerOrKeywordList.size()>0){
                                    for(int i=0;i<bannerOrKeywordList.size();i++){
                                        // Each bean of type "1" adds all its list items to
                                        // type1Items, in order, and type "2" feeds type2Items the
                                        // same way. Beans of any other type reach the display only
                                        // as entries of their own.
                                        if(bannerOrKeywordList.get(i).getType().equals("1")){
                                            for(int j=0;j< bannerOrKeywordList.get(i).getList().size();j++) {
                                                HotSaleProductListModel.DataBean.BannerOrKeywordBean.ListBean listBean = bannerOrKeywordList.get(i).getList().get(j);
                                                type1Items.add(listBean);
                                            }
                                        }
                                        if(bannerOrKeywordList.get(i).getType().equals("2")){
                                            for(int j=0;j< bannerOrKeywordList.get(i).getList().size();j++) {
                                                HotSaleProductListModel.DataBean.BannerOrKeywordBean.ListBean listBean = bannerOrKeywordList.get(i).getList().get(j);
                                                type2Items.add(listBean);
                                            }
                                        }
                                    }
                                }


                            }
                            if(listDataBean.getGoods_list().size()>0) {
                                for (int i = 0; i < listDataBean.getGoods_list().size(); i++) {
                                    HotSaleProductListModel.DataBean.GoodsListBean goodsListBean = listDataBean.getGoods_list().get(i);
                                    if (goodsListBean != null) {
                                        // Uses the index in the server list, so skipped nulls
                                        // still count: for [A, null, B], A gets 0 and B gets 2.
                                        goodsListBean.setTop3Index(i);
                                        goodsList.add(goodsListBean);
                                    }
                                }
                            }
                            // Runs only when the data bean is present, even when both lists came
                            // back empty.
                            updateDisplayList(bannerOrKeywordList,goodsList);

                        }
                    }

                    if (activity != null) {
                        activity.refreshEnd();
                        TraceReporter.forActivity(activity).trackRender("hot_sale", renderStart, scheme);
                    }
                }

                @Override
                public void onFailure(int requestId, @Nullable Object tag, int code, @Nullable Exception e) {
                    // The failure path reports the load with false and ends the refresh, leaving
                    // the lists and the display untouched.
                    if (!GearbestUtil.isActivityFinishing(getActivity()) && getActivity() instanceof HotSalesActivity) {
                        HotSalesActivity activity = (HotSalesActivity) getActivity();
                        TraceReporter traceReporter = TraceReporter.forActivity(activity);
                        ApiConfig.ApiVersion spm = null;
                        String loadId = activity.getTabLoadId();
                        String scheme = traceReporter.trackLoad(startTime, "/activity/hot-sale/category-info", spm, loadId, false);

                        long renderStart = System.currentTimeMillis();
                        activity.refreshEnd();
                        TraceReporter.forActivity(activity).trackRender("hot_sale", renderStart, scheme);
                    }
                }
            });

        }catch (Exception e){
            // Ends the refresh even here, though without the finishing check the callbacks use.
            e.printStackTrace();
            if(getActivity() instanceof HotSalesActivity){
                ((HotSalesActivity)getActivity()).refreshEnd();
            }
        }
    }
    /**
     * The id goes into the arguments bundle under "category_id", which survives recreation, and
     * initData reads it back from there.
     */
    public static HotSalesFragment newInstance(int index,ImageView embedded_dot_top_img){
        Bundle bundle = new Bundle();
        bundle.putInt("category_id",index);
        HotSalesFragment newFragment = new HotSalesFragment();
        newFragment.setArguments(bundle);
        newFragment.backToTopView = embedded_dot_top_img;
        return newFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.soa_view_hot_sale_container;
    }


    private void updateDisplayList(ArrayList<HotSaleProductListModel.DataBean.BannerOrKeywordBean> bannerOrKeywordBean,ArrayList<HotSaleProductListModel.DataBean.GoodsListBean> goodsList) {
        // displayList is created in initData, so this requires initData to have run.
        if (displayList != null && displayList.size()>0) {
            displayList.clear();
        }
        displayList.addAll(goodsList);
        // banners and keywords are inserted at their 1-based position among the goods
        for (int i = 0; i < bannerOrKeywordList.size(); i++) {
            // Adding i accounts for banners already inserted ahead of this one. Entries must be
            // sorted by position; an index past the current size appends at the end.
            // Example: positions 3 and 5 over 10 goods go to indices 2 and 5.
            displayList.add(Math.min(Integer.parseInt(bannerOrKeywordBean.get(i).getPosition_index())-1+i, displayList.size()), bannerOrKeywordBean.get(i));
        }
        displayList.add("4");
        // type1Items goes to the adapter separately from the merged display list.
        productAdapter.updateData(displayList,type1Items);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if(bundle!=null){
            categoryId = bundle.getInt("category_id");
        }
        // Every list must exist before initListener calls loadData, because clearLists and the
        // callback use them without null checks.
        bannerOrKeywordList = new ArrayList<>();
        type1Items = new ArrayList<>();
        type2Items = new ArrayList<>();
        goodsList = new ArrayList<>();
        displayList = new ArrayList<>();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Must be resolved before the scroll listener runs, since onScrolled calls backToTopView
        // without a null check.
        if (backToTopView == null) {
            backToTopView = getActivity().findViewById(R.id.iv_back_top);
        }
        productAdapter = new HotSaleProductAdapter((BaseActivity)getActivity());
        hot_sale_product_list_rv.setLayoutManager(new LinearLayoutManager(context));
        hot_sale_product_list_rv.setAdapter(productAdapter);
        hot_sale_product_list_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // lastState holds the most recent state reported to onScrollStateChanged, and scrollY
            // is the vertical distance added up from onScrolled.
            int lastState=0;
            int scrollY=0;
            int screen=GearbestUtil.getScreenHeight(context);//用于判断是否大于一屏的距离
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Called only when the state is idle, so the second argument is always true. The
                // cast requires the host to be a HotSalesActivity.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    ((HotSalesActivity)getActivity()).canScrollToTop(recyclerView,newState == RecyclerView.SCROLL_STATE_IDLE);
                }

                lastState=newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example with a screen of 1920: during a drag, steps of 800, 800 and 800 add up
                // to 2400, so the button becomes visible. Any onScrolled that arrives while the
                // last state is idle resets scrollY to 0 and leaves the visibility as it is.
                scrollY+=dy;

                if(lastState==RecyclerView.SCROLL_STATE_IDLE){
                    scrollY=0;
                }else{
                    if(scrollY>=screen){
                        //show
                        backToTopView.setVisibility(View.VISIBLE);
                    }else{
                        //hide
                        backToTopView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The host receives the damp events only when it is a HotSalesActivity.
        if (getActivity() instanceof HotSalesActivity) {
            HotSalesActivity activity = (HotSalesActivity) getActivity();
            hot_sale_refresh_to_next.setOnDampListener(activity);
        }
        // Runs last, so the adapter and the lists are in place when a response arrives.
        loadData(categoryId);
    }

    /**
     * Requests the same category again; the new data replaces the current content only when the
     * response succeeds with status 0.
     */
    public void reload(){
        loadData(categoryId);
    }

}
