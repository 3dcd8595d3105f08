/*
 * Turns incoming push messages into system notifications that open MainActivity. onMessageReceived
 * logs the sender and any data payload. Only when the message carries a notification part does it
 * pass that part's title and body to sendNotification, so data-only messages produce no
 * notification. sendNotification raises the music stream to its maximum volume and creates the
 * notification channel on Android 8.0 and later. It then posts a notification under an id taken
 * from the current time, with getNotificationIcon supplying the small icon.
 */
package com.galbeno.amartdelivery.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galbeno.amartdelivery.Activity.MainActivity;
import com.galbeno.amartdelivery.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    final Context context = this;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        preferences = PreferenceManager.getDefaultSharedPreferences(MyFirebaseMessagingService.this);
        editor = preferences.edit();

        // The data map is only logged. Nothing from it reaches the notification.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    //This method is only generating push notification
    private void sendNotification(String title, String body) {

        // Narrowing the millisecond clock to int gives an id that changes between messages.
        // Successive messages therefore post separate notifications instead of replacing one
        // another, and each PendingIntent below gets its own request code.
        int notificationId = (int) System.currentTimeMillis();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the
        // task. FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);


        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets STREAM_MUSIC to its own maximum. The flags value 0 means no volume panel is shown.
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The id must match the one passed to the builder below. Creating a channel that
            // already exists does not change its importance.
            NotificationChannel mChannel = new NotificationChannel("Galbeno Amart-03", "Galbeno Delivery", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        Uri defaultsound =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Galbeno Amart-03")
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getNotificationIcon())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://"+ getApplicationContext().getPackageName() + "/raw/wake_up_alarm"))
                .setContentIntent(pendingIntent);

        notificationBuilder.build();


        // Replaces the raw-resource sound set in the chain above, so the notification that is
        // posted carries the default notification sound.
        notificationBuilder.setSound(defaultsound);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Returns R.drawable.deliveryboy on every API level.
     */
    private int getNotificationIcon() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            return  R.drawable.deliveryboy;
        }

        return  R.drawable.deliveryboy;
    }
}
