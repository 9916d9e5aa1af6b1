/*
 * Wraps one shared MediaPlayer that streams audio through a local HttpProxyCacheServer url and
 * reports preparation, progress, completion and errors through replaceable listeners. Callers post
 * a url with sendPlayMessage. The Handler delivers it to handlePlay, which compares it with the
 * url and state in PlaybackInfo. From that it chooses to start a new track through play, resume a
 * paused one, or restart the current one. play resets the player and prepares asynchronously; the
 * prepared callback records the duration, starts playback and schedules a Timer that polls the
 * position every 500 ms, and pause cancels that Timer.
 */
package com.belnelia.news.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.danikula.videocache.HttpProxyCacheServer;
import com.belnelia.news.app.base.BaseApplication;
import com.belnelia.news.service.AudioService;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.util.LogUtil;

/**
 * @Describe 简单封装的实时语音播放器MediaPlayer，单例
 */
public class AudioPlayer implements MediaPlayer.OnErrorListener {

    /**
     * Lazily created by getInstance and then reused for the life of the process.
     */
    private static AudioPlayer instance;
    /**
     * Null until the first handlePlay; its url and state decide which branch handlePlay takes next
     * time.
     */
    private PlaybackInfo playInfo;//播放信息
    private Context context;
    private MediaPlayer mediaPlayer = null;//音频播放器
    /**
     * The position poller for the current track: replaced in onPrepared and on resume, and
     * cancelled by pause.
     */
    private Timer progressTimer;
    /**
     * In milliseconds, as MediaPlayer.getDuration returns; stays 0 until the first track is
     * prepared.
     */
    public int duration; //播放总时间

    // 持有服务的引用与动作反馈
    private AudioService.AudioCallback audioListener = EmptyAudioCallback.INSTANCE;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * Defaults to a no-op; it is invoked from the Timer's background thread, not the main thread.
     */
    public ProgressListener progressListener = progress -> {
    };

    private Handler handler;
    /**
     * Read when play runs, so a new listener takes effect from the next play call.
     */
    public MediaPlayer.OnCompletionListener completionListener = mp -> {
    };


    /**
     * Read through AudioPlayer.this when the prepare finishes, so setting it even during a pending
     * prepare changes which listener receives that duration.
     */
    private PreparedListener preparedListener = duration -> {

    };

