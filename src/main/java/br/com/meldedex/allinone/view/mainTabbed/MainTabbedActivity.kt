/*
 * Hosts a three-tab pager of the all-apps, favorites and category fragments, with a search box, a
 * toolbar menu and a banner ad that is requested only in portrait. Search text goes from the box
 * through searchWithDelay into the presenter's filter and search calls and into filterCategories.
 * The presenter answers through the ItemListener callbacks, which hand each result list to the
 * shared fragment instances from getInstance(). onCreate must run before the other methods,
 * because it sets the lateinit presenter, application and menu helper. updateColumnCount keeps
 * spanCount and itemWidth in step with the orientation.
 */
package br.com.meldedex.allinone.view.mainTabbed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.app.MyApplication
import app.receiver.AppSettings
import app.model.article.Article
import app.model.category.Category
import app.model.sort.SortOption
import app.model.status.Status
import app.presenter.AppPresenter
import app.presenter.ItemListener
import app.util.getDimension
import app.util.screenWidth
import app.cache.types.AppStorage
import br.com.meldedex.allinone.view.about.AboutActivity
import ads.AdCallbacks
import ads.InterstitialManager
import analytics.FirebaseLogger
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import br.com.meldedex.allinone.view.category.CategoryListActivity
import ui.allapps.AllAppsFragment
import app.category.ui.CategoryFragment
import app.favorites.add.FavoritesFragment
import app.favorites.dialog.DialogDismissListener
import app.favorites.dialog.FilterCheckController
import app.favorites.mode.FavoritesMode
import app.favorites.mode.SortDialog
import br.com.meldedex.allinone.view.settings.SettingsActivity
import app.util2.DialogFactory
import app.util2.PermissionHelper
import app.util2.ShortcutCreator
import com.google.android.gms.ads.AdRequest
import com.google.android.material.snackbar.Snackbar
import app.ui.menu.KeyboardCloseListener
import app.ui.menu.ContextMenuHandler
import app.ui.menu.MainPagerAdapter
import app.ui.menu.SearchAppsFunction
import app.ui.menu.HideKeyboardFunction
import app.ui.menu.SearchCloseFunction
import app.ui.menu.SearchFocusFunction
import app.ui.menu.SearchLogRunnable
import app.ui.menu.TabPageChangeListener
import common.ext.isOnline
import common.ext.setOptionalIconsVisible
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil
import kotlinx.android.synthetic.main.activity_main_tabbed.*
import kotlinx.android.synthetic.main.dialog_group.view.*

