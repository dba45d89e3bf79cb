/*
 * Keeps a registry of download tasks keyed by id and runs them on a five-thread pool with one
 * shared OkHttp client. getDownloadTask is the lookup the other methods go through: it checks the
 * in-memory map first and, on a miss, rebuilds a task from the stored Realm record unless that
 * record has status 5, then caches it. addDownloadTask gives a task the shared client, marks it
 * status 1, registers it and submits it. pause and cancel then act on the registered instance, and
 * resume either resubmits it or restarts a finished record through DownloadService.
 */
package com.android.sun.intelligence.module.download;

import android.text.TextUtils;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.cabinet.activity.service.DownloadService;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.FileUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DownloadManager {
    /**
     * Created lazily by getInstance; volatile so a thread that sees it non-null also sees the
     * fields set in the constructor.
     */
    static volatile DownloadManager manager;
    /**
     * Read only in the constructor, so changing it later does not resize the pool.
     */
    private int mPoolSize = 5;
    private OkHttpClient mClient;
    private ExecutorService mExecutor;
    /**
     * Entries come from addDownloadTask and from rebuilds in getDownloadTask, and leave only
     * through cancel and removeTask.
     */
    private Map<String, DownloadTask> mCurrentTaskList;

    public DownloadManager() {
        initOkhttpClient();
        mExecutor = Executors.newFixedThreadPool(mPoolSize);
        mCurrentTaskList = new HashMap<>();
    }

    /**
     * Synchronized with a second null check so two threads racing through getInstance build only
     * one manager.
     */
    private synchronized static void init() {
        if (manager == null) {
            manager = new DownloadManager();
        }
    }

    public final static DownloadManager getInstance() {
        if (manager == null) {
            init();
        }
        return manager;
    }

    /**
     * This client replaces the one each task builds for itself once the task is added.
     */
    private void initOkhttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        mClient = builder.build();
    }

    public void addDownloadTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Status 2, or status 1 for the same task already queued, blocks a re-add.
        if (isDownloading(task)) {
            return;
        }
        task.setClient(mClient);
        // Set before submission so that adding the same instance again before run starts is
        // refused by isDownloading.
        task.setDownloadStatus(1);
        // getId() falls back to the url when the id is empty, so that may be the key.
        mCurrentTaskList.put(task.getId(), task);
        mExecutor.execute(task);
    }

    // 状态 2 表示正在下载
    private boolean isDownloading(DownloadTask task) {
        // The == check means a different task object with status 1 and the same id is not treated
        // as running, so it replaces the entry and is submitted.
        return task != null && (task.getDownloadStatus() == 2
                || (task.getDownloadStatus() == 1 && mCurrentTaskList.get(task.getId()) == task));
    }

    public void pause(String id) {
        DownloadTask downloadTask = getDownloadTask(id);
        if (downloadTask != null) {
            // Only sets the flag; the read loop in DownloadTask.run sees status 6 after its next
            // read, reports once and stops, leaving the partial file in place.
            downloadTask.setDownloadStatus(6);
        }
    }

    public void resume(String id) {
        DownloadTask downloadTask = getDownloadTask(id);
        if (downloadTask != null) {
            DownloadTask.Builder builder = downloadTask.getBuilder();
            // A task rebuilt by getDownloadTask comes from an empty Builder, so its url is empty;
            // the stored fields sit in the Builder that parseEntity2Task attached, and building
            // that yields a task that can run.
            if (TextUtils.isEmpty(downloadTask.getUrl()) && builder != null) {
                downloadTask = builder.build();
            }
            addDownloadTask(downloadTask);
        } else {
            // Reached only when the map has no entry and storage gives no unfinished record, so a
            // record found here has status 5; it is restarted from its stored url, name and
            // directory.
            Realm moduleRealm = DBHelper.getInstance(MyApplication.getInstance()).getModuleRealm();
            DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(moduleRealm, id);
            if (downLoadRealmObject == null) {
                DBHelper.closeRealm(moduleRealm);
                return;
            }
            DownloadService.startService(
                    MyApplication.getInstance(),
                    id,
                    downLoadRealmObject.getUrl(),
                    downLoadRealmObject.getFileName(),
                    FileUtils.getFileType(downLoadRealmObject.getFileName()),
                    downLoadRealmObject.getSaveDirPath()
            );
            DBHelper.closeRealm(moduleRealm);
        }
    }

    public void cancel(String id) {
        DownloadTask downloadTask = getDownloadTask(id);
        if (downloadTask != null) {
            // Removed first, and task.cancel deletes the stored record and file, so a later lookup
            // has nothing to rebuild; status 3 stops a running read loop after its next read.
            mCurrentTaskList.remove(id);
            downloadTask.cancel(id);
            downloadTask.setDownloadStatus(3);
        }

    }

    public void removeTask(String id) {
        // The lookup may first load the task from storage; only the map entry is dropped, so
        // storage can rebuild it again later.
        DownloadTask downloadTask = getDownloadTask(id);
        if (downloadTask == null) {
            return;
        }
        mCurrentTaskList.remove(id);
    }

    public void updateDownloadTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        DownloadTask downloadTask = getDownloadTask(task.getId());
        // Only an id that getDownloadTask can resolve, from the map or from storage, is replaced;
        // unknown ids are ignored.
        if (downloadTask != null) {
            mCurrentTaskList.put(task.getId(), task);
        }
    }

    public boolean isHasTask(String id) {
        // Checks the map alone, so a task that exists only in storage gives false here.
        return mCurrentTaskList.containsKey(id);
    }

    public DownloadTask getDownloadTask(String id) {
        DownloadTask downloadTask = mCurrentTaskList.get(id);
        if (downloadTask == null) {
            Realm moduleRealm = DBHelper.getInstance(MyApplication.getInstance()).getModuleRealm();
            DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(moduleRealm, id);
            // Records with status 5 are not turned into tasks, so finished downloads make this
            // return null.
            if (downLoadRealmObject != null && downLoadRealmObject.getDownloadStatus() != 5) {
                DownloadTask.Builder builder = new DownloadTask.Builder();
                // The task from an empty Builder has status 1 and no url; parseEntity2Task
                // attaches a Builder filled from the record and copies its sizes.
                downloadTask = parseEntity2Task(builder.build(), downLoadRealmObject);
                mCurrentTaskList.put(id, downloadTask);
            }
            DBHelper.closeRealm(moduleRealm);
        }
        return downloadTask;
    }

    /**
     * 实体类转换Task
     */
    private DownloadTask parseEntity2Task(DownloadTask task, DownLoadRealmObject downLoadRealmObject) {
        // Returns the task unchanged when either argument is null.
        if (downLoadRealmObject != null && task != null) {
            DownloadTask.Builder builder = new DownloadTask.Builder();
            builder.setDownloadStatus(downLoadRealmObject.getDownloadStatus())
                    .setFileName(downLoadRealmObject.getFileName())
                    .setSaveDirPath(downLoadRealmObject.getSaveDirPath())
                    .setUrl(downLoadRealmObject.getUrl())
                    .setId(downLoadRealmObject.getDownloadId());
            task.setBuilder(builder);
            task.setCompletedSize(downLoadRealmObject.getCompletedSize());
            task.setTotalSize(downLoadRealmObject.getTotalSize());
        }
        return task;
    }
}
