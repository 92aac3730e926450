/*
 * Drives the goods-detail quantity picker. The minus and plus buttons step the value between 1 and
 * 1000. A text watcher then cleans every edit, clamping it to 1..1000, to stock, and for deposit
 * goods to the per-user and presale limits. Cleaned values go to PickerCallback.onPositionChanged.
 * Button backgrounds turn grey at the floor or at a ceiling. A Handler hides the limit tip four
 * seconds after it appears.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.manager.PickerCallback;

/**
 * 数量加减
 * 用户输入数量时的过滤
 * 1.为空自动填充1
 * 2.0或负值强制为1
 * 3.大于最大限制值时，先改为最大限制，再判断当前值是否大于最大被选中状态
 */
public class QuantityViewHolder extends RecyclerView.ViewHolder implements TextWatcher {

    private final PickerCallback listener;
    private final View subButton;
    private final View addButton;
    private final EditText numberInput;
    private int count;
    private GoodsDetailsActivity activity;
    private Handler handler;
    private TextView limitTips;

    public QuantityViewHolder(View view, GoodsDetailsActivity activity, PickerCallback listener) {
        super(view);
        this.listener = listener;
        this.activity = activity;
        // A Handler built without a Looper uses the looper of the thread running the constructor.
        // Any message it receives hides the limit tip.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (limitTips != null)
                    limitTips.setVisibility(View.GONE);
            }
        };
        subButton = view.findViewById(R.id.goods_detail_sub);
        addButton = view.findViewById(R.id.goods_detail_add);
        numberInput = (EditText) view.findViewById(R.id.goods_detail_num);
        limitTips = (TextView) view.findViewById(R.id.deposit_limit_tips);
        limitTips.setVisibility(View.GONE);
        setupListeners();
        // Set after the watcher is attached, so the watcher runs once at construction, reports the
        // starting count and sets the button states.
        this.numberInput.setText("1");
    }

    private void setupListeners() {
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Text that cannot be parsed is logged and left as it is, and at 1 nothing
                    // happens. The setText call also passes through the watcher.
                    int position = Integer.valueOf(numberInput.getText().toString().trim());
                    if (position > 1) {
                        position--;
                        numberInput.setText(String.valueOf(position));
                        listener.onPositionChanged(position);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = Integer.valueOf(numberInput.getText().toString().trim());
                    // The plus button stops at 1000, the same ceiling the watcher applies to typed
                    // input.
                    if (position < 1000) {
                        position++;
                        numberInput.setText(String.valueOf(position));
                        listener.onPositionChanged(position);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // filter
        numberInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        // The watcher detaches itself while it rewrites the text so its own setText calls do not
        // re-enter it. It is reattached near the end.
        numberInput.removeTextChangedListener(this);
        // The plus button is reset to active on every edit and turned grey at the end only if a
        // ceiling was hit.
        addButton.setBackgroundResource(R.drawable.more_black);
        boolean check = true;
        String string = s.toString().trim();

        // Empty input becomes 1 and is reported directly, skipping the stock and deposit checks
        // for this edit.
        if (TextUtils.isEmpty(string)) {
            // str为空时赋值为1
            check = true;
            numberInput.setText("1");
            listener.onPositionChanged(1);
        } else {
            // Integer.valueOf throws NumberFormatException on digits beyond int range; such input
            // is taken as above every ceiling, so the clamps below cap it.
            try {
                count = Integer.valueOf(string);
            } catch (NumberFormatException e) {
                count = Integer.MAX_VALUE;
            }
            // Example: "0" becomes 1, and "2500" becomes 1000 with the plus button greyed.
            if (count < 1) {
                count = 1;
                check = true;
                numberInput.setText(String.valueOf(1));
            } else if (count >= 1000) {
                // 不小于1000时，设为1000
                count = 1000;
                check = false;
                numberInput.setText(String.valueOf(1000));
            }

            GoodsDeatailData data = activity == null ? null : activity.getData();
            // Example: with stock 3, typing 5 gives 3. Typing exactly 3 also greys the plus button
            // because the test is at-or-above. A stock below 1 still yields 1.
            if (data != null && count >= data.getStock()) {//不小于库存
                count = data.getStock();
                if (count < 1) count = 1;
                numberInput.setText(String.valueOf(count));
                check = false;
            }

            if (data != null && data.isDeposit()) {
                // The limit starts at stock. It is lowered to the user buy limit when
                // isNaNUserBuyLimit is false, and to presale total minus sold when isNaNsaleQty is
                // false. Example: stock 10, user limit 4, presale 50 with 48 sold gives 2. Typing
                // 3 sets 2 and shows the tip, while typing exactly 2 only greys plus.
                int limit = data.getStock();
                if (data.isNaNUserBuyLimit() == false) {
                    limit = Math.min(data.getUserBuyLimit(), data.getStock());
                }
                if (data.isNaNsaleQty() == false) {
                    limit = Math.min(limit, data.getPreSaleTotal() - data.getSaleQty());
                }
                if (count >= limit) {
                    check = false;
                }
                if (count > limit) {
                    count = limit;
                    limitTips.setVisibility(View.VISIBLE);
                    limitTips.setText(itemView.getContext().getString(R.string.buy_count_limit, count));
                    if (count < 1) count = 1;
                    numberInput.setText(String.valueOf(count));
                    // Pending hide messages are removed first, so each new overflow restarts the
                    // 4000 ms countdown.
                    handler.removeMessages(0);
                    // 4s后隐藏提示
                    handler.sendEmptyMessageDelayed(0, 4000);
                }
            }

            listener.onPositionChanged(count);
        }

        // Reads back the text as finally set to pick the minus icon: grey at 1, black otherwise.
        // If parsing fails, special stays 1.
        int special = 1;
        try {
            special = Integer.valueOf(numberInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (special == 1)
            subButton.setBackgroundResource(R.drawable.less_gray);
        else
            subButton.setBackgroundResource(R.drawable.less_black);

        if (!check) addButton.setBackgroundResource(R.drawable.more_gray);

        numberInput.addTextChangedListener(this);
        try {
            // Moves the caret to the end after the text was rewritten.
            numberInput.setSelection(numberInput.getText().toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the watcher, so the value is clamped and reported the same way as typed input.
     */
    public void setCount(int count) {
        if (numberInput != null) {
            numberInput.setText(String.valueOf(count));
        }
    }
}
