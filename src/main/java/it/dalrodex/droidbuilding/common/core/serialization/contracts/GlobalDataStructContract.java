/*
 * Keys for the export's top level and for every nested array or object: ExportDate and the three
 * top-level lists, plus WorkoutSessions, Workouts, RefWorkout, PyramidalSeries and SupersetSeries,
 * which SerializerHL uses inside plan, session and workout objects. Unlike the other contracts it
 * names no table.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class GlobalDataStructContract {

    public static final String FIELD_NAME_DATE                      = "ExportDate";
    public static final String FIELD_NAME_EXERCISES                 = "Exercises";
    public static final String FIELD_NAME_MAXREPS                   = "MaxReps";
    public static final String FIELD_NAME_PLANS                     = "WorkoutPlans";
    public static final String FIELD_NAME_SESSIONS                  = "WorkoutSessions";
    public static final String FIELD_NAME_WORKOUTS                  = "Workouts";
    public static final String FIELD_NAME_REFWORKOUT                = "RefWorkout";
    public static final String FIELD_NAME_PYRAMIDALWORKOUTSERIES    = "PyramidalSeries";
    public static final String FIELD_NAME_SUPERSETWORKOUTSERIES    = "SupersetSeries";
}
