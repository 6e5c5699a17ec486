/*
 * A WebView that counts consecutive scroll steps in one direction and tells a ScrollListener when
 * the page has moved down or up far enough. The listener is reached through ScrollRunnable on the
 * activity's UI thread. It also works with a parent SwipeRefreshLayout: a touch-down disables
 * pull-to-refresh, and an over-scroll clamped at an edge enables it again. The constructor casts
 * its context to Activity, so the view must be created with one.
 */
package br.com.meldedex.allinone.view.customView.newWebView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.web.client.BrowserWebViewClient;
import kotlin.jvm.internal.Intrinsics;

public final class NewWebView extends WebView {

  public Integer errorCode = null;

  public interface ScrollListener {
    void onScrolledDown();

    void onScrolledUp();
  }

  /**
   * Throws an uninitialized-property exception instead of returning null, so a scroll notification
   * that runs before setListener fails inside ScrollRunnable.run.
   */
  public final ScrollListener getListener() {
    ScrollListener scrollListener = this.listener;
    if (scrollListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("listener");
      throw null;
    }

    return scrollListener;
  }

  public final void setListener(ScrollListener listener) {
    this.listener = listener;
  }

  public final BrowserWebViewClient.PageListener getMyWebViewClientListener() {
    BrowserWebViewClient.PageListener pageListener = this.myWebViewClientListener;
    if (pageListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("myWebViewClientListener");
      throw null;
    }

    return pageListener;
  }

  public final void setMyWebViewClientListener(BrowserWebViewClient.PageListener listener) {
    this.myWebViewClientListener = listener;
  }

  public enum ScrollDirection {
    DOWN,
    UP,
  }

  public final Integer getErrorCode() {
    return errorCode;
  }

  public final void setErrorCode(Integer errorCode) {
    this.errorCode = errorCode;
  }

  public Activity activity;

  /**
   * Null until the first scroll, so the first step in either direction resets the count.
   */
  public ScrollDirection scrollDirection;

  /**
   * Counts consecutive steps in scrollDirection and is reset to 0 only on a change of direction.
   * Past the threshold, every further step in the same direction notifies again.
   */
  public int scrollCount;

  public ScrollListener listener;

  public BrowserWebViewClient.PageListener myWebViewClientListener;

  // Notifies the listener after enough scroll steps in one direction (or on reaching the top)
  @Override
  public void onScrollChanged(int x, int y, int oldX, int oldY) {

    // Example: 20 downward steps in a row post onScrolledDown on the 20th step and on every step
    // after it. One upward step in between resets the count to 1 for UP. Steps with equal y change
    // nothing.
    if (y > oldY) {

      if (this.scrollDirection != ScrollDirection.DOWN) {
        this.scrollCount = 0;
        this.scrollDirection = ScrollDirection.DOWN;
      }

      this.scrollCount = this.scrollCount + 1;
      if (this.scrollCount >= 20) {
        // ScrollRunnable maps code 0 to onScrolledDown and code 1 to onScrolledUp.
        this.activity.runOnUiThread(new ScrollRunnable(0, this));
      }
    } else {
      if (y < oldY) {
        if (this.scrollDirection != ScrollDirection.UP) {
          this.scrollCount = 0;
          this.scrollDirection = ScrollDirection.UP;
        }

        this.scrollCount = this.scrollCount + 1;
        // Reaching y == 0 notifies at once whatever the count, so arriving at the top always
        // reports onScrolledUp.
        if (this.scrollCount >= 40 || y == 0) {
          this.activity.runOnUiThread(new ScrollRunnable(1, this));
        }
      }
    }
    super.onScrollChanged(x, y, oldX, oldY);
  }

  @Override
  public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    // Refresh is enabled again only by an over-scroll clamped at an edge, and only when the parent
    // really is a SwipeRefreshLayout.
    if (clampedX || clampedY) {
      ViewParent parent = getParent();
      if (parent instanceof SwipeRefreshLayout) {
        ((SwipeRefreshLayout) parent).setEnabled(true);
      }
    }
  }

  // Pull-to-refresh stays off while touching until the page is over-scrolled
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The base handler's result is ignored, and returning true keeps the whole gesture in this
    // view.
    super.onTouchEvent(event);
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      ViewParent parent = getParent();
      if (parent instanceof SwipeRefreshLayout) {
        ((SwipeRefreshLayout) parent).setEnabled(false);
      }
    }
    return true;
  }

  public NewWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.activity = (Activity) context;
  }
}
