/*
 * Plays the opera item passed in the "OperaData" extra through AudioService, which the activity
 * both starts (as a foreground service on Android O and later) and binds to obtain a
 * PlaybackController. The AudioPlayer singleton reports back through its prepared, progress and
 * completion listeners, which drive the seek bar and play button. A broadcast with action
 * "com.music.command2" resyncs the button icon and cover rotation with isPlaying(). Collecting is
 * toggled locally and sent to OperaPresenter, whose onCollectStatusChanged callback shows the
 * result. initViews and initData use views that initListeners looks up, so initListeners must run
 * first.
 */
package com.belnelia.news.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.news.R;
import com.belnelia.news.app.base.BaseApplication;
import com.belnelia.news.listener.PermissionListener;
import com.belnelia.news.presenter.OperaPresenter;
import com.belnelia.news.util.AudioPlayer;
import com.belnelia.news.util.ImageLoader;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.service.AudioService;
import com.belnelia.news.service.PlaybackController;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.view.OperaItemView;

import java.util.List;

public class PlaybackActivity extends BaseActivity<OperaPresenter> implements OperaItemView {
    private ImageButton playButton;
    private SeekBar seekBar;
    private ImageView coverImage;
    private ImageView backButton;
    private ImageView collectButton;
    private TextView titleView;
    private TextView authorView;
    /**
     * Cast from the bound service's IBinder. Every use in this class checks it for null.
     */
    private PlaybackController audioBinder;
    private OperaListItem opera;
    AudioServiceConnection serviceConnection;
    BroadcastReceiver receiver;
    private Animation rotateAnimation = null;
    /**
     * Local collect state. onCollectClick flips it right after sending the request, and
     * onCollectStatusChanged reads it to choose the toast and icon.
     */
    private boolean collected;
    private Boolean defaultCollected = false;
    /**
     * Bound to the main looper, so updateProgress can touch the seek bar whatever thread the
     * player reports on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // audioBinder stays null until the bind completes; the callers skip it until then.
            audioBinder = (PlaybackController) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    @Override
    protected OperaPresenter createPresenter() {
        return new OperaPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused before the service is unbound. receiver is nulled after unregistering
        // so it is not unregistered a second time.
        if (audioBinder != null) audioBinder.pause();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // Relies on serviceConnection having been created in initViews.
        unbindService(serviceConnection);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCollectStatusChanged() {
        if (collected) {
            Toast.makeText(PlaybackActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
            collectButton.setImageResource(R.drawable.ic_collection);
        } else {
            Toast.makeText(PlaybackActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            collectButton.setImageResource(R.drawable.ic_collection_cancel);
        }
    }

    @Override
    public void showOperaItem(OperaListItem opera) {

    }

    @Override
    public void initViews() {
        // Requests details for the received item from the presenter, using its id as a string.
        if (opera != null) {
            presenter.loadOperaDetail(String.valueOf(opera.id));
        }

        Intent intent = new Intent(PlaybackActivity.this, AudioService.class);
        serviceConnection = new AudioServiceConnection();
        // The item travels to the service as the "musicItem" extra and is null when no item was
        // received.
        intent.putExtra("musicItem", opera);

        // Starting the service as well as binding keeps it alive past the unbindService call in
        // onDestroy. On O and later the start must go through startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        if (opera != null) {
            ImageLoader.loadRoundedImage(this, opera.imgUrl, coverImage);
        }

        // The prepared callback resets the seek bar range to each newly prepared track's length.
        // The setMax below takes whatever duration the singleton already holds.
        AudioPlayer.getInstance().setPreparedListener(max -> setMaxProgress(max));

        seekBar.setMax(AudioPlayer.getInstance().duration);

        AudioPlayer.getInstance().completionListener = mp -> onPlayCompleted(mp);

        // Progress values are reposted to the main handler by updateProgress.
        AudioPlayer.getInstance().progressListener = progress -> updateProgress(progress);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.music.command2");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // No extra from the broadcast is read. The receiver asks the player singleton for
                // its state and sets the icon and rotation to match.
                if (!AudioPlayer.getInstance().isPlaying()) {
                    playButton.setImageResource(R.drawable.ic_play_button);
                    rotateAnimation.cancel();
                } else {
                    playButton.setImageResource(R.drawable.ic_pause_button);
                    rotateAnimation.start();
                }
            }
        };

        registerReceiver(receiver, filter);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(v -> onBackClick(v));
        collectButton.setOnClickListener(v -> onCollectClick(v));
        playButton.setOnClickListener(v -> onPlayClick(v));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user releases the thumb, using the same scale the prepared
                // listener set as max.
                AudioPlayer.getInstance().seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void initListeners() {
        // If storage permission is denied, a non-cancelable dialog offers a shortcut to app
        // settings and the shared token and userId are cleared.
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> dataList) {
                AlertDialog dialog = new AlertDialog.Builder(PlaybackActivity.this)
                        .setTitle(R.string.empowerment)
                        .setMessage(R.string.read_and_write)
                        .setCancelable(false)
                        .setNegativeButton(R.string.refuse, (dialog1, which) -> {
                        })
                        .setPositiveButton(R.string.to_set, null)
                        .show();
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                // The positive button gets its click listener only after show(), which replaces
                // the dialog's own handler, so pressing it opens settings without dismissing the
                // dialog.
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(PlaybackActivity.this.getResources().getColor(R.color.grass_green));
                positiveButton.setOnClickListener(v -> openSettings(v));
                BaseApplication.token = "";
                BaseApplication.userId = "";
            }

            private void openSettings(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                startActivity(intent);
            }
        });


        // opera stays null when the extra is missing. The title, author and collect icon then keep
        // their layout defaults.
        opera = (OperaListItem) getIntent().getSerializableExtra("OperaData");


        coverImage = (ImageView) findViewById(R.id.opera_cover_image);
        playButton = (ImageButton) findViewById(R.id.playback_btn_play);
        seekBar = findViewById(R.id.seek_bar);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.playback_title);
        authorView = (TextView) findViewById(R.id.playback_author);
        collectButton = (ImageView) findViewById(R.id.playback_btn_collect);

        // The rotation starts on the cover before any playback begins. The receiver and play
        // button later cancel and restart it.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.opera_cover_anim);

        coverImage.startAnimation(rotateAnimation);

        if (opera != null) {
            titleView.setText(opera.name);
            titleView.setText(opera.name);
            authorView.setText(opera.author);
            // hasCollection seeds the toggle, so the first click sends the opposite request.
            if (opera.hasCollection) {
                collected = true;
                collectButton.setImageResource(R.drawable.ic_collection);
            } else {
                collected = false;
                collectButton.setImageResource(R.drawable.ic_collection_cancel);
            }
        }
    }

    private void setMaxProgress(int max) {
        seekBar.setMax(max);
    }

    private void onPlayCompleted(MediaPlayer mp) {
        // The finished track is rewound and paused, and the UI is reset.
        if (mp != null) {
            mp.seekTo(0);
            if (audioBinder != null) audioBinder.pause();
        }
        rotateAnimation.cancel();

        if (seekBar != null) {
            seekBar.setProgress(0);
            playButton.setImageResource(R.drawable.ic_play_button);
        }
    }

    private void updateProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCollectClick(View view) {
        // Sends 2 when currently collected and 1 otherwise. For example, an uncollected item sends
        // 1 and collected becomes true.
        if (collected) {
            presenter.setCollectStatus(String.valueOf(opera.id), 2);
        } else {
            presenter.setCollectStatus(String.valueOf(opera.id), 1);
        }

        collected = !collected;
    }

    private void onPlayClick(View view) {
        // Clicks that arrive before the service binding completes are ignored.
        if (audioBinder == null) {
            return;
        }
        // The toggle follows the player singleton's state rather than a local flag, so it matches
        // pauses made by completion or the service.
        if (!AudioPlayer.getInstance().isPlaying()) {
            if (opera != null) {
                audioBinder.play(opera.resUrl);
            } else {
                audioBinder.play("ss");
            }

            // startAnimation restarts the rotation after an earlier cancel().
            coverImage.startAnimation(rotateAnimation);
            playButton.setImageResource(R.drawable.ic_pause_button);
        } else {
            audioBinder.pause();
            rotateAnimation.cancel();
            playButton.setImageResource(R.drawable.ic_play_button);
        }
    }
}
