/*
 * Base for the Robolectric tests. Before each test it clears static state that the app keeps
 * across tests: LastDialedManager.list and AppDatabase's private instance. It offers helpers to
 * launch the launcher activity, wait for background work, advance the main looper's clock, run DAO
 * calls on one worker thread, seed and read stored calls, click views and drain started
 * activities. launch waits until the recent-call list has loaded or a toast has appeared, so tests
 * start from a settled screen.
 */
package com.alrario.rohit.redial;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.alrario.rohit.redial.activities.MainActivity;
import com.alrario.rohit.redial.lastDialed.database.AppDatabase;
import com.alrario.rohit.redial.lastDialed.database.LastDialedDao;
import com.alrario.rohit.redial.m.LastDialed;
import com.alrario.rohit.redial.m.LastDialedManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does and waits for its database work, which runs on background
 * threads as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RedialTestBase {

    /**
     * Static and single-threaded, so DAO work from all tests runs one task at a time, in
     * submission order.
     */
    private static final ExecutorService DATABASE_THREAD = Executors.newSingleThreadExecutor();

    protected Application app;
    /** The last launched screen's lifecycle. */
    protected ActivityController<? extends MainActivity> screen;

    @Before
    public void resetSharedState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The list is static and survives between tests; launch waits for this null to be
        // replaced.
        LastDialedManager.list = null;
        // Each test has a new app with its own files, so a new database.
        Field database = AppDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("auto_redial_pref", 0);
    }

    protected MainActivity launch() {
        // Takes the manifest's launcher activity, so a change of launcher class needs no edit to
        // the tests.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends MainActivity> launcher;
        try {
            launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        screen = Robolectric.buildActivity(launcher, intent).setup();
        MainActivity activity = screen.get();
        // Either condition ends the wait; if neither is met within 5 s, waitFor fails the test.
        waitFor(() -> LastDialedManager.list != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /**
     * Polls every 5 ms and idles the main looper before each check so that posted results get
     * delivered. It fails with "timed out waiting" after 5000 ms of wall-clock time, not looper
     * time.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void passTime(long millis) {
        // Advances the paused main looper's clock and runs everything due within that span, so
        // postDelayed work fires without real waiting. For example, 1500 ms leaves a 2000 ms delay
        // still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs database work off the main thread, as Room requires. */
    protected <T> T inBackground(Callable<T> work) {
        try {
            // get blocks the test thread until the work ends, and any exception is rethrown
            // wrapped as unchecked.
            return DATABASE_THREAD.submit(work).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected LastDialedDao dao() {
        return AppDatabase.getInstance(app).lastDialedDao();
    }

    /** Stores one call a minute apart for each number, the last one newest. */
    protected void storeCalls(String... numbers) {
        LastDialedDao dao = dao();
        inBackground(() -> {
            for (int i = 0; i < numbers.length; i++)
                dao.insert(new LastDialed("Name " + numbers[i], numbers[i], "Mon, 14 Dec", "9:0" + i + " AM", 1_000_000L + i * 60_000L, false));
            return null;
        });
    }

    protected List<String> storedNumbers() {
        List<String> numbers = new ArrayList<>();
        for (LastDialed call : inBackground(() -> dao().getRecentCalls()))
            numbers.add(call.getPhone());
        return numbers;
    }

    protected void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click delivers anything the click posted before the test reads the
        // result.
        ShadowLooper.idleMainLooper();
    }

    /** Activities started since the last call, oldest first, permission requests left out. */
    protected List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity pops the newest intent first, so inserting at index 0 gives
        // oldest first; the loop empties the record.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity())
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()))
                started.add(0, i);
        return started;
    }

    /** Waits for an activity to be started, also from another thread, and returns the latest. */
    protected Intent nextStarted() {
        List<Intent> started = new ArrayList<>();
        // addAll drains the new intents and appends them; the or keeps the wait going until at
        // least one has arrived, even across later empty polls.
        waitFor(() -> started.addAll(startedActivities()) || !started.isEmpty());
        return started.get(started.size() - 1);
    }

    protected static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
