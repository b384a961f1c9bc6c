/*
 * Shows the settings screen: loads the layout, then puts a new SettingsFragment into its container
 * through the platform fragment manager, replacing any fragment already there.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import android.app.Activity;
import android.os.Bundle;

import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.SettingsFragment;

public class SettingsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workoutplayer_settings);
        SettingsFragment settingsFragment = new SettingsFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, settingsFragment).commit();
    }
}
