package app.update.callbacks.targets;

/**
 * Marker with no methods. Callers cast it to MainActivity$b, so other implementations throw.
 */
public interface ProgressTarget {}
