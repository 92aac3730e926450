/*
 * Collects title, message, content view, button labels, listeners and a cancel flag, then turns
 * them into an AppCompat AlertDialog in build(). Setters only store values, and nothing reaches a
 * dialog until build(). show() and dismiss() do nothing until build() has created the dialog, so
 * the order is configure, build, then show. Button labels default to localized confirm and cancel
 * strings from LanguageUtil. With a null context, every resource lookup and build() itself is
 * skipped, so no dialog is ever created.
 */
package com.valvato.hqpay.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvato.hqpay.HQPay;
import com.valvato.hqpay.R;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.widget.ViewInflater;

public class DialogBuilder {
    /**
     * Created by build() and null before that; a second build() replaces it with a new dialog.
     */
    private AlertDialog dialog;
    private final Context context;
    private boolean cancelable = true;
    private boolean noTitle;
    /**
     * -1 marks that no style was chosen, which makes build() use Hqpay_alertDialogTheme.
     */
    private int style = -1;

    private boolean buttonsHidden;
    private View contentView;
    //---------------对话框的内容--------------
    private CharSequence message;
    /**
     * True only while the simple layout is in use; build() then fills that layout's message and
     * confirm views instead of the standard message area.
     */
    private boolean customLayout = false;
    private String title;
    //---------------对话框的底部按钮------------------------
    private String posBtnName;
    private String negaBtnName;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public DialogBuilder(Context context) {
        this.context = context;
        // A null context leaves both button names null; the string-resource setters and build()
        // check for it and do nothing.
        if (context == null) {
            return;
        }
        posBtnName = LanguageUtil.getString(context, "soa_confirm");
        negaBtnName = LanguageUtil.getString(context, "soa_cancel");
    }


    public DialogBuilder clearContentView() {
        customLayout = false;
        setContentView(null);
        return this;
    }

    /**
     * Inflates hqpay_simple_dialog_content, whose tv_dialog_msg and tv_dialog_confirm views
     * build() looks up; with a null context the content view stays null.
     */
    public DialogBuilder setSimpleLayout() {
        customLayout = true;
        setCustomLayout(R.layout.hqpay_simple_dialog_content);
        return this;
    }

    public DialogBuilder setNoTitle() {
        noTitle = true;
        return this;
    }


    public DialogBuilder show() {
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public DialogBuilder setCancel(boolean flag) {
        this.cancelable = flag;
        return this;
    }

    public DialogBuilder setDialogStyle(int style) {
        this.style = style;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }


    public DialogBuilder setNegaBtnName(int resId) {
        if (context != null) {
            setNegaBtnName(context.getString(resId));
        }
        return this;
    }

    public DialogBuilder setNegaListener(DialogInterface.OnClickListener onClickListener) {
        this.negativeListener = onClickListener;
        return this;
    }

    public DialogBuilder setPosBtnName(int resId) {
        if (context != null) {
            setPosBtnName(context.getString(resId));
        }
        return this;
    }

    public DialogBuilder setPosListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * 设置　内容布局
     */
    public DialogBuilder setCustomLayout(int layoutRes) {
        View view = null;
        if (context != null) {
            ViewInflater viewInflater = new ViewInflater(context);
            view = viewInflater.inflate(layoutRes, null);
        }
        return setContentView(view);
    }


    public DialogBuilder dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public DialogBuilder setMessage(int resId) {
        if (context != null) {
            this.message = context.getString(resId);
        }
        return this;
    }

    public DialogBuilder setTitle(int resId) {
        if (context != null) {
            this.title = context.getString(resId);
        }
        return this;
    }

    public DialogBuilder setNegaBtnName(String name) {
        // Empty or null names are ignored, so the localized default label stays.
        if (!TextUtils.isEmpty(name)) {
            this.negaBtnName = name;
        }
        return this;
    }

    public DialogBuilder setPosBtnName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.posBtnName = name;
        }
        return this;
    }

    public DialogBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }


    public DialogBuilder build() {
        if (context != null) {
            AlertDialog.Builder builder = null;
            if (style == -1) {
                builder = new AlertDialog.Builder(context, R.style.Hqpay_alertDialogTheme);
            } else {
                builder = new AlertDialog.Builder(context, style);
            }

            if (!noTitle) {
                builder.setTitle(title);
            }


            // customLayout is set only by setSimpleLayout. A later clearContentView resets it
            // to false.
            if (customLayout) {//-----------使用自定义布局----------
                // contentView must be the inflated simple layout here. The message view gets
                // LinkMovementMethod so links in a spanned message can be tapped.
                TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_dialog_msg);
                tvMsg.setText(message);
                tvMsg.setMovementMethod(LinkMovementMethod.getInstance());

                final TextView confirmView = (TextView) contentView.findViewById(R.id.tv_dialog_confirm);
                confirmView.setText(posBtnName);
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (positiveListener != null) {
                            // The listener receives 0 as the button index, not one of the
                            // DialogInterface BUTTON_ constants.
                            positiveListener.onClick(dialog, 0);
                        }
                        // Dismissal is posted on the confirm view to run 100 ms after the listener
                        // returns.
                        confirmView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 100);
                    }
                });

                // For two specific host app names, the message text is forced to black.
                if ("dresslily".equalsIgnoreCase(HQPay.getAppName()) || "gearbest".equalsIgnoreCase(HQPay.getAppName())) {
                    tvMsg.setTextColor(Color.BLACK);
                    tvMsg.setTextColor(Color.BLACK);

                }

                builder.setView(contentView);

            } else {//-------使用默认的对话框-------------------
                // Without a content view the plain message is shown; a view given through
                // setContentView or setCustomLayout replaces it.
                if (contentView == null) {
                    builder.setMessage(message);
                } else {
                    builder.setView(contentView);
                }
            }

            // A standard button is added only when its listener is set, so a dialog with no
            // listeners shows no standard buttons.
            if (!buttonsHidden) {
                if (positiveListener != null) {
                    builder.setPositiveButton(posBtnName, positiveListener);
                }

                if (negativeListener != null) {
                    builder.setNegativeButton(negaBtnName, negativeListener);
                }
            }
            dialog = builder.create();
            // Cancelable defaults to true; setCancel(false) stops the back key from closing the
            // dialog.
            dialog.setCancelable(cancelable);
            if (noTitle) {
                // requestWindowFeature must run before the dialog is shown, which holds here
                // because build() only creates it.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            if (buttonsHidden) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    DialogBuilder.this.dialog.dismiss();
                }
            });
        }
        return this;
    }


}
