/*
 * Shows one tab of flash-sale goods. Once the tab is visible and its view is built, it requests
 * the tab's goods list and parses the reply into a GoodsGrabResultModel. It then merges those
 * goods with the banners, keywords, plate goods and bottom banner from the GoodsGrabInfo argument
 * and hands everything to GrabAdapter. After each load it asks SkuUtils for current prices and
 * patches any changed ones in place. A filter popup fed by AppChooseAdapter sends its choice back
 * through the WeakListenerHandler to handleMsg, which stores the chosen value and reloads, because
 * requestGoodsList always sends selectedValue.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import butterknife.BindView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.api.SkuInfo;
import com.valvato.app.gearbest.api.SkuListCallback;
import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.model.category.adapter.AppChooseAdapter;
import com.valvato.app.gearbest.model.category.adapter.GoodsGrabListener;
import com.valvato.app.gearbest.model.category.adapter.GrabAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBannerInfoModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBaseModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabBottomBannerModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabInfo;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabKeyWordModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabModel;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabPlatesInfo;
import com.valvato.app.gearbest.model.category.bean.GoodsGrabResultModel;
import com.valvato.app.gearbest.store.loader.ApiClient;
import com.valvato.app.gearbest.support.events.GrabEvent;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.AppCommonWindow;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.WeakListenerHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Listens to handler messages from the filter chooser, and to the adapter's item callback, which
 * opens the filter popup.
 */
public class GoodsGrabFragment extends LazyBaseFragment implements WeakListenerHandler.MessageListener, GrabAdapter.GrabItemListener {
    /**
     * Static, so all instances share it and each newInstance call replaces it.
     */
    public static SuperDealsFragment superDealsFragment;
    /**
     * Tab index read from the arguments; it is passed to GrabAdapter and is the key for the
     * callback's saved flags in onPause and onResume.
     */
    public int position;

    @BindView(R.id.mRecyclerView)
    public RecyclerView dataRV;

    @BindView(R.id.loading_view)
    LinearLayout loadingView;

    @BindView(R.id.noContentView)
    NoContentView noContentView;

    private LinearLayoutManager layoutManager;

    private GoodsGrabInfo grabInfo;
    private GoodsGrabListener grabCallback;
    private WeakListenerHandler handler;
    private TextView typeTextView;
    ArrayList<GoodsGrabBaseModel> dataList = new ArrayList<>(); // item
    // 滤镜相关
    private CategoryTypeModel selectedType;
    /**
     * selectedValue is sent with every list request; both are set from the server's preselected
     * filter or from a popup choice.
     */
    private String selectedName, selectedValue;
    /**
     * Filter options from the last reply; it is emptied at the start of each result and on each
     * new choice, and an empty list keeps the popup from opening.
     */
    private List<CategoryTypeModel> typeList = new ArrayList<>();
    ArrayList<GoodsGrabModel> platesGoodsList = new ArrayList<>();
    /**
     * 2 turns on mixing banner and keyword rows into the list; 3 skips the sku price query.
     */
    private int grabType;
    private long grabLeftTime;
    private GrabAdapter goodsAdapter;
    private long grabServerTime;
    private AppCommonWindow popupWindow;
    private AppChooseAdapter chooseAdapter;
    private String grabId;
    private String goodsSn;
    private String wareCode;
    private boolean showFoot;
    /**
     * Together these let lazyLoad request only once per view: viewCreated is set after initView,
     * dataLoaded on the first load, and onDestroyView resets both so a rebuilt view loads again.
     */
    private boolean dataLoaded = false;
    private boolean viewCreated = false;

