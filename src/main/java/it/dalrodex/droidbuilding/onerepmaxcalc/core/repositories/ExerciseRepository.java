/*
 * Stores, reads and deletes exercises in the Exercises table, and updates the id-keyed cache on
 * every write and every row read. Writes that touch several rows run between beginTransaction and
 * endTransaction, so under RepositoryProvider they join any outer transaction. Before deleting,
 * Delete asks the MaxRep and Workout repositories from RepositoryProvider whether any of the
 * exercises is in use, and returns a sentinel code instead if one is. The default lists from
 * DefaultExercisesProvider are inserted one entry at a time through Insert.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.DefaultExercisesProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;

/**
 * Repository for {@link Exercise}
 */
public class ExerciseRepository extends CachedTransactionalRepository<Exercise> implements IDbRepository<Exercise> {


    /**
     * Special behavior of {@link #Delete(Exercise[])} when something want to delete a record involved in MaxRep
     */
    public static final int DELETE_RESULT_USED_MAXREP = -9998;
    /**
     * Special behavior of {@link #Delete(Exercise[])} when something want to delete a record involved in Workout
     */
    public static final int DELETE_RESULT_USED_WORKOUT = -9999;

    public ExerciseRepository(Context context) {
        super(context);
    }

    @Override
    public long Insert(Exercise entity){
        final Exercise[] toInsert = new Exercise[1];
        toInsert[0] = entity;
        this.BulkInsert(toInsert);
        // BulkInsert has written the database row id into the entity, so the value returned is the
        // id actually stored.
        return entity.IdExercise;
    }

