/*
 * Shows one Article's web page in a web view, placed inside a container that may or may not offer
 * pull-to-refresh. onCreate reads the Article from the intent. With no Article it shows the
 * failed-to-load placeholder; otherwise loadApp inflates the container, registers this activity as
 * the web view's listeners, loads the page and shows a blocking loading dialog. The page callbacks
 * then route through showContent and onReceivedError, which clear the dialog and spinners and
 * choose between the content and a no-connection placeholder. onActivityResult hands picked files
 * back through callbacks held in the companion object, and the toolbar menu can add a shortcut for
 * the Article.
 */
package br.com.meldedex.allinone.view.webview

import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.app.MyApplication
import app.model.article.Article
import app.util.containsInt
import analytics.FirebaseLogger
import app.ui.base.BaseActivity
import br.com.meldedex.allinone.view.customView.MySwipeRefreshLayout
import br.com.meldedex.allinone.view.customView.webview.MyWebView
import app.errors.ErrorType
import ui.placeholder.PlaceholderView
import app.web.client.BrowserWebViewClient
import br.com.meldedex.allinone.view.widget.LoadingDialog
import app.util2.PermissionHelper
import app.util2.ShortcutCreator

import com.google.firebase.analytics.FirebaseAnalytics

import common.ext.isOnline
import common.ext.keepScreenOn
import common.ext.setTextColorRes

/**
 * Implements both listener interfaces so that loadApp can register this activity as the web view's
 * scroll listener and its page-client listener; the scroll callbacks are left empty.
 */
class WebViewActivity : BaseActivity(), MyWebView.ScrollListener, BrowserWebViewClient.PageListener {

    /**
     * Set from the EXTRA_APP extra in onCreate. Null means there is nothing to load, which also
     * hides the shortcut menu item.
     */
    var selectedApp: Article? = null

    /**
     * Created by loadApp and null until then, so state saving, state restoring and back handling
     * all tolerate a missing view.
     */
    var webView: MyWebView? = null
    /**
     * Holds either a MySwipeRefreshLayout or a plain parent, depending on the article id, so code
     * reaches it through a safe cast instead of assuming its type.
     */
    var refreshContainer: View? = null

    /**
     * Cast from applicationContext in onCreate. Its selectedApp, not this activity's, decides
     * whether errors get logged to analytics.
     */
    lateinit var myApplication: MyApplication

    // App ids that are shown without the swipe-to-refresh container
    val appIdsWithoutRefresh = intArrayOf(44, 45, 46, 47, 48, 49, 50, 53, 54)

    /**
     * Created in onCreate before loadApp runs, because loadApp and showPlaceholder both
     * dereference it.
     */
    lateinit var placeholderHelper: PlaceholderView

    /**
     * Lazy, so the dialog is built on first use; a showContent call before any load would
     * construct it only to dismiss it.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    companion object {

        /**
         * Request code for the file picker; onActivityResult passes any other code on to super.
         */
        private const val PICK_IMAGE_FILE = 1

        /**
         * Companion fields are shared by every instance of the activity, so only one pending
         * chooser request of each kind is tracked at a time.
         */
        var uploadMessage: ValueCallback<Uri>? = null
        /**
         * Multi-Uri callback answered on Lollipop and later, then cleared so that each request is
         * answered at most once.
         */
        @JvmStatic var fileChooserCallback: ValueCallback<Array<Uri>>? = null
        /**
         * Last fallback for the pre-Lollipop branch when the result intent carries neither data
         * nor a data string.
         */
        var cameraOutputUri: Uri? = null
        /**
         * Used on Lollipop and later when neither clip data nor a data string came back, then
         * cleared so a later result cannot reuse it.
         */
        @JvmStatic var cameraPhotoPath: String? = null

        /**
         * Gives callers the extra key under which they must put the Article for onCreate to find
         * it.
         */
        fun getAppKey(): String {
            return EXTRA_APP
        }

        const val EXTRA_APP = "app"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Clears the previous load's error at each page start, so that showContent judges only the
     * current load.
     */
    override fun onPageStarted(webView: MyWebView) {
        webView.errorCode = null
    }

