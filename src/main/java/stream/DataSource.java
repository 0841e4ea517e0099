/*
 * Declares only close; reading lives on implementations such as DataBuffer.
 */
package stream;

/**
 * Something bytes are read from; closing it releases what it holds.
 */
public interface DataSource {
    void close();
}
