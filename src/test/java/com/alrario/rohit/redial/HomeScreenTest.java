/*
 * Robolectric tests of MainActivity's home screen and what surrounds it. They cover the default
 * settings and the new features dialog shown once, and dialing with its stored call, carousel card
 * and notification. They also cover the empty-number and permission paths, the notification's
 * cancel action and tap target, the attempts seek bar and speaker preference, the exit dialog,
 * release of a destroyed screen, and the analytics and crash-log output. Permissions are granted
 * before launch where a call must go out, and waitFor covers database writes done in the
 * background.
 */
package com.alrario.rohit.redial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alrario.rohit.redial.activities.MainActivity;
import com.alrario.rohit.redial.m.LastDialed;
import com.alrario.rohit.redial.util.PermissionRequester;
import com.alrario.rohit.redial.util.SimInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;


/**
 * The home screen: start, dial, the notification, attempts, speaker, back, its end, and what it
 * reports.
 */
public class HomeScreenTest extends RedialTestBase {

    private RecyclerView carousel(MainActivity activity) {
        return activity.findViewById(R.id.last_dialed_recycler_view);
    }

    @Test
    public void startShowsHomeScreenRecentCallsAndNewFeaturesOnce() {
        storeCalls("5550001", "5550002");
        MainActivity activity = launch();
        assertEquals("Auto Redial", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The default is 20 attempts, and the seek bar progress is one less because progress 0
        // means 1 attempt.
        assertEquals("20", ((TextView) activity.findViewById(R.id.tv_number_of_attempts)).getText().toString());
        assertEquals(19, ((SeekBar) activity.findViewById(R.id.sb_number_attempts)).getProgress());
        assertEquals(R.mipmap.speaker_on, shadowOf(((ImageView) activity.findViewById(R.id.iv_speaker)).getDrawable()).getCreatedFromResId());
        assertEquals("RECENT CALLS", ((TextView) activity.findViewById(R.id.recent_calls_tag)).getText().toString());
        assertEquals(2, carousel(activity).getAdapter().getItemCount());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_features_close));
        // Only one dialog is shown, and a second launch adds none, so the new features dialog
        // appears once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void startWithNoCallsSaysSo() {
        launch();
        assertEquals("No recent calls to be shown!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialAddsTheCallWithItsDateAndTimeAndPostsTheNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = launch();
        ((TextView) activity.findViewById(R.id.tv_phone_number)).setText("5551234");
        click(activity, R.id.iv_dial);
        // The call is saved in the background, so the test waits for the stored row.
        waitFor(() -> storedNumbers().size() == 1);

        LastDialed stored = inBackground(() -> dao().getRecentCalls()).get(0);
        // The stored date and time match SimInfo's current strings as long as the minute does not
        // change between the dial and this check.
        assertEquals(SimInfo.getInstance().getDayMonthDay(), stored.getDayMonthDay());
        assertEquals(SimInfo.getInstance().getCurrentTimeAMPM(), stored.getCurrentTimeAMPM());
        // measure(0, 0) uses UNSPECIFIED specs, and the layout that follows creates the first card
        // as child 0.
        carousel(activity).measure(0, 0);
        carousel(activity).layout(0, 0, 1000, 1000);
        TextView date = carousel(activity).getChildAt(0).findViewById(R.id.day_month_date);
        TextView time = carousel(activity).getChildAt(0).findViewById(R.id.last_dialed_name_time);
        assertEquals(stored.getDayMonthDay(), date.getText().toString());
        assertEquals(stored.getCurrentTimeAMPM(), time.getText().toString());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(98371);
        // The notification's channel must exist, because from Android 8 on a notification is
        // posted to a channel.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        // Dialing starts exactly one activity.
        assertEquals(1, startedActivities().size());
    }

    @Test
    public void emptyNumberShowsAnErrorAndDialsNothing() {
        MainActivity activity = launch();
        click(activity, R.id.iv_dial);
        // An empty number sets an error on the field and starts nothing, and the dial button stays
        // enabled.
        assertEquals("No number Entered.", ((EditText) activity.findViewById(R.id.tv_phone_number)).getError().toString());
        assertTrue(startedActivities().isEmpty());
        assertTrue(activity.findViewById(R.id.iv_dial).isEnabled());
    }

