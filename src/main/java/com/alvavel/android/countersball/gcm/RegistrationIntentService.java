/*
 * Obtains a push token on the IntentService worker thread and records it with the store backend.
 * The token comes from InstanceID for the configured sender id and is passed to
 * sendRegistrationToServer. That method marks the registration-complete preference true once the
 * backend returns a record. Any exception along the way is logged and resets that preference to
 * false.
 */
package com.alvavel.android.countersball.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.alvavel.android.countersball.Constants;
import com.alvavel.android.countersball.R;
import com.alvavel.android.countersball.inappstore.InappstoreException;
import com.alvavel.android.countersball.inappstore.InappstoreUtils;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "CountersBallRegIntentService";

    public RegistrationIntentService() {
        // The tag doubles as the name of the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Initially this call goes out to the network to retrieve the token, subsequent calls
            // are local.
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            sendRegistrationToServer(token);

        } catch (Exception e) {
            Log.e(TAG, "Failed to register the token", e);
            // Cleared, so the next start registers again.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Constants.PREFERENCE_GCM_REGISTRATION_COMPLETE, false).apply();
        }
    }

    private void sendRegistrationToServer(String token) throws IOException, InappstoreException {
        // The shared handler is rebuilt here because every InappstoreUtils call throws
        // InappstoreException until build has run.
        InappstoreUtils.build(this);
        JsonMap result = InappstoreUtils.saveRegistration(token);
        // A null result leaves the preference unchanged.
        if (result != null) {
            // Remember that the token has been sent to the server.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPreferences.edit().putBoolean(Constants.PREFERENCE_GCM_REGISTRATION_COMPLETE, true).apply();
        }
    }
}
