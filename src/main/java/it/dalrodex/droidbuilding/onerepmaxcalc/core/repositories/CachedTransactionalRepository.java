/*
 * Adds transaction handling to the cached repository. Each instance holds a SQLite connection,
 * opening its own writable one lazily unless a shared one is handed in. Begin, mark-successful and
 * end go through an optional listener, which can set cancel before each step to skip the SQLite
 * call. After a real begin or end, the listener is told so it can share the connection. Subclasses
 * call beginTransaction before the other two steps, because those use the connection field
 * directly.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import it.dalrodex.droidbuilding.onerepmaxcalc.core.database.DroidBuilderDBHelper;

/**
 * Cached Repository Wrapper with Transaction support
 */

public class CachedTransactionalRepository<T> extends CachedRepository<T> {

    public void setTransactionalListener(ICachedTransactionalRepositoryListener listener){
        _listener = listener;
    }
    private ICachedTransactionalRepositoryListener _listener;

    final Context context;

    CachedTransactionalRepository(Context context) {
        this.context = context;
        _dbHelper = new DroidBuilderDBHelper(context);
    }

    private final DroidBuilderDBHelper _dbHelper;
    private SQLiteDatabase dbSql;

    SQLiteDatabase getTransactionalDatabase()
    {
        // A null connection, as pushed at the end of a global transaction, makes the next call
        // open this repository's own writable database again.
        if (this.dbSql == null) {
            this.dbSql = _dbHelper.getWritableDatabase();
        }
        return this.dbSql;
    }

    public void setTransactionalDatabase(SQLiteDatabase dbSql)
    {
        // Replaces the connection without checking for an open transaction. Callers use it to
        // switch connections between transactions or to join a transaction already begun.
        this.dbSql = dbSql;
    }

    /**
     * Opens this repository's own database first when none was set, as getTransactionalDatabase
     * does. Without a listener, cancel stays false and the call goes straight to SQLite.
     */
    void beginTransaction()
    {
        getTransactionalDatabase();
        ICachedTransactionalRepositoryListener.BeforeTransactionArgs args = new ICachedTransactionalRepositoryListener.BeforeTransactionArgs();
        if (_listener != null) {
            _listener.OnBeforeBeginTransaction(dbSql,args);
        }
        if (!args.cancel) {
            this.dbSql.beginTransaction();
            if (_listener != null) {
                _listener.OnBeginTransaction(dbSql);
            }
        }
    }


    void setTransactionSuccessful()
    {
        ICachedTransactionalRepositoryListener.BeforeTransactionArgs args = new ICachedTransactionalRepositoryListener.BeforeTransactionArgs();
        if (_listener != null) {
            _listener.OnBeforeSetTransactionSuccessful(dbSql,args);
        }
        // Uses the connection field as set by beginTransaction or the listener. With no listener,
        // the call always reaches SQLite.
        if (!args.cancel) {
            this.dbSql.setTransactionSuccessful();
        }
    }

    void endTransaction()
    {
        ICachedTransactionalRepositoryListener.BeforeTransactionArgs args = new ICachedTransactionalRepositoryListener.BeforeTransactionArgs();
        if (_listener != null) {
            _listener.OnBeforeEndTransaction(dbSql,args);
        }
        if (!args.cancel) {
            // OnEndTransaction runs only when SQLite really ended the transaction, mirroring how
            // OnBeginTransaction is called in beginTransaction.
            this.dbSql.endTransaction();
            if (_listener != null) {
                _listener.OnEndTransaction(dbSql);
            }
        }
    }

    public interface ICachedTransactionalRepositoryListener{
        void OnBeforeBeginTransaction(SQLiteDatabase dbSql,BeforeTransactionArgs args);

        void OnBeforeEndTransaction(SQLiteDatabase dbSql,BeforeTransactionArgs args);

        void OnBeforeSetTransactionSuccessful(SQLiteDatabase dbSql,BeforeTransactionArgs args);

        void OnBeginTransaction(SQLiteDatabase dbSql);
        void OnEndTransaction(SQLiteDatabase dbSql);

        class BeforeTransactionArgs
        {
            /**
             * Starts as false for each step, so a listener that leaves it alone lets the SQLite
             * call through.
             */
            public boolean cancel;
        }
    }
}
