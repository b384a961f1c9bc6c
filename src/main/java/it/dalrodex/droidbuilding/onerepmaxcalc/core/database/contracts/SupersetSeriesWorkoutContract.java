/*
 * Names the SupersetSeriesWorkout table and builds its CREATE statement. It is a link table: each
 * row pairs one SupersetWorkout row with one Workouts row and gives the pair an Item number.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class SupersetSeriesWorkoutContract {

    public SupersetSeriesWorkoutContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";
    
	/**
	 * Id is the AUTOINCREMENT key, so one superset can have many rows. WorkoutId references
	 * SupersetWorkout(WorkoutId), which is the parent, and RefWorkoutId references
	 * Workouts(WorkoutId), which is the member. WorkoutId, RefWorkoutId and Item are all NOT NULL.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + SupersetSeriesWorkoutEntry.TABLE_NAME + " (" + 
			SupersetSeriesWorkoutEntry.COLUMN_NAME_SUPERSET_SERIE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP +
			SupersetSeriesWorkoutEntry.COLUMN_NAME_WORKOUT_ID + " INTEGER NOT NULL " + COMMA_SEP +
			SupersetSeriesWorkoutEntry.COLUMN_NAME_REF_WORKOUT_ID + " INTEGER NOT NULL " + COMMA_SEP +
			SupersetSeriesWorkoutEntry.COLUMN_NAME_ITEM + " INTEGER NOT NULL " + 
			"," + "FOREIGN KEY (" + SupersetSeriesWorkoutEntry.COLUMN_NAME_WORKOUT_ID + ") REFERENCES " +  SupersetWorkoutContract.SupersetWorkoutEntry.TABLE_NAME + "(" + SupersetWorkoutContract.SupersetWorkoutEntry.COLUMN_NAME_WORKOUT_ID + ")" +
			"," + "FOREIGN KEY (" + SupersetSeriesWorkoutEntry.COLUMN_NAME_REF_WORKOUT_ID + ") REFERENCES " +  WorkoutContract.WorkoutEntry.TABLE_NAME + "(" + WorkoutContract.WorkoutEntry.COLUMN_NAME_WORKOUT_ID + ")" + 
			");";
	
	
	/* Inner class that defines the table contents */
    public static abstract class SupersetSeriesWorkoutEntry implements BaseColumns {
    	public static final String TABLE_NAME = "SupersetSeriesWorkout";
    	/**
    	 * The key is named Id, not WorkoutId as in the sibling tables, because WorkoutId repeats
    	 * here once for each member.
    	 */
    	public static final String COLUMN_NAME_SUPERSET_SERIE_ID = "Id";
        public static final String COLUMN_NAME_WORKOUT_ID = "WorkoutId";
        public static final String COLUMN_NAME_REF_WORKOUT_ID = "RefWorkoutId";
        public static final String COLUMN_NAME_ITEM = "Item";
        
    }
}
