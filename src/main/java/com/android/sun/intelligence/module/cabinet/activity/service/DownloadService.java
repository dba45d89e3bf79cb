/*
 * Runs downloads in the background and mirrors their progress into Realm download records and
 * notifications. Each start intent, normally built by startService, becomes a DownloadTask with
 * id, name, type, URL and save folder, filled in or defaulted, and is handed to the shared
 * DownloadManager. A receiver registered in onCreate handles ACTION_UPDATE_DOWNLOAD_STATUS
 * broadcasts. It writes status, sizes and times onto the record whose id matches EXTRA_FILE_ID, so
 * screens listening on that record, such as PreviewActivity, update. Records are only looked up
 * here, never created, so an id without a record leaves Realm untouched.
 */
package com.android.sun.intelligence.module.cabinet.activity.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.sun.intelligence.module.chat.util.NotificationUtils;
import com.android.sun.intelligence.module.download.DownloadManager;
import com.android.sun.intelligence.module.download.DownloadTask;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.StringUtils;

import io.realm.Realm;

import java.io.File;

public class DownloadService extends Service {
    public static final String EXTRA_DOWNLOAD_ID = "EXTRA_DOWNLOAD_ID";
    public static final String EXTRA_DOWNLOAD_URL = "EXTRA_DOWNLOAD_URL";
    public static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
    public static final String EXTRA_FILE_TYPE = "EXTRA_FILE_TYPE";
    public static final String EXTRA_DOWNLOAD_PATH = "EXTRA_DOWNLOAD_PATH";
    /**
     * Shared manager that receives every task; status-5 broadcasts remove finished tasks from it.
     */
    private DownloadManager downloadManager = DownloadManager.getInstance();
    private Realm realm;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver's transactions all use this Realm instance, so it has to be opened before
        // register is called.
        realm = DBHelper.getInstance(this).getModuleRealm();
        register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start intent queues one task. When the system restarts the service it may pass a
        // null intent, which startDownload ignores.
        startDownload(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(downloadReceiver);
    }

    /**
     * A generated id matches no Realm record, so such a download runs without any record being
     * updated.
     */
    private String getDownloadID(Intent intent) {
        String downloadId = intent.getStringExtra(EXTRA_DOWNLOAD_ID);
        if (!TextUtils.isEmpty(downloadId)) {
            return downloadId;
        }
        return StringUtils.getUUID();
    }

