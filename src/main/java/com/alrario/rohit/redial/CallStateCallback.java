/*
 * Combines TelephonyCallback with its CallStateListener interface into one abstract base for
 * call-state listeners.
 */
package com.alrario.rohit.redial;

import android.telephony.TelephonyCallback;

public abstract class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
}
