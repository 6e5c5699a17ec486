/*
 * Serves as the WebView's chrome client for a WebViewActivity and handles three kinds of page
 * request: new windows, geolocation prompts and file choosers. A window request builds a second
 * WebView and shows it inside an AlertDialog. The popupView and dialog fields hold both so that
 * PopupCloseClient can destroy and dismiss them when the page closes the window. Geolocation and
 * file requests first go through PermissionHelper with the host activity. Only inside its callback
 * do they show the location dialog or launch the chooser intent built by FileChooser. The context
 * passed in must be a WebViewActivity, because init casts it.
 */
package app.web.client

import android.Manifest
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util2.DialogFactory
import app.util2.PermissionHelper
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.view.webview.WebViewActivity

open class BrowserChromeClient(@JvmField val context: Context) : android.webkit.WebChromeClient() {


    val fileChooser = FileChooser(context)
    /**
     * Assigned only in the init block at the end of the class. A context that is not a
     * WebViewActivity makes construction throw ClassCastException.
     */
    var activity: WebViewActivity


    /**
     * Used only for popup WebViews. It adds nothing to the base SSL handling, so certificate
     * errors in a popup follow WebViewClient's default, which cancels the load.
     */
    inner class SslWebViewClient : WebViewClient() {
        override
        fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)

        }
    }

    /**
     * Hold the current popup and its dialog. Each call to onCreateWindow replaces both, and
     * PopupCloseClient sets them back to null.
     */
    @JvmField var popupView: WebView? = null
    @JvmField var dialog: AlertDialog? = null

    /**
     * Creates the popup view, shows it in a dialog, then hands it to WebView through the
     * WebViewTransport in resultMsg. Sending the message is what lets the page's new window load
     * into popupView, and returning true reports that a window was created.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        popupView = WebView(context)
        with(popupView!!) {

            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            webViewClient = SslWebViewClient()
            webChromeClient = PopupCloseClient()
        }

        // Close does nothing itself, because an AlertDialog dismisses on any button press, which
        // fires the dismiss listener set below.
        val closeListener = DialogInterface.OnClickListener { _, _ -> }
        // Opens the popup's current URL in whatever app handles ACTION_VIEW. If the popup has no
        // URL yet, nothing happens.
        val openInBrowserListener = DialogInterface.OnClickListener { _, _ ->
            popupView?.url?.let { url ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }

        val builder = AlertDialog.Builder(context).apply {
            setView(popupView)
            setNegativeButton(this@BrowserChromeClient.context.getString(R.string.close), closeListener)
            setNeutralButton(this@BrowserChromeClient.context.getString(R.string.globe_icon), openInBrowserListener)
        }

        dialog = builder.create().apply {
            setOnDismissListener(WebViewDismissListener(this@BrowserChromeClient))
            setOnCancelListener(WebViewCancelListener(this@BrowserChromeClient))
            setOnShowListener(DialogShowListener(this@BrowserChromeClient))
        }
        dialog!!.show()
        // Cleared after show so that the popup window can take focus and bring up the soft
        // keyboard for form fields in the page.
        dialog!!.window!!.clearFlags(FLAG_NOT_FOCUSABLE or FLAG_ALT_FOCUSABLE_IM)

        // Cookies are enabled for the popup, and third-party cookies are enabled too on API 21 and
        // up.
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setAcceptThirdPartyCookies(popupView, true)
            }
        }
        (resultMsg.obj as WebView.WebViewTransport).webView = popupView
        resultMsg.sendToTarget()
        return true
    }


    override fun onCloseWindow(window: WebView?) {

        super.onCloseWindow(window)
    }

    override fun onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt()
    }

    /**
     * Stores the origin and callback in fields, then requests fine and coarse location. Inside the
     * PermissionHelper callback both fields are read and cleared before the dialog appears, so a
     * pending prompt is answered at most once. The local cb and o keep the values for the buttons.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        this.origin = origin
        this.geoCallback = callback

        val perms = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        PermissionHelper.requestPermissions(activity, perms) {
            geoCallback?.let { cb ->
                this.origin?.let { o ->
                    geoCallback = null
                    this.origin = null
                    AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.app_name))
                        .setMessage(o)
                        .setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                            cb.invoke(o, true, false)
                            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                            // Each provider check falls back to false if it throws, so a failed
                            // query counts as a disabled provider.
                            val gpsEnabled = try {
                                manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            } catch (ex: Exception) {
                                false
                            }
                            val networkEnabled = try {
                                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                            } catch (ex: Exception) {
                                false
                            }
                            // A second dialog appears only when both GPS and network location are
                            // off. Its OK button uses LocationSettingsClickListener and its Cancel
                            // button uses NoOpClickListener.
                            if (!gpsEnabled && !networkEnabled) {
                                DialogFactory.createDialog(
                                    context,
                                    false,
                                    context.getString(R.string.app_name),
                                    DialogFactory.LetterCase.NONE, R.color.text_color,
                                    context.getString(R.string.location_disabled_full_message), DialogFactory.LetterCase.NONE, R.color.text_color,
                                    context.getString(R.string.ok), DialogFactory.LetterCase.NONE, R.color.dark_blue, LocationSettingsClickListener(this), context.getString(R.string.cancel), DialogFactory.LetterCase.NONE,
                                    R.color.dark_red, NoOpClickListener.INSTANCE, null, DialogFactory.LetterCase.NONE, R.color.colorPrimary, null, null
                                ).show()
                            }
                        }
                        .setNegativeButton(context.getString(R.string.cancel)) { _, _ ->
                            cb.invoke(o, false, false)
                        }
                        .setOnCancelListener {
                            // Cancelling the dialog counts as a refusal, so the callback gets an
                            // answer whether the dialog closes through OK, Cancel or a cancel.
                            cb.invoke(o, false, false)
                        }
                        .show()

                }
            }
        }
    }

    var origin: String? = null
    var geoCallback: GeolocationPermissions.Callback? = null

    /**
     * Chrome client attached to popup views. When the popup's page closes its window, it destroys
     * the popup WebView and dismisses the dialog, and clears both fields so that a later popup
     * starts fresh.
     */
    inner class PopupCloseClient : WebChromeClient() {
        override fun onCloseWindow(window: WebView) {
            popupView?.let {
                it.destroy()
                popupView = null
            }
            dialog?.let {
                it.dismiss()
                dialog = null
            }
        }
    }

    /**
     * Stores the page's callback in WebViewActivity.fileChooserCallback and the accepted MIME
     * types on FileChooser. After the permission request, it starts a chooser with request code 1.
     * The chooser combines a get-content intent, share targets and, when one can be made, a camera
     * capture intent. Returning true tells WebView that the app now owns the callback.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        WebViewActivity.fileChooserCallback = filePathCallback
        fileChooser.mimeTypes = fileChooserParams.acceptTypes

        val perms = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        PermissionHelper.requestPermissions(activity, perms) {
            val getContentIntent = fileChooser.createGetContentIntent()
            val imageIntent = fileChooser.createImageCaptureIntent()
            val extraIntents = arrayListOf<Intent>().apply {
                addAll(fileChooser.queryShareTargets())
                if (imageIntent != null) {
                    add(imageIntent)
                }
            }
            val chooserIntent = fileChooser.createChooser(getContentIntent, extraIntents)
            activity.startActivityForResult(chooserIntent, 1)
        }
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        super.onPermissionRequest(request)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        super.onPermissionRequestCanceled(request)
    }


    /**
     * Runs after fileChooser is created, because property initializers and init blocks execute in
     * declaration order.
     */
    init {
        activity = context as WebViewActivity
    }

}
