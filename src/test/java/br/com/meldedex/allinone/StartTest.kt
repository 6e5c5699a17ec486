package br.com.meldedex.allinone

import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherReachesTheMainScreenWithTheSites() {
        val next = AppRun.splash()!!
        assertEquals(MainTabbedActivity::class.java.name, next.component!!.className)
        val main = AppRun.start(MainTabbedActivity::class.java, next)
        val sites = main.findViewById<RecyclerView>(R.id.recyclerview_all)
        assertEquals(37, sites.adapter!!.itemCount)
    }
}
