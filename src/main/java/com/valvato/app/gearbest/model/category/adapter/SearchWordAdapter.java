/*
 * Fills the search suggestion list of GoodsSearchResultActivity, reusing row views through a
 * holder kept in each view's tag. A row whose type is "shop" shows the store name and opens its
 * url through LinkRouter when tapped. Any other row shows the suggestion with the current keyword
 * recolored, and a tap posts a "category_search" CategoryEvent on EventBus. Every tap first calls
 * setTreasureShown(false) on the activity.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.bean.TipKeywordsModel;
import com.valvato.app.gearbest.support.events.CategoryEvent;

import de.greenrobot.event.EventBus;

public class SearchWordAdapter extends BaseListAdapter {

	private GoodsSearchResultActivity activity;
	private LayoutInflater inflater;
	private Resources resources;
	/**
	 * The text to highlight; setKeyword must be called before rows are drawn, or the highlight
	 * step fails and is skipped.
	 */
	private String keyword;

	public SearchWordAdapter(GoodsSearchResultActivity goodsSearchResultActivity) {
		this.activity = goodsSearchResultActivity;
		inflater = LayoutInflater.from(goodsSearchResultActivity);
		resources = goodsSearchResultActivity.getResources();
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to reuse; otherwise the holder is taken
		// from the reused view's tag.
		if(view==null){
			// Inflated with a null parent, so the root layout params from the item XML are not
			// applied.
			view = inflater.inflate(R.layout.search_hot_item,null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// A null entry skips all binding, so a reused view keeps its earlier content and click
		// listener.
		TipKeywordsModel.DataBean dataBean = (TipKeywordsModel.DataBean) items.get(i);
		if(dataBean!=null){
			final String keywordText = dataBean.keyword;
			final String url = dataBean.url;
			String name = dataBean.name;
			final String type = dataBean.type;
			holder.popupTitle.setText(keywordText);
			int leftPadding = resources.getDimensionPixelSize(R.dimen.dimen_12);
			holder.popupTitle.setPadding(leftPadding,0,0,0);
			// "shop".equals treats a null type as a keyword row.
			if("shop".equals(type)){
				holder.llStore.setVisibility(View.VISIBLE);
				holder.llKeyword.setVisibility(View.GONE);
				holder.tvStore.setText(name);
			}else {
				holder.llStore.setVisibility(View.GONE);
				holder.llKeyword.setVisibility(View.VISIBLE);
				holder.popupTitle.setPadding(leftPadding,0,0,0);
				try {
					// The color is reset on every bind so a reused row starts from black_2 before
					// highlighting.
					holder.popupTitle.setTextColor(activity.getResources().getColor(R.color.black_2));
					// Only the first match is colored: keyword "ph" in "iphone case" gives index 1
					// and colors characters 1 to 3 black. A null keyword or null text throws, and
					// the outer catch leaves the text plain.
					int index = keywordText.indexOf(keyword);
					LogUtils.logDebugWithTag("AAAAAAA", "searchValues--->" + keyword + "-searchTitle-->" + keywordText + "-index-" + index);
					if (index >= 0) {
						try {
							SpannableString spannableString = new SpannableString(keywordText);
							ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.black));
							spannableString.setSpan(span, index, index + keyword.length(), 0);
							holder.popupTitle.setText(spannableString);
						} catch (Exception e) {
							holder.popupTitle.setText(keywordText);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}


				// Keyword rows hide the count view.
				holder.popupKeyWord.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind, so a reused view acts on its current row's
			// type, url and keyword.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					activity.setTreasureShown(false);
					if ("shop".equals(type)) {
						LinkRouter.openLink(activity, url);
					} else {
						EventBus.getDefault().post(new CategoryEvent("category_search", keywordText));
					}
				}
			});
		}


		return view;
	}
	/**
	 * Kept in the row view's tag; ButterKnife.bind fills its fields through
	 * SearchWordAdapter$ViewHolder_ViewBinding.
	 */
	static class ViewHolder {
		@BindView(R.id.home_popup_count)
		TextView popupKeyWord;
		@BindView(R.id.popup_key_word)
		TextView popupTitle;
		@BindView(R.id.tv_store)
		TextView tvStore;
		@BindView(R.id.ll_store)
		ConstraintLayout llStore;
		@BindView(R.id.ll_search_keyword)
		ConstraintLayout llKeyword;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
