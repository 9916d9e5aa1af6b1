/*
 * Shows a vertical list of VIP records that VipRecordPresenter loads, with an empty-state image
 * and text when there are none. initListeners colours the status bar, looks up the views and gives
 * the RecyclerView a layout manager and dividers. initViews and initData use recyclerView and
 * backButton, which are only assigned in initListeners, so that hook has to run first. The
 * presenter's answer arrives in showVipRecords, which replaces the adapter data and switches the
 * empty state.
 */
package com.belnelia.news.ui.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovia.library.citypicker.adapter.decoration.SimpleDividerItemDecoration;
import com.belnelia.news.R;
import com.belnelia.news.model.entity.VipRecordResponseData;
import com.belnelia.news.presenter.VipRecordPresenter;
import com.belnelia.news.ui.adapter.VipRecordAdapter;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.view.VipRecordView;

import java.util.List;

public class VipRecordActivity extends BaseActivity<VipRecordPresenter> implements VipRecordView {
    private ImageButton backButton;
    private ImageView emptyImage;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private VipRecordAdapter adapter;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected VipRecordPresenter createPresenter() {
        return new VipRecordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_record;
    }

    @Override
    public void initViews() {
        // The adapter starts with no data; rows arrive later through showVipRecords.
        adapter = new VipRecordAdapter(this, R.layout.vip_record_item_layout, null, new VipRecordAdapter.RecordListener() {
        });

        recyclerView.setAdapter(adapter);
        presenter.loadVipRecords();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener((view) -> onBackClick(view));
    }

    @Override
    public void initListeners() {
        // Window.setStatusBarColor exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_status_bar));
        }

        backButton = (ImageButton) findViewById(R.id.back_imgbtn);

        emptyImage = (ImageView) findViewById(R.id.empty_img);
        emptyText = (TextView) findViewById(R.id.empty_text);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
    }

    @Override
    public void showVipRecords(List<VipRecordResponseData> dataList) {
        adapter.setNewData(dataList);

        // A null or empty list shows the empty-state views; the adapter still receives the list as
        // it was given.
        if (dataList == null || dataList.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }

    }
}
