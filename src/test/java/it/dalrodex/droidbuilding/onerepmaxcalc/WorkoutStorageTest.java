/*
 * Stores workout plans through the repositories and reads them back. The tests cover bulk and
 * single inserts, deep updates, copies, deletes, the Item column, and the async tasks that derive
 * one-rep maxes from workouts. Each test builds its plan with TestData.plan from three exercises
 * obtained before each test. reload drops the repositories and their caches, so what is checked
 * comes from the database and not from objects still in memory. The async tasks hand their result
 * to an AtomicReference in onPostExecute, and await polls until it is set.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.core.providers.MaxRepCalcProvider;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks.CalcWorkoutMaxRepsAsyncTask;
import it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks.CompositeWorkoutMaxRepsCalcAsyncTask;
import it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks.GetMaxRepsAsyncTask;
import it.dalrodex.droidbuilding.onerepmaxcalc.asynctasks.WorkoutMaxRepCalcAsyncTask;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.calc.BestPercentageWeightCalculator;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.calc.BestWeightForExerciseResult;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.database.DroidBuilderDBHelper;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.WorkoutPlanRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.WorkoutRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.WorkoutSessionRepository;

@RunWith(RobolectricTestRunner.class)
public class WorkoutStorageTest extends AppTestBase {
    /**
     * Application context shared by every repository call. These tests need no activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bench and squat fill the strength workouts and running the cardio, in the places
     * TestData.plan gives them.
     */
    private Exercise bench, squat, running;
    private long kg;

    /**
     * Runs before each test, so the exercise ids and the kilogram id are looked up again for each
     * one.
     */
    @Before
    public void exercises() {
        bench = exercise(context.getString(R.string.ex_bench_press));
        squat = exercise(context.getString(R.string.ex_squat));
        running = exercise(context.getString(R.string.ex_running));
        kg = RepositoryProvider.getUnitOfMeasureRepository(context).GetKgs().getIdUnitOfMeasure();
    }

    private WorkoutPlanRepository plans() {
        return RepositoryProvider.getWorkoutPlanRepository(context);
    }

    private WorkoutSessionRepository sessions() {
        return RepositoryProvider.getWorkoutSessionRepository(context);
    }

    private WorkoutRepository workouts() {
        return RepositoryProvider.getWorkoutRepository(context);
    }

    /**
     * Builds a new plan on each call, so a test can insert or change one and still compare against
     * an untouched plan.
     */
    private WorkoutPlan newPlan() {
        return TestData.plan(bench.IdExercise, squat.IdExercise, running.IdExercise, kg);
    }

    /** Drops the repositories and their caches, so what follows reads the database. */
    private WorkoutPlan reload(long idPlan) throws Exception {
        resetRepositories();
        // The id is passed as a bound argument. The sessions arrive with their workouts, since
        // assertSameContents reads into both.
        return plans().SelectNoLazy("WorkoutPlanId = ?", new String[]{String.valueOf(idPlan)}, null)[0];
    }

    /**
     * Compares plans by content and ignores ids, so a copy or a reload can match a freshly built
     * plan. Beyond the sizes and the class at each position, it checks fields only in session 0
     * and by position, following the layout of TestData.plan: classic, pyramidal, cardio, rest,
     * superset. DtEnd is not compared.
     */
    private static void assertSameContents(WorkoutPlan expected, WorkoutPlan actual) {
        assertEquals(expected.Name, actual.Name);
        assertEquals(expected.Notes, actual.Notes);
        assertEquals(expected.DtStart, actual.DtStart);
        assertEquals(expected.Sessions.size(), actual.Sessions.size());
        for (int s = 0; s < expected.Sessions.size(); s++) {
            WorkoutSession want = expected.Sessions.get(s), got = actual.Sessions.get(s);
            assertEquals(want.Day, got.Day);
            assertEquals(want.Notes, got.Notes);
            assertEquals(want.Workouts.size(), got.Workouts.size());
            for (int w = 0; w < want.Workouts.size(); w++)
                assertEquals(want.Workouts.get(w).getClass(), got.Workouts.get(w).getClass());
        }
        ClassicWorkout classic = (ClassicWorkout) actual.Sessions.get(0).Workouts.get(0);
        ClassicWorkout wantClassic = (ClassicWorkout) expected.Sessions.get(0).Workouts.get(0);
        assertEquals(wantClassic.getSeries(), classic.getSeries());
        assertEquals(wantClassic.getReps(), classic.getReps());
        assertEquals(wantClassic.getWeight(), classic.getWeight(), 0f);
        assertEquals(wantClassic.getRest(), classic.getRest());
        assertEquals(wantClassic.getIdExercise(), classic.getIdExercise());
        PyramidalWorkout pyramidal = (PyramidalWorkout) actual.Sessions.get(0).Workouts.get(1);
        assertEquals(2, pyramidal.Series.size());
        assertEquals(70.5f, pyramidal.Series.get(1).Weight, 0f);
        assertEquals(8, pyramidal.Series.get(1).Reps);
        assertEquals(600000, ((CardioWorkout) actual.Sessions.get(0).Workouts.get(2)).TotalMilliseconds);
        assertEquals(90000, ((RestWorkout) actual.Sessions.get(0).Workouts.get(3)).TotalMilliseconds);
        SupersetWorkout superset = (SupersetWorkout) actual.Sessions.get(0).Workouts.get(4);
        assertEquals(2, superset.Series.size());
        // The superset's second half must still point at the same exercise and keep both series of
        // its pyramidal workout.
        assertEquals(((SupersetWorkout) expected.Sessions.get(0).Workouts.get(4)).Series.get(1).RefWorkout.getIdExercise(),
                superset.Series.get(1).RefWorkout.getIdExercise());
        assertEquals(2, ((PyramidalWorkout) superset.Series.get(1).RefWorkout).Series.size());
    }

    /**
     * BulkInsert must give each plan its own id. The first plan is checked against a fresh plan;
     * the second is loaded through Find and LoadSessions instead of SelectNoLazy.
     */
    @Test
    public void storedPlansLoadBackTheSame() throws Exception {
        WorkoutPlan plan = newPlan();
        WorkoutPlan second = newPlan();
        second.Name = "Second";
        plans().BulkInsert(new WorkoutPlan[]{plan, second});
        assertNotEquals(plan.IdWorkoutPlan, second.IdWorkoutPlan);

        assertSameContents(newPlan(), reload(plan.IdWorkoutPlan));
        // A second reset, so Find reads the database and not objects left by reload.
        resetRepositories();
        WorkoutPlan found = plans().Find(second.IdWorkoutPlan);
        // Loaded this way, the first session must hold all five of its workouts.
        plans().LoadSessions(found, true);
        assertEquals("Second", found.Name);
        assertEquals(5, found.Sessions.get(0).Workouts.size());
        // An empty selection string returns every plan, here the two just inserted.
        assertEquals(2, plans().Select("", null, null).length);
    }

    /**
     * Edits reach the database by three routes: UpdateDeep for plan, session and workout fields;
     * CommitChanges of a clone followed by Update; and Update on a single workout.
     */
    @Test
    public void editsArePersisted() throws Exception {
        long id = plans().Insert(newPlan());
        WorkoutPlan plan = reload(id);
        plan.Notes = "Ten weeks";
        plan.Sessions.get(1).Day = 5;
        ((ClassicWorkout) plan.Sessions.get(0).Workouts.get(0)).setWeight(25f);
        ((PyramidalWorkout) plan.Sessions.get(0).Workouts.get(1)).Series.get(0).Weight = 62.5f;
        // One call writes the plan's notes, the changed day and both weights, including the one
        // inside a pyramidal series.
        plans().UpdateDeep(plan);

        WorkoutPlan stored = reload(id);
        assertEquals("Ten weeks", stored.Notes);
        assertEquals(5, stored.Sessions.get(1).Day);
        assertEquals(25f, ((ClassicWorkout) stored.Sessions.get(0).Workouts.get(0)).getWeight(), 0f);
        assertEquals(62.5f, ((PyramidalWorkout) stored.Sessions.get(0).Workouts.get(1)).Series.get(0).Weight, 0f);

        // The edit goes into a clone. After CommitChanges, the object Find returns carries the new
        // name, and the Update below stores it, as the later check for Power shows.
        WorkoutPlan edit = plans().Find(id).Clone();
        edit.Name = "Power";
        plans().CommitChanges(edit);
        plans().Update(plans().Find(id));
        CardioWorkout cardio = (CardioWorkout) stored.Sessions.get(0).Workouts.get(2);
        cardio.TotalMilliseconds = 1200000;
        // Update on the single workout writes its new total of 1200000 ms without going through
        // the plan.
        workouts().Update(cardio);
        stored = reload(id);
        assertEquals("Power", stored.Name);
        assertEquals(1200000, ((CardioWorkout) stored.Sessions.get(0).Workouts.get(2)).TotalMilliseconds);
    }

    /**
     * A global transaction that began, was marked successful and ended must not stop later inserts
     * from being all or nothing. The insert fails on exercise 99999 in the second session, and
     * neither the plan nor the first session may remain.
     */
    @Test
    public void afterAGlobalTransactionAFailedInsertStillLeavesNoRows() throws Exception {
        RepositoryProvider.BeginGlobalTransaction(context);
        RepositoryProvider.SetGlobalTransactionSuccessful();
        RepositoryProvider.EndGlobalTransaction();
        WorkoutPlan plan = newPlan();
        ((ClassicWorkout) plan.Sessions.get(1).Workouts.get(0)).setIdExercise(99999L); // no such exercise
        try {
            plans().Insert(plan);
        } catch (RuntimeException foreignKey) {
            // refused: what counts is what the database keeps
        }
        // Reset so the counts come from the database, not from repository state left by the failed
        // insert.
        resetRepositories();
        assertEquals(0, plans().Select("", null, null).length);
        assertEquals(0, sessions().Select("", null, null).length);
    }

    /**
     * CopyPlan yields a plan that is inserted under a new id with the same contents, and the copy
     * shares no workout id with the original. A copied session can then be attached to a different
     * plan.
     */
    @Test
    public void copiesGetNewIdsAndTheSameContents() throws Exception {
        long id = plans().Insert(newPlan());
        WorkoutPlan original = reload(id);
        WorkoutPlan copy = plans().CopyPlan(original);
        long copyId = plans().Insert(copy);
        assertNotEquals(id, copyId);
        WorkoutPlan storedCopy = reload(copyId);
        assertSameContents(newPlan(), storedCopy);
        Set<Long> ids = new HashSet<>();
        for (WorkoutPlan plan : new WorkoutPlan[]{reload(id), storedCopy})
            for (WorkoutSession session : plan.Sessions)
                for (IWorkout wk : session.Workouts)
                    assertTrue(ids.add(wk.getIdWorkout()));

        WorkoutSession session = sessions().CopySession(storedCopy.Sessions.get(0));
        // Pointing the copied session at the original plan before the insert adds it there as the
        // third session, with all five workouts and the classic's 22.5.
        session.IdWorkoutPlan = id;
        long sessionId = sessions().Insert(session);
        original = reload(id);
        assertEquals(3, original.Sessions.size());
        assertEquals(sessionId, original.Sessions.get(2).IdWorkoutSession);
        assertEquals(5, original.Sessions.get(2).Workouts.size());
        assertEquals(22.5f, ((ClassicWorkout) original.Sessions.get(2).Workouts.get(0)).getWeight(), 0f);
    }

    /**
     * Deleting a workout, a session and a plan removes their rows, and CheckWorkoutUsage stops
     * reporting the exercises once no stored workout uses them.
     */
    @Test
    public void deletesRemoveRowsAndWorkoutUsage() throws Exception {
        long id = plans().Insert(newPlan());
        WorkoutPlan plan = reload(id);
        Exercise[] onlyRunning = {running};
        assertTrue(RepositoryProvider.getExerciseRepository(context).CheckWorkoutUsage(onlyRunning));

        workouts().Delete(plan.Sessions.get(0).Workouts.get(2)); // the cardio
        // Only the cardio used running, so usage turns false and day 1 keeps four workouts.
        assertFalse(RepositoryProvider.getExerciseRepository(context).CheckWorkoutUsage(onlyRunning));
        assertEquals(4, reload(id).Sessions.get(0).Workouts.size());

        WorkoutSession light = reload(id).Sessions.get(1);
        // Removing day 3 leaves only day 1, whose classic, pyramidal and superset workouts still
        // use bench and squat.
        sessions().Delete(light);
        assertEquals(1, reload(id).Sessions.size());
        Exercise[] both = {bench, squat};
        assertTrue(RepositoryProvider.getExerciseRepository(context).CheckWorkoutUsage(both));
        plan = reload(id);
        // Deleting the plan must also remove its sessions and workouts: all three tables end empty
        // and no usage remains.
        plans().Delete(plan);
        resetRepositories();
        assertEquals(0, plans().Select("", null, null).length);
        assertEquals(0, sessions().Select("", null, null).length);
        assertEquals(0, workouts().Select("", null, null).length);
        assertFalse(RepositoryProvider.getExerciseRepository(context).CheckWorkoutUsage(both));

        resetRepositories(); // a delete may be a repository's first call
        // Running is no longer used by any workout, and Delete reports 1 for the single exercise
        // passed.
        assertEquals(1, RepositoryProvider.getExerciseRepository(context).Delete(new Exercise[]{running}));
        resetRepositories();
        // Clear is called as the first call of a fresh repository, on tables that are already
        // empty.
        workouts().Clear();
    }

    /** The Item stored for a workout: its place in its session, counted from 1. */
    private long item(IWorkout wk) {
        // Reads the Item column straight from the Workouts table by the workout's id.
        return DatabaseUtils.longForQuery(new DroidBuilderDBHelper(context).getReadableDatabase(),
                "SELECT Item FROM Workouts WHERE WorkoutId = ?", new String[]{String.valueOf(wk.getIdWorkout())});
    }

    /**
     * A workout inserted into a session of five goes last, as Item 6. Updating the cardio at index
     * 2 keeps its Item at 3 and does not renumber it.
     */
    @Test
    public void addedAndUpdatedWorkoutsKeepTheirPlaceInTheSession() throws Exception {
        long id = plans().Insert(newPlan());
        ClassicWorkout added = TestData.classic(squat.IdExercise, 2, 5, 40f, 60000, kg);
        // Only the session id is set; the Item comes from the repository.
        added.setIdWorkoutSession(reload(id).Sessions.get(0).IdWorkoutSession);
        workouts().Insert(added);
        assertEquals(6, item(added));

        IWorkout cardio = reload(id).Sessions.get(0).Workouts.get(2);
        workouts().Update(cardio);
        assertEquals(3, item(cardio));
    }

    /**
     * A pyramidal workout with no series and an empty superset, appended to day 3 at positions 1
     * and 2, must load with empty series lists.
     */
    @Test
    public void workoutsWithoutSeriesLoadWithoutSeries() throws Exception {
        WorkoutPlan plan = newPlan();
        PyramidalWorkout pyramidal = new PyramidalWorkout();
        pyramidal.setIdExercise(bench.IdExercise);
        plan.Sessions.get(1).Workouts.add(pyramidal);
        plan.Sessions.get(1).Workouts.add(new SupersetWorkout());
        WorkoutSession light = reload(plans().Insert(plan)).Sessions.get(1);
        assertEquals(0, ((PyramidalWorkout) light.Workouts.get(1)).Series.size());
        assertEquals(0, ((SupersetWorkout) light.Workouts.get(2)).Series.size());
    }

    /**
     * The exercises of day 1 are collected into a set, so duplicates in the returned array don't
     * matter. The set must be exactly bench and squat, from the classic, pyramidal and superset
     * workouts, plus running from the cardio.
     */
    @Test
    public void sessionListsTheExercisesItsWorkoutsUse() throws Exception {
        long id = plans().Insert(newPlan());
        Set<Long> used = new HashSet<>();
        WorkoutSession heavy = reload(id).Sessions.get(0);
        for (Exercise ex : sessions().GetExercises(heavy))
            used.add(ex.IdExercise);
        assertEquals(new HashSet<>(java.util.Arrays.asList(bench.IdExercise, squat.IdExercise, running.IdExercise)), used);
    }

    /**
     * Polls until onPostExecute has stored a result. A null result would never meet the condition,
     * which is why the zero-weight case below stores the string "null" instead.
     */
    private <T> T await(AtomicReference<T> result) {
        waitUntil(() -> result.get() != null);
        return result.get();
    }

    /**
     * Each async task runs through to onPostExecute and passes its result out through an
     * AtomicReference that await reads.
     */
    @Test
    public void oneRepMaxesFromWorkouts() {
        IMaxRepCalc epley = RepositoryProvider.getMaxRepCalcRepository(context).Find(MaxRepCalcProvider.ID_CALC_EPLEY);
        ClassicWorkout classic = TestData.classic(bench.IdExercise, 3, 10, 90f, 60000, kg);
        AtomicReference<MaxRep> single = new AtomicReference<>();
        new WorkoutMaxRepCalcAsyncTask(context, classic, epley) {
            @Override
            protected void onPostExecute(MaxRep rep) {
                single.set(rep);
            }
        }.execute();
        MaxRep rep = await(single);
        // Epley gives 90 × (1 + 10/30) = 90 × 4/3 = 120. The result is saved for bench as the only
        // max rep so far.
        assertEquals(120f, rep.Value, 0f);
        assertEquals(bench.IdExercise, rep.IdExercise);
        assertEquals(1, RepositoryProvider.getMaxRepRepository(context).Select("", null, "").length);

        AtomicReference<Object> none = new AtomicReference<>();
        // A zero weight yields no max rep: onPostExecute gets null and nothing is saved, so the
        // count stays at 1 until the composite task adds one.
        new WorkoutMaxRepCalcAsyncTask(context, TestData.classic(bench.IdExercise, 3, 10, 0f, 0, kg), epley) {
            @Override
            protected void onPostExecute(MaxRep rep) {
                none.set(rep == null ? "null" : rep);
            }
        }.execute();
        assertEquals("null", await(none));

        // Of the three workouts, only the squat 5×5 at 100 yields a max rep: the cardio has no
        // weight and the running classic has weight 0.
        WorkoutSession session = TestData.session(1, "", TestData.classic(squat.IdExercise, 5, 5, 100f, 0, kg),
                TestData.cardio(running.IdExercise, 60000), TestData.classic(running.IdExercise, 1, 1, 0f, 0, kg));
        AtomicReference<MaxRep[]> perWorkout = new AtomicReference<>();
        new CompositeWorkoutMaxRepsCalcAsyncTask(context, session, epley) {
            @Override
            protected void onPostExecute(MaxRep[] reps) {
                perWorkout.set(reps);
            }
        }.execute();
        MaxRep[] reps = await(perWorkout);
        assertEquals(1, reps.length);
        assertEquals(squat.IdExercise, reps[0].IdExercise);
        // One row per result: the bench max rep from the first task plus the squat one, so 2.
        assertEquals(2, RepositoryProvider.getMaxRepRepository(context).Select("", null, "").length);

        saveMaxRep(bench, 2025, 0, 1, 80, 5, MaxRepCalcProvider.ID_CALC_EPLEY);
        AtomicReference<MaxRep[]> history = new AtomicReference<>();
        new GetMaxRepsAsyncTask(context, bench.IdExercise) {
            @Override
            protected void onPostExecute(MaxRep[] reps) {
                history.set(reps);
            }
        }.execute();
        MaxRep[] benchReps = await(history);
        assertEquals(2, benchReps.length);
        // GetMaxRepsAsyncTask returns the exercise's max reps oldest first.
        assertTrue(benchReps[0].Date.before(benchReps[1].Date));
        AtomicReference<MaxRep[]> calcHistory = new AtomicReference<>();
        new CalcWorkoutMaxRepsAsyncTask(context, bench.IdExercise) {
            @Override
            protected void onPostExecute(MaxRep[] reps) {
                calcHistory.set(reps);
            }
        }.execute();
        // CalcWorkoutMaxRepsAsyncTask for the same exercise starts with the same oldest max rep.
        assertEquals(benchReps[0].IdMaxRep, await(calcHistory)[0].IdMaxRep);
    }

    /**
     * O'Conner computes weight × (1 + reps/40), so 150 × 1.25 = 187.5 and 160 × 1.25 = 200.
     */
    @Test
    public void bestWeightComesFromTheNewestOneRepMax() {
        saveMaxRep(squat, 2025, 0, 1, 150, 10, MaxRepCalcProvider.ID_CALC_OCONNER);  // 187.5
        saveMaxRep(squat, 2026, 0, 1, 160, 10, MaxRepCalcProvider.ID_CALC_OCONNER);  // 200
        BestWeightForExerciseResult best = BestPercentageWeightCalculator.calcBestWeightForExercise(context, squat.IdExercise, 8);
        assertEquals(BestWeightForExerciseResult.NO_ERROR, best.error);
        // The expected 150.0 is 75% of the newer 200, not of the older 187.5 (which would give
        // 140.625), so the newest max rep is the one used.
        assertEquals("150.0", best.bestWeight.toString());

        // Exercise id 0 and zero reps each come back with their own error code.
        assertEquals(BestWeightForExerciseResult.ERR_NO_EXERCISE, BestPercentageWeightCalculator.calcBestWeightForExercise(context, 0, 8).error);
        assertEquals(BestWeightForExerciseResult.ERR_NO_REPS, BestPercentageWeightCalculator.calcBestWeightForExercise(context, squat.IdExercise, 0).error);
        // No max rep has been saved for bench here, so the error is ERR_NO_REP_AVAIABLE and
        // bestWeight reads -1.
        BestWeightForExerciseResult none = BestPercentageWeightCalculator.calcBestWeightForExercise(context, bench.IdExercise, 8);
        assertEquals(BestWeightForExerciseResult.ERR_NO_REP_AVAIABLE, none.error);
        assertEquals(-1, none.bestWeight.intValue());
    }
}
