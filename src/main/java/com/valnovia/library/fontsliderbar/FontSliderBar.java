/*
 * Draws a horizontal track with one tick per entry of showTexts and a round thumb that rests on a
 * tick, and reports the chosen index through OnIndexChangeListener. onSizeChanged builds a
 * SliderScale and a SliderThumb from the current size, fontSize and currentScale, and so does
 * onDraw after release() has dropped them; the touch handlers and drawing then share both objects.
 * A touch that starts on the thumb presses it, ACTION_MOVE drags it inside the track, and
 * ACTION_UP or ACTION_CANCEL snaps it to the nearest tick; a touch that misses the thumb jumps to
 * the tick nearest the lift point. setShowTexts must come before setCurrentIndex, and rebuild
 * applies index or scale changes to a laid-out view.
 */
package com.valnovia.library.fontsliderbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valnovia.library.bottombarlayout.DensityUtils;

import java.util.ArrayList;

/**
 * 字体大小选择器
 *
 */
public class FontSliderBar extends View {

    /**
     * Tick count, kept equal to showTexts.size() by setShowTexts; valid indexes run from 0 to
     * itemCount - 1.
     */
    private int itemCount = 5;
    /**
     * tickHeight, trackWidth and thumbRadius reach the paints as pixels with no density
     * conversion, unlike fontSize, which goes through DensityUtils.toPx first.
     */
    private float tickHeight = 24f;
    private float trackWidth = 6f;
    private int trackColor = Color.BLUE;
    private float thumbRadius = 20f;
    private int thumbColor = 0xff33b5e5;
    private int thumbStrokeColor = 0xff33b5e5;
    private int fontSize = 16;
    private int textColor = 0xff000000;
    /**
     * Pixels between the top of the ticks and the label baseline; also part of the minimum height.
     */
    private int labelGap = 20;
    /**
     * Width used when the width spec is UNSPECIFIED.
     */
    private int defaultWidth = 500;
    private int currentIndex = 0;
    private float measuredWidth;
    private boolean animated = true;
    private OnIndexChangeListener listener;
    private ValueAnimator animator;
    private SliderScale scale;
    private SliderThumb thumb;
    /**
     * Divides every label text size and the side margin from getFontWidth, so a larger value gives
     * smaller labels and a longer track; with fontSize 16 and currentScale 1.2 the margin is
     * measured at 16 * 1.45 / 1.2 ≈ 19.3 before toPx.
     */
    private float currentScale = 1f;
    private ArrayList<String> showTexts = new ArrayList<>();
    private Context context;

    public FontSliderBar(Context context) {
        super(context);
        this.context = context;
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }


    /**
     * Reads getWidth and getHeight, so the result only has a meaningful layout after the view has
     * been sized.
     */
    private void initScale() {
        scale = new SliderScale(getXCoordinate(), getYCoordinate(), getBarLength(), showTexts, tickHeight, trackWidth, trackColor, textColor, DensityUtils.toPx(getContext(), fontSize), labelGap, currentScale);
    }


    private void initThumb() {
        // Puts the thumb on tick currentIndex: width 500 and a font width of 30 give a bar of 440,
        // and 5 items give a step of 110, so index 2 gives x = 30 + 220 = 250.
        float x = getXCoordinate() + getBarLength() / ( itemCount - 1) * currentIndex;
        thumb = new SliderThumb(x, getYCoordinate(), thumbColor, thumbStrokeColor, thumbRadius);
    }

    private void release() {
        // Cancelled first so the update listener stops moving the old thumb and invalidating once
        // the references are dropped; onDraw rebuilds both objects if the view is drawn again.
        cancelAnimation();

        if ( scale != null) {
            scale.release();
            scale = null;
        }


        if ( thumb != null) {
            thumb.releasePaints();
            thumb = null;
        }
    }


    private boolean isOutOfRange(int index) {
        return index < 0 || index >= itemCount;
    }

    private boolean isAnimating() {
        // While this is true, onTouchEvent ignores every event.
        return animator != null && animator.isRunning();
    }

    private void moveThumb(final SliderThumb thumb, final float x) {
        // Move Thumb
        if (x < scale.getStartX() || x > scale.getEndX()) {
            // Do not move if it is pressed outside the track
        } else {
            // Move to the new position
            thumb.setCenterX(x);
            invalidate();
        }
    }


