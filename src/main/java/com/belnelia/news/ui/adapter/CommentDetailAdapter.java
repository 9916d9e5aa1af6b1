/*
 * Binds a comment detail list in which the row at layout position 0 is the main comment and every
 * later row is a reply. The main comment shows the reply header and never a delete control. When
 * it is the only item, the header title shows the no-reply text. Replies hide the header, show
 * delete only for the current user's own comments, and register that control through
 * addOnClickListener, so its taps go to the adapter's item-child click listener.
 */
package com.belnelia.news.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.TextView;

import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;
import com.belnelia.news.R;
import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.network.ServerSetting;
import com.belnelia.news.util.DateUtils;
import com.belnelia.news.util.ImageLoader;

import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    private long currentUserId;
    private Context context;
    public CommentDetailAdapter(Context context,@Nullable List<Comment> data,long currentUserId) {
        super(R.layout.item_comment_detail,data);
        this.context = context;
        this.currentUserId = currentUserId;

    }

    @Override
    protected void convert(BaseViewHolder holder, Comment item) {
        // Both branches set the header and delete visibility, because a holder can be reused
        // between the two roles.
        int position = holder.getLayoutPosition();
        if(position == 0){
            holder.setGone(R.id.comment_reply_header,true);
            holder.setGone(R.id.tv_btn_del,false);
            bindFirstItem(holder,item);
        }else {
            holder.setGone(R.id.comment_reply_header,false);
            holder.setGone(R.id.tv_btn_del,item.user_id==currentUserId);
            holder.addOnClickListener(R.id.tv_btn_del);
            bindReplyItem(holder,item);
        }

    }

    private void bindFirstItem(BaseViewHolder holder, Comment item) {
        bindCommonItem(holder,item);
        // A single item means there are no replies, so the title is centered and replaced by the
        // no-reply text.
        if(getData().size()==1){
            TextView tvTitle = holder.getView(R.id.tv_reply_title);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setText(R.string.no_reply);
        }
    }

    /**
     * 绑定评论
     */
    private void bindCommonItem(BaseViewHolder holder,Comment item){
        ImageLoader.loadRoundedImage(context, ServerSetting.apply("http://api.news.example/api" + item.user_profile_image_url)
                , holder.getView(R.id.iv_profile));

        // The per-comment reply count is hidden in both roles.
        holder.setText(R.id.tv_name,item.username)
                .setText(R.id.tv_like,String.valueOf(item.digg_count))
                .setText(R.id.tv_content,item.text)
                .setText(R.id.tv_time,DateUtils.formatRelativeTime(item.create_time))
                .setGone(R.id.tv_reply,false);
    }

    private void bindReplyItem(BaseViewHolder holder,Comment item){
        bindCommonItem(holder,item);
    }
}
