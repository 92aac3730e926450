/*
 * Lists goods with review buttons under a points header. Position 0 shows a header sentence built
 * from extraPoints, and each later position shows the item one index lower. getItemCount,
 * getItemViewType and bindItemView all use that one-row offset, so they have to change together.
 * Currency settings are read once in the constructor and passed to PriceFormatter for both the row
 * prices and the header credit. A row's button opens either a write-review screen or the existing
 * review, depending on the item's is_reviewed flag.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.constant.RequestCodes;
import com.valvato.app.gearbest.mode.MyReviewItem;
import com.valvato.app.gearbest.mode.MyVideo;
import com.valvato.app.gearbest.util.Navigator;
import com.valvato.app.gearbest.util.PriceFormatter;

public class UserReviewsAdapter extends BaseRecyclerAdapter {
    private Context context;

    private String rateName;
    private String currencyPosition;
    private String rateValue;
    private String currencySymbol;

    /**
     * Points shown in the header. Setting it does not redraw anything, so the new value shows up
     * the next time the header is bound.
     */
    private int extraPoints;

    public void setExtraPoints(int extraPoints) {
        this.extraPoints = extraPoints;
    }

    /**
     * The four currency settings are read from preferences only here, with defaults when unset. An
     * adapter built before the currency changes keeps the old values until a new adapter is
     * created.
     */
    public UserReviewsAdapter(Context context) {
        this.context = context;
        rateName = PrefsHelper.getInstance().getString(context, "prefs_ratename", "USD");
        currencyPosition = PrefsHelper.getInstance().getString(context, "prefs_currencyposition", "1");
        rateValue = PrefsHelper.getInstance().getString(context, "prefs_ratevalue", "1");
        currencySymbol = PrefsHelper.getInstance().getString(context, "prefs_currencyvalue", "$");
    }

    @Override
    public int getItemCount() {
        // One row more than the items, for the header at position 0, when there are items.
        int count = super.getItemCount();
        // Example: 3 items give 4 rows (positions 0 to 3). No items give 0, so an empty list shows
        // no header either.
        return count > 0 ? count + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The header row is only shown when there are reviews
        if (position == 0 && items.size() > 0) {
            // Type 2 is the header and type 1 an item row; onCreateViewHolder and bindItemView
            // switch on these same two values.
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.account_review_item, parent, false);
                viewHolder = new ViewHolder1(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.my_review_header_view, parent, false);
                viewHolder = new ViewHolder2(view);
                break;
            // getItemViewType returns only 1 or 2, so this branch and its null holder are not
            // reached.
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemView(viewHolder, position);
    }

    private void bindItemView(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                // Subtracting one skips the header: position 1 reads items index 0, and position 3
                // reads index 2.
                final MyReviewItem item = (MyReviewItem) items.get(position - 1);
                ViewHolder1 vh1 = (ViewHolder1) viewHolder;
                String goods_img = item.goods_img;
                d_2.a().a(goods_img, vh1.my_review_item_icon);
                vh1.my_review_item_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.startGoodsDetail(context, new String[]{item.goods_id});
                    }
                });
                String goods_name = item.goods_name;
                vh1.my_review_item_title.setText(goods_name);
                String shop_price = item.shop_price;
                vh1.my_review_item_price.setText(PriceFormatter.getInstance().format(shop_price, rateName, currencyPosition, currencySymbol, rateValue));
                final String is_reviewed = item.is_reviewed;
                // Only "0" and "1" are handled. Any other value leaves the button text unchanged,
                // and the click below then does nothing.
                if ("0".equals(is_reviewed)) {
                    vh1.my_review_item_button.setText(R.string.write_review);
                } else if ("1".equals(is_reviewed)) {
                    vh1.my_review_item_button.setText(R.string.see_your_review);
                }
                vh1.my_review_item_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_reviewed was captured as final at bind time, so the click acts on the
                        // state the row showed when it was bound.
                        if ("0".equals(is_reviewed)) {
                            MyVideo video = new MyVideo();
                            video.setGoods_id(item.goods_id);
                            video.setGoods_img(item.goods_img);
                            video.setGoods_name(item.goods_name);
                            video.setShop_price(item.shop_price);
                            Navigator.startWriteReview(context, video, "0", RequestCodes.WRITE_REVIEW);
                        } else if ("1".equals(is_reviewed)) {
                            Navigator.startReviewDetail(context, item);
                        }
                    }
                });
                break;
            case 2:
                ViewHolder2 vh2 = (ViewHolder2) viewHolder;
                String points = String.valueOf(extraPoints);
                // Each point is valued at 0.02 before conversion: 50 points give
                // String.valueOf(1.0), so "1.0" goes to the formatter.
                String prices = PriceFormatter.getInstance().format(String.valueOf(0.02 * extraPoints), rateName, currencyPosition, currencySymbol, rateValue);
                String text = "Extra " + points + " points you can earn by creating reviews for your purchased products, which equal " + prices + " credit.";
                SpannableString sp = new SpannableString(text);
                StyleSpan bold1 = new StyleSpan(Typeface.BOLD);
                StyleSpan bold2 = new StyleSpan(Typeface.BOLD);
                // Span offsets are built from the same string pieces as text. With points "50",
                // the first range starts after "Extra " at 6 and ends at 8, covering just the
                // number; the second covers exactly the formatted price. Rewording the sentence
                // needs the same change in every offset expression, for both the bold and the
                // colour spans.
                sp.setSpan(bold1, "Extra ".length(), ("Extra " + points).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(bold2, ("Extra " + points + " points you can earn by creating reviews for your purchased products, which equal ").length(),
                        ("Extra " + points + " points you can earn by creating reviews for your purchased products, which equal " + prices).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each range gets its own span object, because calling setSpan again with the same
                // object moves that span instead of adding a second one.
                ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor("#cc0000"));
                ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#cc0000"));
                sp.setSpan(color1, "Extra ".length(), ("Extra " + points).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(color2, ("Extra " + points + " points you can earn by creating reviews for your purchased products, which equal ").length(),
                        ("Extra " + points + " points you can earn by creating reviews for your purchased products, which equal " + prices).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh2.my_review_hv_extra_points_textview1.setText(sp);
                break;
        }
    }

    /**
     * The fields stay package-visible so the ViewBinder in this package can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        @Bind(R.id.my_review_item_icon)
        ImageView my_review_item_icon;
        @Bind(R.id.my_review_item_title)
        TextView my_review_item_title;
        @Bind(R.id.my_review_item_color)
        TextView my_review_item_color;
        @Bind(R.id.my_review_item_price)
        TextView my_review_item_price;
        @Bind(R.id.my_review_item_button)
        Button my_review_item_button;

        ViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolder2 extends RecyclerView.ViewHolder {
        @Bind(R.id.my_review_hv_extra_points_textview1)
        TextView my_review_hv_extra_points_textview1;

        ViewHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
