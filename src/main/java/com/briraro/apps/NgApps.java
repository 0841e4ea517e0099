/*
 * Application that publishes itself in a static field, starts the update-check service when the
 * process starts, and keeps the token in the private "auth" preferences.
 */
package com.briraro.apps;

import android.app.Application;
import android.content.Intent;

import com.briraro.apps.service.UpdateCheckerService;

/**
 * Application: keeps the sign-in token and the exiting flag, and starts the store's update check.
 */
public class NgApps extends Application {

    public static NgApps instance;

    // Set by ViewHelper.exitApp, cleared when MainActivity is created again
    public boolean exiting = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static users read NgApps.instance, so it stays null until this line runs.
        instance = this;
        startService(new Intent(this, UpdateCheckerService.class));
    }

    /**
     * @return The stored token, empty when signed out
     */
    public String getToken() {
        return getSharedPreferences("auth", MODE_PRIVATE).getString("token", "");
    }

    /**
     * @param token Token to store, empty to sign out
     */
    public void setToken(String token) {
        // apply updates the in-memory value at once, so getToken sees it immediately; the disk
        // write happens later.
        getSharedPreferences("auth", MODE_PRIVATE).edit().putString("token", token).apply();
    }
}
