/*
 * Binds the login layout's views onto a LoginFragment's package-visible fields and wires their
 * clicks. bind looks up each of six ids with findRequiredView, which reports the given description
 * if the view is absent, and casts the view into the matching field. For the forgot-password text,
 * the login button and the Google button, it also installs a DebouncingOnClickListener that
 * forwards to target.onClick. unbind nulls the same six fields, so the fragment no longer holds
 * the views.
 */
package com.valvato.app.gearbest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvato.app.gearbest.R;

public class LoginFragment$$ViewBinder<T extends com.valvato.app.gearbest.ui.fragment.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused, and each lookup overwrites it, so find, cast and setOnClickListener for
    // one id must stay together before the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.et_login_username, "field 'et_login_username'");
    target.et_login_username = finder.castView(view, R.id.et_login_username, "field 'et_login_username'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_login_password'");
    target.et_login_password = finder.castView(view, R.id.et_login_password, "field 'et_login_password'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'onClick'");
    target.tv_forget_pwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'");
    // DebouncingOnClickListener funnels clicks through doClick, and all three listeners call the
    // same target.onClick, which switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The Facebook button gets a field but no click listener here; the fragment drives it through
    // the callback it registers on the button.
    view = finder.findRequiredView(source, R.id.fb_login_button, "field 'fb_login_button'");
    target.fb_login_button = finder.castView(view, R.id.fb_login_button, "field 'fb_login_button'");
    view = finder.findRequiredView(source, R.id.btn_google_login, "field 'btn_google_login' and method 'onClick'");
    target.btn_google_login = finder.castView(view, R.id.btn_google_login, "field 'btn_google_login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind remain on the views.
    target.et_login_username = null;
    target.et_login_password = null;
    target.tv_forget_pwd = null;
    target.btn_login = null;
    target.fb_login_button = null;
    target.btn_google_login = null;
  }
}
