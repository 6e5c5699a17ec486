// Stand-in for Google Mobile Ads (play-services-ads), an outside service that is not rebuilt here.
// There is no ad network: loads fail unless a test has called setAdAvailable(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {

    private static boolean adAvailable = false;

    private MobileAds() {
    }

    /**
     * Does nothing; the settings argument is accepted as the app passes it (null).
     */
    public static void initialize(Context context, String applicationCode, Object settings) {
    }

    /**
     * Test switch. While true, every ad load reports onAdLoaded; while false (the default), it
     * reports onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL).
     */
    public static void setAdAvailable(boolean available) {
        adAvailable = available;
    }

    public static boolean isAdAvailable() {
        return adAvailable;
    }

    /**
     * Runs the callback later on the main looper, as the real SDK reports its results.
     */
    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Tells the listener, if any, how a load ended: onAdLoaded, or onAdFailedToLoad(ERROR_CODE_NO_FILL).
     */
    static void reportLoad(AdListener listener, boolean loaded) {
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onAdLoaded();
        } else {
            // Only no-fill is ever reported; the real SDK can also report internal,
            // invalid-request and network errors.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
