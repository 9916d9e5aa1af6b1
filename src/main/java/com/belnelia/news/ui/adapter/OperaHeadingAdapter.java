/*
 * Shows each OperaHeading as a center-cropped image with its name. A tap anywhere on the row is
 * reported to the OnHeadingClickListener supplied at construction.
 */
package com.belnelia.news.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.model.entity.OperaHeading;
import com.belnelia.news.util.ImageLoader;

import java.util.List;

public class OperaHeadingAdapter extends BaseQuickAdapter<OperaHeading, BaseViewHolder> {
    private Context context;
    private OnHeadingClickListener headingClickListener;

    public OperaHeadingAdapter(Context context,@LayoutRes int layoutResId, @Nullable List<OperaHeading> data,OnHeadingClickListener headingClickListener) {
        super(layoutResId, data);
        this.context = context;
        this.headingClickListener = headingClickListener;
    }
    private boolean clickable = true;

    @Override
    protected void convert(BaseViewHolder holder, OperaHeading item) {
        ImageLoader.loadCenterCropImage(context, item.img, holder.getView(R.id.iv_album));
        holder.setText(R.id.title, item.name);
        // The row listener is replaced on every bind, so a recycled row always reports the item it
        // now shows. The listener passed in must not be null.
        holder.itemView.setOnClickListener(view -> notifyHeadingClick(item, view));
    }

    private void notifyHeadingClick(OperaHeading item, View view) {
        headingClickListener.onHeadingClick(item);
    }

    public interface OnHeadingClickListener{
        void onHeadingClick(OperaHeading item);
    }
}