    private float getBarLength() {
        // Reserves getFontWidth() on each side, one character at the largest label size, to leave
        // room for the labels centred on the two end ticks.
        return getWidth() - (getFontWidth() * 2);
    }

    /**
     * 获取字体的高度
     *
     * @return
     */
    private float getFontHeight() {
        // Measured at 1.45 times fontSize, the last label's factor, but without dividing by
        // currentScale as getFontWidth does; feeds getMinHeight.
        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.toPx(getContext(), fontSize * 1.45f));
        String str = "大";
        paint.measureText(str);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * 获取字体的宽度
     *
     * @return float
     */
    private float getFontWidth() {
        Paint paint = new Paint();
        // Same factor and division by currentScale that SliderScale gives the last label, so the
        // margin follows the label size.
        paint.setTextSize(DensityUtils.toPx(getContext(), fontSize * 1.45f / currentScale));
        String str = "大";
         return    paint.measureText(str);


    }

    private int getMinHeight() {
        // Label height plus the gap plus the thumb diameter: a font height of 40, gap 20 and
        // radius 20 give 100.
        return (int) (getFontHeight() + labelGap + thumbRadius * 2);
    }


    private float getXCoordinate() {
        return getFontWidth();
    }


    private float getYCoordinate() {
        // Places the track one thumb radius above the bottom, so the thumb circle touches the
        // bottom edge.
        return getHeight() - thumbRadius;
    }


    /**
     * 控件两边预留的字符宽度，一左一右 大加小
     * @return 字符宽度
     */
    private float getTwoFontWidth() {
        Paint paint = new Paint();

        paint.setTextSize(DensityUtils.toPx(getContext(), fontSize * 1.45f / currentScale));//最大一档的大小
        String str = "大";
        float bigwidth =      paint.measureText(str);//最大一档的宽度

        paint.setTextSize(DensityUtils.toPx(getContext(), fontSize * 0.9f / currentScale));//最小一档是0.9 计算出宽度
        String strsmall="小";
        float smallwidth=paint.measureText(strsmall);

        return bigwidth+smallwidth;

    }

    private boolean onThumbPress(final float xPos, final float yPos) {

            /*
             * Only the thumb of the currentIndex thumb can be pressed
             */
        if (!thumb.isPressed() && thumb.isHit(xPos, yPos)) {

            // Press the thumb of the currentIndex
            activateThumb(thumb);

        }

        // Returns true even when the thumb is missed, so the view still receives the MOVE and UP
        // events that onThumbRelease needs to jump to the tapped tick.
        return true;
    }

    private boolean onThumbDrag(float x) {
        // Only a thumb pressed on ACTION_DOWN follows the finger.
        if (thumb.isPressed()) {
            moveThumb(thumb, x);
        }
        return true;
    }

    private boolean onThumbRelease(final float xPos, final float yPos) {
        if (thumb.isPressed()) {
            // Thumb is pressed so must be released
            releaseThumb(thumb);
        } else {

            // Jump to the index nearest the touch point
            int newIndex = scale.getIndexAt(xPos);
            if (newIndex != currentIndex) {
                currentIndex = newIndex;
                if (listener != null) {
                    listener.onIndexChanged(this, newIndex);
                }
                float newX = scale.getPositionOfIndex(currentIndex);
                // Keeps the thumb from being placed past the last tick when the computed index
                // lies beyond it.
                if(newX>scale.getEndX()){
                    newX=scale.getEndX();
                }
                thumb.setCenterX(newX);
                invalidate();
            }
            thumb.release();


        }

        return true;
    }

    private void activateThumb(final SliderThumb thumb) {
        // Press the thumb
        thumb.press();
        invalidate();
    }

    private void releaseThumb(final SliderThumb thumb) {
        // Find index of the thumb
        int newIndex = scale.getIndexOfThumb(thumb);
        if (newIndex != currentIndex) {
            currentIndex = newIndex;
            if (listener != null) {
                listener.onIndexChanged(this, newIndex);
            }
        }


        float fromX = thumb.getCenterX();
        float toX = scale.getPositionOfThumb(thumb);

        if (animated) {
            animateThumb(thumb, fromX, toX);
        } else {
            // Snap to grid
            thumb.setCenterX(toX);
            invalidate();
        }

        // Cleared straight after the animation starts, so the thumb draws unpressed while it
        // slides.
        thumb.release();
    }

