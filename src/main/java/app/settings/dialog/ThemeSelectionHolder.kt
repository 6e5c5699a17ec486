/*
 * Bundles an Activity context, its MyApplication and a listener that receives the selected
 * ThemeHelper. Construction throws unless the context is an Activity whose application is
 * MyApplication.
 */
package app.settings.dialog

import android.app.Activity
import android.content.Context
import app.ui.theme.ThemeHelper
import br.com.meldedex.allinone.app.MyApplication

public class ThemeSelectionHolder(
    @JvmField val context: Context,
    @JvmField val listener: ThemeListener,
) {
    @JvmField var activity: Activity = context as Activity
    var app: MyApplication = (context as Activity).applicationContext as MyApplication

    interface ThemeListener {
        fun onThemeSelected(theme: ThemeHelper)
    }
}
