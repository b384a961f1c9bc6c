/*
 * Persists MaxRep records in the MaxReps SQLite table and keeps the base class's per-id cache in
 * step with every insert, update, delete, select and clear, whenever caching is enabled. Queries
 * go through the four-argument Select, which maps cursor rows to new MaxRep objects and refreshes
 * the cache. Find checks the cache before querying. Helper methods resolve a record's exercise,
 * calculator and unit through RepositoryProvider, and getMaxRepPerExercise groups all stored
 * records by exercise.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeMap;

public class MaxRepRepository extends CachedTransactionalRepository<MaxRep> implements IDbRepository<MaxRep>
{
	public MaxRepRepository(Context context)
	{
		super(context);
	}

	@Override
	public long Insert(MaxRep entity)
	{
		// Insert wraps the entity in a one-element array so id assignment and caching happen in
		// BulkInsert alone, and it returns the id written back there.
		MaxRep[] toInsert = new MaxRep[1];
		toInsert[0] = entity;
		this.BulkInsert(toInsert);
		return entity.IdMaxRep;
	}
	
	public void BulkInsert(MaxRep[] entities)
	{
		SQLiteDatabase db = this.getTransactionalDatabase();
		
		for (MaxRep rp : entities)
		{
			ContentValues values = getContentValuesForEntity(rp);
			// db.insert returns the new row id, or -1 if the insert fails, and that value is
			// stored on the entity and used as its cache key.
			long id = db.insert("MaxReps", null, values);
			rp.IdMaxRep = id;
			if (this.IsEnabledCache())
				super.UpdateToCache(id, rp);
		}
	}
		
	@Override
	public int Update(MaxRep entity)
	{
		SQLiteDatabase db = this.getTransactionalDatabase();
		ContentValues values = this.getContentValuesForEntity(entity);
        String where = "MaxRepId LIKE ?";
        String[] whereArgs = {String.valueOf(entity.IdMaxRep)};
        int upd = db.update("MaxReps", values, where, whereArgs);
        if (this.IsEnabledCache())
        	super.UpdateToCache(entity.IdMaxRep, entity);
        return upd;
	}

	@Override
	public int Delete(MaxRep entity)
	{
		SQLiteDatabase db = this.getTransactionalDatabase();
		String where = "MaxRepId LIKE ?";
        String[] whereArgs = {String.valueOf(entity.IdMaxRep)};
        int aff = db.delete("MaxReps", where, whereArgs);
        if (this.IsEnabledCache())
        	super.DeleteFromCache(entity.IdMaxRep);
        return aff;
	}

	@Override
	public MaxRep Find(long id)
	{
		MaxRep rep = null;
		
		if (this.IsEnabledCache())
		{
			rep = super.FindInCache(id);
			if (rep != null)
				return rep;
		}
		
        // This is reached on a cache miss or when caching is off, and it returns null when no row
        // matches.
        MaxRep[] res = Select("MaxRepId LIKE ?",
                new String[]{String.valueOf(id)}, null);
        if (res != null && res.length > 0)
        	rep = res[0];

        return rep;
	}
		
	@Override
	public MaxRep[] Select(String selection, String[] selectionArgs, String orderBy)
	{
		return this.Select(selection, selectionArgs, orderBy, -1);
	}
	
	public MaxRep[] Select(String selection, String[] selectionArgs, String orderBy, int limit) 
	{
        SQLiteDatabase db = this.getTransactionalDatabase();
        String[] columns = getProjectionForEntity();
        Cursor c;
        // A limit of 0 or less, such as the -1 passed by the three-argument overload, means no
        // LIMIT clause.
        if (limit > 0)
            c = db.query("MaxReps", columns, selection, selectionArgs, null, null, orderBy, String.valueOf(limit));
        else
        	c = db.query("MaxReps", columns, selection, selectionArgs, null, null, orderBy);
        
        ArrayList<MaxRep> items = new ArrayList<MaxRep>();
        while (c.moveToNext()) 
        {
        	MaxRep newItem = new MaxRep();
            newItem.IdExercise = c.getLong(c.getColumnIndex("ExerciseId"));
            newItem.IdMaxRep = c.getLong(c.getColumnIndex("MaxRepId"));
            newItem.IdMaxRepCalc = c.getLong(c.getColumnIndex("MaxRepCalcId"));
            newItem.Value = c.getFloat(c.getColumnIndex("Value"));
            newItem.IdUm = c.getInt(c.getColumnIndex("UMId"));
            // Date is stored as epoch milliseconds (see getContentValuesForEntity) and rebuilt
            // from that long here.
            newItem.Date = new Date(c.getLong(c.getColumnIndex("Date")));
            newItem.Weight = c.getFloat(c.getColumnIndex("Weight"));
            newItem.Reps = c.getInt(c.getColumnIndex("Reps"));
            items.add(newItem);
            
    		// Every row read replaces any cached instance for the same id, so a later Find returns
    		// this fresh object.
    		if (this.IsEnabledCache())
    			super.UpdateToCache(newItem.IdMaxRep, newItem);
        }
        c.close();
        MaxRep[] res = items.toArray(new MaxRep[items.size()]);
        return res;
    }

	/**
	 * Deletes every row in MaxReps, then empties the cache so it cannot serve records that were
	 * removed.
	 */
	public void Clear()
	{
       	this.getTransactionalDatabase().delete("MaxReps", "", null);
       	if (this.IsEnabledCache())
           	super.ClearCache();
	}
	
	public Exercise getExercise(MaxRep maxRep)
	{
		return RepositoryProvider.getExerciseRepository(this.context).Find(maxRep.IdExercise);
	}
	
	public IMaxRepCalc getMaxRepCalc(MaxRep maxRep)
	{
		return RepositoryProvider.getMaxRepCalcRepository(this.context).Find(maxRep.IdMaxRepCalc);
	}
	
	public UnitOfMeasure getUnitOfMeasure(MaxRep maxRep)
	{
		return RepositoryProvider.getUnitOfMeasureRepository(this.context).Find(maxRep.IdUm);
	}

	public TreeMap<Exercise, ArrayList<MaxRep>> getMaxRepPerExercise(String orderBy)
	{
		return this.getMaxRepPerExercise(orderBy, 0);
	}
	
	/**
	 * Groups records per exercise, keeping at most limit records for each one. The count is
	 * checked only after a record is added, so 0 (what the public overload passes) never caps
	 * anything, and -1 means no cap. With limit 2 and three rows for one exercise, the first two
	 * are kept and the third is skipped until the exercise changes.
	 */
	private TreeMap<Exercise, ArrayList<MaxRep>> getMaxRepPerExercise(String orderBy, int limit)
	{
		// Exercises are ordered and matched by Description, so two exercises with equal
		// descriptions share one key and one list.
		TreeMap<Exercise, ArrayList<MaxRep>> ret = new TreeMap<Exercise, ArrayList<MaxRep>>(new Comparator<Exercise>()
		{
			@Override
			public int compare(Exercise lhs, Exercise rhs)
			{
				return lhs.Description.compareTo(rhs.Description);
			}
		});
		
		boolean limitExceeded = false;
		int limitCount = 0;
		Exercise currentExercise = null;
		
		// Sorting by ExerciseId first keeps each exercise's rows together, which the per-exercise
		// reset below relies on. The caller's order applies within an exercise: "Date DESC" gives
		// "ExerciseId DESC ,Date DESC".
		String tmpOrderBy = "ExerciseId DESC ";
		tmpOrderBy += (orderBy.length() > 0 ? "," + orderBy : "");
		
		MaxRep[] allReps = this.Select(null, null, tmpOrderBy);
		for (MaxRep rep : allReps)
		{
			Exercise ex = RepositoryProvider.getExerciseRepository(this.context).Find(rep.IdExercise);
			
			// Exercises are compared by reference, so a new group starts whenever Find returns a
			// different instance. The count and the limit flag are then reset.
			if (currentExercise != ex)
			{
				currentExercise = ex;
				limitCount = 0;
				limitExceeded = false;
			}
			
			if (!limitExceeded)
			{
				if (!ret.containsKey(ex))	
					ret.put(ex, new ArrayList<MaxRep>());
				
	        	ret.get(ex).add(rep);
	        	limitCount++;
			}
			
			if (limit != -1 && limitCount == limit)
				limitExceeded = true;
		}
				
		return ret;
	}
	
	private String[] getProjectionForEntity()
	{
        return new String[]
        {
            "ExerciseId",
            "MaxRepCalcId",
            "Value",
            "Weight",
            "Reps",
            "MaxRepId",
            "UMId",
            "Date"
        };
    }

    private ContentValues getContentValuesForEntity(MaxRep entity)
    {
        ContentValues values = new ContentValues();

        // An id of 0 or less is left out, so a new row takes the id that db.insert returns.
        if (entity.IdMaxRep > 0)
        	values.put("MaxRepId", entity.IdMaxRep);
        
        values.put("ExerciseId", entity.IdExercise);
        // The date is written as epoch milliseconds, which Select turns back into a Date.
        values.put("Date", entity.Date.getTime());
        values.put("MaxRepCalcId", entity.IdMaxRepCalc);
        values.put("UMId", entity.IdUm);
        values.put("Weight", entity.Weight);
        values.put("Reps", entity.Reps);
        values.put("Value", entity.Value);
        return values;
    }
}
