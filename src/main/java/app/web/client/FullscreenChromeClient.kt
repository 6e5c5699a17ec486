/*
 * Adds to BrowserChromeClient the handling of views that a page asks to show fullscreen.
 * onShowCustomView lays the view over the whole decor view and switches to immersive system UI,
 * saving the previous visibility flags and orientation first. onHideCustomView removes the view,
 * restores both saved values and answers the stored callback.
 */
package app.web.client

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.app.MyApplication

class FullscreenChromeClient(context: Context) : BrowserChromeClient(context) {

    private val application = context.applicationContext as MyApplication

    var customView: View? = null
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var savedSystemUiVisibility = 0
    var savedOrientation = 0

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // A second request while a view is shown closes the current one instead of showing the new
        // view, and tells the new request that its view was not shown.
        if (customView != null) {
            onHideCustomView()
            callback.onCustomViewHidden()
            return
        }
        // The saved values are what onHideCustomView restores, so they must be read before the
        // flags below change them.
        customView = view
        savedSystemUiVisibility = activity.window.decorView.systemUiVisibility
        savedOrientation = activity.requestedOrientation
        customViewCallback = callback
        customView?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (activity.window.decorView as FrameLayout).addView(customView)
        (activity.window.decorView as FrameLayout).systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    override fun onHideCustomView() {
        (activity.window.decorView as FrameLayout).removeView(customView)
        customView = null
        activity.window.decorView.systemUiVisibility = savedSystemUiVisibility
        activity.requestedOrientation = savedOrientation
        // Tells WebView the view is gone. The callback field is then cleared so that a later show
        // starts from a clean state.
        customViewCallback!!.onCustomViewHidden()
        customViewCallback = null
    }

    /**
     * A poster image is supplied only while a custom view is shown. Otherwise null leaves
     * WebView's default in place.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        return if (customView == null) {
            null
        } else BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_play_fity)

    }


}
