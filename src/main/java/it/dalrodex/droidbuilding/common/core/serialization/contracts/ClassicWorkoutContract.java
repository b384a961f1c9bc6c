/*
 * Table name and keys for classic workouts; SerializerHL writes Series, Reps, Weight, IdUm and
 * Rest straight into the workout object, so each must differ from the WorkoutContract key strings
 * to avoid overwriting them.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class ClassicWorkoutContract {

    public static final String TABLE_NAME = "ClassicWorkouts";
    public static final String FIELD_NAME_WORKOUT_ID                = "WorkoutId";
    public static final String FIELD_NAME_SERIES                    = "Series";
    public static final String FIELD_NAME_REPS                      = "Reps";
    public static final String FIELD_NAME_WEIGHT                    = "Weight";
    public static final String FIELD_NAME_UM_ID                     = "IdUm";
    public static final String FIELD_NAME_REST                      = "Rest";

}
