/*
 * Names the SupersetWorkout table and builds its CREATE statement. A row marks one Workouts row as
 * a superset parent, and SupersetSeriesWorkout rows point back to it.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class SupersetWorkoutContract {

    public SupersetWorkoutContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";
    
	/**
	 * WorkoutId is both the primary key and a foreign key to Workouts(WorkoutId), which allows at
	 * most one row per workout.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + SupersetWorkoutEntry.TABLE_NAME + " (" + 
			SupersetWorkoutEntry.COLUMN_NAME_WORKOUT_ID + " INTEGER PRIMARY KEY NOT NULL " + 
			"," + "FOREIGN KEY (" + SupersetWorkoutEntry.COLUMN_NAME_WORKOUT_ID + ") REFERENCES " +  WorkoutContract.WorkoutEntry.TABLE_NAME + "(" + WorkoutContract.WorkoutEntry.COLUMN_NAME_WORKOUT_ID + ")" + 
			");";
	
	
	/* Inner class that defines the table contents */
    public static abstract class SupersetWorkoutEntry implements BaseColumns {
    	public static final String TABLE_NAME = "SupersetWorkout";
        public static final String COLUMN_NAME_WORKOUT_ID = "WorkoutId";
        
    }
}
