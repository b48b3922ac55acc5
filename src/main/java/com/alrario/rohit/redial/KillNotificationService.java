/*
 * Clears the redial notification whenever the service is created, by cancelling the id that
 * RedialNotification posts under. The remaining lifecycle callbacks only log.
 */
package com.alrario.rohit.redial;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Cancels the redial notification when the service is created.
 */
public class KillNotificationService extends Service {

    private final IBinder binder = new KillBinder(this);
    private NotificationManager notificationManager;
    /**
     * This id is shared with RedialNotification, so both must use the same value for the cancel to
     * reach the posted notification.
     */
    public static int notificationId = 98371;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Log.i(" zebra ", " onCreate() called");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    @Override
    public void onDestroy() {
        Log.i(" zebra ", "onDestroy() called");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(" zebra ", " onStart command() called");
        // START_STICKY asks the system to recreate the service after killing it. Each recreation
        // runs onCreate, which cancels the notification again.
        return START_STICKY;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i(" zebra ", "onTaskRemoved() called");
        super.onTaskRemoved(rootIntent);
    }

    public static class KillBinder extends Binder {
        /**
         * Only logs; it keeps no reference to the service and adds no methods for bound clients to
         * call.
         */
        public KillBinder(Service service) {
            Log.i(" zebra ", " KillBinder() called");
        }
    }
}
