/*
 * RecyclerView holder type for the Qiwi country list, declared with only a protected no-argument
 * constructor.
 */
package com.valvato.app.gearbest.model.cart.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class QiwiCountryAdapter$ViewHolder extends RecyclerView.ViewHolder {

  protected QiwiCountryAdapter$ViewHolder() {
    super((View)null);
  }

}
