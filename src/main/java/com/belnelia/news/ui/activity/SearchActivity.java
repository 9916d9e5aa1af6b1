/*
 * Runs the news search screen: a text box whose edits request suggestion words, a history list
 * with an edit mode, a hot-word list and a news result list, each backed by a list this activity
 * refills when the presenter calls back through SearchView. A search starts from the search button
 * or from a tap on a history, hot or suggestion item. Each of these asks the presenter for news
 * and shows the loading state, and all but history taps also save the key and reload history.
 * Result rows open a video, web or article detail screen. A socket subscription under this class's
 * name brings back comment counts and video progress for the row at the returned position. The
 * back key first leaves loading, then the result panel, and only then closes the screen.
 */
package com.belnelia.news.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdMgr;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.stateview.StateView;
import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.presenter.SearchPresenter;
import com.belnelia.news.tab.ItemInfo;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.util.db.SearchHistoryDao;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.SearchHistroy;
import com.belnelia.news.ui.adapter.NewsListAdapter;
import com.belnelia.news.ui.adapter.SearchAdapter;
import com.belnelia.news.ui.adapter.SearchHistroyAdapter;
import com.belnelia.news.ui.adapter.SearchThinkAdapter;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.view.SearchView;
import com.belnelia.ui.powerfulrecyclerview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SearchHistroyAdapter.EmptyListener so the history adapter can report when its list
 * runs empty, and View.OnClickListener, whose onClick routes to onViewClicked.
 */
