/*
 * Shared string constants: two backend base addresses, and the SharedPreferences keys under which
 * the game stores its counters and flags.
 */
package com.alvavel.android.countersball;

public class Constants {
    public static final String API_ENDPOINT_URL = "https://backend.example/_ah/api/";
    public static final String API_BASE_URL = "https://backend.example";

    public static final String PREFERENCE_ATTRIBUTE_SCORE = "rankedScore";
    public static final String PREFERENCE_ATTRIBUTE_WINS = "wins";
    /**
     * The stored key string is "loses". Changing it would orphan loss counts that are already
     * saved on devices.
     */
    public static final String PREFERENCE_ATTRIBUTE_LOSSES = "loses";
    public static final String PREFERENCE_ATTRIBUTE_PLAYS = "plays";
    public static final  String PREFERENCE_ATTRIBUTE_AD = "showAd";
    public static final String PREFERENCE_ATTRIBUTE_GUIDE = "showGuide";
    public static final String PREFERENCE_GCM_REGISTRATION_COMPLETE = "gcmRegistrationComplete";
}
