/*
 * Drives WorkoutPlayer through a fixed session using only GoAhead, MoveTo and RepeatCurrent, and
 * compares what RecordingListener heard with the expected play order. The helpers build the
 * workouts and a player with the two options under test: skipping a rest that comes just before a
 * rest workout, and splitting supersets. A loop then goes ahead until "finish" is logged. The
 * tests pin the order of series and rests, the rep total in the finish stats, the done states
 * after moves and repeats, and the look-ahead answers at the end of the item list.
 */
package it.dalrodex.droidbuilding.common.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicBaseWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.player.config.WorkoutPlayerConfig;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapper;
import it.dalrodex.droidbuilding.common.player.wrappers.IWorkoutPlayerWrapperWithRest;
import it.dalrodex.droidbuilding.common.player.wrappers.IExerciseProvider;

@RunWith(RobolectricTestRunner.class)
public class WorkoutPlayerTest {
    /**
     * Resolves any id to an exercise named "Ex" plus the id, so exercise 1 is reported as "Ex1";
     * every expected event string depends on this.
     */
    static final IExerciseProvider EXERCISES = id -> new Exercise(id, "Ex" + id);
    final Context context = RuntimeEnvironment.getApplication();

    static ClassicWorkout classic(long exercise, int series, int reps, float weight, long rest) {
        ClassicWorkout wk = new ClassicWorkout();
        wk.setIdExercise(exercise);
        wk.setSeries(series);
        wk.setReps(reps);
        wk.setWeight(weight);
        wk.setRest(rest);
        return wk;
    }

    /**
     * Each rest value adds one series built from 10, 50f, that rest and 0; the rep total asserted
     * later counts 10 reps for each such series.
     */
    static PyramidalWorkout pyramidal(long exercise, long... rests) {
        PyramidalWorkout wk = new PyramidalWorkout();
        wk.setIdExercise(exercise);
        for (long rest : rests)
            wk.Series.add(new ClassicBaseWorkout(10, 50f, rest, 0));
        return wk;
    }

    /** Classic 3 x 10 with 60 s rests, cardio, pyramidal, a rest workout, a superset. */
    static WorkoutSession session() {
        CardioWorkout cardio = new CardioWorkout();
        cardio.setIdExercise(2L);
        cardio.TotalMilliseconds = 600000;
        RestWorkout rest = new RestWorkout();
        rest.TotalMilliseconds = 90000;
        SupersetWorkout superset = new SupersetWorkout();
        // Both members have two series, and only the last member's second series has a rest
        // (30000); the expected events still show no rest after either superset round.
        superset.AddSerie(pyramidal(4, 0, 0));
        superset.AddSerie(pyramidal(5, 0, 30000));
        WorkoutSession session = new WorkoutSession();
        session.Workouts.addAll(Arrays.asList(classic(1, 3, 10, 80f, 60000), cardio, pyramidal(3, 90000, 120000), rest, superset));
        return session;
    }

    static WorkoutPlayer player(Context context, RecordingListener listener, boolean skipRestBeforeRest, boolean split) {
        WorkoutPlayer player = new WorkoutPlayer(context, EXERCISES);
        // Only these two options are set; every other WorkoutPlayerConfig field keeps its default.
        WorkoutPlayerConfig config = new WorkoutPlayerConfig();
        config.SkipRestIfFollowedByRestWorkout = skipRestBeforeRest;
        config.SplitSuperset = split;
        player.setConfig(config);
        player.setListener(listener);
        return player;
    }

    /** Loads the session and goes ahead until the finish; gives what the listener heard. */
    private RecordingListener playToFinish(WorkoutSession session, boolean skipRestBeforeRest, boolean split) {
        RecordingListener listener = new RecordingListener();
        WorkoutPlayer player = player(context, listener, skipRestBeforeRest, split);
        player.LoadSession(session);
        // There is no step limit: the loop ends only when "finish" has been logged.
        while (!listener.events.contains("finish"))
            player.GoAhead();
        return listener;
    }

