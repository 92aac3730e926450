/*
 * Handles a permission result: when granted it opens the dialer on phoneUri through the owner
 * client's activity, and otherwise it shows a permission tip. owner and phoneUri must be assigned
 * before accept is called.
 */
package com.im.sdk.ui.browser;

import android.content.Intent;
import android.net.Uri;

import io.reactivex.functions.Consumer;

import com.im.sdk.R;
import com.im.sdk.utils.ImUtils;

public class ImWebViewClient$1 implements Consumer<Boolean> {

    public ImWebViewClient owner;
    public String phoneUri;

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(phoneUri));
                ImWebViewClient.getActivity(owner).startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            ImUtils.showToast(ImWebViewClient.getActivity(owner),ImWebViewClient.getActivity(owner).getString(R.string.im_tips_phone_permission));
        }
    }
}
