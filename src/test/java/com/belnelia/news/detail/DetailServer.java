/*
 * Helpers for the detail tests. comment publishes through the app's API and blocks until it has
 * the created item_id. open builds an activity with the extras a list row passes. The caller's
 * extras are put first, so the fixed itemId, channelCode, position and parent_fragment override
 * any extra with the same key.
 */
package com.belnelia.news.detail;

import android.app.Activity;
import android.content.Intent;

import com.belnelia.news.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The detail tests' server; comments made through the app's ApiService, a screen opened as a list opens it. */
abstract class DetailServer extends ServerTest {

    static String comment(String newsId, String text) {
        return api().publishComment(newsId, text).blockingFirst().data.item_id;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, String itemId, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)
                .putExtra("itemId", itemId).putExtra("channelCode", "news_health").putExtra("position", 3)
                .putExtra("parent_fragment", "HomeFragment");
        return Robolectric.buildActivity(type, intent).setup();
    }
}
