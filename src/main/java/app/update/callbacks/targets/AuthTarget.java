package app.update.callbacks.targets;

/**
 * Marker with no methods. AuthCallback casts it to AuthActivityTarget on every path.
 */
public interface AuthTarget {}
