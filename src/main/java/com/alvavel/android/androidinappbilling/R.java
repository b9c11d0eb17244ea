package com.alvavel.android.androidinappbilling;

public final class R {
    public static final class string {
        public static final int app_name=0x7f07002d;
    }
}
