/*
 * Shows a bottom dialog of instalment plans for a quantity of an item at a given price and reports
 * the choice to a GoodsDetailCartPopup. showDialog builds a fresh dialog and adapter. The adapter
 * keeps only plans whose per-instalment amount passes GoodsDetailCartPopup.isInstallmentPriceOk,
 * and each row then computes its amount and total with BigDecimal. Tapping a row writes its text
 * into the selected view, sets the icon, passes the plan to the callback and dismisses the dialog;
 * the dialog's button clears the choice instead.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.home.bean.InstallmentItemModel;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class InstallmentPicker {
    private Context context;
    private GoodsDetailCartPopup callback;
    private BottomDialog dialog;
    private TextView selectedView;
    private TextView iconView;
    private int quantity;
    private String price;

    public InstallmentPicker(GoodsDetailCartPopup callback, Context context, TextView view, TextView iconView, int quantity, String price) {
        this.callback = callback;
        this.context = context;
        this.selectedView = view;
        this.iconView = iconView;
        this.quantity = quantity;
        // Commas become dots so the price parses as a decimal, e.g. "12,50" becomes "12.50"; a
        // null price throws here.
        this.price = price.replace(",", ".").trim();
    }

    public void showDialog(ArrayList<InstallmentItemModel> list) {
        // Each call creates a new dialog, and this field is the one that row and button clicks
        // dismiss.
        dialog = new BottomDialog(this.context);
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_goods_installments, null);
        ListView listView = (ListView)rootView.findViewById(R.id.lv);
        Button button = (Button)rootView.findViewById(R.id.btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the choice: hides the icon, restores the prompt text and tells the
                // callback that no plan is chosen.
                iconView.setVisibility(View.GONE);
                selectedView.setText(R.string.choose);
                callback.setInstallmentChosen(false);
                dialog.dismiss();
            }
        });
        InstallmentPicker.InstallmentAdapter adapter = new InstallmentPicker.InstallmentAdapter();
        listView.setAdapter(adapter);
        // Items are set after the adapter is attached, and notifyDataSetChanged inside setItems
        // refreshes the list.
        adapter.setItems(list);
        this.dialog.setContentView(rootView);
        this.dialog.showPopup();
    }



    private class InstallmentAdapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(context);
        private ArrayList<InstallmentItemModel> items;

        public InstallmentAdapter() {
        }

        public int getCount() {
            return this.items == null ? 0 : this.items.size();
        }

        public InstallmentItemModel getItem(int i) {
            return this.items.get(i);
        }

        public long getItemId(int position) {
            return (long)position;
        }

        /**
         * The per-instalment amount is quantity × price × (1 + rate/100) ÷ count; e.g. quantity 2
         * at price 50 with rate 10 over 4 instalments gives 27.5. If the price or rate fails to
         * parse, the amount stays 0.0 and is still checked. A null list leaves the adapter empty.
         */
        public void setItems(ArrayList<InstallmentItemModel> itemList) {
            ArrayList<InstallmentItemModel> checkItems = new ArrayList<InstallmentItemModel>();
            if (itemList != null) {
                for (int i = 0; i < itemList.size(); ++i) {
                    InstallmentItemModel item = itemList.get(i);
                    int instalment_num = item.getInstalment_num();
                    String real_rate = item.getReal_rate();
                    double perPrice = 0.0d;
                    try {
                        double rate = Double.valueOf(real_rate);
                        perPrice = quantity * Double.valueOf(price) * (rate / 100 + 1) / instalment_num;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (GoodsDetailCartPopup.isInstallmentPriceOk(context, perPrice, false)) {
                        checkItems.add(item);
                    }
                }
            }
            this.items = checkItems;
            this.notifyDataSetChanged();
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_goods_installments,null);
                holder = new ViewHolder();
                holder.textView = (TextView)view.findViewById(R.id.tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }

            final InstallmentItemModel currentItem = this.getItem(i);
            int userTimes = currentItem.getInstalment_num();
            String realRate = currentItem.getReal_rate();
            double perPrice = 0.0d;
            double totalPrice = 0.0d;
            double realRateVal = 0.0d;
            try {
                // Recomputes with BigDecimal: amount = price × quantity, interest = amount × rate
                // / 100, per instalment = (amount + interest) ÷ count at 6 decimals rounded
                // half-even, total = per instalment × count at 2 decimals rounded half-up. With
                // price 50, quantity 2, rate 10 and 4 instalments this gives 100, 10, 27.5 and
                // 110.0. A parse failure leaves the values not yet reached at 0.0.
                double amount = new BigDecimal(price).multiply(new BigDecimal(quantity)).doubleValue();
                double newRate = new BigDecimal(Double.toString(amount)).multiply(new BigDecimal(realRate)).divide(new BigDecimal(100)).doubleValue();
                realRateVal = Double.valueOf(realRate);
                perPrice = new BigDecimal(Double.toString(amount)).add(new BigDecimal(Double.toString(newRate))).divide(new BigDecimal(userTimes), 6, 6).doubleValue();
                totalPrice = new BigDecimal(Double.toString(perPrice)).multiply(new BigDecimal(userTimes)).setScale(2, 4).doubleValue();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // These final copies let the click handler use the rate and the shown text.
            final double finalRate = realRateVal;
            final String text = userTimes + " x "
                    +GearbestUtil.formatCurrency(context, String.valueOf(perPrice))+" ("
                    + GearbestUtil.formatCurrency(context, String.valueOf(totalPrice))+")";
            holder.textView.setText(text);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is shown only when the rate is zero or below.
                    iconView.setVisibility(finalRate > 0.0d ? View.GONE : View.VISIBLE);
                    selectedView.setText(text);
                    callback.setInstallmentChosen(true);
                    callback.setSelectedInstallment(currentItem);
                    dialog.dismiss();
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView textView;

            private ViewHolder() {
            }
        }
    }
}
