/*
 * ButterKnife binding class for the Qiwi country row holder, following the Unbinder contract. The
 * constructor looks up the required flag image view by its id in the source view. unbind rejects a
 * binding whose target is already cleared by throwing IllegalStateException.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class QiwiCountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QiwiCountryAdapter$ViewHolder target;

  @UiThread
  public QiwiCountryAdapter$ViewHolder_ViewBinding(QiwiCountryAdapter$ViewHolder target, View source) {
    CustomDraweeView countryFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag_image, "field 'countryFlag'", CustomDraweeView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
