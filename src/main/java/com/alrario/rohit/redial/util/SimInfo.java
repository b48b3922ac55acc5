/*
 * Supplies the current wall-clock time as epoch milliseconds and as two locale-formatted strings.
 * Each method reads the clock anew, so a date and a time taken by separate calls can fall on
 * either side of a minute or midnight.
 */
package com.alrario.rohit.redial.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimInfo {

    private static SimInfo instance;

    public static SimInfo getInstance() {
        if (instance == null) {
            instance = new SimInfo();
        }
        return instance;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    // The date ("Tue, 15 Dec") and time ("4:43 PM") that MainActivity.buildCurrentCallEntry stores
    // with a call, taken now.
    public String getDayMonthDay() {
        // A fresh SimpleDateFormat per call means no formatter state is shared between threads;
        // EEE and MMM give the locale's short day and month names.
        return new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(new Date());
    }

    public String getCurrentTimeAMPM() {
        // h is the 12-hour hour without a leading zero, and a is the locale's AM/PM marker.
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
    }
}
