// Stands in for Google Play services' GoogleCloudMessaging: only the scope constant is used.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** The scope passed to InstanceID.getToken for GCM tokens. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
