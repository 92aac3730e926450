/*
 * Binds the product-details screen's views to fields of a GoodsDetailsActivity and routes fifteen
 * of them to that activity's single onClick handler, using ButterKnife's lookup helpers. The
 * constructor fills the target's fields from a root view and attaches debounced listeners, keeping
 * its own reference to each clickable view. unbind later nulls every field and detaches those
 * listeners, so the activity must not touch its bound views afterwards. The view set is fixed by
 * the layout ids used here, and any id missing from the inflated hierarchy fails the constructor
 * at once.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.CustomNestedScrollView;

/**
 * Holds one binding between one activity and its inflated view tree, and is valid until unbind is
 * called once.
 */
public class GoodsDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind, so a null value marks a binding
     * that has already been released.
     */
    private GoodsDetailsActivity target;

    /**
     * Each of these fifteen fields keeps a view that received a click listener, so unbind can
     * detach it even after the matching activity field has been nulled.
     */
    private View viewIvBackTop;
    private View viewLayoutBack;
    private View viewLayoutMore;
    private View viewLayoutShare;
    private View viewLayoutCart;
    private View viewLayoutRecommendations;
    private View viewCartStatusText;
    private View viewTvPayDeposit;
    private View viewAddCartText;
    private View viewOneKeyBuyText;
    private View viewRepeatButton;
    private View viewLayoutOverview;
    private View viewLayoutReviews;
    private View viewLayoutDiscussion;
    private View viewLayoutDescription;

    /**
     * Must run on the main thread because it reads the view tree and installs listeners on it.
     */
    @UiThread
    public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the requested
        // class, so a layout change that drops or retypes this view fails here rather than later
        // with a null field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Reused for every clickable view: it is found once as a plain View, then cast for the
        // field, kept in a view* field and given a listener.
        View view;
        // The description string only goes into the exception message when the lookup fails,
        // naming both the field and the click method bound to this id.
        view = Utils.findRequiredView(source, R.id.iv_back_top, "field 'iv_back_top' and method 'onClick'");
        // castView checks the type separately so the listener can be attached to the uncast view
        // while the field still gets its declared type.
        target.iv_back_top = Utils.castView(view, R.id.iv_back_top, "field 'iv_back_top'", ImageView.class);
        viewIvBackTop = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Captures the constructor's target parameter, not this.target, so the listener
                // keeps the activity reachable until unbind removes it from the view.
                target.onClick(v);
            }
        });
        // Bound with no cast, so the activity field only gets View methods for this element.
        target.layout_top = Utils.findRequiredView(source, R.id.layout_top, "field 'layout_top'");
        // Layout containers such as this one are stored as plain Views, yet still forward their
        // clicks to onClick with the clicked view, and the handler tells the sources apart by that
        // view.
        view = Utils.findRequiredView(source, R.id.layout_back, "field 'layout_back' and method 'onClick'");
        target.layout_back = view;
        viewLayoutBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_more, "field 'layout_more' and method 'onClick'");
        target.layout_more = view;
        viewLayoutMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_share, "field 'layout_share' and method 'onClick'");
        target.layout_share = view;
        viewLayoutShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_cart, "field 'layout_cart' and method 'onClick'");
        target.layout_cart = view;
        viewLayoutCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The four background views and four icons are bound without listeners, so only the
        // layout_* containers above respond to taps.
        target.bg_back = Utils.findRequiredView(source, R.id.bg_back, "field 'bg_back'");
        target.bg_share = Utils.findRequiredView(source, R.id.bg_share, "field 'bg_share'");
        target.bg_cart = Utils.findRequiredView(source, R.id.bg_cart, "field 'bg_cart'");
        target.bg_more = Utils.findRequiredView(source, R.id.bg_more, "field 'bg_more'");
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
        target.iv_cart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'iv_cart'", ImageView.class);
        target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
        target.tv_cart = Utils.findRequiredViewAsType(source, R.id.tv_cart, "field 'tv_cart'", TextView.class);
        // The bottom-bar action texts follow: each is typed as TextView and sends its clicks to
        // the same onClick as the toolbar items.
        view = Utils.findRequiredView(source, R.id.cart_status_text, "field 'cartStatusText' and method 'onClick'");
        target.cartStatusText = Utils.castView(view, R.id.cart_status_text, "field 'cartStatusText'", TextView.class);
        viewCartStatusText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound with no listener, unlike the action texts around it.
        target.commingSoonText = Utils.findRequiredViewAsType(source, R.id.tv_comming_soon, "field 'commingSoonText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay_deposit, "field 'tv_pay_deposit' and method 'onClick'");
        target.tv_pay_deposit = Utils.castView(view, R.id.tv_pay_deposit, "field 'tv_pay_deposit'", TextView.class);
        viewTvPayDeposit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_cart_text, "field 'addCartText' and method 'onClick'");
        target.addCartText = Utils.castView(view, R.id.add_cart_text, "field 'addCartText'", TextView.class);
        viewAddCartText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.one_key_buy_text, "field 'oneKeyBuyText' and method 'onClick'");
        target.oneKeyBuyText = Utils.castView(view, R.id.one_key_buy_text, "field 'oneKeyBuyText'", TextView.class);
        viewOneKeyBuyText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The skeleton view and the network-error layout are looked up here but never get
        // listeners, so only repeat_button inside the error state reacts to taps.
        target.skeleton_goods_details = Utils.findRequiredView(source, R.id.skeleton_goods_details, "field 'skeleton_goods_details'");
        target.network_error_layout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'network_error_layout'", LinearLayout.class);
        // Cast to the app's CenterDrawableButton, so the field keeps that subclass type while the
        // listener goes on the uncast view.
        view = Utils.findRequiredView(source, R.id.repeat_button, "field 'repeat_button' and method 'onClick'");
        target.repeat_button = Utils.castView(view, R.id.repeat_button, "field 'repeat_button'", CenterDrawableButton.class);
        viewRepeatButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here the five tabs (overview, reviews, discussion, description, recommendations)
        // repeat one pattern: a clickable RelativeLayout container, then an untyped indicator view
        // and a TextView label, neither of which has a listener.
        target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_overview, "field 'layout_overview' and method 'onClick'");
        target.layout_overview = Utils.castView(view, R.id.layout_overview, "field 'layout_overview'", RelativeLayout.class);
        viewLayoutOverview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Indicator views are bound as plain View, so the activity can change only View properties
        // such as visibility on them.
        target.iv_overview = Utils.findRequiredView(source, R.id.iv_overview, "field 'iv_overview'");
        target.tv_overview = Utils.findRequiredViewAsType(source, R.id.tv_overview, "field 'tv_overview'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_reviews, "field 'layout_reviews' and method 'onClick'");
        target.layout_reviews = Utils.castView(view, R.id.layout_reviews, "field 'layout_reviews'", RelativeLayout.class);
        viewLayoutReviews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_reviews = Utils.findRequiredView(source, R.id.iv_reviews, "field 'iv_reviews'");
        target.tv_reviews = Utils.findRequiredViewAsType(source, R.id.tv_reviews, "field 'tv_reviews'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_discussion, "field 'layout_discussion' and method 'onClick'");
        target.layout_discussion = Utils.castView(view, R.id.layout_discussion, "field 'layout_discussion'", RelativeLayout.class);
        viewLayoutDiscussion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_discussion = Utils.findRequiredView(source, R.id.iv_discussion, "field 'iv_discussion'");
        target.tv_discussion = Utils.findRequiredViewAsType(source, R.id.tv_discussion, "field 'tv_discussion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_description, "field 'layout_description' and method 'onClick'");
        target.layout_description = Utils.castView(view, R.id.layout_description, "field 'layout_description'", RelativeLayout.class);
        viewLayoutDescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_description = Utils.findRequiredView(source, R.id.iv_description, "field 'iv_description'");
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        // The last clickable view; it is declared earlier among the view* fields, which does not
        // matter because each field is written and cleared by itself.
        view = Utils.findRequiredView(source, R.id.layout_recommendations, "field 'layout_recommendations' and method 'onClick'");
        target.layout_recommendations = Utils.castView(view, R.id.layout_recommendations, "field 'layout_recommendations'", RelativeLayout.class);
        viewLayoutRecommendations = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_recommendations = Utils.findRequiredView(source, R.id.iv_recommendations, "field 'iv_recommendations'");
        target.tv_recommendations = Utils.findRequiredViewAsType(source, R.id.tv_recommendations, "field 'tv_recommendations'", TextView.class);
        // The horizontal scroller and the row inside it that holds the tab containers are bound
        // without listeners.
        target.goods_tabs_scroll = Utils.findRequiredViewAsType(source, R.id.goods_tabs_scroll, "field 'goods_tabs_scroll'", HorizontalScrollView.class);
        target.goods_tabs_layout = Utils.findRequiredViewAsType(source, R.id.goods_tabs_layout, "field 'goods_tabs_layout'", LinearLayout.class);
        // Typed as the app's CustomNestedScrollView, so the activity can call that class's own
        // methods without a cast.
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", CustomNestedScrollView.class);
    }

    /**
     * Subclasses that override this must call it, or the activity keeps references to a view tree
     * it no longer owns.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the field can be cleared before the activity fields are reset.
        GoodsDetailsActivity target = this.target;
        // A second call throws instead of doing nothing, which exposes any code path that releases
        // the binding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first makes any later unbind call fail the check above, even if a step
        // below throws.
        this.target = null;

        // All 43 fields set in the constructor are reset, so after unbind any activity code that
        // reads them gets null.
        target.recyclerView = null;
        target.iv_back_top = null;
        target.layout_top = null;
        target.layout_back = null;
        target.layout_more = null;
        target.layout_share = null;
        target.layout_cart = null;
        target.bg_back = null;
        target.bg_share = null;
        target.bg_cart = null;
        target.bg_more = null;
        target.iv_back = null;
        target.iv_share = null;
        target.iv_cart = null;
        target.iv_more = null;
        target.tv_cart = null;
        target.cartStatusText = null;
        target.commingSoonText = null;
        target.tv_pay_deposit = null;
        target.addCartText = null;
        target.oneKeyBuyText = null;
        target.skeleton_goods_details = null;
        target.network_error_layout = null;
        target.repeat_button = null;
        target.layout_bottom = null;
        target.layout_overview = null;
        target.iv_overview = null;
        target.tv_overview = null;
        target.layout_reviews = null;
        target.iv_reviews = null;
        target.tv_reviews = null;
        target.layout_discussion = null;
        target.iv_discussion = null;
        target.tv_discussion = null;
        target.layout_description = null;
        target.iv_description = null;
        target.tv_description = null;
        target.layout_recommendations = null;
        target.iv_recommendations = null;
        target.tv_recommendations = null;
        target.goods_tabs_scroll = null;
        target.goods_tabs_layout = null;
        target.nestedScrollView = null;

        // Detaching each listener drops the anonymous class that holds the activity, since
        // clearing the activity's own fields alone would leave the views pointing back at it.
        viewIvBackTop.setOnClickListener(null);
        viewIvBackTop = null;
        viewLayoutBack.setOnClickListener(null);
        viewLayoutBack = null;
        viewLayoutMore.setOnClickListener(null);
        viewLayoutMore = null;
        viewLayoutShare.setOnClickListener(null);
        viewLayoutShare = null;
        viewLayoutCart.setOnClickListener(null);
        viewLayoutCart = null;
        viewCartStatusText.setOnClickListener(null);
        viewCartStatusText = null;
        viewTvPayDeposit.setOnClickListener(null);
        viewTvPayDeposit = null;
        viewAddCartText.setOnClickListener(null);
        viewAddCartText = null;
        viewOneKeyBuyText.setOnClickListener(null);
        viewOneKeyBuyText = null;
        viewRepeatButton.setOnClickListener(null);
        viewRepeatButton = null;
        viewLayoutOverview.setOnClickListener(null);
        viewLayoutOverview = null;
        viewLayoutReviews.setOnClickListener(null);
        viewLayoutReviews = null;
        viewLayoutDiscussion.setOnClickListener(null);
        viewLayoutDiscussion = null;
        viewLayoutDescription.setOnClickListener(null);
        viewLayoutDescription = null;
        // Clearing the view* fields releases this binding's last references into the view tree.
        viewLayoutRecommendations.setOnClickListener(null);
        viewLayoutRecommendations = null;
    }
}
