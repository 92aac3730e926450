/*
 * Handles the button that keeps the current site on the switch dialog: it routes the Branch link
 * data with the owner's context and session, then closes the dialog even when routing threw.
 */
package com.valvato.app.gearbest.analytics;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class DeepLinkDialogListener implements DialogInterface.OnClickListener {
    final BranchSessionCallback owner;
    final JSONObject data;

    DeepLinkDialogListener(BranchSessionCallback owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DeepLinkHandler.routeDeepLink(this.owner.context, this.data, this.owner.session);
        } catch (JSONException error) {
            error.printStackTrace();
        }

        dialog.dismiss();
    }
}
