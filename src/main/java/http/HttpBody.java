/*
 * Subclasses supply the media type, the byte length and how the bytes reach a DataSink.
 */
package http;

import stream.DataSink;

/**
 * A request body: its type, its length in bytes and its content.
 */
public abstract class HttpBody {
    public abstract ContentType contentType();

    public abstract long contentLength();

    public abstract void writeTo(DataSink sink);
}
