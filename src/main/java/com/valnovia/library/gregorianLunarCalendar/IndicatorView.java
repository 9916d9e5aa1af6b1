/*
 * Builds two equal-width text tabs in code and keeps track of which one is selected. A tap runs
 * select, which recolours both tabs and then tells the listener the old and new index. Index 0 is
 * the Gregorian label and 1 the lunar one, in the order of the label resources. The first tab
 * starts selected, and no listener call is made for that.
 */
package com.valnovia.library.gregorianLunarCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.news.R;

/**
 * Two tabs, Gregorian and lunar; a tap on the tab not selected selects it and reports the change.
 */
public class IndicatorView extends LinearLayout {
    private final TextView[] tabs = new TextView[2];
    /**
     * Starts at 0, so the Gregorian tab is selected before any tap.
     */
    private int selected;
    private OnIndicatorChangedListener listener;

    public interface OnIndicatorChangedListener {
        void onIndicatorChanged(int oldIndex, int newIndex);
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] labels = {R.string.glc_gregorian, R.string.glc_lunar};
        // Eight dp converted to pixels, truncated.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(labels[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 splits the row evenly between the two tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs[i] = tab;
        }
        showSelected();
    }

    public void setOnIndicatorChangedListener(OnIndicatorChangedListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        // A tap on the selected tab does nothing, so the listener only hears real changes.
        if (index == selected) {
            return;
        }
        int old = selected;
        selected = index;
        showSelected();
        if (listener != null) {
            // Called after the recolouring, so the new selection already shows.
            listener.onIndicatorChanged(old, index);
        }
    }

    private void showSelected() {
        // Both tabs are recoloured each time, so exactly one shows the selected colours.
        for (int i = 0; i < tabs.length; i++) {
            boolean on = i == selected;
            tabs[i].setBackgroundColor(getResources().getColor(on ? R.color.glc_tab_selected : R.color.glc_tab_normal));
            tabs[i].setTextColor(getResources().getColor(on ? R.color.glc_tab_selected_text : R.color.glc_tab_normal_text));
        }
    }
}