public class SearchActivity extends BaseActivity<SearchPresenter> implements
        SearchView, SearchHistroyAdapter.EmptyListener, View.OnClickListener {
    @Bind(R.id.clear_key)
    ImageView clear_key;
    @Bind(R.id.etSearch)
    EditText etSearch;//搜索框
    @Bind(R.id.history_ll)
    LinearLayout history_ll;//搜索历史标签
    @Bind(R.id.histroy_rl)
    RelativeLayout histroyRl;

    @Bind(R.id.hot_ll)
    LinearLayout hot_ll;//热门搜索标签

    @Bind(R.id.iv_back)
    ImageView ivBack;//标题栏返回键
    @Bind(R.id.iv_delete)
    ImageView ivDelete;//标题栏编辑按钮
    @Bind(R.id.rv_histroy)
    PowerfulRecyclerView rvHistroy;//搜索历史列表
    @Bind(R.id.rv_hot)
    PowerfulRecyclerView rvHot;//热门搜索列表
    @Bind(R.id.rv_news)
    PowerfulRecyclerView rvNews;//新闻结果列表

    @Bind(R.id.rv_think)
    PowerfulRecyclerView rvThink;
    @Bind(R.id.tvSearch)
    TextView tvSearch;
    @Bind(R.id.result_ll)
    LinearLayout resultLl;

    @Bind(R.id.think_ll)
    LinearLayout thinkLl;//联想词标签
    @Bind(R.id.think_rl)
    RelativeLayout thinkRl;

    @Bind(R.id.tv_complete)
    TextView tvComplete;
    /**
     * True while the history list is in edit mode; turned on by the delete icon, off by the
     * complete label, and reset by onEmpty when history empties.
     */
    private boolean editMode;

    /**
     * 热门搜索列表适配器
     */
    private SearchAdapter hotAdapter;
    /**
     * 搜索新闻列表适配器
     */
    private NewsListAdapter newsAdapter;

    /**
     * 搜索历史列表适配器
     */
    private SearchHistroyAdapter historyAdapter;
    /**
     * Row data for the adapters; the show* callbacks refill these lists in place with clear and
     * addAll, then notify the matching adapter.
     */
    private List<SearchHistroy> historyList;
    private List<String> hotWords;

    /**
     * 联想词列表适配器
     */
    private SearchThinkAdapter thinkAdapter;
    private List<String> thinkWords;

    /**
     * 新闻结果列表
     */
    private List<News> newsList;

    /**
     * 为false时，下一次输入框文本变化不请求联想词
     */
    private boolean suggestOnChange = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * 返回
     */
    private void goBack(View view) {
        finish();
    }

    /**
     * 执行搜索
     */
    private void performSearch(View view) {
        // Empty or blank input does nothing: trim turns "   " into "", so no request, loading
        // state or history row is made.
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            return;
        }
        // Suggestions are cleared and their panel hidden before the request, so the old words do
        // not cover the results that showSearchResults will show.
        thinkWords.clear();
        thinkLl.setVisibility(View.GONE);
        presenter.searchNews(etSearch.getText().toString().trim());
        stateView.showLoading();
        // The key is saved with the current time before loadSearchHistory runs, so the reloaded
        // history already holds it.
        SearchHistoryDao.saveSearchHistory(etSearch.getText().toString().trim(), System.currentTimeMillis());
        presenter.loadSearchHistory();
    }

    /**
     * 进入编辑模式
     */
    private void enterEditMode(View view) {
        // The guard stops a repeated tap from redoing the swap; notifyDataSetChanged still runs
        // each time so the rows redraw in the adapter's mode.
        if (!editMode) {
            editMode = true;
            ivDelete.setVisibility(View.GONE);
            tvComplete.setVisibility(View.VISIBLE);
            historyAdapter.setEditMode(editMode);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode(View view) {
        // Mirrors enterEditMode: swaps the complete label back for the delete icon and turns the
        // adapter's edit mode off.
        if (editMode) {
            editMode = false;
            tvComplete.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            historyAdapter.setEditMode(editMode);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 清空输入框
     */
    private void clearInput(View view) {
        // Setting empty text fires onTextChanged, which with length 0 shows content and hides the
        // suggestion, clear-key and result panels without requesting suggestions.
        etSearch.setText("");
        clear_key.setVisibility(View.GONE);
    }


    /**
     * 搜索历史列表Item点击
     */
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In edit mode a tap on a history row starts no search.
        if (!editMode) {
            SearchHistroy historyItem = (SearchHistroy) adapter.getItem(position);
            if (historyItem != null) {
                presenter.searchNews(historyItem.getKey());
                stateView.showLoading();
                // Set before setText so the onTextChanged that setText triggers skips one
                // suggestion request for the word just searched; unlike hot and suggestion taps,
                // no history row is saved here.
                suggestOnChange = false;
                etSearch.setText(historyItem.getKey());
            }
        }
    }

    /**
     * 热门搜索列表Item点击
     */
    private void onHotItemClick(BaseQuickAdapter adapter, View view, int position) {
        String hotWord = (String) adapter.getItem(position);
        if (!TextUtils.isEmpty(hotWord)) {
            presenter.searchNews(hotWord);
            stateView.showLoading();
            // Same one-shot skip as a history tap, after which the key is read back from the box,
            // trimmed, saved and history reloaded. Example: tapping hot word "weather" searches
            // it, puts it in the box without fetching suggestions for it, and adds it to history.
            suggestOnChange = false;
            etSearch.setText(hotWord);
            SearchHistoryDao.saveSearchHistory(etSearch.getText().toString().trim(), System.currentTimeMillis());
            presenter.loadSearchHistory();
        }
    }

    /**
     * 联想词列表Item点击
     */
    private void onThinkItemClick(BaseQuickAdapter adapter, View view, int position) {
        String word = (String) adapter.getItem(position);
        if (!TextUtils.isEmpty(word)) {
            presenter.searchNews(word);
            stateView.showLoading();
            // Same sequence as a hot-word tap, for a word picked from the suggestion list.
            suggestOnChange = false;
            etSearch.setText(word);
            SearchHistoryDao.saveSearchHistory(etSearch.getText().toString().trim(), System.currentTimeMillis());
            presenter.loadSearchHistory();
        }
    }


    /**
     * 搜索新闻列表Item点击
     */
    private void onNewsItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null row does nothing; video rows open VideoDetailActivity, rows with article_type 1
        // open WebViewActivity, and all others open NewsDetailActivity.
        News news = (News) adapter.getItem(position);
        if (news == null) {
            return;
        } else {
            String itemId = news.item_id;
            Intent intent;
            if (news.has_video) {
                intent = new Intent(this, VideoDetailActivity.class);
                // Playback position is passed only when a player is current and its position is
                // nonzero, so a position of 0 adds no "progress" extra.
                if (JzvdMgr.getCurrentJzvd() != null) {
                    long currPos = JZMediaManager.instance()
                            .getCurrentPosition();

                    if (currPos != 0) {
                        intent.putExtra("progress", currPos);
                    }
                }

            } else {
                if (news.article_type == 1) {
                    Intent webIntent = new Intent(this, WebViewActivity.class);
                    webIntent.putExtra("url", news.article_url);
                    startActivity(webIntent);
                    // Returns early, so the web screen gets only the url and none of the extras
                    // set below.
                    return;
                } else {
                    intent = new Intent(this, NewsDetailActivity.class);
                }
            }
            // The "searchchannel" code and the row position sent here are what onSocketMessage
            // matches and indexes when a detail screen closes.
            intent.putExtra("channelCode", "searchchannel");
            intent.putExtra("position", position);
            intent.putExtra("itemId", itemId);
            intent.putExtra("parent_fragment", SearchActivity.class.getSimpleName());
            startActivity(intent);
        }
    }


    /**
     * 重试搜索
     */
    private void retrySearch() {
        // Repeats the search with the box's trimmed text; unlike performSearch it neither checks
        // for empty text, shows loading nor saves history.
        presenter.searchNews(etSearch.getText().toString().trim());
    }

    @Override
    public void showHotKeywords(List<String> data) {
        // When ListUtils reports the list empty, the hot section is hidden and the old words stay
        // in the list; otherwise the words are replaced and the adapter notified.
        if (ListUtils.isListEmpty(data)) {
            hot_ll.setVisibility(View.GONE);
        } else {
            hotWords.clear();
            hotWords.addAll(data);
            hot_ll.setVisibility(View.VISIBLE);
            hotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchSuggestions(List<String> suggestWords) {
        // Showing suggestions hides the result panel so the two do not overlap; when none arrive
        // only the suggestion panel hides and results stay as they were.
        if (ListUtils.isListEmpty(suggestWords)) {
            thinkLl.setVisibility(View.GONE);
        } else {
            thinkWords.clear();
            thinkWords.addAll(suggestWords);
            thinkLl.setVisibility(View.VISIBLE);
            thinkAdapter.notifyDataSetChanged();
            resultLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchResults(List<News> news) {
        // Results always hide the suggestion panel; an empty result also hides the result panel
        // and shows the StateView empty page.
        thinkLl.setVisibility(View.GONE);
        if (ListUtils.isListEmpty(news)) {
            resultLl.setVisibility(View.GONE);
            stateView.showEmpty();
        } else {
            newsList.clear();
            newsList.addAll(news);
            resultLl.setVisibility(View.VISIBLE);
            stateView.showContent();
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchHistory(List<SearchHistroy> histroys) {
        // Same replace-and-notify pattern as the hot words; an empty history hides the whole
        // history section.
        if (ListUtils.isListEmpty(histroys)) {
            history_ll.setVisibility(View.GONE);
        } else {
            historyList.clear();
            historyList.addAll(histroys);
            history_ll.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearSearchHistory() {
        stateView.showEmpty();
    }

    @Override
    public void onEmpty() {
        // Reached through the history adapter's empty callback; leaves edit mode the same way
        // exitEditMode does, so the delete icon is back when history fills again, then hides the
        // history section.
        if (editMode) {
            editMode = false;
            tvComplete.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            historyAdapter.setEditMode(editMode);
        }
        history_ll.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        // Creates the four lists that the adapters in initData are built on.
        editMode = false;
        hotWords = new ArrayList<>();
        historyList = new ArrayList<>();
        thinkWords = new ArrayList<>();
        newsList = new ArrayList<>();
    }

    @Override
    public void initData() {
        // 自动获取输入焦点
        etSearch.requestFocus();

        // 返回上级页面
        ivBack.setOnClickListener(v -> {
            goBack(v);
        });
        // 搜索
        tvSearch.setOnClickListener(v -> {
            performSearch(v);
        });
        // 进入编辑模式
        ivDelete.setOnClickListener(v -> {
            enterEditMode(v);
        });
        // 退出编辑模式
        tvComplete.setOnClickListener(v -> {
            exitEditMode(v);
        });
        // 清空输入
        clear_key.setOnClickListener(v -> {
            clearInput(v);
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Moves the cursor to the end after every change, including programmatic setText
                // from item taps.
                etSearch.setSelection(s.toString().length());
                if (s.length() > 0) {//有效输入
                    clear_key.setVisibility(View.VISIBLE);
                } else {//无效输入
                    // Emptying the box returns the screen to its idle state: content shown, and
                    // suggestions, clear key and results hidden.
                    stateView.showContent();
                    thinkLl.setVisibility(View.GONE);
                    clear_key.setVisibility(View.GONE);
                    resultLl.setVisibility(View.GONE);
                }
                // A false flag swallows one suggestion request and is set back to true.
                if (!suggestOnChange) {//跳过本次联想词请求
                    // Reset before returning, so only the single change caused by an item tap is
                    // skipped and later typing requests suggestions again.
                    suggestOnChange = true;
                    return;
                }
                if (s.length() > 0) {//有效输入
                    // Each non-empty change requests suggestions for the whole text; typing "ab"
                    // letter by letter asks for "a" and then "ab".
                    presenter.loadSearchSuggest(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //搜索历史列表
        historyAdapter = new SearchHistroyAdapter(historyList);
        // Registers this activity for the adapter's empty callback, handled in onEmpty.
        historyAdapter.setEmptyListener(this);
        //热门搜索列表
        hotAdapter = new SearchAdapter(hotWords);
        //联想词列表
        thinkAdapter = new SearchThinkAdapter(thinkWords);
        //新闻结果列表
        newsAdapter = new NewsListAdapter("searchchannel", newsList);

        rvHistroy.setAdapter(historyAdapter);
        rvHot.setAdapter(hotAdapter);
        rvThink.setAdapter(thinkAdapter);
        rvNews.setAdapter(newsAdapter);

        //搜索历史列表Item点击
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHistoryItemClick(adapter, view, position);
        });

        //热门搜索列表Item点击
        hotAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHotItemClick(adapter, view, position);
        });
        //联想词列表Item点击
        thinkAdapter.setOnItemClickListener((adapter, view, position) -> {
            onThinkItemClick(adapter, view, position);
        });

        //搜索新闻列表Item点击
        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            onNewsItemClick(adapter, view, position);
        });
        //重试
        stateView.setOnRetryClickListener(() -> retrySearch());
        // History and hot words load once as the screen opens; they come back through
        // showSearchHistory and showHotKeywords.
        presenter.loadSearchHistory();
        presenter.loadHotSearch();
        // The detail screens post comment counts and progress under this screen's name.
        subscribeSocket(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes under the same name that initData subscribed with.
        unsubscribeSocket(getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    public void initListeners() {
        // findViews must run first: it assigns resultLl, which the next line passes to
        // StateView.inject.
        findViews();
        stateView = StateView.inject(resultLl);
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    /**
     * 接收评论 评论计数 进度 消息
     */
    @Override
    public void onSocketMessage(MessageSocket messageSocket) {
        // Only DetailCloseEvent is handled; any other id leaves the switch with no effect.
        switch (messageSocket.id) {
            case MessageSocket.DetailCloseEvent:
                ItemInfo itemInfo = (ItemInfo) messageSocket.object;
                if (itemInfo == null) {
                    return;
                }
                // The title carries the channel code and type the row position, as onNewsItemClick
                // sent them; closing the detail of row 3 with 12 comments sets
                // newsList.get(3).comment_count to 12.
                if (itemInfo.getTitle().equals("searchchannel")) {
                    int searchPos = itemInfo.getType(); //视频消息对应返回的是位置
                    int searchCommentCount = itemInfo.getCount(); //视频消息对应返回的是总评论数
                    News searchInfo = this.newsList.get(searchPos);
                    searchInfo.comment_count = searchCommentCount;
                    // Progress is copied only for rows that have video details; other rows get
                    // just the comment count.
                    if (searchInfo.video_detail_info != null) {
                        long searchProgress = itemInfo.getTimestamp();
                        searchInfo.video_detail_info.progress = searchProgress;
                    }
                    this.newsAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one layer: a loading state first, then the result panel by clearing
        // the box, and only then the default back action.
        if (stateView.isShowingLoading()) {
            stateView.showContent();
            return;
        }
        if (resultLl.getVisibility() == View.VISIBLE) {
            etSearch.setText("");
            resultLl.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    /**
     * Assigns the view fields by id; initListeners calls it before StateView.inject uses resultLl.
     */
    private void findViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        etSearch = (EditText) findViewById(R.id.etSearch);
        clear_key = (ImageView) findViewById(R.id.clear_key);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        histroyRl = (RelativeLayout) findViewById(R.id.histroy_rl);
        rvHistroy = (PowerfulRecyclerView) findViewById(R.id.rv_histroy);
        thinkRl = (RelativeLayout) findViewById(R.id.think_rl);
        rvHot = (PowerfulRecyclerView) findViewById(R.id.rv_hot);
        rvThink = (PowerfulRecyclerView) findViewById(R.id.rv_think);
        thinkLl = (LinearLayout) findViewById(R.id.think_ll);
        tvComplete = (TextView) findViewById(R.id.tv_complete);
        history_ll = (LinearLayout) findViewById(R.id.history_ll);
        hot_ll = (LinearLayout) findViewById(R.id.hot_ll);
        rvNews = (PowerfulRecyclerView) findViewById(R.id.rv_news);
        resultLl = (LinearLayout) findViewById(R.id.result_ll);
    }

    public void onViewClicked(View view) {
        // Dispatches by view id to the same actions as goBack, clearInput, enterEditMode,
        // exitEditMode and performSearch; other ids do nothing.
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.clear_key:
                etSearch.setText("");
                clear_key.setVisibility(View.GONE);
                break;
            case R.id.iv_delete:
                if (!editMode) {
                    editMode = true;
                    ivDelete.setVisibility(View.GONE);
                    tvComplete.setVisibility(View.VISIBLE);
                    historyAdapter.setEditMode(editMode);
                }
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_complete:
                if (editMode) {
                    editMode = false;
                    tvComplete.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.VISIBLE);
                    historyAdapter.setEditMode(editMode);
                }
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.tvSearch:
                // Same blank-text guard as performSearch.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    return;
                }
                thinkWords.clear();
                thinkLl.setVisibility(View.GONE);
                presenter.searchNews(etSearch.getText().toString().trim());
                stateView.showLoading();
                SearchHistoryDao.saveSearchHistory(etSearch.getText().toString().trim(), System.currentTimeMillis());
                presenter.loadSearchHistory();
                break;
            default:
        }
    }
}
