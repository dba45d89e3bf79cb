/*
 * Plays one chat voice message at a time through a single shared object and reports start, stop
 * and completion to one listener. getInstance either creates the instance or stops whatever is
 * playing and swaps in the new audio. run then hands the audio to PlayVoiceUtils, keeps its
 * MediaPlayer and registers itself for completion. The player, the instance and the last-click
 * time are static, so every screen shares them.
 */
package com.android.sun.intelligence.module.chat.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.bean.AudioBean;

public class PlayVoice implements Runnable, MediaPlayer.OnCompletionListener {
    private static MediaPlayer mediaPlayer;
    private static PlayVoice pv;
    private AudioBean audioBean;
    private String userName;
    private static long lastClickTime;
    private MyApplication context;
    private OnVoicePlayListener voicePlayListener;
    private boolean isPlayComplete = false;


    private PlayVoice(Context context, AudioBean audioBean) {
        this.audioBean = audioBean;
        this.context = (MyApplication) context.getApplicationContext();
        this.userName = MyApplication.getInstance().getUserName();
    }

    /**
     * Later calls ignore context. The listener set earlier stays attached and receives onStop for
     * the playback that was interrupted.
     */
    public static PlayVoice getInstance(Context context, AudioBean audioBean) {
        if (pv == null) {
            synchronized (PlayVoice.class) {
                pv = new PlayVoice(context, audioBean);
            }
        } else {
            pv.stopAll();
            pv.init(audioBean);
        }
        return pv;
    }

    public void init(AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    @Override
    public void run() {
        if (isFastDoubleClick()) {
            return;
        }
        try {
            PlayVoiceUtils playVoiceUtils = PlayVoiceUtils.getInstance();
            playVoiceUtils.play(audioBean);
            playVoiceUtils.setCompletionListener(this);
            mediaPlayer = playVoiceUtils.getMediaPlayer();
            isPlayComplete = false;
            if (voicePlayListener != null) {
                voicePlayListener.onStart(mediaPlayer, audioBean);
            }
        } catch (Exception e) {
            // On failure the listener gets onStop from stopAll and then onCompletion, so both
            // callbacks fire even though nothing played.
            e.printStackTrace();
            stopAll();
            if (voicePlayListener != null) {
                voicePlayListener.onCompletion(mediaPlayer, audioBean);
            }
            Toast.makeText(context, "语音播放异常！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops a run that comes within 500 ms of the last accepted one. With one accepted at 1000, a
     * run at 1300 gives 300 and is dropped while 1000 is kept; a run at 1600 gives 600 and plays.
     * A gap of zero is not treated as a double click.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Releases the player but keeps the reference, so onStop receives the released instance.
     */
    private void stopAll() {
        isPlayComplete = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (voicePlayListener != null) {
            voicePlayListener.onStop(mediaPlayer, audioBean);
        }
    }

    public boolean isPlayComplete() {
        return isPlayComplete;
    }

    public void setPlayComplete(boolean playComplete) {
        isPlayComplete = playComplete;
    }

    /**
     * Listeners see onCompletion first, then onStop from stopAll.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (voicePlayListener != null) {
            voicePlayListener.onCompletion(mp, audioBean);
        }
        stopAll();
    }

    public void setOnVoicePlayListener(OnVoicePlayListener voicePlayListener) {
        this.voicePlayListener = voicePlayListener;
    }

    public interface OnVoicePlayListener {
        void onStart(MediaPlayer mp, AudioBean audioBean);

        void onStop(MediaPlayer mp, AudioBean audioBean);

        void onCompletion(MediaPlayer mp, AudioBean audioBean);
    }
}
