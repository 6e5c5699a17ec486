/*
 * A test screen with one web view and one button. onCreate sets the layout, registers the activity
 * as the web view's scroll listener and gives the button a WebViewTestClickListener built with
 * this activity. The companion's handleButtonClick, exposed to Java as a static through JvmStatic,
 * finds the same web view by id and loads the fixed test page into it. Both scroll callbacks are
 * empty, so scrolling has no effect.
 */
package br.com.meldedex.allinone.view.test

import android.os.Bundle
import android.widget.Button
import app.ui.base.BaseActivity
import app.webview.test.WebViewTestClickListener
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.view.customView.webview.MyWebView

/**
 * Test screen: a button that loads a page in a MyWebView. Nothing in the app starts it.
 */
class WebViewTestActivity : BaseActivity(), MyWebView.ScrollListener {

    companion object {

        const val TEST_URL = "https://example.com"

        @JvmStatic
        fun handleButtonClick(activity: WebViewTestActivity) {
            activity.findViewById<MyWebView>(R.id.mywebview_test).loadUrl(TEST_URL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_test)

        // MyWebView reports scrolling to its listener and throws when none is set.
        findViewById<MyWebView>(R.id.mywebview_test).listener = this
        findViewById<Button>(R.id.button_web_view_test).setOnClickListener(WebViewTestClickListener(this))
    }

    override fun onScrolledUp() {
    }

    override fun onScrolledDown() {
    }
}
