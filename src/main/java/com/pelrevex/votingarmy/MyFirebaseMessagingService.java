/*
 * Turns a received push message into a system notification. The title comes from the message's
 * data map and is used both as the heading and as the expanded text. Tapping the notification
 * opens MainActivity and dismisses it.
 */
package com.pelrevex.votingarmy;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Service";


    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "onMessageReceived: from" + remoteMessage.getFrom());
        Log.d(TAG, "onMessageReceived: body" + remoteMessage.getData());


        // Keys missing from the data map yield null; these two values go only to the log lines
        // below.
        String news_url = remoteMessage.getData().get("news_url");
        String message = remoteMessage.getData().get("to_website");
        String title = remoteMessage.getData().get("title");

        Log.d(TAG, "onMessageReceived: message " + message);
        Log.d(TAG, "onMessageReceived: url "  + news_url);

        Intent intent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across messages,
        // updating it rather than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notiSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.votearmy_logo)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setAutoCancel(true)
                .setSound(notiSound)
                .setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking.
        mNotificationManager.notify(0, mNotifyBuilder.build());

    }
}
