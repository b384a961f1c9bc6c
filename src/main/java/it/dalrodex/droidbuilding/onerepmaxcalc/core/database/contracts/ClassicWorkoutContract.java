/*
 * Names the ClassicWorkouts table and its columns, and builds its CREATE statement. Each row
 * extends one Workouts row through its WorkoutId and records series, reps, weight and rest for it.
 * IdUm is the only column that may be NULL.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class ClassicWorkoutContract {

    private ClassicWorkoutContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String REAL_TYPE = " REAL";

	/**
	 * Weight is REAL so fractional loads are kept, while series, reps and rest are INTEGER. Every
	 * column except IdUm is NOT NULL, so an insert must supply each of them. The foreign key ties
	 * WorkoutId to Workouts(WorkoutId), so the key is taken from there rather than generated.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + ClassicWorkoutEntry.TABLE_NAME + " (" + 
			ClassicWorkoutEntry.COLUMN_NAME_WORKOUT_ID + " INTEGER PRIMARY KEY NOT NULL " + COMMA_SEP +
			ClassicWorkoutEntry.COLUMN_NAME_SERIES + " INTEGER NOT NULL " + COMMA_SEP +
			ClassicWorkoutEntry.COLUMN_NAME_REPS + " INTEGER NOT NULL " + COMMA_SEP + 
			ClassicWorkoutEntry.COLUMN_NAME_WEIGHT + " REAL NOT NULL " + COMMA_SEP + 
			ClassicWorkoutEntry.COLUMN_NAME_REST + " INTEGER NOT NULL " + COMMA_SEP + 
			ClassicWorkoutEntry.COLUMN_NAME_UM_ID + " INTEGER NULL"  + 
			"," + "FOREIGN KEY(" + ClassicWorkoutEntry.COLUMN_NAME_WORKOUT_ID + ") REFERENCES " + WorkoutContract.WorkoutEntry.TABLE_NAME + "(" + WorkoutContract.WorkoutEntry.COLUMN_NAME_WORKOUT_ID + ")" + 
			");";

	/* Inner class that defines the table contents */
    public static abstract class ClassicWorkoutEntry implements BaseColumns {
        public static final String TABLE_NAME = "ClassicWorkouts";
        public static final String COLUMN_NAME_WORKOUT_ID = "WorkoutId";
        public static final String COLUMN_NAME_SERIES = "Series";
        public static final String COLUMN_NAME_REPS = "Reps";
        public static final String COLUMN_NAME_WEIGHT = "Weight";
        public static final String COLUMN_NAME_REST = "Rest";
        public static final String COLUMN_NAME_UM_ID = "IdUm";
        
    }
}
