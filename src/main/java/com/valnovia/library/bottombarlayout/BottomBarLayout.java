/*
 * Collects its BottomBarItem children after inflation and drives their look from one current
 * position. A tap goes through setCurrentItem, which moves a bound ViewPager when it is on another
 * page, and the pager's onPageSelected then calls select. Without a pager, or when the pager
 * already shows that page, select runs directly. Swipes on the pager reach select the same way, so
 * the bar follows the pager.
 */
package com.valnovia.library.bottombarlayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BottomBarItem children bound to a ViewPager. Every tap fires onItemSelected, a
 * re-tap of the current tab included (old == new). For a switch it fires before the current
 * item changes, so getCurrentItem() still answers the old position inside the listener.
 */
public class BottomBarLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private final List<BottomBarItem> items = new ArrayList<>();
    private ViewPager viewPager;
    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                // Positions count only BottomBarItem children, so other views in the row do not
                // shift the indices.
                final int position = items.size();
                items.add((BottomBarItem) child);
                child.setOnClickListener(v -> onItemClick(position));
            }
        }
        // currentItem is still 0 here, so the first item starts selected.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setStatus(i == currentItem);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public BottomBarItem getBottomItem(int position) {
        return items.get(position);
    }

    public void setCurrentItem(int position) {
        // ViewPager fires no onPageSelected when asked for the page it already shows, so that case
        // calls select directly. For example, if the pager is on page 2 when setViewPager is
        // called, setCurrentItem(2) still restyles the bar.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        } else {
            select(position);
        }
    }

    private void onItemClick(int position) {
        // A re-tap passes the same value as both positions and leaves the styles and the pager
        // untouched.
        if (position == currentItem) {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(items.get(position), currentItem, position);
            }
        } else {
            setCurrentItem(position);
        }
    }

    private void select(int position) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(items.get(position), currentItem, position);
        }
        currentItem = position;
        // Every item is restyled, not only the old and new ones, so exactly one is left selected
        // whatever the previous state.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setStatus(i == position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
