package com.belnelia.news.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.e;
import com.belnelia.news.R;

/**
 * Static helpers that build a fresh options object on each call and load the source into the given
 * ImageView.
 */
public class ImageLoader {
    public static void loadPlaceholderImage(Context context, String url, ImageView imageView) {
        e options = new e();
        options.W(R.drawable.placeholder);
        com.bumptech.glide.e.r(context).p(url)
                .a(options).i(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView,
                                                int resId) {
        // A resId of -1 means no resource: the URL loads with no options object at all.
        if (resId == -1) {
            com.bumptech.glide.e.r(context).p(url).i(imageView);
        } else {
            e options = new e();
            options.W(resId);
            com.bumptech.glide.e.r(context).p(url)
                    .a(options).i(imageView);

        }
    }


    /**
     * Here the source is an int rather than a String, passed as is to the loader.
     */
    public static void loadCircleImage(Context context, int url, ImageView imageView) {
        e options = new e();
        options.m();
        options.W(R.drawable.head_portrait_default);
        com.bumptech.glide.e.r(context).p(url)
                .a(options)
                .i(imageView);
    }

    public static void loadCenterCropImage(Context context, String url, ImageView imageView) {
        e options = new e();
        options.c();
        options.W(R.drawable.placeholder);
        com.bumptech.glide.e.r(context).p(url)
                .a(options)
                .i(imageView);
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        e options = new e();
        // Same settings as the other methods, but chained on one options object.
        options.W(R.drawable.placeholder_small).c().d();
        com.bumptech.glide.e.r(context).p(url)
                .a(options)
                .i(imageView);
    }
}
