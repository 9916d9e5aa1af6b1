package com.belnelia.news.ui.fragment;

import android.view.View;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.presenter.SimplePresenter;
import com.belnelia.news.ui.base.BaseFragment;

/**
 * Video tab: one NewsListFragment in video mode, subscribed under this class's simple name, the
 * bus key MainActivity posts the tab re-tap to.
 */
public class VideoFragment extends BaseFragment<SimplePresenter> {
    private Channel channel = new Channel("视频", "video");

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected SimplePresenter createPresenter() {
        return new SimplePresenter(this);
    }

    @Override
    public void initViews(View rootView) {
        if (getChildFragmentManager().findFragmentById(R.id.fl_video) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_video, NewsListFragment.newInstance(channel, true, getClass().getSimpleName()))
                    .commit();
        }
    }

    @Override
    protected void loadData() {
    }

    /**
     * The code of the video list shown; NewsListFragment handles a re-tap only when it matches.
     */
    public String getChannelCode() {
        return channel.channelCode;
    }
}
