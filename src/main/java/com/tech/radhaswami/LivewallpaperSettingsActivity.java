package com.tech.radhaswami;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings: which sprites fall and whether gravity is reversed. The values live
 * in the default SharedPreferences, where the wallpaper engine reads them.
 */
public class LivewallpaperSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
