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

    // Whatever the names say, MainActivity.buildCurrentCallEntry stores getSimOperator() as the
    // call's date ("Tue, 15 Dec") and getSimSerial() as its time ("4:43 PM"), taken now.
    public String getSimOperator() {
        return new SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(new Date());
    }

    public String getSimSerial() {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date());
    }
}
