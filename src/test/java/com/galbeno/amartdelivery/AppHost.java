/*
 * Plays the host's part for the Robolectric tests and RunApp: it writes sign-in values where the
 * app reads them, pumps the main looper while Volley's threads answer, drains and stops the shared
 * queue between tests, and renders adapter rows as text. A test calls signIn, starts the activity
 * or service, waits with idleUntil, then calls stopQueue in teardown.
 */
package com.galbeno.amartdelivery;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.galbeno.amartdelivery.UsefullClasses.AppMainClass;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for the tests and RunApp: what sign-in saves, the main looper, and the rows a
 * person reads.
 */
final class AppHost {

    /**
     * Uses the same file and keys as SharedPrefAccStatus, and commit() writes them before the
     * activity is built.
     */
    static void signIn(String id, String mobile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AccStatus", Context.MODE_PRIVATE).edit()
                .putString("id", id).putString("mobile", mobile).commit();
    }

    /** Runs the main looper, where Volley answers, until done holds or 10 s have passed. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps first so Volley's network thread can post its answer, then idle() runs
        // what was posted; done is checked before each round, so a condition already true costs no
        // wait.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // Checked once more after the last round, so a result that landed then still counts; false
        // means the wait timed out.
        return done.getAsBoolean();
    }

    /** Stops the app's Volley queue once it holds no request, so that no answer lands in the next test. */
    static void stopQueue() throws Exception {
        RequestQueue queue = AppMainClass.getInstance().getReqQueue();
        // mCurrentRequests is a private field of Volley's RequestQueue, so this lookup throws
        // NoSuchFieldException if Volley renames it.
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(queue);
        idleUntil(() -> {
            // RequestQueue locks this set itself when adding and finishing requests, so the check
            // takes the same lock.
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
        queue.stop();
    }

    static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so rows are read whether
            // or not the ListView has laid them out.
            View row = adapter.getView(i, null, listView);
            rows.add(text(row, R.id.dtvcustomername) + " | " + text(row, R.id.dtvmobileno) + " | "
                    + text(row, R.id.dtvaddress) + " | " + text(row, R.id.dtvprice) + " | " + text(row, R.id.dtvstatus));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
