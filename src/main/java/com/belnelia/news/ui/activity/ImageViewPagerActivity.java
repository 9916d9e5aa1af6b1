/*
 * Pages through full-screen images. The URL list and start position come from the intent, one
 * BigImageFragment is built per URL up front, and an "n/total" indicator follows the selected
 * page. When ImageWatchLayout reports a vertical drag, the indicator and save label fade.
 * startAnimations adds their fade to the image animators and finishes the activity when a leaving
 * animation ends.
 */
package com.belnelia.news.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;

import com.valnovia.library.util.StatusBarUtils;
import com.belnelia.news.R;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.ui.fragment.BigImageFragment;
import com.belnelia.news.ui.view.ImageWatchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        ImageWatchLayout.OnUpDownMoveListener {

    private static final String TAG = ImageViewPagerActivity.class.getSimpleName();
    @Bind(R.id.vp_pics)
    ViewPager mVpPics;

    @Bind(R.id.tv_indicator)
    TextView mTvIndicator;

    @Bind(R.id.tv_save)
    TextView mTvSave;
    /**
     * Replaced by the intent's list in initViews. fragments holds one entry per URL in the same
     * order.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<BigImageFragment> fragments = new ArrayList<>();
    /**
     * initViews puts one false entry per page index.
     */
    private Map<Integer, Boolean> loadedMap = new HashMap<>();
    private int currentPosition;
    /**
     * Last alpha applied to the labels, kept so that a drag past the fade range does not set 0
     * again on every event.
     */
    private float alpha = 1f;

    private void findViews() {
        mVpPics = (ViewPager) findViewById(R.id.vp_pics);
        mTvIndicator = (TextView) findViewById(R.id.tv_indicator);
        mTvSave = (TextView) findViewById(R.id.tv_save);
    }

    private void updateIndicator(int position) {
        // Position is 0-based, so position 2 of 5 URLs shows "3/5".
        String text = (position + 1) + "/" + imageUrls.size();
        mTvIndicator.setText(text);
    }

    @Override
    public void onDistanceChanged(float distanceY) {
        // Fades linearly over 300 px: a drag of 150 gives 0.5 and 300 gives 0. Beyond that the
        // value is clamped to 0, and the method returns early if 0 is already applied.
        float alpha = 1 - distanceY / 300;
        if (alpha < 0) {
            if (this.alpha == 0) return;
            alpha = 0;
        }
        mTvIndicator.setAlpha(alpha);
        mTvSave.setAlpha(alpha);
        this.alpha = alpha;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("mImageUrls");
        currentPosition = intent.getIntExtra("position", 0);
        for (int i = 0; i < imageUrls.size(); i++) {
            String imageUrl = imageUrls.get(i);
            fragments.add(BigImageFragment.newInstance(imageUrl));
            loadedMap.put(i, false);
        }
        // The fragments are built first so that the adapter count matches the URL list.
        mVpPics.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        mVpPics.addOnPageChangeListener(this);
        mVpPics.setCurrentItem(currentPosition);
        // The indicator is set directly for the start page.
        updateIndicator(currentPosition);
    }

    @Override
    public void startAnimations(boolean leaving, List<Animator> imageAnimators) {
        // Each label animates from its current alpha, which may already be lowered by a drag, to 0
        // when leaving or 1 when returning.
        ObjectAnimator tvSaveAnimator = ObjectAnimator.ofFloat(mTvSave,
                "alpha", mTvSave.getAlpha(), leaving ? 0f : 1f);
        ObjectAnimator tvIndicatorAnimator = ObjectAnimator.ofFloat(mTvIndicator,
                "alpha", mTvIndicator.getAlpha(), leaving ? 0f : 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // The caller's list gains the two label animators before they all play together.
        imageAnimators.add(tvSaveAnimator);
        imageAnimators.add(tvIndicatorAnimator);
        animatorSet.playTogether(imageAnimators);
        animatorSet.setDuration(300).start();
        // The listener is added after start but before the 300 ms set ends, so finish still runs
        // when a leaving animation completes.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (leaving) {
                    finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void initListeners() {
        findViews();
        StatusBarUtils.setTransparentStatusBar(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateIndicator(currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the prebuilt fragment instances by index, so page count and order follow fragments.
     */
    class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_view_pager;
    }

}
