package ads;

import m.b.b.a.a.b;

/**
 * Its only job is to load the next ad again, through a().
 */
public final class InterstitialLoader extends b {

    @Override
    public void a() {
        // This also resets the counter and picks a new interval.
        InterstitialManager.INSTANCE.loadAd();
    }

    @Override
    public void a(int errorCode) {

    }

    @Override
    public void c() {

    }

    @Override
    public void e() {

    }

    @Override
    public void d() {

    }

    @Override
    public void k() {

    }

}
