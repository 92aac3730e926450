/*
 * Connects the seven views of a category card to ViewHolder2: the title, the "all" link area and
 * its label, the card and grid that hold sub-categories, and two bottom views. Unbind clears them
 * all again. Each lookup is by id in the row's source view and throws if the view is absent,
 * rather than leaving the field null. Unbind works once: the holder reference is nulled first, so
 * a second call throws.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;

public class CategoryAdapter$ViewHolder2_ViewBinding implements Unbinder {
    private CategoryAdapter.ViewHolder2 holder;

    @UiThread
    public CategoryAdapter$ViewHolder2_ViewBinding(CategoryAdapter.ViewHolder2 holder, View source) {
        this.holder = holder;

        holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        holder.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        holder.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
        holder.categoryContentCardView = Utils.findRequiredViewAsType(source, R.id.category_content_cardView, "field 'categoryContentCardView'", CardView.class);
        holder.contentContainer = Utils.findRequiredViewAsType(source, R.id.category_content_container, "field 'contentContainer'", GridLayout.class);
        // These two are bound as plain View with no cast, matching the fields' declared type, so
        // any kind of view in the layout satisfies them.
        holder.tvBottom = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom'");
        holder.tv_bottomLine = Utils.findRequiredView(source, R.id.tv_bottom_line, "field 'tv_bottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryAdapter.ViewHolder2 holder = this.holder;
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.tvTitle = null;
        holder.llAll = null;
        holder.tvAll = null;
        holder.categoryContentCardView = null;
        holder.contentContainer = null;
        holder.tvBottom = null;
        holder.tv_bottomLine = null;
    }
}
