/*
 * Names the CardioWorkouts table and its columns, and builds the statement that creates it. Each
 * row adds a millisecond duration to one Workouts row and is keyed by that row's WorkoutId.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class CardioWorkoutsContract {

    private CardioWorkoutsContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";

	/**
	 * The parts join to CREATE TABLE CardioWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL
	 * ,TotalMilliseconds INTEGER NOT NULL  ,FOREIGN KEY(WorkoutId) REFERENCES
	 * Workouts(WorkoutId)); so the key comes from Workouts and allows one row per workout.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + CardioWorkoutsEntry.TABLE_NAME + " (" + 
			CardioWorkoutsEntry.COLUMN_NAME_WORKOUT_ID + " INTEGER PRIMARY KEY NOT NULL " + COMMA_SEP +
			CardioWorkoutsEntry.COLUMN_NAME_TOTALMILLISECONDS + " INTEGER NOT NULL " + 
			" ," + "FOREIGN KEY(" + CardioWorkoutsEntry.COLUMN_NAME_WORKOUT_ID + ") REFERENCES " + WorkoutContract.WorkoutEntry.TABLE_NAME + "(" + WorkoutContract.WorkoutEntry.COLUMN_NAME_WORKOUT_ID + ")" + 
			");";

    /* Inner class that defines the table contents */
    public static abstract class CardioWorkoutsEntry implements BaseColumns {
    	public static final String TABLE_NAME = "CardioWorkouts";
    	public static final String COLUMN_NAME_WORKOUT_ID = "WorkoutId";
    	public static final String COLUMN_NAME_TOTALMILLISECONDS = "TotalMilliseconds";
    }
}
