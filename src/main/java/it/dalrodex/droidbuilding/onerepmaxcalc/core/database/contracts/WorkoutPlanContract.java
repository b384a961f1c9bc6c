/*
 * Names the WorkoutPlan table and its columns, and builds its CREATE statement. It is the top of
 * the chain: WorkoutSessions rows refer to it by WorkoutPlanId, and it has no foreign keys of its
 * own.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class WorkoutPlanContract {

    private WorkoutPlanContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";

	/**
	 * Name is the only required column. DtStart and DtEnd are nullable INTEGER columns, so a plan
	 * may have no dates, and Notes is optional text.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + WorkoutPlanEntry.TABLE_NAME + " (" + 
			WorkoutPlanEntry.COLUMN_NAME_WORKOUTPLAN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP +
			WorkoutPlanEntry.COLUMN_NAME_NAME + " TEXT NOT NULL" + COMMA_SEP + 
			WorkoutPlanEntry.COLUMN_NAME_DATESTART + " INTEGER NULL " + COMMA_SEP +
			WorkoutPlanEntry.COLUMN_NAME_DATEEND + " INTEGER NULL " + COMMA_SEP +
			WorkoutPlanEntry.COLUMN_NAME_NOTES + " TEXT NULL" +
			");";

	/* Inner class that defines the table contents */
    public static abstract class WorkoutPlanEntry implements BaseColumns {
    	public static final String TABLE_NAME = "WorkoutPlan";
    	public static final String COLUMN_NAME_WORKOUTPLAN_ID = "WorkoutPlanId";
    	public static final String COLUMN_NAME_NAME = "Name";
        public static final String COLUMN_NAME_DATESTART = "DtStart";
        public static final String COLUMN_NAME_DATEEND = "DtEnd";
        public static final String COLUMN_NAME_NOTES = "Notes";
    }
}
