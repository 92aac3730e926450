/*
 * A debug screen for choosing which server environment the app uses, then restarting the app so
 * the choice takes effect. initViews restores the three radio groups from the intent extras
 * prefs_is_test, prefs_is_enc and prefs_is_https. bindListeners keeps the matching fields as the
 * strings "0" or "1". The confirm button writes those fields, the custom link and the branch name
 * to PrefsStore, saves them and restarts through SplashActivity. Listeners are bound before the
 * radio buttons are checked, so the first checks already run them.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.SplashActivity;
import com.valvato.app.gearbest.PrefsStore;
import com.valvato.app.gearbest.util.DeviceUtil;
import com.valvato.app.gearbest.util.UrlConfig;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.DropEditText;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境设置-二级页面
 */
public class SetBranchActivity extends BaseActivity{

    //覆盖Branch地址
    private DropEditText branchInput;
    private LinearLayout customLayout;
    private CheckBox customCheck;
    //自定义本地环境
    private String customEnabled = "0";//"1表示开启，0表示关闭"
    /**
     * Copied from the input on confirm only while customEnabled is "1"; otherwise it is stored as
     * empty.
     */
    private String customLink = "";
    //RadioGroup 环境一:普通环境
    private RadioGroup envGroup;
    /**
     * rbTest stands for isTest "0" and rbPre for isTest "1".
     */
    private RadioButton rbTest;
    private RadioButton rbPre;
    //RadioGroup 环境二:加密环境
    private RadioGroup encGroup;
    /**
     * rbEnc sets isEnc to "1" and rbNotEnc sets it to "0".
     */
    private RadioButton rbEnc;
    private RadioButton rbNotEnc;
    //HTTP与HTTPS环境的转换
    private RadioGroup httpGroup;
    /**
     * rbNotHttps maps to isHttps "0" and rbHttp to isHttps "1".
     */
    private RadioButton rbNotHttps;
    private RadioButton rbHttp;
    private String isHttps = "0";//"1表示开启，0表示关闭"

