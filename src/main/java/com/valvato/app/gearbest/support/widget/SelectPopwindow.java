/*
 * A full-width popup that holds a list driven by a VideoSelectAdapter. The constructor inflates
 * the layout and binds lv_choose before anything touches the list. It then sizes the window and
 * widens the list to the screen width on every layout pass. selectItem scrolls the list to an
 * index.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.community.adapter.VideoSelectAdapter;

public class SelectPopwindow extends PopupWindow {
	@BindView(R.id.lv_choose)
	ListView lv_choose;

	public SelectPopwindow(final Context context, VideoSelectAdapter adapter, int count) {
		// 这个方法，获取整个的视图布局。把它当作一个view来处理。
		View view = createContentView(context);
		if (adapter != null) {
			lv_choose.setAdapter(adapter);
		}
		setContentView(view);

		setWidth(DisplayUtils.getScreenWidth(context));
		// More than five items caps the height at 275dp, so the list scrolls inside it; five or
		// fewer wrap content. For example, a count of 6 gives 275dp, and a count of 5 wraps.
		if(count > 5) {
			setHeight(DisplayUtils.dp2px(context, 275.0F));
		} else {
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
		setFocusable(true);
		// 为listview指定宽度
		final ViewTreeObserver observer = lv_choose.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Runs after every layout pass. The check skips the width change while the list
				// has no layout params.
				if (lv_choose.getLayoutParams() != null) {
					lv_choose.getLayoutParams().width = DisplayUtils.getScreenWidth(context);
				}

			}
		});

	}

	// 加载弹窗布局并绑定控件
	private View createContentView(Context context) {

		View v = LayoutInflater.from(context).inflate(R.layout.soa_popwindow_video_old, null);
		ButterKnife.bind(this, v);
		return v;
	}

	/**
	 * Moves the list so that the given position is shown.
	 */
	public void selectItem(int selectedIndex) {
		lv_choose.setSelection(selectedIndex);
	}
}