    @Test
    public void missingCallPermissionIsAskedForAndItsDenialRestoresTheDialButton() {
        MainActivity activity = launch();
        ((TextView) activity.findViewById(R.id.tv_phone_number)).setText("5551234");
        click(activity, R.id.iv_dial);
        // Without CALL_PHONE, dialing asks for it; a denial under the shared request code enables
        // the dial button again and places no call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        int code = PermissionRequester.PermissionRequestCode.CALL_PHONE_PERMISSIONS_REQUEST.getRequestCode();
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.findViewById(R.id.iv_dial).isEnabled());
        assertTrue(startedActivities().isEmpty());
    }

    @Test
    public void phoneStatePermissionIsAskedForAndItsGrantRegistersTheCallStateCallback() {
        MainActivity activity = launch();
        android.telephony.TelephonyManager telephony = activity.getSystemService(android.telephony.TelephonyManager.class);
        // There is no callback before READ_PHONE_STATE is granted; the request code is read from
        // the last request rather than assumed.
        assertNull(shadowOf(telephony).getLastTelephonyCallback());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(telephony).getLastTelephonyCallback() instanceof AutoRedialCallStateListener);
    }

    @Test
    public void notificationActionCancelsTheRedialAndItsTapReopensTheApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Three attempts are saved before launch, so the redial started by the dial still has
        // attempts left when the action cancels it.
        prefs().edit().putInt("number_of_attempts", 3).apply();
        MainActivity activity = launch();
        ((TextView) activity.findViewById(R.id.tv_phone_number)).setText("5551234");
        click(activity, R.id.iv_dial);
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(98371);

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the notification opens MainActivity in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, open.getFlags());

        // The first action cancels the redial: attemptsLeft drops to 0, the dial button and seek
        // bar come back, and the attempt counter is hidden.
        notification.actions[0].actionIntent.send();
        waitFor(() -> MainActivity.attemptsLeft == 0);
        assertTrue(activity.findViewById(R.id.iv_dial).isEnabled());
        assertTrue(visible(activity.findViewById(R.id.sb_number_attempts)));
        assertFalse(visible(activity.findViewById(R.id.tv_current_attempt_number_text)));
    }

    @Test
    public void killNotificationServiceStartsWithTheAppAndCancelsTheNotification() {
        MainActivity activity = launch();
        // Launching starts KillNotificationService, and creating that service cancels the
        // notification posted under its notificationId.
        assertEquals(KillNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        new RedialNotification().showRedialNotification(activity);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(KillNotificationService.notificationId));
        Robolectric.buildService(KillNotificationService.class).create();
        assertNull(shadowOf(notifications).getNotification(KillNotificationService.notificationId));
    }

    @Test
    public void attemptsSeekBarSetsTheCountSavesItOnReleaseAndRestoresItNextStart() {
        MainActivity activity = launch();
        SeekBar attempts = activity.findViewById(R.id.sb_number_attempts);
        // Progress 4 means 5 attempts. The count is shown and set in maxAttempts at once, but it
        // is saved only when tracking stops and is then read back by a new launch.
        attempts.setProgress(4);
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_number_of_attempts)).getText().toString());
        assertEquals(5, MainActivity.maxAttempts);
        activity.onStopTrackingTouch(attempts);
        assertEquals(5, prefs().getInt("number_of_attempts", 0));
        assertEquals("5", ((TextView) launch().findViewById(R.id.tv_number_of_attempts)).getText().toString());
    }

    @Test
    public void speakerButtonTogglesTheSettingAndItsIcon() {
        MainActivity activity = launch();
        ImageView speaker = activity.findViewById(R.id.iv_speaker);
        click(activity, R.id.iv_speaker);
        // Each read passes a default opposite to the expected value, so the assertion fails if the
        // key was never written.
        assertFalse(prefs().getBoolean("speaker_setting", true));
        assertEquals(R.mipmap.speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        click(activity, R.id.iv_speaker);
        assertTrue(prefs().getBoolean("speaker_setting", false));
        assertEquals(R.mipmap.speaker_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity activity = launch();
        activity.onBackPressed();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit Auto Redial?", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The activity finishes only after the confirm click's work has run on the looper.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedHomeScreenStopsListeningAndIsReleased() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = launch();
        android.telephony.TelephonyManager phone = activity.getSystemService(android.telephony.TelephonyManager.class);
        WeakReference<MainActivity> closed = new WeakReference<>(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_features_close).performClick();
        // Robolectric, unlike a phone, keeps the last dialog shown.
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        // Destroying the screen must unregister the call-state callback, so a later off-hook state
        // logs nothing.
        screen.pause().stop().destroy();
        ShadowLog.clear();
        // The call-state callback logs each state it hears under "snake".
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(ShadowLog.getLogsForTag("snake").isEmpty());
        // The test's strong references are dropped and a new screen is launched, so only a leak
        // could keep the old activity reachable; gc is retried up to 20 times.
        activity = null;
        phone = null;
        launch();
        for (int i = 0; i < 20 && closed.get() != null; i++)
            System.gc();
        assertNull(closed.get());
    }

    @Test
    public void analyticsAndCrashReportsReachTheStandIns() {
        MainActivity activity = launch();
        click(activity, R.id.iv_speaker);
        // One speaker click writes both an analytics event and a crash log line, and both are
        // found in ShadowLog under those tags.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(event -> event.msg.startsWith("speaker_button_clicked")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(log -> log.msg.equals("speaker button clicked")));
    }
}
