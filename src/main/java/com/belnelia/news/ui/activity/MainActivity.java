/*
 * Hosts five tab fragments in a non-swiping pager driven by BottomBarLayout. Launch intents and
 * new intents with an "action" extra go either to the screen a notification points at or to the
 * update offer. On a tab change it sets the status bar look and releases any video. It posts a
 * refresh event over RxBus for the home or video tab when the layout's current item already equals
 * the new position. While started it listens on RxBus for refresh-done and typeface events; the
 * typeface event restarts the activity on tab 4. An update check is requested at most once per 24
 * hours.
 */
package com.belnelia.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import butterknife.Bind;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.valnovia.library.util.StatusBarUtils;
import com.valnovia.library.bottombarlayout.BottomBarItem;
import com.valnovia.library.bottombarlayout.BottomBarLayout;
import com.belnelia.news.R;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.tab.TabItem;
import com.belnelia.news.presenter.SimplePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.model.entity.NotificationNew;
import com.belnelia.news.model.entity.UpdateApp;
import com.belnelia.news.ui.adapter.MainTabAdapter;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.ui.base.BaseFragment;
import com.belnelia.news.ui.fragment.HomeFragment;
import com.belnelia.news.ui.fragment.HuangLiFragment;
import com.belnelia.news.ui.fragment.MineFragment;
import com.belnelia.news.ui.fragment.OperaFragment;
import com.belnelia.news.ui.fragment.ProtocolDialogFragment;
import com.belnelia.news.ui.fragment.VideoFragment;
import com.belnelia.ui.NoScrollViewPager;

