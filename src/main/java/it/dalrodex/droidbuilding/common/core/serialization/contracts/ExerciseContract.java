/*
 * Table name and keys for exercise records; its TypeId string matches WorkoutContract's type key,
 * but the two live in different JSON objects.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class ExerciseContract {

    public static final String TABLE_NAME                           = "Exercises";
    public static final String FIELD_NAME_EXERCISE_ID               = "ExerciseId";
    public static final String FIELD_NAME_DESCRIPTION               = "Description";
    public static final String FIELD_NAME_TYPE                      = "TypeId";

}