    /**
     * Fallback chain: the base name of the given name, then the base name from the URL, with
     * failures there caught, then a generated id.
     */
    private String getFileName(Intent intent, String url) {
        String fileName = toBaseName(intent.getStringExtra(EXTRA_FILE_NAME));
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        try {
            String nameByUrl = toBaseName(FileUtils.getFileNameFromUrl(url));
            if (!TextUtils.isEmpty(nameByUrl)) {
                return nameByUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtils.getUUID();
    }

    /**
     * Keeps only the last path segment, so docs/report.pdf becomes report.pdf, and returns null
     * for empty input or a segment of "." or "..", such as docs/.. .
     */
    private static String toBaseName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String baseName = new File(name).getName();
        if (TextUtils.isEmpty(baseName) || ".".equals(baseName) || "..".equals(baseName)) {
            return null;
        }
        return baseName;
    }

    private String getFileType(Intent intent, String url) {
        String fileType = intent.getStringExtra(EXTRA_FILE_TYPE);
        if (!TextUtils.isEmpty(fileType)) {
            return fileType;
        }
        // Uses the same name fallback chain as the task's file name, and returns an empty string
        // when no type can be found.
        fileType = FileUtils.getFileType(getFileName(intent, url));
        if (!TextUtils.isEmpty(fileType)) {
            return fileType;
        }
        return "";
    }

    private void startDownload(Intent intent) {
        if (intent == null) {
            return;
        }
        // Without a URL no task is created and the intent is dropped.
        String url = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadTask task = new DownloadTask.Builder()
                .setId(getDownloadID(intent))
                .setFileName(getFileName(intent, url))
                .setFileType(getFileType(intent, url))
                .setUrl(url)
                .setSaveDirPath(intent.getStringExtra(EXTRA_DOWNLOAD_PATH))
                .build();
        // The save folder comes straight from the intent with no default.
        downloadManager.addDownloadTask(task);
    }


    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_DOWNLOAD_STATUS");
        registerReceiver(downloadReceiver, intentFilter);
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to status 1 and a total size of 1, which keeps the progress
            // percentage below from dividing by zero.
            int status = intent.getIntExtra("EXTRA_STATUS", 1);
            String downloadId = intent.getStringExtra("EXTRA_FILE_ID");
            long completeSize = intent.getLongExtra("EXTRA_COMPLETED_SIZE", 0);
            long totalSize = intent.getLongExtra("EXTRA_TOTAL_SIZE", 1);
            String filePath = intent.getStringExtra("EXTRA_FILE_LOCAL_PATH");
            String fileName = intent.getStringExtra("EXTRA_FILE_NAME");
            switch (status) {
                case 1:
                    updateDownloadStatus(fileName, downloadId, totalSize, 1);
                    setStartDownloadTime(downloadId, intent.getLongExtra("EXTRA_START_DOWNLOAD_TIME", 0));
                    break;
                case 2:
                    // Progress is scaled to 0–100, so 512 of 2048 bytes gives 25.
                    updateDownloadProgress(fileName, downloadId, completeSize, totalSize);
                    // ID_DOWNLOAD_FILE plus the download id as tag gives each download its own
                    // notification; cancelNotification uses the same pair.
                    NotificationUtils.getInstance().setTitle("下载" + fileName)
                            .setId(NotificationUtils.ID_DOWNLOAD_FILE)
                            .setTag(downloadId)
                            .setShowProgress(true)
                            .setMaxProgress(100)
                            .setProgress((int) (completeSize * 1.0f / totalSize * 100))
                            .send("CHANNEL_ID_ALERT");
                    break;
                case 3:
                    // Statuses 3 and 4 record the status and remove the progress notification.
                    updateDownloadStatus(fileName, downloadId, totalSize, 3);
                    cancelNotification(downloadId);
                    break;
                case 4:
                    updateDownloadStatus(fileName, downloadId, totalSize, 4);
                    cancelNotification(downloadId);
                    break;
                case 5:
                    // Asks the media scanner to index the saved file, then marks the record
                    // finished and drops the task.
                    Intent success = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
                    sendBroadcast(success);
                    updateDownloadStatus(fileName, downloadId, totalSize, 5);
                    downloadManager.removeTask(downloadId);
                    cancelNotification(downloadId);
                    break;
                case 6:
                    // Status 6 updates the record but leaves any progress notification showing.
                    updateDownloadStatus(fileName, downloadId, totalSize, 6);
                    break;
                default:
                    break;

            }
        }
    };

    private void cancelNotification(String downloadId) {
        NotificationUtils.getInstance().cancel(NotificationUtils.ID_DOWNLOAD_FILE, downloadId);
    }

    private void setStartDownloadTime(final String downloadId, final long startTime) {
        // The lookup runs outside a transaction, and the transaction opens only when there is a
        // record to write.
        DownLoadRealmObject downloadBean = DownLoadRealmObject.findBeanById(realm, downloadId);
        if (downloadBean == null) {
            return;
        }
        realm.beginTransaction();
        downloadBean.setStartTime(startTime);
        realm.commitTransaction();
    }

    /**
     * @param fileName 文件名
     * @param id       文件id
     * @param size     文件总大小
     * @param status   文件状态
     */
    private void updateDownloadStatus(String fileName, final String id, long size, int status) {
        // The transaction opens before the lookup, so it is also committed when no record matches;
        // otherwise it would stay open.
        realm.beginTransaction();
        DownLoadRealmObject downloadBean = DownLoadRealmObject.findBeanById(realm, id);
        if (downloadBean == null) {
            realm.commitTransaction();
            return;
        }
        downloadBean.setFileName(fileName);
        downloadBean.setFileType(FileUtils.getFileType(fileName));
        // Only a finished download (status 5) gets a finish time.
        if (status == 5) {
            downloadBean.setFinishTime(System.currentTimeMillis());
        }
        downloadBean.setDownloadStatus(status);
        downloadBean.setTotalSize(size);
        realm.commitTransaction();
    }

    /**
     * @param fileName      文件名
     * @param fileId        文件id
     * @param completedSize 下载的大小
     * @param totalSize     文件总大小
     */
    private void updateDownloadProgress(String fileName, final String fileId, long completedSize, long totalSize) {
        realm.beginTransaction();
        DownLoadRealmObject downloadBean = DownLoadRealmObject.findBeanById(realm, fileId);
        if (downloadBean == null) {
            realm.commitTransaction();
            return;
        }
        downloadBean.setFileName(fileName);
        downloadBean.setFileType(FileUtils.getFileType(fileName));
        // Any progress broadcast puts the status back to 2, even after PreviewActivity has set the
        // record to 6.
        if (downloadBean.getDownloadStatus() != 2) {
            downloadBean.setDownloadStatus(2);
        }
        downloadBean.setCompletedSize(completedSize);
        downloadBean.setTotalSize(totalSize);
        realm.commitTransaction();
    }

    private void closeRealm(Realm realm) {
        DBHelper.closeRealm(realm);
    }

    /**
     * Packs the arguments into the extras read by startDownload; fileName and type may be null
     * because the service derives them from the URL when they are missing.
     */
    public static void startService(@NonNull Context context, @NonNull String id, @NonNull String url,
                                    @Nullable String fileName, @Nullable String type, @NonNull String downloadPath) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_DOWNLOAD_ID, id);
        intent.putExtra(DownloadService.EXTRA_DOWNLOAD_URL, url);
        intent.putExtra(DownloadService.EXTRA_FILE_NAME, fileName);
        intent.putExtra(DownloadService.EXTRA_FILE_TYPE, type);
        intent.putExtra(DownloadService.EXTRA_DOWNLOAD_PATH, downloadPath);
        context.startService(intent);
    }
}