    public static final String TAG = GoodsGrabFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grab_list;
    }

    @Override
    protected void initData() {
        super.initData();
        LogUtils.logDebugWithTag(TAG, "init");
        // The handler holds this fragment as its listener, so messages posted to it reach
        // handleMsg.
        handler = new WeakListenerHandler(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Keys must match those written in newInstance; a missing key yields null, 0 or false.
        if (getArguments() != null) {
            grabInfo = (GoodsGrabInfo) getArguments().getSerializable("TYPE_GOODSGRABINFO");
            position = getArguments().getInt("TYPE_POSITION");
            grabId = getArguments().getString("TYPE_GRAB_ID");
            grabType = getArguments().getInt("TYPE_GRAB");
            grabLeftTime = getArguments().getLong("TYPE_GRAB_LEFT_TIME");
            grabServerTime = getArguments().getLong("TYPE_GRAB_SERVER_TIME");
            goodsSn = getArguments().getString("TYPE_GRAB_GOOD_SN");
            wareCode = getArguments().getString("TYPE_GRAB_WARE_CODE");
            showFoot = getArguments().getBoolean("TYPE_GRAB_FOOT");
        }

        // The view is built before the flag is set and before any load, so a load never starts
        // without the list configured.
        initView();

        // 表示已经ui创建成功
        viewCreated = true;

        // 若变量初始化由用户可见状态，则直接进行加载数据
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    /**
     * Called from initListener and on every visibility change; the two flags skip calls before the
     * view exists and repeat calls after the first request.
     */
    @Override
    public void lazyLoad() {
        // 表示初次加载
        if (!dataLoaded && viewCreated) {
            dataLoaded = true;
            requestGoodsList();
        }
    }

    private void initView() {
        // Without the callback from newInstance, none of the list setup below happens.
        if (grabCallback == null) return;
        grabCallback.setRefreshing(false);
        chooseAdapter = new AppChooseAdapter(context2, handler);
        // 根据最后完全可见的位置通知回调
        dataRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll state change the callback gets true only when the last fully
                // visible row index is above 10; for example 11 gives true and 10 gives false.
                int visibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                LogUtils.logDebug("visibleItemPosition" + visibleItemPosition);
                grabCallback.setRefreshing(visibleItemPosition > 10);
            }
        });
        // 直接用 平铺的方式
        layoutManager = new LinearLayoutManager(getActivity());
        dataRV.setLayoutManager(layoutManager);
        goodsAdapter = new GrabAdapter(getActivity(), grabType, showFoot, position, grabCallback);
        goodsAdapter.setItemListener(this);
        dataRV.setAdapter(goodsAdapter);
        // Tapping the empty view retries with the current filter value.
        noContentView.setFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGoodsList();
            }
        });
    }

    /**
     * Shows the loading view and fetches the tab's goods for the grab id, goods sn, ware code and
     * current filter value. The reply is handled only while the activity is alive. A failure, a
     * non-zero status, empty data or a parse exception show the empty view. An empty response
     * hides both views and leaves the list as it was.
     */
    private void requestGoodsList() {
        loadingView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().fetchSpikeInfo(getContext(), grabId, goodsSn, wareCode, selectedValue, new ResponseCallback<String>() {
            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadingView.setVisibility(View.GONE);
                    noContentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    noContentView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.optInt("status");
                            String data = jsonObject.optString("data");
                            if (status != 0 || TextUtils.isEmpty(data)) {
                                noContentView.setVisibility(View.VISIBLE);
                                return;
                            }

                            // Any exception from parsing or from handleResult lands in the catch
                            // below and shows the empty view.
                            GoodsGrabResultModel result = SerializationUtils.parseObject(data, GoodsGrabResultModel.class);
                            handleResult(result);
                        } catch (Exception e) {
                            noContentView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds dataList, platesGoodsList and the filter options from scratch on every reply, so a
     * reload replaces the earlier rows instead of adding to them. Row kinds are marked in
     * itemViewType: 1 goods, 2 banner, 3 keyword, 4 plate goods. A null result leaves the lists
     * cleared but not sent, so the adapter keeps its old data.
     */
    private void handleResult(GoodsGrabResultModel result) {
        dataList.clear();
        platesGoodsList.clear();
        if (typeList != null) typeList.clear();
        // Starts as an empty model and stays empty unless an option is marked "1" below.
        selectedType = new CategoryTypeModel();
        // sku 查询接口参数用
        ArrayList<String> arrayList_sku = new ArrayList<>();
        // Parallel to the sku list: index i in both lists belongs to the same goods row.
        ArrayList<String> arrayList_ware = new ArrayList<>();

        if (result != null) {
            // 广告模型
            GoodsGrabBottomBannerModel grabBottomBannerModel = new GoodsGrabBottomBannerModel();
            // banner 与 list的item mix 存放 key 代表position
            ArrayMap<Integer, GoodsGrabBaseModel> bannerKeyWordMaps = new ArrayMap<>();
            // 添加中间mix
            if (grabInfo != null) {
                // banner /字段里面的position介绍时是从1开始 需要-1转化下
                if (grabInfo.banner != null) {
                    // Server positions are 1-based, hence the minus one. A keyword with the same
                    // position as a banner replaces it in the map. Position 0 becomes key -1,
                    // which the merge loop never reaches, so that item ends up at the bottom.
                    int grabInfoBannerSize = grabInfo.banner.size();
                    for (int i = 0; i < grabInfoBannerSize; i++) {
                        GoodsGrabBannerInfoModel model = grabInfo.banner.get(i);
                        // banner 的 itemViewType = 2
                        model.itemViewType = 2;
                        bannerKeyWordMaps.put(model.position - 1, model);
                    }
                }
                // keyword
                if (grabInfo.keyword != null) {
                    int grabInfoKeyWordSize = grabInfo.keyword.size();
                    for (int i = 0; i < grabInfoKeyWordSize; i++) {
                        GoodsGrabKeyWordModel keyWordModel = grabInfo.keyword.get(i);
                        // KeyWordModel 的 itemViewType = 3
                        keyWordModel.itemViewType = 3;
                        bannerKeyWordMaps.put(keyWordModel.position - 1, keyWordModel);
                    }
                }
                toSortedMap(bannerKeyWordMaps);
            }

            // 添加普通的列表 插入 bannerKeyWordMaps到list中
            if (result.channel != null && result.channel.goodsList != null) {
                // 如果typeList size 为零 则再重新获取（避免重复获取）
                if (typeList == null || typeList.size() == 0) {
                    // 获得滤镜项列表
                    typeList = result.channel.order;
                    // If several options are marked "1", the last one wins; if none is,
                    // selectedName and selectedValue keep their previous values.
                    if (typeList != null) {
                        // 设置初始化获取的选中项目
                        for (CategoryTypeModel categoryTypeModel : typeList) {
                            if ("1".equalsIgnoreCase(categoryTypeModel.select)) {
                                selectedType = categoryTypeModel;
                                selectedName = categoryTypeModel.showName;
                                selectedValue = categoryTypeModel.value;
                            }
                        }
                    }
                }
                // respect 是 bannerKeyWordMaps 的 size
                int respect = bannerKeyWordMaps.size();
                // 普通的列表size
                int listSize = result.channel.goodsList.size();
                int sumSize = respect + listSize;
                // The loop runs over the goods count plus the extra count, so extras keyed past
                // the last goods row still get placed; after goods row p comes the extra keyed p.
                // Example: 3 goods and one banner at position 2 (key 1) give goods0, goods1,
                // banner, goods2, and p = 3 adds nothing.
                for (int position = 0; position < sumSize; position++) {
                    // 插入 listItem
                    if (listSize > position) {
                        GoodsGrabModel goodsListItemModel = result.channel.goodsList.get(position);
                        // item ViewType = 1
                        goodsListItemModel.itemViewType = 1;
                        // 获得 sku 查询接口的参数
                        arrayList_sku.add(goodsListItemModel.goodsSn);
                        arrayList_ware.add(goodsListItemModel.wareCode);
                        dataList.add(goodsListItemModel);
                    }
                    // 插入 广告或keyword modelItem
                    //可以插多个广告进去 只要position 都是存在于 bannerKeyWordMaps
                    if (grabType == 2 && bannerKeyWordMaps.size() > 0 && bannerKeyWordMaps.containsKey(position)) {
                        dataList.add(bannerKeyWordMaps.get(position));
                        bannerKeyWordMaps.remove(position);
                    }
                }

                // 剩下未插入的项补到dataList底部
                if (grabType == 2 && bannerKeyWordMaps.size() > 0) {
                    // bannerKeyWordMaps 去掉已经add的 剩下的为应该在dataList底部的item项
                    Set<Map.Entry<Integer, GoodsGrabBaseModel>> keyWordMapEntry = bannerKeyWordMaps.entrySet();
                    // The leftovers are keys beyond the loop range or negative keys, appended in
                    // the map's iteration order.
                    if (keyWordMapEntry != null) {
                        for (Map.Entry<Integer, GoodsGrabBaseModel> entry : keyWordMapEntry) {
                            dataList.add(entry.getValue());
                        }
                    }
                }
            }

            // 创建plates模型
            if (grabInfo != null && grabInfo.plates != null && grabInfo.plates.size() > 0) {
                for (GoodsGrabPlatesInfo grabPlatesInfo : grabInfo.plates) {
                    if (grabPlatesInfo != null && grabPlatesInfo.goodsList != null && grabPlatesInfo.goodsList.size() > 0) {
                        for (int index = 0; index < grabPlatesInfo.goodsList.size(); index++) {
                            GoodsGrabModel goodsGrabModel = grabPlatesInfo.goodsList.get(index);
                            // 将标题藏到model里
                            if (index == 0) {
                                goodsGrabModel.platesTitle = grabPlatesInfo.plate_name;
                            }
                            // 设置
                            goodsGrabModel.itemViewType = 4;
                            platesGoodsList.add(goodsGrabModel);
                        }
                    }
                }
            }

            // 创建广告模型
            if (grabInfo != null && grabInfo.bottomBanner != null && grabInfo.bottomBanner.size() > 0 && grabInfo.bottomBanner.get(0) != null) {
                grabBottomBannerModel.list = grabInfo.bottomBanner;
            }

            // 更新界面
            if (goodsAdapter != null) {
                // The selected filter model goes along so the adapter can show the current choice.
                goodsAdapter.setData(grabServerTime, grabLeftTime, dataList, platesGoodsList, grabBottomBannerModel, selectedType);
            }

            // grabType 为 3 时不查询 sku 价格
            if (grabType != 3) {
                // The query covers only goods rows (type 1), using the sn and ware code lists
                // built above, and the answer comes back to updatePrices.
                SkuUtils.querySkuAvailability(context2, arrayList_sku, arrayList_ware, new SkuListCallback() {
                    @Override
                    public void onSkuListLoaded(ArrayList<SkuInfo> arrayList) {
                        updatePrices(arrayList);
                    }
                });
            }
        }
    }

    /**
     * Walks the adapter's current rows. For each goods row whose sn and ware code both match an
     * sku result, it replaces the price when the numeric values differ and recomputes the discount
     * from shopPrice. A price that fails to parse counts as 0.0, so two unparsable prices are
     * treated as equal. Example: shown "12.50" and sku "10.99" differ, so displayPrice becomes
     * "10.99". The adapter is refreshed once, and only if some row changed.
     */
    private void updatePrices(ArrayList arrayList) {
        if (getActivity() == null || getActivity().isFinishing() || goodsAdapter == null) return;
        boolean isChanged = false;
        // 更新价格
        ArrayList<GoodsGrabBaseModel> goodsList = goodsAdapter.getGoods();
        if (goodsList != null) {
            for (GoodsGrabBaseModel checkoutGoodsItem : goodsList) {
                if (checkoutGoodsItem != null && checkoutGoodsItem.itemViewType == 1 && checkoutGoodsItem instanceof GoodsGrabModel) {
                    GoodsGrabModel goodsListItemModel = (GoodsGrabModel) checkoutGoodsItem;
                    //如果该商品是sku返回的商品,则进行更新价格
                    for (SkuInfo skuInfo : (ArrayList<SkuInfo>) arrayList) {
                        //goodsSn 与 wareCode 都相同代表sku返回该商品
                        if (skuInfo.getSkuId().equals(goodsListItemModel.goodsSn) && skuInfo.getWarehouseCode().equals(goodsListItemModel.wareCode)) {
                            double currentPrice = 0.0, newPrice = 0.0;
                            try {
                                currentPrice = Double.valueOf(goodsListItemModel.displayPrice);
                            } catch (Exception e) {
                            }

                            try {
                                newPrice = Double.valueOf(skuInfo.getDisplayPrice());
                            } catch (Exception e) {
                            }

                            if (currentPrice != newPrice) {
                                goodsListItemModel.displayPrice = skuInfo.getDisplayPrice();
                                goodsListItemModel.discount = "" + SkuUtils.discountPercent(goodsListItemModel.shopPrice, goodsListItemModel.displayPrice);
                                isChanged = true;
                            }
                        }
                    }
                }
            }
            if (isChanged) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes every value that initListener reads into the arguments, storing the grab id as a
     * String. The callback is set on the instance itself, not in the bundle, and the
     * SuperDealsFragment goes into the shared static field.
     */
    public static GoodsGrabFragment newInstance(SuperDealsFragment superDealsFragmentSearch, GoodsGrabInfo model, int position, int grabSeccessId, int grab, long leftTime, long serverTime,
                                                String goodsSn, String wareCode, boolean showFoot, final GoodsGrabListener callback) {
        superDealsFragment = superDealsFragmentSearch;
        Bundle bundle = new Bundle();
        bundle.putSerializable("TYPE_GOODSGRABINFO", model);
        bundle.putInt("TYPE_POSITION", position);
        bundle.putInt("TYPE_GRAB", grab);
        bundle.putString("TYPE_GRAB_ID", String.valueOf(grabSeccessId));
        bundle.putLong("TYPE_GRAB_LEFT_TIME", leftTime);
        bundle.putLong("TYPE_GRAB_SERVER_TIME", serverTime);
        bundle.putString("TYPE_GRAB_GOOD_SN", goodsSn);
        bundle.putString("TYPE_GRAB_WARE_CODE", wareCode);
        bundle.putBoolean("TYPE_GRAB_FOOT", showFoot);
        GoodsGrabFragment fragment = new GoodsGrabFragment();
        fragment.setArguments(bundle);
        fragment.grabCallback = callback;
        return fragment;
    }

    /**
     * Returns null for a null or empty map; otherwise returns a new TreeMap ordered by
     * IntegerComparator that holds the same entries, and leaves the input map unchanged.
     */
    public static Map<Integer, GoodsGrabBaseModel> toSortedMap(Map<Integer, GoodsGrabBaseModel> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        TreeMap sortedMap = new TreeMap(new IntegerComparator());
        sortedMap.putAll(map);
        return sortedMap;
    }

    /**
     * Does nothing when there are no filter options. Otherwise it highlights the label, fills the
     * chooser with typeList and shows the popup below viewLine; closing the popup restores the
     * arrow and colour and calls the callback's onRefresh. The label is kept so handleMsg can show
     * the chosen name.
     */
    @Override
    public void showTypeWindow(TextView type, ImageView imageViewTop, LinearLayout viewLine) {
        if (typeList == null || typeList.size() == 0) return;
        typeTextView = type;
        type.setTextColor(context2.getResources().getColor(R.color.orange_ff8a00));
        popupWindow = new AppCommonWindow(context2, chooseAdapter, typeList.size(), "0");
        popupWindow.setAnimationStyle(R.style.popup_category_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageViewTop.setImageResource(R.drawable.triangle_black);
                type.setTextColor(context2.getResources().getColor(R.color.black));
                grabCallback.onRefresh();
            }
        });
        imageViewTop.setImageResource(R.drawable.triangle_orange_up);
        grabCallback.onFilterClick();
        chooseAdapter.setMode(2);
        chooseAdapter.setItems(typeList);
        // Posting with zero delay shows the popup on a later pass of the handler's queue, after
        // this method has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAsDropDown(viewLine);
            }
        }, 0);
    }

    private void dismissPopup(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Every message closes the popup first. Only what == 2 is acted on; it carries the chosen
     * CategoryTypeModel from the chooser.
     */
    @Override
    public void handleMsg(Message msg) {
        dismissPopup(popupWindow);
        if (msg.what == 2) {
            CategoryTypeModel filterItem = (CategoryTypeModel) msg.obj;
            String name = filterItem.showName;
            String value = filterItem.value;
            // 无值 以及与上次点击值相同 不做任何动作
            if (TextUtils.isEmpty(value) || value.equalsIgnoreCase(selectedValue)) {
                return;
            }
            selectedName = name;
            selectedValue = value;
            // 更新滤镜显示
            if (typeTextView != null) {
                typeTextView.setText(name);
            }

            // 更新列表
            if (typeList != null) {
                // Clearing the options makes the next result read them again. firstPageNumber goes
                // back to 1 before the new request is sent with the new selectedValue.
                typeList.clear();
            }
            firstPageNumber = 1;
            // 请求数据
            requestGoodsList();
        }
    }

    /**
     * Unregisters from the default bus, matching the registration in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing both flags lets lazyLoad request again once initListener runs for a new view.
        super.onDestroyView();
        // 重置状态
        dataLoaded = false;
        viewCreated = false;
    }

    // 接收返回顶部事件
    public void onEventMainThread(GrabEvent event) {
        // EventBus delivers this on the main thread because of its method name; any other message
        // is ignored.
        if (event != null && "scroll_top".equals(event.msg) && dataRV != null) {
            dataRV.scrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The callback's current loading-more flag is saved under this tab's position, and
        // onResume reads it back.
        if (grabCallback != null) {
            // 记录滚动位置
            grabCallback.setItemSelected(position, grabCallback.isLoadingMore());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册接收事件总线
        if (!eventBus.isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (grabCallback == null) {
            return;
        }
        // Restores the refreshing state from the flag saved in onPause for this position.
        boolean isVisibleItemPosition = grabCallback.isItemSelected(position);
        LogUtils.logDebug("visibleItemPosition" + isVisibleItemPosition);
        grabCallback.setRefreshing(isVisibleItemPosition);
    }
}
