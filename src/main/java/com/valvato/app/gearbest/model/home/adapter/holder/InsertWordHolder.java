/*
 * Shows a block of hot search words as wrapping chips in a FlexboxLayout, with a toggle that
 * switches between a capped row count and unlimited rows. bind resets the toggle, picks the cap
 * from the position (one row at position 0, four otherwise), and rebuilds one chip per word
 * through addWordViews. Tapping a chip that has a deep link opens it and sends a search tracking
 * event naming the home page and the current tab from HomeTabPage. The toggle's state lives in the
 * button's tag: 1 means collapsed and 2 means expanded.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.home.bean.HomeInsertWord;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页热搜词
 */

public class InsertWordHolder extends RecyclerView.ViewHolder {
    protected Context context;
    private com.valvato.app.gearbest.model.home.manager.HomeTabPage homeManager;
    private ImageView expandButton;
    private FlexboxLayout wordsLayout;

    public InsertWordHolder(Context context, com.valvato.app.gearbest.model.home.manager.HomeTabPage homeManager, View itemView) {
        super(itemView);
        this.context = context;
        this.homeManager = homeManager;
        initViews();
    }

    /**
     * Clears the layout and inflates one chip for each non-null word among the first total
     * entries. Null entries are skipped and leave no gap. total must not exceed the list size, or
     * get throws.
     */
    private void addWordViews(List words, final int total) {
        wordsLayout.removeAllViews();
        for (int i = 0; i < total; i++) {
            final HomeInsertWord.Word word = (HomeInsertWord.Word) words.get(i);
            if (word == null)
                continue;
            TextView wordView = (TextView) (LayoutInflater.from(context).inflate(R.layout.item_search_hot_word_gray, wordsLayout, false));
            wordView.setActivated(true);
            wordView.setText(word.getTitle());
            wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A word without a deep link is still shown, but tapping it does nothing and
                    // sends no event.
                    if (!TextUtils.isEmpty(word.getDeeplink())) {
                        LinkRouter.openLink(context, word.getDeeplink());
                        ArrayMap<String, Object> afMap = new ArrayMap<>();
                        afMap.put("af_search_type", "direct_search");
                        afMap.put("af_search_keyword", word.getTitle());
                        afMap.put("af_search_Ikeyword", "");
                        // If building the inner JSON throws, the event is still sent, only without
                        // af_inner.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("name", "Home");
                            jsonObject.put("tab", homeManager.getTabName());
                            afMap.put("af_inner", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventTracker.sendEvent(context, "af_search", afMap);
                    }
                }
            });
            wordsLayout.addView(wordView);
        }
    }

    private void initViews() {
        wordsLayout = itemView.findViewById(R.id.flexbox);
        expandButton = itemView.findViewById(R.id.iv_more);
        // Row direction with wrapping lets chips flow onto new lines, which setMaxLine then caps.
        // Dividers are drawn only between chips.
        wordsLayout.setFlexDirection(FlexDirection.ROW);
        wordsLayout.setFlexWrap(FlexWrap.WRAP);
        wordsLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.item_divider_sku));
        wordsLayout.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void bind(Serializable holderData, int pos) {
        HomeInsertWord insertWord = (HomeInsertWord) holderData;
        final List words = insertWord.getWords();
        wordsLayout.removeAllViews();
        // Every bind resets the toggle to collapsed (tag 1), so a recycled holder never starts out
        // expanded.
        expandButton.setTag(1);
        expandButton.setImageResource(R.drawable.search_expand);
        final int maxRows = pos == 0 ? 1 : 4;
        if (words != null && words.size() > 0) {
            expandButton.setEnabled(true);
            int size = words.size();
            // Visibility compares the word count with the row cap. Three words at position 0, with
            // a cap of 1, show the toggle; four words elsewhere, with a cap of 4, hide it.
            if (size > maxRows) {
                expandButton.setVisibility(View.VISIBLE);
            } else {
                expandButton.setVisibility(View.GONE);
            }

            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is a boxed Integer, so equals(1) compares values. Expanding lifts
                    // the cap to Integer.MAX_VALUE, and collapsing restores this position's cap.
                    if (expandButton.getTag().equals(1)) {
                        expandButton.setTag(2);
                        expandButton.setImageResource(R.drawable.search_collapse);
                        wordsLayout.setMaxLine(Integer.MAX_VALUE);
                    } else {
                        expandButton.setTag(1);
                        expandButton.setImageResource(R.drawable.search_expand);
                        wordsLayout.setMaxLine(maxRows);
                    }
                }
            });
            wordsLayout.setVisibility(View.VISIBLE);
            // The cap is set before the chips are added, so the layout starts collapsed.
            wordsLayout.setMaxLine(maxRows);
            addWordViews(words, size);
        } else {
            // With no words the layout is hidden and the toggle disabled, so no chips or expand
            // clicks are left active.
            wordsLayout.setVisibility(View.GONE);
            expandButton.setEnabled(false);
        }
    }

}
