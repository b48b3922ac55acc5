/*
 * Turns call state changes from the TelephonyCallback route into redial steps. Going off hook
 * marks a call as active and tells RedialManager. Going idle hands the active flag to
 * RedialManager and keeps the value it returns. Ringing and all other states are ignored.
 */
package com.alrario.rohit.redial;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.alrario.rohit.redial.activities.MainActivity;
import com.alrario.rohit.redial.helpers.RedialManager;

public class AutoRedialCallStateListener extends CallStateCallback implements RedialListener  {

    String logTag = "LOGGING 123";
    String listenerTag = "AutoRedialPhoneStateListener";
    /**
     * Because this field is static, setActivity on any instance sets it for all of them, and null
     * is passed to RedialManager until it is called.
     */
    static MainActivity activity;
    private boolean callActive = false;
    RedialPreferences settings = RedialPreferences.getInstance();

    public void setActivity(MainActivity activity) {
        AutoRedialCallStateListener.activity = activity;
    }



    @Override
    public void onCallStateChanged(int state) {
        Log.i("snake", "onCallStateChanged() called");
         if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
            Log.i(listenerTag + " " + logTag, "Calling");
            callActive = true;
            RedialManager.getInstance().onCallOffHook(activity, settings);
        }

        if (state == TelephonyManager.CALL_STATE_IDLE) {
            Log.i(listenerTag + " " + logTag, "IDLE");
            callActive = RedialManager.getInstance().onCallIdle(callActive, activity, settings);
        }
    }
}
