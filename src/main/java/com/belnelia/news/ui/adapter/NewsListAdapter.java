/*
 * Binds News entries in a feed, choosing one of four layouts by item type: 100, 200, 300 or 400.
 * Every row shares title, source, comment count and relative time. A type-specific branch then
 * fills a cover with a corner label, a single cover with a duration, or three thumbnails, loading
 * all images through ImageLoader.
 */
package com.belnelia.news.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.valnovia.library.recyclerviewadapter.base.BaseMultiItemQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.util.DateUtils;
import com.belnelia.news.util.ImageLoader;
import com.belnelia.news.util.UiUtils;

import java.util.List;

public class NewsListAdapter extends BaseMultiItemQuickAdapter<News, BaseViewHolder> {
    private String category;

    public NewsListAdapter(String category,@Nullable List<News> data) {
        super(data);

        this.category = category;
        addItemType(100, R.layout.item_news_big_image);
        addItemType(200, R.layout.item_news_video);
        addItemType(300, R.layout.item_news_center_crop);
        addItemType(400, R.layout.item_news_mult_img);
    }

    @Override
    protected void convert(BaseViewHolder holder, News item) {

        // Items with an empty title are left unbound, so their row keeps whatever its recycled
        // holder last showed.
        if (TextUtils.isEmpty(item.title)) {
            return;
        }

        // The comment count is made visible first because holders are reused; it is hidden again
        // only for items whose source is 听书说戏.
        holder.setVisible(R.id.tv_comment, true);
        if(item.source.equals("听书说戏")){
            holder.setVisible(R.id.tv_comment,false);
        }
        holder.setText(R.id.tv_title, item.title)
                .setText(R.id.title, item.source)
                .setText(R.id.tv_comment, item.comment_count + UiUtils.getString(R.string.comments))
                .setText(R.id.tv_time, DateUtils.formatRelativeTime(item.behot_time));

        holder.getAdapterPosition();
        UiUtils.getStringArray(R.array.channels);
        // The channel block is hidden on every row.
        holder.setGone(R.id.ll_channel,false);

        switch (holder.getItemViewType()) {
            case 200://单张大图
                TextView tvCorner = holder.getView(R.id.tv_corner);
                // With video, the corner drops its icon and shows the duration, and the cover
                // comes from the video detail's large image.
                if (item.has_video){//如果有视频
                    //显示标题左边的icon，播放视频
                    holder.setVisible(R.id.iv_play, true);
                    tvCorner.setCompoundDrawables(null, null, null, null);
                    holder.setText(R.id.tv_corner, DateUtils.formatDuration(item.video_duration));
                    ImageLoader.loadPlaceholderImage(mContext,item.video_detail_info.detail_video_large_image,
                            holder.getView(R.id.iv_cover));
                } else {
                    holder.setVisible(R.id.iv_play, false);
                    // Without video, a gallery of exactly one image leaves the corner empty. Any
                    // other count shows the picture-group icon and the count; for example, 5
                    // followed by the images label.
                    if (item.gallary_image_count == 1) {//图片数量为1
                        tvCorner.setCompoundDrawables(null, null, null, null);
                        holder.setText(R.id.tv_corner, "");
                    } else {
                        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_picture_group);
                        // setCompoundDrawables draws nothing unless bounds are set, so they are
                        // set to the drawable's intrinsic size.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tvCorner.setCompoundDrawables(drawable, null, null, null);
                        holder.setText(R.id.tv_corner, item.gallary_image_count + UiUtils.getString(R.string.num_images));
                    }

                    // With no images, the default drawable is loaded through its resource URI.
                    if (item.image_list != null && item.image_list.size() > 0) {//如有图片
                        ImageLoader.loadPlaceholderImage(mContext,item.image_list.get(0),
                                 holder.getView(R.id.iv_cover));
                    } else {
                        //设置默认图片
                        ImageLoader.loadPlaceholderImage(mContext,"android.resource://" + mContext.getPackageName() + "/" + R.drawable.img_default,
                              holder.getView(R.id.iv_cover));
                    }
                }
                break;
            case 300://视频
                // The duration block shows only for video items; both branches set it because
                // holders are reused.
                if (item.has_video) {
                    holder.setVisible(R.id.video_duration_ll,true);
                    holder.setText(R.id.tv_duration, DateUtils.formatDuration(item.video_duration));
                } else {
                    holder.setVisible(R.id.video_duration_ll, false);
                }

                if (item.image_list != null && item.image_list.size() >=1) {
                    ImageLoader.loadPlaceholderImage(mContext,item.image_list.get(0),
                              holder.getView(R.id.iv_cover));
                } else {
                    // Without images, the default drawable goes through the circle loader rather
                    // than the placeholder loader used for real covers.
                    ImageLoader.loadCircleImage(mContext,R.drawable.img_default,
                              holder.getView(R.id.iv_cover));
                }
                break;
            case 400://三张图片
                // Reads indexes 0 to 2 without checks, so this type needs an image_list with at
                // least three entries; with fewer it throws IndexOutOfBoundsException.
                ImageLoader.loadPlaceholderImage(mContext,item.image_list.get(0),
                         holder.getView(R.id.iv_first));
                ImageLoader.loadPlaceholderImage(mContext,item.image_list.get(1),
                        holder.getView(R.id.iv_second));
                ImageLoader.loadPlaceholderImage(mContext,item.image_list.get(2),
                        holder.getView(R.id.iv_third));
                break;
        }
    }
}
