/*
 * Opens the settings dialog from a launched home screen and checks that each control writes its
 * preference at once. The controls are the redial-interval seek bar with its seconds/minutes
 * toggle, the attempts seek bar, which also updates the home screen, and the speaker, screen-on
 * and smart-redial toggles. Closing the dialog shows the snackbar and refreshes the home screen's
 * speaker icon.
 */
package com.alrario.rohit.redial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrario.rohit.redial.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings dialog. */
public class SettingsDialogTest extends RedialTestBase {

    private MainActivity activity;
    private Dialog dialog;

    private void open() {
        activity = launch();
        click(activity, R.id.button_settings);
        dialog = ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void press(int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachControlIsSavedAsItChangesAndClosingShowsTheSnackbar() {
        open();
        // With no stored interval, the dialog shows 10 seconds.
        assertEquals("10", text(R.id.tv_seconds));
        assertEquals("seconds", text(R.id.tv_time_unit));

        ((SeekBar) dialog.findViewById(R.id.sb_auto_redial_after)).setProgress(29);
        assertEquals("30", text(R.id.tv_seconds));
        assertEquals(30000, prefs().getInt("time_between_calls", 0));

        // Switching to minutes resets the interval to 1 minute, 60000 ms, rather than converting
        // 30 seconds; progress 4 then gives 5 minutes, 300000 ms.
        press(R.id.iv_time_units);
        assertEquals("minutes", text(R.id.tv_time_unit));
        assertEquals("1", text(R.id.tv_seconds));
        assertEquals(60000, prefs().getInt("time_between_calls", 0));
        ((SeekBar) dialog.findViewById(R.id.sb_auto_redial_after)).setProgress(4);
        assertEquals(300000, prefs().getInt("time_between_calls", 0));
        // Switching back to seconds resets the interval to 10 s, 10000 ms.
        press(R.id.iv_time_units);
        assertEquals("seconds", prefs().getString("time_unit", null));
        assertEquals(10000, prefs().getInt("time_between_calls", 0));

        ((SeekBar) dialog.findViewById(R.id.sb_number_of_attempts)).setProgress(4);
        assertEquals(5, prefs().getInt("number_of_attempts", 0));
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_number_of_attempts)).getText().toString());

        // Each press turns its setting off; the true default passed to getBoolean makes the check
        // fail if nothing was written.
        press(R.id.iv_speaker);
        assertFalse(prefs().getBoolean("speaker_setting", true));
        press(R.id.iv_screen_timeout);
        assertFalse(prefs().getBoolean("screen_always_on_setting", true));
        press(R.id.iv_auto_hangup);
        assertFalse(prefs().getBoolean("auto_hangup", true));
        assertEquals("Smart Auto Redial Off", text(R.id.tv_auto_hangup));

        press(R.id.btn_cancel);
        assertFalse(dialog.isShowing());
        // The snackbar is looked up on the activity by Material's own text id, since it is shown
        // there and not in the dialog.
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.snackbar_message_cancel_redialing_from_notification_drawer), snackbar.getText().toString());
        ImageView speaker = activity.findViewById(R.id.iv_speaker);
        // The home screen's speaker icon follows the setting that was switched off above.
        assertEquals(R.mipmap.speaker_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aStoredOneSecondIntervalShowsOneAndIsKept() {
        // A stored 1000 ms shows as 1 and is not overwritten just by opening the dialog.
        prefs().edit().putInt("time_between_calls", 1000).apply();
        open();
        assertEquals("1", text(R.id.tv_seconds));
        assertEquals(1000, prefs().getInt("time_between_calls", 0));
    }
}
