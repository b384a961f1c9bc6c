/*
 * Holds one lazily created instance of each repository for the whole process. It ties the cached
 * repositories together through a private aggregator that coordinates their SQLite transactions.
 * Each subscribed repository passes its begin, mark-successful and end steps to the aggregator,
 * which counts nesting on a stack and lets only the outermost level reach SQLite. When a
 * repository starts a real transaction, its connection is pushed to every subscriber, so they all
 * write through it. BeginGlobalTransaction, SetGlobalTransactionSuccessful and
 * EndGlobalTransaction wrap several repository calls in one outer transaction; they are called in
 * that order, and each Begin is matched by one End.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import it.dalrodex.droidbuilding.onerepmaxcalc.core.database.DroidBuilderDBHelper;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.CachedTransactionalRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.ExerciseRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.MaxRepCalcRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.MaxRepRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.UnitOfMeasureRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.WorkoutPlanRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.WorkoutRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.WorkoutSessionRepository;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Simple repository provider.
 * It exposes all repositories as static implementation patter singleton
 */
public class RepositoryProvider {

    // Transactional objects

    /**
     * Aggregator for all Tranactional repositories
     */
    private static TransactionalAggregator transactionalAggregator;
    /**
     * Active Global Transaction
     */
    private static SQLiteDatabase _dbSql;

    // Repositories

    /**
     * Expose Exercise repository
     * @param context context
     * @return instance
     */
    public static ExerciseRepository getExerciseRepository(Context context) {
        // The instance is created only on the first call. The context given then is kept for the
        // life of the process, and any context passed later is ignored.
        if (_ExerciseRepository == null) {
            _ExerciseRepository = new ExerciseRepository(context);
            _ExerciseRepository.setEnableCache(true);
            // Subscribing after the cache is enabled gives the repository the aggregator as its
            // listener, along with the current shared connection. A repository created while a
            // global transaction is open therefore joins it at once.
            getTransactionalAggregator().Subscrive(_ExerciseRepository);
        }
        return _ExerciseRepository;
    }

    /**
     * Expose MaxRepCalc repository
     * @param context context
     * @return instance
     */
    public static MaxRepCalcRepository getMaxRepCalcRepository(Context context) {
        if (_MaxRepCalcRepository == null) {
            // This repository is not subscribed to the aggregator and no cache is turned on here,
            // so the aggregator never sets its connection or counts its transactions. The same
            // holds for UnitOfMeasureRepository below.
            _MaxRepCalcRepository = new MaxRepCalcRepository(context);
        }
        return _MaxRepCalcRepository;
    }

    /**
     * Expose MaxRep repository
     * @param context context
     * @return instance
     */
    public static MaxRepRepository getMaxRepRepository(Context context) {
        if (_MaxRepRepository == null) {
            _MaxRepRepository = new MaxRepRepository(context);
            _MaxRepRepository.setEnableCache(true);
            getTransactionalAggregator().Subscrive(_MaxRepRepository);
        }
        return _MaxRepRepository;
    }

    /**
     * Expose UnitOfMeasure repository
     * @param context context
     * @return instance
     */
    public static UnitOfMeasureRepository getUnitOfMeasureRepository(Context context) {
        if (_UnitOfMeasureRepository == null) {
            _UnitOfMeasureRepository = new UnitOfMeasureRepository(context);
        }
        return _UnitOfMeasureRepository;
    }

    /**
     * Expose WorkoutPlan repository
     * @param context context
     * @return instance
     */
    public static WorkoutPlanRepository getWorkoutPlanRepository(Context context) {
        if (_WorkoutPlanRepository == null) {
            _WorkoutPlanRepository = new WorkoutPlanRepository(context);
            _WorkoutPlanRepository.setEnableCache(true);
            getTransactionalAggregator().Subscrive(_WorkoutPlanRepository);
        }
        return _WorkoutPlanRepository;
    }

    /**
     * Expose WorkoutSession repository
     * @param context context
     * @return instance
     */
    public static WorkoutSessionRepository getWorkoutSessionRepository(Context context) {
        if (_WorkoutSessionRepository == null) {
            _WorkoutSessionRepository = new WorkoutSessionRepository(context);
            _WorkoutSessionRepository.setEnableCache(true);
            getTransactionalAggregator().Subscrive(_WorkoutSessionRepository);
        }
        return _WorkoutSessionRepository;
    }

    /**
     * Expose Workout repository
     * @param context context
     * @return instance
     */
    public static WorkoutRepository getWorkoutRepository(Context context) {
        if (_WorkoutRepository == null) {
            _WorkoutRepository = new WorkoutRepository(context);
            _WorkoutRepository.setEnableCache(true);
            getTransactionalAggregator().Subscrive(_WorkoutRepository);
        }
        return _WorkoutRepository;
    }

    /**
     * Created on first use by whichever getter or global call needs it first, so every subscriber
     * shares this single instance.
     */
    private static TransactionalAggregator getTransactionalAggregator()
    {
        if (transactionalAggregator == null) {
            transactionalAggregator = new TransactionalAggregator();
        }
        return transactionalAggregator;
    }

