package app.update.callbacks.targets;

import java.util.List;

/**
 * Receives a loaded object list, or the error's detail text, from CallbackHolder.
 */
public interface ErrorTarget {
    void onSuccess(List<Object> data);

    void onError(String error);
}
