/*
 * Bundles an Activity context, its MyApplication and a listener that receives a chosen screen lock
 * Level. Construction throws unless the context is an Activity whose application is MyApplication.
 */
package app.screenlock.dialog

import android.app.Activity
import android.content.Context
import app.model.level.Level
import br.com.meldedex.allinone.app.MyApplication

public class AppContextHolder(
    @JvmField val context: Context,
    @JvmField val listener: Listener,
) {
    @JvmField var activity: Activity = context as Activity
    var app: MyApplication = (context as Activity).applicationContext as MyApplication

    interface Listener {
        fun onScreenLockChosen(screenLock: Level)
    }
}
