/*
 * Horizontal scrolling tab bar that follows a ViewPager. setViewPager or setupWithViewPager
 * registers the inner TabPageListener, and updateTabs inflates one category_tab per adapter page
 * into tabContainer. As pages scroll, the listener stores selectedPosition and positionOffset,
 * scrolls the strip so the indicator stays in view, and invalidates. draw then recomputes
 * indicatorBounds through updateIndicatorBounds, paints the indicator, redraws the text of the
 * neighbouring tabs clipped to it, and paints edge drawables on a side that can still scroll. Text
 * colours are reset to gray, with the selected tab in orange, during these passes. The pager must
 * have an adapter before it is attached.
 */
package com.valvato.app.gearbest.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DensityUtil;

@SuppressLint("NewApi")
public class CategoryTabStrip extends HorizontalScrollView {
	/**
	 * One instance, so both attach methods register the same listener object.
	 */
	private final TabPageListener pageListener = new TabPageListener();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int tabCount;
	/**
	 * Page index and fraction (0 to 1) toward the next page; onPageScrolled writes them and every
	 * indicator computation reads them.
	 */
	private int selectedPosition = 0;
	private float positionOffset = 0;
	private Drawable indicatorDrawable;
	private Drawable leftEdgeDrawable;
	private Drawable rightEdgeDrawable;
	private Rect indicatorBounds;
	private LinearLayout tabContainer;
	private LinearLayout.LayoutParams tabLayoutParams;
	/**
	 * Starts as 10 dp and is converted to pixels in the constructor; it is the margin kept between
	 * the indicator and the visible edges when auto-scrolling.
	 */
	private int tabPadding = 10;
	/**
	 * The last scroll position that scrollToTab applied; comparing against it avoids repeating the
	 * same scrollTo.
	 */
	private int scrollOffset = 0;
	private boolean tabCenter;
	/**
	 * Three slots for the previous, selected and next tab in draw, indexed by tab index minus
	 * selectedPosition plus 1.
	 */
	private TextDrawable[] textDrawables;
	private LayoutInflater inflater;

	public void setTabCenter(boolean tabCenter) {
		this.tabCenter = tabCenter;
		if (tabCenter) {
			setLayerType(LAYER_TYPE_HARDWARE, null);
		}
		invalidate();
	}

