/*
 * Exercises the news detail activity against the server. It covers the article's title, source and
 * HTML body with its images, and the JavaScript bridge that opens the image viewer. It also covers
 * publishing and deleting comments, favouriting, and comment pages of twenty. Finally it checks
 * the message the screen posts on the RxBus, under the parent_fragment tag from open, when it is
 * destroyed. Each test that writes comments uses its own news id and its own login.
 */
package com.belnelia.news.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.bridge.ImageJsBridge;
import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.tab.ItemInfo;
import com.belnelia.news.ui.activity.ImageViewPagerActivity;
import com.belnelia.news.ui.activity.NewsDetailActivity;
import com.belnelia.news.ui.adapter.CommentAdapter;

import io.reactivex.Observable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailTest extends DetailServer {

    @Test
    public void showsTheArticleWhoseImagesOpenTheViewer() throws Exception {
        NewsDetailActivity screen = open(NewsDetailActivity.class, "n101", new Intent()).get();
        TextView title = screen.findViewById(R.id.tv_title);
        await(() -> title.getText().length() > 0);

        assertEquals("秋冬季节如何科学补水", title.getText().toString());
        assertEquals("健康频道", ((TextView) screen.findViewById(R.id.tv_source)).getText().toString());
        WebView web = screen.findViewById(R.id.web_view);
        String image = base + "/img/1.png";
        // The body is loaded as data with a base URL, and it must keep the image's absolute URL
        // inside its img tag.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img src=\"" + image + "\""));
        // what the page's script reports, then a tap on the image
        ImageJsBridge bridge = (ImageJsBridge) shadowOf(web).getJavascriptInterface("imagelistener");
        // openImg is called after getImgArray has reported the image. The viewer then opens at
        // position 0 with that URL first in its list.
        bridge.getImgArray(image);
        bridge.openImg(image);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertEquals(image, viewer.getStringArrayListExtra("mImageUrls").get(0));
    }

    @Test
    public void aNewCommentAndTheFavouriteThenTheListHearsTheCount() throws Exception {
        login("13800000001");
        ActivityController<NewsDetailActivity> controller = open(NewsDetailActivity.class, "n101", new Intent());
        NewsDetailActivity screen = controller.get();
        TextView count = screen.findViewById(R.id.tv_comment_count);
        // A fresh article shows 0 comments. Waiting for that before publishing means the later
        // wait for 1 cannot match the initial text.
        await(() -> "0".equals(count.getText().toString()));

        screen.findViewById(R.id.commentHint).performClick();
        ((EditText) screen.findViewById(R.id.et_pub)).setText("说得好");
        screen.findViewById(R.id.bt_publish).performClick();
        await(() -> "1".equals(count.getText().toString()));
        RecyclerView list = screen.findViewById(R.id.rv_comment);
        // The new comment is at index 0 of the adapter data, so comments are listed newest first.
        assertEquals("说得好", ((CommentAdapter) list.getAdapter()).getData().get(0).text);

        View collect = screen.findViewById(R.id.iv_collect);
        collect.performClick();
        // The favourite button shows success by becoming selected.
        await(collect::isSelected);

        List<MessageSocket> heard = new ArrayList<>();
        // The subscription has to exist before destroy, because the message is posted on teardown
        // under the HomeFragment tag that open sets as parent_fragment.
        Observable<MessageSocket> bus = RxBus.getDefault().observe("HomeFragment", MessageSocket.class);
        bus.subscribe(heard::add);
        controller.pause().stop().destroy();
        // Unregistering after teardown leaves no subscriber from this test on the bus.
        RxBus.getDefault().unregister("HomeFragment", bus);
        // Exactly one message arrives. Its id 3 equals the position extra, and its ItemInfo
        // carries the channelCode extra as its title, type 3, and count 1, matching the one
        // comment published.
        assertEquals(1, heard.size());
        assertEquals(3, heard.get(0).id);
        ItemInfo info = (ItemInfo) heard.get(0).object;
        assertEquals("news_health", info.getTitle());
        assertEquals(3, info.getType());
        assertEquals(1, info.getCount());
    }

    @Test
    public void commentsComeTwentyAPageAndMoreOnScrolling() throws Exception {
        login("13800000002");
        // Twenty-five comments, published in order from 0 to 24, fill one page of 20 and a second
        // page of 5.
        for (int i = 0; i < 25; i++) {
            comment("n102", "评论" + i);
        }
        NewsDetailActivity screen = open(NewsDetailActivity.class, "n102", new Intent()).get();
        RecyclerView list = screen.findViewById(R.id.rv_comment);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        await(() -> adapter.getData().size() == 20);
        // The first page starts with the last comment published.
        assertEquals("评论24", adapter.getData().get(0).text);

        // Scrolling to the last row brings in the next page, which ends with the oldest comment at
        // index 24.
        list.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> adapter.getData().size() == 25);
        assertEquals("评论0", adapter.getData().get(24).text);
        assertEquals("25", ((TextView) screen.findViewById(R.id.tv_comment_count)).getText().toString());
    }

    @Test
    public void onlyTheAuthorMayDeleteAComment() throws Exception {
        login("13800000003");
        comment("n103", "别人的评论");
        // The second login makes the first comment another user's, so only the comment posted by
        // the current user may show a delete button.
        login("13800000004");
        comment("n103", "我的评论");
        NewsDetailActivity screen = open(NewsDetailActivity.class, "n103", new Intent()).get();
        RecyclerView list = screen.findViewById(R.id.rv_comment);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        // Rows 1 and 2 hold the two comments, with the newer one, this user's, in row 1. Waiting
        // for row 2's holder ensures both rows are laid out.
        await(() -> adapter.getData().size() == 2 && list.findViewHolderForAdapterPosition(2) != null);

        View mine = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_btn_del);
        View others = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_btn_del);
        assertEquals(View.VISIBLE, mine.getVisibility());
        // The other user's delete button is INVISIBLE rather than GONE, so it still takes its
        // space in the row.
        assertEquals(View.INVISIBLE, others.getVisibility());

        // Deleting asks for confirmation first, and the positive button of the latest dialog
        // confirms it.
        mine.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView count = screen.findViewById(R.id.tv_comment_count);
        // The count falls from 2 to 1, and only the other user's comment remains.
        await(() -> "1".equals(count.getText().toString()));
        List<Comment> left = adapter.getData();
        assertEquals(1, left.size());
        assertEquals("别人的评论", left.get(0).text);
    }
}
