/*
 * Implemented by UpdateCheckerService, which posts a notification when update is true and then
 * stops.
 */
package app.update;

/**
 * Told whether the store has a newer version of itself, and its changelog (null when unknown).
 */
public interface UpdateNotifier extends UpdateListener {
    void onUpdateChecked(boolean update, String changelog);
}
