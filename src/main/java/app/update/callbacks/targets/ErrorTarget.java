package app.update.callbacks.targets;

/**
 * Marker with no methods. CallbackHolder only stores an instance of it.
 */
public interface ErrorTarget {}
