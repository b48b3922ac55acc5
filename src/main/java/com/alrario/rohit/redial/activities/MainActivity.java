/*
 * Runs the main screen of an auto-redial app, where the user enters or picks a number, chooses an
 * attempt count on a seek bar and taps dial. The dial tap records the call in the recent-calls
 * list and database, disables the dial button, shows a notification and then places the call
 * through a CountDownTimer. Redial state is held in public static fields such as attemptsLeft,
 * maxAttempts, redialNumber and the main views, so other classes can reach them without an
 * activity instance. Call-state listening is registered in onCreate, using a TelephonyCallback on
 * API 31 and up and a PhoneStateListener below that, and is removed in onDestroy. Redialing stops
 * through the end button, the notification's broadcast receiver, the exit dialog or the
 * destruction of the activity.
 */
package com.alrario.rohit.redial.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.alrario.rohit.redial.AutoRedialCallStateListener;
import com.alrario.rohit.redial.AutoRedialPhoneListener;
import com.alrario.rohit.redial.BundleFactory;
import com.alrario.rohit.redial.CallHistoryModel;
import com.alrario.rohit.redial.KillNotificationService;
import com.alrario.rohit.redial.R;
import com.alrario.rohit.redial.RedialNotification;
import com.alrario.rohit.redial.RedialPlaceholder;
import com.alrario.rohit.redial.RedialPreferences;
import com.alrario.rohit.redial.RedialSettingsDialog;
import com.alrario.rohit.redial.AnimationHelper;
import com.alrario.rohit.redial.lastDialed.database.AppDatabase;
import com.alrario.rohit.redial.lastDialed.database.DatabaseInitializer;
import com.alrario.rohit.redial.m.LastDialed;
import com.alrario.rohit.redial.m.LastDialedAdapter;
import com.alrario.rohit.redial.m.LastDialedManager;
import com.alrario.rohit.redial.util.ContactNameLookup;
import com.alrario.rohit.redial.util.PermissionRequester;
import com.alrario.rohit.redial.util.SimInfo;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Also acts as the attempts seek bar's listener: every progress change updates the attempt
 * counters, and the chosen value is saved once the finger lifts.
 */
