/*
 * Drives the validation look of an input field: an underline view changes colour on focus and text
 * changes, an error message view shows or hides, and an optional clear button empties the field.
 * The underline's tag holds a Boolean that showError sets to false and any text change sets back
 * to true. While the tag is false, focus changes leave the error colour in place. bindInput sets
 * the tag first, so the focus listener's cast does not meet a missing tag.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;

//错误提示
public class ErrorTipHelper {

    public EmailCompletePopwindow emailPopup;

    public void bindInput(final Context context, final EditText editText, final TextView lineTv, final TextView tipsTv, final View clearBtn) {
        lineTv.setTag(true);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (GearbestUtil.isActivityFinishing(context)) {
                    return;
                }
                // Unboxes the tag set by bindInput, showError or a text change; while it is false,
                // neither focus colour is applied.
                boolean isChangAble = (boolean) lineTv.getTag();
                LogUtils.logDebugWithTag("isChangAble", lineTv.toString() + isChangAble);
                if (hasFocus) {
                    if (isChangAble) {
                        lineTv.setBackgroundColor(context.getResources().getColor(R.color.orange_ffda00));
                    }
                } else {
                    if (isChangAble) {
                        lineTv.setBackgroundColor(context.getResources().getColor(R.color.gray_e0e0e0));
                    }
                }
            }

        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error. It hides the tip, resets the tag to true, and colours
                // the underline for focus when text is present or neutral when empty; exceptions
                // are printed rather than thrown.
                try {
                    if (GearbestUtil.isActivityFinishing(context)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(s)) {
                        if (clearBtn != null) {
                            clearBtn.setVisibility(View.VISIBLE);
                        }
                        editText.setFocusable(true);
                        lineTv.setBackgroundColor(context.getResources().getColor(R.color.orange_ffda00));
                        lineTv.setTag(true);
                    } else {
                        lineTv.setBackgroundColor(context.getResources().getColor(R.color.gray_e0e0e0));
                        tipsTv.setVisibility(View.GONE);
                        lineTv.setTag(true);
                        if (clearBtn != null) {
                            clearBtn.setVisibility(View.GONE);
                        }
                    }
                    tipsTv.setVisibility(View.GONE);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (clearBtn != null) {
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the text fires onTextChanged, which hides the clear button and the
                    // tip.
                    editText.setText("");
                }
            });
        }
    }

    /**
     * Marks the field as in error: it sets the error underline colour, shows the message, sets the
     * tag to false so focus changes keep that colour, and focuses the field. If any step throws,
     * the message is shown as a toast instead.
     */
    public void showError(Context context, EditText editText, TextView tipsTv, TextView lineTv, String error) {
        try {
            if (GearbestUtil.isActivityFinishing(context)) {
                return;
            }
            lineTv.setBackgroundColor(context.getResources().getColor(R.color.red_ec0e0e));
            tipsTv.setText(error);
            tipsTv.setVisibility(View.VISIBLE);
            lineTv.setTag(false);
            editText.requestFocus();
        } catch (Exception e){
            e.printStackTrace();
            // The fallback toast is skipped when the activity is finishing.
            if(!GearbestUtil.isActivityFinishing(context)){
                ToastHelper.getInstance(context).showShort(error);
            }
        }
    }
}
