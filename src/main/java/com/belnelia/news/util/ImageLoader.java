/*
 * Static helpers that load an image from a URL or resource into an ImageView with Glide. Each
 * helper builds a fresh RequestOptions with a placeholder and, for some, a crop transform, then
 * starts a new request bound to the given context. Nothing is kept between calls.
 */
package com.belnelia.news.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnelia.news.R;

public class ImageLoader {
    public static void loadPlaceholderImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder);
        Glide.with(context).load(url)
                .apply(options).into(imageView);
    }

    /**
     * A resId of -1 means no placeholder, so the request goes out with no options at all; any
     * other value is used as the placeholder drawable.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView,
                                                int resId) {
        if (resId == -1) {
            Glide.with(context).load(url).into(imageView);
        } else {
            RequestOptions options = new RequestOptions();
            options.placeholder(resId);
            Glide.with(context).load(url)
                    .apply(options).into(imageView);

        }
    }


    /**
     * Here url is an int, so Glide loads it as a resource id. The image is circle-cropped, and the
     * default head portrait shows until it is ready.
     */
    public static void loadCircleImage(Context context, int url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.placeholder(R.drawable.head_portrait_default);
        Glide.with(context).load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadCenterCropImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.drawable.placeholder);
        Glide.with(context).load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Uses the small placeholder with center crop, and dontAnimate so the image replaces the
     * placeholder without a transition.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.placeholder_small).centerCrop().dontAnimate();
        Glide.with(context).load(url)
                .apply(options)
                .into(imageView);
    }
}
