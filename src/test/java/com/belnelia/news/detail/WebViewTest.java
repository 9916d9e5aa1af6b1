/*
 * Starts the web view activity with a url extra and checks that its WebView's last loaded URL is
 * that same string. It needs none of the server helpers and runs directly under the Robolectric
 * runner, because only the requested URL is checked.
 */
package com.belnelia.news.detail;

import android.content.Intent;
import android.webkit.WebView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void showsTheArticlesPage() {
        String url = "http://127.0.0.1:8080/article/n203.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
