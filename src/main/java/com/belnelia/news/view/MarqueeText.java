/*
 * Text view subclass that only overrides isFocused. The three constructors pass straight to
 * AppCompatTextView, so it works from XML and from code. A marquee still needs marquee ellipsizing
 * and a single line set in its layout.
 */
package com.belnelia.news.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 跑马灯文字，无条件支持滚动效果
 */
public class MarqueeText extends AppCompatTextView {

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //始终视为已获得焦点，使跑马灯无需焦点即可滚动
    @Override
    public boolean isFocused() {
        return true;
    }
}
