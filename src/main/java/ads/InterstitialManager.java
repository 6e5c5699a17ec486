package ads;

import m.b.b.a.a.d;
import m.b.b.a.a.h;

import n.p.c.i;

/**
 * Process-wide singleton. All its state is static, so every caller shares one counter and
 * interval.
 */
public final class InterstitialManager {

    public static final InterstitialManager INSTANCE = new InterstitialManager();

    /**
     * Must be assigned before loadAd or countAndShow. Either method throws while it is null.
     */
    public static h interstitialAd;

    public static int showInterval = 10;
    public static int counter = 0;

    public final void loadAd() {
        // The count toward the next show starts over with each load.
        counter = 0;
        showInterval = n.q.c.b_3.a(5, 11);
        h ad = interstitialAd;
        if (ad == null) {
            i.c("mInterstitialAd");
            throw null;
        }
        d adRequest = new d.a().a();
        ad.a.a(adRequest.a);
    }

    /**
     * For example, with showInterval 10 the tenth call is the first to try a show. The counter is
     * not reset when an ad is shown; only loadAd resets it, so every later call retries until
     * then.
     */
    public final void countAndShow() {
        counter += 1;
        if (counter >= showInterval) {
            h ad = interstitialAd;
            if (ad == null) {
                i.c("mInterstitialAd");
                throw null;
            }
            if (ad.a.b()) {
                h ad2 = interstitialAd;
                if (ad2 == null) {
                    i.c("mInterstitialAd");
                    throw null;
                }
                ad2.a.c();
            }
            else {
                // When no ad is ready, the ad is loaded again and the count restarts.
                INSTANCE.loadAd();
            }
        }
    }
}
