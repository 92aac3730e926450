/*
 * Collects a payment survey answer: the user picks one of six radio options and may type text, and
 * submitting posts both, together with the order number from the launching Intent, to
 * /system/survey-record. The submit button stays disabled until a radio option is checked, and the
 * last option also requires non-empty text. A successful post shows a toast and closes the screen,
 * while a failure shows a toast and leaves the form as it was.
 */
package com.valvato.app.gearbest.model.cart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.Map;

public class PayFeedBackActivity extends BaseActivity {
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.btn)
    GBButton btn;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.sv)
    ScrollView sv;
    /**
     * Index of the checked radio button, 0 to 5; it stays -1 until the first check, and the
     * disabled button keeps that value from being submitted.
     */
    private int selectedOption = -1;
    private String surveyContent;
    private String orderSn;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        //获得订单号
        Intent intent = getIntent();
        // A missing Intent or extra leaves orderSn null, which is later sent as an empty string.
        orderSn = intent == null ? null : intent.getStringExtra("orderSn");
    }

    @OnClick(R.id.btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Read and trimmed at click time, so input made only of whitespace counts as
                // empty.
                surveyContent = et.getText().toString().trim();
                // Option 5 is the only one that needs text; the others submit even with an empty
                // box, e.g. option 2 with no text sends survey_content as an empty string.
                if (selectedOption == 5) {
                    if (TextUtils.isEmpty(surveyContent)) {
                        //提示填写信息
                        ToastHelper.getInstance(this).showLongRes(R.string.payment_survey_empty);
                    } else {
                        submitSurvey();
                    }
                } else {
                    submitSurvey();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_feedback);
    }

    @Override
    protected void setupView() {
        setTitle(R.string.payment_survey);
        //把焦点给 ScrollView
        sv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Letting the ScrollView take focus before its children means the ScrollView, not the
        // EditText, can hold the first focus.
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        //初始化 btn 状态
        btn.setEnabled(false);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any check enables the button; an id outside rb0 to rb5 leaves selectedOption at
                // its previous value.
                btn.setEnabled(true);
                switch (checkedId) {
                    case R.id.rb0:
                        selectedOption = 0;
                        break;
                    case R.id.rb1:
                        selectedOption = 1;
                        break;
                    case R.id.rb2:
                        selectedOption = 2;
                        break;
                    case R.id.rb3:
                        selectedOption = 3;
                        break;
                    case R.id.rb4:
                        selectedOption = 4;
                        break;
                    case R.id.rb5:
                        selectedOption = 5;
                        break;
                }
            }
        });
    }

    private void trackClick() {
        // The option index is sent as the event label, as a string.
        AnalyticsTracker.getInstance().sendEvent("PayFeedBack","Click",String.valueOf(selectedOption),"");
    }

    /**
     * 提交问卷
     */
    private void submitSurvey() {
        trackClick();
        ArrayMap<String, Object> params = new ArrayMap<>();
        // survey_info carries the option index as a string, while survey_type is sent as the
        // integer 1.
        params.put("survey_info", String.valueOf(selectedOption));
        params.put("survey_content", surveyContent);
        params.put("survey_type", 1);
        params.put("survey_ordersn", TextUtils.isEmpty(orderSn) ? "" : orderSn);
        // The dialog is shown before the request and dismissed in both callbacks, unless the
        // activity is already finishing.
        showProgressDialog();
        RequestClient.getInstance(this).post("/system/survey-record", params, false, ApiConfig.ApiVersion.API_0_9_5
                , new ResponseCallback<String>() {
                    @Override
                    public void onFailure(int requestId, @Nullable Object object, int statusCode, @Nullable Exception e) {
                        // Once the activity is finishing, this skips both the dialog dismissal and
                        // the toast.
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgressDialog();
                        ToastHelper.getInstance(PayFeedBackActivity.this).showLongRes(R.string.request_timeout_str);
                    }

                    @Override
                    public void onSuccess(int requestId, @Nullable Object object, int responseCode, String response) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgressDialog();
                        ToastHelper.getInstance(PayFeedBackActivity.this).showLongRes(R.string.payment_survey_feedback);
                        // The screen closes only after a successful post; on failure the user can
                        // press the button again.
                        finish();

                    }
                });
    }
}
