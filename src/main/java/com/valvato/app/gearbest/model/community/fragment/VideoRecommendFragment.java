/*
 * Lists the videos related to the one a VideoDetailActivity host is showing. onAttach keeps the
 * host context, and onCreateView binds the list view. initListener then takes the host's video
 * list and hands it to the adapter; this class makes no network request of its own.
 */
package com.valvato.app.gearbest.model.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.community.activity.VideoDetailActivity;
import com.valvato.app.gearbest.model.community.adapter.VideoRecommendAdapter;
import com.valvato.app.gearbest.model.community.bean.VideoModel;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;
import com.valvato.app.gearbest.support.widget.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：相关视频
 */
public class VideoRecommendFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VideoRecommendAdapter adapter;
    private List<VideoModel> videoList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * Set in onAttach and cast to VideoDetailActivity in initListener, so initListener must run
     * after attach, and the host must be that activity.
     */
    private Context hostContext;
    private int itemSpacing;

    @Override
    protected int getLayoutId() {
        // Reuses the goods fragment's layout, which supplies the recyclerView this class binds.
        return R.layout.fragment_video_goods;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        itemSpacing = hostContext.getResources().getDimensionPixelSize(R.dimen.dimen_10);
        // Replaces the empty default with the host's list; the size check below calls size on it,
        // so the host must return a non-null list.
        videoList = ((VideoDetailActivity)hostContext).getVideoList();
        adapter = new VideoRecommendAdapter(hostContext);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(hostContext);
        // The same pixel size is passed for both spacing arguments.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(itemSpacing, itemSpacing, true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        // An empty list skips setItems, leaving the adapter with no items.
        if(videoList.size() > 0) {
            adapter.setItems(videoList);
        }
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
        // Releases the view reference bound in onCreateView, so recyclerView is null after this
        // point.
        unbinder.unbind();
    }
}
