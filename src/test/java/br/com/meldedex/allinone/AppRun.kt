package br.com.meldedex.allinone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts screens the way the app itself starts them, for the tests. */
object AppRun {
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    fun prefs() = app.getSharedPreferences("all_in_one_social_prefs", Context.MODE_PRIVATE)

    fun idle(ms: Long = 1500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The launcher intent, through the splash screen; returns the next activity it starts. */
    fun splash(intent: Intent? = null): Intent? {
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
        idle()
        return activity
    }
}

/** Taps the site named [name] in the main screen's "all sites" list; returns the intent it started. */
fun AppRun.openSite(main: Activity, name: String): Intent? {
    val list = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview_all)
    val row = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)?.itemView
            ?.takeIf { it.findViewById<android.widget.TextView>(R.id.textview_app_name).text == name }
    }
    row.findViewById<android.view.View>(R.id.layout_app_parent).performClick()
    idle()
    return shadowOf(app).nextStartedActivity
}

/** A new process's start: drops the tab fragments that the main screen's companions keep between tests. */
fun AppRun.freshFragments() {
    listOf("ui.allapps.AllAppsFragment", "app.favorites.add.FavoritesFragment", "app.category.ui.CategoryFragment").forEach {
        Class.forName(it).getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
