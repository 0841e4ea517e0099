/*
 * Writers fetch the DataBuffer to write into through buffer().
 */
package stream;

/**
 * Something bytes are written to, through its buffer.
 */
public interface DataSink {
    DataBuffer buffer();
}
