/*
 * Turns the off-hook and idle call states into redial steps for MainActivity. onCallOffHook
 * records when a call went off-hook and marks it as seen, and while a redial runs it applies the
 * speaker and screen settings. onCallIdle consumes that mark, so only the first idle after an
 * off-hook counts. It then takes one of three paths: it cancels the redial when auto hang-up is on
 * and the call lasted past ANSWERED_AFTER_MILLIS, or it decrements MainActivity.attemptsLeft and
 * schedules the next placeCall with a CountDownTimer, or it ends the redial after the last call.
 * The one shared instance keeps offHookTime and offHookSeen for every listener that reports to it.
 */
package com.alrario.rohit.redial.helpers;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.Log;

import com.alrario.rohit.redial.RedialPreferences;
import com.alrario.rohit.redial.activities.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Runs the redial loop on the call states that the listeners report: each time our call goes
 * idle, the next one is placed after the settings interval, until maxAttempts calls were placed.
 */
public class RedialManager {

    /**
     * The call states tell only off-hook and idle, and an outgoing call is off-hook from dialing
     * on. A busy, rejected or unreachable call ends within seconds and an unanswered one rings out
     * after about 30 to 40 seconds, so a call that stayed off-hook longer than 45 seconds was
     * answered.
     */
    public static final long ANSWERED_AFTER_MILLIS = 45 * 1000;

    private static RedialManager instance;
    private String logTag = "Redial_ RedialManager";
    /**
     * Set from SystemClock.elapsedRealtime on each off-hook and read at the next idle to measure
     * the call's length; that clock does not jump when the wall clock is changed.
     */
    private long offHookTime;
    /** Every registered listener reports each call, so an idle counts only after an off-hook. */
    private boolean offHookSeen;

    public static RedialManager getInstance() {
        if (instance == null) {
            instance = new RedialManager();
        }
        return instance;
    }

    public void onCallOffHook(MainActivity activity, RedialPreferences settings) {
        Log.i(logTag, " onCallOffHook() called");
        FirebaseCrashlytics.getInstance().log("onCallOffHook() called");
        offHookTime = SystemClock.elapsedRealtime();
        offHookSeen = true;
        // The speaker and screen settings apply only during a redial, but offHookSeen is set for
        // any call, so the idle that follows still clears it.
        if (activity.isRedialInProgress()) {
            activity.getAudioManager().setSpeakerphoneOn(settings.getSpeaker());
            if (settings.getScreenAlwaysOn())
                activity.keepScreenOn(true);
        }
    }

    /**
     * An idle with no call of ours changes nothing. Returns the listener's new callActive.
     */
    public boolean onCallIdle(boolean callActive, final MainActivity activity, RedialPreferences settings) {
        Log.i(logTag, " onCallIdle() called, callActive = " + callActive);
        // Every path returns false. A false callActive, or an idle with no off-hook before it,
        // such as a second listener reporting the same call, stops here with no effect.
        if (!callActive || !offHookSeen)
            return false;
        // Cleared before anything else, so a duplicate idle from another listener returns at the
        // check above.
        offHookSeen = false;
        FirebaseCrashlytics.getInstance().log("onCallIdle() called with attemptsLeft " + MainActivity.attemptsLeft);
        // The speaker is turned off at the end of every call, even when no redial is running.
        activity.getAudioManager().setSpeakerphoneOn(false);
        if (!activity.isRedialInProgress())
            return false;

        // Example with auto hang-up on: off-hook at 100000 ms and idle at 160000 ms means a 60000
        // ms call, which is over 45000, so the call counts as answered and no further call is
        // placed.
        if (settings.getAutoHangup() && SystemClock.elapsedRealtime() - offHookTime > ANSWERED_AFTER_MILLIS) {
            Log.i(logTag, " call was answered, smart redial stops here");
            activity.cancelRedial();
        } else if (MainActivity.attemptsLeft > 1) {
            // attemptsLeft still counts the call that just ended.
            MainActivity.attemptsLeft--;
            // The label shows the number of the call about to be placed: with maxAttempts 5 and
            // attemptsLeft 5 before the decrement, attemptsLeft becomes 4 and the label reads 2/5.
            MainActivity.currentAttemptLabel.setText((MainActivity.maxAttempts - MainActivity.attemptsLeft + 1) + "/" + MainActivity.maxAttempts);
            // Counts down the configured interval plus one millisecond in one-second ticks; the
            // timer is kept in the static MainActivity.redialTimer field.
            MainActivity.redialTimer = new CountDownTimer(settings.getTimeBetweenCalls() + 1, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, rounded up: 1985 ms shows 2.
                    MainActivity.timeBeforeNextCall.setText(String.valueOf((millisUntilFinished + 999) / 1000));
                }

                public void onFinish() {
                    // The last call resets the layout before it is placed, as the dial button does.
                    if (MainActivity.attemptsLeft == 1)
                        activity.resetRedialState();
                    // The placed call's off-hook and idle come back to this class and repeat the
                    // cycle until an idle finds attemptsLeft at 1 and takes the else branch below.
                    activity.placeCall(MainActivity.redialNumber);
                }
            }.start();
        } else {
            // attemptsLeft of 1 or less at idle means the final call just ended, so the
            // in-progress flag and the screen-on hold are released.
            Log.i(logTag, " last call ended, redial over");
            activity.setRedialInProgress(false);
            activity.keepScreenOn(false);
        }
        return false;
    }
}
