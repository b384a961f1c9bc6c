/*
 * Stores workouts of several kinds in SQLite and reads them back. Each workout is one Workouts row
 * holding session, exercise, type and position, plus one row in a table for its kind; pyramidal
 * and superset workouts also get one row per series. The public repository methods hand the SQL to
 * the inner adapter and then, when the cache is enabled, put the written or loaded workouts into
 * the inherited cache or remove them from it. Reads run one left-joined query, fold its
 * one-row-per-series result back into workout objects, then resolve each superset series'
 * referenced workout with a second query. Superset writes cascade, so referenced workouts are
 * inserted, updated or deleted while the superset's transaction is still open.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import it.dalrodex.droidbuilding.common.core.Linq;
import it.dalrodex.droidbuilding.common.core.StringHL;
import it.dalrodex.droidbuilding.common.core.data.CardioWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicBaseWorkout;
import it.dalrodex.droidbuilding.common.core.data.ClassicWorkout;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.IWorkout;
import it.dalrodex.droidbuilding.common.core.data.PyramidalWorkout;
import it.dalrodex.droidbuilding.common.core.data.RestWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetSerieWorkout;
import it.dalrodex.droidbuilding.common.core.data.SupersetWorkout;
import it.dalrodex.droidbuilding.common.core.data.WeightedWorkout;
import it.dalrodex.droidbuilding.common.core.data.WorkoutPlan;
import it.dalrodex.droidbuilding.common.core.data.WorkoutSession;
import it.dalrodex.droidbuilding.common.core.data.WorkoutType;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every write goes through _adapter first and touches the cache only after the adapter returns. A
 * write that throws therefore leaves the cache as it was.
 */
public class WorkoutRepository extends CachedTransactionalRepository<IWorkout> implements IDbRepository<IWorkout> {

    /**
     * Holds the SQL for workouts. The alias prefixes tag each joined table's columns, so the
     * reading code can tell the WorkoutId of Workouts apart from the WorkoutId of each kind table
     * in one cursor row.
     */
    private class WorkoutRepositoryDataAdapter {

        /**
         * Each prefix is added to a column name both when the projection is built and when a
         * builder reads the cursor. Changing a prefix here changes both sides together.
         */
        final String WORKOUT_ALIAS_PREFIX = "WK_";
        final String CLASSICWORKOUT_ALIAS_PREFIX = "CL_";
        final String PYRAMIDALWORKOUT_ALIAS_PREFIX = "PY_";
        final String PYRAMIDALSERIEWORKOUT_ALIAS_PREFIX = "PYS_";
        final String CARDIOWORKOUT_ALIAS_PREFIX = "CR_";
        final String RESTWORKOUT_ALIAS_PREFIX = "RE_";
        final String SUPERSETWORKOUT_ALIAS_PREFIX = "SS_";
        final String SUPERSETSERIEWORKOUT_ALIAS_PREFIX = "SYS_";

        /**
         * Numbers and inserts the given workouts in array order, with one begin/end transaction
         * pair per workout. Ids produced by SQLite are written back into the workout objects and
         * their series, so the caller can cache them.
         */
        public void BulkInsert(IWorkout[] entities) {
            SQLiteDatabase db;

            int item = 0;
            WorkoutSession lastSession = null;
            WorkoutSession currentSession;

            for(IWorkout workout : entities) {
                // Null when the workout has no session id.
                currentSession = WorkoutRepository.this.getSession(workout);

                // The first entity continues after the highest Item its session already holds, and
                // starts at 1 in an empty session or with none.
                if (lastSession == null) {
                    lastSession = currentSession;
                    item = workout.getIdWorkoutSession() == null ? 1 : (int) DatabaseUtils.longForQuery(getTransactionalDatabase(),
                            "SELECT IFNULL(MAX(Item), 0) + 1 FROM Workouts WHERE WorkoutSessionId = ?", new String[]{String.valueOf(workout.getIdWorkoutSession())});
                } else {
                    // Numbering continues only while entries of one session are adjacent in the
                    // array. When the session changes, the new start comes from that session's
                    // loaded workout list; for example, a list of 4 workouts gives 5.
                    if( lastSession.IdWorkoutSession != currentSession.IdWorkoutSession) {
                        // Reinizializza l'indice
                        // Set ultima sessione utilizzata
                        lastSession = currentSession;

                        // The list is loaded only when it is null or empty. A session whose list
                        // is already filled is used as it stands.
                        if(currentSession.Workouts == null || currentSession.Workouts.size() == 0)
                            RepositoryProvider.getWorkoutSessionRepository(context).LoadWorkouts(currentSession);

                        item = currentSession.Workouts.size() + 1;
                    } else{
                        item++;
                    }
                }

                // If an insert throws, the finally block ends this workout's transaction and the
                // exception leaves the loop, so the entities after it are not inserted.
                db = getTransactionalDatabase();
                try {
                    beginTransaction();

                    ContentValues cv = getContentValuesForWorkout(workout, item);
                    // Without a WorkoutId in the values, SQLite assigns the row id that
                    // insertOrThrow returns. That id must be set on the workout before the kind
                    // values are built, because the kind rows carry it as their link.
                    long id = db.insertOrThrow("Workouts", null, cv);
                    workout.setIdWorkout(id);

                    // Only the first branch matching the runtime class writes a kind row. A
                    // workout of any other class gets only its Workouts row.
                    if (workout instanceof ClassicWorkout) {
                        ClassicWorkout w = (ClassicWorkout) workout;
                        cv = getContentValuesForClassicWorkout(w);
                        db.insertOrThrow("ClassicWorkouts", null, cv);
                    } else if (workout instanceof PyramidalWorkout) {
                        PyramidalWorkout w = (PyramidalWorkout) workout;
                        cv = getContentValuesForPyramidalWorkout(w);
                        db.insertOrThrow("PyramidalWorkouts", null, cv);

                        ArrayList<ContentValuesForPyramidalSerieWorkoutResult> cvsSeries = getContentValuesForPyramidalSerieWorkout(w);
                        for(ContentValuesForPyramidalSerieWorkoutResult cvsSerie : cvsSeries) {
                            // Writing the returned key onto the series object lets a later Update
                            // or a cached copy see the stored id.
                            cvsSerie.Serie.Id = db.insertOrThrow("PyramidalSeriesWorkouts", null, cvsSerie.ContentValues);
                        }

                    } else if (workout instanceof CardioWorkout) {
                        CardioWorkout w = (CardioWorkout)workout;
                        cv = getContentValuesForCardioWorkout(w);
                        db.insertOrThrow("CardioWorkouts", null, cv);
                    } else if (workout instanceof RestWorkout) {
                        RestWorkout w = (RestWorkout)workout;
                        cv = getContentValuesForRestWorkout(w);
                        db.insertOrThrow("RestWorkouts", null, cv);
                    } else if (workout instanceof SupersetWorkout) {
                        SupersetWorkout w = (SupersetWorkout)workout;
                        for (SupersetSerieWorkout serie :
                                w.Series) {
                            // A referenced workout is inserted first when it has no id or its id
                            // is not found, so the series can hold a RefWorkoutId that exists.
                            // Insert runs this whole method again for that one workout while the
                            // transaction begun here is still open.
                            if(serie.RefWorkoutId == 0 || WorkoutRepository.this.Find(serie.RefWorkoutId) == null) {
                                // Inserisci in cascata
                                WorkoutRepository.this.Insert(serie.RefWorkout);
                                serie.RefWorkoutId = serie.RefWorkout.getIdWorkout();
                            }
                        }

                        // The header row holds only the link id; the series rows carry the
                        // content.
                        cv = getContentValuesForSupersetWorkout(w);
                        // Scrivo dati testata serie
                        db.insertOrThrow("SupersetWorkout", null, cv);

                        // The series values are built after the cascade above, so each one carries
                        // the RefWorkoutId just assigned.
                        ArrayList<ContentValuesForSupersetSerieWorkoutResult> cvsSeries = getContentValuesForSupersetSerieWorkout(w);
                        // Scrivo le dati delle serie collegate
                        for(ContentValuesForSupersetSerieWorkoutResult cvsSerie : cvsSeries) {
                            cvsSerie.Serie.Id = db.insertOrThrow("SupersetSeriesWorkout", null, cvsSerie.ContentValues);
                        }
                    }

                    setTransactionSuccessful();
                } finally {
                    endTransaction();
                }
            }
        }

