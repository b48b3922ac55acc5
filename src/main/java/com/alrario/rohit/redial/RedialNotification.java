/*
 * Builds and posts the ongoing redial notification, and removes it again. Tapping it restarts
 * MainActivity as the root of a new task, and its one action sends a broadcast to
 * MainActivity.CancelRedialFromNotification. Posting and removing share the id held by
 * KillNotificationService. Removal reaches the system through the static MainActivity.appContext,
 * so that context must be set first.
 */
package com.alrario.rohit.redial;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrario.rohit.redial.activities.MainActivity;

public class RedialNotification extends Notification {

    /**
     * Keep this id stable: the system keys the channel, and the user's settings for it, by this
     * string.
     */
    private static final String CHANNEL_ID = "AUTO_REDIAL_CHANNEL_ID";
    private static final String CHANNEL_NAME = "My Notification Channel";

    public void showRedialNotification(Context fromClass) {
        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(fromClass, MainActivity.class);
        // NEW_TASK lets a non-activity context start the activity. CLEAR_TASK discards the app's
        // existing task so MainActivity becomes its fresh root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(fromClass, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The action's broadcast reaches MainActivity.CancelRedialFromNotification, which ends the
        // call and resets the redial.
        Intent cancelIntent = new Intent(fromClass, MainActivity.CancelRedialFromNotification.class);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(fromClass, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);

        // Channels exist only from Android O. Re-creating a channel with an existing id can update
        // only its name and description, so doing this on every post keeps the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setDescription("Hang up from AutoRedial to cancel redialling!");

            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = fromClass.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // setOngoing stops users from swiping the notification away, while setAutoCancel removes
        // it when tapped. PRIORITY_MAX matters only before Android O; from O onward the channel
        // importance decides instead.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(fromClass, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle("Click Here..")
                .setContentText("To cancel redialing !")
                .setContentIntent(pendingIntent)
                .addAction(0, "Cancel redialing", cancelPendingIntent)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(fromClass.getResources(), R.mipmap.app_icon))
                .setColor(0xff123456)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(fromClass);

        // Posted under the id that KillNotificationService and removeNotification cancel.
        notificationManager.notify(KillNotificationService.notificationId, notificationBuilder.build());
    }

    public void removeNotification() {
        Log.i(" zebra ", " removeNOtificationCalled() ");
        try {
            // A null appContext or any other Exception here is caught and sent to Crashlytics, so
            // no Exception reaches the caller.
            NotificationManager remover = (NotificationManager) MainActivity.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            remover.cancel(KillNotificationService.notificationId);
            // This clears every notification the app posted.
            remover.cancelAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable(e.getMessage() + " error removing notification "));
        }
    }
}
