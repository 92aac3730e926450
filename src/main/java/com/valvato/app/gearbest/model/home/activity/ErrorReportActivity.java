package com.valvato.app.gearbest.model.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.bean.UploadImgModel;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.widget.ClearEditText;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Lets the user report a mistake on a goods page: a type, an optional e-mail, details of up to
 * 500 characters and up to three pictures, which are uploaded before the report is sent.
 */
public class ErrorReportActivity extends BaseActivity {

    private static final int MAX_DETAILS = 500;

    @BindView(R.id.rg_types)
    RadioGroup rg_types;
    @BindView(R.id.layout_pro_desc)
    View layout_pro_desc;
    @BindView(R.id.rb_pro_desc)
    RadioButton rb_pro_desc;
    @BindView(R.id.layout_price_mistake)
    View layout_price_mistake;
    @BindView(R.id.rb_price_mistake)
    RadioButton rb_price_mistake;
    @BindView(R.id.layout_photograph)
    View layout_photograph;
    @BindView(R.id.rb_photograph)
    RadioButton rb_photograph;
    @BindView(R.id.layout_language_error)
    View layout_language_error;
    @BindView(R.id.rb_language_error)
    RadioButton rb_language_error;
    @BindView(R.id.layout_other_issue)
    View layout_other_issue;
    @BindView(R.id.rb_other_issue)
    RadioButton rb_other_issue;
    @BindView(R.id.et_email)
    ClearEditText et_email;
    @BindView(R.id.et_details)
    ClearEditText et_details;
    @BindView(R.id.tv_details_limit)
    TextView tv_details_limit;
    @BindView(R.id.layout_icon1)
    RelativeLayout layout_icon1;
    @BindView(R.id.iv_icon1)
    CustomDraweeView iv_icon1;
    @BindView(R.id.iv_icon1_add)
    ImageView iv_icon1_add;
    @BindView(R.id.iv_icon1_del)
    ImageView iv_icon1_del;
    @BindView(R.id.layout_icon2)
    RelativeLayout layout_icon2;
    @BindView(R.id.iv_icon2)
    CustomDraweeView iv_icon2;
    @BindView(R.id.iv_icon2_add)
    ImageView iv_icon2_add;
    @BindView(R.id.iv_icon2_del)
    ImageView iv_icon2_del;
    @BindView(R.id.layout_icon3)
    RelativeLayout layout_icon3;
    @BindView(R.id.iv_icon3)
    CustomDraweeView iv_icon3;
    @BindView(R.id.iv_icon3_add)
    ImageView iv_icon3_add;
    @BindView(R.id.iv_icon3_del)
    ImageView iv_icon3_del;

    /** Local picture file of each of the three slots, null when empty. */
    private final String[] pictures = new String[3];
    private final ArrayList<String> uploadedFiles = new ArrayList<>();

