/*
 * Shows a settings screen built from the setting_time XML preference resource.
 */
package com.obvafen.bipasha_lw;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SettingTime extends PreferenceActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_time);

    }
}
