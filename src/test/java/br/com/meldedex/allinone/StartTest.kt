/*
 * Robolectric tests of the splash route. They cover what a plain start opens, how data saved
 * through AppStorage is loaded back into the application object, how the system lock depends on a
 * secure keyguard, and how launcher shortcuts and the open-current-app setting choose a site.
 * Every test begins from AppRun.newProcess() in the @Before method. Within a test, AppRun.splash()
 * is called again and again to replay a start against whatever earlier steps saved.
 */
package br.com.meldedex.allinone

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.cache.types.AppStorage
import app.model.article.Article
import app.model.history.History
import app.model.level.Level
import app.model.pair.Pair
import app.model.sort.SortOption
import app.ui.theme.ThemeHelper
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun newProcess() = AppRun.newProcess()

    @Test
    fun launcherReachesTheMainScreenWithTheSites() {
        val next = AppRun.splash()!!
        assertEquals(MainTabbedActivity::class.java.name, next.component!!.className)
        val main = AppRun.start(MainTabbedActivity::class.java, next)
        val sites = main.findViewById<RecyclerView>(R.id.recyclerview_all)
        // The list's item count on a first start is fixed at 37, so a change to the built-in list
        // changes this assertion.
        assertEquals(37, sites.adapter!!.itemCount)
    }

    @Test
    fun savedStateComesBackOnTheNextStart() {
        val app = AppRun.app
        val used = Date(1_600_000_000_000)
        // Site 4's history, position and favourite position are saved separately. After the start
        // they are merged onto the same app entry; for example, priority 2 comes from Pair(4, 2).
        AppStorage.saveAppItems(app, arrayListOf(History(4, 7, used, true, used, 0)))
        AppStorage.savePositions(app, arrayListOf(Pair(4, 2)))
        AppStorage.saveFavoritesPositions(app, arrayListOf(Pair(4, 0)))
        AppStorage.saveCategoriesPositions(app, arrayListOf(Pair(13, 1)))
        AppStorage.saveTheme(app, ThemeHelper(2))
        AppStorage.saveSortBy(app, SortOption(3))
        AppStorage.saveCurrentTab(app, 1)
        // The assertions below read the application object after this start, so they show what it
        // loaded from storage.
        assertEquals(MainTabbedActivity::class.java.name, AppRun.splash()!!.component!!.className)

        val instagram = app.apps.first { it.id == 4 }
        assertEquals(listOf(7, used, true, used, 2, 0), listOf(instagram.readCount, instagram.lastRead, instagram.favorite, instagram.created, instagram.priority, instagram.favoritesPriority))
        // Category 13 takes its sortWeight of 1 from the saved position Pair(13, 1).
        assertEquals(1, app.categories.first { it.id == 13 }.sortWeight)
        assertEquals(listOf(2, 3, 1), listOf(app.appTheme.themeMode, app.sortBy.sortType, app.currentTab))
    }

    @Test
    fun systemLockAsksTheKeyguardOrFallsBackWithoutOne() {
        val app = AppRun.app
        // 1 with a secure keyguard: confirm the credential (99), then the main screen
        AppStorage.saveScreenLock(app, Level(1))
        // The system lock (1) is saved just above. Both keyguard flags are then made secure so the
        // splash asks for the credential.
        val keyguard = app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        shadowOf(keyguard).setIsKeyguardSecure(true)
        shadowOf(keyguard).setIsDeviceSecure(true)
        // The splash is built by hand instead of through splash(), so the test holds the activity
        // and can answer its request for a result.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(app, SplashScreenActivity::class.java)).setup().get()
        AppRun.idle()
        val confirm = shadowOf(splash).nextStartedActivityForResult
        assertEquals(99, confirm.requestCode)
        // RESULT_OK from the credential screen lets the splash go on to the main screen.
        shadowOf(splash).receiveResult(confirm.intent, Activity.RESULT_OK, null)
        assertEquals(MainTabbedActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // 1 with no secure keyguard falls back to 0, saved, and opens the main screen
        shadowOf(keyguard).setIsKeyguardSecure(false)
        // With the keyguard no longer secure, the next start falls back to no lock.
        assertEquals(MainTabbedActivity::class.java.name, AppRun.splash()!!.component!!.className)
        assertEquals(0, app.screenLock.value)
        // The fallback is written back both to the application object and to the stored JSON.
        assertEquals("{\"value\":0}", AppRun.prefs().getString("screen_lock", null))
    }

    @Test
    fun shortcutOpensItsSiteAndOpenCurrentAppReopensTheLastOne() {
        val app = AppRun.app
        fun siteOf(next: Intent) = (next.getSerializableExtra(WebViewActivity.EXTRA_APP) as Article).id
        fun shortcut(id: Int) = Intent(app, SplashScreenActivity::class.java).putExtra("shortcut_app_id", id)
        // The shortcut_app_id extra opens site 4 directly in the web view, skipping the main
        // screen.
        val site = AppRun.splash(shortcut(4))!!
        assertEquals(WebViewActivity::class.java.name, site.component!!.className)
        assertEquals(4, siteOf(site))
        assertEquals(4, AppRun.prefs().getInt("current_app_id", -1))
        // Opening through a shortcut also saves current_app_id and adds the fragment shown to the
        // statistics string.
        assertTrue(AppRun.prefs().getString("arr_statistics", "")!!.contains("\"count\":4,\"size\":1"))

        // the setting is off: a plain start opens the main screen, another shortcut its own site
        assertEquals(MainTabbedActivity::class.java.name, AppRun.splash()!!.component!!.className)
        assertEquals(14, siteOf(AppRun.splash(shortcut(14))!!))

        AppStorage.saveOpenCurrentApp(app, true)
        // With open_current_app on, a plain start reopens the last site, 14, and counts it as a
        // second read, so readCount becomes 2.
        assertEquals(14, siteOf(AppRun.splash()!!))
        assertEquals(2, app.apps.first { it.id == 14 }.readCount)
        // A shortcut still takes precedence over the saved current site.
        assertEquals(4, siteOf(AppRun.splash(shortcut(4))!!))
    }
}
