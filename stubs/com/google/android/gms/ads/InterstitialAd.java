// Stands in for Google Mobile Ads' InterstitialAd: there is no ad network, so loadAd loads at
// once and show() consumes the ad and closes it right away.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Consumes the loaded ad. onAdClosed is posted to the main looper, never called from here, so
     * the caller sees show() return before the ad closes.
     */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        final AdListener listener = mAdListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClosed();
                }
            });
        }
    }
}
