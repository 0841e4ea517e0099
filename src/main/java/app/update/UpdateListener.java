package app.update;

/**
 * What an update check reports to; UpdateCheckCallback needs it to be an UpdateNotifier.
 */
public interface UpdateListener {}
