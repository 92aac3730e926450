/*
 * Binds the three row views of an AppChooseAdapter.ViewHolder to the views inside an inflated row,
 * and clears them again. The constructor looks up each view by id in the source view and casts it
 * to the field's type. Unbind releases those references and works only once, because the first
 * call drops the holder reference.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class AppChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AppChooseAdapter.ViewHolder holder;

    @UiThread
    public AppChooseAdapter$ViewHolder_ViewBinding(AppChooseAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
        holder.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag_image, "field 'ivFlag'", CustomDraweeView.class);
        holder.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppChooseAdapter.ViewHolder holder = this.holder;
        // A second unbind finds the holder already null and throws at once instead of quietly
        // doing nothing.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.tv_choose = null;
        holder.ivFlag = null;
        holder.ivSelected = null;
    }
}
