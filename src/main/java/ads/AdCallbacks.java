package ads;

import m.b.b.a.a.b;

import n.p.c.i;

/**
 * Routes two hooks to optional callbacks: a(int) to showCallback and d() to hideCallback. The
 * other hooks do nothing.
 */
public final class AdCallbacks extends b {

    public final n.p.b.a hideCallback;
    public final n.p.b.a showCallback;

    @Override
    public void a() {

    }

    @Override
    public void a(int errorCode) {
        // A null callback is skipped. A callback that returns null ends in an exception.
        if (showCallback != null && showCallback.a() == null) {
            i.a();
            throw null;
        }
    }

    @Override
    public void c() {

    }

    @Override
    public void e() {

    }

    @Override
    public void k() {

    }

    @Override
    public void d() {
        if (hideCallback != null && hideCallback.a() == null) {
            i.a();
            throw null;
        }
    }

    public AdCallbacks(n.p.b.a hideCallback, n.p.b.a showCallback) {
        this.hideCallback = hideCallback;
        this.showCallback = showCallback;
    }
}
