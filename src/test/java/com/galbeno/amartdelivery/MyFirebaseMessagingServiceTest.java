/*
 * Checks that MyFirebaseMessagingService posts a notification only for messages that have a
 * notification payload, and what that notification carries: channel, title, text, big text, icon,
 * auto-cancel and the screen a tap opens.
 */
package com.galbeno.amartdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galbeno.amartdelivery.Activity.MainActivity;
import com.galbeno.amartdelivery.Firebase.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void onlyANotificationPayloadPostsANotificationThatOpensMainActivity() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        Map<String, String> data = Collections.singletonMap("order_id", "1001");

        // Data only, with a null notification payload: nothing may be posted.
        service.onMessageReceived(new RemoteMessage("shop", data, null));
        assertEquals(0, notifications.size());

        service.onMessageReceived(new RemoteMessage("shop", data,
                new RemoteMessage.Notification("New order", "Order 1001 is assigned to you")));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // The channel must also be registered, since Android 8 and later drop notifications posted
        // to a channel that doesn't exist.
        assertEquals("Galbeno Amart-03", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("Galbeno Amart-03"));
        assertEquals("New order", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order 1001 is assigned to you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // EXTRA_BIG_TEXT holding the body means a big-text style, so a long body expands instead
        // of being cut to one line.
        assertEquals("Order 1001 is assigned to you", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.deliveryboy, notification.getSmallIcon().getResId());
        // Auto-cancel removes the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The pending intent's saved Intent must name MainActivity, so a tap opens the order list
        // screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
