/*
 * Shows a list of video cards with cover image, decoded title, like count and icon, uploader
 * avatar and name, and a share button. Tapping a card opens VideoDetailActivity and sends
 * analytics events. Tapping the like count either asks the user to sign in or toggles the like
 * through HomeDataManager. A single adapter-wide flag allows one like request at a time. A
 * successful toggle changes the model in place and requests a payload refresh, which redraws only
 * the like views.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.category.adapter.base.BaseCategoryAdapter;
import com.valvato.app.gearbest.model.category.adapter.base.BaseViewHolder;
import com.valvato.app.gearbest.model.category.adapter.base.CachingViewHolder;
import com.valvato.app.gearbest.model.community.activity.VideoDetailActivity;
import com.valvato.app.gearbest.model.community.bean.VideoModel;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.home.manager.ShareGoodsManager;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.List;

import org.json.JSONObject;

public class VideoListAdapter extends BaseCategoryAdapter {
    private Context context;
    /**
     * Shared by every row: it is set before a like request starts and cleared on failure, after a
     * successful parse, or when parsing throws. While it is set, taps on any like button are
     * ignored.
     */
    private boolean likeInProgress = false;

    public VideoListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The two-argument RecyclerView bind is overridden to do nothing; row content is set through
     * convert.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        // An empty payload list goes to the two-argument bind. Any payload, such as the "ss" sent
        // after a like toggle, redraws only the like count, colour and icon from the model now at
        // that position.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // partial refresh: only the like count and icon change
            CachingViewHolder viewHolder2 = (CachingViewHolder) holder;
            VideoModel videoModel = (VideoModel) this.getItems().get(position);
            TextView tvLike = viewHolder2.getView(R.id.tv_like);
            int isLiked = videoModel.isLiked;
            tvLike.setText(String.valueOf(videoModel.likeNum));
            Drawable nav_up;
            // isLiked 1 gives the filled icon in black, and any other value gives the outline icon
            // in black_2. bindVideoItem uses the same mapping, so the two must stay in step.
            if (isLiked == 1) {
                nav_up = context.getResources().getDrawable(R.drawable.like_pre);
                tvLike.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                nav_up = context.getResources().getDrawable(R.drawable.like);
                tvLike.setTextColor(context.getResources().getColor(R.color.black_2));
            }
            tvLike.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);


        }
    }

    @Override
    public void registerLayouts(SparseIntArray layoutIds) {
        // One layout only: getItemViewType is not overridden here, so rows use view type 0.
        layoutIds.put(0, R.layout.item_editor_video);
    }

    @Override
    protected void convert(CachingViewHolder helper, int position, Object item) {
        VideoModel videoModel = (VideoModel) item;
        // A null item leaves the row's views as they were.
        if (videoModel != null) {
            bindVideoItem(videoModel, helper, position);
        }

    }

    private void bindVideoItem(final VideoModel videoModel, CachingViewHolder helper, final int position) {
        final CustomDraweeView ivVideo = helper.getView(R.id.iv_video);
        final TextView tvTitle = helper.getView(R.id.tv_video_title);
        final TextView tvLike = helper.getView(R.id.tv_like);
        final FrameLayout playVideoCardView = helper.getView(R.id.play_video_container);
        final ConstraintLayout llUser = helper.getView(R.id.ll_user);
        final  androidx.cardview.widget.CardView playCardView=helper.getView(R.id.play_video_card_view);
        final  CustomDraweeView ivHeader = helper.getView(R.id.iv_header);
        final  TextView tvName=helper.getView(R.id.tv_name);
        final  ImageView ivShare=helper.getView(R.id.iv_share);
        final String title = videoModel.title;
        final String name = videoModel.nickname;
        final String header = videoModel.avatar;
        final int isLiked = videoModel.isLiked;
        // The cover comes from the video id with its query tail stripped, not from imgUrl; imgUrl
        // is used only as the share image.
        final String videoCoverUrl = ApiConfig.getVideoImageUrl(GearbestUtil.stripQueryTail(videoModel.videoId));
        // The double-escaped form is replaced first. If "&amp;" ran first, "&amp;amp;" would
        // become "&amp;", and Html.fromHtml would then show it as "&" one step later than
        // intended.
        String titleReplace = title.replace("&amp;amp;", "&").replace("&amp;", "&");
        // The title must be non-null, since replace is called on it directly. Html.fromHtml then
        // renders any markup and entities still left in it.
        tvTitle.setText(Html.fromHtml(titleReplace));
        tvLike.setText(String.valueOf(videoModel.likeNum));
        ivHeader.setImage(header);
        Drawable nav_up;
        if (isLiked == 1) {
            nav_up = context.getResources().getDrawable(R.drawable.like_pre);
            tvLike.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            nav_up = context.getResources().getDrawable(R.drawable.like);
            tvLike.setTextColor(context.getResources().getColor(R.color.black_2));
        }
        tvLike.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        // An empty nickname clears the text, so a recycled row never shows another item's name.
        if(!TextUtils.isEmpty(name)){
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
        tvLike.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Without a stored user id, a sign-in dialog is shown and no request is made.
                if (TextUtils.isEmpty(AppPrefs.getUserId(VideoListAdapter.this.context))) {
                    GearbestUtil.showSignInDialog(VideoListAdapter.this.context);
                } else {
                    if (!likeInProgress) {
                        likeInProgress = true;
                        ToggleLike(videoModel, position);
                    }
                }
            }
        });
        ivShare.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Share source 3 and class name "videoDetail" tag the share. The video type is
                // passed as a string, and id is used as the play id, separate from videoId.
                new ShareGoodsManager.Builder(context).setShareSource(3).setClassName("videoDetail").setGoodsTitle(videoModel.title).setShareContent(videoModel.shareContent).setGoodsImg(videoModel.imgUrl).setVideoId(videoModel.videoId).setPlayVideoId(videoModel.id).setVideoType(String.valueOf(videoModel.videoType)).build().startShare();

            }
        });
        ivVideo.setImage(videoCoverUrl);
        // Clears child views left in the play container from an earlier use of this recycled row.
        if (playVideoCardView != null && playVideoCardView.getChildCount() > 0) {
            playVideoCardView.removeAllViews();
        }
        playCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoModel != null) {
                    AnalyticsTracker.getInstance().sendEvent("Video List", "Item", "click", videoModel.title);
                    // The numeric id is turned into a string by concatenation; position is passed
                    // along with it.
                    context.startActivity(VideoDetailActivity.getStartIntent(context, videoModel.id + "", videoModel.videoType, videoModel.videoId, position));
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("af_name", videoModel.title);
                    EventTracker.sendEvent(context, "af_video_click", params);
                }

            }
        });
    }

    /**
     * Sends the opposite of the current state: isLiked 1 requests 0, and any other value requests
     * 1. The request uses reviewVideoId rather than id. The model changes only after success, e.g.
     * isLiked 0 with likeNum 12 becomes isLiked 1 with likeNum 13.
     */
    private void ToggleLike(final VideoModel videoModel, final int position) {
        int videoId = videoModel.reviewVideoId;
        final int isLiked;
        if (videoModel.isLiked == 1) {
            isLiked = 0;
        } else {
            isLiked = 1;
        }
        int videoType = videoModel.videoType;
        HomeDataManager.getInstance().likeVideo(context, videoId, isLiked, videoType, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                likeInProgress = false;
                // A failed request leaves the model untouched, so the row keeps its old like
                // state.
                ToastHelper.getInstance(context).showShort(context.getResources().getString(R.string.failure));


            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                try {


                    final JSONObject jsonObject = new JSONObject(response);
                    final int status = jsonObject.optInt("status");
                    // optBoolean yields false when "data" is missing, which counts as not applied.
                    Boolean data = jsonObject.optBoolean("data");
                    // getString throws when "msg" is missing. The catch below then clears
                    // likeInProgress, so the like buttons stay usable.
                    jsonObject.getString("msg");
                    likeInProgress = false;
                    if (status == 0 && data) {
                        //刷新页面
                        if (isLiked == 1) {
                            videoModel.isLiked = 1;
                            videoModel.likeNum++;
                        } else {
                            videoModel.isLiked = 0;
                            videoModel.likeNum--;
                        }
                        // The same object is stored again. The non-empty payload then routes the
                        // refresh to the partial branch of onBindViewHolder, so the cover and
                        // other views are not rebound.
                        getItems().set(position, videoModel);

                        notifyItemChanged(position, "ss");

                    }

                } catch (Exception e) {
                    likeInProgress = false;
                    e.printStackTrace();


                }


            }
        });


    }


}
