package com.belnelia.news.listener;

import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;

/**
 * Implementers must also handle move, swap and range-change callbacks.
 */
public interface RecyclerItemListener extends ItemChangeListener {

    /**
     * viewholder的监听
     */
    void onViewHolderBound(BaseViewHolder holder);
}
