/*
 * Adapts the ads SDK's listener to two optional Kotlin no-argument callbacks given at
 * construction, so callers react to load success or failure without subclassing; the error code is
 * not passed on.
 */
package ads;

import com.google.android.gms.ads.AdListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Routes two hooks to optional callbacks: onAdFailedToLoad to failedCallback and onAdLoaded to
 * loadedCallback. The other hooks do nothing.
 */
public final class AdCallbacks extends AdListener {

    public final Function0 loadedCallback;
    public final Function0 failedCallback;

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // A null callback means the event is ignored; a callback that returns null leads to a
        // NullPointerException, so callbacks must return a value such as Unit.
        if (failedCallback != null && failedCallback.invoke() == null) {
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
        if (loadedCallback != null && loadedCallback.invoke() == null) {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public AdCallbacks(Function0 loadedCallback, Function0 failedCallback) {
        this.loadedCallback = loadedCallback;
        this.failedCallback = failedCallback;
    }
}
