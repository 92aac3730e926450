/*
 * Lets the user edit one line of text and returns it to the calling activity. The caller passes a
 * title, the starting text and a type through getStartIntent. init reads them, then setupView
 * builds the hint and chooses either numeric input or text input limited in length. The toolbar
 * confirm item sends the entered text back under RESULT_MSG with RESULT_OK, while blank input only
 * shows the hint as a toast and keeps the screen open.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;
import com.valvato.app.gearbest.support.widget.ToastHelper;

public class EditInputActivity extends BaseActivity {

    @BindView(R.id.user_input_edit)
    ClearEditTextView userInputEdit;

    private String title;
    private String inputMsg;
    /**
     * 1 selects numeric input. Any other value, including the default 0, selects text input capped
     * at 20 characters.
     */
    private int editType = 0;
    /**
     * Built in setupView and reused as the toast shown when the user confirms blank input.
     */
    private String hintText;

    /**
     * Extra key under which the confirmed text is returned in the result intent.
     */
    public static final String RESULT_MSG = "result_msg";

    public static Intent getStartIntent(Context context, String title, String inputMsg, int type) {
        Intent intent = new Intent(context, EditInputActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("input_msg",inputMsg);
        intent.putExtra("edit_type",type);
        return intent;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        if(intent !=null){
            title = intent.getStringExtra("title");
            inputMsg = intent.getStringExtra("input_msg");
            editType = intent.getIntExtra("edit_type",0);
        }

        // setupView reads title, so it has to run after this. A missing title extra makes
        // title.toLowerCase() throw there.
        setTitle(title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_input);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_input, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit_input) {
            // Blank or null input keeps the activity open and shows the hint again. Otherwise the
            // text is returned and the activity finishes.
            String resultMsg = userInputEdit.getText();
            if(StringUtils.isBlankOrNull(resultMsg)){
                ToastHelper.getInstance(activityContext).showShort(hintText);
            }else{
                Intent data = new Intent();
                data.putExtra(RESULT_MSG,resultMsg);
                setResult(RESULT_OK, data);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown on every resume, and the focus listener below hides it again once
        // the field loses focus.
        GearbestUtil.showKeyboard(userInputEdit.getInputEdit());
    }

    @Override
    protected void setupView() {
        if(editType == 1){
            // With title "Phone" and editType 1, the hint is the localized prompt, a space, and
            // then "phone numbers".
            hintText = getString(R.string.hint_please_input) +" " + title.toLowerCase()+" numbers";
            userInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            hintText = getString(R.string.hint_please_input) +" "+title.toLowerCase();
            userInputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // Only text mode caps input at 20 characters; numeric mode has no length filter.
            userInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        userInputEdit.setHint(hintText);

        userInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    GearbestUtil.hideSoftKeyboard(activityContext, v);
                }
            }
        });

        userInputEdit.setText(inputMsg);
        // Puts the cursor after the preset text. When inputMsg is null, length() throws and the
        // exception is only printed, so the cursor stays where setText left it.
        try {
            userInputEdit.setSelection(inputMsg.length());
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
}
