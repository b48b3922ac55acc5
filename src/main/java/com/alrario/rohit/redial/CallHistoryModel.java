/*
 * Forwards call-history actions to DatabaseInitializer: clearing, deleting one number, marking
 * favourites, and loading favourites or recent calls. The database handle is kept in a static
 * field shared by all models. None of the action methods returns a value, so callers get no
 * completion signal from here.
 */
package com.alrario.rohit.redial;

import android.util.Log;

import com.alrario.rohit.redial.lastDialed.database.AppDatabase;
import com.alrario.rohit.redial.lastDialed.database.DatabaseInitializer;

/**
 * A model class that abstracts away Database access
 */
public class CallHistoryModel {

    private static CallHistoryModel instance;
    private static AppDatabase database;
    private String tag = "GenericDataModel";

    /**
     * Returns the stored instance when one exists. Otherwise it replaces the static database with
     * the argument and returns a new model.
     */
    public static CallHistoryModel obtain(AppDatabase database) {
        if (instance != null) {
            return instance;
        } else {
            CallHistoryModel.database = database;
            return new CallHistoryModel();
        }
    }

    public void deleteAllEntries() {
        Log.i(tag, " deleteAllEntries() called");
        new DatabaseInitializer.ClearHistoryTask().execute(database);
    }

    public void deleteNumber(String phoneNumber) {
        Log.i(tag, " deletePhoneNumberFromDatabase() called");
        new DatabaseInitializer.DeletePhoneNumberTask(database, phoneNumber).execute();
    }

    public void setFavorite(String phoneNumber, boolean becomeFavorite) {
        Log.i(tag, " deletePhoneNumberFromDatabase() called");
        DatabaseInitializer.setFavoriteStatus(phoneNumber, becomeFavorite);
    }

    /**
     * Unlike the two delete methods, the load methods pass no database to their tasks.
     */
    public void showFavorites() {
        Log.i(tag, " showAllFavoritesFromDatabase() called");
        new DatabaseInitializer.LoadFavoritesTask()
                .execute();
    }

    public void showLastDialed() {
        Log.i(tag, " showAllLastDialedFromDatabase() called");
        new DatabaseInitializer.LoadRecentCallsTask()
                .execute();
    }
}
