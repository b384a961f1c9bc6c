/*
 * Keys common to every workout object, whatever its type; SerializerHL writes all five before
 * type-specific keys join the same object, and Item is the position within the session, or 1 for a
 * superset's embedded workout.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class WorkoutContract {

    public static final String TABLE_NAME = "Workouts";
    public static final String FIELD_NAME_WORKOUT_ID               = "WorkoutId";
    public static final String FIELD_NAME_TYPE_ID                  = "TypeId";
    public static final String FIELD_NAME_WORKOUTSESSION_ID        = "WorkoutSessionId";
    public static final String FIELD_NAME_EXERCISE_ID              = "ExerciseId";
    public static final String FIELD_NAME_ITEM                     = "Item";

}
