package com.belnelia.news.ui.activity;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.NewsDetail;
import com.belnelia.news.util.ImageLoader;

/**
 * A video item: plays its video from the list's position (extra "progress", ms) and reports the
 * position reached on leaving; the article and comments as in NewsDetailBaseActivity.
 */
public class VideoDetailActivity extends NewsDetailBaseActivity {

    JzvdStd mVideoPlayer;

    @Override
    public void initViews() {
        mVideoPlayer = (JzvdStd) findViewById(R.id.video_player);
        progress = getIntent().getLongExtra("progress", 0);
        super.initViews();
    }

    @Override
    public void showNewsDetail(NewsDetail newsDetail) {
        super.showNewsDetail(newsDetail);
        ImageLoader.loadCenterCropImage(this, newsDetail.video_detail_info.detail_video_large_image,
                mVideoPlayer.thumbImageView);
        mVideoPlayer.setUp((String) newsDetail.video_detail_info.video_url.get(0), newsDetail.title,
                Jzvd.SCREEN_WINDOW_NORMAL);
        mVideoPlayer.seekToInAdvance = progress;
        mVideoPlayer.startVideo();
    }

    /** The position reached is kept, so playing again resumes there. */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer.currentState == Jzvd.CURRENT_STATE_PLAYING
                || mVideoPlayer.currentState == Jzvd.CURRENT_STATE_PAUSE) {
            progress = JZMediaManager.getCurrentPosition();
            mVideoPlayer.seekToInAdvance = progress;
        }
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }
}