    @Test
    public void playsTheSessionInOrderToTheFinishStats() {
        RecordingListener listener = playToFinish(session(), true, false);

        // Every classic series is followed by its rest, the last one included, and cardio shows
        // only its name. With the skip option on, the pyramidal's second rest (120000) is dropped
        // because the rest workout follows it. The rest workout itself is then logged as "rest
        // 90000".
        assertEquals(Arrays.asList("start", "Ex1#0", "rest 60000", "Ex1#1", "rest 60000", "Ex1#2", "rest 60000", "Ex2",
                "Ex3#0", "rest 90000", "Ex3#1", "rest 90000", "Superset#0", "Superset#1", "finish"), listener.events);
        // 3 classic series of 10, 2 pyramidal series of 10, and 2 superset rounds of 2 members
        // with 10 each: 30 + 20 + 40 = 90; cardio and the rest workout add no reps.
        assertEquals(3 * 10 + 2 * 10 + 2 * 2 * 10, listener.finishStats.getTotalReps());
    }

    @Test
    public void restBeforeARestWorkoutIsKeptWithoutTheOption() {
        RecordingListener listener = playToFinish(session(), false, false);
        // With the option off, index 10 is still "Ex3#1", and the pyramidal's 120000 rest now
        // comes before the rest workout's 90000.
        assertEquals(Arrays.asList("Ex3#1", "rest 120000", "rest 90000"), listener.events.subList(10, 13));
    }

    @Test
    public void moveRepeatAndLookAhead() {
        RecordingListener listener = new RecordingListener();
        WorkoutPlayer player = player(context, listener, true, false);
        player.LoadSession(session());
        // After the first GoAhead the first series is current, and the next step is its rest.
        player.GoAhead();
        assertEquals(WorkoutPlayer.NEXT_ITEM_REST, player.getNextItemType());
        player.GoAhead(); // the first series' rest is running
        // Item 0 is the first classic series, and it carries its own rest state.
        IWorkoutPlayerWrapperWithRest first = (IWorkoutPlayerWrapperWithRest) player.getItems().get(0);
        assertEquals(IWorkoutPlayerWrapperWithRest.REST_DOING, first.getDoneRest());

        assertTrue(player.MoveTo(player.getItems().get(1).getGuid())); // listeners hear item indexes, not play-order ones
        assertEquals("moved to 1", listener.events.get(listener.events.size() - 1));
        assertTrue(player.MoveTo(4)); // the pyramidal's first series
        assertEquals("moved to 4", listener.events.get(listener.events.size() - 1));
        // After the moves away from item 0 while its rest was running, that series counts as done
        // and its rest state is cleared to REST_NULL.
        assertEquals(IWorkoutPlayerWrapper.WORKOUT_DONE, first.getDone());
        assertEquals(IWorkoutPlayerWrapperWithRest.REST_NULL, first.getDoneRest());
        // From the moved-to position, GoAhead starts the pyramidal's first series, which is logged
        // as "Ex3#0" and marked DOING.
        player.GoAhead();
        assertEquals("Ex3#0", listener.events.get(listener.events.size() - 1));
        assertEquals(IWorkoutPlayerWrapper.WORKOUT_DOING, player.getCurrentItem().getDone());
        // RepeatCurrent puts the current item back to WORKOUT_NULL.
        player.RepeatCurrent();
        assertEquals(IWorkoutPlayerWrapper.WORKOUT_NULL, player.getCurrentItem().getDone());

        // An out-of-range index such as 99 is refused with false.
        assertFalse(player.MoveTo(99));
        // After moving to the last index and going ahead, the final item is current, so there is
        // no next item to report.
        assertTrue(player.MoveTo(player.getItems().size() - 1));
        player.GoAhead();
        assertTrue(player.IsLastItem());
        assertEquals(WorkoutPlayer.NEXT_ITEM_ND, player.getNextItemType());
    }

    @Test
    public void splitSupersetInterleavesTheMembersSeries() {
        SupersetWorkout superset = new SupersetWorkout();
        // Two members with three series each and no rests; with SplitSuperset on, each series is
        // its own event, in member order within each round (6 then 7), and no rest is logged.
        superset.AddSerie(pyramidal(6, 0, 0, 0));
        superset.AddSerie(pyramidal(7, 0, 0, 0));
        WorkoutSession session = new WorkoutSession();
        session.Workouts.add(superset);
        RecordingListener listener = playToFinish(session, true, true);
        assertEquals(Arrays.asList("start", "Ex6#0", "Ex7#0", "Ex6#1", "Ex7#1", "Ex6#2", "Ex7#2", "finish"), listener.events);
    }
}
