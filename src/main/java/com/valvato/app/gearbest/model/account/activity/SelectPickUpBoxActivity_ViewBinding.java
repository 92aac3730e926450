/*
 * Connects the activity's search field and list to the views find_pick_up_station_ce and lv_select
 * in the given root, throwing if either is missing or has the wrong type. unbind nulls both fields
 * and throws if called a second time, since the first call drops the target.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ClearEditText;

public class SelectPickUpBoxActivity_ViewBinding implements Unbinder {
  private SelectPickUpBoxActivity target;

  @UiThread
  public SelectPickUpBoxActivity_ViewBinding(SelectPickUpBoxActivity target, View source) {
    this.target = target;

    target.findPickUpStationCe = Utils.findRequiredViewAsType(source, R.id.find_pick_up_station_ce, "field 'findPickUpStationCe'", ClearEditText.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_select, "field 'lvList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPickUpBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findPickUpStationCe = null;
    target.lvList = null;
  }
}
