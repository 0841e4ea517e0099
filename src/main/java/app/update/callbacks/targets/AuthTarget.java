package app.update.callbacks.targets;

/**
 * Marker with no methods. AuthCallback casts it to AuthActivity$a on every path.
 */
public interface AuthTarget {}
