/*
 * A popup that lists the coupons the user can use, lets them pick one or choose none, and reports
 * the choice as an OrderEvent on the default EventBus. The constructor inflates and binds the
 * layout before it builds the adapter, because setupAdapter needs lvCoupon to be bound. The
 * adapter reports a tapped coupon through the Handler, which stores it in selectedCoupon.
 * updateCoupons refreshes the rows and preselects a code. The confirm button then posts either a
 * clear event or an apply event. couponApplied and checkedStates decide whether a refresh keeps or
 * resets the selection.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.adapter.CouponChooseAdapter;
import com.valvato.app.gearbest.model.account.bean.CouponItemModel;
import com.valvato.app.gearbest.support.events.OrderEvent;

import java.util.List;

public class CouponPopwindow extends PopupWindow {
    private Context context;
    /**
     * The coupon most recently picked, either through the Handler or by updateCoupons; null means
     * none is picked.
     */
    private CouponItemModel selectedCoupon;
    private CouponChooseAdapter couponAdapter;
    @BindView(R.id.tv_coupon_num)
    TextView tvCouponNum;
    @BindView(R.id.tv_no_coupons)
    TextView tvNoCoupons;
    @BindView(R.id.lv_coupon)
    ListView lvCoupon;
    @BindView(R.id.iv_clear_coupon)
    ImageView iv_clear_coupon;

    /**
     * Per-row checked flags shared with the adapter; they are kept across updateCoupons calls only
     * while couponApplied is true.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    protected EventBus eventBus;

    /**
     * Becomes true when the confirm button applies a coupon and false in clearCoupon;
     * updateCoupons uses it to decide whether to reset the selection state.
     */
    private boolean couponApplied = false;

    public CouponPopwindow(Context context) {
        View contentView = inflateContentView(context);
        this.context = context;
        eventBus = EventBus.getDefault();
        setContentView(contentView);

        setupAdapter(context);

        setAnimationStyle(R.style.popup_style);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed height taken from a dimension resource, so a long coupon list scrolls inside the
        // popup instead of growing it.
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_420));
        // fully transparent background
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        // Focusable and outside-touchable together with a non-null background let a tap outside
        // the popup, or the back key, dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Drops the local pick and posts an OrderEvent with an empty code; the apply path in onClick
     * sends the picked coupon's code instead.
     */
    private void clearCoupon() {
        selectedCoupon = null;
        couponApplied = false;
        eventBus.post(new OrderEvent(4096, "", "2", false));
    }

    private View inflateContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_coupon, null);
        // Binding has to happen here, before setupAdapter runs, because setupAdapter uses
        // lvCoupon.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    private void setupAdapter(Context context) {
        couponAdapter = new CouponChooseAdapter(this, context, handler);
        lvCoupon.setAdapter(couponAdapter);
    }

    /**
     * Example: three coupons give a header of "(3)" with the list shown; an empty list gives
     * "(0)", hides the list and shows the empty-state text.
     */
    public void updateCoupons(List<CouponItemModel> couponList, String selectedCouponCode) {
        int size = couponList.size();
        if (size > 0) {
            tvNoCoupons.setVisibility(View.GONE);
            tvCouponNum.setText(context.getResources().getString(R.string.useful_coupon) + " (" + size + ")");
            lvCoupon.setVisibility(View.VISIBLE);
        } else {
            tvCouponNum.setText(context.getResources().getString(R.string.useful_coupon) + " (" + 0 + ")");
            tvNoCoupons.setVisibility(View.VISIBLE);
            lvCoupon.setVisibility(View.GONE);
        }

        if (couponAdapter != null) {
            // If nothing has been applied, the adapter's selection and the old flags are cleared,
            // so a refresh starts with nothing checked.
            if (!couponApplied) {
                couponAdapter.selectCoupon("");
                checkedStates.clear();
            }
            // The flags are filled with false, one per row, only when they are empty; flags kept
            // from an applied coupon are left as they are.
            if (checkedStates.size() == 0) {
                for (int i = 0; i < size; i++) {
                    checkedStates.put(i, false);
                }
            }
            couponAdapter.setCheckedStates(checkedStates);
            couponAdapter.setItems(couponList);
        }
        // Preselects the coupon matching the given code; a null result means no match, which turns
        // the clear icon on.
        selectedCoupon = couponAdapter.selectCoupon(selectedCouponCode);
        iv_clear_coupon.setSelected(selectedCoupon == null);
    }

    /**
     * Turning the icon on also deselects the row in the adapter; selectedCoupon is left as it is,
     * but onClick checks the icon first, so clearing still wins.
     */
    public void setClearSelected(boolean selected) {
        iv_clear_coupon.setSelected(selected);
        if(selected){
            couponAdapter.selectCoupon("");
        }
    }

    @OnClick({R.id.btn_coupon, R.id.tv_clear_coupon, R.id.iv_clear_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_coupon:
            case R.id.tv_clear_coupon:
                setClearSelected(true);
                break;
            case R.id.btn_coupon:
                // Clearing wins when the list is empty or the clear icon is on, even if
                // selectedCoupon still holds an earlier pick; otherwise a coupon is applied only
                // if one was picked, and the button does nothing when none was.
                if (couponAdapter.getCount() == 0 || iv_clear_coupon.isSelected()) {
                    clearCoupon();
                } else if (selectedCoupon != null) {
                    couponApplied = true;
                    eventBus.post(new OrderEvent(2453, selectedCoupon.couponCode, "1", false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The field initializer runs before the constructor body, so the Handler already exists when
     * setupAdapter passes it on. Only messages whose what is 273 are used; their obj must be a
     * CouponItemModel, and all other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 273) {
                CouponItemModel selectedCoupon = (CouponItemModel) msg.obj;
                CouponPopwindow.this.selectedCoupon = selectedCoupon;
            }
        }
    };
}
