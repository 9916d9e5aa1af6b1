/*
 * A vertical tab view built in code. The constructor reads icons, colours and text from XML
 * attributes and adds an ImageView above a TextView, and setStatus switches both between the
 * normal and the selected look.
 */
package com.valnovia.library.bottombarlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.news.R;

/**
 * One tab of the bottom bar: an icon over a text, each in its normal or selected look
 * (attributes iconNormal, iconSelected, itemText, textColorNormal, textColorSelected).
 */
public class BottomBarItem extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;
    private int iconNormalResourceId;
    private int iconSelectedResourceId;
    private int textColorNormal;
    private int textColorSelected;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Any attribute missing from the XML falls back to the default given below: resource id 0
        // for the icons and fixed colours for the text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        iconNormalResourceId = a.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        iconSelectedResourceId = a.getResourceId(R.styleable.BottomBarItem_iconSelected, 0);
        textColorNormal = a.getColor(R.styleable.BottomBarItem_textColorNormal, 0xFF999999);
        textColorSelected = a.getColor(R.styleable.BottomBarItem_textColorSelected, 0xFFD33D3C);
        String text = a.getString(R.styleable.BottomBarItem_itemText);
        // The TypedArray must be recycled once all values are read, and nothing reads it after
        // this.
        a.recycle();
        // The icon is a 24 dp square, for example 72 px at density 3.
        int iconSize = DensityUtils.toPx(context, 24);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(iconSize, iconSize));
        textView = new TextView(context);
        textView.setTextSize(12);
        textView.setText(text);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Every item starts in the normal look, and a caller selects one afterwards.
        setStatus(false);
    }

    /** The icon shown when selected, used from the next setStatus on. */
    public void setIconSelectedResourceId(int resId) {
        iconSelectedResourceId = resId;
    }

    public void setStatus(boolean selected) {
        // Only the icon and the text colour change; the text stays as set in the constructor.
        imageView.setImageResource(selected ? iconSelectedResourceId : iconNormalResourceId);
        textView.setTextColor(selected ? textColorSelected : textColorNormal);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
