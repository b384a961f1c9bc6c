/*
 * Names the RestWorkouts table and its columns, and builds its CREATE statement. It has the same
 * shape as the cardio table: the WorkoutId of a Workouts row plus a TotalMilliseconds duration.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class RestWorkoutsContract {

    private RestWorkoutsContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";

	/**
	 * Both columns are NOT NULL. WorkoutId is the primary key and also a foreign key to
	 * Workouts(WorkoutId), so each workout has at most one duration row here.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + RestWorkoutsEntry.TABLE_NAME + " (" + 
			RestWorkoutsEntry.COLUMN_NAME_WORKOUT_ID + " INTEGER PRIMARY KEY NOT NULL " + COMMA_SEP +
			RestWorkoutsEntry.COLUMN_NAME_TOTALMILLISECONDS + " INTEGER NOT NULL" + "," + "FOREIGN KEY(" + RestWorkoutsEntry.COLUMN_NAME_WORKOUT_ID + ") REFERENCES " + WorkoutContract.WorkoutEntry.TABLE_NAME + "(" + WorkoutContract.WorkoutEntry.COLUMN_NAME_WORKOUT_ID + ")"
			 + 
			");";

    /* Inner class that defines the table contents */
    public static abstract class RestWorkoutsEntry implements BaseColumns {
    	public static final String TABLE_NAME = "RestWorkouts";
    	public static final String COLUMN_NAME_WORKOUT_ID = "WorkoutId";
    	public static final String COLUMN_NAME_TOTALMILLISECONDS = "TotalMilliseconds";
    }
}
