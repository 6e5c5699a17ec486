/*
 * Shows a searchable grid of apps where the user checks items to add them to favorites or unchecks
 * them to remove them. search resets state, records in loadedFlags which result lists it is
 * waiting for, and asks AppPresenter for them. onAppsFiltered, and for sort type 5 also
 * onFavoritesFound, store their lists and call refreshResults, which draws only once every awaited
 * list has arrived. updateLayoutForOrientation sets the column count and item width the grid uses,
 * and re-runs the search when the column count changes. Checking or unchecking an item goes to the
 * presenter, and the add and delete callbacks mark FavoritesFragment for reload.
 */
package br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.receiver.AppSettings
import app.model.article.Article
import app.model.category.Category
import app.model.sort.SortOption
import app.presenter.AppPresenter
import app.presenter.ItemListener
import app.ui.base.BaseActivity
import app.ui.base.ItemModel
import app.ui.base.LineItemAdapter
import app.ui.app.AppAdapter
import app.favorites.add.CloseSearchReference
import app.favorites.add.FavoritesFragment
import app.favorites.add.FinishActivityClickListener
import app.favorites.add.SearchAppsReference
import app.favorites.add.HideKeyboardAction
import app.favorites.add.SearchFocusChangeReference
import app.favorites.mode.FavoritesMode
import app.favorites.mode.SortDialog
import app.errors.ErrorType
import app.cache.types.AppStorage
import app.util.getDimension
import app.util.screenWidth
import common.ext.setOptionalIconsVisible
import common.ext.setTextColorRes
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.view.customView.SearchEditText
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

/**
 * Serves as the presenter's listener, the sort dialog's listener and the adapter's listener, so
 * all results and user actions come back to this one instance.
 */
class AddToFavoritesActivity : BaseActivity(), ItemListener, SortDialog.OnSortSelectedListener, AppAdapter.AppListener {

    /**
     * Keys into loadedFlags: PRIMARY_FLAG stands for the onFavoritesFound list and SECONDARY_FLAG
     * for the onAppsFiltered list.
     */
    private val PRIMARY_FLAG = 1
    private val SECONDARY_FLAG = 2
    /**
     * Maps each awaited list to whether it has arrived; search clears and refills it, so only the
     * keys set there gate refreshResults.
     */
    private val loadedFlags = HashMap<Int, Boolean>()
    private lateinit var dataPresenter: AppPresenter
    /**
     * Hold the latest lists from the callbacks; each is replaced by the received list, not copied,
     * and search clears them before each request.
     */
    private var secondaryApps = ArrayList<Article>()
    private var primaryApps = ArrayList<Article>()
    /**
     * Grid span count, taken from AppSettings by orientation; it divides the usable width, so both
     * span settings must be above zero.
     */
    private var columnCount = AppSettings.portraitSpanCount
    private lateinit var myApplication: MyApplication
    /**
     * Pixel width handed to AppAdapter for each cell, recomputed by updateLayoutForOrientation
     * before any grid is built.
     */
    private var itemWidth = 0
    /**
     * Column count from the last layout pass, compared against the new one to detect a real change
     * in columns.
     */
    private var previousColumnCount = columnCount

    /**
     * Removing an item from favorites flags FavoritesFragment to reload its list; the grid here is
     * not rebuilt.
     */
    override fun onItemDeleted(app: Article) {
        FavoritesFragment.setNeedsReload(true)
    }

    override fun onRecentAppsLoaded(list: ArrayList<Article>) {}

