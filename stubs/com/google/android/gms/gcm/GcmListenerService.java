// Stands in for Google Play services' GcmListenerService: a started service whose intent extras
// are the message (with the sender in "from"); there is no GCM connection.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent == null ? null : intent.getExtras();
        if (data == null) {
            data = new Bundle();
        }
        onMessageReceived(data.getString("from"), data);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Called on the main thread with the message's data. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
