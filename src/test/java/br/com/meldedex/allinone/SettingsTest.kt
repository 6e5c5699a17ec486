/*
 * Robolectric tests that open the settings screen from the main screen's menu and check that each
 * choice is shown, saved to preferences and applied after a fresh start. startMain calls
 * AppRun.newProcess() and then follows the splash route, so anything saved earlier in a test
 * carries into the next startMain. tap always idles after clicking, so effects of the click can be
 * asserted right away. dialog() reads whichever alert dialog Robolectric saw last, so it must be
 * read right after the tap that opened it.
 */
package br.com.meldedex.allinone

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.cache.types.AppStorage
import app.model.sort.SortOption
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity
import br.com.meldedex.allinone.view.settings.SettingsActivity
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Launches the main screen from the intent the splash route started; the !! fails the test if
     * splash() gives null.
     */
    private fun startMain(): MainTabbedActivity {
        AppRun.newProcess()
        return AppRun.start(MainTabbedActivity::class.java, AppRun.splash()!!)
    }

    /** The main screen's "settings" menu item, and the screen it opens. */
    private fun settingsScreen(main: Activity = startMain()): ActivityController<SettingsActivity> {
        // Clicking the menu item only records the intent the main screen starts. The settings
        // activity is then built by hand from that intent, and the controller is returned so a
        // test can drive its lifecycle later.
        shadowOf(main).clickMenuItem(R.id.menu_main_settings)
        // nextStartedActivity removes the intent from Robolectric's queue, so each started screen
        // can be read only once.
        return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(AppRun.app).nextStartedActivity).setup().visible()
            .also { AppRun.idle() }
    }

    private fun openSettings(main: Activity = startMain()) = settingsScreen(main).get()

    /**
     * Once a second dialog opens, this returns the new one and no longer the first.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    private fun tap(view: View) { view.performClick(); AppRun.idle() }

    /**
     * button is a DialogInterface constant such as BUTTON_POSITIVE. If the dialog has no such
     * button, getButton gives null and the click fails.
     */
    private fun answer(button: Int) = tap(dialog().getButton(button))

    /**
     * The cast fails with ClassCastException unless the view's background is a plain
     * ColorDrawable.
     */
    private fun background(activity: Activity, id: Int) = (activity.findViewById<View>(id).background as ColorDrawable).color

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theDarkThemeIsSavedShownAndAppliedAfterARestart() {
        val settings = openSettings()
        val dark = settings.getColor(R.color.grey_background_dark)
        assertEquals("Theme: Light", text(settings, R.id.textview_settings_theme))
        tap(settings.findViewById(R.id.textview_settings_theme))
        tap(dialog().findViewById(R.id.radiobutton_theme_dark))
        // Picking a radio button applies the theme and closes the dialog at once, with no confirm
        // button.
        assertFalse(dialog().isShowing)
        assertEquals("Theme: Dark", text(settings, R.id.textview_settings_theme))
        assertEquals(dark, background(settings, R.id.layout_settings_parent))
        assertEquals(dark, settings.window.statusBarColor)
        // contains() only checks that 2 appears somewhere in the stored string, whatever format
        // surrounds it.
        assertTrue(AppRun.prefs().getString("theme", null)!!.contains("2"))

        // startMain begins a new process, so the dark background here must come from the saved
        // preference.
        val main = startMain()
        assertEquals(dark, background(main, R.id.layout_main_tabbed_parent))
        assertEquals("Theme: Dark", text(openSettings(main), R.id.textview_settings_theme))
    }

    /**
     * Taps keypad buttons 1 to 4 in order, giving the 1234 that the confirm step later saves.
     */
    private fun typeOnKeypad(lock: Activity) =
        listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4).forEach { tap(lock.findViewById(it)) }

    @Test
    fun aPasswordLockIsDefinedConfirmedEnforcedAtTheNextStartAndDroppedForNone() {
        // The controller is kept so the screen can be paused and resumed later in this test.
        val screen = settingsScreen()
        val settings = screen.get()
        tap(settings.findViewById(R.id.textview_settings_screen_lock))
        // No secure keyguard: the system choice is not offered.
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.radiobutton_screen_lock_system).visibility)
        tap(dialog().findViewById(R.id.radiobutton_screen_lock_password))
        // Choosing password saves nothing yet. It starts the lock screen, and the state extra
        // tells that screen which step to run.
        val define = shadowOf(AppRun.app).nextStartedActivity
        assertEquals(ScreenLockPasswordActivity.State.DEFINE_PASSWORD, define.extras!!.get("state"))
        // Entering the digits in the define step starts a second lock screen, in CONFIRM_PASSWORD
        // state.
        typeOnKeypad(AppRun.start(ScreenLockPasswordActivity::class.java, define))
        val confirm = shadowOf(AppRun.app).nextStartedActivity
        assertEquals(ScreenLockPasswordActivity.State.CONFIRM_PASSWORD, confirm.extras!!.get("state"))
        val confirming = AppRun.start(ScreenLockPasswordActivity::class.java, confirm)
        typeOnKeypad(confirming)
        // A matching second entry finishes the lock screen and stores the digits under
        // screen_lock_password.
        assertTrue(confirming.isFinishing)
        assertEquals("1234", AppRun.prefs().getString("screen_lock_password", null))
        // Pausing and resuming the settings screen, as happens when the lock screen closes, brings
        // the new choice into its label.
        screen.pause().resume()
        assertEquals("Screen lock: Password", text(settings, R.id.textview_settings_screen_lock))

        // The next start asks for the password.
        val unlock = AppRun.splash()!!
        // With a password saved, the splash route starts the lock screen in UNLOCK state instead
        // of the main screen.
        assertEquals(ScreenLockPasswordActivity::class.java.name, unlock.component!!.className)
        assertEquals(ScreenLockPasswordActivity.State.UNLOCK, unlock.extras!!.get("state"))

        // Password again while one is set: asks whether to change it.
        val again = AppRun.start(SettingsActivity::class.java, Intent(AppRun.app, SettingsActivity::class.java))
        // Here settings was started straight from an explicit intent. Choosing password while one
        // is set first asks for confirmation, and the positive answer leads to the CHANGE_PASSWORD
        // step.
        tap(again.findViewById(R.id.textview_settings_screen_lock))
        tap(dialog().findViewById(R.id.radiobutton_screen_lock_password))
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(ScreenLockPasswordActivity.State.CHANGE_PASSWORD, shadowOf(AppRun.app).nextStartedActivity.extras!!.get("state"))

        // None drops the lock and the password; the next start opens the main screen.
        tap(again.findViewById(R.id.textview_settings_screen_lock))
        // None clears the stored password as well as the lock choice, so getString below falls
        // back to its null default.
        tap(dialog().findViewById(R.id.radiobutton_screen_lock_none))
        assertEquals("Screen lock: None", text(again, R.id.textview_settings_screen_lock))
        assertNull(AppRun.prefs().getString("screen_lock_password", null))
        assertEquals(MainTabbedActivity::class.java.name, AppRun.splash()!!.component!!.className)

        // With a secure keyguard the system lock is offered and saved at once.
        shadowOf(again.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        // The keyguard was made secure before this tap, so the dialog it builds shows the system
        // option.
        tap(again.findViewById(R.id.textview_settings_screen_lock))
        tap(dialog().findViewById(R.id.radiobutton_screen_lock_system))
        assertEquals("Screen lock: System lock", text(again, R.id.textview_settings_screen_lock))
        // The system choice is saved straight away, with no extra screen, as value 1 in both the
        // application object and preferences.
        assertEquals(1, again.myApplication.screenLock.value)
        assertTrue(AppRun.prefs().getString("screen_lock", null)!!.contains("1"))
    }

    /**
     * A list with no adapter counts as 0, so an empty group passes.
     */
    private fun groupCount(main: Activity, id: Int) = main.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    @Test
    fun deletingStatisticsEmptiesRecentAndMostUsedAfterTheRestartBackTriggers() {
        val main = startMain()
        // Opening one site records it in the statistics, which is why the next main screen shows
        // one recent and one most-used entry.
        assertEquals(WebViewActivity::class.java.name, AppRun.openSite(main, "VK")!!.component!!.className)
        val before = startMain()
        assertEquals(1, groupCount(before, R.id.recyclerview_all_group_recent))
        assertEquals(1, groupCount(before, R.id.recyclerview_all_group_most_used))

        val settings = openSettings(before)
        tap(settings.findViewById(R.id.textview_settings_delete_statistics))
        // Confirming deletes right away and then shows a second dialog with the done message.
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(settings.getString(R.string.settings_delete_statistics_done), dialog().findViewById<TextView>(android.R.id.message).text.toString())
        // Leaving settings after a deletion restarts from the splash screen and finishes settings,
        // so the next main screen reads the cleared data.
        settings.onBackPressed()
        val restart = shadowOf(AppRun.app).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, restart.component!!.className)
        assertTrue(settings.isFinishing)

        val after = startMain()
        assertEquals(0, groupCount(after, R.id.recyclerview_all_group_recent))
        assertEquals(0, groupCount(after, R.id.recyclerview_all_group_most_used))
        // After deletion the statistics preference holds an empty array string.
        assertEquals("[]", AppRun.prefs().getString("arr_statistics", null))
    }

    @Test
    fun restoringDefaultsBringsBackTheDefaultThemeAndSort() {
        // A sort other than the default is saved first, so the restore has something to reset.
        AppStorage.saveSortBy(AppRun.app, SortOption(3))
        val settings = openSettings()
        tap(settings.findViewById(R.id.textview_settings_theme))
        tap(dialog().findViewById(R.id.radiobutton_theme_dark))
        tap(settings.findViewById(R.id.textview_settings_restore_default))
        answer(DialogInterface.BUTTON_POSITIVE)
        // The light background comes back at once, before any restart.
        assertEquals(settings.getColor(R.color.grey_background_light), background(settings, R.id.layout_settings_parent))
        assertEquals("Theme: Light", text(settings, R.id.textview_settings_theme))
        settings.onBackPressed()
        // As with deletion, leaving after a restore restarts from the splash screen.
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(AppRun.app).nextStartedActivity.component!!.className)

        val main = startMain()
        // These values are read in a new process, so they come from what the restore saved.
        assertEquals(0, main.myApplication.appTheme.themeMode)
        assertEquals(SortOption.Constants.value, main.myApplication.sortBy.sortType)
        assertEquals("Theme: Light", text(openSettings(main), R.id.textview_settings_theme))
    }

    @Test
    fun withOpenCurrentSiteOnTheLastOpenedSiteOpensAtTheNextStart() {
        val settings = openSettings()
        val switch = settings.findViewById<SwitchCompat>(R.id.switch_settings_open_current_app)
        assertFalse(switch.isChecked)
        tap(switch)
        // Flipping the switch saves open_current_app at once, before the screen is left.
        assertTrue(AppRun.prefs().getBoolean("open_current_app", false))
        settings.onBackPressed()

        val main = startMain()
        AppRun.openSite(main, "VK")
        // The site just opened is now the saved current site, so the splash route goes straight to
        // its web view with the site passed as an Article extra.
        val next = AppRun.splash()!!
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals("VK", (next.extras!!.get(WebViewActivity.EXTRA_APP) as app.model.article.Article).name)
    }
}
