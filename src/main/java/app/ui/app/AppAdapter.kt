/*
 * Fills list rows with Article data for the ITEM and ITEM_GRID view types and leaves every other
 * type to LineItemAdapter. onCreateViewHolder builds an AppViewHolder that carries the adapter's
 * width, checkable flag and listener, and onBindViewHolder reads those values back from the
 * holder. Each bound row shows the icon and name, keeps the article as its tag and gets one of two
 * click listeners, chosen by the checkable flag.
 */
package app.ui.app

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import br.com.meldedex.allinone.R

import app.model.article.Article
import app.ui.base.BaseViewHolder
import app.ui.base.ItemModel
import app.ui.base.LineItemAdapter

import java.util.ArrayList

class AppAdapter(private val context: Context, list: ArrayList<ItemModel>, private val itemWidth: Int, private val checkable: Boolean, private val listener: AppListener) : LineItemAdapter(list) {

    /**
     * The cast to AppViewHolder holds because onCreateViewHolder builds that type for both handled
     * view types; the ids are looked up on every bind, so item_app and item_app_grid must both
     * define all six.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val lineItem = lineItems.get(position)

        when (lineItem.viewType) {
            ItemModel.ItemType.ITEM.code,
            ItemModel.ItemType.ITEM_GRID.code -> {
                val appViewHolder = holder as AppViewHolder
                val app = lineItem.data as Article
                val container = appViewHolder.itemView.findViewById<View>(R.id.layout_app_container)
                val parent = appViewHolder.itemView.findViewById<View>(R.id.layout_app_parent)
                val icon = appViewHolder.itemView.findViewById<ImageView>(R.id.imageview_app_icon)
                val name = appViewHolder.itemView.findViewById<TextView>(R.id.textview_app_name)
                val info = appViewHolder.itemView.findViewById<TextView>(R.id.textview_app_info)
                val checkbox = appViewHolder.itemView.findViewById<CheckBox>(R.id.checkbox_app)
                // icon is used directly as a drawable resource id.
                icon.setImageResource(app.icon)
                name.text = app.name

                // Register the row for context menu and store App as tag
                parent.tag = app
                (holder.context as Activity).registerForContextMenu(parent)

                // Hide extra info
                info.visibility = View.GONE

                // Delegate checkbox/favorite logic to a dedicated click listener class
                var parentClickListener: View.OnClickListener
                // Each state is set again on every bind, since a recycled row may have shown
                // another article: the box mirrors app.favorite, or is hidden when rows are not
                // checkable.
                if (appViewHolder.checkable) {
                    checkbox.isChecked = app.favorite
                    checkbox.visibility = View.VISIBLE
                    // Neither clickable nor focusable, the box does not toggle itself when
                    // touched, so its shown state comes only from code, here app.favorite.
                    checkbox.isClickable = false
                    checkbox.isFocusable = false
                    checkbox.isFocusableInTouchMode = false
                    parentClickListener = AppCheckBoxClickListener(appViewHolder, checkbox, app)
                } else {
                    checkbox.visibility = View.GONE
                    parentClickListener = AppClickListener(appViewHolder, app)
                }

                // Attach the chosen click listener for the item parent
                parent.setOnClickListener(parentClickListener)

                // Apply the item width to the container
                val layoutParams = LinearLayout.LayoutParams(appViewHolder.itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                // A new LinearLayout.LayoutParams is set on each bind; for example, itemWidth 240
                // gives a container 240 pixels wide whose height wraps its content.
                container.layoutParams = layoutParams
            }

            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * ITEM and ITEM_GRID differ only in the layout they inflate, and both yield an AppViewHolder;
     * attachToRoot false applies parent's layout params without adding the view to parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            ItemModel.ItemType.ITEM.code -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
                return AppViewHolder(this.context, view, this.itemWidth, this.checkable, this.listener)
            }

            ItemModel.ItemType.ITEM_GRID.code -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app_grid, parent, false)
                return AppViewHolder(this.context, view, this.itemWidth, this.checkable, this.listener)
            }

            else -> return super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The adapter only hands this listener into each AppViewHolder it creates.
     */
    interface AppListener {
        fun onItemClick(v: View, app: Article)

        fun onItemCheck(v: View, app: Article, checked: Boolean)
    }
}
