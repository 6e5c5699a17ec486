package ads;

import com.google.android.gms.ads.AdListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Routes two hooks to optional callbacks: onAdFailedToLoad to showCallback and onAdLoaded to
 * hideCallback. The other hooks do nothing.
 */
public final class AdCallbacks extends AdListener {

    public final Function0 hideCallback;
    public final Function0 showCallback;

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A null callback is skipped. A callback that returns null ends in an exception.
        if (showCallback != null && showCallback.invoke() == null) {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdLoaded() {
        if (hideCallback != null && hideCallback.invoke() == null) {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public AdCallbacks(Function0 hideCallback, Function0 showCallback) {
        this.hideCallback = hideCallback;
        this.showCallback = showCallback;
    }
}