        /**
         * Rewrites a stored workout by its WorkoutId. The Workouts and kind rows are updated in
         * place, while series rows are deleted and inserted again with new keys. Returns the
         * number of Workouts rows changed, which is 0 when the id is not stored.
         */
        public int Update(IWorkout entity) {
            SQLiteDatabase db;

            int upd = 0;

            db = getTransactionalDatabase();
            try {
                WorkoutSession ss = getSession(entity);
                // Item becomes the one-based position of the workout in its session's list, as
                // BulkInsert numbers them. For example, the third workout gets 3. It stays 0 when
                // there is no session or the id is not in the list.
                int item = 0;

                if(ss != null) {
                    if(ss.Workouts == null || ss.Workouts.size() == 0)
                        RepositoryProvider.getWorkoutSessionRepository(context).LoadWorkouts(ss);

                    // The scan runs to the end of the list, so if the id appears twice the later
                    // position wins.
                    for (int i = 0; i < ss.Workouts.size(); i++) {
                        if(ss.Workouts.get(i).getIdWorkout() == entity.getIdWorkout())
                            item = i + 1;
                    }
                }

                beginTransaction();

                ContentValues cv = getContentValuesForWorkout(entity, item);
                // LIKE with a digit string and no wildcard matches the same rows as equality on
                // the integer id. Every WorkoutId filter in this class relies on this.
                String where = "WorkoutId LIKE ?";
                String[] whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                // upd counts only the Workouts row. The kind-table updates below are not added to
                // it.
                upd = db.update("Workouts", cv, where, whereArgs);

                if (entity instanceof ClassicWorkout) {
                    ClassicWorkout w = (ClassicWorkout) entity;
                    cv = getContentValuesForClassicWorkout(w);
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.update("ClassicWorkouts", cv, where, whereArgs);
                } else if (entity instanceof PyramidalWorkout) {
                    PyramidalWorkout w = (PyramidalWorkout) entity;
                    cv = getContentValuesForPyramidalWorkout(w);
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.update("PyramidalWorkouts", cv, where, whereArgs);

                    where = "WorkoutId LIKE ?";
                    // Deleting and then reinserting keeps the stored series equal to the object's
                    // list. For example, a workout cut from 5 series to 3 ends with exactly 3
                    // rows, numbered Item 1 to 3.
                    db.delete("PyramidalSeriesWorkouts", where, new String[]{String.valueOf(entity.getIdWorkout())});

                    // true leaves PyramidalSerieId out of the values, so SQLite assigns fresh keys
                    // to the reinserted rows.
                    ArrayList<ContentValuesForPyramidalSerieWorkoutResult> cvsSeries = getContentValuesForPyramidalSerieWorkout(w, true);
                    for(ContentValuesForPyramidalSerieWorkoutResult cvsSerie : cvsSeries) {
                        db.insertOrThrow("PyramidalSeriesWorkouts", null, cvsSerie.ContentValues);
                    }
                } else if (entity instanceof CardioWorkout) {
                    CardioWorkout w = (CardioWorkout)entity;
                    cv = getContentValuesForCardioWorkout(w);
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.update("CardioWorkouts", cv, where, whereArgs);
                } else if (entity instanceof RestWorkout) {
                    RestWorkout w = (RestWorkout)entity;
                    cv = getContentValuesForRestWorkout(w);
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.update("RestWorkouts", cv, where, whereArgs);
                } else if (entity instanceof SupersetWorkout) {
                    SupersetWorkout w = (SupersetWorkout)entity;
                    cv = getContentValuesForSupersetWorkout(w);
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.update("SupersetWorkout", cv, where, whereArgs);

                    where = "WorkoutId LIKE ?";
                    // As with pyramidal series, the superset series rows are rebuilt from the
                    // object's list.
                    db.delete("SupersetSeriesWorkout", where, new String[]{String.valueOf(entity.getIdWorkout())});

                    ArrayList<ContentValuesForSupersetSerieWorkoutResult> cvsSeries = getContentValuesForSupersetSerieWorkout(w, true);
                    for(ContentValuesForSupersetSerieWorkoutResult cvsSerie : cvsSeries) {
                        // A zero RefWorkoutId means the referenced workout was never stored. It is
                        // inserted here, and its new id is also put into the values built earlier,
                        // which still hold 0. Otherwise the referenced workout is rewritten
                        // through this adapter's own Update, which is what the inner method name
                        // resolves to, so that workout's cache entry is not refreshed by this
                        // call.
                        if(cvsSerie.Serie.RefWorkoutId == 0) {
                            // Inserisci l'eventuale workout associato, in cascata
                            // Inserisci il workout ...
                            WorkoutRepository.this.Insert(cvsSerie.Serie.RefWorkout);
                            cvsSerie.Serie.RefWorkoutId = cvsSerie.Serie.RefWorkout.getIdWorkout();
                            cvsSerie.ContentValues.put("RefWorkoutId", cvsSerie.Serie.RefWorkoutId);
                        } else{
                            // ...altrimenti aggiornalo
                            Update(cvsSerie.Serie.RefWorkout);
                        }

                        // The new row key replaces the series object's Id, so the object matches
                        // the row just written.
                        long idSerie = db.insertOrThrow("SupersetSeriesWorkout", null, cvsSerie.ContentValues);
                        cvsSerie.Serie.Id = idSerie;
                    }
                }

                setTransactionSuccessful();
            } finally {
                endTransaction();
            }

            return upd;
        }

