/*
 * Base RecyclerView adapter that renders ItemModel rows, using each row's viewType both as the
 * adapter view type and to pick a layout. SECTION rows inflate item_section and bind their data,
 * which must be a String, into its text view. Every other type inflates item_empty with an
 * ItemViewHolder. EMPTY rows are matched when binding, but nothing is set on them. The companion
 * toLineItems builds such a list from an ArrayList or an Array, keeping ItemModel elements and
 * wrapping the rest with the given tag.
 */
package app.ui.base

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.R.id as ResourceIds

abstract class LineItemAdapter(
        val lineItems: ArrayList<ItemModel>): RecyclerView.Adapter<BaseViewHolder>() {


    override fun getItemCount(): Int {
        return lineItems.size
    }


    override fun getItemViewType(position: Int): Int {
        return lineItems[position].viewType
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val adapterHolder: BaseViewHolder

        if (viewType == ItemModel.ItemType.SECTION.code) {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.item_section, parent, false)
            adapterHolder = SectionViewHolder(item)}
        else {
            val item =LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
            adapterHolder = ItemViewHolder(item)}

        return adapterHolder
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        val item = lineItems[position]
        val viewType = item.viewType

        if (viewType == ItemModel.ItemType.SECTION.code) {
            val section = (holder as SectionViewHolder)
            // A SECTION row whose data is not a String throws ClassCastException at this cast.
            val data = item.data as String
            val textView = section.itemView.findViewById<TextView>( ResourceIds.textview_item_section )
            textView.text = data
        }else if (viewType == ItemModel.ItemType.EMPTY.code) {
            val entry = (holder as ItemViewHolder)
        }
    }

    companion object {

        // Wraps each element that is not already an ItemModel, using the given view type
        fun toLineItems(lineItems: Any?, tag: Int): ArrayList<ItemModel> {
            val listItems = ArrayList<ItemModel>()
            (lineItems as? ArrayList<*>
                    ?: (lineItems as? Array<*>)?.asList())?.forEach {
                if (it is ItemModel) {
                    listItems.add(it)
                } else {
                    listItems.add(ItemModel(it, tag))
                }
            }
            return listItems
        }
    }
}
