/*
 * Binds VipRecordResponseData rows showing the item name and an expiry line behind a fixed label,
 * and colours the state text by whether the record has expired. The caller chooses the layout, and
 * the Context is kept only to resolve colours.
 */
package com.belnelia.news.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.model.entity.VipRecordResponseData;

import java.util.List;

public class VipRecordAdapter extends BaseQuickAdapter<VipRecordResponseData, BaseViewHolder> {

    private Context context;
    private RecordListener listener;

    public VipRecordAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<VipRecordResponseData> data, RecordListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipRecordResponseData item) {
        helper.setText(R.id.item_name, item.itemName)
                .setText(R.id.time, "包月有效期至 " + item.expireTime);
        helper.setTextColor(R.id.state, context.getResources().getColor(R.color.colorAccent));
        // The flag is compared with the exact string "true", so any other value, "TRUE" included,
        // keeps the accent colour and the layout's own state text.
        if (item.expired.equals("true")) {
            helper.setText(R.id.state, "已过期");
            helper.setTextColor(R.id.state, context.getResources().getColor(R.color.common_light_gray));
        }
    }

    public interface RecordListener {

    }
}
