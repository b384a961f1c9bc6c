/*
 * Table name and scalar keys of a plan object; the nested sessions array uses
 * GlobalDataStructContract's WorkoutSessions key, and WorkoutPlanId repeats in each session
 * object.
 */
package it.dalrodex.droidbuilding.common.core.serialization.contracts;

public class WorkoutPlanContract {

    public static final String TABLE_NAME = "WorkoutPlan";
    public static final String FIELD_NAME_WORKOUTPLAN_ID        = "WorkoutPlanId";
    public static final String FIELD_NAME_NAME                  = "Name";
    public static final String FIELD_NAME_DATESTART             = "DtStart";
    public static final String FIELD_NAME_DATEEND               = "DtEnd";
    public static final String FIELD_NAME_NOTES                 = "Notes";

}
