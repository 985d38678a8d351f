/*
 * Wraps a request body so that each write OkHttp makes through it is counted and reported to a
 * Listener, together with the delegate's declared length; content type and length pass through
 * unchanged.
 */
package com.dorremex.opensdk.okhttp.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many bytes have been written so far.
 */
public class CountingRequestBody extends RequestBody
{
    protected RequestBody delegate;
    protected Listener listener;

    public CountingRequestBody(RequestBody delegate, Listener listener)
    {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType()
    {
        return delegate.contentType();
    }

    @Override
    public long contentLength()
    {
        try
        {
            return delegate.contentLength();
        } catch (IOException e)
        {
            // -1 is OkHttp's value for an unknown length, and the listener then receives it as
            // contentLength.
            return -1;
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        final long contentLength = contentLength();
        Sink countingSink = new ForwardingSink(sink)
        {
            private long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException
            {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                listener.onRequestProgress(bytesWritten, contentLength);
            }
        };
        // The delegate writes into a buffer over the counting sink. Flushing pushes the last
        // buffered bytes through write, so the final count reaches the listener.
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    public interface Listener
    {
        void onRequestProgress(long bytesWritten, long contentLength);
    }
}