        /**
         * Removes the kind and series rows before the Workouts row. Returns how many Workouts rows
         * were deleted, which is 0 when the id was not stored.
         */
        public int Delete(IWorkout entity) {
            SQLiteDatabase db;

            int aff = 0;

            db = getTransactionalDatabase();
            try {
                beginTransaction();

                String where;
                String[] whereArgs;

                if (entity instanceof ClassicWorkout) {
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.delete("ClassicWorkouts", where, whereArgs);
                } else if (entity instanceof PyramidalWorkout) {
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.delete("PyramidalSeriesWorkouts", where, whereArgs);

                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.delete("PyramidalWorkouts", where, whereArgs);
                } else if (entity instanceof CardioWorkout) {
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.delete("CardioWorkouts", where, whereArgs);
                } else if (entity instanceof RestWorkout) {
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.delete("RestWorkouts", where, whereArgs);
                } else if (entity instanceof SupersetWorkout) {
                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.delete("SupersetSeriesWorkout", where, whereArgs);

                    // Elimina in cascata i workout collegati alle serie
                    for (SupersetSerieWorkout serie : ((SupersetWorkout) entity).Series) {
                        // Each referenced workout goes through the repository's public Delete, so
                        // it also leaves the cache. The cascade covers only the series held in the
                        // object's list; an object loaded without its series deletes no referenced
                        // workouts.
                        WorkoutRepository.this.Delete(serie.RefWorkout);
                    }

                    where = "WorkoutId LIKE ?";
                    whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                    db.delete("SupersetWorkout", where, whereArgs);
                }

                where = "WorkoutId LIKE ?";
                whereArgs = new String[]{String.valueOf(entity.getIdWorkout())};
                aff = db.delete("Workouts", where, whereArgs);

                setTransactionSuccessful();
            } finally {
                endTransaction();
            }

            return aff;
        }

