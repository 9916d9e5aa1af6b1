/*
 * Binds each SearchHistroy entry to a row showing its key and a close button that is visible only
 * in edit mode. Tapping close removes the entry from the adapter's list, calls the entry's own
 * delete, redraws the list and tells the EmptyListener once no rows remain.
 */
package com.belnelia.news.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.model.entity.SearchHistroy;

import java.util.List;

public class SearchHistroyAdapter extends BaseQuickAdapter<SearchHistroy, BaseViewHolder> {

    private boolean editMode;
    private EmptyListener emptyListener;

    public SearchHistroyAdapter(@Nullable List<SearchHistroy> data) {
        super(R.layout.news_search_history_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchHistroy item) {
        // This is checked on every bind, so a change made through setEditMode shows up only after
        // the caller refreshes the list; setEditMode itself triggers no redraw.
        if (editMode) {
            helper.setVisible(R.id.close, true);
        } else {
            helper.setVisible(R.id.close, false);
        }

        helper.setOnClickListener(R.id.close, (v) -> {
            onDeleteClick(item, v);
        });
        helper.setText(R.id.tv_history_key, item.getKey());
    }

    /**
     * 删除记录
     */
    private void onDeleteClick(SearchHistroy item, View v) {
        getData().remove(item);
        item.delete();
        notifyDataSetChanged();
        // The listener is optional; with none set, emptying the list raises nothing.
        if (getData().size() == 0 && null != emptyListener) {
            emptyListener.onEmpty();
        }
    }

    /**
     * 设置是否是编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * 无数据接口
     */
    public interface EmptyListener {
        void onEmpty();
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }
}
