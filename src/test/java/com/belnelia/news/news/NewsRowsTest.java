/*
 * Binds one row view holder to three News items in turn to check that a reused row resets its
 * fields. The items are parsed from JSON with Gson: two with two pictures, only the second of
 * which has a comment count, and one with a single picture. The holder is created for view type
 * 200 and bound to positions 0, 1 and 2. After each bind the test checks the comment view's
 * visibility and text, and the picture-count corner with its left drawable.
 */
package com.belnelia.news.news;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.ui.adapter.NewsListAdapter;
import com.google.gson.Gson;
import com.valnovia.library.recyclerviewadapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A news row reused for another item shows that item's own comment count and corner (none for one picture). */
@RunWith(RobolectricTestRunner.class)
public class NewsRowsTest {
    @Test
    public void aReusedRowShowsTheCommentCountAgainAndDrawsThePictureCountIcon() {
        Gson gson = new Gson();
        // No comment_count here, so binding this item first leaves the comment view hidden.
        News opera = gson.fromJson("{\"title\":\"空城计\",\"source\":\"听书说戏\",\"gallary_image_count\":2,"
                + "\"image_list\":[\"a\",\"b\"]}", News.class);
        News pictures = gson.fromJson("{\"title\":\"秋天的公园\",\"source\":\"本报\",\"comment_count\":3,"
                + "\"gallary_image_count\":2,\"image_list\":[\"a\",\"b\"]}", News.class);
        News picture = gson.fromJson("{\"title\":\"初雪\",\"source\":\"本报\",\"gallary_image_count\":1,"
                + "\"image_list\":[\"a\"]}", News.class);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        NewsListAdapter adapter = new NewsListAdapter("news_recommend", new ArrayList<>(Arrays.asList(opera, pictures, picture)));
        // Attached to a RecyclerView so createViewHolder has a parent to inflate into.
        parent.setAdapter(adapter);

        // One holder reused for every bind below, as a scrolled list would reuse it.
        BaseViewHolder row = adapter.createViewHolder(parent, 200);
        adapter.bindViewHolder(row, 0);
        assertFalse(row.getView(R.id.tv_comment).getVisibility() == View.VISIBLE);
        adapter.bindViewHolder(row, 1);

        TextView comment = row.getView(R.id.tv_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        // The count 3 shows again on the reused row even though the previous bind hid the view.
        assertEquals("3评论", comment.getText().toString());
        TextView corner = row.getView(R.id.tv_corner);
        assertEquals("2图", corner.getText().toString());
        // Non-empty bounds on the left drawable mean the picture-count icon is sized to draw, not
        // merely set.
        assertFalse(corner.getCompoundDrawables()[0].getBounds().isEmpty());
        adapter.bindViewHolder(row, 2);
        // A single picture clears the corner text left by the two-picture item.
        assertEquals("", corner.getText().toString());
    }
}
