/*
 * Test screen for resumable downloads: Start, Pause and Continue drive a `ProgressDownloader` that
 * writes to a fixed file, and its progress callbacks update a bar measured in KB. `breakPoints`
 * holds the byte count reached at the last pause, and Continue calls `download(breakPoints)` to
 * resume from there. Because each session reports bytes counted from its own start, `update` adds
 * `breakPoints` to get the overall total.
 */
package com.android.sun.intelligence.module.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.net.ProgressDownloader;
import com.android.sun.intelligence.net.ProgressResponseBody;
import com.android.sun.intelligence.utils.CacheTool;

import java.io.File;

public class TestActivity extends AppCompatActivity implements ProgressResponseBody.ProgressListener{

    private ProgressBar progressBar;
    private static final String downURL = "http://downloads.example/APP/sample v1.0.apk";
    private ProgressDownloader downloader;
    private File downloadFile;
    /**
     * Set only by the first `onPreExecute` with this field still zero; later sessions keep the
     * first value.
     */
    private long contentLength;
    /**
     * Byte offset to resume from; reset to 0 by Start and set from `totalBytes` by Pause.
     */
    private long breakPoints;
    /**
     * Overall bytes downloaded so far, including bytes from earlier sessions.
     */
    private long totalBytes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_layout);
        progressBar = (ProgressBar) findViewById(R.id.activity_test_progressbar);
        downloadFile = new File(CacheTool.getDownloadFilePath(), "sun.apk");
    }

    public void clickStartBtn(View view) {
        // Start always restarts from offset 0, pausing any running downloader before replacing it.
        breakPoints = 0;
        if (downloader != null) {
            downloader.pause();
        }
        downloader = new ProgressDownloader(downURL, downloadFile, this);
        downloader.download(0);
    }

    public void clickPauseBtn(View view) {
        if (downloader == null) {
            return;
        }
        downloader.pause();
        Toast.makeText(this, "下载暂停", Toast.LENGTH_SHORT).show();
        // `totalBytes` already includes earlier sessions, so repeated pause and resume keeps
        // adding up the offset.
        breakPoints = totalBytes;
    }

    public void clickContinueBtn(View view) {
        if (downloader == null) {
            return;
        }
        downloader.download(breakPoints);
    }

    @Override
    public void onPreExecute(long contentLength) {
        if (this.contentLength == 0) {
            this.contentLength = contentLength;
            // Bar maximum is in KB; for example, 10,485,760 bytes gives a max of 10240.
            progressBar.setMax((int) (contentLength / 1024));
        }
    }

    @Override
    public void update(long totalBytes, boolean done) {
        // For example, a pause at 3,000,000 bytes followed by 500,000 new bytes gives 3,500,000 in
        // total and progress 3417 KB after integer division by 1024.
        this.totalBytes = totalBytes+breakPoints;
        Log.i("tag", "-------update---->>>"+this.totalBytes+"-------now----->>>"+totalBytes+"--------->>>"+breakPoints);
        progressBar.setProgress((int) (totalBytes+breakPoints) / 1024);
        // The completion toast is posted to the UI thread.
        if (done)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TestActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                }
            });
    }

}
