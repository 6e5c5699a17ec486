/*
 * Shows one shared interstitial ad after a random number of counted events. Callers must set
 * interstitialAd first, since both methods throw if it is unset. countAndShow bumps a static
 * counter and, at the threshold, shows the ad if it is loaded or starts a new load. loadAd resets
 * the counter and draws a new threshold.
 */
package ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class InterstitialManager {

    public static final InterstitialManager INSTANCE = new InterstitialManager();

    public static InterstitialAd interstitialAd;

    public static int showInterval = 10;
    public static int counter = 0;

    public static void loadAd() {
        counter = 0;
        // The upper bound is exclusive, so the threshold is 5 to 10.
        showInterval = Random.Default.nextInt(5, 11);
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
            throw null;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
    }

    public static void countAndShow() {
        counter += 1;
        if (counter >= showInterval) {
            InterstitialAd ad = interstitialAd;
            if (ad == null) {
                Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
                throw null;
            }
            if (ad.isLoaded()) {
                ad.show();
            }
            else {
                INSTANCE.loadAd();
            }
        }
    }
}
