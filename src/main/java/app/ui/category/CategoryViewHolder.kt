/*
 * Keeps a row view with the adapter's width and listener, and casts its context to Activity and
 * its application context to MyApplication, throwing ClassCastException for any other context.
 */
package app.ui.category

import android.app.Activity
import android.content.Context
import android.view.View

import br.com.meldedex.allinone.app.MyApplication

import app.ui.base.BaseViewHolder

class CategoryViewHolder(val context: Context, itemView: View, val itemWidth: Int, val listener: CategoryAdapter.CategoryListener) : BaseViewHolder(itemView) {
    private val application: MyApplication
    var activity: Activity? = null

    init {
        this.application = context.applicationContext as MyApplication
        this.activity = context as Activity
    }
}
