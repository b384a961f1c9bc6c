/*
 * Builds the built-in exercise lists, reading each description from string resources through the
 * given Android context so the names come out in the current language. Strength entries carry
 * fixed ids 1 to 30, while cardio entries carry id 0 and the cardio type.
 * ExerciseRepository.InsertDefaultExercises and InsertDefaultCardioExercises each create a
 * provider and insert every returned entry one at a time.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.providers;

import android.content.Context;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.ExerciseType;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;

import java.util.ArrayList;

/**
 * Implementation for Default Exercises
 */
public class DefaultExercisesProvider
{
    /**
     * Held only to reach resources. No string is read until one of the getters runs, so each call
     * resolves names against the context's configuration at that moment.
     */
    private final Context context;

    public DefaultExercisesProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns 30 strength exercises in id order, 1 through 30. The ids are the same on every call
     * and in every language; only the descriptions change. Because the ids are above zero,
     * ExerciseRepository writes them as explicit ExerciseId values instead of letting the database
     * choose them.
     */
    public Exercise[] getDefaultExercises() {
        // A new list and new Exercise objects are made on every call. When BulkInsert writes the
        // stored id back into an entry, later calls are not affected.
        final ArrayList<Exercise> exercises = new ArrayList<>();

        exercises.add(new Exercise(1L, this.context.getResources().getString(R.string.ex_leg_press)));
        exercises.add(new Exercise(2L, this.context.getResources().getString(R.string.ex_lunge)));
        exercises.add(new Exercise(3L, this.context.getResources().getString(R.string.ex_deadlift)));
        exercises.add(new Exercise(4L, this.context.getResources().getString(R.string.ex_leg_extension)));
        exercises.add(new Exercise(5L, this.context.getResources().getString(R.string.ex_leg_curl)));
        exercises.add(new Exercise(6L, this.context.getResources().getString(R.string.ex_standing_calf_raise)));
        exercises.add(new Exercise(7L, this.context.getResources().getString(R.string.ex_seated_calf_raise)));
        exercises.add(new Exercise(8L, this.context.getResources().getString(R.string.ex_decine_bench_press)));
        exercises.add(new Exercise(9L, this.context.getResources().getString(R.string.ex_incline_bench_press)));
        exercises.add(new Exercise(10L, this.context.getResources().getString(R.string.ex_bench_press)));
        exercises.add(new Exercise(11L, this.context.getResources().getString(R.string.ex_incline_chest_fly)));
        exercises.add(new Exercise(12L, this.context.getResources().getString(R.string.ex_decline_chest_fly)));
        exercises.add(new Exercise(13L, this.context.getResources().getString(R.string.ex_chest_fly)));
        exercises.add(new Exercise(14L, this.context.getResources().getString(R.string.ex_pulldown)));
        exercises.add(new Exercise(15L, this.context.getResources().getString(R.string.ex_pull_up)));
        exercises.add(new Exercise(16L, this.context.getResources().getString(R.string.ex_bent_over_dumbell_row)));
        exercises.add(new Exercise(17L, this.context.getResources().getString(R.string.ex_bent_over_barbell_row)));
        exercises.add(new Exercise(18L, this.context.getResources().getString(R.string.ex_upright_row)));
        exercises.add(new Exercise(19L, this.context.getResources().getString(R.string.ex_shoulder_press)));
        exercises.add(new Exercise(20L, this.context.getResources().getString(R.string.ex_shoulder_fly)));
        exercises.add(new Exercise(21L, this.context.getResources().getString(R.string.ex_front_raise)));
        exercises.add(new Exercise(22L, this.context.getResources().getString(R.string.ex_lateral_raise)));
        exercises.add(new Exercise(23L, this.context.getResources().getString(R.string.ex_shoulder_shrug)));
        exercises.add(new Exercise(24L, this.context.getResources().getString(R.string.ex_pushdown)));
        exercises.add(new Exercise(25L, this.context.getResources().getString(R.string.ex_triceps_extension)));
        exercises.add(new Exercise(26L, this.context.getResources().getString(R.string.ex_barbell_curl)));
        exercises.add(new Exercise(27L, this.context.getResources().getString(R.string.ex_dumbell_curl)));
        exercises.add(new Exercise(28L, this.context.getResources().getString(R.string.ex_zottman_curl)));
        exercises.add(new Exercise(29L, this.context.getResources().getString(R.string.ex_hammer_curl)));
        exercises.add(new Exercise(30L, this.context.getResources().getString(R.string.ex_squat)));
        // The array is created with exactly the list's size, so toArray fills it in place and
        // returns it with all 30 entries.
        return exercises.toArray(new Exercise[exercises.size()]);
    }

    /**
     * Cardio entries use id 0, so the repository leaves ExerciseId out and the database assigns
     * one on insert. They also pass the cardio type, which the strength list leaves out.
     */
    public Exercise[] getDefaultCardioExercises() {
        // Like the strength list, this list is rebuilt on every call. The id written back by one
        // insert never carries over into the entries of a later call.
        final ArrayList<Exercise> exercises = new ArrayList<>();
        exercises.add(new Exercise(0L, this.context.getResources().getString(R.string.ex_running), ExerciseType.CARDIO));
        exercises.add(new Exercise(0L, this.context.getResources().getString(R.string.ex_cyclette), ExerciseType.CARDIO));
        exercises.add(new Exercise(0L, this.context.getResources().getString(R.string.ex_rope_jumping), ExerciseType.CARDIO));
        return exercises.toArray(new Exercise[exercises.size()]);
    }

}
