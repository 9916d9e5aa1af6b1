/*
 * A FrameLayout inserted between an activity's decor view and its content, so the page can be
 * dragged right from the left edge and dismissed. Touches that start in the left tenth of the
 * width and move more horizontally than vertically are intercepted and turned into negative
 * horizontal scrolls that follow the finger. On release, a Scroller animates the page back or off
 * to the right over 300 ms. computeScroll drives that animation frame by frame and finishes the
 * activity once the content has scrolled a full width away. A shadow is drawn just left of the
 * content's edge.
 */
package com.belnelia.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.belnelia.news.R;

/**
 * Description: 右滑退出activity,左滑还原
 */

public class SlidingLayout extends FrameLayout {
    private Activity activity;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private Scroller scroller;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShadow(context);
    }

    /**
     * 画边栏阴影
     */
    private void drawShadow(Canvas canvas) {
        // Drawn after the children on the scrolled canvas and shifted left by its own width, so it
        // sits against the content's left edge and moves with it.
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        canvas.save();
        canvas.translate(-shadowWidth, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 初始化阴影
     */
    private void initShadow(Context context) {
        scroller = new Scroller(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shadowDrawable = context.getDrawable(R.drawable.drawer_shadow_right);
        } else {
            shadowDrawable = getResources().getDrawable(R.drawable.drawer_shadow_right);
        }
        // 16 dp, rounded down once: density 2.75 gives 44 px.
        shadowWidth = (int) (getResources().getDisplayMetrics().density * 16);
    }

    /**
     * 恢复当前页面
     */
    private void settleToOpen() {
        int startX = getScrollX();
        // Animates the scroll from its current value back to 0, for example from -300 to 0.
        int dx = 0 - getScrollX();
        scroller.startScroll(startX, 0, dx, 0, 300);
        invalidate();

    }

    /**
     * 关闭当前页面
     */
    private void settleToClose() {
        int startX = getScrollX();
        // Targets a scroll of minus the width: at width 1080 and scroll -600, dx is -480, and the
        // content ends fully off the right side.
        int dx = -getScrollX() - getWidth();
        scroller.startScroll(startX, 0, dx, 0, 300);
        invalidate();
    }

    /**
     * 外部将当前view依附在activity上
     * 先从父容器移除，然后再添加
     */
    public void attachToActivity(Activity activity) {
        // The close path relies on this, because computeScroll finishes the stored activity.
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child moves into this layout, and this layout takes its place in the
        // decor.
        View content = decorView.getChildAt(0);
        decorView.removeView(content);
        // The window background moves with the content (translucent theme), so the screen below
        // shows while the content slides away.
        content.setBackground(decorView.getBackground());
        activity.getWindow().setBackgroundDrawable(null);
        addView(content);
        decorView.addView(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else {
            // Once the scroller has stopped, a scroll of at least the full width means the close
            // animation ran, so the activity finishes.
            if (-getScrollX() >= getWidth()) {
                activity.finish();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawShadow(canvas);
    }

    /*-------外部拦截法---------------------*/
    private int interceptLastX;
    private int interceptLastY;
    /**
     * 第一次点击的x
     */
    private int interceptDownX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = interceptLastX = x;
                interceptLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                interceptDownX = interceptLastX = interceptLastY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous move, not from the down point; at width
                // 1080 only downs left of x 108 qualify.
                int deltaX = x - interceptLastX;
                int deltaY = y - interceptLastY;
                //事件触发在左10%内&&左右事件
                if (interceptDownX < (getWidth() / 10) && Math.abs(deltaX) > Math.abs(deltaY)) {
                    intercept = true;
                    // A child took the down, so onTouchEvent starts from the points seen here.
                    touchDownX = interceptDownX;
                    touchLastX = interceptLastX;
                    touchLastY = interceptLastY;
                }
                interceptLastX = x;
                interceptLastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return intercept;
    }

    private int touchLastX;
    private int touchLastY;
    /**
     * 第一次点击的x
     */
    private int touchDownX;
    /**
     * 是否正在拖拽
     */
    private boolean dragging = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownX = touchLastX = x;
                touchLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                //初始化
                touchDownX = touchLastX = touchLastY = 0;
                // At width 1080, a drag of 539 px springs back and a drag of 540 px closes.
                if (-getScrollX() < (getWidth() / 2)) {//拖拽的横向距离小于整个布局的一半
                    settleToOpen();
                } else {
                    settleToClose();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts on the first move that passes the edge and direction test, then
                // stays on until up or cancel, even if the gesture later turns vertical.
                int deltaX = x - touchLastX;
                //起点在左10%内&&左右手势时开始拖拽
                if (!dragging && (touchDownX < (getWidth() / 10)) && Math.abs(deltaX) > Math.abs(y - touchLastY)) {
                    dragging = true;
                }
                if (dragging) {//左右手势
                    int scrollDx = touchLastX - (int) event.getX();
                    // Clamps at 0 so the content can never be dragged left of its resting
                    // position; scrollDx is negative when the finger moves right.
                    if (getScrollX() + scrollDx >= 0) {
                        scrollTo(0, 0);
                    } else {
                        scrollBy(scrollDx, 0);
                    }
                }
                touchLastX = x;
                touchLastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag goes back to the open page.
                dragging = false;
                settleToOpen();
                break;
            default:
                break;

        }
        return true;//使得左右手势的move事件都被onTouch拦截到
    }
}
