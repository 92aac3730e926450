package com.valvato.app.gearbest.model.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.NoContentView;
import com.valvato.app.gearbest.support.widget.recyclerview.LoadMoreRecyclerView;

public class MessageMainActivity_ViewBinding implements Unbinder {
  private MessageMainActivity target;

  @UiThread
  public MessageMainActivity_ViewBinding(MessageMainActivity target, View source) {
    this.target = target;

    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    target.message_list_refreshLayout = Utils.findRequiredViewAsType(source, R.id.message_list_refreshLayout, "field 'message_list_refreshLayout'", SwipeRefreshLayout.class);
    target.rv_message_main = Utils.findRequiredViewAsType(source, R.id.rv_message_main, "field 'rv_message_main'", LoadMoreRecyclerView.class);
    target.network_error_msg = Utils.findRequiredViewAsType(source, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    target.repeat_button = Utils.findRequiredViewAsType(source, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.noContentView, "field 'noContentView'", NoContentView.class);
    target.iv_message_toolbar_clean = Utils.findRequiredViewAsType(source, R.id.iv_message_toolbar_clean, "field 'iv_message_toolbar_clean'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_view = null;
    target.message_list_refreshLayout = null;
    target.rv_message_main = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.noContentView = null;
    target.iv_message_toolbar_clean = null;
  }
}
