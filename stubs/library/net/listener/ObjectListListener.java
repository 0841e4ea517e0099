/*
 * Stand-in for the networking library (not served by any registry): an object list's listener.
 */
package net.listener;

import java.util.List;

import net.error.ErrorResponse;

public interface ObjectListListener {
    void onResponse(List<Object> list);

    void onError(ErrorResponse error);
}
