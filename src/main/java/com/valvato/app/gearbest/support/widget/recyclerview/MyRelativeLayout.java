/*
 * RelativeLayout with no behaviour of its own; its type marks the item roots that
 * StaggeredSpacingDecoration adds spacing to, and both shorter constructors chain to the
 * three-argument one.
 */
package com.valvato.app.gearbest.support.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout{
	
	public MyRelativeLayout(Context context) {
		this(context,null);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

}
