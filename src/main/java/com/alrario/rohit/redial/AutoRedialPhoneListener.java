/*
 * Does the same redial bookkeeping as AutoRedialCallStateListener, but through the older
 * PhoneStateListener callback. That callback also supplies the incoming number, which is only
 * logged when the phone rings.
 */
package com.alrario.rohit.redial;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alrario.rohit.redial.activities.MainActivity;
import com.alrario.rohit.redial.helpers.RedialManager;

public class AutoRedialPhoneListener extends PhoneStateListener implements RedialListener  {

    String logTag = "LOGGING 123";
    String listenerTag = "AutoRedialPhoneStateListener";
    static MainActivity activity;
    /**
     * Starts false, so an IDLE report with no earlier OFFHOOK passes false to onCallIdle.
     */
    private boolean callActive = false;
    RedialPreferences settings = RedialPreferences.getInstance();

    public void setActivity(MainActivity activity) {
        AutoRedialPhoneListener.activity = activity;
    }


    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        if (TelephonyManager.CALL_STATE_RINGING == state) {
            Log.i(listenerTag + " " + logTag, "RINGING, number: " + incomingNumber);
        }

        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
            Log.i(listenerTag + " " + logTag, "Calling");
            callActive = true;
            RedialManager.getInstance().onCallOffHook(activity, settings);
        }

        if (state == TelephonyManager.CALL_STATE_IDLE) {
            Log.i(listenerTag + " " + logTag, "IDLE");
            // Example: OFFHOOK sets the flag to true, and the next IDLE passes true. Whatever
            // onCallIdle returns is what a later IDLE will pass.
            callActive = RedialManager.getInstance().onCallIdle(callActive, activity, settings);
        }
    }
}
