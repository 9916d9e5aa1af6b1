/*
 * Draws a progress ring in the square of the view's shorter side, anchored at the top-left, with
 * the percentage centred in that square. setProgress clamps the value and asks for a redraw.
 * onDraw rebuilds the stroke, oval and paint on every pass.
 */
package com.valnovia.library.glideimageview.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0..100), with the percentage inside.
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped; 130 shows as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Three density-independent pixels, in pixels.
        float stroke = getResources().getDisplayMetrics().density * 3;
        float size = Math.min(getWidth(), getHeight());
        // Inset by half the stroke so the ring's outer edge stays inside the square.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        // Starting at -90 degrees puts the start at the top. Progress 50 sweeps 180 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting by half of descent plus ascent centres the text vertically, since drawText
        // places the baseline.
        canvas.drawText(progress + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
