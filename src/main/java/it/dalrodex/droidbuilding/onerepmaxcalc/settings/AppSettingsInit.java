/*
 * Wraps a private SharedPreferences file that records whether the app is starting for the first
 * time. It also seeds the default unit-of-measure configuration.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.settings;

import android.content.Context;
import android.content.SharedPreferences;

import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.UnitOfMeasureRepository;

public class AppSettingsInit {

    private SharedPreferences prefs = null;
    private String SETTING_FIRSTRUN = "FirstRun";
    private Context context = null;

    public AppSettingsInit(final Context context) {
        this.context = context;

        prefs = context.getSharedPreferences("it.dalrodex.droidBuilding.Settings", Context.MODE_PRIVATE);
    }

    public boolean isFirstRunAppStart() {
        // The default of true means the flag reads as first run until setFirstRunAppStart(false)
        // is stored.
        return prefs.getBoolean(SETTING_FIRSTRUN, true);
    }

    public void setFirstRunAppStart(boolean value) {
        // commit() writes synchronously, so the new value is on disk before this returns.
        prefs.edit().putBoolean(SETTING_FIRSTRUN, value).commit();
    }

    /**
     * Delegates to UnitOfMeasureRepository.InitDefaultConfig with the context given to the
     * constructor.
     */
    public void setDefaultSettings() {
        UnitOfMeasureRepository umRepository = new UnitOfMeasureRepository(context);
        umRepository.InitDefaultConfig();
    }
}
