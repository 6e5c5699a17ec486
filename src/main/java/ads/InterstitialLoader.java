package ads;

import com.google.android.gms.ads.AdListener;

/**
 * Its only job is to load the next ad again, through onAdClosed().
 */
public final class InterstitialLoader extends AdListener {

    @Override
    public void onAdClosed() {
        // This also resets the counter and picks a new interval.
        InterstitialManager.INSTANCE.loadAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClicked() {

    }

}