    public void BulkInsert(Exercise[] entities){
        // getTransactionalDatabase sets the connection field, so this local db and the connection
        // beginTransaction uses are the same object.
        final SQLiteDatabase db = getTransactionalDatabase();
        try {
            beginTransaction();
            for (Exercise ex: entities) {

                final ContentValues values = getContentValuesForEntity(ex);
                // insertOrThrow raises on failure, which skips setTransactionSuccessful. The
                // finally block still ends the transaction, and SQLite then rolls back the whole
                // batch when this is the outermost level. With the cache on, inserting [a, b]
                // stores both under their new ids.
                final long id = db.insertOrThrow("Exercises",null,values);
                ex.IdExercise = id;
                if (IsEnabledCache()) {
                    super.UpdateToCache(id, ex);
                }
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public int Update(Exercise entity){

        final SQLiteDatabase db = getTransactionalDatabase();
        final ContentValues values = getContentValuesForEntity(entity);

        // LIKE with the id as text and no wildcard matches only that id.
        String  selection = "ExerciseId LIKE ?";
        String[]  selectionArgs = { String.valueOf(entity.IdExercise) };

        int upd = db.update("Exercises",
                values,
                selection,
                selectionArgs);

        // The cache takes the entity whatever the value of upd is.
        if (IsEnabledCache()) {
            super.UpdateToCache(entity.IdExercise, entity);
        }
        return upd;
    }

    @Override
    public int Delete(Exercise entity){
        return Delete(new Exercise[] {entity});
    }

    /**
     * Items must be non-empty, because both usage checks build their IN list by dropping a leading
     * comma.
     */
    public int Delete(Exercise[] items) {
        int aff = 0;
        try{
            beginTransaction();
            // Both checks run before any row is removed, so a sentinel return means nothing was
            // deleted. Returning early skips setTransactionSuccessful, while finally still ends
            // the transaction. Example: deleting exercises 3 and 4 when a max rep refers to 4
            // returns DELETE_RESULT_USED_MAXREP (-9998).
            if (CheckMaxRepUsage(items)) {
                return DELETE_RESULT_USED_MAXREP;
            }
            if (CheckWorkoutUsage(items)) {
                return DELETE_RESULT_USED_WORKOUT;
            }
            for (final Exercise ex: items) {
                // aff adds up the rows removed for each item, so a return of 2 for two items means
                // both existed.
                aff += DeleteCore(ex);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        return aff;
    }

    private int DeleteCore(Exercise entity)
    {
        final SQLiteDatabase db = getTransactionalDatabase();

        final String  selection = "ExerciseId LIKE ?";
        final String[]  selectionArgs = { String.valueOf(entity.IdExercise) };

        final int aff = db.delete("Exercises", selection, selectionArgs);
        if (IsEnabledCache()) {
            super.DeleteFromCache(entity.IdExercise);
        }
        return aff;
    }

    public boolean CheckMaxRepUsage(Exercise[] items)
    {
        String inStr = "";
        for (final Exercise ex: items)
        {
            // Builds the IN list from the ids. For ids 3 and 7 the loop makes ",3,7", and
            // substring(1) leaves "3,7". An empty array leaves inStr empty, and substring(1) then
            // throws StringIndexOutOfBoundsException.
            inStr += ","+ex.IdExercise;
        }
        inStr = inStr.substring(1);

        // Any matching max rep row counts as a use. The rows are fetched in full only so the array
        // length can be read.
        final int count = RepositoryProvider.getMaxRepRepository(this.context)
                .Select("ExerciseId IN ("+inStr+")",null,"").length;

        return count > 0;
    }

    public boolean CheckWorkoutUsage(Exercise[] items)
    {
        String inStr = "";
        for (final Exercise ex: items)
        {
            inStr += ","+ex.IdExercise;
        }
        inStr = inStr.substring(1);

        // Same test, run against the rows of WorkoutRepository.
        final int count = RepositoryProvider.getWorkoutRepository(this.context)
                .Select("ExerciseId IN ("+inStr+")",null,"").length;

        return count > 0;
    }

    @Override
    public Exercise Find(long id){
        // A cache hit skips the database. A miss runs Select, which also stores the found row in
        // the cache for the next call.
        if (IsEnabledCache()) {
            Exercise exercise = super.FindInCache(id);
            if (exercise != null) {
                return exercise;
            } // if was cached
        } // if CachedEnabled

        // find it from standard select to db
        final Exercise[] res = Select("ExerciseId LIKE ?",
                new String[]{ String.valueOf(id) }, null);
        return (res != null && res.length > 0) ? res[0] : null;
    }

    @Override
    public Exercise[] Select(String selection, String[] selectionArgs, String orderBy){
        return Select(selection,selectionArgs, orderBy,-1);
    }

    public Exercise[] Select(String selection, String[] selectionArgs, String orderBy, int limit){
        final SQLiteDatabase db = getTransactionalDatabase();
        final String[] columns = getProjectionForEntity();

        // exec select
        Cursor c;
        // A limit of 0 or less, such as the -1 passed by Select without a limit, leaves the query
        // unbounded.
        if (limit > 0) {
            c = db.query("Exercises",columns,selection,selectionArgs,null,null,orderBy, String.valueOf(limit));
        } else {
            c = db.query("Exercises",columns,selection,selectionArgs,null,null,orderBy);
        }

        //move into object
        final ArrayList<Exercise> items = new ArrayList<>();

        while(c.moveToNext()){
            final Exercise newItem = new Exercise();
            newItem.IdExercise = c.getLong(c.getColumnIndex("ExerciseId"));
            newItem.Description = c.getString(c.getColumnIndex("Description"));
            newItem.TypeId = c.getInt(c.getColumnIndex("TypeId"));
            items.add(newItem);

            // Each row read replaces its cache entry, so the cache holds the latest copy seen,
            // including rows read by queries such as existsByDescription.
            if (IsEnabledCache()) {
                super.UpdateToCache(newItem.IdExercise, newItem);
            } // if CachedEnabled
        }
        c.close();

        return items.toArray(new Exercise[items.size()]);
    }

    /**
     * Clear all entities in table
     */
    public void Clear(){
        final SQLiteDatabase db = getTransactionalDatabase();

        // Runs on the current connection without its own beginTransaction. Inside a global
        // transaction it is part of that transaction; otherwise it takes effect at once. The cache
        // is emptied along with the table.
        db.delete("Exercises", "",null);

        if (IsEnabledCache()) {
            super.ClearCache();
        } // if CachedEnabled

    }

    public boolean existsByDescription(String description) {
        return existsByDescription(description, 0L);
    }

    public boolean existsByDescription(String description, long excludeExerciseId) {
        // COLLATE NOCASE makes the match ignore letter case, so "Squat" finds "squat". An
        // excludeExerciseId of 0 adds no exclusion. A non-zero id, such as that of the exercise
        // being renamed, keeps its own row from counting.
        String condition = "Description = ? COLLATE NOCASE ";
        if (excludeExerciseId != 0L) {
            condition += " AND ExerciseId != "+excludeExerciseId;
        }
        final Exercise[] ex = Select(condition,
                new String[] {description}, null);
        return ex != null && ex.length != 0;
    }

    public void InsertDefaultExercises() {
        final DefaultExercisesProvider dp = new DefaultExercisesProvider(this.context);
        for (final Exercise ex : dp.getDefaultExercises()) {
            // Each entry is inserted separately with its own transaction step, and the fixed ids 1
            // to 30 are written as given.
            Insert(ex);
        }
    }

    public void InsertDefaultCardioExercises() {
        final DefaultExercisesProvider dp = new DefaultExercisesProvider(this.context);
        for (final Exercise ex : dp.getDefaultCardioExercises()) {
            Insert(ex);
        }
    }

    // PRIVATE

    private String[] getProjectionForEntity()
    {
        return new String[]{"ExerciseId", "Description", "TypeId"};
    }

    private ContentValues getContentValuesForEntity(Exercise entity)
    {
        final ContentValues values = new ContentValues();
        // Ids of 0 or less are left out, so ExerciseId is set only for entities that already carry
        // an id, such as the fixed default ids.
        if (entity.IdExercise > 0L) {
            values.put("ExerciseId", entity.IdExercise);
        }

        values.put("Description", entity.Description);
        values.put("TypeId", entity.TypeId);
        return values;
    }

}
