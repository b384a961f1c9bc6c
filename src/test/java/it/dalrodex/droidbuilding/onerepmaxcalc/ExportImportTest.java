/*
 * Robolectric tests for the export screen and for ImportAsyncTask, all working in the emulated
 * external storage directory. The helpers build on one another. openExport starts the app, grants
 * storage access and opens the export item. folders and tapEntry drive the folder browser dialog.
 * export fills the form, taps Export and blocks until a toast appears. runImport runs an import
 * and blocks until the task reports a state. The tests cover five cases: the browser filling the
 * path field, a full export-then-import round trip, export input errors, an export that finishes
 * after its screen is left, and failed imports that leave stored data as it was.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.providers.MaxRepCalcProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.NavigationDrawerAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.importexport.ImportAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ExportImportTest extends AppTestBase {

    /**
     * Root for every file the tests create or expect, so the path assertions are built from it
     * too.
     */
    private File storage() {
        return Environment.getExternalStorageDirectory();
    }

    private void openExport() {
        start();
        // Both storage permissions are granted on the application before the export item is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openDrawerItem(NavigationDrawerAdapter.MENU_ITEM_EXPORT);
    }

    private ListView folders() {
        // The browser's list is looked up afresh on each call, so callers see the rows as they
        // stand after the latest tap rather than a stale reference.
        DialogFragment browser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_filelist");
        return (ListView) browser.getView().findViewById(R.id.fileListView);
    }

    private void tapEntry(String name) {
        ListView list = folders();
        // Rows are matched on their toString text, so names such as "Up" must match exactly. If
        // nothing matches, no click happens but idle still runs.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).toString().equals(name)) {
                // getChildAt counts from the first visible row, so using i as the child index
                // relies on the list not being scrolled.
                list.performItemClick(list.getChildAt(i), i, i);
                break;
            }
        // Lets the click's queued work finish so the next folders() call sees the new directory.
        idle();
    }

    /** Types path and name as a person does, then taps Export and waits for its toast. */
    private void export(String path, String name) {
        ((EditText) view(R.id.etPath)).setText(path);
        EditText fileName = view(R.id.etFileName);
        // Focus is put on the name field as a person typing would. The test that starts an export
        // with nothing focused leaves this step out on purpose.
        shadowOf(activity).setCurrentFocus(fileName);
        fileName.setText(name);
        // Clearing the toast count makes the wait below end only on a toast raised by this export,
        // not one left from an earlier call.
        ShadowToast.reset();
        click(R.id.btnExport);
        // Any toast ends the wait, success or error alike, so callers tell the outcome apart with
        // getTextOfLatestToast.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
    }

    private int runImport(String path) {
        // Starts at 0, and only a nonzero value ends the wait, so a task that reported 0 would
        // never end it.
        AtomicInteger result = new AtomicInteger(0);
        new ImportAsyncTask(activity, result::set).execute(path);
        waitUntil(() -> result.get() != 0);
        return result.get();
    }

    @Test
    public void folderBrowserFillsThePath() throws Exception {
        // Two nested folders give the browser a level to enter and one below it to leave with Up.
        new File(storage(), "Backups/Gym").mkdirs();
        openExport();
        click(R.id.etPath);
        tapEntry("Backups");
        assertEquals("Up", folders().getItemAtPosition(0).toString());
        ListView inBackups = folders();
        // The long press is sent straight to the listener on row 0, which is the Up row here.
        inBackups.getOnItemLongClickListener().onItemLongClick(inBackups, inBackups.getChildAt(0), 0, 0); // Up is no folder to pick
        idle();
        // The path field is still empty, so picking Up changed nothing.
        assertEquals("", ((EditText) view(R.id.etPath)).getText().toString());
        tapEntry("Gym");
        // Going into Gym and back Up leaves the browser in Backups, which Select then confirms.
        tapEntry("Up");
        DialogFragment browser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_filelist");
        browser.getView().findViewById(R.id.btnSelect).performClick();
        idle();
        assertEquals(new File(storage(), "Backups").getPath(), ((EditText) view(R.id.etPath)).getText().toString());

        click(R.id.etPath);
        ListView list = folders();
        // A long press on the first row of the reopened browser must leave the field naming the
        // Backups folder.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        assertEquals(storage().getPath() + "/Backups", ((EditText) view(R.id.etPath)).getText().toString());
    }

    @Test
    public void exportThenImportRestoresEverything() throws Exception {
        openExport();
        // The export runs with the stored 1RM and plan in place, so all three JSON arrays have
        // content to check.
        saveOneRepMaxAndPlan();

        export(storage().getPath(), "gym");
        assertEquals(activity.getString(R.string.export_done_with_success), ShadowToast.getTextOfLatestToast());
        // The typed name "gym" becomes gym.json in the chosen folder.
        File file = new File(storage(), "gym.json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath())));
        assertEquals(33, json.getJSONArray("Exercises").length());
        assertEquals(1, json.getJSONArray("MaxReps").length());
        assertEquals(1, json.getJSONArray("WorkoutPlans").length());

        // Only 1RMs and plans are cleared; exercises stay. Finding 33 exercises after the import
        // shows the import did not add them a second time.
        RepositoryProvider.getMaxRepRepository(activity).Clear();
        RepositoryProvider.getWorkoutPlanRepository(activity).Clear();
        assertEquals(ImportAsyncTask.STATE_OK, runImport(file.getPath()));

        assertEquals(33, RepositoryProvider.getExerciseRepository(activity).Select("", null, "").length);
        // 133.3 is the Epley value for 100 kg × 10 reps: 100 × (1 + 10/30) ≈ 133.3.
        assertEquals(133.3f, RepositoryProvider.getMaxRepRepository(activity).Select("", null, "")[0].Value, 0f);
        WorkoutPlan plan = RepositoryProvider.getWorkoutPlanRepository(activity).SelectNoLazy(null, null, null)[0];
        assertEquals("Strength", plan.Name);
        assertEquals(2, plan.Sessions.size());
        assertEquals(5, plan.Sessions.get(0).Workouts.size());
        // The casts check that each workout comes back as the same subtype, with its weights,
        // including the second series of the pyramidal one.
        assertEquals(22.5f, ((ClassicWorkout) plan.Sessions.get(0).Workouts.get(0)).getWeight(), 0f);
        assertEquals(70.5f, ((PyramidalWorkout) plan.Sessions.get(0).Workouts.get(1)).Series.get(1).Weight, 0f);
    }

    @Test
    public void exportErrorsShowTheirToastAndWriteNothing() throws Exception {
        openExport();
        export("", "gym");
        assertEquals(activity.getString(R.string.must_select_valid_export_path), ShadowToast.getTextOfLatestToast());
        // A name made only of a space is refused like an empty one.
        export(storage().getPath(), " ");
        assertEquals(activity.getString(R.string.must_select_valid_name), ShadowToast.getTextOfLatestToast());
        export(new File(storage(), "missing").getPath(), "gym");
        assertEquals(activity.getString(R.string.cannot_write_specified_directory), ShadowToast.getTextOfLatestToast());
        // The export was refused before anything was written, and no missing folder was made.
        assertFalse(new File(storage(), "missing/gym.json").exists());

        File existing = new File(storage(), "old.json");
        try (FileWriter writer = new FileWriter(existing)) {
            writer.write("keep");
        }
        export(storage().getPath(), "old");
        assertEquals(activity.getString(R.string.filename_exists), ShadowToast.getTextOfLatestToast());
        // An existing file with the same name is refused and its contents are left byte for byte.
        assertEquals("keep", new String(Files.readAllBytes(existing.toPath())));
        // The Export button stays visible after a refused export, so the user can try again.
        assertEquals(View.VISIBLE, view(R.id.btnExport).getVisibility());
    }

    @Test
    public void exportStartedWithNothingFocusedStillReportsAfterTheScreenIsLeft() {
        openExport();
        List<Runnable> held = new ArrayList<>();
        // From here AsyncTask work is queued in held instead of run, so the export cannot finish
        // until the screen has changed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ((EditText) view(R.id.etPath)).setText(storage().getPath());
        ((EditText) view(R.id.etFileName)).setText("gym");
        ShadowToast.reset();
        click(R.id.btnExport);
        // Leaving for History before the queued export runs checks that its result is still
        // reported afterwards.
        openDrawerItem(NavigationDrawerAdapter.MENU_ITEM_HISTORY);
        // Running the held tasks lets the export complete on the new screen.
        held.forEach(Runnable::run);
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(activity.getString(R.string.export_done_with_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage(), "gym.json").exists());
    }

    @Test
    public void importErrorsTouchNothing() throws Exception {
        start();
        Exercise bench = exercise(activity.getString(R.string.ex_bench_press));
        // One saved 1RM gives the failed imports below something they must leave alone.
        saveMaxRep(bench, 2026, 3, 1, 100, 10, MaxRepCalcProvider.ID_CALC_EPLEY);

        // A file that does not exist gives the read error, not the import error.
        assertEquals(ImportAsyncTask.STATE_ERROR_CANNOT_READ_FILE, runImport(new File(storage(), "none.json").getPath()));
        File malformed = new File(storage(), "bad.json");
        try (FileWriter writer = new FileWriter(malformed)) {
            // Truncated JSON that cannot be parsed ends in STATE_ERROR_IMPORT.
            writer.write("{\"Exercises\": [");
        }
        assertEquals(ImportAsyncTask.STATE_ERROR_IMPORT, runImport(malformed.getPath()));
        File unknownType = new File(storage(), "type.json");
        try (FileWriter writer = new FileWriter(unknownType)) {
            // This JSON is well formed, but its one workout carries a TypeId the import turns
            // down, so the failure comes from inside a nested plan.
            writer.write("{\"ExportDate\":0,\"Exercises\":[],\"MaxReps\":[],\"WorkoutPlans\":[{\"WorkoutPlanId\":1,\"WorkoutSessions\":"
                    + "[{\"WorkoutPlanId\":1,\"WorkoutSessionId\":1,\"Workouts\":[{\"TypeId\":9,\"WorkoutId\":1}]}]}]}");
        }
        assertEquals(ImportAsyncTask.STATE_ERROR_IMPORT, runImport(unknownType.getPath()));
        // After all three failures the exercises, the single 1RM and the bench exercise are all
        // still there, so nothing was partly written.
        assertEquals(33, RepositoryProvider.getExerciseRepository(activity).Select("", null, "").length);
        assertEquals(1, RepositoryProvider.getMaxRepRepository(activity).Select("", null, "").length);
        assertTrue(exercise(bench.Description) != null);
    }
}