    public static Intent getStartIntent(Context context, String goodSn) {
        Intent intent = new Intent(context, ErrorReportActivity.class);
        intent.putExtra("goodSn", goodSn);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_report);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        setTitle(R.string.error_report);
        enableHomeButton();
    }

    @Override
    protected void setupView() {
        tv_details_limit.setText(getString(R.string.error_report_details_limit, 0, MAX_DETAILS));
        et_details.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > MAX_DETAILS) {
                    s.delete(MAX_DETAILS, s.length());
                }
                tv_details_limit.setText(getString(R.string.error_report_details_limit, s.length(), MAX_DETAILS));
            }
        });
        showPictures();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_pro_desc) {
            rg_types.check(R.id.rb_pro_desc);
        } else if (id == R.id.layout_price_mistake) {
            rg_types.check(R.id.rb_price_mistake);
        } else if (id == R.id.layout_photograph) {
            rg_types.check(R.id.rb_photograph);
        } else if (id == R.id.layout_language_error) {
            rg_types.check(R.id.rb_language_error);
        } else if (id == R.id.layout_other_issue) {
            rg_types.check(R.id.rb_other_issue);
        } else if (id == R.id.iv_icon1_add || id == R.id.iv_icon1) {
            pickPicture(0);
        } else if (id == R.id.iv_icon2_add || id == R.id.iv_icon2) {
            pickPicture(1);
        } else if (id == R.id.iv_icon3_add || id == R.id.iv_icon3) {
            pickPicture(2);
        } else if (id == R.id.iv_icon1_del) {
            removePicture(0);
        } else if (id == R.id.iv_icon2_del) {
            removePicture(1);
        } else if (id == R.id.iv_icon3_del) {
            removePicture(2);
        } else if (id == R.id.btn_submit) {
            submit();
        }
    }

    private void pickPicture(int slot) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, slot);
    }

    /** Closes the gap, so pictures always fill the first slots. */
    private void removePicture(int slot) {
        for (int i = slot; i < pictures.length - 1; i++) {
            pictures[i] = pictures[i + 1];
        }
        pictures[pictures.length - 1] = null;
        showPictures();
    }

    /** Filled slots show their picture and a delete button; only the first empty slot offers add. */
    private void showPictures() {
        RelativeLayout[] layouts = {layout_icon1, layout_icon2, layout_icon3};
        CustomDraweeView[] images = {iv_icon1, iv_icon2, iv_icon3};
        ImageView[] adds = {iv_icon1_add, iv_icon2_add, iv_icon3_add};
        ImageView[] dels = {iv_icon1_del, iv_icon2_del, iv_icon3_del};
        for (int i = 0; i < pictures.length; i++) {
            boolean filled = pictures[i] != null;
            boolean firstEmpty = !filled && (i == 0 || pictures[i - 1] != null);
            layouts[i].setVisibility(filled || firstEmpty ? View.VISIBLE : View.INVISIBLE);
            images[i].setVisibility(filled ? View.VISIBLE : View.GONE);
            adds[i].setVisibility(filled ? View.GONE : View.VISIBLE);
            dels[i].setVisibility(filled ? View.VISIBLE : View.GONE);
            if (filled) {
                images[i].setImage(Uri.fromFile(new File(pictures[i])).toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        if (requestCode < pictures.length) {
            // a picked picture goes through the editor first (source 2: a report picture)
            startActivityForResult(EditImageActivity.getStartIntent(this, data.getData(), 2, 0), pictures.length + requestCode);
        } else if (requestCode < 2 * pictures.length) {
            int slot = requestCode - pictures.length;
            while (slot > 0 && pictures[slot - 1] == null) {
                slot--;
            }
            pictures[slot] = data.getData().getPath();
            showPictures();
        }
    }

    private int selectedType() {
        int checked = rg_types.getCheckedRadioButtonId();
        if (checked == R.id.rb_pro_desc) return 1;
        if (checked == R.id.rb_price_mistake) return 2;
        if (checked == R.id.rb_photograph) return 3;
        if (checked == R.id.rb_language_error) return 4;
        if (checked == R.id.rb_other_issue) return 5;
        return 0;
    }

    private void submit() {
        if (selectedType() == 0) {
            ToastHelper.getInstance(this).showShortRes(R.string.error_report_choose_type);
            return;
        }
        showProgressDialog();
        uploadedFiles.clear();
        uploadNext(0);
    }

    /** Uploads the pictures one after another, then sends the report. */
    private void uploadNext(final int index) {
        if (index >= pictures.length || pictures[index] == null) {
            sendReport();
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(pictures[index]);
        RequestClient.getInstance(this).uploadImages(paths, new ResponseCallback<UploadImgModel>() {
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, UploadImgModel response) {
                if (response != null && response.status == 1) {
                    uploadedFiles.add(response.file);
                    uploadNext(index + 1);
                } else {
                    onFailure(requestId, tag, statusCode, null);
                }
            }

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                dismissProgressDialog();
                ToastHelper.getInstance(ErrorReportActivity.this).showShortRes(R.string.failure);
            }
        });
    }

    private void sendReport() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("goodSn", getIntent().getStringExtra("goodSn"));
        params.put("type", selectedType());
        params.put("email", et_email.getText().toString().trim());
        params.put("content", et_details.getText().toString().trim());
        params.put("images", TextUtils.join(",", uploadedFiles));
        RequestClient.getInstance(this).post("/goods/error-report", params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {
                dismissProgressDialog();
                try {
                    if (new JSONObject(response).optInt("status", -1) == 0) {
                        ToastHelper.getInstance(ErrorReportActivity.this).showShortRes(R.string.error_report_sent);
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastHelper.getInstance(ErrorReportActivity.this).showShortRes(R.string.failure);
            }

            @Override
            public void onFailure(int requestId, @Nullable Object tag, int statusCode, @Nullable Exception e) {
                dismissProgressDialog();
                ToastHelper.getInstance(ErrorReportActivity.this).showShortRes(R.string.failure);
            }
        });
    }
}
