/*
 * Replaces Toast.makeText for the test run so that text toasts carry a text view. Both overloads
 * end in the CharSequence one.
 */
package com.briraro.apps;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's text toasts have no view; on a device an app targeting SDK 29 gets the system's
 * text toast view, which ViewHelper.showColoredToast tints. This gives them that view.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The parent shadow builds and records the toast; only its view is then replaced, using
        // ToastPresenter.getTextToastView.
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        // The resource id is resolved to text first, so the view is built the same way as for
        // plain text.
        return makeText(context, context.getString(resId), duration);
    }
}
