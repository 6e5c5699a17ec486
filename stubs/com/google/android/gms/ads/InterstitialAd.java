// Stand-in for Google Mobile Ads (play-services-ads), an outside service that is not rebuilt here.
// A full-screen ad that is never drawn: loading and showing only report to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Later on the main looper: when MobileAds.setAdAvailable(true) was called, the ad becomes
     * loaded and onAdLoaded is reported; otherwise onAdFailedToLoad(3).
     */
    public void loadAd(AdRequest adRequest) {
        // The request argument is ignored, and no ad unit ID is required; the real SDK throws
        // IllegalStateException when loadAd runs before setAdUnitId.
        MobileAds.postToMain(() -> {
            loaded = MobileAds.isAdAvailable();
            MobileAds.reportLoad(adListener, loaded);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless an ad is loaded. Otherwise the ad stops being loaded and the listener
     * gets onAdOpened, then onAdClosed, later on the main looper.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MobileAds.postToMain(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
