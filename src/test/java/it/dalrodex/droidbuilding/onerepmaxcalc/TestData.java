/*
 * Builds in-memory workout plans for the storage and settings tests without touching a repository.
 * The static builders only set fields, and plan() nests them into two sessions: the first holds
 * one workout of each of the five kinds, the second a single classic workout. Tests that read
 * loaded data by position depend on this exact order and on the weights 22.5, 60 and 70.5.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import java.util.Collections;

import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicBaseWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;

/** Workout data as a plan editor builds it: every kind of workout, with decimal weights. */
final class TestData {
    private TestData() {
    }

    static ClassicWorkout classic(long exercise, int series, int reps, float weight, long rest, long um) {
        ClassicWorkout wk = new ClassicWorkout();
        wk.setIdExercise(exercise);
        wk.setSeries(series);
        wk.setReps(reps);
        wk.setWeight(weight);
        wk.setRest(rest);
        wk.setIdUm(um);
        return wk;
    }

    /**
     * Two series of 10 and 8 reps in the given unit. Storage tests read back the second series,
     * with its 8 reps and its weight of 70.5.
     */
    static PyramidalWorkout pyramidal(long exercise, long um) {
        PyramidalWorkout wk = new PyramidalWorkout();
        wk.setIdExercise(exercise);
        wk.Series.add(new ClassicBaseWorkout(10, 60f, 90000, um));
        wk.Series.add(new ClassicBaseWorkout(8, 70.5f, 120000, um));
        return wk;
    }

    static CardioWorkout cardio(long exercise, long millis) {
        CardioWorkout wk = new CardioWorkout();
        wk.setIdExercise(exercise);
        wk.TotalMilliseconds = millis;
        return wk;
    }

    static RestWorkout rest(long millis) {
        RestWorkout wk = new RestWorkout();
        wk.TotalMilliseconds = millis;
        return wk;
    }

    /**
     * Both halves are full pyramidal workouts, so a superset carries two series with two entries
     * each.
     */
    static SupersetWorkout superset(long exerciseA, long exerciseB, long um) {
        SupersetWorkout wk = new SupersetWorkout();
        wk.AddSerie(pyramidal(exerciseA, um));
        wk.AddSerie(pyramidal(exerciseB, um));
        return wk;
    }

    /** Day 1: classic, pyramidal, cardio, rest, superset; day 3: one classic. */
    static WorkoutPlan plan(long exerciseA, long exerciseB, long cardioExercise, long um) {
        // The cardio's 600000 ms and the rest's 90000 ms are the values storage tests read back
        // from positions 2 and 3.
        WorkoutSession first = session(1, "Heavy",
                classic(exerciseA, 3, 10, 22.5f, 60000, um), pyramidal(exerciseB, um), cardio(cardioExercise, 600000),
                rest(90000), superset(exerciseA, exerciseB, um));
        WorkoutSession second = session(3, "Light", classic(exerciseB, 4, 6, 100f, 180000, um));
        WorkoutPlan plan = new WorkoutPlan();
        plan.Name = "Strength";
        plan.Notes = "Twelve weeks";
        // Fixed millisecond values, so DtStart can be compared with that of a freshly built plan.
        plan.DtStart = 1767225600000L;
        plan.DtEnd = 1774828800000L;
        plan.Sessions.add(first);
        plan.Sessions.add(second);
        return plan;
    }

    static WorkoutSession session(int day, String notes, IWorkout... workouts) {
        WorkoutSession session = new WorkoutSession();
        session.Day = day;
        session.Notes = notes;
        // Workouts keep the order passed, and storage numbers them from 1 in that order as their
        // Item.
        Collections.addAll(session.Workouts, workouts);
        return session;
    }
}
