/*
 * Shows a vertical list of opera items for a heading type passed in the launching Intent. The type
 * and heading name are read on every resume, and a non-empty type makes the presenter load page 1
 * with 20 items. The results come back through showOperaData and replace the adapter's list.
 * Tapping an item with payEnable false opens PlaybackActivity directly; otherwise a pay dialog
 * appears, and confirming it opens OrderActivity. Both paths pass the item as the "OperaData"
 * extra.
 */
package com.belnelia.news.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovia.library.citypicker.adapter.decoration.SimpleDividerItemDecoration;
import com.belnelia.news.presenter.OperaListPresenter;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.model.entity.OperaResponseData;
import com.belnelia.news.ui.adapter.OperaItemAdapter;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.ui.fragment.PayDialogFragment;
import com.belnelia.news.view.OperaView;

import com.belnelia.news.R;

public class OperaListActivity extends BaseActivity<OperaListPresenter> implements OperaView {
    /**
     * These are Intent extra keys that a caller sets: HEADING_TYPE selects what is loaded, and
     * HEADING_NAME is shown as the title.
     */
    public static String HEADING_TYPE = "heading_type";
    public static String HEADING_NAME = "heading_name";
    private TextView titleView;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private OperaItemAdapter adapter;
    private PayDialogFragment payDialog;
    /**
     * The item is stored when tapped so the dialog's confirm callback, which runs later, can still
     * forward it.
     */
    private OperaListItem selectedItem;
    /**
     * Kept so onResume can read the extras; it stays null until initViews runs.
     */
    private Intent intent = null;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void initViews() {
        intent = this.getIntent();
    }

    @Override
    public void initData() {
        // backButton is only assigned in initListeners, so this needs that method to have run
        // first.
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initListeners() {
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setStatusBarColor(getResources().getColor(R.color.red));
        }
        // View lookup happens here rather than in initViews, so initData and onResume depend on
        // this method having run.
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.rv_opera_type);
        // The adapter starts with null data; rows arrive later through showOperaData.
        adapter = new OperaItemAdapter(this, R.layout.layout_single_opera_info, null, new OperaItemAdapter.OnOperaItemClickListener() {
            @Override
            public void onItemClick(OperaListItem item) {
                selectedItem = item;
                if (!item.payEnable) {
                    Intent intent = new Intent(OperaListActivity.this, PlaybackActivity.class);
                    intent.putExtra("OperaData", selectedItem);
                    startActivity(intent);
                } else {
                    payDialog = new PayDialogFragment();
                    payDialog.setListener(new PayDialogFragment.PayActionListener() {
                        @Override
                        public void onCancel() {
                            hideLoading();
                        }

                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(OperaListActivity.this, OrderActivity.class);
                            intent.putExtra("OperaData", selectedItem);
                            startActivity(intent);
                            hideLoading();
                        }
                    });
                    payDialog.show(getSupportFragmentManager(), "Opera");
                }

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read on each resume, so coming back from playback or ordering reloads the
        // list.
        String type = intent.getStringExtra(HEADING_TYPE);
        String headingName = intent.getStringExtra(HEADING_NAME);
        titleView.setText(headingName);
        // A missing or empty type shows a toast and loads nothing, while the title is still set
        // from whatever name was passed.
        if (type == null || type.isEmpty()) {
            Toast.makeText(this, "类型为空，请联系我们上报错误", Toast.LENGTH_SHORT).show();
        } else {
            // This always asks for page 1 with 20 items and a null second argument; nothing in
            // this class requests later pages.
            presenter.loadOperaList(type, null,1,20);
        }
    }

    @Override
    public void showOperaData(OperaResponseData data) {
        adapter.setNewData(data.operaList);
        // The whole list is redrawn after its data is replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected OperaListPresenter createPresenter() {
        return new OperaListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opera_list;
    }

}
