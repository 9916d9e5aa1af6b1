/*
 * Callbacks that report a list item being moved, swapped or changed, each taking an old and a new
 * position.
 */
package com.belnelia.news.listener;

public interface ItemChangeListener {

    /**
     * 当Item移动时调用
     */
    void onItemMoved(int oldPosition, int newPosition);

    /**
     * 当Item被换位时调用
     */
    void onItemSwapped(int oldPosition, int newPosition);

    /**
     * 当Item被修改时调用
     */
    void onItemRangeChanged(int oldPosition, int newPosition);
}
