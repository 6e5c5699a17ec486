/*
 * Shows the installed apps as a draggable grid, with two collapsible horizontal rows above it
 * (most used and recent) and an empty-state placeholder when the list is empty. When the view is
 * ready and nothing has loaded yet, or when a reload was flagged through the companion, onResume
 * wires the group toggles and asks the activity to filter apps. It also posts delayed requests for
 * the activity to refresh both group lists. The lists come back through showApps and
 * populateGroupRecycler. A drag reorders arrLineItem and restarts a one-second save of each item's
 * index as its priority, and onDestroyView runs any save still pending. The expanded state of each
 * group lives in the application's expandedGroups map and is written to AppStorage on every
 * toggle.
 */
package ui.allapps

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.com.meldedex.allinone.R
import common.ext.setTextColorRes
import app.model.article.Article
import app.model.pair.Pair
import app.model.status.Status
import app.util.getDrawable
import app.cache.types.AppStorage
import app.ui.base.BaseFragment
import app.ui.base.ItemModel
import app.ui.base.LineItemAdapter
import app.ui.app.AppAdapter
import app.errors.ErrorType
import itemTouch.ItemMoveListener
import itemTouch.ItemTouchCallback

/**
 * Receives taps from every AppAdapter it creates, and drag moves from the ItemTouchCallback
 * attached in showApps.
 */
class AllAppsFragment() : BaseFragment(), AppAdapter.AppListener, ItemMoveListener {
    /**
     * Holds the grid's line items as built by the last showApps call; onItemMove reorders this
     * list and saveOrder reads positions back from it.
     */
    private var arrLineItem: ArrayList<ItemModel> = ArrayList()
    private var adapter   : AppAdapter?         = null
    /**
     * Reset in onDestroyView, so a newly created view gets its own ItemTouchHelper on the next
     * showApps.
     */
    private var itemTouchAttached               = false
    /**
     * Holds the most recently scheduled order save; each new drag move cancels it and replaces it
     * before rescheduling.
     */
    private var saveOrderRunnable: Runnable?    = null
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the delayed saves run on that thread.
     */
    private val handler: Handler                = Handler()
    private var viewCache: HashMap<Int, View>?  = null

    companion object {
        private var instance: AllAppsFragment? = null
        /**
         * Returns the same fragment on every call, creating it on first use.
         */
        fun getInstance(): AllAppsFragment {
            if (Companion.instance == null)
                Companion.instance = AllAppsFragment()
            return Companion.instance!!
        }
        /**
         * Consumed by onResume only when the view is ready; otherwise it stays set until a later
         * resume finds the view ready.
         */
        private var reloadPending: Boolean = false
        fun setReloadPending(reloadPending: Boolean) {
            Companion.reloadPending = reloadPending
        }
    }

    /**
     * Delayed save task posted by onItemMove; it delegates to the fragment's private saveOrder.
     */
    class SaveOrderRunnable(private val allAppsFragment: AllAppsFragment) : Runnable {
        override fun run() {
            allAppsFragment.saveOrder()
        }
    }

