/*
 * Adapts ObjectListListener to an ErrorTarget. A parsed list is passed on unchanged.
 */
package app.update.callbacks;

import app.update.callbacks.targets.ErrorTarget;

import java.util.List;

import net.error.ErrorResponse;
import net.listener.ObjectListListener;

public final class CallbackHolder implements ObjectListListener {
    public final ErrorTarget target;
    /**
     * Hands the parsed list, or the error's detail text, to the target.
     */
    public CallbackHolder(ErrorTarget target) {
        this.target = target;
    }

    @Override
    public void onResponse(List<Object> list) {
        target.onSuccess(list);
    }

    @Override
    public void onError(ErrorResponse error) {
        // Only the error's detail text is forwarded, and its errorCode is not passed on.
        target.onError(error.errorDetail);
    }
}
