/*
 * Binds each Comment into a row with avatar, name, like count, text, relative time and reply
 * count. A delete control shows only on rows whose author id matches the current user id. Tapping
 * it passes the comment's item_id and the row's adapter position to the OnDeleteClickListener
 * given at construction.
 */
package com.belnelia.news.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.network.ServerSetting;
import com.belnelia.news.util.DateUtils;
import com.belnelia.news.util.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment,BaseViewHolder> {
    private Context context;
    private long currentUserId;
    private OnDeleteClickListener deleteClickListener;

    public CommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Comment> data, long currentUserId, OnDeleteClickListener deleteClickListener) {
        super(layoutResId, data);
        this.context = context;
        this.currentUserId = currentUserId;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Comment item) {

        // The avatar address is a fixed API prefix plus the comment's profile image path, passed
        // through ServerSetting.apply before loading.
        ImageLoader.loadRoundedImage(context, ServerSetting.apply("http://api.news.example/api" + item.user_profile_image_url),
                holder.getView(R.id.iv_profile));

        // The reply count is formatted into a string resource rather than shown as a bare number.
        String reply = context.getResources().getString(R.string.commnet_reply_count,
                Integer.valueOf(item.reply_count));

        holder.setText(R.id.tv_name, item.username)
                .setText(R.id.tv_like, String.valueOf(item.digg_count))
                .setText(R.id.tv_content, item.text)
                .setText(R.id.tv_time, DateUtils.formatRelativeTime(item.create_time))
                .setText(R.id.tv_reply, reply);

        // Set on every bind, so a recycled row never keeps another comment's delete state.
        holder.setVisible(R.id.tv_btn_del, item.user_id == currentUserId);

        holder.getView(R.id.tv_btn_del).setOnClickListener(view -> onDeleteClick(item,holder,view));
    }

    private void onDeleteClick(Comment item, BaseViewHolder holder, View v) {
        // The position is read at tap time, so it matches the row's place at that moment; the
        // listener given at construction must not be null.
        deleteClickListener.onCommentAction(item.item_id,holder.getAdapterPosition());
    }


    public interface OnDeleteClickListener{
        void onCommentAction(String commentId,int position);
    }

}
