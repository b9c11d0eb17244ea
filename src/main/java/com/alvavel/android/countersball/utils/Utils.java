package com.alvavel.android.countersball.utils;

import android.os.Build;

/**
 * Small helpers shared by the app.
 */
public class Utils {

    /**
     * The device's manufacturer and model, e.g. "Samsung SM-G900F", or the model alone when it
     * already starts with the manufacturer (any case), e.g. "HTC One". The first letter is
     * capitalized.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
        String model = Build.MODEL == null ? "" : Build.MODEL.trim();
        String name;
        if (manufacturer.isEmpty()
                || model.regionMatches(true, 0, manufacturer, 0, manufacturer.length())) {
            name = model;
        } else {
            name = model.isEmpty() ? manufacturer : manufacturer + " " + model;
        }
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
