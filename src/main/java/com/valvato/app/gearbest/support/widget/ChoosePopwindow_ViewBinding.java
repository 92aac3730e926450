/*
 * Fills ChoosePopwindow's list field from the inflated view, failing if that id is missing or is
 * not a ListView. unbind clears the field and throws if it is called a second time.
 */
package com.valvato.app.gearbest.support.widget;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class ChoosePopwindow_ViewBinding implements Unbinder {
    private ChoosePopwindow target;

    @UiThread
    public ChoosePopwindow_ViewBinding(ChoosePopwindow target, View source) {
        this.target = target;

        target.lv_choose = Utils.findRequiredViewAsType(source, R.id.lv_choose, "field 'lv_choose'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoosePopwindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv_choose = null;
    }
}
