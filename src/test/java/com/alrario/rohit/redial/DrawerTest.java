/*
 * Robolectric tests of the navigation drawer items on an 800dp-tall screen. choose finds an item
 * by its text, climbs to the row that the RecyclerView holds, clicks it and drains the main
 * looper. Each test then checks what the item produces: the carousel and its header, toasts,
 * started intents or dialogs. waitFor covers results that arrive after background database work.
 */
package com.alrario.rohit.redial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrario.rohit.redial.activities.MainActivity;
import com.alrario.rohit.redial.activities.PrivacyPolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The navigation drawer. */
@Config(qualifiers = "h800dp")
public class DrawerTest extends RedialTestBase {

    private MainActivity activity;

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string; returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private void choose(String item) {

        View view = find(activity.getWindow().getDecorView(), item);
        // The click listener is on the row the RecyclerView holds, not on the label, so the search
        // climbs parents until the RecyclerView is the direct parent.
        while (!(view.getParent() instanceof RecyclerView))
            view = (View) view.getParent();
        view.performClick();
        // Runs the work the click posted to the main thread before the test checks results.
        ShadowLooper.idleMainLooper();
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.recent_calls_tag)).getText().toString();
    }

    private int headerBackground() {
        // The resource id the header background was inflated from, which tells the yellow
        // favorites style from the blue recent-calls style.
        return shadowOf(activity.findViewById(R.id.recent_calls_tag).getBackground()).getCreatedFromResId();
    }

    private int carouselSize() {
        RecyclerView carousel = activity.findViewById(R.id.last_dialed_recycler_view);
        // A hidden carousel counts as empty, whatever its adapter still holds.
        return visible(carousel) ? carousel.getAdapter().getItemCount() : 0;
    }

    @Test
    public void favouritesAndRecentCallsSwapTheCarouselAndItsHeader() {
        // Three calls with one marked favorite, so favorites shows 1 card and recent calls shows
        // 3.
        storeCalls("5550000", "5550001", "5550002");
        inBackground(() -> dao().setFavorite("5550001", true));
        activity = launch();
        choose("Show favorites");
        waitFor(() -> header().equals("FAVORITES"));
        assertEquals(1, carouselSize());
        assertEquals(R.drawable.recent_round_background_yellow, headerBackground());
        choose("Show recent calls");
        waitFor(() -> header().equals("RECENT CALLS"));
        assertEquals(3, carouselSize());
        assertEquals(R.drawable.recent_round_background_blue, headerBackground());
    }

    @Test
    public void noFavouritesSaysSo() {
        storeCalls("5550000");
        activity = launch();
        choose("Show favorites");
        waitFor(() -> "No favorite contacts!".equals(ShadowToast.getTextOfLatestToast()));
        // With no favorites the carousel is hidden, which carouselSize counts as 0.
        assertEquals(0, carouselSize());
    }

    @Test
    public void clearCallHistoryAsksThenEmptiesDatabaseAndCarousel() {
        storeCalls("5550000", "5550001");
        activity = launch();
        choose("Clear Call History");
        // Clearing asks first; confirm presses the dialog's positive button.
        HistoryTest.confirm();
        waitFor(() -> "Call History Deleted!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(storedNumbers().isEmpty());
        assertEquals(0, carouselSize());
        // A second clear on the now empty history only shows a toast, and the toast is checked
        // without any confirmation.
        choose("Clear Call History");
        assertEquals("No Call History To Clear!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyShowsTheRawHtmlAndGoesHome() {
        activity = launch();
        choose("Privacy policy");
        Intent policy = nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the policy screen is
        // built from the recorded intent.
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        WebView web = screen.findViewById(R.id.webViewForPrivacy);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("<h2>Privacy policy</h2>"));
        // Navigating up starts MainActivity with only FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(screen.onSupportNavigateUp());
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void newFeaturesDialogOpensAndCloses() {
        activity = launch();
        // The new features dialog from first launch is dismissed first, so the latest dialog
        // afterwards is the one the drawer item opened.
        ShadowDialog.getLatestDialog().dismiss();
        choose("New features");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_new_features_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateOpensTheStoreOrElseTheBrowser() {
        activity = launch();
        choose("Rate Auto Redial");
        // With activity checks off, the first intent, for the store app, is recorded even though
        // nothing handles it.
        assertEquals("market://details?id=com.alrario.rohit.redial", nextStarted().getDataString());

        // With checkActivities on, an intent that no activity resolves fails. Only the browser
        // intent is given a handler, so the app falls back to the web page.
        shadowOf(app).checkActivities(true);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.alrario.rohit.redial"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);
        choose("Rate Auto Redial");
        assertEquals(browser.getDataString(), nextStarted().getDataString());
    }

    @Test
    public void reportABugMailsAndShareOffersAChooser() {
        activity = launch();
        choose("Report a bug");
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("bugreports@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        choose("Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its text must end with the
        // app's id query.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.alrario.rohit.redial"));
    }
}
