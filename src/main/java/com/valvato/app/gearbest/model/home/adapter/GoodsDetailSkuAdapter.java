/*
 * Shows one row of selectable value chips per goods attribute and, outside single mode, a trailing
 * quantity row, then resolves the chosen values to a variant result. Each attribute value carries
 * a prime and each result carries the product of its values' primes, so setData precomputes every
 * result's divisors and membership checks become list lookups. Binding a row builds a
 * FlexboxLayout registered in skuLayouts by group name. A click goes through onSkuValueClick,
 * which updates selection, reports a full match to the PickerCallback, then prunes and restyles
 * the other groups through updateOtherSkus and refreshSkuState. setData must run before rows bind,
 * since the style refresh reads skuCombinations.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.adapter.holder.QuantityViewHolder;
import com.valvato.app.gearbest.model.home.adapter.holder.SkuItemViewHolder;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItem;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItemValue;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrResult;
import com.valvato.app.gearbest.model.home.manager.PickerCallback;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class GoodsDetailSkuAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final PickerCallback pickerCallback;
    /**
     * Variant results; each getPrime is the product of its values' primes and is matched by exact
     * equality in findResultByPrime and canBuyByPrime.
     */
    private ArrayList<GoodsDetailAttrResult> attrResults;
    /**
     * Attribute groups in row order; onSkuValueClick finds the clicked group here by name to clear
     * its model selection flags.
     */
    private ArrayList<GoodsDetailAttrItem> attrItems;
    /**
     * When true there is no quantity row and every position is an attribute row.
     */
    private boolean singleMode;
    /**
     * Set only by the two-argument constructor and handed to the quantity row holder when it is
     * created.
     */
    private GoodsDetailsActivity activity;

    /**
     * Group name to its current chip layout; each bind replaces the entry and setData clears the
     * map. All selection queries walk these views and their tagged values rather than attrItems.
     */
    private ArrayMap<String, FlexboxLayout> skuLayouts;
    /**
     * Kept from onCreateViewHolder so notifyEditNum can reach the quantity row; null until that
     * row is created.
     */
    private QuantityViewHolder editNumHolder;
    /**
     * Result prime to all of its divisors from 1 up to the prime itself, e.g. 15 maps to [1, 3, 5,
     * 15]; a value belongs to a result when its prime is in that list.
     */
    private HashMap<Integer, ArrayList<Integer>> skuCombinations;

    /**
     * Non-single mode, so the list ends with the quantity row.
     */
    public GoodsDetailSkuAdapter(GoodsDetailsActivity context, PickerCallback pickerCallback) {
        this(context, pickerCallback, false);
        this.activity = context;
    }

    /**
     * Linear search for the first result whose prime equals the given product; null when
     * attrResults is null or no result matches.
     */
    private GoodsDetailAttrResult findResultByPrime(int product) {
        GoodsDetailAttrResult result = null;
        if (attrResults != null) {
            for (GoodsDetailAttrResult goodsDetailAttrResult : attrResults) {
                if (goodsDetailAttrResult.getPrime() == product) {
                    result = goodsDetailAttrResult;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Clears every selection flag in the clicked group, both in the model list found by group name
     * and on its chip views, then marks the clicked value. The layout tag holds the group name and
     * each chip tag holds its value object, as set in createSkuLayout. Only when every bound group
     * has a selection and the product of primes matches a result is the quantity reset to 1 and
     * the callback given the variant; the other groups are pruned either way.
     */
    private void onSkuValueClick(FlexboxLayout layout, TextView tvSkuValue) {
        String skuName = (String) layout.getTag();
        GoodsDetailAttrItemValue checkedItem = (GoodsDetailAttrItemValue) tvSkuValue.getTag();
        for (GoodsDetailAttrItem skuItem : attrItems) {
            if (skuItem.getName().equals(skuName)) {
                ArrayList<GoodsDetailAttrItemValue> itemValues = skuItem.getItemValues();
                for (GoodsDetailAttrItemValue skuValue : itemValues) {
                    skuValue.setSelected(false);
                }
                break;
            }
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView child = (TextView) layout.getChildAt(i);
            setViewSelected(child, false);
        }
        checkedItem.setSelected(true);
        setViewSelected(tvSkuValue, checkedItem.isSelected());
        if (isAllSkuSelected()) {
            GoodsDetailAttrResult matchResult = getMatchedResult();
            if (matchResult != null) {
                LogUtils.logDebug("matchResult sku is " + matchResult.getWebGoodSn() + ", wid is " + matchResult.getWid());
                notifyEditNum(1);
                pickerCallback.onDataChanged(matchResult.getWebGoodSn(), matchResult.getGoodSn(), matchResult.getWid());
            }
        }
        updateOtherSkus(layout, tvSkuValue);
    }

    /**
     * Builds one group's chip row as a wrapping row with middle dividers, one inflated TextView
     * per value tagged with that value, and a click listener tied to this layout. The layout is
     * registered in skuLayouts before chips are added, so the refresh at the end covers it
     * together with groups bound earlier.
     */
    private FlexboxLayout createSkuLayout(String skuID, ArrayList<GoodsDetailAttrItemValue> itemValues) {
        FlexboxLayout layout = new FlexboxLayout(context);
        skuLayouts.put(skuID, layout);
        layout.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        layout.setFlexDirection(FlexDirection.ROW);
        layout.setFlexWrap(FlexWrap.WRAP);

        layout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.item_divider_sku));
        layout.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);

        if (itemValues != null && itemValues.size() > 0) {
            for (int i = 0; i < itemValues.size(); i++) {
                GoodsDetailAttrItemValue value = itemValues.get(i);
                final TextView tvSkuValue = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.soa_view_tv_item_sku, null);
                tvSkuValue.setTag(value);
                tvSkuValue.setText(value.getValue());

                setViewSelected(tvSkuValue, value.isSelected());
                tvSkuValue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onSkuValueClick(layout, tvSkuValue);
                    }
                });
                layout.addView(tvSkuValue);
            }
            // Runs once per built group and restyles every registered group for the current
            // selections; skipped when the group has no values.
            refreshSkuState();
        }
        // The group name tag is read by onSkuValueClick and updateOtherSkus; refreshSkuState uses
        // the map keys instead.
        layout.setTag(skuID);
        return layout;
    }

    /**
     * The first result with the given prime decides; false when no result has it. attrResults must
     * be non-null here.
     */
    private boolean canBuyByPrime(int prime) {
        boolean isCanBuy = false;
        for (GoodsDetailAttrResult goodsDetailAttrResult : attrResults) {
            if (goodsDetailAttrResult.getPrime() == prime) {
                isCanBuy = goodsDetailAttrResult.isCanBuy();
                break;
            }
        }
        return isCanBuy;
    }

    /**
     * Restyles unselected chips without changing any selection. For each group it gathers the
     * selected primes of the other groups, keeps the results whose divisors include all of them,
     * and leaves a chip available only if one of those results contains its prime and can be
     * bought. Example: with Color primes 2 and 3, Size primes 5 and 7, results 10 and 15, and
     * Color 3 chosen, the Size group keeps only result 15, so Size 5 stays available if 15 is
     * buyable and Size 7 is deactivated.
     */
    private void refreshSkuState() {
        ArrayMap<String, Integer> selectSkuPrimes = new ArrayMap<>();
        Set<String> skuIDs = skuLayouts.keySet();
        for (String skuID : skuIDs) {
            FlexboxLayout skuLayout = skuLayouts.get(skuID);
            for (int i = 0; i < skuLayout.getChildCount(); i++) {
                TextView textView = (TextView) skuLayout.getChildAt(i);
                GoodsDetailAttrItemValue value = (GoodsDetailAttrItemValue) textView.getTag();
                // Only the first selected chip in each group counts.
                if (value.isSelected()) {
                    selectSkuPrimes.put(skuID, value.getPrime());
                    break;
                }
            }
        }
        Set<String> selectedSpecs = selectSkuPrimes.keySet();
        Set<Integer> availableIds = skuCombinations.keySet();
        for (String skuID : skuIDs) {
            // Stays empty when no other group has a selection, so every result then qualifies.
            ArrayList<Integer> unSkuPrimes = new ArrayList<>();
            for (String selectedSpec : selectedSpecs) {
                if (!skuID.equals(selectedSpec)) {
                    unSkuPrimes.add(selectSkuPrimes.get(selectedSpec));
                }
            }
            // 查找和备选项包含的最大集合
            ArrayList<Integer> maxSelected = new ArrayList<>();
            for (Integer goodsPrime : availableIds) {
                ArrayList<Integer> primes = skuCombinations.get(goodsPrime);
                boolean contain = true;
                for (Integer unPrime : unSkuPrimes) {
                    if (!primes.contains(unPrime)) {
                        contain = false;
                        break;
                    }
                }
                if (contain) {
                    maxSelected.add(goodsPrime);
                }
            }

            FlexboxLayout skuLayout = skuLayouts.get(skuID);
            for (int i = 0; i < skuLayout.getChildCount(); i++) {
                TextView textView = (TextView) skuLayout.getChildAt(i);
                GoodsDetailAttrItemValue value = (GoodsDetailAttrItemValue) textView.getTag();
                // Selected chips keep their current look.
                if (!value.isSelected()) {
                    boolean canBuy = false;
                    for (Integer prime : maxSelected) {
                        ArrayList<Integer> primes = this.skuCombinations.get(prime);
                        if (primes.contains(value.getPrime())) {
                            canBuy = canBuyByPrime(prime);
                            if (canBuy) {
                                break;
                            }
                        }
                    }
                    if (canBuy) {
                        setViewSelected(textView, false);
                    } else {
                        unselectView(textView);
                    }
                }
            }
        }
    }

    /**
     * Runs after a click; matchSkus gathers every result whose divisors contain the clicked
     * value's prime. Example: clicking Color 2 with results 10 and 15 keeps only 10, so a selected
     * Size 7 is cleared in both model and view while Size 5 stays. The final refresh then
     * recomputes availability from what is left selected.
     */
    private void updateOtherSkus(FlexboxLayout layout, TextView tvSkuValue) {
        String updatedSkuID = (String) layout.getTag();
        GoodsDetailAttrItemValue skuValue = (GoodsDetailAttrItemValue) tvSkuValue.getTag();
        ArrayList<Integer> matchSkus = new ArrayList<>();

        Set<Integer> allPrimes = skuCombinations.keySet();

        for (Integer prime : allPrimes) {
            ArrayList<Integer> primes = skuCombinations.get(prime);
            if (primes.contains(skuValue.getPrime())) {
                matchSkus.add(prime);
            }
        }

        // Deselect values of the other groups that no combination with the clicked value contains
        Set<String> skuIDs = skuLayouts.keySet();
        Integer matchedPrime = null;
        for (String skuID : skuIDs) {
            if (skuID.equals(updatedSkuID)) {
                continue;
            }
            FlexboxLayout skuLayout = skuLayouts.get(skuID);
            for (int i = 0; i < skuLayout.getChildCount(); i++) {
                TextView textView = (TextView) skuLayout.getChildAt(i);
                GoodsDetailAttrItemValue value = (GoodsDetailAttrItemValue) textView.getTag();
                // Reset for each chip so a match found for an earlier chip does not carry over.
                matchedPrime = null;
                for (Integer matchSku : matchSkus) {
                    int content = matchSku;
                    ArrayList<Integer> primes = skuCombinations.get(matchSku);
                    if (primes.contains(value.getPrime())) {
                        matchedPrime = content;
                        break;
                    }
                }
                if (matchedPrime == null) {
                    value.setSelected(false);
                    unselectView(textView);
                }
            }
        }
        refreshSkuState();
    }

    /**
     * Deactivated look for values that no buyable result allows.
     */
    private void unselectView(TextView textView) {
        textView.setSelected(false);
        textView.setActivated(false);
    }

    /**
     * Always leaves the chip activated, so the flag only switches the chosen state of an available
     * chip.
     */
    private void setViewSelected(TextView tvSkuValue, boolean selected) {
        tvSkuValue.setSelected(selected);
        tvSkuValue.setActivated(true);
    }

    @Override
    public int getItemCount() {
        // In single mode rows are only attribute groups; otherwise one extra row is added for
        // quantity, and it is the only row when there are no groups.
        if (singleMode) {
            return attrItems == null ? 0 : attrItems.size();
        } else {
            return (attrItems != null && attrItems.size() > 0) ? attrItems.size() + 1 : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (singleMode) {
            return 0;
        } else {
            // The last position is the quantity row (type 1); every other position is an attribute
            // row (type 0).
            return position == getItemCount() - 1 ? 1 : 0;
        }
    }

    /**
     * Multiplies the primes of the first selected value in each bound group and looks up the
     * result with that product; e.g. primes 2 and 5 give 10. With no selection the product stays
     * 1. Null when no result has the product.
     */
    public GoodsDetailAttrResult getMatchedResult() {
        ArrayList<GoodsDetailAttrItemValue> matchItems = new ArrayList<>();

        Set<String> skuIDs = skuLayouts.keySet();
        for (String skuID : skuIDs) {
            FlexboxLayout skuLayout = skuLayouts.get(skuID);
            for (int i = 0; i < skuLayout.getChildCount(); i++) {
                TextView textView = (TextView) skuLayout.getChildAt(i);
                GoodsDetailAttrItemValue value = (GoodsDetailAttrItemValue) textView.getTag();
                if (value.isSelected()) {
                    matchItems.add(value);
                    break;
                }
            }
        }
        int product = 1;
        for (GoodsDetailAttrItemValue matchItem : matchItems) {
            product *= matchItem.getPrime();
        }
        return findResultByPrime(product);
    }

    /**
     * Counts registered groups that have a selected chip; groups not yet bound are not in
     * skuLayouts and are not counted.
     */
    public boolean isAllSkuSelected() {
        ArrayList<Boolean> allSelected = new ArrayList<>();
        Set<String> skuIDs = skuLayouts.keySet();
        for (String skuID : skuIDs) {
            FlexboxLayout skuLayout = skuLayouts.get(skuID);
            for (int i = 0; i < skuLayout.getChildCount(); i++) {
                TextView textView = (TextView) skuLayout.getChildAt(i);
                GoodsDetailAttrItemValue value = (GoodsDetailAttrItemValue) textView.getTag();
                if (value.isSelected()) {
                    allSelected.add(true);
                    break;
                }
            }
        }
        // 没有数据等于0选中数=允许选中数
        return allSelected.size() == skuIDs.size();
    }

    /**
     * When results are given, rebuilds skuCombinations by trial division of each result prime from
     * 1 up to itself, e.g. 6 gives [1, 2, 3, 6], so the cost grows with the prime's value. When
     * results are null the previous combinations stay. Clearing skuLayouts drops rows of the old
     * data before the rebind.
     */
    public void setData(ArrayList<GoodsDetailAttrResult> attrResults, ArrayList<GoodsDetailAttrItem> attrItems) {
        this.attrResults = attrResults;
        this.attrItems = attrItems;
        if (attrResults != null) {
            skuCombinations = new HashMap<>();
            for (GoodsDetailAttrResult result : this.attrResults) {
                ArrayList<Integer> combinations = new ArrayList<>();
                int prime = result.getPrime();
                for (int i = 1; i <= prime; i++) {
                    if (prime % i == 0) {
                        combinations.add(i);
                    }
                }
                skuCombinations.put(result.getPrime(), combinations);
            }
        }
        skuLayouts.clear();
        notifyDataSetChanged();
    }

    /**
     * Passes the count to the quantity row; does nothing before that row exists.
     */
    public void notifyEditNum(int maxCount) {

        if (editNumHolder != null) {
            editNumHolder.setCount(maxCount);
        }
    }

    /**
     * Each bind builds a fresh chip layout for this position's group and replaces its skuLayouts
     * entry; the quantity row is not bound here. Any exception while building clears the row
     * instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof SkuItemViewHolder) {
            SkuItemViewHolder itemHolder = (SkuItemViewHolder) holder;
            try {
                GoodsDetailAttrItem skuItem = attrItems.get(position);
                FlexboxLayout flexboxLayout = createSkuLayout(skuItem.getName(), skuItem.getItemValues());
                itemHolder.showItem(attrItems.get(position).getName(), flexboxLayout);
            } catch (Exception e) {
                e.printStackTrace();
                itemHolder.clear();
            }
        }
    }

    /**
     * Type 0 inflates an attribute row; type 1 inflates the quantity row and remembers it in
     * editNumHolder. Any other type yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_more_sku, null);
            return new SkuItemViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.soa_item_goods_detail_edit_num, null);
            editNumHolder = new QuantityViewHolder(view, activity, pickerCallback);
            return editNumHolder;
        }
        return null;

    }

    /**
     * The layout registry is created here because setData clears it and binding writes to it.
     */
    public GoodsDetailSkuAdapter(Context context, PickerCallback pickerCallback, boolean singleMode) {
        this.context = context;
        this.pickerCallback = pickerCallback;
        this.singleMode = singleMode;
        skuLayouts = new ArrayMap<>();
    }

}
