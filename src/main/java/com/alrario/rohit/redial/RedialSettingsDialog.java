/*
 * Settings dialog for redialing: interval and its time unit, number of attempts, speaker,
 * screen-always-on and auto-hangup. `onCreate` opens the preferences file. `onCreateDialog` then
 * finds views, binds listeners and loads each stored value into the UI through the `set…Ui`/`set…`
 * methods. User input arrives through `onClick` (icon toggles) and `onProgressChanged` (the two
 * seek bars). Each handler updates its icon and text and writes the new value straight away. Reads
 * go through the shared `RedialPreferences` singleton. Some writes go through it and others
 * through this dialog's own `prefs`. The hosting `MainActivity` gets toasts, vibration and attempt
 * progress updates.
 */
package com.alrario.rohit.redial;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alrario.rohit.redial.activities.MainActivity;

public class RedialSettingsDialog extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    private Button cancelButton;
    private SeekBar autoRedialSeekBar;
    private SeekBar attemptsSeekBar;
    private SharedPreferences prefs;

    private ImageView autoHangupIcon;

    private TextView secondsValueText;
    private TextView attemptsText;
    private TextView speakerText;

    private ImageView speakerIcon;

    private TextView screenTimeoutText;
    private ImageView screenTimeoutIcon;
    private TextView autoHangupText;
    private ImageView timeUnitsIcon;
    private TextView timeUnitText;
    /**
     * Cache used by `newInstance`. It is an instance field, so the cache is held per dialog
     * object, not shared.
     */
    RedialSettingsDialog instance;

    MainActivity activity;

    /**
     * Interval in the current unit, always one above the auto-redial seek bar's progress.
     */
    int redialInterval = 0;

    /**
     * Shared reader for the current settings. It depends on `RedialPreferences.setPrefs` having
     * been called elsewhere.
     */
    RedialPreferences settings = RedialPreferences.getInstance();

    private Dialog buildDialog(View view) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }

    private void closeDialog() {
        dismissAllowingStateLoss();
    }

    private void findViews(View view) {
        secondsValueText = view.findViewById(R.id.tv_seconds);
        speakerText = view.findViewById(R.id.tv_auto_speaker_text_real);
        screenTimeoutText = view.findViewById(R.id.tv_screen_timeout);
        autoRedialSeekBar = view.findViewById(R.id.sb_auto_redial_after);
        attemptsSeekBar = view.findViewById(R.id.sb_number_of_attempts);
        attemptsText = view.findViewById(R.id.tv_number_of_attempts);
        speakerIcon = view.findViewById(R.id.iv_speaker);
        screenTimeoutIcon = view.findViewById(R.id.iv_screen_timeout);
        timeUnitsIcon = view.findViewById(R.id.iv_time_units);
        autoHangupIcon = view.findViewById(R.id.iv_auto_hangup);
        autoHangupText = view.findViewById(R.id.tv_auto_hangup);
        cancelButton = view.findViewById(R.id.btn_cancel);
        timeUnitText = view.findViewById(R.id.tv_time_unit);
    }

    /**
     * A minute is 60000 ms, so 5 minutes gives 300000.
     */
    private int minutesToMillis(int minutes) {
        return minutes * 1000 * 60;
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        autoRedialSeekBar.setOnSeekBarChangeListener(this);
        attemptsSeekBar.setOnSeekBarChangeListener(this);
        speakerIcon.setOnClickListener(this);
        screenTimeoutIcon.setOnClickListener(this);
        autoHangupIcon.setOnClickListener(this);
        timeUnitsIcon.setOnClickListener(this);
    }

    private void saveTimeUnit(String timeUnit) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("time_unit", timeUnit);
        editor.apply();
    }

    private int secondsToMillis(int seconds) {
        return seconds * 1000;
    }

    /**
     * Decides the current unit by comparing the displayed label with the seconds string resource.
     * It then flips the icon, the label, the stored unit and the seek bar range, and resets the
     * bar.
     */
    private void toggleTimeUnit() {
        if (timeUnitText.getText().equals(getResources().getString(R.string.seconds))) {
            timeUnitsIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.time_minutes));
            timeUnitText.setText(getResources().getString(R.string.minutes));
            saveTimeUnit(getResources().getString(R.string.minutes));
            // The range comes from whether the passed text equals the literal "seconds", not from
            // the resource.
            setSeekBarMaxForUnit(getResources().getString(R.string.minutes));
            // Progress 0 means an interval of 1 minute. If the progress changes, the listener
            // stores that interval.
            autoRedialSeekBar.setProgress(0);
        } else {
            timeUnitsIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.time_seconds));
            timeUnitText.setText(getResources().getString(R.string.seconds));
            saveTimeUnit(getResources().getString(R.string.seconds));
            setSeekBarMaxForUnit(getResources().getString(R.string.seconds));
            // Progress 9 means an interval of 10 seconds, the same as the default 10000 ms.
            autoRedialSeekBar.setProgress(9);
        }
    }

    private void saveAutoHangup(boolean autoHangupState) {
        prefs.edit().putBoolean("auto_hangup", autoHangupState).apply();
    }

    /**
     * Reads the current value through the singleton, then writes the opposite through this
     * dialog's own `prefs` and updates the icon, text and toast to match.
     */
    private void toggleAutoHangup() {
        if (settings.getAutoHangup()) {
            autoHangupIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.smart_redial_off));
            autoHangupText.setText(getResources().getString(R.string.smart_auto_redial_off));
            saveAutoHangup(false);
            activity.showToast("AutoRedial will KEEP calling even if phone is answered!", "short");
        } else {
            autoHangupIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.smart_redial_on));
            autoHangupText.setText(getResources().getString(R.string.smart_auto_redial_on));
            saveAutoHangup(true);
            activity.showToast("AutoRedial will STOP redialing once phone is answered!", "short");
        }
    }

    private void saveTimeBetweenCalls(int timeBetweenCalls) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("time_between_calls", timeBetweenCalls);
        editor.apply();
    }

    /**
     * Flips screen-always-on through the singleton for both the read and the write. The log that
     * follows reads the value back after the write.
     */
    private void toggleScreenTimeout() {
        if (settings.getScreenAlwaysOn()) {
            screenTimeoutIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_screen_off));
            screenTimeoutText.setText(getResources().getString(R.string.use_default_phone_screen_timeout));
            settings.setScreenAlwaysOn(false);
            activity.showToast("Your phone screen will turn off after phone's default timeout!", "short");
        } else {
            screenTimeoutIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_screen_on));
            screenTimeoutText.setText(getResources().getString(R.string.screen_on_while_redialing));
            settings.setScreenAlwaysOn(true);
            activity.showToast("Your phone screen will never turn off while redialing!", "short");
        }
        Log.i(" zebra ", " updateScreenAlwaysOnSetting() " + settings.getScreenAlwaysOn());
    }

    private void toggleSpeaker() {
        if (settings.getSpeaker()) {
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.speaker_off));
            speakerText.setText(getResources().getString(R.string.call_speaker_off));
            settings.setSpeaker(false);
            activity.showToast("Speaker turned off!", "short");
        } else {
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.speaker_on));
            speakerText.setText(getResources().getString(R.string.call_speaker_on));
            settings.setSpeaker(true);
            activity.showToast("Speaker will automatically be turned on once call starts!", "short");
        }

    }

    /**
     * Returns the cached dialog held by this object, creating it on first call. Each call gives it
     * a new empty argument bundle.
     */
    public RedialSettingsDialog newInstance() {
        Bundle args = new Bundle();

        if (instance == null) {
            instance = new RedialSettingsDialog();
        }
        instance.setArguments(args);
        return instance;
    }

    public void saveAttempts(int attemptsCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("number_of_attempts", attemptsCount);
        editor.apply();
    }

    /**
     * Sets the interval from one of two sources, told apart by the length of `feedback`. A long
     * text means a millisecond value from the stored settings. An empty text means a raw seek bar
     * progress. In both cases the chosen interval is shown and saved back as milliseconds in the
     * current unit.
     */
    public void onRedialIntervalChanged(int seconds, String feedback) {
        if (feedback.length() > 2) {
            // Converts milliseconds to progress by whole-number division. For example, stored
            // 10000 comes back as 9999, 9999 / 1000 = 9, and the interval becomes 10. In minutes,
            // 119999 / 60000 = 1, so the interval is 2.
            if (settings.getTimeUnit().equals("seconds"))
                autoRedialSeekBar.setProgress(seconds / 1000);
            else
                autoRedialSeekBar.setProgress(seconds / 60000);
            // Reads the progress back from the bar, so the interval follows whatever value the bar
            // actually accepted.
            redialInterval = autoRedialSeekBar.getProgress() + 1;
        } else {
            // Setting the bar to its own current value fires no change callback, so this path does
            // not call itself again.
            autoRedialSeekBar.setProgress(seconds);
            redialInterval = seconds + 1;
        }

        // Both paths leave redialInterval one above the bar's progress.
        String timeUnit = settings.getTimeUnit();
        secondsValueText.setText(redialInterval + "");
        // Example: 10 seconds is saved as 10000 and 2 minutes as 120000. These are the same stored
        // values the stored-settings path started from.
        saveTimeBetweenCalls(timeUnit.equals("seconds") ? secondsToMillis(redialInterval) : minutesToMillis(redialInterval));
    }

    /**
     * Progress 0–59 gives intervals of 1–60 seconds. Any other unit text gives progress 0–4, that
     * is 1–5 minutes.
     */
    public void setSeekBarMaxForUnit(String timeUnit) {
        if (timeUnit.equals("seconds"))
            autoRedialSeekBar.setMax(59);
        else
            autoRedialSeekBar.setMax(4);
    }

    public void setScreenTimeoutUi(boolean screenAlwaysOn) {
        if (screenAlwaysOn) {
            screenTimeoutIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_screen_on));
            screenTimeoutText.setText(getResources().getString(R.string.screen_on_while_redialing));
        } else {
            screenTimeoutIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_screen_off));
            screenTimeoutText.setText(getResources().getString(R.string.use_default_phone_screen_timeout));
        }
    }

    /**
     * Takes a progress value and turns it into a count. For example, progress 19 becomes count 20:
     * the bar is set to 19, the label shows " 20", 20 is saved and the activity gets 19. Setting
     * the bar's progress to a new value fires `onProgressChanged`, which calls this method again
     * with the same progress. The bar is then unchanged, so the repeat ends there.
     */
    public void setAttempts(int attemptsCount) {
        ++attemptsCount;
        attemptsSeekBar.setProgress(attemptsCount - 1);
        attemptsText.setText(" " + attemptsCount);
        saveAttempts(attemptsCount);
        if (activity != null)
            activity.updateAttemptsProgress(attemptsCount - 1);
    }

    public void updateTimeUnitUi(String timeUnit) {
        if (timeUnit.equals(getResources().getString(R.string.seconds))) {
            timeUnitsIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.time_seconds));
            timeUnitText.setText(getResources().getString(R.string.seconds));
        } else {
            timeUnitsIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.time_minutes));
            timeUnitText.setText(getResources().getString(R.string.minutes));
        }
    }

    /**
     * Unlike the other UI setters, this one also writes the value back to preferences.
     */
    public void setAutoHangupUi(boolean autoHangup) {
        if (autoHangup) {
            autoHangupIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.smart_redial_on));
            autoHangupText.setText("Smart Auto Redial On");
            saveAutoHangup(true);
        } else {
            autoHangupIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.smart_redial_off));
            autoHangupText.setText("Smart Auto Redial Off");
            saveAutoHangup(false);
        }
    }

    public void setSpeakerUi(boolean speakerOn) {
        if (speakerOn) {
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.speaker_on));
            speakerText.setText(getResources().getString(R.string.call_speaker_on));
        } else {
            speakerIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.speaker_off));
            speakerText.setText(getResources().getString(R.string.call_speaker_off));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // `activity` stays null if the host is not a `MainActivity`. `onClick` and the toggles use
        // it without a check.
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            default:
        }

    }

    @Override
    public void onClick(View v) {
        // Vibration happens on every click, before the view id is dispatched.
        activity.vibrateBriefly();
        switch (v.getId()) {
            case R.id.btn_cancel:
                closeDialog();
                break;
            case R.id.iv_time_units:
                toggleTimeUnit();
                break;
            case R.id.iv_auto_hangup:
                toggleAutoHangup();
                break;
            case R.id.iv_screen_timeout:
                toggleScreenTimeout();
                break;

            case R.id.iv_speaker:
                toggleSpeaker();
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes made through this object's `prefs` go to this private file. Reads through
        // `settings` use whatever object was passed to `RedialPreferences.setPrefs`.
        prefs = getActivity().getSharedPreferences("auto_redial_pref", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_settings, null);
        // Views must be found before listeners are bound and before the stored values are applied,
        // or those calls would touch null fields.
        findViews(view);
        // Listeners are bound before the values below are loaded. So `setProgress` calls during
        // loading also run `onProgressChanged` and save again.
        bindListeners();

        // The long descriptive text makes `onRedialIntervalChanged` treat the value as stored
        // milliseconds rather than as progress.
        onRedialIntervalChanged(settings.getTimeBetweenCalls(), "called when dialog is created");
        setAttempts(settings.getAttempts());
        setSpeakerUi(settings.getSpeaker());
        setScreenTimeoutUi(settings.getScreenAlwaysOn());
        setAutoHangupUi(settings.getAutoHangup());
        updateTimeUnitUi(settings.getTimeUnit());
        // The range is set after the initial progress was applied, so that progress was clamped
        // against the bar's earlier maximum.
        setSeekBarMaxForUnit(settings.getTimeUnit());

        return buildDialog(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.i("SettingsDialog", " onDismiss called");
        // The activity callbacks and the analytics event run only when a `MainActivity` is
        // attached. The base dismissal runs in either case.
        if (activity != null) {
            activity.showSnackBar(getResources().getString(R.string.snackbar_message_cancel_redialing_from_notification_drawer), false);
            activity.restoreSpeakerSetting();
            FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent("all_settings_on_dismiss", BundleFactory.getInstance().buildSettingsBundle());
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars report here, including changes the code makes itself. The interval bar passes
        // its raw progress with an empty text, and the attempts bar passes progress on to
        // `setAttempts`.
        switch (seekBar.getId()) {
            case R.id.sb_auto_redial_after:
                onRedialIntervalChanged(progress, "");

                break;
            case R.id.sb_number_of_attempts:
                setAttempts(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