    private void animateThumb(final SliderThumb thumb, float fromX, float toX) {
        // Any earlier slide stops first; this one runs 80 ms, setting the centre and redrawing on
        // each frame, and touches are ignored until it ends.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(fromX, toX);
        animator.setDuration(80);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                thumb.setCenterX(x);
                invalidate();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * 重新构建很控件
     */
    public void rebuild() {
        // The thumb is rebuilt from currentIndex and the scale from the current size, so calling
        // this before layout uses a width and height of zero.
        initThumb();
        initScale();
        requestLayout();
        invalidate();
    }

    public int getCurrentIndex() {
        // Clamps the stored value as well, e.g. index 4 after setShowTexts with three items
        // becomes 2 and stays 2.
        if (currentIndex > itemCount - 1) {
            currentIndex = itemCount - 1;
        }

        return currentIndex;
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public ArrayList<String> getShowTexts() {
        return showTexts;
    }

    public FontSliderBar setCurrentScale(float currentScale) {
        // Only stored; labels and margins change at the next initScale and initThumb, e.g. through
        // rebuild.
        this.currentScale = currentScale;
        return this;
    }

    public FontSliderBar setListener(OnIndexChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public FontSliderBar setShowTexts(ArrayList<String> texts) {
        // Keeps the caller's list itself; itemCount follows its size at this call, and SliderScale
        // takes its tick count from the same list when built.
        this.showTexts = texts;
        this.itemCount = texts.size();
        return this;
    }


    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // scale and thumb exist only after onSizeChanged, and release() sets them to null again;
        // a view attached again at the same size gets no onSizeChanged, so they are built here.
        if (scale == null || thumb == null) {
            initScale();
            initThumb();
        }
        // Scale first so the thumb paints over the track.
        scale.draw(canvas);
        thumb.draw(canvas);
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int minWidth = defaultWidth;
        int minHeight = getMinHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth;
        int measuredHeight;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST and EXACTLY both take the full offered width; only UNSPECIFIED falls back to
        // defaultWidth.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;
            default:
                measuredWidth = minWidth;
                break;
        }
        this.measuredWidth = measuredWidth;
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // Under AT_MOST the height is the smaller of getMinHeight and the space offered.
                measuredHeight = Math.min(minHeight, heightSize);
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
            default:
                measuredHeight = minHeight;
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Recreate the scale
        initScale();
        initThumb();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && !isAnimating()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return onThumbPress(event.getX(), event.getY());
                case MotionEvent.ACTION_MOVE:
                    // Stops a scrolling parent from taking the drag; cleared again on ACTION_UP or
                    // ACTION_CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return onThumbDrag(event.getX());
                case MotionEvent.ACTION_UP:
                // A cancelled gesture is handled like a lift, so the thumb still snaps to a tick.
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return onThumbRelease(event.getX(), event.getY());
                default:
                    return true;
            }
        }

        // Returned when disabled or animating, so the event is left to other views.
        return false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            // Stops a running slide while hidden; the thumb keeps the position of its last frame.
            cancelAnimation();
        }
    }


    public FontSliderBar setCurrentIndex(int newIndex) {
        // Needs the labels first, because itemCount comes from them and bounds the index.
        if (showTexts.size() < 1) {
            throw new IllegalArgumentException("set showtext  need First");

        }
        if (isOutOfRange(newIndex)) {
            // Out-of-range values are clamped: with 5 items, 7 becomes 4 and -1 becomes 0.
            if (newIndex < 0)
                currentIndex = 0;
            if (newIndex > itemCount - 1) {
                currentIndex = itemCount - 1;
            }

        } else {
            if (currentIndex != newIndex) {
                currentIndex = newIndex;
            }
        }
        // The listener runs on every call, even when the index did not change; the thumb moves
        // only at the next rebuild or size change.
        if (listener != null) {
            listener.onIndexChanged(this, currentIndex);
        }
        return this;
    }

    public FontSliderBar setAnimated(boolean animated) {
        this.animated = animated;

        return this;
    }


    public interface OnIndexChangeListener {
        void onIndexChanged(FontSliderBar sliderBar, int index);
    }


}
