/*
 * Opens the video detail activity for n104 with a progress extra of 5000 ms. It checks that the
 * player gets the item's media URL and a pending seek to that position. It also checks that
 * destroying the screen posts the same position back on the RxBus under the HomeFragment tag that
 * open sets.
 */
package com.belnelia.news.detail;

import android.content.Intent;

import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.tab.ItemInfo;
import com.belnelia.news.ui.activity.VideoDetailActivity;

import cn.jzvd.JzvdStd;

import io.reactivex.Observable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class VideoDetailTest extends DetailServer {

    @Test
    public void playsTheVideoFromTheListsPositionAndReportsItBack() throws Exception {
        ActivityController<VideoDetailActivity> controller = open(VideoDetailActivity.class, "n104",
                new Intent().putExtra("progress", 5000L));
        JzvdStd player = controller.get().findViewById(R.id.video_player);
        // The URL and the seek are read only once the player has a data source.
        await(() -> player.jzDataSource != null);

        assertEquals(base + "/media/news104.wav", player.getCurrentUrl());
        assertEquals(5000L, player.seekToInAdvance);

        List<MessageSocket> heard = new ArrayList<>();
        Observable<MessageSocket> bus = RxBus.getDefault().observe("HomeFragment", MessageSocket.class);
        bus.subscribe(heard::add);
        controller.pause().stop().destroy();
        RxBus.getDefault().unregister("HomeFragment", bus);
        assertEquals(5000L, ((ItemInfo) heard.get(0).object).getTimestamp());
    }
}
