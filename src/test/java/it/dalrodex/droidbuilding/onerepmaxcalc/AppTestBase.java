/*
 * Base for the app's Robolectric UI tests. start builds MainDrawerActivity and flushes the main
 * looper; the view, click, drawer, popup and swipe helpers then act on activity and flush again,
 * so each step's effects are visible to the next assert. The data helpers go through
 * RepositoryProvider with the application context to look up exercises and to store 1RM records
 * and a workout plan without using the screens. Subclasses must call start before any helper that
 * reads activity.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import it.dalrodex.droidbuilding.common.core.NumericalHL;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.providers.MaxRepCalcProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.NavigationDrawerAdapter;

import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

/**
 * Starts the app as its launcher does, and drops the process-wide repositories after each test
 * (Robolectric gives every test a new application and database, but keeps static fields).
 */
public abstract class AppTestBase {
    /**
     * Null until start runs; view, click and openDrawerItem dereference it.
     */
    protected MainDrawerActivity activity;
    protected ActivityController<MainDrawerActivity> controller;

    protected MainDrawerActivity start() {
        // setup takes the activity through creation to resume and visibility, so its views exist
        // when get returns.
        controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper and background tasks run until done says so (at most 5 s). */
    protected static void waitUntil(BooleanSupplier done) {
        // 250 rounds of a 20 ms sleep make the 5 s cap, and the condition is checked before each
        // round, so an already-true condition returns after just the final idle. A timeout is
        // silent, so callers must assert afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and also skips the final idle.
                return;
            }
        }
        // One more flush for work posted by the last background step.
        idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        // Unchecked cast to whatever type the caller assigns: a wrong type fails with
        // ClassCastException at the assignment, and an id that is not found gives null.
        return (T) activity.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps the drawer row whose menu id is menuId, as a person does. */
    protected void openDrawerItem(int menuId) {
        // The root view of the drawer fragment is the ListView itself.
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int row = 0; row < drawer.getCount(); row++)
            if (((NavigationDrawerAdapter.NavigationDrawerItem) drawer.getItemAtPosition(row)).index == menuId)
                drawer.performItemClick(drawer.getChildAt(row), row, row);
        idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Swipes a row open and taps the delete button it reveals. */
    protected static void swipeAndDelete(View row) {
        ((SwipeLayout) row.findViewById(R.id.swipe)).open();
        row.findViewById(R.id.btnDelete).performClick();
        idle();
    }

    /** Taps a popup menu's item, as a person does. */
    protected static void choose(int itemId) {
        // Takes the most recent popup the application has shown, so this must follow directly
        // after the tap that opens the menu; its content view is a ListView of MenuItems.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId)
                items.performItemClick(items.getChildAt(i), i, i);
        idle();
    }

    protected Exercise exercise(String description) {
        // Select("", null, "") is how these tests read every exercise; the first exact description
        // match wins, and null comes back if none matches.
        for (Exercise ex : RepositoryProvider.getExerciseRepository(RuntimeEnvironment.getApplication()).Select("", null, ""))
            if (ex.Description.equals(description))
                return ex;
        return null;
    }

    /** Stores a 1RM in kg as the calculator saves it. */
    protected MaxRep saveMaxRep(Exercise exercise, int year, int month, int day, float weight, int reps, long formula) {
        MaxRep rep = new MaxRep();
        rep.IdExercise = exercise.IdExercise;
        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 is April; the time is set to noon while the
        // milliseconds keep their current value.
        date.set(year, month, day, 12, 0, 0);
        rep.Date = date.getTime();
        rep.IdMaxRepCalc = formula;
        rep.IdUm = RepositoryProvider.getUnitOfMeasureRepository(RuntimeEnvironment.getApplication()).GetKgs().getIdUnitOfMeasure();
        rep.Weight = weight;
        rep.Reps = reps;
        // The formula's result rounded to one decimal: with Epley, 100 x 10 gives 100 * (1 +
        // 10/30) = 133.33, which is stored as 133.3.
        rep.Value = NumericalHL.round(RepositoryProvider.getMaxRepCalcRepository(RuntimeEnvironment.getApplication()).Find(formula).Calculate(reps, weight), 1).floatValue();
        // The id returned by Insert is written back, so the caller gets the complete stored
        // record.
        rep.IdMaxRep = RepositoryProvider.getMaxRepRepository(RuntimeEnvironment.getApplication()).Insert(rep);
        return rep;
    }

    /** A bench press 1RM of 133.3 kg (100 x 10, Epley) and the sample workout plan of TestData. */
    protected MaxRep saveOneRepMaxAndPlan() {
        Context context = RuntimeEnvironment.getApplication();
        // Exercises are found by their names from string resources, so the default exercises must
        // be present; a missing one makes exercise return null, and the IdExercise access then
        // throws.
        Exercise bench = exercise(context.getString(R.string.ex_bench_press));
        long kg = RepositoryProvider.getUnitOfMeasureRepository(context).GetKgs().getIdUnitOfMeasure();
        RepositoryProvider.getWorkoutPlanRepository(context).Insert(TestData.plan(bench.IdExercise,
                exercise(context.getString(R.string.ex_squat)).IdExercise, exercise(context.getString(R.string.ex_running)).IdExercise, kg));
        return saveMaxRep(bench, 2026, 3, 1, 100, 10, MaxRepCalcProvider.ID_CALC_EPLEY);
    }

    @After
    public void resetRepositories() throws Exception {
        // Only static non-final fields are nulled; reflection cannot set static final fields, so
        // those are skipped.
        for (Field field : RepositoryProvider.class.getDeclaredFields())
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
    }
}
