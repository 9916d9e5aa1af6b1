/*
 * Text view that draws a rounded rectangle outline around its content. The constructor resolves
 * stroke width, corner radius, stroke color and the follow-text-color flag from XML attributes,
 * with 1dp and 2dp defaults. It also pads any zero edge so the text clears the line. onDraw paints
 * the text first and then strokes the border on top, taking the colour from the text when
 * following is on.
 */
package com.belnelia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class BorderTextView extends AppCompatTextView {
    //边框线宽度
    private int strokeWidth;
    //描边绘制工具
    private Paint strokePaint = new Paint();
    //边角弧度
    private int cornerRadius;
    //描边颜色
    private int strokeColor;
    //描边跟随文字颜色改变
    private boolean followTextColor;

    /**
     * Allocated once in the constructor and refilled on every onDraw, so drawing creates no new
     * rectangle.
     */
    private RectF strokeRect;

    public BorderTextView(Context context) {
        this(context, null, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 默认1dp，2dp  内边距是3dp，1dp
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm);
        // applyDimension returns a float and the cast truncates it: at density 1.5, 1dp gives 1.5
        // and then 1px, while 2dp gives exactly 3px.
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm);
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView);
        strokeWidth = attr.getDimensionPixelSize(R.styleable.BorderTextView_strokeWidth, strokeWidth);
        cornerRadius = attr.getDimensionPixelSize(R.styleable.BorderTextView_cornerRadius, cornerRadius);
        // The default 0 is a fully transparent colour; with followTextColor defaulting to true,
        // the text colour replaces it at draw time anyway.
        strokeColor = attr.getColor(R.styleable.BorderTextView_strokeColor, 0);
        followTextColor = attr.getBoolean(R.styleable.BorderTextView_followTextColor, true);
        attr.recycle();
        strokeRect = new RectF();

        //避免默认padding为0使文字溢出边框
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // A padding of 0 cannot be told apart from an unset one, so an explicit 0 is replaced too:
        // at density 2, the sides get 6px and top and bottom get 2px.
        paddingLeft = paddingLeft != 0 ? paddingLeft : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm);
        paddingRight = paddingRight != 0 ? paddingRight : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, dm);

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        paddingTop = paddingTop != 0 ? paddingTop : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm);
        paddingBottom = paddingBottom != 0 ? paddingBottom : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm);

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Calling super first draws the background and text, so the border lands on top of them.
        super.onDraw(canvas);
        strokePaint.setStyle(Paint.Style.STROKE);//空心
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        // 跟随文字颜色时，如果颜色与文字颜色不同 重置描边颜色
        if (followTextColor && strokeColor != getCurrentTextColor()) {
            strokeColor = getCurrentTextColor();
        }
        // While following, strokeColor is overwritten and keeps the last text colour seen, so the
        // XML strokeColor value is not used.
        strokePaint.setColor(strokeColor);

        // Insetting by half the stroke width keeps every line fully inside the view.
        strokeRect.left = strokeRect.top = strokeWidth * 0.5f;
        // Example: a 100px width with a 2px stroke gives left 1 and right 99; the stroke is
        // centred on those edges, so it spans 0 to 100. The measured size is used, not the
        // laid-out size.
        strokeRect.right = getMeasuredWidth() - strokeWidth * 0.5f;
        strokeRect.bottom = getMeasuredHeight() - strokeWidth * 0.5f;
        // Both radii use cornerRadius, so each corner is a circular arc.
        canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
    }

}
