/*
 * Binds PackageItem rows with their name and price, and on a row tap passes the item to the
 * OnPackageClickListener when one is set.
 */
package com.belnelia.news.ui.adapter;

import android.view.View;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.model.entity.PackageItem;

public class PackageOrderAdapter extends BaseQuickAdapter<PackageItem, BaseViewHolder> {

    protected PackageOrderAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder holder, PackageItem item) {
        holder.setText(R.id.package_name, item.name)
                .setNumber(R.id.tv_price, item.price);
        holder.itemView.setOnClickListener(view -> notifyPackageClick(item, view));
    }

    private OnPackageClickListener packageClickListener;

    private void notifyPackageClick(PackageItem item, View view) {
        // A tap while no listener is set is ignored.
        if (packageClickListener != null) {
            packageClickListener.onPackageClick(item);
        }
    }

    public interface OnPackageClickListener {
        void onPackageClick(PackageItem item);
    }

}
