/*
 * Robolectric tests of the about screen, reached the way a user reaches it. Each test resets the
 * process state, passes the launcher intent through the splash screen to the main screen, clicks
 * the about menu item and starts the activity that click queued. tap clicks a text view and
 * returns the intent it started. installViewer registers a fake app for one URI so that intent
 * resolution finds a handler.
 */
package br.com.meldedex.allinone

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import br.com.meldedex.allinone.view.about.AboutActivity
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest {

    private fun openAbout(): AboutActivity {
        AppRun.newProcess()
        // splash() returns null when the splash screen starts nothing, and the !! then fails the
        // test at once.
        val main = AppRun.start(MainTabbedActivity::class.java, AppRun.splash()!!)
        shadowOf(main).clickMenuItem(R.id.menu_main_about)
        // nextStartedActivity takes the oldest queued start, so the menu click must be the only
        // one still pending here.
        return AppRun.start(AboutActivity::class.java, shadowOf(AppRun.app).nextStartedActivity)
    }

    private fun tap(about: AboutActivity, id: Int): Intent {
        about.findViewById<TextView>(id).performClick()
        return shadowOf(AppRun.app).nextStartedActivity
    }

    /** Lets one installed app answer VIEW intents for [uri]'s scheme and host. */
    private fun installViewer(uri: String) {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "viewer"; name = "viewer.Main" }
        }
        // The package manager shadow answers queries for this intent with the fake app, so the
        // screen finds a handler.
        shadowOf(AppRun.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info)
    }

    @Test
    fun aboutShowsTheVersionAndItsLinksStartTheRightIntents() {
        val about = openAbout()
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.textview_about_app_version).text.toString())

        // No store app: the store's web page.
        val rate = tap(about, R.id.textview_about_rate)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("https://play.google.com/store/apps/details?id=br.com.meldedex.allinone", rate.dataString)

        val share = tap(about, R.id.textview_about_share)
        // The share intent carries its message in the sms_body extra: the localized text, one
        // space, then the store link.
        assertEquals("smsto:", share.dataString)
        assertEquals(about.getString(R.string.msg_share_the_app) + " https://play.google.com/store/apps/details?id=br.com.meldedex.allinone",
            share.getStringExtra("sms_body"))

        installViewer("https://example.com/privacy-policy")
        val policy = tap(about, R.id.textview_about_privacy_policy)
        assertEquals("https://example.com/privacy-policy", policy.dataString)
        // The session extra shows that the link went out as a Custom Tabs intent rather than a
        // plain view intent.
        assertTrue(policy.hasExtra(CustomTabsIntent.EXTRA_SESSION))

        about.onBackPressed()
        assertTrue(about.isFinishing)
    }

    @Test
    fun rateUsesTheStoreAppWhenThereIsOneThePolicyWithoutBrowserShowsADialogAndUpCloses() {
        val about = openAbout()
        installViewer("market://details?id=br.com.meldedex.allinone")
        assertEquals("market://details?id=br.com.meldedex.allinone", tap(about, R.id.textview_about_rate).dataString)

        about.findViewById<TextView>(R.id.textview_about_privacy_policy).performClick()
        // With no handler installed for the policy link, nothing is started, and an alert explains
        // why instead.
        assertNull(shadowOf(AppRun.app).nextStartedActivity)
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(about.getString(R.string.no_browser_description), shadowOf(dialog).message.toString())

        // The toolbar's up button closes the screen like back.
        shadowOf(about).clickMenuItem(android.R.id.home)
        assertTrue(about.isFinishing)
    }
}
