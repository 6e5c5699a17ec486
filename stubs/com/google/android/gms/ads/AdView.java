// Stand-in for Google Mobile Ads (play-services-ads), an outside service that is not rebuilt here.
// An empty banner: a load reports its result to the listener, read when the result arrives.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports onAdLoaded when MobileAds.setAdAvailable(true) was called, onAdFailedToLoad(3)
     * otherwise; always later on the main looper.
     */
    public void loadAd(AdRequest adRequest) {
        // The real AdView throws unless an ad size and ad unit ID are set first; this stub checks
        // neither and fetches nothing.
        MobileAds.postToMain(() -> MobileAds.reportLoad(adListener, MobileAds.isAdAvailable()));
    }
}
