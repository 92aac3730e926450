/*
 * Binds the personal-information screen's views into a PersonalInfoFragment and releases them
 * again. bind looks up each view by id in the given source, casts it to the type of the matching
 * field and assigns it to the target, and hooks the confirm button to the target's onClick. unbind
 * clears the same nine fields. bind needs the inflated layout to exist, and unbind belongs after
 * the views are gone.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class PersonalInfoFragment$$ViewBinder<T extends PersonalInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is not found in source, and the quoted description goes
   * into the error text, so every one of these nine views must be present in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.person_data_name, "field 'person_data_name'");
    target.person_data_name = finder.castView(view, R.id.person_data_name, "field 'person_data_name'");
    view = finder.findRequiredView(source, R.id.person_data_firstname, "field 'person_data_firstname'");
    target.person_data_firstname = finder.castView(view, R.id.person_data_firstname, "field 'person_data_firstname'");
    view = finder.findRequiredView(source, R.id.privacy_radiobutton, "field 'privacy_radiobutton'");
    target.privacy_radiobutton = finder.castView(view, R.id.privacy_radiobutton, "field 'privacy_radiobutton'");
    view = finder.findRequiredView(source, R.id.male_radiobutton, "field 'male_radiobutton'");
    target.male_radiobutton = finder.castView(view, R.id.male_radiobutton, "field 'male_radiobutton'");
    view = finder.findRequiredView(source, R.id.female_radiobutton, "field 'female_radiobutton'");
    target.female_radiobutton = finder.castView(view, R.id.female_radiobutton, "field 'female_radiobutton'");
    view = finder.findRequiredView(source, R.id.person_data_radiogroup, "field 'person_data_radiogroup'");
    target.person_data_radiogroup = finder.castView(view, R.id.person_data_radiogroup, "field 'person_data_radiogroup'");
    view = finder.findRequiredView(source, R.id.person_data_email, "field 'person_data_email'");
    target.person_data_email = finder.castView(view, R.id.person_data_email, "field 'person_data_email'");
    view = finder.findRequiredView(source, R.id.person_data_number, "field 'person_data_number'");
    target.person_data_number = finder.castView(view, R.id.person_data_number, "field 'person_data_number'");
    // The description for the confirm button also names 'onClick' because this same view receives
    // the click listener set just below.
    view = finder.findRequiredView(source, R.id.person_data_confirm, "field 'person_data_confirm' and method 'onClick'");
    target.person_data_confirm = finder.castView(view, R.id.person_data_confirm, "field 'person_data_confirm'");
    // The debouncing listener ignores a second click that arrives in quick succession and passes
    // the clicked view on to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulling the fields lets the fragment drop its view references; the click listener set in bind
   * stays on the button.
   */
  @Override public void unbind(T target) {
    target.person_data_name = null;
    target.person_data_firstname = null;
    target.privacy_radiobutton = null;
    target.male_radiobutton = null;
    target.female_radiobutton = null;
    target.person_data_radiogroup = null;
    target.person_data_email = null;
    target.person_data_number = null;
    target.person_data_confirm = null;
  }
}
