/*
 * Shows a product's question-and-answer list, fetched ten items per page from
 * "/goods/get-inquiry", and lets the user post a new question through a dialog that sends it to
 * "/goods/sms-submit". newInstance stores the product values in the fragment arguments, initData
 * reads them back, initView binds the layouts and attaches the scroll listener, and initListener
 * starts the first page load. Later pages are requested when the scroll listener calls onLoadMore
 * or the retry button is tapped. The fields totalCount, currentPage5 and isLoading carry paging
 * state between loadInquiries and its callbacks. Three helpers switch the screen between the
 * loading, network-error and content layouts.
 */
package com.valvato.app.gearbest.model.home.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.adapter.QaAdapter;
import com.valvato.app.gearbest.model.account.bean.Inquiry;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.recyclerview.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailDiscussionFragment extends BaseFragment implements View.OnClickListener {
    private String sku;
    private String spu;
    private String goodsTitle;
    private String pcUrl;
    /**
     * Set just before a page request is sent and cleared once its callback has updated the screen;
     * onLoadMore checks it so overlapping requests are not started.
     */
    private boolean isLoading;
    LinearLayout productDiscussionContentLayout;
    LinearLayout askAQuestionLayout;
    LinearLayout networkErrorLayout;
    View repeatButton;
    TextView askAQuestionTipsTv;
    LinearLayout loadingView;
    LinearLayout qAndAContainerLayout;
    TextView qAndACountTv;
    RecyclerView qAndARecyclerView;
    QaAdapter adapter;
    /**
     * Total inquiry count reported by the server. While it is 0 (before the first response, or
     * after a reset) loadInquiries does no page-count check and always sends a request.
     */
    private int totalCount = 0;
    /**
     * Last page number the server reported as loaded, 0 before any page; the next request asks for
     * this value plus one.
     */
    private int currentPage5 = 0;

    /**
     * Forwards load-more events to loadInquiries only when no request is in flight, so a quick
     * scroll cannot fetch the same page twice.
     */
    EndlessScrollListener loadMoreListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore() {
            if (!isLoading) {
                loadInquiries();
            }
        }
    };

    /**
     * Requests the next page, or nothing if every page is already loaded, then parses the reply
     * into Inquiry items and appends them to the adapter.
     */
    private void loadInquiries() {
        if (totalCount > 0) {
            // Rounds up totalCount divided by the page size of 10: 25 items give 25 / 10 + 1 = 3
            // pages and 30 give exactly 3. When currentPage5 has reached that count, no request is
            // made.
            int pageCount = totalCount % 10 > 0 ? totalCount / 10 + 1 : totalCount / 10;
            if (currentPage5 >= pageCount) {
                return;
            }
        }
        // Only the first page hides the content and ask layouts; for later pages the list stays
        // visible while the loading view shows.
        setLoadingVisible(currentPage5 == 0);
        isLoading = true;

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("sku", sku);
        params.put("spu", spu);
        params.put("page_size", 10);
        // Server pages start at 1, and page_size must match the 10 used in the page-count
        // calculation above.
        params.put("page", currentPage5 + 1);
        final long startTime = System.currentTimeMillis();
        RequestClient.getInstance(getActivity()).getString("/goods/get-inquiry", params, false, new ResponseCallback<String>() {
            @Override
            public void onFailure(int statusCode, @Nullable Object europaTrackId, int errorCode, @Nullable Exception error) {
                String tid = TraceReporter.forFragment(GoodsDetailDiscussionFragment.this).
                        trackLoad(startTime, "/goods/get-inquiry", null, null, false);
                TraceReporter.forFragment(GoodsDetailDiscussionFragment.this).
                        trackRender("discuss", System.currentTimeMillis(), tid);
                isLoading = false;
                // A failed first page has nothing to show, so the retry layout appears. A failed
                // later page returns to the list already on screen, and because currentPage5 is
                // unchanged the same page is requested next time.
                if (currentPage5 == 0) {
                    showNetworkError();
                } else {
                    showContent();
                }
            }

            @Override
            public void onSuccess(int statusCode, @Nullable Object europaTrackId, int errorCode, String response) {
                // Skips all screen updates when the activity is finishing; isLoading is not
                // cleared on this path.
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                String tid = TraceReporter.forFragment(GoodsDetailDiscussionFragment.this).
                        trackLoad(startTime, "/goods/get-inquiry", null, null, true);
                long renderStartTime = System.currentTimeMillis();
                // Read before parsing, because parsing overwrites currentPage5 with the page
                // number from the server.
                boolean firstPage = currentPage5 == 0;
                List<Inquiry> tempList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject dataObj = object.optJSONObject("data");
                    // The server's total and page replace the local paging state. If "page" is
                    // absent, optInt gives 0, and the next request asks for page 1 again.
                    totalCount = dataObj.optInt("total");
                    currentPage5 = dataObj.optInt("page");
                    JSONArray array = dataObj.optJSONArray("data");
                    Inquiry inquiry;
                    JSONObject inquiryJson;
                    // A missing "data" object or array throws inside the try. For a later page the
                    // catch keeps whatever items were parsed before that point, and the UI update
                    // below still runs. A failed first page shows the retry layout instead.
                    for (int index = 0; index < array.length(); index++) {
                        inquiryJson = array.optJSONObject(index);
                        inquiry = new Inquiry();
                        inquiry.setI_content(inquiryJson.optString("question_content"));
                        inquiry.setReply(inquiryJson.optString("answer_content"));
                        inquiry.setCustomer_name(inquiryJson.optString("customer_name"));
                        inquiry.setWeb_addtime(inquiryJson.optString("web_addtime"));
                        tempList.add(inquiry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (firstPage) {
                        // Resetting both counters makes the retry button start again from page 1,
                        // with no page-count limit.
                        currentPage5 = 0;
                        totalCount = 0;
                        TraceReporter.forFragment(GoodsDetailDiscussionFragment.this).
                                trackRender("discuss", renderStartTime, tid);
                        isLoading = false;
                        showNetworkError();
                        return;
                    }
                }
                // The count shows the server total, not the number of items in the list.
                qAndACountTv.setText("(" + totalCount + ")");
                // Items are appended after those already in the adapter, so pages build up in
                // arrival order.
                adapter.addInquiries(tempList);
                adapter.notifyDataSetChanged();
                adapter.setLoadState(QaAdapter.QaLoadState.LOAD_END);
                showContent();
                // A total of zero hides the list container and shows the tip that invites the
                // first question.
                if (totalCount == 0) {
                    qAndAContainerLayout.setVisibility(View.GONE);
                    askAQuestionTipsTv.setVisibility(View.VISIBLE);
                } else {
                    qAndARecyclerView.setVisibility(View.VISIBLE);
                }
                TraceReporter.forFragment(GoodsDetailDiscussionFragment.this).
                        trackRender("discuss", renderStartTime, tid);
                isLoading = false;
            }
        });
    }

    /**
     * The values go into the argument Bundle under the same keys that initData reads, so they are
     * still there if the fragment is recreated.
     */
    public static GoodsDetailDiscussionFragment newInstance(String sku, String spu, String goodsTitle, String goodsUrl) {
        Bundle arguments = new Bundle();
        arguments.putString("sku", sku);
        arguments.putString("spu", spu);
        arguments.putString("goodsTitle", goodsTitle);
        arguments.putString("pcUrl", goodsUrl);
        GoodsDetailDiscussionFragment fragment = new GoodsDetailDiscussionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Focuses the field that failed validation and, only if it took focus, asks the window to keep
     * the soft keyboard shown.
     */
    private void requestFocusAndShowInput(View view) {
        boolean requestFocus = view.requestFocus();
        if (requestFocus && getActivity() != null)
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Sends the question along with sku, spu, the product title and pcUrl (under the key
     * "goodsUrl"). A loading dialog covers the request, and once the activity check passes each
     * callback dismisses it before showing a result toast.
     */
    private void submitQuestion(String nickName, String email, String type, String content) {
        showLoadingDialog(R.string.loading);
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("sku", sku);
        params.put("spu", spu);
        params.put("content", content);
        params.put("email", email);
        params.put("nickname", nickName);
        params.put("goods_title", goodsTitle);
        params.put("goodsUrl", pcUrl);
        params.put("type", type);
        final long startTime = System.currentTimeMillis();
        RequestClient.getInstance(getActivity()).post("/goods/sms-submit", params, new ResponseCallback<String>() {
            @Override
            public void onFailure(int statusCode, @Nullable Object europaTrackId, int errorCode, @Nullable Exception error) {
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                TraceReporter.forFragment(GoodsDetailDiscussionFragment.this).
                        trackRpc("discuss", "submit", startTime, "/goods/sms-submit", null, false);
                dismissLoading();
                // Runs only when the activity is still alive; otherwise the callback returns
                // before any screen update.
                ToastHelper.getInstance(context).show(R.string.failure);
            }

            @Override
            public void onSuccess(int statusCode, @Nullable Object europaTrackId, int errorCode, String rawData) {
                if (GearbestUtil.isActivityFinishing(getActivity())) {
                    return;
                }
                TraceReporter.forFragment(GoodsDetailDiscussionFragment.this).
                        trackRpc("discuss", "submit", startTime, "/goods/sms-submit", null, true);
                try {
                    dismissLoading();
                    JSONObject object = new JSONObject(rawData);
                    int status = object.optInt("code");
                    // A code of 0 counts as success. Any other code, or a body that is not valid
                    // JSON, shows the failure toast.
                    if (status == 0) {
                        ToastHelper.getInstance(context).show(R.string.submitted_question);
                    } else {
                        ToastHelper.getInstance(context).show(R.string.failure);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance(context).show(R.string.failure);
                }
            }
        });
    }

    /**
     * Builds the ask-a-question dialog. The OK button validates name, email and question in that
     * order, stopping at the first bad field, and only then calls submitQuestion.
     */
    private void showAskQuestionDialog() {
        View dialogView = layoutInflater.inflate(R.layout.dialog_discussion_ask_a_question, null);
        final Dialog mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(dialogView);

        final EditText name_edittext = (EditText) dialogView.findViewById(R.id.name_edittext);
        final EditText email_edittext = (EditText) dialogView.findViewById(R.id.email_edittext);
        Spinner topicSpinner = (Spinner) dialogView.findViewById(R.id.presale_topic_spinner);
        String[] arr = getResources().getStringArray(R.array.discussion_question_topic);
        // This local adapter hides the fragment's QaAdapter field and is used only by the topic
        // spinner.
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.presale_topic_item, arr);
        topicSpinner.setAdapter(adapter);

        final TextView remain_characters_tv = (TextView) dialogView.findViewById(R.id.question_remain_characters_tv);
        String remainTextStr = context.getResources().getString(R.string.txt_remain_text);
        remain_characters_tv.setText(remainTextStr);

        final EditText detail_question_edittext = (EditText) dialogView.findViewById(R.id.detail_question_edittext);
        detail_question_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the number of characters typed, not the number remaining. The label shows
                // 3000 minus it, so 120 typed characters display 2880.
                int remainCount = s.length();
                LogUtils.logDebugWithTag("GoodsDetailDiscussionFragment", "text count-->" + s.length());
                String stillRemainText = context.getResources().getString(
                        R.string.txt_still_remain_text);
                remain_characters_tv.setText(stillRemainText + " " + (3000 - remainCount)
                        + ".");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = name_edittext.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastHelper.getInstance(context).show(R.string.name_cannot_be_empty);
                    requestFocusAndShowInput(name_edittext);
                    return;
                }
                String email = email_edittext.getText().toString().trim();
                // Empty input is rejected before the format check, and both cases show the same
                // error toast.
                if (email.isEmpty() || !GearbestUtil.isEmailAddress(email)) {
                    ToastHelper.getInstance(context).show(R.string.email_address_error);
                    requestFocusAndShowInput(email_edittext);
                    return;
                }
                String question = detail_question_edittext.getText().toString().trim();
                if (question.isEmpty()) {
                    ToastHelper.getInstance(context).show(R.string.question_cannot_be_empty);
                    requestFocusAndShowInput(detail_question_edittext);
                    return;
                }
                // The topic is sent as the spinner position plus one, so the first entry becomes
                // "1". If reading the selection throws, the default of 1 is kept.
                int presale = 1;
                try {
                    int checkedItemPosition = topicSpinner.getSelectedItemPosition();
                    presale = 1 + checkedItemPosition;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.logDebugWithTag("GoodsDetailDiscussionFragment", "save inquiry,pre_sale-->" + presale);
                submitQuestion(name, email, String.valueOf(presale), question);
                // The dialog closes as soon as submission starts; the result appears later as a
                // toast from submitQuestion.
                mDialog.dismiss();
            }
        });
        mDialog.show();
        // The width is set after show(). It is three quarters of the screen width, so a 1080 px
        // screen gives an 810 px dialog.
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        lp.width = (int) (3 * screenWidth / 4f);
        dialogWindow.setAttributes(lp);
    }

    /**
     * On the first load the content and ask layouts are hidden too. On later loads only the error
     * layout is hidden, and the loading view is added over the visible list.
     */
    private void setLoadingVisible(boolean firstLoad) {
        if (firstLoad) {
            productDiscussionContentLayout.setVisibility(View.GONE);
            askAQuestionLayout.setVisibility(View.GONE);
        }
        networkErrorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides everything except the error layout, which holds the retry button wired up in initView.
     */
    private void showNetworkError() {
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
        productDiscussionContentLayout.setVisibility(View.GONE);
        askAQuestionLayout.setVisibility(View.GONE);
    }

    /**
     * Shows both the list section and the ask-question entry. loadInquiries then decides whether
     * the list container or the empty-state tip appears.
     */
    private void showContent() {
        loadingView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        productDiscussionContentLayout.setVisibility(View.VISIBLE);
        askAQuestionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        // Without arguments, sku, spu, goodsTitle and pcUrl stay null and are put into the request
        // parameters as null.
        if (getArguments() == null) return;
        sku = getArguments().getString("sku");
        spu = getArguments().getString("spu");
        goodsTitle = getArguments().getString("goodsTitle");
        pcUrl = getArguments().getString("pcUrl");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        productDiscussionContentLayout = (LinearLayout) view.findViewById(R.id.product_discussion_content_layout);
        askAQuestionLayout = (LinearLayout) view.findViewById(R.id.ask_a_question_layout);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.network_error_layout);
        repeatButton = view.findViewById(R.id.repeat_button);
        // Both views share this fragment's onClick, which tells them apart by view id.
        askAQuestionLayout.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        askAQuestionTipsTv = (TextView) view.findViewById(R.id.ask_a_question_tips_tv);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_view);

        qAndAContainerLayout = (LinearLayout) view.findViewById(R.id.q_and_a_container_layout);
        qAndACountTv = (TextView) view.findViewById(R.id.q_and_a_count_tv);
        // Placeholder count until the first successful response replaces it with the server total.
        qAndACountTv.setText("(0)");
        qAndARecyclerView = (RecyclerView) view.findViewById(R.id.q_and_a_rv);
        WrapLinearLayoutManager manager = new WrapLinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        qAndARecyclerView.setLayoutManager(manager);
        adapter = new QaAdapter();
        qAndARecyclerView.setAdapter(adapter);
        // Page loads after the first one come only through this listener, via onLoadMore.
        qAndARecyclerView.addOnScrollListener(loadMoreListener);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Starts the first page load. Its callbacks use the views bound in initView, so those
        // views must be bound before this runs.
        loadInquiries();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ask_a_question_layout) {
            showAskQuestionDialog();
        } else if (id == R.id.repeat_button) {
            // Retries with the current paging state, so after a failed first page it requests page
            // 1 again.
            loadInquiries();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.soa_goods_detail_product_discussion;
    }
}
