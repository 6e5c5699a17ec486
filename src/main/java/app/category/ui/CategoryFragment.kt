/*
 * Shows a grid of categories in a RecyclerView, or a placeholder panel with icon, title and
 * description when the list is empty. The main activity supplies the grid's span count and item
 * width, and showCategories builds the adapter from the given categories. Dragging a card reorders
 * the shared items list in place, and a delayed Runnable on the handler later writes each
 * category's index as its sort weight to AppStorage. Only the last move within a one-second pause
 * triggers a save, and onDestroyView runs any save still waiting before the view goes away.
 */
package app.category.ui

import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cache.types.AppStorage
import app.model.category.Category
import app.model.pair.Pair
import app.ui.base.BaseFragment
import app.ui.base.ItemModel
import app.ui.base.LineItemAdapter
import app.ui.category.CategoryAdapter
import app.errors.ErrorType
import itemTouch.ItemMoveListener
import itemTouch.ItemTouchCallback
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.R.id as ResourceIds
import common.ext.setTextColorRes

class CategoryFragment : BaseFragment(), CategoryAdapter.CategoryListener, ItemMoveListener {

  /**
   * Backs the adapter and is reordered in place by onItemMove; each entry's index becomes its
   * category's sort weight when saving.
   */
  private var items = ArrayList<ItemModel>()
  /**
   * Created without a looper argument, so it posts to the looper of the thread that constructs the
   * fragment.
   */
  private val handler = Handler()
  /**
   * Holds the most recently scheduled save so it can be cancelled when another move arrives or run
   * early in onDestroyView.
   */
  private var pendingSave: Runnable? = null
  /**
   * Stops a second ItemTouchHelper from being attached when showCategories runs again for the same
   * view; reset in onDestroyView because a recreated view needs a new one.
   */
  private var touchHelperAttached: Boolean = false
  private var adapter: CategoryAdapter? = null

  init {
    this.selectedTabId = R.string.main_group_categories
  }

  override fun onResume() {
    super.onResume()
    // Refilters by the activity's current search text only on the first resume with a ready view,
    // since hasLoaded is set once categories have been shown.
    if (isViewReady() && !hasLoaded) {
      mainActivity.filterCategories(mainActivity.searchText)
    }
  }

