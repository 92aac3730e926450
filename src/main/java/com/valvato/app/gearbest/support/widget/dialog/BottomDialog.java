/*
 * Full-width dialog anchored to the bottom of the screen, with no title and a light background,
 * that closes on back press or an outside tap. The style passed to the constructor is used both as
 * the dialog theme and as the window animation, and the one-argument constructor picks
 * DialogBottomIn. showAtBottom sets the gravity and the screen width just before showing, and
 * showPopup swaps in popup_style animations first.
 */
package com.valvato.app.gearbest.support.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.util.GearbestUtil;

public class BottomDialog extends Dialog {
	private void applyWindowStyle(int style) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.windowAnimations = style;

		this.setCanceledOnTouchOutside(true);

		getWindow().setBackgroundDrawableResource(android.R.color.background_light);
		this.setCancelable(true);
	}

	public BottomDialog(Context context, int style) {
		super(context, style);
		applyWindowStyle(style);
	}

	/**
	 * Only the one-argument constructor sets this, and showAtBottom passes it to the finishing
	 * check.
	 */
	private Context context;
	public BottomDialog(Context context) {
		this(context,R.style.DialogBottomIn);
		this.context = context;
	}

	public void showAtBottom(){
		if(GearbestUtil.isActivityFinishing(context) || this.getWindow()==null){
			return;
		}
		this.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams attributes= this.getWindow().getAttributes();
		attributes.width= DisplayUtils.getScreenWidth(this.getContext());
		this.getWindow().setAttributes(attributes);
		this.show();
	}
	public void showPopup(){
		this.getWindow().setWindowAnimations(R.style.popup_style);
		showAtBottom();
	}

}
