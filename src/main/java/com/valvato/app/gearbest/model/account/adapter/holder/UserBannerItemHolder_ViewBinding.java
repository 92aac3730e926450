/*
 * Connects each ButterKnife field of UserBannerItemHolder to its view in the item layout, and
 * clears those fields again on unbind. The constructor looks each view up by id and casts it to
 * the field's type, and unbind may run only once.
 */
package com.valvato.app.gearbest.model.account.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.ArcProgress;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

public class UserBannerItemHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind, and is null afterwards so a second unbind can be detected.
   */
  private UserBannerItemHolder target;

  /**
   * Each findRequiredView call fails at bind time if the layout lacks the id or the view has
   * another type, rather than leaving a null field.
   */
  @UiThread
  public UserBannerItemHolder_ViewBinding(UserBannerItemHolder target, View source) {
    this.target = target;

    target.btnChannel = Utils.findRequiredViewAsType(source, R.id.btn_channel, "field 'btnChannel'", GBButton.class);
    target.tvChannelDesc = Utils.findRequiredViewAsType(source, R.id.tv_channel_desc, "field 'tvChannelDesc'", TextView.class);
    target.tvTestLuck = Utils.findRequiredViewAsType(source, R.id.tv_test_you_luck, "field 'tvTestLuck'", GBButton.class);
    target.tvTurnTableDesc = Utils.findRequiredViewAsType(source, R.id.tv_turntable_desc, "field 'tvTurnTableDesc'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcProgress.class);
    target.ivBirthdayGift = Utils.findRequiredViewAsType(source, R.id.iv_birthday_banner, "field 'ivBirthdayGift'", ImageView.class);
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'banner1'", CustomDraweeView.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", CustomDraweeView.class);
    target.banner3 = Utils.findRequiredViewAsType(source, R.id.banner3, "field 'banner3'", CustomDraweeView.class);
    // divideLine is a plain View, so no cast type is passed.
    target.divideLine = Utils.findRequiredView(source, R.id.v_divide_line, "field 'v'");
    target.vBanner = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'vBanner'", ImageView.class);
    target.ctlGiftContainer = Utils.findRequiredViewAsType(source, R.id.ctl_container, "field 'ctlGiftContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBannerItemHolder target = this.target;
    // A second call throws IllegalStateException instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the layout's views after unbinding.
    target.btnChannel = null;
    target.tvChannelDesc = null;
    target.tvTestLuck = null;
    target.tvTurnTableDesc = null;
    target.tvPercent = null;
    target.arcProgress = null;
    target.ivBirthdayGift = null;
    target.banner1 = null;
    target.banner2 = null;
    target.banner3 = null;
    target.divideLine = null;
    target.vBanner = null;
    target.ctlGiftContainer = null;
  }
}
