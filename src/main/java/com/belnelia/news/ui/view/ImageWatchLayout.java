/*
 * A RelativeLayout that lets the user drag its content vertically while its background fades from
 * black towards transparent as the finger moves away from where it went down.
 * onInterceptTouchEvent records the down point and takes over the gesture once the finger passes
 * the touch slop. onTouchEvent then scrolls with the finger, recolours the background and reports
 * the distance. On release, a long drag or a fast medium drag gets animators that scroll to a
 * screen edge and fade out; any other drag gets animators that return to the starting scroll and
 * to black. The listener receives these animators and starts them.
 */
package com.belnelia.news.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.valnovia.library.glideimageview.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 手势滑动监听
 */
public class ImageWatchLayout extends RelativeLayout {
    private float lastTouchX;
    private float lastTouchY;
    private VelocityTracker velocityTracker;

    /**
     * 记录x y actionDown时的坐标
     */
    private float downTouchX;
    private float downTouchY;
    private int startScrollY;
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator();

    /**
     * Blends each ARGB channel linearly after passing the fraction through an
     * AccelerateInterpolator, whose default curve squares it: fraction 0.5 becomes 0.25, so
     * transparent to black at 0.5 yields alpha 63 with zero RGB.
     */
    private final TypeEvaluator<Integer> colorEvaluator = new TypeEvaluator<Integer>() {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int startAlpha = Color.alpha(startValue);
            int startRed = Color.red(startValue);
            int startGreen = Color.green(startValue);
            int startBlue = Color.blue(startValue);
            float newFraction = interpolator.getInterpolation(fraction);
            int endAlpha = Color.alpha(endValue);
            int endRed = Color.red(endValue);
            int endGreen = Color.green(endValue);
            int endBlue = Color.blue(endValue);
            int currentAlpha = (int) (startAlpha + (endAlpha - startAlpha) * newFraction);
            int currentRed = (int) (startRed + (endRed - startRed) * newFraction);
            int currentGreen = (int) (startGreen + (endGreen - startGreen) * newFraction);
            int currentBlue = (int) (startBlue + (endBlue - startBlue) * newFraction);
            return Color.argb(currentAlpha, currentRed, currentGreen, currentBlue);
        }
    };
    private int currentBackgroundColor;
    private final int screenHeight = DisplayUtils.getScreenHeight(getContext());
    /**
     * 手指的滑动距离超过这个阈值，才认为要滑动
     */
    private final float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private OnUpDownMoveListener upDownMoveListener;

    public ImageWatchLayout(Context context) {
        this(context, null);
    }

    public ImageWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A positive scroll moves the content up, so an upward fling ends with the content a full
     * screen above the view.
     */
    private void animateToEdge(boolean up) {
        //向上为screenHeight，向下为-screenHeight
        animateScrollAndColor(up ? screenHeight : -screenHeight, Color.TRANSPARENT, true);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void animateBackToStart() {
        animateScrollAndColor(startScrollY, Color.BLACK, false);
    }

    /**
     * Only builds the two animators, both starting from the current scroll and colour, and hands
     * them to the listener, which must therefore be set before any drag is released.
     */
    private void animateScrollAndColor(int scrollY, int endColor, boolean toEdge) {
        final ObjectAnimator scrollAnim = ObjectAnimator.ofInt(this, "scrollY", getScrollY(), scrollY);
        final ObjectAnimator colorAnim = ObjectAnimator.ofObject(this, "backgroundColor", colorEvaluator, currentBackgroundColor, endColor);
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(scrollAnim);
        animatorList.add(colorAnim);
        upDownMoveListener.startAnimations(toEdge, animatorList);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the touch-down point for the whole gesture and the scroll at that
                // moment, which animateBackToStart returns to; returning false leaves the down to
                // the children.
                lastTouchX = downTouchX = ev.getRawX();
                lastTouchY = downTouchY = ev.getRawY();
                startScrollY = getScrollY();
                return false;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getRawX();
                final float curY = ev.getRawY();
                final float dx = curX - downTouchX;
                final float dy = curY - downTouchY;
                // Intercepts once the straight-line distance from the down point reaches the touch
                // slop, in any direction; from then on onTouchEvent gets the moves, and a new
                // VelocityTracker starts recording them.
                final boolean interceptTouch = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                if (interceptTouch) {
                    lastTouchX = curX;
                    lastTouchY = curY;
                    velocityTracker = VelocityTracker.obtain();
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                final float nextX = event.getRawX();
                final float nextY = event.getRawY();
                // A finger moving down gives a negative delta, and a negative scroll moves the
                // content down, so the content follows the finger.
                final float deltaY = lastTouchY - nextY;
                scrollBy(0, (int) deltaY);
                lastTouchX = nextX;
                lastTouchY = nextY;
                final float absDeltaY = Math.abs(nextY - downTouchY);
                // The fade fraction is the vertical distance from the down point over the screen
                // height, clamped to 1; at 0 the background is black, and at 1 it is fully
                // transparent.
                float percent = absDeltaY / screenHeight;
                if (percent > 1) {
                    percent = 1f;
                }
                currentBackgroundColor = colorEvaluator.evaluate(1f - percent, Color.TRANSPARENT, Color.BLACK);
                setBackgroundColor(currentBackgroundColor);
                if (upDownMoveListener != null) {
                    upDownMoveListener.onDistanceChanged(absDeltaY);
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                final float distance = lastTouchY - downTouchY;
                float velocity = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // Units of 1000 ms give pixels per second; without a tracker the velocity
                    // stays 0, so only the distance test can pick the edge animation.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getYVelocity();
                }
                // Both thresholds use integer division: on a 2000 px screen a 600 px drag goes to
                // the edge, while a 400 px drag does so only above 3500 px/s and otherwise springs
                // back.
                if (Math.abs(distance) > screenHeight / 4
                        || (Math.abs(velocity) > 3500 && Math.abs(distance) > screenHeight / 6)) {
                    // A negative distance means the finger moved up, which sends the content to
                    // the top edge.
                    animateToEdge(distance < 0);
                } else {
                    animateBackToStart();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnUpDownMoveListener(OnUpDownMoveListener listener) {
        this.upDownMoveListener = listener;
    }

    public interface OnUpDownMoveListener {
        /**
         * 距离变化
         */
        void onDistanceChanged(float distance);

        /**
         * 开启动画
         */
        void startAnimations(boolean toEdge, List<Animator> animatorList);
    }

}
