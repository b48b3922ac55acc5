/*
 * Robolectric tests of call-history storage. A hand-built version 1 database must open through the
 * DAO with its row kept and favorite false. Relaunching the home screen must leave no extra SQLite
 * connection open. The DAO must keep newest-first order, keep favorites apart and delete by
 * number. LastDialedManager's list logic must move a redialed number to the front and collapse
 * duplicates.
 */
package com.alrario.rohit.redial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.alrario.rohit.redial.lastDialed.database.LastDialedDao;
import com.alrario.rohit.redial.m.LastDialed;
import com.alrario.rohit.redial.m.LastDialedManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

/** The database's migration and the rules the call history rests on. */
public class DatabaseTest extends RedialTestBase {

    @Test
    public void versionOneDatabaseIsMigratedWithItsCallsKept() {
        // Created at the path the app's database uses, so the app opens this file instead of
        // creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("last_dialed_database"), null);
        old.execSQL("CREATE TABLE `LastDialed` (`name` TEXT, `phone` TEXT, `currentTimeAMPM` TEXT, `dayMonthDay` TEXT, `currentSystemTime` INTEGER NOT NULL, PRIMARY KEY(`currentSystemTime`))");
        old.execSQL("INSERT INTO LastDialed VALUES ('Ada', '5551234', '9:00 AM', 'Mon, 14 Dec', 1000)");
        // Version 1 has no favorite column, so opening it through the DAO must migrate it.
        old.setVersion(1);
        old.close();

        List<LastDialed> calls = inBackground(() -> dao().getRecentCalls());
        assertEquals(1, calls.size());
        assertEquals("5551234", calls.get(0).getPhone());
        assertEquals("Mon, 14 Dec", calls.get(0).getDayMonthDay());
        assertFalse(calls.get(0).isFavorite());
        // setFavorite reports one changed row, which shows the migrated table has the favorite
        // column and still holds the old row.
        assertEquals(1, (int) inBackground(() -> dao().setFavorite("5551234", true)));
    }

    @Test
    public void aHomeScreenCreatedAgainOpensNoSecondDatabase() {
        launch();
        // Counts close-guard reports that name SQLiteConnection.close, which are reports of
        // unclosed connections; the second launch must add none.
        long open = openConnections();
        screen.pause().stop().destroy();
        launch();
        assertEquals(open, openConnections());
    }

    private static long openConnections() {
        return ShadowCloseGuard.getErrors().stream().filter(e -> e.getMessage().contains("SQLiteConnection.close")).count();
    }

    @Test
    public void daoKeepsNewestFirstFavouritesApartAndDeletesEveryCallOfANumber() {
        LastDialedDao dao = dao();
        inBackground(() -> {
            // Inserted out of time order (1, 3, 2), so the assertion below shows the DAO sorts
            // newest first: 222 at 3, then 111 at 2 and 111 at 1.
            dao.insert(new LastDialed("A", "111", "d", "t", 1, false));
            dao.insert(new LastDialed("B", "222", "d", "t", 3, true));
            dao.insert(new LastDialed("A", "111", "d", "t", 2, false));
            return null;
        });
        assertEquals(List.of("222", "111", "111"), storedNumbers());
        assertEquals(1, inBackground(dao::getFavoriteCalls).size());
        inBackground(() -> {
            // Removes both rows of 111, not just one.
            dao.deleteByNumber("111");
            return null;
        });
        assertEquals(List.of("222"), storedNumbers());
    }

    @Test
    public void aRedialedNumberMovesToTheFrontKeepingItsFavourite() {
        LastDialedManager history = new LastDialedManager();
        List<LastDialed> list = new ArrayList<>();
        list.add(new LastDialed("B", "222", "d", "t", 20, false));
        list.add(new LastDialed("A", "111", "d", "t", 10, true));
        // The newer call of 111 at 30 replaces the entry at 10 and goes first, and it keeps
        // favorite true even though the new entry says false.
        list = history.addEntry(new LastDialed("A", "111", "d", "t", 30, false), list);
        assertEquals(2, list.size());
        assertEquals("111", list.get(0).getPhone());
        assertTrue(list.get(0).isFavorite());

        // An older duplicate of 222 at time 5; removeDuplicates keeps the one at time 20 and drops
        // this one.
        list.add(new LastDialed("B", "222", "d", "t", 5, false));
        history.removeDuplicates(list);
        assertEquals(2, list.size());
        assertEquals(20, list.get(1).getCurrentSystemTime());
    }
}
