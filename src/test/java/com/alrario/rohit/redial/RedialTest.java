/*
 * Drives MainActivity's redial loop under Robolectric. The setup stores three attempts two seconds
 * apart, launches the home screen and dials 5551234. Each test then fakes call-state changes on
 * every TelephonyManager the screens used and moves the main looper's clock to see when the next
 * ACTION_CALL intent goes out. placedCalls keeps a running total, because startedActivities drains
 * the intents it returns. callState idles the looper so listeners run before the asserts.
 */
package com.alrario.rohit.redial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrario.rohit.redial.activities.MainActivity;
import com.alrario.rohit.redial.helpers.RedialManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

/** Dial, the auto-redial loop and cancelling it. */
public class RedialTest extends RedialTestBase {

    private MainActivity activity;
    /**
     * Running total of ACTION_CALL intents seen, kept here because each startedActivities call
     * removes the intents it returns.
     */
    private int calls;
    /** Each screen's TelephonyManager that a callback was registered with, as a phone reaches them all. */
    private final Set<TelephonyManager> phones = new LinkedHashSet<>();

    @Before
    public void dialThreeTimesTwoSecondsApart() {
        // Granted before launch, so the dial path runs with calling and phone-state access already
        // in place.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Three attempts 2000 ms apart give the labels 1/3 to 3/3 and a countdown text of 2 after
        // each call ends.
        prefs().edit().putInt("number_of_attempts", 3).putInt("time_between_calls", 2000).apply();
        activity = launch();
        dial();
    }

    private void dial() {
        // Records this screen's TelephonyManager before dialing, so callState updates it along
        // with those of earlier screens.
        phones.add((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        ((TextView) activity.findViewById(R.id.tv_phone_number)).setText("5551234");
        click(activity, R.id.iv_dial);
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.tv_current_attempt_number_text)).getText().toString();
    }

    private int placedCalls() {
        // Each intent must be a call to the typed number before it is counted.
        for (Intent intent : startedActivities()) {
            assertEquals(Intent.ACTION_CALL, intent.getAction());
            assertEquals("tel:5551234", intent.getDataString());
            calls++;
        }
        return calls;
    }

    private AudioManager audio() {
        return activity.getSystemService(AudioManager.class);
    }

    private boolean screenKeptOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Sets the state on every recorded TelephonyManager and then idles the main looper, so the
     * change reaches whichever one the app listens on before the test asserts.
     */
    private void callState(int state) {
        for (TelephonyManager telephony : phones)
            shadowOf(telephony).setCallState(state);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void redialsUntilEveryAttemptWasPlaced() {
        assertEquals(1, placedCalls());
        assertEquals("1/3", label());
        assertFalse(activity.findViewById(R.id.iv_dial).isEnabled());
        // Each round: going off-hook turns on the speaker and keep-screen-on; going idle turns the
        // speaker off and shows the next attempt. The next call is due 2000 ms later, so it is not
        // placed at 1500 ms but is placed by 2100 ms.
        for (int next = 2; next <= 3; next++) {
            callState(TelephonyManager.CALL_STATE_OFFHOOK);
            assertTrue(audio().isSpeakerphoneOn());
            assertTrue(screenKeptOn());
            callState(TelephonyManager.CALL_STATE_IDLE);
            assertFalse(audio().isSpeakerphoneOn());
            assertEquals(next + "/3", label());
            assertEquals("2", ((TextView) activity.findViewById(R.id.time_before_next_call_id)).getText().toString());
            passTime(1500);
            assertEquals(next - 1, placedCalls());
            passTime(600);
            assertEquals(next, placedCalls());
        }
        // The third call ends with no attempts left, so even 10 s of looper time places no fourth
        // call, and the screen returns to its idle controls.
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        callState(TelephonyManager.CALL_STATE_IDLE);
        passTime(10000);
        assertEquals(3, placedCalls());
        assertTrue(activity.findViewById(R.id.iv_dial).isEnabled());
        assertTrue(visible(activity.findViewById(R.id.sb_number_attempts)));
        assertFalse(visible(activity.findViewById(R.id.tv_current_attempt_number_text)));
        assertFalse(activity.isRedialInProgress());
        assertFalse(screenKeptOn());
    }

    @Test
    public void aHomeScreenCreatedAgainInTheSameProcessCountsEachCallOnce() {
        // Leaves the first home screen through the back-press dialog and destroys it, then dials
        // from a new screen in the same process. A leftover listener from the old screen would
        // show up as extra counted calls in the reused loop test.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.pause().stop().destroy();
        assertEquals(1, placedCalls());
        // Resets the total so the reused loop test counts from the new screen's first call.
        calls = 0;
        activity = launch();
        dial();
        redialsUntilEveryAttemptWasPlaced();
    }

    @Test
    public void endButtonDuringCountdownPlacesNoFurtherCall() {
        // The first call ends, which starts the 2 s countdown that the end button then cancels.
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        callState(TelephonyManager.CALL_STATE_IDLE);
        click(activity, R.id.iv_end);
        assertEquals("Further calls cancelled", ShadowToast.getTextOfLatestToast());
        passTime(10000);
        assertEquals(1, placedCalls());
        assertTrue(activity.findViewById(R.id.iv_dial).isEnabled());
        assertTrue(visible(activity.findViewById(R.id.sb_number_attempts)));
        // No notification is left behind once the redial is cancelled.
        assertEquals(0, shadowOf(activity.getSystemService(android.app.NotificationManager.class)).size());
    }

    @Test
    public void smartRedialEndsTheRedialOnceACallStayedOffHookPastTheThreshold() {
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Staying off-hook a second under ANSWERED_AFTER_MILLIS counts as unanswered, so a second
        // call follows after 2 s. Staying a second over it counts as answered and ends the loop at
        // two calls.
        passTime(RedialManager.ANSWERED_AFTER_MILLIS - 1000);
        callState(TelephonyManager.CALL_STATE_IDLE);
        passTime(2000);
        assertEquals(2, placedCalls());
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        passTime(RedialManager.ANSWERED_AFTER_MILLIS + 1000);
        callState(TelephonyManager.CALL_STATE_IDLE);
        passTime(10000);
        assertEquals(2, placedCalls());
        assertFalse(activity.isRedialInProgress());
        assertTrue(activity.findViewById(R.id.iv_dial).isEnabled());
    }

    @Test
    public void withSmartRedialOffAnAnsweredCallIsRedialed() {
        // The preference is changed after dialing and still takes effect, so it is read when the
        // call ends rather than when the loop starts.
        prefs().edit().putBoolean("auto_hangup", false).apply();
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        passTime(RedialManager.ANSWERED_AFTER_MILLIS + 1000);
        callState(TelephonyManager.CALL_STATE_IDLE);
        passTime(2000);
        assertEquals(2, placedCalls());
    }
}
