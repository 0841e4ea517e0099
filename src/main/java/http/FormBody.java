/*
 * Form-encoded request body built from parallel lists of already-encoded names and values, written
 * as name=value pairs joined by "&". One routine both writes and measures the body, so
 * contentLength matches what writeTo emits.
 */
package http;

import http.internal.HttpUtil;

import java.util.List;

import javax.annotation.Nullable;

import stream.DataBuffer;
import stream.DataSink;

public final class FormBody extends HttpBody {
    public static final ContentType CONTENT_TYPE = ContentType.parse("application/x-www-form-urlencoded");
    public final List<String> encodedNames;
    public final List<String> encodedValues;

    public FormBody(List<String> list, List<String> list2) {
        this.encodedNames = HttpUtil.immutableList(list);
        this.encodedValues = HttpUtil.immutableList(list2);
    }

    /**
     * When counting, the body is written into a scratch buffer, and its size is returned after the
     * buffer is cleared. Otherwise it writes into the sink's buffer and returns 0, so sink may be
     * null only when counting. Example: names [a, bc] and values [1, ""] give "a=1&bc=", which is
     * 7 bytes.
     */
    public final long writeOrCountBytes(@Nullable DataSink sink, boolean countBytes) {
        DataBuffer buffer = countBytes ? new DataBuffer() : sink.buffer();
        // encodedValues is indexed by the names' count, so it must hold at least as many entries.
        int size = this.encodedNames.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                // 38 is the ASCII byte for '&', written only between pairs.
                buffer.writeByte(38);
            }
            buffer.writeString(this.encodedNames.get(i));
            // 61 is the ASCII byte for '='.
            buffer.writeByte(61);
            buffer.writeString(this.encodedValues.get(i));
        }
        if (countBytes) {
            long byteCount = buffer.size;
            buffer.clear();
            return byteCount;
        }
        return 0L;
    }

    @Override
    public long contentLength() {
        return writeOrCountBytes(null, true);
    }

    @Override
    public ContentType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public void writeTo(DataSink sink) {
        writeOrCountBytes(sink, false);
    }
}
