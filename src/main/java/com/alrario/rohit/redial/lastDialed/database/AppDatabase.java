/*
 * Room database holding the LastDialed table, shared through a lazily built static instance.
 * Room's builder creates the concrete AppDatabase_Impl subclass, which overrides the two stub
 * methods below.
 */
package com.alrario.rohit.redial.lastDialed.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public abstract class AppDatabase extends RoomDatabase
{
    private static AppDatabase instance=null;

    /**
     * Upgrades version 1 files to version 2 by adding favorite with DEFAULT 0, so existing rows
     * read as not favorite and fill the NOT NULL column the schema check expects.
     */
    static final Migration MIGRATION_1_2=new Migration(1,2)
    {
        public void migrate(SupportSQLiteDatabase database)
        {
            database.execSQL("ALTER TABLE LastDialed  ADD COLUMN favorite INTEGER NOT NULL DEFAULT 0");
        }
    };

    public abstract LastDialedDao lastDialedDao();

    public static AppDatabase getInstance(Context context){
        // The first call builds the database object; later calls share it.
        if (instance == null)
            instance  = Room.databaseBuilder(context, AppDatabase.class, "last_dialed_database")
                .addMigrations(MIGRATION_1_2)
                .build();
        return instance;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return null;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }
}
