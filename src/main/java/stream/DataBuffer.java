/*
 * Writes append to a ByteArrayOutputStream and grow size by the bytes written; readUtf8 decodes
 * everything so far, then empties the buffer.
 */
package stream;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Bytes in memory, written to as a sink and read as a source; size counts them.
 */
public final class DataBuffer implements DataSink, DataSource {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public long size;

    public DataBuffer writeByte(int b) {
        // Only the low 8 bits of b are kept, so size grows by exactly one.
        bytes.write(b);
        size++;
        return this;
    }

    public DataBuffer writeString(String text) {
        // Size counts bytes, not chars: "é" adds 2.
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        bytes.write(data, 0, data.length);
        size += data.length;
        return this;
    }

    public String readUtf8() {
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        clear();
        return text;
    }

    public void clear() {
        bytes.reset();
        size = 0;
    }

    @Override
    public DataBuffer buffer() {
        return this;
    }

    @Override
    public void close() {
        // Close only discards the contents; the buffer can still be written afterwards.
        clear();
    }
}
