package http;

/**
 * A connection that ConnectionHolder and CloseTrackingSource are handed; they read nothing of it.
 */
public class Connection {}
