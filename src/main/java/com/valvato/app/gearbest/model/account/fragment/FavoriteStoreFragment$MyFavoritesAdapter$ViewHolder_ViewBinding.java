/*
 * Binds the seven views of one favorite-store row to the matching fields of its view holder, and
 * clears them again. The constructor looks up each view by resource id under the given row view.
 * unbind drops the holder reference and nulls every field, so each of the two may run once, in
 * that order.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class FavoriteStoreFragment$MyFavoritesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FavoriteStoreFragment.MyFavoritesAdapter.ViewHolder target;

    @UiThread
    public FavoriteStoreFragment$MyFavoritesAdapter$ViewHolder_ViewBinding(FavoriteStoreFragment.MyFavoritesAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has another type; the quoted
        // field name only appears in that error message.
        target.goods_name_textview = Utils.findRequiredViewAsType(source, R.id.goods_name_textview, "field 'goods_name_textview'", TextView.class);
        target.productContainer = Utils.findRequiredViewAsType(source, R.id.ll_product_container, "field 'productContainer'", RelativeLayout.class);
        target.controlContainer = Utils.findRequiredViewAsType(source, R.id.ll_control_container, "field 'controlContainer'", LinearLayout.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.goods_detail_reviews_ratingBar, "field 'ratingBar'", RatingBar.class);
        target.tvRantingNum = Utils.findRequiredViewAsType(source, R.id.goods_detail_reviews_rating_num, "field 'tvRantingNum'", TextView.class);
        target.cbSeleted = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSeleted'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteStoreFragment.MyFavoritesAdapter.ViewHolder target = this.target;
        // A second unbind throws here, because the target reference is cleared right after this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goods_name_textview = null;
        target.productContainer = null;
        target.controlContainer = null;
        target.ivDelete = null;
        target.ratingBar = null;
        target.tvRantingNum = null;
        target.cbSeleted = null;
    }
}
