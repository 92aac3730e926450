/*
 * A ListView whose width is always the widest item's width plus its horizontal padding, whatever
 * width its parent offers. Height measuring is left to ListView.
 */
package com.valvato.app.gearbest.widget.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PopListView extends ListView {
	
	public PopListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public PopListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopListView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is forced EXACTLY; for example a widest item of 120 px with 8 px padding on each
		// side gives 136 px.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMaxChildWidth() + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public int getMaxChildWidth () {
		int mMaxChildWidth = 0;
		View childView = null;
		for (int i = 0; i < getAdapter().getCount(); i++ ) {
			// Each adapter item is built and measured with no size limit, reusing the previous
			// view as the convert view, so this runs over every item on each measure pass.
			childView = getAdapter().getView(i, childView, this);
			childView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			if (childView.getMeasuredWidth() > mMaxChildWidth) {
				mMaxChildWidth = childView.getMeasuredWidth();
			}
		}
		return mMaxChildWidth;
	}

}
