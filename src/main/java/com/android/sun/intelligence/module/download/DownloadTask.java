/*
 * Runs one resumable HTTP download on a worker thread and reports progress by broadcast and to an
 * optional listener. run reads the stored sizes for the id from Realm and reports completion at
 * once when they show the file is whole. Otherwise it requests the remaining bytes with a Range
 * header and writes them into the target file at the saved offset. Outside code can set status 3
 * or 6 through setDownloadStatus, and the read loop checks it after every read. Every report goes
 * through onCallBack, which may raise the status to 5 and picks the listener method from the
 * status.
 */
package com.android.sun.intelligence.module.download;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.FileUtils;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    /**
     * Action and extras of the broadcast that onCallBack sends; receivers read id, path, sizes,
     * percent string, status, start time and name from them.
     */
    public static final String ACTION_UPDATE_DOWNLOAD_STATUS = "ACTION_UPDATE_DOWNLOAD_STATUS";
    public static final String EXTRA_FILE_ID = "EXTRA_FILE_ID";
    public static final String EXTRA_FILE_LOCAL_PATH = "EXTRA_FILE_LOCAL_PATH";
    public static final String EXTRA_COMPLETED_SIZE = "EXTRA_COMPLETED_SIZE";
    public static final String EXTRA_TOTAL_SIZE = "EXTRA_TOTAL_SIZE";
    public static final String EXTRA_PERCENT = "EXTRA_PERCENT";
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    public static final String EXTRA_START_DOWNLOAD_TIME = "EXTRA_START_DOWNLOAD_TIME";
    public static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";
    private String id;
    private String url;
    private String saveDirPath;
    private String fileName;
    private String fileType;
    private long completedSize;
    private long totalSize;
    /**
     * Set at the start of each run and sent with every broadcast.
     */
    private long startTime;

    /**
     * 7 when the target file cannot be opened, 8 for any other exception; passed to onError.
     */
    private int errorCode;

    private OkHttpClient mClient;

    /**
     * In rwd mode every write to the file content goes synchronously to the storage device.
     */
    private static String FILE_MODE = "rwd";
    private int downloadStatus;
    private RandomAccessFile mDownLoadFile;

    /**
     * Kept so a task whose own fields are empty can be rebuilt from it, as DownloadManager.resume
     * does.
     */
    private Builder mBuilder;

    private DownloadTaskListener mListener;

    private DownloadTask(Builder builder) {
        this.mBuilder = builder;
        // Used unless DownloadManager.addDownloadTask swaps in its shared client through
        // setClient.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        this.id = this.mBuilder.id;
        this.url = this.mBuilder.url;
        this.saveDirPath = this.mBuilder.saveDirPath;
        this.fileName = this.mBuilder.fileName;
        this.fileType = this.mBuilder.fileType;
        this.downloadStatus = this.mBuilder.downloadStatus;
        this.mListener = this.mBuilder.listener;

    }

    @Override
    public void run() {
        Log.w("id", "-----threadId------>>" + Thread.currentThread().getId());
        InputStream is = null;
        BufferedInputStream bis = null;
        int count = 0;
        startTime = System.currentTimeMillis();
        // This also overwrites a status 3 or 6 set before the thread started.
        downloadStatus = 1;
        Realm moduleRealm = DBHelper.getInstance(MyApplication.getInstance()).getModuleRealm();
        // 传给进度回调的总大小
        long total = 0;
        Response response = null;
        try {
            // When a record exists, its sizes override any set through setCompletedSize and
            // setTotalSize; without one the in-memory values stand.
            DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(moduleRealm, id);
            if (downLoadRealmObject != null) {
                completedSize = downLoadRealmObject.getCompletedSize();
                total = downLoadRealmObject.getTotalSize();
                totalSize = total;
            }
            // Reports completion from the stored sizes without a request. This holds only when
            // some bytes were already saved and the total is known.
            if (completedSize != 0 && totalSize > 0 && totalSize <= completedSize) {
                // 已下载大小达到总大小，视为下载完成
                downloadStatus = 5;
                onCallBack(total);
                return;
            }
            // Asks for everything from the saved offset on, e.g. completedSize 4096 sends
            // bytes=4096-; identity encoding keeps the received byte count equal to what is
            // written to the file.
            Request request = new Request.Builder()
                    .url(url)
                    .header("RANGE", "bytes=" + completedSize + "-")
                    .addHeader("Accept-Encoding", "identity")
                    .build();
            response = mClient.newCall(request).execute();
            // Any code outside 200 to 299 ends the run as an error before the file is opened.
            if (!response.isSuccessful()) {
                downloadStatus = 4;
                onCallBack(total);
                return;
            }
            ResponseBody body = response.body();
            String disposition = response.header("Content-Disposition");
            // Takes the text after the last filename=, drops quotes and keeps only the last path
            // segment, so filename="a/b.pdf" gives b.pdf; empty, "." and ".." names are ignored.
            if (!TextUtils.isEmpty(disposition) && disposition.contains("filename=")) {
                String str = "filename=";
                String headerName = new File(disposition.substring(disposition.lastIndexOf(str) + str.length()).replaceAll("\"", "")).getName();
                if (!TextUtils.isEmpty(headerName) && !".".equals(headerName) && !"..".equals(headerName)) {
                    fileName = headerName;
                    fileType = FileUtils.getFileType(fileName);
                }
                // Sent whenever the header carries a name, so receivers learn the name getFilePath
                // will now use.
                onCallBack(total);
            }
            String path = getFilePath();
            mDownLoadFile = new RandomAccessFile(path, FILE_MODE);
            // A server that ignores the Range answers 200 with the whole file, so the offset is
            // dropped and the file truncated; only 206 keeps the saved part.
            if (completedSize > 0 && response.code() != HttpURLConnection.HTTP_PARTIAL) {
                completedSize = 0;
                mDownLoadFile.setLength(0);
            }
            mDownLoadFile.seek(completedSize);
            if (body == null) {
                return;
            }
            downloadStatus = 2;
            // On a 206 this is the length of the rest, e.g. 4096 saved plus 6000 sent gives
            // totalSize 10096, while total keeps the stored total.
            totalSize = body.contentLength();
            if (completedSize > 0 && totalSize >= 0) {
                totalSize += completedSize;
            } else {
                // When the server sends no length, contentLength is -1, on resume too. The total
                // is then taken from the bytes read when the stream ends.
                total = totalSize;
            }
            is = body.byteStream();
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[2 * 1024];
            int len;
            while (true) {
                len = bis.read(buffer);
                // 读取结束、取消或暂停时回调一次并停止
                if (len <= 0 || downloadStatus == 3 || downloadStatus == 6) {
                    // 长度未知时，读取结束即下载完成
                    if (len < 0 && total < 0) {
                        total = totalSize = completedSize;
                    }
                    onCallBack(total);
                    break;
                }
                // Writes at the file pointer placed by seek, so new bytes follow the saved part.
                mDownLoadFile.write(buffer, 0, len);
                completedSize = completedSize + len;
                count += len;
                // count gathers bytes since the last report, so progress goes out about every
                // 1048576 bytes read.
                if (count >= 1024 * 1024) {
                    onCallBack(total);
                    count = 0;
                }
            }
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
            downloadStatus = 4;
            errorCode = 7;
        } catch (IOException e) {
            e.printStackTrace();
            downloadStatus = 4;
            errorCode = 8;
        } catch (Exception ex) {
            ex.printStackTrace();
            downloadStatus = 4;
            errorCode = 8;
        } finally {
            DBHelper.closeRealm(moduleRealm);
            if (bis != null) {
                close(bis);
            }
            if (is != null) {
                close(is);
            }
            if (mDownLoadFile != null) {
                close(mDownLoadFile);
            }
            if (response != null) {
                close(response);
            }
        }
        // Only errors are reported here; the other ends of the read loop reported before leaving
        // it.
        if (downloadStatus == 4) onCallBack(total);
    }

    /**
     * True only when both pro and completedSize are positive and completedSize has reached pro,
     * e.g. 10096 of 10096; pro 0 never counts. Sets status 5 itself.
     */
    private boolean isDownloadFinish(long pro) {
        boolean ret = false;
        if (!(pro <= 0 || completedSize <= 0) && pro <= completedSize) {
            ret = true;
            downloadStatus = 5;
        }
        return ret;
    }

    /**
     * Notifies the listener first, then in one Realm transaction deletes the record for the given
     * id and the file at its stored directory and name.
     */
    public void cancel(final String id) {
        if (mListener != null) {
            mListener.onCancel(this);
        }
        Realm realm = DBHelper.getInstance(MyApplication.getInstance()).getModuleRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DownLoadRealmObject downLoadRealmObject = DownLoadRealmObject.findBeanById(realm, id);
                if (downLoadRealmObject == null) {
                    return;
                }
                File file = new File(downLoadRealmObject.getSaveDirPath(), downLoadRealmObject.getFileName());
                downLoadRealmObject.deleteFromRealm();
                if (FileUtils.exists(file.getPath())) {
                    FileUtils.delete(file);
                }
            }
        });
        DBHelper.closeRealm(realm);
    }

    /**
     * The finish check runs before the broadcast so both carry status 5; statuses other than 4, 5
     * and 6 go to onDownloading.
     */
    private void onCallBack(long pro) {
        if (isDownloadFinish(pro)) {
            downloadStatus = 5;
        }
        Intent intent = new Intent(ACTION_UPDATE_DOWNLOAD_STATUS);
        intent.putExtra(EXTRA_FILE_ID, getId());
        intent.putExtra(EXTRA_FILE_LOCAL_PATH, getFilePath());
        intent.putExtra(EXTRA_COMPLETED_SIZE, completedSize);
        intent.putExtra(EXTRA_TOTAL_SIZE, totalSize);
        intent.putExtra(EXTRA_PERCENT, getDownLoadPercent());
        intent.putExtra(EXTRA_STATUS, downloadStatus);
        intent.putExtra(EXTRA_START_DOWNLOAD_TIME, startTime);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        MyApplication.getInstance().sendBroadcast(intent);
        if (mListener == null) return;
        if (downloadStatus == 5) mListener.onDownloadSuccess(this, new File(getFilePath()));
        else if (downloadStatus == 6) mListener.onPause(this, completedSize, totalSize, getDownLoadPercent());
        else if (downloadStatus == 4) mListener.onError(this, errorCode);
        else mListener.onDownloading(this, completedSize, totalSize, getDownLoadPercent());
    }

    /**
     * Whole-number string, e.g. 5242880 of 10485760 gives "50"; a total of 0 or below gives "0"
     * instead of the quotient.
     */
    private String getDownLoadPercent() {
        String percent;
        double baiPercent = completedSize * 1.0 / (totalSize * 1.0);
        DecimalFormat df1 = new DecimalFormat("0");// 格式化为整数
        if (totalSize > 0.0) {
            percent = df1.format(baiPercent * 100);
        } else {
            percent = "0";
        }
        return percent;
    }

    /**
     * Fills missing parts and keeps them in the fields: name from the url, type from the name,
     * directory with a trailing separator or the "cabinet" default, created if absent. The type is
     * appended only when the name has no dot, e.g. "report" with "pdf" gives dir/report.pdf.
     */
    private String getFilePath() {
        if (TextUtils.isEmpty(fileName)) {
            fileName = getFileNameFromUrl(url);
        }
        if (TextUtils.isEmpty(fileType)) {
            try {
                // With no dot, lastIndexOf gives -1 and substring throws; the catch leaves the
                // type as it was.
                fileType = fileName.substring(fileName.lastIndexOf("."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!fileType.contains(".")) {
                fileType = "." + fileType;
            }
        }
        if (!TextUtils.isEmpty(saveDirPath)) {
            if (!saveDirPath.endsWith(File.separator)) {
                saveDirPath = saveDirPath + File.separator;
            }
        } else {
            saveDirPath = FileUtils.getModuleDownloadFilePath("cabinet");
        }
        File file = new File(saveDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (fileName.contains(".")) {
            return saveDirPath + fileName;
        } else {
            return saveDirPath + fileName + fileType;
        }
    }


    /**
     * The last url segment, query string included; with no url the current time in milliseconds
     * becomes the name.
     */
    private String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.substring(url.lastIndexOf("/") + 1);
        }
        return "" + System.currentTimeMillis();
    }

    /**
     * Swallows close failures so the finally block in run still closes the remaining resources.
     */
    private void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setClient(OkHttpClient mClient) {
        this.mClient = mClient;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    public String getId() {
        // 使用url作为id
        if (TextUtils.isEmpty(id)) {
            id = url;
        }
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Each build() makes a new task with its own client that keeps a reference to this builder,
     * which DownloadManager.resume relies on to rebuild a task.
     */
    public static class Builder {
        private String id;
        private String url;
        private String saveDirPath;
        private String fileName;
        private String fileType;
        /**
         * A task built from an empty Builder carries this status 1.
         */
        private int downloadStatus = 1;
        private DownloadTaskListener listener;

        public Builder() {
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setSaveDirPath(String saveDirPath) {
            this.saveDirPath = saveDirPath;
            return this;
        }

        public Builder setDownloadStatus(int downloadStatus) {
            this.downloadStatus = downloadStatus;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder setListener(DownloadTaskListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
