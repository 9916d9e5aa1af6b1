package com.valnovia.library.colortrackview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The design library's TabLayout with a left/right padding for every tab and a select-by-index.
 */
public class ColorTrackTabLayout extends TabLayout {

    private int tabPaddingLeft = -1;
    private int tabPaddingRight = -1;

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies to the tabs there are and to every tab added later. */
    public void setTabPaddingLeftAndRight(int left, int right) {
        tabPaddingLeft = left;
        tabPaddingRight = right;
        for (int i = 0; i < getTabCount(); i++) {
            applyPadding(getTabAt(i));
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyPadding(tab);
    }

    public void setCurrentItem(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /** Pads the tab's view, found in the tab strip (child 0) at the tab's position. */
    private void applyPadding(Tab tab) {
        if (tab != null && tabPaddingLeft >= 0) {
            View view = ((ViewGroup) getChildAt(0)).getChildAt(tab.getPosition());
            ViewCompat.setPaddingRelative(view, tabPaddingLeft, view.getPaddingTop(), tabPaddingRight,
                    view.getPaddingBottom());
        }
    }
}
