/*
 * Runs audio playback as a foreground service, driving the shared AudioPlayer singleton and
 * keeping an ongoing notification with a play/pause button. A start intent delivers the item to
 * play: onStartCommand stores it in currentItem, asks the player to prepare its URL and posts the
 * notification under id 200. The notification button sends a "com.music.command" broadcast, which
 * the receiver registered in onStart turns into a pause or a play. Bound clients reach the same
 * pause and play through the PlaybackController binder. Each of these paths rebuilds the
 * notification from currentItem and the player state.
 */
package com.belnelia.news.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.ui.activity.PlaybackActivity;
import com.belnelia.news.util.AudioPlayer;

public class AudioService extends Service {

    /**
     * Registered in onStart and cleared in onDestroy; a non-null value means the receiver is live.
     */
    private BroadcastReceiver commandReceiver = null;
    private OperaListItem currentItem = new OperaListItem();

    /**
     * 通知栏信息
     */
    private Notification buildNotification(String state, String contentText, String channelId) {
        // State "start" forces the pause icon because playback has just been requested; any other
        // state shows the icon matching AudioPlayer.isPlaying(). Returns null below API 16.
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent mainIntent = new Intent(AudioService.this, PlaybackActivity.class);
        if (currentItem != null) {
            mainIntent.putExtra("OperaData", currentItem);
        }
        // Request code 100 with FLAG_UPDATE_CURRENT makes each rebuild replace the extras of the
        // existing pending intent, so a tap opens PlaybackActivity with the latest item.
        PendingIntent pi = PendingIntent.getActivity(AudioService.this, 100, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mBuilder = new Notification.Builder(this);

        // From API 26 a notification must name a channel, so the builder is recreated with
        // channelId and the channel is registered; registering the same id again only updates its
        // name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(this, channelId);
            CharSequence name = "充电提示";
            String description = "标题";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.setDescription(description);
            mNotifyManager.createNotificationChannel(mChannel);
        }

        //通知栏布局
        RemoteViews remote = new RemoteViews(getPackageName(), R.layout.item_notification_view);
        remote.setTextViewText(R.id.tv_notification_item_name, currentItem.name);
        if (state.equals("start")) {
            remote.setImageViewResource(R.id.iv_notification_pause_play, R.mipmap.icon_notification_pause);
        } else if (AudioPlayer.getInstance().isPlaying()) {
            remote.setImageViewResource(R.id.iv_notification_pause_play, R.mipmap.icon_notification_pause);
        } else {
            remote.setImageViewResource(R.id.iv_notification_pause_play, R.mipmap.icon_notification_play);
        }
        remote.setTextViewText(R.id.tv_notification_artist, currentItem.author);
        Intent intent = new Intent();
        intent.setAction("com.music.command");
        // The button fires the action the receiver in onStart listens for; FLAG_CANCEL_CURRENT
        // replaces any earlier pending intent with request code 1.
        remote.setOnClickPendingIntent(R.id.iv_notification_pause_play, PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT));


        // Content, icon, visibility and tap intent are set only from API 21; below that the
        // builder keeps its defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setContentIntent(pi)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.pic_launcher)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContent(remote).setOngoing(true).setContentText(contentText);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification notification = mBuilder.build();
            // Plain assignment leaves FLAG_ONGOING_EVENT as the only flag on the built
            // notification.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            return notification;
        } else {
            return null;
        }
    }

    private void prepare(String url) {
        AudioPlayer.getInstance().sendPlayMessage(url);
    }

    private void pause() {
        // The notification is reposted with an empty state, so its icon reflects the player's
        // state after the pause.
        AudioPlayer.getInstance().pause();
        startForeground(200, buildNotification("", "", "1"));
    }

    private void play(String url) {
        // Playback is requested only while an item exists; the notification is reposted either
        // way.
        if (currentItem != null) {
            AudioPlayer.getInstance().handlePlay(url);
        }
        startForeground(200, buildNotification("", "", "1"));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that forwards to this service's own pause and play.
        return new PlaybackBinder();
    }

    private class PlaybackBinder extends Binder implements PlaybackController {

        @Override
        public void pause() {
            AudioService.this.pause();
        }

        @Override
        public void play(String url) {
            AudioService.this.play(url);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The default onStartCommand calls onStart for each start request; this guard keeps a
        // single receiver registered across them.
        if (commandReceiver != null) {
            return;
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.music.command");
        commandReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent command) {
                // Toggles playback: pause while playing, otherwise play the current item's URL.
                if (AudioPlayer.getInstance().isPlaying()) {
                    pause();
                } else if (currentItem != null) {
                    play(currentItem.resUrl);
                } else {
                    play("s");
                }
                // Announces each toggle under the separate action "com.music.command2".
                Intent intent = new Intent();
                intent.setAction("com.music.command2");
                sendBroadcast(intent);
            }
        };
        registerReceiver(commandReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        // Unregistering removes the registration made in onStart, and nulling matches the onStart
        // guard.
        if (commandReceiver != null) {
            unregisterReceiver(commandReceiver);
            commandReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        if (intent != null) {
            // An intent without the "musicItem" extra sets currentItem to null, which the next
            // block replaces.
            currentItem = (OperaListItem) intent.getSerializableExtra("musicItem");
        }

        // A default item with an empty resUrl keeps the prepare call and the notification text
        // from reading a null item.
        if (currentItem == null) {
            currentItem = new OperaListItem();
            currentItem.resUrl = "";
            currentItem.imgUrl = "sds";
            currentItem.author = "张三";
            currentItem.name = "无声";
        }

        prepare(currentItem.resUrl);
        startForeground(200, buildNotification("start", "", "1"));
        // The default implementation calls onStart, which is where the command receiver is
        // registered.
        return super.onStartCommand(intent, flag, startId);
    }

    public interface AudioCallback {

    }


}
