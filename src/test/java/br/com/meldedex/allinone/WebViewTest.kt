/*
 * Robolectric tests of the web view screen that a site opens into. They cover page loading and the
 * loading dialog, error placeholders and their analytics events, back navigation, shortcut
 * pinning, file choosing, location prompts, pop-up windows, full-screen video and pull to refresh.
 * Most tests reach the screen through openFacebook, which starts a new process, goes from the
 * splash route to the main screen and opens a site. Robolectric loads no real pages, so the tests
 * call the WebView's clients by hand with set URLs and errors, and grant answers the last runtime
 * permission request.
 */
package br.com.meldedex.allinone

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.web.client.FullscreenChromeClient
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    private fun openFacebook(): WebViewActivity {
        AppRun.newProcess()
        val main = AppRun.start(MainTabbedActivity::class.java, AppRun.splash()!!)
        // openSite gives the intent the main screen started; it must target the web view before
        // the screen is built from it.
        val site = AppRun.openSite(main, "Facebook")!!
        assertEquals(WebViewActivity::class.java.name, site.component!!.className)
        return AppRun.start(WebViewActivity::class.java, site)
    }

    /** Answers the permission request the screen just made, granting all. */
    private fun grant(web: Activity) {
        // Robolectric records a permission request but never answers it, so
        // onRequestPermissionsResult is called directly with PERMISSION_GRANTED for every
        // requested entry.
        val asked = shadowOf(web).lastRequestedPermission
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        AppRun.idle()
    }

    private fun placeholderTitle(web: Activity) = web.findViewById<TextView>(R.id.textview_placeholder_title).text.toString()
    private fun visible(web: Activity, id: Int) = web.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun openingASiteLoadsItShowsItsPageAndBackWalksTheHistory() {
        val web = openFacebook()
        val webView = web.webView!!
        // Loading starts while the screen is created, so the first URL is already recorded here.
        assertEquals("https://m.facebook.com", shadowOf(webView).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        assertTrue(web.loadingDialog.isShowing)
        // The loading dialog stays up until onPageFinished. The test calls it by hand because
        // Robolectric fires no page events.
        webView.webViewClient.onPageFinished(webView, "https://m.facebook.com")
        assertFalse(web.loadingDialog.isShowing)
        assertTrue(visible(web, R.id.layout_webview_content))
        assertFalse(visible(web, R.id.layout_webview_placeholder))
        val toolbar = web.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Facebook", toolbar.title)
        assertNotNull(toolbar.navigationIcon)

        // "Add shortcut" pins the site's shortcut once the permission is granted.
        toolbar.menu.performIdentifierAction(R.id.menu_webview_add_shortcut, 0)
        // The add-shortcut action first asks for a permission, and the shortcut is pinned once the
        // grant is answered.
        grant(web)
        val pinned = web.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        assertEquals(listOf("1"), pinned.map { it.id })

        // The page navigates once; back steps back to the first page, then closes the screen.
        shadowOf(webView).pushEntryToHistory("https://m.facebook.com")
        // Two history entries leave one step back. The first back press calls goBack and keeps the
        // screen; the second has nothing left to go back to and finishes it.
        shadowOf(webView).pushEntryToHistory("https://m.facebook.com/home")
        web.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(web.isFinishing)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    fun loadErrorsShowTheNoConnectionPlaceholderAndATapReloads() {
        // Logged events are cleared first, so the checks below see only what this test causes.
        FirebaseAnalytics.clearLoggedEvents()
        val web = openFacebook()
        val webView = web.webView!!
        val client = webView.webViewClient
        // An invalid certificate stops the load and ends the loading as an error does.
        var cancelled = false
        // The handler only records cancel(), so the test can see that the load was refused.
        val handler = object : SslErrorHandler() { override fun cancel() { cancelled = true } }
        // Both validity dates are the epoch, so the certificate is already expired, matching
        // SSL_EXPIRED.
        val certificate = SslCertificate("m.facebook.com", "unknown", Date(0), Date(0))
        client.onReceivedSslError(webView, handler, SslError(SslError.SSL_EXPIRED, certificate, "https://m.facebook.com"))
        assertTrue(cancelled)
        assertFalse(web.loadingDialog.isShowing)
        // Online, an ordinary error keeps the page (the WebView's own error page) and logs nothing.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://m.facebook.com")
        // The -2 passed above is WebViewClient.ERROR_HOST_LOOKUP. While online, it leaves the
        // placeholder hidden and logs no app_error.
        assertFalse(web.loadingDialog.isShowing)
        assertFalse(visible(web, R.id.layout_webview_placeholder))
        assertTrue(FirebaseAnalytics.getLoggedEvents().none { it.name == "app_error" })

        // This call has the same code and network state as the one above and differs only in its
        // description. Yet it shows the placeholder, so the screen's choice depends on the
        // description text.
        client.onReceivedError(webView, -2, "net::ERR_INTERNET_DISCONNECTED", "https://m.facebook.com")
        assertTrue(visible(web, R.id.layout_webview_placeholder))
        assertFalse(visible(web, R.id.layout_webview_content))
        assertEquals(web.getString(R.string.placeholder_no_connection_title), placeholderTitle(web))
        // last picks the newest app_error event, which carries the site name and which placeholder
        // was shown.
        val event = FirebaseAnalytics.getLoggedEvents().last { it.name == "app_error" }
        assertEquals("Facebook", event.params.getString("app_name"))
        assertEquals("no_connection", event.params.getString("placeholder_displayed"))

        // A tap on the placeholder reloads; a good load brings the content back.
        web.findViewById<View>(R.id.layout_placeholder_views).performClick()
        // The tap on the placeholder calls reload(). onPageStarted and onPageFinished are then
        // replayed to end that reload successfully.
        assertEquals(1, shadowOf(webView).reloadInvocations)
        client.onPageStarted(webView, "https://m.facebook.com", null)
        client.onPageFinished(webView, "https://m.facebook.com")
        assertTrue(visible(web, R.id.layout_webview_content))
        assertFalse(visible(web, R.id.layout_webview_placeholder))

        // Offline, any error shows the placeholder, and a page finish keeps it.
        val cm = web.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device count as offline for the next error.
        shadowOf(cm).setActiveNetworkInfo(null)
        client.onReceivedError(webView, -6, "net::ERR_CONNECTION_REFUSED", "https://m.facebook.com")
        // Unlike the successful reload above, this page finish keeps the placeholder, because the
        // error came while offline.
        client.onPageFinished(webView, "https://m.facebook.com")
        assertTrue(visible(web, R.id.layout_webview_placeholder))
        assertFalse(visible(web, R.id.layout_webview_content))
    }

    @Test
    fun withoutAnArticleTheFailedToLoadPlaceholderShowsAndTheShortcutIsHidden() {
        // splash() runs here only for its start-up work; the intent it returns is not used.
        AppRun.splash()
        // The intent carries no site, so the screen creates no WebView and shows the
        // failed-to-load placeholder.
        val web = AppRun.start(WebViewActivity::class.java, Intent(AppRun.app, WebViewActivity::class.java))
        assertNull(web.webView)
        assertTrue(visible(web, R.id.layout_webview_placeholder))
        assertEquals(web.getString(R.string.placeholder_failed_to_load_title), placeholderTitle(web))
        val item = web.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_webview_add_shortcut)
        // With no site, the add-shortcut item is hidden.
        assertFalse(item.isVisible)
    }

    @Test
    fun aFileRequestSendsTheChooserAndItsResultReachesThePage() {
        val web = openFacebook()
        val webView = web.webView!!
        // Collects every answer the page gets, null included, so a cancel can be checked as well.
        val received = ArrayList<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { received.add(it) }
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/png")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        // Returning true tells the WebView that the callback will be answered. Before choosing,
        // the screen asks for permissions that include CAMERA.
        assertTrue(webView.webChromeClient!!.onShowFileChooser(webView, callback, params))
        assertTrue(shadowOf(web).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        grant(web)
        // After the grant the screen starts a chooser for a result, with the GET_CONTENT intent as
        // its EXTRA_INTENT.
        val chooser = shadowOf(web).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val content = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, content.action)
        assertEquals("image/*", content.type)

        val picked = Uri.parse("content://media/external/images/7")
        // The picked file comes back as the result's data URI and reaches the callback as a
        // one-element array.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(picked), received.single()!!.toList())

        // Cancelled: the page still gets its answer, null.
        webView.webChromeClient!!.onShowFileChooser(webView, callback, params)
        grant(web)
        // The second request needs its own grant. The cancelled chooser still answers the callback
        // with null, since WebView expects every onShowFileChooser callback to be answered.
        shadowOf(web).receiveResult(shadowOf(web).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(2, received.size)
        assertNull(received[1])
    }

    @Test
    fun aLocationPromptOffersAllowAndDenyAndLinksToLocationSettings() {
        val web = openFacebook()
        val chrome = web.webView!!.webChromeClient!!
        val answers = ArrayList<Boolean>()
        val callback = GeolocationPermissions.Callback { _, allow, _ -> answers.add(allow) }
        val locations = web.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Both providers are turned off so that allowing location leads on to the settings dialog.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)

        // The prompt first asks for the runtime location permission, and only after the grant is
        // the allow-or-deny dialog shown.
        chrome.onGeolocationPermissionsShowPrompt("https://m.facebook.com", callback)
        grant(web)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.idle()
        // Deny passes allow=false to the page's callback.
        assertEquals(listOf(false), answers)

        chrome.onGeolocationPermissionsShowPrompt("https://m.facebook.com", callback)
        grant(web)
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        assertEquals(listOf(false, true), answers)
        // Both providers off: a second dialog links to the location settings.
        val settings = ShadowAlertDialog.getLatestAlertDialog()
        // Allowing with both providers off opens a second dialog, a different object from the
        // prompt.
        assertNotSame(prompt, settings)
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        // The settings dialog's positive button opens the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(AppRun.app).nextStartedActivity.action)
    }

    @Test
    fun aNewWindowOpensInADialogAndFullScreenVideoCoversTheScreen() {
        val web = openFacebook()
        val webView = web.webView!!
        val chrome = webView.webChromeClient as FullscreenChromeClient
        // WebViewTransport carries the new window's WebView back to the page: the client sets the
        // popup on it, and idling delivers the message to the main looper.
        val transport = webView.WebViewTransport()
        // The arguments are isDialog false and isUserGesture true; returning true means the screen
        // took on the new window.
        assertTrue(chrome.onCreateWindow(webView, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport)))
        AppRun.idle()
        val popup = chrome.popupView!!
        assertSame(popup, transport.webView)
        assertTrue(chrome.dialog!!.isShowing)
        // The page closing its window closes the dialog.
        popup.webChromeClient!!.onCloseWindow(popup)
        // onCloseWindow on the popup's own chrome client, called just above, clears both the
        // dialog and the popup reference.
        assertNull(chrome.dialog)
        assertNull(chrome.popupView)

        val decor = web.window.decorView as ViewGroup
        val video = View(web)
        var hidden = 0
        // The video view is added to the window's decor view so it covers the screen.
        // onHideCustomView removes it and calls the callback once.
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden++ })
        assertSame(decor, video.parent)
        chrome.onHideCustomView()
        assertNull(video.parent)
        assertEquals(1, hidden)
    }

    @Test
    fun pullToRefreshReloadsExceptForSitesListedInOfflineErrorCodes() {
        AppRun.newProcess()
        val main = AppRun.start(MainTabbedActivity::class.java, AppRun.splash()!!)
        val web = AppRun.start(WebViewActivity::class.java, AppRun.openSite(main, "Facebook")!!)
        val refresh = web.refreshContainer as SwipeRefreshLayout
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection, because the layout has no public way to fire it, so the test depends on that
        // field name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Firing onRefresh for the first site reloads its WebView once.
        assertEquals(1, shadowOf(web.webView!!).reloadInvocations)

        val okCupid = AppRun.start(WebViewActivity::class.java, AppRun.openSite(main, "OkCupid")!!)
        assertEquals("https://okcupid.com", shadowOf(okCupid.webView!!).lastLoadedUrl)
        // For this site the refresh container is not a SwipeRefreshLayout, so there is no pull to
        // refresh.
        assertFalse(okCupid.refreshContainer is SwipeRefreshLayout)
    }
}
