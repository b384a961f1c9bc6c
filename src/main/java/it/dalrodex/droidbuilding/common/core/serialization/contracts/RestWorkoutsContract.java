/*
 * Table name and keys for rest workouts; TotalMilliseconds is the same string as the cardio key.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class RestWorkoutsContract {

    public static final String TABLE_NAME = "RestWorkouts";
    public static final String FIELD_NAME_WORKOUT_ID                = "WorkoutId";
    public static final String FIELD_NAME_TOTALMILLISECONDS         = "TotalMilliseconds";

}
