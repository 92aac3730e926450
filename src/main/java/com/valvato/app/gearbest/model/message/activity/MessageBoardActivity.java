/*
 * Runs the chat screen between a logged-in user and a shop, plus a separate arbitration chat, in
 * one activity. The static factories record an entry point (fromWhere) and a goods, order or store
 * source in the intent. initFromIntent resets all state from that intent and starts a history
 * request. requestData sends every request through AnalyticsManager, and its callback either binds
 * a page of history into adapter beans or, after a send succeeds, clears the list and reloads page
 * one. Text from the editor and uploaded images both go through requestData, which posts them as a
 * new thread, a reply or an arbitration reply.
 */
package com.valvato.app.gearbest.model.message.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gearbest.pullrefreshlayout.PullRefreshLayout;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.DeepLinkRouter;
import com.valvato.app.gearbest.util.GalleryIntentUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.PermissionUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.account.activity.LoginRegActivity;
import com.valvato.app.gearbest.model.account.bean.UploadImgModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.message.adapter.MessageBoardAdapter;
import com.valvato.app.gearbest.model.message.bean.BaseMessageBoardBean;
import com.valvato.app.gearbest.model.message.bean.MessageArbitrationDetailModel;
import com.valvato.app.gearbest.model.message.bean.MessageBoardDetailModel;
import com.valvato.app.gearbest.model.message.bean.MessageBoardImageReceiveBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardImageSendBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardInfo;
import com.valvato.app.gearbest.model.message.bean.MessageBoardOrderBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardProductBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardRequestModel;
import com.valvato.app.gearbest.model.message.bean.MessageBoardTextReceiveBean;
import com.valvato.app.gearbest.model.message.bean.MessageBoardTextSendBean;
import com.valvato.app.gearbest.store.message.manager.AnalyticsManager;
import com.valvato.app.gearbest.support.events.MessageEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CircleImageViewCopy;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.BitmapDecoder;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.recyclerview.DividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view field is bound in init through ButterKnife, so no view may be touched before init has
 * run. fromWhere keeps the mode the launching factory chose for the whole life of the intent.
 */
public class MessageBoardActivity extends BaseActivity {

