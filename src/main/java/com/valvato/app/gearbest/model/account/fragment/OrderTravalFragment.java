/*
 * Shows the shipping tracking for one order: a tracking-number header, tracking events, shipped
 * goods and an optional transfer number. newInstance packs the arguments, and initListener sets up
 * the track list and the pull-to-refresh listener before calling initData2. initData2 reads the
 * arguments back and picks a state view. With no tracking number it shows the no-number layout and
 * sends no request. Otherwise loadTrackData queries "/order/shipping" while showTrackInfo fills
 * the header from the passed model. The refreshing field is shared by the swipe listener and both
 * request callbacks, so that only one refresh runs at a time.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.cart.adapter.OrderTrackAdapter;
import com.valvato.app.gearbest.model.cart.adapter.ShipGoodAdapter;
import com.valvato.app.gearbest.model.cart.bean.OrderCurrencyInfoModel;
import com.valvato.app.gearbest.model.cart.bean.OrderDataModel;
import com.valvato.app.gearbest.model.cart.bean.OrderTrackItemModel;
import com.valvato.app.gearbest.model.cart.bean.OrderTrackModel;
import com.valvato.app.gearbest.model.home.activity.DetailedImageActivity;
import com.valvato.app.gearbest.model.home.bean.Picture;
import com.valvato.app.gearbest.model.home.bean.ShipGoodModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ScrollListView;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public class OrderTravalFragment extends BaseFragment {

    /**
     * Filled in by OrderTravalFragment_ViewBinding and set to null again by its unbind.
     * tv_tracking_number_1 shows the tracking number and tv_tracking_number_2 shows the transfer
     * number.
     */
    @BindView(R.id.tv_tracking_number_1)
    TextView tvTrackingNumber;
    @BindView(R.id.tv_tracking_number_2)
    TextView tvTransferNumber;
    @BindView(R.id.tv_tracking_company)
    TextView tvTrackingCompany;
    @BindView(R.id.iv_track)
    CustomDraweeView ivTrack;
    @BindView(R.id.ll_no_trackno)
    LinearLayout llNoTrackno;
    @BindView(R.id.lv_tracks)
    ScrollListView lvTracks;
    @BindView(R.id.lv_products)
    ScrollListView lvProducts;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.network_error_msg)
    TextView networkErrorMsg;
    @BindView(R.id.tv_no_trackno)
    TextView tvNoTrackno;
    @BindView(R.id.network_error_layout)
    LinearLayout networkErrorLayout;
    @BindView(R.id.swipe_order_track)
    SwipeRefreshLayout swipeOrderTrack;

    @BindView(R.id.transport_number_container)
    LinearLayout transportContainer;
    @BindView(R.id.ll_track_header)
    LinearLayout llTrackHeader;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;

    /**
     * Comes from the "shipping_no" argument. When it is empty, no request is sent and a
     * pull-to-refresh only stops the spinner.
     */
    String trackingNumber;
    /**
     * Starts as the "transfer_number" argument, but showTrackInfo overwrites it with the model's
     * value. copy_tracking_view_2 copies whichever value is current.
     */
    String transferNumber;

    private OrderTrackAdapter trackAdapter;
    private ShipGoodAdapter goodsAdapter;
    private OrderTrackModel trackModel;
    private OrderCurrencyInfoModel currencyInfo;
    /**
     * Inflated in initListener and given to the track adapter. It is attached to lvTracks only
     * after a response with at least one event.
     */
    private View footerView;

    /**
     * True from the start of a swipe refresh until either callback of loadTrackData calls
     * setRefreshing(false). While it is true, further swipes are ignored.
     */
    private boolean refreshing = false;

    /**
     * The toast is shown only after setPrimaryClip returns. Any Throwable, for example from a
     * missing clipboard service, is caught and only printed, so a copy tap never crashes the
     * screen.
     */
    private void copyText(String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(context.getString(R.string.text_label), content);
            clipboard.setPrimaryClip(clip);
            ToastHelper.from(context).showText(context.getString(R.string.copied));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static OrderTravalFragment newInstance(int position,
                                                  String tracking,
                                                  String orderSn,
                                                  String transferNumber,
                                                  OrderTrackModel orderTrack,
                                                  OrderCurrencyInfoModel currencyInfo) {
        // The keys must match the ones initData2 reads. "position" and "order_sn" are stored, but
        // initData2 reads back only the other four.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("shipping_no", tracking);
        args.putString("order_sn", orderSn);
        args.putString("transfer_number", transferNumber);
        args.putSerializable("orderTrackModel", orderTrack);
        args.putSerializable("currency", currencyInfo);

        OrderTravalFragment fragment = new OrderTravalFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void initData2() {
        Bundle args = getArguments();
        if (null != args) {
            this.trackingNumber = args.getString("shipping_no");
            this.transferNumber = args.getString("transfer_number");
            this.trackModel = (OrderTrackModel) args.getSerializable("orderTrackModel");
            this.currencyInfo = (OrderCurrencyInfoModel) args.getSerializable("currency");
        }

        // This is the first state shown. Both branches below can replace it right away: with the
        // content view when there is no tracking number, or through showTrackInfo otherwise.
        if (isLoggedIn()) {
            showStateView(loadingView);
        } else {
            showStateView(networkErrorLayout);
        }

        // Created before showTrackInfo runs, because that method hands the goods list to this
        // adapter.
        goodsAdapter = new ShipGoodAdapter(context, currencyInfo);
        lvProducts.setAdapter(goodsAdapter);

        if (TextUtils.isEmpty(this.trackingNumber)) {
            // The "no tracking number" text is wrapped in a font tag and put into
            // tracking_number_format. The whole string then goes through Html.fromHtml, so the
            // format string itself may carry markup.
            String noTrakNoHtml = " <font color='#000000'>" + context.getResources().getString(R.string.no_track_number) + "</font>";
            tvTrackingNumber.setText(Html.fromHtml(getString(R.string.tracking_number_format, noTrakNoHtml)));
            tvTrackingCompany.setText(" " + context.getResources().getString(R.string.no_track_company));

            // Shows the no-number notice, hides the goods and track header, and switches straight
            // to the content view, since nothing will be loaded.
            llNoTrackno.setVisibility(View.VISIBLE);
            llProduct.setVisibility(View.GONE);
            llTrackHeader.setVisibility(View.GONE);
            showStateView(swipeOrderTrack);
        } else {
            // The request's result comes back through its callback. showTrackInfo fills the header
            // from the argument model no matter how that request ends.
            llTrackHeader.setVisibility(View.VISIBLE);
            loadTrackData();
            showTrackInfo(trackModel);
        }

        // By this point showTrackInfo may have replaced transferNumber with the model's value. So
        // the line is shown, or hidden, according to that value and not the raw argument.
        if (TextUtils.isEmpty(transferNumber)) {
            transportContainer.setVisibility(View.GONE);
        } else {
            transportContainer.setVisibility(View.VISIBLE);
            String transportNumber = getString(R.string.transport_number_format, transferNumber);
            SpannableStringBuilder s1 = GearbestUtil.highlightText(context, transportNumber, transferNumber, R.color.black);
            tvTransferNumber.setText(s1);
        }
    }

    /**
     * Fills the header from the model handed in as an argument, not from the network response. The
     * try block catches exceptions from the steps inside it, and a failure leaves the later steps
     * undone.
     */
    private void showTrackInfo(final OrderTrackModel trackModel) {
        final List<ShipGoodModel> goodList = trackModel.goodsList;
        showStateView(swipeOrderTrack);
        try {
            String company = trackModel.logisticsName;
            transferNumber = trackModel.transferNumber;
            String tips = trackModel.tips;

            if (!TextUtils.isEmpty(tips)) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(tips);
            } else {
                tvTips.setVisibility(View.GONE);
            }

            // An empty company name keeps whatever text the view already has, rather than clearing
            // it.
            if (!TextUtils.isEmpty(company)) {
                tvTrackingCompany.setText(" " + company);
            }

            // 物流单号
            if (!TextUtils.isEmpty(trackingNumber)) {
                String trackingNum = getString(R.string.tracking_number_format, trackingNumber);
                SpannableStringBuilder s1 = GearbestUtil.highlightText(context, trackingNum, trackingNumber, R.color.black_1);
                tvTrackingNumber.setText(s1);
            }

            // The same URL is used as both the original and the display image of a one-picture
            // list, which opens at index 0.
            final String imgUrl = trackModel.imgUrl;
            if (!TextUtils.isEmpty(imgUrl)) {
                ivTrack.setImage(imgUrl);
                ivTrack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<Picture> pictureList = new ArrayList<Picture>();
                        Picture picture = new Picture();
                        picture.setImg_original(imgUrl);
                        picture.setImg_url(imgUrl);
                        pictureList.add(picture);
                        context.startActivity(DetailedImageActivity.getStartIntent(context, pictureList, 0));
                    }
                });
            }

            // A null or empty goods list leaves llProduct at its current visibility.
            if (goodList != null && goodList.size() > 0) {
                llProduct.setVisibility(View.VISIBLE);
                goodsAdapter.setItems(goodList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always records the flag, and changes the spinner only when its state differs. Before the
     * views are bound, or after they are cleared, the spinner is left alone.
     */
    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if ((swipeOrderTrack != null) && (swipeOrderTrack.isRefreshing() != refreshing)) {
            swipeOrderTrack.setRefreshing(refreshing);
        }
    }

    /**
     * Shows this one of the three state views (content, error, loading) through BaseFragment's
     * showOnlyView.
     */
    private void showStateView(View state) {
        showOnlyView(state, swipeOrderTrack, networkErrorLayout, loadingView, null);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Inflated with a null parent, so it takes no layout parameters from lvTracks until it is
        // added as a footer.
        footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_more, null);
        trackAdapter = new OrderTrackAdapter(context, lvTracks, footerView);
        lvTracks.setAdapter(trackAdapter);
        swipeOrderTrack.setColorSchemeResources(R.color.orange_ffda00);
        swipeOrderTrack.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe that arrives during a refresh is dropped. Without a tracking number
                // there is nothing to reload, so the spinner is turned off again at once.
                if (!refreshing) {
                    if (!TextUtils.isEmpty(trackingNumber)) {
                        setRefreshing(true);
                        loadTrackData();
                    } else {
                        setRefreshing(false);
                    }
                }
            }
        });

        // Runs last because initData2 may call loadTrackData, whose success path needs
        // trackAdapter and footerView, both created above.
        initData2();
    }

    public void loadTrackData() {
        // Only used on failure, to pick the error message by how long the request took.
        final Long startTime = System.currentTimeMillis();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("logisticsSn", trackingNumber);

        RequestClient.getInstance(context)
                .getAs("/order/shipping", params, OrderDataModel.class, new ResponseCallback<OrderDataModel>() {
                    @Override
                    public void onFailure(int cmd, @Nullable Object rawData, int errCode, @Nullable Exception err) {
                        // When GearbestUtil reports the activity as finishing, the failure is
                        // dropped without touching any view.
                        if (GearbestUtil.isActivityFinishing(getActivity())) {
                            return;
                        }

                        showStateView(networkErrorLayout);
                        // networkErrorMsg is null once the view binding has been cleared.
                        if (networkErrorMsg != null) {
                            // The wording depends on elapsed time. A failure after 1200 ms shows
                            // network_error_tips_2, and one after 3500 ms shows
                            // network_error_tips_1.
                            if (System.currentTimeMillis() - startTime < 3000) {
                                networkErrorMsg.setText(R.string.network_error_tips_2);
                            } else {
                                networkErrorMsg.setText(R.string.network_error_tips_1);
                            }
                        }
                        setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int cmd, @Nullable Object rawData, int errCode, final OrderDataModel result) {
                        showStateView(swipeOrderTrack);
                        if (result != null) {
                            List<OrderTrackItemModel> trackModels = result.data;
                            // With at least one event, the no-tracking notice is hidden and the
                            // list is filled. The footer is added as not selectable (the false
                            // argument).
                            if (trackModels != null && trackModels.size() > 0) {
                                llNoTrackno.setVisibility(View.GONE);
                                if (footerView != null) {
                                    // Removed first so repeated refreshes keep a single footer.
                                    lvTracks.removeFooterView(footerView);
                                    lvTracks.addFooterView(footerView, null, false);
                                }
                                trackAdapter.setItems(trackModels);
                            } else {
                                llNoTrackno.setVisibility(View.VISIBLE);
                                // An empty result gets one of two messages.
                                // txt_shipping_info_not_update is used when the model exists and
                                // logisticsLevel is anything but "0". txt_shipping_no_info is used
                                // when logisticsLevel is "0" or there is no model.
                                if (trackModel != null && !"0".equals(trackModel.logisticsLevel)) {
                                    tvNoTrackno.setText(R.string.txt_shipping_info_not_update);
                                } else {
                                    tvNoTrackno.setText(R.string.txt_shipping_no_info);
                                }
                            }
                        }
                        // Runs on every success, including a null result, so the spinner and the
                        // refreshing flag are always reset.
                        setRefreshing(false);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.soa_order_traval_fragment;
    }

    /**
     * These ids are wired by OrderTravalFragment_ViewBinding, which routes all three through this
     * method.
     */
    @OnClick({R.id.repeat_button,
            R.id.copy_tracking_view_1, R.id.copy_tracking_view_2})
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches the state to loading and starts a new request.
            case R.id.repeat_button:
                showStateView(loadingView);
                loadTrackData();
                break;
            case R.id.copy_tracking_view_1:
                // Copies the current field value. The tracking number never changes after
                // initData2, but the transfer number may have been replaced by showTrackInfo.
                copyText(trackingNumber);
                break;
            case R.id.copy_tracking_view_2:
                copyText(transferNumber);
                break;
            default:
                break;
        }
    }
}
