/*
 * Lists the user's collected or history news in a paged RecyclerView, chosen by the "type" intent
 * extra. The first page loads in initData, and the adapter's load-more callback requests the next
 * pageIndex. Each page arrives in showNewsList, which appends it or ends paging. Tapping an item
 * opens a video, web or article detail screen; for one source it instead asks the presenter for
 * opera data, which comes back through showOperaListItem. For video lists, a scroll listener stops
 * playback once the playing item scrolls out of view.
 */
package com.belnelia.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.JZMediaManager;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.belnelia.news.R;
import com.belnelia.news.presenter.CollectPresenter;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.ui.adapter.NewsListAdapter;
import com.belnelia.news.view.NewsListView;
import com.belnelia.ui.TipView;
import com.belnelia.ui.powerfulrecyclerview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CollectedActivity extends TitleBarActivity<CollectPresenter>
        implements NewsListView, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.tip_view)
    TipView mTipView;
    @Bind(R.id.fl_content)
    FrameLayout mFlContent;
    @Bind(R.id.rv_news_list)
    PowerfulRecyclerView mRvNews;
    ImageView backButton;

    protected BaseQuickAdapter adapter;
    /**
     * Read from the intent in initViews; when true, initData adds the video scroll listener.
     */
    private boolean isVideoList;

    /**
     * While true, onResume does not reload; only the two-argument onCreate clears it.
     */
    private boolean created = true;
    private String type;
    private List<News> newsList = new ArrayList<>();

    /**
     * Zero-based page number, incremented before each load-more request and reset on reload.
     */
    private int pageIndex = 0;


    @Override
    public void initViews() {
        isVideoList = getIntent().getBooleanExtra("isVideoList", false);
    }

    @Override
    protected int getTitleResId() {
        // type is assigned only here, and the adapter and every loadRecords call use it; a missing
        // extra leaves it null and this equals call throws.
        type = getIntent().getStringExtra("type");
        if (type.equals("collected")) {
            return R.string.menu_item_collect;
        }
        if (type.equals("history")) {
            return R.string.title_drawer_history;
        }
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collected_new;
    }

    protected void loadFirstPage() {
        stateView.showLoading();
        presenter.loadRecords(pageIndex, type);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this::onBackClick);
        // Video lists take this adapter too (it shows video items); a subclass may set its own first.
        if (adapter == null) {
            adapter = new NewsListAdapter(type, newsList);
        }
        mRvNews.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, mRvNews);
        if (isVideoList) {
            mRvNews.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (cn.jzvd.JzvdMgr.getCurrentJzvd() != null) {
                        JzvdStd jzvd = (JzvdStd) cn.jzvd.JzvdMgr.getCurrentJzvd();
                        if (jzvd.currentState == Jzvd.CURRENT_STATE_PLAYING) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvNews.getLayoutManager();
                            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            int currentPosition = jzvd.positionInList;

                            // Example: with rows 3 to 7 visible and the playing item at row 9, the
                            // item is out of range, so all videos are released.
                            if (firstVisibleItem > currentPosition || lastVisibleItem < currentPosition) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    }
                }
            });
        }
        loadFirstPage();
    }

    private void onBackClick(View view) {
        finish();
    }

    // Called by the adapter when the next page is requested.
    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: after page 0, the first request asks for page 1.
        presenter.loadRecords(++pageIndex, type);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes newsList directly, the same list the adapter was built over.
        News news = newsList.get(position);
        String itemId = news.item_id;
        // Items from this source go to the player once the presenter has fetched the opera detail;
        // the rest branch below.
        if(news.source.equals("听书说戏")){
            presenter.loadOperaDetail(itemId);
            return ;
        }
        Intent intent;
        if (news.has_video) {
            intent = new Intent(this, VideoDetailActivity.class);
            if (cn.jzvd.JzvdMgr.getCurrentJzvd() != null) {
                // The current playback position is passed as "progress" only when it is non-zero.
                long progress = JZMediaManager.getCurrentPosition();
                if (progress != 0) {
                    intent.putExtra("progress", progress);
                }
            }
        } else {
            // Articles of type 1 open their article_url in a WebView and skip the extras set
            // below.
            if (news.article_type == 1) {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", news.article_url);
                startActivity(intent);
                return;
            }
            intent = new Intent(this, NewsDetailActivity.class);
        }
        intent.putExtra("channelCode", type);
        intent.putExtra("position", position);
        intent.putExtra("itemId", itemId);
        startActivity(intent);
    }

    @Override
    public void initListeners() {
        findViews();
        super.initListeners();
    }

    private void findViews() {
        mTipView = (TipView) findViewById(R.id.tip_view);
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        mRvNews = (PowerfulRecyclerView) findViewById(R.id.rv_news_list);
        backButton = (ImageView) findViewById(R.id.iv_back);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        created = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 0: the list is cleared now and refilled when showNewsList receives the
        // result, with no adapter notification in between.
        if (!created) {
            pageIndex = 0;
            newsList.clear();
            presenter.loadRecords(pageIndex, type);
        }
    }

    @Override
    protected void setupContent() {
        // GridLayoutManager is a LinearLayoutManager subclass, so this one-column grid behaves as
        // a vertical list and the video scroll listener's cast holds.
        mRvNews.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void showNewsList(List<News> items) {
        // Three cases: a non-empty page is appended and the loading view gives way to content; an
        // empty page with nothing loaded shows the empty view; an empty page after earlier data
        // turns load-more off.
        if (!ListUtils.isListEmpty(items)) {
            newsList.addAll(items);
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
            if (stateView.isShown()) {
                stateView.showContent();
            }
        } else if (ListUtils.isListEmpty(newsList)) {
            stateView.showEmpty();
            adapter.loadMoreEnd();
        } else {
            adapter.setEnableLoadMore(false);
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected View getRootView() {
        // Returns the content frame as the root view, assigning the field on the way.
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        return mFlContent;
    }

    @Override
    protected CollectPresenter createPresenter() {
        return new CollectPresenter(this);
    }

    @Override
    public void showOperaListItem(OperaListItem data) {
        // Opens the player with the opera item the presenter loaded for a tapped item.
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("OperaData",data);
        startActivity(intent);
    }

}
