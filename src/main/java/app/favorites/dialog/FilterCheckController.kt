/*
 * Ties one check box to one status code in the application-wide group list. The box starts checked
 * when a Status with that code is already present. Checking it adds a Status, unchecking removes
 * every entry with that code, and each toggle saves the whole list through AppStorage.
 */
package app.favorites.dialog

import android.app.Activity
import android.content.Context
import android.widget.CheckBox
import app.cache.types.AppStorage
import app.model.status.Status
import br.com.meldedex.allinone.app.MyApplication

class FilterCheckController(val context: Context, val listener: OnFilterChangedListener) {
    var app: MyApplication

    init {
        // The context must be an Activity whose application object is MyApplication, or this cast
        // throws during construction.
        this.app = (context as Activity).applicationContext as MyApplication
    }

    /**
     * Checks the box when the code is already selected, keeps the selection in sync
     * with the box and saves it after each change.
     */
    fun bindCheckBox(checkBox: CheckBox, code: Int) {
        var group: Status? = null
        for (status in this.app.groups) {
            if (status.code == code) {
                group = status
                break
            }
        }
        checkBox.isChecked = group != null
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                var group: Status? = null
                for (status in this@FilterCheckController.app.groups) {
                    if (status.code == code) {
                        group = status
                        break
                    }
                }
                // The lookup above stops duplicates from being added, since a code already present
                // adds nothing. The list is still saved either way.
                if (group == null) {
                    this@FilterCheckController.app.groups.add(Status(code))
                }
            } else {
                // Matching entries are first copied into a filtered list and then removed
                // together, so every Status carrying this code goes, not just the first one.
                this@FilterCheckController.app.groups.removeAll(app.groups.filter { it.code == code })
            }
            AppStorage.saveCheckedGroups(this@FilterCheckController.context, this@FilterCheckController.app.groups)
        }
    }

    interface OnFilterChangedListener {
        fun notifyChanged()
    }
}
