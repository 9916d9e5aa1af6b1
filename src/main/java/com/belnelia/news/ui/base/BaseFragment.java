/*
 * Base fragment pairing a view with a BasePresenter and the lazy-load hooks of LazyLoadFragment.
 * The presenter is created in onCreate. The layout is inflated once in onCreateView and then
 * passed through onViewInflated, initViews, StateView setup, onViewsReady, initData and
 * initListeners in that order, so listeners come last here, unlike in the activity base.
 * onLazyLoad forwards to loadData, so data loads once the fragment is first shown. onDestroy
 * releases the presenter and the activity captured in onAttach.
 */
package com.belnelia.news.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.hss01248.dialog.StyledDialog;
import com.valnovia.library.stateview.StateView;
import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.util.NetworkUtils;
import com.belnelia.news.ui.view.ToastHelper;
import com.belnelia.news.view.BaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * fragment 基类。
 */
public abstract class BaseFragment<T extends BasePresenter> extends LazyLoadFragment implements BaseView {

    protected T presenter;
    protected Activity activity;
    private View rootView;
    private Dialog loadingDialog;
    protected StateView stateView;
    public Observable socketSubscription;


    private void onSocketEvent(MessageSocket socketMessage) throws Exception {
        onSocketMessage(socketMessage);

    }
    public void onSocketMessage(MessageSocket socketMessage) {

    }
    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Depends on the activity captured in onAttach; it shows a toast and returns true when there
     * is no connection.
     */
    @Override
    public boolean isOffline() {
        if (!NetworkUtils.isConnected(activity.getApplicationContext())) {
            ToastHelper.showPlainToast(activity, getString(R.string.news_network_invalid));
            return true;
        }
        return false;
    }

    /**
     * Left empty, so update prompts from a presenter attached to a fragment are dropped.
     */
    @Override
    public void showUpdate(String msg) {
    }

    /**
     * LazyLoadFragment calls this the first time the fragment is visible with a view, and that is
     * when loadData runs.
     */
    @Override
    protected void onLazyLoad() {
        loadData();
    }

    public View getRootView() {
        return rootView;
    }


    /**
     * init views
     */

    public void initViews(View rootView) {

    }

    public void onViewInflated(View root) {

    }

    protected abstract T createPresenter();

    public void initData() {

    }

    public void initListeners() {

    }

    /**
     * Invoked when the fragment's view was created.
     */
    public void onViewsReady(View root) {

    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = StyledDialog.buildLoading(getString(R.string.news_query)).show();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Same pattern as the activity: one subscription at a time, with events delivered on the main
     * thread to onSocketMessage.
     */
    public void subscribeSocket(String tag) {
        if (socketSubscription == null) {
            socketSubscription = RxBus.getDefault().observe(tag, MessageSocket.class);
            socketSubscription.observeOn(AndroidSchedulers.mainThread()).subscribe((socketMessage) -> onSocketEvent((MessageSocket) socketMessage));
        }
    }

    public void unsubscribeSocket(String tag) {
        if (socketSubscription != null) {
            RxBus.getDefault().unregister(tag, socketSubscription);
            socketSubscription = null;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A held view is detached from its previous parent before it is returned, since a view
        // cannot be added to two parents.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            onViewInflated(rootView);
            initViews(rootView);
            if (getRootView() != null)
                stateView = StateView.inject(getRootView());
            if (stateView != null) {
                stateView.setLoadingResource(R.layout.news_loading_view);
                stateView.setRetryResource(R.layout.news_loading_retry_view);
            }
            onViewsReady(rootView);
            initData();
            initListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    protected abstract void loadData();

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view and disposes its requests; the field is then
        // cleared so the fragment no longer holds the presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (activity != null)
            activity = null;

    }

    @Override
    public void onDestroyView() {
        // Clears the cached view and unbinds ButterKnife, so the next onCreateView inflates again
        // and reruns every setup hook.
        rootView = null;
        ButterKnife.unbind(this);
        stateView = null;
        super.onDestroyView();
    }
}
