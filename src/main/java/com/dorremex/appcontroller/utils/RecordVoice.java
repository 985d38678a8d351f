/*
 * Records microphone audio into AMR-NB files and plays recordings back. startRecordingVoice
 * creates a recorder that writes to a UUID-named file under PATH, and schedules checkTimeRunnable
 * on recordHandler. Every 200 ms that runnable reports an amplitude level and the elapsed seconds,
 * and it stops recording once maxTime is passed. stopVoice, reached from stopRecordingVoice or
 * from that timeout, releases the recorder, keeps or deletes the file depending on its length, and
 * reports through statusListener. isSave then decides whether play and haveVoice see a recording,
 * while the static playVoice and stop(MediaPlayer) work on any path without instance state.
 */
package com.dorremex.appcontroller.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 声音录制
 */
public class RecordVoice {
    private Activity activity;
    //录音获取数据流
    private MediaRecorder mRecorder = null;
    //录音保存路径
    private String mFileName;
    //录音开始时间
    private long startTime;
    //过去录音时长
    private long pastTime = 0L;
    //最长时长限制(毫秒)
    private long maxTime = 60 * 1000;
    //录音播放器
    private MediaPlayer mPlayer;

    /**
     * Built in the constructor with the constructing thread's Looper, so checkTimeRunnable and the
     * listener calls it makes run on that thread.
     */
    private Handler recordHandler;
    private Runnable checkTimeRunnable;
    /**
     * Set in the constructor; each recording file goes directly into this directory, which
     * startVoice creates when it is missing.
     */
    private String PATH;

    //是否正在录音中
    private boolean isRecording = false;
    //是否已保存录音
    private boolean isSave = false;

    //录音状态监听
    private RecordVoiceStatusListener statusListener;

    public void setAmplitudeListener(RecordVoiceAmplitudeListener amplitudeListener) {
        this.amplitudeListener = amplitudeListener;
    }

