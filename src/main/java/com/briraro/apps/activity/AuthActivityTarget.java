/*
 * Implements AuthTarget for AuthActivity; a failed sign-in becomes showError with the generic
 * auth_failed message, which gives the form back.
 */
package com.briraro.apps.activity;

import app.update.callbacks.targets.AuthTarget;

import com.briraro.metroapps.R;

/**
 * Where AuthCallback sends a sign-in answer: the activity that asked.
 */
public final class AuthActivityTarget implements AuthTarget {
    public final AuthActivity activity;

    public AuthActivityTarget(AuthActivity activity) {
        this.activity = activity;
    }

    public void onAuthFailed() {
        activity.showError(R.string.auth_failed);
    }
}
