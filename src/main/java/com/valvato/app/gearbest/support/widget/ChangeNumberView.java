/*
 * A quantity stepper with a minus control, a number label and a plus control, inflated into this
 * layout and bound by ButterKnife. Every change goes through setNumber. It clamps the value to the
 * range 1 to maxStockNumber, updates the label, disables minus at 1 and plus at the maximum, and
 * can notify the listener. Tapping the label opens a DialogHelper dialog with the current number,
 * the maximum and the listener. setMaxStockNumber only stores the new maximum, so the label and
 * buttons reflect it only after the next setNumber call.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.cart.bean.CartGoodsBean;
import com.valvato.app.gearbest.model.home.manager.DialogHelper;

public class ChangeNumberView extends LinearLayout{

    @BindView(R.id.reduce_number_layout)
    public RelativeLayout reduce_number_layout;
    @BindView(R.id.reduce_number_iv)
    public ImageView reduceNumberIv;
    @BindView(R.id.show_number_tv)
    public TextView showNumberTv;
    @BindView(R.id.add_number_layout)
    public RelativeLayout add_number_layout;
    @BindView(R.id.add_number_iv)
    public ImageView addNumberIv;


    /**
     * Both start at 1, so init shows 1 with the minus and plus controls both disabled.
     */
    private int number=1;
    private int maxStockNumber=1;
    private Context context;
    private CartGoodsBean cartGoodsBean;
    private OnNumberChangeListener numberChangeListener;

    public ChangeNumberView(Context context) {
        super(context);
        init(context);
    }

    public ChangeNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChangeNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Adds the layout's views as children of this view, and bind must follow so the fields are
        // found.
        LinearLayout.inflate(context, R.layout.view_change_number, this);
        ButterKnife.bind(this);
        this.context=context;
        reduceNumberIv.setClickable(true);
        reduce_number_layout.setClickable(true);
        showNumberTv.setClickable(true);
        addNumberIv.setClickable(true);
        add_number_layout.setClickable(true);

        // Passes false so the listener is not called during construction.
        setNumber(number,false);
    }

    @OnClick({R.id.reduce_number_layout,R.id.reduce_number_iv, R.id.show_number_tv, R.id.add_number_layout, R.id.add_number_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reduce_number_iv:
            case R.id.reduce_number_layout:
                // The pre-decrement changes the field before clamping, e.g. 1 becomes 0, and
                // setNumber then clamps it back to 1.
                setNumber(--number, true);
                break;
            case R.id.show_number_tv:
                // The dialog receives only the values and the listener, not this view, so the
                // label changes only if the listener calls setNumber back.
                new DialogHelper(context).showChangeNumberDialog(number, maxStockNumber, numberChangeListener);
                break;
            case R.id.add_number_iv:
            case R.id.add_number_layout:
                setNumber(++number, true);
                break;
        }
    }


    public void setNumber(int number,boolean callOnNumberChangeListener) {
            // Example: with a maximum of 10, an input of 12 is stored as 10 and an input of 0 is
            // stored as 1.
            if (number < 1) {
                this.number = 1;
            } else if (number > maxStockNumber) {
                this.number = maxStockNumber;
            } else {
                this.number = number;
            }

        showNumberTv.setText(Integer.toString(this.number));

        if (this.number == 1) {
            reduceNumberIv.setEnabled(false);
            reduce_number_layout.setEnabled(false);
        } else {
            reduceNumberIv.setEnabled(true);
            reduce_number_layout.setEnabled(true);
        }

        // This check is separate from the one above, so with a maximum of 1 both the minus and
        // plus controls end up disabled.
        if (this.number == maxStockNumber) {
            addNumberIv.setEnabled(false);
            add_number_layout.setEnabled(false);
        } else {
            addNumberIv.setEnabled(true);
            add_number_layout.setEnabled(true);
        }

        // Fires with the clamped value, even when that value equals the previous one.
        if(callOnNumberChangeListener && numberChangeListener!=null){
            numberChangeListener.onNumberChanged(this.number);
        }
    }

    /**
     * 可选
     */
    public void setCartGoodsBean(CartGoodsBean cartGoodsBean) {
        this.cartGoodsBean = cartGoodsBean;
    }

    /**
     * Does not re-clamp number or update the label and buttons.
     */
    public void setMaxStockNumber(int maxStockNumber) {
        this.maxStockNumber = maxStockNumber;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    public interface OnNumberChangeListener {
        void onNumberChanged(int number);
    }
}
