/*
 * Renders a chat conversation in a RecyclerView through a multi-type quick adapter, turning each
 * MessagesBean into a system line, a sent bubble, a questionnaire, an AI template card or a
 * received message with attachments. convert picks the bind method from the item type; AI cards
 * are then chosen by the card's formId, and clicks that need app logic go to OnImMainListener,
 * while image previews and resends go to OnImItemViewClickListener. New single messages are
 * inserted at index 0 and the list scrolls to position 0, while whole batches from appendMessages
 * go to the end. Most refreshes are posted to the RecyclerView captured in
 * onAttachedToRecyclerView, so until the adapter is attached those refreshes and scrolls are
 * skipped.
 */
package com.im.sdk.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.im.sdk.IMSdk;
import com.im.sdk.R;
import com.im.sdk.bean.AttachmentBean;
import com.im.sdk.bean.MessagesBean;
import com.im.sdk.bean.QuestionBean;
import com.im.sdk.bean.ai.AiTemplate;
import com.im.sdk.bean.ai.EntryBean;
import com.im.sdk.bean.ai.OrderBean;
import com.im.sdk.bean.website.QuestionnaireBean;
import com.im.sdk.gson.GsonFactory;
import com.im.sdk.image.ImageFetcherHelper;
import com.im.sdk.intf.OnImMainListener;
import com.im.sdk.log.LogUtil;
import com.valvato.app.gearbest.model.home.manager.CustomLinearLayoutManager;
import com.im.sdk.ui.DividerItemDecoration;
import com.im.sdk.ui.ParcelLogisticsInfoActivity;
import com.im.sdk.ui.component.OrdersComponent;
import com.im.sdk.utils.ImUtils;
import com.im.sdk.utils.NetworkUtil;
import com.im.sdk.utils.ParseUtil;
import com.im.sdk.utils.RxJavaUtil;
import com.im.sdk.utils.SafeSubscriber;
import com.im.sdk.utils.SimplePaddingDecoration;
import com.im.sdk.utils.Utils;
import com.luck.picture.lib.tools.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each item type registered in the constructor has its own layout; getDefItemViewType sends any
 * unregistered type to the received-message layout, and the data list itself is the base adapter's
 * mData.
 */
@SuppressWarnings({"unchecked", "ConstantConditions"})
public class ImMessageAdapter extends BaseMultiItemQuickAdapter<MessagesBean, BaseViewHolder> {
    // Set only when the adapter is attached; while it is null, stopRecyclerScroll,
    // postToRecyclerView and scrollToTop do nothing, so posted refreshes are lost rather than
    // queued.
    public RecyclerView recyclerView;
    // Default picture size for sent images and for attachment placeholders, converted once from
    // 140dp tall by 100dp wide into pixels for the activity's screen.
    public int imageHeight;
    public int imageWidth;
    // One shared instance (second argument 20dp) is reused for every question list, which is what
    // lets addDecorationOnce spot it by identity and not stack it on reused rows.
    public final SimplePaddingDecoration paddingDecoration;
    // Shared divider for the AI question lists; like the padding decoration it must stay a single
    // instance for addDecorationOnce's identity check to work.
    public final DividerItemDecoration dividerDecoration;
    // Receives AI card actions and questionnaire answers; it may be null, and every call site
    // checks for that before calling.
    public OnImMainListener mainListener;

    public ImMessageAdapter(Activity activity) {
        // The adapter starts with an empty list; rows arrive later through setNewData,
        // appendMessages or updateAndScrollToLastPosition.
        super(new ArrayList<>());
        paddingDecoration = new SimplePaddingDecoration(0, ScreenUtils.dip2px(activity, 20f), 0, 0);
        dividerDecoration = new DividerItemDecoration(activity, 1);
        imageHeight = ScreenUtils.dip2px(activity, 140f);
        imageWidth = ScreenUtils.dip2px(activity, 100f);
        // The layouts match the cases in convert: 0 system, 2 own message, Integer.MIN_VALUE
        // questionnaire, 3 AI template, and 1 plus the fallback for received messages.
        addItemType(0, R.layout.im_item_systemchat);
        addItemType(2, R.layout.im_item_mychat);
        addItemType(Integer.MIN_VALUE, R.layout.im_item_question_message);
        addItemType(3, R.layout.im_item_ai_template_layout);
        addItemType(1, R.layout.im_item_otherchat);
    }

    @Override
    public int getDefItemViewType(int position) {
        int type = super.getDefItemViewType(position);
        // unregistered types fall back to the received-message layout
        if (type == -255) {
            return 1;
        }
        return type;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that scroll stops, posted notifications and scrolling to position 0 can reach
        // the list from the other methods.
        this.recyclerView = recyclerView;
    }

