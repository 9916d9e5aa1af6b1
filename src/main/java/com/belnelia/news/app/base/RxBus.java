/*
 * Routes events between components by key, where each key maps to a list of subjects. A receiver
 * calls observe to get its own stream, a sender calls post to push an event to every stream under
 * that key, and unregister drops a stream again. getDefault returns one shared instance.
 */
package com.belnelia.news.app.base;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {

    private ConcurrentHashMap<Object, List<Subject>> subjects;

    public static RxBus getDefault() {
        return DefaultHolder.instance;
    }

    public void post(@NonNull Object key, @NonNull Object event) {
        // With no stream under the key the event is dropped, not held for later; a PublishSubject
        // also gives a new observer only events posted after it subscribed.
        List<Subject> list = subjects.get(key);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Subject subject : list) {
            subject.onNext(event);
        }
    }

    public <T> Observable<T> observe(@NonNull Object key, @NonNull Class<T> eventType) {
        List<Subject> list = subjects.get(key);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(key, list);
        }
        PublishSubject<T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public void unregister(@NonNull Object key, @NonNull Observable observable) {
        List<Subject> list = subjects.get(key);
        if (list != null) {
            // Removal is by identity, so the caller has to pass the exact Observable that observe
            // returned; the key itself goes once its last stream is removed.
            list.remove((Subject) observable);
            if (list.isEmpty()) {
                subjects.remove(key);
            }
        }
    }

    private RxBus() {
        subjects = new ConcurrentHashMap<>();
    }

    /**
     * The holder class is loaded only on the first getDefault call, which creates the single
     * instance then.
     */
    private static class DefaultHolder {
        private static RxBus instance = new RxBus();
    }
}