        /**
         * Runs the joined query and folds its rows into workout objects in row order. Classic,
         * cardio and rest workouts arrive as one row each. Pyramidal and superset workouts arrive
         * as one row per series; these rows are gathered by workout id and attached after the
         * loop.
         */
        public IWorkout[] Select(String selection, String[] selectionArgs, String orderBy, int limit) {
            SQLiteDatabase db = getTransactionalDatabase();

            String selectCmd = buildSelectCommand(selection, orderBy, limit);
            // selectionArgs are bound to the ? marks in selection. The finally block closes the
            // cursor whether or not reading succeeds.
            final Cursor cursor = db.rawQuery(selectCmd, selectionArgs);
            IWorkout wk = null;
            ArrayList<IWorkout> wkList = new ArrayList<>();
            // Series are keyed by their stored Item in a TreeMap, so they attach in ascending Item
            // order whatever the row order. For example, rows with Item 3, 1, 2 give series 1, 2,
            // 3. If two rows share an Item, only the last one is kept.
            HashMap<Long, TreeMap<Integer, ClassicBaseWorkout>> pyramidalSeriesList = new HashMap<>();
            HashMap<Long, TreeMap<Integer, SupersetSerieWorkout>> supersetSeriesList = new HashMap<>();

            ClassicBaseWorkout cSerie;
            SupersetSerieWorkout sSerie;

            int item;
            long idWorkout;
            int type;
            long lastIdWorkout = 0L;

            try {
                if(cursor.moveToFirst()) {
                    do{
                        idWorkout = cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutId"));
                        type = cursor.getInt(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "TypeId"));

                        // Any other TypeId adds no workout.
                        switch (type){
                            case WorkoutType.CLASSIC:
                            {
                                wk = ClassicWorkoutBuilder(cursor);
                                wkList.add(wk);
                                break;
                            }
                            case WorkoutType.PYRAMIDAL:{
                                // A new workout starts only when the id differs from the previous
                                // row's id. All rows of one pyramidal or superset workout
                                // therefore have to be adjacent. An orderBy that interleaves them
                                // creates a second object for the same id and starts a fresh
                                // series map for it.
                                if(idWorkout != lastIdWorkout) {
                                    wk = PyramidalWorkoutBuilder(cursor);
                                    wkList.add(wk);

                                    pyramidalSeriesList.put(wk.getIdWorkout(), new TreeMap<Integer, ClassicBaseWorkout>());
                                }

                                // Added on every row, including the first row of the workout. A
                                // workout with no series rows comes back once with null series
                                // columns, and adds none.
                                if (!cursor.isNull(cursor.getColumnIndex(PYRAMIDALSERIEWORKOUT_ALIAS_PREFIX + "PyramidalSerieId"))) {
                                    cSerie = PyramidalWorkoutSeriesBuilder(cursor);
                                    item = cursor.getInt(cursor.getColumnIndex(PYRAMIDALSERIEWORKOUT_ALIAS_PREFIX + "Item"));
                                    // wk is the object created on the first row of this workout,
                                    // so the series goes into that workout's map.
                                    pyramidalSeriesList.get(wk.getIdWorkout()).put(item, cSerie);
                                }
                                break;
                            }
                            case WorkoutType.CARDIO:{
                                wk = CardioWorkoutBuilder(cursor);
                                wkList.add(wk);
                                break;}
                            case WorkoutType.REST:{
                                wk = RestWorkoutBuilder(cursor);
                                wkList.add(wk);
                                break;}
                            case WorkoutType.SUPERSET:{
                                if(idWorkout != lastIdWorkout) {
                                    wk = SupersetWorkoutBuilder(cursor);
                                    wkList.add(wk);

                                    supersetSeriesList.put(wk.getIdWorkout(), new TreeMap<Integer, SupersetSerieWorkout>());
                                }

                                if (!cursor.isNull(cursor.getColumnIndex(SUPERSETSERIEWORKOUT_ALIAS_PREFIX + "Id"))) {
                                    sSerie = SupersetSerieWorkoutBuilder(cursor);
                                    item = cursor.getInt(cursor.getColumnIndex(SUPERSETSERIEWORKOUT_ALIAS_PREFIX + "Item"));
                                    supersetSeriesList.get(wk.getIdWorkout()).put(item, sSerie);
                                }
                                break;
                            }
                        }

                        // Assign current record workoutId to last workout
                        lastIdWorkout = wk.getIdWorkout();

                    } while(cursor.moveToNext());

                    // Runs only after every row has been read, because one workout's series can be
                    // spread over several rows.
                    for(IWorkout twk : wkList) {
                        if(twk instanceof PyramidalWorkout && pyramidalSeriesList.containsKey(twk.getIdWorkout())) {
                            for( Map.Entry<Integer, ClassicBaseWorkout> serie :  pyramidalSeriesList.get(twk.getIdWorkout()).entrySet()){
                                ((PyramidalWorkout) twk).Series.add(serie.getValue());
                            }
                        } else if(twk instanceof SupersetWorkout && supersetSeriesList.containsKey(twk.getIdWorkout())) {
                            for( Map.Entry<Integer, SupersetSerieWorkout> serie :  supersetSeriesList.get(twk.getIdWorkout()).entrySet()){
                                ((SupersetWorkout) twk).AddSerie(serie.getValue());
                            }
                        }
                    }

                    // Identifica le informazioni del workout della serie
                    // e assegnale all'oggetto
                    LoadSupersetSeries(wkList);
                }
            } finally {
                cursor.close();
            }

            // An empty result gives an empty array, and in that case no superset lookup runs.
            return wkList.toArray(new IWorkout[wkList.size()]);
        }

        /**
         * Lets a caller holding workouts that did not come from Select fill their superset
         * references in the same way Select does.
         */
        public void LoadNavigationProperties(Iterable<IWorkout> wks) {
            // Load SupersetSeries for SupersetWorkout entities
            LoadSupersetSeries(wks);
        }

        /**
         * Resolves every superset series' RefWorkout with one extra query over the distinct
         * referenced ids, then matches the results back by id.
         */
        private void LoadSupersetSeries(Iterable<IWorkout> wks) {
            // Identifica le informazioni del workout della serie
            // e assegnale all'oggetto

            HashSet<String> idWorkoutsToLoad = new HashSet<>();
            for( IWorkout wk : wks) {
                if(wk instanceof SupersetWorkout) {
                    for (SupersetSerieWorkout ss : ((SupersetWorkout) wk).Series) {
                        // The set removes duplicates. For example, three series pointing at ids 5,
                        // 5 and 7 yield the list 5,7, in no fixed order.
                        idWorkoutsToLoad.add(String.valueOf(ss.RefWorkoutId));
                    }
                }
            }

            if(idWorkoutsToLoad.size() > 0) {
                // Costruisci l'elenco per la clausola IN
                String joinedIds = StringHL.joinString(idWorkoutsToLoad.toArray(new String[idWorkoutsToLoad.size()]), ",");
                // The ids are numbers turned into text, so they are joined straight into the IN
                // list. This nested adapter Select resolves the references of any supersets it
                // returns in turn, and its results do not go into the cache.
                final IWorkout[] refWks = Select(WORKOUT_ALIAS_PREFIX + "WorkoutId" + " IN (" + joinedIds + ")", null, null, -1);

                for( IWorkout wk : wks) {
                    if(wk instanceof SupersetWorkout) {
                        for(final SupersetSerieWorkout ss : ((SupersetWorkout) wk).Series) {
                            // The filter accepts only a WeightedWorkout whose id equals the
                            // series' RefWorkoutId.
                            IWorkout found = Linq.Find(Arrays.asList(refWks), new Linq.IWhere<IWorkout>() {
                                @Override
                                public boolean Where(IWorkout i) {
                                    return i instanceof WeightedWorkout && i.getIdWorkout() == ss.RefWorkoutId;
                                }
                            });
                            ss.RefWorkout = (WeightedWorkout)found;
                        }
                    }
                }
            }
        }

