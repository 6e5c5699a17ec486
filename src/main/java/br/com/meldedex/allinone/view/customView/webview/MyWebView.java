/*
 * A WebView with scroll counting and pull-to-refresh coordination, plus setup helpers for browser
 * use. configureSettings turns on JavaScript, DOM and database storage, cookies including
 * third-party ones, geolocation and a wide viewport, and picks multi-window support and layer type
 * by Android version. setupClients installs a chrome client chosen by app id and a
 * BrowserWebViewClient built from myWebViewClientListener, so setMyWebViewClientListener must be
 * called first. Scroll notifications go through this package's ScrollRunnable on the activity's UI
 * thread. The constructor casts its context to Activity.
 */
package br.com.meldedex.allinone.view.customView.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.web.client.BrowserChromeClient;
import app.web.client.BrowserWebViewClient;
import app.web.client.FullscreenChromeClient;
import kotlin.jvm.internal.Intrinsics;

public final class MyWebView extends WebView {

  public Integer errorCode = null;

  public interface ScrollListener {
    void onScrolledDown();

    void onScrolledUp();
  }

  /**
   * Throws rather than returning null when setListener was never called, which makes a posted
   * ScrollRunnable fail when it runs.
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

  public final void configureSettings() {

    // File URLs may load, while the next two flags stop pages loaded from file URLs from reading
    // other files or other origins.
    this.getSettings().setAllowFileAccess(true);
    this.getSettings().setAllowFileAccessFromFileURLs(false);
    this.getSettings().setAllowUniversalAccessFromFileURLs(false);
    this.getSettings().setAllowContentAccess(true);
    this.getSettings().setBuiltInZoomControls(false);
    this.getSettings().setDatabaseEnabled(true);
    this.getSettings().setDisplayZoomControls(false);
    this.getSettings().setDomStorageEnabled(true);
    this.getSettings().setJavaScriptEnabled(true);
    this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    // On API 28 alone, multiple-window support is off; every other level turns it on.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
      this.getSettings().setSupportMultipleWindows(false);
    } else {
      this.getSettings().setSupportMultipleWindows(true);
    }

    this.getSettings().setLoadsImagesAutomatically(true);
    // Over-scroll edges are what re-enable refresh in onOverScrolled.
    this.setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);

    // The geolocation database is kept in the app's files directory.
    this.getSettings().setGeolocationEnabled(true);
    this.getSettings()
        .setGeolocationDatabasePath(getContext().getFilesDir().getPath());
    this.getSettings().setLoadWithOverviewMode(true);
    this.getSettings().setNeedInitialFocus(false);
    this.getSettings().setSupportZoom(false);
    this.getSettings().setUseWideViewPort(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      this.setNestedScrollingEnabled(true);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // http resources do not load inside https pages.
      this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    // CookieManager.getInstance returns one process-wide manager, so accepting cookies here
    // applies to every WebView in the app; third-party cookies are enabled per view and only from
    // Lollipop.
    final CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      cookieManager.setAcceptThirdPartyCookies(this, true);
    }
    this.getSettings().setLightTouchEnabled(false);
    this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    // Hardware layer where available, software layer otherwise
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      this.setLayerType(LAYER_TYPE_HARDWARE, null);
    } else {
      this.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
  }

  public final void setupClients(int appId) {
    BrowserChromeClient client;
    // Only the app with id 4 gets the plain BrowserChromeClient. Every other app gets
    // FullscreenChromeClient.
    if (appId == 4) {
      client = new BrowserChromeClient(getContext());
    } else {
      client = new FullscreenChromeClient(getContext());
    }

    this.setWebChromeClient(client);
    // With no page listener set, this throws after the chrome client is already installed but
    // before any WebViewClient is set.
    BrowserWebViewClient.PageListener pageListener = this.myWebViewClientListener;
    if (pageListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("myWebViewClientListener");
      throw null;
    }

    this.setWebViewClient(new BrowserWebViewClient(getContext(), pageListener));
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
   * Null until the first scroll, so the first step in either direction starts the count from zero.
   */
  public ScrollDirection scrollDirection;

  /**
   * Consecutive steps in scrollDirection, reset only when the direction flips.
   */
  public int scrollCount;

  public ScrollListener listener;

  public BrowserWebViewClient.PageListener myWebViewClientListener;

  // Notifies the listener after enough scroll steps in one direction (or on reaching the top)
  @Override
  public void onScrollChanged(int x, int y, int oldX, int oldY) {

    // Example: scrolling down notifies on the 20th consecutive step and on each step after it,
    // while scrolling up needs 40 steps. A flip between the two restarts at 1, and steps with
    // equal y change nothing.
    if (y > oldY) {

      if (this.scrollDirection != ScrollDirection.DOWN) {
        this.scrollCount = 0;
        this.scrollDirection = ScrollDirection.DOWN;
      }

      this.scrollCount = this.scrollCount + 1;
      if (this.scrollCount >= 20) {
        // Code 0 becomes onScrolledDown and code 1 becomes onScrolledUp in ScrollRunnable.
        this.activity.runOnUiThread(new ScrollRunnable(0, this));
      }
    } else {
      if (y < oldY) {
        if (this.scrollDirection != ScrollDirection.UP) {
          this.scrollCount = 0;
          this.scrollDirection = ScrollDirection.UP;
        }

        this.scrollCount = this.scrollCount + 1;
        // At y == 0 the notification is posted regardless of the count, so reaching the top always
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
    // An over-scroll clamped at an edge is the only place refresh is turned back on, and only for
    // a SwipeRefreshLayout parent.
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
    // The base result is discarded, and returning true keeps every event of the gesture in this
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

  public MyWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.activity = (Activity) context;
  }
}
