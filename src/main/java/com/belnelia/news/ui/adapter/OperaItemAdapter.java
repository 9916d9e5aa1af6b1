/*
 * Lists OperaListItem entries by name and author, and forwards a tap on a row to the
 * OnOperaItemClickListener given at construction.
 */
package com.belnelia.news.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.model.entity.OperaListItem;

import java.util.List;

public class OperaItemAdapter extends BaseQuickAdapter<OperaListItem, BaseViewHolder> {

    private Context context;
    private OnOperaItemClickListener itemClickListener;

    public OperaItemAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<OperaListItem> data, OnOperaItemClickListener itemClickListener) {
        super(layoutResId, data);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, OperaListItem item) {
        holder.setText(R.id.title, item.name)
                .setText(R.id.author, item.author);

        // Set on each bind so the tap refers to the item the row currently shows; the listener
        // given at construction must not be null.
        holder.itemView.setOnClickListener(view -> notifyItemClick(item, view));
    }

    private void notifyItemClick(OperaListItem item, View v) {
        itemClickListener.onItemClick(item);
    }

    public interface OnOperaItemClickListener{
        void onItemClick(OperaListItem item);
    }
}
