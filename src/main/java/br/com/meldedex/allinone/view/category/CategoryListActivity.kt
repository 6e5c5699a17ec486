/*
 * Shows the apps of one category, taken from the launching intent, as a grid whose column count
 * follows the screen orientation. onCreate builds the context-menu handler and the presenter,
 * sizes the columns and asks the presenter to filter apps by the category id. The presenter
 * answers through onAppsFiltered, which rebuilds the adapter and grid or shows the blank-list
 * placeholder. Clicks and the context menu open an app only when online and after a warning
 * prompt, or add and remove favorites; the presenter's item callbacks report results with a
 * snackbar and flag other screens to reload.
 */
package br.com.meldedex.allinone.view.category

import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextMenu
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.receiver.AppSettings
import app.model.article.Article
import app.model.category.Category
import app.presenter.AppPresenter
import app.presenter.ItemListener
import ads.InterstitialManager
import analytics.FirebaseLogger
import app.ui.base.BaseActivity
import app.ui.base.ItemModel
import app.ui.base.LineItemAdapter
import app.util2.PermissionHelper
import app.util2.ShortcutCreator
import app.ui.menu.ContextMenuHandler
import ui.allapps.AllAppsFragment
import app.ui.app.AppAdapter
import app.favorites.add.FavoritesFragment
import app.errors.ErrorType
import app.util.getDimension
import app.util.screenWidth
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.app.MyApplication
import common.ext.isOnline
import common.ext.setTextColorRes

import com.google.android.material.snackbar.Snackbar

import kotlinx.android.synthetic.main.activity_category_list.*

import java.util.ArrayList

class CategoryListActivity : BaseActivity(), AppAdapter.AppListener, ItemListener, ContextMenuHandler.ContextMenuListener {


	/**
	 * Span count of the last layout, compared in updateColumnCount so a rotation refetches only
	 * when the column count really changes.
	 */
	private var mLastSpanCount = AppSettings.portraitSpanCount
	/**
	 * Pixel width of each grid cell, derived in updateColumnCount and used only when
	 * onAppsFiltered next builds an adapter.
	 */
	private var mItemWidth: Int = 0
	private var mSpanCount: Int = AppSettings.portraitSpanCount

	/**
	 * Category from the intent extras; its name is the title and its id is the filter.
	 */
	private var mCategory: Category? = null

	private lateinit var mApplication: MyApplication
	private lateinit var mContextMenuHandler: ContextMenuHandler
	private lateinit var mDataPresenter: AppPresenter

	/**
	 * Columns are recomputed before super is called, and because isFirstLoad is false a changed
	 * span count triggers a refetch.
	 */
	override fun onConfigurationChanged(configuration: Configuration) {
		updateColumnCount(configuration.orientation, false)
		super.onConfigurationChanged(configuration)
	}