class MainTabbedActivity :
    BaseActivity(),
    ItemListener,
    ContextMenuHandler.ContextMenuListener,
    FilterCheckController.OnFilterChangedListener,
    SortDialog.OnSortSelectedListener {

    // Builds and handles the long-press menus; created in onCreate with this activity passed as
    // both arguments.
    private lateinit var contextMenuHelper: ContextMenuHandler

    @JvmField var saveTabRunnable: Runnable? = null
    var itemWidth: Int = 0
        private set
    // Search, filter and launch requests all go through this presenter, and its controller's
    // application holds the app and category lists that filterCategories and the refresh methods
    // read.
    private lateinit var dataPresenter: AppPresenter

    lateinit var myApplication: MyApplication
        private set
    // Holds the pending SearchLogRunnable so that the next keystroke can cancel it; searchHandler
    // posts nothing else.
    private var searchRunnable: Runnable? = null
    private var searchHandler: Handler = Handler()
    @JvmField var handler: Handler = Handler()
    // Grid column count for the current orientation, taken from AppSettings in onCreate and in
    // updateColumnCount.
    var spanCount: Int = AppSettings.portraitSpanCount
        private set
    // Column count from the previous updateColumnCount call; a difference from spanCount makes the
    // fragments reload.
    private var lastSpanCount = spanCount
    // The text is trimmed, so "  mail " searches for "mail" and a box holding only spaces gives an
    // empty string.
    val searchText: String
        get() = searchedittext_main_tabbed.text.trim().toString()

    // Removes the bottom padding kept for the banner as well as hiding it, so the pages use the
    // full height.
    private fun hideAdView() {
        view_pager_main_tabbed.setPadding(0, 0, 0, 0)
        adview_banner_main_tabbed.visibility = View.GONE
    }

    fun hideKeyboard() {
        UIUtil.hideKeyboard(this, layout_main_tabbed_parent)
    }

    // Hides the keyboard before the all-apps fragment rebuilds its group layouts.
    override fun notifyChanged() {
        hideKeyboard()
        AllAppsFragment.getInstance().updateGroupLayouts()
    }

    // Leaves the box text as it is and runs an empty search, which keeps every category because
    // contains("") is true.
    fun clearSearch() {
        hideKeyboard()
        searchWithDelay("")
    }

    // The search runs at once on every change. Any pending delayed runnable is then cancelled and
    // re-posted, so only text left unchanged for 3 s reaches SearchLogRunnable.
    fun onSearchTextChanged() {
        val text = searchText
        searchWithDelay(text)
        searchHandler.removeCallbacks(searchRunnable)
        if (text.isNotBlank()) {
            searchRunnable = SearchLogRunnable(this, text)
            searchHandler.postDelayed(searchRunnable, 3000L)
        }
    }

    // Counts this open toward the interstitial, opens the app, then reports the launch to the
    // presenter; it runs only from launchInstalledApp's warning callback.
    private fun openAppWithAds(app: Article) {
        InterstitialManager.countAndShow()
        MyApplication.openApp(this, app)
        dataPresenter.launchApp(app)
    }

    private fun showAdView() {
        // The pager gets bottom padding equal to the large-banner dimension, so no page content
        // sits under the visible banner.
        val padding = getDimension(R.dimen.padding_for_large_banner).toInt()
        view_pager_main_tabbed.setPadding(0, 0, 0, padding)
        adview_banner_main_tabbed.visibility = View.VISIBLE
    }

    fun updateSearchFocus(hasFocus: Boolean) {
        if (hasFocus) {
            UIUtil.showKeyboard(
                this,
                searchedittext_main_tabbed
            )
        } else {
            // The parent layout takes focus first, so the box no longer holds focus once the
            // keyboard is hidden.
            layout_main_tabbed_parent.requestFocus()
            UIUtil.hideKeyboard(
                this,
                searchedittext_main_tabbed
            )
        }
    }

    // Logs the app, then refreshes the recent group after 500 ms and the most-used group after 750
    // ms.
    override fun onItemUpdated(app: Article) {
        FirebaseLogger.logAppEvent(this, "app_open", app)
        Handler().postDelayed(DelayedRunnable(0, this), 500L)
        Handler().postDelayed(DelayedRunnable(1, this), 750L)
    }

    override fun onClear() {}

    override fun onRemoveFromFavorites(app: Article) {
        dataPresenter.stopApp(app)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The helper handles every item, yet the returned result still comes from the superclass.
        contextMenuHelper.handleMenuItem(item)
        return super.onContextItemSelected(item)
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, view, menuInfo)
        contextMenuHelper.populateMenu(menu, view)
    }

    override fun onSortSelected(sortBy: SortOption) {
        // Only sortType is compared, so picking the current type again changes nothing and does
        // not search.
        if (sortBy.sortType == myApplication.sortBy.sortType) {
            return
        }
        myApplication.sortBy = sortBy
        // The new sort is kept in the application for this session and saved to storage, then the
        // current text is searched again with it.
        AppStorage.saveSortBy(this, sortBy)
        hideKeyboard()
        searchWithDelay(searchText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tabbed)
        myApplication = applicationContext as MyApplication
        MyApplication.redirectIfNoApps(this, myApplication)
        // The screen-lock request flag is reset both in memory and in storage on every creation.
        myApplication.screenLockRequested = false
        AppStorage.saveScreenLockRequested(this, myApplication.screenLockRequested)
        contextMenuHelper = ContextMenuHandler(this, this)
        dataPresenter = AppPresenter(this, this)
        // Picks the starting column count; updateColumnCount below sets it again and also sizes
        // the items.
        spanCount = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> AppSettings.portraitSpanCount
            Configuration.ORIENTATION_LANDSCAPE -> AppSettings.landscapeSpanCount
            else -> AppSettings.portraitSpanCount
        }
        lastSpanCount = spanCount
        setupToolbarBackButton(false)
        searchedittext_main_tabbed.text.clear()
        searchedittext_main_tabbed.setFocusMethod(SearchFocusFunction(this))
        searchedittext_main_tabbed.setSearchMethod(SearchAppsFunction(this))
        searchedittext_main_tabbed.setCloseMethod(SearchCloseFunction(this))
        searchedittext_main_tabbed.setKeyboardEnterMethod(HideKeyboardFunction(this))
        val dispatcher = KeyboardCloseListener(this)
        // Keyboard visibility is detected through window resizes
        if ((window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST and WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            // The adjust bits are masked and the activity throws only when they equal
            // SOFT_INPUT_ADJUST_NOTHING, before any listener is registered.
            throw IllegalArgumentException("Parameter:activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized")
        }
        KeyboardVisibilityEvent.setEventListener(this, dispatcher)
        // initialLoad must be true here: the pager has no adapter yet, and the reload branch casts
        // the adapter.
        updateColumnCount(resources.configuration.orientation, true)
        // List order sets the tab order, so myApplication.currentTab indexes into it; the
        // callbacks reach these same instances through getInstance().
        val fragmentList = ArrayList<BaseFragment>(
            listOf(
                AllAppsFragment.getInstance(),
                FavoritesFragment.getInstance(),
                CategoryFragment.getInstance()
            )
        )
        val pagerAdapter = MainPagerAdapter(this, fragmentList, supportFragmentManager)
        // Clearing the adapter and the page listeners before setting new ones leaves exactly one
        // TabPageChangeListener attached.
        view_pager_main_tabbed.adapter = null
        view_pager_main_tabbed.clearOnPageChangeListeners()
        // The limit is one less than the fragment count, which keeps every page attached while
        // another tab is shown.
        view_pager_main_tabbed.offscreenPageLimit = fragmentList.size - 1
        view_pager_main_tabbed.adapter = pagerAdapter
        tab_layout_main_tabbed.setupWithViewPager(view_pager_main_tabbed)
        view_pager_main_tabbed.addOnPageChangeListener(TabPageChangeListener(this, this))
        // Restores the saved tab without a scroll animation.
        view_pager_main_tabbed.setCurrentItem(myApplication.currentTab, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates into the toolbar's own menu rather than the menu argument; returning true keeps
        // the menu shown.
        menuInflater.inflate(R.menu.menu_main_tabbed, toolbar.menu)
        toolbar.menu.setOptionalIconsVisible(true)
        return true
    }

    override fun onItemAdded(app: Article) {
        Snackbar.make(
            layout_main_tabbed_parent,
            getString(R.string.main_added_to_favorites, app.name),
            Snackbar.LENGTH_LONG
        ).show()
        // Searching again with the current text lets the lists reflect the new favorite.
        searchApps(searchText)
    }

    override fun onItemDeleted(app: Article) {
        Snackbar.make(
            layout_main_tabbed_parent,
            getString(R.string.main_removed_from_favorites, app.name),
            Snackbar.LENGTH_LONG
        ).show()
        // Searching again with the current text lets the lists drop the removed favorite.
        searchApps(searchText)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Columns and ad state update before the superclass handles the change.
        updateColumnCount(newConfig.orientation, false)
        super.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        val appTheme = myApplication.appTheme
        // The theme is applied again on every resume, so theme changes made in other screens show
        // up on return.
        appTheme.applyTheme(this, this, layout_main_tabbed_parent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each known item logs its name under "menu_main" before acting; unknown ids fall back to
        // the superclass result.
        var handled = false
        when (item.itemId) {
            R.id.menu_sort -> {
                FirebaseLogger.logMenuItem(this, "menu_main", "sort_by")
                SortDialog(this, this).showSortDialog(FavoritesMode.DEFAULT)
                handled = true
            }
            R.id.menu_show_groups -> {
                FirebaseLogger.logMenuItem(this, "menu_main", "show_groups")
                val groupController = FilterCheckController(this, this)
                // dialog starts as null so the OK lambda can capture it before createDialog
                // returns; by the time OK is tapped it holds the created dialog.
                var dialog: Dialog? = null
                val inflater = groupController.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.dialog_group, null)
                // The theme is applied to the inflated dialog view, with null as the second
                // argument.
                groupController.app.appTheme.applyTheme(groupController.context, null, view.layout_group)
                groupController.bindCheckBox(view.checkbox_group_most_used, Status.Constants.value)
                // The 1 here must match the value used for the recent group in onRecentAppsLoaded.
                // Status.Constants.value likewise pairs with the most-used group.
                groupController.bindCheckBox(view.checkbox_group_recent, 1)
                val onOkClick: () -> Unit = { dialog?.dismiss() }
                val dialogContext = groupController.context
                val title = dialogContext.getString(R.string.group_title)
                dialog = DialogFactory.createDialog(
                    dialogContext,
                    true,
                    title,
                    positiveText = groupController.context.getString(R.string.ok),
                    positiveColor = R.color.colorPrimary,
                    positiveListener = { _, _ -> onOkClick() },
                    view = view
                )
                dialog.window?.setBackgroundDrawableResource(groupController.app.appTheme.backgroundColorRes)
                // The listener runs on every dismissal, whether by OK or any other route, and
                // receives the controller that owns the checkbox bindings.
                dialog.setOnDismissListener(DialogDismissListener(groupController))
                dialog.show()
                handled = true
            }
            R.id.menu_main_about -> {
                FirebaseLogger.logMenuItem(this, "menu_main", "about")
                startActivity(Intent(this, AboutActivity::class.java))
                handled = true
            }
            R.id.menu_main_settings -> {
                FirebaseLogger.logMenuItem(this, "menu_main", "settings")
                startActivity(Intent(this, SettingsActivity::class.java))
                handled = true
            }
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    fun searchApps(searchFor: String) {
        // Searches with the sort currently kept in the application.
        dataPresenter.searchApps(searchFor, myApplication.sortBy)
    }

    private fun searchWithDelay(text: String) {
        // Filters apps and categories at once, then posts the presenter's search 6 ms later on a
        // new Handler for the calling thread's looper, so the search runs after the current
        // message.
        filterApps(text)
        filterCategories(text)
        Handler().postDelayed({ searchApps(text) }, 6L)
    }

    fun filterApps(searchFor: String) {
        // Passes null as the second filter argument, together with the current sort.
        dataPresenter.filterApps(searchFor, null, myApplication.sortBy)
    }

    // Filters, sorts and posts categories to the UI thread without going through the presenter's
    // search.
    fun filterCategories(searchFor: String) {
        val sortBy = myApplication.sortBy
        val controller = dataPresenter.controller
        // Matching ignores case, so "GAM" matches "Games"; an empty query keeps every category.
        var filtered: List<Category> = controller.application.categories.filter { it.name.contains(searchFor, true) }
        // The custom and default sorts follow the saved order (sortWeight); ties keep the database
        // order. 3 is A to Z and 4 is Z to A, as for the sites.
        when (sortBy.sortType) {
            // Other sort types fall through the when and keep the filtered list in the
            // application's order.
            SortOption.Constants.value, 5 -> filtered = filtered.sortedBy { it.sortWeight }
            3 -> filtered = filtered.sortedBy { it.name }
            4 -> filtered = filtered.sortedByDescending { it.name }
        }
        val filteredList = ArrayList<Category>()
        filteredList.addAll(filtered)
        // The cast requires the controller's listener to be an AppPresenter; any other type throws
        // ClassCastException.
        val presenter = controller.listener as AppPresenter
        presenter.activity.runOnUiThread { presenter.view.onCategoriesLoaded(filteredList) }
    }

    fun openCategory(category: Category) {
        // Counts the open toward the interstitial and passes the whole category as the extra under
        // CategoryListActivity.extraKey.
        InterstitialManager.countAndShow()
        val intent = Intent(this, CategoryListActivity::class.java)
        intent.putExtra(CategoryListActivity.extraKey, category)
        startActivity(intent)
    }

    // Only apps with readCount above zero are listed.
    fun refreshRecentApps() {
        val controller = dataPresenter.controller
        val openedApps = controller.application.apps.filter { it.readCount > 0 }
        // The name sort comes first and sortedByDescending is stable, so equal lastRead values
        // stay in name order: C(lastRead 9), A(5), B(5) comes out as C, A, B.
        val recent = openedApps.sortedBy { it.name }.sortedByDescending { it.lastRead }
        val recentApps = ArrayList<Article>()
        recentApps.addAll(recent)
        val presenter = controller.listener as AppPresenter
        // The recent list goes through onRecentAppsLoaded, which fills the recent group.
        presenter.activity.runOnUiThread { presenter.view.onRecentAppsLoaded(recentApps) }
    }

    fun refreshMostUsedApps() {
        val controller = dataPresenter.controller
        val openedApps = controller.application.apps.filter { it.readCount > 0 }
        // Stable sort: apps with equal readCount keep their order in the application's app list.
        val mostUsed = openedApps.sortedByDescending { it.readCount }
        val mostUsedApps = ArrayList<Article>()
        mostUsedApps.addAll(mostUsed)
        val presenter = controller.listener as AppPresenter
        // The most-used list goes through onMostUsedAppsLoaded, which fills the most-used group.
        presenter.activity.runOnUiThread { presenter.view.onMostUsedAppsLoaded(mostUsedApps) }
    }

    // The favorites found feed the favorites tab.
    override fun onFavoritesFound(arrResult: ArrayList<Article>) {
        FavoritesFragment.getInstance().showApps(arrResult)
    }

    override fun onMostUsedAppsLoaded(arrResult: ArrayList<Article>) {
        val allAppsFragment = AllAppsFragment.getInstance()
        // The views are looked up in the fragment's rootView, so that fragment's view must already
        // exist when the result arrives.
        val recyclerView = allAppsFragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_all_group_most_used)
        val layout = allAppsFragment.rootView.findViewById<LinearLayout>(R.id.layout_all_group_most_used)
        allAppsFragment.populateGroupRecycler(
            arrResult,
            recyclerView,
            layout,
            Status.Constants.value
        )
    }

    override fun onRecentAppsLoaded(arrResult: ArrayList<Article>) {
        val allAppsFragment = AllAppsFragment.getInstance()
        val recyclerView = allAppsFragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_all_group_recent)
        // Uses the recent group's recycler and layout, keyed by 1.
        val layout = allAppsFragment.rootView.findViewById<LinearLayout>(R.id.layout_all_group_recent)
        allAppsFragment.populateGroupRecycler(
            arrResult,
            recyclerView,
            layout,
            1
        )
    }

    override fun onAppsFiltered(arrResult: ArrayList<Article>) {
        // Filtered apps go to the all-apps tab.
        AllAppsFragment.getInstance().showApps(arrResult)
    }

    override fun onCategoriesLoaded(arrResult: ArrayList<Category>) {
        // Categories from filterCategories arrive here and go to the category tab.
        CategoryFragment.getInstance().showCategories(arrResult)
    }

    override fun onOpen(app: Article) {
        // Opening from a list goes through the same connection check as any other launch.
        launchInstalledApp(app)
    }

    override fun onAddShortcut(app: Article) {
        // The shortcut is added only inside the callback for the launcher's install-shortcut
        // permission request.
        PermissionHelper.requestPermissions(
            this,
            arrayOf("com.android.launcher.permission.INSTALL_SHORTCUT")
        ) {
            ShortcutCreator.addShortcut(this, app)
        }
    }

    override fun onAddToFavorites(app: Article) {
        // Adding a favorite is passed to the presenter as a selection; its result comes back
        // through onItemAdded.
        dataPresenter.selectApp(app)
    }

    fun launchInstalledApp(app: Article) {
        // When isOnline() is false, a no-connection message is shown and the app is not opened.
        if (!isOnline()) {
            Snackbar.make(
                layout_main_tabbed_parent,
                getString(R.string.placeholder_no_connection_description_full),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }
        // When online, showDisableWarning decides when its callback runs openAppWithAds.
        MyApplication.showDisableWarning(this, app) { openAppWithAds(app) }
    }

    // Example: a screen width of 1080 px, padding of 32 px and 3 columns give itemWidth = 1048 / 3
    // = 349, with integer division dropping the remainder.
    private fun updateColumnCount(orientation: Int, initialLoad: Boolean) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val adView = adview_banner_main_tabbed
            // In portrait a new banner request is made on every call, and the listener gets
            // showAdView and hideAdView; orientations other than portrait and landscape leave the
            // banner as it is.
            adView.loadAd(AdRequest.Builder().build())
            adView.adListener = AdCallbacks(::showAdView, ::hideAdView)
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideAdView()
        }
        spanCount = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> AppSettings.portraitSpanCount
            Configuration.ORIENTATION_LANDSCAPE -> AppSettings.landscapeSpanCount
            else -> AppSettings.portraitSpanCount
        }
        val padding = getDimension(R.dimen.default_padding_margin).toInt()
        val screenWidth = screenWidth
        val availableWidth = screenWidth - padding
        itemWidth = availableWidth / spanCount
        // Fragments reload only after the first call, and only when the column count actually
        // changed, for example portrait 3 to landscape 5.
        if (!initialLoad && spanCount != lastSpanCount) {
            val currentTab = view_pager_main_tabbed.currentItem
            val pagerAdapter = view_pager_main_tabbed.adapter as MainPagerAdapter
            val arrFragments = pagerAdapter.fragments
            arrFragments.indices.forEach {
                arrFragments[it].hasLoaded = false
            }
            // Only the visible tab reloads now; every other fragment keeps hasLoaded false.
            arrFragments[currentTab].reload()
        }
        lastSpanCount = spanCount
    }

    // which 0 refreshes the recent apps and 1 the most-used apps; any other value does nothing.
    // activity is cast back to MainTabbedActivity when run.
    private inner class DelayedRunnable(
        private val which: Int,
        private val activity: Any
    ) : Runnable {
        override fun run() {
            when (which) {
                0 -> (activity as MainTabbedActivity).refreshRecentApps()
                1 -> (activity as MainTabbedActivity).refreshMostUsedApps()
            }
        }
    }

    companion object {
        val shortcutAppId: String = "shortcut_app_id"
    }
}