    override fun onPageFinished(webView: MyWebView) {
        showContent(webView)
    }

    /**
     * Always dismisses the dialog and both refresh spinners, even on error; the content swaps in
     * only when no error is set and isOnline() passes.
     */
    fun showContent(webView: MyWebView) {
        // The dialog and both spinners are cleared before the error check, so a failed load never
        // leaves a spinner running.
        loadingDialog.dismiss()
        (refreshContainer as? MySwipeRefreshLayout)?.let {
            if (it.isRefreshing) {
                it.isRefreshing = false
            }
        }
        // The placeholder has its own swipe layout, which is looked up by id because it is not
        // part of refreshContainer.
        if (findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder)?.isRefreshing == true) {
            findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder)?.isRefreshing = false
        }
        // For example, once onReceivedError has stored an error code the content stays hidden;
        // after a clean reload, onPageStarted resets the code to null and the content swaps back
        // in.
        if (webView.errorCode == null && isOnline()) {
            findViewById<LinearLayout>(R.id.layout_webview_placeholder)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_webview_content)?.visibility = View.VISIBLE
        }
    }

    /**
     * Order matters: placeholderHelper and the visible content layout must exist before loadApp or
     * showPlaceholder run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        keepScreenOn(true)

        myApplication = applicationContext as MyApplication

        setupToolbarBackButton()
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close_grey_icon_24dp)
        }

        useBackHome(true)

        placeholderHelper = PlaceholderView(this)

        // webView is still null at this point; loadApp calls setWebView again with the view it
        // creates.
        placeholderHelper.setWebView(webView)
        placeholderHelper.placeholderView = findViewById<LinearLayout>(R.id.layout_webview_placeholder)
        placeholderHelper.viewsToHide = arrayOf<View>(findViewById<LinearLayout>(R.id.layout_webview_content))

        // The content layout starts visible even without an article; showPlaceholder then hides it
        // through viewsToHide.
        findViewById<LinearLayout>(R.id.layout_webview_placeholder)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_webview_content)?.visibility = View.VISIBLE

        val extras = intent.extras
        extras?.get(EXTRA_APP)?.let {
            // A value of any other type under this key makes the cast throw ClassCastException.
            selectedApp = it as Article
        }

        // The menu may not be inflated yet at this point, so onCreateOptionsMenu calls
        // updateShortcutMenu again.
        if (selectedApp == null) {
            showPlaceholder(ErrorType.FAILED_TO_LOAD)
            updateShortcutMenu()
        } else {
            selectedApp?.let { loadApp(it) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results to the same helper that requested the shortcut permission in
        // onOptionsItemSelected.
        PermissionHelper.handleGrantResults(grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the web view's own saved state; nothing happens when no article was loaded.
        webView?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView?.saveState(outState)
    }

    /**
     * Builds the container for the article, wires the web view, attaches it to the content layout,
     * starts the load and blocks the UI with the dialog until showContent dismisses it.
     */
    fun loadApp(app: Article) {

        // Ids listed in appIdsWithoutRefresh get a plain parent layout, so the MySwipeRefreshLayout
        // cast below yields null and no pull-to-refresh is wired.
        val refreshContainerLayoutId = if (appIdsWithoutRefresh.containsInt(app.id))
            R.layout.partial_webview_parent_layout
        else
            R.layout.partial_my_refreshlayout

        // This repeats the same membership test, so each layout is paired with the container id
        // that exists inside it.
        val refreshContainerId = if (appIdsWithoutRefresh.containsInt(app.id))
            R.id.layoutWebViewParent
        else
            R.id.myRefreshLayout

        // Inflated without a parent; the container is attached later through addView on the
        // content layout.
        val inflatedView = layoutInflater.inflate(refreshContainerLayoutId, null)

        refreshContainer = inflatedView.findViewById(refreshContainerId)

        // Both layouts must contain a view with id myWebView, or the calls below do nothing.
        webView = refreshContainer!!.findViewById(R.id.myWebView)
        webView?.listener = this
        webView?.myWebViewClientListener = this

        webView?.setupClients(app.id)
        webView?.configureSettings()

        placeholderHelper.setWebView(webView)

        (refreshContainer as? MySwipeRefreshLayout)?.apply {
            setColorSchemeResources(R.color.colorPrimary)
            isNestedScrollingEnabled = true
            setOnRefreshListener {
                webView?.reload()
            }
        }

        findViewById<LinearLayout>(R.id.layout_webview_content)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_webview_content)?.addView(refreshContainer)
        refreshContainer?.tag = app.id

        webView?.loadUrl("https://" + app.url)
        webView?.tag = app.id

        title = app.name

        // Not cancelable, so Back cannot dismiss it; only showContent does, on page finish or on
        // error.
        loadingDialog.apply {
            setCancelable(false)
            show()
        }

        webView?.apply {
            settings?.javaScriptEnabled = true
            settings?.javaScriptCanOpenWindowsAutomatically = true
            settings?.domStorageEnabled = true
        }
    }

    override fun onScrolledUp() {
    }

    override fun onScrolledDown() {
    }

    /**
     * Stores the error on the web view before calling showContent, so the content does not swap in
     * for a failed load.
     */
    override fun onReceivedError(webView: MyWebView, errorCode: Int, description: String) {
        webView.errorCode = errorCode

        showContent(webView)

        // Loading stops and the no-connection placeholder shows on a disconnected error or when
        // isOnline() fails; other errors show nothing new.
        val placeholderDisplayed = if (description == BrowserWebViewClient.NetError.INTERNET_DISCONECTED.code ||
            !isOnline()
        ) {
            // Loading stops so the failed page cannot replace the placeholder that is shown next.
            webView.stopLoading()
            placeholderHelper.show()
            "no_connection"
        } else {
            "none"
        }

        // Logs only when a placeholder was shown; the error code is sent as its decimal string, so
        // -2 becomes "-2".
        if (myApplication.selectedApp != null && placeholderDisplayed != "none") {
            val app = myApplication.selectedApp!!
            val code = errorCode.toString()
            val params = Bundle()
            params.putString("app_name", app.name)
            params.putString("error_code", code)
            params.putString("error_description", description)
            params.putString("placeholder_displayed", placeholderDisplayed)
            FirebaseAnalytics.getInstance(this).logEvent("app_error", params)
        }
    }

    /**
     * Resets the shared placeholder views, fills in the image, title and description for the given
     * type, then hides the content and shows the placeholder container.
     */
    private fun showPlaceholder(errorType: ErrorType) = with(placeholderHelper) {

        // These reset steps clear the layout, click handling and refresh handling set by any
        // earlier type, so nothing carries over between types.
        placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).visibility = View.GONE
        placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).isClickable = false
        placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).background = null
        placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setOnClickListener(null)
        placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).isEnabled = false
        placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).setOnRefreshListener(null)

        // The labelled run lets unlisted types skip the inner setup; the inner views stay hidden
        // while the content is still hidden and the empty container is still shown.
        run placeholder@{
            // Null when the type already set its own description and grey text colours
            val description: Int? = when (errorType) {
                ErrorType.NO_INTERNET_CONNECTION -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.CENTER
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_portable_wifi_off_128dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_no_connection_title)

                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_description)
                        .setText(R.string.placeholder_no_connection_description)

                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.grey_text)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.grey_text)

                    null
                }
                ErrorType.FAILED_TO_LOAD -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.CENTER
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_do_not_disturb_128dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_failed_to_load_title)
                    R.string.placeholder_failed_to_load_description
                }
                ErrorType.CATEGORY_NOT_FOUND -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_category_not_found_title)
                    R.string.placeholder_not_found_description
                }
                ErrorType.APPLICATION_NOT_FOUND -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_application_not_found_title)
                    R.string.placeholder_not_found_description
                }
                ErrorType.FAVORITES_BLANK -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_favorites_title)
                    R.string.placeholder_favorites_description
                }
                ErrorType.CATEGORY_LIST_BLANK -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_category_list_title)
                    R.string.placeholder_category_list_description
                }
                else -> return@placeholder
            }

            // Every type except NO_INTERNET_CONNECTION reaches this point; they use text_color,
            // while the no-connection case keeps the grey it set itself.
            if (description != null) {
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description)
                    .setText(description)

                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }

            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).visibility =
                View.VISIBLE
        }

        // viewsToHide holds the content layout, as set in onCreate.
        viewsToHide?.forEach { view ->
            view.visibility = View.GONE
        }

        placeholderView.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Other request codes, or a result with no pending callback, go to super.
            if (requestCode != PICK_IMAGE_FILE || fileChooserCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent)
                return
            }

            // Stays null when the picker is cancelled; passing null to the WebView callback tells
            // it that no file was chosen.
            var results: Array<Uri>? = null

            if (resultCode == RESULT_OK) {
                val dataString: String? = intent?.dataString
                val clipData = intent?.clipData

                // Clip data, which holds multiple selections, takes precedence over a single data
                // string.
                if (clipData != null) {
                    val clipItems = mutableListOf<Uri>()
                    var i = 0
                    // count is the last index. With 3 items the loop reads indexes 0, 1 and 2 and
                    // then breaks; with 0 items count is -1, nothing is read, and the result is an
                    // empty array.
                    val count = clipData.itemCount - 1
                    if (count >= 0) {
                        while (true) {
                            val item = clipData.getItemAt(i)
                            clipItems.add(item.uri)
                            if (i == count) {
                                break
                            } else {
                                i++
                            }
                        }
                    }

                    results = clipItems.toTypedArray()
                } else if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                } else {
                    if (WebViewActivity.cameraPhotoPath != null) {
                        results = arrayOf(Uri.parse(WebViewActivity.cameraPhotoPath))
                        WebViewActivity.cameraPhotoPath = null
                    }
                }
            }

            // The callback is cleared after every answer, including null, so the same request is
            // never answered twice.
            fileChooserCallback?.onReceiveValue(results)
            fileChooserCallback = null
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (requestCode != WebViewActivity.PICK_IMAGE_FILE) {
                super.onActivityResult(requestCode, resultCode, intent)
                return
            }
            if (resultCode == RESULT_OK) {
                if (uploadMessage == null) {
                    return
                }

                // Prefers the intent's Uri, then its parsed data string, then the saved camera
                // output Uri.
                val result: Uri? = if (intent?.data != null) {
                    intent.data
                } else if (intent?.dataString != null) {
                    Uri.parse(intent.dataString)
                } else {
                    WebViewActivity.cameraOutputUri
                }

                uploadMessage?.onReceiveValue(result)
                uploadMessage = null
            } else {
                // Cancelled: the page gets null, so its file input can ask again.
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
            }
        }
    }

    /**
     * Back steps through the web history first. The activity closes only when there is no history
     * or no web view.
     */
    override fun onBackPressed() {
        webView?.apply {
            if (canGoBack()) goBack()
            else super.onBackPressed()
        } ?: super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The menu is inflated into the toolbar's own menu rather than the menu passed in, which
        // is why updateShortcutMenu reads toolbar.menu.
        menuInflater.inflate(R.menu.menu_webview, toolbar.menu)
        updateShortcutMenu()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_webview_add_shortcut -> {
                FirebaseLogger.logMenuItem(this, "menu_webview", "add_shortcut")
                // The shortcut is created only in the permission callback, once the
                // install-shortcut permission request has been handled.
                PermissionHelper.requestPermissions(
                    this,
                    arrayOf("com.android.launcher.permission.INSTALL_SHORTCUT")
                ) {
                    ShortcutCreator.addShortcut(this, selectedApp!!)
                }

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only ever hides the item; nothing in this class shows it again.
     */
    fun updateShortcutMenu() {
        if (selectedApp == null) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            val menu = toolbar.menu
            menu?.findItem(R.id.menu_webview_add_shortcut)?.isVisible = false
        }
    }
}
