/*
 * Keeps a BottomBarItem widget next to its label text and a selected flag. The three fields are
 * independent: setSelected changes only the flag and never touches the widget, and setLabel does
 * not alter the widget's text.
 */
package com.belnelia.news.tab;

import com.valnovia.library.bottombarlayout.BottomBarItem;

//底部导航栏子项
public class TabItem {

    private BottomBarItem item;
    private boolean selected;
    private String label;


    public BottomBarItem getItem() {
        return item;
    }

    public void setItem(BottomBarItem item) {
        this.item = item;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