    private boolean paused = false;
    private AudioPlayer(Context context, String url) {
        this.context = context;
        initMediaPlayer(url);

        // Built without a Looper argument, so it binds to the thread running this constructor (the
        // first caller of getInstance), and handlePlay runs on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                handlePlay((String) msg.obj);
            }
        };
    }

    private void initMediaPlayer(String path) {
        // 释放已有的播放器
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The player starts with no source. play() resets it before every new track.
        mediaPlayer = new MediaPlayer();
        //设置音频流的类型
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Double-checked locking lets concurrent first callers end up with a single player built on
     * the application context.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    // The initial url is not loaded; play() sets each requested url.
                    instance = new AudioPlayer(BaseApplication.getContext(), "http://music.163.com/song/media/outer/url?id=1368754688.mp3");
                }
            }
        }
        return instance;
    }

    /**
     * Creates PlaybackInfo on the first call; on every call it then writes url, state and autoPlay
     * in place.
     */
    private synchronized void updatePlayInfo(String path, int state, boolean autoPlay) {
        //判断是否需要重置播放信息
        if (playInfo == null) {
            playInfo = new PlaybackInfo(autoPlay, state, path);
        }

        if (playInfo != null){
            playInfo.setUrl(path);
            playInfo.setState(state);
            playInfo.setAutoPlay(autoPlay);
        }

    }

    /**
     * Posting instead of calling handlePlay directly serialises play requests on the handler's
     * thread in the order they were sent.
     */
    public void sendPlayMessage(String path) {

        Message msg = handler.obtainMessage();
        msg.obj = path;
        handler.sendMessage(msg);
    }

    public boolean isPlaying() {
        return (null != mediaPlayer ? mediaPlayer.isPlaying() : false);
    }

    public void pause() {

        // mediaPlayer.pause runs first, so if playInfo is still null the player is already paused
        // when the NullPointerException below is caught and logged.
        try {
            mediaPlayer.pause();
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            // handlePlay reads this state to resume the same url instead of restarting it.
            playInfo.setState(PlaybackInfo.STATE_PAUSED);
        } catch (NullPointerException e) {
            Log.d("Media", "Lost MediaPlay Entity");
        } catch (Exception e) {
            // Any other failure, such as MediaPlayer's IllegalStateException for a player that was
            // never prepared, goes back to the caller.
            throw e;
        }
    }

    public void play(String url) {
        if (null != mediaPlayer && null != context) {
            try {
                //判断是否正在播放，是的话停止播放
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                //重置player
                mediaPlayer.reset();
                // Routing the url through the caching proxy lets the library save the stream to
                // disk as it is read.
                HttpProxyCacheServer proxyCache = VideoCacheManager.getProxyCache();
                String proxyUrl = proxyCache.getProxyUrl(url);
                mediaPlayer.setDataSource(proxyUrl);
                // Returns at once; the prepared listener set below finishes the start.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        LogUtil.d("MediaPlay", "Voice异步文件部署完毕");
                        // getDuration is in milliseconds, so dividing by 1000 logs whole seconds.
                        LogUtil.d("MediaPlay", "Voice一步时长" + mp.getDuration() / 1000);
                        AudioPlayer.this.preparedListener.onPrepared(mp.getDuration());
                        // 获取文件总时间
                        AudioPlayer.this.duration = mp.getDuration();
                        mp.start();
                        //开启定时器动态获取当前的播放进度progressTimer
                        if (AudioPlayer.this.progressTimer != null)
                            AudioPlayer.this.progressTimer.cancel();
                        // Skips while the player is not playing, so a paused or stopped player
                        // sends no progress.
                        TimerTask progressTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (!mediaPlayer.isPlaying()) {
                                    return;
                                }
                                progressListener.onProgress(mediaPlayer.getCurrentPosition());

                            }
                        };

                        progressTimer = new Timer();
                        // No initial delay and a 500 ms period: the first report comes at once,
                        // then two per second, so a 3-second track gives about six reports.
                        progressTimer.schedule(progressTask, 0, 500);

                    }
                });
                // onError returns false, so the completion listener set above also runs after a
                // playback error.
                mediaPlayer.setOnErrorListener(this);

            } catch (Exception e) {
                // A failure here, for example an IOException from setDataSource, is only printed;
                // playInfo still records the track as playing.
                e.printStackTrace();
            }
        }
    }

    /**
     * Branches on playInfo: none yet or a null url records the path and plays it; a different url
     * records and plays it; the same url while paused resumes and restarts polling; the same url
     * while playing restarts from the beginning. In the different-url branch the state check
     * always passes, because updatePlayInfo has just set playing with autoPlay true. Example:
     * pause on track A, then post A to resume, or post B to switch.
     */
    public void handlePlay(String path) {
        //判断要播放的和当前播放的是否是同一首歌
        if (playInfo != null) {
            //播放地址为空 需要重置
            if (playInfo.getUrl() == null) {
                updatePlayInfo(path, PlaybackInfo.STATE_PLAYING, true);
                play(playInfo.getUrl());
            } else if (!playInfo.getUrl().equals(path)) {
                updatePlayInfo(path, PlaybackInfo.STATE_PLAYING, true);
                if (playInfo.getState() == PlaybackInfo.STATE_PLAYING && playInfo.isAutoPlay()) {
                    play(playInfo.getUrl());
                }
            } else {
                //是同一首歌曲 看是暂停还是播放
                if (playInfo.getState() == PlaybackInfo.STATE_PAUSED) {
                    //继续播放
                    try {
                        resume();
                        // Unlike the task built in play, this one reports the position without
                        // checking isPlaying.
                        TimerTask progressTask = new TimerTask() {
                            @Override
                            public void run() {
                                AudioPlayer.this.progressListener.onProgress(mediaPlayer.getCurrentPosition());
                            }
                        };
                        // pause has already cancelled the previous Timer, because only pause sets
                        // STATE_PAUSED, so this new Timer becomes the only poller.
                        progressTimer = new Timer();
                        progressTimer.schedule(progressTask, 0, 500);

                    } catch (IOException e) {
                        Log.d("1111111111", "preparing: " + e);
                    }
                    // Set even when resume threw, so the state reads playing either way.
                    playInfo.setState(PlaybackInfo.STATE_PLAYING);
                } else {
                    //重新播放当前歌曲
                    updatePlayInfo(path, PlaybackInfo.STATE_PLAYING, true);
                    play(playInfo.getUrl());
                }
            }
        } else {
            updatePlayInfo(path, PlaybackInfo.STATE_PLAYING, true);
            play(playInfo.getUrl());
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call the completion listener afterwards.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            // Only MEDIA_ERROR_UNKNOWN shows a toast; other error codes pass silently to
            // completion.
            Log.d("AudioManager", "音频加载失败");
            Toast.makeText(context, "音频加载失败", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public interface PreparedListener {
        void onPrepared(int duration);
    }

    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void seekTo(int milSeconds){
        // The player is created in the constructor and never set back to null, so this call does
        // not check for null.
        mediaPlayer.seekTo(milSeconds);
    }

    public void resume() throws IOException {
        // start continues from the paused position; handlePlay catches the IOException this
        // signature declares.
        if (null != mediaPlayer) mediaPlayer.start();

    }
}
