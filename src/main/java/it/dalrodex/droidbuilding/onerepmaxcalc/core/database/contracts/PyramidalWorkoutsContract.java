/*
 * Names the PyramidalWorkouts table and builds its CREATE statement. The table has only a
 * WorkoutId column, so a row just marks one Workouts row as belonging to this table.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class PyramidalWorkoutsContract {

    private PyramidalWorkoutsContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";

	
	/**
	 * WorkoutId is both the primary key and a foreign key to Workouts(WorkoutId), which allows at
	 * most one row per workout.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + PyramidalWorkoutsEntry.TABLE_NAME + " (" + 
			PyramidalWorkoutsEntry.COLUMN_NAME_WORKOUT_ID + " INTEGER PRIMARY KEY NOT NULL" + 
			"," + "FOREIGN KEY(" + PyramidalWorkoutsEntry.COLUMN_NAME_WORKOUT_ID + ") REFERENCES " + WorkoutContract.WorkoutEntry.TABLE_NAME + "(" + WorkoutContract.WorkoutEntry.COLUMN_NAME_WORKOUT_ID + ")" + 
			");";

	/* Inner class that defines the table contents */
    public static abstract class PyramidalWorkoutsEntry implements BaseColumns {
    	public static final String TABLE_NAME = "PyramidalWorkouts";
        public static final String COLUMN_NAME_WORKOUT_ID = "WorkoutId";
    }
}
