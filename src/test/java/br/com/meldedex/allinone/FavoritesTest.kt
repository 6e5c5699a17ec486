/*
 * Exercises the favorites tab: its empty placeholder, adding sites through the add screen with
 * search, rotation and sort, removing through the context menu, and keeping a dragged order across
 * a new process. favoritesTab builds the main screen from the intent the splash starts and selects
 * tab 1. It returns both the controller, for lifecycle steps, and the tab's root view, which the
 * test keeps using while that controller lives. names reads only attached rows, while tap finds
 * its row by adapter position.
 */
package br.com.meldedex.allinone

import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.view.customView.SearchEditText
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @Before
    fun newProcess() = AppRun.newProcess()

    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textview_app_name).text.toString() }

    /**
     * Looks the row up by adapter position rather than child index, so the tap lands on the
     * intended site; the !! fails the test when that position is not laid out.
     */
    private fun tap(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.layout_app_parent).performClick()

    private fun favoritesTab(): Pair<org.robolectric.android.controller.ActivityController<MainTabbedActivity>, View> {
        // AppRun.splash() supplies the intent the splash screen starts, so the main screen opens
        // the way the launch path opens it.
        val controller = Robolectric.buildActivity(MainTabbedActivity::class.java, AppRun.splash()).setup().visible()
        AppRun.idle()
        controller.get().findViewById<TabLayout>(R.id.tab_layout_main_tabbed).getTabAt(1)!!.select()
        AppRun.idle()
        // The list's parent is used as the tab root, so the placeholder and the floating button
        // can be found from it.
        val tab = controller.get().findViewById<RecyclerView>(R.id.recyclerview_favorites).parent as View
        return controller to tab
    }

    @Test
    fun addTwoRemoveOneSearchSortCloseAndKeepTheDraggedOrder() {
        val (main, tab) = favoritesTab()
        val placeholder = tab.findViewById<LinearLayout>(R.id.layout_favorites_placeholder)
        assertEquals(View.VISIBLE, placeholder.visibility)
        assertEquals("No favorites yet", placeholder.findViewById<TextView>(R.id.textview_placeholder_title).text)

        tab.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).performClick()
        val opened = shadowOf(AppRun.app).nextStartedActivity
        // The main screen is paused and stopped while the add screen is in front, and is restarted
        // further down to show the result.
        main.pause().stop()
        val add = AppRun.start(AddToFavoritesActivity::class.java, opened)
        val sites = add.findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites)
        assertEquals(37, sites.adapter!!.itemCount)
        // Taps rows 0, 1, 2 and then row 0 again; the second tap on row 0 undoes the first,
        // leaving rows 1 and 2 chosen, which later appear as the two favorites.
        tap(sites, 0); tap(sites, 1); tap(sites, 2); tap(sites, 0)
        AppRun.idle()

        val search = add.findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites)
        search.setText("insta")
        AppRun.idle()
        assertEquals(listOf("Instagram"), names(sites))
        // The checkbox stays checked after filtering, so a choice belongs to the site rather than
        // to a row position.
        assertTrue(sites.getChildAt(0).findViewById<CheckBox>(R.id.checkbox_app).isChecked)
        // Turning the screen changes the columns and keeps the typed search.
        add.onConfigurationChanged(Configuration(add.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        AppRun.idle()
        assertEquals(listOf("Instagram"), names(sites))

        add.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_add_to_favorites_sort, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.radiobutton_sort_by_z_to_a).performClick()
        AppRun.idle()
        // The test checks only that the stored sort value contains 4 once the Z to A button is
        // clicked.
        assertTrue(AppRun.prefs().getString("add_to_favorites_sort_by", "")!!.contains("4"))
        search.setText("")
        AppRun.idle()
        // With the search cleared and Z to A applied, the first row is the alphabetically last
        // site.
        assertEquals("Youtube", names(sites).first())
        add.findViewById<Button>(R.id.button_add_to_favorites_close).performClick()
        assertTrue(add.isFinishing)

        main.restart().start().resume()
        AppRun.idle()
        val favorites = tab.findViewById<RecyclerView>(R.id.recyclerview_favorites)
        // The favorites are the sites of rows 1 and 2 of the add list, in that order.
        assertEquals(listOf("Instagram", "Twitter"), names(favorites))

        // Swaps the two favorites; a fresh process must read them back reversed.
        AppRun.drag(favorites, 0, 1)
        // Closed before the delayed save, the new order is saved all the same.
        main.pause().stop().destroy()

        AppRun.newProcess()
        val (_, again) = favoritesTab()
        assertEquals(listOf("Twitter", "Instagram"), names(again.findViewById(R.id.recyclerview_favorites)))
    }

    @Test
    fun theMainContextMenuAddsAndRemovesAndAnUnmatchedSearchHidesTheButton() {
        val (main, tab) = favoritesTab()
        val all = main.get().findViewById<RecyclerView>(R.id.recyclerview_all)
        // Takes the first attached child that contains an app tile layout; children without
        // layout_app_parent are skipped.
        val tile = (0 until all.childCount).map { all.getChildAt(it) }.first { it.findViewById<View>(R.id.layout_app_parent) != null }
        val name = tile.findViewById<TextView>(R.id.textview_app_name).text.toString()
        AppRun.contextMenu(tile.findViewById(R.id.layout_app_parent), "Add to favorites")
        assertEquals("$name added to favorites", AppRun.snackbar(main.get()))
        val favorites = tab.findViewById<RecyclerView>(R.id.recyclerview_favorites)
        assertEquals(listOf(name), names(favorites))

        // Removing the only favorite empties the list, which must bring back the placeholder and
        // the add button.
        AppRun.contextMenu(favorites.getChildAt(0).findViewById(R.id.layout_app_parent), "Remove from favorites")
        assertEquals("$name removed from favorites", AppRun.snackbar(main.get()))
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.layout_favorites_placeholder).visibility)
        assertTrue(tab.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).isOrWillBeShown)

        // "zzz" matches no site, so the placeholder switches to the not-found title and the add
        // button is hidden.
        main.get().findViewById<SearchEditText>(R.id.searchedittext_main_tabbed).setText("zzz")
        AppRun.idle()
        assertEquals(AppRun.app.getString(R.string.placeholder_application_not_found_title),
            tab.findViewById<TextView>(R.id.textview_placeholder_title).text)
        assertTrue(tab.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).isOrWillBeHidden)
    }
}
