/*
 * Wraps a response body so a listener can follow how much has been read. The constructor reports
 * the length, and the forwarding source reports a running total after each read. The content type
 * and length come unchanged from the wrapped body.
 */
package com.android.sun.intelligence.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Response body that reports to a ProgressListener: the length once, then the bytes read so far
 * after every read (done on end of stream).
 */
public class ProgressResponseBody extends ResponseBody {

    public interface ProgressListener {
        void onPreExecute(long contentLength);

        void update(long totalBytes, boolean done);
    }

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
        if (progressListener != null) {
            // Called once in the constructor, before any byte is read. The length can be -1 when
            // the server does not give one.
            progressListener.onPreExecute(contentLength());
        }
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The buffered source is made only once, so totalBytes adds up across all reads of the
        // body.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalBytes = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // Example: reads of 8192, 8192 and 100 bytes, then -1, report 8192, 16384 and
                    // 16484, then 16484 with done set to true.
                    totalBytes += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        progressListener.update(totalBytes, bytesRead == -1);
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
