/*
 * Shows the home screen's news channels as tabs over a pager, loading the selected and unselected
 * channel lists from saved JSON or from the built-in arrays, then asking the presenter for fresh
 * channels once per calendar day. The presenter answers through showChannels or showChannelEmpty;
 * both build the pages and then start a location request. A location fix or a city-change socket
 * message swaps in a new local channel. The channel dialog edits the two shared lists through the
 * item callbacks, and the lists are saved when the dialog closes.
 */
package com.belnelia.news.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.jzvd.Jzvd;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnovia.library.citypicker.model.CityInfo;
import com.valnovia.library.colortrackview.ColorTrackTabLayout;
import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.presenter.ChannelPresenter;
import com.belnelia.news.util.db.CalendarDao;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.util.LocationHelper;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.listener.ItemChangeListener;
import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.ui.activity.SearchActivity;
import com.belnelia.news.ui.adapter.ChannelPagerAdapter;
import com.belnelia.news.ui.base.BaseFragment;
import com.belnelia.news.view.ChannelView;
import lib.log.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeFragment extends BaseFragment<ChannelPresenter> implements ChannelView, ItemChangeListener, AMapLocationListener {


    private List<Channel> selectedChannels = new ArrayList<>();      // 选中频道
    private List<Channel> unselectedChannels = new ArrayList<>();    // 未选中频道

    private ChannelPagerAdapter channelAdapter;
    private Gson gson = new Gson();
    /**
     * Selected channels followed by unselected ones, rebuilt on each initChannelFragments call and
     * handed to the pager adapter with the selected list.
     */
    private List<Channel> allChannels = new ArrayList<>();

    /**
     * When the channel dialog last opened; it starts at 0, so the first tap always passes the
     * three-second check.
     */
    private long lastChannelDialogTime;
    @Bind(R.id.mTabChannel)
    ColorTrackTabLayout mTabChannel;
    @Bind(R.id.ivAddChannel)
    ImageView ivAddChannel;
    @Bind(R.id.mVpContent)
    ViewPager mVpContent;
    /**
     * Not bound by annotation; initViews looks it up like the bound views.
     */
    TextView tvLocation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {

    }

    /**
     * 移动List项
     */
    private void moveListItem(List list, int from, int to) {
        Object item = list.get(from);
        list.remove(from);
        list.add(to, item);
    }

    @Override
    public void initListeners() {
        tvLocation.setOnClickListener(this::openSearch);
        ivAddChannel.setOnClickListener(this::showChannelDialog);

    }

    @Override
    public void onViewsReady(View root) {
        super.onViewsReady(root);
        initViews(root);

    }

    @Override
    protected ChannelPresenter createPresenter() {
        return new ChannelPresenter(this);
    }

    @Override
    public void loadData() {
        // The class's simple name is the subscription key, and onDestroy unsubscribes with the
        // same key.
        subscribeSocket(getClass().getSimpleName());
        // Channels load only after the socket subscription, so a city-change message can already
        // reach onSocketMessage.
        loadChannels();

    }

    @Override
    public void onSocketMessage(MessageSocket socket) {
        // City-change messages carry a ready Channel, which replaces the local channel the same
        // way a location fix does.
        if (socket.id == MessageSocket.CITYCHANGEEVENT) {
            Channel channel = (Channel) socket.object;
            updateLocalChannel(channel);
        }
    }

    @Override
    public void onDestroy() {
        selectedChannels.clear();
        super.onDestroy();
        unsubscribeSocket(getClass().getSimpleName());
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // One fix per request: location stops before the result is used, and
        // onRequestPermissionsResult or requestLocation must start it again.
        LocationHelper.getInstance(getContext().getApplicationContext()).stopLocation();
        if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getCity())) {
            //更新定位，
            String city = aMapLocation.getCity();
            if (!TextUtils.isEmpty(city)) {
                // Only the first matching ending is checked, and replace drops every occurrence of
                // that text, so "杭州市" becomes "杭州" before the city lookup.
                if (city.endsWith("市")) {
                    city = city.replace("市", "");
                } else if (city.endsWith("自治州")) {
                    city = city.replace("自治州", "");
                } else if (city.endsWith("地区")) {
                    city = city.replace("地区", "");
                }
                // A name the table does not hold gives null, and the local channel then stays as
                // it is.
                CityInfo cityInfo = CalendarDao.findCityByName(city);
                if (cityInfo != null) {
                    Channel channel = new Channel(cityInfo.getName(), "news_local", cityInfo.getCode());
                    updateLocalChannel(channel);
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 matches requestLocation's permission request; location starts only if
        // coarse location appears among the granted results.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    int result = grantResults[i];
                    String permission = permissions[i];
                    if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                            && result == PackageManager.PERMISSION_GRANTED) {
                        LocationHelper.getInstance(getContext().getApplicationContext()).startLocation(this);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 用定位得到的城市频道替换本地频道
     */
    private void updateLocalChannel(Channel channel) {
        // The first "news_local" entry in the selected list is replaced; the unselected list is
        // searched only when none is selected. If neither list holds one, nothing changes.
        for (int i = 0; i < selectedChannels.size(); i++) {
            Channel existing = selectedChannels.get(i);
            if (existing.channelCode.equals("news_local")) {
                // The new channel takes the old entry's itemType so its page or list row keeps the
                // same display type.
                channel.itemType = existing.itemType;
                selectedChannels.set(i, channel);
                PreferenceUtils.putString("selectedChannelJson", gson.toJson(selectedChannels));
                // Only selectedChannels backs the pager, so the adapter is refreshed here but not
                // in the unselected branch below; before the channels first show there is none.
                if (channelAdapter != null) channelAdapter.notifyDataSetChanged();
                return;
            }
        }
        for (int i = 0; i < unselectedChannels.size(); i++) {
            Channel existing = unselectedChannels.get(i);
            if (existing.channelCode.equals("news_local")) {
                channel.itemType = existing.itemType;
                unselectedChannels.set(i, channel);
                PreferenceUtils.putString("unselectChannelJson", gson.toJson(unselectedChannels));
                break;
            }
        }

    }

    /**
     * 当天第一次启动时重新获取频道，否则使用本地保存的频道
     */
    private void refreshChannelsIfNewDay() {
        // With no stored time, 0 falls in a different year from now, so the channels are fetched.
        long lastTime = PreferenceUtils.getLong("channeltime", 0L);
        Calendar last = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        last.setTimeInMillis(lastTime);
        // A later day of the same year fetches, and so does any other year; the same or an earlier
        // day in the same year uses the saved lists.
        if (now.get(Calendar.YEAR) == last.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) > last.get(Calendar.DAY_OF_YEAR)) {
                presenter.loadChannels();
            } else {
                //不是当天第一次打开时直接使用本地保存的频道，本地顺序为用户排序后的顺序
                applyLocalCity();
                initChannelFragments();
            }
        } else {
            presenter.loadChannels();
        }

    }

    private void applyLocalCity() {
        // The saved city's title and local code are copied onto each "news_local" channel in both
        // lists; other fields of those channels stay as they are.
        String json = PreferenceUtils.getString("loccity", null);
        if (json != null) {
            for (Channel channel : selectedChannels) {
                if ("news_local".equals(channel.channelCode)) {
                    Channel local = gson.fromJson(json, Channel.class);
                    channel.title = local.title;
                    channel.localCode = local.localCode;
                }
            }
            for (Channel channel : unselectedChannels) {
                if ("news_local".equals(channel.channelCode)) {
                    Channel local = gson.fromJson(json, Channel.class);
                    channel.title = local.title;
                    channel.localCode = local.localCode;
                }
            }
        }
    }

    /**
     * 初始化View
     */
    public void initViews(View root) {
        mTabChannel = root.findViewById(R.id.mTabChannel);
        ivAddChannel = root.findViewById(R.id.ivAddChannel);
        mVpContent = root.findViewById(R.id.mVpContent);
        tvLocation = root.findViewById(R.id.tvLocation);

    }

    private void loadChannels() {

        // Saved lists are used only if both JSON strings are non-empty; otherwise every channel
        // from the resource arrays starts selected, unselected stays empty, and only the selected
        // list is saved.
        String selectedChannelJson = PreferenceUtils.getString("selectedChannelJson", "");
        String unselectChannelJson = PreferenceUtils.getString("unselectChannelJson", "");
        if (!TextUtils.isEmpty(selectedChannelJson) && !TextUtils.isEmpty(unselectChannelJson)) {
            List<Channel> selectedChannelLists = gson.fromJson(selectedChannelJson, new TypeToken<List<Channel>>() {
            }.getType());
            List<Channel> unselectChannelLists = gson.fromJson(unselectChannelJson, new TypeToken<List<Channel>>() {
            }.getType());

            selectedChannels.addAll(selectedChannelLists);
            unselectedChannels.addAll(unselectChannelLists);
        } else {
            String[] titles = UiUtils.getStringArray(R.array.channel_title);
            String[] codes = UiUtils.getStringArray(R.array.channel_code);
            // Titles are indexed by the codes array's length, so the title array must have at
            // least as many entries.
            for (int i = 0; i < codes.length; i++) {
                String channelTitle = titles[i];
                String channelCode = codes[i];
                Channel channel = new Channel(channelTitle, channelCode);
                if ("news_local".equals(channelCode)) {
                    channel.localCode = "101210101";
                }
                selectedChannels.add(channel);
            }
            String channelJson = gson.toJson(selectedChannels);
            LogUtils.verbose("selectedChannelJson:" + channelJson);
            PreferenceUtils.putString("selectedChannelJson", channelJson);

        }
        refreshChannelsIfNewDay();

    }


    /**
     * 初始化频道对应的Fragment
     */
    private void initChannelFragments() {
        LogUtils.debug("initChannelFragments");
        allChannels.clear();
        allChannels.addAll(selectedChannels);
        allChannels.addAll(unselectedChannels);
        setupViewPager();
    }

    private void setupViewPager() {
        // The adapter shares selectedChannels itself, so later list edits show after
        // notifyDataSetChanged without a new adapter.
        channelAdapter = new ChannelPagerAdapter(selectedChannels, getChildFragmentManager(), false, getClass().getSimpleName(), allChannels);
        mVpContent.setAdapter(channelAdapter);
        // A limit equal to the channel count keeps every channel's page alive once created.
        mVpContent.setOffscreenPageLimit(selectedChannels.size());
        mTabChannel.setTabPaddingLeftAndRight(UiUtils.dp2px(10), UiUtils.dp2px(10));
        mTabChannel.setupWithViewPager(mVpContent);
        // 手动获取LinearLayout的长度：
        mTabChannel.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup slidingTabStrip = (ViewGroup) mTabChannel.getChildAt(0);
                slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth() + ivAddChannel.getMeasuredWidth());
            }
        });

        mTabChannel.setSelectedTabIndicatorHeight(0);
        mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Changing pages stops any playing video, so playback does not go on in a page
                // that is no longer shown.
                Jzvd.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void openSearch(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * 弹出频道管理弹窗  3秒内不能重复弹出
     */
    private void showChannelDialog(View v) {
        // Taps within three seconds of the last opening are ignored; for example, a tap 2500 ms
        // after it returns here.
        if (System.currentTimeMillis() - lastChannelDialogTime < 3 * 1000) {
            return;
        }
        lastChannelDialogTime = System.currentTimeMillis();
        // The dialog gets both live lists, and its callbacks below move entries between them while
        // it is open.
        ChannelDialogFragment fragment = ChannelDialogFragment.newInstance(selectedChannels, unselectedChannels);
        fragment.setOnChannelListener(this);
        fragment.show(getChildFragmentManager(), "CHANNEL");
        fragment.setOnDismissListener((dialog -> {
            onChannelDialogDismiss(dialog);
        }));
    }

    private void onChannelDialogDismiss(DialogInterface dialog) {
        // The channel edits are applied to the pager and tabs only here, after the dialog closes.
        channelAdapter.notifyDataSetChanged();
        mVpContent.setOffscreenPageLimit(selectedChannels.size());
        mTabChannel.setCurrentItem(mTabChannel.getSelectedTabPosition());
        ViewGroup slidingTabStrip = (ViewGroup) mTabChannel.getChildAt(0);
        // Resetting the minimum width first lets measure(0, 0), which measures without limits,
        // report the width of the current tabs rather than the old minimum.
        slidingTabStrip.setMinimumWidth(0);
        // 测量mTabChannel的尺寸
        slidingTabStrip.measure(0, 0);
        slidingTabStrip.setMinimumWidth(slidingTabStrip.getMeasuredWidth() + ivAddChannel.getMeasuredWidth());
        // Both lists are saved only here after the dialog, so changes made in it are stored once
        // it closes.
        PreferenceUtils.putString("selectedChannelJson", gson.toJson(selectedChannels));
        PreferenceUtils.putString("unselectChannelJson", gson.toJson(unselectedChannels));
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Moves an entry from the unselected list into the selected list at toPosition.
        Channel channel = unselectedChannels.remove(fromPosition);
        selectedChannels.add(toPosition, channel);
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        // Moves an entry from the selected list into the unselected list at toPosition.
        Channel channel = selectedChannels.remove(fromPosition);
        unselectedChannels.add(toPosition, channel);
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void showChannels(List<Channel> channels) {
        List<Channel> existingChannels = new ArrayList();
        // Selected channels keep their local order but stay only if the server still lists their
        // code; each matched server entry is removed from the passed list. Selected [A,B,X] with
        // server [A,B,C,D] gives selected [A,B] and unselected [C,D].
        for (Channel channel : selectedChannels) {
            for (Channel serverChannel : channels) {
                if (channel.channelCode.equals(serverChannel.channelCode)) {
                    existingChannels.add(channel);
                    channels.remove(serverChannel);
                    break;
                }
            }
        }
        selectedChannels.clear();
        selectedChannels.addAll(existingChannels);
        unselectedChannels.clear();
        unselectedChannels.addAll(channels);

        // Server channels carry no saved city, so the stored local city is applied again before
        // both lists are saved.
        applyLocalCity();

        String selectedChannelJson = gson.toJson(selectedChannels);
        LogUtils.info("selectedChannelJson:" + selectedChannelJson);
        PreferenceUtils.putString("selectedChannelJson", selectedChannelJson);

        String unselectChannelJson = gson.toJson(unselectedChannels);
        LogUtils.info("unselectedChannelJson:" + unselectChannelJson);
        PreferenceUtils.putString("unselectChannelJson", unselectChannelJson);

        // The pages are built before location starts, so a later fix can update the local channel
        // through updateLocalChannel.
        initChannelFragments();
        requestLocation();
        PreferenceUtils.getString("loccity", null);


    }

    @Override
    public void onItemRangeChanged(int fromPosition, int toPosition) {
        // Reorders within the selected list only; see moveListItem for how the indices apply.
        moveListItem(selectedChannels, fromPosition, toPosition);
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void showChannelEmpty() {
        // With no server channels the saved or default lists are shown unchanged.
        initChannelFragments();
        requestLocation();
    }

    /**
     * Locates the phone so that the local channel takes the city's name; without the coarse
     * location permission it is asked for first (request code 2, see onRequestPermissionsResult).
     */
    private void requestLocation() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.getInstance(getContext().getApplicationContext()).startLocation(this);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        }
    }

    public String getCurrentChannelCode() {
        // Pager positions index selectedChannels because that list backs the adapter.
        int position = mVpContent.getCurrentItem();
        Channel channel = selectedChannels.get(position);
        return channel.channelCode;

    }


}
