/*
 * Shows the app's settings from a private named preferences file, plus a unit-of-measure list
 * built in code. Picking a different unit runs a ChangeUmAsyncTask subclass. It remembers the
 * previously preferred unit before it starts. On success it offers a dialog whose OK relaunches
 * the app; on failure it saves the remembered unit back. The list stores the chosen unit id as a
 * long instead of the string ListPreference would normally write.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;

import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks.ChangeUmAsyncTask;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.UnitOfMeasureRepository;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences file is named before the items are loaded from XML, so they read and
        // write the app's settings; the unit-of-measure category is then appended to the screen
        // keyed "PREFSCREEN".
        PreferenceManager prefMgr = this.getPreferenceManager();
        prefMgr.setSharedPreferencesName(Common.PREFERENCES_SETTINGS_NAME);
        prefMgr.setSharedPreferencesMode(Context.MODE_PRIVATE);

        addPreferencesFromResource(R.xml.fragment_workoutplayer_settings);

        PreferenceScreen screen = (PreferenceScreen) this.findPreference("PREFSCREEN");

        PreferenceCategory unitOfMeasureCategory = new PreferenceCategory(getActivity());
        unitOfMeasureCategory.setTitle(R.string.unit_of_measure);
        screen.addPreference(unitOfMeasureCategory);

        // add unit of measure
        ListPreference unitOfMeasurePreference = getUnitOfMeasureListPreference();
        unitOfMeasureCategory.addPreference(unitOfMeasurePreference);
    }

    /**
     * Offers exactly two choices, kg and lbs. The labels are their abbreviations and the values
     * are their ids as decimal strings, which LongListPreference turns into longs when it saves.
     */
    protected LongListPreference getUnitOfMeasureListPreference() {
        UnitOfMeasureRepository umProvider = RepositoryProvider.getUnitOfMeasureRepository(getActivity());

        CharSequence entries[] = {
                umProvider.GetKgs().getAbbrev(),
                umProvider.GetLbs().getAbbrev()
        };

        CharSequence entriesValue[] = {
                String.valueOf(umProvider.GetKgs().getIdUnitOfMeasure()),
                String.valueOf(umProvider.GetLbs().getIdUnitOfMeasure())
        };

        LongListPreference lp = new LongListPreference(getActivity());
        // Preference key in the settings file under which the chosen unit id is stored as a long.
        lp.setKey("MeasureUnit");
        lp.setEntries(entries);
        lp.setEntryValues(entriesValue);
        lp.setTitle(R.string.unit_of_measure);
        lp.setDialogTitle(getString(R.string.choose_unit_of_measure));
        lp.setSummary(getString(R.string.choose_default_unit_of_measure_used_by_app));

        lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                UnitOfMeasureRepository umProvider = RepositoryProvider.getUnitOfMeasureRepository(getActivity());
                // newValue is one of the entriesValue strings, parsed back into the id to look up.
                UnitOfMeasure destinationUm = umProvider.Find(Long.valueOf((String) newValue));
                // ListPreference reports a pick of the unit already set too: nothing to convert.
                if (destinationUm.getIdUnitOfMeasure() == umProvider.LoadPreferredUnitOfMeasure().getIdUnitOfMeasure())
                    return false;

                LocalChangeUmAsyncTask changeUmTask = new LocalChangeUmAsyncTask(getActivity(), destinationUm);
                // execute() runs onPreExecute synchronously, before this listener returns true and
                // the preference stores the new id.
                changeUmTask.execute();

                // Returning true lets ListPreference save the new id at once, before the
                // background work finishes; a failed task undoes this by saving the earlier unit
                // back.
                return true;
            }
        });

        return lp;
    }

    private void restartApplication() {
        Intent intent = getActivity().getBaseContext().getPackageManager().
                getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
        // The app's launch activity is started, and if it is already in the task, the activities
        // above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private class LocalChangeUmAsyncTask extends ChangeUmAsyncTask {
        /**
         * Preferred unit as it was before the change; it is restored if the conversion reports
         * failure.
         */
        private UnitOfMeasure previousUm;

        public LocalChangeUmAsyncTask(Context context, UnitOfMeasure destinationUm) {
            super(context, destinationUm);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            previousUm = RepositoryProvider.getUnitOfMeasureRepository(null).LoadPreferredUnitOfMeasure();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                AlertDialog dialog = builder
                        .setMessage(R.string.unit_of_measure_correctly_changed)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The app is relaunched only after the user confirms the dialog.
                                restartApplication();
                            }
                        })
                        .create();

                dialog.show();
            } else {
                UnitOfMeasureRepository repo = RepositoryProvider.getUnitOfMeasureRepository(null);
                // On failure, the unit captured in onPreExecute is written back as the preferred
                // one.
                repo.SavePreferredUnitOfMeasure(previousUm);
            }
        }
    }

    // workaround to save on preferences a long value
    private class LongListPreference extends ListPreference {
        public LongListPreference(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LongListPreference(Context context) {
            super(context);
        }

        @Override
        protected boolean persistString(String value) {
            // Returning false here stores nothing when the value is null. Long.valueOf throws
            // NumberFormatException for text that is not a whole number, but the entry values are
            // always numeric ids.
            if (value == null)
                return false;

            return persistLong(Long.valueOf(value));
        }

        @Override
        protected String getPersistedString(String defaultReturnValue) {
            // The long is read only when the key exists, so the default 0 passed to
            // getPersistedLong is never returned; if the key is absent, the caller's default
            // string is returned unchanged.
            if (getSharedPreferences().contains(getKey())) {
                defaultReturnValue = String.valueOf(getPersistedLong(0));
            }

            return defaultReturnValue;
        }
    }
}