        /**
         * Builds a classic workout from the current row. Session and exercise ids are set only
         * when their columns are not null, so a workout without them keeps whatever its
         * constructor gives.
         */
        private ClassicWorkout ClassicWorkoutBuilder(Cursor cursor) {
            ClassicWorkout wk = new ClassicWorkout();

            // Proprietà sessione
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")))
                wk.setIdWorkoutSession(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")));

            // Proprietà esercizio
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")))
                wk.setIdExercise(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")));

            wk.setIdWorkout(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutId")));
            wk.setSeries(cursor.getInt(cursor.getColumnIndex(CLASSICWORKOUT_ALIAS_PREFIX + "Series")));
            wk.setReps(cursor.getInt(cursor.getColumnIndex(CLASSICWORKOUT_ALIAS_PREFIX + "Reps")));
            wk.setWeight(cursor.getFloat(cursor.getColumnIndex(CLASSICWORKOUT_ALIAS_PREFIX + "Weight")));
            wk.setRest(cursor.getLong(cursor.getColumnIndex(CLASSICWORKOUT_ALIAS_PREFIX + "Rest")));
            wk.setIdUm(cursor.getLong(cursor.getColumnIndex(CLASSICWORKOUT_ALIAS_PREFIX + "IdUm")));

            return wk;
        }

        /**
         * Reads only the common columns. The series come from other rows through
         * PyramidalWorkoutSeriesBuilder.
         */
        private PyramidalWorkout PyramidalWorkoutBuilder(Cursor cursor) {
            PyramidalWorkout wk = new PyramidalWorkout();

            // Proprietà sessione
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")))
                wk.setIdWorkoutSession(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")));

            // Proprietà esercizio
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")))
                wk.setIdExercise(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")));

            wk.setIdWorkout(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutId")));

            return wk;
        }

        /**
         * Reads one series row. The Item column is read by Select as the map key and is not stored
         * on the series object.
         */
        private ClassicBaseWorkout PyramidalWorkoutSeriesBuilder(Cursor cursor) {
            ClassicBaseWorkout bw = new ClassicBaseWorkout();
            bw.Id = cursor.getLong(cursor.getColumnIndex(PYRAMIDALSERIEWORKOUT_ALIAS_PREFIX + "PyramidalSerieId"));
            bw.Reps = cursor.getInt(cursor.getColumnIndex(PYRAMIDALSERIEWORKOUT_ALIAS_PREFIX + "Reps"));
            bw.Weight = cursor.getFloat(cursor.getColumnIndex(PYRAMIDALSERIEWORKOUT_ALIAS_PREFIX + "Weight"));
            bw.Rest = cursor.getLong(cursor.getColumnIndex(PYRAMIDALSERIEWORKOUT_ALIAS_PREFIX + "Rest"));
            bw.IdUm = cursor.getLong(cursor.getColumnIndex(PYRAMIDALSERIEWORKOUT_ALIAS_PREFIX + "IdUm"));

            return bw;
        }

        /**
         * Reads the common columns the same way as the classic builder, plus the cardio duration
         * column.
         */
        private CardioWorkout CardioWorkoutBuilder(Cursor cursor) {
            CardioWorkout wk = new CardioWorkout();

            // Proprietà sessione
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")))
                wk.setIdWorkoutSession(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")));

            // Proprietà esercizio
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")))
                wk.setIdExercise(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")));

            wk.setIdWorkout(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutId")));

            wk.TotalMilliseconds = cursor.getLong(cursor.getColumnIndex(CARDIOWORKOUT_ALIAS_PREFIX + "TotalMilliseconds"));

            return wk;
        }

        /**
         * Same pattern as the cardio builder, reading the rest table's duration column.
         */
        private RestWorkout RestWorkoutBuilder(Cursor cursor) {
            RestWorkout wk = new RestWorkout();

            // Proprietà sessione
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")))
                wk.setIdWorkoutSession(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")));

            // Proprietà esercizio
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")))
                wk.setIdExercise(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")));

            wk.setIdWorkout(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutId")));

            wk.TotalMilliseconds = cursor.getLong(cursor.getColumnIndex(RESTWORKOUT_ALIAS_PREFIX + "TotalMilliseconds"));

            return wk;
        }

        /**
         * Series are attached later by Select, and their referenced workouts by
         * LoadSupersetSeries.
         */
        private SupersetWorkout SupersetWorkoutBuilder(Cursor cursor) {
            SupersetWorkout wk = new SupersetWorkout();

            // Proprietà sessione
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")))
                wk.setIdWorkoutSession(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutSessionId")));

            // Proprietà esercizio
            if(!cursor.isNull(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")))
                wk.setIdExercise(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "ExerciseId")));

            wk.setIdWorkout(cursor.getLong(cursor.getColumnIndex(WORKOUT_ALIAS_PREFIX + "WorkoutId")));

            return wk;
        }

        /**
         * Reads only the referenced id. The referenced workout itself is filled in afterwards by
         * LoadSupersetSeries.
         */
        private SupersetSerieWorkout SupersetSerieWorkoutBuilder(Cursor cursor) {
            SupersetSerieWorkout wk = new SupersetSerieWorkout();

            wk.Id = cursor.getLong(cursor.getColumnIndex(SUPERSETSERIEWORKOUT_ALIAS_PREFIX + "Id"));
            wk.RefWorkoutId = cursor.getLong(cursor.getColumnIndex(SUPERSETSERIEWORKOUT_ALIAS_PREFIX + "RefWorkoutId"));

            return wk;
        }

        /**
         * Item is stored as given; BulkInsert and Update both pass one-based positions.
         */
        private ContentValues getContentValuesForWorkout(IWorkout entity, int item) {
            // WorkoutId is left out for an unsaved workout with id 0 or less, so SQLite picks the
            // key. Session and exercise are left out when null, so on insert those columns take
            // their default, and on update they keep their stored value.
            ContentValues cv = new ContentValues();

            if(entity.getIdWorkout() > 0) {
                cv.put("WorkoutId", entity.getIdWorkout());
            }

            if(entity.getIdWorkoutSession() != null) {
                cv.put("WorkoutSessionId", entity.getIdWorkoutSession());
            }

            if(entity.getIdExercise() != null){
                cv.put("ExerciseId", entity.getIdExercise());
            }

            cv.put("TypeId", WorkoutType.getWorkoutType(entity));
            cv.put("Item", item);

            return cv;
        }

        private ContentValues getContentValuesForClassicWorkout(ClassicWorkout entity) {
            ContentValues cv = new ContentValues();

            // During BulkInsert the id has already been set from the Workouts insert, so this
            // value links the kind row to its Workouts row.
            if(entity.getIdWorkout() > 0) {
                cv.put("WorkoutId", entity.getIdWorkout());
            }

            cv.put("Series", entity.getSeries());
            cv.put("Reps", entity.getReps());
            cv.put("Weight", entity.getWeight());
            cv.put("Rest", entity.getRest());
            cv.put("IdUm", entity.getIdUm());

            return cv;
        }

        /**
         * Holds only the link id; the series go to their own table.
         */
        private ContentValues getContentValuesForPyramidalWorkout(PyramidalWorkout entity) {
            ContentValues cv = new ContentValues();

            if(entity.getIdWorkout() > 0) {
                cv.put("WorkoutId", entity.getIdWorkout());
            }

            return cv;
        }

        private ContentValues getContentValuesForCardioWorkout(CardioWorkout entity) {
            ContentValues cv = new ContentValues();

            if(entity.getIdWorkout() > 0) {
                cv.put("WorkoutId", entity.getIdWorkout());
            }
            cv.put("TotalMilliseconds", entity.TotalMilliseconds);

            return cv;
        }

        private ContentValues getContentValuesForRestWorkout(RestWorkout entity) {
            ContentValues cv = new ContentValues();

            if(entity.getIdWorkout() > 0) {
                cv.put("WorkoutId", entity.getIdWorkout());
            }
            cv.put("TotalMilliseconds", entity.TotalMilliseconds);

            return cv;
        }

        private ContentValues getContentValuesForSupersetWorkout(SupersetWorkout entity) {
            ContentValues cv = new ContentValues();

            if(entity.getIdWorkout() > 0) {
                cv.put("WorkoutId", entity.getIdWorkout());
            }

            return cv;
        }

        private ArrayList<ContentValuesForPyramidalSerieWorkoutResult> getContentValuesForPyramidalSerieWorkout(PyramidalWorkout entity) {
            return getContentValuesForPyramidalSerieWorkout(entity, false);
        }

        /**
         * Builds one row of values per series in list order, numbering Item from 1; three series
         * give Item 1, 2 and 3. noPrimaryKey drops the series id, which Update needs after
         * deleting the old rows. The non-short-circuit & evaluates both sides and gives the same
         * result as &&.
         */
        private ArrayList<ContentValuesForPyramidalSerieWorkoutResult> getContentValuesForPyramidalSerieWorkout(PyramidalWorkout entity, boolean noPrimaryKey) {
            ArrayList<ContentValuesForPyramidalSerieWorkoutResult> cv = new ArrayList<>();

            int index = 1;
            for(ClassicBaseWorkout serie : entity.Series) {
                ContentValues cvSerie = new ContentValues();

                if(!noPrimaryKey & serie.Id > 0)
                    cvSerie.put("PyramidalSerieId", serie.Id);

                cvSerie.put("WorkoutId", entity.getIdWorkout());
                cvSerie.put("Reps", serie.Reps);
                cvSerie.put("Weight", serie.Weight);
                cvSerie.put("Rest", serie.Rest);
                cvSerie.put("IdUm", serie.IdUm);
                cvSerie.put("Item", index);

                cv.add(new ContentValuesForPyramidalSerieWorkoutResult(cvSerie, serie));
                index++;
            }

            return cv;
        }

        private ArrayList<ContentValuesForSupersetSerieWorkoutResult> getContentValuesForSupersetSerieWorkout(SupersetWorkout entity) {
            return getContentValuesForSupersetSerieWorkout(entity, false);
        }

        /**
         * Same layout as the pyramidal version. RefWorkoutId is taken from the series as it
         * stands, so it has to be set before this method is called.
         */
        private ArrayList<ContentValuesForSupersetSerieWorkoutResult> getContentValuesForSupersetSerieWorkout(SupersetWorkout entity, boolean noPrimaryKey) {
            ArrayList<ContentValuesForSupersetSerieWorkoutResult> cv = new ArrayList<>();

            int index = 1;
            for(SupersetSerieWorkout serie : entity.Series) {
                ContentValues cvSerie = new ContentValues();

                if(!noPrimaryKey & serie.Id > 0)
                    cvSerie.put("Id", serie.Id);

                cvSerie.put("WorkoutId", entity.getIdWorkout());
                cvSerie.put("RefWorkoutId", serie.RefWorkoutId);
                cvSerie.put("Item", index);

                cv.add(new ContentValuesForSupersetSerieWorkoutResult(cvSerie, serie));
                index++;
            }

            return cv;
        }

        /**
         * Each projection lists the columns read back for one table. buildSelectCommand aliases
         * them with that table's prefix, so a column listed here has to be read with the same
         * prefix.
         */
        private String[] getProjectionForWorkout() {
            String[] p = new String[] { "WorkoutId"
                                        , "WorkoutSessionId"
                                        , "ExerciseId"
                                        , "TypeId" };

            return p;
        }
        private String[] getProjectionForClassicWorkout() {
            String[] p = new String[] { "WorkoutId"
                                        , "Series"
                                        , "Reps"
                                        , "Weight"
                                        , "Rest"
                                        , "IdUm" };

            return p;
        }
        private String[] getProjectionForPyramidalWorkout() {
            String[] p = new String[] { "WorkoutId" };

            return p;
        }
        /**
         * Item is projected so that Select can key the series by it.
         */
        private String[] getProjectionForPyramidalSerieWorkout() {
            String[] p = new String[] { "PyramidalSerieId"
                                        , "WorkoutId"
                                        , "Reps"
                                        , "Weight"
                                        , "Rest"
                                        , "Item"
                                        , "IdUm" };

            return p;
        }
        private String[] getProjectionForCardioWorkout() {
            String[] p = new String[] { "WorkoutId"
                                        , "TotalMilliseconds" };

            return p;
        }
        private String[] getProjectionForRestWorkout() {
            String[] p = new String[] { "WorkoutId"
                                        , "TotalMilliseconds" };

            return p;
        }
        private String[] getProjectionForSupersetWorkout() {
            String[] p = new String[] { "WorkoutId" };

            return p;
        }
        private String[] getProjectionForSupersetSerieWorkout() {
            String[] p = new String[] { "Id"
                                        , "Item"
                                        , "WorkoutId"
                                        , "RefWorkoutId" };

            return p;
        }

        /**
         * Builds one statement joining Workouts to every kind and series table, so each row
         * carries nulls for the tables of other kinds. For example, with selection
         * 'Workouts.WorkoutId LIKE ?', no orderBy and limit -1, the command ends in 'WHERE
         * Workouts.WorkoutId LIKE ? ' with no ORDER BY or LIMIT.
         */
        private String buildSelectCommand(String selection, String orderBy, int limit) {
            String selectCmd = "SELECT "
                                + buildProjectionString("Workouts", getProjectionForWorkout(), WORKOUT_ALIAS_PREFIX) + ","
                                + buildProjectionString("ClassicWorkouts", getProjectionForClassicWorkout(), CLASSICWORKOUT_ALIAS_PREFIX) + ","
                                + buildProjectionString("PyramidalWorkouts", getProjectionForPyramidalWorkout(), PYRAMIDALWORKOUT_ALIAS_PREFIX) + ","
                                + buildProjectionString("PyramidalSeriesWorkouts", getProjectionForPyramidalSerieWorkout(), PYRAMIDALSERIEWORKOUT_ALIAS_PREFIX) + ","
                                + buildProjectionString("CardioWorkouts", getProjectionForCardioWorkout(), CARDIOWORKOUT_ALIAS_PREFIX) + ","
                                + buildProjectionString("RestWorkouts", getProjectionForRestWorkout(), RESTWORKOUT_ALIAS_PREFIX) + ","
                                + buildProjectionString("SupersetWorkout", getProjectionForSupersetWorkout(), SUPERSETWORKOUT_ALIAS_PREFIX) + ","
                                + buildProjectionString("SupersetSeriesWorkout", getProjectionForSupersetSerieWorkout(), SUPERSETSERIEWORKOUT_ALIAS_PREFIX)
                                + " FROM Workouts"
                                + " LEFT OUTER JOIN ClassicWorkouts ON Workouts.WorkoutId = ClassicWorkouts.WorkoutId"
                                + " LEFT OUTER JOIN PyramidalWorkouts ON Workouts.WorkoutId = PyramidalWorkouts.WorkoutId"
                                + " LEFT OUTER JOIN CardioWorkouts ON Workouts.WorkoutId = CardioWorkouts.WorkoutId"
                                + " LEFT OUTER JOIN RestWorkouts ON Workouts.WorkoutId = RestWorkouts.WorkoutId"
                                + " LEFT OUTER JOIN PyramidalSeriesWorkouts ON PyramidalWorkouts.WorkoutId = PyramidalSeriesWorkouts.WorkoutId"
                                + " LEFT OUTER JOIN SupersetWorkout ON Workouts.WorkoutId = SupersetWorkout.WorkoutId"
                                + " LEFT OUTER JOIN SupersetSeriesWorkout ON SupersetWorkout.WorkoutId = SupersetSeriesWorkout.WorkoutId"
                                + " ";

            // selection is inserted as raw SQL text, so it can use table-qualified names or the
            // aliases, and its ? marks are bound from selectionArgs.
            if(selection != null && !selection.isEmpty()) {
                selectCmd = selectCmd 
                            + "WHERE " 
                            + selection;
                selectCmd = selectCmd + " ";
            }

            if(orderBy != null && !orderBy.isEmpty()) {
                selectCmd = selectCmd
                        + "ORDER BY "
                        + orderBy;
                selectCmd = selectCmd + " ";
            }

            // LIMIT counts joined rows, not workouts; a pyramidal workout with 4 series uses 4 of
            // them. A limit of zero or below adds no LIMIT clause.
            if(limit > 0) {
                selectCmd = selectCmd
                        + "LIMIT "
                        + limit;
            }

            return selectCmd;
        }

        /**
         * For table ClassicWorkouts, column Series and prefix CL_, the entry is
         * 'ClassicWorkouts.Series AS CL_Series'. The entries are joined with commas.
         */
        private String buildProjectionString(String tableName, String[] projection, String AliasPrefix) {
            ArrayList<String> projectionWithAlias = new ArrayList<>();
            for(String pr : projection) {
                projectionWithAlias.add(tableName + "." + pr + " AS " + AliasPrefix + pr);
            }

            String projectionString = StringHL.joinString(projectionWithAlias, ",");

            return  projectionString;
        }

        /**
         * Pairs the values for one series row with its series object, so the key returned by the
         * insert can be written back onto that object.
         */
        private class ContentValuesForSupersetSerieWorkoutResult{
            final ContentValues ContentValues;
            final SupersetSerieWorkout Serie;

            public ContentValuesForSupersetSerieWorkoutResult(ContentValues contentValues, SupersetSerieWorkout serie) {
                ContentValues = contentValues;
                Serie = serie;
            }
        }

        /**
         * Same pairing for pyramidal series rows.
         */
        private class ContentValuesForPyramidalSerieWorkoutResult{
            final ContentValues ContentValues;
            final ClassicBaseWorkout Serie;

            public ContentValuesForPyramidalSerieWorkoutResult(ContentValues contentValues, ClassicBaseWorkout serie) {
                ContentValues = contentValues;
                Serie = serie;
            }
        }
    }

    public WorkoutRepository(Context context) {
       super(context);
    }

    /**
     * The adapter is an inner-class instance, so its SQL runs through this repository's
     * transactional database and transaction methods.
     */
    final private WorkoutRepositoryDataAdapter _adapter = new WorkoutRepositoryDataAdapter();

    /**
     * Inserts one workout through BulkInsert and returns the id SQLite assigned to it.
     */
    @Override
    public long Insert(IWorkout entity) {
        IWorkout[] toInsert = new IWorkout[]{entity};
        BulkInsert(toInsert);

        return entity.getIdWorkout();
    }

    /**
     * The cache is filled only after every entity has been inserted. If one insert throws, none of
     * this call's workouts is cached.
     */
    public void BulkInsert(IWorkout[] entities) {
        _adapter.BulkInsert(entities);

        for(IWorkout workout : entities) {
            if (IsEnabledCache()) {
                super.UpdateToCache(workout.getIdWorkout(), workout);
            }
        }
    }

    /**
     * After the adapter has written the object, the cache receives that same object.
     */
    @Override
    public int Update(IWorkout entity) {
        int upd = _adapter.Update(entity);

        if(IsEnabledCache()) {
            super.UpdateToCache(entity.getIdWorkout(), entity);
        }

        return upd;
    }

    /**
     * Loads every workout with an empty selection, then deletes each one through Delete inside one
     * begin/end pair. A workout already removed by a superset's cascade is deleted again, and that
     * delete matches no rows.
     */
    public void Clear() {
        try{
            beginTransaction();

            IWorkout[] wks = Select("", null, null);
            for(IWorkout wk : wks) {
                this.Delete(wk);
            }

            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * The cache entry is removed even when no row matched.
     */
    @Override
    public int Delete(IWorkout entity) {
        int aff = _adapter.Delete(entity);

        if(IsEnabledCache()) {
            super.DeleteFromCache(entity.getIdWorkout());
        }

        return aff;
    }

    /**
     * Looks in the cache first. On a miss, the joined query runs, and any result also goes into
     * the cache through the private Select.
     */
    @Override
    public IWorkout Find(long id) {
        IWorkout workout = null;
        if(IsEnabledCache()) {
            workout = super.FindInCache(id);
            if(workout != null)
                return workout;
        }

        final IWorkout[] res = Select("Workouts.WorkoutId LIKE ?", new String[]{ String.valueOf(id) }, null);

        if(res != null && res.length > 0)
            workout = res[0];

        return workout;
    }

    @Override
    public IWorkout[] Select(String selection, String[] selectionArgs, String orderBy) {
        return Select(selection, selectionArgs, orderBy, -1);
    }

    /**
     * Caches every returned workout when the cache is enabled. The adapter's nested lookup of
     * superset references does not pass through here.
     */
    private IWorkout[] Select(String selection, String[] selectionArgs, String orderBy, int limit) {
        final IWorkout[] wks = _adapter.Select(selection, selectionArgs, orderBy, limit);

        if(IsEnabledCache()) {
            for(IWorkout wk : wks) {
                super.UpdateToCache(wk.getIdWorkout(), wk);
            }
        }

        return wks;
    }


    /**
     * Null when the workout has no session id; otherwise whatever the session repository's Find
     * returns.
     */
    public WorkoutSession getSession(IWorkout workout) {
        return workout.getIdWorkoutSession() != null
                ? RepositoryProvider.getWorkoutSessionRepository(context).Find(workout.getIdWorkoutSession())
                : null;
    }

    /**
     * The session may be null here and is passed on to the session repository as it is.
     */
    public WorkoutPlan getPlan(IWorkout workout) {
        WorkoutSession session = getSession(workout);

        return RepositoryProvider.getWorkoutSessionRepository(context).getPlan(session);
    }

    public Exercise getExercise(IWorkout workout) {
        return workout.getIdExercise() != null
                ? RepositoryProvider.getExerciseRepository(context).Find(workout.getIdExercise())
                : null;
    }

    /**
     * Fetches the stored workout through the workout repository from RepositoryProvider, from its
     * cache when enabled, and passes the edited object to its Assign. This method itself makes no
     * database write.
     */
    public void CommitChanges(IWorkout editWk) {
        IWorkout wk = RepositoryProvider.getWorkoutRepository(context).Find(editWk.getIdWorkout());
        wk.Assign(editWk);
    }
}
