/*
 * Holds the geometry of the track: a line from startX to endX at centerY, maxIndex + 1 ticks
 * spaced step apart, and a label above each tick, and converts between x positions and tick
 * indexes for FontSliderBar. Positions are fixed at construction, so a change of size, label count
 * or scale needs a new instance. Each label's text and size come from its tick index, not from the
 * strings in the list; the list only sets the tick count.
 */
package com.valnovia.library.fontsliderbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;

public class SliderScale {
    private Paint linePaint;
    private Paint textPaint;
    private ArrayList<String> labels = new ArrayList<>();
    private final float startX;
    private final float endX;
    private final float centerY;
    private final float tickHeight;
    private final float tickTop;
    private final float tickBottom;
    private int maxIndex;
    private float step;
    /**
     * Divides every label's text size.
     */
    private float textScale;
    private int labelSize;
    /**
     * Distance from the top of the ticks up to the label baseline.
     */
    private final float labelOffset;

    public SliderScale(float startX,
                       float centerY,
                       float length,
                       ArrayList<String> labels,
                       float tickHeight,
                       float tickWidth,
                       int trackColor,
                       int labelColor,
                       int labelSize,
                       int labelOffset,float currentScale) {
        this.startX = startX;
        this.endX = startX + length;
        this.centerY = centerY;
        this.labelOffset=labelOffset;
        // The base label size in px; drawTicks scales it per tick.
        this.labelSize=labelSize;
        this.labels=labels;
        this.textScale=currentScale;
        this.maxIndex = labels.size() - 1;
        // Spacing between ticks: a length of 440 and 5 labels give maxIndex 4 and a step of 110.
        this.step = length / maxIndex;
        this.tickHeight = tickHeight;
        // Ticks are centred on the track line: centerY 80 and tickHeight 24 give 68 to 92.
        this.tickTop = centerY - this.tickHeight / 2;
        this.tickBottom = centerY + this.tickHeight / 2;

        this.linePaint = new Paint();
        linePaint.setColor(trackColor);
        linePaint.setStrokeWidth(tickWidth);
        linePaint.setAntiAlias(true);

        this.textPaint = new Paint();
        textPaint.setColor(labelColor);
        textPaint.setTextSize(labelSize);
        textPaint.setAntiAlias(true);

    }

    private void drawTrack(final Canvas canvas) {
        canvas.drawLine(startX, centerY, endX, centerY, linePaint);
    }

    private void drawTicks(final Canvas canvas) {
        for (int i = 0; i <= maxIndex; i++) {
            float x = startX + i * step;

            canvas.drawLine(x, tickTop, x, tickBottom, linePaint);
           // Stays empty for ticks above index 3 other than maxIndex, and the isEmpty check below
           // then skips them.
           String strLabel="";

            if( i==0){
                // Factors 0.9, 1.0, 1.1, 1.35 and 1.45 of labelSize, divided by textScale:
                // labelSize 48 and textScale 1 give 43.2, 48, 52.8, 64.8 and 69.6.
                textPaint.setTextSize(labelSize*0.9f/textScale);
                strLabel="小";
            }
            if( i==1){
                textPaint.setTextSize(labelSize/textScale);
                strLabel="一般";
            }
            if( i==2){
                textPaint.setTextSize(labelSize*1.1f/textScale);
                strLabel="大";
            }
            if( i==3){
                textPaint.setTextSize(labelSize*1.35f/textScale);
                strLabel="超大";
            }
            // Checked last, so with fewer than five labels the last tick overrides the text and
            // size set above; with 3 labels, tick 2 gets the 1.45 size.
            if( i==maxIndex){
                textPaint.setTextSize(labelSize*1.45f/textScale);
                strLabel="特大";
            }

            if (!TextUtils.isEmpty(strLabel)) {
                // Measured after the size for this tick is set, so each label is centred at its
                // own size.
                float labelWidth = measureLabel(strLabel);
                canvas.drawText(strLabel,
                        x - labelWidth / 2,
                        tickTop - labelOffset,
                        textPaint);


            }
        }
    }



    /**
     * draw and measureLabel need these paints, so the instance is not drawn after this;
     * FontSliderBar drops its reference right after the call.
     */
    public void release() {
        if (linePaint != null) {
            linePaint = null;
        }

        if (textPaint != null) {
            textPaint = null;
        }
    }

    public void draw(final Canvas canvas) {
        drawTrack(canvas);
        drawTicks(canvas);
    }

    public float getStartX() {
        return startX;
    }

    public float getPositionOfIndex(int index) {
        return startX + index * step;
    }

    /**
     * Snaps the thumb's current centre to the x of its nearest tick.
     */
    public float getPositionOfThumb(SliderThumb thumb) {
        int index = getIndexOfThumb(thumb);
        return startX + index * step;
    }

    public int getIndexAt(float xPos) {
        // Adds half a step before truncating, which rounds to the nearest tick: startX 30, step
        // 110 and x 140 give 165 / 110 = 1.5, so index 1.
        return (int) ((xPos - startX + step / 2) / step);
    }

    public int getIndexOfThumb(SliderThumb thumb) {
        return getIndexAt(thumb.getCenterX());
    }

    public float getEndX() {
        return endX;
    }

    float measureLabel(final String label) {
        return textPaint.measureText(label);
    }

}
