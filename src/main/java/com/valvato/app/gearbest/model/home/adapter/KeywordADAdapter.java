/*
 * Shows keyword ads as rows of buttons in a RecyclerView, with itemsPerRow keywords in each row.
 * getItemCount divides the keyword count by itemsPerRow, rounding up. onBindViewHolder slices out
 * the keywords for its position and passes them to KeywordADRowViewHolder.bindKeywords, which
 * rebuilds the row as equal-width buttons. Each button opens its ad's url through LinkRouter.
 * KeywordAd holds one keyword's text and link.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Keyword广告
 */

public class KeywordADAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    /**
     * The caller's list is kept as given and must not be null, because getItemCount calls size on
     * it.
     */
    private ArrayList<KeywordAd> keywords; //数据 (全部)
    /**
     * Must be greater than zero: a zero divisor makes BigDecimal.divide throw ArithmeticException
     * in getItemCount.
     */
    private int itemsPerRow; //每行显示数量

    public KeywordADAdapter(BaseActivity activity, ArrayList<KeywordAd> keywords, int itemsPerRow) {
        this.activity = activity;
        this.keywords = keywords;
        this.itemsPerRow = itemsPerRow;
    }

    /**
     * Integer division rounded up, since the quotient keeps the dividend's scale of zero. For
     * example, 7 / 3 gives 3, 6 / 3 gives 2, and 0 / 3 gives 0.
     */
    private int divideRoundingUp(int dividend, int divisor) {
        BigDecimal bigDividend = new BigDecimal(dividend);
        BigDecimal bigDivisor = new BigDecimal(divisor);
        BigDecimal result = bigDividend.divide(bigDivisor, RoundingMode.CEILING);
        return result.intValue();
    }

    @Override
    public int getItemCount() {
        return divideRoundingUp(keywords.size(), itemsPerRow);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArrayList<KeywordAd> rowKeywords = new ArrayList<>(); //每一项的数据 (分组)
        // For example, with 7 keywords and 3 per row, row 0 gets indices 0 to 2, and row 2 gets
        // only index 6. With fewer keywords than itemsPerRow, there is a single row holding all of
        // them.
        if (keywords.size() >= itemsPerRow) {
            for (int i = itemsPerRow * position; i < itemsPerRow * position + itemsPerRow && i < keywords.size(); i++) {
                rowKeywords.add(keywords.get(i));
            }
        } else {
            rowKeywords.addAll(keywords);
        }
        ((KeywordADRowViewHolder)holder).bindKeywords(rowKeywords);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder receives the full keyword list, but its buttons come only from the row
        // slice passed to bindKeywords.
        return new KeywordADRowViewHolder(LayoutInflater.from(activity).inflate(R.layout.soa_hot_sale_ad_keyword_row, parent, false),
                activity,
                keywords);
    }

    public static class KeywordADRowViewHolder extends RecyclerView.ViewHolder {
        private BaseActivity activity;
        private ArrayList<KeywordAd> keywords;
        @BindView(R.id.keyword_ad_container_row)
        LinearLayout keyword_ad_container_row;

        public KeywordADRowViewHolder(View itemView, BaseActivity activity, ArrayList<KeywordAd> keywords) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activity = activity;
            this.keywords = keywords;
        }

        /**
         * The container is cleared before buttons are added, so a recycled row shows only the
         * buttons for its current keywords.
         */
        public void bindKeywords(ArrayList<KeywordAd> rowKeywords) {
            keyword_ad_container_row.removeAllViews();
            for (int i = 0; i < rowKeywords.size(); i++) {
                String Keyword = rowKeywords.get(i).getKeyword();
                // The url is made final so the click listener below can capture it.
                final String url = rowKeywords.get(i).getUrl();
                //动态添加按钮
                Button btn = new Button(activity);
                btn.setBackgroundResource(R.drawable.hot_sale_keyword_btn_shape_img);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                btn.setTextColor(Color.parseColor("#333333"));
                btn.setSingleLine();
                // A width of 0 with weight 1 makes the buttons share the row width equally. The
                // buttons of a short last row are therefore wider, because they split the full
                // width between fewer buttons.
                LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(0, GearbestUtil.dpToPx(activity, 40), 1);
                btnParam.setMargins(GearbestUtil.dpToPx(activity, 5),
                        GearbestUtil.dpToPx(activity, 5),
                        GearbestUtil.dpToPx(activity, 5),
                        GearbestUtil.dpToPx(activity, 5));
                btn.setLayoutParams(btnParam);
                btn.setText(Keyword);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinkRouter.openLink(activity, url);
                    }
                });
                keyword_ad_container_row.addView(btn);
            }
        }
    }

    /**
     * Plain data holder whose keyword and url stay null until their setters are called.
     */
    public static class KeywordAd {
        private String keyword;
        private String url; //keyword跳转链接

        public String getUrl() {
            return url;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
