/*
 * Callbacks a DownloadTask makes: onCallBack chooses success, pause, error or progress from its
 * status, and cancel calls onCancel first.
 */
package com.android.sun.intelligence.module.download;

import java.io.File;

public interface DownloadTaskListener {
    void onDownloadSuccess(DownloadTask task, File file);

    void onDownloading(DownloadTask task,long completedSize,long totalSize,String percent);

    void onError(DownloadTask task,int errorMsg);

    void onPause(DownloadTask task,long completedSize,long totalSize,String percent);

    void onCancel(DownloadTask task);
}
