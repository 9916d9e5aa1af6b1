/*
 * Shows one channel's news or video list, set up from the arguments written by newInstance and
 * read back in initData. initListeners builds the adapter over newsList or videoEntities. loadData
 * subscribes to the bus under the parent fragment's key and then either shows the cached page or
 * fetches a fresh one. A pull-down, or a TabRefreshEvent that starts the pull-down, reaches
 * onBGARefreshLayoutBeginRefreshing, which asks NewsListPresenter for data. Results come back
 * through showRefreshedNews, showRecommendedNews, showNewVideos or showLoadError, and these update
 * the list, NewsCacheDao and the state view. The "news_local" channel adds a city picker that can
 * locate the user through LocationHelper after a coarse-location permission check.
 */
package com.belnelia.news.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.JzvdMgr;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.valnovia.library.bottombarlayout.BottomBarItem;
import com.valnovia.library.citypicker.CityPicker;
import com.valnovia.library.citypicker.CityPickerCallback;
import com.valnovia.library.citypicker.model.CityInfo;
import com.valnovia.library.citypicker.model.CityLocation;
import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.refreshlayout.BGANormalRefreshViewHolder;
import com.valnovia.library.refreshlayout.BGARefreshLayout;
import com.belnelia.news.R;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.tab.ItemInfo;
import com.belnelia.news.tab.TabHolder;
import com.belnelia.news.tab.TabItem;
import com.belnelia.news.presenter.NewsListPresenter;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.util.LocationHelper;
import com.belnelia.news.util.NetworkUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.util.db.CalendarDao;
import com.belnelia.news.util.db.NewsCacheDao;
import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.model.entity.NewVideoEntity;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.NewsRecord;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.activity.NewsDetailActivity;
import com.belnelia.news.ui.activity.VideoDetailActivity;
import com.belnelia.news.ui.adapter.NewsListAdapter;
import com.belnelia.news.ui.adapter.VideoListAdapter;
import com.belnelia.news.ui.base.BaseFragment;
import com.belnelia.news.view.VideoView;
import com.belnelia.ui.TipView;
import com.belnelia.ui.powerfulrecyclerview.PowerfulRecyclerView;

