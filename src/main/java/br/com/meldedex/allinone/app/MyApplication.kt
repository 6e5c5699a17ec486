/*
 * Holds process-wide state and shared helpers for activities. Each field starts from the default
 * of its AppStorage key, and the article, history and category lists start empty. Activities cast
 * applicationContext to this class and call redirectIfNoApps first. The other helpers warn before
 * acting on articles listed by DisabledIds, and open an article either in an external handler or
 * in WebViewActivity.
 */
package br.com.meldedex.allinone.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.cache.types.AppStorage
import app.config.DisabledIds
import app.model.article.Article
import app.model.category.Category
import app.model.history.History
import app.model.level.Level
import app.model.sort.SortOption
import app.model.status.Status
import app.ui.theme.ThemeHelper
import app.util2.BrowserLauncher
import app.util2.DialogFactory
import app.util.containsInt
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity

class MyApplication : MultiDexApplication() {
    var selectedApp: Article? = null
    var lastApp: Article? = null
    /**
     * Each `as` cast throws at startup if the stored default has another type; for the generic
     * collections only the raw ArrayList or HashMap type is checked.
     */
    var groups = AppStorage.Key.ARR_CHECKED_GROUP.defaultValue as ArrayList<Status>
    var expandedGroups = AppStorage.Key.MAP_EXPANDED_GROUP.defaultValue as HashMap<Int, Boolean>
    var sortBy = AppStorage.Key.SORT_BY.defaultValue as SortOption
    var addToFavoritesSortBy = AppStorage.Key.ADD_TO_FAVORITES_SORT_BY.defaultValue as SortOption
    var appTheme = AppStorage.Key.THEME.defaultValue as ThemeHelper
    var currentTab = AppStorage.Key.CURRENT_TAB.defaultValue as Int
    var screenLock = AppStorage.Key.SCREEN_LOCK.defaultValue as Level
    var screenLockPassword = AppStorage.Key.SCREEN_LOCK_PASSWORD.defaultValue as String?
    var openCurrentApp = AppStorage.Key.OPEN_CURRENT_APP.defaultValue as Boolean
    var currentAppId = AppStorage.Key.CURRENT_APP_ID.defaultValue as Int
    var appItems = arrayListOf<History>()
    /**
     * An empty list here is what redirectIfNoApps treats as having no data.
     */
    var apps = arrayListOf<Article>()
    var categories = arrayListOf<Category>()
    var screenLockRequested = AppStorage.Key.SCREEN_LOCK_REQUESTED.defaultValue as Boolean

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        MultiDex.install(this)
    }

    companion object {
        // Apps with these ids always open in the in-app WebView
        @JvmField
        val ignoredIds = intArrayOf(30, 6)

        /**
         * Runs continueMethod at once unless the article id is in DisabledIds; then it shows a
         * dialog naming the article and runs continueMethod only from the positive button, so
         * dismissing the dialog any other way skips the action.
         */
        fun showDisableWarning(context: Context, app: Article, continueMethod: () -> Unit) {
            val listener = ContinueOnClickListener(continueMethod)

            if (DisabledIds.getAppIds().containsInt(app.id))
                DialogFactory.createDialog(
                    context, titleText = app.name,
                    messageText = context.getString(R.string.message_app_to_disable_soon, app.name),
                    positiveText = context.getString(R.string.ok),
                    positiveListener = listener,
                    positiveColor = R.color.colorPrimary
                ).show()
            else continueMethod()
        }

        /**
         * Returns true when articles are loaded; otherwise it starts the splash screen in a fresh
         * task that clears the current one, finishes the caller and returns false, so the caller
         * must stop its own setup.
         */
        fun redirectIfNoApps(activity: Activity, application: MyApplication): Boolean {
            if (application.apps.isEmpty()) {
                val intent = Intent(activity, SplashScreenActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                activity.startActivity(intent)
                activity.finish()

                return false
            }

            return true
        }

        fun openApp(activity: Activity, app: Article) {
            if (!ignoredIds.containsInt(app.id)) {
                // The https URI only tests whether some activity can view it; the URL actually
                // opened is app.url as given. Ids 30 and 6, or a URL no activity resolves, fall
                // through to WebViewActivity with the whole Article as an extra.
                val uri = Uri.parse("https://${app.url}")
                val implicitIntent = Intent(Intent.ACTION_VIEW, uri)
                val componentName = implicitIntent.resolveActivity(activity.packageManager)

                if (componentName != null) {
                    BrowserLauncher.openUrl(activity, app.url)
                    return
                }
            }

            val intent = Intent(activity, WebViewActivity::class.java).apply {
                putExtra(WebViewActivity.EXTRA_APP, app)
            }
            activity.startActivity(intent)
        }

        private class ContinueOnClickListener(private val continueMethod: () -> Unit): DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                continueMethod.invoke()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }
}
