/*
 * Runs LastDialed database work off the main thread and reports results to MainActivity. The
 * constructor stores the database and activity in static fields, which most helpers and every task
 * read, so it must run before any of them. The last pair constructed replaces any earlier one.
 * insert and setFavoriteStatus queue plain Runnables. The nested AsyncTasks do their database work
 * in doInBackground and update MainActivity in onPostExecute on the main thread.
 */
package com.alrario.rohit.redial.lastDialed.database;

import android.os.AsyncTask;
import android.util.Log;

import com.alrario.rohit.redial.activities.MainActivity;
import com.alrario.rohit.redial.m.LastDialed;

import java.util.Iterator;
import java.util.List;

public class DatabaseInitializer
{
    private static AppDatabase database;
    private static MainActivity activity;
    private static String tag = "DatabaseInitializer";

    public DatabaseInitializer(AppDatabase database, MainActivity activity) {

        DatabaseInitializer.database = database;
        DatabaseInitializer.activity = activity;
    }

    /**
     * called to insert a {@link LastDialed} into the databaase
     */
    public static void insert(final LastDialed lastDialed){
        // AsyncTask.execute(Runnable) runs this on AsyncTask's default serial executor, so queued
        // inserts and favorite updates run one at a time in submission order.
        AsyncTask.execute(new Runnable()
        {
            public void run()
            {
                database.lastDialedDao().insert(lastDialed);
            }
        });

    }

    public static void setFavoriteStatus(final String phoneNumber, final boolean favorite)
    {
        AsyncTask.execute(new Runnable()
        {
            public void run()
            {
                // Logs the int that setFavorite returns.
                Log.i(tag, " lion contact favorited " + database.lastDialedDao().setFavorite(phoneNumber, favorite));
            }
        });
    }

    /**
     * Both this and deletePhoneNumber below use the database passed in rather than the static
     * field, and run on the calling thread.
     */
    private static void clearEntries(AppDatabase appDatabase){
        Log.i(tag,"clearLastDialedEntries() called");
        appDatabase.lastDialedDao().clearAll();
    }

    private static void deletePhoneNumber(AppDatabase appDatabase, String phoneNumber)
    {
        Log.i(tag,"deletePhoneNumberFromDatabase() called");

        appDatabase.lastDialedDao().deleteByNumber(phoneNumber);
    }

    /**
     * Called from LoadFavoritesTask.doInBackground; it logs every fetched entry field by field and
     * returns the list unchanged.
     */
    private static List<LastDialed> loadFavorites()
    {
        List<LastDialed> lastDialedList = database.lastDialedDao().getFavoriteCalls();
        Log.i(tag, "favorite etched entries = " + lastDialedList.toString());
        Iterator<LastDialed> iterator = lastDialedList.iterator();
        LastDialed lastDialed;
        while (iterator.hasNext()) {
            lastDialed = iterator.next();
            Log.i(tag, " favorite primary key current system time = " + lastDialed.getCurrentSystemTime() + "| dayMonthDate = " + lastDialed.getDayMonthDay() + "| current time amPm = " + lastDialed.getCurrentTimeAMPM() + "| name = " + lastDialed.getName() + "| phone = " + lastDialed.getPhone() + "| favorite = " + lastDialed.isFavorite());
        }
        return lastDialedList;
    }

    /**
     * Same as loadFavorites but for getRecentCalls, and used by LoadRecentCallsTask.
     */
    private static List<LastDialed> loadRecentCalls()
    {
        List<LastDialed> lastDialedList = database.lastDialedDao().getRecentCalls();
        Log.i(tag, "fetched entries = " + lastDialedList.toString());
        Iterator<LastDialed> iterator = lastDialedList.iterator();
        LastDialed lastDialed;
        while (iterator.hasNext()) {
            lastDialed = iterator.next();
            Log.i(tag, "primary key current system time = " + lastDialed.getCurrentSystemTime() + "| dayMonthDate = " + lastDialed.getDayMonthDay() + "| current time amPm = " + lastDialed.getCurrentTimeAMPM() + "| name = " + lastDialed.getName() + "| phone = " + lastDialed.getPhone() + "| favorite = " + lastDialed.isFavorite());
        }
        return lastDialedList;
    }

    /**
     * Must be executed with the database as its first argument, since doInBackground reads
     * appDatabases[0].
     */
    public static class ClearHistoryTask extends AsyncTask<AppDatabase,Void,Void> {

        @Override
        protected Void doInBackground(AppDatabase... appDatabases) {
            clearEntries(appDatabases[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i(tag," entries probably deleted");
            // Runs on the main thread after the clear, handing null to updateLastDialedList and
            // then showing a toast.
            activity.updateLastDialedList(null);
            activity.showToast("Call History Deleted!","short");
        }
    }

    public static class DeletePhoneNumberTask extends AsyncTask<Void,Void,List<LastDialed>> {

        AppDatabase database;
        String phoneNumber;

        /**
         * Holds its own database reference instead of using the static one.
         */
        public DeletePhoneNumberTask(AppDatabase database, String phoneNumber)
        {
            this.database = database;
            this.phoneNumber = phoneNumber;
        }

        protected List<LastDialed> doInBackground(Void... voids)
        {
            DatabaseInitializer.deletePhoneNumber(database, this.phoneNumber);
            Log.i(tag, " phone number to be deleted = " + this.phoneNumber);
            // deleteCallEntriesByNumber is called on this background thread, after the stored rows
            // are deleted. Its returned list reaches onPostExecute, which only shows a toast.
            return activity.deleteCallEntriesByNumber(this.phoneNumber);
        }

        protected void onPostExecute(List<LastDialed> list)
        {
            super.onPostExecute(list);
            activity.showToast("Phone number deleted!", "short");
        }
    }

    public static class LoadFavoritesTask extends AsyncTask<Void,Void,List<LastDialed>> {

        @Override
        protected List<LastDialed> doInBackground(Void... voids) {
                return loadFavorites();
            }

            @Override
            protected void onPostExecute(List<LastDialed> lastDialedList)
            {
                super.onPostExecute(lastDialedList);
                Log.i(tag, "total database entries: " + String.valueOf(lastDialedList.size()));

                // An empty result hides the list and shows a toast. Otherwise the list is shown
                // under the FAVORITES header and handed to saveCallHistory.
                if (lastDialedList.size()>0) {
                    activity.showLastDialed();
                    activity.setRecentCallsHeader("FAVORITES");
                    activity.saveCallHistory(lastDialedList);
                }else{
                    activity.hideLastDialed();
                    activity.showToast("No favorite contacts!", "short");
                }
            }

    }

    public static class LoadRecentCallsTask extends AsyncTask<Void,Void,List<LastDialed>> {
            @Override
            protected List<LastDialed> doInBackground(Void... voids) {
                return loadRecentCalls();
            }

            @Override
            protected void onPostExecute(List<LastDialed> lastDialedList)
            {
                super.onPostExecute(lastDialedList);
                Log.i(tag, "total database entries: " + String.valueOf(lastDialedList.size()));

                // Same branching as LoadFavoritesTask but with the RECENT CALLS header; here an
                // exception from the toast is caught and printed.
                if (lastDialedList.size()>0) {
                    activity.showLastDialed();
                    activity.setRecentCallsHeader("RECENT CALLS");
                    activity.saveCallHistory(lastDialedList);
                } else {
                    activity.hideLastDialed();
                    try {
                        activity.showToast("No recent calls to be shown!", "short");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
    }
}
