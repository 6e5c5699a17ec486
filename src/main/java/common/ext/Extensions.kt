/*
 * Top-level extension functions that each wrap one framework call on TextView, Context, Menu,
 * Activity or Intent, so callers need not repeat the lookup, cast or flag.
 */
package common.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.Menu
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat

fun TextView.setTextColorRes(id: Int) {
    // ContextCompat.getColor resolves the resource against the view's own context, so themed
    // colors follow that context. An unknown id throws Resources.NotFoundException.
    setTextColor(ContextCompat.getColor(context, id))
}

fun Context.isOnline(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null activeNetworkInfo, meaning no default network, yields false. The result is true only
    // when the network reports isConnected.
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

/** Shows the icons of the items that sit in the overflow menu. */
fun Menu.setOptionalIconsVisible(visible: Boolean) {
    (this as? MenuBuilder)?.setOptionalIconsVisible(visible)
}

fun Activity.keepScreenOn(on: Boolean) {
    // The flag belongs to this activity's window, so it affects the screen only while that window
    // is shown.
    if (on) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

/** Lets the picker return several files; WebViewActivity reads them from the result's clipData. */
fun Intent.allowMultiple(): Intent = putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
