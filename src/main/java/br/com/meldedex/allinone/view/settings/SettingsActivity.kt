/*
 * Runs the settings screen, where the user picks a theme and a screen lock, toggles opening the
 * current app, deletes usage statistics or restores default settings. onCreate wires the rows to
 * click handlers, loads or hides the banner ad by orientation, and fills the texts from values
 * held on MyApplication, which this screen reads and updates alongside AppStorage. Choices come
 * back through the theme and screen-lock listener callbacks, and destructive actions go through
 * yes/no dialogs built by DialogFactory. Deleting statistics or restoring defaults sets a flag,
 * and the next back press then restarts the app from the splash screen instead of just closing
 * this screen.
 */
package br.com.meldedex.allinone.view.settings

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.R.id as ResourceIds
import br.com.meldedex.allinone.app.MyApplication
import app.model.article.Article
import app.model.category.Category
import app.model.status.Status
import app.model.pair.Pair
import app.model.level.Level
import app.model.sort.SortOption
import app.ui.theme.ThemeHelper
import app.presenter.AppPresenter
import app.presenter.ClearItemsTask
import app.presenter.ItemListener
import app.util.getDimension
import app.cache.types.AppStorage
import ads.AdCallbacks
import app.ui.base.BaseActivity
import app.screenlock.dialog.AppContextHolder
import ui.allapps.AllAppsFragment
import app.category.ui.CategoryFragment
import app.favorites.add.FavoritesFragment
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.HashMap
import common.ext.keepScreenOn
import app.settings.dialog.ThemeSelectionHolder
import app.settings.dialog.ChangePasswordListener
import app.settings.dialog.DismissDialogListener
import app.settings.dialog.SettingsSwitchListener
import app.util2.DialogFactory
import unnamed.SettingsClickHandler

/**
 * Acts as the listener for theme and screen-lock choices and for AppPresenter item events; of the
 * item events only onClear does any work.
 */
class SettingsActivity : BaseActivity(), AppContextHolder.Listener, ThemeSelectionHolder.ThemeListener, ItemListener {

