/*
 * Wires views from the layout passed as source into the fields of a CommunityDetailActivity, and
 * routes clicks on fourteen of them to that activity's single onClick method. The constructor
 * looks up each view by id. It stores the view in the activity, cast where the field has a
 * specific type. For clickable views it also keeps the raw view in a private field here. unbind
 * later nulls every activity field and detaches the listeners through those private fields, and it
 * may succeed only once per instance.
 */
package com.valvato.app.gearbest.model.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CustomNestedScrollView;

public class CommunityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and it then doubles as the flag that the
   * bindings were already cleared.
   */
  private CommunityDetailActivity target;

  /**
   * Each private View field below holds a clickable view only so that unbind can remove its
   * listener. The activity's own field for the same view is nulled separately.
   */
  private View layoutBackView;

  private View layoutShareView;

  private View ivCollectView;

  private View tvReviewView;

  private View tvRateView;

  private View tvWriteCommentView;

  private View layoutItemsView;

  private View tvItemsView;

  private View tvRateShortView;

  private View tvReviewShortView;

  private View ivCollectShortView;

  private View tvItemsShortView;

  private View dataErrorView;

  /**
   * Unlike the others, this view has no matching field in the activity. It is kept only for its
   * click listener.
   */
  private View repeatButtonView;

  /**
   * Every findRequiredView call throws if source lacks the id, using the quoted text in the
   * message. A missing view therefore aborts construction partway, leaving earlier fields set and
   * no binding to unbind.
   */
  @UiThread
  public CommunityDetailActivity_ViewBinding(CommunityDetailActivity target, View source) {
    this.target = target;

    // Reused for every clickable view, so each listener is attached right after its lookup, before
    // the variable is overwritten.
    View view;
    target.layout_top = Utils.findRequiredView(source, R.id.layout_top, "field 'layout_top'");
    view = Utils.findRequiredView(source, R.id.layout_back, "field 'layout_back' and method 'onClick'");
    target.layout_back = view;
    layoutBackView = view;
    // Butterknife's debouncing listener ignores further taps, on this or any other debouncing
    // listener, until the main thread has run its posted re-enable. A quick double tap therefore
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fourteen listeners call the same target.onClick, so that method must tell views
        // apart by v's id. The anonymous class also captures target, which is why unbind removes
        // these listeners.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share, "field 'layout_share' and method 'onClick'");
    target.layout_share = view;
    layoutShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The typed lookup also checks the view's class and throws if the layout declares a different
    // type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.bg_back = Utils.findRequiredView(source, R.id.bg_back, "field 'bg_back'");
    target.bg_share = Utils.findRequiredView(source, R.id.bg_share, "field 'bg_share'");
    // The custom scroll view class must match the layout element exactly, or this cast check fails
    // at bind time.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", CustomNestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.layout_bottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'");
    target.layout_bottom_long = Utils.findRequiredView(source, R.id.layout_bottom_long, "field 'layout_bottom_long'");
    target.layout_bottom_short = Utils.findRequiredView(source, R.id.layout_bottom_short, "field 'layout_bottom_short'");
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'iv_collect' and method 'onClick'");
    // castView checks that the found view is an ImageView before assigning it. The untyped view is
    // kept separately for unbind.
    target.iv_collect = Utils.castView(view, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    ivCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_review, "field 'tv_review' and method 'onClick'");
    target.tv_review = Utils.castView(view, R.id.tv_review, "field 'tv_review'", TextView.class);
    tvReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tv_rate' and method 'onClick'");
    target.tv_rate = Utils.castView(view, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    tvRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_write_comment, "field 'tv_write_comment' and method 'onClick'");
    target.tv_write_comment = Utils.castView(view, R.id.tv_write_comment, "field 'tv_write_comment'", TextView.class);
    tvWriteCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_items, "field 'layout_items' and method 'onClick'");
    target.layout_items = view;
    layoutItemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_items, "field 'tv_items' and method 'onClick'");
    target.tv_items = Utils.castView(view, R.id.tv_items, "field 'tv_items'", TextView.class);
    tvItemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The short-suffixed views from here to tv_items_short mirror the long ones above. Each gets
    // its own listener, so both rows work whichever is shown.
    view = Utils.findRequiredView(source, R.id.tv_rate_short, "field 'tv_rate_short' and method 'onClick'");
    target.tv_rate_short = Utils.castView(view, R.id.tv_rate_short, "field 'tv_rate_short'", TextView.class);
    tvRateShortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_review_short, "field 'tv_review_short' and method 'onClick'");
    target.tv_review_short = Utils.castView(view, R.id.tv_review_short, "field 'tv_review_short'", TextView.class);
    tvReviewShortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect_short, "field 'iv_collect_short' and method 'onClick'");
    target.iv_collect_short = Utils.castView(view, R.id.iv_collect_short, "field 'iv_collect_short'", ImageView.class);
    ivCollectShortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_items_short, "field 'tv_items_short' and method 'onClick'");
    target.tv_items_short = Utils.castView(view, R.id.tv_items_short, "field 'tv_items_short'", TextView.class);
    tvItemsShortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The comment tip views are looked up but get no listener, so they do not take part in
    // onClick.
    target.v_comment_tip_long = Utils.findRequiredView(source, R.id.v_comment_tip_long, "field 'v_comment_tip_long'");
    target.tv_comment_tip_long = Utils.findRequiredViewAsType(source, R.id.tv_comment_tip_long, "field 'tv_comment_tip_long'", TextView.class);
    target.v_comment_tip_short = Utils.findRequiredView(source, R.id.v_comment_tip_short, "field 'v_comment_tip_short'");
    target.tv_comment_tip_short = Utils.findRequiredViewAsType(source, R.id.tv_comment_tip_short, "field 'tv_comment_tip_short'", TextView.class);
    // data_error is both a field and a click source, so a tap on the error area reaches onClick
    // like the buttons do.
    view = Utils.findRequiredView(source, R.id.data_error, "field 'data_error' and method 'onClick'");
    target.data_error = view;
    dataErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.network_error_layout = Utils.findRequiredView(source, R.id.network_error_layout, "field 'network_error_layout'");
    // The quoted text names only the method because the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onClick'");
    repeatButtonView = view;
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
    CommunityDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing, because target is already null after
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a failure below leaves this binding marked as
    // unbound.
    this.target = null;

    // Nulling the activity's fields drops its references to the views. Any later access to them in
    // the activity gets null.
    target.layout_top = null;
    target.layout_back = null;
    target.layout_share = null;
    target.iv_back = null;
    target.iv_share = null;
    target.bg_back = null;
    target.bg_share = null;
    target.nestedScrollView = null;
    target.recyclerView = null;
    target.layout_bottom = null;
    target.layout_bottom_long = null;
    target.layout_bottom_short = null;
    target.iv_collect = null;
    target.tv_review = null;
    target.tv_rate = null;
    target.tv_write_comment = null;
    target.layout_items = null;
    target.tv_items = null;
    target.tv_rate_short = null;
    target.tv_review_short = null;
    target.iv_collect_short = null;
    target.tv_items_short = null;
    target.v_comment_tip_long = null;
    target.tv_comment_tip_long = null;
    target.v_comment_tip_short = null;
    target.tv_comment_tip_short = null;
    target.data_error = null;
    target.loading_view = null;
    target.network_error_layout = null;

    // Removing each listener breaks the path from the view through the anonymous listener back to
    // the activity. The private reference is dropped afterwards.
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    layoutShareView.setOnClickListener(null);
    layoutShareView = null;
    ivCollectView.setOnClickListener(null);
    ivCollectView = null;
    tvReviewView.setOnClickListener(null);
    tvReviewView = null;
    tvRateView.setOnClickListener(null);
    tvRateView = null;
    tvWriteCommentView.setOnClickListener(null);
    tvWriteCommentView = null;
    layoutItemsView.setOnClickListener(null);
    layoutItemsView = null;
    tvItemsView.setOnClickListener(null);
    tvItemsView = null;
    tvRateShortView.setOnClickListener(null);
    tvRateShortView = null;
    tvReviewShortView.setOnClickListener(null);
    tvReviewShortView = null;
    ivCollectShortView.setOnClickListener(null);
    ivCollectShortView = null;
    tvItemsShortView.setOnClickListener(null);
    tvItemsShortView = null;
    dataErrorView.setOnClickListener(null);
    dataErrorView = null;
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
  }
}
