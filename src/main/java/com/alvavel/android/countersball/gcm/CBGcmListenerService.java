/*
 * Turns incoming push messages into local actions. The "message" value is split on a pipe into a
 * subject and a body, and messages without a body are ignored. The subjects "Shop" and "Options"
 * post a notification that opens the matching screen. "Ad" only writes a boolean preference and
 * shows nothing. Any other subject posts a notification that opens the game screen. The subject is
 * matched ignoring case.
 */
package com.alvavel.android.countersball.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.alvavel.android.countersball.Constants;
import com.alvavel.android.countersball.GameActivity;
import com.alvavel.android.countersball.OptionsActivity;
import com.alvavel.android.countersball.R;
import com.alvavel.android.countersball.ShopActivity;

public class CBGcmListenerService extends GcmListenerService {

    /**
     * Handles an incoming message of the form "subject|body".
     *
     * @param from SenderID
     * @param data Data Bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet()
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");

        if (message != null && !message.isEmpty()) {
            // The pipe is escaped because split takes a regex. For example, "Shop|Sale today"
            // gives ["Shop", "Sale today"], and any text after a second pipe is dropped. Trailing
            // empty parts are removed, so "Shop|" gives one element and the body becomes null.
            String[] messageArray = message.split("\\|");

            String subject = messageArray[0];
            String body = messageArray.length > 1 ? messageArray[1] : null;

            if (body != null && !body.isEmpty()) {
                if (subject != null && subject.equalsIgnoreCase("Shop")) {
                    sendNotification(body, ShopActivity.class);
                } else if (subject != null && subject.equalsIgnoreCase("Options")) {
                    sendNotification(body, OptionsActivity.class);
                } else if (subject != null && subject.equalsIgnoreCase("Ad")) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor edit = pref.edit();
                    // The flag is true only when the body is "Activate", ignoring case. Any other
                    // body, such as "Off", stores false.
                    edit.putBoolean(Constants.PREFERENCE_ATTRIBUTE_AD, body.equalsIgnoreCase("Activate"));
                    // commit writes to disk synchronously on the service's thread.
                    edit.commit();
                } else {
                    // This is the fallback for every unrecognised subject.
                    sendNotification(body, GameActivity.class);
                }
            }
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     * @param c       Activity opened when the notification is tapped.
     */
    private void sendNotification(String message, Class c) {
        Intent intent = new Intent(this, c);
        // CLEAR_TOP brings an existing instance of the target activity forward and finishes the
        // activities above it, instead of stacking a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification uses request code 0, and ONE_SHOT lets the pending intent fire only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_gcm_notification)
                .setContentTitle("Counters ball")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new notification replaces the one already shown rather than
        // adding another.
        notificationManager.notify(0 /* ID of the notification */, notificationBuilder.build());
    }
}