    /**
     * Both hold "0" or "1" and are always set in initViews, before confirm can read them.
     */
    private String isEnc;
    private String isTest;
    private Button confirmButton;
    private TextView descriptionText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_choose_branch);
    }
    @Override
    public void init() {
        setTitle( "设置环境" );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void initViews() {
        //环境一:普通环境
        rbTest = (RadioButton)findViewById(R.id.rb_test);
        rbPre = (RadioButton)findViewById(R.id.rb_pre);
        //环境二:加密环境
        rbEnc = (RadioButton)findViewById(R.id.rb_enc);
        rbNotEnc = (RadioButton)findViewById(R.id.rb_not_enc);

        //下拉编辑框
        branchInput = (DropEditText)findViewById(R.id.det_input);
        confirmButton = (Button)findViewById(R.id.btn_confirm);
        customLayout = (LinearLayout)findViewById(R.id.ll_contain);
        envGroup = (RadioGroup)findViewById(R.id.rg_group_one);
        encGroup = (RadioGroup)findViewById(R.id.rg_group_two);
        descriptionText = (TextView)findViewById(R.id.tv_description);
        customCheck = (CheckBox)findViewById(R.id.cb_custom_local_environment);
        //环境三:HTTP与HTTPS环境的转换
        rbNotHttps = (RadioButton)findViewById(R.id.rb_not_https);
        rbHttp = (RadioButton)findViewById(R.id.rb_http);
        httpGroup = (RadioGroup)findViewById(R.id.rg_group_http);
        //覆盖branch地址下拉
        setupBranchAdapter();
        // Bound before the checks below, so those checks trigger the listeners and set the custom
        // layout's visibility for the restored environment.
        bindListeners();

        Intent intent = getIntent();
        //环境二:加密环境
        String isEncrypted = intent.getStringExtra("prefs_is_enc");
        // Only an exact "1" selects encryption, so a missing extra selects the unencrypted option.
        if ("1".equals(isEncrypted)) {
            rbEnc.setChecked(true);
            isEnc = "1";
        } else {
            rbNotEnc.setChecked(true);
            isEnc = "0";
        }
        //环境一:普通环境
        String isTested = intent.getStringExtra("prefs_is_test");
        // An exact "1" selects rbPre, whose listener hides the custom layout. Anything else, a
        // missing extra included, selects rbTest.
        if ("1".equals(isTested)) {
            rbPre.setChecked(true);
            isTest = "1";
        } else {
            rbTest.setChecked(true);
            isTest = "0";
        }
        //环境三:HTTP与HTTPS环境的转换(默认是HTTPS环境)
        String isHttp = intent.getStringExtra("prefs_is_https");
        // Unlike the other two groups, only an exact "0" picks the non-HTTPS option, so a missing
        // extra defaults isHttps to "1".
        if( "0".equals(isHttp )) {
            rbNotHttps.setChecked(true);
            isHttps = "0";
        } else {
            rbHttp.setChecked(true);
            isHttps = "1";
        }
        intent.getStringExtra("prefs_branch");
        //获取「屏幕分辨率」
        int screenWidth = DeviceUtil.getScreenWidth(this);
        int screenHeight = DeviceUtil.getScreenHeight(this);
        // Shows the screen size and the base URL in use, so the active environment can be checked
        // at a glance.
        descriptionText.setText( "屏幕分辨率："+screenWidth+"×"+screenHeight+"\n"+"当前请求主链接："+ UrlConfig.baseUrl);
    }
    /**
     * 环境选择及确定按钮的监听
     */
    private void bindListeners() {
        //普通环境
        envGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // k is the id of the newly checked button. The custom local environment section is
            // offered only for the test environment.
            public void onCheckedChanged(RadioGroup radioGroup, int k) {
                if (rbTest.getId() == k) {
                    isTest = "0";
                    customLayout.setVisibility(View.VISIBLE);
                }
                if (rbPre.getId() == k) {
                    isTest = "1";
                    customLayout.setVisibility(View.GONE);
                }
            }
        });
        //加密环境
        encGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int k) {
                if (rbEnc.getId() == k) {
                    isEnc = "1";
                }
                if (rbNotEnc.getId() == k) {
                    isEnc = "0";
                }
            }
        });
        //HTTP与HTTPS环境的转换
        httpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int k) {
                if (rbNotHttps.getId() == k) {
                    isHttps = "0";
                }
                if (rbHttp.getId() == k) {
                    isHttps = "1";
                }
            }
        });
        customCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    customEnabled = "1";
                } else {
                    customEnabled = "0";
                }
            }
        });
        //更改环境的入口--确定click
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text made only of spaces counts as empty.
                String text = branchInput.getText().trim().toString();
                if ("1".equals(customEnabled)) {
                    customLink = text;
                } else {
                    customLink = "";
                }
                Logger.d("branch","ChooseBranch---->"+text+"--isTest-->"+isTest+"--isEnc-->"+isEnc);
                ToastHelper.getInstance(context).show("--isTest-->"+isTest+"--isEnc-->"+isEnc+"--isHttp--"+isHttps);
                // Saving needs either the pre environment or a non-empty branch. Example: the test
                // environment with an empty input shows the choose-branch toast and stores
                // nothing, while the pre environment with an empty input saves and restarts.
                if(!"0".equals(isTest)||(!TextUtils.isEmpty(text) && !"".equals(text))){
                    PrefsStore prefsStore = PrefsStore.getInstance();
                    prefsStore.putString(SetBranchActivity.this,"prefs_is_test",isTest);
                    prefsStore.putString(SetBranchActivity.this,"prefs_is_enc",isEnc);
                    prefsStore.putString(SetBranchActivity.this,"prefs_is_https",isHttps);
                    //自定义环境
                    prefsStore.putString(SetBranchActivity.this,"prefs_custom_link",customLink);
                    // prefs_huilv is stored as empty on every environment change.
                    prefsStore.putString(SetBranchActivity.this,"prefs_huilv","");
                    // The branch name is written only for the test environment. Choosing pre
                    // leaves any earlier prefs_branch value in place.
                    if("0".equals(isTest)) {
                        prefsStore.putString(SetBranchActivity.this, "prefs_branch", text);
                    }
                    // The values are saved before the restart is requested.
                    prefsStore.save(SetBranchActivity.this);
                    //重启应用
                    GearbestApplication.getInstance().restartApp(SplashActivity.class);
                } else{
                    ToastHelper.getInstance(context).show("请选择分支");
                }
            }
        });

    }

    /**
     * 覆盖branch地址下拉的设置
     */
    private void setupBranchAdapter() {

        branchInput.setAdapter(new BaseAdapter() {
            // Fixed suggestions for the branch input. Picking one is optional, since confirm
            // accepts any typed text.
            private List<String> items = new ArrayList<String>() {{
               add("a");
               add("b");
               add("c");
               add("trunk");
            }};

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is a plain TextView with fixed padding showing the suggestion text.
                TextView textView = new TextView(SetBranchActivity.this);
                textView.setPadding(10, 20, 200, 20);
                textView.setText(items.get(position));
                return textView;
            }
        });
    }
}
