/*
 * Singleton that reads and writes the redial settings in a `SharedPreferences` object handed in
 * through `setPrefs`. Getters fall back to the default fields when a key is absent. Setters write
 * one key each and commit asynchronously with `apply`. Two getters return the stored value minus
 * one, to match how the settings dialog maps seek bar progress to values.
 */
package com.alrario.rohit.redial;

import android.content.SharedPreferences;

public class RedialPreferences {

    /**
     * Static and shared by every caller. It stays null until `setPrefs` runs, so every getter and
     * setter needs that call first.
     */
    private static SharedPreferences prefs;
    private static RedialPreferences instance = null;
    public static Boolean defaultSpeakerOn;
    /**
     * The chained assignment sets both the speaker and screen-always-on defaults to true.
     */
    public static Boolean defaultScreenAlwaysOn = defaultSpeakerOn = true;
    Boolean defaultAutoHangup = true;
    int defaultAttempts = 20;
    int defaultTimeBetweenCalls = 10 * 1000;
    String defaultTimeUnit = "seconds";
    int defaultAppVersion = 0;

    private RedialPreferences() {
        // exists only to defeat instantiation
    }

    /**
     * Lazily creates the single instance on first use. Later calls return the same object.
     */
    public static RedialPreferences getInstance() {
        if (instance == null) {
            instance = new RedialPreferences();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public Boolean getAutoHangup() {
        return getPrefs().getBoolean("auto_hangup", defaultAutoHangup);
    }

    public void saveAttempts(int attemptsCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("number_of_attempts", attemptsCount);
        editor.apply();
    }

    /**
     * Replaces the shared preferences for all users of the singleton, because the field is static.
     */
    public void setPrefs(SharedPreferences prefs) {
        RedialPreferences.prefs = prefs;
    }

    public void setScreenAlwaysOn(Boolean screenAlwaysOn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("screen_always_on_setting", screenAlwaysOn);
        editor.apply();
    }

    public Boolean getSpeaker() {
        return getPrefs().getBoolean("speaker_setting", defaultSpeakerOn);
    }

    public void setAppVersion(int appVersion) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("app_version", appVersion);
        editor.apply();
    }

    public void setSpeaker(Boolean speaker) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("speaker_setting", speaker);
        editor.apply();
    }

    public int getAttempts() {
        // Returns the stored count minus one, which is a seek bar progress: with nothing stored
        // this gives 20 - 1 = 19. The dialog's `setAttempts` adds the one back before saving.
        return getPrefs().getInt("number_of_attempts", defaultAttempts) - 1;
    }

    public Boolean getScreenAlwaysOn() {
        return getPrefs().getBoolean("screen_always_on_setting", defaultScreenAlwaysOn);
    }

    public String getTimeUnit() {
        return getPrefs().getString("time_unit", defaultTimeUnit);
    }

    public int getTimeBetweenCalls() {
        // Returns stored milliseconds minus one, for example default 10000 becomes 9999. The
        // dialog divides this by the unit size to get seek bar progress.
        return getPrefs().getInt("time_between_calls", defaultTimeBetweenCalls) - 1;
    }

    public int getAppVersion() {
        return getPrefs().getInt("app_version", defaultAppVersion);
    }
}
