/*
 * Builds its whole look in the constructor. The no-title feature is requested before any content
 * is set, since a window refuses feature requests after that. The window background is then made
 * transparent, so only the ProgressBar shows.
 */
package br.com.meldedex.allinone.view.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * Plain progress dialog: an indeterminate spinner on a transparent, untitled window. No layout is
 * needed; show(), dismiss() and setCancelable() are Dialog's own.
 */
class LoadingDialog(activity: Activity) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        // window is null only for a dialog without one, and the safe call then skips the
        // background.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
