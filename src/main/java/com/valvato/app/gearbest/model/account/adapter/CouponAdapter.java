/*
 * Binds coupon records to rows of a RecyclerView list for one coupon state chosen at construction.
 * createItemViewHolder inflates a row, and bindItemViewHolder hands each non-null model to
 * bindItem, which fills the title, description, store summary, validity range, discount text and
 * source label, then styles the row by status. bindItem also gathers restriction rows (user type,
 * store, category, brand, unavailable brand, price, warehouse, country, platform) into an ordered
 * map, and fillDescriptions turns that map into child views of an expandable panel. The panel's
 * open state is kept on the model in moreStauts, so it survives row recycling.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.model.account.bean.CouponItemModel;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.TimeUtils;

import java.util.LinkedHashMap;

public class CouponAdapter extends FooterListAdapter {

    /**
     * Tag for the debug logging in the bind and create methods.
     */
    private final String TAG3 = CouponAdapter.class.getSimpleName();
    private Context context;
    /**
     * Row state for the whole list: 1 shows the claim button and normal colours, 2 shows the
     * icon_coupon_used badge, 3 shows the icon_coupon_expired badge; for any other value bindItem
     * applies no status styling.
     */
    private int status;
    /**
     * Used by fillDescriptions to inflate description rows.
     */
    private LayoutInflater inflater;

    public CouponAdapter(Context context, int status) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.status = status;
    }

    private void bindItem(final CouponItemModel item, final ViewHolder holder) {
        LogUtils.logDebugWithTag(TAG3, "item:"+item.toString());
        // The local names cross the model fields: discountForm is read from item.type, type from
        // item.discountForm, and discount from item.fullCondition; the switch below uses these
        // locals.
        final int discountForm = item.type;
        // Both ends of the validity range use the same pattern and are joined with " ~ " at the
        // end of bindItem.
        String startTime = TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", item.startTime);
        String endTime = TimeUtils.formatTimestamp("MMM dd, yyyy HH:mm:ss", item.endTime);
        final String couponName = item.couponName;
        final String warehousesDesc = item.warehousesDesc;
        final String platformDesc = item.platformDesc;
        final int type = item.discountForm;
        final int discount = item.fullCondition;
        String couponVal = item.save;
        double amount = item.meetAmount;
        final String categoryDesc = item.categorysDesc;
        final String[] excludeCategories = item.excludeCategories;
        final String brandDesc = item.brandDesc;
        final String[] excludeBrands = item.excludeBrands;
        final String[] priceTypes = item.priceTypeDescList;
        final String[] shopNames = item.shopNameList;
        final String couponDescription = item.couponDescription;
        final int warehousesLimit = item.warehousesLimit;
        String userType = item.userType;
        final String[] userLevels = item.userLevels;
        final String[] includeCountriesName = item.includeCountriesName;

        final String link = item.useLink;

        String preferential = "";
        String consume = "";
        // An empty coupon name leaves the title view as it is.
        if (!TextUtils.isEmpty(couponName)) {
            holder.couponTitle.setText(couponName);
        }

        if (!TextUtils.isEmpty(couponDescription)) {
            holder.couponDescTv.setText(couponDescription);
            holder.couponDescTv.setVisibility(View.VISIBLE);
        } else {
            holder.couponDescTv.setVisibility(View.GONE);
        }

        // A LinkedHashMap keeps insertion order, so panel rows appear in the order of the checks
        // below; keys are the localized titles, and a repeated title would overwrite the earlier
        // entry.
        final LinkedHashMap<String, String> descriptions = new LinkedHashMap<>();
        // The new-subscriber label takes precedence, so userLevels is only read when userType is
        // not "1".
        if ("1".equalsIgnoreCase(userType)) {
            descriptions.put(context.getString(R.string.user_type), context.getString(R.string.new_subscribers_only));
        } else {
            //如果提供了userLevels
            if (userLevels != null && userLevels.length > 0) {
                String levelDesc = null;
                // One level is shown as is and two as a range, for example {"V1", "V3"} gives "V1
                // - V3"; with three or more levels levelDesc stays null and no user-type row is
                // added.
                if (userLevels.length == 1) {
                    levelDesc = userLevels[0];
                } else if (userLevels.length == 2) {
                    levelDesc = (userLevels[0] + " - " + userLevels[1]);
                }
                if (!StringUtils.isBlankOrNull(levelDesc)) {
                    descriptions.put(context.getString(R.string.user_type), levelDesc);
                }
            }
        }
        if (shopNames != null && shopNames.length > 0) {
            StringBuilder shopInfo = new StringBuilder();
            // More than ten stores collapse to the generic store text; otherwise the names are
            // joined with ", ", for example {"A", "B"} gives "A, B".
            if (shopNames.length > 10) {
                shopInfo = new StringBuilder(context.getString(R.string.only_certain_store));
            } else {
                for (int i = 0; i < shopNames.length; i++) {
                    shopInfo.append(shopNames[i]);
                    if (i < shopNames.length - 1) {
                        shopInfo.append(", ");
                    }
                }
            }
            descriptions.put(context.getString(R.string.store), shopInfo.toString());
            // The one-line store summary differs from the panel row: it names the store only when
            // there is exactly one, and uses the generic text for two or more, even when the panel
            // lists them all.
            if (shopNames.length > 1) {
                holder.couponShopInfoTv.setText(context.getString(R.string.store) + ": " + context.getString(R.string.only_certain_store));
            } else {
                holder.couponShopInfoTv.setText(context.getString(R.string.store) + ": " + shopNames[0]);
            }
            holder.couponShopInfoTv.setVisibility(View.VISIBLE);
        } else {
            holder.couponShopInfoTv.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlankOrNull(categoryDesc)
                || (excludeCategories != null && excludeCategories.length > 0)) {
            // The category row always shows the fixed tip text, never categoryDesc or the excluded
            // list themselves.
            descriptions.put(context.getString(R.string.navigation_category), context.getString(R.string.tip_only_for_category));
        }

        if (!StringUtils.isBlankOrNull(brandDesc)) {
            // The brand count comes from splitting on commas; "A,B" counts as two, and more than
            // ten switches to the tip text.
            String[] split = brandDesc.split(",");
            if (split != null && split.length > 10) {
                descriptions.put(context.getString(R.string.brand), context.getString(R.string.tip_only_for_brands));
            } else {
                descriptions.put(context.getString(R.string.brand), brandDesc);
            }
        }

        if (excludeBrands != null && excludeBrands.length > 0) {
            if (excludeBrands.length > 10) {
                descriptions.put(context.getString(R.string.unavailable_brand), context.getString(R.string.unavailable_certain_brands));
            } else {
                StringBuilder brandsInfo = new StringBuilder();
                for (int i = 0; i < excludeBrands.length; i++) {
                    brandsInfo.append(excludeBrands[i]);
                    if (i < excludeBrands.length - 1) {
                        brandsInfo.append(", ");
                    }
                }
                descriptions.put(context.getString(R.string.unavailable_brand), brandsInfo.toString());
            }
        }

        if (priceTypes != null && priceTypes.length > 0) {
            StringBuilder priceTypeInfo = new StringBuilder();
            for (int i = 0; i < priceTypes.length; i++) {
                priceTypeInfo.append(priceTypes[i]);
                if (i < priceTypes.length - 1) {
                    priceTypeInfo.append(", ");
                }
            }
            // The joined price types are placed into the tip_only_for_price format string rather
            // than shown alone.
            descriptions.put(context.getString(R.string.title_price_tag), context.getString(R.string.tip_only_for_price, priceTypeInfo.toString()));
        }

        // Warehouse text is added only when warehousesLimit is exactly 1, and more than ten
        // comma-separated warehouses switch to the generic tip.
        if (warehousesLimit == 1 && !StringUtils.isBlankOrNull(warehousesDesc)) {
            String[] split = warehousesDesc.split(",");
            if (split != null && split.length > 10) {
                descriptions.put(context.getString(R.string.title_warehouse), context.getString(R.string.tip_only_for_warehouse_2));
            } else {
                descriptions.put(context.getString(R.string.title_warehouse), context.getString(R.string.tip_only_for_warehouse, warehousesDesc));
            }
        }

        if (includeCountriesName != null && includeCountriesName.length > 0) {
            // The same ten-item limit applies to countries: above it the generic text, otherwise
            // the names joined with ", ".
            if (includeCountriesName.length > 10) {
                descriptions.put(context.getString(R.string.country), context.getString(R.string.only_certain_country));
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < includeCountriesName.length; i++) {
                    builder.append(includeCountriesName[i]);
                    if (i < includeCountriesName.length - 1) {
                        builder.append(", ");
                    }
                }
                descriptions.put(context.getString(R.string.country), builder.toString());
            }
        }

        if (!StringUtils.isBlankOrNull(platformDesc)) {
            descriptions.put(context.getString(R.string.title_platform), platformDesc);
        }

        if (descriptions.size() > 0) {
            // Each click flips moreStauts on the model, updates the panel and arrow, and rebuilds
            // the panel children from this bind's map so they match the current coupon.
            holder.bg_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.moreStauts) {
                        item.moreStauts = false;
                    } else {
                        item.moreStauts = true;
                    }
                    holder.morePlatformMsgTv.setVisibility(item.moreStauts ? View.VISIBLE : View.GONE);
                    holder.arrow_time.setImageResource(item.moreStauts ? R.drawable.arrow_up_99 : R.drawable.arrow_down_99);
                    holder.morePlatformMsgTv.removeAllViews();
                    fillDescriptions(holder.morePlatformMsgTv, descriptions);
                }
            });
            // A recycled row may still hold another coupon's description views, so an expanded
            // panel is cleared and refilled on every bind.
            if (item.moreStauts) {
                holder.morePlatformMsgTv.removeAllViews();
                fillDescriptions(holder.morePlatformMsgTv, descriptions);
            }
            holder.gp_more.setVisibility(View.VISIBLE);
        } else {
            // Without descriptions the toggle area is hidden and its listener removed, so a
            // listener left from a recycled row cannot open a panel.
            holder.gp_more.setVisibility(View.GONE);
            holder.bg_date.setOnClickListener(null);
        }

        // Arrow and panel visibility are set from the model again after the branch, so they are
        // correct for both outcomes above.
        holder.arrow_time.setImageResource(item.moreStauts ? R.drawable.arrow_up_99 : R.drawable.arrow_down_99);
        holder.morePlatformMsgTv.setVisibility(item.moreStauts ? View.VISIBLE : View.GONE);


        // Codes 8/12 build an amount-off text plus a threshold, 9/13 only an amount-off text, and
        // 10/14 a fixed-price text; any other code leaves both strings empty, which hides the
        // consume line and blanks the discount text.
        switch (discountForm) {
            case 8:
            case 12:
                String amountPrice = GearbestUtil.formatCurrency(context, amount);
                if (type == 1) {
                    preferential = GearbestUtil.formatCurrency(context, couponVal) + context.getString(R.string.off_translatable);
                    // When discount is 1 the threshold is shown as a currency amount; otherwise
                    // meetAmount is treated as a piece count and cast to int, so 3.0 shows as "3".
                    if (discount == 1) {
                        consume = context.getString(R.string.coupon_over, amountPrice);
                    } else {
                        consume = context.getString(R.string.coupon_over_n_pc, String.valueOf((int) amount));
                    }
                } else if (type == 2) {
                    preferential = GearbestUtil.formatCurrency(context, couponVal) + context.getString(R.string.off_translatable);
                    if (discount == 1) {
                        consume = context.getString(R.string.coupon_over_per, amountPrice);
                    } else {
                        consume = context.getString(R.string.coupon_over_per_n_pc, String.valueOf((int) amount));
                    }
                } else if (type == 3) {
                    // Type 3 is a percentage: a save value of "15" becomes "15%" followed by the
                    // off text, with no currency formatting.
                    preferential = couponVal + "%" + context.getString(R.string.off_translatable);
                    if (discount == 1) {
                        consume = context.getString(R.string.coupon_over, amountPrice);
                    } else {
                        consume = context.getString(R.string.coupon_over_n_pc, String.valueOf((int) amount));
                    }
                }
                break;
            case 9:
            case 13:
                if (type == 3) {
                    // Unlike the 8/12 branch, this adds a space before the off text and sets no
                    // threshold, so the consume line stays hidden.
                    preferential = couponVal + "% " + context.getString(R.string.off_translatable);
                } else {
                    preferential = GearbestUtil.formatCurrency(context, couponVal) + " " + context.getString(R.string.off_translatable);
                }
                break;
            case 10:
            case 14:
                preferential = GearbestUtil.formatCurrency(context, couponVal);
                consume = context.getString(R.string.txt_fix_price);
                break;
        }

        // 按照不同的券来源显示当前券的标签
        holder.couponType.setVisibility(View.GONE);
        // Java throws NullPointerException for a switch on a null String, so couponResource must
        // be non-null here.
        switch (item.couponResource) {
            case "10":
                holder.couponType.setVisibility(View.VISIBLE);
                holder.couponType.setText(R.string.txt_membership_gift);
                break;
            case "9":
                holder.couponType.setVisibility(View.VISIBLE);
                holder.couponType.setText(R.string.txt_exchange_point);
                break;
            case "11":
                holder.couponType.setVisibility(View.VISIBLE);
                holder.couponType.setText(R.string.txt_treasure_hunt_point);
                break;
            default:
        }

        if (!TextUtils.isEmpty(consume)) {
            holder.couponConsume.setVisibility(View.VISIBLE);
            holder.couponConsume.setText(consume);
        } else {
            holder.couponConsume.setVisibility(View.GONE);
        }
        holder.couponPreferential.setText(preferential);
        // Status styling sets badge, claim button, backgrounds and text colours together, so every
        // status branch has to set all of them to avoid colours left over from a recycled row.
        if (status == 1) {
            holder.iv_coupon_status.setVisibility(View.GONE);
            // The claim button appears only for status 1 with a non-empty link; statuses 2 and 3
            // always hide it.
            if (!TextUtils.isEmpty(link)) {
                holder.couponClaim.setVisibility(View.VISIBLE);
            } else {
                holder.couponClaim.setVisibility(View.GONE);
            }
            holder.bg_date.setBackgroundResource(R.drawable.bg_coupon_date_normal);
            holder.couponTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.couponPreferential.setTextColor(ContextCompat.getColor(context, R.color.red_11));
            holder.couponTime.setTextColor(ContextCompat.getColor(context, R.color.coupon_des));
            holder.morePlatformMsgTv.setBackgroundColor(context.getResources().getColor(R.color.coupon_des_bg));
            holder.couponType.setTextColor(context.getResources().getColor(R.color.coupon_des));
            holder.couponType.setBackgroundResource(R.drawable.bg_coupon_type_2);
        } else if (status == 2) {
            holder.iv_coupon_status.setVisibility(View.VISIBLE);
            holder.iv_coupon_status.setImageResource(R.drawable.icon_coupon_used);
            holder.couponClaim.setVisibility(View.GONE);
            holder.bg_date.setBackgroundResource(R.drawable.bg_coupon_date_used);
            holder.couponTitle.setTextColor(ContextCompat.getColor(context, R.color.black_3));
            holder.couponPreferential.setTextColor(ContextCompat.getColor(context, R.color.black_3));
            holder.couponTime.setTextColor(ContextCompat.getColor(context, R.color.black_3));
            holder.morePlatformMsgTv.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.couponType.setTextColor(context.getResources().getColor(R.color.black_2));
            holder.couponType.setBackgroundResource(R.drawable.bg_coupon_type);
        } else if (status == 3) {
            holder.iv_coupon_status.setVisibility(View.VISIBLE);
            holder.couponClaim.setVisibility(View.GONE);
            holder.iv_coupon_status.setImageResource(R.drawable.icon_coupon_expired);
            holder.bg_date.setBackgroundResource(R.drawable.bg_coupon_date_used);
            holder.couponTitle.setTextColor(ContextCompat.getColor(context, R.color.black_3));
            holder.couponPreferential.setTextColor(ContextCompat.getColor(context, R.color.black_3));
            holder.couponTime.setTextColor(ContextCompat.getColor(context, R.color.black_3));
            holder.morePlatformMsgTv.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.couponType.setTextColor(context.getResources().getColor(R.color.black_2));
            holder.couponType.setBackgroundResource(R.drawable.bg_coupon_type);
        }

        // The listener is set on every bind so it opens this row's link, not one captured for an
        // earlier coupon.
        holder.couponClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (link != null) {
                    //资源跳转
                    LinkRouter.openLink(context, link);
                }
            }
        });

        holder.couponTime.setText(startTime + " ~ " + endTime);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtils.logDebugWithTag(TAG3, "onBindViewHolder:"+position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        CouponItemModel item = (CouponItemModel) getItems().get(position);
        if (item != null) {
            bindItem(item, viewHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        LogUtils.logDebugWithTag(TAG3, "onCreateViewHolder:");
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it yet.
        View view = LayoutInflater.from(context).inflate(R.layout.soa_my_coupon_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Appends one title/description row per map entry in insertion order; it does not clear the
     * parent, so callers remove existing children first or rows would be duplicated.
     */
    public void fillDescriptions(LinearLayout parent, LinkedHashMap<String, String> descriptions) {
        for (String title : descriptions.keySet()) {
            String desc = descriptions.get(title);
            // Rows are inflated with no parent, so their layout params come from the LinearLayout
            // when addView is called.
            View item = inflater.inflate(R.layout.soa_my_coupon_item_desc, null);
            TextView titleTv = item.findViewById(R.id.item_coupon_title);
            TextView descTv = item.findViewById(R.id.item_coupon_desc);
            titleTv.setText(title);
            descTv.setText(desc);
            parent.addView(item);
        }
    }

    /**
     * Views for one coupon row, filled by ButterKnife.bind from the ids in the annotations and
     * read by bindItem.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.coupon_preferential)
        TextView couponPreferential;
        @BindView(R.id.coupon_consume)
        TextView couponConsume;
        @BindView(R.id.coupon_title)
        TextView couponTitle;
        @BindView(R.id.tv_coupon_shop_info)
        TextView couponShopInfoTv;
        @BindView(R.id.tv_coupon_desc)
        TextView couponDescTv;
        @BindView(R.id.tv_more_platform_msg)
        LinearLayout morePlatformMsgTv;
        @BindView(R.id.get_it_now)
        GBButton couponClaim;
        @BindView(R.id.coupon_time)
        TextView couponTime;
        @BindView(R.id.coupon_type)
        TextView couponType;
        @BindView(R.id.iv_coupon_status)
        ImageView iv_coupon_status;
        @BindView(R.id.arrow_time)
        ImageView arrow_time;
        @BindView(R.id.bg_date)
        View bg_date;
        @BindView(R.id.gp_more)
        Group gp_more;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
