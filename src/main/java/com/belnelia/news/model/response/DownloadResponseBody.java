/*
 * Wraps an OkHttp response body so that reading its bytes reports download progress to a listener
 * as a whole percentage, while length and content type come straight from the wrapped body. The
 * first source() call builds a counting source over the wrapped stream and caches it. Each read
 * through that source adds to a running byte total before the listener is told.
 */
package com.belnelia.news.model.response;

import com.belnelia.news.listener.DownloadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private DownloadListener downloadListener;
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, DownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.downloadListener = downloadListener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Caching keeps a single counting wrapper; building a fresh one on each call would restart
        // totalBytesRead at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // A stream of unknown length (-1) or none reports no percentage.
                if (downloadListener != null && bytesRead != -1 && responseBody.contentLength() > 0) {
                    // Multiplying by 100 in long arithmetic before dividing keeps precision: 500
                    // of 2000 bytes gives 50000 / 2000 = 25.
                    downloadListener.onProgress((int) ((totalBytesRead * 100) / responseBody.contentLength()));
                }
                return bytesRead;
            }
        };
    }
}
