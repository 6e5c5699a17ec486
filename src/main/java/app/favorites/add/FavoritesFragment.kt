/*
 * Shows the user's favorite articles in a grid that can be reordered by dragging, or a placeholder
 * when there are none. onResume wires the add button and, when the view is ready and nothing is
 * loaded yet (or a reload was requested through setNeedsReload), asks the main activity to search
 * with its current text. Given a list of articles, showApps builds the line items, the adapter,
 * the grid layout and, once per view, the drag helper, then chooses between the grid and the
 * placeholder. Drags arrive in onItemMove, which reorders arrLineItem in place and schedules a
 * delayed saveOrder. onDestroyView runs any scheduled save at once.
 */
package app.favorites.add

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.meldedex.allinone.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.recyclerview.widget.ItemTouchHelper
import common.ext.setTextColorRes
import app.cache.types.AppStorage
import app.errors.ErrorType
import app.model.article.Article
import app.model.pair.Pair
import app.ui.app.AppAdapter
import app.ui.base.BaseFragment
import app.ui.base.ItemModel
import app.ui.base.LineItemAdapter
import itemTouch.ItemMoveListener
import itemTouch.ItemTouchCallback

class FavoritesFragment : BaseFragment(), AppAdapter.AppListener, ItemMoveListener {

    /**
     * Stays null until showApps creates it, so moves made before then notify nothing.
     */
    private var adapter: AppAdapter? = null
    /**
     * Holds the grid's current order. onItemMove reorders it and saveOrder reads it, so positions
     * saved always match this list. showApps replaces it with a new list.
     */
    private var arrLineItem = ArrayList<ItemModel>()
    /**
     * The no-argument Handler posts to the looper of the thread that constructed the fragment.
     */
    private var handler = Handler()
    /**
     * Keeps the last scheduled save so a later move can cancel it and onDestroyView can run it
     * straight away.
     */
    private var pendingSave: Runnable? = null
    /**
     * Stops showApps from attaching a second ItemTouchHelper to the same RecyclerView when it runs
     * again for one view.
     */
    private var itemTouchAttached = false

    companion object {
        private var instance: FavoritesFragment? = null
        private var needsReload = false

        /**
         * Creates the fragment on first call and returns that same object on every later call.
         */
        fun getInstance(): FavoritesFragment {
            if (instance == null) {
                instance = FavoritesFragment()
            }
            return instance!!
        }

        /**
         * Takes effect only on the next onResume with a ready view, where it clears hasLoaded so
         * the search runs again.
         */
        fun setNeedsReload(needsReload: Boolean) {
            FavoritesFragment.needsReload = needsReload
        }
    }

    init {
        selectedTabId = R.string.main_group_favorites
    }

    override fun onResume() {
        super.onResume()

        rootView.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).setOnClickListener(OpenAddToFavoritesClickListener(this))

        // Clearing hasLoaded here makes the check below pass, so a requested reload turns into a
        // fresh search.
        if (isViewReady() && needsReload) {
            needsReload = false
            hasLoaded = false
        }

