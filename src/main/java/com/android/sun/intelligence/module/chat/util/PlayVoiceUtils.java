/*
 * Chooses where a voice message's audio comes from and plays it with a new MediaPlayer, keeping
 * that player and a pause flag in one shared instance. play picks the source; pause and reStart
 * act on the player from the latest play.
 */
package com.android.sun.intelligence.module.chat.util;

import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;

import com.android.sun.im.smack.IMReceivedMsgObservable;
import com.android.sun.intelligence.module.chat.bean.AudioBean;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class PlayVoiceUtils {
    private static PlayVoiceUtils playVoiceUtils = new PlayVoiceUtils();
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer mediaPlayer;
    private boolean isPause;

    public static PlayVoiceUtils getInstance() {
        return playVoiceUtils;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void play(AudioBean audioBean) throws IOException {
        isPause = false;
        String path = audioBean.getPath();
        String playPath;
        // A path longer than 5 characters is used as is. Anything shorter falls back to the
        // message id: first a cached file on external storage, otherwise the remote file URL.
        if (!TextUtils.isEmpty(path) && path.length() > 5) {
            playPath = audioBean.getPath();
        } else {
            String fileId = audioBean.getId();
            String fileUrl;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                fileUrl = CacheTool.getVoiceSavePath(fileId);
                File file = new File(fileUrl);
                if (file.exists()) {
                    long fileSize = FileUtils.getFileSize(fileUrl);
                    // An empty cached file is deleted so that the exists check below switches to
                    // the remote URL.
                    if (fileSize == 0) {
                        FileUtils.delete(file);
                    }
                }
                if (!file.exists()) {
                    fileUrl = String.format(IMReceivedMsgObservable.FILE_URL, fileId, 1);
                }
            } else {
                fileUrl = String.format(IMReceivedMsgObservable.FILE_URL, fileId, 1);
            }
            playPath = fileUrl;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(playPath);
        // prepare blocks until the source is ready, which for a remote URL includes the network
        // fetch. Failures are thrown out of play.
        mediaPlayer.prepare();
        // Attaches whatever completionListener holds at this moment.
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.start();
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Needs a prior play; until then mediaPlayer is null.
     */
    public void pause() {
        isPause = true;
        mediaPlayer.pause();
    }

    public void reStart() {
        isPause = false;
        mediaPlayer.start();
    }
}