    init {
        // Sets the inherited selectedTabId to the all-apps string resource at construction, before
        // any view exists.
        selectedTabId = R.string.main_group_all
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_all, container, false)
        // All four regions start hidden; showApps and updateGroupVisibility reveal them only once
        // data has arrived.
        rootView.findViewById<LinearLayout>(R.id.layout_all_group_most_used).visibility = View.GONE
        rootView.findViewById<LinearLayout>(R.id.layout_all_group_recent).visibility = View.GONE
        rootView.findViewById<RecyclerView>(R.id.recyclerview_all).visibility = View.GONE
        rootView.findViewById<LinearLayout>(R.id.layout_all_placeholder).visibility = View.GONE
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        itemTouchAttached = false
        // A pending order is saved now, while the fragment still has its context.
        handler.removeCallbacks(saveOrderRunnable)
        saveOrderRunnable?.run()
        saveOrderRunnable = null
    }

    override fun onResume() {
        super.onResume()
        // The reload flag is checked first so that clearing hasLoaded lets the next block run in
        // this same call. For example, with the flag true and hasLoaded true, the flag is cleared,
        // hasLoaded becomes false, and the full setup runs.
        if (isViewReady() && AllAppsFragment.reloadPending) {
            AllAppsFragment.reloadPending = false
            hasLoaded = false
        }
        if (isViewReady() && !hasLoaded) {
            // The most-used row uses Status.Constants.value as its group id and the recent row
            // uses 1; updateGroupLayouts uses the same pairing.
            setupGroupToggle(rootView.findViewById(R.id.textview_all_group_most_used), rootView.findViewById(R.id.recyclerview_all_group_most_used), Status.Constants.value)
            setupGroupToggle(rootView.findViewById(R.id.textview_all_group_recent), rootView.findViewById(R.id.recyclerview_all_group_recent), 1)
            mainActivity.filterApps(mainActivity.searchText)
            // The most-used refresh is requested 250 ms after resume and the recent refresh at 500
            // ms.
            Handler().postDelayed(PopulateGroupRecycler(0, this), 250)
            Handler().postDelayed(PopulateGroupRecycler(1, this), 500)
        }
    }

    override fun onItemClick(view: View, appDetails: Article) {
        // Launching is delegated to the activity with the tapped article.
        mainActivity.launchInstalledApp(appDetails)
    }

    /**
     * Checking has no effect in this list.
     */
    override fun onItemCheck(view: View, appDetails: Article, isChecked: Boolean) {
    }

    /**
     * Builds a fresh adapter and grid layout on every call, using the activity's item width and
     * span count. It then shows either the placeholder (no apps) or the grid. hasLoaded is set in
     * both cases, so onResume will not reload again until reloadPending is set.
     */
    fun showApps(arrApps: ArrayList<Article>) {
        arrLineItem = LineItemAdapter.toLineItems(arrApps, ItemModel.ItemType.ITEM_GRID.code)
        adapter = AppAdapter(context!!, arrLineItem, mainActivity.itemWidth, false, this)
        val gridLayoutManager = GridLayoutManager(context, mainActivity.spanCount)
        rootView.findViewById<RecyclerView>(R.id.recyclerview_all).layoutManager = gridLayoutManager
        // showApps can run many times, but the ItemTouchHelper is attached only once per view,
        // so drags never reach two callbacks.
        if (!itemTouchAttached) {
            val callback = ItemTouchCallback(activity!!, mainActivity.myApplication, this)
            val ith = ItemTouchHelper(callback)
            ith.attachToRecyclerView(rootView.findViewById(R.id.recyclerview_all))
            itemTouchAttached = true
        }
        rootView.findViewById<RecyclerView>(R.id.recyclerview_all).adapter = adapter
        if (arrApps.size == 0) {
            // errorType is fixed here, so only the APPLICATION_NOT_FOUND branch below can run.
            val errorType = ErrorType.APPLICATION_NOT_FOUND
            val placeholderView = rootView.findViewById<LinearLayout>(R.id.layout_all_placeholder)
            // The group rows and the grid are hidden along with the empty list, so that only the
            // placeholder shows.
            val hiddenViews = arrayOf<View>(rootView.findViewById<LinearLayout>(R.id.layout_all_group_most_used), rootView.findViewById<LinearLayout>(R.id.layout_all_group_recent), rootView.findViewById<RecyclerView>(R.id.recyclerview_all))
            val placeholderViews = placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views)
            // Hidden first, and shown again below only when the type matched a branch, so an
            // unmatched type leaves the inner views hidden.
            placeholderViews.visibility = View.GONE
            // The placeholder has no click action, so it is neither clickable nor highlighted
            placeholderViews.isClickable = false
            placeholderViews.background = null
            placeholderViews.setOnClickListener(null)
            // Pull-to-refresh stays off without a refresh action
            val swipeRefresh = placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder)
            swipeRefresh.isEnabled = false
            swipeRefresh.setOnRefreshListener(null)
            val imageView = placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
            val titleView = placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
            val descriptionView = placeholderView.findViewById<TextView>(R.id.textview_placeholder_description)
            var isKnownType = true
            when (errorType) {
                ErrorType.NO_INTERNET_CONNECTION -> {
                    placeholderViews.gravity = Gravity.CENTER
                    imageView.setImageResource(R.drawable.ic_portable_wifi_off_128dp)
                    titleView.setText(R.string.placeholder_no_connection_title)
                    descriptionView.setText(R.string.placeholder_no_connection_description)
                    titleView.setTextColorRes(R.color.grey_text)
                    descriptionView.setTextColorRes(R.color.grey_text)
                }
                ErrorType.FAILED_TO_LOAD -> {
                    placeholderViews.gravity = Gravity.CENTER
                    imageView.setImageResource(R.drawable.ic_do_not_disturb_128dp)
                    titleView.setText(R.string.placeholder_failed_to_load_title)
                    descriptionView.setText(R.string.placeholder_failed_to_load_description)
                    titleView.setTextColorRes(R.color.text_color)
                    descriptionView.setTextColorRes(R.color.text_color)
                }
                ErrorType.CATEGORY_NOT_FOUND -> {
                    placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    imageView.setImageResource(R.drawable.ic_not_found_64dp)
                    titleView.setText(R.string.placeholder_category_not_found_title)
                    descriptionView.setText(R.string.placeholder_not_found_description)
                    titleView.setTextColorRes(R.color.text_color)
                    descriptionView.setTextColorRes(R.color.text_color)
                }
                ErrorType.APPLICATION_NOT_FOUND -> {
                    placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    imageView.setImageResource(R.drawable.ic_not_found_64dp)
                    titleView.setText(R.string.placeholder_application_not_found_title)
                    descriptionView.setText(R.string.placeholder_not_found_description)
                    titleView.setTextColorRes(R.color.text_color)
                    descriptionView.setTextColorRes(R.color.text_color)
                }
                ErrorType.FAVORITES_BLANK -> {
                    placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    imageView.setImageResource(R.drawable.ic_not_found_64dp)
                    titleView.setText(R.string.placeholder_favorites_title)
                    descriptionView.setText(R.string.placeholder_favorites_description)
                    titleView.setTextColorRes(R.color.text_color)
                    descriptionView.setTextColorRes(R.color.text_color)
                }
                ErrorType.CATEGORY_LIST_BLANK -> {
                    placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    imageView.setImageResource(R.drawable.ic_not_found_64dp)
                    titleView.setText(R.string.placeholder_category_list_title)
                    descriptionView.setText(R.string.placeholder_category_list_description)
                    titleView.setTextColorRes(R.color.text_color)
                    descriptionView.setTextColorRes(R.color.text_color)
                }
                else -> isKnownType = false
            }
            if (isKnownType) {
                placeholderViews.visibility = View.VISIBLE
            }
            // These are hidden even when the type is unknown; the outer placeholder container is
            // still made visible afterwards.
            for (hiddenView in hiddenViews) {
                hiddenView.visibility = View.GONE
            }
            placeholderView.visibility = View.VISIBLE
        } else {
            rootView.findViewById<LinearLayout>(R.id.layout_all_placeholder).visibility = View.GONE
            rootView.findViewById<RecyclerView>(R.id.recyclerview_all).visibility = View.VISIBLE
            // The group rows depend on the current search text and their adapters' sizes, so they
            // are re-evaluated whenever the grid has items.
            updateGroupLayouts()
        }
        hasLoaded = true
    }

    /**
     * Fills one horizontal group row with a new adapter and then decides whether the row is shown.
     * The adapter is detached before the layout manager and animator are swapped, and attached
     * again afterwards. All item decorations are removed, starting from index 0 until none remain,
     * so repeated calls never stack decorations.
     */
    fun populateGroupRecycler(articles: ArrayList<Article>?, recyclerView: RecyclerView, linearLayout: LinearLayout, groupId: Int) {
        val lineItems = LineItemAdapter.toLineItems(articles, ItemModel.ItemType.ITEM_GRID.code)
        val appAdapter = AppAdapter(context!!, lineItems, mainActivity.itemWidth, false, this)
        val linearLayoutManager = LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = null
        recyclerView.setHasFixedSize(false)
        recyclerView.itemAnimator = (DefaultItemAnimator())
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = appAdapter
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        updateGroupVisibility(linearLayout, recyclerView, groupId)
    }

    /**
     * Re-evaluates both group rows against whatever adapters they hold now, without rebuilding
     * them.
     */
    fun updateGroupLayouts() {
        updateGroupVisibility(rootView.findViewById(R.id.layout_all_group_most_used), rootView.findViewById(R.id.recyclerview_all_group_most_used), Status.Constants.value)
        updateGroupVisibility(rootView.findViewById(R.id.layout_all_group_recent), rootView.findViewById(R.id.recyclerview_all_group_recent), 1)
    }

    /**
     * A row is hidden when its group id is missing from the application's groups, when it has no
     * items, or when the search text is not blank. For example, a row with 5 items and search text
     * "ma" is hidden. A row with no adapter counts as 0 items.
     */
    private fun updateGroupVisibility(linearLayout: LinearLayout, recyclerView: RecyclerView, groupId: Int) {
        var itemCount = 0
        if (recyclerView.adapter != null)
            // Any adapter other than AppAdapter here throws a ClassCastException.
            itemCount = (recyclerView.adapter as AppAdapter).lineItems.size
        var group: Status? = null
        for (status in mainActivity.myApplication.groups) {
            if (status.code == groupId) {
                group = status
                break
            }
        }
        if (group == null || itemCount == 0 || !mainActivity.searchText.isBlank())
            linearLayout.visibility = View.GONE
        else
            linearLayout.visibility = View.VISIBLE
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Moves one item in the backing list to match the adapter's notifyItemMoved. For example,
     * [A,B,C,D] moved from 0 to 2 becomes [B,C,D] after removeAt and then [B,C,A,D]. Each move
     * cancels the pending save and posts a new one 1000 ms out, so a continuous drag saves once,
     * one second after its last move.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        mainActivity.closeContextMenu()
        arrLineItem.add(toPosition, arrLineItem.removeAt(fromPosition))
        adapter?.notifyItemMoved(fromPosition, toPosition)
        handler.removeCallbacks(saveOrderRunnable)
        saveOrderRunnable = SaveOrderRunnable(this)
        handler.postDelayed(saveOrderRunnable, 1000)
    }

    /**
     * Writes each item's current index as its priority and saves every (id, priority) pair. For
     * example, [B,C,A,D] gives B=0, C=1, A=2, D=3. An empty list gives the empty range 0..-1 and
     * saves an empty list. Every item's data must be an Article, or the cast throws.
     */
    private fun saveOrder() {
        val pairs = ArrayList<Pair>()
        for (index in 0..arrLineItem.lastIndex) {
            val article = arrLineItem[index].data as Article
            article.priority = index
            pairs.add(Pair(article.id, article.priority))
        }
        AppStorage.savePositions(context!!, pairs)
    }

    /**
     * Sets the row's initial arrow and visibility from expandedGroups, then makes the header
     * toggle both. The new state is put into the map and the whole map is saved on each tap.
     */
    private fun setupGroupToggle(textView: TextView, recyclerView: RecyclerView, groupId: Int) {
        val arrowDown = context!!.getDrawable(R.drawable.ic_arrow_down_32dp)
        val arrowUp = context!!.getDrawable(R.drawable.ic_arrow_up_32dp)
        textView.visibility = View.VISIBLE
        // expandedGroups must already hold an entry for groupId; a missing entry throws here.
        val isVisible: Boolean = mainActivity.myApplication.expandedGroups[groupId]!!
        if (isVisible) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null)
        }
        recyclerView.visibility = if (isVisible) View.VISIBLE else View.GONE
        textView.setOnClickListener { view: View? ->
            mainActivity.hideKeyboard()
            // The arrow is removed and clicks are disabled for 500 ms, then the new arrow comes
            // back, so taps within that window are ignored.
            textView.isClickable = false
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            var drawable: Drawable? = null
            if (recyclerView.visibility == View.VISIBLE) {
                recyclerView.visibility = View.GONE
                drawable = arrowDown
                mainActivity.myApplication.expandedGroups.put(groupId, false)
                AppStorage.saveExpandedGroups(context!!, mainActivity.myApplication.expandedGroups)
            } else if (recyclerView.visibility == View.GONE) {
                recyclerView.visibility = View.VISIBLE
                drawable = arrowUp
                mainActivity.myApplication.expandedGroups.put(groupId, true)
                AppStorage.saveExpandedGroups(context!!, mainActivity.myApplication.expandedGroups)
            }
            val newDrawable = drawable
            Handler().postDelayed({
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, newDrawable, null)
                textView.isClickable = true
            }, 500)
        }
    }

    /**
     * Only group 0 (most used) and group 1 (recent) trigger a refresh; any other value does
     * nothing.
     */
    class PopulateGroupRecycler(val group: Int, val allAppsFragment: AllAppsFragment) : Runnable {
        override fun run() {
            when (group) {
                // The lists reach populateGroupRecycler through MainTabbedActivity's
                // onMostUsedAppsLoaded (most used) and onRecentAppsLoaded (recent).
                0 -> allAppsFragment.mainActivity.refreshMostUsedApps()
                1 -> allAppsFragment.mainActivity.refreshRecentApps()
            }
        }
    }
}
