/*
 * Wraps another OkHttp request body so that its bytes can be counted as they are written. The
 * content type and length come straight from the wrapped body. writeTo routes the wrapped body's
 * output through a counting sink, which reports the running total to the listener after each
 * write.
 */
package com.sybelio.library.engine.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many bytes of it have been written.
 */
public class CustomMultipartEntity extends RequestBody {

    public interface ProgressListener {
        void transferred(long transferred);
    }

    private final RequestBody mDelegate;
    private final ProgressListener mListener;

    public CustomMultipartEntity(RequestBody delegate, ProgressListener listener) {
        mDelegate = delegate;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counter is made on each writeTo call, so a request body written a second time
        // counts again from zero.
        Sink counting = new ForwardingSink(sink) {
            private long mTransferred = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // This is the running total, not the size of one write; writes of 8192 and then
                // 1000 bytes report 8192 and then 9192.
                mTransferred += byteCount;
                if (mListener != null) {
                    mListener.transferred(mTransferred);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        mDelegate.writeTo(buffered);
        // The wrapped body writes into this buffer, so its last bytes reach the counting sink, and
        // the listener sees the final total, only when it is flushed here.
        buffered.flush();
    }
}
