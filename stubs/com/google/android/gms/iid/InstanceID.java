// Stands in for Google Play services' InstanceID: one random token per install, kept in a
// private SharedPreferences file; no network.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static final String TOKEN = "token";

    private final Context mContext;

    private InstanceID(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /** The same token for every call on this install, whatever the entity and scope. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        synchronized (InstanceID.class) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(TOKEN, token).commit();
            }
            return token;
        }
    }
}
