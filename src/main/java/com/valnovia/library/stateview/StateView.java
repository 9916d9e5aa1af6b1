package com.valnovia.library.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belnelia.news.R;

/**
 * An invisible marker placed over a content view. Showing loading, empty or retry inflates that
 * layout (once) next to the marker, filling the same area over the content; showContent hides
 * them all. The marker itself is shown (isShown) while any of them is.
 */
public class StateView extends View {

    private int loadingResource = R.layout.stateview_loading;
    private int emptyResource = R.layout.stateview_empty;
    private int retryResource = R.layout.stateview_retry;
    private View loadingView;
    private View emptyView;
    private View retryView;
    private OnRetryClickListener onRetryClickListener;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Places a StateView over the view: inside it when it is a FrameLayout or RelativeLayout (or a
     * group with no parent yet), otherwise in a FrameLayout put in the view's place around it.
     * Null when the view is null or has nowhere to put one.
     */
    public static StateView inject(View view) {
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        ViewGroup host;
        if (view instanceof FrameLayout || view instanceof RelativeLayout
                || (view instanceof ViewGroup && !(parent instanceof ViewGroup))) {
            host = (ViewGroup) view;
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(view);
            host = new FrameLayout(view.getContext());
            group.removeViewAt(index);
            group.addView(host, index, view.getLayoutParams());
            host.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            return null;
        }
        StateView stateView = new StateView(view.getContext());
        host.addView(stateView, new ViewGroup.LayoutParams(0, 0));
        return stateView;
    }

    public void setLoadingResource(int layoutResource) {
        loadingResource = layoutResource;
        loadingView = drop(loadingView);
    }

    public void setEmptyResource(int layoutResource) {
        emptyResource = layoutResource;
        emptyView = drop(emptyView);
    }

    public void setRetryResource(int layoutResource) {
        retryResource = layoutResource;
        retryView = drop(retryView);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        onRetryClickListener = listener;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getRetryView() {
        return retryView;
    }

    public void showLoading() {
        loadingView = show(loadingView, loadingResource);
    }

    public void showEmpty() {
        emptyView = show(emptyView, emptyResource);
    }

    /** Shows the retry layout; a tap on it shows loading and calls the retry listener. */
    public void showRetry() {
        boolean created = retryView == null;
        retryView = show(retryView, retryResource);
        if (created && retryView != null) {
            retryView.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    showLoading();
                    onRetryClickListener.onRetryClick();
                }
            });
        }
    }

    public void showContent() {
        setVisibility(GONE);
        hideAll();
    }

    public boolean isShowingLoading() {
        return getVisibility() == VISIBLE && loadingView != null && loadingView.getVisibility() == VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    private View show(View view, int layoutResource) {
        hideAll();
        setVisibility(VISIBLE);
        ViewGroup parent = (ViewGroup) getParent();
        if (view == null && parent != null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
            ViewGroup.LayoutParams params = parent instanceof RelativeLayout
                    ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(view, params);
        }
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
        return view;
    }

    private void hideAll() {
        for (View view : new View[]{loadingView, emptyView, retryView}) {
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }

    private View drop(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return null;
    }
}
