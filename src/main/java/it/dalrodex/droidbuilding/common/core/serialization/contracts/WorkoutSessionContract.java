/*
 * Table name and scalar keys of a session object; its WorkoutPlanId string equals the plan
 * contract's, and the nested workout array uses GlobalDataStructContract's Workouts key.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class WorkoutSessionContract {

    public static final String TABLE_NAME = "WorkoutSessions";
    public static final String FIELD_NAME_WORKOUTSESSION_ID     = "WorkoutSessionId";
    public static final String FIELD_NAME_WORKOUTPLAN_ID        = "WorkoutPlanId";
    public static final String FIELD_NAME_DAY                   = "Day";
    public static final String FIELD_NAME_NOTES                 = "Notes";

}
