/*
 * Concrete Room database behind AppDatabase, at schema version 2 with a single LastDialed table.
 * createOpenHelper wraps a delegate in RoomOpenHelper, which creates the tables on first open. On
 * later opens it checks the stored identity hash and runs onValidateSchema. After each open it
 * sets mDatabase and the invalidation tracker before the registered callbacks run. The DAO is
 * built lazily once per database object, and clearAllTables empties the table off the main thread.
 */
package com.alrario.rohit.redial.lastDialed.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so a DAO published by one thread is fully visible to others in the unsynchronized
     * check in lastDialedDao.
     */
    private volatile LastDialedDao lastDialedDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version, the one MIGRATION_1_2 upgrades to.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // currentSystemTime is the primary key, so no two rows can share the same time
                // value.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LastDialed` (`name` TEXT, `phone` TEXT, `currentTimeAMPM` TEXT, `dayMonthDay` TEXT, `currentSystemTime` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, PRIMARY KEY(`currentSystemTime`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row holding the identity hash,
                // which later opens compare against the hash given to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'522fd8e730b4c0334b8d74798742fd5b\')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the table when Room falls back to destructive migration, then tells each
                // callback.
                _db.execSQL("DROP TABLE IF EXISTS `LastDialed`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs only when the database file is first created, after createAllTables.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database field is assigned before internalInitInvalidationTracker and the callbacks run.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected LastDialed shape. Each Column gives name, type, not-null
                // flag and primary-key position, so currentSystemTime is key column 1, and
                // currentSystemTime and favorite must be NOT NULL. TableInfo.read then loads the
                // real table, and any difference fails with both shapes in the message, which
                // RoomOpenHelper raises as an error on open.
                final HashMap<String, TableInfo.Column> _columnsLastDialed = new HashMap<String, TableInfo.Column>(6);
                _columnsLastDialed.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsLastDialed.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                _columnsLastDialed.put("currentTimeAMPM", new TableInfo.Column("currentTimeAMPM", "TEXT", false, 0, null, 1));
                _columnsLastDialed.put("dayMonthDay", new TableInfo.Column("dayMonthDay", "TEXT", false, 0, null, 1));
                _columnsLastDialed.put("currentSystemTime", new TableInfo.Column("currentSystemTime", "INTEGER", true, 1, null, 1));
                _columnsLastDialed.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLastDialed = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLastDialed = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLastDialed = new TableInfo("LastDialed", _columnsLastDialed, _foreignKeysLastDialed, _indicesLastDialed);
                final TableInfo _existingLastDialed = TableInfo.read(_db, "LastDialed");
                if (! _infoLastDialed.equals(_existingLastDialed)) {
                    return new RoomOpenHelper.ValidationResult(false, "LastDialed(com.alrario.rohit.redial.lastDialed.LastDialed).\n"
                            + " Expected:\n" + _infoLastDialed + "\n"
                            + " Found:\n" + _existingLastDialed);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "522fd8e730b4c0334b8d74798742fd5b", "97c2b9c5f28c5496db52795771c6f407");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory from the configuration builds the SQLite helper with the database file name
        // and the Room callback.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LastDialed`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the change into the main
            // file. VACUUM runs only outside a transaction because SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Watches only LastDialed, with no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LastDialed");
    }

    @Override
    public LastDialedDao lastDialedDao() {
        // Double-checked locking: once the field is set, the fast path skips the lock, and the
        // second check inside the lock stops two threads from each building a LastDialedDaoImpl.
        if (lastDialedDao != null) {
            return lastDialedDao;
        } else {
            synchronized(this) {
                if(lastDialedDao == null) {
                    lastDialedDao = new LastDialedDaoImpl(this);
                }
                return lastDialedDao;
            }
        }
    }
}
