/*
 * Supplies one NewsListFragment per shown channel to a ViewPager, with page titles taken from the
 * channels. Item ids come from each channel's index in the full list passed to the constructor.
 * That way a channel keeps its id, and its stored fragment, when the shown list is reordered.
 * POSITION_NONE makes the pager ask again for every page after notifyDataSetChanged.
 */
package com.belnelia.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.ui.fragment.NewsListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private List<Channel> channels;
    private Map<String, Integer> channelIndexMap = new HashMap<>();
    private boolean isVideo;
    private String parentFragment;
    public ChannelPagerAdapter(List<Channel> channels, FragmentManager fm, boolean isVideo,
                               String parentFragment, List<Channel> allChannels) {
        super(fm);
        // A null list becomes empty; allChannels must not be null, since its size is read.
        this.channels = channels == null ? new ArrayList<>() :  channels;
        this.isVideo = isVideo;
        this.parentFragment = parentFragment;

        for (int i = 0; i < allChannels.size(); i++) {
            channelIndexMap.put(allChannels.get(i).channelCode, i);
        }
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        return NewsListFragment.newInstance(channels.get(position), isVideo, parentFragment);
    }

    /**
     * 以频道在全部频道列表中的位置作为 item id
     */
    @Override
    public long getItemId(int position) {
        // A shown channel that is missing from allChannels has no id, so the lookup fails with an
        // IllegalArgumentException that names the code.
        Integer channelPosition = channelIndexMap.get(channels.get(position).channelCode);
        if (channelPosition == null ){
            throw new IllegalArgumentException("channelCode:"+channels.get(position).channelCode+
                    "not in "+channelIndexMap.toString());
        }
        return channelPosition;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).title;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁 Fragment
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
