/*
 * Loading indicator whose four dots from R.layout.loading_flash_view fade in and out with
 * staggered starts. The layout is inflated into this frame in the constructor. The dots are looked
 * up in onFinishInflate, which then starts the animation. The AnimatorSet is built lazily on the
 * first start and reused after that. Hiding the view stops the animation, but showing it again
 * needs an explicit startAnimation call; setLoadingTheme swaps the dot colours for night or day.
 */
package com.belnelia.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadingFlashView extends FrameLayout {

    /**
     * Set only in onFinishInflate; createAnimators and setLoadingTheme read these fields, so both
     * need XML inflation to have finished first.
     */
    private TextView dot1, dot2, dot3, dot4;
    /**
     * Null until the first startAnimation on a visible view; kept after stopping, so later starts
     * reuse the same set.
     */
    private AnimatorSet animatorSet;
    private View rootView;

    public LoadingFlashView(Context context) {
        this(context, null);
    }

    public LoadingFlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // With a non-null root, inflate attaches the layout's views to this frame and returns this
        // frame itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.loading_flash_view, this);
    }

    private void createAnimators() {
        animatorSet = new AnimatorSet();
        List<TextView> dots = Arrays.asList(dot1, dot2, dot3, dot4);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < dots.size(); i++) {
            // Each dot fades from alpha 0 to 1 over 3000ms, delayed by i*200ms (0, 200, 400, 600).
            // REVERSE with INFINITE repeats then fades it out and in forever. The start delay
            // applies only once, so the offsets carry over into every cycle.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(dots.get(i), "alpha", 0f, 1f);
            alpha.setDuration(3000);
            alpha.setStartDelay(i * 200);
            alpha.setRepeatMode(ValueAnimator.REVERSE);
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            animators.add(alpha);
        }
        // playTogether starts all four animators at the same moment, so each one's start delay is
        // the only offset between them.
        animatorSet.playTogether(animators);
    }

    public void stopAnimation() {
        if (animatorSet == null) {
            return;
        }
        // Listeners are removed first so that the cancel and end calls notify no observers.
        if (animatorSet.isRunning() || animatorSet.isStarted()) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    public void startAnimation() {
        // A view that is invisible or gone never starts; callers must call again after making it
        // visible, because setVisibility only stops the animation.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (animatorSet == null) {
            createAnimators();
        }
        // This check keeps a set that is already running, or still waiting out a start delay, from
        // being restarted.
        if (!animatorSet.isRunning() && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dot1 = findViewById(R.id.load1);
        dot2 = findViewById(R.id.load2);
        dot3 = findViewById(R.id.load3);
        dot4 = findViewById(R.id.load4);
        // The animation starts as soon as the dots exist, provided the view is visible when it is
        // inflated.
        startAnimation();
    }

    /**
     * Night mode uses subscribe_category_bar_bg_night and day mode uses text_grey, applied as each
     * dot's text colour; the dot fields must already be set.
     */
    public void setLoadingTheme(boolean isNight) {
        if (isNight) {
            final int color = R.color.subscribe_category_bar_bg_night;
            PorterDuffColorFilter mPorterDuffColorFilter = new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
            dot1.setTextColor(getResources().getColor(color));
            dot2.setTextColor(getResources().getColor(color));
            dot3.setTextColor(getResources().getColor(color));
            dot4.setTextColor(getResources().getColor(color));
        } else {
            dot1.setTextColor(getResources().getColor(R.color.text_grey));
            dot2.setTextColor(getResources().getColor(R.color.text_grey));
            dot3.setTextColor(getResources().getColor(R.color.text_grey));
            dot4.setTextColor(getResources().getColor(R.color.text_grey));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE stop the animation; setting VISIBLE does not restart it.
        if (visibility != VISIBLE) {
           stopAnimation();
        }
    }
}