import lib.log.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseFragment<NewsListPresenter> implements
		VideoView, BGARefreshLayout.BGARefreshLayoutDelegate,
		BaseQuickAdapter.RequestLoadMoreListener, AMapLocationListener {

	private static final String logTag = NewsListFragment.class.getSimpleName();

	/**
	 * Holds a NewsListAdapter or a VideoListAdapter, chosen in initListeners by isVideoMode, and
	 * is cleared in onDestroy.
	 */
	protected BaseQuickAdapter adapter;

	/**
	 * Created on the first tab-triggered refresh and reused after that.
	 */
	private RotateAnimation rotateAnimation;
	/**
	 * Set by TabRefreshEvent and cleared in notifyMainActivityRefresh, so MainActivity gets at
	 * most one completion event for each tab-triggered refresh.
	 */
	private boolean pendingRefresh;

	private boolean isVideoMode;

	private Channel channel;

	private String parentFragment;
	private NewsRecord newsRecord;

	private Gson gson = new Gson();
	/**
	 * These are the lists handed to the adapters, so changing them and then calling
	 * notifyDataSetChanged updates the screen.
	 */
	private List<News> newsList = new ArrayList<News>();
	private List<NewVideoEntity> videoEntities = new ArrayList<NewVideoEntity>();

	@Bind(R.id.recyclerView)
	PowerfulRecyclerView mRvNews;
	@Bind(R.id.refreshLayout)
	BGARefreshLayout mRefreshLayout;
	@Bind(R.id.tip_view)
	TipView mTipView;

	/**
	 * True only when the tab was selected at the time the refresh was triggered. showRefreshedNews
	 * notifies MainActivity only in that case, while showLoadError always does.
	 */
	private boolean tabSelectedOnRefresh;

	/**
	 * Fetches the channel's first page again with its current localCode.
	 */
	private void retryChannelLoad() {
		presenter.refreshNews(channel.channelCode, channel.localCode);
	}

	private void onCityPickClicked(View view) {
		// The picker lists the cities from CalendarDao with location enabled. A chosen city goes
		// to onCitySelected and searches go to CalendarDao.searchCities.
		new CityPicker.Builder().setFragmentManager(getChildFragmentManager())
				.setLocationEnabled(true).setCities(CalendarDao.getAllCities()).setOnCityPickedListener(this::onCitySelected).setCallback(new CityPickerCallback() {
			@Override
			public void onLocate() {
				// If coarse location is granted, location starts with this fragment as listener,
				// and results arrive in onLocationChanged. Otherwise permission is requested with
				// request code 1, which onRequestPermissionsResult checks.
				if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
						== PackageManager.PERMISSION_GRANTED) {
					LocationHelper.getInstance(getContext().getApplicationContext()).startLocation(NewsListFragment.this);
				} else {
					requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
				}
			}

			@Override
			public List<CityInfo> search(String query) {
				return CalendarDao.searchCities(query);
			}
		}).show();
	}

	/**
	 * Unlike retryChannelLoad, this switches the state view to loading before fetching.
	 */
	private void onLocalNewsRetry(View view) {
		stateView.showLoading();
		presenter.refreshNews(channel.channelCode, channel.localCode);
	}

	/**
	 * In news mode, a cached record for the channel is shown at once and beginRefreshing then
	 * starts a network refresh on top of it. With no record, the page is fetched directly. Video
	 * mode has no cache and always loads from the presenter.
	 */
	private void loadCachedNews() {
		stateView.showLoading();
		if (!isVideoMode) {
			newsRecord = NewsCacheDao.findNewsRecord(channel.channelCode);
			if (newsRecord == null) {
				newsRecord = new NewsRecord();
				presenter.refreshNews(channel.channelCode, channel.localCode);
			} else {
				newsList.addAll(NewsCacheDao.parseNewsList(newsRecord.getJson()));
				adapter.notifyDataSetChanged();
				stateView.showContent();
				mRefreshLayout.beginRefreshing();
			}
		} else {
			//加载视频列表
			presenter.loadVideos();
		}
	}

	private void notifyMainActivityRefresh() {
		if (pendingRefresh) {
			// Posts TabRefreshCompletedEvent to the MainActivity key and then clears the flag, so
			// calling this again does nothing until the next tab refresh.
			RxBus.getDefault().post(MainActivity.class.getSimpleName(), new MessageSocket(MessageSocket.TabRefreshCompletedEvent, null, null, new TabHolder()));
			pendingRefresh = false;
		}
	}

	private void setCityPickListener(View emptyView) {
		// findViewById returns null when the current layout has no such button, so this guard lets
		// callers pass lookups straight in.
		if (emptyView == null) {
			return;
		}
		emptyView.setOnClickListener(this::onCityPickClicked);
	}

	private void setRetryListener(View retryView) {
		retryView.setOnClickListener(this::onLocalNewsRetry);
	}

	private void bindViews(View v) {
		mTipView = v.findViewById(R.id.tip_view);
		mRefreshLayout = v.findViewById(R.id.refreshLayout);
		mRvNews = v.findViewById(R.id.recyclerView);
	}

	private View createLocalHeaderView() {
		// The whole inflated header is clickable and opens the city picker.
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_local_news_placeholder, null);
		setCityPickListener(headerView);
		return headerView;
	}

	@Override
	public void onViewInflated(View root) {
		bindViews(root);
	}

	@Override
	public void showRecommendedNews(List<News> news) {
		//加载列表内容成功
		if (news != null && news.size() != 0) {
			// Only a non-empty batch is appended, and that batch alone is cached under the channel
			// code. A null or empty result goes to adapter.loadMoreEnd().
			adapter.loadMoreComplete();
			newsList.addAll(news);
			adapter.notifyDataSetChanged();
			NewsCacheDao.saveNewsRecord(channel.channelCode, gson.toJson(news));
		} else {
			//没有内容时
			adapter.loadMoreEnd();
		}
	}

	/**
	 * The keys written here are the ones initData reads. Channel travels as a Serializable.
	 */
	public static NewsListFragment newInstance(Channel channel, boolean isVideo, String parentFragment) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("channel", channel);
		bundle.putBoolean("isVideoList", isVideo);
		bundle.putString("parent_fragment", parentFragment);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onViewsReady(View rootView) {
		// Registering this fragment as delegate makes a pull-down call
		// onBGARefreshLayoutBeginRefreshing.
		mRefreshLayout.setDelegate(this);
		//线性布局
		mRvNews.setLayoutManager(new GridLayoutManager(activity, 1));
		//创建下拉刷新组件
		BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(activity, false);
		holder.setRefreshViewBackgroundColorRes(R.color.refresh_background);
		//刷新状态显示文字
		holder.setPullDownRefreshText(UiUtils.getString(R.string.pull_to_refresh_pull_label));
		holder.setReleaseRefreshText(UiUtils.getString(R.string.pull_to_refresh_release_label));
		holder.setRefreshingText(UiUtils.getString(R.string.pull_to_refresh_refreshing_label));
		mRefreshLayout.setRefreshViewHolder(holder);
		mRefreshLayout.setRecyclerView(mRvNews);
	}

	@Override
	public void initViews(View view) {
		mRvNews = view.findViewById(R.id.recyclerView);
	}

	@Override
	public View getRootView() {
		return mRvNews;
	}

	@Override
	public void initData() {
		// initListeners and loadData read channel and isVideoMode, so they depend on this having
		// run first.
		isVideoMode = getArguments().getBoolean("isVideoList", false);
		parentFragment = getArguments().getString("parent_fragment");
		channel = (Channel) getArguments().getSerializable("channel");
		// The local channel gets its own empty and retry layouts and no generic retry listener.
		// Its buttons are wired in showRefreshedNews and showLoadError.
		if (stateView != null && channel.channelCode.equals("news_local")) {
			stateView.setEmptyResource(R.layout.layout_empty_local_placeholder);
			stateView.setRetryResource(R.layout.layout_local_city_picker);
			stateView.setOnRetryClickListener(null);
		} else {
			stateView.setOnRetryClickListener(this::retryChannelLoad);
		}
	}

	private void onNewsItemClicked(BaseQuickAdapter adapter, View
			view, int position) {
		if (isVideoMode) {
			return;
		}
		// position indexes newsList directly, and taps in video mode return earlier.
		News article = newsList.get(position);
		String itemId = article.item_id;
		Intent intent;
		if (article.has_video) {
			intent = new Intent(activity, VideoDetailActivity.class);
			// If a player exists, its current position is passed as "progress" when it is
			// non-zero, so the detail screen can continue playback.
			final JzvdStd jzvd = (JzvdStd) JzvdMgr.getCurrentJzvd();
			if (jzvd != null) {
				long progress = JZMediaManager.getCurrentPosition();
				if (progress != 0) {
					intent.putExtra("progress", progress);
				}
			}
		} else {
			intent = new Intent(activity, NewsDetailActivity.class);
		}
		intent.putExtra("channelCode", channel.channelCode);
		intent.putExtra("position", position);
		intent.putExtra("itemId", itemId);
		intent.putExtra("parent_fragment", parentFragment);
		startActivity(intent);
	}

	private void onCitySelected(int code, CityInfo city) {
		if (city != null) {
			// The chosen city replaces the channel title and localCode and is saved as JSON under
			// "loccity". The parent fragment is told through CITYCHANGEEVENT. The channel's cache
			// and list are then dropped, so loadCachedNews finds no record and fetches for the new
			// city.
			channel.title = city.getName();   //更新缓存标题
			channel.localCode = city.getCode();   //修改localcode
			PreferenceUtils.putString("loccity", new Gson().toJson(channel));              //共享存储修改
			RxBus.getDefault().post(parentFragment, new MessageSocket(MessageSocket.CITYCHANGEEVENT, null, null, channel));
			NewsCacheDao.deleteNewsRecords(channel.channelCode);
			newsList.clear();
			//恢复默认状态
			loadCachedNews();   //重新加载
		}
	}

	@Override
	public void showRefreshedNews(List<News> refreshedNews) {
		// The spinner stops first, and MainActivity is notified only if the tab was selected when
		// the refresh began.
		mRefreshLayout.endRefreshing();
		if (tabSelectedOnRefresh) {
			notifyMainActivityRefresh();
		}
		// The empty state appears only when both the shown list and the new batch are empty. Its
		// buttons are wired each time because the state view may have inflated new ones.
		if (ListUtils.isListEmpty(newsList) && ListUtils.isListEmpty(refreshedNews)) {
			stateView.showEmpty();
			View emptyView = stateView.getEmptyView();
			if (emptyView != null) {
				setCityPickListener(stateView.getEmptyView().findViewById(R.id.change_city_btn));
			}
			if (stateView.getRetryView() != null) {
				if (channel.channelCode.equals("news_local")) {
					setCityPickListener(stateView.getRetryView().findViewById(R.id.change_city_btn));
					setRetryListener(stateView.getRetryView().findViewById(R.id.reload_local_news_btn));
				} else {
					stateView.setOnRetryClickListener(this::retryChannelLoad);
				}
			}
		} else {
			if (stateView.isShown()) {
				stateView.showContent();
			}
			// An empty batch over an existing list changes nothing and only shows the news_loaded
			// toast.
			if (ListUtils.isListEmpty(refreshedNews)) {
				UiUtils.showToast(UiUtils.getString(R.string.news_loaded));
				return;
			}
			// 如果是该频道的有头文章(刷新的情况)
			if (TextUtils.isEmpty(refreshedNews.get(0).title)) {
				refreshedNews.remove(0);
			}
			// The new items go in at index 0 so the newest sit on top. Only this batch is stored,
			// as the channel's next-page record.
			newsList.addAll(0, refreshedNews);
			adapter.notifyDataSetChanged();
			mTipView.showTip("老人天地更新了" + refreshedNews.size() + "条数据");
			NewsCacheDao.saveNewsRecordNextPage(channel.channelCode, gson.toJson(refreshedNews));
		}
	}

	@Override
	public void showNewVideos(List<NewVideoEntity> videoData) {
		mRefreshLayout.endRefreshing();
		// A non-empty batch is appended and more loading is allowed. An empty batch shows a toast
		// and stops load-more. In both cases the content view is shown.
		if (videoData.size() != 0) {
			videoEntities.addAll(videoData);
			adapter.notifyDataSetChanged();
			adapter.loadMoreComplete();
		} else {
			Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
			adapter.loadMoreEnd();
		}
		stateView.showContent();
	}

	@Override
	public void showLoadError() {
		// The network tip always appears. The empty state replaces the content only when nothing
		// is loaded, so a shown list stays visible after a failed refresh.
		mTipView.showNetworkError();
		if (ListUtils.isListEmpty(newsList)) {
			stateView.showEmpty();
			if (stateView.getEmptyView() != null) {
				setCityPickListener(stateView.getEmptyView().findViewById(R.id.change_city_btn));
			}
			if (stateView.getRetryView() != null) {
				if (channel.channelCode.equals("news_local")) {
					setCityPickListener(stateView.getRetryView().findViewById(R.id.change_city_btn));
					setRetryListener(stateView.getRetryView().findViewById(R.id.reload_local_news_btn));
				} else {
					stateView.setOnRetryClickListener(this::retryChannelLoad);
				}
			}
		}
		if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
			mRefreshLayout.endRefreshing();
		}
		// Unlike showRefreshedNews, this notifies whether or not the tab was selected, still
		// limited to one event by pendingRefresh.
		notifyMainActivityRefresh();
	}

	@Override
	public void initListeners() {
		if (isVideoMode) {
			adapter = new VideoListAdapter(videoEntities);
		} else {
			adapter = new NewsListAdapter(channel.channelCode, newsList);
		}
		mRvNews.setAdapter(adapter);
		if (channel.channelCode.equals("news_local")) {
			// Only the local channel gets the city-picker header.
			adapter.addHeaderView(createLocalHeaderView());
		}
		adapter.setOnItemClickListener(this::onNewsItemClicked);
		// Scrolling to the end then calls onLoadMoreRequested on this fragment.
		adapter.setEnableLoadMore(true);
		adapter.setOnLoadMoreListener(this, mRvNews);

		if (isVideoMode) {
			mRvNews.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					// Releases playback when the playing item scrolls out of view. For example,
					// with items 3 to 7 visible and item 1 playing, 3 > 1, so all videos are
					// released.
					JzvdStd jzvd = (JzvdStd) JzvdMgr.getCurrentJzvd();
					if (jzvd != null) {
						if (jzvd.currentState == Jzvd.CURRENT_STATE_PLAYING) {
							LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvNews.getLayoutManager();
							int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
							int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
							int currentPlayPosition = jzvd.positionInList;
							if (firstVisible > currentPlayPosition || lastVisible < currentPlayPosition) {
								Jzvd.releaseAllVideos();
							}
						}
					}
				}
			});
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_news_list;
	}

	@Override
	protected NewsListPresenter createPresenter() {
		return new NewsListPresenter(this);
	}

	@Override
	protected void loadData() {
		// The parent fragment's name is the bus key for this channel's events, and onDestroy
		// removes the same key.
		subscribeSocket(parentFragment);
		loadCachedNews();
	}

	@Override
	public void onLoadMoreRequested() {
		if (isVideoMode) {
			// Video mode has no paging arguments, so loading more calls the same loadVideos as a
			// refresh.
			presenter.loadVideos();
		} else {
			presenter.loadMoreNews(channel.channelCode, channel.localCode);
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false leaves the layout's own load-more unused, and paging is done by the
		// adapter instead.
		return false;
	}

	@Override
	public void onSocketMessage(MessageSocket messageSocket) {
		switch (messageSocket.id) {
			case MessageSocket.DetailCloseEvent:
				// ItemInfo carries the channel code in title, the list position in type, the new
				// comment count in count and the video progress in timestamp. Events for other
				// channels are ignored.
				ItemInfo info = (ItemInfo) messageSocket.object;
				if (info == null || !info.getTitle().equals(channel.channelCode)) {
					return;
				}
				int position = info.getType();
				int updatedCommentCount = info.getCount();
				News news = newsList.get(position);
				news.comment_count = updatedCommentCount;
				if (news.video_detail_info != null) {
					news.video_detail_info.progress = info.getTimestamp();
				}
				newsList.set(position, news);
				adapter.notifyDataSetChanged();
				break;
			case MessageSocket.TabRefreshEvent:
				// The event is ignored for other channels or while a refresh runs. When offline it
				// only shows the network tip. Otherwise the selected tab's icon spins, the list
				// scrolls to the top and a pull-down refresh starts.
				TabItem tabItem = (TabItem) messageSocket.object;
				if (!tabItem.getLabel().equals(channel.channelCode) || mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
					break;
				}
				if (!NetworkUtils.isConnected(activity)) {
					mTipView.showNetworkError();
					break;
				}
				pendingRefresh = true;
				if (tabItem.isSelected()) {
					BottomBarItem item = tabItem.getItem();
					item.setIconSelectedResourceId(R.mipmap.ic_refresh);
					item.setStatus(true);
					if (rotateAnimation == null) {
						// Turns once every 800 ms around the image's centre and repeats until
						// stopped.
						rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation.setDuration(800);
						rotateAnimation.setRepeatCount(Animation.INFINITE);
					}
					ImageView iv = item.getImageView();
					iv.setAnimation(rotateAnimation);
					iv.startAnimation(rotateAnimation);
				}
				// Records whether the tab was selected, so showRefreshedNews knows whether to
				// report completion.
				tabSelectedOnRefresh = tabItem.isSelected();
				mRvNews.scrollToPosition(0);
				mRefreshLayout.beginRefreshing();
				break;
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// When offline, an active spinner is stopped and no request is made.
		if (!NetworkUtils.isConnected(activity)) {
			mTipView.showNetworkError();     //无网络状态
			if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
				mRefreshLayout.endRefreshing();
			}
			return;
		}
		if (isVideoMode) {
			presenter.loadVideos();
			return;
		}
		presenter.refreshNews(channel.channelCode, channel.localCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		unsubscribeSocket(parentFragment);
		// The adapter is cleared after unsubscribing, so no further bus event for this fragment
		// reaches onSocketMessage.
		adapter = null;
		super.onDestroy();
		LogUtils.log(getClass().getSimpleName(), "onDestroy" + parentFragment);
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// An empty city reports FAILURE with a blank location. Otherwise every 市 in the name is
		// removed before looking it up, and a city that is not found is still reported as SUCCESS
		// with its province and code "0".
		String city = aMapLocation.getCity();
		if (TextUtils.isEmpty(city)) {
			CityPicker.locateComplete(new CityLocation("", "", "0"), CityPicker.FAILURE, getChildFragmentManager());
		} else {
			if (city.endsWith("市")) {
				city = city.replace("市", "");
			}
			CityLocation loc = CalendarDao.findCityByName(city);
			if (loc != null) {
				CityPicker.locateComplete(loc, CityPicker.SUCCESS, getChildFragmentManager());
			} else {
				CityPicker.locateComplete(new CityLocation(city, aMapLocation.getProvince(), "0"), CityPicker.SUCCESS, getChildFragmentManager());
			}
		}
		// Location stops after each result, so each tap on locate gives a single update.
		LocationHelper.getInstance(getContext().getApplicationContext()).stopLocation();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1 matches the request made in onLocate. Location starts only if the
		// coarse-location entry in the result was granted.
		if (requestCode == 1 && grantResults.length > 0) {
			for (int i = 0; i < grantResults.length; i++) {
				int grantResult = grantResults[i];
				if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						//注册监听函数
						//启动定位
						LocationHelper.getInstance(getContext().getApplicationContext()).startLocation(this);
					}
				}

			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtils.log(getClass().getSimpleName(), "onStart" + parentFragment);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
