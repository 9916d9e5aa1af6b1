/*
 * Drives a comment's reply screen from start to finish. A comment is posted on news n105, and
 * tapping its row in the news screen's list starts CommentDetailActivity with the comment's index
 * and the logged-in user's id. That screen is then built from the captured intent. Two replies are
 * published and one is deleted through its confirmation dialog, with the adapter and title checked
 * after each step. Destroying the reply screen must then carry the count back to the news screen's
 * row and to its adapter's reply_count.
 */
package com.belnelia.news.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.CommentDetailActivity;
import com.belnelia.news.ui.activity.NewsDetailActivity;
import com.belnelia.news.ui.adapter.CommentAdapter;
import com.belnelia.news.ui.adapter.CommentDetailAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommentDetailTest extends DetailServer {

    @Test
    public void repliesAndTheirDeleteReachTheCommentsReplyCount() throws Exception {
        long me = login("13800000011");
        comment("n105", "一条评论");
        NewsDetailActivity news = open(NewsDetailActivity.class, "n105", new Intent()).get();
        RecyclerView newsList = news.findViewById(R.id.rv_comment);
        // The row at adapter position 1 is reported as comment_position 0, so the extra is an
        // index into the comment data rather than the list position.
        await(() -> newsList.findViewHolderForAdapterPosition(1) != null);
        newsList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("comment_position", -1));
        assertEquals(me, intent.getLongExtra("user_id", -1));

        ActivityController<CommentDetailActivity> controller = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup();
        CommentDetailActivity screen = controller.get();
        RecyclerView replies = screen.findViewById(R.id.rv_comment);
        CommentDetailAdapter adapter = (CommentDetailAdapter) replies.getAdapter();
        TextView title = screen.findViewById(R.id.tv_title);
        EditText input = screen.findViewById(R.id.et_pub);
        screen.findViewById(R.id.commentHint).performClick();
        input.setText("第一条回复");
        screen.findViewById(R.id.bt_publish).performClick();
        // The data size counts the parent comment as well: one reply makes 2 and two replies make
        // 3, while the title counts only the replies.
        await(() -> adapter.getData().size() == 2);
        input.setText("第二条回复");
        screen.findViewById(R.id.bt_publish).performClick();
        await(() -> adapter.getData().size() == 3);
        // The second reply sits at index 1, directly after the comment, so replies are ordered
        // newest first.
        assertEquals("第二条回复", adapter.getData().get(1).text);
        assertEquals("2 条回复", title.getText().toString());

        await(() -> replies.findViewHolderForAdapterPosition(1) != null);
        // Deleting the row at adapter position 1, which is the second reply, leaves the first
        // reply at index 1 and the title at one reply.
        replies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_btn_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> adapter.getData().size() == 2);
        assertEquals("第一条回复", adapter.getData().get(1).text);
        assertEquals("1 条回复", title.getText().toString());

        // The news list is checked only after the reply screen is destroyed. Two published minus
        // one deleted leaves 1, both in the row's text and in the adapter's reply_count.
        controller.pause().stop().destroy();
        await(() -> newsList.findViewHolderForAdapterPosition(1) != null
                && "1 回复".equals(((TextView) newsList.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_reply)).getText().toString()));
        assertEquals(1, ((CommentAdapter) newsList.getAdapter()).getData().get(0).reply_count);
    }
}
