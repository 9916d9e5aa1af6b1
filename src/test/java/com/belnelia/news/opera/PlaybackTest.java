/*
 * Plays an opera track through AudioService and the AudioPlayer singleton, using ShadowMediaPlayer
 * media info with a 20000 ms duration and a 100 ms preparation delay. A hand-built
 * ServiceController stands in for the system. The main test wires the service's binder to
 * bindService and starts the screen with the item. It then feeds the service the start the screen
 * requested and checks the foreground notification, seeking, pause from the notification, resume
 * from the screen, track completion, collecting and the storage-permission prompt. A second test
 * taps play before any service is bound. A third feeds two tracks to one service, checks that the
 * first track's progress Timer is cancelled, and checks that destroying the service unregisters
 * its "com.music.command" receiver.
 */
package com.belnelia.news.opera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.service.AudioService;
import com.belnelia.news.ui.activity.PlaybackActivity;
import com.belnelia.news.util.AudioPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The player: AudioService in the foreground, the audio through AudioPlayer, the controls, collect, storage ask. */
public class PlaybackTest extends OperaServer {

    private static void idleFor(long ms) {
        // This advances the main looper's clock by the given time and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int icon(ImageButton button) {
        // Reads which drawable resource the button's current image was created from, so icon
        // changes can be compared with R.drawable ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsThroughTheForegroundServiceWithWorkingControls() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String user = String.valueOf(login("13800000003"));
        OperaListItem item = api().getOperaDetail(user, "101").blockingFirst().data;
        // The media info is keyed by the item's resUrl, so the 20000 ms duration applies only when
        // the player's data source is exactly that URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.resUrl), new ShadowMediaPlayer.MediaInfo(20000, 100));
        // The system's side of the service: what bindService and startForegroundService reach.
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioService.class), service.get().onBind(new Intent()));

        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class,
                new Intent(app, PlaybackActivity.class).putExtra("OperaData", item)).setup();
        PlaybackActivity screen = controller.get();
        // The start the screen requested is only recorded. Passing its intent to startCommand is
        // what actually runs the service with the item.
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);
        // 200 ms covers the 100 ms preparation delay, so playback has begun by the check.
        idleFor(200);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertEquals(200, shadowOf(service.get()).getLastForegroundNotificationId());
        // The notification's RemoteViews are inflated into a real view, so its texts can be read
        // and its buttons clicked.
        View notification = shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals("贵妃醉酒", ((TextView) notification.findViewById(R.id.tv_notification_item_name)).getText().toString());
        assertEquals("梅派唱段", ((TextView) notification.findViewById(R.id.tv_notification_artist)).getText().toString());

        SeekBar seek = screen.findViewById(R.id.seek_bar);
        // The seek bar's maximum equals the track length in milliseconds.
        assertEquals(20000, seek.getMax());
        seek.setProgress(15000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // Releasing the thumb at 15000 seeks the player there, and the await waits for progress
        // updates to report it.
        await(() -> seek.getProgress() >= 15000);

        View cover = screen.findViewById(R.id.opera_cover_image);
        ImageButton play = screen.findViewById(R.id.playback_btn_play);
        // The cover's animation runs while playing; pausing ends it.
        assertFalse(cover.getAnimation().hasEnded());
        notification.findViewById(R.id.iv_notification_pause_play).performClick();
        // idleFor(0) runs the work the notification click posted before the checks.
        idleFor(0);
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertEquals(R.drawable.ic_play_button, icon(play));
        assertTrue(cover.getAnimation().hasEnded());
        play.performClick();
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertEquals(R.drawable.ic_pause_button, icon(play));

        // After seeking to 15000 of 20000 ms, 6000 ms of play passes the end. Completion resets
        // progress to 0, shows the play icon and ends the cover animation.
        idleFor(6000);
        assertFalse(AudioPlayer.getInstance().isPlaying());
        assertEquals(0, seek.getProgress());
        assertEquals(R.drawable.ic_play_button, icon(play));
        assertTrue(cover.getAnimation().hasEnded());

        screen.findViewById(R.id.playback_btn_collect).performClick();
        // The collect result arrives asynchronously, so the await waits for any toast before
        // checking its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // A denied storage result for request code 1 makes the screen show an alert whose message
        // is the read_and_write string.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.read_and_write), shadowOf(ask).getMessage().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void playTappedAndScreenLeftBeforeTheServiceIsBound() {
        // No item extra is passed and no binder is registered. Tapping play must not start audio,
        // and leaving the screen must not fail.
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class).setup();
        controller.get().findViewById(R.id.playback_btn_play).performClick();
        assertFalse(AudioPlayer.getInstance().isPlaying());
        controller.pause().stop().destroy();
    }

    @Test
    public void aSecondTrackStopsTheFirstOnesProgressAndTheStoppedServiceLetsGoOfItsReceiver() throws Exception {
        // AudioPlayer keeps a static instance, and clearing it by reflection gives this test a
        // fresh player.
        field(AudioPlayer.class, "instance").set(null, null); // an earlier test's player and track
        String user = String.valueOf(login("13800000004"));
        OperaListItem first = api().getOperaDetail(user, "101").blockingFirst().data;
        OperaListItem second = api().getOperaDetail(user, "102").blockingFirst().data;
        for (OperaListItem item : new OperaListItem[]{first, second}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.resUrl), new ShadowMediaPlayer.MediaInfo(20000, 100));
        }
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
        // Each start command carries its track under "musicItem", handed straight to the service
        // with no screen involved.
        service.withIntent(new Intent().putExtra("musicItem", first)).startCommand(0, 1);
        idleFor(200);
        // The first track's Timer is read by reflection before the second start can replace it.
        Timer firstProgress = (Timer) field(AudioPlayer.class, "progressTimer").get(AudioPlayer.getInstance());
        service.withIntent(new Intent().putExtra("musicItem", second)).startCommand(0, 2);
        idleFor(200);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        // Timer.schedule throws IllegalStateException on a cancelled timer, so reaching the catch
        // shows that the first timer was cancelled.
        try {
            firstProgress.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the first track's progress timer still runs");
        } catch (IllegalStateException cancelled) {
            // a cancelled timer takes no more tasks
        }

        // Exactly one receiver for the command action is registered while the service lives, and
        // destroy must remove it.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.music.command")).size());
        service.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.music.command")).isEmpty());
        // The player is a static singleton, so pausing it leaves it silent for later tests.
        AudioPlayer.getInstance().pause();
    }
}
