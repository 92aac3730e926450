/*
 * Connects PersonDataSettingActivity to the views of its inflated layout and sends clicks on eight
 * container views to the activity's single onClick method. The constructor looks up each view by
 * id under the given root, with the ButterKnife Utils helpers. It writes twelve of them into
 * activity fields and keeps each clickable view in a private field of this class. unbind later
 * clears the activity fields, detaches the listeners and drops the kept views. It is meant to run
 * once per binding: the constructor after the layout exists, then unbind a single time, since a
 * second unbind throws.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class PersonDataSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind, so a null here means the bindings were
   * already released.
   */
  private PersonDataSettingActivity target;

  /**
   * Each view* field holds a clickable view only so unbind can remove its listener. Five of them,
   * mobile through birthday, have no activity field, so this class holds their only reference.
   */
  private View viewShippingAddressContainer;

  private View viewInterestListContainer;

  private View viewChangePwdContainer;

  private View viewPersonMobileContainer;

  private View viewPersonNameContainer;

  private View viewPersonGenderContainer;

  private View viewUserAvatarContainer;

  private View viewPersonBirthdayContainer;

  /**
   * Every lookup is required: if source lacks an id, Utils throws and names the quoted field or
   * method from its description string. A partial binding is then left behind.
   */
  @UiThread
  public PersonDataSettingActivity_ViewBinding(final PersonDataSettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding. castView then checks that the view
    // really is a LinearLayout before it is stored.
    view = Utils.findRequiredView(source, R.id.shipping_address_container, "field 'shippingAddressContainer' and method 'onClick'");
    target.shippingAddressContainer = Utils.castView(view, R.id.shipping_address_container, "field 'shippingAddressContainer'", LinearLayout.class);
    viewShippingAddressContainer = view;
    // DebouncingOnClickListener calls doClick rather than onClick, and it drops a rapid second tap
    // instead of running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same method with the clicked view, so the activity tells
        // them apart by the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.interest_list_container, "field 'interestListContainer' and method 'onClick'");
    target.interestListContainer = Utils.castView(view, R.id.interest_list_container, "field 'interestListContainer'", LinearLayout.class);
    viewInterestListContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound as fields only and get no click handling. findRequiredViewAsType does
    // the lookup and the type cast in one step.
    target.personDataEmail = Utils.findRequiredViewAsType(source, R.id.person_data_email, "field 'personDataEmail'", TextView.class);
    target.dividerLayout = Utils.findRequiredView(source, R.id.divider_layout, "field 'dividerLayout'");
    target.personDataName = Utils.findRequiredViewAsType(source, R.id.person_data_name, "field 'personDataName'", TextView.class);
    target.userAvatarImage = Utils.findRequiredViewAsType(source, R.id.user_avatar_image, "field 'userAvatarImage'", CustomDraweeView.class);
    target.personDataSex = Utils.findRequiredViewAsType(source, R.id.person_data_sex, "field 'personDataSex'", TextView.class);
    target.personDataNumber = Utils.findRequiredViewAsType(source, R.id.person_data_number, "field 'personDataNumber'", TextView.class);
    // The field name differs from its id: tvHeadIconValue comes from R.id.tv_value, so it gets the
    // first view with that id found under source.
    target.tvHeadIconValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvHeadIconValue'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.person_birthday, "field 'tvBirthday'", TextView.class);
    target.tvAddressValue = Utils.findRequiredViewAsType(source, R.id.tv_address_value, "field 'tvAddressValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_pwd_container, "field 'changePwdContainer' and method 'onClick'");
    target.changePwdContainer = Utils.castView(view, R.id.change_pwd_container, "field 'changePwdContainer'", LinearLayout.class);
    viewChangePwdContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the containers are bound for clicks only. The description names just the
    // method, because no activity field receives the view.
    view = Utils.findRequiredView(source, R.id.person_mobile_container, "method 'onClick'");
    viewPersonMobileContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_name_container, "method 'onClick'");
    viewPersonNameContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_gender_container, "method 'onClick'");
    viewPersonGenderContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_avatar_container, "method 'onClick'");
    viewUserAvatarContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_birthday_container, "method 'onClick'");
    viewPersonBirthdayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonDataSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the twelve activity fields the constructor set. After this, code in the
    // activity that touches them sees null.
    target.shippingAddressContainer = null;
    target.interestListContainer = null;
    target.personDataEmail = null;
    target.dividerLayout = null;
    target.personDataName = null;
    target.userAvatarImage = null;
    target.personDataSex = null;
    target.personDataNumber = null;
    target.tvHeadIconValue = null;
    target.tvBirthday = null;
    target.tvAddressValue = null;
    target.changePwdContainer = null;

    // Each listener captures the activity, so removing it stops the views from keeping the
    // activity reachable after unbinding.
    viewShippingAddressContainer.setOnClickListener(null);
    viewShippingAddressContainer = null;
    viewInterestListContainer.setOnClickListener(null);
    viewInterestListContainer = null;
    viewChangePwdContainer.setOnClickListener(null);
    viewChangePwdContainer = null;
    viewPersonMobileContainer.setOnClickListener(null);
    viewPersonMobileContainer = null;
    viewPersonNameContainer.setOnClickListener(null);
    viewPersonNameContainer = null;
    viewPersonGenderContainer.setOnClickListener(null);
    viewPersonGenderContainer = null;
    viewUserAvatarContainer.setOnClickListener(null);
    viewUserAvatarContainer = null;
    viewPersonBirthdayContainer.setOnClickListener(null);
    viewPersonBirthdayContainer = null;
  }
}