public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set in onCreate to the base context and then used for toasts, resources, contact lookups and
     * intents, so it is null before onCreate runs.
     */
    public static Context appContext;
    /**
     * The main views are static and are assigned in onCreate, so every reference to them points at
     * the views of the most recently created activity.
     */
    public static SeekBar attemptsSeekBar;
    public static TextView currentAttemptLabel, timeBeforeNextCall;
    /**
     * Total attempts for one dial session, always seek bar progress plus one, so progress 0 gives
     * 1 attempt.
     */
    public static int maxAttempts = 1;
    public static String redialNumber;
    /**
     * Attempts still to make; set to maxAttempts on each dial tap and set to 0 by exit,
     * resetRedialState and the last-attempt branch of the dial timer.
     */
    public static int attemptsLeft;
    /**
     * Cancelled, when non-null, by cancelRedial and resetRedialState.
     */
    public static CountDownTimer redialTimer;
    public static ImageView endButton;
    static ImageView dialButton, speakerButton, animationImageView;
    static TextView attemptsTextView,
            attemptsLabel, currentAttemptNumber, timeBeforeNextCallLabel,
            recentCallsHeader;
    static CoordinatorLayout coordinatorLayout;
    Toolbar toolbar;
    TelephonyManager telephonyManager;
    SharedPreferences prefs;
    AudioManager audioManager;
    LastDialedAdapter lastDialedAdapter;
    RecyclerView lastDialedRecycler;
    TextView recentCallsTag;
    ImageView settingsButton, contactButton;
    /**
     * Set to true by placeCall just before the call intent starts and set back to false by
     * cancelRedial.
     */
    Boolean redialInProgress = false;
    /**
     * Length in milliseconds of the dial button's CountDownTimer; with 0, CountDownTimer.start
     * goes straight to onFinish without any tick.
     */
    int redialDelay = 0;
    AnimationHelper redialUi;
    /**
     * Its notification is shown on a dial tap and removed on cancel, on the last attempt, on a
     * permission denial and in onDestroy.
     */
    RedialNotification redialController = new RedialNotification();
    AppDatabase database;
    TextView phoneNumberField, nameField;
    FirebaseCrashlytics crashlytics;
    AutoRedialPhoneListener callStateListener;
    AutoRedialCallStateListener telephonyCallback;
    Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    String logTag = "Redial_ MainActivity";
    private String recentCallsTitle;
    private FirebaseAnalytics analytics;
    LastDialedManager callHistory;
    /**
     * Singleton settings store, which only becomes usable after onCreate hands it the shared
     * preferences through setPrefs.
     */
    RedialPreferences settings = RedialPreferences.getInstance();
    CallHistoryModel redialRepository = null;
    private RedialSettingsDialog settingsDialog = null;
    /**
     * Only one permission request can be pending at a time; a second requestPermissionThen call
     * overwrites both the code and the action.
     */
    private int pendingPermissionCode;
    private Runnable pendingPermissionAction;

    public MainActivity() {
        new RedialPlaceholder();
    }

    /**
     * Asks for confirmation before the history is wiped; "Yes" runs clearCallHistory and "No" just
     * dismisses the dialog.
     */
    private void confirmClearCallHistory() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_delete)
                .setTitle("Deleting All Call History!")
                .setMessage("Are you sure you want to erase entire call history? ")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clearCallHistory();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Builds the toolbar drawer whose item identifiers 2 to 9 are matched one by one in the click
     * listener below, so an identifier changed here has to be changed in onItemClick as well.
     */
    private void setupNavigationDrawer() {
        // Builds a bare drawer attached to the activity before the full drawer with the toolbar is
        // built further down.
        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this);
        drawerBuilder.build();

        // Identifier 2 goes to rateApp; each item below takes the next identifier, up to 9 for
        // favorites.
        PrimaryDrawerItem item1 = new PrimaryDrawerItem()
                .withIdentifier(2L).withName("Rate Auto Redial")
                .withIcon(R.drawable.ic_star_icon_disabled)
                .withTextColor(Color.parseColor("#FF424242"));

        PrimaryDrawerItem item2 = new PrimaryDrawerItem()
                .withIdentifier(3L)
                .withName("Report a bug")
                .withIcon(R.drawable.ic_report_bug_icon)

                .withTextColor(Color.parseColor("#FF424242"));

        PrimaryDrawerItem item3 = new PrimaryDrawerItem()
                .withIdentifier(4L)
                .withName("Share")
                .withIcon(R.drawable.ic_share_icon)
                .withTextColor(Color.parseColor("#FF424242"));

        PrimaryDrawerItem item4 = new PrimaryDrawerItem()
                .withIdentifier(5L)
                .withName("Privacy policy")
                .withIcon(R.drawable.ic_info_icon)
                .withTextColor(Color.parseColor("#FF424242"));

        PrimaryDrawerItem item5 = new PrimaryDrawerItem()
                .withIdentifier(6L)
                .withName("New features")
                .withIcon(R.drawable.ic_new_features_icon)
                .withTextColor(Color.parseColor("#FF424242"));

        PrimaryDrawerItem item6 = new PrimaryDrawerItem()
                .withIdentifier(7L)
                .withName("Clear Call History")
                .withIcon(R.drawable.ic_delete_all_icon)
                .withTextColor(Color.parseColor("#FF424242"));

        PrimaryDrawerItem item7 = new PrimaryDrawerItem()
                .withIdentifier(8L)
                .withName(R.string.show_recent_calls)
                .withIcon(R.drawable.ic_recent_calls_icon)
                .withTextColor(Color.parseColor("#FF424242"));

        PrimaryDrawerItem item8 = new PrimaryDrawerItem()
                .withIdentifier(9L)
                .withName(R.string.show_favorites)
                .withIcon(R.drawable.ic_star_icon_disabled)
                .withTextColor(Color.parseColor("#FF424242"));


        // The toolbar is looked up here rather than in onCreate, so the drawer setup depends on
        // setContentView having already run.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Auto Redial");

        AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder();
        headerBuilder.withActivity(this);
        headerBuilder.withHeaderBackground(R.drawable.nav_wallpaper);
        headerBuilder.withHeaderBackgroundScaleType(ImageView.ScaleType.MATRIX);
        AccountHeader headerResult = headerBuilder.build();


        // Without a toolbar in the layout, the drawer with the items and click handling is never
        // built.
        if (toolbar != null) {

            DrawerBuilder result = new DrawerBuilder();
            result.withActivity(this);
            result.withTranslucentStatusBar(false);
            result.withToolbar(toolbar);
            result.withActionBarDrawerToggle(true);
            result.withAccountHeader(headerResult);
            // -1 matches none of the identifiers 2 to 9, so no item starts out highlighted.
            result.withSelectedItem(-1L);
            result.addDrawerItems(item1, item2, item3, item4, item5, item6, item7, item8);

            result.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {

                @Override
                public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                    // All three stay null for an identifier outside 2 to 9.
                    FirebaseAnalytics analyticsEvent = null;
                    Bundle analyticsBundle = null;
                    String eventLabel = null;

                    // getIdentifier returns a long, which is compared here with int literals
                    // widened to long.
                    if (drawerItem.getIdentifier() == 2) {
                        rateApp();
                        analyticsEvent = analytics;
                        analyticsBundle = BundleFactory.getInstance().buildTimeBundle();
                        eventLabel = "rate_auto_redial_clicked";

                    } else if (drawerItem.getIdentifier() == 3) {
                        reportBug();
                        analyticsEvent = analytics;
                        analyticsBundle = BundleFactory.getInstance().buildSettingsBundle();
                        eventLabel = "report_a_bug_clicked";
                    } else if (drawerItem.getIdentifier() == 4) {
                        shareApp();
                        analyticsEvent = analytics;
                        analyticsBundle = BundleFactory.getInstance().buildTimeBundle();
                        eventLabel = "share_auto_redial_clicked";
                    } else if (drawerItem.getIdentifier() == 5) {
                        Intent i = new Intent(appContext, PrivacyPolicyActivity.class);
                        startActivity(i);
                        analyticsEvent = analytics;
                        analyticsBundle = BundleFactory.getInstance().buildTimeBundle();
                        eventLabel = "privacy_policy_clicked";
                    } else if (drawerItem.getIdentifier() == 6) {
                        showNewFeaturesDialog();
                        analyticsEvent = analytics;
                        analyticsBundle = BundleFactory.getInstance().buildTimeBundle();
                        eventLabel = "new_features_dialog_clicked";
                    } else if (drawerItem.getIdentifier() == 7) {
                        // Checks for a null or empty history before asking, so the confirmation
                        // dialog only appears when there is something to delete.
                        List<LastDialed> historyList = callHistory.getList();
                        if (historyList == null || historyList.size() == 0)
                            showToast("No Call History To Clear!", "short");
                        else
                            confirmClearCallHistory();
                        analyticsEvent = analytics;
                        analyticsBundle = BundleFactory.getInstance().buildTimeBundle();
                        eventLabel = "clear_call_history_clicked";
                    } else if (drawerItem.getIdentifier() == 8) {
                        // Switches the repository to recent calls and stores the matching title,
                        // which getRecentCallsTitle later returns.
                        redialRepository.showLastDialed();
                        setRecentCallsTitle(getResources().getString(R.string.show_all_recent_calls));
                        analyticsEvent = analytics;
                        analyticsBundle = BundleFactory.getInstance().buildTimeBundle();
                        eventLabel = "show_recent_call_clicked";
                    } else if (drawerItem.getIdentifier() == 9) {
                        // Same as item 8 but for favorites, with the favorites title stored.
                        redialRepository.showFavorites();
                        setRecentCallsTitle(getResources().getString(R.string.show_all_favorites));
                        analyticsEvent = analytics;
                        analyticsBundle = BundleFactory.getInstance().buildTimeBundle();
                        eventLabel = "show_favorites_clicked";
                    }

                    // Unknown items are not reported
                    if (analyticsEvent != null)
                        analyticsEvent.logEvent(eventLabel, analyticsBundle);
                    Log.i(logTag, " ala ala " + drawerItem.getIdentifier());
                    Log.i(logTag, " ala ala " + drawerItem.getTag());

                    // Returning false reports the click as not consumed, so the drawer's default
                    // handling still runs afterwards.
                    return false;
                }
            });

            result.build();
        }
    }

    /**
     * Checks again at confirm time that the history is non-null and non-empty; otherwise
     * deleteAllEntries is never called.
     */
    private void clearCallHistory() {
        if (callHistory != null && callHistory.getList() != null && callHistory.getList().size() > 0)
            redialRepository.deleteAllEntries();
    }

    /**
     * Builds the history entry for the number now in the input field, with date and time strings
     * from SimInfo and the current epoch milliseconds.
     */
    private LastDialed buildCurrentCallEntry() {
        SimInfo simInfo = SimInfo.getInstance();
        String currentTimeAMPM = simInfo.getCurrentTimeAMPM();
        String dayMonthDay = simInfo.getDayMonthDay();

        long time = System.currentTimeMillis();

        String name = nameField.getText().toString();
        // A blank name field is stored with the unknown_contact string instead of an empty name.
        if (TextUtils.isEmpty(name))
            name = appContext.getResources().getString(R.string.unknown_contact);

        String phoneNumber = phoneNumberField.getText().toString();
        return new LastDialed(name, phoneNumber, dayMonthDay, currentTimeAMPM, time, false);
    }

    /**
     * The dialog is created before the close listener is set so that the listener can capture and
     * dismiss that same final instance.
     */
    private void showNewFeaturesDialog() {
        crashlytics.log("openNewFeaturesDialog() called");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_new_features, null);
        builder.setView(view);
        TextView closeBtnTextView = view.findViewById(R.id.btn_new_features_close);

        final AlertDialog dialog = builder.create();

        closeBtnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crashlytics.log("Cancel on new features dialog clicked");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The settings dialog is created on first use and the same instance is shown on later opens;
     * it goes through the platform fragment manager, not the support one.
     */
    private void showSettingsDialog() {
        if (settingsDialog == null)
            settingsDialog = new RedialSettingsDialog().newInstance();
        analytics.logEvent("settings_fragment_opened", new BundleFactory().buildSettingsBundle());
        settingsDialog.show(getFragmentManager(), RedialSettingsDialog.class.getSimpleName());

    }

    /**
     * Opens the store app on this package's page; when no activity handles the store scheme, the
     * ActivityNotFoundException branch opens the web page for the same package instead.
     */
    private void rateApp() {
        crashlytics.log("rateAutoRedial() called");
        Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack, and MULTIPLE_TASK together with
        // NEW_DOCUMENT opens it in a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
        }
    }

    /**
     * Does nothing below API 31, where onCreate uses TelephonyManager.listen instead; the callback
     * is delivered on the main thread through getMainExecutor.
     */
    private void registerCallStateCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            telephonyManager.registerTelephonyCallback(getMainExecutor(), telephonyCallback);
    }

    /**
     * Builds a send-email intent with a fixed subject and starts it from a new thread.
     */
    private void reportBug() {
        crashlytics.log("reportABug() called");

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"bugreports@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Issue with Auto Redial");
                startActivity(emailIntent);
            }
        });
        t.start();
    }

    /**
     * Opens a chooser to share a text that ends with this package's store page link, started from
     * a new thread.
     */
    private void shareApp() {
        crashlytics.log("shareAutoRedial() called");

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey check out Auto Redial at: "
                        + "https://play.google.com/store/apps/details?id=" + appContext.getPackageName());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share via.."));
            }
        });
        t.start();
    }

    /**
     * Confirms before closing; "Yes" turns the speakerphone off, zeroes attemptsLeft and finishes,
     * which leads on to onDestroy.
     */
    private void confirmExit() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Auto Redial")
                .setMessage("Are you sure you want to exit Auto Redial?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        audioManager.setSpeakerphoneOn(false);
                        attemptsLeft = 0;
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * On API 23 and up, when the permission is missing, the request code and action are stored,
     * and onRequestPermissionsResult runs the action if that same code comes back granted; below
     * API 23 the action runs right away.
     */
    private void requestPermissionThen(String permission, int requestCode, Runnable onGranted) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(appContext, permission) != (PackageManager.PERMISSION_GRANTED)) {
                pendingPermissionCode = requestCode;
                pendingPermissionAction = onGranted;
                String[] permissions = {permission};
                requestPermissions(permissions, requestCode);
            }
        } else onGranted.run();
    }

    // Ends the active call through the hidden ITelephony interface
    public static boolean endCall(Context context) {
        // Returns true only when every reflective step succeeds; any exception, such as a missing
        // method, an access failure or a null service, is logged and turns into false.
        Log.i("MainActivity ", " killCall() called");
        FirebaseCrashlytics.getInstance().log("killCall() called");

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Uses the runtime class of the manager so its non-public getITelephony method can be
            // found, and setAccessible below is required before it can be invoked.
            Class mClass = Class.forName(tm.getClass().getName());
            Method m = mClass.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(tm);
            Class telephonyServiceClass = Class.forName(telephonyService.getClass().getName());
            Method mEndCall = telephonyServiceClass.getDeclaredMethod("endCall");
            mEndCall.invoke(telephonyService);
            return true;
        } catch (Exception e) {
            Log.d("MainActivity ", "PhoneStateReceiver **" + e.toString());
            return false;
        }
    }

    /**
     * Only stores the title; the header view itself is changed by setRecentCallsHeader.
     */
    private void setRecentCallsTitle(String title) {
        recentCallsTitle = title;
    }

    /**
     * Flips the stored speaker preference and swaps the icon to match; e.g. when speaker is
     * currently on, the icon becomes speaker_off and false is saved.
     */
    public void toggleSpeaker() {
        crashlytics.log("toggleSpeaker() called");
        boolean toggleFlag;
        if (settings.getSpeaker()) {
            speakerButton.setImageResource(R.mipmap.speaker_off);
            showToast("Speaker turned off", "short");
            toggleFlag = false;
            Log.i(logTag, " speakerButton flag = " + String.valueOf(toggleFlag));
        } else {
            speakerButton.setImageResource(R.mipmap.speaker_on);
            toggleFlag = true;
            Log.i(logTag, " speakerButton flag = " + String.valueOf(toggleFlag));
            showToast("Speaker will be turned on during calls", "short");
        }
        settings.setSpeaker(toggleFlag);
    }

    /**
     * Reads the speaker flag directly from the "auto_redial_pref" file, with
     * RedialPreferences.defaultSpeakerOn as the fallback, and sets the icon; it also replaces the
     * prefs field, which placeCall later reads.
     */
    public void restoreSpeakerSetting() {
        crashlytics.log("updateUIAfterDialogClosed() called");
        prefs = appContext.getSharedPreferences("auto_redial_pref", Context.MODE_PRIVATE);
        if (prefs.getBoolean("speaker_setting", RedialPreferences.defaultSpeakerOn)) {
            Log.i(logTag, " default speaker setting was " + prefs.getBoolean("speaker_setting", RedialPreferences.defaultSpeakerOn));
            speakerButton.setImageResource(R.mipmap.speaker_on);
        } else {
            speakerButton.setImageResource(R.mipmap.speaker_off);
            Log.i(logTag, " default speaker setting was " + prefs.getBoolean("speaker_setting", RedialPreferences.defaultSpeakerOn));

        }
    }

    /**
     * A 10 ms pulse as feedback for a button tap, skipped on devices that report no vibrator.
     */
    public void vibrateBriefly() {
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) {
            long milliseconds = 10;
            v.vibrate(milliseconds);
        }
    }

    /**
     * Returns the same list reference it passed to removeByPhone, or null when the history list is
     * empty.
     */
    public List<LastDialed> deleteCallEntriesByNumber(String number) {
        Log.i(logTag, " deleteFromLastDialedByPhoneNumber() called " + number);
        if (!callHistory.getList().isEmpty()) {
            List<LastDialed> dialedList = callHistory.getList();
            callHistory.removeByPhone(dialedList, number);
            return dialedList;
        }
        return null;
    }

    public void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void setRedialController(RedialNotification redialController) {
        this.redialController = redialController;
    }

    public void setRedialInProgress(Boolean redialInProgress) {
        this.redialInProgress = redialInProgress;
    }

    /**
     * Setting the number fires both TextWatchers synchronously, which may clear or fill the name;
     * the name set on the next line then overwrites whatever they left there.
     */
    public void setPhoneAndName(String phoneNumber, String name) {
        phoneNumberField.setText(phoneNumber);
        nameField.setText(name);
    }

    /**
     * setDuration overrides LENGTH_SHORT: the rating snackbar stays 10000 ms with a "rate us"
     * action that calls rateApp, and the plain one stays 7000 ms.
     */
    public void showSnackBar(String snackBarMessage, boolean isrequired4Rating) {
        crashlytics.log("generateSnackBarMessage() called");

        if (isrequired4Rating) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, snackBarMessage, BaseTransientBottomBar.LENGTH_SHORT);
            Snackbar mySnackbar = snackbar.setDuration(10000);
            mySnackbar.setActionTextColor(Color.rgb(66, 165, 245));
            mySnackbar.setAction(getResources().getString(R.string.snackbar_action_rate_us), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rateApp();
                }
            });
            mySnackbar.show();
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, snackBarMessage, BaseTransientBottomBar.LENGTH_SHORT);
            Snackbar mySnackbar = snackbar.setDuration(7000);
            mySnackbar.show();
        }

    }

    /**
     * Builds a new adapter over the stored list on every call instead of updating the old one,
     * then hides the recent-calls strip when the list is null.
     */
    public void updateLastDialedList(List<LastDialed> list) {

        callHistory.setList(list);
        lastDialedAdapter = new LastDialedAdapter(this, callHistory.getList());
        lastDialedRecycler.setAdapter(lastDialedAdapter);
        refreshLastDialedAdapter();


        if (callHistory.getList() == null)

            hideLastDialed();
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on this activity's window only, so it affects the screen
     * only while this activity is shown.
     */
    public void keepScreenOn(boolean keepScreenOnWhileRedialing) {
        Log.i(" zebra ", " keepScreenOnWhileRedialing() " + keepScreenOnWhileRedialing);
        if (keepScreenOnWhileRedialing) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.i(logTag, " Screen will be kept on while redialing");
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.i(logTag, " Screen will use default timeout");
        }
    }

    public void deletePhoneNumberFromDatabase(String number) {
        Log.i(logTag, " deletePhoneNumberFromDatabase() called");
        redialRepository.deleteNumber(number);

    }

    /**
     * Only "short" and "long" are recognised; any other duration string shows nothing.
     */
    public void showToast(String toastMessage, String duration) {
        if (duration.equals("short"))
            Toast.makeText(appContext, toastMessage, Toast.LENGTH_SHORT).show();
        else if (duration.equals("long"))
            Toast.makeText(appContext, toastMessage, Toast.LENGTH_LONG).show();
    }

    public void updatePhoneNumberFlag(String phoneNumber, boolean favorite) {
        redialRepository.setFavorite(phoneNumber, favorite);


    }

    /**
     * Duplicates are removed before the list is stored, and then the list is rebound to the
     * recycler.
     */
    public void saveCallHistory(List<LastDialed> list) {
        callHistory.removeDuplicates(list);

        callHistory.setList(list);
        updateLastDialedList(callHistory.getList());
    }

    /**
     * Marks redialing as in progress and dials the number through a "tel:" ACTION_CALL intent,
     * which calls directly instead of opening the dialer.
     */
    public void placeCall(String number) {
        redialInProgress = true;
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));

        // On API 21 and up, a true speaker_setting adds the extra that asks the telecom system to
        // start the call on speakerphone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && prefs.getBoolean("speaker_setting", RedialPreferences.defaultSpeakerOn))
            intent.putExtra(android.telecom.TelecomManager.EXTRA_START_CALL_WITH_SPEAKERPHONE, true);

        // Without CALL_PHONE on API 23 and up, the call is deferred until the permission result
        // arrives; the runnable checks the permission again before starting the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            int req = PermissionRequester.PermissionRequestCode.CALL_PHONE_PERMISSIONS_REQUEST.getRequestCode();
            requestPermissionThen(Manifest.permission.CALL_PHONE, req, new Runnable() {
                @Override
                public void run() {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                        return;
                    startActivity(intent);
                }
            });
        } else
            startActivity(intent);

    }

    /**
     * Turns 0-based seek bar progress into a count, e.g. progress 4 sets both maxAttempts and
     * attemptsLeft to 5 and shows "5".
     */
    public void updateAttemptsProgress(int progress) {
        crashlytics.log("reflectProgressBarChangesOnUI() called with value " + progress + "1");
        // When this is reached from onProgressChanged the progress is already at this value, so
        // setProgress does not notify the listener again; in onCreate the listener is not attached
        // yet.
        attemptsSeekBar.setProgress(progress);
        maxAttempts = attemptsLeft = progress + 1;

        // run() is called directly, so the label is updated right away on the calling thread.
        new Runnable() {
            @Override
            public void run() {
                attemptsTextView.setText(String.valueOf(attemptsLeft));
            }
        }.run();
    }

    /**
     * A title equal to the recent_calls string gets the blue background with white text; any other
     * title gets yellow with black text.
     */
    public void setRecentCallsHeader(String callsTitle) {
        final int currentApiVersion = android.os.Build.VERSION.SDK_INT;

        if (callsTitle.equals(getResources().getString(R.string.recent_calls))) {
            // setBackground only exists from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (currentApiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN)
                recentCallsHeader.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.recent_round_background_blue));
            else
                recentCallsHeader.setBackground(ContextCompat.getDrawable(this, R.drawable.recent_round_background_blue));

            recentCallsHeader.setTextColor(getResources().getColor(R.color.md_white_1000));

        } else {

            if (currentApiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN)
                recentCallsHeader.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.recent_round_background_yellow));
            else
                recentCallsHeader.setBackground(ContextCompat.getDrawable(this, R.drawable.recent_round_background_yellow));
            recentCallsHeader.setTextColor(getResources().getColor(R.color.md_black_1000));
        }
        recentCallsHeader.setText(callsTitle);
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Handles two results: the recent-calls screen returns "phoneNumber" and "name" extras, and
     * the contact picker returns a data URI that is queried for a number and a display name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(" zebra ", "OnActivity result code " + requestCode);
        // ALL_RECENT_CALLS_ACTIVITY_REQUEST_CODE parses to 0 and DEFAULT_CONTACT_APP_REQUEST_CODE
        // to 1432.
        if (requestCode == RequestCode.ALL_RECENT_CALLS_ACTIVITY_REQUEST_CODE.getRequestCode()
                && resultCode == RESULT_OK)
            setPhoneAndName(data.getStringExtra("phoneNumber"), data.getStringExtra("name"));
        if (requestCode == RequestCode.DEFAULT_CONTACT_APP_REQUEST_CODE.getRequestCode()
                && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.DISPLAY_NAME};
            if (contactData != null) {
                Cursor c = getContentResolver().query(contactData, PROJECTION, null, null, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        // Every row overwrites the fields in turn, so when the cursor has several
                        // rows the last one is what stays on screen.
                        do {
                            int phoneIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            int nameIndex = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                            String contactPhoneNumberFromDefaultApp = c.getString(phoneIndex);
                            String contactNameFromDefaultApp = c.getString(nameIndex);
                            setPhoneAndName(contactPhoneNumberFromDefaultApp, contactNameFromDefaultApp);
                        } while (c.moveToNext());
                    }
                    // The cursor is closed after reading, including when it had no rows.
                    if (!c.isClosed())
                        c.close();
                }
            }
        }
    }

    /**
     * Asks before exiting only when the support fragment back stack is empty; otherwise back just
     * pops the top entry.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            confirmExit();
        else
            getSupportFragmentManager().popBackStack();
    }

    /**
     * Order matters: setContentView comes before any findViewById, appContext and the settings
     * prefs are set before updateAttemptsProgress and restoreSpeakerSetting read them, and the
     * seek bar listener is attached only after the first progress update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the Application, so the callbacks fire for every activity of the app; when
        // any of them is destroyed, the notification with id 92238 and then all of the app's
        // notifications are cancelled.
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                NotificationManager notificationManager =
                        (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(92238);
                notificationManager.cancelAll();
            }
        });
        setRedialController(redialController);
        setRedialInProgress(redialInProgress);
        // API 31 and up keep an AutoRedialCallStateListener for registerTelephonyCallback; older
        // versions use the AutoRedialPhoneListener type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback = new AutoRedialCallStateListener();
            telephonyCallback.setActivity(this);
        } else
            new AutoRedialPhoneListener().setActivity(this);
        TelecomManager mTelecomManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mTelecomManager = (TelecomManager) this.getSystemService(Context.TELECOM_SERVICE);
        // The default title is the recent-calls one, matching the showLastDialed call on the
        // repository below.
        recentCallsTitle = getResources().getString(R.string.show_all_recent_calls);
        crashlytics = FirebaseCrashlytics.getInstance();
        setContentView(R.layout.activity_main);
        appContext = getBaseContext();
        database = AppDatabase.getInstance(getApplicationContext());
        callHistory = LastDialedManager.getInstance();
        new DatabaseInitializer(database, this);
        redialRepository = CallHistoryModel.obtain(database);
        redialRepository.showLastDialed();
        analytics = FirebaseAnalytics.getInstance(this);


        prefs = getSharedPreferences("auto_redial_pref", Context.MODE_PRIVATE);
        settings.setPrefs(getSharedPreferences("auto_redial_pref", Context.MODE_PRIVATE));
        lastDialedRecycler = findViewById(R.id.last_dialed_recycler_view);
        // A horizontal list, so recent calls scroll sideways.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        lastDialedRecycler.setLayoutManager(mLayoutManager);
        lastDialedRecycler.setItemAnimator(new DefaultItemAnimator());
        // lastDialedAdapter is still null here; updateLastDialedList in onResume sets a real
        // adapter.
        lastDialedRecycler.setAdapter(lastDialedAdapter);
        // The constructor stores this activity in the receiver's static field, which is how a
        // notification broadcast reaches resetRedialState.
        new CancelRedialFromNotification(this);
        startService(new Intent(this, KillNotificationService.class));
        setupNavigationDrawer();
        showNewFeaturesIfUpdated();
        redialUi = new AnimationHelper();
        coordinatorLayout = findViewById(R.id.id_coordinatorLayout);
        Log.i("testing", "testing commit");

        recentCallsTag = findViewById(R.id.recent_calls_tag);
        settingsButton = findViewById(R.id.button_settings);
        dialButton = findViewById(R.id.iv_dial);
        endButton = findViewById(R.id.iv_end);
        contactButton = findViewById(R.id.iv_contact);
        speakerButton = findViewById(R.id.iv_speaker);
        attemptsSeekBar = findViewById(R.id.sb_number_attempts);
        attemptsTextView = findViewById(R.id.tv_number_of_attempts);
        attemptsLabel = findViewById(R.id.tv_number_of_attempts_text);
        currentAttemptNumber = findViewById(R.id.tv_current_attempt_number);
        currentAttemptLabel = findViewById(R.id.tv_current_attempt_number_text);
        timeBeforeNextCallLabel = findViewById(R.id.tv_time_before_next_call_text);
        timeBeforeNextCall = findViewById(R.id.time_before_next_call_id);
        recentCallsHeader = findViewById(R.id.recent_calls_tag);
        phoneNumberField = findViewById(R.id.tv_phone_number);
        nameField = findViewById(R.id.tv_name);
        animationImageView = findViewById(R.id.animation_image_view_id);
        // Restores the saved attempt count into the seek bar and the counters before the change
        // listener is attached.
        updateAttemptsProgress(settings.getAttempts());
        restoreSpeakerSetting();
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        setAudioManager(audioManager);

        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crashlytics.log("speaker button clicked");

                analytics.logEvent("speaker_button_clicked",
                        BundleFactory.getInstance().buildTimeBundle());

                toggleSpeaker();


                vibrateBriefly();
            }
        });

        attemptsSeekBar.setOnSeekBarChangeListener(this);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crashlytics.log("settings button clicked");
                showSettingsDialog();
            }
        });

        // Clears the name when the number is emptied or begins with '+'.
        phoneNumberField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 || s.charAt(0) == '+')

                    nameField.setText("");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crashlytics.log("default contact button clicked");

                analytics.logEvent("default_contact_button_clicked",
                        BundleFactory.getInstance().buildTimeBundle());

                openDefaultContactApp();
            }
        });

        // From the sixth character on, looks the number up in contacts and fills the name only
        // when a match is found. The watchers run in the order they were added, so for "+1234567"
        // the first clears the name and this one may then fill it again.
        phoneNumberField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (s.length() > 5) {
                    String name = ContactNameLookup.getInstance().lookupName(appContext, phoneNumberField.getText().toString());
                    Log.i("zebra contact", name + " " + s.length());
                    if (!TextUtils.isEmpty(name))
                        nameField.setText(name);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        callStateListener = new AutoRedialPhoneListener();
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // On API 31 and up the callback is only registered once READ_PHONE_STATE is granted;
        // otherwise a permission request goes out and onRequestPermissionsResult registers the
        // callback when it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Log.i(" zebra ", " permissions granted");
                registerCallStateCallback();
            } else {
                Log.i(" zebra ", " permissions not granted");
                PermissionRequester.getInstance().requestPermission(this);
            }
        } else telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // The end button's first listener; while the dial timer ticks it is replaced by one that
        // also cancels that timer.
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRedial();
                Log.i(logTag, " cancelButton clicked, totalAttemptsLeft =" + attemptsLeft);
                crashlytics.log("cancel button clicked");

                analytics.logEvent("cancel_button_clicked", BundleFactory.getInstance().buildAttemptsBundle(attemptsLeft));

            }
        });

        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(logTag, " dialButton button enabled " + dialButton.isEnabled());
                crashlytics.log("dial button clicked");

                analytics.logEvent("dial_button_clicked", BundleFactory.getInstance().buildAttemptsBundle(attemptsLeft));

                // An empty number only shows a field error and starts nothing.
                if (phoneNumberField.getText().length() <= 0)
                    phoneNumberField.setError("No number Entered.");
                else {
                    phoneNumberField.setError(null);
                    lastDialedRecycler.setVisibility(View.VISIBLE);
                    recentCallsTag.setVisibility(View.VISIBLE);
                    // The new entry goes into the in-memory list, the database and the recycler
                    // before the call is started.
                    LastDialed lastDialed = buildCurrentCallEntry();
                    List<LastDialed> list = callHistory.getList();
                    list = callHistory.addEntry(lastDialed, list);
                    callHistory.setList(list);
                    DatabaseInitializer.insert(lastDialed);
                    saveCallHistory(callHistory.getList());
                    // The dial button stays disabled until the timer's last-attempt branch, a
                    // cancel, a reset or a permission denial turns it back on.
                    dialButton.setEnabled(false);
                    if (settings.getScreenAlwaysOn())
                        keepScreenOn(settings.getScreenAlwaysOn());

                    Log.i(logTag, " dialButton button currently disabled");
                    showToast("Call initiated", "short");
                    redialController.showRedialNotification(appContext);
                    // Each dial tap restarts the count from maxAttempts, and the label starts at
                    // the first attempt, e.g. "1/3" when maxAttempts is 3.
                    attemptsLeft = maxAttempts;
                    Log.i(logTag, "totalAttemptsLeft =" + String.valueOf(attemptsLeft));
                    redialNumber = phoneNumberField.getText().toString();
                    currentAttemptLabel.setText("1/" + String.valueOf(maxAttempts));

                    redialUi.showCallStartAnimation(appContext, animationImageView, attemptsSeekBar, attemptsTextView, attemptsLabel,
                            currentAttemptNumber, currentAttemptLabel, timeBeforeNextCallLabel, timeBeforeNextCall);

                    // Waits redialDelay milliseconds, ticking every 1000 ms, and then places the
                    // call.
                    new CountDownTimer(redialDelay, 1000) {

                        // Each tick rebinds the end button so that a tap also cancels this timer;
                        // with redialDelay 0 there are no ticks and the original listener stays.
                        public void onTick(long millisUntilFinished) {
                            endButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelRedial();
                                    cancel();

                                }
                            });
                        }

                        // When exactly one attempt is left, e.g. maxAttempts 1, the UI is reset
                        // and the notification removed before the final call; in both cases the
                        // call is then placed.
                        public void onFinish() {
                            Log.i(logTag, " totalAttemptsLeft assigned 0 --");
                            if (attemptsLeft == 1) {
                                attemptsLeft = 0;
                                redialUi.showCallCancelAnimation(appContext, animationImageView, attemptsSeekBar, attemptsTextView, attemptsLabel,
                                        currentAttemptNumber, currentAttemptLabel, timeBeforeNextCallLabel, timeBeforeNextCall);
                                dialButton.setEnabled(true);
                                redialController.removeNotification();
                                Log.i(logTag, " dialButton button enabled");
                            }
                            Log.i(logTag, "totalAttemptsLeft = " + String.valueOf(attemptsLeft));
                            placeCall(redialNumber);
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Resets the redial state, removes the notification and turns the speakerphone off before the
     * listeners are removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        crashlytics.log("came in onDestroy()");
        resetRedialState();
        redialController.removeNotification();
        audioManager.setSpeakerphoneOn(false);
        // super.onDestroy has already told the callbacks of this activity's end. What onCreate
        // registered goes with the activity.
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // Removes whichever call-state listener onCreate chose for this SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            telephonyManager.unregisterTelephonyCallback(telephonyCallback);
        else telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        crashlytics.log("came in onPause()");
    }

    /**
     * Fires for every progress change, so the counters follow the thumb while it moves; saving
     * waits for onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateAttemptsProgress(progress);
    }

    /**
     * A request code can match both blocks: a CALL_PHONE request from placeCall that is granted
     * both runs the deferred call and registers the call-state callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("zebra", "onRequestPermissionsResult() called " + requestCode);

        if (requestCode == pendingPermissionCode) {
            // Exactly one granted result counts as a grant; an empty array, as from an interrupted
            // request, goes to the denial branch.
            if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (pendingPermissionAction != null) {
                    pendingPermissionAction.run();
                }
            } else {
                // On denial the redial UI goes back to idle, the dial button is enabled again and
                // the notification is removed.
                showToast("Permission denied", "short");
                redialUi.showCallCancelAnimation(appContext, animationImageView, attemptsSeekBar, attemptsTextView, attemptsLabel,
                        currentAttemptNumber, currentAttemptLabel, timeBeforeNextCallLabel, timeBeforeNextCall);
                dialButton.setEnabled(true);
                redialController.removeNotification();
            }
        }
        if (requestCode == PermissionRequester.PermissionRequestCode.CALL_PHONE_PERMISSIONS_REQUEST.getRequestCode()) {
            if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.i(" zebra ", " call state permissions granted");
                registerCallStateCallback();
            }
        }

    }

    /**
     * Rebinds the recent-calls list every time the screen comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        crashlytics.log("came in onResume()");
        updateLastDialedList(callHistory.getList());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saved once, when the finger lifts, as a count of progress plus one, e.g. progress 2 is
        // saved as 3.
        settings.saveAttempts(seekBar.getProgress() + 1);
    }

    public Boolean isRedialInProgress() {
        return redialInProgress;
    }

    public String getRecentCallsTitle() {
        return recentCallsTitle;
    }

    public RedialNotification getRedialController() {
        return redialController;
    }

    /**
     * The recycler is GONE and takes no space, while the tag is INVISIBLE and keeps its place; the
     * header is reset to the literal "RECENT CALLS" title.
     */
    public void hideLastDialed() {
        lastDialedRecycler.setVisibility(View.GONE);
        recentCallsTag.setVisibility(View.INVISIBLE);
        setRecentCallsHeader("RECENT CALLS");
    }

    /**
     * The result comes back to onActivityResult under ALL_RECENT_CALLS_ACTIVITY_REQUEST_CODE.
     */
    public void openAllRecentCalls() {
        startActivityForResult(new Intent(appContext, AllRecentCallsActivity.class),
                RequestCode.ALL_RECENT_CALLS_ACTIVITY_REQUEST_CODE.getRequestCode());
    }

    /**
     * Opens a picker limited to phone entries, so the returned URI points at a row that has the
     * NUMBER and DISPLAY_NAME columns queried in onActivityResult.
     */
    public void openDefaultContactApp() {
        crashlytics.log("openDefaultContactApp() called");
        phoneNumberField.setError(null);
        Uri contactData = Uri.parse("content://contacts");

        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, RequestCode.DEFAULT_CONTACT_APP_REQUEST_CODE.getRequestCode());

        } catch (Exception e) {
            showToast("Error opening contacts, please try again.", "short");
            FirebaseCrashlytics.getInstance().recordException(new Throwable(e.getMessage() + " error opening default contact app "));
        }

    }

    /**
     * Stops redialing from the UI: clears keep-screen-on, cancels the timer if one is set, enables
     * dial, plays the cancel animation, removes the notification and clears redialInProgress;
     * attemptsLeft is left unchanged.
     */
    public void cancelRedial() {
        crashlytics.log("performOnCancelActions() called");
        showToast("Further calls cancelled", "short");
        keepScreenOn(false);
        if (redialTimer != null) redialTimer.cancel();
        dialButton.setEnabled(true);
        Log.i(logTag, " dialButton button enabled");

        redialUi.showCallCancelAnimation(appContext, animationImageView, attemptsSeekBar, attemptsTextView, attemptsLabel,
                currentAttemptNumber, currentAttemptLabel, timeBeforeNextCallLabel, timeBeforeNextCall);
        redialController.removeNotification();
        redialInProgress = false;
    }

    /**
     * Also reached from onDestroy and from the notification receiver, so the whole body is in a
     * try block and a failure in any step is logged and recorded instead of thrown; it zeroes
     * attemptsLeft, unlike cancelRedial.
     */
    public void resetRedialState() {
        Log.i(logTag, " performRedialCancelledActions() called");
        crashlytics.log("performRedialCancelledActions() called");

        try {
            attemptsLeft = 0;
            if (redialTimer != null) redialTimer.cancel();
            new AnimationHelper().showCallCancelAnimation(appContext, animationImageView, attemptsSeekBar, attemptsTextView, attemptsLabel,
                    currentAttemptNumber, currentAttemptLabel, timeBeforeNextCallLabel, timeBeforeNextCall);
            // Falls back to a fresh lookup when the static dial button reference is still null.
            if (dialButton == null) dialButton = findViewById(R.id.iv_dial);
            dialButton.setEnabled(true);
            new RedialNotification().removeNotification();
            showToast("Further redialing cancelled", "long");
            keepScreenOn(false);
        } catch (Exception e) {
            Log.e(logTag, " khalli mati " + new Throwable(e.getMessage()));
            FirebaseCrashlytics.getInstance().recordException(new Throwable(e.getMessage() + " ha attacha "));
        }
    }

    /**
     * Assumes an adapter has been set, which updateLastDialedList does just before calling this.
     */
    public void refreshLastDialedAdapter() {
        lastDialedAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the new-features dialog once per upgrade, e.g. a stored version of 4 with versionCode
     * 5 shows it and stores 5, and the next launch sees 5 and skips it.
     */
    public void showNewFeaturesIfUpdated() {
        crashlytics.log("showNewFeaturesDialog() called");
        int preferenceVersion = settings.getAppVersion();
        int currentVersion = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, currentVersion stays 0 and the check below does not
            // show the dialog unless the stored version is below 0.
            currentVersion = pInfo.versionCode;
            if (currentVersion > 0)
                Log.i(logTag, " current version = " + currentVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (currentVersion > preferenceVersion) {
            showNewFeaturesDialog();
            settings.setAppVersion(currentVersion);
        }

    }

    /**
     * Opposite of hideLastDialed, without touching the header text.
     */
    public void showLastDialed() {
        lastDialedRecycler.setVisibility(View.VISIBLE);
        recentCallsTag.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the cancel action from the redial notification by ending the active call and
     * resetting the redial state of the activity held in the static field.
     */
    public static class CancelRedialFromNotification extends BroadcastReceiver {
        /**
         * Static, so every instance, including one created through the no-argument constructor,
         * sees the activity passed in by MainActivity's onCreate.
         */
        static MainActivity mainActivity;
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        /**
         * A public no-argument constructor is what the platform needs to create a receiver by
         * itself.
         */
        public CancelRedialFromNotification() {
        }

        public CancelRedialFromNotification(MainActivity redialHomeScreenActivity) {
            mainActivity = redialHomeScreenActivity;
        }

        @Override
        public void onReceive(Context context, Intent redialIntent) {
            Log.i("MainActivity", "I am here");

            try {
                // endCall already catches its own exceptions and returns false; this outer catch
                // records anything else that gets through.
                MainActivity.endCall(context);
            } catch (Exception e) {
                Log.i("MainActivity", " error while cancelling active call");
                FirebaseCrashlytics.getInstance().recordException(new Throwable(e.getMessage()));
            }
            final Intent homeScreenIntent = new Intent(context, MainActivity.class);
            // With no activity stored, the null access throws here and is caught and recorded, so
            // the broadcast never crashes the process.
            try {
                crashlytics.log("cancel call notification clicked");
                mainActivity.analytics.logEvent("call_cancel_notification_clicked", BundleFactory.getInstance().buildAttemptsBundle(attemptsLeft));
                mainActivity.resetRedialState();
            } catch (Exception e) {

                crashlytics.log("either MainActivity object is null of there is an error inside performRedialCancelledActions");
                FirebaseCrashlytics.getInstance().recordException(new Throwable(e.getMessage()));

            }
        }
    }

    /**
     * Request codes are kept as strings and parsed on every call, so leading zeros drop out:
     * "0000" gives 0 and "1432" gives 1432.
     */
    enum RequestCode {
        ALL_RECENT_CALLS_ACTIVITY_REQUEST_CODE("0000"),
        DEFAULT_CONTACT_APP_REQUEST_CODE("1432");

        private String code;

        RequestCode(String code) {
            this.code = code;
        }

        public int getRequestCode() {
            return Integer.parseInt(code);
        }
    }
}
