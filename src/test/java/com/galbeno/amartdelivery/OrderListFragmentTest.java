/*
 * Drives MainActivity's order list against a ShopServer on a per-test copy of the orders file: id
 * 7's three orders become rows, an id with none toasts, a dead server stops the dialog and the
 * refresh spin, refresh picks up an appended order, and the area spinner filters the cached
 * orders.
 */
package com.galbeno.amartdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galbeno.amartdelivery.Activity.MainActivity;
import com.galbeno.amartdelivery.UsefullClasses.SQLiteDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    /**
     * Expected rows in AppHost.rows format, in the order the orders file lists id 7's orders.
     */
    private static final String ASHA = "Asha Rai | 9800000011 | House 12, Near Clock Tower, New Road | Total: 450 | 2026-12-16 09:30";
    private static final String BIKASH = "Bikash Thapa | 9800000012 | House 4, Opposite School, Lazimpat | Total: 1200 | 2026-12-16 10:05";
    private static final String CHANDRA = "Chandra Shah | 9800000013 | Flat 3B, Behind Bank, New Road | Total: 300 | 2026-12-16 10:40";

    /**
     * Gives every test its own copy of the orders file, so appending an order in one test leaves
     * the checked-in file and the other tests unchanged.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path data;
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        data = folder.newFile("orders.tsv").toPath();
        Files.copy(Paths.get("stubs/server/orders.tsv"), data, StandardCopyOption.REPLACE_EXISTING);
        server = new ShopServer(data);
        server.start();
    }

    @After
    public void stop() throws Exception {
        // The queue is drained before the server stops, so requests still in flight get their
        // answers instead of a refused connection.
        AppHost.stopQueue();
        server.stop();
    }

    /**
     * Every test signs in with the same mobile and picks the id; setup() takes the activity
     * through create, start and resume, so the list's first fetch is already sent when this
     * returns.
     */
    private MainActivity startAs(String id) {
        AppHost.signIn(id, "9811111111");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsTheSignedInPersonsOrders() throws Exception {
        MainActivity activity = startAs("7");
        ListView list = activity.findViewById(R.id.listView);

        assertTrue(AppHost.idleUntil(() -> AppHost.rows(list).size() == 3));
        assertEquals(Arrays.asList(ASHA, BIKASH, CHANDRA), AppHost.rows(list));
        assertEquals("Orders", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // getLatestDialog is null if no dialog was ever shown, so this line also needs a progress
        // dialog to have appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void idWithNoOrdersToastsNoDataFound() throws Exception {
        ListView list = startAs("99").findViewById(R.id.listView);

        assertTrue(AppHost.idleUntil(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast())));
        // An answer with no orders leaves the list with no adapter at all, not an empty one.
        assertNull(list.getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverDownStopsTheDialogAndTheSpinningIcon() throws Exception {
        // Stopped before the activity starts, so both the first fetch and the refresh fail.
        server.stop();
        View refresh = startAs("7").findViewById(R.id.iv_refresh);
        refresh.performClick();
        assertNotNull(refresh.getAnimation());

        // The spin must stop on the failure path too, and the dialog must close, each within its
        // own 10 s wait.
        assertTrue(AppHost.idleUntil(() -> refresh.getAnimation() == null));
        assertTrue(AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void refreshShowsTheServersNewOrders() throws Exception {
        MainActivity activity = startAs("7");
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(AppHost.idleUntil(() -> AppHost.rows(list).size() == 3));
        // ShopServer reads the file anew for each request, so appending a tab-separated line that
        // starts with delivery id 7 is enough for the next fetch to return four orders.
        Files.write(data, "7\t1005\t9800000015\tEsha Gurung\t99\t2026-12-16 12:00\t27.7\t85.3\tLazimpat\tNear Embassy\tHouse 1\tLazimpat\tAmart Central\tinstant\n"
                .getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);

        View refresh = activity.findViewById(R.id.iv_refresh);
        refresh.performClick();
        assertNotNull(refresh.getAnimation());

        assertTrue(AppHost.idleUntil(() -> AppHost.rows(list).size() == 4));
        // The address part is house, landmark, area, in that order, taken from the appended line's
        // columns.
        assertEquals("Esha Gurung | 9800000015 | House 1, Near Embassy, Lazimpat | Total: 99 | 2026-12-16 12:00", AppHost.rows(list).get(3));
        assertNull(refresh.getAnimation());
    }

    @Test
    public void areaSpinnerListsTheCachedOrdersOfOneArea() throws Exception {
        MainActivity activity = startAs("7");
        ListView list = activity.findViewById(R.id.listView);
        Spinner areas = activity.findViewById(R.id.sp_area);
        // Four entries are expected, with the area that holds one order at position 2.
        assertTrue(AppHost.idleUntil(() -> areas.getCount() == 4));
        assertEquals("Lazimpat", areas.getItemAtPosition(2));

        areas.setSelection(2);
        assertTrue(AppHost.idleUntil(() -> AppHost.rows(list).size() == 1));
        assertEquals(Arrays.asList(BIKASH), AppHost.rows(list));
        // A second helper on the same database file shows that the cached row kept coordinates the
        // list never displays.
        try (Cursor cursor = new SQLiteDB(activity).getReadableDatabase()
                .rawQuery("select latitude, longitude from orderdata where area=?", new String[]{"Lazimpat"})) {
            assertTrue(cursor.moveToNext());
            assertEquals("27.7172 85.3240", cursor.getString(0) + " " + cursor.getString(1));
        }

        // Position 0 brings back all three orders.
        areas.setSelection(0);
        assertTrue(AppHost.idleUntil(() -> AppHost.rows(list).size() == 3));
    }
}
