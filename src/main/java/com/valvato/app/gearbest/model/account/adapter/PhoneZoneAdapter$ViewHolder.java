/*
 * RecyclerView holder type whose only constructor passes null as the item view.
 */
package com.valvato.app.gearbest.model.account.adapter;

import androidx.recyclerview.widget.RecyclerView;

class PhoneZoneAdapter$ViewHolder extends RecyclerView.ViewHolder {
    protected PhoneZoneAdapter$ViewHolder() {
        super(null);
    }
}
