package app.util2

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Holds one pending action, and a second request before results arrive replaces it. The activity
 * must forward its permission results to handleGrantResults, which ignores request code 200.
 */
object PermissionHelper {

    private var continueAction: () -> Unit = {}

    /**
     * Request permissions
     *
     * @param context        Context
     * @param arrPermission  permission string array
     * @param continueMethod if permission was granted, this (final) code will performed.
     */
    fun requestPermissions(
        context: Context,
        arrPermission: Array<String>,
        continueMethod: () -> Unit
    ) {
        // Collect the permissions that are not granted yet.
        val notGranted = ArrayList<String>()
        for (permission in arrPermission) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission)
            }
        }

        // When everything is already granted, the action runs at once with no prompt.
        if (notGranted.size > 0) {
            this.continueAction = continueMethod
            ActivityCompat.requestPermissions(
                context as Activity,
                notGranted.toTypedArray(),
                200
            )
        } else {
            continueMethod()
        }

    }

    /**
     * Finish the permission action
     *
     * @param grantResults granted or not
     */
    fun handleGrantResults(grantResults: IntArray) {
        // An empty array also counts as granted. The stored action is kept afterwards, so a later
        // all-granted call runs it again.
        val notGranted = grantResults.firstOrNull {
            it != PackageManager.PERMISSION_GRANTED
        }
        if (notGranted == null) {
            continueAction()
        }
    }
}
