/*
 * Robolectric tests of the ad banners and the interstitial counter. MobileAds.setAdAvailable
 * decides whether the ad stubs load, and the After hook turns it off so no test leaks an available
 * ad into the next. The first test compares the main screen's banner and padding with and without
 * an ad, then checks the event logged on opening a site. The interval tests open sites until
 * InterstitialManager's counter reaches its interval, with and without a loaded ad. The last test
 * checks the settings and about banners in portrait and landscape.
 */
package br.com.meldedex.allinone

import android.app.Activity
import android.content.Intent
import android.view.View
import ads.InterstitialManager
import br.com.meldedex.allinone.view.about.AboutActivity
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.settings.SettingsActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @After
    fun noAds() = MobileAds.setAdAvailable(false)

    private fun startMain(): MainTabbedActivity {
        AppRun.newProcess()
        return AppRun.start(MainTabbedActivity::class.java, AppRun.splash()!!)
    }

    private fun bottomPadding(activity: Activity, id: Int) = activity.findViewById<View>(id).paddingBottom
    private fun bannerShown(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theBannerShowsOnlyWithAnAdAndOpeningASiteLogsAppOpen() {
        val plain = startMain()
        assertFalse(bannerShown(plain, R.id.adview_banner_main_tabbed))
        // Without an ad, the pager keeps no bottom padding, so no space is held for a banner.
        assertEquals(0, bottomPadding(plain, R.id.view_pager_main_tabbed))

        MobileAds.setAdAvailable(true)
        val main = startMain()
        assertTrue(bannerShown(main, R.id.adview_banner_main_tabbed))
        // With an ad, the pager is padded by the large-banner dimension, so the banner does not
        // cover the list.
        assertEquals(main.resources.getDimensionPixelSize(R.dimen.padding_for_large_banner), bottomPadding(main, R.id.view_pager_main_tabbed))

        // Clearing first lets single find exactly the event this tap logs, since single fails on
        // zero matches or on more than one.
        FirebaseAnalytics.clearLoggedEvents()
        AppRun.openSite(main, "VK")
        val open = FirebaseAnalytics.getLoggedEvents().single { it.name == "app_open" }
        assertEquals("VK", open.params.getString("app_name"))
    }

    @Test
    fun theIntervalthCountShowsTheLoadedInterstitialThenANewOneIsRequested() {
        MobileAds.setAdAvailable(true)
        val main = startMain()
        val interval = InterstitialManager.showInterval
        assertTrue(interval in 5..10)
        val ad = InterstitialManager.interstitialAd!!
        assertTrue(ad.isLoaded)
        var site: Intent? = null
        // Stopping one open short of the interval keeps the ad loaded, and site keeps the last
        // intent so the return from it can be replayed.
        repeat(interval - 1) { site = AppRun.openSite(main, "VK") }
        assertEquals(interval - 1, InterstitialManager.counter)
        assertTrue(ad.isLoaded)

        // Back from the site is the interval-th count: the ad is shown (no longer loaded) ...
        AppRun.start(WebViewActivity::class.java, site!!).onBackPressed()
        assertFalse(ad.isLoaded)
        // ... and once it closes a new one is loaded and the count starts over.
        AppRun.idle()
        assertTrue(ad.isLoaded)
        assertEquals(0, InterstitialManager.counter)
        assertTrue(InterstitialManager.showInterval in 5..10)
    }

    @Test
    fun withoutAnAdTheIntervalthCountRequestsOneAndCountsAgain() {
        val main = startMain()
        val interval = InterstitialManager.showInterval
        // Reaching the interval without a loaded ad still resets the counter, and the ad checked
        // afterwards is not loaded.
        repeat(interval) { AppRun.openSite(main, "VK") }
        assertEquals(0, InterstitialManager.counter)
        assertFalse(InterstitialManager.interstitialAd!!.isLoaded)
    }

    @Test
    fun settingsAndAboutBannersShowWithAnAdAndHideInLandscape() {
        MobileAds.setAdAvailable(true)
        startMain()
        val screens = listOf(
            Triple(SettingsActivity::class.java, R.id.adview_banner_settings, R.id.nested_scrollview_settings),
            Triple(AboutActivity::class.java, R.id.adview_banner_about, R.id.nested_scrollview_about))
        for ((cls, banner, content) in screens) {
            // setup runs the lifecycle to resume and visible attaches the window, so the banner
            // and the padding are laid out before the checks.
            val screen = Robolectric.buildActivity(cls, Intent(AppRun.app, cls)).setup().visible()
            AppRun.idle()
            assertTrue(bannerShown(screen.get(), banner))
            assertTrue(bottomPadding(screen.get(), content) > 0)
            // Changing the qualifiers and then calling configurationChange moves the screen to
            // landscape. Restoring portrait afterwards keeps the next screen's first checks valid.
            RuntimeEnvironment.setQualifiers("+land")
            screen.configurationChange()
            assertFalse(bannerShown(screen.get(), banner))
            assertEquals(0, bottomPadding(screen.get(), content))
            RuntimeEnvironment.setQualifiers("+port")
        }
    }
}