    private static final String TAG = "MessageBoardActivity";
    @BindView(R.id.include_toolbar)
    View toolBar;
    @BindView(R.id.cart_left_back_iv)
    ImageView ivBack;
    @BindView(R.id.title_textview)
    TextView tvTitle;
    @BindView(R.id.iv_shop)
    ImageView ivShop;
    @BindView(R.id.board_refresh_layout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.board_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.cb_goods)
    CheckBox cbGoods;
    @BindView(R.id.cb_order)
    CheckBox cbOrder;
    @BindView(R.id.board_et)
    EditText etMessage;
    @BindView(R.id.board_take_photo)
    ImageButton ibTakePhoto;
    @BindView(R.id.include_arbitration)
    View clArbContainer;
    @BindView(R.id.tv_arb_order_num)
    TextView tvArbOrderNum;
    @BindView(R.id.tv_product_num)
    TextView tvProductNum;
    @BindView(R.id.tv_status_detail)
    TextView tvStatusDetail;
    @BindView(R.id.tv_servers_types)
    TextView tvServerTyps;
    @BindView(R.id.tv_server_num)
    TextView tvServiceNum;
    @BindView(R.id.ll_message_board_bottom)
    View llMessageBottom;
    @BindView(R.id.include_invoice)
    View clInvoiceContainer;
    @BindView(R.id.tv_invoice_order_num)
    TextView tvInvoiceOrderNum;
    @BindView(R.id.tv_invoice_type)
    TextView tvInvoiceType;
    @BindView(R.id.tv_invoice_title)
    TextView tvInvoiceTitle;
    @BindView(R.id.tv_tax_id)
    TextView tvTaxId;
    @BindView(R.id.tv_invoice_status)
    TextView tvInvoiceStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_detail_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.cl_chat_about_order)
    View clChatAboutOrder;
    @BindView(R.id.cl_chat_about_goods)
    View clChatAboutGoods;
    @BindView(R.id.iv_product)
    CustomDraweeView ivProduct;
    @BindView(R.id.tv_goods_desc)
    TextView tvGoodsTitle;
    @BindView(R.id.iv_order)
    CustomDraweeView ivOrder;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;

    /**
     * Entry-point code written by the factories: 31 message list, 32 store, 33 order, 34 goods
     * detail, 35 arbitration. Zero means no factory extra was present.
     */
    private int fromWhere = 0;
    private String shopCode;
    private String shopName;
    private String goodsWid;
    /**
     * goodsInfo holds the source the launching intent passed in. sourceInfo is filled from the
     * first message of the loaded thread. currentInfo points at whichever one, or at a fresh
     * store-level info, is attached to outgoing messages.
     */
    private MessageBoardInfo goodsInfo;
    private MessageBoardInfo sourceInfo;
    private int contentType;
    /**
     * Total message count reported by the server. With page and pageSize4 it decides whether a
     * pull can load an older page: for example, 25 messages at 10 per page allow pulls until page
     * reaches 3.
     */
    private int totalCount = 0;
    private int page = 1;
    private int pageSize4 = 10;
    /**
     * messageCount counts the goods or order cards bindMessageDetail inserts in one bind, and is
     * reset to zero at the start of each bind.
     */
    private int loadedCount = 0;
    private int messageCount = 0;
    /**
     * Pixel offset, set from dimen_60 in initFromIntent, used to shift the view after each page is
     * bound.
     */
    private int scrollOffset = 0;
    private String messageId;
    /**
     * Payload of the next send: the trimmed text with contentType 1, or the uploaded file value
     * with contentType 2.
     */
    private String content;
    private boolean isArbitration = false;
    /**
     * Last message processed by bindMessageDetail. It survives across pages, so the first message
     * of an older page is compared with the last one of the newer page. Only a reload from page
     * one sets it back to null.
     */
    private MessageBoardDetailModel.MessageDetail lastDetail = null;
    private MessageBoardAdapter messageAdapter;
    private MessageBoardInfo currentInfo;
    private EventBus eventBus;
    /**
     * The order matters: the dialog maps index 0 to the gallery and any other index to the camera.
     */
    private String[] photoOptions;
    private CircularProgressDrawable progressDrawable;
    /**
     * Set once per activity instance and never reset by initFromIntent, so the render trace is
     * reported for the first successful load only.
     */
    private boolean firstLoad = true;

    /**
     * 从店铺进入
     */
    public static Intent getStartIntentFromStore(Context context, String code, String name) {
        // When the user is not logged in, every factory returns the login screen's intent instead,
        // so the caller starts that activity. Store entry tags outgoing messages with source type
        // 3 and the shop code as the source value.
        if (!AppPrefs.isLoggedIn(context)) {
            return LoginRegActivity.getStartIntent(context);
        }
        Intent intent = new Intent(context, MessageBoardActivity.class);
        intent.putExtra("shopCode", code);
        intent.putExtra("shopName", name);
        intent.putExtra("fromWhere", 32);
        intent.putExtra("source_type", 3);
        intent.putExtra("source_type_value", code);
        return intent;
    }

    /**
     * 消息列表进入
     */
    public static Intent getStartIntentFromMessageList(Context context, String messageId, String shopName) {
        // No shop code or source type is passed here, so currentInfo becomes sourceInfo and the
        // shop code is filled in from the first loaded detail.
        if (!AppPrefs.isLoggedIn(context)) {
            return LoginRegActivity.getStartIntent(context);
        }
        Intent intent = new Intent(context, MessageBoardActivity.class);
        intent.putExtra("messageId", messageId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("fromWhere", 31);
        return intent;
    }

    /**
     * 从订单进入
     */
    public static Intent getStartIntentFromOrder(Context context, String code, String name, String orderId) {
        // The order id doubles as the source value under source type 2.
        if (!AppPrefs.isLoggedIn(context)) {
            return LoginRegActivity.getStartIntent(context);
        }
        Intent intent = new Intent(context, MessageBoardActivity.class);
        intent.putExtra("shopCode", code);
        intent.putExtra("shopName", name);
        intent.putExtra("orderId", orderId);
        intent.putExtra("fromWhere", 33);
        intent.putExtra("source_type", 2);
        intent.putExtra("source_type_value", orderId);
        return intent;
    }

    /**
     * 商品详情页进入
     */
    public static Intent getStartIntentFromGoodsDetail(Context context, String code, String name, String sku, String webGoodId
            , String title, String imgUrl, String wid) {
        // No source_type_value is put here. bindMessageDetail later sets goodsInfo.sourceTypeValue
        // to the server's goods_spu, because the source type is 1.
        if (!AppPrefs.isLoggedIn(context)) {
            return LoginRegActivity.getStartIntent(context);
        }
        Intent intent = new Intent(context, MessageBoardActivity.class);
        intent.putExtra("shopCode", code);
        intent.putExtra("shopName", name);
        intent.putExtra("goodsSku", sku);
        intent.putExtra("webGoodsSku", webGoodId);
        intent.putExtra("goodsTitle", title);
        intent.putExtra("goodsImg", imgUrl);
        intent.putExtra("fromWhere", 34);
        intent.putExtra("source_type", 1);
        intent.putExtra("goodsWid", wid);
        return intent;
    }

    /**
     * 进入仲裁留言
     */
    public static Intent getStartIntentForArbitration(Context context, String messageId, String shopName) {
        // The messageId here identifies the arbitration ticket and is sent by the arbitration
        // detail and reply requests.
        if (!AppPrefs.isLoggedIn(context)) {
            return LoginRegActivity.getStartIntent(context);
        }
        Intent intent = new Intent(context, MessageBoardActivity.class);
        intent.putExtra("messageId", messageId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("fromWhere", 35);
        return intent;
    }

    /**
     * Clears everything first because onNewIntent calls this again on the same instance: ids,
     * paging, lastDetail and the adapter's contents must not leak from the previous conversation.
     */
    private void initFromIntent() {
        messageId = "";
        goodsWid = "";
        shopCode = "";
        shopName = "";
        page = 1;
        lastDetail = null;
        isArbitration = false;
        loadedCount = 0;
        messageCount = 0;
        if (messageAdapter != null) {
            messageAdapter.clearItems();
        }
        scrollOffset = resources.getDimensionPixelOffset(R.dimen.dimen_60);
        Intent intent = getIntent();
        shopCode = intent.getStringExtra("shopCode");
        shopName = intent.getStringExtra("shopName");
        // goodsInfo and sourceInfo are new objects each time, so any info an earlier event or
        // click put in currentInfo is dropped here.
        goodsInfo = new MessageBoardInfo();
        sourceInfo = new MessageBoardInfo();
        goodsInfo.goodsSku = intent.getStringExtra("goodsSku");
        goodsInfo.goodsWebSku = intent.getStringExtra("webGoodsSku");
        goodsInfo.goodsTitle = intent.getStringExtra("goodsTitle");
        goodsInfo.goodsImg = intent.getStringExtra("goodsImg");
        goodsInfo.wid = intent.getStringExtra("goodsWid");
        goodsInfo.orderId = intent.getStringExtra("orderId");
        messageId = intent.getStringExtra("messageId");
        fromWhere = intent.getIntExtra("fromWhere", 0);
        goodsInfo.sourceType = intent.getIntExtra("source_type", 0);
        goodsInfo.sourceTypeValue = intent.getStringExtra("source_type_value");
        goodsWid = intent.getStringExtra("goodsWid");
        // A message-list entry carries no source of its own, so outgoing messages use the source
        // read from the thread's history.
        if (fromWhere == 31) {
            //消息列表进入,使用sourceInfo
            currentInfo = sourceInfo;
        } else {
            currentInfo = goodsInfo;
        }
        // Arbitration mode shows the ticket header and hides the shop button. Otherwise the shop
        // name becomes the title.
        if (fromWhere == 35) {
            isArbitration = true;
            clArbContainer.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.arbitration_message));
            ivShop.setVisibility(View.INVISIBLE);
        } else {
            clArbContainer.setVisibility(View.GONE);
            tvTitle.setText(shopName);
            ivShop.setVisibility(View.VISIBLE);
        }
        // The first load is page one of either the arbitration detail request (24) or the normal
        // thread detail request (21).
        if (fromWhere == 35) {
            requestData(24);
        } else {
            requestData(21);
        }
    }

    /**
     * Builds one request model per code: 21 thread detail page, 22 new thread, 23 reply, 24
     * arbitration detail page, 25 arbitration reply. It then sends the model with a callback that
     * binds results or reloads after a send. Page and size go out as strings via concatenation
     * with the empty string.
     */
    private void requestData(int requestCode) {
        showProgressDialog();
        // Every request hides the goods and order preview strips; the editor focus listener or an
        // info-change event shows them again.
        clChatAboutGoods.setVisibility(View.GONE);
        clChatAboutOrder.setVisibility(View.GONE);
        MessageBoardRequestModel requestModel = null;
        String emptyStr = "";
        switch (requestCode) {
            case 21: {
                MessageBoardRequestModel.MessageDetailRequestModel model = new MessageBoardRequestModel.MessageDetailRequestModel();
                model.id = messageId;
                model.shopCode = shopCode;
                model.page = page + emptyStr;
                model.pageSize = pageSize4 + emptyStr;
                // Null sku and wid become empty strings so the detail request always carries both
                // fields.
                model.sku = goodsInfo.goodsSku == null ? emptyStr : goodsInfo.goodsSku;
                model.wid = goodsWid == null ? emptyStr : goodsWid;
                requestModel = model;
            }
            break;
            case 22: {
                isArbitration = true;
                MessageBoardRequestModel.MessageAddRequestModel model = new MessageBoardRequestModel.MessageAddRequestModel();
                model.shopCode = shopCode;
                model.shopName = shopName;
                model.contentType = contentType + emptyStr;
                model.sourceType = currentInfo.sourceType + emptyStr;
                model.content = content;
                model.sourceTypeValue = currentInfo.sourceTypeValue;
                // Unlike the sku just below, wid is passed here as it is, without replacing null.
                model.wid = goodsWid;
                model.goodsSku = goodsInfo.goodsSku == null ? emptyStr : goodsInfo.goodsSku;
                requestModel = model;
            }
            break;
            case 23: {
                isArbitration = true;
                MessageBoardRequestModel.MessageReplyRequestModel model = new MessageBoardRequestModel.MessageReplyRequestModel();
                model.id = messageId;
                model.shopCode = shopCode;
                model.content = content;
                model.contentType = contentType + emptyStr;
                model.goodsImage = currentInfo.goodsImg;
                model.goodsSku = currentInfo.goodsSku;
                model.goodsTitle = currentInfo.goodsTitle;
                model.sourceTypeValue = currentInfo.sourceTypeValue;
                model.sourceType = currentInfo.sourceType + emptyStr;
                // goodsUrl is always taken from sourceInfo, while the other goods fields come from
                // whichever info currentInfo points at.
                model.goodsUrl = sourceInfo.goodsUrl;
                model.wid = currentInfo.wid;
                model.goodsWebSku = currentInfo.goodsWebSku;
                requestModel = model;
            }
            break;
            case 24: {
                MessageBoardRequestModel.MessageArbitrationDetailRequestModel model = new MessageBoardRequestModel.MessageArbitrationDetailRequestModel();
                model.id = messageId;
                model.page = page + emptyStr;
                model.pageSize = pageSize4 + emptyStr;
                requestModel = model;
            }
            break;
            case 25: {
                MessageBoardRequestModel.MessageArbitrationReplyRequestModel model = new MessageBoardRequestModel.MessageArbitrationReplyRequestModel();
                model.content = content;
                model.contentType = contentType + emptyStr;
                model.id = messageId;
                requestModel = model;
            }
            break;
        }
        // An unrecognised code leaves no model, so nothing is sent.
        if (requestModel == null) {
            return;
        }
        AnalyticsManager.getInstance(this).sendMessageBoardRequest(this, requestCode, requestModel, new ResponseCallback() {

            // The callback's requestCode parameter shadows the outer one and chooses the branch.
            // Binding codes append history. Send codes reset paging and reload page one, so the
            // list is rebuilt from the server, including the message just sent.
            @Override
            public void onSuccess(int requestCode, @Nullable Object requestModel, int statu, Object object) {
                dismissProgressDialog();
                switch (requestCode) {
                    case 21: {
                        // Timestamp taken on arrival, before binding, and passed to the render
                        // trace.
                        long fetchTime = System.currentTimeMillis();
                        MessageBoardDetailModel model = (MessageBoardDetailModel) object;
                        bindMessageDetail(model);
                        refreshLayout.finishRefresh(true);
                        // Posted so the scroll runs after the adapter's new items are laid out.
                        // The last visible row is pinned scrollOffset pixels lower, which keeps
                        // the position steady after older items are added on top.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                if (layoutManager != null) {
                                    layoutManager.scrollToPositionWithOffset(layoutManager.findLastVisibleItemPosition(), -scrollOffset);
                                }
                            }
                        });
                        if (firstLoad) {
                            firstLoad = false;
                            TraceReporter.forActivity(MessageBoardActivity.this).trackRender("chat_message", fetchTime, "");
                        }
                    }
                    break;
                    case 22:
                    case 23: {
                        // After a successful new-thread send, the reloaded detail sets messageId
                        // from detail.id, so later sends take the reply path (23) instead of
                        // creating another thread.
                        page = 1;
                        lastDetail = null;
                        messageAdapter.clearItems();
                        requestData(21);
                    }
                    break;
                    case 24: {
                        long fetchTime = System.currentTimeMillis();
                        MessageArbitrationDetailModel model = (MessageArbitrationDetailModel) object;
                        bindArbitrationDetail(model);
                        refreshLayout.finishRefresh(true);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                if (layoutManager != null) {
                                    layoutManager.scrollToPositionWithOffset(layoutManager.findLastVisibleItemPosition(), -scrollOffset);
                                }
                            }
                        });
                        if (firstLoad) {
                            firstLoad = false;
                            TraceReporter.forActivity(MessageBoardActivity.this).trackRender("arbitration_message", fetchTime, "");
                        }
                    }
                    break;
                    // Arbitration reload does not clear lastDetail, because only bindMessageDetail
                    // reads it.
                    case 25: {
                        page = 1;
                        messageAdapter.clearItems();
                        requestData(24);
                    }
                    break;
                }
            }

            @Override
            public void onFailure(int requestCode, @Nullable Object requestModel, int statu, @Nullable Exception exception) {
                dismissProgressDialog();
                refreshLayout.finishRefresh(true);
            }
        });
    }

    /**
     * Binds one arbitration page. It fills the ticket header and prepends each message to the
     * adapter's existing items, so older pages end up above newer ones. It stops without touching
     * the view when data or its message list is null.
     */
    private void bindArbitrationDetail(MessageArbitrationDetailModel model) {
        List<BaseMessageBoardBean> items = messageAdapter.getItems();
        if (model.data == null || model.data.data == null) {
            return;
        }
        MessageArbitrationDetailModel.MessageArbitrationDetail detail = model.data;
        totalCount = detail.total;
        // Pull-to-load stays enabled while more messages exist than have been requested: total 15
        // at page 1 (10 loaded) enables it, and at page 2 (20) disables it.
        if (totalCount > pageSize4 * page) {
            refreshLayout.setRefreshEnable(true);
        } else {
            refreshLayout.setRefreshEnable(false);
        }
        // Ticket type "1" shows the returns-and-refunds label; any other value, null included,
        // shows the refund label.
        String serverType = "1".equals(detail.ticket_type) ? getString(R.string.returns_and_refunds) : getString(R.string.refund);
        String statusStr = "";
        // The status decides both the label and whether the reply bar is shown. An unknown status
        // leaves an empty label and keeps the bar's current visibility.
        switch (detail.ticket_arbitration_status) {
            case "10"://仲裁中
                statusStr = getString(R.string.platform_arbitration);
                llMessageBottom.setVisibility(View.VISIBLE);
                break;
            case "20"://拒绝
                statusStr = getString(R.string.rejected_by_seller);
                llMessageBottom.setVisibility(View.GONE);
                break;
            case "30"://平台仲裁
                statusStr = getString(R.string.platform_arbitration);
                llMessageBottom.setVisibility(View.VISIBLE);
                break;
            case "40"://平台仲裁
                statusStr = getString(R.string.platform_arbitration);
                llMessageBottom.setVisibility(View.VISIBLE);
                break;
            case "50"://已取消
                statusStr = getString(R.string.cancelled);
                llMessageBottom.setVisibility(View.GONE);
                break;
            case "60"://已完成
                statusStr = getString(R.string.txt_fully_completed);
                llMessageBottom.setVisibility(View.GONE);
                break;
            default:
                statusStr = "";
        }
        tvArbOrderNum.setText(detail.order_number);
        tvProductNum.setText(detail.sku);
        tvStatusDetail.setText(statusStr);
        tvServerTyps.setText(serverType);
        tvServiceNum.setText(detail.service_number);
        List<MessageArbitrationDetailModel.MessageDetail> details = detail.data;
        for (int i = 0; i < details.size(); i++) {
            BaseMessageBoardBean baseBean = null;
            MessageArbitrationDetailModel.MessageDetail message = details.get(i);
            // content_type 2 means an image bean; anything else is text. type 2 marks the user's
            // own, outgoing side. Arbitration messages carry their direction in type, not
            // message_type.
            if (2 == message.content_type) {
                if (2 == message.type) {
                    baseBean = new MessageBoardImageSendBean(message);
                } else {
                    baseBean = new MessageBoardImageReceiveBean(message);
                }
            } else {
                if (message.type == 2) {
                    baseBean = new MessageBoardTextSendBean(message);
                } else {
                    baseBean = new MessageBoardTextReceiveBean(message);
                }
            }
            // Inserting at index 0 reverses the response order, so the last message in the
            // response ends up at the top of this page's block.
            items.add(0, baseBean);
        }
        messageAdapter.setItems(items);
    }

    /**
     * Binds one thread page. It also takes the server's thread id as messageId and the shop code
     * when none was passed, fills sourceInfo from the first message, and inserts a goods or order
     * card above each run of messages that share a source. It stops when data or its message list
     * is null.
     */
    private void bindMessageDetail(MessageBoardDetailModel model) {
        List<BaseMessageBoardBean> items = messageAdapter.getItems();
        if (model.data == null || model.data.data == null) {
            return;
        }
        MessageBoardDetailModel.MessageBoardDetail detail = model.data;
        messageId = detail.id;
        totalCount = detail.total;
        messageCount = 0;
        if (TextUtils.isEmpty(shopCode)) {
            shopCode = detail.shop_code;
        }
        if (totalCount > page * pageSize4) {
            refreshLayout.setRefreshEnable(true);
        } else {
            refreshLayout.setRefreshEnable(false);
        }
        int dialogType = detail.dialog_type;
        int dialogStatus = detail.dialog_status;
        // The invoice card is shown only for dialog_type 2 with content present. Invoice type 1
        // reads as personal, anything else as company; dialog_status 1 reads as completed,
        // anything else as generating.
        if (dialogType == 2 && detail.dialog_content != null) {
            clInvoiceContainer.setVisibility(View.VISIBLE);
            MessageBoardDetailModel.InvoiceInfo invoiceInfo = detail.dialog_content;
            tvInvoiceOrderNum.setText(invoiceInfo.order_sn);
            String invoiceType = invoiceInfo.invoiceType == 1 ? getResources().getString(R.string.personal) : getResources().getString(R.string.company);
            tvInvoiceType.setText(invoiceType);
            tvInvoiceTitle.setText(invoiceInfo.receive_name);
            tvTaxId.setText(invoiceInfo.tax_id);
            String statusStr = dialogStatus == 1 ? getResources().getString(R.string.txt_invoice_completed) : getResources().getString(R.string.txt_generating);
            tvInvoiceStatus.setText(statusStr);
            tvName.setText(invoiceInfo.consignee);
            // The address line joins address, city, province and country with commas in that
            // order.
            tvAddress.setText(invoiceInfo.address + "," + invoiceInfo.city + "," + invoiceInfo.province + "," + invoiceInfo.country);
            tvCode.setText(invoiceInfo.postalCode);
            tvPhone.setText(invoiceInfo.phone);
        } else {
            clInvoiceContainer.setVisibility(View.GONE);
        }
        List<MessageBoardDetailModel.MessageDetail> details = detail.data;
        sourceInfo.goodsSpu = detail.goods_spu;
        goodsInfo.goodsSpu = detail.goods_spu;
        // Goods-detail entry carried no source value, so the spu returned by the server becomes
        // the value sent with new messages.
        if (goodsInfo.sourceType == 1) {
            goodsInfo.sourceTypeValue = detail.goods_spu;
        }
        for (int i = 0; i < details.size(); i++) {
            BaseMessageBoardBean baseBean = null;
            MessageBoardDetailModel.MessageDetail message = details.get(i);
            // Only the very first message after a reset fills sourceInfo from its source fields;
            // later messages never overwrite it. Source type 1 copies goods fields and 2 copies
            // order fields. For any other type only sourceType and sourceTypeValue are set.
            if (lastDetail == null) {
                baseBean = createMessageBean(message);
                if (baseBean != null) {
                    items.add(0, baseBean);
                }
                int sourceType = message.source_type;
                switch (sourceType) {
                    case 1: {
                        sourceInfo.goodsImg = message.goods_image;
                        sourceInfo.goodsSpu = message.source_type_value;
                        sourceInfo.goodsWebSku = message.goods_web_sku;
                        sourceInfo.goodsTitle = message.goods_title;
                        sourceInfo.goodsUrl = message.goods_url;
                        sourceInfo.wid = message.wid;
                    }
                    break;
                    case 2: {
                        sourceInfo.goodsImg = message.goods_image;
                        sourceInfo.orderId = message.source_type_value;
                        sourceInfo.goodsUrl = message.goods_url;
                    }
                    break;
                }
                sourceInfo.sourceType = sourceType;
                sourceInfo.sourceTypeValue = message.source_type_value;
            } else {
                // 来源变化时，先插入上一段消息的商品/订单卡片
                if (message.source_type != lastDetail.source_type
                        || !lastDetail.source_type_value.equals(message.source_type_value)) {
                    baseBean = createSourceBean(lastDetail);
                    if (baseBean != null) {
                        messageCount += 1;
                        items.add(0, baseBean);
                    }
                }
                baseBean = createMessageBean(message);
                if (baseBean != null) {
                    items.add(0, baseBean);
                }
            }
            lastDetail = message;
        }
        // The card for the final run is added after the loop. createSourceBean returns null for
        // source types other than 1 and 2, so store-level runs get no card. lastDetail is null
        // here when the page held no messages.
        BaseMessageBoardBean baseBean = lastDetail == null ? null : createSourceBean(lastDetail);
        if (baseBean != null) {
            messageCount += 1;
            items.add(0, baseBean);
        }
        markShowTime(items);
        messageAdapter.setItems(items);
    }

    /**
     * Maps a message's source to its card: 1 to a product card, 2 to an order card, anything else
     * to null, which callers skip.
     */
    private BaseMessageBoardBean createSourceBean(MessageBoardDetailModel.MessageDetail message) {
        switch (message.source_type) {
            case 1: {
                return new MessageBoardProductBean(message);
            }
            case 2: {
                return new MessageBoardOrderBean(message);
            }
            default:
                return null;
        }
    }

    /**
     * Same image/text and send/receive split as the arbitration binding, but it reads
     * message_type. This method never returns null.
     */
    private BaseMessageBoardBean createMessageBean(MessageBoardDetailModel.MessageDetail message) {
        if (2 == message.content_type) {
            if (2 == message.message_type) {
                return new MessageBoardImageSendBean(message);
            } else {
                return new MessageBoardImageReceiveBean(message);
            }
        } else {
            if (message.message_type == 2) {
                return new MessageBoardTextSendBean(message);
            } else {
                return new MessageBoardTextReceiveBean(message);
            }
        }
    }

    /**
     * 第一条消息总显示时间，之后与上一条消息的时间间隔超过 5 * 60 时才显示时间
     */
    private void markShowTime(List<BaseMessageBoardBean> items) {
        // Walks the whole list top to bottom, cards included, after every bind. It only ever sets
        // showTime to true. Example: times 1000, 1200, 1600 flag the first and the third, since
        // 1600 − 1200 = 400 is above 300 while 200 is not.
        BaseMessageBoardBean lastBean = null;
        for (BaseMessageBoardBean bean : items) {
            if (lastBean == null) {
                bean.showTime = true;
            } else {
                long spaceTime = bean.time - lastBean.time;
                if (spaceTime > 5 * 60) {
                    bean.showTime = true;
                }
            }
            lastBean = bean;
        }
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        photoOptions = new String[]{getString(R.string.get_photo_existing), getString(R.string.get_photo_take_photo)};
        messageAdapter = new MessageBoardAdapter(this);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setEnableLoadMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activityContext
                , 1
                , DisplayUtils.dpToPx(this, 15.0F)
                , getResources().getColor(R.color.main_window_background)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                LogUtils.logDebugWithTag(TAG, "你从图库选择了图片,data-->" + data);
                // If the storage check returns false, the picked image is dropped and the user
                // must pick again.
                if (!PermissionUtils.requestReadWriteStorage(this)) {//须允许读取权限
                    return;
                }
                if (data != null) {
                    handleImageUri(data.getData());
                }
            }
        } else if (requestCode == 14) {
            try {
                LogUtils.logDebugWithTag(TAG, "你已拍照,resultCode-->" + resultCode + ",requestCode:" + requestCode);
                if (resultCode == RESULT_OK) {
                    handleImageUri(GearbestUtil.getFileUri(activityContext, "pickImageResult.jpeg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Turns a picked or captured image into a file of at most 10,000,000 bytes and uploads it.
     * From Android N the image is decoded through the content resolver and written to a new file;
     * older versions read the Uri's path directly. A null Uri does nothing.
     */
    private void handleImageUri(Uri imageUri) {
        if (null == imageUri) {
            return;
        }
        String uriPath = imageUri.getPath();
        List<File> files = new ArrayList<>();
        LogUtils.logDebugWithTag(TAG, "file path:" + uriPath);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                File file = BitmapDecoder.toFile(bitmap);
                if (file != null && file.exists()) {
                    long fileSize = file.length();
                    // Files over the limit show a toast and stop before any upload; the finally
                    // block still recycles the bitmap.
                    if (fileSize > 10000000L) {//10MB
                        ToastHelper.getInstance(activityContext).showShortRes(R.string.image_size_not_match);
                        return;
                    }
                    files.add(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logDebugWithTag(TAG, e.toString());
                ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                return;
            } finally {
                if (bitmap != null) bitmap.recycle();
            }
        } else {
            File file = new File(uriPath);
            long fileSize = file.length();
            if (fileSize > 10000000L) {
                ToastHelper.getInstance(activityContext).showShortRes(R.string.image_size_not_match);
                return;
            }
            files.add(file);
        }
        uploadImages(files);
    }

    /**
     * Uploads the files and, on success, sends the returned file value as an image message. It
     * uses the same three-way choice as the text editor: arbitration reply, new thread when
     * messageId is null or "0", otherwise reply.
     */
    private void uploadImages(List<File> files) {
        showProgressDialog();
        RequestClient.getInstance(activityContext).uploadFiles(files, false, new ResponseCallback<UploadImgModel>() {

            @Override
            public void onFailure(int requestCode, @Nullable Object requestModel, int statusCode, @Nullable Exception exception) {
                ToastHelper.getInstance(activityContext).showShortRes(R.string.failure);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, @Nullable Object requestModel, int statusCode, UploadImgModel object) {
                content = object.file;
                contentType = 2;
                if (fromWhere == 35) {
                    requestData(25);
                } else {
                    if (messageId == null || "0".equals(messageId)) {
                        requestData(22);
                    } else {
                        requestData(23);
                    }
                }
            }
        });
    }

    /**
     * The preview strips toggle their checkbox by hand. Checking one attaches goodsInfo to
     * outgoing messages. Unchecking replaces currentInfo with a store-level info (source type 3
     * and the shop code) and hides the strip.
     */
    @OnClick({R.id.ll_chat_about_goods, R.id.ll_chat_about_order, R.id.board_take_photo, R.id.cart_left_back_iv,
            R.id.iv_shop})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chat_about_goods: {
                boolean checked = cbGoods.isChecked();
                cbGoods.setChecked(!checked);
                if (!checked) {
                    currentInfo = goodsInfo;
                } else {
                    currentInfo = new MessageBoardInfo();
                    currentInfo.sourceType = 3;
                    currentInfo.sourceTypeValue = shopCode;
                    clChatAboutGoods.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.ll_chat_about_order: {
                boolean checked = cbOrder.isChecked();
                cbOrder.setChecked(!checked);
                currentInfo = checked ? sourceInfo : goodsInfo;
                if (!checked) {
                    currentInfo = goodsInfo;
                } else {
                    currentInfo = new MessageBoardInfo();
                    currentInfo.sourceType = 3;
                    currentInfo.sourceTypeValue = shopCode;
                    clChatAboutOrder.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.board_take_photo: {
                AlertDialog takeImgDialog = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme).
                        setItems(photoOptions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The camera path starts here only when requestCamera returns
                                // true. onRequestPermissionsResult handles request code 13 and
                                // starts the same capture.
                                if (which == 0) {
                                    startActivityForResult(GalleryIntentUtils.createPickIntent(), 12);
                                } else {
                                    if (PermissionUtils.requestCamera(MessageBoardActivity.this, 13)) {
                                        try {
                                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                            // The capture is written to the fixed file that
                                            // onActivityResult reads back under code 14.
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, GearbestUtil.getFileUri(activityContext, "pickImageResult.jpeg"));
                                            startActivityForResult(intent, 14);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }).create();
                takeImgDialog.show();
            }
            break;
            case R.id.cart_left_back_iv: {
                finish();
            }
            break;
            case R.id.iv_shop: {
                // With no shop code yet (message-list entry before the first load), the shop
                // button does nothing.
                if (!TextUtils.isEmpty(shopCode)) {
                    startActivity(StoreActivity.getStartIntent(activityContext, shopCode));
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout must be set before initFromIntent, which changes toolbar and header views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_board);
        initFromIntent();
    }

    /**
     * Handles MessageEvent. A "message_board_info_change" event replaces currentInfo with the
     * event's info and shows it in a checked strip. An empty orderId means a goods strip,
     * otherwise an order strip, so the next send is tagged with that source.
     */
    public void onEventMainThread(MessageEvent event) {
        switch (event.mMsg) {
            case "message_board_info_change": {
                currentInfo = event.mMessageBoardInfo;
                if (TextUtils.isEmpty(currentInfo.orderId)) {
                    clChatAboutGoods.setVisibility(View.VISIBLE);
                    clChatAboutOrder.setVisibility(View.GONE);
                    ivProduct.setImage(currentInfo.goodsImg);
                    tvGoodsTitle.setText(currentInfo.goodsTitle);
                    cbGoods.setChecked(true);
                } else {
                    clChatAboutOrder.setVisibility(View.VISIBLE);
                    clChatAboutGoods.setVisibility(View.GONE);
                    ivOrder.setImage(currentInfo.goodsImg);
                    tvOrderNum.setText(currentInfo.orderId);
                    cbOrder.setChecked(true);
                }
            }
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that initFromIntent's getIntent reads the new extras rather
        // than the launching ones.
        super.onNewIntent(intent);
        setIntent(intent);
        initFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: this eventBus call runs only when isRegistered(this) is true, and the one in
        // onResume only when it is false.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.logDebugWithTag(TAG, "onRequest:" + requestCode);
        switch (requestCode) {
            case 13: {
                // Capture starts only when the result count matches the camera permission list and
                // the first result is granted. Otherwise a dialog explains the need and offers a
                // shortcut to the app settings.
                if (grantResults.length == PermissionUtils.PERMISSIONS_CAMERA.length
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        LogUtils.logDebugWithTag(TAG, "你准备拍照");
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, GearbestUtil.getFileUri(activityContext, "pickImageResult.jpeg"));
                        startActivityForResult(intent, 14);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.logDebugWithTag(TAG, "权限申请取消");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                    alertDialog.setMessage(R.string.permission_request);
                    alertDialog.setPositiveButton(R.string.dialog_ok, null);
                    alertDialog.setNegativeButton(R.string.account_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeepLinkRouter.openAppSettings(activityContext);
                        }
                    });
                    AlertDialog alertDialog1 = alertDialog.create();
                    alertDialog1.show();
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This relies on setupView having created progressDrawable before the first resume.
        progressDrawable.start();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void setupView() {
        // Touches on the list and the toolbar hide the keyboard. Returning false lets the touch
        // continue, so scrolling and clicks still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GearbestUtil.hideSoftKeyboard(MessageBoardActivity.this, v);
                return false;
            }
        });
        View view = LayoutInflater.from(this).inflate(
                R.layout.loading, null);
        view.setVisibility(View.VISIBLE);
        CircleImageViewCopy progressView = new CircleImageViewCopy(this, 0xfffafafa);
        progressDrawable = new CircularProgressDrawable(this);
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        progressView.setImageDrawable(progressDrawable);
        // The spinner is a 100×100 px circle centred in a full-width, 300 px high header that the
        // refresh layout shows when pulled.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressView.setLayoutParams(params);
        RelativeLayout headerContainer = new RelativeLayout(this);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        headerContainer.setLayoutParams(containerParams);
        headerContainer.addView(progressView);
        refreshLayout.setHeaderView(headerContainer);
        // Pull stays disabled until a bind finds more messages than have been loaded.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull asks for the next older page only while pageSize4 × page is below
                // totalCount; with 10 per page and 25 messages, pages 2 and 3 load and the fourth
                // pull does nothing.
                if (pageSize4 * page < totalCount) {
                    page++;
                    requestData(fromWhere == 35 ? 24 : 21);
                }
            }

            @Override
            public void onLoadMore() {}
        });
        toolBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GearbestUtil.hideSoftKeyboard(MessageBoardActivity.this, v);
                return false;
            }
        });
        etMessage.setFocusable(true);
        etMessage.setFocusableInTouchMode(true);
        etMessage.setSingleLine(false);
        etMessage.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends on the IME send action or on an Enter key-down event. Blank or
                // whitespace-only text is ignored. The method always returns false, leaving the
                // key event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String messageText = etMessage.getText().toString().trim();
                    if (TextUtils.isEmpty(messageText)) {
                        return false;
                    }
                    contentType = 1;
                    content = etMessage.getText().toString().trim();
                    etMessage.setText("");
                    if (fromWhere == 35) {
                        requestData(25);
                    } else {
                        if (messageId == null || "0".equals(messageId)) {
                            requestData(22);
                        } else {
                            requestData(23);
                        }
                    }
                }
                return false;
            }
        });
        etMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Showing a strip on focus is skipped while isArbitration is true. Message-list
                // entry shows the source from the thread's first message; order and goods entries
                // show what the intent passed; store entry and anything else hide both strips.
                if (hasFocus && !isArbitration) {
                    switch (fromWhere) {
                        case 31: {
                            if (sourceInfo.sourceType == 1) {
                                clChatAboutGoods.setVisibility(View.VISIBLE);
                                clChatAboutOrder.setVisibility(View.GONE);
                                ivProduct.setImage(sourceInfo.goodsImg);
                                tvGoodsTitle.setText(sourceInfo.goodsTitle);
                            } else if (sourceInfo.sourceType == 2) {
                                clChatAboutOrder.setVisibility(View.VISIBLE);
                                clChatAboutGoods.setVisibility(View.GONE);
                                ivOrder.setImage(sourceInfo.goodsImg);
                                tvOrderNum.setText(sourceInfo.orderId);
                            } else {
                                clChatAboutGoods.setVisibility(View.GONE);
                                clChatAboutOrder.setVisibility(View.GONE);
                            }
                            break;
                        }
                        case 33: {
                            clChatAboutOrder.setVisibility(View.VISIBLE);
                            clChatAboutGoods.setVisibility(View.GONE);
                            ivOrder.setImage(goodsInfo.goodsImg);
                            tvOrderNum.setText(goodsInfo.orderId);
                        }
                        break;
                        case 34: {
                            clChatAboutGoods.setVisibility(View.VISIBLE);
                            clChatAboutOrder.setVisibility(View.GONE);
                            ivProduct.setImage(goodsInfo.goodsImg);
                            tvGoodsTitle.setText(goodsInfo.goodsTitle);
                        }
                        break;
                        default:
                            clChatAboutGoods.setVisibility(View.GONE);
                            clChatAboutOrder.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }
}
