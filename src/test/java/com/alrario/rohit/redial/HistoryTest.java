/*
 * Robolectric tests of the recent-call lists. Six stored calls are loaded before each test, so the
 * home carousel shows five cards plus a show-all tile. The static helpers lay a RecyclerView out
 * so the holder for a position exists, read a card's number and press a dialog's positive button;
 * DrawerTest reuses confirm. The tests cover tapping, long-press delete, favorites, holder
 * rebinding and the all recent calls screen, which returns a chosen call home as an activity
 * result.
 */
package com.alrario.rohit.redial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrario.rohit.redial.activities.AllRecentCallsActivity;
import com.alrario.rohit.redial.activities.MainActivity;
import com.alrario.rohit.redial.m.LastDialedManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The recent-calls carousel on the home screen and the all recent calls screen. */
public class HistoryTest extends RedialTestBase {

    private MainActivity activity;

    @Before
    public void startWithSixCalls() {
        storeCalls("5550000", "5550001", "5550002", "5550003", "5550004", "5550005");
        activity = launch();
    }

    static View card(RecyclerView list, int position) {
        // A RecyclerView binds holders only after measure and layout. 4000 pixels each way lays
        // out every card these tests read, so findViewHolderForAdapterPosition finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String number(View card) {
        return ((TextView) card.findViewById(R.id.last_dialed_number)).getText().toString();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the button's handler and the work it posts run before the test
        // goes on.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView carousel() {
        return activity.findViewById(R.id.last_dialed_recycler_view);
    }

    @Test
    public void carouselShowsFiveCallsAndTheShowAllTile() {
        // Six calls give five call cards with the newest first, plus the tile at position 5.
        assertEquals(6, carousel().getAdapter().getItemCount());
        assertEquals("5550005", number(card(carousel(), 0)));
        TextView tile = card(carousel(), 5).findViewById(R.id.tv_show_all_recent_calls);
        assertEquals(activity.getString(R.string.show_all_recent_calls), tile.getText().toString());
        // The tile uses the card layout with the number view hidden.
        assertFalse(visible(card(carousel(), 5).findViewById(R.id.last_dialed_number)));

        card(carousel(), 5).performClick();
        // The screen is started for a result, which the all recent calls tests later deliver back.
        Intent all = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AllRecentCallsActivity.class.getName(), all.getComponent().getClassName());
    }

    @Test
    public void aCardRecycledFromTheTileShowsNoTileCaption() {
        RecyclerView.Adapter adapter = carousel().getAdapter();
        // One holder is bound first as the tile and then as a call, which checks that binding a
        // call shows the views the tile hid and hides the caption.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(carousel(), 0);
        adapter.bindViewHolder(holder, 5);
        adapter.bindViewHolder(holder, 0);
        assertTrue(visible(holder.itemView.findViewById(R.id.last_dialed_number)));
        assertFalse(visible(holder.itemView.findViewById(R.id.tv_show_all_recent_calls)));
    }

    @Test
    public void tapFillsNumberAndName() {
        card(carousel(), 1).performClick();
        assertEquals("5550004", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
        // The name field gets the name stored with that call.
        assertEquals("Name 5550004", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void longPressDeletesTheNumberAndTheCarouselKeepsWorking() {
        // A long press asks before deleting. Confirming removes that number's calls in the
        // background, hence the waitFor.
        card(carousel(), 0).performLongClick();
        confirm();
        waitFor(() -> storedNumbers().size() == 5);
        assertFalse(storedNumbers().contains("5550005"));
        // After the delete the carousel rebinds, so position 0 shows the next newest call.
        assertEquals("5550004", number(card(carousel(), 0)));

        card(carousel(), 0).performLongClick();
        confirm();
        waitFor(() -> storedNumbers().size() == 4);
        assertEquals("5550003", number(card(carousel(), 0)));
        // After two deletes, taps still map positions to the right calls: position 1 is now
        // 5550002.
        card(carousel(), 1).performClick();
        assertEquals("5550002", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());

        // Leaving and coming back takes the tile out of the list and no call with it.
        screen.pause().stop().restart().start().resume();
        assertEquals(4, carousel().getAdapter().getItemCount());
        // The last card is the oldest call, 5550000.
        assertEquals("5550000", number(card(carousel(), 3)));
        assertEquals(4, LastDialedManager.list.size());
    }

    @Test
    public void heartSavesTheFavourite() {
        // Card 2 is 5550003, counting newest first from 5550005. The heart toggles its favorite in
        // the database, so a second click clears it.
        View heart = card(carousel(), 2).findViewById(R.id.favorite_button);
        heart.performClick();
        waitFor(() -> inBackground(() -> dao().getFavoriteCalls()).size() == 1);
        assertEquals("5550003", inBackground(() -> dao().getFavoriteCalls()).get(0).getPhone());
        heart.performClick();
        waitFor(() -> inBackground(() -> dao().getFavoriteCalls()).isEmpty());
    }

    /**
     * Clicks the show-all tile, keeps the started intent in request[0] for the result round trip,
     * and builds the screen from that intent.
     */
    private AllRecentCallsActivity openAllRecentCalls(Intent[] request) {
        card(carousel(), 5).performClick();
        request[0] = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AllRecentCallsActivity.class, request[0]).setup().get();
    }

    @Test
    public void allRecentCallsListsEveryCallAndATapReturnsItHome() {
        Intent[] request = new Intent[1];
        AllRecentCallsActivity all = openAllRecentCalls(request);
        RecyclerView list = all.findViewById(R.id.all_recent_calls_recycler_view);
        // The full list has all six calls and no tile, with the oldest last.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("5550000", number(card(list, 5)));

        // Tapping a row finishes the screen with a result. The result is delivered to MainActivity
        // by hand, which fills the number and the name.
        card(list, 5).performClick();
        assertTrue(all.isFinishing());
        shadowOf(activity).receiveResult(request[0], shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        assertEquals("5550000", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals("Name 5550000", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void allRecentCallsDeletesSavesFavouritesAndGoesHome() {
        AllRecentCallsActivity all = openAllRecentCalls(new Intent[1]);
        RecyclerView list = all.findViewById(R.id.all_recent_calls_recycler_view);
        card(list, 0).performLongClick();
        confirm();
        waitFor(() -> storedNumbers().size() == 5);
        assertFalse(storedNumbers().contains("5550005"));
        // The adapter drops the deleted row at once, and the next newest call moves to position 0.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("5550004", number(card(list, 0)));

        // After the delete, position 1 is 5550003.
        card(list, 1).findViewById(R.id.favorite_button).performClick();
        waitFor(() -> inBackground(() -> dao().getFavoriteCalls()).size() == 1);
        assertEquals("5550003", inBackground(() -> dao().getFavoriteCalls()).get(0).getPhone());

        ViewGroup toolbar = all.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, and clicking it goes up to the
        // home screen.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
