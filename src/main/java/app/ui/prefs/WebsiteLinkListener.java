package app.ui.prefs;

import a.b.c.o;
import a.h.b.b_2;
import a.k.b.h;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.briraro.apps.fragment.PrefsFragment;
import com.briraro.metroapps.R;

/** Opens the website link from the string resources. */
public final class WebsiteLinkListener implements Preference.OnPreferenceClickListener {
    public final PrefsFragment fragment;

    public WebsiteLinkListener(PrefsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        Fragment target = fragment;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(target.getString(R.string.briraro_url)));
        h host = target.s;
        // A null s means the fragment is detached; nothing is launched and the click fails.
        if (host == null) {
            throw new IllegalStateException("Fragment " + target + " not attached to Activity");
        }
        o activity = host.f;
        activity.l_2 = true;
        try {
            Object ignored = b_2.a;
            // A negative request code means no result comes back.
            activity.startActivityForResult(intent, -1, null);
        } finally {
            // Reset in finally so the flag is cleared even if starting the activity throws.
            activity.l_2 = false;
        }
        // Returning true marks the click as handled.
        return true;
    }
}
