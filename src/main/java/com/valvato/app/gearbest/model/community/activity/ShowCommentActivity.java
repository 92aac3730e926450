/*
 * Shows one buyer-show post at the top of a list, followed by pages of other recommended posts.
 * reload() resets paging and flags, then starts two requests: the detail request, keyed by code,
 * adds the main post, and the recommend request, keyed by id, appends pages. Both callbacks parse
 * JSON into ShowComment objects and meet in showContent, which reveals the list only after both
 * have finished and no error page is up. Scrolling to the last item asks for the next page, and
 * loadingMore keeps those requests from overlapping. Sign-in broadcasts and EventBus login events
 * both make the adapter refresh item status; init registers for both and onDestroy unregisters
 * them.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.community.adapter.ShowCommentAdapter;
import com.valvato.app.gearbest.model.community.bean.Goods;
import com.valvato.app.gearbest.model.community.bean.Image;
import com.valvato.app.gearbest.model.community.bean.ShowComment;
import com.valvato.app.gearbest.support.events.LoginEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.service.AppsFlyerHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买家秀的评价秀的详情
 */
public class ShowCommentActivity extends BaseActivity implements View.OnClickListener {

  /**
   * ButterKnife assigns these in init. showLoading, showError and showContent switch visibility
   * between them.
   */
  @BindView(R.id.loading_view) View loading_view;
  @BindView(R.id.network_error_layout) View network_error_layout;
  @BindView(R.id.recyclerview) RecyclerView recyclerview;

  /**
   * Created in init; reload clears it, the detail callback inserts into it, and feed pages append
   * to it.
   */
  private ShowCommentAdapter adapter;

  /**
   * The two load flags together gate showContent, so the list appears only after the detail has
   * succeeded and the first feed request has finished.
   */
  private boolean detailLoaded;
  private boolean listLoaded;

  /**
   * Set from the feed response's total by ceiling division. A value of 0 means no count is known
   * yet, and the scroll listener treats that as more pages being possible.
   */
  private int totalPages;
  /**
   * Number of feed pages already appended. The next request asks for currentPage3 + 1, and the
   * counter only advances when a page returned at least one item.
   */
  private int currentPage3;
  /**
   * Sent as pageSize and also used to turn total into totalPages.
   */
  private int pageSize3 = 20;

  /**
   * Read from param_id and sent as id to the recommend request.
   */
  private String id;
  /**
   * Read from param_code and sent as value to the detail request.
   */
  private String code;
  /**
   * True while a feed request is pending. loadFeed returns early while it is set, both feed
   * callbacks clear it, and reload resets it.
   */
  private boolean loadingMore;

  public ArrayList<String> impressedFeedIds = new ArrayList<>();

  /**
   * Width passed to getResizedImageUrl for picture covers.
   */
  private int imageWidth = 600;

  /**
   * Both values are trimmed and null becomes an empty string, so init reads non-null extras from
   * an intent built here.
   */
  public static void launch(Context context, String id, String shortCode) {
    Intent intent = new Intent(context, ShowCommentActivity.class);
    intent.putExtra("param_id", id == null ? "" : id.trim());
    intent.putExtra("param_code", shortCode == null ? "" : shortCode.trim());
    context.startActivity(intent);
  }

