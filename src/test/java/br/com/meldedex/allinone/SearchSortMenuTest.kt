/*
 * Runs one session of the main screen's search field, sort dialog and a site's long-press menu,
 * then restarts to check that the sort is kept and opens a pinned shortcut through the splash.
 * contextMenu and sortDialog act through the latest dialog Robolectric recorded, so each must be
 * read right after the action that opened it. categories reads the adapter's items rather than
 * views, so categories that are not laid out count too. Logged analytics events are cleared first,
 * so the events checked are only this session's.
 */
package br.com.meldedex.allinone

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ShortcutManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.model.category.Category
import app.ui.base.LineItemAdapter
import br.com.meldedex.allinone.view.customView.SearchEditText
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import search.SearchMode
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 7: search, sort dialog and a site's context menu on the main screen. */
@RunWith(RobolectricTestRunner::class)
class SearchSortMenuTest {

    @Before
    fun freshProcess() = AppRun.newProcess()

    private fun names(main: MainTabbedActivity, list: Int) = AppRun.names(main.findViewById(list))

    /**
     * Maps each line item's data to its Category name, in adapter order.
     */
    private fun categories(main: MainTabbedActivity) =
        (main.findViewById<RecyclerView>(R.id.recyclerview_category).adapter as LineItemAdapter).lineItems.map { (it.data as Category).name }

    /** Long-presses the site's tile; returns the offered entries after choosing [choice] (if any). */
    private fun contextMenu(main: MainTabbedActivity, site: String, choice: String? = null): List<String> {
        // A long press on the site's tile opens its menu as an AlertDialog list.
        AppRun.tiles(main.findViewById(R.id.recyclerview_all)).first { it.findViewById<TextView>(R.id.textview_app_name).text == site }
            .findViewById<View>(R.id.layout_app_parent).performLongClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val entries = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // The choice is clicked by its position in the menu, with a row view built by the adapter,
        // as a real tap would pass it.
        if (choice != null) entries.indexOf(choice).let { list.performItemClick(list.adapter.getView(it, null, list), it, list.adapter.getItemId(it)) }
        AppRun.idle()
        return entries
    }

    private fun sortDialog(main: MainTabbedActivity): View {
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_sort, 0)
        return ShadowDialog.getLatestDialog().findViewById(R.id.radiogroup_sort_by)
    }

    @Test
    fun userSearchesSortsAndUsesTheContextMenu() {
        AppRun.addBrowser()
        // The shortcut permission is granted so the menu can offer Add shortcut.
        shadowOf(AppRun.app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT")
        FirebaseAnalytics.clearLoggedEvents()
        var screen = AppRun.mainScreen()
        var main = screen.get()
        // A site that is not a favorite offers Add to favorites; once it is a favorite, the same
        // slot says Remove from favorites.
        assertEquals(listOf("Open", "Add to favorites", "Add shortcut"), contextMenu(main, "Gmail", "Add to favorites"))
        contextMenu(main, "Facebook", "Add to favorites")
        assertEquals(setOf("Gmail", "Facebook"), names(main, R.id.recyclerview_favorites).toSet())

        // Typing "mail" filters sites, favourites and categories; the keyboard stays up.
        val search = main.findViewById<SearchEditText>(R.id.searchedittext_main_tabbed)
        val keyboard = shadowOf(main.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        search.requestFocus()
        "mail".forEach { search.append(it.toString()) }
        // Letters are appended one at a time, so filtering runs after each keystroke as in real
        // typing.
        AppRun.idle(10)
        assertTrue(keyboard.isSoftInputVisible)
        assertEquals(listOf("Gmail", "Yahoo Mail", "AOL Mail", "Mail.com"), names(main, R.id.recyclerview_all))
        assertEquals(listOf("Gmail"), names(main, R.id.recyclerview_favorites))
        assertEquals(listOf(main.getString(R.string.category_mail)), categories(main))
        // The search_for event is checked only after three more seconds, and it must hold the full
        // word.
        AppRun.idle(3000)
        assertEquals("mail", FirebaseAnalytics.getLoggedEvents().last { it.name == "search_for" }.params.getString("search_content"))
        search.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        // Enter hides the keyboard.
        assertFalse(keyboard.isSoftInputVisible)
        // A tap on the idle field's text, away from its search icon, is the field's own: it ends.
        search.clearFocus()
        // With focus gone, the field reports SearchMode.Search in its tag.
        assertEquals(SearchMode.Search, search.tag)
        // The down and up events land at half the width, 5 pixels from the top: on the text and
        // away from the icon at the right edge.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, search.width / 2f, 5f, 0))
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.width / 2f, 5f, 0))
        AppRun.idle(1000)
        assertFalse(search.isPressed)
        // The close icon clears the search.
        search.requestFocus()
        // While focused, an up event 5 pixels from the right edge hits the close icon.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.right - 5f, 5f, 0))
        AppRun.idle(10)
        assertEquals("", search.text.toString())
        // The cleared search brings back all 37 sites, both favorites and all 13 categories.
        assertEquals(37, names(main, R.id.recyclerview_all).size)
        assertEquals(2, names(main, R.id.recyclerview_favorites).size)
        assertEquals(13, categories(main).size)

        sortDialog(main).findViewById<View>(R.id.radiobutton_sort_by_a_to_z).performClick()
        AppRun.idle(10)
        val aToZ = names(main, R.id.recyclerview_all)
        // A to Z must equal Kotlin's sorted order of the shown names.
        assertEquals(aToZ.sorted(), aToZ)
        sortDialog(main).findViewById<View>(R.id.radiobutton_sort_by_z_to_a).performClick()
        AppRun.idle(10)
        assertEquals(aToZ.reversed(), names(main, R.id.recyclerview_all))
        // Z to A also orders the categories, by descending name.
        assertEquals(categories(main).sortedDescending(), categories(main))

        assertEquals(listOf("Open", "Remove from favorites", "Add shortcut"), contextMenu(main, "Gmail", "Remove from favorites"))
        assertEquals(listOf("Facebook"), names(main, R.id.recyclerview_favorites))
        contextMenu(main, "Gmail", "Open")
        assertEquals("https://gmail.com", shadowOf(AppRun.app).nextStartedActivity.dataString)
        contextMenu(main, "Yahoo Mail", "Add shortcut")
        // single() fails unless exactly one shortcut was pinned.
        val shortcut = main.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        // The shortcut intent carries the site's id, 33, under shortcutAppId.
        assertEquals(33, shortcut.intent!!.getIntExtra(MainTabbedActivity.shortcutAppId, 0))
        // Each menu choice logs one context_menu_main event, in order: two adds, one removal, one
        // open and one shortcut.
        assertEquals(listOf("add_to_favorites", "add_to_favorites", "remove_from_favorites", "open", "add_shortcut"),
            FirebaseAnalytics.getLoggedEvents().filter { it.name == "context_menu_main" }.map { it.params.getString("context_menu_item") })
        main.onBackPressed()
        screen.pause().stop().destroy()

        // Started again: Z to A is still chosen.
        screen = AppRun.mainScreen()
        main = screen.get()
        assertEquals(aToZ.reversed(), names(main, R.id.recyclerview_all))
        // On the restarted screen the dialog opens with the saved Z to A choice checked.
        assertEquals(R.id.radiobutton_sort_by_z_to_a, (sortDialog(main) as RadioGroup).checkedRadioButtonId)
        screen.pause().stop().destroy()

        // The pinned shortcut opens its site through the splash screen.
        assertEquals("https://mail.yahoo.com", AppRun.splash(shortcut.intent)!!.dataString)
    }
}
