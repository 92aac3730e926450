/*
 * Lets the user name and save a page-level circle event. The record comes from the arguments and
 * the page screenshot from the sticky ScreenShotEvent, which is shown. The save button is enabled
 * only while the name input has text. On save or a keyboard action, it fills eventName, docType
 * page and a base64 JPEG viewport. It then shows the loading dialog and hands both the dialog and
 * the record to trackCircleEvent. The request callback dismisses the dialog, and onDestroy
 * dismisses it otherwise.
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

public class SelectContentPageFragment extends PointBaseFragment {
    private CircleParams elementParams;
    private ScreenShotEvent screenShotEvent;
    private PointAppCompatImageView screenshotView;
    private AppCompatEditText nameInput;
    private AppCompatButton saveButton;
    private LoadingDialogFragment loadingDialog;

    /**
     * The screenshot event must arrive before onViewCreated; otherwise the image stays empty.
     */
    private void showScreenshot() {
        if (screenShotEvent == null) {
            return;
        }
        if (screenShotEvent.pageBitmap != null && !screenShotEvent.pageBitmap.isRecycled()) {
            screenshotView.setImageBitmap(screenShotEvent.pageBitmap);
        }
    }

    private void bindListeners() {
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling follows the raw text. "  " enables the button, but submitEvent trims it
                // to empty and shows the name prompt instead.
                saveButton.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft-keyboard actions arrive with a null event. A hardware Enter arrives as
                // IME_NULL for both key down and key up, and only ACTION_DOWN submits, so one
                // press saves once. Matching actions are consumed either way.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        submitEvent();
                    }
                    return true;
                }
                return false;
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvent();
            }
        });
    }

    /**
     * Fills the record in place and sends it. The same dialog instance is reused across attempts,
     * which showDialog supports through its remove-then-add.
     */
    private void submitEvent() {
        if (elementParams == null || TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastUtil.show(getContext(), getString(R.string.point_please_input_name));
            return;
        }
        elementParams.eventName = nameInput.getText().toString().trim();
        elementParams.docType = CircleParams.DOC_TYPE_PAGE;
        // Without a usable bitmap, viewport keeps its earlier value, which is null for a fresh
        // record, and is then left out of the request.
        if (screenShotEvent != null && screenShotEvent.pageBitmap != null && !screenShotEvent.pageBitmap.isRecycled()) {
            elementParams.viewport = "data:image/jpeg;base64," + Base64.encodeToString(ImageUtil.compressBitmap(screenShotEvent.pageBitmap), Base64.NO_WRAP);
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment();
        }
        // With no fragment manager, the request is still sent, just without a visible dialog.
        if (getFragmentManager() != null) {
            loadingDialog.show(getFragmentManager(), "point_page_fragment");
        }
        // If the fragment is detached, getActivity() is null. trackCircleEvent then returns
        // without sending, and the dialog stays up until onDestroy.
        elementParams.trackCircleEvent(getActivity(), loadingDialog);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.point_select_page_fragment, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the request callback has not done so before the fragment goes
        // away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onScreenShotEvent(ScreenShotEvent event) {
        screenShotEvent = event;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenshotView = (PointAppCompatImageView) view.findViewById(R.id.iv_point_page);
        nameInput = (AppCompatEditText) view.findViewById(R.id.et_point_page);
        saveButton = (AppCompatButton) view.findViewById(R.id.btn_point_page_save);
        if (getArguments() != null) {
            elementParams = (CircleParams) getArguments().getSerializable(SelectContentActivity.EXTRA_ELEMENT_DATA);
        }
        showScreenshot();
        bindListeners();
    }


}
