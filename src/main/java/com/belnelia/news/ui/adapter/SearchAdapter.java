/*
 * Shows each search string as plain text in the item_search layout, one row per entry.
 */
package com.belnelia.news.ui.adapter;

import android.support.annotation.Nullable;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchAdapter(@Nullable List<String> data) {
        super(R.layout.item_search, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_text, item);
    }
}
