/*
 * Table name and keys for max-rep records as SerializerHL writes them. Its unit key is UMId, while
 * classic and pyramidal series use IdUm, so readers must use each contract's own constant rather
 * than a shared string.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class MaxRepContract {

    public static final String TABLE_NAME                           = "MaxReps";
    public static final String FIELD_NAME_MAXREP_ID                 = "MaxRepId";
    public static final String FIELD_NAME_EXERCISE_ID               = "ExerciseId";
    public static final String FIELD_NAME_UM_ID                     = "UMId";
    public static final String FIELD_NAME_MAXREPCALC_ID             = "MaxRepCalcId";
    public static final String FIELD_NAME_REPS                      = "Reps";
    public static final String FIELD_NAME_WEIGHT                    = "Weight";
    public static final String FIELD_NAME_VALUE                     = "Value";
    public static final String FIELD_NAME_DATE                         = "Date";

}
