/*
 * Lets the user name a tracked element picked in circle selection and save it. The screenshot
 * arrives through a sticky main-thread EventBus event and is kept in screenShot. The element data
 * comes from the fragment arguments as a CircleParams. onViewCreated only shows a screenshot that
 * has already arrived; a later event is stored but not drawn. On save, submitContent fills in the
 * name, the same-element flag and a JPEG data URI of the screenshot. It then shows a loading
 * dialog and hands both to CircleParams.trackCircleEvent.
 */
package com.valvato.plugin.point.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.valvato.plugin.point.R;
import com.valvato.plugin.point.circle.ImageUtil;
import com.valvato.plugin.point.event.ScreenShotEvent;
import com.valvato.plugin.point.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择埋点内容
 */

public class SelectContentViewFragment extends PointBaseFragment {
    private PointAppCompatImageView previewImage;
    private AppCompatEditText contentInput;
    private RadioButton currentRadio;
    private RadioButton similarRadio;
    private AppCompatButton saveButton;
    private LoadingDialogFragment loadingDialog;

    /**
     * Element data read from the arguments; it stays null without arguments, and submitContent
     * then refuses to submit.
     */
    private CircleParams circleParams;
    /**
     * Latest sticky screenshot event; its bitmap is previewed and later JPEG-encoded for the
     * viewport field.
     */
    private ScreenShotEvent screenShot;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.point_select_view_fragment, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only after a first submit, so it is dismissed only if created, keeping
        // it from outliving the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sticky delivery hands over an event that was posted before this subscriber registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onScreenShotEvent(ScreenShotEvent event) {
        screenShot = event;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewImage = view.findViewById(R.id.iv_point_view);
        contentInput = view.findViewById(R.id.et_point_view);
        currentRadio = view.findViewById(R.id.rb_point_view_current);
        similarRadio = view.findViewById(R.id.rb_point_view_similar);
        saveButton = view.findViewById(R.id.btn_point_view_save);

        if (getArguments() != null) {
            circleParams = (CircleParams) getArguments().getSerializable(SelectContentActivity.EXTRA_ELEMENT_DATA);
        }
        // The views must be looked up first, because showScreenShot and bindListeners use them.
        showScreenShot();
        bindListeners();
    }

    private void showScreenShot() {
        if (screenShot == null) return;
        // A recycled bitmap can no longer be drawn, so it is skipped and the preview keeps its
        // layout default.
        if (screenShot.bitmap != null && !screenShot.bitmap.isRecycled()) {
            previewImage.setImageBitmap(screenShot.bitmap);
        }
    }

    private void bindListeners() {
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text still enables the button, but submitContent trims it and
                // shows the prompt instead.
                saveButton.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers a hardware Enter key; it comes with a KeyEvent, and only
                // ACTION_DOWN submits, so the down/up pair saves once while both are consumed.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        submitContent();
                    }
                    return true;
                }
                return false;
            }
        });
        currentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each radio mirrors its new state onto the other, so exactly one of current and
                // similar stays checked.
                currentRadio.setChecked(isChecked);
                similarRadio.setChecked(!isChecked);
            }
        });
        similarRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                similarRadio.setChecked(isChecked);
                currentRadio.setChecked(!isChecked);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitContent();
            }
        });
    }


    private void submitContent() {
        // Needs element data and a non-blank trimmed name; otherwise it shows the name prompt and
        // stops.
        if (circleParams == null
                || TextUtils.isEmpty(contentInput.getText().toString().trim())) {
            ToastUtil.show(getContext(), getString(R.string.point_please_input_name));
            return;
        }
        circleParams.eventName = contentInput.getText().toString().trim();
        circleParams.docType = "elem";
        // Choosing similar sets sameFlag to 1 and index to -1. For example, an element at index 3
        // is saved as sameFlag 0 with index 3, or as sameFlag 1 with index -1.
        circleParams.sameFlag = similarRadio.isChecked() ? 1 : 0;
        circleParams.index = similarRadio.isChecked() ? -1 : circleParams.index;
        if (screenShot != null) {
            if (screenShot.bitmap != null && !screenShot.bitmap.isRecycled()) {
                byte[] jpgBytes = ImageUtil.compressToJpeg(screenShot.bitmap);
                // NO_WRAP keeps the Base64 text on one line, so it stays a valid single-line data
                // URI.
                circleParams.viewport = "data:image/jpeg;base64," + Base64.encodeToString(jpgBytes, Base64.NO_WRAP);
            }
        }
        // One dialog instance is reused across repeated submits.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment();
        }
        if (getFragmentManager() != null) {
            loadingDialog.show(getFragmentManager(), "point_view_fragment");
        }
        // This runs even when there is no fragment manager and the dialog was never shown.
        circleParams.trackCircleEvent(getActivity(), loadingDialog);
    }
}
