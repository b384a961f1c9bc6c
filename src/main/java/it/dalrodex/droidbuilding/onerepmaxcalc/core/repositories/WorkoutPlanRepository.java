/*
 * Persists WorkoutPlan rows in the WorkoutPlan table and cascades inserts, updates and deletes to
 * each plan's sessions through the WorkoutSessionRepository from RepositoryProvider. Multi-row
 * inserts, deletes and Clear run inside transactions from the base class, and a per-id cache is
 * kept in step when enabled. Plain selects load only plan columns. LoadSessions, SelectNoLazy and
 * CopyPlan fill in sessions and, when asked, their workouts.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;
import java.util.Collections;

public class WorkoutPlanRepository extends CachedTransactionalRepository<WorkoutPlan> 
implements IDbRepository<WorkoutPlan>
{
	public WorkoutPlanRepository(Context context)
	{
		super(context);
	}

	@Override
	public long Insert(WorkoutPlan entity)
	{
		// The single insert goes through BulkInsertCore, so it gets the same transaction and
		// session cascade, and it returns the id assigned there.
		return this.Insert(entity, null);
	}	
	
	private long Insert(WorkoutPlan entity, SQLiteDatabase dbSql)
	{
		WorkoutPlan[] toInsert = new WorkoutPlan[1];
		toInsert[0] = entity;
		this.BulkInsertCore(toInsert);
		return entity.IdWorkoutPlan;
	}
	
	public void BulkInsert(WorkoutPlan[] entities)
	{
    	this.BulkInsertCore(entities);
	}

	/**
	 * Each plan is inserted, its new id is copied into every session as IdWorkoutPlan, and those
	 * sessions are inserted, all inside one transaction. insertOrThrow raises on failure, so the
	 * finally block ends the transaction without marking it successful and the exception
	 * propagates.
	 */
	private void BulkInsertCore(WorkoutPlan[] entities)
	{
		SQLiteDatabase db = this.getTransactionalDatabase();
		boolean ok = false;
		try
		{
			this.beginTransaction();
			
			for (WorkoutPlan pl : entities)
			{
				ContentValues values = getContentValuesForEntity(pl);
				long id = db.insertOrThrow("WorkoutPlan", null, values);
				pl.IdWorkoutPlan = id;
				WorkoutSessionRepository sessionRepository = RepositoryProvider.getWorkoutSessionRepository(this.context);
				for (WorkoutSession ss : pl.Sessions)
				{
					ss.IdWorkoutPlan = pl.IdWorkoutPlan;
					sessionRepository.Insert(ss);
				}
				if (this.IsEnabledCache())
					super.UpdateToCache(id, pl);
			}
			
			this.setTransactionSuccessful();
			ok = true;
		}
		finally
		{
			this.endTransaction();
		}
		// After a successful commit, every plan is put in the cache again under its final id.
		if (ok)
		{
		    for (WorkoutPlan wp : entities)
		    {
		    	if (this.IsEnabledCache())
		    		super.UpdateToCache(wp.IdWorkoutPlan, wp);
		    }
		}
	}
	
	@Override
	public int Update(WorkoutPlan entity)
	{
		SQLiteDatabase db = this.getTransactionalDatabase();
		ContentValues values = this.getContentValuesForEntity(entity);
        String where = "WorkoutPlanId LIKE ?";
        String[] whereArgs = {String.valueOf(entity.IdWorkoutPlan)};
        int upd = db.update("WorkoutPlan", values, where, whereArgs);
        if (this.IsEnabledCache())
        	super.UpdateToCache(entity.IdWorkoutPlan, entity);
        return upd;
	}

	/**
	 * Updates the plan row, then each session in memory through the session repository's
	 * UpdateDeep. These steps are not wrapped in a transaction here.
	 */
	public void UpdateDeep(WorkoutPlan entity)
	{
		this.Update(entity);
		for (WorkoutSession ss : entity.Sessions)
		{
			RepositoryProvider.getWorkoutSessionRepository(this.context).UpdateDeep(ss);
		}
	}
	
	@Override
	public int Delete(WorkoutPlan entity)
	{
		SQLiteDatabase db = this.getTransactionalDatabase();
		String where = "WorkoutPlanId LIKE ?";
        String[] whereArgs = {String.valueOf(entity.IdWorkoutPlan)};
        int aff;
        try
        {
        	this.beginTransaction();
        	WorkoutSessionRepository wsRepository = RepositoryProvider.getWorkoutSessionRepository(this.context);
        	// Sessions are reloaded from the database first, so the sessions deleted are the
        	// stored ones rather than whatever the in-memory plan holds.
        	RepositoryProvider.getWorkoutPlanRepository(context).LoadSessions(entity);
        	for (WorkoutSession ss : entity.Sessions)
        	{
        		wsRepository.Delete(ss);
        	}
        	aff = db.delete("WorkoutPlan", where, whereArgs);
            this.setTransactionSuccessful();
        }
        finally
        {
        	this.endTransaction();
        }
        // The cache entry is removed only after the transaction ends normally. If an exception is
        // thrown, this line is never reached.
        if (this.IsEnabledCache())
        	super.DeleteFromCache(entity.IdWorkoutPlan);
        return aff;
	}	
	
	@Override
	public WorkoutPlan Find(long id)
	{
		WorkoutPlan plan = null;
		
		if (this.IsEnabledCache())
		{
			plan = super.FindInCache(id);
			if (plan != null)
				return plan;
		}
		
        WorkoutPlan[] res = Select("WorkoutPlanId LIKE ?",
                new String[]{String.valueOf(id)}, null);
        if (res != null && res.length > 0)
        	plan = res[0];

        return plan;
	}

	@Override
	public WorkoutPlan[] Select(String selection, String[] selectionArgs, String orderBy)
	{
		return this.Select(selection, selectionArgs, orderBy, -1);
	}	
	
	/**
	 * A limit of 0 or less means no LIMIT clause. Each row read replaces the cached instance for
	 * its id, and sessions are not loaded here.
	 */
	private WorkoutPlan[] Select(String selection, String[] selectionArgs, String orderBy, int limit)
	{
        SQLiteDatabase db = this.getTransactionalDatabase();
        String[] columns = this.getProjectionForEntity();
        Cursor c;
        if (limit > 0)
            c = db.query("WorkoutPlan", columns, selection, selectionArgs, null, null, orderBy, String.valueOf(limit));
        else
        	c = db.query("WorkoutPlan", columns, selection, selectionArgs, null, null, orderBy);
        
        ArrayList<WorkoutPlan> items = new ArrayList<WorkoutPlan>();
        while (c.moveToNext()) 
        {
        	WorkoutPlan newItem = new WorkoutPlan();
        	newItem.IdWorkoutPlan = c.getLong(c.getColumnIndex("WorkoutPlanId"));
			newItem.Name = c.getString(c.getColumnIndex("Name"));
			newItem.DtStart = c.getLong(c.getColumnIndex("DtStart"));
			newItem.DtEnd = c.getLong(c.getColumnIndex("DtEnd"));
			newItem.Notes = c.getString(c.getColumnIndex("Notes"));
            items.add(newItem);
            if (this.IsEnabledCache())
            	super.UpdateToCache(newItem.IdWorkoutPlan, newItem);
        }
        c.close();
        WorkoutPlan[] res = items.toArray(new WorkoutPlan[items.size()]);
        return res;
	}

	public WorkoutPlan[] SelectNoLazy(String selection, String[] selectionArgs, String orderBy)
	{
		return this.SelectNoLazy(selection, selectionArgs, orderBy, -1);
	}	
	
	/**
	 * Two passes are made: sessions are attached to every plan first, then workouts are loaded for
	 * all the collected sessions.
	 */
	private WorkoutPlan[] SelectNoLazy(String selection, String[] selectionArgs, String orderBy, int limit)
	{
		WorkoutPlan[] plans = this.Select(selection, selectionArgs, orderBy, limit);
		ArrayList<WorkoutSession> loadedSessions = new ArrayList<WorkoutSession>();
		for (WorkoutPlan pl : plans)
		{
			this.LoadSessions(pl);
			loadedSessions.addAll(pl.Sessions);
		}
		
		for (WorkoutSession ss : loadedSessions)
		{
			RepositoryProvider.getWorkoutSessionRepository(context).LoadWorkouts(ss);
		}
		
		return plans;
	}  
	
	/**
	 * Each plan goes through Delete, so its sessions are removed too. All of it runs in one outer
	 * transaction around the per-plan transactions.
	 */
	public void Clear()
	{
		this.getTransactionalDatabase();
		try
		{
			this.beginTransaction();
			WorkoutPlan[] plans = Select("", null, null);
			for (WorkoutPlan pl : plans)
			{
				Delete(pl);
			}
			
			this.setTransactionSuccessful();
		}
		finally
		{
			this.endTransaction();
		}
	}
	
	public void LoadSessions(WorkoutPlan plan)
	{
		this.LoadSessions(plan, false);
	}
	
	/**
	 * Replaces the plan's session list with the sessions whose WorkoutPlanId equals the plan's id.
	 * If loadWorkouts is true, it also loads workouts for those sessions.
	 */
	public void LoadSessions(WorkoutPlan plan, boolean loadWorkouts)
	{
		WorkoutSession[] sessions =
				RepositoryProvider.getWorkoutSessionRepository(this.context).Select(
						"WorkoutSessions.WorkoutPlanId LIKE ?", new String[] { String.valueOf(plan.IdWorkoutPlan)}, null);

		plan.Sessions.clear();
		Collections.addAll(plan.Sessions, sessions);
				
		if (loadWorkouts)
			RepositoryProvider.getWorkoutSessionRepository(this.context).LoadWorkouts(plan.Sessions);
	}

	/**
	 * Sessions and workouts are loaded first so the clone carries the full tree before ResetKeys
	 * is applied to the copy.
	 */
	public WorkoutPlan CopyPlan(WorkoutPlan plan)
	{
		this.LoadSessions(plan, true);
		WorkoutPlan planCopy = plan.Clone();
		planCopy.ResetKeys();
		return planCopy;
	}
	
	/**
	 * Nothing is written to the database here. editPlan is assigned into the instance Find
	 * returns, which is the cached one when the cache holds it.
	 */
	public void CommitChanges(WorkoutPlan editPlan)
	{
		WorkoutPlan wp = RepositoryProvider.getWorkoutPlanRepository(this.context).Find(editPlan.IdWorkoutPlan);
		wp.Assign(editPlan);
	}
	
    private String[] getProjectionForEntity()
    {
        return new String[]
        {
        	"WorkoutPlanId",
        	"Name",
        	"DtStart",
        	"DtEnd",
        	"Notes"
        };
    }

    private ContentValues getContentValuesForEntity(WorkoutPlan entity)
    {
        ContentValues values = new ContentValues();
        
		// An id of 0 or less is left out so the insert gets a new row id. DtStart and DtEnd of 0
		// are also left out, so an insert leaves those columns at their defaults and an update
		// keeps their stored values.
		if (entity.IdWorkoutPlan > 0)
			values.put("WorkoutPlanId", entity.IdWorkoutPlan);
		values.put("Name", entity.Name);
		if (entity.DtStart != 0)
			values.put("DtStart", entity.DtStart);
	    if (entity.DtEnd != 0)
	    	values.put("DtEnd", entity.DtEnd);
		values.put("Notes", entity.Notes);
        
        return values;
    }
}