  //会刷新用户信息的广播接收者
  private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
    // Only the sign-in action registered in init leads to refreshAllStatus; the adapter null check
    // skips the refresh when no adapter exists.
    @Override public void onReceive(Context context, Intent intent) {
      if ("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED".equals(intent.getAction()) && adapter != null) {
        adapter.refreshAllStatus();
      }
    }
  };

  /**
   * Only the layout is set here; binding, registration and list setup are done in init.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_comment);
  }

  @Override protected void init() {
    // Must run before recyclerview is touched below, because the binding is what assigns the view
    // fields.
    ButterKnife.bind(this);

    // Registration lets onEventMainThread receive LoginEvent. onDestroy unregisters only if the
    // activity is still registered.
    EventBus.getDefault().register(this);
    //注册登录成功广播接收者
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.valvato.app.gearbest.action.ACTION_SIGNIN_SUCCEED");
    registerReceiver(signInReceiver, filter);

    enableHomeButton();
    setTitle(R.string.buyer_show);

    Intent intent = getIntent();
    id = intent.getStringExtra("param_id");
    code = intent.getStringExtra("param_code");
    // The manager is kept final so that the scroll listener can ask it for the last visible
    // position.
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerview.setLayoutManager(layoutManager);
    adapter = new ShowCommentAdapter(this);
    recyclerview.setAdapter(adapter);
    //滑动监听
    recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // A page is requested when the last adapter position is visible, no request is pending, and
      // the page count is either unknown (0) or not yet reached. Example: total 45 gives
      // totalPages 3, so after the third page currentPage3 is 3, which is not below 3, and no
      // further request is made.
      @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        synchronized (this) {
          int lastPosition = layoutManager.findLastVisibleItemPosition();
          if (lastPosition == adapter.getItemCount() - 1
              && !loadingMore
              && (totalPages == 0 || currentPage3 < totalPages)) {
            //每次都是20条
            loadFeed();
          }
        }
      }

      @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  /**
   * The first load of both requests is started from here.
   */
  @Override protected void setupView() {
    reload();
  }

  /**
   * Sends the page-close tracking event, then undoes both registrations made in init.
   * unregisterReceiver is called without a check, so it relies on init having registered the
   * receiver.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    //发送页面关闭事件
    AppsFlyerHelper.trackEvent("af_goods_show_comment");
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    unregisterReceiver(signInReceiver);
  }

  /**
   * The binding class routes repeat_button clicks here through a debounced listener, and a click
   * restarts both requests.
   */
  @OnClick(R.id.repeat_button) @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.repeat_button:
        reload();
        break;
    }
  }

  //重新加载详情、列表
  private void reload() {
    // Every flag and counter is reset so the new round starts at page 1 and showContent waits for
    // both requests again. Clearing loadingMore also means loadFeed below is not skipped, even if
    // an earlier feed request is still pending.
    loadingMore = false;
    detailLoaded = false;
    listLoaded = false;
    currentPage3 = 0;
    totalPages = 0;
    adapter.clearComments();
    loadDetail();
    loadFeed();
  }

  /**
   * 加载详情
   */
  private void loadDetail() {
    // The list and the error page stay hidden until one of the callbacks decides which to show.
    showLoading();
    ArrayMap<String, String> params = new ArrayMap<>();
    // The detail is looked up by the short code from param_code, not by id.
    params.put("value", code);
    RequestClient client = RequestClient.getInstance(this);
    client.getString("/we/feed/detail", params, false, ApiConfig.ApiVersion.API_0_9_5,
        new ResponseCallback<String>() {
          @Override
          public void onSuccess(int requestId, @Nullable Object data, int code, String response) {
            // Responses that arrive while the activity is finishing are dropped, so the views are
            // not touched.
            if (ShowCommentActivity.this.isFinishing()) {
              return;
            }
            try {
              ShowComment showComment = new ShowComment();
              JSONObject object = new JSONObject(response);
              // A status other than 0 shows the error page. Any exception thrown while reading the
              // fields below is caught at the end and also shows the error page.
              if (object.optInt("status") == 0) {
                JSONObject jsonData = object.optJSONObject("data");
                JSONObject jsonDetail = jsonData.optJSONObject("detail");
                JSONArray jsonGoodsArray = jsonDetail.optJSONArray("goods");
                JSONArray jsonCoverArray = jsonDetail.optJSONArray("cover");
                JSONObject jsonShare = jsonData.optJSONObject("share");
                showComment.id = jsonDetail.optString("id");//ID
                showComment.type = jsonDetail.optInt("type");//类型
                showComment.authorId = jsonDetail.optString("userId");//作者ID
                // Tracking is sent as soon as id and author are read, before the rest of the
                // parsing, so it goes out even if later fields fail.
                trackInvitationView(showComment.id, showComment.authorId);
                // shortUrl is used when present; otherwise a short form is built from url. If
                // neither key exists, code keeps the value the new ShowComment was given.
                if(jsonDetail.has("shortUrl")){//有就赋值,否则进行生成
                  showComment.code = jsonDetail.optString("shortUrl");
                }else if(jsonDetail.has("url")){
                  showComment.code = ApiConfig.toShortUrl(jsonDetail.optString("url"));
                }
                showComment.authorIcon = jsonDetail.optString("avatar");
                showComment.authorName = jsonDetail.optString("nickname");//用户名
                showComment.title = jsonDetail.optString("title");;//标题
                showComment.summary = jsonDetail.optString("summary");//摘要
                showComment.content = jsonDetail.optString("content");//内容
                showComment.rateCount = jsonDetail.optInt("likeCount");//点赞
                showComment.commentCount = jsonDetail.optInt("reviewCount");//评论数量

                showComment.shareTitle = jsonShare.optString("title");//分享标题
                showComment.shareUrl = jsonShare.optString("url");//分享的url链接
                showComment.shareImg = jsonShare.optString("img");

                // Only the first goods entry is read; prices fall back to 0 when missing.
                if (jsonGoodsArray != null && jsonGoodsArray.length() > 0) {
                  JSONObject jsonGoods = jsonGoodsArray.optJSONObject(0);
                  //商品图片
                  Goods goods = new Goods();
                  JSONObject jsonMainImage = jsonGoods.optJSONObject("mainImage");
                  goods.imgUrl = jsonMainImage.optString("imgUrl");
                  //标题
                  goods.goodTitle = jsonGoods.optString("goodTitle");
                  //商品编号
                  goods.goodSn = jsonGoods.optString("goodSn");
                  //官网商品编号
                  goods.webGoodSn = jsonGoods.optString("webGoodSn");
                  //分类ID
                  goods.categoryId = jsonGoods.optString("categoryId");
                  //spu
                  goods.goodsSpu = jsonGoods.optString("goodsSpu");
                  //店铺编号
                  goods.shopCode = jsonGoods.optString("shopCode");
                  //品牌编号
                  goods.brandCode = jsonGoods.optString("brandCode");
                  //虚拟仓
                  goods.virWhCode = jsonGoods.optString("virWhCode");
                  //会员价
                  goods.shopPrice = jsonGoods.optDouble("shopPrice", 0);
                  //售卖价格（仅做显示)
                  goods.displayPrice= jsonGoods.optDouble("displayPrice", 0);

                  showComment.goods = goods;
                }

                // A cover of type "pic" keeps its url as the original and a resized copy at
                // imageWidth. Any other type is handled as video: videoId comes from its own
                // field, or is extracted from url when that field is empty; its query tail is
                // stripped, and the video thumbnail url fills both image fields.
                if (jsonCoverArray != null && jsonCoverArray.length() > 0) {
                  ArrayList<Image> images = new ArrayList<>();
                  for (int i = 0; i < jsonCoverArray.length(); i++) {
                    Image image = new Image();
                    JSONObject coverObject = jsonCoverArray.optJSONObject(i);
                    if ("pic".equals(coverObject.optString("type"))) {
                      image.oriImageUrl = coverObject.optString("url");
                      image.imageUrl = GearbestUtil.getResizedImageUrl(image.oriImageUrl, imageWidth, 0);
                    } else {
                      image.videoId = coverObject.optString("videoId");
                      if(TextUtils.isEmpty(image.videoId)){//有的时候用videoId有的时候用url
                        String url = coverObject.optString("url");
                        image.videoId = ApiConfig.extractVideoId(url);
                      }
                      image.videoId = GearbestUtil.stripQueryTail(image.videoId);
                      image.imageUrl = image.oriImageUrl = ApiConfig.getVideoImageUrl(image.videoId);
                    }
                    images.add(image);
                  }
                  showComment.images = images;
                }

                // The detail goes through insertComment, while feed pages use addComments. The
                // list is then moved back to its top, because feed items may have been added
                // first.
                adapter.insertComment(showComment);
                recyclerview.scrollToPosition(0);
                recyclerview.scrollTo(0, 0);
                // detailLoaded is set only on this success path. After a detail error it stays
                // false, so showContent keeps the list hidden until a reload succeeds.
                detailLoaded = true;
                showContent();
              } else {
                showError();
              }
            } catch (Exception e) {
              e.printStackTrace();
              showError();
            }
          }

          @Override
          public void onFailure(int requestId, @Nullable Object data, int code, @Nullable Exception exception) {
            // A failed detail request shows the error page, whose repeat button runs reload.
            showError();
          }
        });
  }

  /**
   * 载入其它买家秀
   */
  private void loadFeed() {
    // Stops repeated scroll events from sending the same page twice.
    if (loadingMore) {
      return;
    }
    loadingMore = true;
    adapter.setFooterLoading(true);
    ArrayMap<String, String> params = new ArrayMap<>();
    params.put("id", id);
    // Pages are 1-based. With currentPage3 at 0, the first request asks for page 1 with pageSize
    // 20.
    params.put("page", String.valueOf(currentPage3 + 1));
    params.put("pageSize", String.valueOf(pageSize3));
    RequestClient client = RequestClient.getInstance(this);
    client.getString("/feed/recommend", params, false, ApiConfig.ApiVersion.API_0_9_5,
        new ResponseCallback<String>() {
          @Override
          public void onSuccess(int requestId, @Nullable Object data, int code, String response) {
            if (ShowCommentActivity.this.isFinishing()){
              return;
            }
            // Cleared before parsing, so the footer stops loading even if parsing fails.
            adapter.setFooterLoading(false);//关闭加载提示
            ArrayList<ShowComment> showComments = new ArrayList<>();
            try {
              JSONObject object = new JSONObject(response);
              JSONObject jsonData = object.optJSONObject("data");
              // Ceiling division: total 41 gives 41 / 20 = 2 plus 1 for the remainder, so 3 pages;
              // total 40 gives exactly 2. A missing or zero total gives 0, which the scroll
              // listener reads as unknown.
              int total = jsonData.optInt("total");
              totalPages =
                  total % pageSize3 == 0 ? total / pageSize3 : total / pageSize3 + 1;

              // The items sit under data.data. A missing or empty array adds nothing but still
              // counts as a finished request.
              JSONArray jsonArray = jsonData.optJSONArray("data");
              if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                  ShowComment showComment = new ShowComment();
                  JSONObject dataObject = jsonArray.optJSONObject(i);
                  JSONObject jsonShare = dataObject.optJSONObject("share");
                  JSONArray jsonCoverArray = dataObject.optJSONArray("cover");
                  JSONArray jsonGoodsArray = dataObject.optJSONArray("goods");

                  showComment.id = dataObject.optString("id");//ID
                  showComment.type = dataObject.optInt("type");//类型
                  showComment.authorId = dataObject.optString("userId");//作者ID
                  // Feed items take shortUrl as it is, with no fallback to url as in the detail.
                  showComment.code = dataObject.optString("shortUrl");//分享短链接

                  showComment.authorIcon = dataObject.optString("avatar");
                  showComment.authorName = dataObject.optString("nickname");//用户名
                  showComment.title = dataObject.optString("title");;//标题
                  showComment.summary = dataObject.optString("summary");//摘要
                  showComment.content = dataObject.optString("content");//内容
                  showComment.rateCount = dataObject.optInt("likeCount");//点赞
                  showComment.commentCount = dataObject.optInt("reviewCount");//评论数量

                  showComment.shareTitle = jsonShare.optString("title");//分享标题
                  showComment.shareUrl = jsonShare.optString("url");//分享的url链接
                  showComment.shareImg = jsonShare.optString("img");
                  if (jsonGoodsArray != null && jsonGoodsArray.length() > 0) {
                    JSONObject jsonGoods = jsonGoodsArray.optJSONObject(0);
                    //商品图片
                    Goods goods = new Goods();
                    JSONObject jsonMainImage = jsonGoods.optJSONObject("mainImage");
                    goods.imgUrl = jsonMainImage.optString("imgUrl");
                    //标题
                    goods.goodTitle = jsonGoods.optString("goodTitle");
                    //商品编号
                    goods.goodSn = jsonGoods.optString("goodSn");
                    //官网商品编号
                    goods.webGoodSn = jsonGoods.optString("webGoodSn");
                    //分类ID
                    goods.categoryId = jsonGoods.optString("categoryId");
                    //spu
                    goods.goodsSpu = jsonGoods.optString("goodsSpu");
                    //店铺编号
                    goods.shopCode = jsonGoods.optString("shopCode");
                    //品牌编号
                    goods.brandCode = jsonGoods.optString("brandCode");
                    //虚拟仓
                    goods.virWhCode = jsonGoods.optString("virWhCode");
                    //会员价
                    goods.shopPrice = jsonGoods.optDouble("shopPrice",0);
                    //售卖价格（仅做显示)
                    goods.displayPrice= jsonGoods.optDouble("displayPrice", 0);
                    showComment.goods = goods;
                  }

                  if (jsonCoverArray != null && jsonCoverArray.length() > 0) {
                    ArrayList<Image> images = new ArrayList<>();
                    for (int j = 0; j < jsonCoverArray.length(); j++) {
                      Image image = new Image();
                      JSONObject coverJson= jsonCoverArray.optJSONObject(j);
                      if ("pic".equals(coverJson.optString("type"))) {  // 图片
                        image.oriImageUrl = coverJson.optString("url");
                        image.imageUrl = GearbestUtil.getResizedImageUrl(image.oriImageUrl, imageWidth, 0);

                      } else {  // video
                        image.videoId = coverJson.optString("videoId");
                        if(TextUtils.isEmpty(image.videoId)){//有的时候用videoId有的时候用url
                          String url = coverJson.optString("url");
                          image.videoId = ApiConfig.extractVideoId(url);
                        }

                        image.videoId = GearbestUtil.stripQueryTail(image.videoId);
                        image.imageUrl = image.oriImageUrl = ApiConfig.getVideoImageUrl(image.videoId);
                      }
                      images.add(image);
                    }
                    showComment.images = images;
                  }
                  showComments.add(showComment);
                }
              }
            } catch (Exception e) {
              // A parse error is only logged. Items parsed before it are still added below, and
              // the flags are released as on a clean response.
              e.printStackTrace();
            }

            // The counter advances only when items arrived. After an empty page, the next scroll
            // to the end asks for the same page again, if totalPages allows it.
            if (showComments.size() > 0) {
              adapter.addComments(showComments);
              currentPage3++;
            }
            loadingMore = false;
            // Set whether or not any items arrived, so the detail alone is enough for showContent.
            listLoaded = true;
            showContent();
          }

          @Override
          public void onFailure(int requestId, @Nullable Object data, int code, @Nullable Exception exception) {
            // A feed failure shows no error page; it frees the guard so that scrolling can retry,
            // and lets the content show with just the detail.
            adapter.setFooterLoading(false);
            loadingMore = false;
            listLoaded = true;
            showContent();
          }
        });
  }

  /**
   * 展示请求成功页
   */
  private void showContent() {
    // The isShown check keeps an error page raised by the detail request from being replaced when
    // the feed request finishes later.
    if (detailLoaded && listLoaded && !network_error_layout.isShown()) {
      loading_view.setVisibility(View.GONE);
      network_error_layout.setVisibility(View.GONE);
      recyclerview.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 展示请求失败页
   */

  private void showError() {
    // Hides the list whatever the load flags say; only reload from the repeat button leaves this
    // state.
    loading_view.setVisibility(View.GONE);
    network_error_layout.setVisibility(View.VISIBLE);
    recyclerview.setVisibility(View.GONE);
  }

  /**
   * 展示请求中页
   */
  private void showLoading() {
    loading_view.setVisibility(View.VISIBLE);
    network_error_layout.setVisibility(View.GONE);
    recyclerview.setVisibility(View.GONE);
  }

  //用于评论区登录成功后刷新
  public void onEventMainThread(LoginEvent event) {
    // EventBus calls this on the main thread. Both login and logout messages refresh item status;
    // null events and other messages are ignored.
    if (event != null) {
      String msg = event.msg;
      if ("login_success".equals(msg) || "login_out".equals(msg)){
        if (adapter != null) {
          adapter.refreshAllStatus();
        }
      }
    }
  }

  /**
   * Builds a nested JSON payload with fixed name, rank and type fields plus the post and author
   * ids, puts it under af_inner, and sends it as af_page_view. A JSONException is only logged, so
   * the event still goes out with the fields put before the failure.
   */
  private void trackInvitationView(String id, String userId){
    ArrayMap<String, Object> map = new ArrayMap<>();
    JSONObject object = new JSONObject();
    try {
      object.put("name", "Invitation");
      object.put("rank", "1");
      object.put("inID", id);
      object.put("inty", "3");
      object.put("userID", userId);

      JSONObject ent = new JSONObject();
      ent.put("ty", "3");
      ent.put("rank", "1");
      object.put("ent", ent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    map.put("af_inner", object);
    EventTracker.sendEvent(activityContext, "af_page_view", map);
  }
}