        // The search is skipped while a result is already shown, so returning to this tab keeps
        // the current grid.
        if (isViewReady() && !hasLoaded) {
            mainActivity.searchApps(mainActivity.searchText)
        }
    }

    /**
     * Gives each article its list index as favoritesPriority and stores id–priority pairs. For
     * example [A, B, C] saves A→0, B→1, C→2. Every item's data must be an Article or the cast
     * throws, and the fragment must still have a context. An empty list saves an empty list.
     */
    private fun saveOrder() {
        val positions = ArrayList<Pair>()
        for (i in 0..arrLineItem.lastIndex) {
            val app = arrLineItem[i].data as Article
            app.favoritesPriority = i
            positions.add(Pair(app.id, app.favoritesPriority))
        }
        AppStorage.saveFavoritesPositions(context!!, positions)
    }

    /**
     * Remove-then-insert shifts the items in between. Moving 0 to 2 in [A, B, C] removes A to give
     * [B, C], then inserts it at 2 to give [B, C, A]. That matches what notifyItemMoved tells the
     * adapter.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        activity!!.closeContextMenu()

        val from = arrLineItem.removeAt(fromPosition)
        arrLineItem.add(toPosition, from)
        adapter?.notifyItemMoved(fromPosition, toPosition)

        // Persist the new order only after the user has stopped moving items for a second
        handler.removeCallbacks(pendingSave)
        pendingSave = Runnable {
            saveOrder()
        }
        // Each move cancels the previous save and schedules a new one, so only the last runs, 1000
        // ms after the final move.
        handler.postDelayed(pendingSave, 1000)
    }

    /**
     * Checking items has no effect on this screen.
     */
    override fun onItemCheck(view: View, app: Article, checked: Boolean) {
        // Nothing
    }

    override fun onItemClick(view: View, app: Article) {
        mainActivity.launchInstalledApp(app)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The next view gets its own touch helper.
        itemTouchAttached = false
        // A pending order is saved now, while the fragment still has its context.
        handler.removeCallbacks(pendingSave)
        // Runs saveOrder on this thread before the handler could. Because pendingSave is only
        // cleared here, a save that already ran is repeated, writing the current order again.
        pendingSave?.run()
        pendingSave = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Grid, placeholder and add button all start hidden, so nothing shows until showApps
        // decides which one fits.
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false)

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerview_favorites)
        recyclerView.visibility = View.GONE

        val placeholderView = rootView.findViewById<LinearLayout>(R.id.layout_favorites_placeholder)
        placeholderView.visibility = View.GONE

        rootView.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).hide()

        return rootView
    }

    fun showApps(arrApps: ArrayList<Article>) {
        // Every article becomes a grid-type line item.
        arrLineItem = LineItemAdapter.toLineItems(arrApps, ItemModel.ItemType.ITEM_GRID.code)
        adapter = AppAdapter(context!!, arrLineItem, mainActivity.itemWidth, false, this)
        // The column count comes from the main activity.
        rootView.findViewById<RecyclerView>(R.id.recyclerview_favorites).layoutManager = GridLayoutManager(context, mainActivity.spanCount)

        // The flag is reset in onDestroyView, so each new view gets exactly one helper.
        if (!itemTouchAttached) {
            val itemTouchCallback = ItemTouchCallback(activity!!, mainActivity.myApplication, this)
            ItemTouchHelper(itemTouchCallback).attachToRecyclerView(rootView.findViewById(R.id.recyclerview_favorites))
            itemTouchAttached = true
        }

        rootView.findViewById<RecyclerView>(R.id.recyclerview_favorites).adapter = adapter

        // An empty result with blank search text means there are no favorites, so the add button
        // is shown. An empty result for a real query means nothing matched, so the button is
        // hidden.
        if (arrApps.size == 0) {
            val searchQuery = mainActivity.searchText
            val errorType =
                if (searchQuery.isNullOrBlank()) {
                    rootView.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).show()
                    ErrorType.FAVORITES_BLANK
                } else {
                    rootView.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).hide()
                    ErrorType.APPLICATION_NOT_FOUND
                }
            val placeholderView = rootView.findViewById<LinearLayout>(R.id.layout_favorites_placeholder)
            val views = arrayOf<View>(rootView.findViewById(R.id.recyclerview_favorites))

            // The placeholder content is reset first: hidden, not clickable, no click handler and
            // pull-to-refresh disabled. The branches below then only set what differs.
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).visibility = View.GONE
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).isClickable = false
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views)
                .background = null
            placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).setOnClickListener(null)
            placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).isEnabled = false
            placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).setOnRefreshListener(null)

            // Defaults for branches that don't override them. APPLICATION_NOT_FOUND, for example,
            // keeps the not-found description and normal text color.
            var descriptionId = R.string.placeholder_not_found_description
            var textColorId = R.color.text_color

            // The branch returns true once it has set an icon and title. For any other type the
            // placeholder content stays hidden and only the empty container is shown.
            val isKnownType = when (errorType) {
                ErrorType.NO_INTERNET_CONNECTION -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity = Gravity.CENTER
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_portable_wifi_off_128dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_no_connection_title)
                    descriptionId = R.string.placeholder_no_connection_description
                    // Only the no-connection case uses grey text.
                    textColorId = R.color.grey_text
                    true
                }
                ErrorType.FAILED_TO_LOAD -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity = Gravity.CENTER
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_do_not_disturb_128dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_failed_to_load_title)
                    descriptionId = R.string.placeholder_failed_to_load_description
                    true
                }
                ErrorType.CATEGORY_NOT_FOUND -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_category_not_found_title)
                    true
                }
                ErrorType.APPLICATION_NOT_FOUND -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_application_not_found_title)
                    true
                }
                ErrorType.FAVORITES_BLANK -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_favorites_title)
                    descriptionId = R.string.placeholder_favorites_description
                    true
                }
                ErrorType.CATEGORY_LIST_BLANK -> {
                    placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                    placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_category_list_title)
                    descriptionId = R.string.placeholder_category_list_description
                    true
                }
                else -> false
            }

            // Description and colors are applied after the when block because the branches only
            // pick their resource ids.
            if (isKnownType) {
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setText(descriptionId)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(textColorId)
                placeholderView.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(textColorId)
                placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views).visibility =
                    View.VISIBLE
            }

            // The grid is hidden so only the placeholder is visible.
            for (view in views) {
                view.visibility = View.GONE
            }

            placeholderView.visibility = View.VISIBLE
        } else {
            // With results, the placeholder is hidden and the grid and add button are shown.
            rootView.findViewById<LinearLayout>(R.id.layout_favorites_placeholder).visibility = View.GONE
            rootView.findViewById<RecyclerView>(R.id.recyclerview_favorites).visibility = View.VISIBLE
            rootView.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).show()
        }

        // Marks the data as loaded so onResume won't search again until setNeedsReload(true) is
        // called.
        hasLoaded = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
