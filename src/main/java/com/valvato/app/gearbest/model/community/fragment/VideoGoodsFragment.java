/*
 * Shows the goods linked to a video, followed by a recommendations block, inside a
 * VideoDetailActivity host. onAttach stores the host, and onCreateView binds the list view.
 * initListener then pulls the video, its author and the linked goods from the host, fills the
 * adapter and calls loadGoods. loadGoods picks one source for recommendations: a request built
 * from the first linked good, the host's preloaded recommended goods, the recommended goods in a
 * fresh video detail response, or a plain recommendation request. A source that yields goods
 * appends a header string and those goods to the adapter, after the linked goods.
 */
package com.valvato.app.gearbest.model.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.RecommendUtils;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.community.activity.VideoDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.VideoGoodsAdapter;
import com.valvato.app.gearbest.model.community.bean.VideoDetailDataModel;
import com.valvato.app.gearbest.model.community.bean.VideoGoodsModel;
import com.valvato.app.gearbest.model.community.bean.VideoModel;
import com.valvato.app.gearbest.model.community.bean.VideoUserModel;
import com.valvato.app.gearbest.model.home.bean.ActTag;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.support.widget.recyclerview.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：视频关联商品
 */
public class VideoGoodsFragment extends BaseFragment {
    /**
     * Bound in onCreateView and cleared by the unbinder in onDestroyView, so it is only usable
     * between those two calls.
     */
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VideoGoodsAdapter adapter;
    /**
     * Both start as empty lists, but initListener replaces them with whatever the host returns;
     * loadGoods null-checks goodsList, and showRecommendGoods null-checks recommendGoods.
     */
    private List<VideoGoodsModel> goodsList = new ArrayList<>();
    private List<VideoGoodsModel> recommendGoods = new ArrayList<>();
    private String videoName;
    private String videoCatId;
    private VideoModel videoModel;
    private VideoUserModel videoUser;
    /**
     * Typed as Serializable so the adapter's item list can mix header strings with goods models;
     * this list itself holds only the linked goods.
     */
    private List<Serializable> goodsItems;
    Unbinder unbinder;
    /**
     * Set in onAttach; every host call casts it to VideoDetailActivity, so attaching to any other
     * context type throws ClassCastException.
     */
    private Context hostContext;
    private int itemSpacing;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_goods;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Reads hostContext and recyclerView, so this must run after onAttach and onCreateView
        // have set them.
        itemSpacing = hostContext.getResources().getDimensionPixelSize(R.dimen.dimen_10);
        goodsList = ((VideoDetailActivity)hostContext).getGoodsList();
        recommendGoods = ((VideoDetailActivity)hostContext).getRecommendGoods();
        videoName = ((VideoDetailActivity) hostContext).getVideoName();
        videoCatId = ((VideoDetailActivity)hostContext).getVideoCatId();
        videoModel = ((VideoDetailActivity)hostContext).getVideoModel();
        videoUser = ((VideoDetailActivity) hostContext).getVideoUser();
        adapter = new VideoGoodsAdapter(hostContext, this);
        adapter.setVideoTitle(videoName);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(hostContext);
        // The same pixel size is passed for both spacing arguments.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(itemSpacing, itemSpacing, true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        if(videoModel != null) {
            adapter.setVideo(videoModel);
        }
        if(videoUser != null) {
            adapter.setVideoUser(videoUser);
        }
        // Copies the linked goods into a fresh list for the adapter; when there are none, setItems
        // is skipped and the adapter stays empty until recommendations arrive.
        goodsItems = new ArrayList<>();
        goodsItems.addAll(goodsList);
        if(goodsItems.size() > 0) {
            adapter.setItems(goodsItems);
        }
        // Called last so any recommendation block is appended after the linked goods already set
        // on the adapter.
        loadGoods();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Example: if the first linked good has a categoryId, it and that good's shop, brand and goods
     * codes feed request "1020101"; with no linked goods or a null categoryId, the other sources
     * are tried in turn.
     */
    private void loadGoods() {
        String wid = null;
        String shopCode = null;
        String brandCode = null;
        String goodSn = null;
        String webGoodSn = null;
        if(goodsList != null && goodsList.size() > 0) {
            wid = goodsList.get(0).categoryId;
            shopCode = goodsList.get(0).shopCode;
            brandCode = goodsList.get(0).brandCode;
            goodSn = goodsList.get(0).goodSn;
            webGoodSn = goodsList.get(0).goodsSpu;
        }
        // Only the first linked good is read, so a null categoryId there falls through even when
        // later linked goods have one.
        if (wid != null) {
            ArrayMap<String, String> recommendParams = RecommendUtils.buildRecommendParams(getActivity(), "1020101", null, null, wid, shopCode, brandCode, goodSn, webGoodSn);
            requestAndShowGoods(recommendParams);
        } else {
            // The host's preloaded recommended goods win; the detail request only runs when they
            // are null or empty.
            if(!showRecommendGoods(recommendGoods)) {
                // The detail request reuses the id and type of the video the host is currently
                // showing.
                HomeDataManager.getInstance().getVideoDetail(Integer.MAX_VALUE, hostContext, ((VideoDetailActivity) hostContext).getShowingVideoId(), ((VideoDetailActivity) hostContext).getShowingVideoType(), new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int flag, @Nullable Object extra, int responseCode, String content) {
                        List<VideoGoodsModel> recommendGoods = null;
                        try {
                            // A parse failure or a missing data field leaves recommendGoods null,
                            // which drops to the generic request below.
                            recommendGoods = SerializationUtils.parseObject(new JSONObject(content).optString("data"), VideoDetailDataModel.class).recommendGoods;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (recommendGoods != null && recommendGoods.size() > 0) {
                            showRecommendGoods(recommendGoods);
                        } else {
                            // Last fallback: every goods parameter is null, so this request does
                            // not depend on the video's goods.
                            ArrayMap<String, String> recommendParams = RecommendUtils.buildRecommendParams(getActivity(), "1040101", null, null, null, null, null, null, null);
                            requestAndShowGoods(recommendParams);
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, @Nullable Object extra, int flag, @Nullable Exception un) {

                    }
                });
            }
        }
    }

    private void requestAndShowGoods(ArrayMap<String, String> recommendParams) {
        RecommendUtils.requestRecommend(getActivity(), recommendParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int flag, @Nullable Object extra, int responseCode, String content) {
                // The response can arrive after the host starts finishing; returning here keeps it
                // from touching the adapter or string resources.
                if(GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                List<VideoGoodsModel> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = RecommendUtils.parseDataArray(content);
                    // A null array adds nothing; an exception partway through the loop keeps the
                    // goods parsed so far, and those are still shown below.
                    if (jsonArray != null) {
                        // at most six recommended goods are shown
                        for (int i = 0; i < jsonArray.length() && i < 6; i++) {
                            VideoGoodsModel item = new VideoGoodsModel();
                            JSONObject goods = jsonArray.optJSONObject(i);
                            String imgUrl = goods.optString("imgurl");
                            // Relative paths are joined to ApiConfig.IMAGE_DOMAIN with exactly one
                            // slash: "/a.jpg" and "a.jpg" both become IMAGE_DOMAIN + "/a.jpg",
                            // while any value starting with "http", including "https", is kept as
                            // is.
                            if(!imgUrl.startsWith("http")) {
                                if(imgUrl.startsWith("/")) {
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + imgUrl;
                                } else {
                                    imgUrl = ApiConfig.IMAGE_DOMAIN + "/" + imgUrl;
                                }
                            }
                            item.imgUrl = imgUrl;
                            item.goodStatus = 2;
                            item.goodName = goods.optString("goodstitle");
                            item.webGoodSn = goods.optString("webgoodsn");
                            item.goodSn = goods.optString("good_sn");
                            item.wid = goods.optString("warecode");
                            item.priceType = goods.optInt("priceType");
                            // Missing price fields default to 0 instead of NaN.
                            item.shopPrice = goods.optDouble("shopprice", 0);
                            item.displayPrice = goods.optDouble("displayprice", 0);
                            item.appDisplayPrice = goods.optDouble("appdisplayprice", 0);
                            // The discount is rounded to a whole number, so 12.5 becomes 13 and
                            // 12.4 becomes 12.
                            item.discount = Math.round((float) goods.optDouble("discount", 0));
                            // At most one activity tag is kept per item, copied field by field
                            // from the object RecommendUtils returns; items without one keep their
                            // default activityTag.
                            JSONObject jsonObject = RecommendUtils.getActivityTag(goods);
                            if (jsonObject != null) {
                                List<ActTag> activityTag = new ArrayList<>();
                                ActTag active = new ActTag();
                                active.setType(jsonObject.optInt("type"));
                                active.setImg(jsonObject.optString("img"));
                                active.setText(jsonObject.optString("text"));
                                active.setColor(jsonObject.optString("color"));
                                active.setBorder_color(jsonObject.optString("border_color"));
                                active.setBgColor(jsonObject.optString("bgColor"));
                                active.setApp_url(jsonObject.optString("app_url"));
                                activityTag.add(active);
                                item.activityTag = activityTag;
                            }
                            list.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When no goods were parsed, nothing is added, not even the header.
                if(list.size() > 0) {
                    List<Serializable> items = new ArrayList<>();
                    // The header string goes first so it sits above the goods in the adapter.
                    items.add(getString(R.string.recommendations));
                    items.addAll(list);
                    adapter.addItems(items);
                }
            }

            @Override
            public void onFailure(int responseCode, @Nullable Object extra, int flag, @Nullable Exception e) {

            }
        });
    }

    /**
     * Returns true after appending a header and the given goods, and false for null or empty
     * input, which lets loadGoods fall back to a network request.
     */
    private boolean showRecommendGoods(List<VideoGoodsModel> recommendGoods) {
        if(recommendGoods != null && recommendGoods.size() > 0) {
            for(VideoGoodsModel goods : recommendGoods) {
                // Changes the passed goods in place, zeroing shopPrice on every item before they
                // are shown.
                goods.shopPrice = 0;
            }
            List<Serializable> items = new ArrayList<>();
            items.add(getString(R.string.recommendations));
            items.addAll(recommendGoods);
            adapter.addItems(items);
            return true;
        }
        return false;
    }
}
