/*
 * Forwards page events from a MyWebView to a PageListener and decides which URLs are kept out of
 * the WebView. Load start, load finish and errors are forwarded, except errors on URLs that fixUrl
 * can rewrite; onLoadResource loads those rewritten URLs instead. SSL failures are cancelled and
 * reported through the same error path, and HTTP errors are dropped. Navigations go through
 * handleExternalUrl before the default handling.
 */
package app.web.client

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import br.com.meldedex.allinone.view.customView.webview.MyWebView

class BrowserWebViewClient(val context: Context, val listener: PageListener) : WebViewClient() {

    interface PageListener {
        fun onPageFinished(view: MyWebView)
        fun onReceivedError(view: MyWebView, errorCode: Int, description: String)
        fun onPageStarted(view: MyWebView)
    }

    enum class NetError(val code: String) {

        INTERNET_DISCONECTED("net::ERR_INTERNET_DISCONNECTED"),
        NAME_NOT_RESOLVED("net::ERR_NAME_NOT_RESOLVED"),
        UNKNOWN_URL_SCHEME("net::ERR_UNKNOWN_URL_SCHEME"),

    }

    /**
     * Returns a rewritten URL only when the marker text occurs, joining the pieces around every
     * occurrence with ".com/". For example, "a.xn--com-9o0a/b" becomes "a.com/b". Any other input,
     * including blank or null, gives null, which callers read as no rewrite.
     */
    fun fixUrl(url: String?) : String? {
        if (url.isNullOrBlank()) {
            return null
        }
        if (url.contains(".xn--com-9o0a/")) {
            return url.split(".xn--com-9o0a/").joinToString(".com/")
        }
        return null
    }

    /**
     * Throws ClassCastException at construction if the context is not an Activity.
     */
    private val activity = context as Activity

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The cast assumes this client is set only on MyWebView instances; any other WebView type
        // throws here.
        listener.onPageFinished(view as MyWebView)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.onPageStarted(view as MyWebView)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        // Errors on URLs that fixUrl would rewrite are not passed on, since onLoadResource loads
        // their rewritten form.
        if(fixUrl(failingUrl) == null) {
            listener.onReceivedError(view as MyWebView, errorCode, description)
        }
    }

    /**
     * Delegates to the older overload so that both callback paths share the same filter and
     * listener call.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        val errorCode = error.errorCode
        val description = error.description.toString()
        val failingUrl = request.url.toString()
        onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        // HTTP error responses are ignored
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        val url = error?.url
        // An invalid certificate stops the load, which is reported as a failed handshake.
        handler?.cancel()
        // Goes through the four-argument onReceivedError. An absent URL becomes "", which fixUrl
        // maps to null, so the failure reaches the listener.
        onReceivedError(view!!, ERROR_FAILED_SSL_HANDSHAKE, error.toString(), url ?: "")
    }

    /**
     * Returns true when the URL must not load in the WebView. A mailto: or tel: URL is opened in
     * another app only if one resolves, yet counts as handled either way. The listed app schemes
     * are swallowed without starting anything. Every other URL, and blank or null input, returns
     * false.
     */
    fun handleExternalUrl(url: String?) : Boolean {
        if (url.isNullOrBlank()) {
            return false
        }
        return when {
            url.startsWith("mailto:") || url.startsWith("tel:") -> {
                val pm = context.packageManager
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (intent.resolveActivity(pm) != null) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                true
            }
            url.startsWith("intent://") || url.startsWith("market://") ||
            url.startsWith("reddit://") || url.startsWith("pinterest://") || url.startsWith("medium://") -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        val fixedUrl = fixUrl(url)
        if (fixedUrl != null) {
            view?.loadUrl(fixedUrl)
        } else {
            super.onLoadResource(view, url)

        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        // With a null request, urlStr is the text "null", which matches no prefix, so the default
        // handling runs.
        val urlStr = url.toString()
        if (handleExternalUrl(urlStr)) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

        if (handleExternalUrl(url)) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

}
