/*
 * Picks each row's layout from its item's type: getDefItemViewType reads the item's own type, and
 * getLayoutId looks that type up in the table filled by addItemType.
 */
package com.valnovia.library.recyclerviewadapter.base;

import android.util.SparseIntArray;

import java.util.List;

/**
 * BaseQuickAdapter whose row layout is chosen by the item's type.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /**
     * Each type the data can hold needs an entry before its first row is created. A second call
     * for a type replaces its layout.
     */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // SparseIntArray returns 0 for a type never added.
        return layouts.get(viewType);
    }
}
