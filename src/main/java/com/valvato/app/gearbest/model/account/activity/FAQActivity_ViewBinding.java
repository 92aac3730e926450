/*
 * Connects FAQActivity's three view fields to the views with matching ids in the given source
 * view, and clears them again on unbind. Each lookup requires the view to exist with the expected
 * type. unbind nulls the target first, so a second call throws IllegalStateException instead of
 * clearing twice.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.NoContentView;

public class FAQActivity_ViewBinding implements Unbinder {
  private FAQActivity target;

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target, View source) {
    this.target = target;

    // The string names the field, so a failed lookup can report which binding was missing or had
    // the wrong type.
    target.faqListView = Utils.findRequiredViewAsType(source, R.id.faq_listview, "field 'faqListView'", ExpandableListView.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQActivity target = this.target;
    // Guards against unbinding twice. The target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqListView = null;
    target.noContentView = null;
    target.loading_view = null;
  }
}