	/**
	 * The handler acts on the chosen item first, and the superclass result is returned whatever
	 * the handler did.
	 */
	override fun onContextItemSelected(item: MenuItem): Boolean {
		mContextMenuHandler.handleMenuItem(item)
		return super.onContextItemSelected(item)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The window feature is requested after super.onCreate but before setContentView, since
		// features must be requested before content is set.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(
				R.layout.activity_category_list
		)
		mApplication = applicationContext as MyApplication
		MyApplication.redirectIfNoApps(this, mApplication)
		mContextMenuHandler = ContextMenuHandler(this, this)
		mDataPresenter = AppPresenter(this, this)
		// Portrait and undefined orientations use the portrait span count and landscape uses the
		// landscape one; updateColumnCount applies the same rule.
		mSpanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) AppSettings.portraitSpanCount else {
			if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) AppSettings.landscapeSpanCount else AppSettings.portraitSpanCount
		}
		mLastSpanCount = mSpanCount
		// The launching intent must carry a Category under extraKey, because the cast is to a
		// non-null type.
		mCategory = intent.extras?.get(CategoryListActivity.extraKey) as Category
		// The window spans the full width and wraps its height to the content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		layout_category_list_placeholder.visibility = View.GONE
		recyclerview_category_list.visibility = View.VISIBLE
		// isFirstLoad is true, so this call only sizes the cells and never refetches; the next
		// line does the single initial fetch.
		updateColumnCount(resources.configuration.orientation, true)
		refreshCategoryApps()
	}

	/**
	 * Example: a 1080 px screen, 32 px padding and 3 columns give (1080 - 32) / 3 = 349 px per
	 * cell, and integer division drops the remainder. Orientations other than portrait or
	 * landscape fall back to the portrait count.
	 */
	private fun updateColumnCount(orientation: Int, isFirstLoad: Boolean) {
		mSpanCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) AppSettings.portraitSpanCount else {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) AppSettings.landscapeSpanCount else AppSettings.portraitSpanCount
		}
		val padding = this.getDimension(R.dimen.double_padding_margin).toInt()
		val screenWidth = this.screenWidth - padding
		mItemWidth = screenWidth / mSpanCount
		// A refetch is needed because the span count and item width reach the grid only when
		// onAppsFiltered rebuilds the adapter.
		if (!isFirstLoad && mSpanCount != mLastSpanCount) refreshCategoryApps()
		mLastSpanCount = mSpanCount
	}

	/**
	 * Filters with an empty query, the category id and the application's sort order; results
	 * arrive asynchronously in onAppsFiltered. With a null category both the title and the id are
	 * null.
	 */
	private fun refreshCategoryApps() {
		textview_category_list_title.text = mCategory?.name
		mDataPresenter.filterApps("", mCategory?.id, mApplication.sortBy)
	}

	override fun onAddShortcut(app: Article) {
		// Shortcut creation is deferred to the block passed to PermissionHelper together with the
		// launcher shortcut permission.
		PermissionHelper.requestPermissions(this, arrayOf("com.android.launcher.permission.INSTALL_SHORTCUT")) {
			ShortcutCreator.addShortcut(this, app)
		}
	}

	override fun onAddToFavorites(app: Article) {
		// The result is reported back through onItemAdded.
		mDataPresenter.selectApp(app)
	}

	override fun onCategoriesLoaded(categories: ArrayList<Category>) {

	}

	override fun onClear() {

	}

	override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
		super.onCreateContextMenu(menu, view, menuInfo)
		mContextMenuHandler.populateMenu(menu, view)
	}

	override fun onItemAdded(app: Article) {
		// Confirms with the app's name and marks the favorites screen to reload its list.
		Snackbar.make(layout_category_list_parent, getString(R.string.main_added_to_favorites, app.name), Snackbar.LENGTH_LONG).show()
		FavoritesFragment.setNeedsReload(true)
	}

	override fun onItemCheck(view: View, app: Article, isChecked: Boolean) {

	}

	override fun onItemClick(view: View, app: Article) {
		launchAppWithCheck(app)
	}

	override fun onItemDeleted(app: Article) {
		Snackbar.make(layout_category_list_parent, getString(R.string.main_removed_from_favorites, app.name), Snackbar.LENGTH_LONG).show()
		FavoritesFragment.setNeedsReload(true)
	}

	override fun onItemUpdated(app: Article) {
		// Logs the open, marks the all-apps list to reload and closes this screen.
		FirebaseLogger.logAppEvent(this, "app_open", app)
		AllAppsFragment.setReloadPending(true)
		finish()
	}

	override fun onMostUsedAppsLoaded(apps: ArrayList<Article>) {

	}

	override fun onRecentAppsLoaded(apps: ArrayList<Article>) {

	}

	override fun onFavoritesFound(apps: ArrayList<Article>) {

	}

	/**
	 * A new adapter and layout manager are built for each result, so the current mItemWidth and
	 * mSpanCount take effect.
	 */
	override fun onAppsFiltered(apps: ArrayList<Article>) {
		val adapter = AppAdapter(this, LineItemAdapter.toLineItems(apps, ItemModel.ItemType.ITEM_GRID.code), mItemWidth, false, this)
		recyclerview_category_list.layoutManager = GridLayoutManager(this, mSpanCount)
		recyclerview_category_list.adapter = adapter

		if (apps.size == 0) setPlaceholderVisibility(ErrorType.CATEGORY_LIST_BLANK)
		else {
			// The list is shown again here because an earlier empty result may have hidden it
			// behind the placeholder.
			layout_category_list_placeholder.visibility = View.GONE
			recyclerview_category_list.visibility = View.VISIBLE
		}
	}

	override fun onOpen(app: Article) {
		launchAppWithCheck(app)
	}

	override fun onRemoveFromFavorites(app: Article) {
		// Removal goes through stopApp, and its result is reported back through onItemDeleted.
		mDataPresenter.stopApp(app)
	}

	/**
	 * When offline, only a snackbar is shown; when online, launching is deferred to the block
	 * passed to showDisableWarning.
	 */
	private fun launchAppWithCheck(app: Article) {
		if (this.isOnline()) {
			MyApplication.showDisableWarning(this, app) {
				launchApp(app)
			}
		} else Snackbar.make(layout_category_list_parent, getString(R.string.placeholder_no_connection_description_full), Snackbar.LENGTH_LONG)
				.show()
	}

	private fun launchApp(app: Article) {
		// The interstitial counter runs before the app opens, and then the presenter is told about
		// the launch.
		InterstitialManager.countAndShow()
		MyApplication.openApp(this, app)
		mDataPresenter.launchApp(app)
	}

	// Fills the placeholder for the given type, hides the list and shows the placeholder
	private fun setPlaceholderVisibility(type: ErrorType) {
		val placeholderView: View = layout_category_list_placeholder
		val hiddenViews = arrayOf<View>(recyclerview_category_list)

		// The inner views are reset on every call, so no click handler, background or refresh
		// listener from an earlier state remains.
		val placeholderViews = placeholderView.findViewById<LinearLayout>(R.id.layout_placeholder_views)
		placeholderViews.visibility = View.GONE
		placeholderViews.isClickable = false
		placeholderViews.background = null
		placeholderViews.setOnClickListener(null)
		val swipeRefresh = placeholderView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder)
		swipeRefresh.isEnabled = false
		swipeRefresh.setOnRefreshListener(null)

		val imageView = placeholderView.findViewById<ImageView>(R.id.imageview_placeholder_image)
		val titleView = placeholderView.findViewById<TextView>(R.id.textview_placeholder_title)
		val descriptionView = placeholderView.findViewById<TextView>(R.id.textview_placeholder_description)

		// These are the defaults. CATEGORY_NOT_FOUND and APPLICATION_NOT_FOUND keep the not-found
		// description, and only NO_INTERNET_CONNECTION changes the colour.
		var description = R.string.placeholder_not_found_description
		var textColor = R.color.text_color
		var isKnownType = true
		when (type) {
			ErrorType.NO_INTERNET_CONNECTION -> {
				placeholderViews.gravity = Gravity.CENTER
				imageView.setImageResource(R.drawable.ic_portable_wifi_off_128dp)
				titleView.setText(R.string.placeholder_no_connection_title)
				description = R.string.placeholder_no_connection_description
				textColor = R.color.grey_text
			}
			ErrorType.FAILED_TO_LOAD -> {
				placeholderViews.gravity = Gravity.CENTER
				imageView.setImageResource(R.drawable.ic_do_not_disturb_128dp)
				titleView.setText(R.string.placeholder_failed_to_load_title)
				description = R.string.placeholder_failed_to_load_description
			}
			ErrorType.CATEGORY_NOT_FOUND -> {
				placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
				imageView.setImageResource(R.drawable.ic_not_found_64dp)
				titleView.setText(R.string.placeholder_category_not_found_title)
			}
			ErrorType.APPLICATION_NOT_FOUND -> {
				placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
				imageView.setImageResource(R.drawable.ic_not_found_64dp)
				titleView.setText(R.string.placeholder_application_not_found_title)
			}
			ErrorType.FAVORITES_BLANK -> {
				placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
				imageView.setImageResource(R.drawable.ic_not_found_64dp)
				titleView.setText(R.string.placeholder_favorites_title)
				description = R.string.placeholder_favorites_description
			}
			ErrorType.CATEGORY_LIST_BLANK -> {
				placeholderViews.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
				imageView.setImageResource(R.drawable.ic_not_found_64dp)
				titleView.setText(R.string.placeholder_category_list_title)
				description = R.string.placeholder_category_list_description
			}
			else -> isKnownType = false
		}
		if (isKnownType) {
			descriptionView.setText(description)
			titleView.setTextColorRes(textColor)
			descriptionView.setTextColorRes(textColor)
			placeholderViews.visibility = View.VISIBLE
		}

		for (view in hiddenViews) {
			view.visibility = View.GONE
		}
		placeholderView.visibility = View.VISIBLE
	}

	companion object {
		/**
		 * Callers put the Category under this key in the launching intent, and onCreate reads it
		 * back from the extras.
		 */
		val extraKey get() = "category"
	}
}
