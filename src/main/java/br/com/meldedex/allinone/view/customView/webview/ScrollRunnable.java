/*
 * A Runnable posted by MyWebView that calls onScrolledDown for direction 0 and onScrolledUp for
 * direction 1 on that view's listener. The target is stored as Object and cast to MyWebView when
 * it runs.
 */
package br.com.meldedex.allinone.view.customView.webview;

/**
 * Notifies the scroll listener of a MyWebView on the UI thread.
 */
public final class ScrollRunnable implements Runnable {

  public final int direction;
  public final Object target;

  @Override
  public final void run() {
    if (direction != 0) {
      if (direction != 1) {
        // Any direction code other than 0 or 1 throws a NullPointerException.
        throw null;
      } else {
        ((MyWebView)this.target).getListener().onScrolledUp();
      }
    } else {
      ((MyWebView)this.target).getListener().onScrolledDown();
    }
  }

  public ScrollRunnable(int direction, Object target) {
    super();
    this.direction = direction;
    this.target = target;
  }
}
