package http;

import java.io.Closeable;

/**
 * Something that holds a resource until closed.
 */
public interface Resource extends Closeable {}
