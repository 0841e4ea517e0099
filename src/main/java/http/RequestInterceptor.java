package http;

/**
 * Marks a class that sees requests pass; it declares no methods.
 */
public interface RequestInterceptor {}
