/*
 * Names the Workouts table and builds its CREATE statement. It is the base record that the cardio,
 * classic, pyramidal, rest and superset tables each extend through its WorkoutId. A row holds a
 * TypeId, an Item number and optional links to a session and an exercise.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class WorkoutContract {

    private WorkoutContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";

	/**
	 * WorkoutId is AUTOINCREMENT, so ids are generated here and then reused as keys by the tables
	 * that extend it. WorkoutSessionId and ExerciseId may be NULL, and Item defaults to 0 when
	 * omitted. The two foreign keys point at WorkoutSessions and Exercises.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + WorkoutEntry.TABLE_NAME + " (" + 
			WorkoutEntry.COLUMN_NAME_WORKOUT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP +
			WorkoutEntry.COLUMN_NAME_TYPE_ID + " INTEGER NOT NULL " + COMMA_SEP +
			WorkoutEntry.COLUMN_NAME_ITEM + " INTEGER DEFAULT 0 " + COMMA_SEP +
			WorkoutEntry.COLUMN_NAME_WORKOUTSESSION_ID + " INTEGER NULL " + COMMA_SEP +
			WorkoutEntry.COLUMN_NAME_EXERCISE_ID + " INTEGER NULL" + 
			"," + "FOREIGN KEY (" + WorkoutEntry.COLUMN_NAME_WORKOUTSESSION_ID + ") REFERENCES " +  WorkoutSessionContract.WorkoutSessionEntry.TABLE_NAME + "(" + WorkoutSessionContract.WorkoutSessionEntry.COLUMN_NAME_WORKOUTSESSION_ID + ")" + 
			"," + "FOREIGN KEY (" + WorkoutEntry.COLUMN_NAME_EXERCISE_ID + ") REFERENCES " +  ExerciseContract.ExerciseEntry.TABLE_NAME + "(" + ExerciseContract.ExerciseEntry.COLUMN_NAME_EXERCISE_ID + ")" + 
			");";

	/* Inner class that defines the table contents */
    public static abstract class WorkoutEntry implements BaseColumns {
    	public static final String TABLE_NAME = "Workouts";
    	public static final String COLUMN_NAME_WORKOUT_ID = "WorkoutId";
    	public static final String COLUMN_NAME_WORKOUTSESSION_ID = "WorkoutSessionId";
        public static final String COLUMN_NAME_EXERCISE_ID = "ExerciseId";
        public static final String COLUMN_NAME_TYPE_ID = "TypeId";
        public static final String COLUMN_NAME_ITEM = "Item";
    }
}
