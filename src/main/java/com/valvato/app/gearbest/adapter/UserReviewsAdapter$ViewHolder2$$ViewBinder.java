/*
 * Binds the one text view of the review list's header holder by ID and clears it again on unbind;
 * ButterKnife.bind in the holder's constructor drives bind.
 */
package com.valvato.app.gearbest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;

public class UserReviewsAdapter$ViewHolder2$$ViewBinder<T extends UserReviewsAdapter.ViewHolder2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A header layout without this ID makes findRequiredView fail with this field description.
    view = finder.findRequiredView(source, R.id.my_review_hv_extra_points_textview1, "field 'my_review_hv_extra_points_textview1'");
    target.my_review_hv_extra_points_textview1 = finder.castView(view, R.id.my_review_hv_extra_points_textview1, "field 'my_review_hv_extra_points_textview1'");
  }

  @Override public void unbind(T target) {
    target.my_review_hv_extra_points_textview1 = null;
  }
}
