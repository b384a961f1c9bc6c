/*
 * Table name and workout id key for superset workouts, whose series keys live in
 * SupersetSeriesWorkoutContract.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class SupersetWorkoutContract {

    public static final String TABLE_NAME = "SupersetWorkout";
    public static final String FIELD_NAME_WORKOUT_ID                = "WorkoutId";

}
