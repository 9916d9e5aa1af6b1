/*
 * A TextView that always reports itself as focused.
 */
package com.belnelia.news.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * TextView only runs its marquee while focused or selected, so the text keeps scrolling even
     * when another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
