/*
 * recordException only logs, whereas the real FirebaseCrashlytics stores a non-fatal report for
 * upload.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, which reports to Google's servers under a Firebase project's
 * keys that the app does not have: log lines and recorded exceptions go to Logcat under the tag
 * "FirebaseCrashlytics".
 */
public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    public static FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "non-fatal exception", throwable);
    }
}
