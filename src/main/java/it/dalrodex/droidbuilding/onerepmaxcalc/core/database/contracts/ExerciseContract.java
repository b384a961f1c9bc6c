/*
 * Names the Exercises table and its columns, and holds two statements: one creates the table, and
 * the other adds the TypeId column to a table made without it.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database.contracts;

import android.provider.BaseColumns;

public class ExerciseContract {

    private ExerciseContract(){}
    
	private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";

	/**
	 * ExerciseId is AUTOINCREMENT. TypeId carries the named default constraint DF_TypeId, so rows
	 * inserted without a type get 0.
	 */
	public static final String SQL_CREATE_TABLE = "CREATE TABLE " + ExerciseEntry.TABLE_NAME + " (" + 
			ExerciseEntry.COLUMN_NAME_EXERCISE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT " + COMMA_SEP +
			ExerciseEntry.COLUMN_NAME_TYPE + " INTEGER NOT NULL CONSTRAINT DF_TypeId DEFAULT 0" + COMMA_SEP + 
			ExerciseEntry.COLUMN_NAME_DESCRIPTION + " TEXT NOT NULL" + 
			");";
	
	//Adds the TypeId column to an existing table
	public static final String SQL_ALTER_TABLE_ADD_TYPEID = "ALTER TABLE " + ExerciseEntry.TABLE_NAME + " ADD COLUMN " + ExerciseEntry.COLUMN_NAME_TYPE + " " + INTEGER_TYPE + " NOT NULL CONSTRAINT DF_TypeId DEFAULT 0";
	
	
	/* Inner class that defines the table contents */
    public static abstract class ExerciseEntry implements BaseColumns {
        public static final String TABLE_NAME = "Exercises";
        public static final String COLUMN_NAME_EXERCISE_ID = "ExerciseId";
        public static final String COLUMN_NAME_DESCRIPTION = "Description";
        public static final String COLUMN_NAME_TYPE = "TypeId";
    }
}