    /**
     * Recomputes the window size, columns and item width on rotation; because initializing is
     * false, a change in column count also re-runs the search with the typed text.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        updateLayoutForOrientation(configuration.orientation, false)
        super.onConfigurationChanged(configuration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The no-title feature has to be requested before setContentView, and every findViewById
        // call below depends on the layout being set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_add_to_favorites)

        myApplication = this.applicationContext as MyApplication
        MyApplication.redirectIfNoApps(this, myApplication)

        // The presenter must exist before search runs at the end of onCreate, since search calls
        // it directly.
        dataPresenter = AppPresenter(this, this)

        // Initial span count by orientation; any orientation other than landscape, including
        // undefined, uses the portrait count.
        columnCount = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> AppSettings.portraitSpanCount
            Configuration.ORIENTATION_LANDSCAPE -> AppSettings.landscapeSpanCount
            else -> AppSettings.portraitSpanCount
        }
        previousColumnCount = columnCount

        setupToolbarBackButton(false)

        // Starts with an empty field so that the first search("") matches what the user sees.
        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).text.clear()

        // Wires the search field's focus, text, close and enter actions to helper objects that
        // hold this activity.
        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).focusMethod =
                SearchFocusChangeReference(this)
        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).searchMethod =
                SearchAppsReference(this)
        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).closeMethod =
                CloseSearchReference(this)
        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).keyboardEnterMethod =
                HideKeyboardAction(this)

        // Both the placeholder and the grid stay hidden until refreshResults decides which one to
        // show.
        findViewById<LinearLayout>(R.id.layout_add_to_favorites_placeholder).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites).visibility = View.GONE

        findViewById<Button>(R.id.button_add_to_favorites_close).setOnClickListener(FinishActivityClickListener(this))

        // Runs with initializing true, so it sets the window size and itemWidth without starting a
        // search of its own.
        updateLayoutForOrientation(resources.configuration.orientation, true)

        // First load with no filter.
        search("")
    }

    public override fun onResume() {
        super.onResume()

        // The theme is reapplied on every resume, so a theme changed elsewhere shows when the user
        // returns; the bottom bar gets the theme's background color.
        myApplication.appTheme.applyTheme(this, this,
                findViewById<CoordinatorLayout>(R.id.layout_add_to_favorites_parent))
        findViewById<LinearLayout>(R.id.layout_add_to_favorites_bottom).setBackgroundColor(
                getColor(
                        myApplication.appTheme.backgroundColorRes)
        )
    }

    /**
     * Current query with surrounding whitespace removed, read from the field each time; used to
     * repeat a search after layout or sort changes.
     */
    val searchText: String
        get() = findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).text.trim().toString()

    override fun onItemUpdated(app: Article) {}

    /**
     * Result of the extra request made for sort type 5; marks the primary list as arrived and
     * tries to draw.
     */
    override fun onFavoritesFound(list: ArrayList<Article>) {
        loadedFlags[PRIMARY_FLAG] = true
        primaryApps = list
        refreshResults()
    }

    override fun onMostUsedAppsLoaded(list: ArrayList<Article>) {}

    override fun onCategoriesLoaded(list: ArrayList<Category>) {}

    /**
     * Builds the grid from both lists, primary first, and shows either the grid or the not-found
     * placeholder.
     */
    private fun refreshResults() {

        // Wait until every requested list has arrived
        for (item in loadedFlags.values) {
            // Any awaited list still marked false means drawing waits for the next callback; an
            // empty map blocks nothing.
            if (!item) return
        }

        // Drops from the secondary list every item also found in the primary list, so no app
        // appears twice; this edits the very list received in onAppsFiltered. For example, primary
        // [A, B] and secondary [B, C, D] give [A, B, C, D]. For other sort types primaryApps stays
        // empty after search, so the grid is just the filtered list.
        secondaryApps.removeAll(primaryApps)

        val filteredApps = ArrayList<Article>()
        filteredApps.addAll(primaryApps)
        filteredApps.addAll(secondaryApps)

        hideKeyboard()

        // A fresh adapter is built for every result set, with each app converted to a grid line
        // item sized by itemWidth.
        val adapter = AppAdapter(this, LineItemAdapter.toLineItems(filteredApps,
                ItemModel.ItemType.ITEM_GRID.code), itemWidth, true, this
        )

        // The layout manager is recreated too, so a new columnCount after rotation takes effect on
        // the next draw.
        findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites).layoutManager =
                GridLayoutManager(this, columnCount)
        findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites).adapter = adapter

        // With no results the placeholder is filled as application not found and the grid is
        // hidden.
        if (filteredApps.size == 0) {
            findViewById<LinearLayout>(R.id.layout_add_to_favorites_placeholder).showPlaceholder(
                    ErrorType.APPLICATION_NOT_FOUND,
                    findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites)
            )
        } else {
            findViewById<LinearLayout>(R.id.layout_add_to_favorites_placeholder).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites).visibility = View.VISIBLE
        }

    }

    // Fills the placeholder for the given type, hides the given views and shows the placeholder
    private fun View.showPlaceholder(type: ErrorType, vararg views: View) {
        // The receiver is the placeholder container, and each lookup searches inside it. These
        // first lines undo any earlier click handler, background and swipe refresh, so only what
        // the chosen type sets up remains.
        findViewById<LinearLayout>(R.id.layout_placeholder_views).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_placeholder_views).isClickable = false
        findViewById<LinearLayout>(R.id.layout_placeholder_views).background = null
        findViewById<LinearLayout>(R.id.layout_placeholder_views).setOnClickListener(null)
        findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).isEnabled = false
        findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).setOnRefreshListener(null)

        var showViews = true
        // Each type picks the gravity, image, title, description and text color; the connection
        // error uses grey text and centered content, while the not-found and blank types align to
        // the top.
        when (type) {
            ErrorType.NO_INTERNET_CONNECTION -> {
                findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity = Gravity.CENTER
                findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_portable_wifi_off_128dp)
                findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_no_connection_title)
                findViewById<TextView>(R.id.textview_placeholder_description)
                        .setText(R.string.placeholder_no_connection_description)
                findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.grey_text)
                findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.grey_text)
            }
            ErrorType.FAILED_TO_LOAD -> {
                findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity = Gravity.CENTER
                findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_do_not_disturb_128dp)
                findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_failed_to_load_title)
                findViewById<TextView>(R.id.textview_placeholder_description)
                        .setText(R.string.placeholder_failed_to_load_description)
                findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }
            ErrorType.CATEGORY_NOT_FOUND -> {
                findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_category_not_found_title)
                findViewById<TextView>(R.id.textview_placeholder_description)
                        .setText(R.string.placeholder_not_found_description)
                findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }
            ErrorType.APPLICATION_NOT_FOUND -> {
                findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_application_not_found_title)
                findViewById<TextView>(R.id.textview_placeholder_description)
                        .setText(R.string.placeholder_not_found_description)
                findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }
            ErrorType.FAVORITES_BLANK -> {
                findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_favorites_title)
                findViewById<TextView>(R.id.textview_placeholder_description)
                        .setText(R.string.placeholder_favorites_description)
                findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }
            ErrorType.CATEGORY_LIST_BLANK -> {
                findViewById<LinearLayout>(R.id.layout_placeholder_views).gravity =
                        Gravity.TOP or Gravity.CENTER_HORIZONTAL
                findViewById<ImageView>(R.id.imageview_placeholder_image)
                        .setImageResource(R.drawable.ic_not_found_64dp)
                findViewById<TextView>(R.id.textview_placeholder_title)
                        .setText(R.string.placeholder_category_list_title)
                findViewById<TextView>(R.id.textview_placeholder_description)
                        .setText(R.string.placeholder_category_list_description)
                findViewById<TextView>(R.id.textview_placeholder_title).setTextColorRes(R.color.text_color)
                findViewById<TextView>(R.id.textview_placeholder_description).setTextColorRes(R.color.text_color)
            }
            else -> showViews = false
        }
        // For a type not listed above the inner views stay hidden, but the given views are still
        // hidden and the container is still shown below.
        if (showViews) {
            findViewById<LinearLayout>(R.id.layout_placeholder_views).visibility = View.VISIBLE
        }

        // Hides the views the placeholder replaces, here the grid.
        for (view in views) {
            view.visibility = View.GONE
        }
        // Finally the placeholder container itself is made visible.
        visibility = View.VISIBLE
    }

    /**
     * Filtered list for the query and sort; search always awaits it, so it is the only list needed
     * unless the sort type is 5.
     */
    override fun onAppsFiltered(list: ArrayList<Article>) {
        loadedFlags[SECONDARY_FLAG] = true

        secondaryApps = list
        refreshResults()
    }

    @Suppress("DEPRECATION")
    private fun updateLayoutForOrientation(orientation: Int, initializing: Boolean) {

        // The window is sized to the full screen width and the display height; defaultDisplay and
        // getSize are deprecated, hence the suppression.
        val width = screenWidth
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        val height = size.y

        window.setLayout(width, height)

        columnCount = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> AppSettings.portraitSpanCount
            Configuration.ORIENTATION_LANDSCAPE -> AppSettings.landscapeSpanCount
            else -> AppSettings.portraitSpanCount
        }
        val defaultMargin = getDimension(R.dimen.double_padding_margin)
        val viewWidth = screenWidth - defaultMargin.toInt()
        // Integer division spreads the usable width over the columns; for example, width 1080
        // minus a margin of 32 gives 1048, and 4 columns make 262 per item, with any remainder
        // dropped.
        itemWidth = viewWidth / columnCount

        // Reloads only when the column count actually changes, keeping the typed text. During
        // onCreate the reload is skipped because onCreate calls search("") itself right after.
        if (!initializing && columnCount != previousColumnCount) {
            search(searchText)
        }

        // Updated on every call so the next comparison is against the columns now in use.
        previousColumnCount = columnCount
    }

    override fun onItemClick(view: View, app: Article) {}

    /**
     * A checked box selects the app through the presenter and an unchecked one calls stopApp; the
     * grid is not rebuilt here.
     */
    override fun onItemCheck(view: View, app: Article, state: Boolean) {
        if (state) {
            dataPresenter.selectApp(app)
        } else {
            dataPresenter.stopApp(app)
        }
    }

    override fun onItemAdded(app: Article) {
        FavoritesFragment.setNeedsReload(true)
    }

    override fun onClear() {}

    /**
     * Called on every redraw, so the keyboard closes once results are shown.
     */
    private fun hideKeyboard() {
        UIUtil.hideKeyboard(
                this,
                findViewById<CoordinatorLayout>(R.id.layout_add_to_favorites_parent))
    }

    /**
     * Only sortType is compared, so picking the same type again does nothing, even if the option
     * differs in other fields.
     */
    override fun onSortSelected(sortBy: SortOption) {
        if (sortBy.sortType == myApplication.addToFavoritesSortBy.sortType) {
            return
        }

        myApplication.addToFavoritesSortBy = sortBy
        // The choice is kept in the application object for this session and saved through
        // AppStorage, then the current query is re-run in the new order.
        AppStorage.saveAddToFavoritesSortBy(this, sortBy)
        search(searchText)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Inflates into the toolbar's own menu rather than the menu passed in, and forces optional
        // icons to show.
        menuInflater.inflate(R.menu.menu_add_to_favorites, findViewById<Toolbar>(R.id.toolbar).menu)
        findViewById<Toolbar>(R.id.toolbar).menu.setOptionalIconsVisible(true)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return if (item != null && item.itemId == R.id.menu_add_to_favorites_sort) {
            // The sort entry opens SortDialog in add-to-favorites mode, and this activity receives
            // the choice in onSortSelected.
            SortDialog(this, this).showSortDialog(FavoritesMode.ADD_TO_FAVORITES)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Starts a new round of loading for the query; each call replaces the previous results once
     * the new lists arrive.
     */
    fun search(text: String) {

        // Clearing the flags and lists first keeps lists from a previous query from being merged
        // with the new ones.
        loadedFlags.clear()
        secondaryApps.clear()
        primaryApps.clear()

        // This sort type also needs the primary list before results are shown
        if (myApplication.addToFavoritesSortBy.sortType == 5) {

            // With this sort type both callbacks must arrive before drawing. onFavoritesFound sets
            // PRIMARY_FLAG and onAppsFiltered sets SECONDARY_FLAG.
            loadedFlags[PRIMARY_FLAG] = false
            loadedFlags[SECONDARY_FLAG] = false

            // The extra request for the primary list, sent only for sort type 5.
            dataPresenter.searchApps(text, myApplication.addToFavoritesSortBy)
        } else {

            // Any other sort type waits on the filtered list alone.
            loadedFlags[SECONDARY_FLAG] = false
        }

        // The filtered request is made for every sort type.
        dataPresenter.filterApps(text, null, myApplication.addToFavoritesSortBy)
    }
}

/**
 * Re-runs the search with no filter; the text in the field is not cleared.
 */
fun AddToFavoritesActivity.resetSearch() {
    this.search("")
}

/**
 * Repeats the search with the trimmed text currently in the field.
 */
fun AddToFavoritesActivity.searchWithCurrentText() {
    this.search(this.searchText)
}

/**
 * Showing targets the search field. Hiding first moves focus to the parent layout so the field no
 * longer holds it, then closes the keyboard.
 */
fun AddToFavoritesActivity.toggleKeyboard(show: Boolean) {

    when {
        show -> {
            UIUtil.showKeyboard(
                    this,
                    findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites))
        }
        else -> {
            findViewById<CoordinatorLayout>(R.id.layout_add_to_favorites_parent).requestFocus()
            UIUtil.hideKeyboard(
                    this,
                    findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites))
        }
    }
}
