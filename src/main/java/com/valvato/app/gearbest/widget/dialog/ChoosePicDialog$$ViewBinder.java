/*
 * Wires ChoosePicDialog's four view fields to views found in a source object. It routes clicks on
 * the three buttons to the dialog's single onClick, which must tell them apart by id. unbind
 * clears the same four fields.
 */
package com.valvato.app.gearbest.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class ChoosePicDialog$$ViewBinder<T extends ChoosePicDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the quoted description in its failure message. The found view is cast
    // to the field's type, and that same view object then receives the listener.
    view = finder.findRequiredView(source, R.id.btn_from_local, "field 'btn_from_local' and method 'onClick'");
    target.btn_from_local = finder.castView(view, R.id.btn_from_local, "field 'btn_from_local'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards the view to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_from_carema, "field 'btn_from_carema' and method 'onClick'");
    target.btn_from_carema = finder.castView(view, R.id.btn_from_carema, "field 'btn_from_carema'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_description gets no listener, so its description names only the field.
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
    target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulling the fields drops the dialog's references to the views; the listeners set in bind stay
   * on the views.
   */
  @Override public void unbind(T target) {
    target.btn_from_local = null;
    target.btn_from_carema = null;
    target.tv_description = null;
    target.btn_cancel = null;
  }
}
