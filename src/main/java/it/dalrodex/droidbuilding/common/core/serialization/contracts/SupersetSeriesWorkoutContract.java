/*
 * Keys for one entry of a superset's SupersetSeries array. The series id goes under the bare key
 * Id, and the embedded workout sits under GlobalDataStructContract's RefWorkout key.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class SupersetSeriesWorkoutContract {

    public static final String TABLE_NAME = "SupersetSeriesWorkout";
    public static final String FIELD_NAME_SUPERSET_SERIE_ID       = "Id";
    public static final String FIELD_NAME_WORKOUT_ID               = "WorkoutId";
    public static final String FIELD_NAME_ITEM                     = "Item";
    public static final String FIELD_NAME_REF_WORKOUT_ID                   = "RefWorkoutId";

}
