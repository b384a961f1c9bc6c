/*
 * Creates, migrates and backs up the app's SQLite database of exercises, one-rep-max records,
 * workouts, sessions and plans. The platform calls onConfigure each time the database opens, then
 * onCreate for a new file or onUpgrade when the stored version is below DATABASE_VERSION. Both
 * paths build the same final schema. Both hand the open database to the exercise repository,
 * through the stored context, before seeding default exercises. UpdateToV3 rebuilds tables by
 * copying them to temporary tables and back, and it relies on execBatch to run several
 * semicolon-separated statements. BackupOnSD is static and copies the raw database file to
 * external storage, apart from any helper instance.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DroidBuilderDBHelper  extends SQLiteOpenHelper{

    private static final String DATABASE_NAME = "droidBuilding.db";
    /**
     * Schema version compared with the stored one; raising it requires a new oldVersion block in
     * onUpgrade and the same end schema in onCreate, or new and upgraded installs will diverge.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Kept only so the repository calls in onCreate and onUpgrade can reach the exercise
     * repository.
     */
    private final Context context;

    public DroidBuilderDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            db.setForeignKeyConstraintsEnabled(true);
        } else {
            db.execSQL("PRAGMA foreign_keys=ON");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "";

        // Tables are created one statement per execSQL call. Some foreign keys name tables created
        // further down, such as Workouts referencing WorkoutSessions; SQLite accepts this because
        // references are checked when rows change, not when the table is declared.
        sql += "CREATE TABLE Exercises (ExerciseId INTEGER PRIMARY KEY AUTOINCREMENT ,";
        sql += "TypeId INTEGER NOT NULL CONSTRAINT DF_TypeId DEFAULT 0,";
        sql += "Description TEXT NOT NULL);";
        db.execSQL(sql);

        sql = "CREATE TABLE MaxReps (MaxRepId INTEGER PRIMARY KEY AUTOINCREMENT ,";
        sql += "Date REAL NOT NULL ,";
        sql += "ExerciseId INTEGER NOT NULL ,";
        sql += "MaxRepCalcId INTEGER NOT NULL ,";
        sql += "UMId INTEGER NOT NULL ,";
        sql += "Weight REAL NOT NULL ,";
        sql += "Reps INTEGER NOT NULL ,";
        sql += "Value REAL NOT NULL,";
        sql += "FOREIGN KEY (ExerciseId) REFERENCES Exercises(ExerciseId));";
        db.execSQL(sql);




        sql = "CREATE TABLE Workouts (WorkoutId INTEGER PRIMARY KEY AUTOINCREMENT ,";
        sql += "TypeId INTEGER NOT NULL ,";
        sql += "Item INTEGER DEFAULT 0 ,";
        sql += "WorkoutSessionId INTEGER NULL ,";
        sql += "ExerciseId INTEGER NULL,";
        sql += "FOREIGN KEY (WorkoutSessionId) REFERENCES WorkoutSessions(WorkoutSessionId),";
        sql += "FOREIGN KEY (ExerciseId) REFERENCES Exercises(ExerciseId));";
        db.execSQL(sql);

        // ClassicWorkouts, PyramidalWorkouts, CardioWorkouts, RestWorkouts and SupersetWorkout
        // share their primary key with Workouts, so each row extends exactly one Workouts row, and
        // that Workouts row must be inserted first.
        sql = "CREATE TABLE ClassicWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL ,";
        sql += "Series INTEGER NOT NULL ,";
        sql += "Reps INTEGER NOT NULL ,";
        sql += "Weight REAL NOT NULL ,";
        sql += "Rest INTEGER NOT NULL ,";
        sql += "IdUm INTEGER NULL,";
        sql += "FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
        db.execSQL(sql);

        sql = "CREATE TABLE PyramidalWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL,";
        sql += "FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
        db.execSQL(sql);

        sql = "CREATE TABLE PyramidalSeriesWorkouts (PyramidalSerieId INTEGER PRIMARY KEY AUTOINCREMENT ,";
        sql += "WorkoutId INTEGER NOT NULL ,";
        sql += "Reps INTEGER NOT NULL ,";
        sql += "Weight REAL NOT NULL ,";
        sql += "Rest INTEGER NOT NULL ,";
        sql += "Item INTEGER NOT NULL ,";
        sql += "IdUm INTEGER NULL,";
        sql += "FOREIGN KEY (WorkoutId) REFERENCES PyramidalWorkouts(WorkoutId));";
        db.execSQL(sql);

        sql = "CREATE TABLE CardioWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL ,";
        sql += "TotalMilliseconds INTEGER NOT NULL  ,";
        sql += "FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
        db.execSQL(sql);

        sql = "CREATE TABLE RestWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL ,";
        sql += "TotalMilliseconds INTEGER NOT NULL,";
        sql += "FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
        db.execSQL(sql);

        sql = "CREATE TABLE WorkoutSessions (WorkoutSessionId INTEGER PRIMARY KEY AUTOINCREMENT ,";
        sql += "WorkoutPlanId INTEGER NOT NULL,";
        sql += "Notes TEXT NULL,";
        sql += "Day INTEGER NOT NULL,";
        sql += "FOREIGN KEY (WorkoutPlanId) REFERENCES WorkoutPlan(WorkoutPlanId));";
        db.execSQL(sql);

        sql = "CREATE TABLE WorkoutPlan (WorkoutPlanId INTEGER PRIMARY KEY AUTOINCREMENT ,";
        sql += "Name TEXT NOT NULL,";
        sql += "DtStart INTEGER NULL ,";
        sql += "DtEnd INTEGER NULL ,";
        sql += "Notes TEXT NULL);";
        db.execSQL(sql);

        sql = "CREATE TABLE SupersetWorkout (WorkoutId INTEGER PRIMARY KEY NOT NULL ,";
        sql += "FOREIGN KEY (WorkoutId) REFERENCES Workouts(WorkoutId));";
        db.execSQL(sql);

        // RefWorkoutId points back into Workouts, so a superset row links its own SupersetWorkout
        // entry to another existing workout, ordered by Item.
        sql = "CREATE TABLE SupersetSeriesWorkout (Id INTEGER PRIMARY KEY AUTOINCREMENT ,";
        sql += "WorkoutId INTEGER NOT NULL ,";
        sql += "RefWorkoutId INTEGER NOT NULL ,";
        sql += "Item INTEGER NOT NULL ,";
        sql += "FOREIGN KEY (WorkoutId) REFERENCES SupersetWorkout(WorkoutId),";
        sql += "FOREIGN KEY (RefWorkoutId) REFERENCES Workouts(WorkoutId));";
        db.execSQL(sql);

        // The database is handed to the repository before the seeding calls, and the same order is
        // used in onUpgrade; the seed rows are then written through this same database while it is
        // still being created.
        RepositoryProvider.getExerciseRepository(this.context).setTransactionalDatabase(db);
        RepositoryProvider.getExerciseRepository(this.context).InsertDefaultExercises();
        RepositoryProvider.getExerciseRepository(this.context).InsertDefaultCardioExercises();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql="";
        // The blocks are cumulative and not exclusive: from version 1 both run in order, from
        // version 2 only the second, and from version 3 neither.
        if (oldVersion < 2) {
            sql = "CREATE TABLE Workouts (WorkoutId INTEGER PRIMARY KEY AUTOINCREMENT ,";
            sql += "TypeId INTEGER NOT NULL ,";
            sql += "Item INTEGER DEFAULT 0 ,";
            sql += "WorkoutSessionId INTEGER NULL ,";
            sql += "ExerciseId INTEGER NULL,";
            sql += "FOREIGN KEY (WorkoutSessionId) REFERENCES WorkoutSessions(WorkoutSessionId),";
            sql += "FOREIGN KEY (ExerciseId) REFERENCES Exercises(ExerciseId));";
            db.execSQL(sql);

            sql = "CREATE TABLE ClassicWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL ,";
            sql += "Series INTEGER NOT NULL ,";
            sql += "Reps INTEGER NOT NULL ,";
            sql += "Weight REAL NOT NULL ,";
            sql += "Rest INTEGER NOT NULL ,";
            sql += "IdUm INTEGER NULL,";
            sql += "FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
            db.execSQL(sql);

            sql = "CREATE TABLE PyramidalWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL,";
            sql += "FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
            db.execSQL(sql);

            sql = "CREATE TABLE PyramidalSeriesWorkouts (PyramidalSerieId INTEGER PRIMARY KEY AUTOINCREMENT ,";
            sql += "WorkoutId INTEGER NOT NULL ,";
            sql += "Reps INTEGER NOT NULL ,";
            sql += "Weight REAL NOT NULL ,";
            sql += "Rest INTEGER NOT NULL ,";
            sql += "Item INTEGER NOT NULL ,";
            sql += "IdUm INTEGER NULL,";
            sql += "FOREIGN KEY (WorkoutId) REFERENCES PyramidalWorkouts(WorkoutId));";
            db.execSQL(sql);

            sql = "CREATE TABLE CardioWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL ,";
            sql += "TotalMilliseconds INTEGER NOT NULL  ,";
            sql += "FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
            db.execSQL(sql);

            sql = "CREATE TABLE RestWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL ,";
            sql += "TotalMilliseconds INTEGER NOT NULL,";
            sql += "FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
            db.execSQL(sql);

            sql = "CREATE TABLE WorkoutSessions (WorkoutSessionId INTEGER PRIMARY KEY AUTOINCREMENT ,";
            sql += "WorkoutPlanId INTEGER NOT NULL,";
            sql += "Notes TEXT NULL,";
            sql += "Day INTEGER NOT NULL,";
            sql += "FOREIGN KEY (WorkoutPlanId) REFERENCES WorkoutPlan(WorkoutPlanId));";
            db.execSQL(sql);

            sql = "CREATE TABLE WorkoutPlan (WorkoutPlanId INTEGER PRIMARY KEY AUTOINCREMENT ,";
            sql += "Name TEXT NOT NULL,";
            sql += "DtStart INTEGER NULL ,";
            sql += "DtEnd INTEGER NULL ,";
            sql += "Notes TEXT NULL);";
            db.execSQL(sql);

            // Existing exercise rows receive the default TypeId of 0. Only the cardio defaults are
            // seeded here, so exercises that are already stored are kept and the general defaults
            // are not inserted a second time.
            sql = "ALTER TABLE Exercises ADD COLUMN TypeId  INTEGER NOT NULL CONSTRAINT DF_TypeId DEFAULT 0";
            db.execSQL(sql);

            RepositoryProvider.getExerciseRepository(this.context).setTransactionalDatabase(db);
            RepositoryProvider.getExerciseRepository(this.context).InsertDefaultCardioExercises();
        }

        if (oldVersion < 3) {
            // Rebuilds the existing tables first. The two superset tables are created only
            // afterwards, so they reference the rebuilt Workouts table.
            UpdateToV3(db);
            sql = "CREATE TABLE SupersetWorkout (WorkoutId INTEGER PRIMARY KEY NOT NULL ,";
            sql += "FOREIGN KEY (WorkoutId) REFERENCES Workouts(WorkoutId));";
            db.execSQL(sql);

            sql = "CREATE TABLE SupersetSeriesWorkout (Id INTEGER PRIMARY KEY AUTOINCREMENT ,";
            sql += "WorkoutId INTEGER NOT NULL ,";
            sql += "RefWorkoutId INTEGER NOT NULL ,";
            sql += "Item INTEGER NOT NULL ,";
            sql += "FOREIGN KEY (WorkoutId) REFERENCES SupersetWorkout(WorkoutId),";
            sql += "FOREIGN KEY (RefWorkoutId) REFERENCES Workouts(WorkoutId));";
            db.execSQL(sql);
        }
    }

    /**
     * Rebuilds eight tables by copying each one to a Tmp table, dropping it, recreating it with
     * the current definition and copying the rows back. Everything runs inside one transaction: if
     * any statement throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
     * rebuild back. Inside onUpgrade this transaction is nested in the helper's own upgrade
     * transaction.
     */
    private void UpdateToV3(SQLiteDatabase db) {
        String sql = "";
        try {
            db.beginTransaction();

            // CREATE TABLE AS SELECT copies data and column order but not keys or constraints,
            // which is enough to hold the rows while the originals are dropped.
            sql  = "CREATE TABLE TmpPyramidalSeriesWorkouts AS SELECT * FROM PyramidalSeriesWorkouts;";
            sql += "CREATE TABLE TmpPyramidalWorkouts AS SELECT * FROM PyramidalWorkouts;";
            sql += "CREATE TABLE TmpClassicWorkouts AS SELECT * FROM ClassicWorkouts;";
            sql += "CREATE TABLE TmpCardioWorkouts AS SELECT * FROM CardioWorkouts;";
            sql += "CREATE TABLE TmpRestWorkouts AS SELECT * FROM RestWorkouts;";
            sql += "CREATE TABLE TmpWorkouts AS SELECT * FROM Workouts;";
            sql += "CREATE TABLE TmpWorkoutSessions AS SELECT * FROM WorkoutSessions;";
            sql += "CREATE TABLE TmpMaxReps AS SELECT * FROM MaxReps;";
            execBatch(db, sql);

            // Drops run from referencing tables to referenced ones, for example
            // PyramidalSeriesWorkouts before PyramidalWorkouts and the subtype tables before
            // Workouts. With foreign keys on, this means no remaining row points at a table
            // already removed.
            sql  = "DROP TABLE PyramidalSeriesWorkouts;";
            sql += "DROP TABLE PyramidalWorkouts;";
            sql += "DROP TABLE ClassicWorkouts;";
            sql += "DROP TABLE CardioWorkouts;";
            sql += "DROP TABLE RestWorkouts;";
            sql += "DROP TABLE Workouts;";
            sql += "DROP TABLE WorkoutSessions;";
            sql += "DROP TABLE MaxReps;";
            execBatch(db, sql);

            sql  = "CREATE TABLE PyramidalSeriesWorkouts (PyramidalSerieId INTEGER PRIMARY KEY AUTOINCREMENT ,WorkoutId INTEGER NOT NULL ,Reps INTEGER NOT NULL ,Weight REAL NOT NULL ,Rest INTEGER NOT NULL ,Item INTEGER NOT NULL ,IdUm INTEGER NULL,FOREIGN KEY (WorkoutId) REFERENCES PyramidalWorkouts(WorkoutId));";
            sql += "CREATE TABLE PyramidalWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL,FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
            sql += "CREATE TABLE ClassicWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL ,Series INTEGER NOT NULL ,Reps INTEGER NOT NULL ,Weight REAL NOT NULL ,Rest INTEGER NOT NULL ,IdUm INTEGER NULL,FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
            sql += "CREATE TABLE CardioWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL ,TotalMilliseconds INTEGER NOT NULL  ,FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
            sql += "CREATE TABLE RestWorkouts (WorkoutId INTEGER PRIMARY KEY NOT NULL ,TotalMilliseconds INTEGER NOT NULL,FOREIGN KEY(WorkoutId) REFERENCES Workouts(WorkoutId));";
            sql += "CREATE TABLE Workouts (WorkoutId INTEGER PRIMARY KEY AUTOINCREMENT ,TypeId INTEGER NOT NULL ,Item INTEGER DEFAULT 0 ,WorkoutSessionId INTEGER NULL ,ExerciseId INTEGER NULL,FOREIGN KEY (WorkoutSessionId) REFERENCES WorkoutSessions(WorkoutSessionId),FOREIGN KEY (ExerciseId) REFERENCES Exercises(ExerciseId));";
            sql += "CREATE TABLE WorkoutSessions (WorkoutSessionId INTEGER PRIMARY KEY AUTOINCREMENT ,WorkoutPlanId INTEGER NOT NULL,Notes TEXT NULL,Day INTEGER NOT NULL,FOREIGN KEY (WorkoutPlanId) REFERENCES WorkoutPlan(WorkoutPlanId));";
            sql += "CREATE TABLE MaxReps (MaxRepId INTEGER PRIMARY KEY AUTOINCREMENT ,Date REAL NOT NULL ,ExerciseId INTEGER NOT NULL ,MaxRepCalcId INTEGER NOT NULL ,UMId INTEGER NOT NULL ,Weight REAL NOT NULL ,Reps INTEGER NOT NULL ,Value REAL NOT NULL,FOREIGN KEY (ExerciseId) REFERENCES Exercises(ExerciseId));";
            execBatch(db, sql);

            // Rows are restored parent first: WorkoutSessions, then Workouts, then the subtype
            // tables, with PyramidalWorkouts before its series. With foreign keys enforced,
            // inserting a child before its parent would fail the check and abort the migration.
            sql  = "INSERT INTO WorkoutSessions SELECT * FROM TmpWorkoutSessions;";
            db.execSQL(sql);

            // Columns are listed explicitly so that ExerciseId can be mapped. A stored 0 becomes
            // NULL, which the new nullable foreign key accepts, while a real id such as 5 is
            // copied unchanged and must exist in Exercises.
            sql  = "INSERT INTO Workouts SELECT WorkoutId,TypeId,Item,WorkoutSessionId,CASE WHEN ExerciseId=0 THEN NULL ELSE ExerciseId END AS ExerciseId FROM TmpWorkouts;";
            db.execSQL(sql);

            // The remaining copies use SELECT *, which depends on each Tmp table keeping the same
            // column order as the table just recreated.
            sql  = "INSERT INTO ClassicWorkouts SELECT * FROM TmpClassicWorkouts;";
            db.execSQL(sql);

            sql  = "INSERT INTO CardioWorkouts SELECT * FROM TmpCardioWorkouts;";
            db.execSQL(sql);

            sql  = "INSERT INTO RestWorkouts SELECT * FROM TmpRestWorkouts;";
            db.execSQL(sql);

            sql  = "INSERT INTO PyramidalWorkouts SELECT * FROM TmpPyramidalWorkouts;";
            db.execSQL(sql);

            sql  = "INSERT INTO PyramidalSeriesWorkouts SELECT * FROM TmpPyramidalSeriesWorkouts;";
            db.execSQL(sql);

            sql  = "INSERT INTO MaxReps SELECT * FROM TmpMaxReps;";
            db.execSQL(sql);

            // The Tmp tables are dropped only after every copy has succeeded.
            sql  = "DROP TABLE TmpPyramidalSeriesWorkouts;DROP TABLE TmpPyramidalWorkouts;DROP TABLE TmpClassicWorkouts;DROP TABLE TmpCardioWorkouts;DROP TABLE TmpRestWorkouts;DROP TABLE TmpWorkouts;DROP TABLE TmpWorkoutSessions;DROP TABLE TmpMaxReps;";
            execBatch(db, sql);

            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Splits on every semicolon, so no statement passed here may contain a semicolon inside a
     * quoted literal. A trailing semicolon causes no empty command, because String.split drops
     * trailing empty strings: "A;B;" yields the two commands A and B.
     */
    private void execBatch (SQLiteDatabase db, String sql) {
        String[] commands = sql.split(";");   // remember escaping!
        for (String command : commands) {
            db.execSQL(command);
        }
    }

    /**
     * Copies the database file byte for byte to the root of external storage under the same file
     * name, replacing any earlier backup there. If the source file is absent, nothing happens and
     * no exception is thrown. It works on the file directly, not through an open helper instance.
     */
    public static void BackupOnSD() throws IOException {

        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();

        // The path is resolved under Environment.getDataDirectory(); it names the package
        // directory explicitly rather than taking it from a context.
        String  currentDBPath = "//data//it.dalrodex.droidbuilding.onerepmaxcalcpro//databases//droidBuilding.db";
        String backupDBPath = "droidBuilding.db";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);

        if (currentDB.exists()) {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // A single transferFrom call copies starting at position 0, for up to src.size()
            // bytes.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
        }
    }
}
