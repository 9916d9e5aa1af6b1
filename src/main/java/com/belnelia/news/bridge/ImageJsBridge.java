/*
 * Exposes two methods to page JavaScript: getImgArray records image URLs from a
 * semicolon-separated string, and openImg starts the image pager with the whole list and the
 * tapped image's index. If getImgArray has not run, openImg passes an empty list.
 */
package com.belnelia.news.bridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import lib.log.util.LogUtils;

import com.belnelia.news.ui.activity.ImageViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageJsBridge {

    private Context context;

    private List<String> imageUrls = new ArrayList<>();

    private static final String TAG = "a";

    public ImageJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void getImgArray(String urls) {
        LogUtils.log(TAG, new Object[]{urls});
        // "a.jpg;b.jpg" gives two entries, and each call appends to the list rather than replacing
        // it.
        String[] split = urls.split(";");
        for (String s: split) {
            imageUrls.add(s);
        }
    }

    @JavascriptInterface
    public void openImg(String img) {
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        // indexOf returns -1 when img is not among the recorded URLs, and that -1 is sent as the
        // position.
        int position = imageUrls.indexOf(img);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("mImageUrls", (ArrayList<String>) imageUrls);
        context.startActivity(intent);
    }
}
