/*
 * Connects a NoContentView to its inflated children. The constructor finds each of the four views
 * by id under source and stores it in the view's package-private fields. unbind clears those
 * fields again and can succeed only once.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class NoContentView_ViewBinding implements Unbinder {
    private NoContentView target;

    @UiThread
    public NoContentView_ViewBinding(NoContentView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, naming
        // the field in the message. A layout change therefore fails here rather than later inside
        // a setter.
        target.noContentContainer = Utils.findRequiredViewAsType(source, R.id.no_content_container, "field 'noContentContainer'", LinearLayout.class);
        target.iv_no_content = Utils.findRequiredViewAsType(source, R.id.iv_no_content, "field 'iv_no_content'", ImageView.class);
        target.tv_no_content = Utils.findRequiredViewAsType(source, R.id.tv_no_content, "field 'tv_no_content'", TextView.class);
        target.btn_refresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btn_refresh'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoContentView target = this.target;
        // target also serves as the bound flag, so a second unbind throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noContentContainer = null;
        target.iv_no_content = null;
        target.tv_no_content = null;
        target.btn_refresh = null;
    }
}
