/*
 * Abstracts how a stream gets its threads, returning a transformer that keeps the element type.
 */
package com.belnelia.news.network.rx;

import io.reactivex.ObservableTransformer;

public interface SchedulerTransformer {

    <T> ObservableTransformer<T, T> transformer();
}
