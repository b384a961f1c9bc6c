/*
 * Persists WorkoutSession rows in the WorkoutSessions table and keeps the base class's per-id
 * cache in step with writes, deletes and reads when caching is enabled. Inserts and deletes also
 * handle the session's workouts through the workout repository obtained from RepositoryProvider,
 * between this repository's beginTransaction and endTransaction calls. Reads go through one
 * private Select that maps cursor columns into new sessions, and Find checks the cache before
 * querying. Select leaves Workouts unfilled; LoadWorkouts fills them for a batch of sessions with
 * one query, and Delete and CopySession rely on it.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.dalrodex.droidbuilding.common.core.StringHL;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetSerieWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WorkoutSessionRepository extends CachedTransactionalRepository<WorkoutSession> implements IDbRepository<WorkoutSession>
{

    public WorkoutSessionRepository(Context context)
    {
        super(context);
    }

    @Override
    public long Insert(WorkoutSession entity)
    {
        WorkoutSession[] items = new WorkoutSession[1];
        items[0] = entity;
        // The single entity is wrapped in a one-element array so it shares BulkInsert's
        // transaction and cache handling; the returned id is the one BulkInsert wrote back into
        // the entity.
        BulkInsert(items);

        return entity.IdWorkoutSession;
    }

    private void BulkInsert(WorkoutSession[] entities)
    {
        SQLiteDatabase db = getTransactionalDatabase();
        boolean ok = false;
        try
        {
            beginTransaction();
            for (WorkoutSession ws : entities)
            {
                ContentValues values = getContentValuesForEntity(ws);
                // insertOrThrow throws on failure, which skips setTransactionSuccessful and ok, so
                // nothing is cached. The new row id is stored in the entity before the workouts
                // are stamped, because they need it.
                ws.IdWorkoutSession = db.insertOrThrow("WorkoutSessions", null, values);

                // insertiamo tutti i workout
                WorkoutRepository exRepository = RepositoryProvider.getWorkoutRepository(context);
                for (IWorkout wk : ws.Workouts)
                {
                    // Every workout gets the new session id before the bulk insert, so the child
                    // rows point at the row just created.
                    wk.setIdWorkoutSession(ws.IdWorkoutSession);
                }
                exRepository.BulkInsert(ws.Workouts.toArray(new IWorkout[ws.Workouts.size()]));

            }
            setTransactionSuccessful();
            ok = true;
        }
        finally
        {
            endTransaction();
        }
        // The cache is touched only after endTransaction and only when ok was set, so a failed
        // insert leaves no cache entries.
        if (ok)
        {
            for (WorkoutSession ws : entities)
            {
                if (IsEnabledCache())
                {
                    super.UpdateToCache(ws.IdWorkoutSession, ws);
                }
            }
        }
    }

    @Override
    public int Update(WorkoutSession entity)
    {
        SQLiteDatabase db = getTransactionalDatabase();

        ContentValues values = getContentValuesForEntity(entity);
        // The argument holds only digits, so LIKE has no wildcards here and matches the id
        // exactly.
        String where = "WorkoutSessionId LIKE ?";
        String[] whereArgs =
        {String.valueOf(entity.IdWorkoutSession)};

        int upd = db.update("WorkoutSessions", values, where, whereArgs);

        if (IsEnabledCache())
        {
            super.UpdateToCache(entity.IdWorkoutSession, entity);
        }

        return upd;
    }

    public void UpdateDeep(WorkoutSession entity)
    {
        // Only the workouts currently in entity.Workouts are updated; none are added or deleted.
        Update(entity);
        for (IWorkout e : entity.Workouts)
        {
            RepositoryProvider.getWorkoutRepository(context).Update(e);
        }
    }

    @Override
    public int Delete(WorkoutSession entity)
    {
        int aff;
        SQLiteDatabase db = getTransactionalDatabase();

        String where = "WorkoutSessionId LIKE ?";
        String[] whereArgs =
        {String.valueOf(entity.IdWorkoutSession)};

        try
        {
            beginTransaction();
            WorkoutRepository wkRepository = RepositoryProvider.getWorkoutRepository(context);
            // Reloading replaces the in-memory list with what is stored, so every stored workout
            // of the session is deleted, not only the ones the caller had loaded.
            RepositoryProvider.getWorkoutSessionRepository(context).LoadWorkouts(entity);
            for (IWorkout e : entity.Workouts)
            {
                wkRepository.Delete(e);
            }

            // The session row goes after its workouts, inside the same transaction; aff counts the
            // deleted session rows.
            aff = db.delete("WorkoutSessions", where, whereArgs);
            setTransactionSuccessful();
        }
        finally
        {
            endTransaction();
        }

        if (IsEnabledCache())
        {
            super.DeleteFromCache(entity.IdWorkoutSession);
        }

        return aff;
    }

    @Override
    public WorkoutSession Find(long id)
    {
        WorkoutSession session = null;
        // A cache hit returns without touching the database; a miss falls through to Select, which
        // also fills the cache.
        if (IsEnabledCache())
        {
            session = super.FindInCache(id);
            if (session != null)
            {
                return session;
            }
        }
        String where = "WorkoutSessionId LIKE ?";
        String[] whereArgs =
        {String.valueOf(id) };

        WorkoutSession[] res = Select(where, whereArgs, null);
        // Select returns an empty array when no row matches, so Find then returns null.
        if (res != null && res.length > 0)
        {
            session = res[0];
        }

        return session;
    }

    @Override
    public WorkoutSession[] Select(String selection, String[] selectionArgs, String orderBy)
    {
        // A limit of -1 means no LIMIT clause, because of the limit > 0 check below.
        return Select(selection, selectionArgs, orderBy, -1);
    }

    private WorkoutSession[] Select(String selection, String[] selectionArgs, String orderBy, int limit)
    {
        SQLiteDatabase db = getTransactionalDatabase();

        String[] columns = getProjectionForEntity();

        Cursor c;
        if (limit > 0)
        {
            c = db.query("WorkoutSessions", columns, selection, selectionArgs, null, null, orderBy, String.valueOf(limit));
        }
        else
        {
            c = db.query("WorkoutSessions", columns, selection, selectionArgs, null, null, orderBy);
        }

        ArrayList<WorkoutSession> items = new ArrayList<WorkoutSession>();

        while (c.moveToNext())
        {
            WorkoutSession newItem = new WorkoutSession();
            // Columns are looked up by name, so the projection order does not matter; Workouts
            // stays empty until LoadWorkouts is called.
            newItem.IdWorkoutSession = c.getLong(c.getColumnIndex("WorkoutSessionId"));
            newItem.IdWorkoutPlan = c.getLong(c.getColumnIndex("WorkoutPlanId"));
            newItem.Day = c.getInt(c.getColumnIndex("Day"));
            newItem.Notes = c.getString(c.getColumnIndex("Notes"));

            items.add(newItem);
            if (IsEnabledCache())
            {
                // Every row read is pushed into the cache, so a later Find for that id is served
                // from memory.
                super.UpdateToCache(newItem.IdWorkoutSession, newItem);
            }
        }
        c.close();

        return items.toArray(new WorkoutSession[items.size()]);
    }

    public void Clear()
    {
        try
        {
            beginTransaction();
            // An empty selection applies no WHERE clause, so every session is returned.
            WorkoutSession[] sessions = Select("", null, null);
            for (WorkoutSession ss : sessions)
            {
                // Each Delete also removes that session's workouts before its row.
                Delete(ss);
            }
            setTransactionSuccessful();
        }
        finally
        {
            endTransaction();
        }
    }

    public WorkoutSession CopySession(WorkoutSession session)
    {
        // formula:
        // 1) carico la session con i suoi workouts
        // 2) la clono
        // 3) resetto tutte le chiavi
        LoadWorkouts(session);
        // The clone is taken after loading so it carries the workouts; ResetKeys acts on the copy
        // only, and the loop then drops any workout whose id is below zero.
        WorkoutSession sessionCopy = session.Clone();
        sessionCopy.ResetKeys();
        Iterator<IWorkout> it = sessionCopy.Workouts.iterator();
        while (it.hasNext())
        {
            IWorkout wk = it.next();
            if (wk.getIdWorkout() < 0)
            {
                it.remove();
            }
        }
        return sessionCopy;
    }

    public WorkoutPlan getPlan(WorkoutSession session)
    {
        return RepositoryProvider.getWorkoutPlanRepository(context).Find(session.IdWorkoutPlan);
    }

    /**
     * Carica nella WorkoutSession tutti i suoi workouts
     *
     * @param session
     */
    public void LoadWorkouts(WorkoutSession session)
    {
        // A one-element array lets the single-session call reuse the batched loader.
        LoadWorkouts(new WorkoutSession[]
        {session });
    }

    public void LoadWorkouts(List<WorkoutSession> sessions)
    {
        LoadWorkouts(sessions.toArray(new WorkoutSession[sessions.size()]));
    }

    private void LoadWorkouts(WorkoutSession[] sessions)
    {
        //(ottimizziamo: 1 query)
        // (1): carichiamo TUTTI i workouts
        // (2): riordiniamo li workouts nelle corrette sessions
        String where = "Workouts.WorkoutSessionId IN (";
        ArrayList<String> sessionIds = new ArrayList<String>();
        for (WorkoutSession ws : sessions)
        {
            sessionIds.add(String.valueOf(ws.IdWorkoutSession));
        }
        // For example, sessions 3 and 7 give "Workouts.WorkoutSessionId IN (3,7)"; the ids are
        // numbers and are placed in the text rather than bound. With no sessions the clause is IN
        // ().
        String concatSessionIds = StringHL.joinString(sessionIds, ",");

        where += concatSessionIds + ")";
        // Ordering by session and then Item keeps each session's list in Item order after the
        // split below.
        IWorkout[] workouts = RepositoryProvider.getWorkoutRepository(context).Select(where, null, "Workouts.WorkoutSessionId, Workouts.Item");

        for (WorkoutSession ss : sessions)
        {
            // Clearing first makes a reload replace the list rather than append; every workout is
            // checked against every session.
            ss.Workouts.clear();
            for (IWorkout wk : workouts)
            {
                if (wk.getIdWorkoutSession() == ss.IdWorkoutSession)
                {
                    ss.Workouts.add(wk);
                }
            }
        }
    }

    /**
     * Only the workout rows are written; the session row is left as it is.
     */
    public void UpdateWorkouts(WorkoutSession session)
    {
        WorkoutRepository rep = RepositoryProvider.getWorkoutRepository(context);
        for (IWorkout wk : session.Workouts)
        {
            rep.Update(wk);
        }
    }

    public void CommitChanges(WorkoutSession editSession)
    {
        // Nothing is written to the database here; the edits are copied into the object Find
        // returns.
        WorkoutSession wk = RepositoryProvider.getWorkoutSessionRepository(context).Find(editSession.IdWorkoutSession);
        wk.Assign(editSession);
    }

    public Exercise[] GetExercises(WorkoutSession session)
    {
        // Keying by exercise id drops duplicates. A superset contributes the exercise of each
        // series' RefWorkout, other workouts only a non-null, positive exercise id; the result
        // order follows the HashMap, not the session.
        HashMap<Long, Exercise> ret = new HashMap<Long, Exercise>();

        for (IWorkout wk : session.Workouts)
        {
            if (wk instanceof SupersetWorkout)
            {
                for (SupersetSerieWorkout ss : ((SupersetWorkout) wk).Series)
                {
                    if (!ret.containsKey(ss.RefWorkout.getIdExercise()))
                    {
                        Exercise ex = RepositoryProvider.getExerciseRepository(context).Find(ss.RefWorkout.getIdExercise());
                        if (ex != null)
                        {
                            ret.put(ex.IdExercise, ex);
                        }
                    }
                }
            }
            else if (wk.getIdExercise() != null &&
                    wk.getIdExercise() > 0 &&
                    !ret.containsKey(wk.getIdExercise()))
            {
                Exercise ex = RepositoryProvider.getExerciseRepository(context).Find(wk.getIdExercise());
                if (ex != null)
                {
                    ret.put(ex.IdExercise, ex);
                }
            }
        }
        return (new ArrayList<Exercise>(ret.values())).toArray(new Exercise[ret.size()]);
    }

    private String[] getProjectionForEntity()
    {
        return new String[]
                {"WorkoutSessionId", "WorkoutPlanId", "Notes", "Day" };
    }

    private ContentValues getContentValuesForEntity(WorkoutSession entity)
    {
        ContentValues values = new ContentValues();
        // The id is written only when positive, so a new entity lets SQLite assign the key. Notes
        // is omitted when null, so on update the column keeps its stored value.
        if (entity.IdWorkoutSession > 0)
        {
            values.put("WorkoutSessionId", entity.IdWorkoutSession);
        }
        values.put("WorkoutPlanId", entity.IdWorkoutPlan);
        if (entity.Notes != null)
            values.put("Notes", entity.Notes);
        values.put("Day", entity.Day);

        return values;
    }

}
