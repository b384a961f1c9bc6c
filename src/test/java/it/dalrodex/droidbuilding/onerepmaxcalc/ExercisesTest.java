/*
 * UI tests for the exercises screen. Each test starts the app, opens the screen from the drawer,
 * and acts through the floating add button, the exercise editor dialog, a row's popup menu or
 * swipe-to-delete. It then checks both the ListView and the exercise repository. Names are read
 * either from the adapter (every item) or from row views (laid-out children only). The tests rely
 * on the default data: 33 exercises, 3 of them cardio, sorted case-insensitively by name. Refusals
 * are read from the latest toast text.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.ExerciseType;
import it.dalrodex.droidbuilding.common.core.providers.MaxRepCalcProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.NavigationDrawerAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest extends AppTestBase {

    private ListView openExercises() {
        openDrawerItem(NavigationDrawerAdapter.MENU_ITEM_EXERCISES);
        // The lookup goes through the activity, so it returns whichever view with id listView is
        // attached after the drawer switch.
        return view(R.id.listView);
    }

    private List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter rather than the views, so every exercise counts even when its row is
        // not laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((Exercise) list.getAdapter().getItem(i)).Description);
        return names;
    }

    /** Opens the editor from the floating button, types a name and taps OK. */
    private void add(String name) {
        click(R.id.fabAddPlan);
        // click has already flushed the looper, so the dialog fragment is attached and can be
        // found by its tag.
        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_exercise");
        ((EditText) editor.getView().findViewById(R.id.etExerciseName)).setText(name);
        editor.getView().findViewById(R.id.btnOk).performClick();
        idle();
    }

    private View row(ListView list, String name) {
        // Only laid-out children are searched, so a row that is not laid out gives null even when
        // the exercise exists.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.tvExercise).equals(name))
                return list.getChildAt(i);
        return null;
    }

    private static void assertSortedByName(List<String> names) {
        List<String> sorted = new ArrayList<>(names);
        // A sorted copy is compared with the original, so any item out of case-insensitive order
        // fails the equality.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, names);
    }

    @Test
    public void defaultExercisesAreListedSortedByName() {
        start();
        ListView list = openExercises();
        assertEquals(activity.getString(R.string.exercises), activity.getSupportActionBar().getTitle());
        List<String> names = names(list);
        assertEquals(33, names.size());
        assertSortedByName(names);
        int cardio = 0;
        for (int i = 0; i < names.size(); i++)
            if (((Exercise) list.getAdapter().getItem(i)).TypeId == ExerciseType.CARDIO) cardio++;
        assertEquals(3, cardio);
        // The first row view shows the first adapter item, so the views follow the adapter's
        // order.
        assertEquals(names.get(0), text(list.getChildAt(0), R.id.tvExercise));
    }

    @Test
    public void withoutExercisesTheEmptyTextShows() {
        start();
        // Every exercise is deleted through the repository before the screen opens, so the list
        // loads empty.
        RepositoryProvider.getExerciseRepository(activity).Delete(RepositoryProvider.getExerciseRepository(activity).Select("", null, ""));
        ListView list = openExercises();
        TextView empty = (TextView) list.getEmptyView();
        assertEquals(activity.getString(R.string.no_exercise_avaiable), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void addInsertsInSortedPlaceAndRefusesBadNames() {
        start();
        ListView list = openExercises();
        add("Arnold press");
        assertNotNull(exercise("Arnold press"));
        // "Arnold press" sorts before every default name, so it lands at position 0 in both the
        // adapter and the first row view, without the screen being reopened.
        assertEquals("Arnold press", names(list).get(0));
        assertEquals("Arnold press", text(list.getChildAt(0), R.id.tvExercise));

        // An empty name and a duplicate of a default name both produce the same validation toast;
        // the reset in between makes sure the second toast is a new one.
        add("");
        assertEquals(activity.getString(R.string.exercise_fragment_validationerror), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        add(activity.getString(R.string.ex_squat));
        assertEquals(activity.getString(R.string.exercise_fragment_validationerror), ShadowToast.getTextOfLatestToast());
        // 33 defaults plus "Arnold press"; neither refused name was stored.
        assertEquals(34, names(list).size());
        assertEquals(34, RepositoryProvider.getExerciseRepository(activity).Select("", null, "").length);
    }

    @Test
    public void newExerciseCanBeMadeCardio() {
        start();
        openExercises();
        click(R.id.fabAddPlan);
        View form = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_exercise")).getView();
        ((EditText) form.findViewById(R.id.etExerciseName)).setText("Rowing machine");
        // The cardio choice must be visible on a new exercise before it is clicked.
        View cardio = form.findViewById(R.id.rdbCardio);
        assertTrue(cardio.isShown());
        cardio.performClick();
        form.findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(ExerciseType.CARDIO, exercise("Rowing machine").TypeId);
    }

    @Test
    public void editRenamesAndTheListShowsItAtOnce() {
        start();
        ListView list = openExercises();
        String bench = activity.getString(R.string.ex_bench_press);
        // The row's btnEdit opens a popup menu, and choose then picks from that menu.
        row(list, bench).findViewById(R.id.btnEdit).performClick();
        idle();
        choose(R.id.action_edit);

        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_exercise");
        EditText name = (EditText) editor.getView().findViewById(R.id.etExerciseName);
        // The editor opens filled in with the current name.
        assertEquals(bench, name.getText().toString());
        name.setText("Barbell bench press");
        editor.getView().findViewById(R.id.btnOk).performClick();
        idle();

        assertNull(exercise(bench));
        assertNotNull(exercise("Barbell bench press"));
        assertNotNull(row(list, "Barbell bench press"));
        assertNull(row(list, bench));
        // After the rename, the list is still sorted.
        assertSortedByName(names(list));
    }

    @Test
    public void deleteRemovesUnusedExercisesAndRefusesUsedOnes() {
        start();
        ListView list = openExercises();
        String barbellCurl = activity.getString(R.string.ex_barbell_curl);
        row(list, barbellCurl).findViewById(R.id.btnEdit).performClick();
        idle();
        choose(R.id.action_delete);
        // Deleting from the menu asks for confirmation, and the positive button confirms.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(exercise(barbellCurl));
        assertNull(row(list, barbellCurl));

        String benchPress = activity.getString(R.string.ex_bench_press);
        // Swipe deletion of an exercise with no saved 1RM completes without any confirmation step.
        swipeAndDelete(row(list, benchPress));
        assertNull(exercise(benchPress));
        assertNull(row(list, benchPress));

        String bentOverRow = activity.getString(R.string.ex_bent_over_barbell_row);
        // A 1RM saved for the bent-over row (month 0, January) puts the exercise in use; the swipe
        // delete is then refused with a toast, and the exercise stays in both the repository and
        // the list.
        saveMaxRep(exercise(bentOverRow), 2026, 0, 1, 80, 5, MaxRepCalcProvider.ID_CALC_EPLEY);
        swipeAndDelete(row(list, bentOverRow));
        assertEquals(activity.getString(R.string.cannot_delete_exercise), ShadowToast.getTextOfLatestToast());
        assertNotNull(exercise(bentOverRow));
        assertTrue(names(list).contains(bentOverRow));
    }
}
