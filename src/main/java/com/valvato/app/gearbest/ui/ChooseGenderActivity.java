/*
 * Asks the user to pick a gender, preselecting a radio button from the "prefs_sex" preference and
 * tracking the choice in the gender field as "1" (boy) or "2" (lady). Confirming, when
 * checkNetwork allows it, posts that value for the current user. On a 200 result the value is
 * saved back to "prefs_sex" and the screen hands over to ChooseYouLikeActivity. Closing instead
 * records the current time under "prefs_skip_timemillions" and moves on to LikeTipsImgActivity.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.network.ApiClient2;
import com.valvato.app.gearbest.util.DateFormatter;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseGenderActivity extends BaseActivity {

    @Bind(R.id.rb_lady)
    RadioButton rb_lady;
    @Bind(R.id.rb_boy)
    RadioButton rb_boy;
    @Bind(R.id.confirm_gender_bt)
    TextView confirm_gender_bt;
    @Bind(R.id.iv_close)
    TextView iv_close;
    @Bind(R.id.rg_group)
    RadioGroup rg_group;
    @Bind(R.id.home_search_goods_root)
    RelativeLayout searchLogo;

    /**
     * Starts as "1" and always holds "1" or "2", the value that submitGender sends.
     */
    private String gender = "1";
    private String likeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pupo_choose_gender);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        searchLogo.setVisibility(View.GONE);
        // Runs after binding because it checks the bound radio buttons.
        initGenderSelection();
    }

    private void initGenderSelection() {
        // Preference "0" or empty: "0" is forced to "1" with the boy option checked. Any other
        // value, including empty, checks the lady option and sets gender to match the checked option.
        String PrefSex = PrefsHelper.getInstance().getString(context, "prefs_sex", "");
        // These checks are set before the listener is registered, so they do not fire it, and
        // gender is assigned directly instead. With "2" stored, the lady option is checked and
        // gender becomes "2".
        if ("0".equals(PrefSex)) {
            gender = "1";
            rb_boy.setChecked(true);
        } else {
            if ("1".equals(PrefSex)) {
                rb_boy.setChecked(true);
            } else {
                rb_lady.setChecked(true);
            }
            gender = "1".equals(PrefSex) ? "1" : "2";
        }

        // From here on, each change of the checked button rewrites gender; any other id leaves it
        // unchanged.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_boy:
                        gender = "1";
                        Logger.debug("chooseGender---->>>1", gender);
                        break;

                    case R.id.rb_lady:
                        gender = "2";
                        Logger.debug("chooseGender---->>>2", gender);
                        break;

                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.iv_close, R.id.confirm_gender_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Records when the user skipped, as the string form of
                // DateFormatter.getCurrentTime(), before leaving for the tips screen.
                String timemillions = String.valueOf(DateFormatter.getCurrentTime());
                PrefsHelper.getInstance().putString(this, "prefs_skip_timemillions", timemillions);
                startActivity(new Intent(this, LikeTipsImgActivity.class));
                finish();
                break;
            case R.id.confirm_gender_bt:
                // submitGender only runs when checkNetwork returns true; otherwise the click does
                // nothing further here.
                if (checkNetwork()) {
                    submitGender();
                }
                break;
            default:
                break;
        }
    }

    private void submitGender() {
        try {
            showLoading(R.string.loading);
            Logger.debug("chooseGender---->>>3", gender);
            String userId = getUserId();
            ApiClient2.getInstance().updateGender(this, gender, userId, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // Loading is cleared first so it goes away on every reply, whatever the result
                    // code.
                    dismissLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            int resultCode = jsonObject.optInt("_resultcode");
                            if (resultCode == 200) {
                                // The preference is written only after the server accepts the
                                // change, so a failed update leaves the stored gender as it was
                                // and the screen open for another try.
                                PrefsHelper.getInstance().putString(ChooseGenderActivity.this, "prefs_sex", gender);
                                Intent intent = new Intent(ChooseGenderActivity.this, ChooseYouLikeActivity.class);
                                intent.putExtra("likeList", likeList);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastHelper.getInstance(context).show("fail");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.getInstance(context).show("fail");
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    dismissLoading();
                    ToastHelper.getInstance(context).show("fail");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