    @Override
    public void remove(int position) {
        // Positions outside the list are ignored. The row is removed straight from the backing
        // list and a full refresh is posted, so every row rebinds and the positions captured by
        // click listeners are recomputed.
        try {
            if (position >= 0 && position < getData().size()) {
                getData().remove(position);
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNewData(List<MessagesBean> messages) {
        // The update runs later inside a Runnable handed to IMSdk.postMain, not during this call,
        // so the caller must not expect the new data to be visible on return.
        IMSdk.postMain(new Runnable() {
            @Override
            public void run() {
                if (messages != null && messages.size() > 0) {
                    // The incoming list replaces the backing list itself rather than being copied,
                    // and the whole list is announced as changed; a null or empty list leaves the
                    // current data untouched.
                    mData = messages;
                    // Any running fling is halted first, so the list is not in motion while the
                    // whole data set is swapped.
                    stopRecyclerScroll();
                    notifyDataSetChanged();
                    // After a full replacement the view moves to position 0, where new messages
                    // are inserted.
                    scrollToTop();
                }
            }
        });
    }

    // The change notice is posted to the RecyclerView rather than sent at once, so it does not run
    // inside a layout or scroll pass, where RecyclerView rejects adapter notifications; it is
    // dropped if the adapter is not attached.
    public void refreshItemAt(int position) {
        stopRecyclerScroll();
        postToRecyclerView(() -> notifyItemChanged(position));
    }

    // Same posting rule as refreshItemAt, but every row rebinds.
    public void refreshData() {
        stopRecyclerScroll();
        postToRecyclerView(this::notifyDataSetChanged);
    }

    public void stopRecyclerScroll() {
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    // Unlike refreshItemAt, this notifies at once, so the caller must already have put the item
    // into the data at that position; any exception from the notification is printed and
    // swallowed.
    public void notifyInsertedAt(int position) {
        try {
            stopRecyclerScroll();
            notifyItemInserted(position);
            scrollToTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Merges one message into the list: an equal entry is replaced where it sits and that row
    // refreshed, otherwise the message is added at index 0. For example, a match at index 5
    // refreshes row 5 only, while no match inserts at 0 and scrolls to 0.
    public void updateAndScrollToLastPosition(MessagesBean bean) {
        if (bean == null) {
            return;
        }

        LogUtil.d("updateAndScrollToLastPosition>>message>>>" + bean);
        int position = findAndReplaceMessage(bean);
        if (position == -1) {
            // New messages always go to the front of the list, the same index scrollToTop targets.
            int firstItemPosition = 0;
            getData().add(firstItemPosition, bean);
            notifyInsertedAt(firstItemPosition);
        } else {
            try {
                refreshItemAt(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Adds a batch at the end of the list on the main-thread Runnable, with a full refresh and no
    // scrolling; null or empty batches are ignored.
    public void appendMessages(List<MessagesBean> messages) {
        IMSdk.postMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (messages != null && messages.size() > 0) {
                        getData().addAll(messages);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Time of the message at index 0, the newest insertion point; when there is no item there, the
    // current time is returned instead.
    public long getFirstItemTime() {
        MessagesBean messagesBean = getItem(0);
        if (messagesBean != null) {
            return messagesBean.getCreateTime();
        }

        return System.currentTimeMillis();
    }

    // Runnables are silently dropped while the adapter is not attached.
    public void postToRecyclerView(Runnable runnable) {
        if (recyclerView != null) {
            recyclerView.post(runnable);
        }
    }

    // A holder from another row can come back with the old picture and spinner still showing. They
    // are cleared here, with null checks because not every layout contains these views.
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);

        ImageView iv_pic = holder.getView(R.id.iv_pic);
        if (iv_pic != null) {
            iv_pic.setImageBitmap(null);
        }

        ProgressBar progressBar = holder.getView(R.id.progress);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    // Finds the first entry equal to bean under MessagesBean.equals and puts bean in its place,
    // returning that index, or -1 when nothing matches. The scan runs only if bean has an id or a
    // msgid. The old entry's loading drawable and file are copied onto bean first, so the row
    // keeps showing its local picture. The list changes without any notification; the caller must
    // refresh the row.
    public int findAndReplaceMessage(MessagesBean bean) {
        if (bean == null) {
            return -1;
        }

        if (ImUtils.isNotEmpty(bean.getId()) || ImUtils.isNotEmpty(bean.getMsgid())) {
            final List<MessagesBean> datas = getData();
            int dataSize = datas.size();
            for (int i = 0; i < dataSize; i++) {
                MessagesBean messagesBean = datas.get(i);
                if (bean.equals(messagesBean)) {
                    bean.setLoadingDrawable(messagesBean.getLoadingDrawable());
                    bean.setFile(messagesBean.getFile());
                    datas.set(i, bean);
                    return i;
                }
            }
        }
        return -1;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MessagesBean item) {
        // Found by equality, so it is -1 for an item not in the list; bind methods capture this
        // value in their click listeners.
        int position = indexOfMessage(item);
        LogUtil.d("convert>>>message>>>" + item);
        // Any type other than the four handled cases, including the fallback type 1, is drawn as a
        // received message with attachments.
        switch (item.getItemType()) {
            case 0: // system message
                if (item.getCreateTime() > 0L) {
                    helper.setText(R.id.tv_time, Utils.format(item.getCreateTime()));
                }
                // In this holder, setGone with true makes the view visible and false hides it;
                // every setGone call in the adapter follows that meaning.
                helper.setGone(R.id.tv_message, true);
                helper.setText(R.id.tv_message, item.getMessage());
                break;
            case 2: // own message
                bindMyMessage(item, helper, position);
                break;
            case Integer.MIN_VALUE: // questionnaire
                bindQuestionMessage(item, helper, position);
                break;
            case 3: // AI template
                bindAiTemplate(helper, item, position);
                break;
            default:
                bindAttachmentMessage(item, helper, position);
                break;

        }
    }

    public final int indexOfMessage(MessagesBean item) {

        return item != null && getData() != null && !getData().isEmpty() ? getData().indexOf(item) : -1;
    }

    // A template whose data type is "card" (case ignored) is handed to bindCardTemplate with the
    // text bubble hidden. Any other template shows its data as text, keeping the item's own
    // message when that text is empty; with no template the message is shown as it is.
    public final void bindAiTemplate(BaseViewHolder helper, MessagesBean item, int position) {
        final FrameLayout fl_im_ai_template = helper.getView(R.id.fl_im_ai_template);
        final FrameLayout fl_im_ai_template2 = helper.getView(R.id.fl_im_ai_template2);
        final AiTemplate template = item.getTemplate();
        if (item.getCreateTime() > 0L) {
            helper.setGone(R.id.tv_time, true);
            helper.setText(R.id.tv_time, Utils.format(item.getCreateTime()));
        }
        // Reused holders still hold the card views inflated for an earlier row, so they are
        // removed before anything new is added.
        fl_im_ai_template.removeAllViews();
        String tipMessage = item.getMessage();
        if (template != null) {
            final String dataType = template.getDataType();
            final Object data = template.getData();
            String msg = "";
            if ("card".equalsIgnoreCase(dataType)) {
                helper.setGone(R.id.brl_message, false);
                bindCardTemplate(helper, fl_im_ai_template, fl_im_ai_template2, data, position);
                return;
            }
            msg = ParseUtil.toString(data);
            tipMessage = TextUtils.isEmpty(msg) ? tipMessage : msg;
        }
        bindTextTemplate(helper, fl_im_ai_template, fl_im_ai_template2, tipMessage, position);
    }

    // Plain-text form of the AI row: both card containers and the item list are hidden, and only
    // the bubble with its message is shown.
    public final void bindTextTemplate(BaseViewHolder helper, FrameLayout fl_im_ai_template, FrameLayout fl_im_ai_template2, final String msg, int position) {
        fl_im_ai_template.removeAllViews();
        fl_im_ai_template.setVisibility(View.GONE);
        fl_im_ai_template2.setVisibility(View.GONE);
        helper.setGone(R.id.brl_message, true);
        helper.setGone(R.id.tv_message, true);
        helper.setGone(R.id.ll_items, false);
        TextView tv_message = helper.getView(R.id.tv_message);
        tv_message.setText(msg);
    }

    // Only handles data that Gson parsed into a LinkedTreeMap, the map it builds for untyped JSON
    // objects; for anything else the views are left as they are. The map's "formId" chooses the
    // card type, and most branches inflate a layout into one of the two containers and show the
    // other as gone.
    public final void bindCardTemplate(BaseViewHolder helper, FrameLayout fl_im_ai_template, FrameLayout fl_im_ai_template2, Object data, int position) {
        if (data instanceof LinkedTreeMap) {
            final LinkedTreeMap cardMap = (LinkedTreeMap) data;
            final String formId = ParseUtil.toString(cardMap.get("formId"));
            switch (formId) {
                // These forms show a title, taken from "titleApp" or from "textApp" when that is
                // empty, and a button that opens the card's "text" value in the SDK's browser
                // view.
                case "orderQueryResultDeadline":
                case "submit_ticket":
                    fl_im_ai_template.setVisibility(View.VISIBLE);
                    fl_im_ai_template2.setVisibility(View.GONE);
                    helper.setGone(R.id.ll_items, false);
                    final String url = ParseUtil.toString(cardMap.get("text"));
                    String title = ParseUtil.toString(cardMap.get("titleApp"));
                    String content = ParseUtil.toString(cardMap.get("textApp"));
                    title = ImUtils.isEmpty(title) ? content : title;

                    // The string resource given to ParseUtil is used as the label when the card
                    // carries no "button" value.
                    String buttonText = ParseUtil.toString(mContext, cardMap.get("button"), R.string.im_text_after_sales_service);
                    // The view is inflated against the container for its layout params and then
                    // added by hand.
                    final View view_ai_button = getItemView(R.layout.im_component_ai_text_and_button, fl_im_ai_template);
                    fl_im_ai_template.addView(view_ai_button);

                    TextView tv_content = view_ai_button.findViewById(R.id.tv_content);
                    tv_content.setText(title);

                    final TextView btn_change = view_ai_button.findViewById(R.id.btn_change);
                    btn_change.setText(buttonText);
                    btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IMSdk.startBrowserView(mContext, url);
                        }
                    });
                    break;
                // The address card's button is labelled and wired only when "shippingAddress" is
                // itself a map; otherwise it is left as the layout defines it, with no click
                // handler.
                case "alterAddressNewAddress":
                    fl_im_ai_template.setVisibility(View.VISIBLE);
                    fl_im_ai_template2.setVisibility(View.GONE);
                    helper.setGone(R.id.ll_items, false);

                    final View view_ai_button1 = getItemView(R.layout.im_component_ai_text_and_button, fl_im_ai_template);
                    fl_im_ai_template.addView(view_ai_button1);

                    String title1 = ParseUtil.toString(cardMap.get("title"));
                    String buttonText1 = ParseUtil.toString(mContext, cardMap.get("button"), R.string.im_text_change_address);
                    Object shippingAddress = cardMap.get("shippingAddress");
                    TextView tv_content1 = view_ai_button1.findViewById(R.id.tv_content);
                    tv_content1.setText(title1);

                    if (shippingAddress instanceof LinkedTreeMap) {
                        final LinkedTreeMap shippingAddressMap = (LinkedTreeMap) shippingAddress;
                        final TextView btn_change1 = view_ai_button1.findViewById(R.id.btn_change);
                        btn_change1.setText(buttonText1);
                        btn_change1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mainListener != null) {
                                    mainListener.onChangeAddress(cardMap, formId, shippingAddressMap);
                                }
                            }
                        });
                    }
                    break;
                // Order-number prompts have no card UI; they show the card's "text", or its
                // "title" when "text" is empty, as a plain message.
                case "alterAddressOrderNoInput":
                case "orderQueryOrderNoInput":
                case "cancelOrderOrderNoInput":
                    String message = ParseUtil.toString(cardMap.get("text"));
                    if (ImUtils.isEmpty(message)) {
                        message = ParseUtil.toString(cardMap.get("title"));
                    }
                    bindTextTemplate(helper, fl_im_ai_template, fl_im_ai_template2, message, position);
                    break;
                // Mail-lookup forms use the second container, hide the timestamp, and open the
                // order picker built from "orderNoList" when the button is tapped.
                case "alterAddressForMail":
                case "orderQueryForMail":
                case "cancelOrderForMail":
                    fl_im_ai_template2.removeAllViews();
                    fl_im_ai_template.setVisibility(View.GONE);
                    fl_im_ai_template2.setVisibility(View.VISIBLE);

                    helper.setGone(R.id.tv_time, false);
                    helper.setGone(R.id.ll_items, false);
                    final String titleApp = ParseUtil.toString(cardMap.get("titleApp"));
                    final String confirmText = ParseUtil.toString(cardMap.get("confirmText"));
                    final String NO = ParseUtil.toString(mContext, cardMap.get("no"), R.string.im_dialog_no);
                    final String YES = ParseUtil.toString(mContext, cardMap.get("yes"), R.string.im_dialog_yes);
                    String msg = ParseUtil.toString(cardMap.get("msg"));
                    final Object orderNoList = cardMap.get("orderNoList");
                    final View view_ai_button2 = getItemView(R.layout.im_component_ai_button, fl_im_ai_template2);
                    fl_im_ai_template2.addView(view_ai_button2);

                    final TextView tv_change = view_ai_button2.findViewById(R.id.tv_change);
                    // The button shows the card's "msg", or the open-orders string when that is
                    // empty.
                    tv_change.setText(TextUtils.isEmpty(msg) ? getStringRes(R.string.im_text_open_orders) : msg);
                    tv_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOrdersDialog(formId, titleApp, confirmText, NO, YES, orderNoList);
                        }
                    });
                    break;
                // The question list is stored under a key equal to the formId itself. Each tap is
                // passed to the listener, whose result is treated as a busy flag: a true result
                // disables this card's questions.
                case "youMayWantToAsk":
                    fl_im_ai_template.setVisibility(View.VISIBLE);
                    fl_im_ai_template2.setVisibility(View.GONE);
                    helper.setGone(R.id.ll_items, false);
                    final String title3 = ParseUtil.toString(cardMap.get("title"));
                    final String msg3 = ParseUtil.toString(cardMap.get("msg"));
                    final List questionList = (List) cardMap.get(formId);
                    final View questionView = getItemView(R.layout.im_component_ai_question_list, fl_im_ai_template);
                    fl_im_ai_template.addView(questionView);

                    RecyclerView rv_ai_questions = questionView.findViewById(R.id.rv_ai_questions);
                    TextView tv_question_title = questionView.findViewById(R.id.tv_question_title);
                    TextView tv_question_desc = questionView.findViewById(R.id.tv_question_desc);
                    tv_question_title.setText(title3);
                    tv_question_desc.setText(msg3);
                    rv_ai_questions.setLayoutManager(new CustomLinearLayoutManager(mContext));
                    // The holder is rebound many times, and adding the divider on each bind would
                    // stack one more divider every time.
                    addDecorationOnce(rv_ai_questions, dividerDecoration);
                    // Each question card gets its own question adapter loaded with this card's
                    // questions.
                    final AiQuestionAdapter cardQuestionAdapter = new AiQuestionAdapter(mContext);
                    cardQuestionAdapter.setQuestions(questionList);
                    rv_ai_questions.setAdapter(cardQuestionAdapter);
                    cardQuestionAdapter.setOnItemClickListener(new AiQuestionAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, String question) {
                            if (mainListener != null) {
                                boolean isBusy = mainListener.selectedAiQuestion("text", question, formId);
                                cardQuestionAdapter.setEnabled(!isBusy);
                            }
                        }
                    });
                    break;
                // Shipping-result cards show "textApp" with a tracking button. The tap opens
                // ParcelLogisticsInfoActivity only when "trackInfo" is a map and the item list
                // named by "itemStatus" is an ArrayList, otherwise nothing happens. Labels fall
                // back to string resources where one is given.
                case "orderQueryShippingResult":
                case "orderQueryResultIn":
                case "orderQueryResultDelayed":
                    fl_im_ai_template2.setVisibility(View.GONE);
                    fl_im_ai_template.setVisibility(View.VISIBLE);
                    helper.setGone(R.id.ll_items, false);
                    String textApp = ParseUtil.toString(cardMap.get("textApp"));
                    final String btnTextOrder = ParseUtil.toString(mContext, cardMap.get("button"), R.string.im_text_track_info);
                    final View view_ai_button11 = getItemView(R.layout.im_component_ai_text_and_button, fl_im_ai_template);
                    fl_im_ai_template.addView(view_ai_button11);
                    TextView tv_content3 = view_ai_button11.findViewById(R.id.tv_content);
                    tv_content3.setText(textApp);

                    final TextView btn_change3 = view_ai_button11.findViewById(R.id.btn_change);
                    btn_change3.setText(btnTextOrder);
                    btn_change3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String itemStatusKey = ParseUtil.toString(cardMap.get("itemStatus"));
                            String packageDesc = ParseUtil.toString(cardMap.get("packageDesc"));
                            // the card names the key under which the item list is stored
                            Object itemStatusList = cardMap.get(itemStatusKey);
                            Object trackInfo = cardMap.get("trackInfo");
                            String label_tracking_no = ParseUtil.toString(mContext, cardMap.get("trackingLable"), R.string.im_text_tracking_no);
                            String label_ship_date = ParseUtil.toString(mContext, cardMap.get("shipDateLable"), R.string.im_text_ship_date);
                            String label_eta = ParseUtil.toString(mContext, cardMap.get("etaLable"), R.string.im_text_eta);
                            String label_deadline = ParseUtil.toString(mContext, cardMap.get("deadlineLable"), R.string.im_text_deadline);
                            String label_to = ParseUtil.toString(cardMap.get("toLable"));
                            String label_from = ParseUtil.toString(cardMap.get("fromLable"));
                            String label_first_vessel = ParseUtil.toString(mContext, cardMap.get("vesselLable"), R.string.im_text_first_vessel);
                            // Both values must have the parsed JSON shapes the intent extras are
                            // built from; any other shape leaves the tap without effect.
                            if (trackInfo instanceof LinkedTreeMap && itemStatusList instanceof ArrayList) {
                                LinkedTreeMap info = (LinkedTreeMap) trackInfo;
                                ArrayList itemInfo = (ArrayList) itemStatusList;
                                Intent intent = new Intent(mContext, ParcelLogisticsInfoActivity.class);
                                intent.putExtra("trackInfo", info);
                                intent.putExtra("ITEM_INFO", itemInfo);
                                intent.putExtra("TITLE", packageDesc);
                                intent.putExtra("label_tracking_no", label_tracking_no);
                                intent.putExtra("label_ship_date", label_ship_date);
                                intent.putExtra("label_eta", label_eta);
                                intent.putExtra("label_deadline", label_deadline);
                                intent.putExtra("to", label_to);
                                intent.putExtra("from", label_from);
                                intent.putExtra("first_vessel", label_first_vessel);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    break;
                // Status selection hides both card containers and shows the bubble's item list
                // instead, with one EntryBean for each key of the "itemStatus" map. Gson's
                // LinkedTreeMap keeps insertion order, so entries appear in the order the JSON
                // gave them.
                case "orderQueryStatusSelect":
                    fl_im_ai_template.setVisibility(View.GONE);
                    fl_im_ai_template2.setVisibility(View.GONE);
                    String text3 = ParseUtil.toString(cardMap.get("text"));

                    Object statusObject = cardMap.get("itemStatus");
                    ArrayList<EntryBean> list = new ArrayList<>();
                    if (statusObject instanceof LinkedTreeMap) {
                        LinkedTreeMap statusMap = (LinkedTreeMap) statusObject;
                        for (Object key : statusMap.keySet()) {
                            String keyString = ParseUtil.toString(key);
                            String valueString = ParseUtil.toString(statusMap.get(keyString));
                            list.add(new EntryBean(keyString, valueString));
                        }
                    }


                    helper.setGone(R.id.brl_message, true);
                    helper.setGone(R.id.tv_message, false);

                    final LinearLayout ll_items = (LinearLayout) helper.getView(R.id.ll_items);
                    ll_items.setVisibility(View.VISIBLE);
                    RecyclerView rv_items = ll_items.findViewById(R.id.rv_items);
                    TextView tv_title = ll_items.findViewById(R.id.tv_title);
                    // An empty "text" leaves whatever title the reused layout already shows.
                    if (ImUtils.isNotEmpty(text3)) {
                        tv_title.setText(text3);
                    }
                    rv_items.setLayoutManager(new CustomLinearLayoutManager(mContext));
                    final AiItemStatusAdapter aiItemStatusAdapter = new AiItemStatusAdapter(mContext, list);
                    rv_items.setAdapter(aiItemStatusAdapter);
                    aiItemStatusAdapter.setOnItemClickListener(new AiItemStatusAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, EntryBean info) {
                            if (mainListener != null) {
                                mainListener.onSelectedOrderStatus(formId, text3, info, cardMap);
                            }
                        }
                    });
                    break;
                // Unknown formIds hide both containers; since bindAiTemplate already hid the
                // bubble for cards, such a row shows only its timestamp.
                default:
                    fl_im_ai_template.setVisibility(View.GONE);
                    fl_im_ai_template2.setVisibility(View.GONE);
                    break;
            }
        }
    }


    public final String getStringRes(@StringRes int res) {
        return mContext.getString(res);
    }

    // Turns the generic orderNoList into OrderBean objects by serializing it back to JSON and
    // parsing it as an OrderBean array, with the work handed to RxJavaUtil.flowableCallable. The
    // result then opens an OrdersComponent dialog whose choices go to mainListener. Both TITLE and
    // MESSAGE receive the same title.
    public final void showOrdersDialog(String formId, String title2, String confirmText2, String NO2, String YES2, Object orderNoList) {
        RxJavaUtil.flowableCallable(new Callable<ArrayList<OrderBean>>() {
            @Override
            public ArrayList<OrderBean> call() throws Exception {
                Gson gson = GsonFactory.defaultBuilder().create();
                String json = gson.toJson(orderNoList);
                OrderBean[] orderBeans = gson.fromJson(json, OrderBean[].class);
                List<OrderBean> orders = Arrays.asList(orderBeans);
                // Copied into a real ArrayList because Bundle.putParcelableArrayList accepts only
                // ArrayList, which Arrays.asList does not return.
                return new ArrayList<OrderBean>(orders);
            }
        }, new SafeSubscriber<ArrayList<OrderBean>>() {
            @Override
            public void onNext(ArrayList<OrderBean> beans) {
                OrdersComponent component = new OrdersComponent();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", title2);
                bundle.putString("MESSAGE", title2);
                bundle.putString("FROM_ID", formId);
                bundle.putString("confirmText", confirmText2);
                bundle.putString("NO", NO2);
                bundle.putString("YES", YES2);
                bundle.putParcelableArrayList("ORDER_LIST", beans);
                component.setArguments(bundle);
                component.setListener(mainListener);
                // The cast throws ClassCastException unless the adapter's context is a
                // FragmentActivity.
                component.show(((FragmentActivity) mContext).getSupportFragmentManager(), "OrdersComponent");
            }
        });
    }

    public void setMainListener(OnImMainListener listener) {
        this.mainListener = listener;
    }

    // Adds the decoration only if this exact instance is not already on the list, compared by
    // reference. Binding the same holder twice therefore finds the instance the second time and
    // returns, while an equal but separate instance would still be added.
    public void addDecorationOnce(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        int count = recyclerView.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            if (recyclerView.getItemDecorationAt(i) == decoration) {
                return;
            }
        }
        recyclerView.addItemDecoration(decoration);
    }

    // Builds the questionnaire's options by splitting ctl_source and ctl_source_value on commas
    // and pairing them by index. For example "A,B,C" with "1,2" gives (A,1), (B,2), (C,""); extra
    // values are ignored, and String.split drops trailing empty parts. A new option adapter is
    // created on every bind.
    public final void bindQuestionMessage(final MessagesBean bean, BaseViewHolder helper, final int position) {
        RecyclerView rcv_question_list = helper.getView(R.id.rcv_question_list);
        if (bean.getCreateTime() > 0L) {
            helper.setText(R.id.tv_time, Utils.format(bean.getCreateTime()));
        }
        helper.setGone(R.id.tv_message, true);
        helper.setGone(R.id.rcv_question_list, true);
        QuestionnaireBean questionnaireBean = bean.getQuestion();

        if (questionnaireBean != null) {

            helper.setText(R.id.tv_message, questionnaireBean.name);
            ArrayList<QuestionBean> datas = new ArrayList<>();
            String[] ctl_sources = questionnaireBean.ctl_source.split(",");
            String[] ctl_source_values = questionnaireBean.ctl_source_value.split(",");
            for (int i = 0; i < ctl_sources.length; i++) {
                datas.add(new QuestionBean(ctl_sources[i], i < ctl_source_values.length ? ctl_source_values[i] : ""));
            }
            rcv_question_list.setVisibility(View.VISIBLE);
            addDecorationOnce(rcv_question_list, paddingDecoration);
            rcv_question_list.setLayoutManager(new CustomLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            ImQuestionAdapter imQuestionAdapter = new ImQuestionAdapter(mContext);
            imQuestionAdapter.setOnItemClickListener(new ImQuestionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, QuestionBean info, boolean isClick) {
                    // A tap counts only when the option adapter reports a real click and the
                    // device is online. If the listener accepts the answer, the message is marked
                    // as no longer clickable and its row rebinds with the options disabled.
                    if (isClick && NetworkUtil.isConnected(mContext)) {
                        boolean rst = mainListener != null ? mainListener.selectedQuestion(info, position) : false;
                        if (rst) {
                            updateQuestionClicked(position, false);
                        }
                    }
                }
            });
            // The enabled state comes from the message bean, so it survives rebinding after
            // updateQuestionClicked.
            imQuestionAdapter.setEnabled(bean.isQuestionClick());
            rcv_question_list.setAdapter(imQuestionAdapter);
            imQuestionAdapter.addQuestions(datas);

        }
    }

    // Stores the flag on the bean at that position and posts a refresh of the row; positions with
    // no item are ignored.
    public void updateQuestionClicked(int position, boolean isClick) {
        MessagesBean bean = getItem(position);
        if (bean != null) {
            bean.setQuestionClick(isClick);
            refreshItemAt(position);
        }
    }


    // Received messages are built from getMessageList, whose strings are keys into the attachment
    // map and give the display order. An AttachmentBean becomes a picture row and a String becomes
    // a text row; values of any other type are skipped. Without a message list, the message text,
    // or the template's message when that is empty, is shown as a single text row.
    public final void bindAttachmentMessage(final MessagesBean item, BaseViewHolder helper, final int position) {

        LinearLayout llMessage = helper.getView(R.id.ll_message);

        if (item.getCreateTime() > 0L) {
            helper.setText(R.id.tv_time, Utils.format(item.getCreateTime()));
        }

        List<String> messageInfo = item.getMessageList();
        View itemView;
        // The container is reused across rows, so earlier rows' views are removed before
        // rebuilding.
        llMessage.removeAllViews();
        if (messageInfo != null) {
            final HashMap<String, Object> attachmentsHashMap = item.getAttachementHashMap();

            for (String s : messageInfo) {
                Object value = attachmentsHashMap.get(s);
                if (value instanceof AttachmentBean) {
                    final AttachmentBean attachmentBean = (AttachmentBean) value;
                    itemView = getItemView(R.layout.im_item_image_layout, llMessage);
                    ImageView iv_image = itemView.findViewById(R.id.iv_image);
                    Drawable thumDrawable = null;
                    // Only attachments whose type contains "image" and that carry a thumbnail are
                    // loaded; the image view takes the thumbnail's intrinsic size.
                    if (attachmentBean.type.contains("image") && (thumDrawable = attachmentBean.thumDrawable) != null) {

                        int width = thumDrawable.getIntrinsicWidth();
                        int height = attachmentBean.thumDrawable.getIntrinsicHeight();
                        iv_image.getLayoutParams().width = width;
                        iv_image.getLayoutParams().height = height;

                        final String url = ImUtils.getPhotoUrl(attachmentBean.id);
                        iv_image.setTag(R.id.im_recycler_view_item_id, url);
                        iv_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemViewClickListener != null) {
                                    itemViewClickListener.onPreviewImage(v, item, position);
                                }
                            }
                        });
                        // A recycled Bitmap cannot be drawn, so a thumbnail whose bitmap has been
                        // recycled is not used as the placeholder, and the load starts with none.
                        Drawable loadingDrawable = thumDrawable;
                        if (thumDrawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) thumDrawable).getBitmap();
                            if (bitmap != null && bitmap.isRecycled()) {
                                loadingDrawable = null;
                            }
                        }

                        ImageFetcherHelper.getInstance().loadImage(iv_image, url, width, height, loadingDrawable, null);

                    } else {
                        // Attachments without a usable thumbnail get the default size and an error
                        // picture, and the listener is cleared so a reused view does not open
                        // another row's preview.
                        iv_image.getLayoutParams().width = imageWidth;
                        iv_image.getLayoutParams().height = imageHeight;
                        iv_image.setImageResource(R.drawable.im_ic_img_error);
                        iv_image.setOnClickListener(null);
                    }
                    llMessage.addView(itemView);

                } else if (value instanceof String) {

                    itemView = getItemView(R.layout.im_item_message_layout, llMessage);
                    TextView tv_message = itemView.findViewById(R.id.tv_message);
                    tv_message.setText(value.toString());
                    llMessage.addView(itemView);

                }
            }


        } else {
            String message = item.getMessage();
            AiTemplate template = item.getTemplate();
            if (TextUtils.isEmpty(message)) {
                message = template != null ? template.getMessage() : message;
            }
            itemView = getItemView(R.layout.im_item_message_layout, llMessage);
            TextView tv_message = itemView.findViewById(R.id.tv_message);
            tv_message.setText(message);
            llMessage.addView(itemView);
        }

    }

    public void setItemViewClickListener(OnImItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    // Receives image preview taps and resend taps from sent and received rows; may be null, which
    // turns those taps into no-ops.
    public OnImItemViewClickListener itemViewClickListener;

    // Sent messages with an id or a local file show a picture when they have an attachment or a
    // file, otherwise text. Messages with neither always show text. The resend icon and spinner
    // follow the failure and in-progress flags in both cases.
    public void bindMyMessage(final MessagesBean item, BaseViewHolder helper, final int position) {
        TextView tv_message = helper.getView(R.id.tv_message);
        ImageView iv_pic = helper.getView(R.id.iv_pic);
        ImageView tvSendAgain = helper.getView(R.id.tvSendAgain);
        ProgressBar progress = helper.getView(R.id.progress);
        View bl_message = helper.getView(R.id.bl_message);
        long createTime = item.getCreateTime();
        String messageId = item.getId();
        File file = item.getFile();
        boolean hasAttchment = item.isHasAttchment();
        Drawable loading = item.getLoadingDrawable();

        if (createTime > 0L) {
            helper.setText(R.id.tv_time, Utils.format(item.getCreateTime()));
        }

        if (ImUtils.isNotEmpty(messageId) || file != null) {
            if (hasAttchment || file != null) {
                bl_message.setVisibility(View.GONE);
                iv_pic.setVisibility(View.VISIBLE);
                iv_pic.setMinimumHeight(imageHeight);
                iv_pic.setMinimumWidth(imageWidth);
                String attachmentId = ImUtils.findAttacheId(item.getMessage());
                // A local file is loaded directly; otherwise the photo URL is built from an
                // attachment id found in the message text.
                Object url = file != null ? file : ImUtils.getPhotoUrl(attachmentId);
                iv_pic.setTag(R.id.im_recycler_view_item_id, url);
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemViewClickListener != null) {
                            itemViewClickListener.onPreviewImage(v, item, position);
                        }
                    }
                });
                // Same recycled-bitmap guard as for received attachments, applied to the drawable
                // kept on the message.
                Drawable loadingDrawable = loading;
                if (loading instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) loading).getBitmap();
                    if (bitmap != null && bitmap.isRecycled()) {
                        loadingDrawable = null;
                    }
                }
                // Sent pictures always load at the default size, unlike received ones, which use
                // their thumbnail's size.
                ImageFetcherHelper.getInstance().loadImage(iv_pic, url, imageWidth, imageHeight, loadingDrawable, null);
            } else {
                bl_message.setVisibility(View.VISIBLE);
                iv_pic.setVisibility(View.GONE);
                String message = item.getMessage();
                AiTemplate template = item.getTemplate();
                if (TextUtils.isEmpty(message)) {
                    message = template != null ? template.getMessage() : message;
                }
                tv_message.setText(message);
            }
            LogUtil.d("convert>>>bindMyMessage>>>" + tv_message.getText());
            // The resend listener is attached only on failure; on other rows the icon is gone, so
            // an old listener left on a reused view cannot be tapped.
            tvSendAgain.setVisibility(item.isSendFailure() ? View.VISIBLE : View.GONE);
            progress.setVisibility(item.isSendProcess() ? View.VISIBLE : View.GONE);
            if (item.isSendFailure()) {
                tvSendAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemViewClickListener != null) {
                            itemViewClickListener.onSendAgain(v, item, position);
                            // A full refresh follows the resend call, so the row's failure and
                            // progress state rebinds from whatever the listener changed.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        } else {
            bl_message.setVisibility(View.VISIBLE);
            iv_pic.setVisibility(View.GONE);
            String message = item.getMessage();
            AiTemplate template = item.getTemplate();

            if (TextUtils.isEmpty(message)) {
                message = template != null ? template.getMessage() : message;
            }
            tv_message.setText(message);

            LogUtil.d("convert>>>bindMyMessage>>>" + tv_message.getText());
            tvSendAgain.setVisibility(item.isSendFailure() ? View.VISIBLE : View.GONE);
            progress.setVisibility(item.isSendProcess() ? View.VISIBLE : View.GONE);
            if (item.isSendFailure()) {
                tvSendAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemViewClickListener != null) {
                            itemViewClickListener.onSendAgain(v, item, position);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    // Callbacks for taps inside message rows; position is the index captured when the row was
    // bound.
    public interface OnImItemViewClickListener {
        void onPreviewImage(View view, MessagesBean item, int position);

        void onSendAgain(View view, MessagesBean item, int position);
    }
}
