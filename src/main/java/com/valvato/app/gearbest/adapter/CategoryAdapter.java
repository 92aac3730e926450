/*
 * Supplies grid-style list rows that show a category's picture and name, reusing row views through
 * a ViewHolder kept as the view's tag. getView takes the Category at the position from dataList,
 * rewrites its picture URL to the @3x variant and passes it to d_2.a().a along with an anonymous
 * a_2 whose method bodies adjust the image view's scale type and, given a Bitmap, its size. Every
 * row also gets a click listener that posts a CategoryEvent through c_2.a().d.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.b.a.b.d_2;
import com.b.a.b.a.b_2;
import com.b.a.b.f.a_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.CategoryEvent;
import com.valvato.app.gearbest.mode.Category;
import com.valvato.app.gearbest.util.DensityUtil;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.rounded.RoundedImageView;
import com.c.a.c_2;

public class CategoryAdapter extends BaseListAdapter {

    private final String tag = CategoryAdapter.class.getSimpleName();
    private Context context;
    /**
     * Read once in the constructor from DensityUtil.getScreenWidth; every row image width is
     * derived from it.
     */
    int screenWidth = 0;


    public CategoryAdapter(Context context) {
        super();
        this.context = context;
        screenWidth = DensityUtil.getScreenWidth(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new view is inflated only when none is offered for reuse; the holder stored as its tag
        // saves repeated lookups on later reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_category, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Category category = (Category) dataList.get(position);
        if (category != null) {
            String image = category.mobile_cat_pic;
            String cat_name = category.cat_name;
            // Integer division: a 1080 wide screen gives 360, and 1081 also gives 360.
            final int itemWidth = screenWidth / 3;
            if (!TextUtils.isEmpty(image)) {
                // request the @3x variant of the image
                if (image.contains(".jpg")) {
                    image = image.replace(".jpg", "@3x.jpg");
                }
                if (image.contains(".png")) {
                    image = image.replace(".png", "@3x.png");
                }
                if (image.contains(".jpeg")) {
                    image = image.replace(".jpeg", "@3x.jpeg");
                }
                d_2.a().a(image, viewHolder.iv_category, new a_2() {
                    @Override
                    public void a(String s, View view) {
                        // CENTER shows the image at its own size inside the view.
                        viewHolder.iv_category.setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void a(String s, View view, b_2 failReason) {
                    }

                    @Override
                    public void a(String s, View view, Bitmap bitmap) {
                        viewHolder.iv_category.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        int sourceHeight = bitmap.getHeight();
                        int sourceWidth = bitmap.getWidth();
                        Logger.log(tag, "source bitmap width:" + sourceWidth);
                        Logger.log(tag, "source bitmap height:" + sourceHeight);
                        Logger.log(tag, "view width:" + itemWidth);
                        // Multiplying before dividing keeps integer precision: itemWidth 360 with
                        // a 300 by 200 bitmap gives 360*200/300 = 240, preserving the bitmap's
                        // aspect ratio.
                        int finalHeight = itemWidth * sourceHeight / sourceWidth;
                        Logger.log(tag, "view height:" + finalHeight);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, finalHeight);
                        viewHolder.iv_category.setLayoutParams(params);
                    }

                    @Override
                    public void b(String s, View view) {

                    }
                });
            } else {
                // A reused row could still hold the previous picture and fixed height, so both are
                // reset here.
                viewHolder.iv_category.setImageDrawable(null);
                viewHolder.iv_category.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            viewHolder.tv_category.setText(cat_name);
        }

        // The listener is replaced on each call, because a reused view would otherwise keep the
        // position and category from its earlier binding.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("position====", position + "");
                // The event carries the action "open_category", the row position and the category
                // name captured for this binding.
                c_2.a().d(new CategoryEvent("open_category", position, category.cat_name));
            }
        });
        return convertView;
    }

    /**
     * Fields are package-private so the generated binder can assign them directly.
     */
    static class ViewHolder {
        @Bind(R.id.iv_category)
        RoundedImageView iv_category;
        @Bind(R.id.tv_category)
        TextView tv_category;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
