/*
 * Drives the main screen's categories tab under Robolectric: it opens a category's site list, taps
 * sites online and offline, searches, and reorders categories by dragging. Every test starts from
 * AppRun.newProcess, so any stored order or favorites come only from steps inside that test.
 * categoriesTab must run before screen is used, because it is the only place that assigns that
 * controller. Lists are read from the RecyclerView's attached children, so the assertions see only
 * rows that were laid out.
 */
package br.com.meldedex.allinone

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.article.Article
import app.model.category.Category
import app.presenter.AppPresenter
import br.com.meldedex.allinone.view.category.CategoryListActivity
import br.com.meldedex.allinone.view.customView.SearchEditText
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    @Before
    fun newProcess() = AppRun.newProcess()

    /**
     * Collects the text of view id from each child attached to list, in child order; rows that are
     * not laid out are absent, so the result is what the screen shows rather than the whole
     * adapter.
     */
    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Controller of the latest main screen; pausing, stopping and destroying it lets the next
     * categoriesTab call build a fresh screen.
     */
    private lateinit var screen: ActivityController<MainTabbedActivity>

    /**
     * Builds a new main screen and selects the tab at index 2, which these tests treat as the
     * categories tab; the list is looked up only after idling, so the selected tab's content is in
     * place.
     */
    private fun categoriesTab(): RecyclerView {
        screen = AppRun.mainScreen()
        val main = screen.get()
        main.findViewById<TabLayout>(R.id.tab_layout_main_tabbed).getTabAt(2)!!.select()
        AppRun.idle()
        return main.findViewById(R.id.recyclerview_category)
    }

    @Test
    fun openMailSeeItsFiveSitesOpenOneAndKeepTheDraggedOrder() {
        val categories = categoriesTab()
        // The count comes from the adapter, so it includes categories that are not laid out; the
        // cleared search in the search test expects the same 13.
        assertEquals(13, categories.adapter!!.itemCount)
        val names = texts(categories, R.id.textview_category_name)
        // The Mail row is found by its shown name rather than a fixed position, because the drag
        // below changes positions.
        val mail = categories.getChildAt(names.indexOf("Mail"))
        mail.findViewById<View>(R.id.layout_category_parent).performClick()
        AppRun.idle()

        // The click only records a started intent; the test builds CategoryListActivity from that
        // intent itself, so the list screen gets exactly the extras the click sent.
        val list = AppRun.start(CategoryListActivity::class.java, shadowOf(AppRun.app).nextStartedActivity)
        assertEquals("Mail", list.findViewById<TextView>(R.id.textview_category_list_title).text)
        val sites = list.findViewById<RecyclerView>(R.id.recyclerview_category_list)
        assertEquals(listOf("Gmail", "Yahoo Mail", "Outlook", "AOL Mail", "Mail.com"), texts(sites, R.id.textview_app_name))
        sites.getChildAt(0).findViewById<View>(R.id.layout_app_parent).performClick()
        AppRun.idle()
        val opened = shadowOf(AppRun.app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        // The tapped site reaches the web view as a serializable Article extra under EXTRA_APP.
        assertEquals("Gmail", (opened.getSerializableExtra(WebViewActivity.EXTRA_APP) as Article).name)

        // Swaps rows 0 and 1 of the categories list.
        AppRun.drag(categories, 0, 1)
        // Closed before the delayed save, the order is saved; opened again, the tab still drags.
        screen.pause().stop().destroy()
        val again = categoriesTab()
        // If names starts A, B, C, the reopened tab must read B, A, C: the first two are swapped
        // and the rest are unchanged.
        assertEquals(listOf(names[1], names[0]) + names.drop(2), texts(again, R.id.textview_category_name))
        // A second drag swaps the first two back, so the stored order should again equal names.
        AppRun.drag(again, 0, 1)
        screen.pause().stop().destroy()

        AppRun.newProcess()
        // After a fresh process the original order is expected, which shows that the second drag
        // was also stored even though the screen closed right after it.
        assertEquals(names, texts(categoriesTab(), R.id.textview_category_name))
    }

    /**
     * Runs the splash first, then starts the list screen straight from an intent that carries the
     * Category under extraKey, without going through the main screen.
     */
    private fun openList(category: Category): CategoryListActivity {
        AppRun.splash()
        val intent = Intent(AppRun.app, CategoryListActivity::class.java).putExtra(CategoryListActivity.extraKey, category)
        return AppRun.start(CategoryListActivity::class.java, intent)
    }

    @Test
    fun offlineATapOnlyShowsTheSnackbarAndAnEmptyCategoryShowsItsPlaceholder() {
        // Category id 3 is the Mail category; the search test below filters on the same id.
        val mail = openList(Category(3, "Mail", R.drawable.ic_email_white_36dp, R.drawable.category_mail_background))
        val cm = AppRun.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is the offline case, so the tap below must end in the snackbar and
        // start nothing.
        shadowOf(cm).setActiveNetworkInfo(null)
        val sites = mail.findViewById<RecyclerView>(R.id.recyclerview_category_list)
        sites.getChildAt(0).findViewById<View>(R.id.layout_app_parent).performClick()
        AppRun.idle()
        assertEquals(AppRun.app.getString(R.string.placeholder_no_connection_description_full), AppRun.snackbar(mail))
        // Reading nextStartedActivity consumes the queue; null proves the offline tap launched no
        // screen.
        assertNull(shadowOf(AppRun.app).nextStartedActivity)

        // Id 99 has no sites, so the list must be hidden and the category placeholder shown
        // instead.
        val empty = openList(Category(99, "None", R.drawable.ic_email_white_36dp, R.drawable.category_mail_background))
        val placeholder = empty.findViewById<View>(R.id.layout_category_list_placeholder)
        assertEquals(View.VISIBLE, placeholder.visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.recyclerview_category_list).visibility)
        assertEquals(AppRun.app.getString(R.string.placeholder_category_list_title),
            placeholder.findViewById<TextView>(R.id.textview_placeholder_title).text)
    }

    @Test
    fun theMainSearchFiltersTheCategoriesAndTheListMenuAddsAFavorite() {
        val categories = categoriesTab()
        val main = categories.context as MainTabbedActivity
        // The upper-case "MAI" still leaves only Mail, so the category filter ignores case.
        main.findViewById<SearchEditText>(R.id.searchedittext_main_tabbed).setText("MAI")
        AppRun.idle()
        assertEquals(listOf("Mail"), texts(categories, R.id.textview_category_name))
        categories.getChildAt(0).findViewById<View>(R.id.layout_category_parent).performClick()
        AppRun.idle()

        val mail = AppRun.start(CategoryListActivity::class.java, shadowOf(AppRun.app).nextStartedActivity)
        val sites = mail.findViewById<RecyclerView>(R.id.recyclerview_category_list)
        // Row 1 of the Mail list is the site named in the snackbar and later shown in the
        // favorites tab.
        AppRun.contextMenu(sites.getChildAt(1).findViewById(R.id.layout_app_parent), "Add to favorites")
        assertEquals("Yahoo Mail added to favorites", AppRun.snackbar(mail))
        // The main screen stayed alive behind the list screen, and its favorites tab (index 1)
        // already shows the site added there.
        main.findViewById<TabLayout>(R.id.tab_layout_main_tabbed).getTabAt(1)!!.select()
        AppRun.idle()
        val favorites = main.findViewById<RecyclerView>(R.id.recyclerview_favorites)
        assertEquals(listOf("Yahoo Mail"), texts(favorites, R.id.textview_app_name))

        // A search within a category keeps to that category's sites.
        AppPresenter(mail, mail).filterApps("o", 3, AppRun.app.sortBy)
        AppRun.idle()
        // Of the five Mail sites only the first has no "o", so four remain, still in their list
        // order.
        assertEquals(listOf("Yahoo Mail", "Outlook", "AOL Mail", "Mail.com"), texts(sites, R.id.textview_app_name))
    }
}
