/*
 * Shows each suggestion string as the title of a news_search_think_item row; the list passed to
 * the constructor is the whole data set.
 */
package com.belnelia.news.ui.adapter;

import android.support.annotation.Nullable;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;

import java.util.List;

public class SearchThinkAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchThinkAdapter(@Nullable List<String> data) {
        super(R.layout.news_search_think_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);
    }
}
