/*
 * Connects a MessageBoardMsgListActivity to the loading, list, empty and network-error views under
 * a root view, and clears those fields again on unbind. No click listeners are attached here, so
 * unbind only nulls fields.
 */
package com.valvato.app.gearbest.model.message.activity;

import android.view.View;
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

public class MessageBoardMsgListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which makes a repeated unbind throw.
   */
  private MessageBoardMsgListActivity activity;

  @UiThread
  public MessageBoardMsgListActivity_ViewBinding(MessageBoardMsgListActivity source, View target) {
    this.activity = source;

    source.loading_view = Utils.findRequiredViewAsType(target, R.id.loading_view, "field 'loading_view'", LinearLayout.class);
    source.message_board_record_refreshLayout = Utils.findRequiredViewAsType(target, R.id.message_board_record_refreshLayout, "field 'message_board_record_refreshLayout'", SwipeRefreshLayout.class);
    source.rv_message_board_record_list = Utils.findRequiredViewAsType(target, R.id.rv_message_board_record_list, "field 'rv_message_board_record_list'", LoadMoreRecyclerView.class);
    source.network_error_msg = Utils.findRequiredViewAsType(target, R.id.network_error_msg, "field 'network_error_msg'", TextView.class);
    source.repeat_button = Utils.findRequiredViewAsType(target, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
    source.network_error_layout = Utils.findRequiredViewAsType(target, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
    source.noContentView = Utils.findRequiredViewAsType(target, R.id.noContentView, "field 'noContentView'", NoContentView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before any other work, so a second call throws. Afterwards the
    // activity's seven view fields are null.
    MessageBoardMsgListActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.loading_view = null;
    target.message_board_record_refreshLayout = null;
    target.rv_message_board_record_list = null;
    target.network_error_msg = null;
    target.repeat_button = null;
    target.network_error_layout = null;
    target.noContentView = null;
  }
}
