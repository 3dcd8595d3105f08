/*
 * Runs the app once and prints what a person would see: it signs in from system properties, starts
 * MainActivity and prints the toolbar title, each row and any toast, then refreshes the push token
 * and prints any toast the server post caused, then hands the messaging service a notification
 * made from title and body and prints each notification posted.
 */
package com.galbeno.amartdelivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.galbeno.amartdelivery.Activity.MainActivity;
import com.galbeno.amartdelivery.Firebase.MyFirebaseInstanceIDService;
import com.galbeno.amartdelivery.Firebase.MyFirebaseMessagingService;
import com.galbeno.amartdelivery.SharedPreference.SharedPrefFireBaseId;
import com.galbeno.amartdelivery.UsefullClasses.AppMainClass;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Starts the app as Android would, with Robolectric as the host, against the shop server
 * replacement (start it first), then does the push service's part. Not a test: the README runs it
 * with -Dtest=RunApp -Did=... -Dmobile=... -Dtitle=... -Dbody=...
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // A property left out gives null, and putString with null removes the key, so the app then
        // reads an empty id or mobile.
        AppHost.signIn(System.getProperty("id"), System.getProperty("mobile"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Waits for either outcome, rows or a toast; the timeout result is ignored, so a silent
        // server leaves only the title printed.
        AppHost.idleUntil(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (String row : AppHost.rows(list)) {
            System.out.println("Row: " + row);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }

        // Counting toasts first lets the check below tell a toast from the token post apart from
        // one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        RequestQueue queue = AppMainClass.getInstance().getReqQueue();
        boolean[] answered = {false};
        // Registered before the service sends its post; Volley calls it when a request finishes,
        // on success or error, so the wait below ends either way.
        queue.addRequestFinishedListener(request -> answered[0] = true);
        MyFirebaseInstanceIDService idService = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        idService.onTokenRefresh();
        System.out.println("Token saved: " + new SharedPrefFireBaseId(idService).getFirebaseId());
        AppHost.idleUntil(() -> answered[0]);
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }

        MyFirebaseMessagingService messaging = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Empty data with a notification payload, the case that posts a notification.
        messaging.onMessageReceived(new RemoteMessage("shop", Collections.emptyMap(),
                new RemoteMessage.Notification(System.getProperty("title"), System.getProperty("body"))));
        NotificationManager manager = (NotificationManager) messaging.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.get(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.get(Notification.EXTRA_TEXT) + " (channel " + notification.getChannelId() + ")");
        }
        // Stops the queue's dispatcher threads once everything is printed.
        queue.stop();
    }
}
