/*
 * Helpers shared by the Robolectric tests, which drive the app through its real entry points and
 * then reach into views, shadows and private fields. Most helpers end by idling the main looper,
 * so posted work and delayed starts finish before the test looks. newProcess clears the tab
 * fragments' static, non-final fields, to false for booleans and null otherwise, so each test
 * starts as after a cold start. splash, start and mainScreen carry the launcher intent through the
 * splash screen into the main activity. The list helpers lay a RecyclerView out on a tall page so
 * every row is bound before tests read, click or drag it.
 */
package br.com.meldedex.allinone

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.category.ui.CategoryFragment
import app.favorites.add.FavoritesFragment
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ui.allapps.AllAppsFragment
import java.time.Duration

/** Starts screens the way the app itself starts them, for the tests. */
object AppRun {
    /**
     * The cast ties the tests to the app's own MyApplication class.
     */
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    /**
     * Uses the same file name and mode as AppStorage, so tests read exactly what the app saved.
     */
    fun prefs() = app.getSharedPreferences("all_in_one_social_prefs", Context.MODE_PRIVATE)

    /**
     * idleFor advances the paused main looper's clock by ms and runs every task due in that span,
     * without waiting in real time.
     */
    fun idle(ms: Long = 1500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The launcher intent, through the splash screen; returns the next activity it starts. */
    fun splash(intent: Intent? = null): Intent? {
        // With no intent given, the package's own launcher intent is used, the same entry a tap on
        // the launcher icon takes.
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup()
        idle()
        // Null when the splash screen started nothing within the idle time.
        return shadowOf(app).nextStartedActivity
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        // setup runs the lifecycle to resume and visible attaches the window, so views are
        // attached before the test touches them.
        val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
        idle()
        return activity
    }

    /** A new process: the tab fragments' shared instances and flags start again. */
    fun newProcess() = listOf(AllAppsFragment::class.java, FavoritesFragment::class.java, CategoryFragment::class.java)
        .flatMap { it.declaredFields.toList() }
        .filter { java.lang.reflect.Modifier.isStatic(it.modifiers) && !java.lang.reflect.Modifier.isFinal(it.modifiers) }
        .forEach { it.isAccessible = true; it.set(null, if (it.type == Boolean::class.javaPrimitiveType) false else null) }

    /** Long-presses the view and picks the context menu entry with this label. */
    fun contextMenu(view: android.view.View, label: String) {
        view.performLongClick()
        // The context menu is expected to be the latest dialog, and the cast fails if it is not an
        // AlertDialog.
        val list = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView
        // first throws NoSuchElementException when no entry has this label, which fails the test.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label }
        // Clicking the found position fires the menu's item handler as a tap would.
        list.performItemClick(null, index, index.toLong())
        idle()
    }

    /** The text of the snackbar the activity shows, or null. */
    fun snackbar(activity: Activity): String? =
        activity.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** Drags the tile at from onto to, as the list's ItemTouchHelper reports it; the order is not saved yet. */
    fun drag(list: androidx.recyclerview.widget.RecyclerView, from: Int, to: Int) {
        // The helper is taken as the list's first item decoration, so it must be attached before
        // any other decoration.
        val helper = list.getItemDecorationAt(0) as androidx.recyclerview.widget.ItemTouchHelper
        // mCallback is a private field of ItemTouchHelper, so reflection is needed to read it.
        val callback = helper.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper)
        (callback as androidx.recyclerview.widget.ItemTouchHelper.Callback)
            .onMove(list, list.findViewHolderForAdapterPosition(from)!!, list.findViewHolderForAdapterPosition(to)!!)
        idle(500)
    }

    /** The launcher start to the main screen; the controller lets a test close it and start again. */
    fun mainScreen(): ActivityController<MainTabbedActivity> {
        val next = splash()!!
        // Fails early if the splash screen started anything other than the main screen.
        assertEquals(MainTabbedActivity::class.java.name, next.component?.className)
        val controller = Robolectric.buildActivity(MainTabbedActivity::class.java, next).setup().visible()
        idle()
        return controller
    }

    /** Lays a list out on a tall 1080 px page and returns its item views, in order. */
    fun tiles(list: RecyclerView): List<View> {
        // Exact specs of 1080 by 20000 px make the list tall enough that every row is laid out as
        // a child. A shorter page would create only the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Every row must contain textview_app_name, or findViewById returns null and the call throws.
     */
    fun names(list: RecyclerView) = tiles(list).map { it.findViewById<TextView>(R.id.textview_app_name).text.toString() }

    /** A browser app that takes https links (none does under Robolectric by default). */
    fun addBrowser() {
        val browser = ComponentName("com.example.browser", "com.example.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // The filter matches VIEW intents with the default category and the https scheme, the
        // shape of a plain web link.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
    }
}

/** Taps the site named [name] in the main screen's "all sites" list; returns the intent it started. */
fun AppRun.openSite(main: Activity, name: String): Intent? {
    val list = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview_all)
    // first throws when no laid-out row shows this label.
    val row = tiles(list).first { it.findViewById<android.widget.TextView>(R.id.textview_app_name).text == name }
    // The click goes to the row's layout_app_parent view, not to the row view itself.
    row.findViewById<android.view.View>(R.id.layout_app_parent).performClick()
    idle()
    // Null when the tap started no activity.
    return shadowOf(app).nextStartedActivity
}