	/**
	 * Set first in onCreate; every other method reads the current theme, screen lock and
	 * open-current-app flag from it, so none may run before that assignment.
	 */
	lateinit var myApplication: MyApplication
	/**
	 * Only used by the delete-statistics confirmation, to reach the controller and its application
	 * data.
	 */
	private lateinit var dataPresenter: AppPresenter
	/**
	 * Both flags start false and are only ever set to true, by onClear and reloadSavedState;
	 * onBackPressed checks them to decide whether to restart the app.
	 */
	private var statisticsDeleted = false
	private var settingsRestored = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_settings)
		keepScreenOn(false)

		myApplication = applicationContext as MyApplication
		// The application instance must be assigned before this call, since it is passed in.
		MyApplication.redirectIfNoApps(this, myApplication)

		dataPresenter = AppPresenter(this, this)

		setTitle(R.string.settings_title)

		setupToolbarBackButton()

		// applyTheme needs the layout from setContentView to find the parent CoordinatorLayout.
		applyTheme()

		// Each settings row gets its own handler, told apart by the number 0 to 3 passed along
		// with this activity.
		findViewById<TextView>(ResourceIds.textview_settings_theme).setOnClickListener(SettingsClickHandler(0, this));

		findViewById<TextView>(ResourceIds.textview_settings_screen_lock).setOnClickListener(SettingsClickHandler(1, this));

		findViewById<TextView>(ResourceIds.textview_settings_delete_statistics).setOnClickListener(SettingsClickHandler(2, this));

		findViewById<TextView>(ResourceIds.textview_settings_restore_default).setOnClickListener(SettingsClickHandler(3, this));

		// Uses the orientation in effect at creation; later rotations reach updateAdBanner through
		// onConfigurationChanged.
		updateAdBanner(resources.configuration.orientation)

		// Passing true attaches the switch listener once, after isChecked already has its stored
		// value, so setting the initial state does not reach the listener.
		refreshSettings(true)
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		updateAdBanner(newConfig.orientation)
		super.onConfigurationChanged(newConfig)
	}

	override fun onResume() {
		super.onResume()
		// Refreshed on every resume because the password branch of onScreenLockChosen leaves this
		// screen for ScreenLockPasswordActivity without updating the text itself.
		updateScreenLockText()
	}

	/**
	 * Portrait builds a new AdRequest and loads the banner each time it is called; the banner is
	 * then shown or hidden through the AdCallbacks, which receive showAdView and hideAdView.
	 * Landscape hides it at once, and any other orientation value changes nothing.
	 */
	private fun updateAdBanner(newOrientation: Int) {
		when (newOrientation) {
			Configuration.ORIENTATION_PORTRAIT -> {
				val adRequest = AdRequest.Builder()
										.build()
				val adView = findViewById<AdView>(ResourceIds.adview_banner_settings)
				adView.loadAd(adRequest)
				adView.adListener = AdCallbacks(::showAdView, ::hideAdView)
			}

			Configuration.ORIENTATION_LANDSCAPE -> {
				hideAdView()
			}
		}
	}

	/**
	 * Pads the bottom of the scroll view by padding_for_large_banner while the banner is visible;
	 * hideAdView drops that padding back to 0.
	 */
	private fun showAdView() {
		val padding = getDimension(R.dimen.padding_for_large_banner)
		findViewById<NestedScrollView>(ResourceIds.nested_scrollview_settings)
			.setPadding(0, 0, 0, padding.toInt())
		findViewById<AdView>(ResourceIds.adview_banner_settings)
			.visibility = View.VISIBLE
	}

	private fun hideAdView() {
		findViewById<NestedScrollView>(ResourceIds.nested_scrollview_settings)
			.setPadding(0, 0, 0, 0)
		findViewById<AdView>(ResourceIds.adview_banner_settings)
			.visibility = View.GONE
	}

	/**
	 * Applies the application's current theme to this activity and its root layout; called again
	 * after any theme change so the screen repaints.
	 */
	private fun applyTheme() {
		val theme = myApplication.appTheme
		theme.applyTheme(this, this, findViewById<CoordinatorLayout>(ResourceIds.layout_settings_parent))
	}

	private fun updateThemeText() {
		val textView = findViewById<TextView>(ResourceIds.textview_settings_theme)
		// Branches are checked in order, and any unknown mode falls back to the medium label. For
		// example, themeMode 2 gives the dark string, which is then put into the settings_theme
		// format.
		val text = when (myApplication.appTheme.themeMode) {
			ThemeHelper.Constants.value -> getString(R.string.theme_light)

			1 -> getString(R.string.theme_medium)

			2 -> getString(R.string.theme_dark)

			else -> getString(R.string.theme_medium)
		}
		textView.text = getString(R.string.settings_theme, text)
	}

	private fun updateScreenLockText() {
		val textView = findViewById<TextView>(ResourceIds.textview_settings_screen_lock)
		// Same pattern for the screen lock: 1 is system, 2 is password, and anything unmatched
		// reads as none.
		val text = when (myApplication.screenLock.value) {
			Level.Constants.value -> getString(R.string.screen_lock_none)

			1 -> getString(R.string.screen_lock_system)

			2 -> getString(R.string.screen_lock_password)

			else -> getString(R.string.screen_lock_none)
		}
		textView.text = getString(R.string.settings_screen_lock, text)
	}

	// THEME

	override fun onThemeSelected(theme: ThemeHelper) {
		// Choosing the theme already in use returns before saving or reapplying anything.
		if (theme.themeMode == myApplication.appTheme.themeMode) {
			return
		}
		myApplication.appTheme = theme
		AppStorage.saveTheme(this, myApplication.appTheme)
		updateThemeText()
		applyTheme()
	}

	override fun onScreenLockChosen(screenLock: Level) {
		// The password case is tested before the equality branch, so picking password while
		// password is already set does not return early but asks whether to change the password.
		// For any other value, picking the current one returns; otherwise, say going from 2 to 0,
		// the new level is stored and the saved password is cleared to null.
		when (screenLock.value) {
			2 -> {
				if (myApplication.screenLock.value == 2) {
					// Shared with the listeners so they can reach the dialog once it is created
					val dialog = Ref.ObjectRef<Dialog>()
					val changePasswordClickListener = ChangePasswordListener(this, dialog)
					val dismissClickListener = DismissDialogListener(dialog)
					val title = getString(R.string.screen_lock_password)
					val message = getString(R.string.screen_lock_password_change_password_message)
					val yes = getString(R.string.yes)
					val no = getString(R.string.no)
					dialog.element = DialogFactory.createDialog(this,
															 titleText = title,
															 messageText = message,
															 positiveText = yes,
															 positiveColor = R.color.colorPrimary,
															 positiveListener = changePasswordClickListener,
															 negativeText = no,
															 negativeColor = R.color.dark_red,
															 negativeListener = dismissClickListener)
					// The dialog takes the theme's background colour before it is shown.
					dialog.element.window?.setBackgroundDrawableResource(myApplication.appTheme.backgroundColorRes)
					dialog.element.show()
				}
				else {
					// The level is not saved here; choosing password only starts
					// ScreenLockPasswordActivity in the define-password state, after its reset().
					val state = ScreenLockPasswordActivity.State.DEFINE_PASSWORD
					val intent = Intent(this, ScreenLockPasswordActivity::class.java)
					ScreenLockPasswordActivity.reset()
					intent.putExtra("state", state)
					startActivity(intent)
				}
			}

			myApplication.screenLock.value -> {
				return
			}

			else -> {
				myApplication.screenLock = screenLock
				AppStorage.saveScreenLock(this, screenLock)
				myApplication.screenLockPassword = null
				// Stores the now-null password so a later load does not bring back the old one.
				AppStorage.saveScreenLockPassword(this, myApplication.screenLockPassword)
				updateScreenLockText()
			}
		}
	}

	fun showDeleteStatisticsDialog() {
		// Resets readCount and lastRead on every app, clears and saves appItems, then runs
		// ClearItemsTask on the UI thread. Throws ClassCastException if the controller's listener
		// is not an AppPresenter.
		val positiveClickListener = DialogInterface.OnClickListener { _, _ ->
			val controller = dataPresenter.controller
			// readCount and lastRead are cleared on the in-memory apps; only appItems is written
			// to storage here.
			val apps = controller.application.apps
			for (app in apps) {
				app.readCount = 0
				app.lastRead = null
			}
			controller.application.appItems.clear()
			AppStorage.saveAppItems(controller.context, controller.application.appItems)
			val presenter = controller.listener as AppPresenter
			presenter.activity.runOnUiThread(ClearItemsTask(presenter))
		}
		val title = getString(R.string.settings_title)
		val message = getString(R.string.settings_delete_statistics_message)
		val yes = getString(R.string.yes)
		val no = getString(R.string.no)
		DialogFactory.createDialog(this,
											titleText = title,
											messageText = message,
											messageColor = R.color.text_color,
											positiveText = yes,
											positiveColor = R.color.colorPrimary,
											positiveListener = positiveClickListener,
											negativeText = no,
											negativeColor = R.color.dark_red,
											negativeListener = NoOpClickListener).show()
	}

	override fun onClear() {
		// Each saved position list is overwritten with its key's default value; the cast assumes
		// those defaults are ArrayList<Pair>.
		AppStorage.savePositions(this, AppStorage.Key.ARR_POSITION.defaultValue as ArrayList<Pair>)
		AppStorage.saveFavoritesPositions(this, AppStorage.Key.ARR_FAVORITES_POSITION.defaultValue as ArrayList<Pair>)
		AppStorage.saveCategoriesPositions(this, AppStorage.Key.ARR_CATEGORIES_POSITION.defaultValue as ArrayList<Pair>)

		// Tells onBackPressed to restart the app.
		statisticsDeleted = true

		val title = getString(R.string.settings_title)
		val message = getString(R.string.settings_delete_statistics_done)
		val ok = getString(R.string.ok)
		DialogFactory.createDialog(this,
											titleText = title,
											messageText = message,
											positiveText = ok,
											positiveColor = R.color.colorPrimary).show()
	}

	fun showRestoreDefaultDialog() {
		// Restoring runs only when the user confirms; the done dialog is built after
		// reloadSavedState, so it already uses the restored default theme's background.
		val positiveClickListener = DialogInterface.OnClickListener { _, _ ->
			reloadSavedState()
			val title = getString(R.string.settings_title)
			val message = getString(R.string.settings_restore_default_done)
			val ok = getString(R.string.ok)
			val dialog = DialogFactory.createDialog(this,
														   titleText = title,
														   messageText = message,
														   positiveText = ok,
														   positiveColor = R.color.colorPrimary)
			dialog.window?.setBackgroundDrawableResource(myApplication.appTheme.backgroundColorRes)
			dialog.show()
		}
		val title = getString(R.string.settings_title)
		val message = getString(R.string.settings_restore_default_message)
		val yes = getString(R.string.yes)
		val no = getString(R.string.no)
		val dialog = DialogFactory.createDialog(this,
														   titleText = title,
														   messageText = message,
														   positiveText = yes,
														   positiveColor = R.color.colorPrimary,
														   positiveListener = positiveClickListener,
														   negativeText = no,
														   negativeColor = R.color.dark_red,
														   negativeListener = NoOpCancelListener)
		dialog.window?.setBackgroundDrawableResource(myApplication.appTheme.backgroundColorRes)
		dialog.show()
	}

	// DELETE STATISTICS

	object NoOpClickListener : DialogInterface.OnClickListener {
		/**
		 * Empty body: the negative button of the delete-statistics dialog takes no action of its
		 * own.
		 */
		override fun onClick(p0: DialogInterface?, p1: Int) {}
	}

	// RESTORE DEFAULT

	object NoOpCancelListener : DialogInterface.OnClickListener {
		/**
		 * Empty body: the negative button of the restore-default dialog takes no action of its
		 * own.
		 */
		override fun onClick(p0: DialogInterface?, p1: Int) {}
	}

	override fun onBackPressed() {
		// After deleting statistics or restoring defaults, the three fragment singletons are
		// marked as not loaded and the splash screen starts in a fresh task, since NEW_TASK with
		// CLEAR_TASK removes the existing activities; finish closes this one. Without either flag,
		// back behaves normally.
		if (statisticsDeleted || settingsRestored) {
			CategoryFragment.getInstance().hasLoaded = false
			AllAppsFragment.getInstance().hasLoaded = false
			FavoritesFragment.getInstance().hasLoaded = false
			val intent = Intent(this, SplashScreenActivity::class.java)
			intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
			startActivity(intent)
			finish()
		}
		else {
			super.onBackPressed()
		}
	}

	private fun reloadSavedState() {
		// Overwrites every listed AppStorage key with its default, each cast to the type its
		// matching save method takes.
		AppStorage.saveCheckedGroups(this, AppStorage.Key.ARR_CHECKED_GROUP.defaultValue as ArrayList<Status>)
		AppStorage.saveExpandedGroups(this, AppStorage.Key.MAP_EXPANDED_GROUP.defaultValue as HashMap<Int, Boolean>)
		AppStorage.saveSortBy(this, AppStorage.Key.SORT_BY.defaultValue as SortOption)
		AppStorage.saveAddToFavoritesSortBy(this, AppStorage.Key.ADD_TO_FAVORITES_SORT_BY.defaultValue as SortOption)
		AppStorage.saveTheme(this, AppStorage.Key.THEME.defaultValue as ThemeHelper)
		AppStorage.saveCurrentTab(this, AppStorage.Key.CURRENT_TAB.defaultValue as Int)
		AppStorage.saveOpenCurrentApp(this, AppStorage.Key.OPEN_CURRENT_APP.defaultValue as Boolean)
		AppStorage.saveCurrentAppId(this, AppStorage.Key.CURRENT_APP_ID.defaultValue as Int)
		AppStorage.saveScreenLock(this, AppStorage.Key.SCREEN_LOCK.defaultValue as Level)
		AppStorage.saveScreenLockPassword(this, AppStorage.Key.SCREEN_LOCK_PASSWORD.defaultValue as String?)
		AppStorage.saveScreenLockRequested(this, AppStorage.Key.SCREEN_LOCK_REQUESTED.defaultValue as Boolean)

		// The screen shows the application's copies, so they take the defaults too.
		myApplication.appTheme = AppStorage.Key.THEME.defaultValue as ThemeHelper
		myApplication.screenLock = AppStorage.Key.SCREEN_LOCK.defaultValue as Level
		myApplication.openCurrentApp = AppStorage.Key.OPEN_CURRENT_APP.defaultValue as Boolean

		// Read by onBackPressed so that leaving this screen restarts the app.
		settingsRestored = true

		// Passing false keeps the switch from getting a second listener; setting isChecked here
		// can still reach the one attached in onCreate if the value changes.
		refreshSettings(false)
		// Repaints with the default theme just assigned.
		applyTheme()
	}

	// Updates UI
	private fun refreshSettings(setCheckedListener: Boolean) {
		val openCurrentApp = findViewById<SwitchCompat>(ResourceIds.switch_settings_open_current_app)
		openCurrentApp.isChecked = myApplication.openCurrentApp

		updateThemeText()
		updateScreenLockText()

		// Only onCreate passes true, so the switch holds a single SettingsSwitchListener.
		if (setCheckedListener) {
			findViewById<SwitchCompat>(ResourceIds.switch_settings_open_current_app).setOnCheckedChangeListener(SettingsSwitchListener(this))
		}
	}

	/**
	 * These item callbacks of the listener interface have empty bodies; this screen does no work
	 * on them.
	 */
	override fun onFavoritesFound(arrResult: ArrayList<Article>) {
	}

	override fun onMostUsedAppsLoaded(arrResult: ArrayList<Article>) {
	}

	override fun onItemUpdated(app: Article) {
	}

	override fun onAppsFiltered(arrResult: ArrayList<Article>) {
	}

	override fun onItemAdded(app: Article) {
	}

	override fun onRecentAppsLoaded(arrResult: ArrayList<Article>) {
	}

	override fun onItemDeleted(app: Article) {
	}

	override fun onCategoriesLoaded(arrResult: ArrayList<Category>) {
	}
}
