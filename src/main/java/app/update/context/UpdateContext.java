/*
 * Holds the UpdateListener that UpdateCheckCallback reports update-check results to.
 */
package app.update.context;

import app.update.UpdateListener;

public final class UpdateContext {
    public final UpdateListener listener;
    public UpdateContext(UpdateListener updateListener) {
        this.listener = updateListener;
    }
}