    /**
     * Start a Global Transaction
     */
    public static void BeginGlobalTransaction(Context context)
    {
        // A helper is built on every call, but the writable database is fetched only when no
        // global connection is held. A second Begin before End reuses the same connection and
        // nests inside it.
        final DroidBuilderDBHelper dbHelper = new DroidBuilderDBHelper(context);
        if (_dbSql == null) {
            _dbSql = dbHelper.getWritableDatabase();
        }
        // Order matters here. Subscribers receive the connection first, and the push then sets the
        // stack depth to 1 before SQLite starts. A repository call made afterwards pushes to depth
        // 2, so its own begin, mark-successful and end are all cancelled and its writes land in
        // this outer transaction. Example: Begin (depth 1); ExerciseRepository.Insert begins
        // (depth 2, cancelled) and ends (pop to 1, not empty, cancelled); End then pops to 0.
        getTransactionalAggregator().UpdateAllListeners(_dbSql);
        getTransactionalAggregator().PushTransaction();
        _dbSql.beginTransaction();
    }

    /**
     * End a Global Transaction
     */
    public static void EndGlobalTransaction()
    {
        // Pops the level that BeginGlobalTransaction pushed, then pushing null to every repository
        // makes each one fall back to its own writable database on next use.
        getTransactionalAggregator().PopTransaction();
        // Needs a prior BeginGlobalTransaction, because _dbSql is used directly. Under SQLite's
        // rules, ending without SetGlobalTransactionSuccessful rolls back everything the joined
        // repositories wrote.
        _dbSql.endTransaction();
        _dbSql = null;
        getTransactionalAggregator().UpdateAllListeners(_dbSql);
    }

    /**
     * Set the Global Transaction Status Transaction
     */
    public static void SetGlobalTransactionSuccessful()
    {
        // Does nothing when no global transaction is open. Inside one, repository-level
        // mark-successful calls are cancelled, so only this call marks the outer transaction
        // successful.
        if (_dbSql != null) {
            _dbSql.setTransactionSuccessful();
        }
    }

    /**
     * Listens to every subscribed repository and uses the stack depth to decide whether each
     * transaction step really reaches SQLite. Only depth 1 may begin or mark success, and only a
     * pop to an empty stack may end. A repository that starts a transaction while another one is
     * open therefore just joins the open one.
     */
    private static class TransactionalAggregator implements CachedTransactionalRepository.ICachedTransactionalRepositoryListener {

        /**
         * Used only as a depth counter. Each pushed string is the depth at push time, and nothing
         * reads it back.
         */
        private final Stack<String> callStack = new Stack<>();
        private final ArrayList<CachedTransactionalRepository> _subscriver = new ArrayList<>();
        /**
         * The last connection pushed to subscribers, kept so that a repository subscribing later
         * starts on the same one. Null means each repository falls back to opening its own.
         */
        private SQLiteDatabase _currentDb;

        public TransactionalAggregator() {
        }

        public void Subscrive(CachedTransactionalRepository r)
        {
            _subscriver.add(r);
            r.setTransactionalListener(this);
            r.setTransactionalDatabase(_currentDb);
        }

        public void PushTransaction()
        {
            callStack.push(String.valueOf(callStack.size()));
        }

        public void PopTransaction()
        {
            callStack.pop();
        }

        public void UpdateAllListeners(SQLiteDatabase db)
        {
            _currentDb = db;
            for (final CachedTransactionalRepository rep : _subscriver)
            {
                rep.setTransactionalDatabase(_currentDb);
            }
        }



        @Override
        public void OnBeforeBeginTransaction(SQLiteDatabase dbSql, BeforeTransactionArgs args) {
            PushTransaction();
            // The push happens even when the step is cancelled, so every begin must be balanced by
            // an end that pops it again. A depth of 1 after the push means no other transaction is
            // open.
            args.cancel = (callStack.size() != 1);
        }

        @Override
        public void OnBeforeEndTransaction(SQLiteDatabase dbSql, BeforeTransactionArgs args) {
            callStack.pop();
            // After the pop, only an empty stack lets SQLite end the transaction. Any remaining
            // level means an outer begin still owns it.
            args.cancel = !callStack.empty();
        }

        @Override
        public void OnBeforeSetTransactionSuccessful(SQLiteDatabase dbSql, BeforeTransactionArgs args) {
            // Reads the depth without changing it.
            args.cancel = (callStack.size() != 1);
        }

        @Override
        public void OnBeginTransaction(SQLiteDatabase dbSql) {
            // Once a repository has started the outermost transaction, every subscriber switches
            // to its connection, so their reads and writes join that transaction.
            UpdateAllListeners(dbSql);
        }

        @Override
        public void OnEndTransaction(SQLiteDatabase dbSql) {
            // Passes the same connection again rather than null, so subscribers keep using it
            // after a repository-level transaction ends. Only EndGlobalTransaction clears it.
            UpdateAllListeners(dbSql);
        }
    }

    // Repository instances

    private static ExerciseRepository _ExerciseRepository;
    /**
     * Each instance stays null until its getter first runs.
     */
    private static MaxRepCalcRepository _MaxRepCalcRepository;
    private static MaxRepRepository _MaxRepRepository;
    private static UnitOfMeasureRepository _UnitOfMeasureRepository;
    private static WorkoutPlanRepository _WorkoutPlanRepository;
    private static WorkoutSessionRepository _WorkoutSessionRepository;
    private static WorkoutRepository _WorkoutRepository;
}
