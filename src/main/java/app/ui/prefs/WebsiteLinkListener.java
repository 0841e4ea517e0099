package app.ui.prefs;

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
        Object host = target.getHost();
        // A null host means the fragment is detached; nothing is launched and the click fails.
        if (host == null) {
            throw new IllegalStateException("Fragment " + target + " not attached to Activity");
        }
        // A negative request code means no result comes back.
        target.startActivityForResult(intent, -1, null);
        // Returning true marks the click as handled.
        return true;
    }
}
