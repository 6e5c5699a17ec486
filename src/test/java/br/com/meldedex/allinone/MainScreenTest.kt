/*
 * Covers the main screen's all-sites grid: tile layout, opening sites in a browser or the in-app
 * web view, the recent and most-used groups, collapsing and hiding them, and dragging tiles, with
 * that state kept across restarts. Each test starts in a fresh process. tile finds a site's
 * clickable tile by its shown name, and drag sends a raw touch sequence so the grid's own
 * long-press handling performs the reorder.
 */
package br.com.meldedex.allinone

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ads.InterstitialManager
import app.model.article.Article
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 4: the main screen's "all sites" tab. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun freshProcess() = AppRun.newProcess()

    /**
     * Searches only the tiles attached to the grid; first throws if the named site is not laid
     * out.
     */
    private fun tile(main: MainTabbedActivity, name: String) =
        AppRun.tiles(main.findViewById(R.id.recyclerview_all)).first { it.findViewById<TextView>(R.id.textview_app_name).text == name }
            .findViewById<View>(R.id.layout_app_parent)

    /** Long press on [from], then move the finger onto the next tile to its right and let go. */
    private fun drag(grid: RecyclerView, from: View, to: View) {
        // Every event uses this down time, so they form one gesture.
        val down = SystemClock.uptimeMillis()
        // y stays 10 pixels below from's top for the whole gesture, so the finger moves only
        // sideways.
        fun touch(action: Int, x: Float) = grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, from.top + 10f, 0))
        touch(MotionEvent.ACTION_DOWN, from.left + 10f)
        // Holding still for one second before moving turns the touch into a long press, which
        // starts the drag.
        AppRun.idle(1000)
        // Ten even steps go from from.left + 10 toward to.left + 50; with from.left 0 and to.left
        // 100, each step adds (100 + 40) / 10 = 14, so x runs 24, 38, … 150.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, from.left + 10f + step * (to.left - from.left + 40) / 10f)
        // The finger lifts 50 pixels into the target tile, which ends the drag there.
        touch(MotionEvent.ACTION_UP, to.left + 50f)
    }

    @Test
    fun userSeesOpensGroupsReordersAndLeaves() {
        // With a browser present, ordinary sites open as VIEW intents instead of in the web view.
        AppRun.addBrowser()
        var screen = AppRun.mainScreen()
        var main = screen.get()
        var grid = main.findViewById<RecyclerView>(R.id.recyclerview_all)
        val names = AppRun.names(grid)
        assertEquals(37, names.size)
        assertEquals(listOf("Facebook", "Instagram", "Twitter", "Snap Map"), names.take(4))
        // A grid tile shows the icon above the name.
        val first = AppRun.tiles(grid)[0]
        // The name's top at or below the icon's bottom shows the two are stacked vertically.
        assertTrue(first.findViewById<View>(R.id.textview_app_name).top >= first.findViewById<View>(R.id.imageview_app_icon).bottom)

        tile(main, "Instagram").performClick()
        val browser = shadowOf(AppRun.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://instagram.com", browser.dataString)
        // The counter is 1 after the first open, and the back press below takes it to 2.
        assertEquals(1, InterstitialManager.counter)
        AppRun.idle()
        // The opened site's id, 4, is stored as current_app_id.
        assertEquals(4, AppRun.prefs().getInt("current_app_id", -1))
        assertEquals(listOf("Instagram"), AppRun.names(main.findViewById(R.id.recyclerview_all_group_recent)))
        assertEquals(listOf("Instagram"), AppRun.names(main.findViewById(R.id.recyclerview_all_group_most_used)))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_all_group_most_used).visibility)

        // Collapse "recent"; hide "most used" through the menu's group dialog.
        main.findViewById<View>(R.id.textview_all_group_recent).performClick()
        assertEquals(View.GONE, main.findViewById<View>(R.id.recyclerview_all_group_recent).visibility)
        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_show_groups, 0))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The most-used group was visible, so this click unchecks it; the positive button then
        // applies the change.
        dialog.findViewById<View>(R.id.checkbox_group_most_used).performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.layout_all_group_most_used).visibility)

        drag(grid, AppRun.tiles(grid)[0], AppRun.tiles(grid)[1])
        AppRun.idle()
        // Dragging tile 0 onto tile 1 swaps the first two sites and leaves the third in place.
        assertEquals(listOf("Instagram", "Facebook", "Twitter"), AppRun.names(grid).take(3))

        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertEquals(2, InterstitialManager.counter)
        screen.pause().stop().destroy()

        // Started again: the order, the collapsed group and the hidden group are kept.
        screen = AppRun.mainScreen()
        main = screen.get()
        grid = main.findViewById(R.id.recyclerview_all)
        assertEquals(listOf("Instagram", "Facebook", "Twitter"), AppRun.names(grid).take(3))
        // Collapsing hides only the group's list; the group's layout stays visible after the
        // restart.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_all_group_recent).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.recyclerview_all_group_recent).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.layout_all_group_most_used).visibility)
        // The second drag swaps the first two back; it is checked after half a second, and the
        // screen is closed at once.
        drag(grid, AppRun.tiles(grid)[0], AppRun.tiles(grid)[1])
        AppRun.idle(500)
        assertEquals(listOf("Facebook", "Instagram", "Twitter"), AppRun.names(grid).take(3))
        // Closed before the delayed save, the order is saved all the same.
        screen.pause().stop().destroy()
        assertEquals(listOf("Facebook", "Instagram", "Twitter"), AppRun.names(AppRun.mainScreen().get().findViewById(R.id.recyclerview_all)).take(3))
    }

    @Test
    fun sitesOpenInWebViewForIds30And6OrWithoutBrowserAndNotOffline() {
        val screen = AppRun.mainScreen()
        val main = screen.get()
        val started = shadowOf(AppRun.app)
        // Without a browser installed, the tap opens the web view carrying the site's Article, id
        // 1.
        tile(main, "Facebook").performClick()
        assertEquals(1, (started.nextStartedActivity.getSerializableExtra(WebViewActivity.EXTRA_APP) as Article).id)

        // Once a browser exists, the sites with id 30 and VK still go to the web view.
        AppRun.addBrowser()
        tile(main, "Myspace").performClick()
        assertEquals(30, (started.nextStartedActivity.getSerializableExtra(WebViewActivity.EXTRA_APP) as Article).id)
        tile(main, "VK").performClick()
        assertEquals(WebViewActivity::class.java.name, started.nextStartedActivity.component!!.className)

        val connectivity = AppRun.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the tap starts nothing and shows the no-connection snackbar, and
        // site id 2's read count stays 0.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        tile(main, "Twitter").performClick()
        AppRun.idle()
        assertNull(started.nextStartedActivity)
        val snackbar = main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(main.getString(R.string.placeholder_no_connection_description_full), snackbar.text.toString())
        AppRun.idle()
        assertEquals(0, AppRun.app.apps.first { it.id == 2 }.readCount)
        screen.pause().stop().destroy()
    }
}
