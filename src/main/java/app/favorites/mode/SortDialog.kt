/*
 * Builds and shows a themed sort-by dialog of radio buttons. The mode decides which of the custom
 * and default buttons is visible and which stored order is preselected. Tapping a button logs an
 * analytics label, hands the matching SortOption to the listener and dismisses the dialog. Cancel
 * only logs.
 */
package app.favorites.mode

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import analytics.FirebaseLogger
import app.util2.DialogFactory
import app.model.sort.SortOption
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.R.id as ResourceIds
import br.com.meldedex.allinone.app.MyApplication

public class SortDialog(
    val context: Context,
    val listener: OnSortSelectedListener,
) {
    /**
     * Both casts need an Activity context whose application is MyApplication. The activity is kept
     * so the click handlers can call runOnUiThread.
     */
    var activity: Activity = context as Activity
    var app: MyApplication = (context as Activity).applicationContext as MyApplication

    /**
     * Shows the sort-by dialog for the given mode and passes the chosen order to the listener.
     */
    fun showSortDialog(favoritesMode: FavoritesMode) {
        // It is declared before the click listeners so their closures can dismiss the dialog. It
        // stays null until createDialog returns, which happens just before show.
        var dialog: Dialog? = null
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_sort_by, null)

        app.appTheme.applyTheme(
            context,
            null,
            view.findViewById<LinearLayout>(ResourceIds.layout_dialog_sort)
        )

        // DEFAULT shows the custom button, hides the default one and preselects app.sortBy.
        // ADD_TO_FAVORITES does the reverse and preselects app.addToFavoritesSortBy. Any other
        // mode yields null, and the !! below then throws, so only these two modes can open the
        // dialog.
        val selectedResId: Int? = when (favoritesMode) {
            FavoritesMode.DEFAULT -> {
                val customButton = view.findViewById<RadioButton>(ResourceIds.radiobutton_sort_by_custom)
                customButton.visibility = View.VISIBLE
                val defaultButton = view.findViewById<RadioButton>(ResourceIds.radiobutton_sort_by_default)
                defaultButton.visibility = View.GONE
                app.sortBy.getRadioButtonId()
            }

            FavoritesMode.ADD_TO_FAVORITES -> {
                val customButton = view.findViewById<RadioButton>(ResourceIds.radiobutton_sort_by_custom)
                customButton.visibility = View.GONE
                val defaultButton = view.findViewById<RadioButton>(ResourceIds.radiobutton_sort_by_default)
                defaultButton.visibility = View.VISIBLE
                app.addToFavoritesSortBy.getRadioButtonId()
            }

            else -> null
        }

        val radioGroup = view.findViewById<RadioGroup>(ResourceIds.radiogroup_sort_by)
        radioGroup.check(selectedResId!!)

        // The four buttons differ only in the logged label and the SortOption they pass. Custom
        // passes SortOption.Constants.value, default passes 5, A to Z passes 3 and Z to A passes
        // 4.
        view.findViewById<RadioButton>(ResourceIds.radiobutton_sort_by_custom)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    FirebaseLogger.logSortOption(context, "custom")
                    // Clicks arrive on the UI thread, and there runOnUiThread runs the callback at
                    // once. So the listener gets the choice before the dialog is dismissed.
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            listener.onSortSelected(SortOption(SortOption.Constants.value))
                        }
                    })
                    dialog?.dismiss()
                }
            })

        view.findViewById<RadioButton>(ResourceIds.radiobutton_sort_by_default)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    FirebaseLogger.logSortOption(context, "default")
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            listener.onSortSelected(SortOption(5))
                        }
                    })
                    dialog?.dismiss()
                }
            })

        view.findViewById<RadioButton>(ResourceIds.radiobutton_sort_by_a_to_z)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    FirebaseLogger.logSortOption(context, "a_z")
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            listener.onSortSelected(SortOption(3))
                        }
                    })
                    dialog?.dismiss()
                }
            })

        view.findViewById<RadioButton>(ResourceIds.radiobutton_sort_by_z_to_a)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    FirebaseLogger.logSortOption(context, "z_a")
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            listener.onSortSelected(SortOption(4))
                        }
                    })
                    dialog?.dismiss()
                }
            })

        // Cancel only records the event. No SortOption reaches the listener.
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            FirebaseLogger.logSortOption(context, "cancel")
        }

        dialog = DialogFactory.createDialog(
            context = context,
            setCancelable = true,
            titleText = context.getString(R.string.sort_by_title),
            negativeText = context.getString(R.string.cancel),
            negativeColor = R.color.dark_red,
            negativeListener = onClickListener,
            view = view,
        )

        // The window background uses the theme's background colour so that it matches the layout
        // themed above.
        dialog.window?.setBackgroundDrawableResource(app.appTheme.backgroundColorRes)
        dialog.show()
    }

    interface OnSortSelectedListener {
        fun onSortSelected(sortBy: SortOption)
    }
}
