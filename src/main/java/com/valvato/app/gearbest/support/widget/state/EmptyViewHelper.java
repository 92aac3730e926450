package com.valvato.app.gearbest.support.widget.state;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Switches a content view with loading, empty, error and no-network views. build() puts the
 * content view (or the SwipeRefreshLayout holding it) into a frame, in its place in the parent,
 * together with those views.
 */
public class EmptyViewHelper {
    private final View contentView;
    private final View loadingView;
    private final View emptyView;
    private final View errorView;
    private final View noConnectedView;

    private EmptyViewHelper(EmptyViewBuilder builder) {
        Context context = builder.context;
        contentView = builder.contentView;
        loadingView = new ProgressBar(context);
        LinearLayout empty = new LinearLayout(context);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER);
        if (builder.emptyImage != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(builder.emptyImage);
            empty.addView(image);
        }
        empty.addView(text(context, "No data"));
        emptyView = empty;
        errorView = text(context, "Loading failed, tap to retry");
        noConnectedView = text(context, "No network connection, tap to retry");
        click(emptyView, builder.emptyClickListener);
        click(errorView, builder.errorClickListener);
        click(noConnectedView, builder.errorClickListener);

        View framed = contentView;
        ViewGroup parent = contentView == null ? null : (ViewGroup) contentView.getParent();
        if (parent instanceof SwipeRefreshLayout) {
            // A SwipeRefreshLayout lays out only the child it first took as its target: the frame
            // goes around the SwipeRefreshLayout instead.
            framed = parent;
            parent = (ViewGroup) parent.getParent();
        }
        if (parent != null) {
            int index = parent.indexOfChild(framed);
            ViewGroup.LayoutParams params = framed.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(framed, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            for (View state : new View[]{loadingView, emptyView, errorView, noConnectedView}) {
                state.setVisibility(View.GONE);
                frame.addView(state, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            parent.addView(frame, index, params);
        }
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static void click(View view, final OnStateClickListener listener) {
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick();
                }
            });
        }
    }

    private void show(View shown) {
        for (View view : new View[]{contentView, loadingView, emptyView, errorView, noConnectedView}) {
            if (view != null) {
                view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showContent() {
        show(contentView);
    }

    public void showContentView() {
        showContent();
    }

    public void showResultView() {
        showContent();
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showError() {
        show(errorView);
    }

    public void showErrorView() {
        showError();
    }

    public void showNoConnectedView() {
        show(noConnectedView);
    }

    public static class EmptyViewBuilder {
        private final Context context;
        private final View contentView;
        @DrawableRes
        private int emptyImage;
        private OnStateClickListener emptyClickListener;
        private OnStateClickListener errorClickListener;

        public EmptyViewBuilder(Context context, View contentView) {
            this.context = context;
            this.contentView = contentView;
        }

        public EmptyViewBuilder setEmptyImage(@DrawableRes int emptyImage) {
            this.emptyImage = emptyImage;
            return this;
        }

        public EmptyViewBuilder setOnEmptyClickListener(OnStateClickListener listener) {
            this.emptyClickListener = listener;
            return this;
        }

        public EmptyViewBuilder setOnErrorClickListener(OnStateClickListener listener) {
            this.errorClickListener = listener;
            return this;
        }

        public EmptyViewHelper build() {
            return new EmptyViewHelper(this);
        }
    }
}
