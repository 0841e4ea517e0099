/*
 * Keeps one MainActivity in a final field, so a callback built with it always reaches that same
 * instance.
 */
package app.ui.tasks;

import com.briraro.apps.activity.MainActivity;

/**
 * Lets a callback reach the main activity that sent its request.
 */
public final class MainActivityHolder {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
