/*
 * Names the WorkoutSessions table and builds its CREATE statement. A session belongs to one
 * WorkoutPlan row and is referred to by Workouts rows, which links plans to workouts.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class WorkoutSessionContract {

    private WorkoutSessionContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";

	/**
	 * WorkoutPlanId and Day are NOT NULL, so every session needs a plan and a day number, while
	 * Notes may be NULL. The foreign key points at WorkoutPlan(WorkoutPlanId), and
	 * WorkoutSessionId is generated by AUTOINCREMENT.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + WorkoutSessionEntry.TABLE_NAME + " (" + 
			WorkoutSessionEntry.COLUMN_NAME_WORKOUTSESSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP +
			WorkoutSessionEntry.COLUMN_NAME_WORKOUTPLAN_ID + " INTEGER NOT NULL" + COMMA_SEP + 
			WorkoutSessionEntry.COLUMN_NAME_NOTES + " TEXT NULL" + COMMA_SEP +
			WorkoutSessionEntry.COLUMN_NAME_DAY + " INTEGER NOT NULL" + 
			"," + "FOREIGN KEY (" + WorkoutSessionEntry.COLUMN_NAME_WORKOUTPLAN_ID + ") REFERENCES " +  WorkoutPlanContract.WorkoutPlanEntry.TABLE_NAME + "(" + WorkoutPlanContract.WorkoutPlanEntry.COLUMN_NAME_WORKOUTPLAN_ID + ")" + 
			");";

	/* Inner class that defines the table contents */
    public static abstract class WorkoutSessionEntry implements BaseColumns {
    	public static final String TABLE_NAME = "WorkoutSessions";
    	public static final String COLUMN_NAME_WORKOUTSESSION_ID = "WorkoutSessionId";
        public static final String COLUMN_NAME_WORKOUTPLAN_ID = "WorkoutPlanId";
        public static final String COLUMN_NAME_NOTES = "Notes";
        public static final String COLUMN_NAME_DAY = "Day";
        
    }
}
