/*
 * Adds a drag-start callback, which takes the holder, to the item change callbacks.
 */
package com.belnelia.news.listener;

import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;

public interface RecyclerItemListener extends ItemChangeListener {

    /**
     * 开始拖动
     */
    void onStartDrag(BaseViewHolder holder);
}
