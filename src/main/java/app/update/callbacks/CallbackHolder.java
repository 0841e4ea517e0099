package app.update.callbacks;

import app.update.callbacks.targets.ErrorTarget;

public final class CallbackHolder {
    public final ErrorTarget target;
    /**
     * Only stores the target. Nothing shown here reads it back.
     */
    public CallbackHolder(ErrorTarget target) {
        this.target = target;
    }
}
