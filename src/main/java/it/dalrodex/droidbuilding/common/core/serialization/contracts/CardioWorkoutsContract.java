/*
 * Names the cardio workout table and its keys; SerializerHL writes only TotalMilliseconds into the
 * shared workout JSON object.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class CardioWorkoutsContract {

    public static final String TABLE_NAME = "CardioWorkouts";
    public static final String FIELD_NAME_WORKOUT_ID                = "WorkoutId";
    public static final String FIELD_NAME_TOTALMILLISECONDS         = "TotalMilliseconds";

}
