/*
 * Keys for one entry of a pyramidal workout's PyramidalSeries array. Item is the series position
 * from 0 assigned during serialization, and SerializerHL writes no WorkoutId here, as each series
 * is nested inside its workout object.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class PyramidalSeriesWorkoutsContract {

    public static final String TABLE_NAME = "PyramidalSeriesWorkouts";
    public static final String FIELD_NAME_PYRAMIDAL_SERIE_ID       = "PyramidalSerieId";
    public static final String FIELD_NAME_WORKOUT_ID               = "WorkoutId";
    public static final String FIELD_NAME_ITEM                     = "Item";
    public static final String FIELD_NAME_REPS                     = "Reps";
    public static final String FIELD_NAME_WEIGHT                   = "Weight";
    public static final String FIELD_NAME_REST                     = "Rest";
    public static final String FIELD_NAME_UM_ID                    = "IdUm";

}
