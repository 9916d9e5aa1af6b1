/*
 * Supplies one shared transformer that makes an Observable do its subscription work on the IO
 * scheduler and deliver results on the Android main thread. getInstance creates the single
 * instance lazily under a lock, and transformer wraps applySchedulers so callers can pass it to
 * compose.
 */
package com.belnelia.news.network.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SchedulerProvider implements SchedulerTransformer {

    private static SchedulerProvider instance;

    private SchedulerProvider() {
    }

    public static synchronized SchedulerProvider getInstance() {
        if (instance == null) {
            instance = new SchedulerProvider();
        }
        return instance;
    }

    private ObservableSource applySchedulers(Observable upstream) {
        // subscribeOn sets where upstream work starts and observeOn where downstream callbacks
        // run, so view code fed by this stream runs on the main thread.
        return upstream.subscribeOn(ioScheduler()).observeOn(mainScheduler());
    }

    @Override
    public <T> ObservableTransformer<T, T> transformer() {
        return upstream -> applySchedulers(upstream);
    }

    public Scheduler ioScheduler() {
        return Schedulers.io();
    }

    public Scheduler mainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