	@SuppressWarnings("deprecation")
	public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		textDrawables = new TextDrawable[3];
		for (int i = 0; i < textDrawables.length; ++i) {
			textDrawables[i] = new TextDrawable(getContext());
		}
		indicatorBounds = new Rect();
		setFillViewport(true);
		// Without this, the view's own drawing pass can be skipped, and the indicator painted in
		// draw would not appear.
		setWillNotDraw(false);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		tabContainer.setBackgroundColor(0xFFFFFFFF);// Color.WHITE
		addView(tabContainer);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, getResources().getDisplayMetrics());
		tabLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		indicatorDrawable = getResources().getDrawable(R.drawable.bg_category_indicator);
		// The edge drawables are non-null but carry no bitmap, so the edge branches in draw run.
		leftEdgeDrawable = new BitmapDrawable();
		rightEdgeDrawable = new BitmapDrawable();
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Same as setViewPager, but also keeps l, to which TabPageListener forwards every page event
	 * after its own handling. setOnPageChangeListener replaces any listener set earlier on the
	 * pager, so such a listener only keeps receiving events if it is passed here.
	 */
	public void setupWithViewPager(ViewPager viewPager, ViewPager.OnPageChangeListener l) {
		this.viewPager = viewPager;
		this.pageChangeListener = l;
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager.setOnPageChangeListener(pageListener);
		updateTabs();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager.setOnPageChangeListener(pageListener);
		updateTabs();
	}

	/**
	 * Rebuilds every tab from the adapter, so call it again after the page set changes;
	 * getPageTitle must not return null, because toString is called on it.
	 */
	public void updateTabs() {
		tabContainer.removeAllViews();
		tabCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; ++i) {
			addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
		}
	}

	@SuppressLint("NewApi")
	private void addTab(final int position, String text) {
		ViewGroup container = (ViewGroup) inflater.inflate(R.layout.category_tab, this, false);
		TextView textView = (TextView) container.findViewById(R.id.category_text);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setFocusable(true);
		textView.setTextColor(getResources().getColor(R.color.gray_333333));
		// tabCount is set by updateTabs before any addTab call, so this check sees the final
		// count; three or fewer tabs get 30 dp of side padding.
		if (tabCount <= 3) {
			textView.setPadding(DensityUtil.dip2px(getContext(), 30), 0, DensityUtil.dip2px(getContext(), 30), 0);
		}
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(position);
			}
		});
		// All tabs share one LayoutParams: content width and full height.
		tabContainer.addView(container, position, tabLayoutParams);
	}

	@SuppressLint("NewApi")
	private void updateIndicatorBounds(Rect bounds) {
		for (int i = 0; i < tabContainer.getChildCount(); ++i) {
			ViewGroup tabView = (ViewGroup) tabContainer.getChildAt(i);
			if (tabView != null) {
				TextView childTextView = (TextView) tabView.findViewById(R.id.category_text);
				if (i != selectedPosition) {
					childTextView.setTextColor(getResources().getColor(R.color.gray_333333));
				}
			}
		}
		ViewGroup selectedTabView = (ViewGroup) tabContainer.getChildAt(selectedPosition);
		TextView selectedTextView = (TextView) selectedTabView.findViewById(R.id.category_text);
		selectedTextView.setTextColor(getResources().getColor(R.color.orenge_f37800));// 橙色
		float left = selectedTabView.getLeft() + selectedTextView.getLeft();
		float right = left + selectedTextView.getWidth();
		// There is no blending on the last tab, because no next tab exists.
		if (positionOffset > 0 && selectedPosition < (tabCount - 1)) {
			ViewGroup nextTabView = (ViewGroup) tabContainer.getChildAt(selectedPosition + 1);
			TextView nextTextView = (TextView) nextTabView.findViewById(R.id.category_text);
			float nextLeft = nextTabView.getLeft() + nextTextView.getLeft();
			left = left * (1 - positionOffset) + nextLeft * positionOffset;
			right = right * (1 - positionOffset) + (nextLeft + nextTextView.getWidth()) * positionOffset;
		}

		int indicatorPadding = 3; // 下划线距离文字多大边距
		bounds.set((int) left + getPaddingLeft(), selectedTabView.getTop() + getPaddingTop() + selectedTextView.getTop() + selectedTextView.getHeight()- indicatorPadding, (int) right + getPaddingLeft(), selectedTabView.getTop()
				+ getPaddingTop() + selectedTextView.getTop() + selectedTextView.getHeight());

	}

	/**
	 * Content width minus visible width plus horizontal padding, clamped at 0; it is 0 when there
	 * is no child.
	 */
	private int getScrollRange() {
		return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth() + getPaddingLeft() + getPaddingRight()) : 0;
	}

	/**
	 * Scrolls only enough to keep the indicator within tabPadding of both visible edges. Example:
	 * width 400, tabPadding 30, scrollX 0, indicator right 450 gives an offset of 450-400+30 = 80.
	 */
	private void scrollToTab(int tabIndex, int positionOffsetPixels) {
		if (tabCount == 0) {
			return;
		}
		updateIndicatorBounds(indicatorBounds);
		int newScrollOffset = scrollOffset;
		if (indicatorBounds.left < getScrollX() + tabPadding) {
			newScrollOffset = indicatorBounds.left - tabPadding;
		} else if (indicatorBounds.right > getScrollX() + getWidth() - tabPadding) {
			newScrollOffset = indicatorBounds.right - getWidth() + tabPadding;
		}
		// Compared with the last offset set here rather than the live scrollX, so a scroll made by
		// the user is left alone until the needed offset changes.
		if (newScrollOffset != scrollOffset) {
			scrollOffset = newScrollOffset;
			scrollTo(newScrollOffset, 0);
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void draw(Canvas canvas) {
		// Children are drawn first, so the indicator and highlight text land on top of them.
		super.draw(canvas);
		if (tabCount == 0) {
			return;
		}
		updateIndicatorBounds(indicatorBounds);
		if (indicatorDrawable != null) {
			indicatorDrawable.setBounds(indicatorBounds);
			indicatorDrawable.draw(canvas);
		}
		for (int i = 0; i < tabContainer.getChildCount(); ++i) {
			// Only tabs selectedPosition-1 through selectedPosition+1 are redrawn, matching the
			// three textDrawables slots; for example, selected 4 visits tabs 3, 4 and 5 with slots
			// 0, 1 and 2.
			if (i < selectedPosition - 1 || i > selectedPosition + 1) {
				continue;
			}
			ViewGroup tabView = (ViewGroup) tabContainer.getChildAt(i);
			TextView textView = (TextView) tabView.findViewById(R.id.category_text);
			if (textView == null) {
				continue;
			}
			TextDrawable drawable = textDrawables[i - selectedPosition + 1];
			int state = canvas.save();

			updateIndicatorBounds(indicatorBounds);
			// Clipping to the indicator rectangle limits the highlight-coloured text copy to where
			// it overlaps the underline.
			canvas.clipRect(indicatorBounds);
			drawable.setText(textView.getText());
			drawable.setTextSize(0, textView.getTextSize());
			drawable.setTextColor(getResources().getColor(R.color.category_tab_highlight_text));

			textView.setTextColor(getResources().getColor(R.color.gray_333333));// 关键地方一-主要是在此处消除原来的高亮
			if (selectedPosition == i) {
				textView.setTextColor(getResources().getColor(R.color.orenge_f37800));// 橙色
			}

			// Centres the drawable on the text view, in the strip's coordinates plus its padding.
			int drawableLeft = tabView.getLeft() + textView.getLeft() + (textView.getWidth() - drawable.getIntrinsicWidth()) / 2
					+ getPaddingLeft();
			int drawableTop = tabView.getTop() + textView.getTop() + (textView.getHeight() - drawable.getIntrinsicHeight()) / 2
					+ getPaddingTop();
			drawable.setBounds(drawableLeft, drawableTop, drawableLeft + drawable.getIntrinsicWidth(), drawableTop + drawable.getIntrinsicHeight());
			drawable.draw(canvas);

			canvas.restoreToCount(state);
		}
		int state = canvas.save();
		int scrollX = getScrollX();
		int scrollY = getHeight();
		int paddingRight = getWidth();

		// Shifting by scrollX keeps the edge drawables fixed to the visible left and right edges.
		canvas.translate(scrollX, 0);

		// The left edge is shown once the strip has scrolled away from the start, and the right
		// edge while scrollX is below getScrollRange.
		if (leftEdgeDrawable != null && scrollX > 0) {
			leftEdgeDrawable.setBounds(0, 0, leftEdgeDrawable.getIntrinsicWidth(), scrollY);
			leftEdgeDrawable.draw(canvas);
			if (rightEdgeDrawable == null || scrollX >= getScrollRange()) {
				canvas.restoreToCount(state);
				return;
			}
			rightEdgeDrawable.setBounds(paddingRight - rightEdgeDrawable.getIntrinsicWidth(), 0, paddingRight, scrollY);
			rightEdgeDrawable.draw(canvas);
			canvas.restoreToCount(state);
			return;
		}
		if (rightEdgeDrawable != null && scrollX < getScrollRange()) {
			rightEdgeDrawable.setBounds(paddingRight - rightEdgeDrawable.getIntrinsicWidth(), 0, paddingRight, scrollY);
			rightEdgeDrawable.draw(canvas);
			canvas.restoreToCount(state);
			return;
		}
		canvas.restoreToCount(state);
	}

	/**
	 * Moves the strip with the pager, then passes each event to pageChangeListener when one is
	 * set.
	 */
	private class TabPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			selectedPosition = position;
			CategoryTabStrip.this.positionOffset = positionOffset;
			int offset = (int) (tabContainer.getChildAt(position).getWidth() * positionOffset);
			scrollToTab(position, offset);
			invalidate();
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, the first page snaps the strip to 0 and the last to its full
			// range. Other pages keep the indicator in view and, with tabCenter, smooth-scroll to
			// centre the tab.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				 if (viewPager.getCurrentItem() == 0) {
					 scrollTo(0, 0);
				 } else if (viewPager.getCurrentItem() == tabCount -1) {
					 scrollTo(getScrollRange(), 0); 
				 } else {
					 scrollToTab(viewPager.getCurrentItem(), 0);
					 if (tabCenter) {
						ViewGroup tabView = (ViewGroup) tabContainer.getChildAt(selectedPosition);
						if (tabView != null) {
							TextView textView = (TextView) tabView.findViewById(R.id.category_text);
							// 关键代码 smoothScrollTo实现文字滚动居中
							int cLeft = tabView.getLeft() - getScrollX();
							int cWidth = tabView.getMeasuredWidth();
							int nWidth = textView.getMeasuredWidth();
							// cLeft + getScrollX() equals tabView.getLeft(), so this centres the
							// tab and adds half the gap between tab and text width. Example: left
							// 300, tab 120, text 80, strip 400 gives 300+60-200+20 = 180.
							int scrollTo = cLeft + cWidth / 2 - getWidth() / 2 + getScrollX() + (cWidth - nWidth) / 2;
							smoothScrollTo(scrollTo, 0);
						}
					 }
				 }
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// selectedPosition is not changed here; only onPageScrolled sets it.
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}
}
