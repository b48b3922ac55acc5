/*
 * Packs redial settings, attempts left and the current time from SimInfo into Bundles. It builds
 * one fresh Bundle per call, through a lazily created shared factory.
 */
package com.alrario.rohit.redial;

import android.os.Bundle;

import com.alrario.rohit.redial.util.SimInfo;

/**
 * Creates Bundles describing the current settings and time.
 */
public class BundleFactory {

    private static BundleFactory instance;

    public static BundleFactory getInstance() {
        if (instance == null) {
            instance = new BundleFactory();
        }
        return instance;
    }

    public Bundle buildTimeBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("time_current", String.valueOf(SimInfo.getInstance().getCurrentTime()));
        return bundle;
    }

    public Bundle buildAttemptsBundle(int numberOfAttemptsLeft) {
        Bundle bundle = new Bundle();
        // The count is stored as given, unlike number_of_attempts in buildSettingsBundle, which
        // adds one.
        bundle.putInt("number_of_attempts_left", numberOfAttemptsLeft);
        bundle.putString("time_current", String.valueOf(SimInfo.getInstance().getCurrentTime()));
        return bundle;
    }

    /**
     * Builds a Bundle with the current settings.
     */
    public Bundle buildSettingsBundle() {
        RedialPreferences settings = RedialPreferences.getInstance();
        Bundle bundle = new Bundle();
        // Stores one more than the saved attempts value, e.g. a saved 2 becomes 3.
        bundle.putInt("number_of_attempts", settings.getAttempts() + 1);
        bundle.putBoolean("auto_hangup", settings.getAutoHangup());
        bundle.putBoolean("screen_always_on_setting", settings.getScreenAlwaysOn());
        bundle.putBoolean("speaker_setting", settings.getSpeaker());
        bundle.putString("time_unit", settings.getTimeUnit());

        // Any unit other than exactly "seconds", null included, takes the minutes branch.
        boolean isSeconds = "seconds".equals(settings.getTimeUnit());
        int timeTimeBetweenCalls = settings.getTimeBetweenCalls() + 1;
        // One is added before integer division, and fractions are dropped. For example, 29999 in
        // seconds gives 30000 / 1000 = 30, and 119999 in any other unit gives 120000 / 60000 = 2.
        bundle.putInt("time_between_calls", isSeconds ? timeTimeBetweenCalls / 1000 : timeTimeBetweenCalls / 60000);
        bundle.putString("time_current", String.valueOf(SimInfo.getInstance().getCurrentTime()));
        return bundle;
    }
}
