/*
 * Inflates the settings from R.xml.prefs and makes the "website" entry open through a
 * WebsiteLinkListener built with this fragment.
 */
package com.briraro.apps.fragment;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import app.ui.prefs.WebsiteLinkListener;

import com.briraro.metroapps.R;

/**
 * Settings, with the website link
 */
public class PrefsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.prefs, rootKey);
        // prefs.xml must define the "website" key, since findPreference returns null otherwise.
        findPreference("website").setOnPreferenceClickListener(new WebsiteLinkListener(this));
    }
}
