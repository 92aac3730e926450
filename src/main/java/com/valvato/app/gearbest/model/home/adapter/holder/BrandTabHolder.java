/*
 * Hosts the sort-and-filter bar of a brand page and, once, attaches a filter fragment to the
 * activity's drawer. Popup show, dismiss and click events from the ChooseView are forwarded to
 * BrandDetailActivity, so the context must be that activity. bind pushes the tab's order list
 * every time. The filter fragment is built only on the first call, from the tab's refine data, the
 * hot-country list and the stored currency and country prefs.
 */
package com.valvato.app.gearbest.model.home.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.bean.HotRegionModel;
import com.valvato.app.gearbest.model.category.fragment.CategoryFilterFragment;
import com.valvato.app.gearbest.model.home.activity.BrandDetailActivity;
import com.valvato.app.gearbest.model.home.bean.BrandDetailTab;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.model.home.manager.RefineModelOrderComparator;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ChooseView;

import java.util.Collections;
import java.util.List;

public class BrandTabHolder extends RecyclerView.ViewHolder {
    private ChooseView chooseView;
    private Fragment refineFragment;
    private BrandDetailTab tab;
    private LinearLayout container;
    private Context context;
    // the refine fragment is set up on the first bind only
    private boolean refineEnabled = true;

    public BrandTabHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        container = itemView.findViewById(R.id.layout_container);
        chooseView = itemView.findViewById(R.id.chooseView);
        chooseView.setDisplayTypeVisible(false);
        chooseView.setOnPopuWindowStateListener(new ChooseView.PopupStateListener() {
            @Override
            public void onDismiss2() {
                ((BrandDetailActivity) context).chooseViewVisibleChanged(false);
            }

            @Override
            public void onShow() {
                ((BrandDetailActivity) context).chooseViewVisibleChanged(true);
            }

            @Override
            public void onClick() {
                ((BrandDetailActivity) context).chooseViewClicked();
            }
        });
    }

    private void showRefineFragment() {
        // Cleared before any check, so a first bind without refine data or hot countries also
        // stops later binds from trying again.
        refineEnabled = false;
        if (tab != null && tab.getRefine() != null) {
            List settingRefine = tab.getRefine().attr;
            List<HotRegionModel> hotRegionModels = HomeDataManager
                    .getInstance().getHotCountryList(context);

            // The filter stays hidden unless there is refine data and at least one hot country. An
            // empty attr list is still allowed; it is simply not sorted.
            if (hotRegionModels != null && hotRegionModels.size() > 0) {
                if (settingRefine != null && settingRefine.size() > 0) {
                    // Sorts the refine's attr list in place, so the fragment receives the ordered
                    // list through tab.getRefine().
                    Collections.sort(settingRefine, new RefineModelOrderComparator());
                }

                // When nothing is saved, the stored prefs fall back to rate 1, sign $, the usa
                // string and code US.
                String currency_rate = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_rate", "1");
                String currency_sign = AppPrefs.getStringPrefWithDefault(context, "prefs_currency_sign", "$");
                String country_name = AppPrefs.getStringPrefWithDefault(context, "prefs_country_name", context.getString(R.string.usa));
                String country_code = AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", "US");

                refineFragment =
                        CategoryFilterFragment.newInstance(tab.getRefine(), country_name,
                                country_code, currency_sign, currency_rate);

                FragmentTransaction transaction = ((BrandDetailActivity) context).getSupportFragmentManager().beginTransaction();

                if (!refineFragment.isAdded()) {
                    // Added into R.id.drawer_content under the tag category_fragment.
                    transaction.add(R.id.drawer_content, refineFragment, "category_fragment");
                } else {
                    transaction.show(refineFragment);
                }
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, but the change may then be lost on restore.
                transaction.commitAllowingStateLoss();

                chooseView.setRefineVisible(true);
            } else {
                chooseView.setRefineVisible(false);
            }
        } else {
            chooseView.setRefineVisible(false);
        }
    }

    /**
     * Null until a first bind has created the fragment, and it stays null if the filter was
     * hidden.
     */
    public Fragment getRefineFragment() {
        return refineFragment;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void bind(final BrandDetailTab t) {
        this.tab = t;
        chooseView.setOrderList(t.orderList);

        if (refineEnabled) {
            showRefineFragment();
        }
    }
}
