/*
 * Shows a product's reviews in a paged list under a header with the average rating, the review
 * count and a row of filter tabs. Loading starts in initListener with the first page; loadReviews
 * builds each request from the shared page and filterType fields, and its callbacks parse the
 * JSON, advance page and either replace or append the adapter's reviews. Scrolling near the end of
 * the list, tapping a filter tab and tapping retry all go back through loadReviews, guarded by the
 * loading flag and the requestSeq counter so only the latest request updates the screen. The four
 * show methods each make one of the loading, empty, error and list views visible and hide the
 * other three.
 */
package com.valvato.app.gearbest.model.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.AppsFlyerEvents;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LanguageUtils;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.home.adapter.GoodsDetailReviewAdapter;
import com.valvato.app.gearbest.model.home.bean.BeanReviewFilter;
import com.valvato.app.gearbest.model.home.bean.GoodsReview;
import com.valvato.app.gearbest.model.home.bean.GoodsReviewImg;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailReviewsFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_GOODS_SKU = "sku";
    private static final String KEY_GOODS_SPU = "spu";

    private RatingBar ratingBar;

    private TextView ratingNum;

    private TextView reviewNum;

    private FlexboxLayout filterBox;

    private RecyclerView reviewList;

    private LinearLayout emptyView;

    private LinearLayout networkErrorLayout;

    private LinearLayout loadingView;

    /**
     * Hidden when the unfiltered first page comes back empty.
     */
    private View reviewHeader;

    /**
     * Kept so the scroll listener can read the last visible position.
     */
    private WrapLinearLayoutManager layoutManager;

    private GoodsDetailReviewAdapter adapter;

    private String goodsSku;

    private String goodsSpu;

    /**
     * Counts behind the header and tabs; assigned only from the first response that parses, while
     * it is still null.
     */
    private BeanReviewFilter reviewFilter;

  private TextView networkErrorMsg;


    /**
     * Number of pages loaded so far; requests ask for page + 1 and a success increments it, so 0
     * means nothing is loaded yet.
     */
    private int page;

    /**
     * Key of the active filter tab, 0 to 8 as used by addFilterTab; loadReviews maps it to request
     * parameters.
     */
    private int filterType;

    private boolean loading;

    /**
     * Incremented for every request; each callback compares its captured value against it and
     * drops responses from an older request.
     */
    private int requestSeq;

    /**
     * Time the latest request was sent, which showLoadError uses to choose between two error
     * messages.
     */
    private long lastRequestTime;


    /**
     * Inflates one tab, tags it with its key and adds it to filterBox; the key picks the icon,
     * star bar and label: 0 all, 1 images, 2 videos, 3 to 7 five down to one star, 8 the saved
     * language name.
     */
    private void addFilterTab(int key) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_reviews_filter, null);
        item.setTag(key);
        ImageView iv = (ImageView) item.findViewById(R.id.iv);
        RatingBar reviewRatingBar = (RatingBar) item.findViewById(R.id.rating);
        TextView tv = (TextView) item.findViewById(R.id.tv_name);
        filterBox.addView(item);
        switch (key) {
            case 0: {
                iv.setVisibility(View.GONE);
                reviewRatingBar.setVisibility(View.GONE);
                tv.setText(context.getString(R.string.all) + "(" + reviewFilter.getTotalCount() + ")");
                break;
            }
            case 1:
                iv.setImageResource(R.drawable.detail_image);
                reviewRatingBar.setVisibility(View.GONE);
                tv.setText("(" + reviewFilter.getImageCount() + ")");
                break;
            case 2:
                iv.setImageResource(R.drawable.detail_video);
                reviewRatingBar.setVisibility(View.GONE);
                tv.setText("(" + reviewFilter.getVideoCount() + ")");
                break;
            case 3:
                iv.setVisibility(View.GONE);
                // Star count and rating are set to the same value so only filled stars show, e.g.
                // key 4 shows four full stars.
                reviewRatingBar.setNumStars(5);
                reviewRatingBar.setRating(5);
                tv.setText("(" + reviewFilter.getRate5Count() + ")");
                break;
            case 4:
                iv.setVisibility(View.GONE);
                reviewRatingBar.setNumStars(4);
                reviewRatingBar.setRating(4);
                tv.setText("(" + reviewFilter.getRate4Count() + ")");
                break;
            case 5:
                iv.setVisibility(View.GONE);
                reviewRatingBar.setNumStars(3);
                reviewRatingBar.setRating(3);
                tv.setText("(" + reviewFilter.getRate3Count() + ")");
                break;
            case 6:
                iv.setVisibility(View.GONE);
                reviewRatingBar.setNumStars(2);
                reviewRatingBar.setRating(2);
                tv.setText("(" + reviewFilter.getRate2Count() + ")");
                break;
            case 7:
                iv.setVisibility(View.GONE);
                reviewRatingBar.setNumStars(1);
                reviewRatingBar.setRating(1);
                tv.setText("(" + reviewFilter.getRate1Count() + ")");
                break;
            case 8:
                iv.setVisibility(View.GONE);
                reviewRatingBar.setVisibility(View.GONE);
                tv.setText(LanguageUtils.getSavedLanguage(context).getName());
                break;
            default:
                break;
        }
        // Tapping highlights this tab first, then resets paging and reloads the first page with
        // the new filter.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFilterSelection(key);
                selectFilter(key);
            }
        });
    }

    /**
     * A failure on the first page replaces the content with the error view, choosing the second
     * tip when the failure came within 3000 ms of the request (sent at t, failed at t + 1200 gives
     * tip 2) and the first tip otherwise; on later pages the already loaded list stays visible.
     */
    private void showLoadError() {
        if (page <= 1) {
            if ((System.currentTimeMillis() - lastRequestTime) < 3000L) {
              networkErrorMsg.setText(R.string.network_error_tips_2);
            } else {
              networkErrorMsg.setText(R.string.network_error_tips_1);
            }
            showNetworkError();
        } else {
            showReviewList();
        }
    }

    /**
     * Resetting page makes the response count as the first page, so it replaces the list; clearing
     * loading lets a tap start a request while another is pending, and refine only adds a filter
     * trace in the callbacks.
     */
    private void selectFilter(int key) {
        filterType = key;
        page = 0;
        showLoading();
        loading = false;
        loadReviews(false, false, true);
    }

    /**
     * Stores sku and spu in the arguments, which initData reads back into goodsSku and goodsSpu.
     */
    public static GoodsDetailReviewsFragment newInstance(String sku, String spu) {
        Bundle args = new Bundle();
        args.putString(KEY_GOODS_SKU, sku);
        args.putString(KEY_GOODS_SPU, spu);
        GoodsDetailReviewsFragment fragment = new GoodsDetailReviewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after every successful non-empty page, so the tabs are removed and rebuilt from
     * reviewFilter each time and the highlight for the current filterType is restored.
     */
    private void refreshFilterTabs() {
      try {
        // The average goes through a string to become a float; any exception here falls back to
        // showing 4.
        ratingBar.setRating(Float.valueOf(String.valueOf(reviewFilter.getAvgRate())));
        ratingNum.setText(String.valueOf(reviewFilter.getAvgRate()));
      } catch (Exception e) {
        e.printStackTrace();
        ratingBar.setRating(4);
        ratingNum.setText("4");
      }
        String strReviewNum;
        strReviewNum = getString(R.string.review_num_title, String.valueOf(reviewFilter.getTotalCount()));
        reviewNum.setText(strReviewNum);
        filterBox.removeAllViews();
        // The tab row shows only when the star breakdown was in the response (hasData) and there
        // is at least one review; tabs with a zero count are skipped.
        if (reviewFilter != null && reviewFilter.isHasData() && reviewFilter.getTotalCount() > 0) {
            filterBox.setVisibility(View.VISIBLE);
            if (reviewFilter.getTotalCount() > 0) {
                addFilterTab(0);
            }
            // The language tab is added only when the stored pipeline preference equals GB
            // ignoring case, which is also the value used when none is stored.
            if ("GB".equalsIgnoreCase(AppPrefs.getStringPrefWithDefault(context, AppPrefs.pipeline, "GB"))) {
                addFilterTab(8);
            }
            if (reviewFilter.getImageCount() > 0) {
                addFilterTab(1);
            }
            if (reviewFilter.getVideoCount() > 0) {
                addFilterTab(2);
            }
            if (reviewFilter.getRate5Count() > 0) {
                addFilterTab(3);
            }
            if (reviewFilter.getRate4Count() > 0) {
                addFilterTab(4);
            }
            if (reviewFilter.getRate3Count() > 0) {
                addFilterTab(5);
            }
            if (reviewFilter.getRate2Count() > 0) {
                addFilterTab(6);
            }
            if (reviewFilter.getRate1Count() > 0) {
                addFilterTab(7);
            }
            updateFilterSelection(filterType);
        } else {
            filterBox.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_detail_reviews;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            goodsSku = getArguments().getString(KEY_GOODS_SKU);
            goodsSpu = getArguments().getString(KEY_GOODS_SPU);
        }
        adapter = new GoodsDetailReviewAdapter(context);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        reviewHeader = view.findViewById(R.id.review_header);
        ratingBar = (RatingBar) view.findViewById(R.id.goods_detail_reviews_ratingBar);
        ratingNum = (TextView) view.findViewById(R.id.goods_detail_reviews_rating_num);
        reviewNum = (TextView) view.findViewById(R.id.goods_detail_reviews_review_num);
        filterBox = (FlexboxLayout) view.findViewById(R.id.flex_box);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyView = (LinearLayout) view.findViewById(R.id.review_empty);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.network_error_layout);
        reviewList = (RecyclerView) view.findViewById(R.id.goods_detail_review_list);
        CenterDrawableButton repeatButton = (CenterDrawableButton) view.findViewById(R.id.repeat_button);
        networkErrorMsg = (TextView) view.findViewById(R.id.network_error_msg);


        filterBox.setFlexDirection(FlexDirection.ROW);
        filterBox.setFlexWrap(FlexWrap.WRAP);
        filterBox.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.item_divider_sku));
        filterBox.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);


        layoutManager = new WrapLinearLayoutManager(context);
        reviewList.setLayoutManager(layoutManager);
        reviewList.setAdapter(adapter);
        reviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 items, reaching position 8 asks for the next page; showMore
                // marks the adapter as loading instead of covering the screen.
                int itemCount = adapter.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // load the next page when the list is scrolled close to its end
                if (lastVisibleItemPosition >= itemCount - 2) {
                    loadReviews(false, true, false);
                }
            }
        });
        repeatButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        loadReviews(true, false, false);
        AnalyticsTracker.getInstance().sendEvent("Product Reviews", resources.getString(R.string.event_category_details), "click", "reviews");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repeat_button:
                page = 0;
                loadReviews(true, false, false);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AnalyticsTracker.getInstance().sendEvent("Product Reviews", resources.getString(R.string.event_category_details), "click", "reviews");
        }
    }

  /**
   * showLoading covers the screen with the loading view, showMore marks the adapter as loading
   * more, and refine adds a filter trace in both callbacks.
   */
  public void loadReviews(final boolean showLoading, final boolean showMore, final boolean refine) {
        // Only one request runs at a time, except that a filter change supersedes the one in
        // flight and its response is ignored; the scroll listener fires on every scroll step, and
        // this guard keeps it from sending the same page repeatedly. The flag is cleared in both
        // callbacks before the finishing check.
        if (loading)
            return;
        reviewList.stopScroll();
        reviewList.stopNestedScroll();
        loading = true;
        // This captured number is what both callbacks compare against requestSeq to detect a newer
        // request.
        final int seq = ++requestSeq;
        if (showLoading) {
            showLoadingView();
        }
        if (showMore) {
            adapter.setLoading(true);
        }
        lastRequestTime = System.currentTimeMillis();
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The server page is one-based: with page 0 the first page is asked for, with page 2 the
        // third.
        params.put("page", page + 1);
        params.put("goodsSn", goodsSku);
        params.put("spu", goodsSpu);
        // The spu is sent under both parameter names.
        params.put("goodsSpu", goodsSpu);
        params.put("pageSize", 10);
    // Key 1 sends type 1, key 2 sends type 3, keys 3 to 7 send type 0 with rate 5 down to 1 (key 5
    // gives rate 3), key 8 sends type 0 with the saved language key, and any other value sends
    // neither type nor rate.
    switch (filterType) {
      case 0:
        params.put("type", 0);
        break;
      case 1:
        params.put("type", 1);
        break;
      case 2:
        params.put("type", 3);
        break;
      case 3:
        params.put("type", 0);
        params.put("rate", 5);
        break;
      case 4:
        params.put("type", 0);
        params.put("rate", 4);
        break;
      case 5:
        params.put("type", 0);
        params.put("rate", 3);
        break;
      case 6:
        params.put("type", 0);
        params.put("rate", 2);
        break;
      case 7:
        params.put("type", 0);
        params.put("rate", 1);
        break;
      case 8:
        params.put("type", 0);
        params.put("reviewLang", LanguageUtils.getSavedLanguage(getActivity()).getKey());
        break;
      default:
        break;
    }
    final long startTime = System.currentTimeMillis();
    // The page view event is sent on every request, next-page loads included.
    AppsFlyerEvents.sendFragmentPageView(this, "ProductDetail","","Review","","", MainActivity.prePageInner);
    RequestClient.getInstance(getActivity()).getString("/goods/review/list", params, false, new ResponseCallback<String>() {
      @Override
      public void onFailure(final int requestId, @Nullable final Object tag, final int statusCode, @Nullable final Exception e) {
        // Tracing runs before the sequence check, so superseded requests are still recorded.
        String traceId = TraceReporter.forFragment(GoodsDetailReviewsFragment.this).trackLoad(startTime, "/goods/review/list", null, null, false);
        long renderStart = System.currentTimeMillis();
        if (refine) {
          TraceReporter.forFragment(GoodsDetailReviewsFragment.this).trackRpc("comment", "refine", startTime, "/goods/review/list", null, false);
        }
        if (seq != requestSeq) {
          return;
        }
        loading = false;
        // If the activity is finishing, the views are left untouched.
        if (GearbestUtil.isActivityFinishing(getActivity())) {
          return;
        }
        adapter.setLoading(false);
        dismissLoading();
        showLoadError();
        TraceReporter.forFragment(GoodsDetailReviewsFragment.this).trackRender("comment", renderStart, traceId);
      }

      @Override
      public void onSuccess(final int requestId, @Nullable final Object tag, final int statusCode, String response) {
        String traceId = TraceReporter.forFragment(GoodsDetailReviewsFragment.this).trackLoad(startTime, "/goods/review/list", null, null, true);
        long renderStart = System.currentTimeMillis();
        if (refine) {
          TraceReporter.forFragment(GoodsDetailReviewsFragment.this).trackRpc("comment", "refine", startTime, "/goods/review/list", null, true);
        }
        if (seq != requestSeq) {
          return;
        }
        // page advances before parsing; a parse failure below steps it back so the same page is
        // asked for again.
        page++;
        loading = false;
        if (GearbestUtil.isActivityFinishing(getActivity())) {
          return;
        }
        adapter.setLoading(false);
        dismissLoading();
        ArrayList<GoodsReview> reviews = new ArrayList<>();
        BeanReviewFilter newReviewFilter = new BeanReviewFilter();
        boolean parseFailed = false;
        try {
          JSONObject jsonObject = new JSONObject(response);
          JSONObject data = jsonObject.optJSONObject("data");
          // A missing data object throws here, and the catch treats that as a parse failure.
          double avgReviewRate = data.optDouble("avg_rate", 0);
          int totalCount = data.optInt("review_count");
          int imageCount = data.optInt("totalsPic");
          int videoCount = data.optInt("totalsVideo");
          JSONObject reviewRateObj = data.optJSONObject("reviewRate");
          newReviewFilter.setAvgRate(avgReviewRate);
          newReviewFilter.setTotalCount(totalCount);
          newReviewFilter.setImageCount(imageCount);
          newReviewFilter.setVideoCount(videoCount);

          if (reviewRateObj != null) {
            // Each star count prefers the starN key and falls back to the bare digit key; when
            // both are missing optInt gives 0.
            int rate5Count = reviewRateObj.has("star5") ? reviewRateObj.optInt("star5") : reviewRateObj.optInt("5");
            int rate4Count = reviewRateObj.has("star4") ? reviewRateObj.optInt("star4") : reviewRateObj.optInt("4");
            int rate3Count = reviewRateObj.has("star3") ? reviewRateObj.optInt("star3") : reviewRateObj.optInt("3");
            int rate2Count = reviewRateObj.has("star2") ? reviewRateObj.optInt("star2") : reviewRateObj.optInt("2");
            int rate1Count = reviewRateObj.has("star1") ? reviewRateObj.optInt("star1") : reviewRateObj.optInt("1");
            newReviewFilter.setRate5Count(rate5Count);
            newReviewFilter.setRate4Count(rate4Count);
            newReviewFilter.setRate3Count(rate3Count);
            newReviewFilter.setRate2Count(rate2Count);
            newReviewFilter.setRate1Count(rate1Count);
            // hasData is set only when the reviewRate object is present, and refreshFilterTabs
            // needs it to show the tabs.
            newReviewFilter.setHasData(true);
          }
          JSONArray reviewListObj = data.optJSONArray("reviewList");
          if (reviewListObj != null) {
            for (int i = 0; i < reviewListObj.length(); i++) {
              JSONObject reviewObj = reviewListObj.optJSONObject(i);
              GoodsReview review = new GoodsReview();
              review.setAvatar(reviewObj.optString("avatar"));
              review.setNickname(reviewObj.optString("nick_name"));
              review.setRate(reviewObj.optDouble("rate_overall"));
              // add_time is in seconds and is multiplied by 1000 for Date; the pattern is
              // formatted with the device's default locale and time zone, and a missing value
              // gives the epoch.
              long addTime = reviewObj.optLong("add_time");
              SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM dd, yyyy");
              String reviewDate = dateFormatter.format(new Date(addTime * 1000));
              review.setDate(reviewDate);
              review.setPros(reviewObj.optString("content"));
              review.setCons(reviewObj.optString("weakness"));
              ArrayList<GoodsReviewImg> reviewImgs = new ArrayList<>();
              JSONArray picsArray = reviewObj.optJSONArray("reviewPic");
              if (picsArray != null) {
                for (int j = 0; j < picsArray.length(); j++) {
                  JSONObject picObj = picsArray.optJSONObject(j);
                  GoodsReviewImg reviewImg = new GoodsReviewImg();
                  reviewImg.setImg(picObj.optString("small_pic"));
                  reviewImg.setOriImg(picObj.optString("big_pic"));
                  reviewImgs.add(reviewImg);
                }
              }
              review.setImgs(reviewImgs);
              JSONObject videoObj = reviewObj.optJSONObject("reviewVideo");
              if (videoObj != null) {
                String videoUrl = videoObj.optString("video_url");
                review.setVideo(videoUrl);
              }
              // the reply may come as a single object or as an array
              JSONObject replyObj = reviewObj.optJSONObject("reviewReply");
              // When the reply is an array, only its first element is used.
              if (replyObj == null) {
                JSONArray replyArr = reviewObj.optJSONArray("reviewReply");
                if (replyArr != null && replyArr.length() > 0) {
                  replyObj = replyArr.optJSONObject(0);
                }
              }
              if (replyObj != null) {
                review.setReplyNick(replyObj.optString("nick_name"));
                String replyContent = replyObj.optString("content");
                if (replyContent != null) {
                  // Each <BR> marker becomes a line break; the match is case-sensitive, so a
                  // lowercase <br> stays as text.
                  replyContent = replyContent.replaceAll("<BR>", "\n");
                }
                review.setReplyContent(replyContent);
                long replyTime = replyObj.optLong("add_time");
                dateFormatter = new SimpleDateFormat("MMM dd, yyyy");
                String replyDate = dateFormatter.format(new Date(replyTime * 1000));
                review.setReplyDate(replyDate);
              }
              reviews.add(review);
            }
          }
          // Once set, later responses, including those after a filter change, are parsed for
          // counts but do not change what the header and tabs show.
          if (reviewFilter == null) {
            reviewFilter = newReviewFilter;
          }
        } catch (Exception e) {
          e.printStackTrace();
          parseFailed = true;
        } finally {
          // Runs after both a clean parse and an exception; reviews parsed before an exception are
          // discarded.
          adapter.setLoading(false);
          if (parseFailed) {
            page--;
            showLoadError();
          } else if (page <= 1) {
            if (reviews.size() == 0) {
              showEmptyView();
              // Only an empty unfiltered result hides the header; with a filter active the tabs
              // stay so another filter can be chosen.
              if (filterType == 0) {
                reviewHeader.setVisibility(View.GONE);
              }
            } else {
              refreshFilterTabs();
              adapter.setReviews(reviews);
              showReviewList();
              // The list is moved back to the top after its contents are replaced.
              reviewList.scrollTo(0, 0);
              layoutManager.scrollToPosition(0);
            }
          } else {
            refreshFilterTabs();
            adapter.addReviews(reviews);
            showReviewList();
          }
        }
        TraceReporter.forFragment(GoodsDetailReviewsFragment.this).trackRender("comment", renderStart, traceId);
      }
    });
  }
    /**
     * 更新标签选中状态
     */
    public void updateFilterSelection(int key) {
        // Walks every tab in filterBox, selects the one whose tag equals key and deselects the
        // rest; the image and video tabs also swap between their plain and selected icons.
        int tabCount = filterBox.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View item = filterBox.getChildAt(i);
            TextView tv = (TextView) item.findViewById(R.id.tv_name);
            ImageView iv = (ImageView) item.findViewById(R.id.iv);
            int currentKey = -1;
            try {
                // Tags are the Integer keys set in addFilterTab; a missing or unreadable tag
                // leaves -1, which matches no key.
                currentKey = Integer.valueOf(item.getTag().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentKey == key) {
                if (currentKey == 1) {
                    iv.setImageResource(R.drawable.detail_image_selected);
                } else if (currentKey == 2) {
                    iv.setImageResource(R.drawable.detail_video_selected);
                }
                item.setSelected(true);
                tv.setSelected(true);
            } else {
                if (currentKey == 1) {
                    iv.setImageResource(R.drawable.detail_image);
                } else if (currentKey == 2) {
                    iv.setImageResource(R.drawable.detail_video);
                }
                item.setSelected(false);
                tv.setSelected(false);
            }
        }
    }

    /**
     * 显示评论为空视图
     */
    public void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        reviewList.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载中视图
     */
    public void showLoadingView() {
        // Returns early when emptyView is not bound yet, since it is only assigned in initView.
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        reviewList.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示评论列表视图
     */
    public void showReviewList() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        reviewList.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络错误视图
     */
    public void showNetworkError() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reviewList.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }
}
