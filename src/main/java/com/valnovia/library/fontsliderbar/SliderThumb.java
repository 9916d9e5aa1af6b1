/*
 * Holds one round thumb's centre, radius, colours and pressed flag; FontSliderBar moves it with
 * setCenterX and sets and clears the flag over a touch. It draws as a white disc with a ring in
 * strokeColor just inside its edge, and hit tests against a square around the centre.
 */
package com.valnovia.library.fontsliderbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class SliderThumb {
    private Paint fillPaint;
    private Paint strokePaint;
    private float radius;
    /**
     * Half the side of the square hit area, at least 50 px whatever the radius.
     */
    private final float touchSlop;
    private int fillColor;
    private int strokeColor;
    private float centerX, centerY;
    private boolean pressed;

    public SliderThumb(float centerX,
                       float centerY,
                       int fillColor,
                       int strokeColor,
                       float radius) {
        this.radius = radius;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;

        this.fillPaint = new Paint();
        fillPaint.setColor(this.fillColor);
        fillPaint.setAntiAlias(true);

        this.strokePaint = new Paint();
        strokePaint.setColor(this.strokeColor);
        strokePaint.setAntiAlias(true);

        // A radius of 20 gives 50; a radius of 62.7 is truncated to 62.
        this.touchSlop = (int) Math.max(50f, radius);

        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void releasePaints() {
        if (fillPaint != null) {
            fillPaint = null;
        }

        if (strokePaint != null) {
            strokePaint = null;
        }
    }

    /**
     * Both branches reset colour and style on every call, because the same paint draws both the
     * disc and the ring.
     */
    public void draw(final Canvas canvas) {
        if (pressed) {

            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, strokePaint);
            strokePaint.setColor(strokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            // One pixel smaller so the ring sits inside the white disc's edge.
            canvas.drawCircle(centerX, centerY, radius - 1, strokePaint);
        } else {
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            fillPaint.setColor(strokeColor);
            fillPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, radius - 1, fillPaint);

        }
    }

    public float getCenterX() {
        return centerX;
    }

    public boolean isHit(float x, float y) {
        // A square test, not a circle: a centre at (250, 80) with slop 50 accepts x 200 to 300 and
        // y 30 to 130.
        return Math.abs(x - centerX) <= touchSlop && Math.abs(y - centerY) <= touchSlop;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void press() {
        pressed = true;
    }

    public void release() {
        pressed = false;
    }

    public void setCenterX(float x) {
        this.centerX = x;
    }
}
