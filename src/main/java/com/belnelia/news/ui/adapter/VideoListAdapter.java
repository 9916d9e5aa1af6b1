/*
 * Binds each NewVideoEntity to a row holding a JzvdStd player. The title goes to a text view and
 * the image is loaded as the player's thumbnail. The player is then set up with the entity's link
 * in list-screen mode and given the row's adapter position.
 */
package com.belnelia.news.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.util.ImageLoader;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.model.entity.NewVideoEntity;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<NewVideoEntity, BaseViewHolder> {

    public VideoListAdapter(@Nullable List<NewVideoEntity> data) {
        super(R.layout.news_video_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewVideoEntity item) {
        // TextUtils.isEmpty is true for both null and "", so an entry without a title gets no
        // binding at all.
        if (TextUtils.isEmpty(item.title)) {
            return;
        }
        helper.setVisible(R.id.line, false);
        helper.setText(R.id.tv_video_title, item.title);
        String playCountTitle = UiUtils.getString(R.string.number_play);
        JzvdStd jzvdStd = helper.getView(R.id.videoplayer);
        ImageLoader.loadImageWithPlaceholder(mContext, item.image, jzvdStd.thumbImageView,
                R.color.video_placeholder);
        jzvdStd.setAllControlsVisiblity(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        jzvdStd.tinyBackImageView.setVisibility(View.GONE);
        jzvdStd.positionInList = helper.getAdapterPosition();
        jzvdStd.setUp(item.linkUrl, item.title, Jzvd.SCREEN_WINDOW_LIST);
        // The play-count label is always formatted with "0" and then hidden on the next line, so
        // the player's own title text never shows.
        jzvdStd.titleTextView.setText(String.format(playCountTitle, 0 + ""));
        jzvdStd.titleTextView.setVisibility(View.GONE);

    }

}
