/*
 * Binds Category items into rows for the ITEM and ITEM_GRID view types and passes other types to
 * LineItemAdapter. onCreateViewHolder wraps the inflated row in a CategoryViewHolder carrying the
 * adapter's width and listener, and onBindViewHolder reads the width back from it to size the
 * row's container. Each row shows the icon, an optional background and the name, keeps the
 * category as its tag and gets a CategoryClickListener.
 */
package app.ui.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import br.com.meldedex.allinone.R

import app.model.category.Category
import app.ui.base.BaseViewHolder
import app.ui.base.ItemModel
import app.ui.base.LineItemAdapter

import java.util.ArrayList

class CategoryAdapter(private val context: Context, list: ArrayList<ItemModel>, private val itemWidth: Int, private val listener: CategoryListener) : LineItemAdapter(list) {

    /**
     * The cast to CategoryViewHolder holds because onCreateViewHolder builds that type for both
     * handled view types; every id looked up here must exist in item_category_grid.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val lineItem = lineItems.get(position)

        when (lineItem.viewType) {
            ItemModel.ItemType.ITEM.code,
            ItemModel.ItemType.ITEM_GRID.code -> {

                val categoryViewHolder = holder as CategoryViewHolder
                val category = lineItem.data as Category
                val container = categoryViewHolder.itemView.findViewById<View>(R.id.layout_category_container)
                val parent = categoryViewHolder.itemView.findViewById<View>(R.id.layout_category_parent)
                val icon = categoryViewHolder.itemView.findViewById<ImageView>(R.id.imageview_category_icon)
                val name = categoryViewHolder.itemView.findViewById<TextView>(R.id.textview_category_name)
                val info = categoryViewHolder.itemView.findViewById<TextView>(R.id.textview_category_info)
                // icon is used as the image resource id. background, when non-null, is used as the
                // background resource id. When it is null, the background from earlier binds stays
                // in place.
                icon.setImageResource(category.icon)
                category.background?.let { icon.setBackgroundResource(it) }
                name.text = category.name

                // A new listener is built on each bind so that it gets the current category, not
                // one that a recycled row showed before.
                parent.setOnClickListener(CategoryClickListener(categoryViewHolder, category))
                parent.tag = category

                info.visibility = View.GONE

                val layoutParams = LinearLayout.LayoutParams(categoryViewHolder.itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                container.layoutParams = layoutParams
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Both handled view types inflate the same item_category_grid layout, so ITEM rows look like
     * grid rows here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        when (viewType) {
            ItemModel.ItemType.ITEM.code -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_grid, parent, false)
                return CategoryViewHolder(this.context, view, this.itemWidth, this.listener)
            }

            ItemModel.ItemType.ITEM_GRID.code -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_grid, parent, false)
                return CategoryViewHolder(this.context, view, this.itemWidth, this.listener)
            }

            else -> {
                return super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Has no members; the adapter only passes it into each CategoryViewHolder.
     */
    interface CategoryListener
}
