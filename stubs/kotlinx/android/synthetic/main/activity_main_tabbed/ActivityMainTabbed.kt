// Stand-in for the kotlin-android-extensions synthetic properties of res/layout/activity_main_tabbed.xml
// (that Gradle-only plugin cannot run in this build).
package kotlinx.android.synthetic.main.activity_main_tabbed

import android.app.Activity
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import br.com.meldedex.allinone.R
import br.com.meldedex.allinone.view.customView.SearchEditText
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout

/**
 * No cache: each read repeats findViewById, where the plugin keeps views already found in a
 * per-activity cache.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.layout_main_tabbed_parent: ViewGroup get() = findViewById(R.id.layout_main_tabbed_parent)
val Activity.searchedittext_main_tabbed: SearchEditText get() = findViewById(R.id.searchedittext_main_tabbed)
val Activity.tab_layout_main_tabbed: TabLayout get() = findViewById(R.id.tab_layout_main_tabbed)
val Activity.view_pager_main_tabbed: ViewPager get() = findViewById(R.id.view_pager_main_tabbed)
val Activity.adview_banner_main_tabbed: AdView get() = findViewById(R.id.adview_banner_main_tabbed)
