/*
 * Drives the settings, info and upgrade entries of the navigation drawer under Robolectric and
 * checks what each leaves in the preferences file, the repositories and the shown views. Each test
 * launches the main activity through the inherited start(). The unit tests reach the unit
 * preference through pickUnit, which builds SettingsActivity from the intent the drawer fires and
 * clicks a row of the unit dialog. The conversion test calls resetRepositories between two
 * launches, so the second launch builds its repositories anew. kg() and lbs() look up the two unit
 * ids on each call.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.NavigationDrawerAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.UnitOfMeasureRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.InfoFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * Id of the kilogram unit, as stored under the unit preference key and in the IdUm of each
     * row.
     */
    private long kg() {
        return RepositoryProvider.getUnitOfMeasureRepository(activity).GetKgs().getIdUnitOfMeasure();
    }

    private long lbs() {
        return RepositoryProvider.getUnitOfMeasureRepository(activity).GetLbs().getIdUnitOfMeasure();
    }

    /**
     * The preferences file the chosen unit is written to. Tests read the unit key with -1 as
     * default, so a missing key shows as -1 rather than as a unit id.
     */
    private SharedPreferences settings() {
        return activity.getSharedPreferences(Common.PREFERENCES_SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    /** Opens Settings from the drawer, checks that kg is set, and picks a row of the unit list. */
    private SettingsActivity pickUnit(int row) {
        openDrawerItem(NavigationDrawerAdapter.MENU_ITEM_SETTINGS);
        // Under Robolectric the drawer's startActivity is recorded, not run, so the settings
        // screen is built here from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        PreferenceFragment fragment = (PreferenceFragment) settingsActivity.getFragmentManager().findFragmentById(R.id.container);
        ListPreference unit = (ListPreference) fragment.findPreference(UnitOfMeasureRepository.PREF_MEASUREUNIT);
        // Precondition for every caller: the unit still reads as kilograms, stored as the id's
        // decimal string. That makes row 1 a change and row 0 no change.
        assertEquals(String.valueOf(kg()), unit.getValue());

        ListView rows = (ListView) fragment.getView().findViewById(android.R.id.list);
        // The list holds the Preference objects themselves, so the loop finds the unit row by
        // identity and clicks it to open the choice dialog.
        for (int i = 0; i < rows.getCount(); i++)
            if (rows.getItemAtPosition(i) == unit)
                rows.performItemClick(rows.getChildAt(i), i, i);
        idle();
        // As the two tests below show, row 1 switches to pounds and row 0 keeps kilograms. The
        // choice dialog is taken as the latest alert shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        return settingsActivity;
    }

    /**
     * Changing the unit converts every stored weight, then the app asks to be restarted.
     */
    @Test
    public void unitChangeConvertsStoredValuesAndRestarts() throws Exception {
        start();
        MaxRep rep = saveOneRepMaxAndPlan();
        long kg = kg(), lbs = lbs();
        resetRepositories(); // a later run of the app: no repository exists yet

        start();
        SettingsActivity settingsActivity = pickUnit(1);
        String changed = settingsActivity.getString(R.string.unit_of_measure_correctly_changed);
        // The conversion runs off the main thread, so the test polls until the latest dialog
        // carries the success message. Checking at once would still see the unit list or the wait
        // dialog.
        waitUntil(() -> changed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(changed, shadowOf(done).getMessage().toString());
        assertEquals(lbs, settings().getLong(UnitOfMeasureRepository.PREF_MEASUREUNIT, -1));
        MaxRep converted = RepositoryProvider.getMaxRepRepository(activity).Find(rep.IdMaxRep);
        // Exact comparisons (delta 0) pin the converted figures, so a change in how the conversion
        // rounds shows here.
        assertEquals(220.5f, converted.Weight, 0f);
        assertEquals(293.9f, converted.Value, 0f);
        assertEquals(lbs, converted.IdUm);
        // Both the plain weight of the first classic workout and the second series of the
        // pyramidal workout must come back converted.
        WorkoutPlan plan = RepositoryProvider.getWorkoutPlanRepository(activity).SelectNoLazy(null, null, null)[0];
        ClassicWorkout classic = (ClassicWorkout) plan.Sessions.get(0).Workouts.get(0);
        assertEquals(49.6f, classic.getWeight(), 0f);
        assertEquals(lbs, classic.getIdUm());
        assertEquals(155.4f, ((PyramidalWorkout) plan.Sessions.get(0).Workouts.get(1)).Series.get(1).Weight, 0f);

        // Confirming the message starts MainDrawerActivity again, and the next launch shows the
        // pounds label.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent restart = shadowOf(settingsActivity).getNextStartedActivity();
        assertEquals(MainDrawerActivity.class.getName(), restart.getComponent().getClassName());
        start();
        assertEquals("lbs", ((TextView) view(R.id.tvUm)).getText().toString());
    }

    /**
     * Choosing kilograms while kilograms is already set must start no conversion.
     */
    @Test
    public void pickingTheUnitAlreadySetConvertsNothing() {
        start();
        pickUnit(0);
        idle();
        // the unit list stays the latest dialog: no conversion has shown its wait dialog
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void infoShowsNameAndVersion() {
        start();
        openDrawerItem(NavigationDrawerAdapter.MENU_ITEM_INFO);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InfoFragment);
        assertEquals(activity.getString(R.string.info), activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.app_name), ((TextView) view(R.id.tvAppName)).getText().toString());
        // The version line joins the localised label, a space and 1.0.
        assertEquals(activity.getString(R.string.version) + " 1.0", ((TextView) view(R.id.tvVersion)).getText().toString());
    }

    /**
     * The upgrade entry only fires a view intent at the store page. The drawer keeps its first row
     * checked, and IsCompleteVersion reads false.
     */
    @Test
    public void getProOpensTheStoreAndKeepsTheCheckedRow() {
        start();
        openDrawerItem(NavigationDrawerAdapter.MENU_ITEM_GETPRO);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=it.dalrodex.droidbuilding.onerepmaxcalcpro", intent.getDataString());
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        assertEquals(0, drawer.getCheckedItemPosition());
        assertFalse(Constants.IsCompleteVersion);
    }

    /**
     * The kilogram default is written only when no unit is stored: after lbs is saved, a second
     * start leaves it in place and the calculator shows the lbs label.
     */
    @Test
    public void firstStartWritesKilogramsOnce() {
        start();
        assertEquals(kg(), settings().getLong(UnitOfMeasureRepository.PREF_MEASUREUNIT, -1));
        RepositoryProvider.getUnitOfMeasureRepository(activity).SavePreferredUnitOfMeasure(
                RepositoryProvider.getUnitOfMeasureRepository(activity).GetLbs());

        start();
        assertEquals(lbs(), settings().getLong(UnitOfMeasureRepository.PREF_MEASUREUNIT, -1));
        assertEquals("lbs", ((TextView) view(R.id.tvUm)).getText().toString());
    }
}
