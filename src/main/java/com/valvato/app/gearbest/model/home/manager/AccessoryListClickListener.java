/*
 * Opens the full accessory list from the accessory dialog with the popup's activity taken from the
 * AddCartCallback, then logs the jump; FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
 * existing list screen instead of stacking another one.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.content.Intent;
import android.view.View;

import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.model.category.activity.ShowAccessoryListActivity;

class AccessoryListClickListener implements View.OnClickListener {
    final AddCartCallback callback;

    AccessoryListClickListener(AddCartCallback addCartCallback) {
        callback = addCartCallback;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(callback.popup.activity, ShowAccessoryListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.popup.activity.startActivity(intent);
        AnalyticsTracker.getInstance().sendEvent("Product details", "Item", "Jump", "Accessory List");
    }
}
