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
