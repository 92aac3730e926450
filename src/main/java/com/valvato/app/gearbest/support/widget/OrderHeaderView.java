/*
 * A LinearLayout that inflates the order header layout and shows a shipping address as a name, a
 * phone and one comma-joined address line, plus an optional pick-up box row. Callers set the
 * address through setAddress or bindAddress. The participation flag decides whether the edit icons
 * show, whether a tap posts an OrderEvent on the default EventBus, and which of the model's paired
 * location fields is preferred. The productType argument controls which identity fields are
 * appended and whether the address text may grow without a line limit.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.cart.bean.AddressInfoModel;
import com.valvato.app.gearbest.support.events.OrderEvent;

public class OrderHeaderView extends LinearLayout {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_detail_address)
    TextView tv_detail_address;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_border)
    ImageView ivBorder;
    /**
     * Public so code outside this view can toggle it; init hides it at start.
     */
    @BindView(R.id.tv_address_error)
    public TextView tvAddressError;
    @BindView(R.id.rl_pick_up_box)
    public RelativeLayout rlPickUpBox;
    @BindView(R.id.tv_pick_up_box_name)
    TextView tvPickBoxName;

    public OrderHeaderView(Context context) {
        super(context);
        init(context);
    }

    public OrderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this. The layout is inflated into this view before binding, because
     * ButterKnife.bind looks the ids up among the children.
     */
    private void init(Context context) {
        inflate(context, R.layout.soa_view_order_header, this);
        ButterKnife.bind(this);
        tvAddressError.setVisibility(GONE);
        setFocusable(true);
    }

    public void setPickUpBoxVisible(boolean visible) {
        rlPickUpBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAddress(AddressInfoModel addressInfo, boolean isParticipate) {
        // Passes productType 0, so the non-1 branch of bindAddress applies.
        bindAddress(addressInfo, isParticipate, 0);
    }

    /**
     * addressInfo is read without a null check. With isParticipate true, the address row becomes
     * tappable and each tap posts OrderEvent code 2452; with false, the edit and border icons are
     * hidden.
     */
    public void bindAddress(AddressInfoModel addressInfo, boolean isParticipate, int productType) {
        llAddress.setVisibility(VISIBLE);
        if (!isParticipate) {
            ivBorder.setVisibility(GONE);
            ivEdit.setVisibility(GONE);
        } else {
            ivBorder.setVisibility(VISIBLE);
            ivEdit.setVisibility(VISIBLE);
            llAddress.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OrderEvent(2452));
                }
            });
        }
        String userName = addressInfo.username;
        String firstName = addressInfo.firstName;
        String lastName = addressInfo.lastName;
        String phone = addressInfo.phone;
        String pcc = addressInfo.pcc;
        String city, province, country;
        // Participating addresses prefer cityName, provinceName and countryName and fall back to
        // city, province and country when those are empty; the other branch uses the opposite
        // order.
        if (isParticipate) {
            city = addressInfo.cityName;
            province = addressInfo.provinceName;
            country = addressInfo.countryName;
            if (TextUtils.isEmpty(city)) {
                city = addressInfo.city;
            }
            if (TextUtils.isEmpty(province)) {
                province = addressInfo.province;
            }
            if (TextUtils.isEmpty(country)) {
                country = addressInfo.country;
            }
        } else {
            city = addressInfo.city;
            province = addressInfo.province;
            country = addressInfo.country;
            if (TextUtils.isEmpty(city)) {
                city = addressInfo.cityName;
            }
            if (TextUtils.isEmpty(province)) {
                province = addressInfo.provinceName;
            }
            if (TextUtils.isEmpty(country)) {
                country = addressInfo.countryName;
            }
        }
        String address1 = addressInfo.addressLine1;
        String address2 = addressInfo.addressLine2;
        String zipCode = addressInfo.postalCode;
        String nationalId = addressInfo.nationalIdNumber;
        // With no username, the name is built from the first and last name; for example, Ann and
        // Lee give Ann Lee.
        if (TextUtils.isEmpty(userName)) {
            userName = new StringBuilder().append(firstName).append(" ").append(lastName).toString();
            tv_name.setText(userName);
        } else {
            tv_name.setText(userName);
        }
        tv_phone.setText(phone);
        // Parts are joined with a bare comma and empty parts are skipped. For example, line1 1
        // Main St, no line2, city Paris, no province, zip 75001 and country FR give 1 Main
        // St,Paris,75001,FR.
        StringBuilder detailAddress = new StringBuilder(address1);
        if (!TextUtils.isEmpty(address2)) {
            detailAddress.append(",").append(address2);
        }
        if (!TextUtils.isEmpty(city)) {
            detailAddress.append(",").append(city);
        }
        if (!TextUtils.isEmpty(province)) {
            detailAddress.append(",").append(province);
        }
        if (!TextUtils.isEmpty(zipCode)) {
            detailAddress.append(",").append(zipCode);
        }
        if (!TextUtils.isEmpty(country)) {
            detailAddress.append(",").append(country);
        }
        // For productType 1, both the national ID and pcc are appended, and the line limit is
        // lifted so the full text shows.
        if (productType == 1) {
            if (!TextUtils.isEmpty(nationalId)) {
                detailAddress.append(",").append(nationalId);
            }
            if (!TextUtils.isEmpty(pcc)) {
                detailAddress.append(",").append(pcc);
            }
            tv_detail_address.setMaxLines(Integer.MAX_VALUE);
        } else {
            // Otherwise, a participating address gets a bold name and phone and only pcc, while a
            // non-participating one gets the national ID then pcc.
            if (isParticipate) {
                tv_name.setTypeface(Typeface.DEFAULT_BOLD);
                tv_phone.setTypeface(Typeface.DEFAULT_BOLD);
                if (!TextUtils.isEmpty(pcc)) {
                    detailAddress.append(",").append(pcc);
                }
            } else {
                if (!TextUtils.isEmpty(nationalId)) {
                    detailAddress.append(",").append(nationalId);
                }
                if (!TextUtils.isEmpty(pcc)) {
                    detailAddress.append(",").append(pcc);
                }
            }
        }
        tv_detail_address.setText(detailAddress);
    }

    public void setTvPickBox(String pickName) {
        // An empty name leaves the previously shown pick-up box name unchanged.
        if (!TextUtils.isEmpty(pickName)) {
            tvPickBoxName.setText(pickName);
        }
    }
}
