/*
 * Names the MaxReps table and its columns, and builds its CREATE statement. Each row stores a
 * weight, a rep count and a Value for one exercise, together with a date and the MaxRepCalcId and
 * UMId ids.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class MaxRepContract {

    private MaxRepContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String REAL_TYPE = " REAL";

	/**
	 * MaxRepId is generated by AUTOINCREMENT, so inserts omit it. Date is declared REAL, so date
	 * values are stored as numbers. Only ExerciseId has a foreign key, to Exercises(ExerciseId);
	 * MaxRepCalcId and UMId are plain integers with no reference. Every column except the key is
	 * NOT NULL.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + MaxRepEntry.TABLE_NAME + " (" + 
			MaxRepEntry.COLUMN_NAME_MAXREP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP +
			MaxRepEntry.COLUMN_NAME_DATE + " REAL NOT NULL " + COMMA_SEP + 
			MaxRepEntry.COLUMN_NAME_EXERCISE_ID + " INTEGER NOT NULL " + COMMA_SEP +
			MaxRepEntry.COLUMN_NAME_MAXREPCALC_ID + " INTEGER NOT NULL " + COMMA_SEP +
			MaxRepEntry.COLUMN_NAME_UM_ID + " INTEGER NOT NULL " +  COMMA_SEP +
			MaxRepEntry.COLUMN_NAME_WEIGHT + " REAL NOT NULL " + COMMA_SEP + 
			MaxRepEntry.COLUMN_NAME_REPS + " INTEGER NOT NULL " + COMMA_SEP + 
			MaxRepEntry.COLUMN_NAME_VALUE + " REAL NOT NULL" + 
			"," + "FOREIGN KEY (" + MaxRepEntry.COLUMN_NAME_EXERCISE_ID + ") REFERENCES " +  ExerciseContract.ExerciseEntry.TABLE_NAME + "(" + ExerciseContract.ExerciseEntry.COLUMN_NAME_EXERCISE_ID + ")" + 
			");";

	/* Inner class that defines the table contents */
    public static abstract class MaxRepEntry implements BaseColumns {
        public static final String TABLE_NAME = "MaxReps";
        public static final String COLUMN_NAME_MAXREP_ID = "MaxRepId";
        public static final String COLUMN_NAME_DATE = "Date";
        public static final String COLUMN_NAME_EXERCISE_ID = "ExerciseId";
        public static final String COLUMN_NAME_MAXREPCALC_ID = "MaxRepCalcId";
        public static final String COLUMN_NAME_UM_ID = "UMId";
        public static final String COLUMN_NAME_WEIGHT = "Weight";
        public static final String COLUMN_NAME_REPS = "Reps";
        public static final String COLUMN_NAME_VALUE = "Value";
    }
}
