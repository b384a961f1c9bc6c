/*
 * Table name and workout id key for pyramidal workouts, whose series keys live in
 * PyramidalSeriesWorkoutsContract.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class PyramidalWorkoutsContract {

    public static final String TABLE_NAME = "PyramidalWorkouts";
    public static final String FIELD_NAME_WORKOUT_ID                = "WorkoutId";

}