  fun showCategories(categories: ArrayList<Category>) {

    // Replaces the list with a new one, so a drag in progress on the old adapter no longer touches
    // these items.
    items = LineItemAdapter.toLineItems(categories, ItemModel.ItemType.ITEM_GRID.code)

    adapter = CategoryAdapter(
      context!!,
      items,
      mainActivity.itemWidth,
      this
    )

    val spanCount = mainActivity.spanCount
    rootView.findViewById<RecyclerView>(ResourceIds.recyclerview_category)
      .layoutManager = GridLayoutManager(context, spanCount)

    // The touch callback reports moves back to this fragment through onItemMove.
    if(!touchHelperAttached) {
      val touchHelper = ItemTouchHelper(
        ItemTouchCallback(mainActivity, mainActivity.myApplication, this)
      )

      touchHelper.attachToRecyclerView(rootView.findViewById(ResourceIds.recyclerview_category))
      touchHelperAttached = true
    }

    rootView.findViewById<RecyclerView>(ResourceIds.recyclerview_category).adapter = adapter

    // With an empty list the grid is hidden and the placeholder is filled in for the chosen error
    // type.
    if (categories.size == 0) {
      val errorType = ErrorType.CATEGORY_NOT_FOUND

      val layoutPlaceholder = rootView.findViewById<LinearLayout>(ResourceIds.layout_category_placeholder)
      var viewsToHide: Array<View>? = arrayOf(
        rootView.findViewById<RecyclerView>(ResourceIds.recyclerview_category)
      )
      var refreshable = false
      var viewsToShow: Array<View>? = null

      //Placeholder
      val placeholderViews = layoutPlaceholder.findViewById<LinearLayout>(ResourceIds.layout_placeholder_views)
      // Hidden first and made visible again only when the error type matches one of the branches
      // below.
      placeholderViews.visibility = View.GONE

      //Ripple
      if (refreshable) {
        val typedValue = TypedValue()
        mainActivity.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        layoutPlaceholder.findViewById<LinearLayout>(ResourceIds.layout_placeholder_views).isClickable = true
        layoutPlaceholder.findViewById<LinearLayout>(ResourceIds.layout_placeholder_views).setBackgroundResource(typedValue.resourceId)
      } else {
        layoutPlaceholder.findViewById<LinearLayout>(ResourceIds.layout_placeholder_views).isClickable = false
        layoutPlaceholder.findViewById<LinearLayout>(ResourceIds.layout_placeholder_views).background = null
      }
      layoutPlaceholder.findViewById<LinearLayout>(ResourceIds.layout_placeholder_views).setOnClickListener(null)

      //Swipe Refresh
      if (refreshable) {
        layoutPlaceholder.findViewById<SwipeRefreshLayout>(ResourceIds.swiperefresh_placeholder).isEnabled = true
      } else {
        layoutPlaceholder.findViewById<SwipeRefreshLayout>(ResourceIds.swiperefresh_placeholder).isEnabled = false
      }
      layoutPlaceholder.findViewById<SwipeRefreshLayout>(ResourceIds.swiperefresh_placeholder).setOnRefreshListener(null)

      //Error - States
      var showPlaceholderViews = true
      // Here errorType is always CATEGORY_NOT_FOUND, so the branch with the top-centred not-found
      // icon and category title runs.
      when (errorType) {
        ErrorType.NO_INTERNET_CONNECTION -> {
          placeholderViews.gravity = Gravity.CENTER
          layoutPlaceholder.findViewById<ImageView>(ResourceIds.imageview_placeholder_image)
            .setImageResource(R.drawable.ic_portable_wifi_off_128dp)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_title)
            .setText(R.string.placeholder_no_connection_title)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_description)
            .setText(R.string.placeholder_no_connection_description)
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(
              R.color.grey_text
          )
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(
              R.color.grey_text
          )
        }
        ErrorType.FAILED_TO_LOAD -> {
          placeholderViews.gravity = Gravity.CENTER
          layoutPlaceholder.findViewById<ImageView>(ResourceIds.imageview_placeholder_image)
            .setImageResource(R.drawable.ic_do_not_disturb_128dp)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_title)
            .setText(R.string.placeholder_failed_to_load_title)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_description)
            .setText(R.string.placeholder_failed_to_load_description)
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(
              R.color.text_color
          )
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(
              R.color.text_color
          )
        }
        ErrorType.CATEGORY_NOT_FOUND -> {
          //Icon
          placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
          layoutPlaceholder.findViewById<ImageView>(ResourceIds.imageview_placeholder_image)
            .setImageResource(R.drawable.ic_not_found_64dp)

          //Title
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_title)
            .setText(R.string.placeholder_category_not_found_title)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_description)
            .setText(R.string.placeholder_not_found_description)
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(
              R.color.text_color
          )
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(
              R.color.text_color
          )
        }
        ErrorType.APPLICATION_NOT_FOUND -> {
          placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
          layoutPlaceholder.findViewById<ImageView>(ResourceIds.imageview_placeholder_image)
            .setImageResource(R.drawable.ic_not_found_64dp)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_title)
            .setText(R.string.placeholder_application_not_found_title)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_description)
            .setText(R.string.placeholder_not_found_description)
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(
              R.color.text_color
          )
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(
              R.color.text_color
          )
        }
        ErrorType.FAVORITES_BLANK -> {
          placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
          layoutPlaceholder.findViewById<ImageView>(ResourceIds.imageview_placeholder_image)
            .setImageResource(R.drawable.ic_not_found_64dp)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_title)
            .setText(R.string.placeholder_favorites_title)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_description)
            .setText(R.string.placeholder_favorites_description)
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(
              R.color.text_color
          )
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(
              R.color.text_color
          )
        }
        ErrorType.CATEGORY_LIST_BLANK -> {
          placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
          layoutPlaceholder.findViewById<ImageView>(ResourceIds.imageview_placeholder_image)
            .setImageResource(R.drawable.ic_not_found_64dp)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_title)
            .setText(R.string.placeholder_category_list_title)
          layoutPlaceholder.findViewById<TextView>(ResourceIds.textview_placeholder_description)
            .setText(R.string.placeholder_category_list_description)
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(
              R.color.text_color
          )
          layoutPlaceholder.findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(
              R.color.text_color
          )
        }
        else -> {
          // An error type with no branch leaves the placeholder views hidden while the outer
          // placeholder layout is still shown.
          showPlaceholderViews = false
        }
      }

      //Visibility
      if (showPlaceholderViews) {
        placeholderViews.visibility = View.VISIBLE
      }
      // Hides the RecyclerView so only the placeholder takes the space.
      for (view in viewsToHide ?: emptyArray()) {
        view.visibility = View.GONE
      }
      // viewsToShow is null here, so this loop has no effect.
      for (view in viewsToShow ?: emptyArray())
        view.visibility = View.VISIBLE
      layoutPlaceholder.visibility = View.VISIBLE
    } else {
      // A non-empty list reverses the empty case: the placeholder is hidden and the grid shown.
      rootView.findViewById<LinearLayout>(ResourceIds.layout_category_placeholder).visibility = View.GONE
      rootView.findViewById<RecyclerView>(ResourceIds.recyclerview_category).visibility = View.VISIBLE
    }

    // Prevents onResume from asking for another filter pass once content or the placeholder is on
    // screen.
    hasLoaded = true
  }

  /**
   * Moves one entry and notifies the adapter. For example, with items [A, B, C], from 0 and to 2:
   * removeAt(0) returns A leaving [B, C], then add(2, A) gives [B, C, A].
   */
  override fun onItemMove(from: Int, to: Int) {
    mainActivity.closeContextMenu()

    items.add(to, items.removeAt(from))
    adapter?.notifyItemMoved(from, to)

    // Save the new order once no further move happened for one second
    handler.removeCallbacks(pendingSave)
    // Each move replaces the previous pending save, so a drag across several positions ends in a
    // single write.
    pendingSave = Runnable { saveOrderNow(this) }
    handler.postDelayed(pendingSave, 1000L)
  }

  /**
   * Assigns each category a sort weight equal to its list index and stores the id and weight
   * pairs. For [B, C, A] with ids 5, 7 and 2, the stored pairs are (5, 0), (7, 1) and (2, 2).
   */
  fun saveCategoryOrder() {
    val positions = ArrayList<Pair>()
    for (i in 0 .. items.lastIndex) {
      // Every item's data must be a Category; any other type throws ClassCastException here.
      val category = items[i].data as Category
      category.sortWeight = i
      positions.add(Pair(category.id, category.sortWeight))
    }

    // Throws if the fragment is not attached to a context when the save runs.
    AppStorage.saveCategoriesPositions(context!!, positions)
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {

    // Inflated without attaching, as the fragment manager adds the returned view to the container
    // itself.
    rootView = inflater.inflate(R.layout.fragment_categories, container, false)

    // Both the grid and the placeholder stay hidden until showCategories decides which one to
    // show.
    rootView.findViewById<RecyclerView>(ResourceIds.recyclerview_category).visibility = View.GONE
    rootView.findViewById<LinearLayout>(ResourceIds.layout_category_placeholder).visibility = View.GONE

    return rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    touchHelperAttached = false
    // A pending order is saved now, while the fragment still has its context.
    handler.removeCallbacks(pendingSave)
    // Runs the save at once on the calling thread instead of waiting for the delay.
    pendingSave?.run()
    pendingSave = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  companion object {

    /**
     * Shared by every caller of getInstance, so the same fragment object is returned each time
     * after the first call creates it.
     */
    private lateinit var instance: CategoryFragment

    fun getInstance(): CategoryFragment {
      if (!(::instance.isInitialized))
        instance = CategoryFragment()
      return instance
    }

    @JvmStatic
    private fun saveOrderNow(self: CategoryFragment) {
      self.saveCategoryOrder()
    }
  }

}
