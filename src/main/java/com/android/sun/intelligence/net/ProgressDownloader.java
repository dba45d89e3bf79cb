/*
 * Downloads one url into one file and can resume. The constructor builds its own OkHttpClient
 * whose network interceptor wraps every response body in a ProgressResponseBody, so the listener
 * sees bytes as save reads them. download enqueues an asynchronous call, and save runs on OkHttp's
 * callback thread. pause cancels the call, and a later download(n) carries on from byte n.
 */
package com.android.sun.intelligence.net;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resumable download of one url into one file. download(start) asks for the bytes from start on
 * (Range header) and writes them at that offset; pause() cancels the running call. Progress goes
 * to the listener, counted from the start of this call.
 */
public class ProgressDownloader {
    private static final String TAG = "ProgressDownloader";
    private final String url;
    private final File destination;
    private final OkHttpClient client;
    /**
     * Holds only the most recent call, so pause cancels that one alone.
     */
    private Call call;

    public ProgressDownloader(String url, File destination, final ProgressResponseBody.ProgressListener progressListener) {
        this.url = url;
        this.destination = destination;
        this.client = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), progressListener)).build();
            }
        }).build();
    }

    public void download(final long startsPoint) {
        // Example: startsPoint 1000 sends "bytes=1000-", which asks for byte 1000 through the end.
        Request request = new Request.Builder().url(url).header("RANGE", "bytes=" + startsPoint + "-").build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures, including the cancel from pause, are only logged; the caller learns of
                // them through the listener's progress stopping.
                Log.e(TAG, "download failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, startsPoint);
                } catch (IOException e) {
                    Log.e(TAG, "download stopped: " + e.getMessage());
                }
            }
        });
    }

    public void pause() {
        if (call != null) {
            call.cancel();
        }
    }

    private void save(Response response, long startsPoint) throws IOException {
        File dir = destination.getParentFile();
        // The parent folders are created before the file is opened, since RandomAccessFile does
        // not create missing folders.
        if (dir != null && !dir.exists()) dir.mkdirs();
        // A non-2xx body is closed to free the connection; onResponse logs the exception.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("HTTP " + response.code());
        }
        InputStream in = response.body().byteStream();
        RandomAccessFile file;
        try {
            // Mode "rw" creates a missing file and does not truncate an existing one, so bytes
            // written before the resume point stay.
            file = new RandomAccessFile(destination, "rw");
        } catch (IOException e) {
            // Closes the stream when the file can't be opened, because the finally below is not
            // reached.
            in.close();
            throw e;
        }
        try {
            // A server that ignores Range sends the whole file again (200), so it goes from 0.
            file.seek(response.code() == 206 ? startsPoint : 0);
            byte[] buffer = new byte[8192];
            int len;
            // A cancel during this loop makes read throw, and the finally still closes both the
            // file and the stream.
            while ((len = in.read(buffer)) != -1) {
                file.write(buffer, 0, len);
            }
        } finally {
            file.close();
            in.close();
        }
    }
}
