/*
 * Looks up the banner image view by id in the header's source view, stores it in ViewHolder1, and
 * clears it again on unbind. Unbinding twice throws, because the first call drops the holder
 * reference before clearing the field.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class CategoryAdapter$ViewHolder1_ViewBinding implements Unbinder {
    private CategoryAdapter.ViewHolder1 holder;

    @UiThread
    public CategoryAdapter$ViewHolder1_ViewBinding(CategoryAdapter.ViewHolder1 holder, View source) {
        this.holder = holder;

        holder.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", CustomDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryAdapter.ViewHolder1 holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.ivBanner = null;
    }
}