import lib.log.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<SimplePresenter> {
    @Bind(R.id.vp_content)
    NoScrollViewPager mVpContent;

    @Bind(R.id.mBottomBarLayout)
    BottomBarLayout mBottomBarLayout;

    private List<BaseFragment> fragments;
    private MainTabAdapter tabAdapter;
    /**
     * One color per tab index for the status bar. Index 4 uses dark mode instead, so its entry is
     * not read.
     */
    private int[] tabColors = {R.color.gray1, R.color.gray1, R.color.gray1, R.color.gray1, R.color
            .grey3};

    @Override
    protected SimplePresenter createPresenter() {
        return new SimplePresenter(this);
    }

    /**
     * 设备 通知是否开启
     */
    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public void initViews() {
        fragments = new ArrayList<>(4);
        // The add order fixes tab indices: the casts in initData and the checks in updateSystemBar
        // rely on 0 being HomeFragment, 1 VideoFragment and 4 MineFragment.
        fragments.add(new HomeFragment());
        fragments.add(new VideoFragment());
        fragments.add(new OperaFragment());
        fragments.add(new HuangLiFragment());
        fragments.add(new MineFragment());


        Intent intent = getIntent();
        // Same routing as onNewIntent, applied to the intent that started the activity.
        if (intent != null) {
            String action = intent.getStringExtra("action");
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("notifi_action")) {
                    NotificationNew notification = (NotificationNew) intent.getSerializableExtra("data");
                    handleNotification(notification);
                } else if (action.equals("notifi_update")) {
                    // For update notifications the app URL is offered as an update.
                    UpdateApp appUpdate = (UpdateApp) intent.getSerializableExtra("data");
                    showUpdate(appUpdate.getAppurl());
                }
            }
        }


        long currentTime = System.currentTimeMillis();

        long updateTime = PreferenceUtils.getLong("updateTime", 0L);

        // 1000 * 60 * 60 * 24 is 86,400,000 ms. With no stored time the default 0 makes the first
        // run pass. The time is stored when the check is requested, whatever its outcome.
        if ((currentTime - updateTime) > 1000 * 60 * 60 * 24) {
            presenter.checkUpdate(); //in 24h,check update once
            PreferenceUtils.putLong("updateTime", System.currentTimeMillis());
        }
    }

    @Override
    public void initData() {
        tabAdapter = new MainTabAdapter(fragments, getSupportFragmentManager());
        mVpContent.setAdapter(tabAdapter);
        // The limit equals the tab count, so all five pages stay alive once created.
        mVpContent.setOffscreenPageLimit(fragments.size());
        mBottomBarLayout.setViewPager(mVpContent);

        // The "restart" extra is set by the TypefaceResume handler, so a restarted activity
        // reopens on tab 4.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("restart",
                false)) {
            mBottomBarLayout.setCurrentItem(4);
        } else {
            mBottomBarLayout.setCurrentItem(0);
        }
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int oldPos, int newPos) {
                updateSystemBar(newPos);
                // Any playing video is released on every tab change.
                Jzvd.releaseAllVideos();

                if (newPos == 0 || newPos == 1) {
                    // The refresh event is sent only when the layout already reports newPos as
                    // current. It carries the home tab's current channel code or the video tab's
                    // channel code.
                    if (mBottomBarLayout.getCurrentItem() == newPos) {
                        if (newPos == 0) {
                            String currentChannelCode = ((HomeFragment) fragments.get(0)).getCurrentChannelCode();
                            sendTabReport(HomeFragment.class.getSimpleName(), bottomBarItem, newPos,
                                    currentChannelCode);
                        } else {
                            String channelCode = ((VideoFragment) fragments.get(1)).getChannelCode();
                            sendTabReport(VideoFragment.class.getSimpleName(), bottomBarItem, newPos, channelCode);
                        }
                    }
                } else {
                    // For tabs 2 to 4 the home icon goes back to its plain selected image and its
                    // animation is cancelled.
                    BottomBarItem homeItem = mBottomBarLayout.getBottomItem(0);
                    homeItem.setIconSelectedResourceId(R.mipmap.icon_home_bottomtabbar_news_blue);
                    stopIconAnimation(homeItem);
                }
            }
        });
    }

    private void stopIconAnimation(BottomBarItem bottomBarItem) {
        // The animation lives on the item's ImageView; with none attached nothing happens.
        Animation animation = bottomBarItem.getImageView().getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    private void sendTabReport(String tabFragment, BottomBarItem bottomBarItem, int index, String channelCode) {
        // The TabItem carries the channel code, the bar item, and whether the index is 0. It is
        // posted as TabRefreshEvent under the fragment's simple name.
        TabItem item = new TabItem();
        item.setLabel(channelCode);
        item.setItem(bottomBarItem);
        item.setSelected(index == 0);
        RxBus.getDefault().post(tabFragment, new MessageSocket(MessageSocket.TabRefreshEvent, null, null, item));
    }


    private void updateSystemBar(int newPos) {
        if (newPos == 4) {
            StatusBarUtils.setStatusBarDarkMode(this, true);
        } else {
            // Tab 3 gets dark status bar icons via SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Tabs 0 to 2
            // clear that flag by setting SYSTEM_UI_FLAG_VISIBLE.
            StatusBarUtils.setStatusBarColor(this, UiUtils.getColor(tabColors[newPos]));
            if (newPos == 3) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private void findViews() {
        mVpContent = (NoScrollViewPager) findViewById(R.id.vp_content);
        mBottomBarLayout = (BottomBarLayout) findViewById(R.id.mBottomBarLayout);
    }

    @Override
    public void initListeners() {
        // The protocol dialog shows on every launch until the isAgreeProtocol preference is true.
        if (!PreferenceUtils.getBoolean("isAgreeProtocol", false)) {
            ProtocolDialogFragment protocolDialogFragment = new ProtocolDialogFragment();
            protocolDialogFragment.show(getFragmentManager(), "user_protocol");
        }
        findViews();

        if (!isNotificationEnabled(this)) {
            // Only when notifications are off, message 2 goes to the base class handler after 2000
            // ms.
            handler.sendEmptyMessageDelayed(2, 2000);
        }
    }

    @Override
    public void onBackPressed() {

        // When the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug("intent" + intent.getAction());

        // Handles a notification or update tap while the activity already exists.
        String action = intent.getStringExtra("action");

        if (!TextUtils.isEmpty(action)) {

            if (action.equals("notifi_action")) {

                NotificationNew notification = (NotificationNew) intent.getSerializableExtra("data");
                handleNotification(notification);

            } else if (action.equals("notifi_update")) {

                UpdateApp appUpdate = (UpdateApp) intent.getSerializableExtra("data");
                showUpdate(appUpdate.getAppurl());

            }
        }
    }

    /**
     * A video item opens VideoDetailActivity, adding the playback progress when a player is
     * current and its position is not 0. article_type 1 opens WebViewActivity with article_url and
     * returns early. Anything else opens NewsDetailActivity. Both detail screens get an empty
     * channel code, position 0, the item id and MainActivity as parent_fragment.
     */
    private void handleNotification(NotificationNew notification) {
        Intent intent;
        String itemId = notification.item_id;
        //视频类型
        if (notification.has_video) {
            intent = new Intent(this, VideoDetailActivity.class);
            if (JzvdMgr.getCurrentJzvd() != null) {
                long progress = cn.jzvd.JZMediaManager.getCurrentPosition();
                if (progress != 0) {
                    intent.putExtra("progress", progress);
                }
            }
            //网页类型
        } else if (notification.article_type == 1) {
            Intent webIntent = new Intent(this, WebViewActivity.class);
            webIntent.putExtra("url", notification.article_url);
            startActivity(webIntent);
            return;
        } else {
            intent = new Intent(this, NewsDetailActivity.class);
        }

        intent.putExtra("channelCode", "");
        intent.putExtra("position", 0);
        intent.putExtra("itemId", itemId);
        intent.putExtra("parent_fragment", MainActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released whenever the activity is paused.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed in onStart and removed in onStop, so RxBus messages arrive only while the
        // activity is visible.
        subscribeSocket(MainActivity.class.getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        unsubscribeSocket(MainActivity.class.getSimpleName());
    }

    @Override
    public void onSocketMessage(MessageSocket message) {
        super.onSocketMessage(message);
        switch (message.id) {
            case MessageSocket.TabRefreshCompletedEvent:
                // Refresh finished: the home icon animation stops, its selected image is reset,
                // and the item is marked selected.
                BottomBarItem homeItem = mBottomBarLayout.getBottomItem(0);
                stopIconAnimation(homeItem);
                homeItem.setIconSelectedResourceId(R.mipmap.icon_home_bottomtabbar_news_blue);
                homeItem.setStatus(true);
                break;
            case MessageSocket.TypefaceResume:
                // Restarts with the current intent: the single-top and no-animation flags, restart
                // set to true, and both overridePendingTransition(0, 0) calls make the switch
                // without a visible transition.
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("restart", true);
                // The notification that opened the activity was handled then; it is not handled again.
                intent.removeExtra("action");
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean useSlidingLayout() {
        // This activity does not use the sliding layout.
        return false;
    }
}
