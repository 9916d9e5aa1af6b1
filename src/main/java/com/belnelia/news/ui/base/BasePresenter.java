/*
 * Holds the API service, the attached view and a CompositeDisposable for a screen's requests.
 * Calls go through subscribe, which applies the shared scheduler transformer, or through request,
 * which first asks the view whether it is offline. CommonObserver unwraps ResultResponse by its
 * code, drives the view's loading dialog on request and adds each subscription to the presenter's
 * disposables. detachView disposes these and clears the view.
 */
package com.belnelia.news.ui.base;

import com.belnelia.news.network.HttpClientManager;
import com.belnelia.news.network.ApiService;
import com.belnelia.news.network.ServerSetting;
import com.belnelia.news.network.rx.SchedulerProvider;
import com.belnelia.news.network.rx.SchedulerTransformer;
import com.belnelia.news.model.response.ResultResponse;
import com.belnelia.news.ui.view.ToastHelper;
import com.belnelia.news.view.BaseView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import lib.log.util.LogUtils;

import java.util.List;

/**
 * presenter 基类。
 */
public abstract class BasePresenter<V extends BaseView> {
    protected ApiService api;
    public CompositeDisposable disposables;
    public V view;
    private SchedulerTransformer transformer;

    public BasePresenter(V view) {
        this.api = HttpClientManager.getInstance().getService();
        attachView(view);
        transformer = SchedulerProvider.getInstance();
    }

    public void subscribe(Observable observable, Observer observer) {
        // Created here, before subscribing, because CommonObserver.onSubscribe adds to it straight
        // away. After detachView disposes it the field stays set, and RxJava disposes anything
        // added later at once.
        if (disposables == null)
            disposables = new CompositeDisposable();
        observable.compose(transformer.transformer()).subscribe(observer);

    }

    public void request(Observable observable, Observer observer) {
        if (view.isOffline()) return;
        else {
            subscribe(observable, observer);
        }
    }


    public void attachView(V view) {
        this.view = view;

    }

    public void checkUpdate() {
        subscribe(api.checkUpdate(ServerSetting.apply("http://apk.app.example:8088/news/apk/api/update"), 117, "com.belnelia.news"), new UpdateObserver(this));
    }

    public void detachView() {
        this.view = null;
        disposeAll();
    }

    public void disposeAll() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public abstract class CommonObserver<T> implements Observer<ResultResponse<T>> {

        @Override
        public void onNext(ResultResponse<T> result) {
            LogUtils.log("CommonObserverCallBack", result.toString());
            if (shouldShowLoading())
                view.hideLoading();
            // Code 200 passes both the list payload and the single payload to onSuccess; any other
            // code shows the server message and calls onFailure.
            if (result.code == 200) {
                onSuccess(result.datas, result.data);
            } else {
                ToastHelper.showAppToast(result.msg);
                onFailure(result);
            }
        }

        /**
         * Transport errors only hide the loading dialog and get logged; onFailure is not called
         * for them.
         */
        @Override
        public void onError(Throwable e) {
            if (shouldShowLoading())
                view.hideLoading();
            LogUtils.error(e);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (shouldShowLoading())
                view.showLoading();
            disposables.add(d);
        }

        /**
         * Subclasses return true to show the loading dialog on subscribe and hide it on the first
         * result or error.
         */
        protected boolean shouldShowLoading() {
            return false;
        }

        /**
         * 请求失败,在服务器连接上的情况下的失败
         */
        protected void onFailure(ResultResponse<T> result) {

        }

        protected abstract void onSuccess(List<T> datas, T data);

    }
}
