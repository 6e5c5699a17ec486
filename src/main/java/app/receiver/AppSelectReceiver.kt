package app.receiver

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

/**
 *  RECEIVER THAT GETS NOTIFIED WHEN AN APPLICATION
 *  IS BEING SELECTED FROM THE SYSTEM
 */
class AppSelectReceiver : BroadcastReceiver() {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun onReceive(context: Context, intent: Intent) {

        // CHECK IF NO INFO IS NULL
        val bundle = intent.extras ?: return

        // GET PACKAGE INFORMATION
        bundle.keySet().forEach {
            try {
                // Extras that are not a ComponentName make this cast throw; the catch below skips
                // them and the loop goes on.
                val componentName = intent.extras!!.get(it) as ComponentName
                val packageMgr = context.packageManager
                val appInfo = packageMgr.getApplicationInfo(componentName.packageName, PackageManager.GET_META_DATA)
                val appLabel = packageMgr.getApplicationLabel(appInfo)
                // getApplicationLabel returns a CharSequence; a label that is not a String makes
                // this cast throw into the same catch.
                Log.i("Selected Application: ", appLabel as String)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
