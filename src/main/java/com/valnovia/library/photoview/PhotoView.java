/*
 * Zooms by switching the ImageView to MATRIX scale type and composing two matrices. baseMatrix is
 * the fit's image matrix captured when zooming began, and zoomMatrix holds the pinch and pan steps
 * applied on top of it. Both detectors see every touch, and apply writes base then zoom to the
 * view. reset, run by a new drawable and by a double tap, empties the zoom and restores the
 * remembered fit type, so the next pinch captures a fresh base. scale tracks the total zoom factor
 * so pinches can be kept within 1..4.
 */
package com.valnovia.library.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x of its scale type's fit) and pans while
 * zoomed; a double tap goes back to the fit. A single tap on the image reports where on it the
 * tap fell, as fractions 0..1 of its width and height.
 */
public class PhotoView extends AppCompatImageView {

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * The scale type reset restores. setScaleType never stores MATRIX here.
     */
    private ScaleType fitScaleType;
    private float scale = 1f;
    private OnPhotoTapListener onPhotoTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView's constructor may already have called setScaleType from a layout attribute.
        // This fills the fit only when it did not.
        if (fitScaleType == null) {
            fitScaleType = getScaleType();
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is clamped so scale stays in 1..4: at scale 3, a pinch factor of 2
                // becomes 4/3, which takes it to 4.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                // Scaling around the focus point keeps the spot between the fingers in place.
                zoom().postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                scale *= factor;
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning works only while zoomed. At 1x the scroll is not consumed.
                if (scale > 1f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return scale > 1f;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Drawable d = getDrawable();
                if (onPhotoTapListener != null && d != null) {
                    RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    getImageMatrix().mapRect(rect);
                    // Taps outside the drawn image, such as in letterbox bars, are not reported.
                    if (rect.contains(e.getX(), e.getY())) {
                        // Example: with the image drawn from x 100 to 500, a tap at x 300 gives
                        // 0.5.
                        onPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    }
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /** The fit shown unzoomed; zooming starts from it. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any type other than MATRIX becomes the fit that reset returns to, and scale goes back to
        // 1. MATRIX passes through without changing the remembered fit.
        if (scaleType != ScaleType.MATRIX) {
            fitScaleType = scaleType;
            scale = 1f;
        }
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image always starts unzoomed.
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // Parents such as a pager keep out of the gesture while zoomed or when more than one
            // finger is down. Unzoomed single-finger swipes can still go to the parent.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Switches from the scale type's fit to a matrix that starts at that fit. */
    private Matrix zoom() {
        // Only the first pinch step after a reset captures the base; later steps reuse it.
        if (getScaleType() != ScaleType.MATRIX) {
            // Still under the fit type here, the image matrix is the fit on screen, so zooming
            // starts from what is shown.
            baseMatrix.set(getImageMatrix());
            zoomMatrix.reset();
            super.setScaleType(ScaleType.MATRIX);
        }
        return zoomMatrix;
    }

    private void apply() {
        Matrix m = new Matrix(baseMatrix);
        // Base first, then zoom, so pinch focus points and pan offsets are in view coordinates.
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }

    private void reset() {
        if (zoomMatrix == null) {
            return; // called from ImageView's constructor
        }
        scale = 1f;
        zoomMatrix.reset();
        if (getScaleType() != fitScaleType) {
            // Restoring the fit type lets ImageView compute the fit matrix again.
            super.setScaleType(fitScaleType);
        }
    }
}
