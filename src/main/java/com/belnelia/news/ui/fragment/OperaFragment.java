/*
 * Shows opera headings in a two-column grid and turns the caller's subscription state into either
 * a pay prompt or a jump to a heading's list page. Headings are requested from loadData, onResume
 * and each time the page becomes visible. A logged-in user also triggers loadList in mode 1 on the
 * first visible event of a new day, and tapping a heading triggers loadList in mode 2. The `mode`
 * field and `selectedHeading` are shared between those requests and showHeadingTitle, which
 * branches on whichever mode was set last. A "-1" heading type opens PayDialogFragment, whose
 * confirm action opens OrderActivity.
 */
package com.belnelia.news.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.OperaHeading;
import com.belnelia.news.presenter.HeadingPresenter;
import com.belnelia.news.ui.activity.OperaListActivity;
import com.belnelia.news.ui.activity.OrderActivity;
import com.belnelia.news.ui.activity.SearchActivity;
import com.belnelia.news.ui.activity.VipRecordActivity;
import com.belnelia.news.ui.adapter.OperaHeadingAdapter;
import com.belnelia.news.ui.base.BaseFragment;
import com.belnelia.news.util.DateUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.OperaHeadingView;

import java.util.ArrayList;
import java.util.List;

public class OperaFragment extends BaseFragment<HeadingPresenter> implements OperaHeadingView {

    private RecyclerView headingRecycler;
    private TextView searchButton;
    private TextView vipButton;
    private OperaHeadingAdapter headingAdapter;
    private PayDialogFragment payDialog;
    /**
     * Heading from the most recent tap, null until the first tap; showHeadingTitle reads its id
     * and name in mode 2, and the order screen receives it as an extra.
     */
    private OperaHeading selectedHeading;

    //1 为页面可见时发起的请求，2 为点击分类后发起的请求
    private int mode = 1;

    //打开搜索界面
    private void openSearch(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        startActivity(intent);
    }

    //跳转到会员记录页面
    private void openVipRecord(View view) {
        Intent intent = new Intent(getContext(), VipRecordActivity.class);
        startActivity(intent);
    }

    @Override
    public void showHeadings(List<OperaHeading> headings) {
        // A null list is ignored, so the adapter keeps whatever headings it already shows.
        if (headings != null) {
            headingAdapter.setNewData(headings);
        }
    }

    @Override
    protected void onUserVisible(boolean visible) {
        super.onUserVisible(visible);
        if (visible) {
            // Headings reload on every visible event, whether or not a user is logged in.
            presenter.loadHeadings();

            // A missing user id comes back as the default -1; the text comparison then returns
            // early, so logged-out users skip both the daily request and the timestamp update.
            long userid = PreferenceUtils.getLong("user_id", -1);
            if (String.valueOf(userid).equals("-1")) {
                return;
            }
            long time = PreferenceUtils.getLong("firstOpenOpera", 0);
            // The stored time is replaced on every visible event below, so the request fires only
            // when the previous visible event fell on another day as judged by DateUtils. For
            // example, a visit at 23:50 followed by one at 00:10 fires, while a second visit at
            // 00:20 does not.
            if (!DateUtils.isSameDayMillis(System.currentTimeMillis(), time)) {
                // Resetting to 1 makes the next showHeadingTitle take the prompt-only branch
                // instead of opening a list page.
                mode = 1;
                presenter.loadList(mode, 0);
            }
            PreferenceUtils.putLong("firstOpenOpera", System.currentTimeMillis());

        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchButton.setOnClickListener(view -> openSearch(view));
        vipButton.setOnClickListener(view -> openVipRecord(view));
    }

    @Override
    public void onViewsReady(View view) {
        super.onViewsReady(view);
        // The adapter starts on an empty list that showHeadings later replaces.
        ArrayList<OperaHeading> list = new ArrayList<>();

        //设置搜索按钮和开通VIP按钮
        searchButton = view.findViewById(R.id.searchButton);
        vipButton = view.findViewById(R.id.vipButton);

        headingRecycler = view.findViewById(R.id.headingRecycler);
        headingAdapter = new OperaHeadingAdapter(getContext(), R.layout.item_heading, list,
                new OperaHeadingAdapter.OnHeadingClickListener() {
                    @Override
                    public void onHeadingClick(OperaHeading heading) {
                        //标记为点击分类后的请求
                        mode = 2;
                        // The request is issued before selectedHeading is assigned on the next
                        // line.
                        presenter.loadList(2, heading.id);
                        selectedHeading = heading;
                    }
                });
        //设置为双列
        headingRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        headingRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Values are in pixels. Each cell gets 30 on both sides, so adjacent columns sit
                // 60 apart. There is no top offset, so rows are separated only by the 30 bottom
                // margin.
                outRect.bottom = 30;
                outRect.left = 30;
                outRect.right = 30;
            }
        });
        headingRecycler.setAdapter(headingAdapter);
    }

    @Override
    protected void loadData() {
        presenter.loadHeadings();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadHeadings();
    }

    @Override
    public void showHeadingTitle(String heading_type) {
        if (mode == 2) {
            //未开通
            if (heading_type.equals("-1")) {
                // getInstance hands back one shared dialog, so each call replaces its listener;
                // onConfirm reads selectedHeading when the button is pressed, not when the
                // listener is created.
                payDialog = PayDialogFragment.getInstance();
                payDialog.setListener(new PayDialogFragment.PayActionListener() {
                    @Override
                    public void onCancel() {
                        hideLoading();
                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(getContext(), OrderActivity.class);
                        // putExtra accepts this object, so OperaHeading is Serializable or
                        // Parcelable.
                        intent.putExtra("package", selectedHeading);
                        startActivity(intent);
                        hideLoading();
                    }
                });
                // The shared instance may still be on screen, and showing an added fragment again
                // would fail, so the second show is skipped.
                if (!payDialog.isAdded()) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    payDialog.show(ft, "Opera");
                }
                // Returning here keeps "-1" away from the parse below. Any other non-numeric text
                // would make Integer.parseInt throw NumberFormatException.
                return;
            }
            //打开列表页
            int type = Integer.parseInt(heading_type);
            // For example, "3" opens the list page while "-2" does nothing. The extras carry the
            // selected heading's id and name, not the returned type.
            if (type >= 0) {
                Intent intent = new Intent(getContext(), OperaListActivity.class);
                String result = String.valueOf(selectedHeading.id);
                intent.putExtra(OperaListActivity.HEADING_TYPE, result);
                String selectName = selectedHeading.name;
                intent.putExtra(OperaListActivity.HEADING_NAME, selectName);
                startActivity(intent);
            }
        } else if (mode == 1) {
            //未开通
            if (heading_type.equals("-1")) {

                // Mode 1 builds a fresh dialog with a resource message instead of using the shared
                // instance. Any value other than "-1" in this mode leaves the screen unchanged.
                payDialog = new PayDialogFragment(getString(R.string.pay_heading));
                payDialog.setListener(new PayDialogFragment.PayActionListener() {
                    @Override
                    public void onCancel() {
                        hideLoading();
                    }

                    @Override
                    public void onConfirm() {
                        // No heading is attached here, unlike the mode-2 order path.
                        Intent intent = new Intent(getContext(), OrderActivity.class);
                        startActivity(intent);
                        hideLoading();
                    }
                });
                if (!payDialog.isAdded()) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    payDialog.show(ft, "Opera");
                }

            }
        }
    }

    @Override
    protected HeadingPresenter createPresenter() {
        return new HeadingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_opera;
    }
}
