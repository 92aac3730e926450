/*
 * Shows a product's review count and a list of reviews through GoodsReviewAdapter, with a "more"
 * link visible only when reviews exist. setReviews replaces the adapter's data and updates the
 * header count. A tap on the review area posts an open_review GoodsEvent on the default EventBus.
 * A tap on the top bar goes to the listener given to setOnTextAllClickListener, which the adapter
 * also receives for its own review clicks.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.adapter.GoodsReviewAdapter;
import com.valvato.app.gearbest.model.home.bean.GoodsReview;
import com.valvato.app.gearbest.support.events.GoodsEvent;

import java.util.List;

public class Review extends LinearLayout {

	@BindView(R.id.lv_review)
	ListView lv_review;
	@BindView(R.id.review_count)
	TextView review_count;
	@BindView(R.id.layout_review_top)
	View layout_review_top;
	@BindView(R.id.review_more)
	View review_more;


	private GoodsReviewAdapter adapter;
	private OnTextAllClickListener textAllClickListener;

	public Review(Context context) {
		super(context);
		init(context);
	}

	public Review(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.view_review, this);
		ButterKnife.bind(this);
		setFocusable(true);
		adapter = new GoodsReviewAdapter(context);
		lv_review.setAdapter(adapter);
	}

	/**
	 * The adapter is cleared first whenever it holds anything, so a null or empty list leaves the
	 * list blank instead of showing the previous product's reviews.
	 */
	public void setReviews(List<GoodsReview> reviews,String goods_sn,String reviewCount) {
		if(adapter!=null && adapter.getCount()!=0){
			adapter.setReviews(null,goods_sn);
			adapter.notifyDataSetChanged();
		}

		// The header is the head_review text followed by the count in brackets; for example, a
		// count of "12" adds "(12)". The count string is shown as given, even when the list is
		// empty.
		this.review_count.setText(this.getResources().getString(R.string.head_review)+"("+reviewCount+")");

		// A null list is treated as size 0, which hides the "more" link.
		int size = reviews == null ? 0 : reviews.size();
		if (size > 0) {
			review_more.setVisibility(VISIBLE);
			adapter.setReviews(reviews,goods_sn);
			adapter.notifyDataSetChanged();
		}else {
			review_more.setVisibility(GONE);
		}
	}

	/**
	 * Both views share this handler, and the view id decides the action. The top-bar tap does
	 * nothing until a listener has been set.
	 */
	@OnClick({ R.id.goods_review_view, R.id.layout_review_top })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_review_view:
			EventBus.getDefault().post(new GoodsEvent("open_review"));
			break;
		case R.id.layout_review_top:
			if(textAllClickListener!=null) {
				textAllClickListener.onTextAllClick();
			}
			break;
		}
	}

	/**
	 * The adapter gets the same listener, so its review clicks and the top bar share one callback.
	 */
	public void setOnTextAllClickListener(OnTextAllClickListener textAllClickListener){
		this.textAllClickListener=textAllClickListener;
		if(adapter!=null){
			adapter.setOnReviewClickListener(textAllClickListener);
		}
	}

	public interface OnTextAllClickListener{
		void onTextAllClick();
	}
}
