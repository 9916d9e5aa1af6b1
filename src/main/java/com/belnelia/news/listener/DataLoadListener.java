package com.belnelia.news.listener;

import java.util.List;

/**
 * Loaded data is delivered as plain strings; parsing is left to implementers.
 */
public interface DataLoadListener {
    void onStart();

    void onLoaded(List<String> dataList);
}
