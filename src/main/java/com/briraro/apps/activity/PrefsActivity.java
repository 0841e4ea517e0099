/*
 * Shows PrefsFragment as the whole window content.
 */
package com.briraro.apps.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.briraro.apps.fragment.PrefsFragment;

/**
 * Settings activity
 */
public class PrefsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the old fragment,
        // and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PrefsFragment()).commit();
        }
    }
}
