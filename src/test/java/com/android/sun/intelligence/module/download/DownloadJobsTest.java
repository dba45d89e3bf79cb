/*
 * Exercises the download module end to end under Robolectric. One test uploads seeded random bytes
 * through UploadFileUtils and downloads them with a DownloadTask that pauses itself on its first
 * progress callback. It then stores a DownLoadRealmObject describing the partial file, drops the
 * live task and resumes by id. A second test serves bytes from a local HttpServer and runs a task
 * synchronously, and a third asks HttpManager for a missing file. Each test calls enterMain first,
 * and listener callbacks hand results back through atomic holders that until polls.
 */
package com.android.sun.intelligence.module.download;

import com.android.sun.Start;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.UploadFileUtils;

import io.realm.Realm;

import com.sun.net.httpserver.HttpServer;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A file uploaded in fragments comes back through a download with progress, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /** Uploads 2.5 MB (three fragments) and returns its download address. */
    private static String upload(byte[] content) throws Exception {
        // The source file sits under the download path only long enough to be uploaded; it is
        // deleted once a URL has arrived.
        File file = new File(CacheTool.getDownloadPath(), "plan.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        AtomicReference<String> url = new AtomicReference<>();
        // Appending System.nanoTime to the guid gives each upload call a fresh identifier.
        new UploadFileUtils(Start.top()).requestUploadFragment(file.getPath(), "g" + System.nanoTime(), "attachment",
                new UploadFileUtils.UploadCallBack() {
                    @Override
                    public void onLoading(long current, long total, boolean isUploading, String guid) {
                    }

                    @Override
                    public void onSuccess(Object object, String guid) {
                        url.set(((org.json.JSONObject) object).optString("url"));
                    }

                    @Override
                    public void onFailure(String guid) {
                        url.set("");
                    }
                });
        until(() -> url.get() != null);
        assertTrue(url.get().contains("file/getChatFile.do?id="));
        file.delete();
        return url.get();
    }

    @Test
    public void aDownloadPausedHalfWayResumesWhereItStopped() throws Exception {
        enterMain();
        // 2500 * 1024 = 2,560,000 bytes, and seeding Random with 7 makes the content identical on
        // every run.
        byte[] content = new byte[2500 * 1024];
        new Random(7).nextBytes(content);
        String url = upload(content);
        AtomicLong progress = new AtomicLong();
        // This flag makes only the first onDownloading call request a pause; any later progress
        // callbacks just record the size.
        AtomicReference<Boolean> paused = new AtomicReference<>(false);
        DownloadTask task = new DownloadTask.Builder().setId("plan").setUrl(url).setFileName("plan.pdf")
                .setSaveDirPath(CacheTool.getDownloadFilePath()).setListener(new DownloadTaskListener() {
                    @Override
                    public void onDownloadSuccess(DownloadTask task, File file) {
                    }

                    @Override
                    public void onDownloading(DownloadTask task, long completedSize, long totalSize, String percent) {
                        progress.set(completedSize);
                        if (!paused.get()) {
                            paused.set(true);
                            DownloadManager.getInstance().pause("plan");
                        }
                    }

                    @Override
                    public void onError(DownloadTask task, int errorMsg) {
                    }

                    @Override
                    public void onPause(DownloadTask task, long completedSize, long totalSize, String percent) {
                        progress.set(-completedSize);
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                    }
                }).build();
        DownloadManager.getInstance().addDownloadTask(task);
        until(() -> progress.get() < 0);
        long pausedAt = -progress.get();
        // The pause has to land mid-file, at no less than 1,048,576 bytes and short of all
        // 2,560,000, or resuming would prove nothing.
        assertTrue(pausedAt >= 1024 * 1024 && pausedAt < content.length);
        // This is the status value the task reports once onPause has fired, and the record below
        // stores the same value.
        assertEquals(6, task.getDownloadStatus());

        // What the download service keeps of a paused download; after a restart it resumes from the record.
        File partial = new File(CacheTool.getDownloadFilePath(), "plan.pdf");
        // The partial file's length must equal the count onPause reported, so the resume offset
        // matches the bytes actually on disk.
        assertEquals(pausedAt, partial.length());
        Realm realm = DBHelper.getInstance(Start.top()).getModuleRealm();
        realm.beginTransaction();
        // The record is keyed by the task id "plan" and copies the URL, file name, folder, both
        // sizes and the status that the paused task had.
        DownLoadRealmObject record = realm.createObject(DownLoadRealmObject.class, "plan");
        record.setUrl(url);
        record.setFileName("plan.pdf");
        record.setSaveDirPath(CacheTool.getDownloadFilePath());
        record.setCompletedSize(pausedAt);
        record.setTotalSize(content.length);
        record.setDownloadStatus(6);
        realm.commitTransaction();
        DBHelper.closeRealm(realm);
        // Dropping the live task means resume("plan") has no in-memory task to reuse for this id.
        DownloadManager.getInstance().removeTask("plan");

        DownloadManager.getInstance().resume("plan");
        // Both conditions must hold: full length alone could be reached before the status changes,
        // and the byte comparison after it shows the resumed bytes continued from the paused
        // offset.
        until(() -> partial.length() == content.length && DownloadManager.getInstance().getDownloadTask("plan").getDownloadStatus() == 5);
        assertArrayEquals(content, Files.readAllBytes(partial.toPath()));
    }

    @Test
    public void aDownloadWhoseServerSendsNoLengthEndsAsFinished() throws Exception {
        enterMain();
        byte[] content = new byte[300 * 1024];
        new Random(3).nextBytes(content);
        // Port 0 lets the system pick a free port, which the URL reads back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report.pdf", ex -> {
            ex.sendResponseHeaders(200, 0);   // sent in chunks, without a length
            try (OutputStream out = ex.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        AtomicReference<File> finished = new AtomicReference<>();
        try {
            DownloadTask task = new DownloadTask.Builder().setId("report")
                    .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/report.pdf").setFileName("report.pdf")
                    .setSaveDirPath(CacheTool.getDownloadFilePath()).setListener(new DownloadTaskListener() {
                        @Override
                        public void onDownloadSuccess(DownloadTask task, File file) {
                            finished.set(file);
                        }

                        @Override
                        public void onDownloading(DownloadTask task, long completedSize, long totalSize, String percent) {
                        }

                        @Override
                        public void onError(DownloadTask task, int errorMsg) {
                        }

                        @Override
                        public void onPause(DownloadTask task, long completedSize, long totalSize, String percent) {
                        }

                        @Override
                        public void onCancel(DownloadTask task) {
                        }
                    }).build();
            task.setClient(new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build());   // this server, not the stand-in
            // run executes on the test thread, so the status and the finished file are already set
            // when it returns and no wait is needed.
            task.run();
            assertEquals(5, task.getDownloadStatus());
            // finished holds the file passed to onDownloadSuccess; it stays null if that callback
            // never fired, and then this line throws.
            assertArrayEquals(content, Files.readAllBytes(finished.get().toPath()));
        } finally {
            // Stopping in finally releases the port even when an assertion fails; the argument 0
            // means no grace delay.
            server.stop(0);
        }
    }

    @Test
    public void aDownloadTheServerDoesNotHaveFailsAndLeavesNoFile() throws Exception {
        enterMain();
        File target = new File(CacheTool.getDownloadFilePath(), "gone.pdf");
        AtomicReference<String> result = new AtomicReference<>();
        // The path is built on the interface base from Agreement, so the request reaches the same
        // server as the upload but names a file it does not hold.
        HttpManager.downloadFileAsync(Agreement.getImsInterf() + "file/gone.pdf", target.getPath(), new HttpManager.ReqProgressCallBack() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean isDone) {
            }

            @Override
            public void onSuccess(org.json.JSONObject json, int requestCode) {
                result.set("success");
            }

            @Override
            public void onFailed(int code, org.json.JSONObject json, int requestCode) {
                // Embedding the code lets one assertion check both that the failure branch ran and
                // that the server answered 404.
                result.set("failed " + code);
            }
        });
        until(() -> result.get() != null);
        assertEquals("failed 404", result.get());
        // A failed download must not leave a created or partial target file behind.
        assertFalse(target.exists());
    }
}
