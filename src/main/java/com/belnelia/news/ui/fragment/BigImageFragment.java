/*
 * Full-screen viewer for one image whose URL travels in the fragment arguments under "imgUrl".
 * When the fragment becomes visible with a refresh requested, the image is loaded through
 * GlideImageLoader, and progress drives a circular indicator that hides on finish. A first request
 * into a SimpleTarget receives the decoded drawable so its height can be checked against the
 * screen. The same request builder is then loaded into the PhotoView. Tapping the photo closes the
 * host activity, and vertical drags on the watch layout go to the activity if it implements the
 * listener.
 */
package com.belnelia.news.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import lib.log.util.LogUtils;

import butterknife.Bind;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.valnovia.library.glideimageview.GlideImageLoader;
import com.valnovia.library.glideimageview.progress.CircleProgressView;
import com.valnovia.library.glideimageview.util.DisplayUtils;
import com.valnovia.library.photoview.PhotoView;
import com.belnelia.news.R;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.ui.base.BaseFragment;
import com.belnelia.news.ui.view.ImageWatchLayout;

/**
 * Has no presenter: createPresenter returns null.
 */
public class BigImageFragment extends BaseFragment {
    @Bind(R.id.iv_pic)
    PhotoView mIvPic;
    @Bind(R.id.cpv_progress)
    CircleProgressView mCircleProgressView;

    @Bind(R.id.layout_image_watch)
    ImageWatchLayout mImageWatchLayout;

    /**
     * Runs from onViewsReady after the base call, so these lookups are the last assignments of the
     * three view fields.
     */
    private void bindViews(View rootView) {
        mIvPic = rootView.findViewById(R.id.iv_pic);
        mCircleProgressView = rootView.findViewById(R.id.cpv_progress);
        mImageWatchLayout = rootView.findViewById(R.id.layout_image_watch);
    }

    /**
     * The URL goes into arguments, which Android restores when the fragment is re-created, and
     * loadImage reads it back from there.
     */
    public static BigImageFragment newInstance(String imgUrl) {
        BigImageFragment fragment = new BigImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_big_image;
    }

    @Override
    protected void onUserVisible(boolean isNeedRefresh) {
        // Loading only on a requested refresh keeps the image from reloading on every return to
        // visibility.
        if (isNeedRefresh) {
            loadImage();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void initListeners() {
        mIvPic.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        // Only an activity implementing the listener receives up/down move events. Otherwise the
        // layout has no listener set.
        if (activity instanceof ImageWatchLayout.OnUpDownMoveListener) {
            mImageWatchLayout.setOnUpDownMoveListener((ImageWatchLayout.OnUpDownMoveListener) activity);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewsReady(View view) {
        super.onViewsReady(view);
        bindViews(view);
    }

    private void onPhotoTap(ImageView view, float x, float y) {
        activity.finish();
    }


    private void onLoadProgress(int progress, boolean isFinish, GlideException glideException) {
        // A toast appears only for an exception with a non-empty message. The progress update
        // below still runs.
        if (glideException != null && !TextUtils.isEmpty(glideException.getMessage())) {
            UiUtils.showToast(getString(R.string.str_load_img_fail));
        }
        if (mCircleProgressView != null) {
            mCircleProgressView.setProgress(progress);
            // For example, progress 40 with isFinish false shows the indicator at 40, and
            // finishing hides it.
            mCircleProgressView.setVisibility(isFinish ? View.GONE : View.VISIBLE);
        } else {
            LogUtils.error("mCircleProgressView   is   null");
        }
    }

    private void loadImage() {
        String imgUrl = getArguments().getString("imgUrl");
        GlideImageLoader imageLoader = GlideImageLoader.create(mIvPic);
        // The progress listener is registered for imgUrl before the request is built.
        imageLoader.setOnProgressListener(imgUrl, (progress, isFinish, glideException) -> onLoadProgress(progress, isFinish, glideException));
        // SIZE_ORIGINAL decodes the image at full resolution instead of downscaling it to the
        // view's size.
        RequestBuilder<Drawable> requestBuilder = imageLoader.requestBuilder(imgUrl, imageLoader
                .requestOptions(R.mipmap.jj_icon_loading_error)
                .centerCrop()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));

        requestBuilder
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The view may already be gone when Glide calls back, so the null case
                        // only logs.
                        if (mIvPic != null) {
                            // For example, a drawable 4000 pixels tall on a 1920-pixel screen
                            // switches to CENTER_CROP. A shorter one keeps the view's current
                            // scale type.
                            if (resource.getIntrinsicHeight() > DisplayUtils.getScreenHeight(activity)) {
                                mIvPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                            // Re-issues the same builder into the PhotoView for actual display.
                            requestBuilder.into(mIvPic);
                        } else {
                            LogUtils.error("mIvPic   is   null");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Clears the listener so the layout no longer refers to the activity after the view is
        // torn down.
        mImageWatchLayout.setOnUpDownMoveListener(null);
        super.onDestroyView();
    }
}