    public void setStatusListener(RecordVoiceStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    //音量等级监听
    private RecordVoiceAmplitudeListener amplitudeListener;

    //录音回调
    public interface RecordVoiceStatusListener {
        //开始录音
        void onStart();

        //停止录音返回录音文件地址
        void onStop(String returnPath, int time);

        //录音中回调
        void onRecording(int now);

        //错误
        void onError(String msg);
    }

    //音量等级
    public interface RecordVoiceAmplitudeListener {
        void amplitudeLevel(int level);
    }

    /**
     * Maps a raw amplitude to a level from 0 to 5 using fixed bands whose upper bounds are
     * inclusive. For example, 600 gives 0, 4500 gives 2, and anything above 12000 gives 5.
     */
    private void callAmplitudeListener(int volume) {
        int level;
        if (volume <= 600) {
            level = 0;
        } else if (volume > 600 && volume <= 3000) {
            level = 1;
        } else if (volume > 3000 && volume <= 6000) {
            level = 2;
        } else if (volume > 6000 && volume <= 9000) {
            level = 3;
        } else if (volume > 9000 && volume <= 12000) {
            level = 4;
        } else {
            level = 5;
        }

        if (amplitudeListener != null) {
            amplitudeListener.amplitudeLevel(level);
        }
    }


    public RecordVoice(Activity activity) {
        this.activity = activity;
        PATH = "/sdcard/WelvaNo/Record/";
        pastTime = 0;
        recordHandler = new Handler();
        checkTimeRunnable = new Runnable() {
            // Each tick first reports the peak amplitude, which getMaxAmplitude measures since its
            // previous call, and then either stops recording or reschedules itself.
            @Override
            public void run() {
                //检查音量和录音时长
                callAmplitudeListener(mRecorder.getMaxAmplitude());
                long l = System.currentTimeMillis();
                long minus = l - startTime;
                // With maxTime at 60000 ms, a tick that finds 60150 ms elapsed stops and keeps the
                // recording, passing the elapsed time measured again at that moment.
                if (minus > maxTime) {
                    stopVoice(System.currentTimeMillis() - startTime);
                } else {
                    //每200毫秒检查一次
                    recordHandler.postDelayed(this, 200L);
                    // onRecording receives whole seconds, so 2450 ms gives 2.
                    if (statusListener != null) {
                        statusListener.onRecording((int) (minus / 1000));
                    }
                }
            }
        };

    }

    /**
     * 开始录音
     */
    public void startRecordingVoice() {
        startVoice();
    }

    /**
     * 开始录音
     */
    private void startVoice() {
        // The flags are reset before the storage checks, so even an early return leaves any
        // previous recording marked unsaved.
        isRecording = true;
        isSave = false;
        //文件命名，确保不重复
        mFileName = PATH + UUID.randomUUID().toString() + ".amr";
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            if (statusListener != null) {
                statusListener.onError("磁盘空间不足:" + sdStatus);
            }
            return;
        }
        //取得上级路径校验是否存在
        File file = new File(mFileName);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            boolean mkdirs = parentFile.mkdirs();
            if (!mkdirs) {
                if (statusListener != null) {
                    statusListener.onError("无法创建路径文件");
                }
                return;
            }
        }
        //录音
        mRecorder = new MediaRecorder();
        //设置麦克风
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置输出格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置文件位置
        mRecorder.setOutputFile(mFileName);
        //设置音频编码
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        // MediaRecorder needs its source, then format, then output file and encoder set before
        // prepare and start. If prepare fails, the recorder is released and the attempt ends
        // without onStart.
        try {
            //准备录音
            mRecorder.prepare();
        } catch (IOException e) {
            if (statusListener != null) {
                statusListener.onError("准备录音失败");
            }
            mRecorder.release();
            mRecorder = null;
            isRecording = false;
            return;
        }
        //开始录音
        mRecorder.start();
        if (statusListener != null) {
            statusListener.onStart();
        }
        //开始录音
        startTime = System.currentTimeMillis();
        // The first check runs 200 ms after startTime is taken, and the runnable reschedules
        // itself from then on.
        recordHandler.postDelayed(checkTimeRunnable, 200);
    }

    /**
     * 调用停止
     */
    public void stopRecordingVoice() {
        long l = System.currentTimeMillis();
        stopVoice(l - startTime);
    }

    /**
     * 停止录音
     */
    private void stopVoice(long passtime) {
        // Does nothing unless a recording is in progress, so calling it again after the timeout
        // has stopped recording has no effect.
        if (isRecording && mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // 未录到有效数据，按录音过短处理
                passtime = 0;
            }
            mRecorder.release();
            mRecorder = null;
            // Removing the pending check stops the runnable from calling getMaxAmplitude on the
            // released recorder, whose field is now null.
            recordHandler.removeCallbacks(checkTimeRunnable);
            String path = null;
            //录音时长,但是不能小于800毫秒
            String mes;
            // Recordings under 800 ms are deleted and reported with a null path. For example, 700
            // ms gives onStop(null, 0), while 1500 ms keeps the file and gives onStop(path, 1).
            if (passtime < 800) {
                mes = "录音时间太短请重新录制";
                //清空数据
                File file = new File(mFileName);
                if (file.exists()) {
                    file.delete();
                }
                pastTime = 0;
                isSave = false;
            } else {
                mes = "语音完成";
                pastTime = passtime;
                isSave = true;
                path = mFileName;
            }
            Toast.makeText(activity.getApplicationContext(), mes, Toast.LENGTH_SHORT).show();
            if (statusListener != null) {
                statusListener.onStop(path, (int) (passtime / 1000));
            }
            isRecording = false;
        }

    }

    /**
     * 获取录音时长
     */
    public String getPastTime() {
        // Returns whole seconds truncated from the last kept length, so 5900 ms gives "5"; after a
        // too-short recording it is 0.
        return pastTime / 1000 + "";
    }


    /**
     * 播放录音
     */
    public void play() {
        // Plays only the last recording that stopVoice kept. Any previous player is released
        // first, and this player releases itself and clears the field when playback completes.
        if (mFileName != null && isSave) {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            mPlayer = MediaPlayer.create(activity, Uri.parse(mFileName));
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                }
            });

        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Only a playing player is stopped and released; one that is not playing is left as is.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 清除录音,重制播放器
     */
    public void removeVoice() {
        // Clearing isSave makes play and haveVoice ignore the last recording. Listeners get onStop
        // with a null path and 0 seconds, the same as for a discarded recording.
        isSave = false;
        stop();
        if (statusListener != null) {
            statusListener.onStop(null, 0);
        }
    }

    /**
     * 是否有录音
     */
    public boolean haveVoice() {
        return isSave;
    }

    /**
     * 播放本地语音
     */
    public static MediaPlayer playVoice(Activity activity, String path) {
        // Returns null when path is null. Otherwise the player releases itself on completion, so
        // callers should stop it through stop(MediaPlayer), which tolerates an already released
        // player.
        MediaPlayer mediaPlayer = null;
        if (path != null) {
            mediaPlayer = MediaPlayer.create(activity, Uri.parse(path));
            final MediaPlayer player = mediaPlayer;
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });

        }
        return mediaPlayer;
    }

    /**
     * 停止播放语音媒体
     */
    public static void stop(final MediaPlayer player) {
        // isPlaying on a released player throws IllegalStateException, which is caught here, and a
        // player that is not playing is not released.
        try {
            if (player.isPlaying()) {
                player.stop();
                player.release();
            }
        } catch (IllegalStateException e) {
            // 播放器已释放
        }
    }
}
